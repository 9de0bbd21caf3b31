/*
 * Maps the "other" proof options (overprint handling, line check and coated proofing) between
 * ProofParamData and a titled panel. The jtpType value 0xa5, which the code treats as post-RIP,
 * hides the overprint controls and leaves the overprint fields of the data untouched. Whether
 * coated proofing is available, and its list of modes, come from the shared ProofParamProxy. The
 * listeners push checkbox and mode changes back into that proxy as the user acts.
 * setColorCorrection reads an INI file to preselect the coated mode, and the flag set by
 * setWinprintMode makes resetColorCorrection leave the mode box alone.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.CoatedProofMode;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class OtherParamCtrl extends Control {
	@ResAssociated
	private JCheckBox userDefineOverprint = new JCheckBox();
	private ActionListener userDefineOverprintAction;
	private ActionListener coatedProofAction;
	private ActionListener coatedProofModeAction;
	@ResAssociated
	private JCheckBox checkLine = new JCheckBox();
	@ResAssociated
	private JCheckBox coatedProof = new JCheckBox();
	@ResAssociated
	private JComboBox coatedProofModeBox = new JComboBox();
	@ResAssociated
	private JCheckBox blackSuperimposition = new JCheckBox();
	@ResAssociated
	private JLabel overprintLab = new JLabel();
	@ResAssociated
	private JComboBox overprintBox = new JComboBox();

	/**
	 * Job type given at construction. 0xa5 selects the post-RIP branch in both data-transfer
	 * methods, and the value is also passed to paramProxy.isCoatedProof.
	 */
	private int jtpType;

	private static SystemParam param = SystemParam.getInstance();

	private ProofParamProxy paramProxy;
	public static String CUSTOM_SIMULATE_PAPER_WHITE_PROPERTY = "simulatePaperWhiteProperTy";
	/**
	 * Set only through setWinprintMode, which setParamDataToUI calls with true for a post-RIP job
	 * on a Winprint device; nothing in this class sets it back to false.
	 */
	private boolean isWinprintMode = false;
	

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("userDefineOverprint", userDefineOverprint);
		map.put("blackSuperimposition", blackSuperimposition);
		map.put("overprintLab", overprintLab);
		map.put("overprintBox", overprintBox);
		map.put("checkLine", checkLine);
		map.put("coatedProof", coatedProof);
		map.put("coatedProofModeBox", coatedProofModeBox);
		return map;
	}

	public static void main(String[] args) {
		ResTools.createRes(OtherParamCtrl.class, "src");
	}

	public OtherParamCtrl(ProofParamProxy paramProxy, int jtpType,
			Locale locale) {
		this.paramProxy = paramProxy;
		this.jtpType = jtpType;
		initialize(locale);
	}

	private void initialize(Locale locale) {
		setBorder(new TitledBorder(param.getResourceString("word.others")));
		assemble(locale);
		// Default mode list until setParamDataToUI swaps in the proxy's list; NONE is not among
		// these four modes.
		coatedProofModeBox.setModel(new DefaultComboBoxModel(new CoatedProofMode[] {
				CoatedProofMode.TONE, CoatedProofMode.DETAIL,
				CoatedProofMode.GENERAL, CoatedProofMode.UN_GENERAL }));

	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData) paramData;

		String value = "";
		boolean b = userDefineOverprint.isSelected();
		// Post-RIP jobs hide the overprint controls, so their overprint values in pd stay as
		// loaded.
		boolean isPostRip = jtpType == 0xa5;
		if (!isPostRip) {
			pd.fz_UserDefinedOverprintParams = b ? "true" : "false";
		}
		// The combo index maps 0 to "Disable", 1 to "Enable" and 2 to "DisableBlack"; any other
		// index leaves value empty. Without user-defined overprint, the black-superimposition
		// checkbox chooses between "DisableBlack" and "Disable".
		if (b) {
			if (this.overprintBox.getSelectedIndex() == 0) {
				value = "Disable";
			} else if (this.overprintBox.getSelectedIndex() == 1) {
				value = "Enable";
			} else if (this.overprintBox.getSelectedIndex() == 2) {
				value = "DisableBlack";
			}
		} else {
			value = this.blackSuperimposition.isSelected() ? "DisableBlack"
					: "Disable";
		}
		if (!isPostRip) {
			pd.fz_OverprintParams = value;
		}

		pd.fz_CheckLine = checkLine.isSelected() ? "true" : "false";

		// An unticked box stores NONE, whatever the mode combo shows.
		if (!coatedProof.isSelected()) {
			pd.fz_CoatedProof = CoatedProofMode.NONE;
		} else {
			pd.fz_CoatedProof = (CoatedProofMode) coatedProofModeBox
					.getSelectedItem();
		}
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;

		boolean isPostRip = jtpType == 0xa5;
		userDefineOverprint.setVisible(!isPostRip);
		blackSuperimposition.setVisible(!isPostRip);
		overprintLab.setVisible(!isPostRip);
		overprintBox.setVisible(!isPostRip);

		if (isPostRip) {
			if(paramProxy.getDeviceType() == ProofDeviceType.Winprint){
				this.setWinprintMode(true);
			}
		} else {
			// The match is exact and case-sensitive, unlike the equalsIgnoreCase checks in
			// ICCPane.
			boolean isOverprint = pd.fz_UserDefinedOverprintParams
					.equals("true");
			userDefineOverprint.setSelected(isOverprint);
			// The black-superimposition box is shown exactly when the overprint label and combo
			// are hidden, matching the listener in regListeners.
			blackSuperimposition.setVisible(!isOverprint);
			if (isOverprint) {
				String s = pd.fz_OverprintParams;
				// Reverses the mapping in getParamDataFromUI; an unrecognised string keeps the
				// current combo selection.
				if (s.equals("Enable")) {
					overprintBox.setSelectedIndex(1);
				} else if (s.equals("Disable")) {
					overprintBox.setSelectedIndex(0);
				} else if (s.equals("DisableBlack")) {
					overprintBox.setSelectedIndex(2);
				}
			} else {
				blackSuperimposition.setSelected(pd.fz_OverprintParams
						.equals("DisableBlack"));
			}
			overprintLab.setVisible(isOverprint);
			overprintBox.setVisible(isOverprint);
		}
		checkLine.setSelected((pd.fz_CheckLine.equals("true")));
		
		// The mode model is replaced before pd.fz_CoatedProof is selected, so the stored mode is
		// looked up among the proxy's modes. The checkbox is ticked only if coated proofing is
		// both available and set in pd.
		boolean isCoatedProof = paramProxy.isCoatedProof(jtpType);
		if (isCoatedProof) {
			coatedProofModeBox.setModel(new DefaultComboBoxModel(paramProxy
					.getCoatedProofMode()));
		}
		coatedProof.setVisible(isCoatedProof);
		coatedProofModeBox.setVisible(isCoatedProof);
		coatedProof.setSelected(isCoatedProof && pd.isCoatedProof());

		coatedProofModeBox.setSelectedItem(pd.fz_CoatedProof);

		coatedProofModeBox.setEnabled(coatedProof.isSelected());
	}

	@Override
	@ImplementsInterface
	public void regListeners() {
		// Each listener is built once and kept in a field, so removeListeners detaches exactly the
		// instances added here.
		if (this.userDefineOverprintAction == null) {
			userDefineOverprintAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean b = userDefineOverprint.isSelected();
					overprintLab.setVisible(b);
					overprintBox.setVisible(b);
					blackSuperimposition.setVisible(!b);
				}
			};
		}
		userDefineOverprint.addActionListener(userDefineOverprintAction);

		if (this.coatedProofAction == null) {
			this.coatedProofAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Unticking resets the mode to index 0 before disabling the box. That
					// selection fires coatedProofModeAction, which does nothing because the box is
					// already unticked, so only setCorrectionByCoatedProof(false) reaches the
					// proxy.
					if (!OtherParamCtrl.this.coatedProof.isSelected()) {
						OtherParamCtrl.this.coatedProofModeBox.setSelectedIndex(0);
					}
					OtherParamCtrl.this.coatedProofModeBox
							.setEnabled(OtherParamCtrl.this.coatedProof
									.isSelected());
					boolean coated = OtherParamCtrl.this.coatedProof.isSelected();
					OtherParamCtrl.this.paramProxy.setCorrectionByCoatedProof(coated);
				}
			};
		}
		this.coatedProof.addActionListener(this.coatedProofAction);
		if (this.coatedProofModeAction == null) {
			this.coatedProofModeAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean coated = OtherParamCtrl.this.coatedProof.isSelected();
					// Mode changes reach the proxy, as the mode's getValue(), only while coated
					// proofing is ticked.
					if (coated) {
						CoatedProofMode mode = (CoatedProofMode) OtherParamCtrl.this.coatedProofModeBox
								.getSelectedItem();
						OtherParamCtrl.this.paramProxy.setCoatedParam(mode
								.getValue());
					}
				}
			};
		}
		this.coatedProofModeBox.addActionListener(this.coatedProofModeAction);
	}

	@Override
	@ImplementsInterface
	public void removeListeners() {
		userDefineOverprint.removeActionListener(userDefineOverprintAction);
		coatedProof.removeActionListener(coatedProofAction);
		coatedProofModeBox.removeActionListener(coatedProofModeAction);
	}

	/**
	 * Always accepts.
	 */
	public boolean checkParam() {
		return true;
	}

	public void setColorCorrection(INIFileAccessor iniFile) {
		// The file is read only when the coated-proof box is shown. CoatedProof under
		// General_Infor and BlackType under device parameter default to 0 and are matched with
		// section names compared ignoring case; they are parsed against the proxy's modes into the
		// mode that gets selected.
		if (coatedProof.isVisible() && iniFile != null) {

			iniFile.setSectionIgnoreCase(true);

			int coated = iniFile.getInt("General_Infor", "CoatedProof", 0);
			int blackType = iniFile.getInt("device parameter", "BlackType", 0);

			CoatedProofMode coatedProofMode = CoatedProofMode.parse(coated,
					blackType, paramProxy.getCoatedProofMode());
			coatedProofModeBox.setSelectedItem(coatedProofMode);

			// The mode box stays usable only when coated proofing is ticked and the file gave
			// NONE; any other mode from the file locks the box.
			if (!coatedProof.isSelected()) {
				coatedProofModeBox
						.setEnabled(false);
			} else {
				coatedProofModeBox
						.setEnabled(coatedProofMode == CoatedProofMode.NONE);
			}

		}

		// A null file ends the method here without any change.
		if (iniFile == null) {
			return;
		}

		// Becomes true when a devicelink ICC is used, or when SourceColorData and DeviceColorData
		// under Color parameter are both present and not blank. A value made only of whitespace
		// counts as missing.
		boolean validatRenderItent = false;

		boolean useDevicelink = iniFile.getBoolean("Process parameter",
				"UseDevicelinkICC", false);
		if (useDevicelink) {
			validatRenderItent = true;
		} else {

			String sourceColorData = iniFile.get("Color parameter",
					"SourceColorData");
			boolean sourceColorDataIsNull = sourceColorData == null
					|| sourceColorData.matches("\\s*");
			String deviceColorData = iniFile.get("Color parameter",
					"DeviceColorData");
			boolean deviceColorDataIsNull = deviceColorData == null
					|| deviceColorData.matches("\\s*");

			if (!sourceColorDataIsNull && !deviceColorDataIsNull) {
				validatRenderItent = true;
			}
		}
		
		if (isWinprintMode) {
			return;
		
		}
	}

	/**
	 * In Winprint mode nothing changes. Otherwise the mode box is enabled or disabled to follow
	 * the coated-proof checkbox, which clears any lock set by setColorCorrection.
	 */
	public void resetColorCorrection(IParamData paramData, IProperties properties ){
		//如果是Winprint模式则不会执行此方法中使用到的颜色校正
		if (isWinprintMode) {
			return;
		}else{
			coatedProofModeBox.setEnabled(coatedProof.isSelected());
		}
	}
	
	public void setColorMode(IParamData paramData, Object object) {
	}
	
	public void setWinprintMode(boolean iswmode){
		this.isWinprintMode = iswmode;
	}
}
