/*
 * Holds the settings for a colour-space conversion step and moves them to and from an INI-style
 * store through INIFileAccessor. The outer object keeps global flags, a main render intent and
 * output settings. It also owns one ColorSpaceParam for each of four source spaces (RGB, CMYK,
 * Gray, LAB), and each of those carries its own image and graphic profile settings. loadParam and
 * saveParam visit the same sections in the same order and hand the per-space sections to the
 * nested objects. reset, clone and equals likewise cover the outer fields and recurse into the
 * four nested objects, so a new field has to be added to all five methods to round-trip, copy and
 * compare correctly.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * CS转换参数。
 */
public class CSConversionParamData extends JtpParamData {
	/**
	 * Both enums are written with name() and read back with valueOf, so the stored text must match
	 * a constant name exactly, including case; renaming a constant means older stored values no
	 * longer parse.
	 */
	public enum ColorModel { RGB, CMYK, Gray, DeviceN, SpotColor };
	public enum RenderIntent { Perceptual, Saturation, Relative, Absolute };
	
	/**
	 * Accessors for one source space's conversion settings. They are split into an image half and
	 * a graphic half, and each half has an enable flag, a profile type, a profile name and a
	 * render intent; the space name itself is read-only.
	 */
	public interface IColorSpaceParam extends Cloneable {
		String getColorSpace();
		boolean isImageEnabled();
		void setImageEnabled(boolean enable);
		String getImageProfileType();
		void setImageProfileType(String profileType);
		String getImageProfile();
		void setImageProfile(String profile);
		RenderIntent getImgRenderIntent();
		void setImgRenderIntent(RenderIntent intent);
		boolean isGraphEnabled();
		void setGraphEnabled(boolean enable);
		String getGraphProfileType();
		void setGraphProfileType(String profileType);
		String getGraphProfile();
		void setGraphProfile(String profile);
		RenderIntent getGrfRenderIntent();
		void setGrfRenderIntent(RenderIntent intent);
	}
	
	/**
	 * Stores one source space's settings; its INI section name is built from colorSpace, so the
	 * four instances owned by the outer class write to four separate sections.
	 */
	public static class ColorSpaceParam implements IColorSpaceParam {
		/**
		 * The constructor always replaces this initial value; the other initial values match the
		 * defaults used by loadParam and reset, so a new object, a reset one and one loaded from
		 * an empty section agree.
		 */
		String colorSpace = "RGB";
		boolean imgEnabled = false;
		boolean grfEnabled = false;
		String imgProfileType = "Input Profile";
		String imgProfile = "None";
		RenderIntent imgRenderIntent = RenderIntent.Perceptual;
		String grfProfileType = "Input Profile";
		String grfProfile = "None";
		RenderIntent grfRenderIntent = RenderIntent.Perceptual;
		
		/**
		 * colorSpace has no setter, so the section this object reads and writes is fixed when it
		 * is constructed.
		 */
		public ColorSpaceParam(String colorSpace) {
			this.colorSpace = colorSpace;
		}
		
		public String getColorSpace() {
			return colorSpace;
		}
		
		public boolean isImageEnabled() {
			return imgEnabled;
		}
		
		public void setImageEnabled(boolean enable) {
			imgEnabled = enable;
		}
		
		public String getImageProfileType() {
			return imgProfileType;
		}
		
		public void setImageProfileType(String profileType) {
			imgProfileType = profileType;
		}
		
		public String getImageProfile() {
			return imgProfile;
		}
		
		public void setImageProfile(String profile) {
			imgProfile = profile;
		}
		
		public RenderIntent getImgRenderIntent() {
			return imgRenderIntent;
		}
		
		public void setImgRenderIntent(RenderIntent intent) {
			imgRenderIntent = intent;
		}
		
		public boolean isGraphEnabled() {
			return grfEnabled;
		}
		
		public void setGraphEnabled(boolean enable) {
			grfEnabled = enable;
		}
		
		public String getGraphProfileType() {
			return grfProfileType;
		}
		
		public void setGraphProfileType(String profileType) {
			grfProfileType = profileType;
		}
		
		public String getGraphProfile() {
			return grfProfile;
		}
		
		public void setGraphProfile(String profile) {
			grfProfile = profile;
		}
		
		public RenderIntent getGrfRenderIntent() {
			return grfRenderIntent;
		}
		
		public void setGrfRenderIntent(RenderIntent intent) {
			grfRenderIntent = intent;
		}
		
		public void saveParam(INIFileAccessor iniFile) {
			// For example, the object built with "Gray" writes its nine keys to the section
			// PCColorSpaceGray.
			String sectionName = "PCColorSpace" + getColorSpace();
			// loadParam does not read the ColorSpace key back, because the section name already
			// identifies the space.
			iniFile.add(sectionName, "ColorSpace", getColorSpace());
			iniFile.add(sectionName, "ImgEnabled", String.valueOf(imgEnabled));
			iniFile.add(sectionName, "GrfEnabled", String.valueOf(grfEnabled));
			iniFile.add(sectionName, "ImgProfileType", imgProfileType);
			iniFile.add(sectionName, "ImgProfile", imgProfile);
			iniFile.add(sectionName, "ImgRenderIntent", imgRenderIntent.name());
			iniFile.add(sectionName, "GrfProfileType", grfProfileType);
			iniFile.add(sectionName, "GrfProfile", grfProfile);
			iniFile.add(sectionName, "GrfRenderIntent", grfRenderIntent.name());
		}
		
		/**
		 * Each key falls back to the same value as its field initializer when absent. If a
		 * NumberFormatException is raised partway through, the rest of this section is not read
		 * and those fields keep their earlier values; the exception does not reach the caller.
		 */
		public void loadParam(INIFileAccessor iniFile) {
			try {
			String sectionName = "PCColorSpace" + getColorSpace();
			imgEnabled = StringUtils.getBoolean(iniFile.get(sectionName, "ImgEnabled", "false"));
			grfEnabled = StringUtils.getBoolean(iniFile.get(sectionName, "GrfEnabled", "false"));
			imgProfileType = iniFile.get(sectionName, "ImgProfileType", "Input Profile");
			imgProfile = iniFile.get(sectionName, "ImgProfile", "None");
			// The stored text must be a RenderIntent constant name as written by saveParam, e.g.
			// "Perceptual".
			imgRenderIntent = RenderIntent.valueOf(iniFile.get(sectionName, "ImgRenderIntent", "Perceptual"));
			grfProfileType = iniFile.get(sectionName, "GrfProfileType", "Input Profile");
			grfProfile = iniFile.get(sectionName, "GrfProfile", "None");
			grfRenderIntent = RenderIntent.valueOf(iniFile.get(sectionName, "GrfRenderIntent", "Perceptual"));
			} catch (NumberFormatException nfe) {
				
			}
		}
		
		/**
		 * Restores every setting except colorSpace, so the object keeps its section name after a
		 * reset.
		 */
		public void reset() {
			imgEnabled = false;
			grfEnabled = false;
			imgProfileType = "Input Profile";
			imgProfile = "None";
			imgRenderIntent = RenderIntent.Perceptual;
			grfProfileType = "Input Profile";
			grfProfile = "None";
			grfRenderIntent = RenderIntent.Perceptual;
		}
		
		@Override
		public boolean equals(Object otherObject)
		{
			if (this == otherObject) return true;
			if (otherObject == null) return false;
			if (getClass() != otherObject.getClass()) return false;
			ColorSpaceParam other = (ColorSpaceParam)otherObject;
			
			// colorSpace takes part in the comparison, so the RGB and CMYK objects are never equal
			// even when all their other settings match.
			if (!colorSpace.equals(other.colorSpace)
					||	imgEnabled != other.imgEnabled
					|| grfEnabled != other.grfEnabled
					|| !imgProfileType.equals(other.imgProfileType)
					|| !imgProfile.equals(other.imgProfile)
					|| imgRenderIntent != other.imgRenderIntent
					|| !grfProfileType.equals(other.grfProfileType)
					|| !grfProfile.equals(other.grfProfile)
					|| grfRenderIntent != other.grfRenderIntent) {
				return false;
			}
			return true;
		}
		
		/**
		 * Every field holds a string, boolean or enum value, so the copy shares those values with
		 * the original. If super.clone throws, the trace is printed and null is returned.
		 */
		protected Object clone() throws CloneNotSupportedException {
			ColorSpaceParam obj = null;
			
			try {
				obj = (ColorSpaceParam)super.clone();
				obj.colorSpace = colorSpace;
				obj.imgEnabled = imgEnabled;
				obj.grfEnabled = grfEnabled;
				obj.imgProfileType = imgProfileType;
				obj.imgProfile = imgProfile;
				obj.imgRenderIntent = imgRenderIntent;
				obj.grfProfileType = grfProfileType;
				obj.grfProfile = grfProfile;
				obj.grfRenderIntent = grfRenderIntent;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return obj;
		}
	}
	
	/**
	 * The two override flags default to true here and in both loadParam and reset.
	 */
	boolean overrideCMYKEmbeddedProfile = true;
	boolean overrideNonCMYKEmbeddedProfile = true;
	boolean isSpotOnly = false;
	/**
	 * Overprint and transparency handling are kept as plain integers and stored as decimal text;
	 * nothing in this class limits their range.
	 */
	int overprintDeal = 1; //叠印处理方式
	int transparencyDeal = 1;
	/**
	 * This flag is stored, copied and compared, but the per-space objects still hold both an image
	 * half and a graphic half whatever its value.
	 */
	boolean imgGrfSame = false;
	RenderIntent mainRI = RenderIntent.Perceptual;
	boolean regardGrayAsCMYK = false;
	/**
	 * The four per-space objects are created with each instance and replaced only in a clone, so
	 * getColorSpaceParam returns live references whose changes appear in the next saveParam.
	 */
	ColorSpaceParam rgbColorSpaceParam = new ColorSpaceParam("RGB");
	ColorSpaceParam cmykColorSpaceParam = new ColorSpaceParam("CMYK");
	ColorSpaceParam grayColorSpaceParam = new ColorSpaceParam("Gray");
	ColorSpaceParam labColorSpaceParam = new ColorSpaceParam("LAB");
	ColorModel processColorModel = ColorModel.CMYK;
	/**
	 * Default separation order; reset restores it and loadParam uses it when the key is absent.
	 */
	String seperationOrder = "CMYKOGB";
	boolean outputProfileEnabled = false;
	String outputProfile = "None";
	boolean useEmbeddedProfile = false;
	boolean preserveOutputIntent = true;
	boolean compoundK100ToPureK100 = false; //复合K100转纯黑K100

	
	/**
	 * 构造函数。
	 */
	public CSConversionParamData() {
	}
	
	/**
	 * 判断CMYK源图像是否覆盖其内嵌色彩配置文件。
	 * @return 如果CMYK源图像覆盖其内嵌色彩配置文件，则返回true；否则，返回false。
	 */
	public boolean isOverrideCMYKEmbeddedProfile() {
		return overrideCMYKEmbeddedProfile;
	}
	
	/**
	 * 设置CMYK源图像是否覆盖其内嵌色彩配置文件。
	 * @param override 是否覆盖CMYK源图像的内嵌色彩配置文件。
	 */
	public void setOverrideCMYKEmbeddedProfileEnabled(boolean override) {
		overrideCMYKEmbeddedProfile = override;
	}
	
	/**
	 * 判断非CMYK源图像是否覆盖其内嵌色彩配置文件。
	 * @return 如果非CMYK源图像覆盖其内嵌色彩配置文件，则返回true；否则，返回false。
	 */
	public boolean isOverrideNonCMYKEmbeddedProfile() {
		return overrideNonCMYKEmbeddedProfile;
	}
	
	/**
	 * 设置非CMYK源图像是否覆盖其内嵌色彩配置文件。
	 * @param override 是否覆盖非CMYK源图像的内嵌色彩配置文件。
	 */
	public void setOverrideNonCMYKEmbeddedProfileEnabled(boolean override) {
		overrideNonCMYKEmbeddedProfile = override;
	}
	
	/**
	 * 获取叠印处理方式。
	 * @return 叠印处理方式。
	 */
	public int getOverprintDealMethod() {
		return overprintDeal;
	}
	
	/**
	 * 设置叠印处理方式。
	 * @param overprintDeal 叠印处理方式。
	 */
	public void setOverprintDealMethod(int overprintDeal) {
		this.overprintDeal = overprintDeal;
	}
	
	/**
	 * 获取透明处理方式。
	 * @return 透明处理方式。
	 */
	public int getTransparencyDealMethod() {
		return transparencyDeal;
	}
	
	/**
	 * 设置透明处理方式。
	 * @param transparencyDeal 透明处理方式。
	 */
	public void setTransparencyDealMethod(int transparencyDeal) {
		this.transparencyDeal = transparencyDeal;
	}
	
	/**
	 * 判断图像、图形参数是否相同。
	 * @return 如果图像、图形参数相同，则返回true；否则，返回false。
	 */
	public boolean isImageGraphSame() {
		return imgGrfSame;
	}
	
	public boolean isSpotOnly() {
		return isSpotOnly;
	}
	public void setSpotOnly(boolean isSpotOnly) {
		this.isSpotOnly = isSpotOnly;
	}
	
	/**
	 * 设置图像、图形参数是否相同。
	 * @param same 布尔值。
	 */
	public void setImageGraphSameEnabled(boolean same) {
		imgGrfSame = same;
	}

	/**
	 * 获取主渲染意图。
	 * @return 主渲染意图。
	 */
	public RenderIntent getMainRenderIntent() {
		return mainRI;
	}

	/**
	 * 设置主渲染意图。
	 * @param intent 主渲染意图。
	 */
	public void setMainRenderIntent(RenderIntent intent) {
		mainRI = intent;
	}
	
	/**
	 * 判断3分量均匀（灰色图像）是否作为CMYK处理。
	 * @return 如果3分量均匀（灰色图像）作为CMYK处理，则返回true；否则，返回false。
	 */
	public boolean isRegardGrayAsCMYK() {
		return regardGrayAsCMYK;
	}
	
	/**
	 * 设置3分量均匀（灰色图像）是否作为CMYK处理。
	 * @param grayAsCMYK 是否作为CMYK处理的布尔值。
	 */
	public void setRegardGrayAsCMYKEnabled(boolean grayAsCMYK) {
		regardGrayAsCMYK = grayAsCMYK;
	}
	
	/**
	 * Matching ignores case, so "rgb" and "RGB" return the same live object. Any other name
	 * returns null, including the ColorModel names DeviceN and SpotColor. A null argument throws
	 * NullPointerException from equalsIgnoreCase.
	 */
	public IColorSpaceParam getColorSpaceParam(String colorSpace) {
		if (colorSpace.equalsIgnoreCase("RGB")) return rgbColorSpaceParam;
		if (colorSpace.equalsIgnoreCase("CMYK")) return cmykColorSpaceParam;
		if (colorSpace.equalsIgnoreCase("Gray")) return grayColorSpaceParam;
		if (colorSpace.equalsIgnoreCase("LAB")) return labColorSpaceParam;
		return null;
	}
	
	public ColorModel getProcessColorModel() {
		return processColorModel;
	}
	
	public void setProcessColorModel(ColorModel model) {
		processColorModel = model;
	}
	
	public String getSeparationOrder() {
		return seperationOrder;
	}
	
	public void setSeparationOrder(String order) {
		seperationOrder = order;
	}
	
	public boolean isOutputProfileEnabled() {
		return outputProfileEnabled;
	}
	
	public void setOutputProfileEnabled(boolean enable) {
		outputProfileEnabled = enable;
	}
	
	public String getOutputProfile() {
		return outputProfile;
	}
	
	public void setOutputProfile(String profile) {
		outputProfile = profile;
	}
	
	public boolean isUseEmbeddedProfile() {
		return useEmbeddedProfile;
	}
	
	public void setUseEmbeddedProfileEnabled(boolean use) {
		useEmbeddedProfile = use;
	}

	public boolean isPreserveOutputIntent() {
		return preserveOutputIntent;
	}
	
	public void setPreserveOutputIntent(boolean preserveOutputIntent) {
		this.preserveOutputIntent = preserveOutputIntent;
	}
	
	public boolean isCompoundK100ToPureK100() {
		return compoundK100ToPureK100;
	}
	
	public void setCompoundK100ToPureK100(boolean compoundK100ToPureK100) {
		this.compoundK100ToPureK100 = compoundK100ToPureK100;
	}
	
	/**
	 * 载入参数。
	 * @param iniFile INI文件类。
	 */
	protected void loadParam(INIFileAccessor iniFile) {
		// A NumberFormatException from any step ends loading at that step: fields read before it
		// keep their new values, and later ones keep their previous values, including any
		// per-space objects not yet reached.
		try {
			// Reads three sections in turn: conversion flags, then input settings followed by the
			// four per-space sections, then output settings.
			String sectionName = "PCColorSpaceConversionParams";
			overrideCMYKEmbeddedProfile = StringUtils.getBoolean(iniFile.get(sectionName, "OverrideCMYKEmbeddedProfile", "true"));
			overrideNonCMYKEmbeddedProfile = StringUtils.getBoolean(iniFile.get(sectionName, "OverrideNonCMYKEmbeddedProfile", "true"));
			isSpotOnly = StringUtils.getBoolean(iniFile.get(sectionName, "IsSpotOnly"));
			overprintDeal = StringUtils.getInteger(iniFile.get(sectionName, "OverprintDeal", "1"));
			transparencyDeal = StringUtils.getInteger(iniFile.get(sectionName, "TransparencyDeal", "1"));
			// The FZ_-prefixed key name must match the one written by saveParam exactly, or the
			// value falls back to false.
			compoundK100ToPureK100 = StringUtils.getBoolean(iniFile.get(sectionName, "FZ_CompoundK100ToPureK100", "false"));

			sectionName = "PCInputParams";
			imgGrfSame = StringUtils.getBoolean(iniFile.get(sectionName, "ImgGrfSame", "false"));
			regardGrayAsCMYK = StringUtils.getBoolean(iniFile.get(sectionName, "RegardGrayAsCMYK", "false"));
			// MainRI must hold a RenderIntent constant name, as produced by name() in saveParam.
			mainRI = RenderIntent.valueOf(iniFile.get(sectionName, "MainRI", "Perceptual"));
			
			// Each nested loadParam catches its own NumberFormatException, so a failure in one
			// space's section stops only that space, and loading continues with the next one.
			rgbColorSpaceParam.loadParam(iniFile);
			cmykColorSpaceParam.loadParam(iniFile);
			grayColorSpaceParam.loadParam(iniFile);
			labColorSpaceParam.loadParam(iniFile);
			
			sectionName = "PCOutputParams";
			// Parsed with valueOf, so the stored text, such as "CMYK", must match a ColorModel
			// constant exactly.
			processColorModel = ColorModel.valueOf(iniFile.get(sectionName, "ProcessColorModel", "CMYK"));
			seperationOrder = iniFile.get(sectionName, "SeparationOrder", "CMYKOGB");
			outputProfileEnabled = StringUtils.getBoolean(iniFile.get(sectionName, "OutputProfileEnabled", "false"));
			outputProfile = iniFile.get(sectionName, "OutputProfile", "None");
			useEmbeddedProfile = StringUtils.getBoolean(iniFile.get(sectionName, "UseEmbeddedProfile", "false"));
			preserveOutputIntent = StringUtils.getBoolean(iniFile.get(sectionName, "PreserveOutputIntent", "true"));
		} catch (NumberFormatException nfe) {
		}
	}
	
	/**
	 * 保存参数。
	 * @param iniFile INI文件类。
	 */
	protected void saveParam(INIFileAccessor iniFile) {
		// Writes the same keys that loadParam reads, section by section, with booleans and
		// integers as their String.valueOf text; for example an overprintDeal of 1 is stored as
		// "1" and true as "true".
		String sectionName = "PCColorSpaceConversionParams";
		iniFile.add(sectionName, "OverrideCMYKEmbeddedProfile",
				String.valueOf(overrideCMYKEmbeddedProfile));
		iniFile.add(sectionName, "OverrideNonCMYKEmbeddedProfile",
				String.valueOf(overrideNonCMYKEmbeddedProfile));
		iniFile.add(sectionName, "IsSpotOnly", String.valueOf(isSpotOnly));
		iniFile.add(sectionName, "OverprintDeal", String.valueOf(overprintDeal));
		iniFile.add(sectionName, "TransparencyDeal", String.valueOf(transparencyDeal));
		iniFile.add(sectionName, "FZ_CompoundK100ToPureK100", String.valueOf(compoundK100ToPureK100));
		
		sectionName = "PCInputParams";
		iniFile.add(sectionName, "ImgGrfSame", String.valueOf(imgGrfSame));
		// Render intents and the colour model are stored by constant name, e.g. Perceptual, which
		// is the form loadParam expects.
		iniFile.add(sectionName, "MainRI", mainRI.name());
		iniFile.add(sectionName, "RegardGrayAsCMYK", String.valueOf(regardGrayAsCMYK));
		
		// Each call adds its own PCColorSpace section, so all four spaces are saved every time,
		// whatever imgGrfSame holds.
		rgbColorSpaceParam.saveParam(iniFile);
		cmykColorSpaceParam.saveParam(iniFile);
		grayColorSpaceParam.saveParam(iniFile);
		labColorSpaceParam.saveParam(iniFile);
		
		sectionName = "PCOutputParams";
		iniFile.add(sectionName, "ProcessColorModel", processColorModel.name());
		iniFile.add(sectionName, "SeparationOrder", seperationOrder);
		iniFile.add(sectionName, "OutputProfileEnabled", String.valueOf(outputProfileEnabled));
		iniFile.add(sectionName, "OutputProfile", outputProfile);
		iniFile.add(sectionName, "UseEmbeddedProfile", String.valueOf(useEmbeddedProfile));
		iniFile.add(sectionName, "PreserveOutputIntent", String.valueOf(preserveOutputIntent));
	}
	
	/**
	 * 获取测试文件路径。
	 * @return 测试文件路径。
	 */
	protected String getTestFilePath() {
		// Returns a fixed relative path that does not depend on any field.
		return "test/jtpparam/PDFColorManager.param";
	}
	
	/**
	 * 复位。
	 */
	public void reset() {
		// Restores the same defaults as the field initializers. The four per-space objects are
		// reset in place rather than replaced, so references already obtained through
		// getColorSpaceParam stay attached to this object.
		overrideCMYKEmbeddedProfile = true;
		overrideNonCMYKEmbeddedProfile = true;
		isSpotOnly = false;
		overprintDeal = 1;
		transparencyDeal = 1;
		imgGrfSame = false;
		mainRI = RenderIntent.Perceptual;
		regardGrayAsCMYK = false;
		
		rgbColorSpaceParam.reset();
		cmykColorSpaceParam.reset();
		grayColorSpaceParam.reset();
		labColorSpaceParam.reset();
		
		processColorModel = ColorModel.CMYK;
		seperationOrder = "CMYKOGB";
		outputProfileEnabled = false;
		outputProfile = "None";
		useEmbeddedProfile = false;
		preserveOutputIntent = true;
		compoundK100ToPureK100 = false;
	}
	
	/**
	 * 克隆一个对象。
	 * @return 克隆出来的对象。
	 */
	public Object clone() {
		CSConversionParamData obj = null;
		
		try {
			// The four ColorSpaceParam objects are cloned below so the copy and the original do
			// not share them; changing one space's settings on the copy leaves the original
			// unchanged. If super.clone throws, the trace is printed and null is returned.
			obj = (CSConversionParamData)super.clone();
			obj.overrideCMYKEmbeddedProfile = overrideCMYKEmbeddedProfile;
			obj.overrideNonCMYKEmbeddedProfile = overrideNonCMYKEmbeddedProfile;
			obj.isSpotOnly = isSpotOnly;
			obj.overprintDeal = overprintDeal;
			obj.transparencyDeal = transparencyDeal;
			obj.imgGrfSame = imgGrfSame;
			obj.mainRI = mainRI;
			obj.regardGrayAsCMYK = regardGrayAsCMYK;
			obj.rgbColorSpaceParam = (ColorSpaceParam)rgbColorSpaceParam.clone();
			obj.cmykColorSpaceParam = (ColorSpaceParam)cmykColorSpaceParam.clone();
			obj.grayColorSpaceParam = (ColorSpaceParam)grayColorSpaceParam.clone();
			obj.labColorSpaceParam = (ColorSpaceParam)labColorSpaceParam.clone();
			obj.processColorModel = processColorModel;
			obj.seperationOrder = seperationOrder;
			obj.outputProfileEnabled = outputProfileEnabled;
			obj.outputProfile = outputProfile;
			obj.useEmbeddedProfile = useEmbeddedProfile;
			obj.preserveOutputIntent = preserveOutputIntent;
			obj.compoundK100ToPureK100 = compoundK100ToPureK100;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	/**
	 * Compares all fields, including each per-space object through ColorSpaceParam.equals. For
	 * example, two objects that differ only in transparencyDeal, 1 against 2, are unequal.
	 */
	@Override
	public boolean equals(Object otherObject)
	{
		if (this == otherObject) return true;
		if (otherObject == null) return false;
		if (getClass() != otherObject.getClass()) return false;
		CSConversionParamData other = (CSConversionParamData)otherObject;
		
		if (overrideCMYKEmbeddedProfile != other.overrideCMYKEmbeddedProfile
			|| overrideNonCMYKEmbeddedProfile != other.overrideNonCMYKEmbeddedProfile
			|| isSpotOnly != other.isSpotOnly
			|| imgGrfSame != other.imgGrfSame
			|| mainRI != other.mainRI
			|| regardGrayAsCMYK != other.regardGrayAsCMYK
			|| !rgbColorSpaceParam.equals(other.rgbColorSpaceParam)
			|| !cmykColorSpaceParam.equals(other.cmykColorSpaceParam)
			|| !grayColorSpaceParam.equals(other.grayColorSpaceParam)
			|| !labColorSpaceParam.equals(other.labColorSpaceParam)
			|| processColorModel != other.processColorModel
			|| !seperationOrder.equals(other.seperationOrder)
			|| outputProfileEnabled != other.outputProfileEnabled
			|| !outputProfile.equals(other.outputProfile)
			|| useEmbeddedProfile != other.useEmbeddedProfile
			|| preserveOutputIntent != other.preserveOutputIntent
			|| overprintDeal != other.overprintDeal
			|| transparencyDeal != other.transparencyDeal
			|| compoundK100ToPureK100 != other.compoundK100ToPureK100) {
			return false;
		}
		
		return true;
	}
}
