/*
 * Swing panel for the output scaling settings: two integer scale fields with their labels and a
 * fit-to-page checkbox, copied to and from an OutputParamData. The constructor sets a titled
 * border, assembles the named components, then limits both fields to 0–1000. Ticking the checkbox
 * zeroes and disables both fields, and clearing it puts 100 in both and enables them. In either
 * case the optional IScaleEvent gets the inverse of the tick. checkParam validates the fields on
 * request and shows the first failure in a warning dialog.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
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

/****
 * 内容：流程输出，缩放配置
 ****/

public class ScaleCtrl extends Control {

	@ResAssociated
	private JLabel lblScaleX = new JLabel();

	@ResAssociated
	private JLabel lblScaleY = new JLabel();

	@ResAssociated
	private IntField scaleX = new IntField();

	@ResAssociated
	private IntField scaleY = new IntField();
	
	@ResAssociated
	private JLabel lblScaleX2 = new JLabel();

	@ResAssociated
	private JLabel lblScaleY2 = new JLabel();

	@ResAssociated
	private JCheckBox fitToPage = new JCheckBox();

	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Set by setScaleEvent; each call through it first checks for null, so the panel still works
	 * when no listener is set.
	 */
	private IScaleEvent ise = null;

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();

		map.put("lblScaleX", this.lblScaleX);
		map.put("lblScaleY", this.lblScaleY);
		map.put("scaleX", this.scaleX);
		map.put("scaleY", this.scaleY);
		map.put("lblScaleX2", this.lblScaleX2);
		map.put("lblScaleY2", this.lblScaleY2);
		map.put("lblScaleY2", this.lblScaleY2);
		map.put("fitToPage", this.fitToPage);

		return map;
	}

	public static void main(String[] args) {
		ResTools.createRes(ScaleCtrl.class, "src/platform");
	}

	public ScaleCtrl(Locale locale, String resDir) {
		initialize(locale, resDir);
	}

	private void initialize(Locale locale, String resDir) {
		this.setBorder(new TitledBorder(param
				.getResourceString("output.p2.scaling")));
		assemble(locale, resDir);
		
		// These 0 and 1000 bounds are the values checkParam puts in place of %1 and %2.
		this.scaleX.setMin(0);
		this.scaleX.setMax(1000);
		this.scaleY.setMin(0);
		this.scaleY.setMax(1000);
		this.scaleX.setLimitedSupport(false);
		this.scaleY.setLimitedSupport(false);
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		OutputParamData pd = (OutputParamData) paramData;
		// Copies the raw text without validation; range checks happen only in checkParam.
		pd.fz_ScaleX = scaleX.getText();
		pd.fz_ScaleY = scaleY.getText();
		pd.fz_fitToPage = fitToPage.isSelected();
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		OutputParamData pd  = (OutputParamData) paramData;
		// With fit-to-page on, the stored fz_ScaleX/fz_ScaleY text is not shown, because
		// setScaleEnable(false) puts 0 in both fields. With it off, the stored text replaces
		// whatever the fields held.
		fitToPage.setSelected(pd.fz_fitToPage);
		if(pd.fz_fitToPage){
			this.setScaleEnable(false);
		}else{
			scaleX.setEnabled(true);
			scaleY.setEnabled(true);
			scaleX.setText(pd.fz_ScaleX);
			scaleY.setText(pd.fz_ScaleY);
		}
		if(ise != null){
			ise.fitPage(!pd.fz_fitToPage);
		}
	}
	
	/**
	 * Passing true disables the checkbox and false enables it; the scale fields are not changed.
	 */
	public void setEnableFit(boolean fit){
		fitToPage.setEnabled(!fit);
	}

	@ImplementsInterface
	public void regListeners() {
		// Each call adds another listener. removeListeners strips every action listener from the
		// checkbox, so call the two in pairs.
		fitToPage.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				setScaleEnable(!fitToPage.isSelected());
				if(ise != null){
					ise.fitPage(!fitToPage.isSelected());
				}
			}
		});
	}
	
	@ImplementsInterface
	public void removeListeners() {
		UIUtil.removeAllActionListeners(new JCheckBox[]{ fitToPage });
	}
	
	/**
	 * Overwrites any typed value: enabling sets both fields to 100 and disabling sets both to 0,
	 * so turning fit-to-page on and off again loses a custom scale.
	 */
	private void setScaleEnable(boolean isEnable){
		if(isEnable){
			scaleX.setIntValue(100);
			scaleY.setIntValue(100);
		}else{
			scaleX.setIntValue(0);
			scaleY.setIntValue(0);
		}
		
		scaleX.setEnabled(isEnable);
		scaleY.setEnabled(isEnable);
	}
	
	public void setScaleEvent(IScaleEvent e){
		ise = e;
	}
	

	public boolean checkParam() {
		String message = "";

		// Only the first failing field is reported, because Y is checked only if X passes. With
		// bounds 0 and 1000, %1 becomes 0 and %2 becomes 1000. replaceFirst takes a regex, and %1
		// and %2 contain no special characters.
		if (!scaleX.doValidate()) {
			message = param.getString("jtp.scale.invalidScale",
					"The scale value is invalid!");

			message = message.replaceFirst("%1", String.valueOf(this.scaleX
					.getMin()));
			message = message.replaceFirst("%2", String.valueOf(this.scaleX
					.getMax()));
		} else if (!scaleY.doValidate()) {
			message = param.getString("jtp.scale.invalidScale",
					"The scale value is invalid!");

			message = message.replaceFirst("%1", String.valueOf(this.scaleY
					.getMin()));
			message = message.replaceFirst("%2", String.valueOf(this.scaleY
					.getMax()));
		}

		// An empty message means both fields passed. Otherwise the modal warning blocks until it
		// is closed, and then false is returned.
		if ("".equals(message)) {
			return true;
		} else {
			JOptionPane.showMessageDialog(null, message, param.getString(
					"message.info", "Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}

}
