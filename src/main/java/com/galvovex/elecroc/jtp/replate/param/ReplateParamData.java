/*
 * Holds the replate settings and maps them to the "Replate" section of an INI file. loadParam
 * reads each key with a fallback for missing entries, and saveParam writes the same keys back as
 * strings. toString reuses saveParam, so its text matches what is saved. defaultInit supplies the
 * starting values for both construction and reset. copyDataFrom underlies clone, so a copy carries
 * every field set explicitly.
 */
package com.galvovex.elecroc.jtp.replate.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class ReplateParamData extends JtpParamData 
{
	public final static int MAX_MEDIA_WIDTH = 42520;
	public final static int MAX_MEDIA_HEIGHT = 42520;
	private double mediaWdith;
	private double mediaHeight;
	private boolean isEnableSplit;
	private double overlapWidth;
	private double overlapHeight;
	private boolean isEnableGang;
	private boolean isEnableXDirectory;
	private boolean isEnableYDirectory;
	private boolean isXPriority;
	private double interpageWidth;
	private double interpageHeight;
	private boolean isEnableSurfaceMark;
	private boolean isEnablePageMark;
	private boolean isAutoOverlap;
	private int resolution;
	/**
	 * Field initialisers run before the constructor body, so the values set by defaultInit replace
	 * these.
	 */
	private int rotate = 0;

	private boolean layAdjust = true;
	private int repeatCount = 1;

	public ReplateParamData()
	{
		defaultInit();
	}

	/**
	 * A missing key gets the fallback given here, not the defaultInit value. For example, a file
	 * without Resolution yields 72, whereas a fresh object holds 30. Likewise, a missing
	 * FZ_EnableGang gives false, against true from defaultInit.
	 */
	public void loadParam(INIFileAccessor iniFile)
	{
		isEnableGang = StringUtils.getBoolean(iniFile.get("Replate", "FZ_EnableGang", "false"));

		isEnableSplit = StringUtils.getBoolean(iniFile.get("Replate", "FZ_EnableSplit", "false"));
		// Media sizes fall back to "0" when absent, not to the 720 set by defaultInit.
		mediaWdith = StringUtils.getFloat(iniFile.get("Replate", "MediaWidth", "0"));
		mediaHeight = StringUtils.getFloat(iniFile.get("Replate", "MediaHeight", "0"));
		// Key names differ from field names: EnableXGang and EnableYGang fill isEnableXDirectory
		// and isEnableYDirectory, and FZ_EnableGang fills isEnableGang.
		isEnableXDirectory = StringUtils.getBoolean(iniFile.get("Replate", "EnableXGang", "false"));
		isEnableYDirectory = StringUtils.getBoolean(iniFile.get("Replate", "EnableYGang", "false"));
		isXPriority = StringUtils.getBoolean(iniFile.get("Replate", "XPriority", "false"));
		interpageWidth = StringUtils.getFloat(iniFile.get("Replate", "InterpageX", "0"));
		interpageHeight = StringUtils.getFloat(iniFile.get("Replate", "InterpageY", "0"));
		overlapWidth = StringUtils.getFloat(iniFile.get("Replate", "OverlapX", "0"));
		overlapHeight = StringUtils.getFloat(iniFile.get("Replate", "OverlapY", "0"));
		isEnableSurfaceMark = StringUtils.getBoolean(iniFile.get("Replate", "EnableSurfaceMark", "true"));
		isEnablePageMark = StringUtils.getBoolean(iniFile.get("Replate", "EnablePageMark", "true"));
		isAutoOverlap = StringUtils.getBoolean(iniFile.get("Replate", "AutoOverlap", "false"));
		resolution = StringUtils.getInteger(iniFile.get("Replate", "Resolution", "72"));

		rotate = StringUtils.getInteger(iniFile.get("Replate", "Rotation", "0"));
		layAdjust = StringUtils.getBoolean(iniFile.get("Replate", "LayAdjust", "true"));
		repeatCount = StringUtils.getInteger(iniFile.get("Replate", "RepeatCount", "1"));
	}

	/**
	 * Writes the same section and key names that loadParam reads, so a file saved here loads back
	 * to the same values. Renaming a key in only one of the two methods breaks that round trip.
	 * Booleans are written as "true" or "false", doubles in Java form such as "720.0".
	 */
	public void saveParam(INIFileAccessor iniFile)
	{
		iniFile.add("Replate", "FZ_EnableGang", String.valueOf(isEnableGang));
		iniFile.add("Replate", "FZ_EnableSplit", String.valueOf(isEnableSplit));
		iniFile.add("Replate", "MediaWidth", String.valueOf(mediaWdith));
		iniFile.add("Replate", "MediaHeight", String.valueOf(mediaHeight));
		iniFile.add("Replate", "EnableXGang", String.valueOf(isEnableXDirectory));
		iniFile.add("Replate", "EnableYGang", String.valueOf(isEnableYDirectory));
		iniFile.add("Replate", "XPriority", String.valueOf(isXPriority));
		iniFile.add("Replate", "InterpageX", String.valueOf(interpageWidth));
		iniFile.add("Replate", "InterpageY", String.valueOf(interpageHeight));
		iniFile.add("Replate", "OverlapX", String.valueOf(overlapWidth));
		iniFile.add("Replate", "OverlapY", String.valueOf(overlapHeight));
		iniFile.add("Replate", "EnableSurfaceMark", String.valueOf(isEnableSurfaceMark));
		iniFile.add("Replate", "EnablePageMark", String.valueOf(isEnablePageMark));
		iniFile.add("Replate", "AutoOverlap", String.valueOf(isAutoOverlap));
		iniFile.add("Replate", "Resolution", String.valueOf(resolution));

		iniFile.add("Replate", "Rotation", String.valueOf(rotate));
		iniFile.add("Replate", "LayAdjust", String.valueOf(layAdjust));
		iniFile.add("Replate", "RepeatCount", String.valueOf(repeatCount));
	}

	public void reset()
	{
		defaultInit();
	}

	/**
	 * The path is relative, so it resolves against the working directory.
	 */
	protected String getTestFilePath()
	{
		return "test/jtpparam/Replate.param";
	}

	/**
	 * Copies all eighteen instance fields one by one. A new field must be added here, as well as
	 * in loadParam, saveParam and defaultInit, or copies and saved files will drop it.
	 */
	public void copyDataFrom(ReplateParamData obj)
	{
		mediaWdith = obj.mediaWdith;
		mediaHeight = obj.mediaHeight;
		isEnableSplit = obj.isEnableSplit;
		overlapWidth = obj.overlapWidth;
		overlapHeight = obj.overlapHeight;
		isEnableGang = obj.isEnableGang;

		isEnableXDirectory = obj.isEnableXDirectory;
		isEnableYDirectory = obj.isEnableYDirectory;
		isXPriority = obj.isXPriority;
		interpageWidth = obj.interpageWidth;
		interpageHeight = obj.interpageHeight;
		isEnableSurfaceMark = obj.isEnableSurfaceMark;
		isEnablePageMark = obj.isEnablePageMark;
		isAutoOverlap = obj.isAutoOverlap;
		resolution = obj.resolution;
		rotate = obj.rotate;
		layAdjust = obj.layAdjust;
		repeatCount = obj.repeatCount;
	}

	/**
	 * Whatever the superclass clone copies, copyDataFrom then overwrites every field of the copy
	 * with this object's values.
	 */
	public Object clone()
	{
		ReplateParamData obj = (ReplateParamData)super.clone();
		obj.copyDataFrom(this);
		return obj;
	}

	public String toString()
	{
		// A fresh accessor keeps the dump limited to this object's keys.
		INIFileAccessor iniFile = new INIFileAccessor();
		saveParam(iniFile);
		return iniFile.dumpObject();
	}

	public double getInterpageHeight()
	{
		return interpageHeight;
	}

	public double getInterpageWidth()
	{
		return interpageWidth;
	}

	public double getOverlapWidth()
	{
		return overlapWidth;
	}

	public boolean isEnableGang()
	{
		return isEnableGang;
	}

	public boolean isEnableSplit(){
		return isEnableSplit;
	}

	public boolean isEnableXDirectory()
	{
		return isEnableXDirectory;
	}

	public boolean isEnableYDirectory()
	{
		return isEnableYDirectory;
	}

	public boolean isXPriority()
	{
		return isXPriority;
	}

	public double getMediaWdith()
	{
		return mediaWdith;
	}

	public double getOverlapHeight()
	{
		return overlapHeight;
	}

	public double getMediaHeight()
	{
		return mediaHeight;
	}

	/**
	 * Setters store the value as given, with no range checks.
	 */
	public void setInterpageWidth(double interpageWidth)
	{
		this.interpageWidth = interpageWidth;
	}

	public void setInterpageHeight(double interpageHeight)
	{
		this.interpageHeight = interpageHeight;
	}

	public void setOverlapWidth(double overlapWidth)
	{
		this.overlapWidth = overlapWidth;
	}

	public void setEnableGang(boolean enable)
	{
		this.isEnableGang = enable;
	}

	public void setEnableSplit(boolean enable){
		this.isEnableSplit = enable;
	}

	public void setEnableXDirectory(boolean enable)
	{
		this.isEnableXDirectory = enable;
	}

	public void setEnableYDirectory(boolean enable)
	{
		this.isEnableYDirectory = enable;
	}

	public void setXPriority(boolean enable)
	{
		this.isXPriority = enable;
	}

	public void setMediaWdith(double mediaWdith)
	{
		this.mediaWdith = mediaWdith;
	}

	public void setOverlapHeight(double overlapHeight)
	{
		this.overlapHeight = overlapHeight;
	}

	public void setMediaHeight(double mediaHeight)
	{
		this.mediaHeight = mediaHeight;
	}

	public boolean isEnableSurfaceMark()
	{
		return isEnableSurfaceMark;
	}

	public boolean isEnablePageMark()
	{
		return isEnablePageMark;
	}
	
	public void setEnableSurfaceMark(boolean enable)
	{
		this.isEnableSurfaceMark = enable;
	}

	public void setEnablePageMark(boolean enable)
	{
		this.isEnablePageMark = enable;
	}

	public boolean isAutoOverlap()
	{
		return isAutoOverlap;
	}

	public void setAutoOverlap(boolean enable)
	{
		this.isAutoOverlap = enable;
	}

	public int getResolution()
	{
		return resolution;
	}

	public void setResolution(int resolution)
	{
		this.resolution = resolution;
	}

	public int getRotate()
	{
		return rotate;
	}

	public void setRotate(int rotate)
	{
		this.rotate = rotate;
	}

	public boolean isLayAdjust()
	{
		return layAdjust;
	}

	public void setLayAdjust(boolean layAdjust)
	{
		this.layAdjust = layAdjust;
	}

	public int getRepeatCount()
	{
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount)
	{
		this.repeatCount = repeatCount;
	}

	/**
	 * Sets every field and is shared by the constructor and reset, so a reset object equals a new
	 * one. For example, media becomes 720 by 720, overlap and interpage become 1, resolution
	 * becomes 30, and rotate becomes 0.
	 */
	private void defaultInit()
	{
		mediaWdith = 720;
		mediaHeight = 720;
		isEnableSplit = false;
		overlapWidth = 1;
		overlapHeight = 1;
		isEnableGang = true;
		isEnableXDirectory = true;
		isEnableYDirectory = true;
		isXPriority = true;
		interpageWidth = 1;
		interpageHeight = 1;
		isEnableSurfaceMark = true;
		isEnablePageMark = true;
		isAutoOverlap = false;
		resolution = 30;

		rotate = 0;
		layAdjust = true;
		repeatCount = 1;
	}
}
