/*
 * Binds the bar-mark controls inherited from OtherBarMarkParamEditor to the param of one smart
 * mark. setSmartMark runs three steps in order: updateStates shows or hides controls by mark type,
 * updateProperties copies param values into the controls, and updateComponents re-lays out the
 * cross-surface row. updateComponents relies on the length-field visibility that updateProperties
 * has just set. User edits go through one shared UpdateEventHandler, which writes the changed
 * control back into the param. The skipEvent flag is raised during updateProperties, so filling
 * the controls does not write back into the param.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.OtherBarMarkParamEditor;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.smartmark.BarSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.CMYKBarComParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkParam;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 条类型智能标记的自定义属性编辑器。
 * 
 */
public class OtherBarSmartMarkEditor extends OtherBarMarkParamEditor implements
		SmartMarkPropertyEditor {

	private static final long serialVersionUID = 2791124100819447781L;

	/**
	 * The mark being edited, replaced by setSmartMark; every non-skipped event handler reads its
	 * param.
	 */
	private SmartMark smartMark;

	/**
	 * Optional. While null, updateProperties hides the cross-surface length field and skips the
	 * clamp, so it should be set before setSmartMark.
	 */
	private WorkSpacePane workspace;

	// 获取主组件

	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSmartMark(SmartMark mark) {
		// Visibility must be settled first, and layout last, because updateComponents reads the
		// field visibility that updateProperties sets.
		this.smartMark = mark;
		updateStates();
		updateProperties();
		updateComponents();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * 根据所选择的智能标记的参数，把所需呈现的参数编辑到合适的控件上。
	 * 
	 */
	public void updateProperties() {
		// Setting control values can fire the registered listeners; this flag makes them return
		// early until it is cleared below.
		skipEvent = true;
		// The cast requires the mark's param to be a BarSmartMarkParam; any other param throws
		// ClassCastException here.
		BarSmartMarkParam param = (BarSmartMarkParam) this.smartMark.getParam();
		
		// 跨里面尺寸的上限为版面较长边的尺寸
		crossSurfaceLengthField.setVisible(workspace != null);
		if (workspace != null) {
			Sheet sheet = workspace.getSheet();
			if (sheet != null) {
				// The limit is the sheet root's longer local side, treated as points when set as
				// the field's maximum. For example, a 595 × 842 root gives maxLen 842.
				float maxLen = Math.max(sheet.getRootSheetElement()
						.getLocalWidth(), sheet.getRootSheetElement()
						.getLocalHeight());
				crossSurfaceLengthField.setMaxValue(new UnitValue(maxLen,
						UnitEnum.PT).toSysUnitValue());
				float crossLength = param.getCrossLength().getValue();
				// The clamp writes into the param, so showing the editor can change the mark. With
				// maxLen 842, a stored cross length of 1000 becomes 842.
				if (crossLength > maxLen) {
					crossLength = maxLen;
					param.setCrossLength(crossLength);
				}
			}
		}
		
		updateProperties(param.getColor());

		if (param instanceof BarSmartMarkParam) {
			// 更新块高
			BarSmartMarkParam bparam = (BarSmartMarkParam) smartMark.getParam();
			// Fills the cross-surface checkbox, the cross length and the block size.
			updateProperties(bparam.isCrossSurface(), bparam.getCrossLength(),
					bparam.getBlockSize());
		}

		// Only CMYK combination params also fill the channel, spot, half-color and text
		// checkboxes.
		if (param instanceof CMYKBarComParam) {
			CMYKBarComParam cparam = (CMYKBarComParam) smartMark.getParam();
			updateProperties(cparam.isC(), cparam.isM(), cparam.isY(), cparam
					.isK(), cparam.isWithSpot(), cparam.isHalfColor(), cparam
					.isWithFont());
		}
		skipEvent = false;
	}

	/**
	 * 根据所选择的智能标记的基本参数和自定义参数，设置相应控件的显示或禁用或隐藏等属性。
	 * 
	 */
	private void updateStates() {
		SmartMarkParam param = smartMark.getParam();
		MarkType t = param.getMarkType();
		// 灰度条
		if (t == MarkType.GrayBar) {
			colorLabel.setVisible(true);
			colorComobBox.setVisible(true);
		} else {
			colorLabel.setVisible(false);
			colorComobBox.setVisible(false);
		}
		// Only a CMYK combination bar shows the channel pane and the half-color and text
		// checkboxes.
		if (t == MarkType.CMYKBarCom) {
			// 4个系列的复选框
			separationPane.setVisible(true);
			// 半高复选框
			halfColorCheckBox.setVisible(true);
			// 是否总是显示文本
			withFontCheckBox.setVisible(true);
		} else {
			separationPane.setVisible(false);
			halfColorCheckBox.setVisible(false);
			withFontCheckBox.setVisible(false);
		}
	}

	/**
	 * 根据所选择的智能标记的基本参数和自定义参数，改变相应控件的位置等属性。
	 * 
	 */
	private void updateComponents() {
		// Both controls are removed first so they can be re-added with constraints that match the
		// current visibility.
		blockCrossPane.remove(crossSurfaceCheckBox);
		blockCrossPane.remove(crossSurfaceLengthField);
		if (!crossSurfaceLengthField.isVisible()) {
			// With the length field hidden, the checkbox alone spans three columns, aligned west.
			blockCrossPane.add(crossSurfaceCheckBox,
					new GridBagConstraints(0, 1, 3, 1, 0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));
		} else {
			// With the length field shown, the checkbox sits east in column 0 and the field fills
			// columns 1–2, taking all extra width.
			blockCrossPane.add(crossSurfaceCheckBox,
					new GridBagConstraints(0, 1, 1, 1, 0, 0,
							GridBagConstraints.EAST, GridBagConstraints.NONE,
							new Insets(0, 5, 0, 0), 0, 0));
			blockCrossPane.add(crossSurfaceLengthField,
					new GridBagConstraints(1, 1, 2, 1, 1, 0,
							GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0,
									5), 0, 0));
		}
	}

	/**
	 * 为呈现的各控件注册事件监听器。
	 * 
	 */
	protected void regListeners() {
		// One handler instance serves every control and tells them apart by event source.
		UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

		// 块长/块高
		blockSizeField.addActionListener(updateEvtHandler);
		// 跨里面尺寸
		crossSurfaceLengthField.addActionListener(updateEvtHandler);
		// 跨里面
		crossSurfaceCheckBox.addActionListener(updateEvtHandler);

		// 墨色通道
		colorComobBox.addColorSelectionChangeListener(updateEvtHandler);

		// 专色复选框
		spotCheckBox.addActionListener(updateEvtHandler);
		// 半高复选框
		halfColorCheckBox.addActionListener(updateEvtHandler);
		// 是否总是显示文本
		withFontCheckBox.addActionListener(updateEvtHandler);

		cCheckBox.addActionListener(updateEvtHandler);
		mCheckBox.addActionListener(updateEvtHandler);
		yCheckBox.addActionListener(updateEvtHandler);
		kCheckBox.addActionListener(updateEvtHandler);
		
		InputFieldEventHandler.installOnTextFields(blockSizeField, crossSurfaceLengthField);
		
	}

	/**
	 * 更新一个或多个智能标记属性的监听器。 所有智能标记属性的修改都将最终导致调用某个本监听器实例。
	 * 
	 */
	class UpdateEventHandler implements ActionListener, ChangeListener {

		/**
		 * 实现ActionListener接口的事件处理方法。
		 */
		public void actionPerformed(ActionEvent e) {
			// Events fired while updateProperties fills the controls are ignored.
			if (skipEvent)
				return;

			// 至少应有一个复选框被选中。
			if (separationPane.isVisible()
					&& (e.getSource() == cCheckBox
							|| e.getSource() == mCheckBox
							|| e.getSource() == yCheckBox
							|| e.getSource() == kCheckBox || e.getSource() == spotCheckBox)) {
				// If the click cleared the last of the five channel boxes, the clicked box is
				// ticked again and the param is left as it was. For example, with only K ticked,
				// unticking K re-ticks it. This check runs only while the channel pane is visible.
				if (!cCheckBox.isSelected() && !mCheckBox.isSelected()
						&& !yCheckBox.isSelected() && !kCheckBox.isSelected()
						&& !spotCheckBox.isSelected()) {
					JCheckBox cb = (JCheckBox) e.getSource();
					cb.setSelected(true);
					return;
				}
			}

			if (smartMark.getParam() instanceof BarSmartMarkParam) {
				BarSmartMarkParam param = (BarSmartMarkParam) smartMark
						.getParam();
				MarkType t = param.getMarkType();
				// 块长/块高
				if (e.getSource() == blockSizeField) {
					// Block size and cross length are stored as point values converted from the
					// fields.
					param.setBlockSize(blockSizeField.getValue().toPtValue());
				}
				// 跨里面复选框
				else if (e.getSource() == crossSurfaceCheckBox) {
					// The length field's editable and enabled states follow the checkbox.
					param.setCrossSurface(crossSurfaceCheckBox.isSelected());
					// crossSurfaceLengthField的状态随跨里面复选框的状态
					crossSurfaceLengthField.setEditable(crossSurfaceCheckBox
							.isSelected());
					crossSurfaceLengthField.setEnabled(crossSurfaceCheckBox.isSelected());
					if ( crossSurfaceCheckBox.isSelected() ) {
					}
					
				} else if (e.getSource() == crossSurfaceLengthField) {
					param
							.setCrossLength(crossSurfaceLengthField.getValue()
									.toPtValue());
				} 
				
				// 专色通道复选框
				else if (e.getSource() == spotCheckBox
						&& spotCheckBox.isVisible()) {
					// Each CMYK-only setter needs both a visible control and a CMYK combination
					// mark type; the type check is what guards the cast to CMYKBarComParam.
					if (t == MarkType.CMYKBarCom) {
						CMYKBarComParam cparam = (CMYKBarComParam) param;
						cparam.setWithSpot(spotCheckBox.isSelected());
					}
				}
				// 半高复选框
				else if (e.getSource() == halfColorCheckBox
						&& halfColorCheckBox.isVisible()) {
					if (t == MarkType.CMYKBarCom) {
						CMYKBarComParam cparam = (CMYKBarComParam) param;
						cparam.setHalfColor(halfColorCheckBox.isSelected());
					}

				}
				// 是否总是显示文本
				else if (e.getSource() == withFontCheckBox
						&& withFontCheckBox.isVisible()) {
					if (t == MarkType.CMYKBarCom) {
						CMYKBarComParam cparam = (CMYKBarComParam) param;
						cparam.setWithFont(withFontCheckBox.isSelected());
					}
				} else if (e.getSource() == cCheckBox
						&& separationPane.isVisible()) {
					if (t == MarkType.CMYKBarCom) {
						CMYKBarComParam byteParam = (CMYKBarComParam) param;
						byteParam.setC(cCheckBox.isSelected());
					}
				} else if (e.getSource() == mCheckBox
						&& separationPane.isVisible()) {
					if (t == MarkType.CMYKBarCom) {
						CMYKBarComParam byteParam = (CMYKBarComParam) param;
						byteParam.setM(mCheckBox.isSelected());
					}
				} else if (e.getSource() == yCheckBox
						&& separationPane.isVisible()) {
					if (t == MarkType.CMYKBarCom) {
						CMYKBarComParam byteParam = (CMYKBarComParam) param;
						byteParam.setY(yCheckBox.isSelected());
					}
				} else if (e.getSource() == kCheckBox
						&& separationPane.isVisible()) {
					if (t == MarkType.CMYKBarCom) {
						CMYKBarComParam byteParam = (CMYKBarComParam) param;
						byteParam.setK(kCheckBox.isSelected());
					}
				} 
			}
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			// Only the colour selector reaches this path, and it updates only gray bars.
			if (skipEvent)
				return;
			if (smartMark.getParam() instanceof BarSmartMarkParam) {
				BarSmartMarkParam param = (BarSmartMarkParam) smartMark
						.getParam();
				MarkType t = param.getMarkType();
				
				
				// 墨色通道
				if (e.getSource() == colorComobBox) {
					if (t == MarkType.GrayBar) {
						CMYKColor selColor = colorComobBox.getSelectedColor();
					    // A null selection, or one equal to the current colour, leaves the param
					    // unchanged.
					    if ( selColor !=null && !selColor.equals(param.getColor()) ) {
					    	param.setColor(selColor);
					    }
					}

				}

			}
		}

	}

}
