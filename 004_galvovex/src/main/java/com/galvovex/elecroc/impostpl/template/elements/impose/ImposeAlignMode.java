package com.galvovex.elecroc.impostpl.template.elements.impose;

/**
 * 拼版中页面的朝向：全部朝上、全部朝下、天头对天头、地脚对地脚
 */
public enum ImposeAlignMode {
	UPWARD, DOWNWARD, HEAD_TO_HEAD, FOOT_TO_FOOT;
}
