/*
 * Swing panel for the X and Y scale factors and the fit-to-page check box of an OutputParamData.
 * setParamDataToUI ticks the check box from the data. If fit-to-page is on, it zeroes and disables
 * the scale fields; if not, it enables them and shows the saved scale strings. getParamDataFromUI
 * copies the field text and the check box state back unchanged. An optional IScaleEvent is told
 * whether scaling is active, both on load and on every click of the check box, and checkParam
 * warns when a field is outside 0 to 1000.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputParamData;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.IScaleEvent;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * 缩放控件.
 * 
 */
public class ScaleCtrl extends Control {

	@ResAssociated
	private JLabel lblScaleX = new JLabel();

	@ResAssociated
	private JLabel lblScaleY = new JLabel();

	@ResAssociated
	private FloatField scaleX = new FloatField();

	@ResAssociated
	private FloatField scaleY = new FloatField();

	@ResAssociated
	private JLabel lblScaleX2 = new JLabel();

	@ResAssociated
	private JLabel lblScaleY2 = new JLabel();

	@ResAssociated
	private JCheckBox fitToPage = new JCheckBox();

	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Stays null until setScaleEvent is called; every use checks for null first.
	 */
	private IScaleEvent ise = null;

	/**
	 * 自动加载资源文件.
	 * 
	 * @return 资源.
	 */
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("lblScaleX", lblScaleX);
		map.put("lblScaleY", lblScaleY);
		map.put("scaleX", scaleX);
		map.put("scaleY", scaleY);
		map.put("lblScaleX2", lblScaleX2);
		map.put("lblScaleY2", lblScaleY2);
		map.put("lblScaleY2", lblScaleY2);
		map.put("fitToPage", fitToPage);

		return map;
	}

	/**
	 * 生成资源文件.
	 * 
	 * @param args
	 *            参数
	 */
	public static void main(String[] args) {
		ResTools.createRes(ScaleCtrl.class, "src/platform");
	}

	public ScaleCtrl(Locale locale, String resDir) {
		this.initialize(locale, resDir);
	}

	private void initialize(Locale locale, String resDir) {
		// --- set border
		this.setBorder(new TitledBorder(param.getResourceString("output.p2.scaling")));

		// --- auto load resource.
		this.assemble(locale, resDir);

		// --- set limit 0-1000
		this.scaleX.setMin(0);
		this.scaleX.setMax(1000f);
		this.scaleY.setMin(0);
		this.scaleY.setMax(1000f);
		this.scaleX.setLimitedSupport(true);
		this.scaleY.setLimitedSupport(true);

		// Unlike the margin fields, the scale fields use five fraction digits whatever the unit
		// type, because scale values are not unit-converted.
		this.scaleX.setMaximumFractionDigits(5);
		this.scaleY.setMaximumFractionDigits(5);
	}

	// getParamDataFromUI
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		OutputParamData pd = (OutputParamData) paramData;
		// The text is stored without conversion. While fit-to-page is on, the fields were zeroed
		// by setScaleEnable, so that zero text is what gets saved.
		pd.fz_ScaleX = this.scaleX.getText();
		pd.fz_ScaleY = this.scaleY.getText();
		pd.fz_fitToPage = this.fitToPage.isSelected();
	}

	// setParamDataToUI
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		OutputParamData pd = (OutputParamData) paramData;
		this.fitToPage.setSelected(pd.fz_fitToPage);
		if (pd.fz_fitToPage) {
			// In the fit case the saved scale strings are not shown at all; the fields only show
			// the zero that setScaleEnable writes.
			this.setScaleEnable(false);
		} else {
			this.scaleX.setEnabled(true);
			this.scaleY.setEnabled(true);
			this.scaleX.setText(pd.fz_ScaleX);
			this.scaleY.setText(pd.fz_ScaleY);
		}
		if (this.ise != null) {
			// The argument is the negation, so true means scaling is in use and fit-to-page is
			// off.
			this.ise.fitPage(!pd.fz_fitToPage);
		}
	}

	/**
	 * 设置是否可用.
	 */
	public void setEnableFit(boolean fit) {
		// The flag is inverted: passing true disables the check box.
		this.fitToPage.setEnabled(!fit);
	}

	// regListeners.
	@ImplementsInterface
	public void regListeners() {
		// A new anonymous listener is added on each call and no reference is kept, so
		// removeListeners clears every action listener on the check box instead.
		this.fitToPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each toggle overwrites what the user typed: unticking resets both scales to 100,
				// and ticking sets them to 0.
				setScaleEnable(!fitToPage.isSelected());
				if (ise != null) {
					ise.fitPage(!fitToPage.isSelected());
				}
			}
		});
	}

	// removeListensers
	@ImplementsInterface
	public void removeListeners() {
		UIUtil.removeAllActionListeners(new JCheckBox[] { this.fitToPage });
	}

	private void setScaleEnable(boolean isEnable) {
		if (isEnable) {
			this.scaleX.setFloatValue(100.0f);
			this.scaleY.setFloatValue(100.0f);
		} else {
			this.scaleX.setFloatValue(0.0f);
			this.scaleY.setFloatValue(0.0f);
		}
		this.scaleX.setEnabled(isEnable);
		this.scaleY.setEnabled(isEnable);
	}

	/**
	 * 设置接口实现.
	 */
	public void setScaleEvent(IScaleEvent e) {
		this.ise = e;
	}

	/**
	 * 检测界面的输入是否有效.
	 * 
	 * @return 输入是否有效
	 */
	public boolean checkParam() {
		String message = "";
		if (!scaleX.doValidate()) {
			message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
			// The bounds are cast to int, so the message shows "0" and "1000" rather than "0.0"
			// and "1000.0"; X is checked before Y, and only the first failure is reported.
			message = message.replaceFirst("%1", String.valueOf((int) scaleX.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) scaleX.getMax()));
		} else if (!scaleY.doValidate()) {
			message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int) scaleY.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) scaleY.getMax()));
		}
		if ("".equals(message)) {
			return true;
		} else {
			JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
}
