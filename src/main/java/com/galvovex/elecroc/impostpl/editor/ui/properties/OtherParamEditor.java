/*
 * Panel of general output settings: color, lock, black-only, single-line, vertical text, white
 * substrate, and two full-bleed options with span lengths. Callers push values in through the
 * updateProperties overloads, which raise skipEvent while writing so that any listener checking
 * the flag ignores those writes. initComponents builds and lays out the controls. Whether the
 * white-substrate control is added, and how its state is shown, depends on the WhiteSubstrate
 * licence check made through the service factory.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.ui.ColorComboBox;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OtherParamEditor extends JPanel implements R{

	private static final long serialVersionUID = -9147710277808181812L;
	protected JCheckBox lockStateCheckBox; // 是否允许模板设计来移动幅面对象的位置和幅面的大小
	protected JLabel colorLabel; // 颜色
	protected ColorComboBox colorComobBox; // 颜色下拉框,这里也用来设置印刷标志线的颜色
	protected JCheckBox blackOnlyCheckBox; // 是否只能输出黑白两色
	protected JCheckBox verticalTextCheckBox; // 辅助文本的方向
	protected JCheckBox whiteSubstrateCheckBox; // 是否为白色底材
	protected JCheckBox crossSurfaceCheckBox; //是否满版
	protected UnitValueField crossSurfaceLengthField;// 满版跨度
	protected JCheckBox singleLineCheckBox; //单线印刷
	protected JCheckBox bothCrossCheckBox;// 正反满版
	protected UnitValueField bothCrosslengthField;//正反满版跨度

	/**
	 * 是否跳过事件。在被调用设置属性时，不处理属性改变的监听事件
	 */
	protected boolean skipEvent = false;

	protected ServiceFactory serviceFactory;

	/**
	 * Only stores the factory. Controls stay null until initComponents runs, and initComponents
	 * reads the licence through this factory, so the factory must be set first.
	 */
	public OtherParamEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;

	}

	/**
	 * Requires initComponents to have run, because every control is written here.
	 */
	public void updateProperties(LockState lockState, CMYKColor color,
			boolean blackOnly, boolean verticalText, boolean whiteSubstrate,
			boolean singleLine) {
		this.skipEvent = true;

		// Checked only for LockState.LOCKED; any other state, null included, leaves it unchecked.
		this.lockStateCheckBox.setSelected(lockState == LockState.LOCKED);
		this.colorComobBox.setSelectedColor(color);
		this.blackOnlyCheckBox.setSelected(blackOnly);
		this.singleLineCheckBox.setSelected(singleLine);
		this.verticalTextCheckBox.setSelected(verticalText);

		// With the WhiteSubstrate licence, the box shows the inverse of whiteSubstrate, so true
		// leaves it unchecked. Without the licence, this method always checks it.
		if (serviceFactory.getLicenceService().validate(
				LicenceService.TYPE.WhiteSubstrate)) {
			this.whiteSubstrateCheckBox.setSelected(!whiteSubstrate);
		} else {
			this.whiteSubstrateCheckBox.setSelected(true);
		}
		this.skipEvent = false;
	}

	/**
	 * The length arrives in points and is converted with toSysUnitValue before display. The field
	 * is editable only while crossSurface is true, but it still shows the converted value when
	 * crossSurface is false.
	 */
	public void updateProperties(boolean crossSurface, float crossLength) {
		this.skipEvent = true;
		this.crossSurfaceCheckBox.setSelected(crossSurface);
		this.crossSurfaceLengthField.setEditable(crossSurface);
		this.crossSurfaceLengthField.setValue(new UnitValue(crossLength, UnitEnum.PT).toSysUnitValue());
		this.skipEvent = false;
	}

	/**
	 * Follows the same steps as the cross-surface overload, applied to the front-and-back checkbox
	 * and its length field.
	 */
	public void updateProperties2(boolean bothCrossSurface, float bothCrossLength){
		this.skipEvent = true;
		this.bothCrossCheckBox.setSelected(bothCrossSurface);
		this.bothCrosslengthField.setEditable(bothCrossSurface);
		this.bothCrosslengthField.setValue(new UnitValue(bothCrossLength, UnitEnum.PT).toSysUnitValue());
		this.skipEvent = false;
	}


	/**
	 * Grid rows: 0 color label and combo; 1 hidden lock box; 2 black-only across two columns; 3
	 * single-line then vertical text; 4 cross surface and its length; 5 white substrate; 6
	 * both-sides cross and its length. Negative top insets of -3 pull the rows closer together.
	 */
	protected void initComponents() {
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(COMMAND_SETTING_OTHER));

		this.colorLabel = new JLabel();
		this.colorComobBox = new ColorComboBox();

		this.colorLabel.setText(COMMON_COLOR);
		this.blackOnlyCheckBox = new JCheckBox();
		this.lockStateCheckBox = new JCheckBox();
		this.verticalTextCheckBox = new JCheckBox();
		this.whiteSubstrateCheckBox = new JCheckBox();
		this.singleLineCheckBox = new JCheckBox();
		this.blackOnlyCheckBox.setText(GANGING_ONLY_BLACK);
		this.singleLineCheckBox.setText(GANGING_LINE_SINGLE);
		this.lockStateCheckBox.setText(COMMAND_LOCK);
		this.lockStateCheckBox.setVisible(false);

		this.verticalTextCheckBox.setText(GANGING_TEXT);
		this.whiteSubstrateCheckBox.setText(WORD_KNOCKOUT);
		this.whiteSubstrateCheckBox.setVisible(false);

		// 是否满版
		this.crossSurfaceCheckBox = new JCheckBox();
		this.crossSurfaceCheckBox.setText(GANGING_LAYOUT_THROUGHOUT);
		// Non-opaque, so the panel's background shows through these two boxes.
		this.crossSurfaceCheckBox.setOpaque(false);
		this.crossSurfaceLengthField = new UnitValueField(8);

		// 正反满版
		this.bothCrossCheckBox = new JCheckBox();
		this.bothCrossCheckBox.setText(GANGING_LAYOUT_BOTHTHROUGHOUT);
		this.bothCrossCheckBox.setOpaque(false);
		this.bothCrosslengthField = new UnitValueField(8);

		this.add(colorLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		this.add(colorComobBox, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));
		this.add(lockStateCheckBox, new GridBagConstraints(0, 1, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(-3, 5, 0, 5), 0, 0));
		this.add(blackOnlyCheckBox, new GridBagConstraints(0, 2, 2, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(-3, 5, 0, 5), 0, 0));
		this.add(verticalTextCheckBox, new GridBagConstraints(1, 3, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(-3, -3, 0, 5), 0, 0));
		this.add(singleLineCheckBox, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(-3, 5, 0, 5), 0, 0));
		this.add(crossSurfaceCheckBox, new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(-3, 5, 0, 5), 0, 0));
		this.add(crossSurfaceLengthField, new GridBagConstraints(1, 4, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(-3, 0, 0, 5), 0, 0));

		this.add(bothCrossCheckBox, new GridBagConstraints(0, 6, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(-3, 5, 0, 5), 0, 0));
		this.add(bothCrosslengthField, new GridBagConstraints(1, 6, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(-3, 0, 0, 5), 0, 0));

		// Row 5 is filled only when the licence validates. Otherwise that row stays empty and the
		// white-substrate box is never added to the panel.
		if (serviceFactory.getLicenceService().validate(
				LicenceService.TYPE.WhiteSubstrate)) {
			this.add(whiteSubstrateCheckBox, new GridBagConstraints(0, 5, 2, 1,
					0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(-3, 5, 0, 5), 0,
					0));
		}
	}

	protected void regListeners(){

	}



}
