/*
 * Draws each combo row on one reused opaque label whose text and tooltip come from the value's
 * toString and whose colours come from the list's selection state. setItemEnabled stores a flag
 * that every later render reads to choose which rows draw disabled. Because the same label is
 * returned for every row, each call must reset every property it relies on.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer for ParamCombo that also shows each item's text as its tooltip.
 */
class ParamCellRenderer extends JLabel implements ListCellRenderer {
    private static final long serialVersionUID = -7361555953270339261L;
    private SystemParam strLoader = SystemParam.getInstance();
    private SystemParam systemParam = SystemParam.getInstance();
    private boolean enabled = true;

    /**
     * The combo argument is not kept.
     */
    ParamCellRenderer(ParamCombo parmaCombo) {
        // JLabel is transparent by default, so without this the selection background set below
        // would never be painted.
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
        if (value != null) {
            setText(value.toString());
            setToolTipText(getText());

            // After setItemEnabled(false), rows 3, 5 and 6 draw disabled and all other rows draw
            // enabled. JComboBox renders its closed display with index -1, which therefore draws
            // enabled.
            if (!enabled) {
                if ((index != 3) && (index != 5) && (index != 6)) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                }
            } else {
                setEnabled(true);
            }
        } else {
            // Clearing matters because the label is reused, or a null row would show the previous
            // row's text and tooltip; the enabled state is left as the last row set it.
            setText("");
            setToolTipText(null);
        }

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());

            if (value != null) {
                if (value.toString()
                             .equalsIgnoreCase(strLoader.getResourceString(
                            "renderingPane.Perceptual"))
                        || value.toString()
                                    .equalsIgnoreCase(strLoader.getResourceString(
                            "renderingPane.Relative"))
                        || value.toString()
                                    .equalsIgnoreCase(strLoader.getResourceString(
                            "renderingPane.Absolute"))) {
                    setForeground(list.getForeground());
                } else {
                    setForeground(list.getForeground());
                }
            }
        }

        return this;
    }

    /**
     * Takes effect on the next repaint of the list.
     */
    public void setItemEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
