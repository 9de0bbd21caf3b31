/*
 * Lets the user choose whether a smart mark's signature param is horizontal or vertical, using the
 * two buttons inherited from SigMarkDirectionEditor. setSmartMark stores the mark and loads its
 * horizontal flag into the panel, and each button press then writes the flag back to the param.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.properties.SigMarkDirectionEditor;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SmartMarkDirectionEditor extends SigMarkDirectionEditor implements SmartMarkPropertyEditor {

	private static final long serialVersionUID = -7308409465435208946L;

	/**
	 * Mark being edited; it must be set before either button is pressed.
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

		boolean horizontal = param.isHorizontal();

		updateProperties(horizontal);
	}

	@Override
	protected void regListeners() {

		UpdateEventHandler updateEventHandler = new UpdateEventHandler();

		verButton.addActionListener(updateEventHandler);
		horButton.addActionListener(updateEventHandler);

	}

	class UpdateEventHandler implements ActionListener, ChangeListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();

			// The vertical button clears the horizontal flag and the horizontal button sets it;
			// events from any other source change nothing.
			SignatureSmartMarkParam param = (SignatureSmartMarkParam) smartMark.getParam();
			if (evtSrc == verButton) {
				param.setHorizontal(false);
			} else if (evtSrc == horButton) {
				param.setHorizontal(true);
			}
		}

		@Override
		public void stateChanged(ChangeEvent e) {

			// Only the vertical button is read, and horizontal is stored as its negation, so an
			// unselected verButton means horizontal.
			boolean ver = verButton.isSelected();

			SignatureSmartMarkParam param = (SignatureSmartMarkParam) smartMark.getParam();
			param.setHorizontal(!ver);
			
		}

	}

}
