/*
 * Maps a numeric file type to a relative folder path with backslash separators; findByID returns
 * the matching constant, or Digital_Proof for any unknown id.
 */
package com.galvovex.elecroc.common;

public enum CMFFileType {
	Digital_Print(0, "CMF\\"), Digital_Proof(1, "Proof2\\ColorCorrection\\");
	private int fileType;
	private String cmfPath;

	private CMFFileType(int fileType, String cmfPath) {
		this.fileType = fileType;
		this.cmfPath = cmfPath;
		
	}

	public static CMFFileType findByID(int id) {
		for (CMFFileType type:CMFFileType.values()) {
			if (type.fileType == id)
				return type;
		}
		return Digital_Proof;
	}
	
	public String getPath(){
		return this.cmfPath;
	}
}
