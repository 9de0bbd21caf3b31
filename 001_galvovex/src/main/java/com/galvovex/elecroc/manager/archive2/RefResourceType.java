/*
 * Defines the kinds of referenced resources an archive can carry, and gives each kind two strings:
 * a display label and a lowercase token for saving. toString takes the label from localized
 * resources when the system runs in a Chinese locale, and from built-in English text otherwise.
 * toSavedString gives the stored token, and parseRefResType maps a stored token back to its
 * constant, so the two must stay in step.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.jtp.JTPInfo;

public enum RefResourceType {

	CustomMark, Preflight_Profile, Trap_Profile, Proof_ColorCorrection, Proof_ToneCurve, Proof_SpotTable,

	Output_Curve, Output_SpotTable, Output_SpotRule, ICC,

	GANGING, TRAPINK, INKSAVEFILE, Jtp_Template, Impose_template, TICKET_TEMPLATE,

	Digital_ToneCurve, Digital_CMF,

	/**
	 * Ref_All stands for every resource kind together; it is labelled "All Properties" and saved
	 * as "all".
	 */
	Ref_All;
	
	
	/**
	 * Read once per constant when the enum class initializes; the English GANGING label uses this
	 * cached value rather than a fresh lookup.
	 */
	private String gangingName = JTPInfo.getGangingJTP().getName();
	private SystemParam param = SystemParam.getInstance();
	
	public String toString() {
		
		// Only this check decides the source of the label: a Chinese locale reads a resource key
		// through param, and any other locale uses the fixed English text after the colon.
		boolean isChinese = SystemParam.getInstance().isChineseLocale();
		String refName = "";
		
		switch (this) {
			case CustomMark:
				refName = isChinese ? param.getResourceString("Archive.wizard.customMark")
									: "Customized mark";
				break;
			
			case Preflight_Profile:
				refName = isChinese ? param.getResourceString("Archive.wizard.preflightProfile")
									: "3rd Party Preflight profile";
				break;
				
			case Trap_Profile:
				refName = isChinese ? param.getResourceString("Archive.wizard.trapProfile")
									: "Trap profile";
				break;
				
			case Proof_ColorCorrection:
				refName = isChinese ? param.getResourceString("Archive.wizard.correction")
									: "Proof color solution";
				break;
				
			case Proof_ToneCurve:
				refName = isChinese ? param.getResourceString("Archive.wizard.proofTuneCurve")
									: "Proof tune curve";
				break;
				
			case Proof_SpotTable:
				refName = isChinese ? param.getResourceString("Archive.wizard.proofSpotTable")
									: "Proof spot color table";
				break;
				
			case Output_Curve:
				refName = isChinese ? param.getResourceString("Archive.wizard.offsetprintcurve")
									: "Output curve";
				break;
				
			case Output_SpotTable:
				refName = isChinese ? param.getResourceString("framework.managerToolTab.spotPreview")
									: "Custom spot color table";
				break;
				
			case Output_SpotRule:
				refName = isChinese ? param.getResourceString("framework.managerToolTab.spotRule")
									: "spot color rule";
				break;
				
			case ICC:
				refName = isChinese ? param.getResourceString("framework.managerToolTab.icc")
									: "ICC";
				break;
				
			case GANGING:
				// The English label is built from the cached ganging name, so a name "Gang" gives
				// "Gang resource".
				refName = isChinese ? param.getResourceString("Archive.wizard.ImposeGangingResource")
									: gangingName+" resource";
				break;
				
			case TRAPINK:
				refName = isChinese ? param.getResourceString("Archive.wizard.trap")
									: "Trap";
				break;
				
			case INKSAVEFILE:
				refName = isChinese ? param.getResourceString("Archive.wizard.ecoink")
									: "EcoInk";
				break;
			
			case Jtp_Template:
				refName = isChinese ? param.getResourceString("Archive.wizard.jtptemplate")
									: "JTP template";
				break;
				
			case Impose_template:
				refName = isChinese ? param.getResourceString("Archive.wizard.imposetemplate")
									: "Imposer template";
				break;
				
			case TICKET_TEMPLATE:
				refName = isChinese ? param.getResourceString("Archive.wizard.ticket")
									: "Job ticket template";
				break;
				
			case Digital_ToneCurve:
				refName = isChinese ? param.getResourceString("Archive.wizard.digitalTuneCurve")
									: "Digital tone curve";
				break;
				
			case Digital_CMF:
				refName = isChinese ? param.getResourceString("Archive.wizard.digitalCMF")
									: "Digital CMF file";
				break;
				
			case Ref_All:
				refName = isChinese ? param.getResourceString("Archive.wizard.allFiles")
									: "All Properties";
				break;

			// Every constant has a case above, so this is reached only by a constant added without
			// one, which would then get an empty label.
			default:
				break;
		}
		
		return refName;
		
	}
	
	/**
	 * Saved tokens do not always match the constant names: TRAPINK is stored as "ftrapinkfile" and
	 * INKSAVEFILE as "inksave", so stored data depends on these literals, not on name().
	 */
	public String toSavedString() {
		
		switch (this) {
			case CustomMark:
				return "marks";
			
			case Preflight_Profile:
				return "preflight";
				
			case Trap_Profile:
				return "trap";
				
			case Proof_ColorCorrection:
				return "colorcorrection";
				
			case Proof_ToneCurve:
				return "proof_tonecurve";
				
			case Proof_SpotTable:
				return "proof_spottable";
				
			case Output_Curve:
				return "curve";
				
			case Output_SpotTable:
				return "spottable";
				
			case Output_SpotRule:
				return "spotrule";
				
			case ICC:
				return "icc";
				
			case GANGING:
				return "ganging";
				
			case TRAPINK:
				return "ftrapinkfile";
				
			case INKSAVEFILE:
				return "inksave";
			
			case Jtp_Template:
				return "jtp_template";
				
			case Impose_template:
				return "impose_template";
				
			case TICKET_TEMPLATE:
				return "ticket";
				
			case Digital_ToneCurve:
				return "digital_tonecurve";
				
			case Digital_CMF:
				return "digital_cmf";
				
			case Ref_All:
				return "all";

			// A constant without its own case falls back to its lowercased name, so a constant
			// Foo_Bar would be saved as "foo_bar".
			default:
				return this.name().toLowerCase();
		}
		
	}
	
	/**
	 * Scans the constants in declaration order and returns the first whose saved token equals the
	 * input ignoring case. For example, "ICC" and "icc" both give ICC, while "custommark" gives
	 * null because CustomMark saves as "marks". A null or unknown input returns null, so callers
	 * must check the result.
	 */
	public static RefResourceType parseRefResType(String refName){
		
		for (RefResourceType refType : values()){
			if (refType.toSavedString().equalsIgnoreCase(refName))
				return refType;
		}
		
		return null;
	}
}
