/*
 * A Swing panel where the user picks a tone curve from a combo box, and which moves that choice
 * between the screen and ProofParamData. setParamDataToUI fills the box from the ProofProperties
 * curve list and selects the stored curve if the list contains it. getParamDataFromUI writes the
 * selected text back and treats the first entry as "curve off". The box's tooltip always shows the
 * current selection; it is set both when data is loaded and by the action listener added in
 * regListeners.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * 描述：颜色环调节
 */

public class ToneCurveCtrl extends Control {

	@ResAssociated
	private JLabel tuneCurveLab = new JLabel();
	/**
	 * 颜色环下拉框
	 */
	@ResAssociated
	private JComboBox tuneCurveBox = new JComboBox();

	/**
	 * Shared static instance, used here only to look up the localized border title.
	 */
	private static SystemParam param = SystemParam.getInstance();

	@Override
	protected HashMap<String, Component> getResComponentMap() {

		// Each @ResAssociated component is keyed by the same string as its field name.
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("tuneCurveLab", tuneCurveLab);

		map.put("tuneCurveBox", tuneCurveBox);

		return map;
	}

	public static void main(String[] agrs) {

		// Standalone entry point that passes this class and the "src" root to ResTools.createRes.
		ResTools.createRes(ToneCurveCtrl.class, "src");
	}

	public ToneCurveCtrl(Locale locale) {
		super();
		initialize(locale);
	}

	private void initialize(Locale locale) {
		this.setBorder(new TitledBorder(param
				.getResourceString("param.curve.tuneCurve")));
		this.assemble(locale);
		// The tooltip renderer is installed after assemble(locale) has run.
		tuneCurveBox.setRenderer(new ToolTipCellRenderer());
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {

		ProofParamData pd = (ProofParamData) paramData;
		// Needs a selected item; on an empty box getSelectedItem returns null.
		pd.fz_ColorToneCurve = tuneCurveBox.getSelectedItem().toString();
		// The first list entry stands for "no curve", so index 0 stores "false" and any other
		// index, such as 2, stores "true", both as strings.
		boolean b = (tuneCurveBox.getSelectedIndex() == 0);
		pd.isColorToneCurve = b ? "false" : "true";
	}

	// 显示颜色环
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		ProofProperties prop = (ProofProperties) properties;

		// 设置下拉列表
		tuneCurveBox.removeAllItems();
		// The box is cleared and refilled on every call, so repeated loads never duplicate
		// entries.
		ArrayList<String> curveList = prop.getToneCurveList();

		for (String item : curveList) {
			tuneCurveBox.addItem(item);
		}

		// 设置选择项
		boolean b = curveList.contains(pd.fz_ColorToneCurve);
		// When the stored curve is not in the list, the default combo model keeps the first item
		// added as selected, which is the "off" entry.
		if (b) {
			tuneCurveBox.setSelectedItem(pd.fz_ColorToneCurve);
		}
		Object item = tuneCurveBox.getSelectedItem();
		// An empty curve list leaves nothing selected, so the tooltip becomes an empty string.
		tuneCurveBox.setToolTipText(item == null ? "" : item.toString());
	}

	@Override
	@ImplementsInterface
	public void regListeners() {

		this.tuneCurveBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Skips a disabled box and index -1 (no selection); the tooltip is updated only
				// for a real choice.
				if (tuneCurveBox.isEnabled()
						&& tuneCurveBox.getSelectedIndex() != -1) {
					
					Object item = tuneCurveBox.getSelectedItem();
					tuneCurveBox.setToolTipText(item == null ? "" : item.toString());
				}
			}
		});
	}

	@Override
	@ImplementsInterface
	public void removeListeners() {

	}
}
