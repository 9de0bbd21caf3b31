/*
 * Two values for plate flow direction: horizontal or vertical.
 */
package com.galvovex.elecroc.impostpl.template;

/**
 * 版流向
 **/
public enum DieCutting {
	HORIZONTAL, VERTICAL
};
