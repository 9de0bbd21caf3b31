/*
 * Edits the miscellaneous settings of one smart mark: lock state, colour, black-only, single line,
 * vertical text, and the cross-surface flag and length. Each change is written straight into the
 * mark's parameter object. setSmartMark first decides in updateStates which controls the mark's
 * type shows. It then loads the parameter values into those controls in updateProperties while
 * skipEvent is true, so the listeners do not echo the values back. One UpdateEventHandler takes
 * every control event and dispatches on its source, and a WorkSpacePane, when set, limits the
 * cross length to the longer side of the current sheet.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.OtherParamEditor;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.smartmark.CustomSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.elecroc.impostpl.template.smartmark.TextSmartMarkParam;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 网点属性编辑器
 * 
 */
public class OtherSmartMarkEditor extends OtherParamEditor implements SmartMarkPropertyEditor {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 2317082753575689668L;

	/**
	 * The mark being edited; it must be set through setSmartMark before updateProperties or any
	 * listener runs, because both read it without a null check.
	 */
	private SmartMark smartMark;

	// 工作空间界面实例
	private WorkSpacePane workspace;

	/**
	 * 构造方法
	 * 
	 * @param sf 服务工厂
	 */
	public OtherSmartMarkEditor(ServiceFactory sf) {
		super(sf);
		initComponents();
		regListeners();
	}

	public JComponent getComponent() {
		return this;
	}

	public void setSmartMark(SmartMark smartMark) {
		// updateStates runs before updateProperties so that visibility for the new mark type is
		// settled before values are loaded; call setWorkSpacePane first, since both steps read
		// workspace.
		this.smartMark = smartMark;
		updateStates();
		updateProperties();
	}
	
	/**
	 * 设置WorkSpacePane,用于按版面尺寸限制十字网点的长度
	 * @param workspace 工作空间界面
	 */
	public void setWorkSpacePane(WorkSpacePane workspace){
		// Only the reference is stored; it takes effect the next time updateStates or
		// updateProperties runs.
		this.workspace = workspace;
	}
	
	@Override
	public void updateProperties() {
		// Set while values are pushed into the controls so that the listener methods return early;
		// it is cleared at the end of this method.
		skipEvent = true;
		if (smartMark.getType() == SmartMarkType.TextSmartMark) {
			TextSmartMarkParam textParam = (TextSmartMarkParam) smartMark
					.getParam();
			// For text marks the vertical-text value is the inverse of isHorizontal and single
			// line is passed as false, while other marks pass their own single-line flag and false
			// for vertical text.
			updateProperties(textParam
					.getLockState(), textParam.getColor(), textParam
					.isBlackOnly(), !textParam.isHorizontal(), false, false);
		} else {
			SmartMarkParam param = smartMark.getParam();
			updateProperties(param.getLockState(), param.getColor(), param.isBlackOnly(),
					false, false, param.isSingleLine());
			if(smartMark.getType() == SmartMarkType.CustomSmartMark){
				CustomSmartMarkParam customParam = (CustomSmartMarkParam) smartMark.getParam();
				if(workspace != null){
					Sheet sheet = workspace.getSheet();
					if(sheet != null){
						// The limit is the longer side of the root sheet element, e.g. 842 by 595
						// gives 842; it is in points and is converted to the system unit for the
						// field.
						float maxLen = Math.max(sheet.getRootSheetElement().getLocalWidth(),
								sheet.getRootSheetElement().getLocalHeight());
						crossSurfaceLengthField.setMaxValue(new UnitValue(maxLen,UnitEnum.PT).toSysUnitValue());
						//长度最大值的重新初始化
						float crossLength = customParam.getCrossLength().getValue();
						// A stored length above the limit, e.g. 900 against 842, is written back
						// to the parameter as 842 so the field and the model agree.
						if(crossLength>maxLen){
							crossLength = maxLen;
							customParam.setCrossLength(crossLength);
						}
					}
				}
				// Without a workspace or sheet, the stored length is shown as is, with no cap
				// applied.
				updateProperties(customParam.isCrossSurface(), customParam.getCrossLength().getValue());
			}
		}
		skipEvent = false;
	}

	private void updateStates() {
		// Each case sets all eight controls; a type with no case leaves visibility as it was for
		// the previous mark.
		SmartMarkType type = smartMark.getType();
		switch (type) {
		case FoldSmartMark:
		case CropSmartMark:
		case RectangleSmartMark:
		case RegSmartMark:
			colorLabel.setVisible(false);
			colorComobBox.setVisible(false);
			blackOnlyCheckBox.setVisible(true);
			singleLineCheckBox.setVisible(true);
			verticalTextCheckBox.setVisible(false);
			whiteSubstrateCheckBox.setVisible(false);
			crossSurfaceCheckBox.setVisible(false);
			crossSurfaceLengthField.setVisible(false);
			break;
		case LineSmartMark:
			colorLabel.setVisible(true);
			colorComobBox.setVisible(true);
			blackOnlyCheckBox.setVisible(false);
			singleLineCheckBox.setVisible(false);
			verticalTextCheckBox.setVisible(false);
			whiteSubstrateCheckBox.setVisible(false);
			crossSurfaceCheckBox.setVisible(false);
			crossSurfaceLengthField.setVisible(false);
			break;
		case TextSmartMark:
			colorLabel.setVisible(true);
			colorComobBox.setVisible(true);
			blackOnlyCheckBox.setVisible(false);
			singleLineCheckBox.setVisible(false);
			verticalTextCheckBox.setVisible(true);
			whiteSubstrateCheckBox.setVisible(false);
			crossSurfaceCheckBox.setVisible(false);
			crossSurfaceLengthField.setVisible(false);
			break;
		case BarSmartMark:
			colorLabel.setVisible(false);
			colorComobBox.setVisible(false);
			blackOnlyCheckBox.setVisible(false);
			singleLineCheckBox.setVisible(true);
			verticalTextCheckBox.setVisible(false);
			whiteSubstrateCheckBox.setVisible(false);
			crossSurfaceCheckBox.setVisible(false);
			crossSurfaceLengthField.setVisible(false);
			break;
		case CustomSmartMark:
			colorLabel.setVisible(false);
			colorComobBox.setVisible(false);
			blackOnlyCheckBox.setVisible(false);
			singleLineCheckBox.setVisible(false);
			verticalTextCheckBox.setVisible(false);
			whiteSubstrateCheckBox.setVisible(false);
			crossSurfaceCheckBox.setVisible(true);
			// The length field is shown only when a workspace is set, because its maximum comes
			// from the sheet size.
			crossSurfaceLengthField.setVisible(workspace != null);
			break;
		}
	}

	@Override
	protected void regListeners() {
		// A single handler serves all controls and tells them apart by event source.
		UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
		lockStateCheckBox.addActionListener(updateEvtHandler);
		colorComobBox.addColorSelectionChangeListener(updateEvtHandler);
		blackOnlyCheckBox.addActionListener(updateEvtHandler);
		singleLineCheckBox.addActionListener(updateEvtHandler);
		verticalTextCheckBox.addActionListener(updateEvtHandler);
		// The white-substrate box gets the listener only when the licence service validates that
		// feature.
		if (serviceFactory.getLicenceService().validate(
				LicenceService.TYPE.WhiteSubstrate)) {
			whiteSubstrateCheckBox.addActionListener(updateEvtHandler);
		}
		crossSurfaceLengthField.addActionListener(updateEvtHandler);
		crossSurfaceCheckBox.addActionListener(updateEvtHandler);
		InputFieldEventHandler.installOnTextFields(
				crossSurfaceLengthField);
	}

	class UpdateEventHandler implements ActionListener, ChangeListener {
		public void actionPerformed(ActionEvent e) {
			if (skipEvent) { 
				return;
			}
			if (e.getSource() == lockStateCheckBox) {
				boolean isLocked = lockStateCheckBox.isSelected();
				SmartMarkParam param = smartMark.getParam();
				LockState lockState = isLocked ? LockState.LOCKED
						: LockState.FROZEN;
				param.setLockState(lockState);
			} else if (e.getSource() == blackOnlyCheckBox) {
				boolean blackOnly = blackOnlyCheckBox.isSelected();
				SmartMarkParam param = smartMark.getParam();
				param.setBlackOnly(blackOnly);
			} else if (e.getSource() == singleLineCheckBox) {
				boolean singleLine = singleLineCheckBox.isSelected();
				SmartMarkParam param = smartMark.getParam();
				param.setSingleLine(singleLine);
			} else if (e.getSource() == verticalTextCheckBox){
				boolean verticalText = verticalTextCheckBox.isSelected();
				// The cast holds because updateStates shows this box only for text marks.
				TextSmartMarkParam textParam = (TextSmartMarkParam) smartMark
						.getParam();
				textParam.setHorizontal(!verticalText);
				// 交换宽高
				float width = textParam.getWidth().getValue();
				float height = textParam.getHeight().getValue();
				textParam.setWidth(height);
				textParam.setHeight(width);
			} else if(e.getSource() == whiteSubstrateCheckBox) {
				// 白底无需处理
			} else if(e.getSource() == crossSurfaceCheckBox) {
				// The cast holds because updateStates shows the cross-surface controls only for
				// custom marks.
				CustomSmartMarkParam param = (CustomSmartMarkParam)smartMark.getParam();
				param.setCrossSurface(crossSurfaceCheckBox.isSelected());
				// The length field can be edited only while cross surface is checked.
				crossSurfaceLengthField.setEditable(crossSurfaceCheckBox.isSelected());
				crossSurfaceLengthField.setEnabled(crossSurfaceCheckBox.isSelected());
			} else if(e.getSource() == crossSurfaceLengthField) {
				CustomSmartMarkParam param = (CustomSmartMarkParam)smartMark.getParam();
				// The entered value is converted to points before it is stored, the same unit used
				// for the limit.
				param.setCrossLength(crossSurfaceLengthField.getValue().toPtValue());
				
			} 
		}

		public void stateChanged(ChangeEvent e) {
			if (skipEvent) {
				return;
			}
			if (e.getSource() == colorComobBox) {
				SmartMarkParam param = smartMark.getParam();
				CMYKColor selectedColor = colorComobBox.getSelectedColor();
				// The parameter is written only when a colour is selected and differs from the
				// current one, so a cleared selection or the same colour leaves it alone.
				if (selectedColor != null
						&& !selectedColor.equals(param.getColor())) {
					param.setColor(selectedColor);
				}
			}
		}

	}
}
