/*
 * Replaces BasicComboBoxEditor's protected editor field with a FilterTextField. That field bans
 * the given characters or, with no arguments, its default set. The editor gets a one-pixel border
 * in the dark shadow color on every side but the right.
 */
package com.galvovex.swing.field;

import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class FilterComboBoxEditor extends BasicComboBoxEditor {


    public FilterComboBoxEditor(char[] illegalChars) {
        FilterTextField filterField = new FilterTextField();
        filterField.setIllegalChars(illegalChars);
        editor = filterField;
        editor.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0,
        MetalLookAndFeel.getControlDarkShadow()));
    }

    public FilterComboBoxEditor(String illegalChars) {
        this(illegalChars.toCharArray());
    }

    public FilterComboBoxEditor() {
        FilterTextField filterField = new FilterTextField(true);
        editor = filterField;
        editor.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0,
        MetalLookAndFeel.getControlDarkShadow()));
    }

}
