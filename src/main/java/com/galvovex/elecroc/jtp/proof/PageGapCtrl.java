/*
 * Edits the page gap of a proof job using a checkbox and X/Y float fields. The field values are
 * shown in the user's current unit and stored in ProofParamData through Unit conversions. The
 * border title carries the unit label and is rebuilt on every load so it matches the unit in
 * effect at that time. Ticking the checkbox enables both fields, and the enabled state is set
 * again on load and by setEnabled.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class PageGapCtrl extends Control {
	@ResAssociated
	private JCheckBox auto = new JCheckBox();
	@ResAssociated
	private JCheckBox manual = new JCheckBox();
	@ResAssociated
	private JLabel xLab = new JLabel();
	@ResAssociated
	private FloatField xField = new FloatField();
	@ResAssociated
	private JLabel yLab = new JLabel();
	@ResAssociated
	private FloatField yField = new FloatField();

	private static SystemParam param = SystemParam.getInstance();

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("auto", auto);
		map.put("manual", manual);
		map.put("xLab", xLab);
		map.put("xField", xField);
		map.put("yLab", yLab);
		map.put("yField", yField);
		return map;
	}

	public static void main(String[] args) {
		ResTools.createRes(PageGapCtrl.class, "src");
	}

	public PageGapCtrl(Locale locale) {
		initialize(locale);
	}

	private void initialize(Locale locale) {
		String unitLabel = new StringBuilder("(").append(Unit.getLocaleUnitLabel()).append(")").toString();
		this.setBorder(new TitledBorder(new StringBuilder(String.valueOf(param
				.getResourceString("proofjtp.ProofDevicePanel.PageGap"))).append(" ").append(unitLabel)
				.toString()));
		assemble(locale);
		// The manual checkbox takes part in the layout but is kept hidden.
		manual.setVisible(false);
		xField.setMin(0);
		yField.setMin(0);
		int unitType = param.getUnitType();
		// The cap is 50 mm in the current unit: unit type 2 gives 72*50/25.4 ≈ 141.73, type 1
		// gives 50/25.4 ≈ 1.97, and any other type keeps 50.
		float maxValue = 50;
		// the maximum is 50 mm, converted to the current unit
		if (unitType == 2) {
			maxValue = 72 * maxValue / 25.4F;
		} else if (unitType == 1) {
			maxValue /= 25.4F;
		}
		xField.setMax(maxValue);
		yField.setMax(maxValue);
		xField.setLimitedSupport(false);
		yField.setLimitedSupport(false);
		auto.setFocusable(false);
	}

	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData) paramData;
		// Written as the exact strings "true"/"false" to match the equals check in
		// setParamDataToUI.
		pd.fz_AutoPagePosition = auto.isSelected() ? "true" : "false";
		int unitType = param.getUnitType();
		// unitType is read again at save time, so it must match the unit used when the text was
		// displayed.
		pd.fz_Gap_X = Unit.parseToSaveData(unitType, xField.getText());
		pd.fz_Gap_Y = Unit.parseToSaveData(unitType, yField.getText());
	}

	@Override
	public void setEnabled(boolean b) {
		// Any call clears the checkbox. Disabling also disables both fields, while enabling leaves
		// their state unchanged even though the box is now clear.
		auto.setSelected(false);
		auto.setEnabled(b);
		if (!b){
			xField.setEnabled(b);
			yField.setEnabled(b);
		}
	}

	public void regListeners() {
		// A new listener object is created on every call, so removeListeners clears all action
		// listeners from the checkbox through UIUtil rather than removing one stored instance.
		auto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean b = auto.isSelected();
				xField.setEnabled(b);
				yField.setEnabled(b);
				if (b){
					// Focus moves to the X field so the gap can be typed at once.
					auto.setFocusable(false);
					xField.requestFocus();
				}
 			}
		});
	}
	public void removeListeners() {
		UIUtil.removeAllActionListeners(new JCheckBox[]{auto});
	}
	
	

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Rebuilt here as well as in initialize, so the title shows the unit label in effect when
		// the data is loaded.
		String unitLabel = new StringBuilder("(").append(Unit.getLocaleUnitLabel()).append(")").toString();
		this.setBorder(new TitledBorder(new StringBuilder(String.valueOf(param
				.getResourceString("proofjtp.ProofDevicePanel.PageGap"))).append(" ").append(unitLabel).toString()));	
		ProofParamData pd = (ProofParamData) paramData;
		// Only the exact string "true" ticks the box and enables the fields.
		boolean b = pd.fz_AutoPagePosition.equals("true");
		auto.setSelected(b);
		xField.setEnabled(b);
		yField.setEnabled(b);
		int unitType = param.getUnitType();
		xField.setText(Unit.parseToDisplayData(unitType, pd.fz_Gap_X, 2));
		yField.setText(Unit.parseToDisplayData(unitType, pd.fz_Gap_Y, 2));
	}
}
