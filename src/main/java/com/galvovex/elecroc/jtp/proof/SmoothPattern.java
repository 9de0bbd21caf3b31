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

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Smoothing level plus per-channel descreening switches for proof output.
 */
public class SmoothPattern extends Control {
	
	@ResAssociated
	private JPanel pattern = new JPanel();
	
	@ResAssociated
	private JLabel smoothmodeLab = new JLabel();
	
	@ResAssociated
	private JComboBox smoothmode = new JComboBox();

	/**
	 * The five channel checkboxes name pattern as their topContainer, which ties them to the
	 * descreening panel titled in initialize.
	 */
	@ResAssociated(topContainer = "pattern")
	private JCheckBox cyan = new JCheckBox();
	
	@ResAssociated(topContainer = "pattern")
	private JCheckBox magenta = new JCheckBox();
	
	@ResAssociated(topContainer = "pattern")
	private JCheckBox yellow = new JCheckBox();

	@ResAssociated(topContainer = "pattern")
	private JCheckBox black = new JCheckBox();
	
	@ResAssociated(topContainer = "pattern")
	private JCheckBox spot = new JCheckBox();
	
	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		// Keys are the field names; pattern is included because the checkbox annotations refer to
		// it by that name.
		map.put("pattern", pattern);
		map.put("smoothmodeLab", smoothmodeLab);
		map.put("smoothmode", smoothmode);
		map.put("cyan", cyan);
		map.put("magenta", magenta);
		map.put("yellow", yellow);
		map.put("black", black);
		map.put("spot", spot);
		return map;
	}

	public static void main(String[] args) {
	}
	
	public SmoothPattern(Locale locale){
		initialize(locale);
	}

	private void initialize(Locale locale) {
		this.setBorder(new TitledBorder(""));
		assemble(locale);
		// The descreening title comes from the resource key, with "Descreening" passed as the
		// default text.
		pattern.setBorder(new TitledBorder(SystemParam.getInstance().getString(
				"proofjtp.ProofDevicePanel.Descreening", 
				"Descreening")));
	}

	public void getParamDataFromUI(IParamData paramData) {
		
		ProofParamData pd = (ProofParamData)paramData;
		
		// Stored 1-based: index 0 is saved as "1".
		pd.fz_smoothMode		= String.valueOf(smoothmode.getSelectedIndex() + 1);
		pd.fz_cyanRemove 		= cyan.isSelected()?"true":"false";
		pd.fz_yelloRemove 		= yellow.isSelected()?"true":"false";
		pd.fz_magentaRemove 	= magenta.isSelected()?"true":"false";
		pd.fz_blackRemove 		= black.isSelected()?"true":"false";
		pd.fz_spotRemove 		= spot.isSelected()?"true":"false";
		
	}

	@Override
	public void regListeners() {
	}
	
	@Override
	public void removeListeners() {
	}
	
	/**
	 * Builds a proof-settings panel that holds a smoothing-level combo box and five per-channel
	 * descreening checkboxes, and moves their state to and from ProofParamData as strings.
	 * getResComponentMap exposes the annotated components by name, and initialize calls assemble
	 * with the locale before it titles the checkbox panel. getParamDataFromUI and setParamDataToUI
	 * are inverses: the combo index is saved as a 1-based number and each checkbox as "true" or
	 * "false". setColorCorrectionTemp and resetColorCorrection change only the smoothing combo and
	 * leave the checkboxes as they are.
	 */
	public void setParamDataToUI(IParamData paramData,IProperties properties) {
		
		ProofParamData pd = (ProofParamData)paramData;
		// fz_smoothMode must be numeric and at least 1; "3" selects index 2.
		int i = Integer.valueOf(pd.fz_smoothMode);
		// A value past the combo's last item makes setSelectedIndex throw
		// IllegalArgumentException, which propagates to the caller.
		smoothmode.setSelectedIndex(i - 1);
		
		// Flags are stored as the strings "true" and "false"; any other value shows as unchecked.
		cyan.setSelected(pd.fz_cyanRemove.equals("true"));
		yellow.setSelected(pd.fz_yelloRemove.equals("true"));
		magenta.setSelected(pd.fz_magentaRemove.equals("true"));
		black.setSelected(pd.fz_blackRemove.equals("true"));
		spot.setSelected(pd.fz_spotRemove.equals("true"));
	}
	
	/**
	 * SmoothLevel is applied only for type 165. Values of 0 or below clamp to index 0, and "2"
	 * selects index 1. Parse errors or an out-of-range index fall back to index 0 through the
	 * catch.
	 */
	public void setColorCorrectionTemp(INIFileAccessor iniFile,int jtpType) {
		try {
			String smoothMode = null;
			if(iniFile != null){
				// A missing key leaves smoothMode null, and the next check then selects index 0.
				smoothMode = iniFile.get("General_Infor", "SmoothLevel");
			}
			// the smoothing level from the file is only applied for type 165
			if(iniFile == null || smoothMode == null || jtpType != JtpTypeConst.i_PROOF2_JTP ){
				smoothmode.setSelectedIndex(0);
			}else{
				int ind = (Integer.parseInt(smoothMode) - 1) < 0 ? 0 : Integer.parseInt(smoothMode) - 1;
				smoothmode.setSelectedIndex(ind);
			}
			
		} catch (Exception e) {
			smoothmode.setSelectedIndex(0);
		}
	}

	/**
	 * Both arguments are ignored: only the smoothing level returns to its first item, and the
	 * descreening checkboxes keep their state.
	 */
	public void resetColorCorrection(ProofParamData pd, ProofProperties prop) {
		smoothmode.setSelectedIndex(0);
	}
}
