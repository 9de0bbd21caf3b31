/*
 * Edits the start sheet ID and sequence flag held in a text smart mark's TextSmartMarkParam.
 * setSmartMark stores the mark and fills the inherited controls from its param. The handler
 * registered in regListeners writes edits straight back to that param.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.TextSheetIDEditor;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.TextSmartMarkParam;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * 文字智能标记的印张编号编辑器
 */
public class SmartMarkTextSheetIDEditor extends TextSheetIDEditor implements SmartMarkPropertyEditor {
	private static final long serialVersionUID = 1L;

	private SmartMark smartMark;

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSmartMark(SmartMark smartMark) {
		this.smartMark = smartMark;
		updateProperties();
	}

	@Override
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		startSheetIDField.addActionListener(updateEventHandler);
		sequenceBox.addActionListener(updateEventHandler);
		InputFieldEventHandler.installOnTextFields(startSheetIDField);
	}

	@Override
	public void updateProperties() {
		TextSmartMarkParam param = (TextSmartMarkParam) smartMark.getParam();
		updateProperties(param.getStartSheetID(), param.isSequence());
	}

	class UpdateEventHandler implements ActionListener {

		/**
		 * A start ID that fails validation beeps and leaves the param as it was, while the
		 * sequence box copies its state directly. smartMark must be set before the first event,
		 * because the param is reached through it.
		 */
		public void actionPerformed(ActionEvent e) {
			TextSmartMarkParam param = (TextSmartMarkParam) smartMark.getParam();
			if (e.getSource() == startSheetIDField) {
				if (!startSheetIDField.doValidate()) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				param.setStartSheetID(startSheetIDField.getIntValue());
			} else if (e.getSource() == sequenceBox) {
				param.setSequence(sequenceBox.isSelected());
			}
		}
	}
}
