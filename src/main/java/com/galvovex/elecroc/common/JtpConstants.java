/*
 * Groups fixed int code arrays; interface fields are implicitly public, static and final, so
 * callers read them directly.
 */
package com.galvovex.elecroc.common;

public interface JtpConstants {
	int[] Digitals = new int[]{168, 169, 170, 171, 173, 167, 174, 172, 175, 176};
	int[] DeviceInxs = new int[] {169, 174, 168};
	int[] BLANCE_JTPS = new int[] {100, 15, 49, 241, 242, 64, 34, 164, 44, 162, 22, 41, 165, 161, 160};
	int[] DIGITAL_JTPS = new int[] {168, 169, 170, 174, 176};
	int[] PROOF_JTPS = new int[] {164, 165, 168, 169, 170, 174, 176};
}
