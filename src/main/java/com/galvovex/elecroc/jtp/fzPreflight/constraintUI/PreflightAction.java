/*
 * Lists the four ways a preflight rule can react, each with a stored INI form and a localised
 * display form. getSaveValue and parseSaveValue convert to and from the stored text. toString
 * looks up the label through SystemParam.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;

/**
 * <p> 检查时的处理动作类型
 */
public enum PreflightAction {
	Ignore,Notify,Warn,Error;
	
	public String getSaveValue(){
		switch(this){
		case Ignore:
			return "Ignore";
		case Notify:
			return "Notify";
		case Warn:
			return "Warn";
		case Error:
			return "Error";
		}
		return "Ignore";
	}
	
	/**
	 * Compares the value with each constant's getSaveValue in turn; a value that matches none of
	 * them, or null, returns null.
	 */
	public static PreflightAction parseSaveValue(String value){
		for(PreflightAction act : values()){
			if(act.getSaveValue().equals(value))
				return act;
		}
		return null;
	}
	
	public String toString()
	{
		switch(this)
		{
		// The labels are localised resource strings; note that Notify uses the key ending in
		// 'info'.
		case Ignore:
			return SystemParam.getInstance().getResourceString(
					"preflightAction.ignore");
		case Notify:
			return SystemParam.getInstance().getResourceString(
					"preflightAction.info");
		case Warn:
			return SystemParam.getInstance().getResourceString(
					"preflightAction.warn");
		case Error:
			return SystemParam.getInstance().getResourceString(
					"preflightAction.error");
		}
		return SystemParam.getInstance().getResourceString(
				"preflightAction.ignore");
	}
}
