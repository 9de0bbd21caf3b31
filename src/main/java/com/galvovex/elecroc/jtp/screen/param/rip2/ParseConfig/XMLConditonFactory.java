/*
 * Turns a configuration XML element into a Condition, choosing a single comparison or a group by
 * the element's tag name.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig;

import org.w3c.dom.Element;

/**
 * 由配置XML元素创建约束条件：比较元素(Equal、NotEqual、Small、Bigger、Match)为单项条件，其余为条件组
 */
public class XMLConditonFactory {
	private static XMLConditonFactory instance;

	private XMLConditonFactory() {
	}

	/**
	 * Created lazily inside a synchronized method, so concurrent first calls get one instance.
	 */
	public static synchronized XMLConditonFactory getInstance() {
		if (instance == null) {
			instance = new XMLConditonFactory();
		}
		return instance;
	}

	/**
	 * 没有约束元素时返回null
	 */
	public Condition paser(Element ele) {
		if (ele == null) {
			return null;
		}
		String tag = ele.getTagName();
		// Tag names are compared case-sensitively. Any other tag, unknown ones included, becomes a
		// ConditionSet.
		if (tag.equals("Equal") || tag.equals("NotEqual") || tag.equals("Small") || tag.equals("Bigger")
			|| tag.equals("Match")) {
			return new ConditionItem(ele);
		}
		return new ConditionSet(ele);
	}
}
