/*
 * Makes a text field notify its action listeners when it loses focus with changed text, not only
 * on Enter. The text is remembered on focus gain and on each action. On a permanent focus loss
 * from an enabled, editable field whose text differs, a synthetic ACTION_PERFORMED goes to every
 * action listener of the field, including this handler, which stores the new text.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class InputFieldEventHandler implements ActionListener, FocusListener
{

    /**
     * Each handler registers itself on its field, so the field's listener lists are what keep it
     * alive.
     */
    public static void installOnTextFields(JTextField... textfields)
    {
        for (JTextField textField : textfields)
        {
            new InputFieldEventHandler(textField);
        }
    }

    /**
     * Components that are not JTextField are skipped.
     */
    public static void installOnTextFields(Component... components)
    {
        for (Component component : components)
        {
            if (component instanceof JTextField)
            {
                new InputFieldEventHandler((JTextField) component);
            }
        }
    }

    private JTextField inputField;
    /**
     * Starts empty and is reset to empty when getText returns null, so the comparison in focusLost
     * never calls equals on null.
     */
    private String text = "";

    public InputFieldEventHandler(JTextField inputField)
    {
        this.inputField = inputField;

        this.inputField.addActionListener(this);
        this.inputField.addFocusListener(this);
    }

    @ImplementsInterface
    public void actionPerformed(ActionEvent e)
    {
        text = inputField.getText();
    }

    @ImplementsInterface
    public void focusGained(FocusEvent e)
    {
        // Temporary focus changes, such as switching windows, neither update the baseline nor fire
        // actions.
        if (e.isTemporary())
        {
            return;
        }

        text = inputField.getText();
        if (text == null)
        {
            text = "";
        }
    }

    @ImplementsInterface
    public void focusLost(FocusEvent e)
    {
        if (e.isTemporary())
        {
            return;
        }

        if (!inputField.isEnabled() || !inputField.isEditable())
        {
            return;
        }

        String currentText = inputField.getText();
        if (!text.equals(currentText))
        {
            ActionEvent ae = new ActionEvent(inputField, ActionEvent.ACTION_PERFORMED, "");
            for (ActionListener actionListener : inputField.getActionListeners())
            {
                actionListener.actionPerformed(ae);
            }
        }
    }
}
