/*
 * Immutable description of one policy entry with its id, parent id, name and level; equality and
 * hash code use the id alone, so two units with the same id are equal whatever their names.
 */
package com.galvovex.elecroc.model.policy;

public class PolicyUnit {	
	private int id;
	private int pid;
	private String name;
	private int hit;
	
	public PolicyUnit(int id, int pid, String name, int hit) {
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.hit = hit;
	}
	
	public int getId() {
		return id;
	}
	
	public int getPid() {
		return pid;
	}
	
	public String getName() {
		return name;
	}
	
	public int getHit() {
		return hit;
	}
	
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof PolicyUnit))
			return false;
		if (this.id == ((PolicyUnit)(obj)).id)
			return true;
		else
			return false;
	}

	public int hashCode() {
		return id;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id="+id).append(",name="+name).append(",pid="+pid).append(",hit="+hit);
		return sb.toString();
	}
}
