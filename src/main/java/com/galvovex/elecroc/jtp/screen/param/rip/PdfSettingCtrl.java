/*
 * Shows three checkboxes that say whether the angle, dot shape and frequency set here replace
 * those in the PDF job. Their states are copied to and from ScreenParamData as "true" or "false"
 * strings. As a PropertyChangeListener the control disables all three boxes while local screening
 * is active. The boxes have no handlers of their own, so regListeners and removeListeners do
 * nothing.
 */
package com.galvovex.elecroc.jtp.screen.param.rip;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl.LocalScreenStyle;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * PDF 挂网设置：是否以本参数覆盖 PDF 作业中的网点角度、网点形状和加网线数；局部挂网时不可用
 */
public class PdfSettingCtrl extends JPanel implements IParamUI, PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();

	private JCheckBox overrideAngleBox = new JCheckBox();
	private JCheckBox overrideDotTypeBox = new JCheckBox();
	private JCheckBox overrideFreqBox = new JCheckBox();

	public PdfSettingCtrl(Locale locale) {
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		setBorder(BorderFactory.createTitledBorder(param.getString("output.p1.pdfSetting", "PDF Settings")));
		overrideAngleBox.setText(param.getString("output.p1.overrideJobAngle", "Override PDF angle"));
		overrideDotTypeBox.setText(param.getString("output.p1.overrideJobDotType", "Override PDF dot shape"));
		overrideFreqBox.setText(param.getString("output.p1.overrideJobFreq", "Override PDF frequency"));
		add(overrideAngleBox);
		add(overrideDotTypeBox);
		add(overrideFreqBox);
	}

	/**
	 * Only enables or disables the boxes. Ticked states are kept and are still saved by
	 * getParamDataFromUI while disabled.
	 */
	public void EnableCtrl(boolean enable) {
		overrideAngleBox.setEnabled(enable);
		overrideDotTypeBox.setEnabled(enable);
		overrideFreqBox.setEnabled(enable);
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ScreenParamData pd = (ScreenParamData) paramData;
		// equalsIgnoreCase is called on the literal, so a null field loads as unticked and "TRUE"
		// loads as ticked.
		overrideAngleBox.setSelected("true".equalsIgnoreCase(pd.fz_overrideJobAngle));
		overrideDotTypeBox.setSelected("true".equalsIgnoreCase(pd.fz_overrideJobDotType));
		overrideFreqBox.setSelected("true".equalsIgnoreCase(pd.fz_overrideJobFreq));
	}

	public void getParamDataFromUI(IParamData paramData) {
		ScreenParamData pd = (ScreenParamData) paramData;
		// String.valueOf writes lower-case "true" or "false", which the loader reads back.
		pd.fz_overrideJobAngle = String.valueOf(overrideAngleBox.isSelected());
		pd.fz_overrideJobDotType = String.valueOf(overrideDotTypeBox.isSelected());
		pd.fz_overrideJobFreq = String.valueOf(overrideFreqBox.isSelected());
	}

	/** 局部挂网时 PDF 设置不可用 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Other property names are ignored. The new value is compared by identity, so any value
		// other than NOT_LOCAL_SCREEN, null included, disables the boxes.
		if ("LocalScreenProperty".equals(evt.getPropertyName()))
			EnableCtrl(evt.getNewValue() == LocalScreenStyle.NOT_LOCAL_SCREEN);
	}

	public void regListeners() {
	}

	public void removeListeners() {
	}
}
