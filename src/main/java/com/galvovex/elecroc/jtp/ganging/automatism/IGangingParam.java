/*
 * Declares read-only accessors for automatic ganging settings: three mode flags, media name and
 * size, four margins, two page gaps, mark and template options, resolution and font embedding.
 */
package com.galvovex.elecroc.jtp.ganging.automatism;

/**
 * 自动合版参数
 */
public interface IGangingParam {
	boolean isMediaSaveAutoMode();

	boolean isTemplateAutoMode();

	boolean isWorkMode();

	String getMediaName();

	float getMediaWdith();

	float getMediaHeight();

	float getTopMargin();

	float getLeftMargin();

	float getBottomMargin();

	float getRightMargin();

	float getHorizontalPageGap();

	float getVerticalPageGap();

	boolean isXPriority();

	boolean isEnableSurfaceMark();

	boolean isEnablePageMark();

	String getTemplatePath();

	int getResolution();

	boolean isEmbedFont();
}
