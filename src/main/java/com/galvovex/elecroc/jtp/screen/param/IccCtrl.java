/*
 * Edits the ICC color management settings of screen output: whether ICC is used, the input
 * profiles and values for CMYK, RGB and gray, the output profile, the rendering intents and
 * paper-white simulation. setParamDataToUI copies the parameter text into checkboxes and combos,
 * filling each combo from the screen properties, and getParamDataFromUI writes the controls back
 * as text. updateControlStates works out which controls are usable from the ICC checkbox, the
 * current color mode and the linked panel's ink-saving checkbox. It runs when colorModeChanged is
 * called and, once listeners are registered, when four of the checkboxes are clicked.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 与 ICC 相关的色彩管理设置：输入(CMYK/RGB/灰度)特性文件、目标特性文件及再现意图；
 * 使用节墨时目标特性文件由节墨方案决定
 */
public class IccCtrl extends JPanel implements IParamUI {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();

	private JCheckBox useIccBox = new JCheckBox();
	private JCheckBox coverColManageBox = new JCheckBox();
	private JComboBox cmykProfileBox = new JComboBox();
	private JComboBox cmykProValBox = new JComboBox();
	private JComboBox rgbProfileBox = new JComboBox();
	private JComboBox rgbProValBox = new JComboBox();
	private JCheckBox gray2CmykBox = new JCheckBox();
	private JComboBox grayProfileBox = new JComboBox();
	private JComboBox grayProValBox = new JComboBox();
	private JComboBox desIccBox = new JComboBox();
	private JComboBox mainColorShowBox = new JComboBox();
	private JCheckBox cmykColorShowBox = new JCheckBox();
	private JComboBox cmykColorShowValBox = new JComboBox();
	private JCheckBox rgbColorShowBox = new JCheckBox();
	private JComboBox rgbColorShowValBox = new JComboBox();
	private JCheckBox asPaperWhiteBox = new JCheckBox();

	/**
	 * Set by the owning panel after construction; updateControlStates treats null as ink saving
	 * off.
	 */
	private InkSaveCtrl inkSaveCtrl;
	/**
	 * The last ScreenProperties seen by setParamDataToUI, kept for later reloads of the output
	 * profile list; null until then.
	 */
	private ScreenProperties properties;
	/**
	 * Color model without its "Device" prefix, such as "CMYK"; it is only compared, ignoring case,
	 * against "CMYK".
	 */
	private String currentColorMode = "";

	public IccCtrl() {
		setBorder(BorderFactory.createTitledBorder(param.getString("output.icc.title", "ICC")));
		setLayout(new GridBagLayout());
		useIccBox.setText(param.getString("output.icc.useICC", "Use ICC color management"));
		coverColManageBox.setText(param.getString("output.icc.coverColManage", "Override color management in job"));
		gray2CmykBox.setText(param.getString("output.icc.gray", "Gray"));
		cmykColorShowBox.setText(param.getString("output.icc.cmykIntent", "CMYK intent"));
		rgbColorShowBox.setText(param.getString("output.icc.rgbIntent", "RGB intent"));
		asPaperWhiteBox.setText(param.getString("output.icc.asPaperWhite", "Simulate paper white"));

		// Rows are added top to bottom in this order, so a new row means inserting a call and
		// shifting the indexes after it.
		int row = 0;
		addRow(row++, useIccBox, null, null);
		addRow(row++, coverColManageBox, null, null);
		addRow(row++, new JLabel("CMYK"), cmykProfileBox, cmykProValBox);
		addRow(row++, new JLabel("RGB"), rgbProfileBox, rgbProValBox);
		addRow(row++, gray2CmykBox, grayProfileBox, grayProValBox);
		addRow(row++, new JLabel(param.getString("output.icc.desICC", "Output profile")), desIccBox, null);
		addRow(row++, new JLabel(param.getString("output.icc.mainIntent", "Rendering intent")), mainColorShowBox, null);
		addRow(row++, cmykColorShowBox, cmykColorShowValBox, null);
		addRow(row++, rgbColorShowBox, rgbColorShowValBox, null);
		addRow(row++, asPaperWhiteBox, null, null);
	}

	/**
	 * Places up to three components in columns 0 to 2 of the row. The first spans all three
	 * columns when alone, the second spans two when there is no third, and only the second and
	 * third stretch with the panel width.
	 */
	private void addRow(int row, JComponent first, JComponent second, JComponent third) {
		add(first, new GridBagConstraints(0, row, second == null ? 3 : 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
		if (second != null)
			add(second, new GridBagConstraints(1, row, third == null ? 2 : 1, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 5), 0, 0));
		if (third != null)
			add(third, new GridBagConstraints(2, row, 1, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 5), 0, 0));
	}

	void setInkSaveCtrl(InkSaveCtrl inkSaveCtrl) {
		this.inkSaveCtrl = inkSaveCtrl;
	}

	/** 用列表填充下拉框并选中给定值；列表中没有的非空值也加入 */
	static void fillCombo(JComboBox box, List<String> items, String value) {
		// Items go into an emptied box, and the default model selects the first one added, so with
		// an empty value the first list entry ends up selected. For example, items A and B with
		// value C give A, B, C with C selected.
		box.removeAllItems();
		if (items != null)
			for (String item : items)
				box.addItem(item);
		if (value != null && value.length() > 0) {
			if (items == null || !items.contains(value))
				box.addItem(value);
			box.setSelectedItem(value);
		}
	}

	static String getValue(JComboBox box) {
		Object item = box.getSelectedItem();
		// Nothing selected yields an empty string, so null never reaches the parameter data.
		return item == null ? "" : item.toString();
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ScreenParamData pd = (ScreenParamData) paramData;
		// Properties of another type, or null, keep the ones stored earlier; with none stored,
		// each combo holds only the parameter's own value.
		if (properties instanceof ScreenProperties)
			this.properties = (ScreenProperties) properties;
		ScreenProperties op = this.properties;
		// Only "true", in any case, checks a box; empty or any other text leaves it unchecked.
		useIccBox.setSelected("true".equalsIgnoreCase(pd.fz_useICC));
		coverColManageBox.setSelected("true".equalsIgnoreCase(pd.fz_coverColManage));
		fillCombo(cmykProfileBox, op == null ? null : op.getCMYKProfileList(), pd.fz_CMYKProfile);
		fillCombo(cmykProValBox, op == null ? null : op.getCMYKProValList(), pd.fz_CMYKProVal);
		fillCombo(rgbProfileBox, op == null ? null : op.getRGBProfileList(), pd.fz_RGBProfile);
		fillCombo(rgbProValBox, op == null ? null : op.getRGBProValList(), pd.fz_RGBProVal);
		gray2CmykBox.setSelected("true".equalsIgnoreCase(pd.fz_gray2CMYK));
		fillCombo(grayProfileBox, op == null ? null : op.getGrayProfile(), pd.fz_grayProfile);
		fillCombo(grayProValBox, op == null ? null : op.getGrayProValList(), pd.fz_grayProVal);
		fillCombo(mainColorShowBox, op == null ? null : op.getMainColShowList(), pd.fz_mainColorShow);
		cmykColorShowBox.setSelected("true".equalsIgnoreCase(pd.fz_CMYKColorShow));
		fillCombo(cmykColorShowValBox, op == null ? null : op.getCMYKColShowList(), pd.fz_CMYKColorShowVal);
		rgbColorShowBox.setSelected("true".equalsIgnoreCase(pd.fz_RGBColorShow));
		fillCombo(rgbColorShowValBox, op == null ? null : op.getRGBColShowList(), pd.fz_RGBColorShowVal);
		asPaperWhiteBox.setSelected("true".equalsIgnoreCase(pd.fz_asPaperWhite));
		// A "Device" prefix is cut off by its six letters, so "DeviceCMYK" becomes "CMYK" and
		// "CMYK" stays as it is.
		currentColorMode = pd.fz_ProcessColorModel.startsWith("Device") ? pd.fz_ProcessColorModel.substring(6)
				: pd.fz_ProcessColorModel;
		// Enabled states are not updated in this method; they reflect these values only after
		// updateControlStates runs.
		desIccProValLoadData(pd);
	}

	public void getParamDataFromUI(IParamData paramData) {
		ScreenParamData pd = (ScreenParamData) paramData;
		// Every control is written whether it is enabled or not, booleans as "true" or "false".
		pd.fz_useICC = String.valueOf(useIccBox.isSelected());
		pd.fz_coverColManage = String.valueOf(coverColManageBox.isSelected());
		pd.fz_CMYKProfile = getValue(cmykProfileBox);
		pd.fz_CMYKProVal = getValue(cmykProValBox);
		pd.fz_RGBProfile = getValue(rgbProfileBox);
		pd.fz_RGBProVal = getValue(rgbProValBox);
		pd.fz_gray2CMYK = String.valueOf(gray2CmykBox.isSelected());
		pd.fz_grayProfile = getValue(grayProfileBox);
		pd.fz_grayProVal = getValue(grayProValBox);
		pd.fz_desICC = getValue(desIccBox);
		pd.fz_mainColorShow = getValue(mainColorShowBox);
		pd.fz_CMYKColorShow = String.valueOf(cmykColorShowBox.isSelected());
		pd.fz_CMYKColorShowVal = getValue(cmykColorShowValBox);
		pd.fz_RGBColorShow = String.valueOf(rgbColorShowBox.isSelected());
		pd.fz_RGBColorShowVal = getValue(rgbColorShowValBox);
		pd.fz_asPaperWhite = String.valueOf(asPaperWhiteBox.isSelected());
	}

	/** 重新装入目标特性文件列表并选中参数中的值 */
	public void desIccProValLoadData(ScreenParamData pd) {
		// Uses the properties stored by the last setParamDataToUI, so before any such call the
		// list holds only the parameter's value.
		fillCombo(desIccBox, properties == null ? null : properties.getDesICCList(), pd.fz_desICC);
	}

	/**
	 * The mode is taken as given, without removing a "Device" prefix, so callers pass the short
	 * form such as "CMYK".
	 */
	public void colorModeChanged(String colorMode) {
		currentColorMode = colorMode;
		updateControlStates();
	}

	/** 不用 ICC 时全部不可用；灰度转换只在 CMYK 模式下可用；节墨时目标特性文件不可改 */
	public void updateControlStates() {
		// Example: with ICC on, mode "RGB" and ink saving on, the input profiles and intents are
		// usable, but the gray checkbox, the gray profile combos and the output profile are
		// disabled.
		boolean useIcc = useIccBox.isSelected();
		// Reads the other panel's checkbox directly, so that checkbox must already hold its state
		// when this runs.
		boolean inkSave = inkSaveCtrl != null && inkSaveCtrl.inkSaveCheckBox.isSelected();
		coverColManageBox.setEnabled(useIcc);
		cmykProfileBox.setEnabled(useIcc);
		cmykProValBox.setEnabled(useIcc);
		rgbProfileBox.setEnabled(useIcc);
		rgbProValBox.setEnabled(useIcc);
		boolean cmyk = "CMYK".equalsIgnoreCase(currentColorMode);
		gray2CmykBox.setEnabled(useIcc && cmyk);
		// The gray profile combos also need the gray checkbox ticked, on top of ICC being on and
		// CMYK mode.
		grayProfileBox.setEnabled(useIcc && cmyk && gray2CmykBox.isSelected());
		grayProValBox.setEnabled(useIcc && cmyk && gray2CmykBox.isSelected());
		desIccBox.setEnabled(useIcc && !inkSave);
		mainColorShowBox.setEnabled(useIcc);
		cmykColorShowBox.setEnabled(useIcc);
		cmykColorShowValBox.setEnabled(useIcc && cmykColorShowBox.isSelected());
		rgbColorShowBox.setEnabled(useIcc);
		rgbColorShowValBox.setEnabled(useIcc && rgbColorShowBox.isSelected());
		asPaperWhiteBox.setEnabled(useIcc);
	}

	/**
	 * One shared instance, so removeListeners detaches exactly what regListeners attached.
	 */
	private ActionListener stateListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			updateControlStates();
		}
	};

	/**
	 * Only these checkboxes change enabled states; combo selections do not. Each call adds the
	 * listener again, so calls should alternate with removeListeners.
	 */
	public void regListeners() {
		useIccBox.addActionListener(stateListener);
		gray2CmykBox.addActionListener(stateListener);
		cmykColorShowBox.addActionListener(stateListener);
		rgbColorShowBox.addActionListener(stateListener);
	}

	public void removeListeners() {
		useIccBox.removeActionListener(stateListener);
		gray2CmykBox.removeActionListener(stateListener);
		cmykColorShowBox.removeActionListener(stateListener);
		rgbColorShowBox.removeActionListener(stateListener);
	}
}
