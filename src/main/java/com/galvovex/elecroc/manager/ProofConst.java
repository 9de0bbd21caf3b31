/*
 * Defines string constants for proof stages, device series and field keys, and a static table that
 * maps integer ticket-file codes to the stage or series constants, filled once when the class
 * loads.
 */
package com.galvovex.elecroc.manager;

import java.util.HashMap;
import java.util.Map;

public class ProofConst {
	public static final String Pre="PreProof";
	public static final String Post="PostProof";
	public static final String P5200="P5200Ser";
	public static final String Indigo="IndigoSer";
	public static final String C7000="FZC7000Ser";
	public static final String K135="K135Ser";
	public static final String K6250="K6250Ser";
	public static final String L1400="L1400Ser";
	public static final String KM1060="KM1060Ser";
	public static final String Proof="Proof";
	public static final String Ticket="Ticket";
	public static final String JtpID="JtpID";
	public static final String JtpName="JtpName";
	public static final String Device = "Device";
	public static final String ProofInfo="ProofInfo";
	public static final String V5200 = "V5200Ser";
	public static final String C2060 = "C2060Ser";
	/**
	 * Only the stage and series constants appear as values; a code with no entry makes get return
	 * null.
	 */
	public static final Map<Integer,String> TicketFile_MAP=new HashMap<Integer,String>();
	static {
		// Code 164 resolves to "PreProof" and 178 to "C2060Ser".
		TicketFile_MAP.put(164, Pre);
		TicketFile_MAP.put(165, Post);
		TicketFile_MAP.put(167, K6250);
		TicketFile_MAP.put(171, K135);
		TicketFile_MAP.put(168, P5200);
		TicketFile_MAP.put(169, Indigo);
		TicketFile_MAP.put(170, C7000);
		TicketFile_MAP.put(174, L1400);
		TicketFile_MAP.put(176, KM1060);
		TicketFile_MAP.put(177, V5200);
		TicketFile_MAP.put(178, C2060);
	}
}
