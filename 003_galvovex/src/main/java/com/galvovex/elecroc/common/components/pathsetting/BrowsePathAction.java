/*
 * Swing action shown as a small ArrowIcon rather than a text label; when triggered it passes its
 * text field to OutputUtil.selectPath, with a fixed title and false, so the chosen path can land
 * in that field.
 */
package com.galvovex.elecroc.common.components.pathsetting;

import com.galvovex.elecroc.common.util.OutputUtil;
import com.galvovex.elecroc.common.widget.icon.ArrowIcon;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class BrowsePathAction extends AbstractAction {

    /**
     * The field handed to OutputUtil.selectPath on every trigger, fixed at construction.
     */
    private JTextField textfield;

    public BrowsePathAction(JTextField textfield) {
        this.putValue(SHORT_DESCRIPTION, "\u0461\ufffd\ufffd\u00b7\ufffd\ufffd");
        this.putValue(SMALL_ICON, new ArrowIcon(12, Color.BLACK, 7).createImageIcon());
        this.textfield = textfield;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OutputUtil.selectPath(textfield, "\u0461\ufffd\ufffd\u00b7\ufffd\ufffd", false);
    }

}
