/*
 * Reads and writes the colour separation part of PrintDeviceParamData: colour model, colorant
 * order and spot separation flag. setParamDataToUI strips the Device prefix from the stored model,
 * selects it, switches the order table to that model and then applies any stored order.
 * getParamDataFromUI adds the prefix back. While registered, the listener from regListeners keeps
 * the order table in step with the model combo, and removeListeners detaches that same listener.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.ColorModeTable;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.PrintDeviceParamData;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * 输出设备的分色设置：色彩模式(CMYK/N)、输出顺序、是否分出专色
 */
public class ColorSepCtrl extends Control {
	private static final long serialVersionUID = 1L;
	protected static SystemParam param = SystemParam.getInstance();

	/** 色彩模式，保存时加 "Device" 前缀 */
	@ResAssociated
	protected JComboBox colorMode = new JComboBox(new String[] {"CMYK", "N"});

	/** 输出顺序标签及顺序表 */
	@ResAssociated
	protected JLabel toPrint = new JLabel();

	@ResAssociated
	protected ColorModeTable colorOrderTable = new ColorModeTable();

	@ResAssociated
	protected JCheckBox enableSpot = new JCheckBox();

	private ActionListener colorModeAction;

	public ColorSepCtrl(Locale locale, String resDir) {
		setBorder(new TitledBorder(param.getString("output.colorSeparation", "Color separation")));
		toPrint.setText(param.getString("output.printOrder", "Output order"));
		enableSpot.setText(param.getString("output.enableSpot", "Separate spot colors"));
		enableSpot.setOpaque(false);
		assemble(locale, resDir);
	}

	/**
	 * Each key equals the field name of its component.
	 */
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("colorMode", colorMode);
		map.put("toPrint", toPrint);
		map.put("colorOrderTable", colorOrderTable);
		map.put("enableSpot", enableSpot);
		return map;
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		PrintDeviceParamData pd = (PrintDeviceParamData) paramData;
		// Selecting CMYK stores DeviceCMYK, and selecting N stores DeviceN.
		pd.fz_ProcessColorModel = "Device" + colorMode.getSelectedItem();
		pd.fz_ColorantOrder = colorOrderTable.getColorOrder();
		pd.fz_EnableSpot = String.valueOf(enableSpot.isSelected());
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		PrintDeviceParamData pd = (PrintDeviceParamData) paramData;
		String model = pd.fz_ProcessColorModel;
		// A value without the prefix is used as it is.
		if (model != null && model.startsWith("Device")) {
			model = model.substring("Device".length());
		}
		colorMode.setSelectedItem(model);
		// The table is switched to the selected model first, so the stored order below is applied
		// to that model's table.
		colorOrderTable.changeModel(String.valueOf(colorMode.getSelectedItem()));
		// A null or empty stored order keeps the order that changeModel left.
		if (pd.fz_ColorantOrder != null && !pd.fz_ColorantOrder.equals("")) {
			colorOrderTable.setColorOrder(pd.fz_ColorantOrder);
		}
		// Any text other than true, in any letter case, clears the box, and so does null.
		enableSpot.setSelected("true".equalsIgnoreCase(pd.fz_EnableSpot));
	}

	@ImplementsInterface
	public void regListeners() {
		// The listener is made once and then reused, so removeListeners removes the same instance
		// that was added. Calling regListeners twice without removeListeners in between adds it
		// twice.
		if (colorModeAction == null) {
			colorModeAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					colorOrderTable.changeModel(String.valueOf(colorMode.getSelectedItem()));
				}
			};
		}
		colorMode.addActionListener(colorModeAction);
	}

	@ImplementsInterface
	public void removeListeners() {
		colorMode.removeActionListener(colorModeAction);
	}
}
