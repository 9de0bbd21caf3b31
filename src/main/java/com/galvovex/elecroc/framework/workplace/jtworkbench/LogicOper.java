/*
 * Logical operators and and or, keyed by a lowercase id that toString returns; findByID maps an id
 * back and falls back to AND for an unknown or null id.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

enum LogicOper {
	AND("and", "逻辑与"),
	OR("or", "逻辑或");
	
	public String getID() {
		return id;
	}
	
	public static LogicOper findByID(String id) {
		for(LogicOper type : values()) {
			if(type.getID().equals(id))
				return type;
		}
		
		return AND;
	}
	
	@Override
	public String toString() {
		return id;
	}
	
	private String id;
	private String desc;
	LogicOper(String id, String desc) {
		this.id = id;
		this.desc = desc;
	}
}
