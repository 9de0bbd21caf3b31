/*
 * Draws palette list rows the default way, then lightens the background of the unselected row
 * whose index equals the list's rollover client property, which the mouse handler keeps current.
 */
package com.galvovex.painter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Cell renderer of a palette list: the row under the mouse (see
 * {@link PaletteListRolloverEffectMouseEventHandler}) gets a light background.
 */
public class PaletteListCellRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 1L;

    public static final String ROLLOVER_ROW_INDEX = "PaletteListCellRenderer.RolloverRowIndex";

    private static final Color ROLLOVER_BACKGROUND = new Color(225, 235, 250);

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        Integer rolloverIndex = (Integer) list.getClientProperty(ROLLOVER_ROW_INDEX);
        // A selected row under the mouse keeps the selection background the superclass set, and a
        // missing property matches no row.
        if (!isSelected && rolloverIndex != null && rolloverIndex.intValue() == index)
        {
            setBackground(ROLLOVER_BACKGROUND);
        }
        return this;
    }
}
