/*
 * Left, right and top binding positions, each with a display name looked up through SystemParam
 * when the class is initialised.
 */
package com.galvovex.elecroc.common;

/**
 * 装订位置
 */
public enum BindingPosition {
	LeftBind(SystemParam.getInstance().getResourceString("param.layoutPlan.leftBind")), RightBind(SystemParam.getInstance().getResourceString("param.layoutPlan.rightBind")), TopBind(SystemParam.getInstance().getResourceString("param.layoutPlan.topBind"));

	private String name;

	private BindingPosition(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public static final BindingPosition parseFromString(String bindingPosition){
		// Unlike BindingMethod, a null, blank or unknown name gives null rather than a default.
		if(bindingPosition != null && !"".equals(bindingPosition.trim())){
			try{
				return valueOf(bindingPosition);
			}catch(Exception e){
				e.fillInStackTrace();
				return null;
			}
		}
		return null;
	}

}
