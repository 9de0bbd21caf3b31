/*
 * Holds the colour-space conversion settings for PDF colour management and moves them to and from
 * an INI-style parameter file. The top-level object keeps general flags, the output settings and
 * four nested ColorSpaceParam objects, one each for RGB, CMYK, Gray and Lab, each with separate
 * image and vector settings. loadParam and saveParam use the sections
 * PCColorSpaceConversionParams, PCInputParams and PCOutputParams, and hand each nested object to
 * its own PCColorSpace<name> section. clone copies the nested objects as well, and equals compares
 * content field by field, so a clone equals its source but is not == to it. The same defaults
 * appear in the constructor, in reset() and in the fallback strings passed when loading.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * PDF色彩管理模块颜色空间转换参数（除开部分中间参数被记录外，所有参数都均被记录）
 * 
 */
public class CSConversionParamData extends JtpParamData
{
	
	// variable--------------------------------------------------------------------------------
	/** 是否用狭义的CMYK中Embedded ICC Profile覆盖输出ICC Profile */
	boolean overrideCMYKEmbeddedProfile;
	
	/** 是否用狭义的非CMYK中Embedded ICC Profile覆盖输出ICC Profile  */
	boolean overrideNonCMYKEmbeddedProfile;
	
	/** 是否只输出专色 */
	boolean isSpotOnly;

	/** 叠印处理方式*/
	int overprintDeal;

	/** 透明处理方式*/
	int transparencyDeal;
	
	/** 图片和矢量色彩设置是否相同 */
	boolean imgGrfSame;
	
	/** 主色彩意图（当图片和矢量的色彩设置相同时使用此色彩意图） */
	RenderIntent mainRI;
	
	/** 是否将灰色作为印刷黑 */
	boolean regardGrayAsCMYK;
	
	/** RGB色彩设置参数 */
	ColorSpaceParam rgbColorSpaceParam;
	
	/** CMYK色彩设置参数 */
	ColorSpaceParam cmykColorSpaceParam;
	
	/** Gray色彩设置参数 */
	ColorSpaceParam grayColorSpaceParam;
	
	/** Lab色彩设置参数 */
	ColorSpaceParam labColorSpaceParam;
	
	/** 输出过程色模式 */
	ColorModel processColorModel;
	
	/** 分色顺序 */
	String seperationOrder;
	
	/** 输出ICC Profile是否启用 */
	boolean outputProfileEnabled;
	
	/** 输出ICC Profile */
	String outputProfile;
	
	/** 是否启用或用Embedded ICC Profile */
	boolean useEmbeddedProfile;
	
	/** 保持输出内容（OutputIntent） */
	boolean preserveOutputIntent;
	/** 复合K100转纯K100 */
	boolean compoundK100ToPureK100;
	// constructor--------------------------------------------------------------------------------
	/**
	 * 构造函数 - 创建一个<CODE>CSConversionParamData</code>参数对象
	 */
	public CSConversionParamData()
	{
		// These starting values are repeated in reset() and as the fallback strings in loadParam;
		// change all three places together so that a new object, a reset object and one loaded
		// from a file without these keys agree.
		overrideCMYKEmbeddedProfile = true;
		overrideNonCMYKEmbeddedProfile = true;
		isSpotOnly = false;
		// overprintDeal and transparencyDeal are plain ints with no range check in this class;
		// they are only compared, written with String.valueOf and read back through
		// StringUtils.getInteger.
		overprintDeal = 1;
		transparencyDeal = 1;
		imgGrfSame = false;
		mainRI = RenderIntent.Perceptual;
		regardGrayAsCMYK = false;
		// The name given to each nested object becomes its colour space and part of its INI
		// section name, so the RGB settings live under PCColorSpaceRGB and the Lab settings under
		// PCColorSpaceLAB; reset() never changes these names.
		rgbColorSpaceParam = new ColorSpaceParam("RGB");
		cmykColorSpaceParam = new ColorSpaceParam("CMYK");
		grayColorSpaceParam = new ColorSpaceParam("Gray");
		// The name is stored as "LAB", but getColorSpaceParam matches names ignoring case, so a
		// lookup with "Lab" still returns this object.
		labColorSpaceParam = new ColorSpaceParam("LAB");
		processColorModel = ColorModel.CMYK;
		// The separation order is kept as a single string and is only compared, saved and loaded
		// as a whole; this class never splits or checks its letters.
		seperationOrder = "CMYKOGB";
		outputProfileEnabled = false;
		// "None" is the same text loadParam falls back to for OutputProfile, and it stays in place
		// while outputProfileEnabled is false.
		outputProfile = "None";
		useEmbeddedProfile = false;
		preserveOutputIntent = true;
		compoundK100ToPureK100 = false;
	}
	
	
	
	// enum--------------------------------------------------------------------------------
	/**
	 * 输出过程色模式
	 */
	public enum ColorModel
	{
		/** RGB过程色 */
		RGB,
		
		/** CMYK过程色 */
		CMYK,
		
		/** 灰色过程色 */
		Gray,
		
		/** DeviceN过程色 */
		DeviceN,
		
		/** SpotColor过程色 */
		SpotColor;
	}
	
	/**
	 * 色彩意图
	 *
	 */
	public enum RenderIntent
	{
		/** 可感知 */
		Perceptual,
		
		/** 饱和度 */
		Saturation,
		
		/** 相对色度 */
		Relative,
		
		/** 绝对色度 */
		Absolute;
	}
	
	// class--------------------------------------------------------------------------------
	/**
	 * 颜色空间参数接口（RGB/CMYK/Gray/Lab）
	 *
	 */
	public interface IColorSpaceParam extends Cloneable
	{
		/**
		 * 获取颜色空间（RGB/CMYK/Gray/Lab）
		 * 
		 * @return 颜色空间
		 */
		String getColorSpace();
		
		/**
		 * 是否启用图片色彩管理
		 * 
		 * @return 是否启用图片色彩管理
		 */
		boolean isImageEnabled();
		
		/**
		 * 设置是否启用图片色彩管理
		 * 
		 * @param enable 是否启用图片色彩管理
		 */
		void setImageEnabled(boolean enable);
		
		/**
		 * 获取图片转换文件类型
		 * 
		 * @return 图片转换文件类型
		 */
		String getImageProfileType();
		
		/**
		 * 设置图片转换文件类型
		 * 
		 * @param profileType 图片转换文件类型
		 */
		void setImageProfileType(String profileType);
		
		/**
		 * 获取图片转换文件
		 * 
		 * @return 图片转换文件
		 */
		String getImageProfile();
		
		/**
		 * 设置图片转换文件
		 * 
		 * @param profile 图片转换文件
		 */
		void setImageProfile(String profile);
		
		/**
		 * 获取图片色彩意图
		 * 
		 * @return 图片色彩意图
		 */
		RenderIntent getImgRenderIntent();
		
		/**
		 * 设置图片色彩意图
		 * 
		 * @param intent 图片色彩意图
		 */
		void setImgRenderIntent(RenderIntent intent);
		
		/**
		 * 是否保留图片印刷黑
		 * 
		 * @return 是否保留图片印刷黑
		 */
		boolean isBlackPreserveImage();
		
		/**
		 * 设置是否保留图片印刷黑
		 * 
		 * @param enable 是否保留图片印刷黑
		 */
		void setBlackPreserveImage(boolean enable);
		
		/**
		 * 是否启用矢量色彩管理
		 * 
		 * @return 是否启用矢量色彩管理
		 */
		boolean isGraphEnabled();
		
		/**
		 * 设置是否启用矢量色彩管理
		 * 
		 * @param enable 是否启用矢量色彩管理
		 */
		void setGraphEnabled(boolean enable);
		
		/**
		 * 获取矢量转换文件类型
		 * 
		 * @return 矢量转换文件类型
		 */
		String getGraphProfileType();
		
		/**
		 * 设置矢量转换文件类型
		 * 
		 * @param profileType 矢量转换文件类型
		 */
		void setGraphProfileType(String profileType);
		
		/**
		 * 获取矢量转换文件
		 * 
		 * @return 矢量转换文件
		 */
		String getGraphProfile();
		
		/**
		 * 设置矢量转换文件
		 * 
		 * @param profile 矢量转换文件
		 */
		void setGraphProfile(String profile);
		
		/**
		 * 获取矢量色彩意图
		 * 
		 * @return 矢量色彩意图
		 */
		RenderIntent getGrfRenderIntent();
		
		/**
		 * 设置矢量色彩意图
		 * 
		 * @param intent 矢量色彩意图
		 */
		void setGrfRenderIntent(RenderIntent intent);
		
		/**
		 * 是否保留矢量印刷黑
		 * 
		 * @return 是否保留矢量印刷黑
		 */
		boolean isBlackPreserveGraph();
		
		/**
		 * 设置是否保留矢量印刷黑
		 * 
		 * @param enable 是否保留矢量印刷黑
		 */
		void setBlackPreserveGraph(boolean enable);
	}
	
	/**
	 * 颜色空间参数（RGB/CMYK/Gray/Lab）
	 *
	 */
	public static class ColorSpaceParam implements IColorSpaceParam
	{
		
		// variable--------------------------------------------------------------------------------
		/** 颜色空间（RGB/CMYK/Gray/Lab） */
		String colorSpace;
		
		/** 是否启用图片色彩管理 */
		boolean imgEnabled;
		
		/** 是否启用矢量色彩管理 */
		boolean grfEnabled;
		
		/** 图片转换文件类型 */
		String imgProfileType;
		
		/** 图片转换文件 */
		String imgProfile;
		
		/** 图片色彩意图 */
		RenderIntent imgRenderIntent;
		
		/** 矢量转换文件类型 */
		String grfProfileType;
		
		/** 矢量转换文件 */
		String grfProfile;
		
		/** 矢量色彩意图 */
		RenderIntent grfRenderIntent;
		
		/** 图片印刷黑是否保留 */
		boolean blackPreserveImage;
		
		/** 矢量印刷黑是否保留 */
		boolean blackPreserveGraph;
		
		
		
		// constructor--------------------------------------------------------------------------------
		/**
		 * 构造函数 - 创建一个<CODE>ColorSpaceParam</code>参数对象
		 * 
		 * @param colorSpace 颜色空间（RGB/CMYK/Gray/Lab）
		 */
		public ColorSpaceParam(String colorSpace)
		{
			// colorSpace is the only value taken from the caller and it has no setter, so it is
			// fixed for the object's life and fixes the section this object reads and writes.
			this.colorSpace = colorSpace;
			imgEnabled = false;
			grfEnabled = false;
			// These strings match the fallbacks in loadParam and the values in reset(), so a fresh
			// object and one reset or loaded from an empty section compare equal.
			imgProfileType = "Input Profile";
			imgProfile = "None";
			imgRenderIntent = RenderIntent.Perceptual;
			grfProfileType = "Input Profile";
			grfProfile = "None";
			grfRenderIntent = RenderIntent.Perceptual;
			blackPreserveImage = false;
			blackPreserveGraph = false;
		}
		
		
		
		// inherited methods---------------------------------------------------------------------------------
		/**
		 * 获取颜色空间（RGB/CMYK/Gray/Lab）
		 * 
		 * @return 颜色空间
		 */
		public String getColorSpace()
		{
			// The same value also builds the INI section name in saveParam and loadParam.
			return colorSpace;
		}
		
		/**
		 * 是否启用图片色彩管理
		 * 
		 * @return 是否启用图片色彩管理
		 */
		public boolean isImageEnabled()
		{
			return imgEnabled;
		}
		
		/**
		 * 设置是否启用图片色彩管理
		 * 
		 * @param enable 是否启用图片色彩管理
		 */
		public void setImageEnabled(boolean enable)
		{
			imgEnabled = enable;
		}
		
		/**
		 * 获取图片转换文件类型
		 * 
		 * @return 图片转换文件类型
		 */
		public String getImageProfileType()
		{
			return imgProfileType;
		}
		
		/**
		 * 设置图片转换文件类型
		 * 
		 * @param profileType 图片转换文件类型
		 */
		public void setImageProfileType(String profileType)
		{
			// Like every setter here, this stores the argument unchecked; a null string or intent
			// passed to a setter makes equals, and for intents saveParam's name() call, throw
			// NullPointerException later.
			imgProfileType = profileType;
		}
		
		/**
		 * 获取图片转换文件
		 * 
		 * @return 图片转换文件
		 */
		public String getImageProfile()
		{
			return imgProfile;
		}
		
		/**
		 * 设置图片转换文件
		 * 
		 * @param profile 图片转换文件
		 */
		public void setImageProfile(String profile)
		{
			imgProfile = profile;
		}
		
		/**
		 * 获取图片色彩意图
		 * 
		 * @return 图片色彩意图
		 */
		public RenderIntent getImgRenderIntent()
		{
			return imgRenderIntent;
		}
		
		/**
		 * 设置图片色彩意图
		 * 
		 * @param intent 图片色彩意图
		 */
		public void setImgRenderIntent(RenderIntent intent)
		{
			imgRenderIntent = intent;
		}
		
		/**
		 * 是否启用矢量色彩管理
		 * 
		 * @return 是否启用矢量色彩管理
		 */
		public boolean isGraphEnabled()
		{
			return grfEnabled;
		}
		
		/**
		 * 设置是否启用矢量色彩管理
		 * 
		 * @param enable 是否启用矢量色彩管理
		 */
		public void setGraphEnabled(boolean enable)
		{
			grfEnabled = enable;
		}
		
		/**
		 * 获取矢量转换文件类型
		 * 
		 * @return 矢量转换文件类型
		 */
		public String getGraphProfileType()
		{
			return grfProfileType;
		}
		
		/**
		 * 设置矢量转换文件类型
		 * 
		 * @param profileType 矢量转换文件类型
		 */
		public void setGraphProfileType(String profileType)
		{
			grfProfileType = profileType;
		}
		
		/**
		 * 获取矢量转换文件
		 * 
		 * @return 矢量转换文件
		 */
		public String getGraphProfile()
		{
			return grfProfile;
		}
		
		/**
		 * 设置矢量转换文件
		 * 
		 * @param profile 矢量转换文件
		 */
		public void setGraphProfile(String profile)
		{
			grfProfile = profile;
		}
		
		/**
		 * 获取矢量色彩意图
		 * 
		 * @return 矢量色彩意图
		 */
		public RenderIntent getGrfRenderIntent()
		{
			return grfRenderIntent;
		}
		
		/**
		 * 设置矢量色彩意图
		 * 
		 * @param intent 矢量色彩意图
		 */
		public void setGrfRenderIntent(RenderIntent intent)
		{
			grfRenderIntent = intent;
		}
		
		/**
		 * 设置保留图片印刷黑
		 * 
		 * @param enable 是否保留图片印刷黑
		 */
		public void setBlackPreserveImage(boolean enable)
		{
			blackPreserveImage = enable;
		}
		
		/**
		 * 设置保留矢量印刷黑
		 * 
		 * @param enable 是否保留矢量印刷黑
		 */
		public void setBlackPreserveGraph(boolean enable)
		{
			blackPreserveGraph = enable;
		}
		
		/**
		 * 是否保留图片印刷黑
		 * 
		 * @return 是否保留图片印刷黑
		 */
		public boolean isBlackPreserveImage()
		{
			return blackPreserveImage;
		}
		
		/**
		 * 是否保留矢量印刷黑
		 * 
		 * @return 是否保留矢量印刷黑
		 */
		public boolean isBlackPreserveGraph()
		{
			return blackPreserveGraph;
		}
		
		
		
		// override and real implemented methods-------------------------------------------------------------------------
		/**
		 * 将当前参数保存到指定的文件中（PDFColorManager.param {PCColorSpace+colorSpace}）
		 * 
		 * @param iniFile - 参数文件（PDFColorManager.param）
		 */
		public void saveParam(INIFileAccessor iniFile)
		{
			{
				// The section is derived from the colour space, so an object created with "CMYK"
				// writes to PCColorSpaceCMYK and the four nested objects each fill their own
				// section.
				String sectionName = "PCColorSpace" + getColorSpace();
				iniFile.add(sectionName, "ColorSpace", getColorSpace());
				iniFile.add(sectionName, "ImgEnabled", String.valueOf(imgEnabled));
				iniFile.add(sectionName, "GrfEnabled", String.valueOf(grfEnabled));
				iniFile.add(sectionName, "ImgProfileType", imgProfileType);
				iniFile.add(sectionName, "ImgProfile", imgProfile);
				// name() writes the exact constant text, for example "Relative", which is what
				// RenderIntent.valueOf needs when loading; a null intent throws
				// NullPointerException here.
				iniFile.add(sectionName, "ImgRenderIntent", imgRenderIntent.name());
				iniFile.add(sectionName, "GrfProfileType", grfProfileType);
				iniFile.add(sectionName, "GrfProfile", grfProfile);
				iniFile.add(sectionName, "GrfRenderIntent", grfRenderIntent.name());
				// Booleans are written as "true" or "false" through String.valueOf, the text
				// loadParam hands to StringUtils.getBoolean.
				iniFile.add(sectionName, "BlackPreserveGraph", String.valueOf(blackPreserveGraph));
				iniFile.add(sectionName, "BlackPreserveImage", String.valueOf(blackPreserveImage));
			}
		}
		
		/**
		 * 从指定的文件中加载当前参数（PDFColorManager.param {PCColorSpace+colorSpace}）
		 * 
		 * @param iniFile - 参数文件（PDFColorManager.param）
		 */
		public void loadParam(INIFileAccessor iniFile)
		{
			// A NumberFormatException from any step stops loading at that point; fields already
			// read keep their new values and the rest keep what they held before.
			try
			{
				{
					// The section is built exactly as in saveParam, so what saveParam wrote for
					// this colour space is what is read back here.
					String sectionName = "PCColorSpace" + getColorSpace();
					// Each fallback string equals the constructor and reset() value for the same
					// field.
					imgEnabled = StringUtils.getBoolean(iniFile.get(sectionName, "ImgEnabled", "false"));
					grfEnabled = StringUtils.getBoolean(iniFile.get(sectionName, "GrfEnabled", "false"));
					imgProfileType = iniFile.get(sectionName, "ImgProfileType", "Input Profile");
					imgProfile = iniFile.get(sectionName, "ImgProfile", "None");
					// valueOf is case-sensitive and needs a constant name, so "perceptual" or an
					// unknown name throws IllegalArgumentException; the catch below takes only
					// NumberFormatException, a subclass of it, so that error reaches the caller.
					imgRenderIntent = RenderIntent.valueOf(iniFile.get(sectionName, "ImgRenderIntent", "Perceptual"));
					blackPreserveImage = StringUtils.getBoolean(iniFile.get(sectionName,
					                                                        "BlackPreserveImage",
					                                                        "false"));
					
					// The vector settings are read after the image ones, so a failure while
					// reading the image intent leaves all vector fields unchanged.
					grfProfileType = iniFile.get(sectionName, "GrfProfileType", "Input Profile");
					grfProfile = iniFile.get(sectionName, "GrfProfile", "None");
					grfRenderIntent = RenderIntent.valueOf(iniFile.get(sectionName, "GrfRenderIntent", "Perceptual"));
					blackPreserveGraph = StringUtils.getBoolean(iniFile.get(sectionName,
					                                                        "BlackPreserveGraph",
					                                                        "false"));
				}
			}
			catch (NumberFormatException e)
			{
			}
		}
		
		/**
		 * 重置参数
		 * 
		 */
		public void reset()
		{
			// Every setting is restored except colorSpace, so the object keeps its section and
			// stays reachable under the same name.
			imgEnabled = false;
			grfEnabled = false;
			imgProfileType = "Input Profile";
			imgProfile = "None";
			imgRenderIntent = RenderIntent.Perceptual;
			grfProfileType = "Input Profile";
			grfProfile = "None";
			grfRenderIntent = RenderIntent.Perceptual;
			blackPreserveImage = false;
			blackPreserveGraph = false;
		}
		
		/**
		 * 判断两个对象内容是否相同
		 * 
		 * @param otherObject 另一个对象
		 * @return 两个对象内容是否相同
		 */
		public boolean equals(Object otherObject)
		{
			if (this == otherObject)
			{
				return true;
			}
			if (otherObject == null)
			{
				return false;
			}
			// Comparing exact classes means an instance of a subclass never equals a plain
			// ColorSpaceParam, even with identical fields.
			if (getClass() != otherObject.getClass())
			{
				return false;
			}
			
			ColorSpaceParam other = (ColorSpaceParam)otherObject;
			// All eleven fields are compared; strings use equals, so they must be non-null in this
			// object, while enum intents are compared by identity because each constant exists
			// only once.
			if (this.colorSpace.equals(other.colorSpace)
			    && this.imgEnabled == other.imgEnabled
			    && this.grfEnabled == other.grfEnabled
			    && this.imgProfileType.equals(other.imgProfileType)
			    && this.imgProfile.equals(other.imgProfile)
			    && this.imgRenderIntent == other.imgRenderIntent
			    && this.grfProfileType.equals(other.grfProfileType)
			    && this.grfProfile.equals(other.grfProfile)
			    && this.grfRenderIntent == other.grfRenderIntent
			    && this.blackPreserveImage == other.blackPreserveImage
			    && this.blackPreserveGraph == other.blackPreserveGraph)
			{
				return true;
			}
			
			return false;
		}
		
		/**
		 * 克隆操作（不可用<code>==</code>，而需要用<code>equals</code>判断对象内容是否相等）
		 * 
		 * @return 新的对象
		 * @throws CloneNotSupportedException 
		 */
		protected Object clone() throws CloneNotSupportedException
		{
			ColorSpaceParam obj = null;
			
			try
			{
				// shadow copy
				obj = (ColorSpaceParam)super.clone();
				// super.clone() already makes a field-by-field copy, which works because
				// IColorSpaceParam extends Cloneable; the black-preserve flags carry over through
				// that copy, and the strings and enums can be shared because neither type can
				// change.
				obj.colorSpace = this.colorSpace;
				obj.imgEnabled = this.imgEnabled;
				obj.grfEnabled = this.grfEnabled;
				obj.imgProfileType = this.imgProfileType;
				obj.imgProfile = this.imgProfile;
				obj.imgRenderIntent = this.imgRenderIntent;
				obj.grfProfileType = this.grfProfileType;
				obj.grfProfile = this.grfProfile;
				obj.grfRenderIntent = this.grfRenderIntent;
			}
			catch (Exception e)
			{
				// The exception is only printed, and obj is returned as it stands, which is null
				// if super.clone() itself failed.
				e.printStackTrace();
			}
			
			return obj;
		}
	}
	
	
	
	// get/set methods------------------------------------------------------------------------------
	/**
	 * 是否用狭义的CMYK中Embedded ICC Profile覆盖输出ICC Profile
	 * 
	 * @return 是否用狭义的CMYK中Embedded ICC Profile覆盖输出ICC Profile
	 */
	public boolean isOverrideCMYKEmbeddedProfile()
	{
		return overrideCMYKEmbeddedProfile;
	}
	
	/**
	 * 设置是否用狭义的CMYK中Embedded ICC Profile覆盖输出ICC Profile
	 * 
	 * @param override 是否用狭义的CMYK中Embedded ICC Profile覆盖输出ICC Profile
	 */
	public void setOverrideCMYKEmbeddedProfileEnabled(boolean override)
	{
		// The setter names end in Enabled while the getter does not; callers must use these exact
		// names.
		overrideCMYKEmbeddedProfile = override;
	}
	
	/**
	 * 是否用狭义的非CMYK中Embedded ICC Profile覆盖输出ICC Profile
	 * 
	 * @return 是否用狭义的非CMYK中Embedded ICC Profile覆盖输出ICC Profile
	 */
	public boolean isOverrideNonCMYKEmbeddedProfile()
	{
		return overrideNonCMYKEmbeddedProfile;
	}
	
	/**
	 * 设置是否用狭义的非CMYK中Embedded ICC Profile覆盖输出ICC Profile
	 * 
	 * @param override 是否用狭义的非CMYK中Embedded ICC Profile覆盖输出ICC Profile
	 */
	public void setOverrideNonCMYKEmbeddedProfileEnabled(boolean override)
	{
		overrideNonCMYKEmbeddedProfile = override;
	}
	
	/**
	 * 获得叠印处理方式
	 * @return 叠印处理方式
	 */
	public int getOverprintDealMethod()
	{
		return overprintDeal;
	}

	/**
	 * 设置叠印处理方式
	 * @param overprintDeal 叠印处理方式
	 */
	public void setOverprintDealMethod(int overprintDeal)
	{
		this.overprintDeal = overprintDeal;
	}

	/**
	 * 获得透明处理方式
	 * @return 透明处理方式
	 */
	public int getTransparencyDealMethod()
	{
		return transparencyDeal;
	}

	/**
	 * 设置透明处理方式
	 * @param transparencyDeal 透明处理方式
	 */
	public void setTransparencyDealMethod(int transparencyDeal)
	{
		this.transparencyDeal = transparencyDeal;
	}

	/**
	 * 图片和矢量色彩设置是否相同
	 * 
	 * @return 图片和矢量色彩设置是否相同
	 */
	public boolean isImageGraphSame()
	{
		return imgGrfSame;
	}
	
	/**
	 * 是否只输出专色通道
	 * @return 是否只输出专色通道
	 */
	public boolean isSpotOnly()
	{
		return isSpotOnly;
	}
	
	/**
	 * 设置是否只输出专色通道
	 * @param isSpotOnly 是否只输出专色通道
	 */
	public void setSpotOnly(boolean isSpotOnly)
	{
		this.isSpotOnly = isSpotOnly;
	}
	
	/**
	 * 设置图片和矢量色彩设置是否相同
	 * 
	 * @param same 图片和矢量色彩设置是否相同
	 */
	public void setImageGraphSameEnabled(boolean same)
	{
		imgGrfSame = same;
	}
	
	/**
	 * 获取主色彩意图
	 * 
	 * @return 主色彩意图
	 */
	public RenderIntent getMainRenderIntent()
	{
		return mainRI;
	}
	
	/**
	 * 设置主色彩意图
	 * 
	 * @param intent 主色彩意图
	 */
	public void setMainRenderIntent(RenderIntent intent)
	{
		mainRI = intent;
	}
	
	/**
	 * 是否将灰色作为印刷黑
	 * 
	 * @return 是否将灰色作为印刷黑
	 */
	public boolean isRegardGrayAsCMYK()
	{
		return regardGrayAsCMYK;
	}
	
	/**
	 * 设置是否将灰色作为印刷黑
	 * 
	 * @param grayAsCMYK 是否将灰色作为印刷黑
	 */
	public void setRegardGrayAsCMYKEnabled(boolean grayAsCMYK)
	{
		regardGrayAsCMYK = grayAsCMYK;
	}
	
	/**
	 * 获取指定颜色空间（RGB/CMYK/Gray/Lab）对象参数
	 * 
	 * @param colorSpace 颜色空间
	 * @return 颜色空间（RGB/CMYK/Gray/Lab）对象参数
	 */
	public IColorSpaceParam getColorSpaceParam(String colorSpace)
	{
		// The lookup ignores case, so "cmyk" returns cmykColorSpaceParam; any other name, such as
		// "HSV", returns null, and a null argument throws NullPointerException because
		// equalsIgnoreCase is called on it.
		if (colorSpace.equalsIgnoreCase("RGB"))
		{
			// The stored object itself is returned rather than a copy, so changes made through the
			// interface alter this parameter set directly.
			return rgbColorSpaceParam;
		}
		else if (colorSpace.equalsIgnoreCase("CMYK"))
		{
			return cmykColorSpaceParam;
		}
		else if (colorSpace.equalsIgnoreCase("Gray"))
		{
			return grayColorSpaceParam;
		}
		else if (colorSpace.equalsIgnoreCase("LAB"))
		{
			return labColorSpaceParam;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 获取输出过程色模式
	 * 
	 * @return 输出过程色模式
	 */
	public ColorModel getProcessColorModel()
	{
		return processColorModel;
	}
	
	/**
	 * 设置输出过程色模式
	 * 
	 * @param model 输出过程色模式
	 */
	public void setProcessColorModel(ColorModel model)
	{
		processColorModel = model;
	}
	
	/**
	 * 获取分色顺序
	 * 
	 * @return 分色顺序
	 */
	public String getSeparationOrder()
	{
		return seperationOrder;
	}
	
	/**
	 * 设置分色顺序
	 * 
	 * @param order 分色顺序
	 */
	public void setSeparationOrder(String order)
	{
		seperationOrder = order;
	}
	
	/**
	 * 是否启用输出ICC Profile
	 * 
	 * @return 是否启用输出ICC Profile
	 */
	public boolean isOutputProfileEnabled()
	{
		return outputProfileEnabled;
	}
	
	/**
	 * 设置是否启用输出ICC Profile
	 * 
	 * @param enable 是否启用输出ICC Profile
	 */
	public void setOutputProfileEnabled(boolean enable)
	{
		outputProfileEnabled = enable;
	}
	
	/**
	 * 获取输出ICC Profile
	 * 
	 * @return 输出ICC Profile
	 */
	public String getOutputProfile()
	{
		return outputProfile;
	}
	
	/**
	 * 设置输出ICC Profile
	 * 
	 * @param profile 输出ICC Profile
	 */
	public void setOutputProfile(String profile)
	{
		outputProfile = profile;
	}
	
	/**
	 * 是否启用输出嵌入ICC Profile
	 * 
	 * @return 是否启用输出嵌入ICC Profile
	 */
	public boolean isUseEmbeddedProfile()
	{
		return useEmbeddedProfile;
	}
	
	/**
	 * 设置是否启用输出嵌入ICC Profile
	 * 
	 * @param use 是否启用输出嵌入ICC Profile
	 */
	public void setUseEmbeddedProfileEnabled(boolean use)
	{
		useEmbeddedProfile = use;
	}
	
	/**
	 * 是否保持输出内容（OutputIntent）
	 * 
	 * @return 是否保持输出内容（OutputIntent）
	 */
	public boolean isPreserveOutputIntent()
	{
		return preserveOutputIntent;
	}
	
	/**
	 * 设置是否保持输出内容（OutputIntent）
	 * 
	 * @param preserveOutputIntent 是否保持输出内容（OutputIntent）
	 */
	public void setPreserveOutputIntent(boolean preserveOutputIntent)
	{
		this.preserveOutputIntent = preserveOutputIntent;
	}
	
	/**
	 * 是否复合K100转纯K100
	 * @return 是否复合K100转纯K100
	 */
	public boolean isCompoundK100ToPureK100()
	{
		return compoundK100ToPureK100;
	}

	/**
	 * 设置是否复合K100转纯K100
	 * @param compoundK100ToPureK100 是否复合K100转纯K100
	 */
	public void setCompoundK100ToPureK100(boolean compoundK100ToPureK100)
	{
		this.compoundK100ToPureK100 = compoundK100ToPureK100;
	}
	
	// override and real implemented methods-------------------------------------------------------------------------
	/**
	 * 从指定的参数文件中加载参数（PDFColorManager.param {PCInputParams/PCColorSpaceConversionParams/PCOutputParams}）
	 * 
	 * @param iniFile - 参数文件（PDFColorManager.param）
	 */
	protected void loadParam(INIFileAccessor iniFile)
	{
		// Loading runs in order through PCColorSpaceConversionParams, PCInputParams with the four
		// nested colour spaces, then PCOutputParams; a NumberFormatException at any step leaves
		// every later field, output settings included, at its previous value.
		try
		{
			String sectionName = "PCColorSpaceConversionParams";
			overrideCMYKEmbeddedProfile = StringUtils.getBoolean(iniFile.get(sectionName,
			                                                                 "OverrideCMYKEmbeddedProfile",
			                                                                 "true"));
			overrideNonCMYKEmbeddedProfile = StringUtils.getBoolean(iniFile.get(sectionName,
			                                                                    "OverrideNonCMYKEmbeddedProfile",
			                                                                    "true"));
			isSpotOnly = StringUtils.getBoolean(iniFile.get(sectionName,"IsSpotOnly"));
			{
				// The fallback "1" matches the constructor and reset() value for both methods.
				overprintDeal = StringUtils.getInteger(iniFile.get(sectionName,
				                                                   "OverprintDeal",
				                                                   "1"));
				transparencyDeal = StringUtils.getInteger(iniFile.get(sectionName,
				                                                      "TransparencyDeal",
				                                                      "1"));
				// The key is FZ_CompoundK100ToPureK100, not the field name; saveParam writes the
				// same key, so the two must be changed together.
				compoundK100ToPureK100 = StringUtils.getBoolean(iniFile.get(sectionName,
				                                                                   "FZ_CompoundK100ToPureK100",
				                                                                   "false"));
			}
			sectionName = "PCInputParams";
			imgGrfSame = StringUtils.getBoolean(iniFile.get(sectionName, "ImgGrfSame", "false"));
			regardGrayAsCMYK = StringUtils.getBoolean(iniFile.get(sectionName,
                                                                      "RegardGrayAsCMYK",
                                                                      "false"));
			// An unknown or wrongly cased intent name throws IllegalArgumentException, which this
			// catch does not take, so the nested colour spaces and all output settings are then
			// left unloaded.
			mainRI = RenderIntent.valueOf(iniFile.get(sectionName, "MainRI", "Perceptual"));
			// Each nested object reads its own PCColorSpace<name> section and catches its own
			// NumberFormatException, so a bad value in one colour space does not stop the others
			// from loading.
			rgbColorSpaceParam.loadParam(iniFile);
			cmykColorSpaceParam.loadParam(iniFile);
			grayColorSpaceParam.loadParam(iniFile);
			labColorSpaceParam.loadParam(iniFile);
			
			sectionName = "PCOutputParams";
			// valueOf needs the exact constant name: "DeviceN" loads, while "devicen" throws
			// IllegalArgumentException.
			processColorModel = ColorModel.valueOf(iniFile.get(sectionName,
			                                                   "ProcessColorModel",
			                                                   "CMYK"));
			seperationOrder = iniFile.get(sectionName, "SeparationOrder", "CMYKOGB");
			outputProfileEnabled = StringUtils.getBoolean(iniFile.get(sectionName,
			                                                          "OutputProfileEnabled",
			                                                          "false"));
			outputProfile = iniFile.get(sectionName, "OutputProfile", "None");
			useEmbeddedProfile = StringUtils.getBoolean(iniFile.get(sectionName,
			                                                        "UseEmbeddedProfile",
			                                                        "false"));
			preserveOutputIntent = StringUtils.getBoolean(iniFile.get(sectionName,
			                                                        "PreserveOutputIntent",
			                                                        "true"));
		}
		catch (NumberFormatException e)
		{
		}
	}
	
	/**
	 * 将当前参数保存到指定的参数文件中（PDFColorManager.param {PCInputParams/PCColorSpaceConversionParams/PCOutputParams}）
	 * 
	 * @param iniFile - 参数文件（PDFColorManager.param）
	 */
	protected void saveParam(INIFileAccessor iniFile)
	{
		// Every key written here is read back by loadParam under the same section and name, so a
		// new key must be added to both methods, and to reset() and the constructor.
		String sectionName = "PCColorSpaceConversionParams";
		iniFile.add(sectionName,
		            "OverrideCMYKEmbeddedProfile",
		            String.valueOf(overrideCMYKEmbeddedProfile));
		iniFile.add(sectionName,
		            "OverrideNonCMYKEmbeddedProfile",
		            String.valueOf(overrideNonCMYKEmbeddedProfile));
		iniFile.add(sectionName,
		            "IsSpotOnly",
		            String.valueOf(isSpotOnly));
		{
			iniFile.add(sectionName, "OverprintDeal", String.valueOf(overprintDeal));
			iniFile.add(sectionName, "TransparencyDeal", String.valueOf(transparencyDeal));
			iniFile.add(sectionName, "FZ_CompoundK100ToPureK100", String.valueOf(compoundK100ToPureK100));
		}
		
		sectionName = "PCInputParams";
		iniFile.add(sectionName, "ImgGrfSame", String.valueOf(imgGrfSame));
		// name() stores the constant text that RenderIntent.valueOf reads back; a null mainRI
		// throws NullPointerException here.
		iniFile.add(sectionName, "MainRI", mainRI.name());
		iniFile.add(sectionName, "RegardGrayAsCMYK", String.valueOf(regardGrayAsCMYK));
		// The nested objects are saved between the input and output keys, but each writes only to
		// its own PCColorSpace<name> section.
		rgbColorSpaceParam.saveParam(iniFile);
		cmykColorSpaceParam.saveParam(iniFile);
		grayColorSpaceParam.saveParam(iniFile);
		labColorSpaceParam.saveParam(iniFile);
		
		sectionName = "PCOutputParams";
		// As with MainRI, the constant name is written so ColorModel.valueOf can restore it, and a
		// null model throws NullPointerException.
		iniFile.add(sectionName, "ProcessColorModel", processColorModel.name());
		iniFile.add(sectionName, "SeparationOrder", seperationOrder);
		iniFile.add(sectionName,
		            "OutputProfileEnabled",
		            String.valueOf(outputProfileEnabled));
		iniFile.add(sectionName, "OutputProfile", outputProfile);
		iniFile.add(sectionName,
		            "UseEmbeddedProfile",
		        String.valueOf(useEmbeddedProfile));
		iniFile.add(sectionName,
	            "PreserveOutputIntent",
	        String.valueOf(preserveOutputIntent));
	}
	
	/**
	 * 测试用参数文件的路径
	 * 
	 * @return 测试用参数文件的路径
	 */
	protected String getTestFilePath()
	{
		return "test/jtpparam/PDFColorManager.param";
	}
	
	/**
	 * 重置参数
	 * 
	 */
	public void reset()
	{
		// The nested objects are reset in place instead of replaced, so references handed out
		// earlier by getColorSpaceParam remain valid and now show the defaults.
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
	 * 克隆操作（不可用<code>==</code>，而需要用<code>equals</code>判断对象内容是否相等）
	 * 
	 * @return 新的对象
	 */
	public Object clone()
	{
		CSConversionParamData obj = null;

		try
		{
			// shadow copy
			obj = (CSConversionParamData)super.clone();
			// super.clone() has already copied these primitive and enum values; the copy would
			// also share the four nested objects without the replacements below.
			obj.overrideCMYKEmbeddedProfile = this.overrideCMYKEmbeddedProfile;
			obj.overrideNonCMYKEmbeddedProfile = this.overrideNonCMYKEmbeddedProfile;
			obj.isSpotOnly = this.isSpotOnly;
			obj.overprintDeal = this.overprintDeal;
			obj.transparencyDeal = this.transparencyDeal;
			obj.imgGrfSame = this.imgGrfSame;
			obj.mainRI = this.mainRI;
			obj.regardGrayAsCMYK = this.regardGrayAsCMYK;
			// Each nested object is cloned so that editing the copy's colour-space settings never
			// changes the original; if a nested clone fails it returns null, and that null is
			// stored.
			obj.rgbColorSpaceParam = (ColorSpaceParam)this.rgbColorSpaceParam.clone();
			obj.cmykColorSpaceParam = (ColorSpaceParam)this.cmykColorSpaceParam.clone();
			obj.grayColorSpaceParam = (ColorSpaceParam)this.grayColorSpaceParam.clone();
			obj.labColorSpaceParam = (ColorSpaceParam)this.labColorSpaceParam.clone();
			obj.processColorModel = this.processColorModel;
			obj.seperationOrder = this.seperationOrder;
			obj.outputProfileEnabled = this.outputProfileEnabled;
			obj.outputProfile = this.outputProfile;
			obj.useEmbeddedProfile = this.useEmbeddedProfile;
			obj.preserveOutputIntent = this.preserveOutputIntent;
			obj.compoundK100ToPureK100 = this.compoundK100ToPureK100;
		}
		catch (Exception e)
		{
			// The exception is only printed; the returned object is null if super.clone() failed,
			// or only partly filled if a later step failed.
			e.printStackTrace();
		}

		return obj;
	}
	
	/**
	 * 判断两个对象内容是否相同
	 * 
	 * @param otherObject 另一个对象
	 * @return 两个对象内容是否相同
	 */
	public boolean equals(Object otherObject)
	{
		if (this == otherObject)
		{
			return true;
		}
		if (otherObject == null)
		{
			return false;
		}
		// An exact class match is required, so an instance of a subclass is never equal to this
		// one.
		if (getClass() != otherObject.getClass())
		{
			return false;
		}
		
		CSConversionParamData other = (CSConversionParamData)otherObject;
		// Nested objects are compared by content through ColorSpaceParam.equals, so a clone equals
		// its source; && stops at the first difference, and seperationOrder and outputProfile must
		// be non-null in this object.
		if (this.overrideCMYKEmbeddedProfile == other.overrideCMYKEmbeddedProfile
		    && this.overrideNonCMYKEmbeddedProfile == other.overrideNonCMYKEmbeddedProfile
		    && this.isSpotOnly == other.isSpotOnly
		    && this.imgGrfSame == other.imgGrfSame
		    && this.mainRI == other.mainRI
		    && this.regardGrayAsCMYK == other.regardGrayAsCMYK
		    && this.rgbColorSpaceParam.equals(other.rgbColorSpaceParam)
		    && this.cmykColorSpaceParam.equals(other.cmykColorSpaceParam)
		    && this.grayColorSpaceParam.equals(other.grayColorSpaceParam)
		    && this.labColorSpaceParam.equals(other.labColorSpaceParam)
		    && this.processColorModel == other.processColorModel
		    && this.seperationOrder.equals(other.seperationOrder)
		    && this.outputProfileEnabled == other.outputProfileEnabled
		    && this.outputProfile.equals(other.outputProfile)
		    && this.useEmbeddedProfile == other.useEmbeddedProfile
		    && this.preserveOutputIntent == other.preserveOutputIntent
		    && this.overprintDeal == other.overprintDeal
		    && this.transparencyDeal == other.transparencyDeal
		    && this.compoundK100ToPureK100 == other.compoundK100ToPureK100)
		{
			return true;
		}
		
		return false;
	}
}
