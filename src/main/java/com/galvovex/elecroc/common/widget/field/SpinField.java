package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.tools.spinner.editor.SpinEditorInterface;

import javax.swing.AbstractSpinnerModel;
import javax.swing.JComponent;
import javax.swing.JSpinner;

/**
 * Spinner whose editor field (e.g. an IntSpinEditor) holds the value and computes the next and
 * previous ones.
 */
public class SpinField extends JSpinner
{
	private static final long serialVersionUID = 1L;

	protected SpinEditorInterface spinEditor;

	public SpinField(SpinEditorInterface editor)
	{
		super(new EditorSpinnerModel(editor));
		this.spinEditor = editor;
		setEditor((JComponent) editor);
	}

	/**
	 * Model that keeps no value of its own and asks the editor.
	 */
	static class EditorSpinnerModel extends AbstractSpinnerModel
	{
		private static final long serialVersionUID = 1L;

		private SpinEditorInterface editor;

		EditorSpinnerModel(SpinEditorInterface editor)
		{
			this.editor = editor;
		}

		public Object getValue()
		{
			return editor.getValue();
		}

		public void setValue(Object value)
		{
			if (value != null && !value.equals(editor.getValue()))
			{
				editor.setValue(value);
				fireStateChanged();
			}
		}

		public Object getNextValue()
		{
			return editor.getNextValue();
		}

		public Object getPreviousValue()
		{
			return editor.getPreviousValue();
		}
	}
}
