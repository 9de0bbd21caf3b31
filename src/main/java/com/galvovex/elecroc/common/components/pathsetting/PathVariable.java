/*
 * Fixed set of path variables, each pairing a variable name with a display label. Because the
 * constructor is private, only the constants below exist. variableString gives the token form of a
 * variable.
 */
package com.galvovex.elecroc.common.components.pathsetting;

public class PathVariable
{
	public static final PathVariable YEAR = new PathVariable("YEAR", "年");
	public static final PathVariable MONTH = new PathVariable("MONTH", "月");
	public static final PathVariable DAY = new PathVariable("DAY", "日");
	public static final PathVariable S_YEAR = new PathVariable("S_YEAR", "年(2位)");
	public static final PathVariable S_MONTH = new PathVariable("S_MONTH", "月(1位)");
	public static final PathVariable S_DAY = new PathVariable("S_DAY", "日(1位)");
	public static final PathVariable JOB_NAME = new PathVariable("JOB_NAME", "作业名");
	public static final PathVariable SRC_FILE_NAME = new PathVariable("SRC_FILE_NAME", "源文件名");

	public static final PathVariable NEWSPAPER_NAME = new PathVariable("NEWSPAPER_NAME", "报纸名称");
	public static final PathVariable FOLD_NAME = new PathVariable("FOLD_NAME", "叠名");
	public static final PathVariable PLATE_NO = new PathVariable("PLATE_NO", "版面序号");
	
	
	private String name;
	private String varName;

	private PathVariable(String varName, String name)
	{
		this.varName = varName;
		this.name = name;
	}

	/**
	 * The string form is the display label, not the variable name.
	 */
	public String toString()
	{
		return name;
	}

	public String getVarName()
	{
		return varName;
	}

	public String variableString()
	{
		// Wraps the variable name in angle brackets: YEAR gives "<YEAR>".
		return new StringBuilder("<").append(varName).append(">").toString();
	}

	/**
	 * Returns a new array on each call holding eight of the eleven constants. NEWSPAPER_NAME,
	 * FOLD_NAME and PLATE_NO are left out and must be passed in explicitly.
	 */
	public static PathVariable[] getDefaultVariables()
	{
		return new PathVariable[] {YEAR, MONTH, DAY, S_YEAR, S_MONTH, S_DAY, JOB_NAME, SRC_FILE_NAME};
	}
}
