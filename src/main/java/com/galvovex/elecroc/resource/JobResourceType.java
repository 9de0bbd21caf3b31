/*
 * Maps server resource type IDs and names to enum constants. Unknown IDs or names, and null or
 * empty names, give DEFAULT.
 */
package com.galvovex.elecroc.resource;

public enum JobResourceType {
	
	PDL(1),
	PDFS(2),
	PDFPage(3),
	PDFM(4),
	IMPOS(8),
	DOTPAGE(12),
	DOT(13),
	CUSTOMMARK(161),
	PROCESSMARK(162),
	INX(7),
	DEFAULT(-1);
	
	private int idOnServer;
	
	private JobResourceType(int id) {
		this.idOnServer = id;
	}
	/**
	 * A non-numeric string throws NumberFormatException; for example, "8" gives IMPOS.
	 */
	public static JobResourceType paser(String typeStr) {
		return paser(Integer.parseInt(typeStr));
	}
	public static JobResourceType paser(int typeID) {
		for(JobResourceType type:values()) {
			if(type.idOnServer == typeID) return type;
		}
		return DEFAULT;
	}
	
	/**
	 * 根据从服务器传过来的资源种类的名字返回JobResourceType
	 * @param resourceTypeName String型资源种类名
	 * @return
	 */
	public static JobResourceType parseToType(String resourceTypeName) {
		if(resourceTypeName ==null || "".equals(resourceTypeName))
			return DEFAULT;
		for(JobResourceType type : values()){
			if(type.name().equalsIgnoreCase(resourceTypeName)){
				return type;
			}
		}
		return DEFAULT;
	}
	
	
}
