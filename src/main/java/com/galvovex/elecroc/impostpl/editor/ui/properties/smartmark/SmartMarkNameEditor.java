/*
 * Adapts the inherited element name editor to the smart mark editor interface. It returns itself
 * as its component and keeps the mark given to setSmartMark. Its refresh method and its event
 * handler have empty bodies, so nothing is read from or written to the mark.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.properties.ElementNameEditor;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SmartMarkNameEditor extends ElementNameEditor
									implements SmartMarkPropertyEditor {

	private static final long serialVersionUID = -7308409465435208946L;
	
	private SmartMark smartMark;
	
	public JComponent getComponent() {
		return this;
	}
	
	public void setSmartMark(SmartMark smartMark){
		this.smartMark = smartMark;
		updateProperties();
	}


	@Override
	public void updateProperties() {
	}

	class UpdateEventHandler implements ActionListener, ChangeListener {
		
		public void actionPerformed(ActionEvent e) {
		}

		public void stateChanged(ChangeEvent e) {
		}
	}
}
