/*
 * An immutable pair of a job's progress and return code, where the string "NULL" means no result
 * yet.
 */
package com.galvovex.elecroc.common.util.http;

public class ReturnStruct {
	public static final String NULL = "NULL";

	private final String retCode;
	private final int progress;
	
	public ReturnStruct(int progress, String retCode) {
		this.progress = progress;
		this.retCode = retCode;
	}
	
	public String getRetCode() {
		return retCode;
	}
	
	public int getProgress() {
		return progress;
	}
}
