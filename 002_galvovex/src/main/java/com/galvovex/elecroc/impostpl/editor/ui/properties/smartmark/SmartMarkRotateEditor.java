/*
 * Edits a smart mark's rotation. setSmartMark loads the param's rotation into the inherited
 * rotation pane, and every rotation change on the pane is written straight back to the param.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.properties.RotateEditor;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkParam;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 定位图钉旋转角度编辑器
 */
public class SmartMarkRotateEditor extends RotateEditor implements SmartMarkPropertyEditor {

	private static final long serialVersionUID = 6948865816772388021L;
	
	private SmartMark smartMark;
	public SmartMarkRotateEditor() {
		super();
	}
	
	public SmartMarkRotateEditor(Rotation rotate) {
		super(rotate);
	}
	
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
		SmartMarkParam param = smartMark.getParam();
		updateProperties(param.getRotation());
	}
	
	@Override
	protected void regListeners() {
		// The handler reads smartMark, so setSmartMark must have been called before the user
		// changes the rotation.
		rotationPane.addRotationChangeListener(new UpdateEventHandler());
	}
	
	private class UpdateEventHandler implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			// There is no check here: whatever rotation the pane reports replaces the param's
			// value.
			Rotation rotate = rotationPane.getRotation();	
			SmartMarkParam param = smartMark.getParam();
			param.setRotation(rotate);
		}
	}
}
