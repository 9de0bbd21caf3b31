/*
 * String constants naming proof parameter kinds and client data kinds, plus keys for processor id,
 * processor name, device and proof info.
 */
package com.galvovex.elecroc.manager.jtpmanager;

public class ProofConst {
	public static final String Pre = "PreProof";//预复核参数类型
	public static final String Post = "PostProof";//后复核参数类型
	public static final String P5200 = "P5200Ser";//提供给P5200客户端的数据类型
	public static final String Indigo = "IndigoSer";//提供给indigo客户端的数据类型
	public static final String C7000 = "FZC7000Ser";//提供给7000客户端的数据类型
	public static final String K135 = "K135Ser";
	public static final String K6250 = "K6250Ser";

	public static final String Proof = "Proof";
	public static final String Ticket = "Ticket";

	public static final String JtpID = "JtpID";
	public static final String JtpName = "JtpName";
	public static final String Device = "Device";
	public static final String ProofInfo = "ProofInfo";
}
