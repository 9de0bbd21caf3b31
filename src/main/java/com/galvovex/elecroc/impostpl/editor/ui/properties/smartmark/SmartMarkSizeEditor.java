/*
 * Edits the width, height and rotation of a smart mark, showing them in the system display unit
 * but storing them on the mark's parameters in points. updateProperties reads the parameters into
 * the two fields, and the handler writes a field back when that field fires an action event. For a
 * text mark that is not horizontal, both directions exchange the axes, so reading and writing stay
 * consistent. A rotation pane is built and wired up but hidden, and any rotation change it reports
 * is still copied into the parameters.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.RotationPane;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SizeEditor;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.smartmark.BaseSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.TextSmartMarkParam;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * SmartMark尺寸编辑器
 */
public class SmartMarkSizeEditor extends SizeEditor implements SmartMarkPropertyEditor {
	private static final long serialVersionUID = -3341316960307607377L;
	private RotationPane rotationPane;	//旋转
	private SmartMark smartMark;
		
	protected void initComponents() {
		heightLabel = new JLabel(); 
		heightField = new UnitValueField(8);
		widthLabel = new JLabel(); 
		widthField = new UnitValueField(8); 

		widthLabel.setText(R.COMMON_WIDTH);
		heightLabel.setText(R.COMMON_HEIGHT);
		rotationPane = new RotationPane();
		// The pane must still be constructed, because updateProperties and regListeners both call
		// it, even though it never shows in the panel.
		rotationPane.setVisible(false); //暂不设置旋转属性
		
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.WORD_SIZE));
		
		JPanel fieldPane= new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, false, widthLabel, widthField, heightLabel, heightField);
		// The size fields take grid cell (0,0) and the rotation pane takes (1,0), and neither
		// stretches.
		add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(rotationPane, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	//---------------------------
	//-      实现接口
	//---------------------------
	public JComponent getComponent() {
		return this;
	}

	public void setSmartMark(SmartMark smartMark) {
		this.smartMark = smartMark;
		updateProperties();
	}

	public void updateProperties() {
		final BaseSmartMarkParam param = (BaseSmartMarkParam)smartMark.getParam();

		// A non-horizontal text param is shown with its axes exchanged. For example, a param with
		// width 50 and height 10 shows 10 in the width field and 50 in the height field. Every
		// other param type is shown as stored.
		boolean swap = (param instanceof TextSmartMarkParam) && !((TextSmartMarkParam)param).isHorizontal();
		UnitValue width = (swap ? param.getHeight() : param.getWidth()).toSysUnitValue();
		UnitValue height = (swap ? param.getWidth() : param.getHeight()).toSysUnitValue();
		
		updateProperties(width, height);
		// Keeps the hidden pane's value in step with the mark's stored rotation.
		rotationPane.setRotation(param.getRotation());	
	}

	@Override
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		
		heightField.addActionListener(updateEventHandler);
		widthField.addActionListener(updateEventHandler);
		rotationPane.addRotationChangeListener(updateEventHandler);
		
		Component[] supportFillFields = {widthField, heightField};
		InputFieldEventHandler.installOnTextFields(supportFillFields);
	}

	class UpdateEventHandler implements ActionListener, ChangeListener {
		public void actionPerformed(ActionEvent e) {
			final Object evtSrc = e.getSource();

			// Only the field that fired is checked. An invalid entry beeps and returns before the
			// parameters are read, so the mark keeps its previous size.
			if(((evtSrc == widthField) && (!widthField.isValueValid())) ||
			   ((evtSrc == heightField) && (!heightField.isValueValid()))) { 
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			BaseSmartMarkParam param = (BaseSmartMarkParam)smartMark.getParam();

			if(evtSrc == widthField) { //宽度项值改变
				// The entry is converted to points before it is stored, whatever unit the field
				// displays.
				float width = widthField.getValue().toPtValue();
				
				// A text mark that is not horizontal swaps axes: the width field sets the param's
				// height and the height field sets its width. For example, 20 entered in width on
				// vertical text becomes height 20 pt. updateProperties applies the same swap for
				// display.
				if(param instanceof TextSmartMarkParam) {
					TextSmartMarkParam textParam = (TextSmartMarkParam)param;
					if(textParam.isHorizontal()) {
						param.setWidth(width);
					}
					else {
						param.setHeight(width);
					}
				}
				else {
					param.setWidth(width);
				}
			}
			else if(evtSrc == heightField) { //高度项值改变
				// Mirrors the width branch: on non-horizontal text, the height field sets the
				// param's width.
				float height = heightField.getValue().toPtValue();
				
				if(param instanceof TextSmartMarkParam) {
					TextSmartMarkParam textParam = (TextSmartMarkParam)param;
					if(textParam.isHorizontal()) {
						param.setHeight(height);
					}
					else {
						param.setWidth(height);
					}
				}
				else {
					param.setHeight(height);
				}
			}
		}

		/**
		 * Copies the pane's whole rotation into the parameters, whichever part of it changed.
		 */
		public void stateChanged(ChangeEvent e) {
			Rotation rotate = rotationPane.getRotation();
			BaseSmartMarkParam param = (BaseSmartMarkParam)smartMark.getParam();
			param.setRotation(rotate); // 旋转值改变
		}
	}
}
