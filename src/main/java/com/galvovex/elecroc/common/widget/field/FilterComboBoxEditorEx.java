package com.galvovex.elecroc.common.widget.field;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;

/**
 * FilterComboBoxEditor of the given combo box that also takes the default illegal characters
 * when asked, and commits the typed text as the selected item when the editor loses the focus.
 */
public class FilterComboBoxEditorEx extends FilterComboBoxEditor
{
	public FilterComboBoxEditorEx(final JComboBox comboBox, char[] illegalChars, boolean withDefaultIllegalChars,
			int maxLength)
	{
		super(illegalChars, maxLength);
		if (withDefaultIllegalChars)
		{
			((FilterField) editor).addIllegalChar(FilterField.DEFAULT_ILLEGAL_CHARS);
		}
		editor.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				Object item = getItem();
				if (item != null && !item.equals(comboBox.getSelectedItem()))
				{
					comboBox.setSelectedItem(item);
				}
			}
		});
	}
}
