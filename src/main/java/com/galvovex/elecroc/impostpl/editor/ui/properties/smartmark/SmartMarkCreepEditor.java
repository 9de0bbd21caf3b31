/*
 * Edits the creep settings of a smart mark's signature parameters (range, up or down direction,
 * turnback flag and an integer reflex value) inside the panel inherited from SigMarkCreepEditor.
 * setSmartMark stores the mark and loads the param values into the panel. The listeners registered
 * in regListeners then write each edit back to that param. The mark must be set, with a
 * SignatureSmartMarkParam, before any listener fires.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SigMarkCreepEditor;
import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SmartMarkCreepEditor extends SigMarkCreepEditor implements SmartMarkPropertyEditor {

	private static final long serialVersionUID = -7308409465435208946L;

	/**
	 * Mark whose signature param this panel edits; it is read again on every event.
	 */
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
	public void updateProperties() {
		SignatureSmartMarkParam param = (SignatureSmartMarkParam) smartMark.getParam();

		Value range = param.getRange();
		Direction direction = param.getDirection();
		boolean reflex = param.isTurnback();
		// The turnback flag and the integer reflex are separate param values: isTurnback feeds
		// reflex and getReflex feeds innerReflex.
		int innerReflex = param.getReflex();

		updateProperties(range, direction, reflex, innerReflex);
	}

	@Override
	protected void regListeners() {

		UpdateEventHandler updateEventHandler = new UpdateEventHandler();

		rangeField.addActionListener(updateEventHandler);
		upButton.addActionListener(updateEventHandler);
		downButton.addActionListener(updateEventHandler);
		reflexBox.addActionListener(updateEventHandler);
		innerReflexField.addActionListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(rangeField, innerReflexField);
	}

	class UpdateEventHandler implements ActionListener, ChangeListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();

			// Rejected input in either text field only beeps and returns, so the param keeps its
			// previous value and the parse below only receives text that passed the check.
			if ((evtSrc == rangeField && !rangeField.isValueValid()) || (evtSrc == innerReflexField && !innerReflexField.isValueValid())) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			SignatureSmartMarkParam param = (SignatureSmartMarkParam) smartMark.getParam();
			if (evtSrc == rangeField) {
				// The range is stored as a new FixedValue wrapping the field's current value,
				// which replaces whatever Value the param held before.
				Value range = new FixedValue(rangeField.getValue());
				param.setRange(range);
			} else if (evtSrc == innerReflexField) {
				int innerReflex = Integer.parseInt(innerReflexField.getText());
				param.setReflex(innerReflex);
			} else if (evtSrc == upButton) {
				param.setDirection(Direction.UP);
			} else if (evtSrc == downButton) {
				param.setDirection(Direction.DOWN);
			} else if (evtSrc == reflexBox) {
				param.setTurnback(reflexBox.isSelected());
			}
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			// Rebuilds all four settings from the widgets in one pass, whichever widget raised the
			// event.
			Value range = new FixedValue(rangeField.getValue());
			boolean up = upButton.isSelected();
			boolean reflex = reflexBox.isSelected();
			int innerReflex = Integer.parseInt(innerReflexField.getText());

			SignatureSmartMarkParam param = (SignatureSmartMarkParam) smartMark.getParam();
			param.setRange(range);
			// Direction is derived from upButton alone, so any state in which it is not selected
			// stores DOWN.
			if (up) {
				param.setDirection(Direction.UP);
			} else {
				param.setDirection(Direction.DOWN);
			}
			param.setTurnback(reflex);
			param.setReflex(innerReflex);

		}

	}

}
