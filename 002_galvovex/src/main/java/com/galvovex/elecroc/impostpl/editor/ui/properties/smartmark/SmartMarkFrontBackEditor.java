/*
 * Edits which sides of the sheet a smart mark appears on. setSmartMark loads the param's visible
 * side into the inherited checkboxes, and one shared action handler writes the checked combination
 * back to the param. setSmartMark must run before any checkbox event, because the handler reads
 * smartMark.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.properties.FrontBackEditor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class SmartMarkFrontBackEditor extends FrontBackEditor 
	implements SmartMarkPropertyEditor {

	private static final long serialVersionUID = 8750647205728085143L;

	private SmartMark smartMark;
	
	@Override
	public JComponent getComponent() {
		return this;
	}


	@Override
	public void setSmartMark(SmartMark smartMark) {
		this.smartMark =smartMark;
		updateProperties();
	}

	@Override
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		frontCheckBox.addActionListener(updateEventHandler);
		backCheckBox.addActionListener(updateEventHandler);
	}

	
	@Override
	public void updateProperties() {
		SmartMarkParam param = this.smartMark.getParam();
		Side visibleSide = param.getVisibleSide();
		updateProperties(visibleSide);
	}
	
	class UpdateEventHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			boolean front = frontCheckBox.isSelected();
			boolean back = backCheckBox.isSelected();
			// At least one side must stay checked: unchecking the last checked box re-checks it
			// and leaves the param unchanged.
			if ( !front && !back ) {
				((JCheckBox) e.getSource()).setSelected(true);
				return;
			}
			
			// Both boxes checked gives FRONT_AND_BACK, front unchecked gives BACK, and back
			// unchecked gives FRONT.
			Side visibleSide = Side.FRONT_AND_BACK;
			if ( !front ) 
				visibleSide = Side.BACK;
			else if ( !back ) 
				visibleSide = Side.FRONT;
			
			SmartMarkParam param = smartMark.getParam();
			param.setVisibleSide(visibleSide);
		}
	}
}
