/*
 * Edits line length and width for smart marks whose param is a RegSmartMarkParam. updateProperties
 * shows the param's width and size in system units. An action event from either field validates
 * that field, then writes its value back to the param in points.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.LineSizeEditor;
import com.galvovex.elecroc.impostpl.template.smartmark.RegSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class SmartMarkLineSizeEditor extends LineSizeEditor 
	implements SmartMarkPropertyEditor {

	private static final long serialVersionUID = -4088234973839825078L;
	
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
		lineLenField.addActionListener(updateEventHandler);
		lineWidField.addActionListener(updateEventHandler);
		
		InputFieldEventHandler.installOnTextFields(lineLenField, lineWidField);
	}
	
	
	@Override
	public void updateProperties() {
		// The cast requires a RegSmartMarkParam, and the param's size is shown as the line length.
		RegSmartMarkParam param = (RegSmartMarkParam)smartMark.getParam();
		UnitValue lineWidth = param.getLineWidth().toSysUnitValue();
		UnitValue lineLength = param.getSize().toSysUnitValue();
		updateProperties(lineWidth, lineLength);
	}

	
	class UpdateEventHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();
			// An invalid value in the field that fired makes a beep and leaves the param
			// unchanged; the other field is not checked.
			if ( (evtSrc == lineWidField && !lineWidField.isValueValid()) 
					||  (evtSrc == lineLenField 
							&& !lineLenField.isValueValid()) ) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			
			RegSmartMarkParam param = (RegSmartMarkParam)smartMark.getParam();
			
			// Only the field that fired is written, converted to points, so editing the width
			// never changes the stored length.
			if ( evtSrc == lineWidField ) {
				UnitValue lineWidth = lineWidField.getValue();
				param.setLineWidth(lineWidth.toPtValue());
			} else if ( evtSrc == lineLenField ) {
				UnitValue lineLength = lineLenField.getValue();
				param.setSize(lineLength.toPtValue());
			}
		}
	}
}
