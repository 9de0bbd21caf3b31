/*
 * Adds a color-count combo box to the inherited color separation panel for proof output and links
 * it to the spot-color settings. setParamDataToUI fills the box and selects the stored count, and
 * getParamDataFromUI maps the chosen display name back to a stored value. setColorCorrection pins
 * and disables the box from a device INI file until initColorNumberBox refills and re-enables it.
 * Listeners forward the count and the color mode to the optional proxy.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.ColorSepCtrl;
import com.galvovex.elecroc.manager.proof.colorcorrect.CCDataManager;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class ProofColorSepCtrl extends ColorSepCtrl implements PropertyChangeListener{

	@ResAssociated
	protected JLabel colorNumberLable;
	
	@ResAssociated
	protected JComboBox colorNumberBox;
	
	private ProofParamProxy proxy;
	
	/**
	 * The two fields have no initializers, so they are created on the first request and reused
	 * after that; their keys match the field names and are added to the superclass map.
	 */
	@Override
	protected HashMap<String, Component> getResComponentMap() {
		if(colorNumberLable==null){
			colorNumberLable = new JLabel();
			}
		if(colorNumberBox==null){
			colorNumberBox = new JComboBox();
			}
		HashMap<String, Component> map = super.getResComponentMap();
		map.put("colorNumberLable",colorNumberLable);
		map.put("colorNumberBox",colorNumberBox);
		return map;
	}

	public ProofColorSepCtrl(Locale locale) {
		super(locale, "");
	}
	
	public ProofColorSepCtrl(ProofParamProxy proxy, Locale locale) {
		super(locale, "");
		this.proxy = proxy;
	}

	public void getParamDataFromUI(IParamData paramData, IProperties properties) {
		getParamDataFromUI(paramData);
		ProofParamData pd = (ProofParamData) paramData;
		ProofProperties prop = (ProofProperties) properties;
		// The combo shows display names, and the properties turn the selected one into the stored
		// value for the OutputColorNum entry; a null selection would fail on toString.
		pd.fz_OutputColorNumber = prop.getValueFromDisplayName(colorNumberBox.getSelectedItem().toString(), "OutputColorNum");
		// HP3 devices store a 6-color selection as 8
		if (pd.getDeviceType() == ProofDeviceType.HP3 && pd.fz_OutputColorNumber.equals("6")) {
			pd.fz_OutputColorNumber = "8";
		}
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		super.setParamDataToUI(paramData, properties);
		ProofParamData pd = (ProofParamData) paramData;
		ProofProperties prop = (ProofProperties) properties;
		// For DeviceCMYK the enablement set by the superclass stands; otherwise spot colors are
		// allowed only when all four substitute colors are the standard process names, compared
		// without case.
		if (!pd.fz_ProcessColorModel.equals("DeviceCMYK")) {
			if (pd.fz_subsColorC.equalsIgnoreCase("Cyan") && pd.fz_subsColorM.equalsIgnoreCase("Magenta") && 
				pd.fz_subsColorY.equalsIgnoreCase("Yellow") && pd.fz_subsColorK.equalsIgnoreCase("Black")) {
				enableSpot.setEnabled(true);
			} else {
				enableSpot.setEnabled(false);
			}
		}
		initColorNumberBox(pd, prop);
	}

	/**
	 * Re-enables the box that setColorCorrection disables. Each entry is cut before its first '/',
	 * so every entry must contain one. If the stored count is not among the entries, the first
	 * entry added stays selected.
	 */
	private void initColorNumberBox(ProofParamData pd, ProofProperties prop) {
		if (!colorNumberBox.isEnabled()) colorNumberBox.setEnabled(true);
		ArrayList<String> strList = prop.getOutputColorModeNum();
		colorNumberBox.removeAllItems();
		for (String item : strList) {
			colorNumberBox.addItem(item.substring(0, item.indexOf('/')));
		}
		colorNumberBox.setSelectedItem(pd.fz_OutputColorNumber);
	}
	

	//show the right color number
	public void setColorCorrection(INIFileAccessor iniFile) {
		iniFile.setSectionIgnoreCase(true);
		String colorPlane = iniFile.get("device parameter", ProofConsts.COLORPLANE);
		String deviceName = iniFile.get("device parameter", ProofConsts.DEVICENAME);
		
		// A non-empty plane count from CCDataManager overrides both the INI value and the "hp
		// designjet t" adjustment below; without an override, such a device with ColorPlane "8"
		// shows "6".
		String colorPlaneTem = CCDataManager.getColorPlaneFromDeviceName(deviceName);
		if(deviceName.toLowerCase().indexOf("hp designjet t")!=-1&& colorPlane.equals("8")){
			colorPlane="6";
		}

		if (colorPlaneTem != null && !"".equals(colorPlaneTem)) {
			colorPlane = colorPlaneTem;
		}
		
		// These devices keep the first entry. For other devices the plane count is removed and
		// added again, so it appears once, at the end, and is selected; the box stays disabled
		// until initColorNumberBox runs.
		if (deviceName.toLowerCase().startsWith("canon ipf") || deviceName.toLowerCase().startsWith("hp designjet z3")) {
			colorNumberBox.setSelectedIndex(0);
		} else {
			colorNumberBox.removeItem(colorPlane);
			colorNumberBox.addItem(colorPlane);
			colorNumberBox.setSelectedItem(colorPlane);
		}
		colorNumberBox.setEnabled(false);
	}

	
	//Reset the color number box from the properties
	public void resetColorCorrection(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		ProofProperties prop = (ProofProperties) properties;
		initColorNumberBox(pd, prop);
	}
	
	@Override
	public void regListeners() {
		super.regListeners();
		colorNumberBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Only "7", with or without its suffix character, is passed on as 7; every other
				// count, including 6 or 8, reaches the proxy as 4.
				if (colorNumberBox.getSelectedIndex() != -1) {
					String strNum = colorNumberBox.getSelectedItem().toString();
					if (strNum.equals("7") || strNum.equals("7\u8272")) {
						strNum = "7";
					} else {
						strNum = "4";
					}
					int num = Integer.valueOf(strNum);
					if (proxy != null) {
						proxy.setColModeNum(num);
					}
				}
			}
		});
		
		colorMode.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Index 1 forces spot colors on and hides the spot, print and color-count
				// controls.
				if(colorMode.getSelectedIndex()==1){
					enableSpot.setSelected(true);
					enableSpot.setVisible(false);
					toPrint.setVisible(false);
					setColorNumVisible(false);
				} else {
					enableSpot.setVisible(true);
					toPrint.setVisible(true);
					setColorNumVisible(true);
				}
				if (proxy != null) {
					proxy.setColorMode(colorMode.getSelectedItem());
				}
			}
			
		});
	}

	public void removeListeners() {
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		if (pce.getPropertyName().equals(PlateSubsCtrl.ReplaceWithSpotColor)) {
			// True locks the spot checkbox in the checked state; false only re-enables it and
			// leaves it checked.
			if((Boolean)pce.getNewValue()) {
				enableSpot.setSelected(true);
				enableSpot.setEnabled(false);
			} else {
				enableSpot.setEnabled(true);
			}			
		}		
	}

	public void setColorNumVisible(boolean enabled) {
		colorNumberLable.setVisible(enabled);
		colorNumberBox.setVisible(enabled);
	}
}
