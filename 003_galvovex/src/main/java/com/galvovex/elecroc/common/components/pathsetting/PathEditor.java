/*
 * Cell editor for a JTable path cell. It edits through a JTextField that has a borderless button
 * docked inside its right edge. The button's action depends on setPathVariables: a non-empty
 * variable array gives a variable popup, and null or empty gives a browse action. Editing is
 * committed when the field loses focus permanently.
 */
package com.galvovex.elecroc.common.components.pathsetting;

import com.galvovex.elecroc.common.util.OutputUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTextFieldUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * 用于JTable中的单元格编辑
 */
class PathEditor extends DefaultCellEditor implements ActionListener, FocusListener {

    /**
     * Field initializers run after super(new JTextField()) returns, so getComponent() here yields
     * the text field passed to the superclass, and the editor and this reference share one
     * component.
     */
    private JTextField textfield = (JTextField) this.getComponent();

    private JButton insertVarButton;

    public PathEditor() {
        super(new JTextField());

        // 用于变量按钮
        BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0,
                UIUtil.BORDER_COLOR), BorderFactory.createEmptyBorder(0, 6, 0, 6));
        Border btnBorder2 = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0,
                UIUtil.BORDER_COLOR), BorderFactory.createEmptyBorder(0, 6, 0, 5));

        insertVarButton = new JButton(new VariablePopupMenuAction(textfield));
        insertVarButton.setBorder(btnBorder2);
        insertVarButton.setCursor(Cursor.getDefaultCursor());
        insertVarButton.setFocusable(false);
        insertVarButton.setBackground(Color.WHITE);

        textfield.addFocusListener(this);
        // The visible text rectangle is narrowed by the button's preferred width so that typed
        // text and the caret never run under the button laid out at BorderLayout.EAST.
        textfield.setUI(new ECTextFieldUI() {
            @Override
            protected Rectangle getVisibleEditorRect() {
                Rectangle rect = super.getVisibleEditorRect();
                rect.width = rect.width - insertVarButton.getPreferredSize().width;
                return rect;
            }
        });

        textfield.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, UIUtil.BORDER_COLOR));
        textfield.setLayout(new BorderLayout());
        textfield.add(insertVarButton, BorderLayout.EAST);
    }

    /**
     * Replaces the constructor's variable-less popup action. For example, an array of two
     * variables installs a popup built from them, while an empty array installs BrowsePathAction
     * on the same field.
     */
    public void setPathVariables(PathVariable[] pathVariables) {
        if (pathVariables != null && pathVariables.length > 0) {
            insertVarButton.setAction(new VariablePopupMenuAction(textfield, pathVariables));
        } else {
            insertVarButton.setAction(new BrowsePathAction(textfield));
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OutputUtil.selectPath(textfield, "\u0461\ufffd\ufffd\u00b7\ufffd\ufffd", false);
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Temporary focus loss, such as switching windows, keeps the cell in edit mode; only a
        // permanent loss ends editing through stopCellEditing.
        if (!e.isTemporary()) {
            this.stopCellEditing();
        }
    }
}
