/*
 * Maps Swing component types to a small set of kinds and back. parseFieldType classifies a
 * reflected field by its declared type, and createComponent builds an empty component from a
 * kind's name. The two directions are not symmetric, because PANEL and OTHER both produce a
 * JPanel.
 */
package com.galvovex.elecroc.model.control;

import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * The component kinds written as the "type" attribute of a Control's i18n XML.
 */
public enum CtrlFieldType {
    BUTTON, LABEL, CHECKBOX, RADIO_BUTTON, COMBOBOX, LIST, TABLE, TREE, PANEL, TEXT_FIELD, OTHER;

    /**
     * Uses the field's declared type, not the runtime object. The first assignable check wins. Any
     * unlisted type, including primitives and other JComponents, gives OTHER.
     */
    public static CtrlFieldType parseFieldType(Field f) {
        Class<?> t = f.getType();
        if (JButton.class.isAssignableFrom(t)) {
            return BUTTON;
        } else if (JLabel.class.isAssignableFrom(t)) {
            return LABEL;
        } else if (JRadioButton.class.isAssignableFrom(t)) {
            return RADIO_BUTTON;
        } else if (JCheckBox.class.isAssignableFrom(t)) {
            return CHECKBOX;
        } else if (JComboBox.class.isAssignableFrom(t)) {
            return COMBOBOX;
        } else if (JList.class.isAssignableFrom(t)) {
            return LIST;
        } else if (JTable.class.isAssignableFrom(t)) {
            return TABLE;
        } else if (JTree.class.isAssignableFrom(t)) {
            return TREE;
        } else if (JPanel.class.isAssignableFrom(t)) {
            return PANEL;
        } else if (JTextField.class.isAssignableFrom(t)) {
            return TEXT_FIELD;
        }
        return OTHER;
    }

    public static JComponent createComponent(String type) {
        // valueOf needs an exact constant name such as "TEXT_FIELD". An unknown name throws
        // IllegalArgumentException, and null throws NullPointerException.
        switch (valueOf(type)) {
        case BUTTON:
            return new JButton();
        case LABEL:
            return new JLabel();
        case CHECKBOX:
            return new JCheckBox();
        case RADIO_BUTTON:
            return new JRadioButton();
        case COMBOBOX:
            return new JComboBox();
        case LIST:
            return new JList();
        case TABLE:
            return new JTable();
        case TREE:
            return new JTree();
        case TEXT_FIELD:
            return new JTextField();
        // Both PANEL and OTHER land here, so each yields a new JPanel.
        default:
            return new JPanel();
        }
    }
}
