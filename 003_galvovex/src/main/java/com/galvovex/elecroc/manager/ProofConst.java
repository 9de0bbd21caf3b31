/*
 * Defines fixed string keys and a lookup from integer codes to proof-stage and device names. The
 * map is filled once, in the static block, when the class is first loaded.
 */
package com.galvovex.elecroc.manager;

import java.util.HashMap;
import java.util.Map;

public class ProofConst {

	public static final String Pre = "PreProof";
	public static final String Post = "PostProof";
	public static final String P5200 = "P5200Ser";
	public static final String Indigo = "IndigoSer";
	public static final String C7000 = "FZC7000Ser";
	public static final String K135 = "K135Ser";
	public static final String K6250 = "K6250Ser";
	public static final String L1400 = "L1400Ser";
	public static final String KM1060 = "KM1060Ser";

	public static final String Proof = "Proof";
	public static final String Ticket = "Ticket";
	public static final String JtpID = "JtpID";
	public static final String JtpName = "JtpName";
	public static final String Device = "Device";

	public static final String ProofInfo = "ProofInfo";

	/**
	 * Nine fixed codes map to the names above. A code not in the map, such as 166, gives null from
	 * get, so callers must handle null.
	 */
	public static final Map<Integer, String> TicketFile_MAP = new HashMap<Integer, String>();
	static {

		TicketFile_MAP.put(Integer.valueOf(164), Pre);
		TicketFile_MAP.put(Integer.valueOf(165), Post);
		TicketFile_MAP.put(Integer.valueOf(167), K6250);
		TicketFile_MAP.put(Integer.valueOf(171), K135);
		TicketFile_MAP.put(Integer.valueOf(168), P5200);
		TicketFile_MAP.put(Integer.valueOf(169), Indigo);
		TicketFile_MAP.put(Integer.valueOf(170), C7000);
		TicketFile_MAP.put(Integer.valueOf(174), L1400);
		TicketFile_MAP.put(Integer.valueOf(176), KM1060);

	}
}
