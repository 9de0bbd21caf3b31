/*
 * Edits where a smart mark is placed: its anchor, the reference point on the base element, the
 * reference point on the mark, and the x and y offsets. updateProperties copies these from the
 * mark's parameter into the inherited controls. One UpdateEventHandler writes each user change
 * back, converting offsets to points. An offset field holding an invalid value beeps and leaves
 * the parameter unchanged.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.AnchorPointEditor;
import com.galvovex.elecroc.impostpl.template.Anchor;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkParam;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 网点定位编辑器
 *
 */
public class SmartMarkAnchorPointEditor extends AnchorPointEditor implements
		SmartMarkPropertyEditor {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -8754395741516482524L;

	/** 网点 */
	private SmartMark smartMark;

	/**
	 * 构造函数
	 */
	public SmartMarkAnchorPointEditor() {
		super(true);
	}

	@Override
	public JComponent getComponent() {
		return this;
	}
	
	@Override
	public void setSmartMark(SmartMark smartMark) {
		// smartMark must be non-null here, since updateProperties reads its parameter at once.
		this.smartMark = smartMark;
		updateProperties();
	}

	@Override
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		anchorComboBox.addActionListener(updateEventHandler);
		xOffsetField.addActionListener(updateEventHandler);
		yOffsetField.addActionListener(updateEventHandler);
		baseElementRefPointSelPane.addPositionChangeListener(updateEventHandler);
		destElementRefPointSelPane.addPositionChangeListener(updateEventHandler);
		InputFieldEventHandler.installOnTextFields(xOffsetField, yOffsetField);
	}
	
	@Override
	public void updateProperties() {
		SmartMarkParam param = smartMark.getParam();

		Anchor anchor = param.getAnchor();
		ReferencePoint baseRefPoint = param.getRefAnchorPoint();
		ReferencePoint destRefPoint = param.getMarkAnchorPoint();
		// Offsets are read as plain floats; the handler stores them in points, so they come back
		// in points.
		float xOffset = param.getXOffset();
		float yOffset = param.getYOffset();
		updateProperties(anchor, baseRefPoint, destRefPoint, xOffset, yOffset);
	}

	class UpdateEventHandler implements ActionListener, ChangeListener {
		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();
			// Validation covers only the offset field that fired; an invalid entry beeps and
			// returns before the parameter is touched, so the old offset stays.
			if ((evtSrc == xOffsetField && !xOffsetField.isValueValid())
					|| (evtSrc == yOffsetField && !yOffsetField.isValueValid())) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			SmartMarkParam param = smartMark.getParam();
			if (evtSrc == anchorComboBox) { // 对齐方式变化
				Anchor anchor = (Anchor) anchorComboBox.getSelectedItem();
				param.setAnchor(anchor);
			} else if (evtSrc == xOffsetField) { // X方向偏移
				UnitValue xOffset = xOffsetField.getValue();
				param.setXOffset(xOffset.toPtValue());
			} else if (evtSrc == yOffsetField) { // Y方向偏移
				UnitValue yOffset = yOffsetField.getValue();
				param.setYOffset(yOffset.toPtValue());
			}
		}

		/**
		 * Either pane firing writes both reference points, so the pane that did not change
		 * rewrites its current value.
		 */
		public void stateChanged(ChangeEvent e) { // 参考点变化
			ReferencePoint baseRefPoint = baseElementRefPointSelPane
					.getPosition();
			ReferencePoint destRefPoint = destElementRefPointSelPane
					.getPosition();

			SmartMarkParam param = smartMark.getParam();
			param.setRefAnchorPoint(baseRefPoint);
			param.setMarkAnchorPoint(destRefPoint);
		}
	}
}
