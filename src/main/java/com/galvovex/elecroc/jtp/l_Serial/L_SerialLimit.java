/*
 * Keeps the color-correction controls of the parameter dialog consistent with the chosen color
 * mode and the CMF check box. The constructor looks up each control by name in the shared factory
 * manager, so those components must already be registered there. addLimit then attaches listeners
 * that react only when the control they watch holds focus. refreshCalibration and resetCalibration
 * share iccMap: entering color mode "0" saves the current check box states and forces the
 * ICC-related controls off, and leaving it restores the saved states, sets enablement from the CMF
 * choice and empties the map.
 */
package com.galvovex.elecroc.jtp.l_Serial;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.common.widget.ParamCombo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class L_SerialLimit {
	
	/** 所属参数视图 */
	private JtpParamView p5200;

	private FactoryManager factoryManager;

	/** 输出颜色模式下拉列表 */
	private ParamCombo colorListCombo;

	/** 高质量打印 */
	private JCheckBox highQualityPrintCheck;

	/** 保留黑 */
	private JCheckBox blackReservedCheck;

	/** CMF颜色校正 */
	private JCheckBox cmfCheck;
	/** cmf颜色 */
	private ParamCombo cmfCombo;

	/** 线性化 */
	private JCheckBox linerCheck;
	/** 线性化下拉框 */
	private ParamCombo lineCombo;

	/** RGB使用ICC */
	private JCheckBox rgbCheck;
	/** RGB ICC下拉列表 */
	private ParamCombo rgbCombo;
	/** RGB转为 CMYK值 */
	private ParamCombo rgb2CmykCombo;

	/** CMYK使用ICC */
	private JCheckBox cmykCheck;
	/** CMYK ICC */
	private ParamCombo cmykCombo;

	/** 网点补偿 */
	private JCheckBox dotGainCheck;
	/** 网点补偿值 */
	private ParamCombo dotGainCombo;

	/** 总墨量 */
	private JCheckBox amountCheck;
	/** 总墨量下拉列表 */
	private ParamCombo amountCombo;

	/** 设备ICC下拉列表 */
	private ParamCombo equipmentCombo;

	/** 渲染方式下拉列表 */
	private ParamCombo colorIntentCombo;

	/** RGB渲染方式下拉列表 */
	private ParamCombo rgbColorIntentCombo;
	/** CMYK渲染方式下拉列表 */
	private ParamCombo cmykColorIntentCombo;

	/**
	 * Looked up under the same name as cmfCheck.
	 */
	private JCheckBox calibrationCheck;

	/**
	 * 构造函数
	 * 
	 * @param p5200
	 * @param factoryManager
	 */
	public L_SerialLimit(JtpParamView p5200, FactoryManager factoryManager) {
		this.p5200 = p5200;
		this.factoryManager = factoryManager;
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		
		// Each lookup is cast, so a component registered under one of these names with another
		// type throws ClassCastException here.
		colorListCombo = (ParamCombo) factoryManager.getComponent("IMAGE_ColorModel");
		cmfCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_CanCMF");
		blackReservedCheck = (JCheckBox) factoryManager
				.getComponent("COLORCORRECTION_BlackHold");
		highQualityPrintCheck = (JCheckBox) factoryManager
				.getComponent("COLORCORRECTION_HighQualityPrint");
		cmfCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_CMF");
		linerCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_CanLinerization");
		rgbCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_CANUSERGBCheck");
		cmykCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_CANUSEICCCheck");
		dotGainCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_CanDotGain");
		dotGainCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_Inching");
		amountCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_InkAllow");
		cmykCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_CMYKICC");
		rgbCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_RGBICC");
		rgb2CmykCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_Rgb2Cmyk");
		amountCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_InkAmount");
		lineCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_Linearization");

		equipmentCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_EquipmentICC");
		colorIntentCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_Present");
		rgbColorIntentCombo = (ParamCombo) factoryManager
				.getComponent("COLORCORRECTION_RgbPresent");
		cmykColorIntentCombo = (ParamCombo) factoryManager
				.getComponent("COLORCORRECTION_CmykPresent");

		calibrationCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_CanCMF"); 
	}

	/**
	 * 添加事件
	 */
	public void addLimit() {

		// The CMF listener also waits for factoryManager.isInitEnd(), so clicks made before the
		// manager finishes initialising are ignored; an ActionListener on a check box fires on
		// clicks, not on setSelected.
		cmfCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (L_SerialLimit.this.factoryManager.isInitEnd() && cmfCheck.isFocusOwner()) {
					refreshCalibration();
				}
			}
		});

		/** 对ColorListCombo加入一个ActionListener 主要是动态设定 校正其他面板 */
		colorListCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only a combo that has focus triggers resetCalibration, so selections set from
				// code while loading leave the controls as they are.
				if (colorListCombo.isFocusOwner()) {
					resetCalibration();
				}
			}
		});

		// The focus guard also keeps the setSelected calls made inside refreshCalibration on the
		// other, unfocused boxes from re-entering it through their listeners.
		rgbCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent changeevent) {
				if (rgbCheck.isFocusOwner()) {
					refreshCalibration();
				}
			}
		});

		cmykCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent changeevent) {
				if (cmykCheck.isFocusOwner()) {
					refreshCalibration();
				}
			}
		});

		linerCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent changeevent) {
				if (linerCheck.isFocusOwner()) {
					refreshCalibration();
				}
			}
		});

		dotGainCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent changeevent) {
				if (dotGainCheck.isFocusOwner()) {
					refreshCalibration();
				}
			}
		});

		amountCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent changeevent) {
				if (amountCheck.isFocusOwner()) {
					refreshCalibration();
				}
			}
		});

	}

	/**
	 * 根据颜色模式及CMF的选择刷新校正组件的状态.
	 * 颜色模式为"0"时保存当前选择并禁用ICC等组件,否则恢复保存的选择并按CMF设定.
	 */
	private void refreshCalibration() {
		// equalsIgnoreCase is called on the selected value, so the combo must have one; a null
		// selection throws here.
		final String colorMode = colorListCombo.getSelectedValue();
		if (colorMode.equalsIgnoreCase("0")) {
			// In mode "0" the current selections are saved before the boxes are forced off, so
			// another mode can restore them. Only the first call in mode "0" saves, so a later one
			// does not overwrite them with the cleared boxes.
			if (iccMap.isEmpty()) {
				iccMap.put("rgb",this.rgbCheck.isSelected());
				iccMap.put("icc",this.cmykCheck.isSelected());
				iccMap.put("amount",this.amountCheck.isSelected());
				iccMap.put("blackReserved",this.blackReservedCheck.isSelected());
				iccMap.put("cmf",this.cmfCheck.isSelected());
			}

			// Mode "0" disables the ICC, ink amount, black-keep and CMF controls and clears their
			// boxes; linearization and dot gain stay usable, each combo following its own box.
			rgbCheck.setEnabled(false);
			rgbCheck.setSelected(false);
			rgbCombo.setEnabled(false);
			rgb2CmykCombo.setEnabled(false);
			cmykCheck.setEnabled(false);
			cmykCheck.setSelected(false);
			cmykCombo.setEnabled(false);
			amountCheck.setEnabled(false);
			amountCheck.setSelected(false);
			amountCombo.setEnabled(false);
			blackReservedCheck.setEnabled(false);
			blackReservedCheck.setSelected(false);
			cmfCheck.setEnabled(false);
			cmfCheck.setSelected(false);
			cmfCombo.setEnabled(false);
			colorIntentCombo.setEnabled(false);
			rgbColorIntentCombo.setEnabled(false);
			cmykColorIntentCombo.setEnabled(false);
			equipmentCombo.setEnabled(false);
			
			this.linerCheck.setEnabled(true);
			this.lineCombo.setEnabled(linerCheck.isSelected());
			this.dotGainCheck.setEnabled(true);
			this.dotGainCombo.setEnabled(dotGainCheck.isSelected());
		} else {
			// A key is restored only if it is present, so leaving mode "0" without an earlier save
			// keeps the boxes as they are.
			if(iccMap.get("rgb")!=null)
				this.rgbCheck.setSelected(iccMap.get("rgb"));
			
			if(iccMap.get("icc")!=null)
				this.cmykCheck.setSelected(iccMap.get("icc"));
			
			if(iccMap.get("amount")!=null)
				this.amountCheck.setSelected(iccMap.get("amount"));
			
			if(iccMap.get("blackReserved")!=null)
				this.blackReservedCheck.setSelected(iccMap.get("blackReserved"));
			
			if(iccMap.get("cmf")!=null)
				this.cmfCheck.setSelected(iccMap.get("cmf"));
			
			this.cmfCheck.setEnabled(true);
			// From here the CMF box decides the rest: with CMF on, cmfCombo is the only enabled
			// list among these controls, and with CMF off each list follows its own box.
			final boolean isCmf=cmfCheck.isSelected();
			
			cmfCombo.setEnabled(isCmf);
			rgbCheck.setEnabled(!isCmf);
			rgbCombo.setEnabled(rgbCheck.isSelected() && !isCmf);
			// The two RGB lists alternate: with CMF off, a ticked RGB box enables the RGB ICC list
			// and an unticked one enables the RGB-to-CMYK list.
			rgb2CmykCombo.setEnabled(!rgbCheck.isSelected() && !isCmf);
			cmykCheck.setEnabled(!isCmf);
			cmykCombo.setEnabled(!isCmf && cmykCheck.isSelected());
			amountCheck.setEnabled(!isCmf);
			amountCombo.setEnabled(!isCmf && amountCheck.isSelected());
			
			blackReservedCheck.setEnabled(!isCmf);
			
			// The three rendering-intent lists and the device ICC list need RGB or CMYK ICC
			// ticked; with RGB off, CMYK on and CMF off, all four are enabled.
			colorIntentCombo.setEnabled((rgbCheck.isSelected() || cmykCheck.isSelected()) && !isCmf);
			rgbColorIntentCombo.setEnabled((rgbCheck.isSelected() || cmykCheck.isSelected()) && !isCmf);
			cmykColorIntentCombo.setEnabled((rgbCheck.isSelected() || cmykCheck.isSelected()) && !isCmf);
			equipmentCombo.setEnabled((rgbCheck.isSelected() || cmykCheck.isSelected()) && !isCmf);
			
			this.linerCheck.setEnabled(!isCmf);
			this.lineCombo.setEnabled(linerCheck.isSelected() && !isCmf);
			this.dotGainCheck.setEnabled(!isCmf);
			this.dotGainCombo.setEnabled(dotGainCheck.isSelected() && !isCmf);
			// Clearing the map lets the next entry into mode "0" save fresh states.
			iccMap.clear();
		}

	}

	/**
	 * 设定其他面板是否有编辑权
	 * 
	 * @param typeScribe
	 *            组件名前缀
	 * @param enabled
	 */
	private void setPaneEnabled(final String typeScribe, final boolean enabled) {
		// Switches every registered component whose name starts with typeScribe, except the CMF
		// check box, the black-keep box and the CMF list; with prefix "COLORCORRECTION_",
		// COLORCORRECTION_RGBICC changes but COLORCORRECTION_CMF does not. The prefix test is
		// case-sensitive, while the exclusions ignore case.
		final HashMap<String, JComponent> compMap = factoryManager.getCompMap();

		String name = "";
		JComponent paneComp = null;

		final Iterator<?> iterator = compMap.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry e = (Map.Entry) iterator.next();

			name = (String) e.getKey();
			paneComp = (JComponent) e.getValue();

			if (name.startsWith(typeScribe) && !name.equalsIgnoreCase("COLORCORRECTION_CanCMF")
					&& !name.equalsIgnoreCase("COLORCORRECTION_BlackHold")
					&& !name.equalsIgnoreCase("COLORCORRECTION_CMF")) {
				paneComp.setEnabled(enabled);
			}
		}

	}

	/**
	 * Saved check box states under the keys "rgb", "icc", "amount", "blackReserved" and "cmf",
	 * plus "highQualityPrint" from resetCalibration only; an empty map means nothing is saved.
	 * Both calibration methods use it, so one may restore what the other saved.
	 */
	private HashMap<String,Boolean> iccMap=new  HashMap<String,Boolean>();

	
	/**
	 * 颜色模式改变时控制其他校正组件的状态
	 */
	private void resetCalibration() {

		final String colorMode = colorListCombo.getSelectedValue();
		if (colorMode.equalsIgnoreCase("0")) {
			if (iccMap.isEmpty()) {
				iccMap.put("rgb",this.rgbCheck.isSelected());
				iccMap.put("icc",this.cmykCheck.isSelected());
				iccMap.put("amount",this.amountCheck.isSelected());
				iccMap.put("blackReserved",this.blackReservedCheck.isSelected());
				// Unlike refreshCalibration, this method also saves, clears and later restores the
				// high-quality print box.
				iccMap.put("highQualityPrint",this.highQualityPrintCheck.isSelected());
				iccMap.put("cmf",this.cmfCheck.isSelected());
			}

			rgbCheck.setEnabled(false);
			rgbCheck.setSelected(false);
			rgbCombo.setEnabled(false);
			rgb2CmykCombo.setEnabled(false);
			cmykCheck.setEnabled(false);
			cmykCheck.setSelected(false);
			cmykCombo.setEnabled(false);
			amountCheck.setEnabled(false);
			amountCheck.setSelected(false);
			amountCombo.setEnabled(false);
			blackReservedCheck.setEnabled(false);
			blackReservedCheck.setSelected(false);
			highQualityPrintCheck.setEnabled(false);
			highQualityPrintCheck.setSelected(false);
			cmfCheck.setEnabled(false);
			cmfCheck.setSelected(false);
			cmfCombo.setEnabled(false);
			colorIntentCombo.setEnabled(false);
			rgbColorIntentCombo.setEnabled(false);
			cmykColorIntentCombo.setEnabled(false);
			equipmentCombo.setEnabled(false);
			this.linerCheck.setEnabled(true);
			this.lineCombo.setEnabled(linerCheck.isSelected());
			this.dotGainCheck.setEnabled(true);
			this.dotGainCombo.setEnabled(dotGainCheck.isSelected());
			
		} else {
			
			if(iccMap.get("rgb")!=null)
				this.rgbCheck.setSelected(iccMap.get("rgb"));
			
			if(iccMap.get("icc")!=null)
				this.cmykCheck.setSelected(iccMap.get("icc"));
			
			if(iccMap.get("amount")!=null)
				this.amountCheck.setSelected(iccMap.get("amount"));
			
			if(iccMap.get("blackReserved")!=null)
				this.blackReservedCheck.setSelected(iccMap.get("blackReserved"));
			
			if(iccMap.get("highQualityPrint")!=null)
				this.highQualityPrintCheck.setSelected(iccMap.get("highQualityPrint"));
			
			if(iccMap.get("cmf")!=null)
				this.cmfCheck.setSelected(iccMap.get("cmf"));
			
			this.cmfCheck.setEnabled(true);
			final boolean isCmf=cmfCheck.isSelected();
			
			cmfCombo.setEnabled(isCmf);
			rgbCheck.setEnabled(!isCmf);
			rgbCombo.setEnabled(rgbCheck.isSelected() && !isCmf);
			rgb2CmykCombo.setEnabled(!rgbCheck.isSelected() && !isCmf);
			cmykCheck.setEnabled(!isCmf);
			cmykCombo.setEnabled(!isCmf && cmykCheck.isSelected());
			amountCheck.setEnabled(!isCmf);
			amountCombo.setEnabled(!isCmf && amountCheck.isSelected());
			
			// Here blackReservedCheck stays enabled even with CMF on, and highQualityPrintCheck is
			// enabled only when CMF is off and RGB ICC is ticked; with "rgb" restored true and
			// "cmf" false, high-quality print and rgbCombo are enabled and rgb2CmykCombo is
			// disabled.
			blackReservedCheck.setEnabled(true);
			highQualityPrintCheck.setEnabled(!isCmf && rgbCheck.isSelected());
			
			colorIntentCombo.setEnabled((rgbCheck.isSelected() || cmykCheck.isSelected()) && !isCmf);
			rgbColorIntentCombo.setEnabled((rgbCheck.isSelected() || cmykCheck.isSelected()) && !isCmf);
			cmykColorIntentCombo.setEnabled((rgbCheck.isSelected() || cmykCheck.isSelected()) && !isCmf);
			equipmentCombo.setEnabled((rgbCheck.isSelected() || cmykCheck.isSelected()) && !isCmf);
			
			this.linerCheck.setEnabled(!isCmf);
			this.lineCombo.setEnabled(linerCheck.isSelected() && !isCmf);
			this.dotGainCheck.setEnabled(!isCmf);
			this.dotGainCombo.setEnabled(dotGainCheck.isSelected() && !isCmf);
			iccMap.clear();
		}

	}

	/**
	 * Called from L_Serial.refresh each time the dialog opens; it changes no control.
	 */
	public void refresh() {
		
	}

}
