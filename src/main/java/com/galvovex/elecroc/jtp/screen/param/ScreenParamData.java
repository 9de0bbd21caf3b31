/*
 * Holds one output device's screening, curve, media, ink-zone, spot-rule and colour-management
 * settings. loadParam reads them from an INI accessor, saveParam writes them back, and reset
 * restores defaults. Screens are kept in two forms: ScreenParam lists (screenSelector,
 * spotColorSelector) used by the query helpers, and per-row maps keyed by ScreenDataType
 * (screenSelectorList, graphicScreenSelectorList). loadScreenParam2 builds the row maps from
 * [ColorSelector] and saveSelector2 writes them back. loadParam must set the process colour model,
 * resolution and local-screen style before calling loadScreenParam2, which reads all three, and
 * saveParam reads colorModel, resolutionCellData and screenSelectorList, which loadScreenParam2
 * assigns.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.TiffDeviceParamData;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.ScreenParamConfig;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenCellData;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType;
import com.galvovex.elecroc.jtp.screen.param.rip2.SupportingData;
import com.galvovex.elecroc.model.output.screen.ScreenMode;
import com.galvovex.elecroc.model.output.screen.ScreenParam;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 加网参数数据，负责加网相关参数的加载、保存与重置
 *
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class ScreenParamData extends TiffDeviceParamData
{
	////////////////////工艺参数////////////////////
	
	/**是否使用DLCTP工艺*/
    public String fz_dlCTP = "false";
    
    /**	是否开启二代绿扉调频 */
    public String fz_useEagleFAM2 = "false";

    /**
	 * 颜色顺序，格式为：C>M>Y>K>Z1>Z2...
	 */
	public String colorantOrder = "";
    
	/** 混合网混网顺序*/
	public String fz_HiFiSepComb = "CMYKOGB";
	
    
	/////////////////加网参数////////////////////////
	/**	分色网片组	List of ScreenParam*/
	public List<ScreenParam> screenSelector = new ArrayList<ScreenParam>();
	// Spot-colour screens kept apart from screenSelector; reset leaves a single "(Default spot)"
	// entry here, and clone and setFMCellSize treat this list alongside screenSelector.
	public List<ScreenParam> spotColorSelector = new ArrayList<ScreenParam>();
	
	/*********加网参数列表包含SpotColor的********/
	public List<Map<ScreenDataType, ScreenCellData<?>>> screenSelectorList;
	/*********加网参数列表包含SpotColor的GW网********/
	public List<Map<ScreenDataType, ScreenCellData<?>>> graphicScreenSelectorList;
	// Starts as an immutable empty map. loadScreenParam2 replaces it with a fresh HashMap only
	// when the style is PHOTO_LOCAL_SCREEN and the colour model is CMYK or gray. It sets it back
	// to the empty map when the model is CMYK or gray but the style is not photo, and other models
	// leave it unchanged.
	public Map<String, CustomSpotColor> graphicSpotInfo = Collections.emptyMap();
    
    /**
	 * 层次曲线号
	 * [TransferCurveSet]
	 * Name=
	 */
    public String transferCurve = "";
    /** 层次曲线文件路径 */
    public String transferCurvePath = "";
    
    /**
	 * 意图曲线号
	 * [IntendedCurveSet]
	 * Name=
	 */
    public String intendedCurve = "";
    /** 意图曲线文件路径 */
    public String intendedCurvePath = "";

    /**
     * 渗透曲线号
     * [DotGainCurveSet]
     * Name=
     */
    public String dotgainCurve = "";
    /** 渗透曲线文件路径 */
    public String dotgainCurvePath = "";
    	
	/**
	 * 渐变质量级别
	 * [SeparationControlParams]
	 * FZ_ShadingQuality
	 */
	public String shadingQuality = "";
	
		
	/**
	 * 层次曲线号
	 * [GTransferCurveSet]
	 * Name=
	 */
	public String gTransferCurve = "";
	/** 层次曲线文件路径 */
	public String gTransferCurvePath = "";
	
	/**
	 * 意图曲线号
	 * [GIntendedCurveSet]
	 * Name=
	 */
	public String gIntendedCurve = "";
	/** 意图曲线文件路径 */
	public String gIntendedCurvePath = "";

	/**
	 * 渗透曲线号
	 * [GDotGainCurveSet]
	 * Name=
	 */
	public String gDotgainCurve = "";
	/** 渗透曲线文件路径 */
	public String gDotgainCurvePath = "";
	
	/**
	 * 渐变质量级别
	 */
	public String gShadingQuality = "";
	
	
	 /**
	 * GW 密度微调文件
	 * [GTuneCurveSet]
	 * Name=
	 */
	 public String gTuneCurve = "";
	 /** 密度微调文件路径 */
	 public String gTuneCurvePath = "";
	
	// The three job-override flags are "true"/"false" strings copied unchanged between the fields
	// and [ScreeningParams]; reset sets each back to "true".
	public String fz_overrideJobAngle = "true";
	public String fz_overrideJobDotType = "true";
	public String fz_overrideJobFreq = "true";
	
	/**是否使用精细网 [ScreeningParams]FZ_usePrecisionScreen=true*/
	public String fz_usePrecisionScreen = "true";
	public String fz_outputAfterPage = "false";
		
	/**
	 * 图像质量级别
	 * [SeparationControlParams]
	 * FZ_ImageQuality = Fine
	 */
	public String fz_imgQuality = "Fine";
	
	/**叠印图层是否叠印 [SeparationControlParams]FZ_SpotColorOverprint = false*/
	public boolean fz_SpotColorOverprint = false;
	/** 是否保留空白图层 [SeparationControlParams] KeepBlankImageOverPrint = false*/
	public boolean KeepBlankImageOverPrint = false;
	public boolean fineScreening = false;
	/**
	 * 文本图像叠印
	 * [SeparationControlParams] FZ_OverprintPureBlack
	 */
	public String FZ_OverprintPureBlack = "Enable";
	/** 透明区设黑是否打黑 */
	public String fz_TransParentBlack = "Enable";
	
	/**Ultra accuracy screen*/
	public boolean fz_quickPress = false;
	/**Ultra accuracy screen device*/
	public int fz_quickPressDevice = 0;
	/** Micro Mesh */
	public boolean fz_MicralVal = false;
	/**Micro Mesh*/
	public int fz_DotSize = 0;
	// Micro-dot density and end level, read as floats from FZ_MicroDotDensity and
	// FZ_MicroDotEndLevel with 0 when absent, and written back under the same keys.
	public float fz_DotDensity = 0;
	public float fz_DotEndLevel = 0;
	
	// Loaded from and saved to FZ_ShadingMod in [ScreeningParams]; false when the key is missing.
	public boolean fz_ShadingMod = false;

	/** 工艺类型2 [JtpType] JtpType2 */
	String jtpType2 = "0";
	
	/////////////////转轮制版插件参数////////////////////////
	/**
	 * 带子个数 Number across web
	 * [InkZoneCalculation] Zones=6
	 */	
	String inkZones = "0";
	
	/**
	 * 版本号 Application版本号
	 * [InkZoneCalculation] FZ_Version=1.0
	 */	
	String fz_Version = "1.0";
	
	/**
	 * 是否CIP中出报
	 * [InkZoneCalculation] SeparateCIP=True
	 */	
	String separateCIP = "false";
	
	/**
	 * Separate Char使用的分隔符
	 * [InkZoneCalculation] SeparateChar = "-"
	 */
	String separateChar = "-";
	
	/**
	 * Gray 灰版分色名
	 * [InkZoneCalculation] GrayMarkChar = "G"
	 */
	String grayMarkChar = "K";
	
	/**
	 * 是否合并正反页
	 * [InkZoneCalculation] MergeFaceBack=false
	 */	
	String mergeFaceBack = "false";
	
	/**
	 * 页面是否旋转180度
	 * [InkZoneCalculation] CIPRotate=false
	 */
	String CIPRotate = "false";
	
	/**
	 * 页面是否旋转
	 * [InkZoneCalculation] Rotate=false
	 */
	String rotate = "0";
	
	/**
	 * 正反页，是否同背
	 * [InkZoneCalculation] BindFaceBack=false
	 */
	String bindFaceBack = "false";
	
	/**
	 * 是否输出墨量文件
	 * [InkZoneCalculation] genInkFile=false
	 */
	boolean genInkFile;
	
	/**
	 * 是否忽略原始文件的ICC色彩空间
	 */
	String ignoreSourceFile = "false";
	
	/**
	 *  是否加载过装置
	 */
	boolean isLoadDevice = false;
	
	/**
	 *  是否为FM产品
	 */
	boolean isFM = false;
	
	/**
	 *  是否产生CellPoint
	 */
	boolean isCellPoint = false;
	
	/**
	 *  是否使用设备色彩空间
	 */
	String devicecolor = "false";
	
	/**
	 *  是否启动Spot颜色规则
	 */
	String fz_EnableSpotRule = "false";
	
	/**
	 * Spot颜色规则文件
	 */	
	String fz_SpotRuleFile = "";
	
	/**
	 * 默认spot操作
	 */	
	String fz_DefaultSpotOperation = "";
	
	/*************************************************
	 * 判断网点属性
	 *********************************************/
	/**是否为调频调幅混合网：未开启二代绿扉且第一个分色网片为FM_AM*/
	public boolean isFaFm()
	{
		// Exact, case-sensitive match: only the string "true" turns Eagle FAM2 on, so "True"
		// counts as off. screenSelector must hold at least one entry or get(0) throws
		// IndexOutOfBoundsException.
		if(fz_useEagleFAM2.equals("true"))
			return false;
		else
		{
			ScreenParam sv = screenSelector.get(0);
			if (sv.getSceenType() == ScreenMode.FM_AM)
				return true;
		}
		return false;
	}
	
	/**判断是调频网还是调幅网
	 * 
	 * */
	public boolean isFM()
	{
		// Needs at least one screen; the DeviceN branch also reads index 5, so that model needs at
		// least six entries.
		ScreenParam sv = screenSelector.get(0);
		String strColor = "Device";
		strColor += "N";
		// strColor is "DeviceN". In that model the result is true when either the first or the
		// sixth screen is FREQUENCY, and the Eagle FAM2 flag is not consulted.
		if ( fz_ProcessColorModel.equals(strColor) )
		{
			if( sv.getSceenType() != ScreenMode.FREQUENCY &&
					screenSelector.get(5).getSceenType() != ScreenMode.FREQUENCY ) 
				return false;
			else return true;
		}
		
		//二代绿扉需要特殊处理
		if( fz_useEagleFAM2.equals("true"))
			return false;
		
		// Outside DeviceN and with Eagle FAM2 off, only the first screen decides: a FREQUENCY
		// first entry gives true, an FM_AM one gives false.
		if(sv.getSceenType() == ScreenMode.FREQUENCY)
			return true;
		else
			return false;
	}
	
	/**
	 * 是否为DLCTP工艺参数。
	 * */
	public boolean isDLCTP()
	{
		// Case-sensitive; any value other than exactly "true", including the load default "false",
		// reads as off.
		return fz_dlCTP.equals("true");
	}
	
	/**
	 * 是否使用eagle 2分版, 但必须在DLCTP=true的前提下。
	 * */
	public boolean isEagleFam2()
	{
		// Both strings must be exactly "true". isFaFm checks only the Eagle flag, so the two can
		// disagree when DLCTP is off.
		if(fz_dlCTP.equals("true") && fz_useEagleFAM2.equals("true"))
			return true;
		else
			return false;
	}
	
	/////////////////重写clone方法/////////////////////////////////////////
	public Object clone()
	{
		ScreenParamData obj = null;
		
		// The selector lists below are rebuilt from per-element clones, so editing a ScreenParam
		// in the copy does not change this object's entries; the copies are stored as Vectors.
		obj = (ScreenParamData)super.clone();
	
		Vector<ScreenParam> v;
		ScreenParam val;
	
		v = new Vector<ScreenParam>();
		for( int i = 0; i < screenSelector.size(); ++i )
		{
			val = screenSelector.get(i);
			v.addElement((ScreenParam)val.clone());
		}
		obj.screenSelector = v;
		
		v = new Vector<ScreenParam>();
		for( int i = 0; i < spotColorSelector.size(); ++i )
		{
			val = spotColorSelector.get(i);
			v.addElement((ScreenParam)val.clone());
		}
		obj.spotColorSelector = v;
		
		
		// Media dimension and resolution get their own clones for the same reason; both must be
		// non-null here.
		obj.mediaDimension = (MediaDimension)mediaDimension.clone();
		
		obj.resolution = (DeviceResolution)this.resolution.clone();
		//eagle 参数
		obj.fz_useEagleFAM2 = fz_useEagleFAM2;
		// Strings are immutable, so plain assignment is enough for the Eagle fields.
		obj.fz_HiFiSepComb = fz_HiFiSepComb;
		return obj;
	}
	
	// Fixed relative path to a sample parameter file; nothing here resolves it against a
	// directory.
	protected String getTestFilePath()
	{
		return "test/jtpparam/Output.param";
	}
	
	/*************************************************************
	 * 赋值函数
	 *************************************************************/	
	
	/******************加载ini信息到数值**********************/
	public void loadParam(INIFileAccessor iniFile)
	{
		// The superclass reads its own keys first; the lines below then set the fields this class
		// owns.
		super.loadParam(iniFile);
		
		// Adds FZ_ProofLine=true to the accessor before any reads; this changes the accessor's
		// contents, not a field of this object.
		iniFile.add("ImageSetterParams","FZ_ProofLine","true");
		jtpType2 = iniFile.get("JtpType","JtpType2","0");
		// Read early because loadScreenParam2 parses colorModel from it and isFM compares it with
		// "DeviceN".
		fz_ProcessColorModel = iniFile.get("ColorantControl","ProcessColorModel",	"DeviceCMYK");
		shadingQuality = iniFile.get("SeparationControlParams","FZ_ShadingQuality","Mediam");
		fz_imgQuality = iniFile.get("SeparationControlParams","FZ_ImageQuality","Fine");
		fz_SpotColorOverprint = iniFile.getBoolean("SeparationControlParams", "FZ_SpotColorOverprint", false);
		
		fz_TransParentBlack = iniFile.get("SeparationControlParams","FZ_TransParentBlack","Enable");//透明区设黑是否打黑
		FZ_OverprintPureBlack = iniFile.get("SeparationControlParams","FZ_OverprintPureBlack","Enable");//文本图像叠印
		KeepBlankImageOverPrint = iniFile.getBoolean("SeparationControlParams","KeepBlankImageOverPrint",false);//是否保留空白图层

		//去掉前缀Device
		if ( fz_ProcessColorModel.startsWith("DeviceCurveProperties") )
		{
			// substring(6) drops the leading six characters "Device", so
			// "DeviceCurveProperties..." becomes "CurveProperties..."; other values such as
			// "DeviceCMYK" keep their prefix.
			fz_ProcessColorModel = fz_ProcessColorModel.substring(6);
		}
	
		// Builds the ">"-joined order string from [ColorantOrder]; an absent or non-positive
		// Number gives "".
		colorantOrder = getColorOrder(iniFile); 
		
		// "300 300" is split on the space. resolution must be set before loadScreenParam2, which
		// inserts its X value into every selector description.
		String res = iniFile.get("RenderingResolution","Resolution","300 300");
		resolution =new DeviceResolution(res,' ');
		
		//加网参数
		fz_FirstFdScreen = iniFile.getBoolean("ScreeningParams","FZ_OverrideJobXScreen",true);
		fz_EnablePartialScreen = iniFile.getBoolean("ScreeningParams","FZ_EnablePartialScreen",false);
		fz_ParialScreenParams = iniFile.getInt("ScreeningParams","FZ_PartialScreenParams",0);
		fz_StopWhenTrans = iniFile.getBoolean("ScreeningParams","FZ_StopWhenTrans",true);
		
		// Partial screening off gives NOT_LOCAL_SCREEN; on with FZ_PartialScreenParams 0 gives
		// COLOR_LOCAL_SCREEN; on with any other value, e.g. 1, gives PHOTO_LOCAL_SCREEN. This must
		// precede loadScreenParam2, which builds the graphic lists only for the photo style.
		if( !fz_EnablePartialScreen )
			currentLocalScreenStyle = LocalScreenCtrl.LocalScreenStyle.NOT_LOCAL_SCREEN;
		else if( fz_ParialScreenParams == 0 )
			currentLocalScreenStyle = LocalScreenCtrl.LocalScreenStyle.COLOR_LOCAL_SCREEN;
		else currentLocalScreenStyle = LocalScreenCtrl.LocalScreenStyle.PHOTO_LOCAL_SCREEN;
		
		// Rebuilds screenSelectorList, graphicScreenSelectorList, colorModel and
		// resolutionCellData; the ScreenParam lists are not touched here.
		loadScreenParam2(iniFile);
		
		fz_dlCTP = iniFile.get("ScreeningParams","FZ_useDLCTP","false");

		fz_useEagleFAM2 = iniFile.get("ScreeningParams", "FZ_useEagleFAM2", "false");
		fz_HiFiSepComb = iniFile.get("ScreeningParams", "FZ_HiFiSepComb", "CMYKOGB");

		
		fz_overrideJobAngle = iniFile.get("ScreeningParams","FZ_overrideJobAngle","true");
		fz_overrideJobDotType = iniFile.get("ScreeningParams","FZ_overrideJobDotType","true");
		fz_overrideJobFreq = iniFile.get("ScreeningParams","FZ_overrideJobFreq","true");
		fz_outputAfterPage = iniFile.get("ScreeningParams","FZ_OutputAfterPage","false");
		
		fz_usePrecisionScreen = iniFile.get("ScreeningParams","FZ_usePrecisionScreen","true");
		fz_quickPress = iniFile.getBoolean("ScreeningParams","FZ_quickPress",false);
		fz_quickPressDevice = iniFile.getInt("ScreeningParams","FZ_quickPressDevice",0);	
		fz_MicralVal = iniFile.getBoolean("ScreeningParams","FZ_MicralVal",false);
		fz_DotSize = iniFile.getInt("ScreeningParams","FZ_MicroDotSize",0);
		fz_DotDensity = iniFile.getFloat("ScreeningParams","FZ_MicroDotDensity",0);
		fz_DotEndLevel = iniFile.getFloat("ScreeningParams","FZ_MicroDotEndLevel",0);
		fz_ShadingMod = iniFile.getBoolean("ScreeningParams","FZ_ShadingMod",false);
		
		transferCurve = iniFile.get("TransferCurveSet","Name","");
		intendedCurve = iniFile.get("IntendedCurveSet","Name","");
		dotgainCurve = iniFile.get("DotGainCurveSet","Name","");
		
		gTuneCurve = iniFile.get("GTuneCurveSet","Name","");
		gTransferCurve = iniFile.get("GTransferCurveSet","Name","");
		gIntendedCurve = iniFile.get("GIntendedCurveSet","Name","");
		gDotgainCurve = iniFile.get("GDotGainCurveSet","Name","");
		
		//////////////////输出纸张///////////////////////////
		String strDim = iniFile.get("Media","Dimension","1683.7795 2381.1023");
		String mediaName = iniFile.get("Media","UserMediaType","A1");
		// Name and both sizes are joined with spaces, e.g. "A1 1683.7795 2381.1023", and parsed
		// with ' ' as separator; saveParam writes the name and "width height" back under the same
		// keys.
		mediaDimension = MediaDimension.parseMediaDimension(mediaName+" "+strDim, ' ');
		
		////////////////渲染参数////////////////////
		//影像输出比例(%)
		fz_ScaleX = iniFile.get("RenderingParams","FZ_ScaleX","100");
		fz_ScaleY = iniFile.get("RenderingParams","FZ_ScaleY","100");
		zoomType = iniFile.get("RenderingParams","FZ_ZoomType","0");
		
		/*******************转轮制版插件**************************/
		inkZones = iniFile.get("InkZoneCalculation","Zones","0");
		fz_Version = iniFile.get("InkZoneCalculation","FZ_Version","1.0");

		
		
		separateCIP = iniFile.get("InkZoneCalculation","SeparateCIP","false");
		
		//用于分组的字符
		separateChar = iniFile.get("InkZoneCalculation","SeparateChar","-");
		
		//灰版分组的字符
		grayMarkChar = iniFile.get("InkZoneCalculation","GrayMarkChar","K");
		
		//合并正反页
		mergeFaceBack = iniFile.get("InkZoneCalculation","MergeFaceBack","false");
		
		//页面是否旋转180度
		CIPRotate = iniFile.get("InkZoneCalculation","CIPRotate","false");
		
		//输出是否旋转
		rotate = iniFile.get("InkZoneCalculation","Rotate","false");
		//正反页是否同背
		bindFaceBack = iniFile.get("InkZoneCalculation","BindFaceBack","false");
		
		genInkFile = iniFile.getBoolean("InkZoneCalculation", "genInkFile", false) ;
		
		overwriteOutputFile = iniFile.getBoolean("InkZoneCalculation", "OverwriteOutputFile", true);
		
		///////////////spot规则信息////////////////
		fz_EnableSpotRule = iniFile.get("SpotColorRule","EnableSpotRule","false");
		fz_SpotRuleFile = iniFile.get("SpotColorRule","SpotRuleFile","");
		fz_DefaultSpotOperation = iniFile.get("SpotColorRule","DefaultSpotOperation","");

		///////////////颜色管理信息////////////////
		fz_useICC = iniFile.get("IccParams","UseICC","false");
		fz_coverColManage = iniFile.get("IccParams","CoverColManage","true");
		fz_CMYKProfile = iniFile.get("IccParams","CMYKProfile","input Profile");
		fz_CMYKProVal = iniFile.get("IccParams","CMYKProVal","None");
		fz_RGBProfile = iniFile.get("IccParams","RGBProfile","input Profile");
		fz_RGBProVal = iniFile.get("IccParams","RGBProVal","None");
		fz_gray2CMYK = iniFile.get("IccParams","Gray2CMYK","false");
		fz_grayProfile = iniFile.get("IccParams","GrayProfile","input Profile");
		fz_grayProVal = iniFile.get("IccParams","GrayProVal","None");
		fz_desICC = iniFile.get("IccParams","DesICC","None");
		fz_mainColorShow = iniFile.get("IccParams","MainColorShow","知觉优先");
		fz_CMYKColorShow = iniFile.get("IccParams","CMYKColorShow","false");
		fz_CMYKColorShowVal = iniFile.get("IccParams","CMYKColorShowVal","知觉优先");
		fz_RGBColorShow = iniFile.get("IccParams","RGBColorShow","false");
		fz_RGBColorShowVal = iniFile.get("IccParams","RGBColorShowVal","知觉优先");
		
		fz_asPaperWhite = iniFile.get("IccParams","AsPaperWhite","false");
		fz_reserveBlack = iniFile.get("IccParams","ReserveBlack","true");
		fz_useDefaultMethod = iniFile.get("IccParams","UseDefaultMethod","true");
		fz_coverBlack = iniFile.get("IccParams","CoverBlack","false");
		fz_blackCreateVal = iniFile.get("IccParams","BlackCreateVal","无");
		fz_convert2Black = iniFile.get("IccParams","Convert2Black","false");
		fz_maxInkVal = iniFile.get("IccParams","MaxInkVal","320");
		fz_maxBlackInkVal = iniFile.get("IccParams","MaxBlackInkVal","95");
		
		// Ink-save keys are read only under a licence; without it the three fields keep their
		// previous values, and saveParam skips them under the same check.
		if( SystemParam.isInkSaveUtilityLicenced() )
		{
			fz_inkSavePlanName = iniFile.get("IccParams","InkSavePlanName","");
			fz_useInkSave = iniFile.getBoolean("IccParams","UseInkSave",false);
			fz_firstCalc = iniFile.getBoolean("IccParams","FirstCalc",false);
		}
		
		fz_CheckKernelVersion = iniFile.getBoolean("ScreeningParams","FZ_CheckKernelVersion",false);
	}
	

	/****************************保存信息到ini****************************/
	public void saveParam(INIFileAccessor iniFile)
	{
		super.saveParam(iniFile);
		////////////////工艺参数//////////////////////
		iniFile.add("JtpType", "JtpType2", this.jtpType2);
		
		// The saved colour model comes from the colorModel cell, not the loaded string, and the
		// field is overwritten so the two match after saving; colorModel must have been set by
		// loadScreenParam2.
		fz_ProcessColorModel = this.colorModel.getValue().toString();
		iniFile.add("ColorantControl", "ProcessColorModel", fz_ProcessColorModel);
		
		iniFile.add("SeparationControlParams","FZ_ShadingQuality",shadingQuality);
		iniFile.add("SeparationControlParams","FZ_ImageQuality",fz_imgQuality);
		iniFile.add("SeparationControlParams","FZ_SpotColorOverprint",fz_SpotColorOverprint);
		iniFile.add("SeparationControlParams","FZ_TransParentBlack",fz_TransParentBlack);
		iniFile.add("SeparationControlParams","FZ_OverprintPureBlack",FZ_OverprintPureBlack);
		iniFile.add("SeparationControlParams","KeepBlankImageOverPrint",KeepBlankImageOverPrint);
		iniFile.add("ColorantControl", "ProcessColorModel", fz_ProcessColorModel);
		// Writes colorantOrder's tokens as SeparationSpec0 onward and their count as Number.
		setColorOrder(iniFile,colorantOrder);
		
		//////////////////渲染参数///////////////////////
		iniFile.add("RenderingParams", "FZ_ZoomType", this.zoomType);

		//输出分辨率参数
		iniFile.add("RenderingResolution", "Resolution", resolutionCellData.getValue() + " " + resolutionCellData.getValue());

		// The resolution line above repeats the one shared resolutionCellData value for X and Y,
		// e.g. "2400 2400". Standard rows go to ScreenSelector/SeparationNumber and spot rows to
		// SpotColorSelector/SpotNumber. The graphic list, present only in photo local-screen
		// style, uses the same layout with a G prefix.
		this.saveSelector2(screenSelectorList,iniFile, "ScreenSelector",
				"SeparationNumber", "SpotColorSelector", "SpotNumber");
		if (graphicScreenSelectorList != null)
		{
			this.saveSelector2(graphicScreenSelectorList,iniFile, "GScreenSelector",
					"GSeparationNumber", "GSpotColorSelector", "GSpotNumber");
		}
		
		// SpotInfo entries cover the same non-standard rows, in the same order, that saveSelector2
		// counted into SpotNumber. loadScreenParam2 therefore reads SpotInfo0 up to SpotNumber-1
		// and matches each to its row by name.
		int index = 0;
		for(Map<ScreenDataType, ScreenCellData<?>> rowData : screenSelectorList)
		{
			if ( rowData.containsKey(ScreenDataType.STANDAR_COLOR) ) continue; 
			String saveValue = genSaveValue(rowData);
			iniFile.add("ColorSelector", "SpotInfo" + index++,saveValue );
		}
		index = 0;
		// Same pairing for the graphic list: GSpotInfo entries follow the rows counted into
		// GSpotNumber.
		if (graphicScreenSelectorList != null)
		{
			for (Map<ScreenDataType, ScreenCellData<?>> rowData : this.graphicScreenSelectorList)
			{
				if (rowData.containsKey(ScreenDataType.STANDAR_COLOR))
					continue;
				String saveValue = genSaveValue(rowData);
				iniFile.add("ColorSelector", "GSpotInfo" + index++, saveValue);
			}
		}
		
		//纸张参数
		iniFile.add("Media","UserMediaType",mediaDimension.getMediaName());
		// Written as "width height" under [Media], the form loadParam joins with the media name
		// and parses.
		iniFile.add("Media","Dimension",mediaDimension.getWidth()+" "+mediaDimension.getHeight());

		/////////////////////保存曲线参数/////////////////
		iniFile.add("TransferCurveSet", "Name", transferCurve);
		// Name and path are written together for each curve set; loadParam reads back only the
		// Name keys.
		iniFile.add("TransferCurveSet", "Path", getSavedCurvePath(transferCurve, this.transferCurvePath));
		
		iniFile.add("IntendedCurveSet", "Name", intendedCurve);
		iniFile.add("IntendedCurveSet", "Path",getSavedCurvePath(intendedCurve, this.intendedCurvePath));
		
		iniFile.add("DotGainCurveSet", "Name", dotgainCurve);
		iniFile.add("DotGainCurveSet", "Path", dotgainCurvePath);
		
		iniFile.add("GTuneCurveSet", "Name", gTuneCurve);
		iniFile.add("GTuneCurveSet", "Path", getSavedCurvePath(gTuneCurve, this.gTuneCurvePath));
		iniFile.add("GTransferCurveSet", "Name", gTransferCurve);
		iniFile.add("GTransferCurveSet", "Path", getSavedCurvePath(gTransferCurve, this.gTransferCurvePath));
		
		iniFile.add("GIntendedCurveSet", "Name", gIntendedCurve);
		iniFile.add("GIntendedCurveSet", "Path", getSavedCurvePath(gIntendedCurve, this.gIntendedCurvePath));
		
		iniFile.add("GDotGainCurveSet", "Name", gDotgainCurve);
		iniFile.add("GDotGainCurveSet", "Path", getSavedCurvePath(gDotgainCurve, this.gDotgainCurvePath));
		
		iniFile.add("ScreeningParams","FZ_useDLCTP",fz_dlCTP);	

		iniFile.add("ScreeningParams", "FZ_useEagleFAM2", fz_useEagleFAM2);
		iniFile.add("ScreeningParams", "FZ_HiFiSepComb", fz_HiFiSepComb);

		iniFile.add("ScreeningParams","FZ_overrideJobAngle",fz_overrideJobAngle);
		iniFile.add("ScreeningParams","FZ_overrideJobDotType",fz_overrideJobDotType);
		iniFile.add("ScreeningParams","FZ_overrideJobFreq",fz_overrideJobFreq);
		iniFile.add("ScreeningParams","FZ_OutputAfterPage",fz_outputAfterPage);
		iniFile.add("ScreeningParams","FZ_usePrecisionScreen",fz_usePrecisionScreen);
		iniFile.add("ScreeningParams","FZ_quickPress",String.valueOf(fz_quickPress));
		iniFile.add("ScreeningParams","FZ_quickPressDevice",fz_quickPressDevice);	
		iniFile.add("ScreeningParams", "FZ_EnablePartialScreen", String.valueOf(fz_EnablePartialScreen));
		iniFile.add("ScreeningParams", "FZ_PartialScreenParams", fz_ParialScreenParams);
		iniFile.add("ScreeningParams", "FZ_StopWhenTrans", String.valueOf(fz_StopWhenTrans));
		iniFile.add("ScreeningParams", "FZ_OverrideJobXScreen", fz_FirstFdScreen);
		iniFile.add("ScreeningParams", "FZ_MicroDotSize", fz_DotSize);
		iniFile.add("ScreeningParams", "FZ_MicroDotDensity", fz_DotDensity);
		iniFile.add("ScreeningParams", "FZ_MicroDotEndLevel", fz_DotEndLevel);
		iniFile.add("ScreeningParams", "FZ_MicralVal",  fz_MicralVal);
		iniFile.add("ScreeningParams", "FZ_ShadingMod", fz_ShadingMod);
		iniFile.add("InkZoneCalculation", "Zones", inkZones);
		iniFile.add("InkZoneCalculation", "FZ_Version", fz_Version);
		iniFile.add("InkZoneCalculation", "SeparateCIP", separateCIP);
		//分组字符的设置
		iniFile.add("InkZoneCalculation", "SeparateChar", separateChar);
		//灰版分组字符的设置
		iniFile.add("InkZoneCalculation", "GrayMarkChar", grayMarkChar);
		//合并正反页
		iniFile.add("InkZoneCalculation", "MergeFaceBack", mergeFaceBack);
		//页面是否旋转180度
		iniFile.add("InkZoneCalculation", "CIPRotate", CIPRotate);
		//输出是否旋转
		iniFile.add("InkZoneCalculation", "Rotate", rotate);
		//正反页是否同背
		iniFile.add("InkZoneCalculation", "BindFaceBack", bindFaceBack);
		
		iniFile.add("InkZoneCalculation", "genInkFile", String.valueOf(genInkFile)) ;
		
		iniFile.add("InkZoneCalculation", "OverwriteOutputFile", String.valueOf(overwriteOutputFile));
		
		/////////////////////spot规则参数/////////////////
		iniFile.add("SpotColorRule","EnableSpotRule",fz_EnableSpotRule);
		iniFile.add("SpotColorRule","SpotRuleFile",fz_SpotRuleFile);
		iniFile.add("SpotColorRule","DefaultSpotOperation",fz_DefaultSpotOperation);
		
		/////////////////////颜色管理参数/////////////////
		iniFile.add("IccParams","UseICC",fz_useICC);
		iniFile.add("IccParams","CoverColManage",fz_coverColManage);

		iniFile.add("IccParams","CMYKProfile",fz_CMYKProfile);
		iniFile.add("IccParams","CMYKProVal",fz_CMYKProVal);
		iniFile.add("IccParams","RGBProfile",fz_RGBProfile);
		iniFile.add("IccParams","RGBProVal",fz_RGBProVal);
		iniFile.add("IccParams","Gray2CMYK",fz_gray2CMYK);
		iniFile.add("IccParams","GrayProfile",fz_grayProfile);
		iniFile.add("IccParams","GrayProVal",fz_grayProVal);
		iniFile.add("IccParams","DesICC",fz_desICC);
		iniFile.add("IccParams","MainColorShow",fz_mainColorShow);
		iniFile.add("IccParams","CMYKColorShow",fz_CMYKColorShow);
		iniFile.add("IccParams","CMYKColorShowVal",fz_CMYKColorShowVal);
		iniFile.add("IccParams","RGBColorShow",fz_RGBColorShow);
		iniFile.add("IccParams","RGBColorShowVal",fz_RGBColorShowVal);
		iniFile.add("IccParams","AsPaperWhite",fz_asPaperWhite);
		iniFile.add("IccParams","ReserveBlack",fz_reserveBlack);
		iniFile.add("IccParams","UseDefaultMethod",fz_useDefaultMethod);
		iniFile.add("IccParams","CoverBlack",fz_coverBlack);
		iniFile.add("IccParams","BlackCreateVal",fz_blackCreateVal);
		iniFile.add("IccParams","Convert2Black",fz_convert2Black);
		iniFile.add("IccParams","MaxInkVal",fz_maxInkVal);
		iniFile.add("IccParams","MaxBlackInkVal",fz_maxBlackInkVal);		
		// Same licence check as loadParam, so without the licence the ink-save keys are neither
		// read nor written.
		if( SystemParam.isInkSaveUtilityLicenced() )
		{
			iniFile.add("IccParams","InkSavePlanName",fz_inkSavePlanName);
			iniFile.add("IccParams","UseInkSave",String.valueOf(fz_useInkSave));
			iniFile.add("IccParams","FirstCalc",String.valueOf(fz_firstCalc));
		}
		
		iniFile.add("ScreeningParams", "FZ_CheckKernelVersion", fz_CheckKernelVersion);
	}
	
	/*****************重置成员信息***************************/
	public void reset()
	{
		// Superclass defaults come first, then this class's own fields. screenSelectorList,
		// graphicScreenSelectorList, colorModel and resolutionCellData are left as they are.
		super.reset();
		
		// 300 × 300, matching loadParam's default "300 300".
		resolution = new DeviceResolution(300.0f,300.0f);
		
		//eagle 参数
		fz_useEagleFAM2 = "false";
		fz_HiFiSepComb = "CMYKOGB";
		this.colorantOrder = "C>M>Y>K";
		/////////////////加网参数////////////////////////
		fz_EnableSpotColor = "true";
		shadingQuality = "Media";
		fz_imgQuality = "Fine";
		// Four process screens in Cyan, Magenta, Yellow, Black order, each built from a
		// slash-separated description by ScreenParam.createScreenParam.
		screenSelector.clear();
		screenSelector.add(ScreenParam.createScreenParam("(Cyan)/Round/256/15/100/"));
		screenSelector.add(ScreenParam.createScreenParam("(Magenta)/Round/256/45/100/"));
		screenSelector.add(ScreenParam.createScreenParam("(Yellow)/Round/256/90/100/"));
		screenSelector.add(ScreenParam.createScreenParam("(Black)/Round/256/75/100/"));
		spotColorSelector.clear();
		// The spot list is left with one default-spot entry.
		spotColorSelector.add(ScreenParam.createScreenParam("(Default spot)/Round/256/75/100/"));
		
		transferCurve = "";
		intendedCurve = "";
		dotgainCurve = "";
		
		fz_overrideJobAngle = "true";
		fz_overrideJobDotType = "true";
		fz_overrideJobFreq = "true";
		fz_outputAfterPage = "false";
		fz_usePrecisionScreen = "true";
		
		// A1 at the same size loadParam uses as its default.
		mediaDimension = new MediaDimension("A1", 1683.7795f, 2381.1023f);
		
		/////////////////转轮制版插件参数////////////////////////
		inkZones = "0";
		fz_Version = "1.0";
		separateCIP = "false";
		separateChar = "-";
		grayMarkChar = "K";
		mergeFaceBack = "false";
		CIPRotate = "false";
		rotate = "0";
		bindFaceBack = "false";
		genInkFile = false;
		ignoreSourceFile = "false";
		isLoadDevice = false;
		isFM = false;
		isCellPoint = false;
		devicecolor = "false";
		
		fz_EnableSpotRule = "false";
		fz_SpotRuleFile = "";
		fz_DefaultSpotOperation = "";
		overwriteOutputFile = true;
		fz_CheckKernelVersion = false;
	}
	
	
	// A one-entry list returns that entry whatever its name, treating it as a black-only setup.
	// Otherwise it returns the first entry named exactly "Black", or null when none matches or the
	// list is empty.
	public ScreenParam getBlackValue()
	{
		ScreenParam sv;
		//如果单黑
		if ( this.screenSelector.size()==1 )
		{
			sv = screenSelector.get(0);
			return sv;
		}
		for (int i=0; i < screenSelector.size(); ++i )
		{
			sv = screenSelector.get(i);
			if ( sv.getSepName().equals( "Black" ) ) return sv;
		}
		return null;
	}
	
	public void loadCurve()
	{
		
	}
	
	/***************************私有函数*******************************/
	/*********************************************************
	 * 装载screenSelector,spotColorSelector选择
	 *********************************************************/
	@Deprecated
	private void loadScreenParam(INIFileAccessor iniFile) {
		// Reads the older [ColorSelector] layout into the ScreenParam lists. In DeviceN mode, spot
		// entries are parsed with parseSelector and appended to screenSelector; otherwise they go
		// to spotColorSelector without the output check.
		ScreenParam val;
		int count;
		String strColor;
		boolean bHifi = false;
		
		strColor = "Device";
		strColor += "N";
		// bHifi is true only for the "DeviceN" model.
		if ( fz_ProcessColorModel.equals(strColor) )
		{
			bHifi = true;
		}
		screenSelector.clear();
		count = StringUtils.getInteger(iniFile.get("ColorSelector", "SeparationNumber", "0"));
		for (int i = 0; i < count; i++) {
			val = this.parseSelector(iniFile.get("ColorSelector","ScreenSelector" + i));
			
			screenSelector.add(val);
		}
		
		spotColorSelector.clear();
		count = StringUtils.getInteger(iniFile.get("ColorSelector", "SpotNumber", "0"));
		val = null;
		
		for( int i = 0; i < count; i++ )
		{
			if (bHifi) {
				val = parseSelector(iniFile.get("ColorSelector","SpotColorSelector" + i));
				screenSelector.add(val);
			}
			else{
				val = ScreenParam.createScreenParam(iniFile.get("ColorSelector","SpotColorSelector" + i));
				spotColorSelector.add(val);
			}
		}
		// With fewer than three HiFi spot entries, each of Orange, Green and Blue not already
		// present from index 4 on is added as a hidden clone of entry 4, so screenSelector needs
		// at least five entries here.
		if( (count < 3)&&bHifi)
		{
			boolean bExist;
			ScreenParam valStd;
			String strSep[] = new String[3];
			strSep[0] = "Orange";
			strSep[1] = "Green";
			strSep[2] = "Blue";
			float [] fAngleCtp = new float[3];
			fAngleCtp[0] = (float)7.5;
			fAngleCtp[1] = (float)67.5;
			fAngleCtp[2] = (float)37.5;
			float fAngleUnCtp[] = new float[3];
			fAngleUnCtp[0] = (float)15.0;
			fAngleUnCtp[1] = (float)45.0;
			fAngleUnCtp[2] = (float)75.0;
			
			valStd = screenSelector.get(4);
			
			// Under DLCTP, a non-FM screen whose shape is not the excluded shape name gets 7.5,
			// 67.5 or 37.5 degrees for Orange, Green, Blue; otherwise it gets 15, 45 or 75. For
			// example, a missing Green under DLCTP with a non-FM dot gets 67.5.
			for( int j = 0; j < 3; j++ )
			{
				bExist = false;
				
				for( int i = 4; i < screenSelector.size(); i++ )
				{
					val = screenSelector.get(i);
					if( val.getSepName().equals( strSep[j] ) )
					{
						bExist = true;
						break;
					}
				}
				
				if( bExist == false )
				{
					val = (ScreenParam)valStd.clone();
					val.setSepName( strSep[j] );
					// Hidden, so saveSelector, which writes only visible entries, does not write
					// these filler screens.
					val.setVisible(false);
					
					if ( this.isDLCTP() && !val.isFm() && !val.getScreenShape().getShapeName().equals("Founder_NewFM") )
						val.setDotAngle( fAngleCtp[j] );
					else val.setDotAngle( fAngleUnCtp[j] );
					
					screenSelector.add(val);
				}
			}
		}
	}
	
	// Writes each row as slash-separated fields in the fixed order below. Rows with a
	// STANDAR_COLOR cell go under the standard key and the rest under the spot key, each numbered
	// from 0, and both counts are written last. For example, a Cyan row with shape Round, output,
	// level 256, angle 15, frequency 100 and no dot size or density cells becomes
	// (Cyan)/Round/output/256/15/100/-1/-1/-1, the order loadScreenParam2 reads.
	private void saveSelector2(List<Map<ScreenDataType, ScreenCellData<?>>> screendata, INIFileAccessor iniFile,String stardardPalateName, String stardardPalateNum, String spotPalateName, String spotPalateNum)
	{

		// Same field order as loadScreenParam2 reads, except that RESOLUTION is absent. Loading
		// re-inserts the resolution after the shape, so each saved row has nine fields and each
		// loaded row ten.
		ScreenDataType orders[] = new ScreenDataType[]{ScreenDataType.STANDAR_COLOR, ScreenDataType.SCREEN_SHAPE,
				ScreenDataType.OUTPUT_TYPE, ScreenDataType.SCREEEN_LEVEL, ScreenDataType.SCREEN_ANGLE, ScreenDataType.FREQ,
				ScreenDataType.SCREEN_DOT_SIZE,ScreenDataType.LOW_DENSITY, ScreenDataType.HIGH_DENSITY};
		
		int standarColorIndex = 0;
		int spotColorIndex = 0;
		for(Map<ScreenDataType, ScreenCellData<?>> selector : screendata)
		{
			StringBuffer bf = new StringBuffer();
			boolean standarColor = true;
			for(int i = 0;i < orders.length;i++)
			{
				ScreenDataType screenDataType = orders[i];
				String value = null;
				ScreenCellData<?> cellData = selector.get(screenDataType);
				// A row without STANDAR_COLOR is a spot row; its name comes from SPOT_COLOR, or
				// from DEFAULT_SPOT when that is missing too.
				if(cellData == null && i == 0)
				{
					standarColor = false;
					cellData = selector.get(ScreenDataType.SPOT_COLOR);
					if (cellData == null)
						cellData = selector.get(ScreenDataType.DEFAULT_SPOT);
				}
				
				if(cellData == null)
				{
					// Missing cells, a missing name included, become "-1" so every row keeps nine
					// positions.
					value = "-1";
				}
				else if(i == 0)
				{
					// replaceFirst on "(.*)" wraps the whole name in parentheses, "Cyan" giving
					// "(Cyan)"; an empty name gives "()".
					value = cellData.getValue().toString().replaceFirst("(.*)","($1)");
				}
				else
				{
					value = cellData.getValue().toString();
				}
				bf = bf.append(value).append("/");
			}
			// Drops the trailing "/" left by the loop.
			String iniValue = bf.substring(0, bf.length() - 1);
			if(standarColor)
			{
				iniFile.add("ColorSelector", stardardPalateName + (standarColorIndex++), iniValue);	
			}
			else
			{
				iniFile.add("ColorSelector", spotPalateName + (spotColorIndex++), iniValue);
			}
		}
		
		// Counts are written after the rows; with no rows, both keys are still written as 0.
		iniFile.add("ColorSelector", stardardPalateNum, standarColorIndex);
		iniFile.add("ColorSelector", spotPalateNum, spotColorIndex);
	}
	
	// Builds a SpotInfo line "(name)/output index/replace-by/C/M/Y/K", e.g.
	// "(Gold)/1/R/0.0/30.0/90.0/10.0". The name comes from the first of STANDAR_COLOR,
	// DEFAULT_SPOT, SPOT_COLOR present. The row must also hold OUTPUT_TYPE, REPLACE_BY, C, M, Y
	// and K cells, or a NullPointerException is thrown. fillSpotInfo reads the replace-by and CMYK
	// fields back but not the output index.
	private String genSaveValue(Map<ScreenDataType, ScreenCellData<?>> rowData)
	{
		StringBuffer sb = new StringBuffer();
		
		 ScreenDataType dataTypes[] = new ScreenDataType[]{ScreenDataType.STANDAR_COLOR, 
					ScreenDataType.DEFAULT_SPOT, ScreenDataType.SPOT_COLOR};
		ScreenCellData<?> cellData = null;
		for(ScreenDataType type : dataTypes)
		{
			cellData = rowData.get(type);
			if (cellData != null)
				break;
		}
		sb.append("(").append(cellData.getValue().toString()).append(")");
		
		cellData = rowData.get(ScreenDataType.OUTPUT_TYPE);
		// The output-type cell's string is mapped to a SpotOutType, and its numeric index is
		// written rather than the string.
		SpotOutType outType = SpotOutType.paserNodeSaveValue(cellData.getValue().toString());
		sb.append("/").append(outType.getIndex());
		
		ScreenDataType replaceTypes[] = new ScreenDataType[]{ScreenDataType.REPLACE_BY, ScreenDataType.C,ScreenDataType.M,ScreenDataType.Y,ScreenDataType.K};
		for(ScreenDataType screenDataType : replaceTypes)
		{
			cellData = rowData.get(screenDataType);
			sb.append("/").append(cellData.getValue().toString());
		}
		
		return sb.toString();
	}
	
	// Writes the ScreenParam lists in the older layout, and only visible screens are written. In
	// DeviceN mode, entries from index 4 on become SpotColorSelector lines counted in SpotNumber;
	// otherwise every spotColorSelector entry is written and counted.
	@Deprecated
	private void saveSelector(INIFileAccessor iniFile) {
		ScreenParam val;
		String strColor;
		boolean bHifi = false;
		
		strColor = "Device";
		strColor += "N";
		if ( fz_ProcessColorModel.equals(strColor) )
		{
			bHifi = true;
		}

		int nProcessColorCt = 0;
		int nHifiOGCt = 0;
		for( int i = 0; i < screenSelector.size(); i++ )
		{
			val = screenSelector.get(i);
			
			if( val.isVisible() )
			{
				if( bHifi && (i >= 4) )
				{
					iniFile.add("ColorSelector", "SpotColorSelector" + (nHifiOGCt++),val.toString());
				}
				else
					iniFile.add("ColorSelector", "ScreenSelector" + (nProcessColorCt++),val.toString());
			}
		}
		// SeparationNumber counts only the visible entries actually written, not
		// screenSelector.size().
		iniFile.add("ColorSelector", "SeparationNumber", String.valueOf(nProcessColorCt));
		
		
		if( bHifi )
			iniFile.add("ColorSelector", "SpotNumber", String.valueOf(nHifiOGCt));
		else
		{
			for( int i = 0; i < spotColorSelector.size(); i++ )
			{
				val = spotColorSelector.get(i);
				
				iniFile.add("ColorSelector", "SpotColorSelector" + i, val.toString());
			}
			iniFile.add("ColorSelector", "SpotNumber", String.valueOf(spotColorSelector.size()));
		}
	}
	
	/*********************************************************
	 * 加网选择页解析函数
	 *********************************************************/
	private ScreenParam parseSelector(final String desc) {
		// Marks the screen for output when its order token from ColorMode.getColorOrderByName
		// occurs anywhere in colorantOrder, e.g. "M" within "C>M>Y>K".
		ScreenParam val = ScreenParam.createScreenParam(desc);
		String order = ColorMode.getColorOrderByName(val.getSepName());
		if( colorantOrder.indexOf(order) != -1 ) val.setIsOutput(true);
		else val.setIsOutput(false);
		return val;
	}
	
	/***********通道顺序**************/
	/**
	 * 获取通道顺序。
	 * [ColorantOrder]
	 * Number=31
	 * SeparationSpec0=Gray
	 * SeparationSpec1=PScyan
	 * @param iniFile
	 */
	private String getColorOrder(INIFileAccessor iniFile) {
		// Joins the mapped names with ">" in SeparationSpec order, and a missing spec defaults to
		// "Gray". For Number=2 whose names map to C and K the result is "C>K"; Number 0 or below
		// gives "".
		StringBuffer buf = new StringBuffer();
		int number = StringUtils.getInteger(iniFile.get("ColorantOrder", "Number", "0"));
		if(number <= 0) return buf.toString();
		String sep = iniFile.get("ColorantOrder","SeparationSpec0", "Gray");
		buf.append(ColorMode.getColorOrderByName(sep));
		for (int i = 1; i < number; i++) {
			String sep2 = iniFile.get("ColorantOrder","SeparationSpec" + i, "Gray");
			buf.append('>').append(ColorMode.getColorOrderByName(sep2));
		}
		return buf.toString();		
	}
	
	private void setColorOrder(INIFileAccessor iniFile, String order){
		// StringTokenizer skips empty tokens, so "C>>K" writes two specs and Number=2, and ""
		// writes only Number=0.
		StringTokenizer token = new StringTokenizer(order, ">");
		int count = 0;
		while(token.hasMoreTokens()){
			String colorName = token.nextToken();
			iniFile.add("ColorantOrder", "SeparationSpec" + (count++), colorName);
		}
		iniFile.add("ColorantOrder", "Number", String.valueOf(count));
	}
	
	// Replaces the contents with clones, so later edits to the caller's objects do not reach this
	// list. Every element of the raw Vector must be a ScreenParam or the cast throws
	// ClassCastException.
	public void setScreenSelector(Vector src)
	{
		screenSelector.clear();
		ScreenParam val;
		
		for( int i = 0; i < src.size(); i++ )
		{
			val = (ScreenParam)src.elementAt(i);
			screenSelector.add((ScreenParam)val.clone());
		}
	}
	
	// Same contract as setScreenSelector, for the spot list.
	public void setSpotColorSelector(Vector src)
	{
		spotColorSelector.clear();
		ScreenParam val;
		
		for( int i = 0; i < src.size(); i++ )
		{
			val = (ScreenParam)src.elementAt(i);
			spotColorSelector.add((ScreenParam)val.clone());
		}
	}
	
	/*************************************************************
	 * 获取 Cell Size
	 *************************************************************/
	public float getFMCellSize()
	{
		// Reads the first screen's point size, so screenSelector must not be empty. setFMCellSize
		// gives every entry in both lists the same size, after which any entry would return the
		// same value.
		ScreenParam val = this.screenSelector.get(0);
		
		return val.getPointSize();
	}
	
	public void setFMCellSize( float size )
	{
		ScreenParam val;
		
		for( int i = 0; i < screenSelector.size(); i++ )
		{
			val = screenSelector.get(i);
			val.setPointSize(size);
		}
		
		for( int i = 0; i < spotColorSelector.size(); i++ )
		{
			val = spotColorSelector.get(i);
			val.setPointSize(size);
		}
	}
	
	/**
	 * 是否覆盖色彩管理设置
	 */
	String fz_coverColManage = "true";
	
	/**
	 * 色彩管理工艺参数
	 */
	String fz_useICC = "false";
	// Colour-management strings mirrored one-to-one with [IccParams] keys in loadParam and
	// saveParam.
	String fz_CMYKProfile = "";
	String fz_CMYKProVal = "";
	String fz_RGBProfile = "";
	String fz_RGBProVal = "";
	String fz_gray2CMYK = "false";
	String fz_grayProfile = "";
	String fz_grayProVal = "";
	String fz_desICC = "";
	String fz_mainColorShow = "";
	String fz_CMYKColorShow = "false";
	String fz_CMYKColorShowVal = "";
	String fz_RGBColorShow = "false";
	String fz_RGBColorShowVal = "";
	String fz_asPaperWhite = "false";
	String fz_reserveBlack = "true";
	String fz_useDefaultMethod = "true";
	String fz_coverBlack = "false";
	String fz_blackCreateVal = "";
	String fz_convert2Black = "false";
	String fz_maxInkVal = "";
	String fz_maxBlackInkVal = "";
	
	/** 颜色模式 */
	public ScreenCellData<?> colorModel;
	// Set in loadParam from FZ_EnablePartialScreen and FZ_PartialScreenParams; it decides whether
	// loadScreenParam2 builds the graphic screen and spot data.
	public LocalScreenCtrl.LocalScreenStyle currentLocalScreenStyle;

	/**是否使用墨量控制插件*/
	String fz_inkSavePlanName = "";
	// Read and written only when SystemParam reports the ink-save utility licensed.
	boolean fz_useInkSave = false;
	boolean fz_firstCalc = false;
	
	public boolean fz_EnablePartialScreen;
	// With partial screening enabled, 0 selects colour local screening and any other value photo
	// local screening.
	public int fz_ParialScreenParams;
	public boolean fz_StopWhenTrans;
	// Loaded from FZ_OverrideJobXScreen, true when the key is absent, and saved under the same
	// key.
	public boolean fz_FirstFdScreen = true;
	
	public ScreenCellData<?> resolutionCellData;//加网参数中共用的分辨率
	
	//防止覆盖清空掉
	public boolean overwriteOutputFile;
	// Loaded from and saved to FZ_CheckKernelVersion; reset returns it to false.
	public boolean fz_CheckKernelVersion = false;
	
    /**
     *  缩放类型
     */
    String zoomType = "0";
    
    /**
     * 加载加网参数
     * [ColorSelector]
     * @param iniFile
     */
    private void loadScreenParam2(INIFileAccessor iniFile)
    {
    	// Each load starts a fresh list, so rows from an earlier load are dropped.
    	screenSelectorList = new ArrayList<Map<ScreenDataType,ScreenCellData<?>>>();
    	// Cleared so the first row parsed below takes the resolution from its description;
    	// paserSeparationData then shares that cell and skips the field in later rows.
    	this.resolutionCellData = null;
		// The graphic list exists only in photo local-screen style. A null list makes the loop
		// below skip the G groups and makes saveParam skip writing them.
		if(this.currentLocalScreenStyle == LocalScreenCtrl.LocalScreenStyle.PHOTO_LOCAL_SCREEN)
			this.graphicScreenSelectorList = new ArrayList<Map<ScreenDataType,ScreenCellData<?>>>();
		else
			this.graphicScreenSelectorList = null;
		
		// Ten fields per loaded row; the resolution is third because the rewrite below places it
		// right after the shape.
		ScreenDataType[] standardOrders = new ScreenDataType[]{ScreenDataType.STANDAR_COLOR, ScreenDataType.SCREEN_SHAPE,
				ScreenDataType.RESOLUTION, ScreenDataType.OUTPUT_TYPE, ScreenDataType.SCREEEN_LEVEL,
				ScreenDataType.SCREEN_ANGLE, ScreenDataType.FREQ,
				ScreenDataType.SCREEN_DOT_SIZE,ScreenDataType.LOW_DENSITY, ScreenDataType.HIGH_DENSITY};
		
		ScreenDataType[] spotOrders = new ScreenDataType[standardOrders.length];
		spotOrders[0] = ScreenDataType.SPOT_COLOR;
		// Spot rows use the same layout with SPOT_COLOR as the name cell; defaultSpotOrders
		// differs only by having DEFAULT_SPOT there.
		System.arraycopy(standardOrders, 1, spotOrders, 1, standardOrders.length - 1);
		//第一个spot是默认spot的参数
		ScreenDataType[] defaultSpotOrders = new ScreenDataType[standardOrders.length];
		defaultSpotOrders[0] = ScreenDataType.DEFAULT_SPOT;
		System.arraycopy(standardOrders, 1, defaultSpotOrders, 1, standardOrders.length - 1);
		
		// Index i picks the group: 0 standard, 1 spot, 2 graphic standard, 3 graphic spot. i/2
		// selects the main or graphic list, and odd i means spot rows.
		String[] numKeys = new String[]{"SeparationNumber","SpotNumber","GSeparationNumber", "GSpotNumber"};
		String[] desKeys = new String[]{"ScreenSelector","SpotColorSelector", "GScreenSelector", "GSpotColorSelector"};
		ScreenDataType[][] orders = new ScreenDataType[][]{standardOrders, spotOrders, standardOrders, spotOrders};
		// colorModel is parsed with no conditions and seeds the shared condition map, so every
		// later cell is looked up under the current colour model.
		colorModel = paserScreenCellData(ScreenDataType.COLOR_MODEL, this.fz_ProcessColorModel, null);
		HashMap<ScreenDataType, ScreenCellData<?>> commonConditon = new HashMap<ScreenDataType, ScreenCellData<?>>();
		commonConditon.put(ScreenDataType.COLOR_MODEL, colorModel);

		for(int i = 0;i < numKeys.length;i++ )
		{
			// Groups 2 and 3 are skipped when there is no graphic list.
			if (i / 2 == 1 && this.graphicScreenSelectorList == null)
				continue;
			int count = StringUtils.getInteger(iniFile.get("ColorSelector", numKeys[i], "0"));
			for (int j = 0; j < count; j++)
			{
				// The next statement turns e.g. "(Cyan)/Round/output/256/..." into
				// "Cyan/Round/R/output/256/...", where R is the resolution X value. The shape may
				// contain only word characters, spaces, parentheses, '.', '?', '-' and '*'; a
				// description not matching the pattern is left unchanged.
				String desc = iniFile.get("ColorSelector", desKeys[i] + j);
				//去掉颜色名的括号，并在网点形状后插入分辨率
				desc = desc.replaceAll("\\(([^\\(\\)]+)\\)(/[[\\w*][ *]\\( .*? \\)[-*]]*/)(.*)",
						"$1$2" + this.resolution.getResolutionX() + "/$3");  
				ScreenDataType[] cellTypeOrder = orders[i];
				if ( i % 2 == 1 && j == 0) cellTypeOrder = defaultSpotOrders;//每组spot的第一行是默认spot
				(i / 2 == 0 ? this.screenSelectorList : this.graphicScreenSelectorList).add(paserSeparationData(desc,cellTypeOrder,commonConditon));
			}
		}
		
		// Spot info is filled only for CMYK or gray models, compared case-insensitively; any other
		// model returns here without reading SpotInfo and leaves graphicSpotInfo untouched.
		String colorModelName = this.colorModel.getName();
		if(!colorModelName.equalsIgnoreCase("cmyk") && 
				!colorModelName.equalsIgnoreCase("gray"))
			return;
		/*
		 * 加载自定义颜色spot信息，并补齐网点上的信息
		 */
		int spotCount = iniFile.getInt("ColorSelector","SpotNumber",0);
		for(int i = 0;i < spotCount;i++)
		{
			String desc = iniFile.get("ColorSelector",	"SpotInfo" + i);
			fillSpotInfo(desc,this.screenSelectorList);
		}
		
		// Outside photo style the graphic spot map is reset to the immutable empty map before
		// returning.
		if(this.currentLocalScreenStyle != LocalScreenCtrl.LocalScreenStyle.PHOTO_LOCAL_SCREEN)
		{
			this.graphicSpotInfo = Collections.emptyMap();
			return;
		}
		spotCount = iniFile.getInt("ColorSelector","GSpotNumber",0);
		graphicSpotInfo = new HashMap<String, CustomSpotColor>();
		for(int i = 0;i < spotCount;i++)
		{
			String desc = iniFile.get("ColorSelector", "GSpotInfo" + i);
			fillSpotInfo(desc,this.graphicScreenSelectorList);
		}
    }

    private void fillSpotInfo(String desc,List<Map<ScreenDataType, ScreenCellData<?>>> data)
    {
    	// desc has the genSaveValue layout "(name)/output index/replace-by/C/M/Y/K"; the
    	// parentheses around the name are stripped before matching.
    	String[] descArrays = desc.split("/");
		String name = descArrays[0].replaceAll("\\((.*)\\)", "$1");
		Map<ScreenDataType, ScreenCellData<?>> rowData = null;
		boolean isDefaultSpot = false;
		// Rows are matched by the name of their DEFAULT_SPOT cell, or their SPOT_COLOR cell when
		// there is none; the first row with that name wins.
		for(Map<ScreenDataType, ScreenCellData<?>> map : data)
		{
			ScreenCellData<?> spot = map.get(ScreenDataType.DEFAULT_SPOT);
			
			if(spot == null)
				spot = map.get(ScreenDataType.SPOT_COLOR);
			else
				isDefaultSpot = true;
			
			if(spot != null && spot.getName().equals(name))
			{
				rowData = map;
				isDefaultSpot = spot.getScreenDataType() == ScreenDataType.DEFAULT_SPOT;
				break;
			}
		}
		// An unmatched name prints a message to standard error and leaves every row unchanged.
		if(rowData == null)
		{
			System.err.println("server data error");
			return;
		}
		//第4列起依次为C、M、Y、K
		ScreenDataType[] types = new ScreenDataType[]
				{ScreenDataType.C, ScreenDataType.M, ScreenDataType.Y, ScreenDataType.K};
		// Fields from index 3 on are assigned to C, M, Y, K in turn, e.g. "30.0" at index 4
		// becomes an editable M cell named "30.0". More than seven fields throws
		// ArrayIndexOutOfBoundsException, and a non-numeric field makes Float.parseFloat throw
		// NumberFormatException.
		for(int i = 3;i < descArrays.length;i++)
		{
			ScreenCellData<Float> cellData;
			Float value = Float.parseFloat(descArrays[i]);
			//默认spot或值为0.00001时不可编辑
			if(isDefaultSpot || value.floatValue() == 0.00001f)
			{
				//name 没有意义
				cellData = new ScreenCellData<Float>("",value,true,false,types[i - 3]);
			}
			else
			{
				cellData = new ScreenCellData<Float>(value.toString(),value,true,true,types[i - 3]);
			}
			rowData.put(types[i - 3], cellData);
		}
		
		// Field 2 becomes the replace-by cell, with the same string as name and value; field 1 is
		// not read here.
		ScreenCellData<String> replaceBy = new ScreenCellData<String>(descArrays[2],
				descArrays[2],true,true,ScreenDataType.REPLACE_BY);
		rowData.put(replaceBy.getScreenDataType(), replaceBy);
    }
    
    // Parses one description field by field in the given order, looking up each cell under the
    // common conditions plus every cell parsed earlier in the row, so field order matters. A
    // description with more fields than orders throws; one with fewer leaves the trailing types
    // out of the row.
    private Map<ScreenDataType, ScreenCellData<?>> paserSeparationData(String desc,ScreenDataType[] orders,  HashMap<ScreenDataType, ScreenCellData<?>> commonConditon)
	{
		// A copy, so one row's cells do not leak into the next row's lookups; only the resolution
		// is written back to the shared map.
		Map<ScreenDataType, ScreenCellData<?>> constrainst = (Map<ScreenDataType, ScreenCellData<?>>) commonConditon.clone();
		Map<ScreenDataType, ScreenCellData<?>> data = new HashMap<ScreenDataType, ScreenCellData<?>>();
		String[] descArray = desc.split("/");
		for(int j = 0;j < descArray.length;j++)
		{
			// After the first row the shared resolution cell is reused and this row's resolution
			// field is ignored, e.g. a second row saying 1200 still uses the first row's 2400.
			if(orders[j] == ScreenDataType.RESOLUTION && this.resolutionCellData != null)
				continue;
			ScreenDataType screenDataType = orders[j];
			ScreenCellData<?> cellData = paserScreenCellData(orders[j], descArray[j], constrainst);
			if(orders[j] == ScreenDataType.RESOLUTION)
			{
				// The resolution cell is kept out of the row map, which is why saveSelector2 has
				// no resolution column.
				this.resolutionCellData = cellData;
				commonConditon.put(ScreenDataType.RESOLUTION, resolutionCellData);
				constrainst.put(ScreenDataType.RESOLUTION, resolutionCellData);
			}
			else
			{
				constrainst.put(screenDataType, cellData);
				data.put(screenDataType, cellData);
			}
		}
		return data;
	}
    
    
    
    // Asks the ScreenParamConfig singleton for the allowed items of this type under the given
    // conditions, and returns the first item whose value string equals desc. With no match, it
    // builds a cell from desc through the first editable item's valueOf. It returns null when
    // there is no supporting data, no match and no editable item. For example, items "100" and
    // "150" plus an editable entry turn desc "133" into editable.valueOf("133").
    public static ScreenCellData<?> paserScreenCellData(ScreenDataType type,String desc,
			Map<ScreenDataType, ScreenCellData<?>> condition)
	{
		 SupportingData<?> sd = ScreenParamConfig.getInstance().getSupportingData(type, condition);
		 ScreenCellData<?> cellData = null;
		 ScreenCellData<?> cellDataEditable = null;
		 if (sd != null && sd.getItemList() != null)
		 {
			 List<?> ls = (List<?>) sd.getItemList();
			 for (Object o : ls)
			 {
				 @SuppressWarnings("unchecked")
				 ScreenCellData<?> cd = (ScreenCellData<?>) o;
				 if (cd.getValue().toString().equals(desc))
				 {
					 cellData = cd;
					 break;
				 }
				 if (cellDataEditable == null && cd.isEditable())
					cellDataEditable = cd;
			 }
		 }
		 //没有匹配项时，用第一个可编辑项按描述生成
		 if(cellData == null && cellDataEditable != null)
		 {
			 cellData = cellDataEditable.valueOf(desc);
		 }
		 return cellData;
	}
}
