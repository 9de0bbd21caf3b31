/*
 * Kinds of reference resource that can be archived, each with two string forms. toString gives a
 * display label: a resource-bundle string under a Chinese locale, otherwise a fixed English text.
 * toSavedString gives the key that is stored, and parseRefResType turns a stored key back into a
 * constant by comparing it case-insensitively with every constant's key. Each constant holds its
 * own copies of the ganging name and the SystemParam instance, read when the constant is created.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.jtp.JTPInfo;

/**
 * Reference resource type.
 */
public enum RefResourceType {
	/**
	 * Custom mark
	 */
	CustomMark,
	/**
	 * Pitpreflight Profile
	 */
	Preflight_Profile,
	/**
	 * Trap Profile
	 */
	Trap_Profile,
	/**
	 * proof_colorcorrection
	 */
	Proof_ColorCorrection,
	/**
	 * proof_tonecurve
	 */
	Proof_ToneCurve,
	/**
	 * proof_spottable
	 */
	Proof_SpotTable,
	/**
	 * Output curve.
	 */
	Output_Curve,
	/**
	 * output spot color table
	 */
	Output_SpotTable,
	/**
	 * spot color correction rule
	 */
	Output_SpotRule,
	/**
	 * ICC
	 */
	ICC,
	/**
	 * Ganging resource.
	 */
	GANGING,
	/**
	 *  Trapink file
	 */
	TRAPINK,
	/**
	 * InkSave
	 */
	INKSAVEFILE,
	/**
	 * Jtp template.
	 */
	Jtp_Template,
	/**
	 * Impose template.
	 */
	Impose_template,
	/**
	 * Ticket template.
	 */
	TICKET_TEMPLATE,
	/**
	 * digital tonecurve.
	 */
	Digital_ToneCurve,
	/**
	 * digital cmf file.
	 */
	Digital_CMF,
	/**
	 * Chose all reference resource.
	 */
	Ref_All;

	/**
	 * Read once per constant when the enum initializes; used only in the English GANGING label,
	 * for example a name "X" gives "X resource".
	 */
	private String gangingName = JTPInfo.getGangingJTP().getName();
	
	private SystemParam param = SystemParam.getInstance();

	/**
	 * Override the toString() method, return view name of archive resource.
	 */
	@Override
	public String toString() {
		// The locale is checked on every call, so the label follows a locale change. All current
		// constants have a case; a constant added without one would return the empty string.
		boolean isChinese = SystemParam.getInstance().isChineseLocale();
		String refName = "";
		

		switch (this) {
		case CustomMark:
			refName = isChinese ? param.getResourceString("Archive.wizard.customMark") : "Customized mark";
			break;
		case Preflight_Profile:
			refName = isChinese ? param.getResourceString("Archive.wizard.preflightProfile") : "3rd Party Preflight profile";
			break;
		case Trap_Profile:
			refName = isChinese ? param.getResourceString("Archive.wizard.trapProfile") : "Trap profile";
			break;
		case Proof_ColorCorrection:
			refName = isChinese ? param.getResourceString("Archive.wizard.correction") : "Proof color solution";
			break;	
		case Proof_ToneCurve:
			refName = isChinese ? param.getResourceString("Archive.wizard.proofTuneCurve") : "Proof tune curve";
			break;
		case Proof_SpotTable:
			refName = isChinese ? param.getResourceString("Archive.wizard.proofSpotTable") : "Proof spot color table";
			break;
		case Output_Curve:
			refName = isChinese ? param.getResourceString("Archive.wizard.offsetprintcurve") : "Output curve";
			break;
		case Output_SpotTable:
			refName = isChinese ? param.getResourceString("framework.managerToolTab.spotPreview") : "Custom spot color table";
			break;
		case Output_SpotRule:
			refName = isChinese ? param.getResourceString("framework.managerToolTab.spotRule") : "spot color rule";
			break;
		case Jtp_Template:
			refName = isChinese ? param.getResourceString("Archive.wizard.jtptemplate") : "JTP template";
			break;
		case Impose_template:
			refName = isChinese ? param.getResourceString("Archive.wizard.imposetemplate") : "Imposer template";
			break;
		case Ref_All:
			refName = isChinese ? param.getResourceString("Archive.wizard.allFiles") : "All Properties";
			break;
		case ICC:
			refName = isChinese ? param.getResourceString("framework.managerToolTab.icc") : "ICC";
			break;
		case GANGING:
			refName = isChinese ? param.getResourceString("Archive.wizard.ImposeGangingResource") : this.gangingName + " resource";
			break;
		case TRAPINK:
			refName = isChinese ? param.getResourceString("Archive.wizard.trap") : "Trap";
			break;
		case INKSAVEFILE:
			refName = isChinese ? param.getResourceString("Archive.wizard.ecoink") : "EcoInk";
			break;
		case TICKET_TEMPLATE:
			refName = isChinese ? param.getResourceString("Archive.wizard.ticket") : "Job ticket template";
			break;
		case Digital_ToneCurve:
			refName = isChinese ? param.getResourceString("Archive.wizard.digitalTuneCurve") : "Digital tone curve";
			break;
		case Digital_CMF:
			refName = isChinese ? param.getResourceString("Archive.wizard.digitalCMF") : "Digital CMF file";
			break;
		}

		return refName;
	}

	/**
	 * Return string that will be saved and loaded.
	 * 
	 * @return string that will be saved and loaded.
	 */
	public String toSavedString() {

		// cannot use toString() directly, you should parse it into Enum type
		// before using.
		switch (this) {
		// These keys are persisted and read back by parseRefResType, so they must stay unique and
		// unchanged or saved values stop parsing.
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
		case Jtp_Template:
			return "jtp_template";
		case Impose_template:
			return "impose_template";
		case Ref_All:
			return "all";
		case ICC:
			return "icc";
		case GANGING:
			return "ganging";
		case TRAPINK:
			return "ftrapinkfile";
		case INKSAVEFILE:
			return "inksave";
		case TICKET_TEMPLATE:
			return "ticket";
		case Digital_ToneCurve:
			return "digital_tonecurve";
		case Digital_CMF:
			return "digital_cmf";
		}
		
		// Reached only by a constant without a case above, which then saves its lowercased enum
		// name.
		return name().toLowerCase();
	}

	/**
	 * Parse saved string to RefResourceType.
	 * 
	 * @param refName
	 *            Resource name.
	 * @return RefResourceTyep.
	 */
	public static RefResourceType parseRefResType(String refName) {
		RefResourceType[] types = RefResourceType.values();

		for (RefResourceType type : types) {
			// Case-insensitive, first match wins; for example "ICC" matches the key "icc". An
			// unknown name, or a null one (equalsIgnoreCase(null) is false), falls through to
			// null, which callers must handle.
			if (type.toSavedString().equalsIgnoreCase(refName)) {
				return type;
			}
		}

		return null;
	}

}
