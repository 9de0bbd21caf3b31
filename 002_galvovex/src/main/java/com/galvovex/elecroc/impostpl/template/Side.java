package com.galvovex.elecroc.impostpl.template;

/**
 * 面：正面、背面或正反面
 */
public enum Side {
	FRONT, BACK, FRONT_AND_BACK;
}
