/*
 * Defines a fixed set of named path variables. Each has a variable name, which is used to build
 * the placeholder "<NAME>", and a display name, which toString returns for lists and menus. The
 * constructor is private, so only the constants declared here exist.
 */
package com.galvovex.elecroc.common.components.pathsetting;

/**
 * 路径变量
 */
public class PathVariable {

	/**
	 * 按日期，各个独立部分的变量
	 */
	public static final PathVariable YEAR = new PathVariable("YEAR", "\ufffd\ufffd");
	public static final PathVariable MONTH = new PathVariable("MONTH", "\ufffd\ufffd");
	public static final PathVariable DAY = new PathVariable("DAY", "\ufffd\ufffd");

	/**
	 * 按日期，组合部分的变量
	 */
	public static final PathVariable S_YEAR = new PathVariable("S_YEAR", "\ufffd\ufffd(2\u03bb)");
	public static final PathVariable S_MONTH = new PathVariable("S_MONTH", "\ufffd\ufffd(1\u03bb)");
	public static final PathVariable S_DAY = new PathVariable("S_DAY", "\ufffd\ufffd(1\u03bb)");

	/**
	 * 与作业相关的变量
	 */
	public static final PathVariable JOB_NAME = new PathVariable("JOB_NAME", "\ufffd\ufffd\u04b5\ufffd\ufffd");
	public static final PathVariable SRC_FILE_NAME = new PathVariable("SRC_FILE_NAME",
			"\u0534\ufffd\u013c\ufffd\ufffd\ufffd");

	/**
	 * 与报纸相关的变量
	 */
	public static final PathVariable NEWSPAPER_NAME = new PathVariable("NEWSPAPER_NAME",
			"\ufffd\ufffd\u05bd\ufffd\ufffd\ufffd\ufffd");
	public static final PathVariable FOLD_NAME = new PathVariable("FOLD_NAME", "\ufffd\ufffd\ufffd\ufffd");
	public static final PathVariable PLATE_NO = new PathVariable("PLATE_NO",
			"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");

	/**
	 * Display text, returned by toString.
	 */
	private String name;
	/**
	 * Identifier used inside the placeholder string.
	 */
	private String varName;

	private PathVariable(String varName, String name) {
		this.varName = varName;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public String getVarName() {
		return varName;
	}

	public String variableString() {
		// Example: YEAR gives "<YEAR>".
		return "<" + varName + ">";
	}

	public static PathVariable[] getDefaultVariables() {
		// Builds a new array on each call and leaves out NEWSPAPER_NAME, FOLD_NAME and PLATE_NO.
		return new PathVariable[] { YEAR, MONTH, DAY, S_YEAR, S_MONTH, S_DAY, JOB_NAME, SRC_FILE_NAME };
	}
}
