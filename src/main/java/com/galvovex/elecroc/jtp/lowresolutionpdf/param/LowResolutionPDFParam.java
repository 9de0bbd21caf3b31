/*
 * Holds the resolution-reduction settings and maps them to and from the "DropResolution" section
 * of an INI file. loadParam reads each key with a default, saveParam writes the same keys back,
 * and reset restores the defaults the field initializers give. As a result, a missing key, a reset
 * and a fresh object all yield the same values. Compression modes and JPEG levels are kept as
 * strings and resolutions as ints. LowResolutionPDFProxy stores a resolution of -1 when its
 * checkbox is cleared.
 */
package com.galvovex.elecroc.jtp.lowresolutionpdf.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class LowResolutionPDFParam extends JtpParamData {

	public LowResolutionPDFParam() {

	}

	public LowResolutionPDFParam(int jtName,int jtpCount, int type) {
		loadParamData(jtName,jtpCount, type);
	}

	@Override
	protected void loadParam(INIFileAccessor iniFile) {

		

		// "UsePrevious" maps to compressionMode; when it is true, the proxy leaves the three mode
		// strings and the colour JPEG level as loaded.
		compressionMode = iniFile.getBoolean("DropResolution", "UsePrevious",
				false);

		// Mode strings hold combo indices, except that index 6 of the gray and colour combos is
		// stored as "11".
		monoImageCompressionMode = iniFile.get("DropResolution", "Mono",
				"0");

		grayImageCompressionMode = iniFile.get("DropResolution", "Gray",
				"0");

		colorImageCompressionMode = iniFile.get("DropResolution", "Color",
				"0");

		// The "Limit" keys fill the *ImageResolution fields and the "Down" keys fill the
		// *MinResolution fields. A non-numeric value makes getInteger throw NumberFormatException.
		monoImageResolution = getInteger(iniFile.get("DropResolution",
				"MonoImageLimitResolution", "50"));

		grayImageResolution = getInteger(iniFile.get("DropResolution",
				"GrayImageLimitResolution", "50"));

		colorImageResolution = getInteger(iniFile.get("DropResolution",
				"ColorImageLimitResolution", "50"));

		monoMinResolution = getInteger(iniFile.get("DropResolution",
				"MonoImageDownResolution", "50"));

		grayMinResolution = getInteger(iniFile.get("DropResolution",
				"GrayImageDownResolution", "50"));

		colorMinResolution = getInteger(iniFile.get("DropResolution",
				"ColorImageDownResolution", "50"));
		
		grayJPGlevel = iniFile.get("DropResolution", "GrayJpegQF", "3");
		colorJPGlevel = iniFile.get("DropResolution", "ColorJpegQF", "5");
		
		mExtend1BitTo8Bit = iniFile.getBoolean("DropResolution", "Extend1BitTo8Bit", false);
		
		mExtended8BitResolution = getInteger(iniFile.get("DropResolution", "Extended8BitResolution",  "50"));
		
		mMergeSameFont = iniFile.getBoolean("DropResolution", "MergeSameFont", true);
        mDiscardOutputIntents = iniFile.getBoolean("DropResolution", "DiscardOutputIntents", true);
		
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {

		
		
		// Uses the same section and key names as loadParam, so each value written here is read
		// back into the same field.
		iniFile.add("DropResolution", "UsePrevious", compressionMode);

		iniFile.add("DropResolution", "Mono",
				monoImageCompressionMode);

		iniFile.add("DropResolution", "Gray",
				grayImageCompressionMode);

		iniFile.add("DropResolution", "Color",
				colorImageCompressionMode);

		iniFile.add("DropResolution", "MonoImageLimitResolution", monoImageResolution);

		iniFile.add("DropResolution", "GrayImageLimitResolution", grayImageResolution);

		iniFile.add("DropResolution", "ColorImageLimitResolution", colorImageResolution);
		iniFile.add("DropResolution", "GrayJpegQF", grayJPGlevel);

		iniFile.add("DropResolution", "ColorJpegQF", colorJPGlevel);
		
		iniFile.add("DropResolution", "MonoImageDownResolution", monoMinResolution);

		iniFile.add("DropResolution", "GrayImageDownResolution", grayMinResolution);

		iniFile.add("DropResolution", "ColorImageDownResolution", colorMinResolution);
		
	    iniFile.add("DropResolution", "Extend1BitTo8Bit", mExtend1BitTo8Bit);
	    
	    iniFile.add("DropResolution", "Extended8BitResolution", mExtended8BitResolution);
	    
	    iniFile.add("DropResolution", "MergeSameFont", mMergeSameFont);
	    
	    iniFile.add("DropResolution", "DiscardOutputIntents", mDiscardOutputIntents);

	}

	/**
	 * These values must stay equal to the loadParam defaults and the field initializers.
	 */
	@Override
	public void reset() {

		
		compressionMode = false;
		monoImageCompressionMode = "0";
		grayImageCompressionMode = "0";
		colorImageCompressionMode = "0";

		monoImageResolution = 50;
		grayImageResolution = 50;
		colorImageResolution = 50;
		
		monoMinResolution = 50;
		grayMinResolution = 50;
		colorMinResolution = 50;
		
		//JPEG
		grayJPGlevel = "3";
		colorJPGlevel = "5";

		//1Bit To 8Bit
		mExtend1BitTo8Bit = false;
	    mExtended8BitResolution = 50;
	    
	    //合并重复字体
	    mMergeSameFont =  true;
	    
	    //是否丢弃OutputIntents
	    mDiscardOutputIntents = true;
		
	}

	@Override
	protected String getTestFilePath() {

		return "test/jtpparam/Normalizer.param";
	}
	/**
	 * Parses with Integer.parseInt, so "-1" gives -1, while an empty or non-numeric string throws
	 * NumberFormatException.
	 */
	public static final int getInteger(String value) {
		return Integer.parseInt(value);
	}

	// DropResolution Begin

	protected boolean compressionMode = false;

	// Mono
	protected String monoImageCompressionMode = "0";

	// gray
	protected String grayImageCompressionMode = "0";

	// color
	protected String colorImageCompressionMode = "0";

	// 图像分辨率上限 (dpi)
	protected int monoImageResolution = 50;
	protected int grayImageResolution = 50;
	protected int colorImageResolution = 50;
	
	// 减少图像分辨率 (dpi)
	protected int monoMinResolution = 50;
	protected int grayMinResolution = 50;
	protected int colorMinResolution = 50;
	
	
	/***
	 * JPEG保存质量 
	 */
	protected String grayJPGlevel = "3";
	protected String colorJPGlevel = "5";
	
	protected static final int DEFAULT_RESOLUTION = 50;
	
	protected boolean mExtend1BitTo8Bit = false;
	
	
    /**
     * Defaults to the same 50 dpi as the other resolutions; a value of -1 means the proxy found
     * the conversion resolution checkbox cleared.
     */
    protected int mExtended8BitResolution = DEFAULT_RESOLUTION;
	    
	    //合并重复字体
    protected boolean mMergeSameFont = true;
    
    //是否丢弃OutputIntents
	protected boolean mDiscardOutputIntents = true;
	
	
}
