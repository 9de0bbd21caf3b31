/*
 * Table cell editor for a single path cell: a JTextField with a button embedded at its right edge,
 * which opens either a menu for browsing and inserting variables or a plain browse action. When
 * the field loses focus for good, the edit ends and the typed value is committed to the table
 * model.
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

class PathEditor extends DefaultCellEditor implements ActionListener, FocusListener
{
    /**
     * Field initializers run after the super constructor, so getComponent already returns the
     * JTextField that was handed to DefaultCellEditor.
     */
    private JTextField textfield = (JTextField)getComponent();

    private JButton insertVarButton;

    public PathEditor()
    {
        super(new JTextField());

        Border textFiledBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 0, 0, UIUtil.BORDER_COLOR),
                BorderFactory.createEmptyBorder(0, 6, 0, 6));
        
        Border buttonBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 0, 0, UIUtil.BORDER_COLOR),
                BorderFactory.createEmptyBorder(0, 6, 0, 5));
    
        // Until setPathVariables is called, the button offers the default variable list.
        insertVarButton = new JButton(new VariablePopupMenuAction(textfield));
        insertVarButton.setBorder(buttonBorder);
        insertVarButton.setCursor(Cursor.getDefaultCursor());
        insertVarButton.setFocusable(false);
        insertVarButton.setBackground(Color.WHITE);
        textfield.addFocusListener(this);
        // The editor rectangle is narrowed by the button's preferred width, so text is laid out
        // and scrolled without running under the button.
        textfield.setUI(new ECTextFieldUI() {
            protected Rectangle getVisibleEditorRect() {
            	Rectangle rect = super.getVisibleEditorRect();
                rect.width = rect.width - insertVarButton.getPreferredSize().width;
                return rect;
            }
          });
        textfield.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, UIUtil.BORDER_COLOR));
        // A BorderLayout on the text field itself lets the button sit inside the field at its east
        // edge.
        textfield.setLayout(new BorderLayout());
        textfield.add(insertVarButton, BorderLayout.EAST);
    }

    public void setPathVariables(PathVariable[] pathVariables)
    {
        // A non-empty array gives a menu with those variables; null or an empty array falls back
        // to a plain browse button.
        if ((pathVariables != null) && (pathVariables.length > 0))
        	insertVarButton.setAction(new VariablePopupMenuAction(textfield, pathVariables));
        else
        	insertVarButton.setAction(new BrowsePathAction(textfield));
    }

    public void actionPerformed(ActionEvent e)
    {
        OutputUtil.selectPath(textfield, "选择路径", false);
    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
        // Temporary focus losses keep the edit open; only a permanent loss commits it through
        // stopCellEditing.
        if (!e.isTemporary())
        	stopCellEditing();
    }
}
