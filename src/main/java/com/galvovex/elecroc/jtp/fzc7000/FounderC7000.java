/*
 * Adds nothing beyond passing the JtpConfigInfo to the FounderC2060 constructor, so all behaviour
 * comes from FounderC2060.
 */
package com.galvovex.elecroc.jtp.fzc7000;

import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.c2060.FounderC2060;

/**
 * 方正 C7000 数码印刷机参数视图(处理器类型 170)：页面、参数及标题(c7000.title)与 FounderC2060 相同
 */
public class FounderC7000 extends FounderC2060 {
	private static final long serialVersionUID = 1L;

	public FounderC7000(JtpConfigInfo classInfo) {
		super(classInfo);
	}
}
