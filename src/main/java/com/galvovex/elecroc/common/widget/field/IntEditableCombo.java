package com.galvovex.elecroc.common.widget.field;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Editable combo box whose typed value is an integer within a range, checked by an IntField.
 */
public class IntEditableCombo extends JComboBox
{
	private static final long serialVersionUID = 1L;

	private IntField intField = new IntField();

	public IntEditableCombo()
	{
		setEditable(true);
		setEditor(new BasicComboBoxEditor()
		{
			{
				intField.setBorder(editor.getBorder());
				editor = intField;
			}
		});
	}

	public void setMin(int min)
	{
		intField.setMin(min);
	}

	public void setMax(int max)
	{
		intField.setMax(max);
	}
}
