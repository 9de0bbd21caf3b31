/*
 * A Swing panel that shows the proof screen mode (FM type) as a combo box and writes the selected
 * type's id into ProofParamData.fz_ScreenMode. The options depend on the ticket type and on the
 * color correction: four combo models offer different FM subsets, and each entry point swaps in a
 * model before setting the selection. setColorCorrection reads FmType from a color-set INI and
 * disables the box, while setParamDataToUI either resets to an editable default or shows the
 * stored mode.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class ScreenModeCtrl extends Control {
	private static SystemParam param = SystemParam.getInstance();
	private int jtpType;
	@ResAssociated
	private JLabel screenModeLab = new JLabel();
	@ResAssociated
	private JComboBox screenModeBox = new JComboBox();

	/**
	 * Offered when the stored screen mode is "4" or "5".
	 */
	private DefaultComboBoxModel oldComboBoxModel = new DefaultComboBoxModel(new String[]{FMTypeEnum.FM4.getDisplayName(),FMTypeEnum.FM5.getDisplayName()});
	
	/**
	 * Built in initialize; FM1, FM2, FM3 and FM0 in that order.
	 */
	private DefaultComboBoxModel newComboBoxModel = null;
	
	private DefaultComboBoxModel newComboBoxModel1 = null;
	
	/**
	 * Lists FM1 to FM5 in id order, so setColorCorrection can select FmType n at index n-1.
	 */
	private DefaultComboBoxModel newComboBoxModel2 = new DefaultComboBoxModel(new String[]{FMTypeEnum.FM1.getDisplayName(),FMTypeEnum.FM2.getDisplayName(),FMTypeEnum.FM3.getDisplayName(),FMTypeEnum.FM4.getDisplayName(),FMTypeEnum.FM5.getDisplayName()});		
	
	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("screenModeLab", screenModeLab);
		map.put("screenModeBox", screenModeBox);
		return map;
	}

	public ScreenModeCtrl(Locale locale, int jtpType) {
		this.jtpType = jtpType;
		initialize(locale, jtpType);
	}

	private void initialize(Locale locale,int jtpType) {
		this.setBorder(new TitledBorder(SystemParam.getInstance().getResourceString("param.color.screenMode")));
		assemble(locale);
		newComboBoxModel = new DefaultComboBoxModel(new String[]{FMTypeEnum.FM1.getDisplayName(),FMTypeEnum.FM2.getDisplayName(),FMTypeEnum.FM3.getDisplayName(),FMTypeEnum.FM0.getDisplayName()});
		newComboBoxModel1 = new DefaultComboBoxModel(new String[]{FMTypeEnum.FM1.getDisplayName(),FMTypeEnum.FM2.getDisplayName(),FMTypeEnum.FM3.getDisplayName()});
     }

	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData)paramData;
		// Turns the shown display name back into its FMTypeEnum id; the stored value is the id as
		// a string.
		pd.fz_ScreenMode	= String.valueOf(FMTypeEnum.findByName(screenModeBox.getSelectedItem().toString()).getId());
	}

	@Override
	public void regListeners() {
		
	}

	@Override
	public void removeListeners() {
	}
	
	/**
	 * Post-RIP tickets (PROOF2) get FM1 to FM3 only; other types also get FM0. The first entry is
	 * selected and the box is made editable.
	 */
	private void resetScreenMode() {
		// 165: post-RIP proof
		boolean isPostRip = (jtpType == JtpTypeConst.i_PROOF2_JTP);
		if (!isPostRip) {
			screenModeBox.setModel(newComboBoxModel);
		}else{
			screenModeBox.setModel(newComboBoxModel1);
		}
		screenModeBox.setSelectedIndex(0);
		screenModeBox.setEnabled(true);
	}
	
	public void setParamDataToUI(IParamData paramData,IProperties properties) {
		ProofParamData pd = (ProofParamData)paramData;
		// With no color correction and no proofing, the box is reset to an editable default.
		// Otherwise the stored mode is shown, and the box is left editable only while proofing.
		if(pd.fz_ColorCorrection.toUpperCase().equalsIgnoreCase("NONE")&&pd.isProofing==false){
				resetScreenMode();
		}else{
			if(isOldColorCorrection(pd.fz_ScreenMode)
					){
				screenModeBox.setModel(oldComboBoxModel);				
			}else{
				screenModeBox.setModel(newComboBoxModel);
			}
			screenModeBox.setSelectedItem(toDisplayName(pd.fz_ScreenMode));
		if(pd.isProofing){
			
		}else{
			screenModeBox.setEnabled(false);
		}
		
		}
	}
	
	/**加网方式为4或5时认定为旧样式**/
	private boolean isOldColorCorrection(String screenMode){
		if(screenMode.equals("4")||screenMode.equals("5")){
			return true;
		}else{
			return false;
		}
	}
	
	/**是否为快速加网**/
	private boolean isPostRipCorrection(String screenMode){
		if("快速加网".equalsIgnoreCase(screenMode)||"Fast Screen".equalsIgnoreCase(screenMode)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns the input unchanged when no FMTypeEnum id matches it.
	 */
	private String toDisplayName(String screenMode){
		for(FMTypeEnum e : FMTypeEnum.values()){
			if(String.valueOf(e.getId()).equals(screenMode)){
				return e.getDisplayName();
			}
		}
		return screenMode;
	}
	
	public void setColorCorrection(INIFileAccessor colorSetIniFile,INIFileAccessor temp,int jtpType){
		// The key is tried as "FmType" first and then as "FMType".
		String fmType =	colorSetIniFile.get("General_Infor", "FmType");
		if(fmType == null){
			fmType =	colorSetIniFile.get("General_Infor", "FMType");
		}
		screenModeBox.setModel(newComboBoxModel2);
		screenModeBox.setEnabled(false);
		// Missing, empty or negative values, or 0 on any type but PROOF, fall back to the defaults
		// below.
		if(fmType == null || fmType.equals("") || Integer.parseInt(fmType)<0
				|| Integer.parseInt(fmType) == 0 && jtpType != JtpTypeConst.i_PROOF_JTP){
			// Defaults are index 3 (FM4) for type 164 and index 4 (FM5) for type 165, which offers
			// no fast screen (FmType 0). Other types keep the model's current selection.
			if(jtpType == JtpTypeConst.i_PROOF_JTP){
				screenModeBox.setSelectedIndex(3);
			}
			if(jtpType == JtpTypeConst.i_PROOF2_JTP){
				screenModeBox.setSelectedIndex(4);
			}
		}else{
			// FmType 0 on a PROOF ticket switches to the model that holds FM0 and selects the
			// fast-screen label for the current locale.
			if(Integer.parseInt(fmType) == 0 && jtpType == JtpTypeConst.i_PROOF_JTP){
				screenModeBox.setModel(newComboBoxModel);
				if(param.isChineseLocale()){
					screenModeBox.setSelectedItem("快速加网");
				}else{
					screenModeBox.setSelectedItem("Fast Screen");
				}
			}else{
				int iType = Integer.parseInt(fmType);
				// For example, FmType 3 selects index 2, which is FM3 in newComboBoxModel2.
				screenModeBox.setSelectedIndex(iType-1);
			}
			
		}
		
		
	}

	/**
	 * Both arguments are ignored; the box always goes back to the default for this ticket type.
	 */
	public void resetColorCorrection(IParamData paramData,
			IProperties properties) {
		resetScreenMode();
		
	}
	
}
