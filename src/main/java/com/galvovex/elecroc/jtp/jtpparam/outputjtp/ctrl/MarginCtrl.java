/*
 * Swing panel that edits the top and bottom margins and the centre-across mode of a
 * PrintDeviceParamData. setParamDataToUI splits the saved fz_Blank string at its first space and
 * converts each half into display units for the two fields. getParamDataFromUI converts the field
 * text back into saved units and joins the two values with a space. The margin fields can be
 * edited only while the combo box is on index 0 ("None") and fit-to-page is off. regListeners and
 * removeListeners attach and detach one shared combo-box listener, and checkParam warns about
 * out-of-range margins before the values are used.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.PrintDeviceParamData;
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

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * 边距控件.
 */
public class MarginCtrl extends Control {

	private static final long serialVersionUID = 6875697018063758740L;

	@ResAssociated
	private JLabel topMagrinLab = new JLabel();

	@ResAssociated
	private FloatField topMarginField = new FloatField();

	@ResAssociated
	private JLabel bottomMagrinLab = new JLabel();

	@ResAssociated
	private FloatField bottomMagrinField = new FloatField();

	@ResAssociated
	private JLabel center = new JLabel();

	@ResAssociated
	private JComboBox centerAcrossBox = new JComboBox();

	/**
	 * Built once on the first regListeners call and then reused, so removeListeners detaches the
	 * same instance; calling regListeners twice without removing first adds it twice.
	 */
	private ActionListener centerAction;

	private static SystemParam param = SystemParam.getInstance();

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Each key is the name of its @ResAssociated field, pairing that component with its
		// resource entry.
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("center", center);
		map.put("topMagrinLab", topMagrinLab);
		map.put("topMarginField", topMarginField);
		map.put("bottomMagrinLab", bottomMagrinLab);
		map.put("bottomMagrinField", bottomMagrinField);
		map.put("centerAcrossBox", centerAcrossBox);

		return map;
	}

	/**
	 * 生成资源文件.
	 * 
	 * @param args
	 *            参数
	 */
	public static void main(String[] args) {
		ResTools.createRes(MarginCtrl.class, "src/platform");
	}

	public MarginCtrl(Locale locale, String resDir) {
		this.initialize(locale, resDir);
	}

	private void initialize(Locale locale, String resDir) {
		// --- set border.
		String unitLabel = new StringBuilder("(").append(Unit.getLocaleUnitLabel()).append(")").toString();
		this.setBorder(new TitledBorder(new StringBuilder(String
				.valueOf(param.getResourceString("proofjtp.ProofDevicePanel.Margin"))).append(" ").append(unitLabel)
				.toString()));

		// --- auto load resouce.
		this.assemble(locale, resDir);

		// Converts 30000 in unit type 0 into saved units; the result becomes the default range of
		// minus to plus that value for both fields.
		float defaultf = (float) Unit.parseToSaveData2(0, "30000");

		// --- set limit.
		this.topMarginField.setMin(-1 * defaultf);
		this.bottomMagrinField.setMin(-1 * defaultf);
		this.topMarginField.setMax(defaultf);
		this.bottomMagrinField.setMax(defaultf);

		this.topMarginField.setLimitedSupport(true);
		this.bottomMagrinField.setLimitedSupport(true);

		this.topMarginField.setSignedSupport(true);
		this.bottomMagrinField.setSignedSupport(true);

		this.topMarginField.setTooltipEnable(true);
		this.bottomMagrinField.setTooltipEnable(true);

		// --- set default digit.
		this.topMarginField.setDefaultMaximumFractionDigits();
		this.bottomMagrinField.setDefaultMaximumFractionDigits();

		int type = param.getUnitType();
		// Unit type 1 gets five fraction digits, matching the parseToDisplayData4 branch in
		// setParamDataToUI.
		if (type == 1) {
			this.topMarginField.setMaximumFractionDigits(5);
			this.bottomMagrinField.setMaximumFractionDigits(5);
		}

	}

	// getParamDataFromUI
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// Throws ClassCastException for any other IParamData. A selected index outside 0 to 2,
		// such as -1 when nothing is selected, leaves centerAcross unchanged.
		PrintDeviceParamData pd = (PrintDeviceParamData) paramData;
		// --- center across.
		int i = this.centerAcrossBox.getSelectedIndex();
		if (i == 0) {
			pd.centerAcross = "None";
		} else if (i == 1) {
			pd.centerAcross = "Horizontal";
		} else if (i == 2) {
			pd.centerAcross = "Sheet";
		}

		// --- blank (margin)
		int unitType = SystemParam.getInstance().getUnitType();
		String top = Unit.parseToSaveData(unitType, this.topMarginField.getText());
		String bottom = Unit.parseToSaveData(unitType, this.bottomMagrinField.getText());
		// With saved strings "12.5" and "0" the result is "12.5 0", the layout that
		// setParamDataToUI splits again.
		pd.fz_Blank = new StringBuilder(String.valueOf(top)).append(" ").append(bottom).toString();
	}

	// setParamDataToUI
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// --- set border (label).
		String unitLabel = new StringBuilder("(").append(Unit.getLocaleUnitLabel()).append(")").toString();
		// The border is rebuilt on every load, so its unit label follows the current unit setting.
		this.setBorder(new TitledBorder(new StringBuilder(String
				.valueOf(param.getResourceString("proofjtp.ProofDevicePanel.Margin"))).append(" ").append(unitLabel)
				.toString()));

		PrintDeviceParamData pd = (PrintDeviceParamData) paramData;
		// Whether the margins are enabled comes from the saved mode, not from the combo box, which
		// is only updated further down.
		boolean b = pd.centerAcross.equals("None");

		// --- blank.
		int i = pd.fz_Blank.indexOf(' ');
		// Both fields keep their previous text when there is no space, or when the space comes
		// first. For "10 5", i is 2, so the top is "10" and the bottom is "5"; for "1 2 3" the
		// bottom becomes "2 3".
		if (i > 0) {
			int unitType = SystemParam.getInstance().getUnitType();
			if (unitType == 1) {
				String top = Unit.parseToDisplayData4(unitType, pd.fz_Blank.substring(0, i));
				String bottom = Unit.parseToDisplayData4(unitType, pd.fz_Blank.substring(i + 1));
				this.bottomMagrinField.setText(bottom);
				this.topMarginField.setText(top);
			} else {
				String top = Unit.parseToDisplayData(unitType, pd.fz_Blank.substring(0, i));
				String bottom = Unit.parseToDisplayData(unitType, pd.fz_Blank.substring(i + 1));
				this.bottomMagrinField.setText(bottom);
				this.topMarginField.setText(top);
			}
		}

		// --- centerAcrossBox.
		if (pd.centerAcross.equals("None")) {
			this.centerAcrossBox.setSelectedIndex(0);
		} else if (pd.centerAcross.equals("Horizontal")) {
			this.centerAcrossBox.setSelectedIndex(1);
		} else if (pd.centerAcross.equals("Sheet")) {
			this.centerAcrossBox.setSelectedIndex(2);
		}

		this.topMarginField.setEnabled(b);
		this.topMagrinLab.setEnabled(b);
		this.bottomMagrinField.setEnabled(b);
		this.bottomMagrinLab.setEnabled(b);

		// Fit-to-page overrides the centre mode and disables the margins even when the mode is
		// None.
		if (pd.fz_fitToPage) {
			this.topMarginField.setEnabled(false);
			this.bottomMagrinField.setEnabled(false);
			this.topMagrinLab.setEnabled(false);
			this.bottomMagrinLab.setEnabled(false);
		}
	}

	// regListeners
	@ImplementsInterface
	public void regListeners() {
		if (centerAction == null) {
			this.centerAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only index 0 keeps the margins editable; any centring mode also sets both
					// fields to "0", so the margins saved afterwards are zero.
					boolean b = MarginCtrl.this.centerAcrossBox.getSelectedIndex() == 0;
					MarginCtrl.this.topMagrinLab.setEnabled(b);
					MarginCtrl.this.topMarginField.setEnabled(b);
					MarginCtrl.this.bottomMagrinLab.setEnabled(b);
					MarginCtrl.this.bottomMagrinField.setEnabled(b);

					if (b == false) {
						MarginCtrl.this.topMarginField.setText("0");
						MarginCtrl.this.bottomMagrinField.setText("0");
					}
				}
			};
		}
		this.centerAcrossBox.addActionListener(centerAction);
	}

	// removeListeners
	@ImplementsInterface
	public void removeListeners() {
		this.centerAcrossBox.removeActionListener(this.centerAction);
	}

	/**
	 * 设置边距限制.
	 */
	public void setLimit(float topMin, float topMax, float botMin, float botMax) {
		// Replaces the default range set in initialize; checkParam reports these same bounds.
		this.topMarginField.setMin(topMin);
		this.topMarginField.setMax(topMax);
		this.bottomMagrinField.setMin(botMin);
		this.bottomMagrinField.setMax(botMax);
	}

	/**
	 * 设置是否可用并清理相关数据.
	 * 
	 * @param b
	 *            是否可用
	 */

	public void setEnabled(boolean b) {
		// Clears the data before applying b: the mode goes back to None and both margins to 0.
		// Disabling the panel therefore also discards the margins that were entered.
		this.centerAcrossBox.setSelectedIndex(0);
		this.topMarginField.setFloatValue(0);
		this.bottomMagrinField.setFloatValue(0);
		this.centerAcrossBox.setEnabled(b);
		this.topMarginField.setEnabled(b);
		this.bottomMagrinField.setEnabled(b);
		this.topMagrinLab.setEnabled(b);
		this.bottomMagrinLab.setEnabled(b);
	}

	/**
	 * 检测界面的输入是否有效.
	 * 
	 * @return 输入是否有效
	 */
	public boolean checkParam() {
		String message = "";
		// The top field is checked first, so only the first invalid field's range is reported. For
		// example, after setLimit(0, 50, 0, 50), %1 and %2 become "0.0" and "50.0". The fallback
		// text has no placeholders and passes through unchanged.
		if (!topMarginField.doValidate()) {
			message = param.getString("jtp.margin.invalicMarginRange", "The margin value is invalid!");
			message = message.replaceFirst("%1", String.valueOf(topMarginField.getMin()));
			message = message.replaceFirst("%2", String.valueOf(topMarginField.getMax()));
		} else if (!bottomMagrinField.doValidate()) {
			message = param.getString("jtp.margin.invalicMarginRange", "The margin value is invalid!");
			message = message.replaceFirst("%1", String.valueOf(bottomMagrinField.getMin()));
			message = message.replaceFirst("%2", String.valueOf(bottomMagrinField.getMax()));
		}
		if ("".equals(message)) {
			return true;
		} else {
			// Modal dialog with no parent window; false is returned only after the user closes it.
			JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
}
