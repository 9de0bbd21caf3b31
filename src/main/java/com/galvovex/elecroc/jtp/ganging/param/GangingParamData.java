/*
 * Holds the ganging settings: media name and size, four margins, page gaps, placement and mark
 * flags, template path, resolution and font embedding. It moves them to and from the Ganging
 * section of an INIFileAccessor. The constructor and reset fill all eighteen fields from
 * defaultInit. loadParam overwrites each field from its key, and saveParam writes the same keys
 * back. toString renders the current values by saving into a new accessor, and the getters expose
 * each value through IGangingParam.
 */
package com.galvovex.elecroc.jtp.ganging.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.ganging.automatism.IGangingParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * 功能描述：拼版参数
 */
public class GangingParamData  extends JtpParamData implements IGangingParam{
	public static final int MAX_MEDIA_WIDTH = 42520;
	public static final int MAX_MEDIA_HEIGHT = 42520;
	protected boolean isMediaSaveAutoMode;
	protected boolean isTemplateAutoMode ;
	protected boolean isWorkMode ;
	protected String mediaName ;
	/**
	 * Stored under the INI key MediaWidth and returned by getMediaWdith.
	 */
	protected float mediaWdith ;
	protected float mediaHeight ;
	protected float topMargin ;
	protected float leftMargin ;
	protected float bottomMargin ;
	protected float rightMargin ;
	protected float horizontalPageGap ;
	protected float verticalPageGap ;
	protected boolean isXPriority ;
	protected boolean isEnableSurfaceMark ;
	protected boolean isEnablePageMark ;
	protected String templatePath ;
	protected int resolution ;
	protected boolean embedFont ;
	public GangingParamData() {
		// defaultInit runs after super(), so every ganging field has a defined value even when
		// loadParam is never called.
		super();
		defaultInit();
	}
	/**
	 * Each read passes a fallback value as its last argument. Several fallbacks differ from
	 * defaultInit: MediaSaveAutoMode true, WorkMode false, margins 10 instead of 100, page gaps 0
	 * instead of 50, an empty TemplatePath, and media 1683.7795 by 2381.1023. A loaded object can
	 * therefore hold values a fresh one never has.
	 */
	public void loadParam(INIFileAccessor iniFile) {
		isMediaSaveAutoMode = iniFile.getBoolean("Ganging", "MediaSaveAutoMode", true);
		isTemplateAutoMode = iniFile.getBoolean("Ganging", "TemplateAutoMode", false);
		isWorkMode = iniFile.getBoolean("Ganging", "WorkMode", false);
		mediaName = iniFile.get("Ganging", "MediaName", "A1");
		mediaWdith = iniFile.getFloat("Ganging", "MediaWidth", 1683.7795f);
		mediaHeight = iniFile.getFloat("Ganging", "MediaHeight", 2381.1023f);
		topMargin = iniFile.getFloat("Ganging", "TopMargin", 10f);
		leftMargin = iniFile.getFloat("Ganging", "LeftMargin", 10f);
		bottomMargin = iniFile.getFloat("Ganging", "BottomMargin", 10f);
		rightMargin = iniFile.getFloat("Ganging", "RightMargin", 10f);
		horizontalPageGap = iniFile.getFloat("Ganging", "HorizontalPageGap", 0f);
		verticalPageGap = iniFile.getFloat("Ganging", "VerticalPageGap", 0f);
		isXPriority = iniFile.getBoolean("Ganging", "XPriority", true);
		isEnableSurfaceMark = iniFile.getBoolean("Ganging", "EnableSurfaceMark", false);
		isEnablePageMark = iniFile.getBoolean("Ganging", "EnablePageMark", false);
		templatePath = iniFile.get("Ganging", "TemplatePath", "");
		resolution = iniFile.getInt("Ganging", "Resolution", 72);
		embedFont = iniFile.getBoolean("Ganging", "EmbedFont", false);
	}
	/**
	 * Writes the same eighteen keys that loadParam reads, under identical names, so the two
	 * methods mirror each other. A new setting must be added to both lists, to defaultInit and to
	 * the field list.
	 */
	public void saveParam(INIFileAccessor iniFile) {
		iniFile.add("Ganging", "MediaSaveAutoMode", isMediaSaveAutoMode);
		iniFile.add("Ganging", "TemplateAutoMode", isTemplateAutoMode);
		iniFile.add("Ganging", "WorkMode", isWorkMode);
		iniFile.add("Ganging", "MediaName", mediaName);
		iniFile.add("Ganging", "MediaWidth", mediaWdith);
		iniFile.add("Ganging", "MediaHeight", mediaHeight);
		iniFile.add("Ganging", "TopMargin", topMargin);
		iniFile.add("Ganging", "LeftMargin", leftMargin);
		iniFile.add("Ganging", "BottomMargin", bottomMargin);
		iniFile.add("Ganging", "RightMargin", rightMargin);
		iniFile.add("Ganging", "HorizontalPageGap", horizontalPageGap);
		iniFile.add("Ganging", "VerticalPageGap", verticalPageGap);
		iniFile.add("Ganging", "XPriority", isXPriority);
		iniFile.add("Ganging", "EnableSurfaceMark", isEnableSurfaceMark);
		iniFile.add("Ganging", "EnablePageMark", isEnablePageMark);
		iniFile.add("Ganging", "TemplatePath", templatePath);
		iniFile.add("Ganging", "Resolution", resolution);
		iniFile.add("Ganging", "EmbedFont", embedFont);
	}

	/**
	 * Restores the defaultInit values, not the loadParam fallbacks, and writes nothing to any INI
	 * file.
	 */
	public void reset() {
		defaultInit();
	}

	protected String getTestFilePath() {
		return "test/jtpparam/Ganging.param";
	}
	@Override
	public String toString() {
		// Saving into a freshly made accessor limits the text to this object's Ganging entries, in
		// the same key and value form saveParam produces.
		INIFileAccessor iniFile = new INIFileAccessor();
		saveParam(iniFile);
		return iniFile.dumpObject();
	}
	/**
	 * @Title: defaultInit
	 */
	private void defaultInit() {
		// Assigns every one of the eighteen fields, so reset leaves nothing over from a previous
		// load.
		isMediaSaveAutoMode = false;;
		isTemplateAutoMode = false;
		isWorkMode = true;
		mediaName = "A1";
		// With 100 on each margin, the 3000 by 2000 default media leaves a 2800 by 1800 area
		// inside the margins. Page gaps of 50 separate the pages within that area.
		mediaWdith = 3000f;
		mediaHeight = 2000f;
    	topMargin = 100f;
    	leftMargin = 100f;
    	bottomMargin = 100f;
    	rightMargin = 100f;
    	horizontalPageGap = 50f;
    	verticalPageGap = 50f;
    	// XPriority, both mark flags, MediaName, Resolution, EmbedFont and TemplateAutoMode match
    	// the loadParam fallbacks, so these fields read the same whether a key is missing or the
    	// object is fresh.
    	isXPriority = true;
    	isEnableSurfaceMark = false;
    	isEnablePageMark = false;
    	templatePath = "template/自动模板拼版.gang";
    	resolution = 72;
    	embedFont = false;
	}
	/**
	 * @return isMediaSaveAutoMode
	 */
	@Override
	public boolean isMediaSaveAutoMode() {
		return isMediaSaveAutoMode;
	}
	/**
	 * @return isTemplateAutoMode
	 */
	@Override
	public boolean isTemplateAutoMode() {
		return isTemplateAutoMode;
	}
	/**
	 * @return isWorkMode
	 */
	@Override
	public boolean isWorkMode() {
		return isWorkMode;
	}
	/**
	 * @return mediaName
	 */
	@Override
	public String getMediaName() {
		return mediaName;
	}
	/**
	 * @return mediaWdith
	 */
	@Override
	public float getMediaWdith() {
		// Returns the value saved and loaded under the MediaWidth key.
		return mediaWdith;
	}
	/**
	 * @return mediaHeight
	 */
	@Override
	public float getMediaHeight() {
		return mediaHeight;
	}
	/**
	 * @return topMargin
	 */
	@Override
	public float getTopMargin() {
		return topMargin;
	}
	/**
	 * @return leftMargin
	 */
	@Override
	public float getLeftMargin() {
		return leftMargin;
	}
	/**
	 * @return bottomMargin
	 */
	@Override
	public float getBottomMargin() {
		return bottomMargin;
	}
	/**
	 * @return rightMargin
	 */
	@Override
	public float getRightMargin() {
		return rightMargin;
	}
	/**
	 * @return horizontalPageGap
	 */
	@Override
	public float getHorizontalPageGap() {
		return horizontalPageGap;
	}
	/**
	 * @return verticalPageGap
	 */
	@Override
	public float getVerticalPageGap() {
		return verticalPageGap;
	}
	/**
	 * @return isXPriority
	 */
	@Override
	public boolean isXPriority() {
		return isXPriority;
	}
	/**
	 * @return isEnableSurfaceMark
	 */
	@Override
	public boolean isEnableSurfaceMark() {
		return isEnableSurfaceMark;
	}
	/**
	 * @return isEnablePageMark
	 */
	@Override
	public boolean isEnablePageMark() {
		return isEnablePageMark;
	}
	/**
	 * @return templatePath
	 */
	@Override
	public String getTemplatePath() {
		return templatePath;
	}
	/**
	 * @return resolution
	 */
	@Override
	public int getResolution() {
		// Resolution is the only integer setting: getInt reads it and saveParam writes it as an
		// int, with 72 both as default and as fallback.
		return resolution;
	}
	/**
	 * @return embedFont
	 */
	@Override
	public boolean isEmbedFont() {
		return embedFont;
	}
	
}
