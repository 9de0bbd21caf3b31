/*
 * Holds one sheet size: a name, a type, the sheet width and height, a printable width and height,
 * and two resolution strings. Most constructors set the printable size equal to the sheet size;
 * only the five- and seven-argument ones take it separately. Equality and hashing look only at the
 * sheet width and height, and equality allows a small difference. toSavedString and the
 * two-argument parseMediaDimension turn the sheet size into a space-separated string and back.
 */
package com.galvovex.elecroc.common.device;

import com.galvovex.elecroc.common.SystemParam;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * 在不规则尺寸纸张的情况下，纸本宽高和可印宽高可能不相等
 *
 */
public class MediaDimension implements Cloneable, Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Tolerance for equals, applied to each dimension: widths 210 and 212.5 (difference 2.5)
	 * match, while 210 and 213 (difference 3) do not.
	 */
	private static final double MAX_IGNORE_LENGTH = 2.85;

	/**
	 * Read from the resource bundle once, when the class loads. The default-named constructors use
	 * it as the name, and isCustomMedia compares against it.
	 */
	public static final String CUSTOM = SystemParam.getInstance().getResourceString("word.custom");
	
	/*** 型号名,如A4,阿拉伯数字,不包含空格. */
	private String mediaName;
	
	/*** 纸张类型. */
	private String mediaType = "Paper";
	
	/*** 纸本宽度. */
	private double mediaWidth;
	/*** 纸张高度. */
	private double mediaHeight;
	
	/*** 可印宽度. */
	private double printWidth;
	/*** 可印高度. */
	private double printHeight;
	
	/*** X方向分辨率，默认600 */
	private String resolutionX = "600";
	/*** Y方向分辨率，默认600 */
	private String resolutionY = "600";
	
	public MediaDimension() {
		this(CUSTOM, 0, 0);
	}
	
	/** 传入纸张的宽度/高度. */
	public MediaDimension(String mediaWidth, String mediaHeight) {
		this(CUSTOM, "Paper", mediaWidth, mediaHeight);
	}
	
	/** 传入纸张的宽度/高度. */
	public MediaDimension(String mediaName, String mediaType, String mediaWidth, String mediaHeight) {
		this.mediaName = mediaName;
		this.mediaType = mediaType;
		// Non-numeric text throws NumberFormatException and null throws NullPointerException.
		this.mediaWidth = Double.parseDouble(mediaWidth);
		this.mediaHeight = Double.parseDouble(mediaHeight);
		// The printable size is the sheet size, as in the constructors below.
		this.printWidth = this.mediaWidth;
		this.printHeight = this.mediaHeight;
	}

	/** 传入纸张的宽度/高度. */
	public MediaDimension(String mediaName, String mediaType, double mediaWidth, double mediaHeight) {
		this.mediaName = mediaName;
		this.mediaType = mediaType;
		this.mediaWidth = mediaWidth;
		this.mediaHeight = mediaHeight;
		this.printWidth = mediaWidth;
		this.printHeight = mediaHeight;
	}

	/** 传入纸张的宽度/高度. */
	public MediaDimension(String mediaName, String mediaWidth, String mediaHeight) {
		// The boxed values unbox to select the (String, double, double) constructor, so the
		// printable size ends up equal to the sheet size.
		this(mediaName, Double.valueOf(mediaWidth), Double.valueOf(mediaHeight));
	}
	
	/** 传入纸张的宽度/高度. */
	public MediaDimension(String name, double mediaWidth, double mediaHeight) {
		this(name, mediaWidth, mediaHeight, mediaWidth, mediaHeight);
	}

    /** 传入纸张的宽度/高度和可印宽度/高度. */
    public MediaDimension(String name, double mediaWidth, double mediaHeight, double printWidth, double printHeight) {
        // mediaType is not set here, so it keeps Paper; the seven-argument form below likewise
        // leaves it as Paper.
        this.mediaName = name;
        this.mediaWidth = mediaWidth;
        this.mediaHeight = mediaHeight;
        this.printWidth = printWidth;
        this.printHeight = printHeight;
    }

    /** 传入纸张的宽度/高度、可印宽度/高度和分辨率. */
    public MediaDimension(String name, double mediaWidth, double mediaHeight, double printWidth, double printHeight, String resolutionX, String resolutionY) {
        this.mediaName = name;
        this.mediaWidth = mediaWidth;
        this.mediaHeight = mediaHeight;
        this.printWidth = printWidth;
        this.printHeight = printHeight;
        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
    }
	
	public String getResolutionX() {
		return resolutionX;
	}

	public String getResolutionY() {
		return resolutionY;
	}

	/*** 判断是否自定义纸张 */
	public boolean isCustomMedia() {
		// A null name throws NullPointerException here.
		return mediaName.equalsIgnoreCase(CUSTOM);
	}

	/**
	 * Returns the mediaName.
	 * @return String
	 */
	public String getMediaName() {
		return mediaName;
	}
	
	/**
	 * Returns the mediaType.
	 * @return String
	 */
	public String getMediaType() {
		return mediaType;
	}

	public void setMediaName(String name) {
	    mediaName = name;
	}
	
	/**
	 * Returns the mediaWidth.
	 * @return double
	 */
	public double getWidth() {
		return mediaWidth;
	}

	/**
	 * Sets the mediaWidth.
	 * @param mediaWidth The mediaWidth to set
	 */
	public void setWidth(double mediaWidth) {
		// Changes only the sheet width; printWidth keeps its old value, so callers that need both
		// to change must set both.
		this.mediaWidth = mediaWidth;
	}

	/**
	 * Returns the mediaHeight.
	 * @return double
	 */
	public double getHeight() {
		return mediaHeight;
	}

	/**
	 * Sets the mediaHeight.
	 * @param mediaHeight The mediaHeight to set
	 */
	public void setHeight(double mediaHeight) {
		this.mediaHeight = mediaHeight;
	}

	/**
	 * Returns the printWidth.
	 * @return double
	 */
	public double getPrintWidth() {
		return printWidth;
	}

	/**
	 * Sets the printWidth.
	 * @param printWidth The printWidth to set
	 */
	public void setPrintWidth(double printWidth) {
		this.printWidth = printWidth;
	}
	
	/**
	 * Returns the printHeight.
	 * @return double
	 */
	public double getPrintHeight() {
		return printHeight;
	}

	/**
	 * Sets the printHeight.
	 * @param printHeight The printHeight to set
	 */
	public void setPrintHeight(double printHeight) {
		this.printHeight = printHeight;
	}
	
	@Override
    public String toString() {
		return mediaName;
	}
	
	@Override
    public Object clone() {
		MediaDimension cloneObj = null;
		try {
			// super.clone already copies every field, print sizes and resolutions included.
			// Because the class implements Cloneable, the catch is not reached in practice.
			cloneObj = (MediaDimension)super.clone();
			cloneObj.mediaName = this.mediaName;
			cloneObj.mediaType = this.mediaType;
			cloneObj.mediaWidth = this.mediaWidth;
			cloneObj.mediaHeight = this.mediaHeight;
		} catch(CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}
		return cloneObj;
	}
	
	@Override
    public boolean equals(Object obj) {
		boolean result = obj instanceof MediaDimension;
		// Only sheet width and height take part; name, type, printable size and resolutions are
		// ignored, so two differently named sheets of the same size are equal.
		if(obj instanceof MediaDimension) {
			MediaDimension other = (MediaDimension)obj;
			
			if(result) {
				result = result && Math.abs(this.mediaHeight-other.mediaHeight)<MAX_IGNORE_LENGTH;
				result = result && Math.abs(this.mediaWidth-other.mediaWidth)<MAX_IGNORE_LENGTH;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Hashes the exact bits of height, then width, each folded to an int and combined with the
		// 31 multiplier.
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(mediaHeight);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(mediaWidth);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	/**
	 * 从字符串解析成为一个MediaDimension.
	 * @param mediaDimensionStr 媒质字符串
	 * @param split 分隔符
	 * @return MediaDimension
	 */
	public static MediaDimension parseMediaDimension(String mediaDimensionStr, char split)
	{
		 // Empty tokens are skipped, so repeated separators act as one. Tokens after the height
		 // are ignored, and fewer than three throw NoSuchElementException. For example, n,210,297
		 // with ',' gives a 210 by 297 sheet whose printable size is the same.
		 StringTokenizer token = new StringTokenizer(mediaDimensionStr, String.valueOf(split));
		 
		 String mediaNameStr = token.nextToken();
		 String widthStr = token.nextToken();
		 String heightStr = token.nextToken();
		 
		 MediaDimension md = new MediaDimension(mediaNameStr, widthStr, heightStr);
		 return md;
	}
	
	public static MediaDimension parseMediaDimension(String mediaName, String savedString) {
		// Splits on single spaces and reads the first two parts; input without a space throws
		// ArrayIndexOutOfBoundsException.
		String[] temp = savedString.split(" ");
		return new MediaDimension(mediaName, temp[0], temp[1]);
	}
	
	public String toSavedString() {
		// Writes only the sheet size: 210 and 297 become "210.0 297.0". Name, printable size and
		// resolutions are not saved, so after parsing back the printable size equals the sheet
		// size.
		return String.valueOf(mediaWidth) + " " + mediaHeight;
	}
}
