/*
 * Binds the inherited signature ID editor to a smart mark whose param is a
 * SignatureSmartMarkParam. setSmartMark stores the mark and fills the start ID, step, group,
 * sequence and colour-division controls from the param. Edits in those controls then flow back
 * into the same param object through UpdateEventHandler, one property per action event.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SigMarkIDEditor;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SmartMarkIDEditor extends SigMarkIDEditor implements SmartMarkPropertyEditor {

	private static final long serialVersionUID = -7308409465435208946L;

	/**
	 * Must be set through setSmartMark before any control fires, since both the refresh and the
	 * handler dereference it and cast its param.
	 */
	private SmartMark smartMark;

	public JComponent getComponent() {
		return this;
	}

	public void setSmartMark(SmartMark smartMark) {
		this.smartMark = smartMark;
		updateProperties();
	}

	@Override
	public void updateProperties() {
		// The factory offers this editor only for signature smart marks, whose param this cast
		// expects.
		SignatureSmartMarkParam params = (SignatureSmartMarkParam) smartMark.getParam();
		int startID = params.getStartSigID();
		int step = params.getStep();
		int group = params.getGroup();
		boolean sequence = params.isSequence();
		boolean divColor = params.isDivColor();
		updateProperties(startID, step, group, sequence, divColor);
	}

	@Override
	protected void regListeners() {
		SmartMarkIDEditor.UpdateEventHandler updateEventHandler = new SmartMarkIDEditor.UpdateEventHandler();
		startSigIDField.addActionListener(updateEventHandler);
		stepField.addActionListener(updateEventHandler);
		groupField.addActionListener(updateEventHandler);
		sequenceBox.addActionListener(updateEventHandler);
		divColorBox.addActionListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(startSigIDField, stepField, groupField);
	}

	class UpdateEventHandler implements ActionListener, ChangeListener {

		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();
			// An invalid numeric field beeps and leaves the param unchanged. Checkbox events never
			// take this path.
			if ((evtSrc == startSigIDField && !startSigIDField.isValueValid())
					|| (evtSrc == stepField && !stepField.isValueValid())
					|| (evtSrc == groupField && !groupField.isValueValid())) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			// Only the property of the control that fired is written, so the other values in the
			// param stay as they were.
			SignatureSmartMarkParam params = (SignatureSmartMarkParam) smartMark.getParam();
			if (evtSrc == startSigIDField) {
				int startID = startSigIDField.getIntValue();
				params.setStartSigID(startID);
			} else if (evtSrc == stepField) {
				int step = stepField.getIntValue();
				params.setStep(step);
			} else if (evtSrc == groupField) {
				int group = groupField.getIntValue();
				params.setGroup(group);
			} else if (evtSrc == sequenceBox) {
				boolean sequence = sequenceBox.isSelected();
				params.setSequence(sequence);
			} else if (evtSrc == divColorBox) {
				boolean divColor = divColorBox.isSelected();
				params.setDivColor(divColor);
			}

		}

		public void stateChanged(ChangeEvent e) {
			// Copies all five control values into the param at once, whatever changed.
			int startID = startSigIDField.getIntValue();
			int step = stepField.getIntValue();
			int group = groupField.getIntValue();
			boolean sequence = sequenceBox.isSelected();
			boolean divColor = divColorBox.isSelected();
			SignatureSmartMarkParam params = (SignatureSmartMarkParam) smartMark.getParam();
			params.setStartSigID(startID);
			params.setStep(step);
			params.setGroup(group);
			params.setSequence(sequence);
			params.setDivColor(divColor);
		}
	}
}
