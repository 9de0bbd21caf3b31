package com.galvovex.elecroc.common.widget.field;

import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * 构造带过滤功能的Combo Box编辑器
 */

public class FilterComboBoxEditor extends BasicComboBoxEditor
{
    /**
     * 构造带过滤功能的Combo Box编辑器
     *
     * @param illegalChars
     */
    public FilterComboBoxEditor(char[] illegalChars)
    {
        // -1 means no explicit limit, so FilterField keeps its own.
        this(illegalChars, -1);
    }

    /**
     * 构造带过滤功能的Combo Box编辑器
     *
     * @param illegalChars Define which is illegal
     * @param maxLength Maximum input length.
     */
    public FilterComboBoxEditor(char[] illegalChars, int maxLength)
    {
        FilterField filterField = new FilterField();

        filterField.setIllegalChars(illegalChars);

        // Zero or negative values leave FilterField's own maximum length in place.
        if (maxLength > 0)
        {
            filterField.setMaxLength(maxLength);
        }

        // editor is the protected field of BasicComboBoxEditor. Replacing it makes
        // getEditorComponent return this filtering field.
        editor = filterField;

        // 自定义边框，只在上面，左面，下面有边框，右面无边框
        editor.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, MetalLookAndFeel.getControlDarkShadow()));
    }

    /**
     * 构造带过滤功能的Combo Box编辑器
     *
     * @param illegalChars Define which is illegal
     * @param maxLength Maximum input length.
     */
    public FilterComboBoxEditor(String illegalChars, int maxLength)
    {
        // illegalChars must not be null.
        this(illegalChars.toCharArray(), maxLength);
    }

    /**
     * 构造带过滤功能的Combo Box编辑器
     */
    public FilterComboBoxEditor()
    {
        this(-1);
    }

    /**
     * 构造带过滤功能的Combo Box编辑器
     *
     * @param maxLength Maximum input length.
     */
    public FilterComboBoxEditor(int maxLength)
    {
        // No character list is passed here; the filtering comes from FilterField's boolean
        // constructor.
        FilterField filterField = new FilterField(true);

        if (maxLength > 0)
        {
            filterField.setMaxLength(maxLength);
        }

        editor = filterField;

        // 自定义边框，只在上面，左面，下面有边框，右面无边框
        editor.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, MetalLookAndFeel.getControlDarkShadow()));
    }

}
