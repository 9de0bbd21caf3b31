/*
 * Holds one job-list entry: a sequence id, folder, template file name and a repeat count that
 * starts at 1. toString shows only the name, so list displays use it.
 */
package com.galvovex.elecroc.jtp.impo.param;

/**
 * 拼大版作业列表中的一项：序号、模板所在目录、模板名及重复次数
 */
public class SignatureJobLabel {
	/**
	 * This is the sequence number of the label's first copy, and the list code renumbers it.
	 */
	private int id;
	private String location;
	private String name;
	private int repeatedDegree = 1;

	public SignatureJobLabel(int id, String location, String name) {
		this.id = id;
		this.location = location;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	public int getRepeatedDegree() {
		return repeatedDegree;
	}

	public void setRepeatedDegree(int repeatedDegree) {
		this.repeatedDegree = repeatedDegree;
	}

	/** 相邻的同一模板合并为一项，重复次数加一 */
	public void repeat() {
		repeatedDegree++;
	}

	public String toString() {
		return name;
	}
}
