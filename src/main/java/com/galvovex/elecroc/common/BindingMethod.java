/*
 * Lists the binding methods, each with a display name read through SystemParam when the enum class
 * is first initialised, so SystemParam must be ready before any constant is used.
 */
package com.galvovex.elecroc.common;

public enum BindingMethod {
	/* 无线 */
	PerfectBound(SystemParam.getInstance().getResourceString("impos.p1.PerfectBound")), 
	/* 骑马钉 */
	SaddleStitch(SystemParam.getInstance().getResourceString("impos.p1.SaddleStitch")), 
	/* 曲封骑马 */
	InflexedStitch(SystemParam.getInstance().getResourceString("impos.p1.InflexedStitch")), 
	/* 平钉 */
	LineSaddleStitch(SystemParam.getInstance().getResourceString("impos.p1.LineStich")), 
	/* 三眼钉 */
	StackStich(SystemParam.getInstance().getResourceString("impos.p1.StackStich")), 
	/* 骑订加三眼钉 */
	StackAndSaddleStich(SystemParam.getInstance().getResourceString("impos.p1.StackAndSaddleStich")); 

	private String name;

	private BindingMethod(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static final BindingMethod parseFromString(String bindingMethod) {
		// Null or blank input, and any string that is not an exact constant name, falls back to
		// PerfectBound; trimming is used only for the blank test.
		if (bindingMethod != null && !"".equals(bindingMethod.trim())) {
			
			try {
				return valueOf(bindingMethod);
			} catch (Exception e) {
				e.fillInStackTrace();
			}
		}
		return PerfectBound;
	}

}
