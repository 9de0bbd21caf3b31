/*
 * Lists the kinds of management pane. The names must match the Type attribute in manager.xml
 * exactly, because parsing uses the enum's case-sensitive valueOf.
 */
package com.galvovex.elecroc.manager;

public enum ManagerType {

	User, Role,
	Processor,

	Pdf_Preflight,
	Pdf_Trap,
	Proof_Spot,
	Proof_Curve,
	Proof_Naming,
	Proof_ColorCorrection,
	Output_Curve,
	Output_Spot,
	Output_SpotRule,
	Output_Icc,
	Output_InkSave,
	Linear_Curve,
	Print_Curve,
	Calibration,
	Digi_Curve,
	Digi_Calib,
	Impose,
	Preps,
	Ganging,
	Ticket,
	InkSave_Stat,
	Back,
	Operation, ZippedFile,

	Client;

	/**
	 * Returns null for null or blank input and for any unknown name; for example "user" or " User
	 * " give null, since only a blank check trims.
	 */
	public static final ManagerType parse(String type) {
		if (type == null || "".equals(type.trim())) {
			return null;
		} else {
			try {
				return valueOf(type);
			} catch (Exception e) {
				e.fillInStackTrace();
			}
		}
		return null;
	}

}
