/*
 * Action labelled with a variable's display name that inserts that variable's string at the caret
 * of a text field, then hands focus back to the field so typing can continue.
 */
package com.galvovex.elecroc.common.components.pathsetting;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

public class InsertVariableAction extends AbstractAction {

    private String varStr;

    private JTextField textField;

    public InsertVariableAction(PathVariable varialbe, JTextField textField) {
        // The inserted text comes from variableString(), and the menu label comes from toString().
        this(varialbe.variableString(), varialbe.toString(), textField);
    }

    public InsertVariableAction(String varStr, String varDispName, JTextField textField) {
        super(varDispName);
        this.varStr = varStr;
        this.textField = textField;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            textField.getDocument().insertString(textField.getCaretPosition(), varStr, null);
        } catch (BadLocationException e1) {
        }
        textField.requestFocusInWindow();
    }
}
