/*
 * Holds the most recently remembered dispatcher and operator names and passwords in one lazily
 * created, process-wide instance. setRememberInfo stores all four values and sets the flag, while
 * clearRememberInfo resets them to null and false. Callers check isRemember before they use the
 * getters.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui;

public class StampLoginInfo
{
	private static StampLoginInfo sli = null;

	public static StampLoginInfo getInstance()
	{
		if (sli == null)
		{
			sli = new StampLoginInfo();
		}
		return sli;
	}

	private StampLoginInfo()
	{
	}

	private boolean isRemember = false;
	private String dispatchName = null;
	private String dispatchPass = null;
	private String operatName = null;
	private String operatPass = null;

	public boolean isRemember()
	{
		return isRemember;
	}

	public void setRememberInfo(String dispatchName, String dispatchPass, String operatName, String operatPass)
	{
		this.dispatchName = dispatchName;
		this.dispatchPass = dispatchPass;
		this.operatName = operatName;
		this.operatPass = operatPass;
		isRemember = true;
	}

	public void clearRememberInfo()
	{
		dispatchName = null;
		dispatchPass = null;
		operatName = null;
		operatPass = null;
		isRemember = false;
	}

	public String getDispatchName()
	{
		return dispatchName;
	}

	public String getDispatchPass()
	{
		return dispatchPass;
	}

	public String getOperatName()
	{
		return operatName;
	}

	public String getOperatPass()
	{
		return operatPass;
	}

}
