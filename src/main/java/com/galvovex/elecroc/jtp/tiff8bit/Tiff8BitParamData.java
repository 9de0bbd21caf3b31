/*
 * Holds the settings for an 8-bit TIFF output job, mostly as strings that mirror INI values. The
 * constructor and reset fill in defaults, loadParam reads each value from a named INI section with
 * a fallback default, and saveParam writes the values back under the same keys, so a save followed
 * by a load round-trips. A few values change form between load and save: the process color model
 * loses its "Device" prefix on load and gets it back on save, and a network trapping path is cut
 * to a bare file name on load and expanded to a full path on save. The colorant order is kept as a
 * ">"-joined string and converted to and from numbered INI entries by two static helpers.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.util.StringTokenizer;

public class Tiff8BitParamData extends JtpParamData{

	/**
	 * Kept without the "Device" prefix, e.g. "CMYK"; saveParam adds the prefix back.
	 */
	String processColorModel;
	/**
	 * Separations joined by '>', e.g. "C>M>Y>K"; an empty string makes setColorOrder write
	 * Number=0.
	 */
	String colorantOrder;
	DeviceResolution resolution;
	String fz_EnableSpotColor;
	String fz_ShadingQuality;
	String fz_imgQuality;

	// 曲线信息
	String transferCurve;
	String tuneCurve;
	/**
	 * Written to TuneCurveSet/Path by saveParam, but loadParam and reset never assign it, so it
	 * keeps its current value across a load or reset.
	 */
	String tuneCurvePath;
	String intendedCurve;
	String dotgainCurve;

	String fz_OutputBlankPlane;
	String fz_StrokeAdjustment;
	String fz_OverrideStroke;
	String fz_OverprintParams;
	String fz_UserDefinedOverprintParams;
	String fz_CheckLine;
	String fz_8TiffSpot;

	String fz_overrideJobAngle;
	String fz_overrideJobDotType;
	String fz_overrideJobFreq;

	String fz_usePrecisionScreen;

	MediaDimension mediaDimension;
	String cutMedia;
	String punch;

	String centerAcross;
	String mirrorAround;
	String polarity;
	String rotate;
	String scaleX;
	String scaleY;
	String inkZones;
	String fz_Version;

	/**是否忽略源文件中的设备类型--该类型于用户选择的设备类型不一致*/
	protected String ignoreSourceFile;

	/**
	 * These three flags are set to false by the constructor and by reset and are never read from
	 * or written to the INI file here.
	 */
	protected boolean isLoadDevice;
	protected boolean  isFM,isCellPoint;

	String devicecolor; // 设备色

	// MARK页信息
	MarkParameter markParam;

	// 陷印
	String fz_Trapping;

	// 文件输出
	String fz_OutputPathEnable; // 文件输出转印
	String fz_OutputPath; // 文件输出转印路径
	/**
	 * A real boolean, unlike the neighbouring "true"/"false" string flags, so it is read with
	 * getBoolean and written as a boolean.
	 */
	boolean fz_SubDirectoryEnable;// 子文件夹

	String fz_OutputRename; // 文件输出 分色重命名
	String fz_OutputName;

	String fz_OutputChangePrefix; // 文件输出 改变前缀
	String fz_OutputPrefix;

	// 渲染
	String fz_EncodeMethod;
	String fz_AntiAliasLevel;


	String jtpType2; // 非jtp50的psd,tiff格式分为一个类别"8";

	/**
	 * Sets the same defaults as reset, except that colorantOrder and fz_ShadingQuality start empty
	 * here, while reset uses "C>M>Y>K" and "Mediam".
	 */
	public Tiff8BitParamData() {
		processColorModel ="CMYK";
		resolution = new DeviceResolution(300f,300f);
		colorantOrder ="";
		fz_EnableSpotColor ="true";
		fz_ShadingQuality ="";
		fz_imgQuality = "Fine";

		transferCurve ="";
		tuneCurve ="";
		tuneCurvePath ="";

				intendedCurve="";
		dotgainCurve="";

		fz_OutputBlankPlane="false";
		fz_StrokeAdjustment="false";
		fz_OverrideStroke="false";
		fz_OverprintParams="DisableBlack";
		fz_UserDefinedOverprintParams="false";
		fz_CheckLine="false";
		fz_8TiffSpot = "false";

		fz_overrideJobAngle="true";
		fz_overrideJobDotType="true";
		fz_overrideJobFreq="true";

		fz_usePrecisionScreen="true";

		mediaDimension=new MediaDimension("A1", 1683.779541015625, 2381.102294921875);
		cutMedia="false";
		punch="false";
		centerAcross="None";
		mirrorAround="None";
		polarity="Negative";
		rotate="false";
		scaleX="100";
		scaleY="100";

		inkZones="0";
		fz_Version="1.0";

		ignoreSourceFile ="false";
		isLoadDevice = false;
		isFM  = false;
		isCellPoint = false;

		devicecolor = "false";

		markParam = new MarkParameter();

		fz_Trapping="";
		fz_OutputPathEnable="false";
		fz_OutputPath ="";

		fz_SubDirectoryEnable=false;
		fz_OutputRename="false";
		fz_OutputName="";

		fz_OutputChangePrefix="false";
		fz_OutputPrefix="";

		fz_EncodeMethod ="lzw";
		fz_AntiAliasLevel = "Normal";

		jtpType2="8";
	}

	public void loadParam(INIFileAccessor iniFile) {

		jtpType2 = iniFile.get("JtpType","JtpType2","8");

		processColorModel = iniFile.get("ColorantControl","ProcessColorModel","CMYK");
		// The longer prefix must be tested first because it also starts with "Device":
		// "DeviceCurvePropertiesCMYK" drops 21 characters to give "CMYK", and "DeviceCMYK" drops 6
		// to give "CMYK"; with the checks swapped the first would become "CurvePropertiesCMYK".
		if (processColorModel.startsWith("DeviceCurveProperties")){
			processColorModel = processColorModel.substring(21);
		}else if (processColorModel.startsWith("Device")){
			processColorModel = processColorModel.substring(6);
		}

		// Rebuilt from the numbered ColorantOrder entries rather than read as one key.
		colorantOrder = getColorOrder(iniFile);

		// 设备分辨率
		String res = iniFile.get("RenderingResolution","Resolution","300 300");
		// The two resolution values are space-separated, matching the " " separator that saveParam
		// uses when writing them.
		resolution = new DeviceResolution(res,' ');

		fz_overrideJobAngle = iniFile.get("Screening", "FZ_overrideJobAngle", "true");
		fz_overrideJobDotType  = iniFile.get("Screening", "FZ_overrideJobDotType", "true");
		fz_overrideJobFreq  = iniFile.get("Screening", "FZ_overrideJobFreq", "true");

		fz_usePrecisionScreen  = iniFile.get("Screening", "FZ_usePrecisionScreen", "true");

		transferCurve = iniFile.get("TransferCurveSet","Name","");
		tuneCurve = iniFile.get("TuneCurveSet","Name","");
		intendedCurve = iniFile.get("IntendedCurveSet","Name","");
		dotgainCurve = iniFile.get("DotGainCurveSet","Name","");


		// Separation Control
		fz_EnableSpotColor = iniFile.get("SeparationControl","FZ_EnableSpotColor","true");

		fz_OutputBlankPlane=iniFile.get("SeparationControl","FZ_OutputBlankPlane","false");
		fz_StrokeAdjustment=iniFile.get("SeparationControl","FZ_StrokeAdjustment","false");

		fz_OverrideStroke = iniFile.get("SeparationControl","FZ_OverrideStroke","false");
		fz_CheckLine=iniFile.get("ImageSetter","FZ_CheckLine","false");

		fz_8TiffSpot=iniFile.get("ImageSetter","FZ_8TiffSpot","false");


		//设置序列网点形状为中等质量
		fz_ShadingQuality = iniFile.get("SeparationControl","FZ_ShadingQuality","Mediam");
		//设置极其精细的图像
		fz_imgQuality=iniFile.get("SeparationControl","FZ_ImageQuality","Fine");

		//套印
		fz_OverprintParams = iniFile.get("SeparationControl","FZ_OverprintParams","DisableBlack");
//	判断是否是用户自定义开关，默认是false
		fz_UserDefinedOverprintParams =iniFile.get("SeparationControl","FZ_UserDefinedOverprintParams","false");

		fz_Trapping = iniFile.get("SeparationControl","FZ_Trapping","");
		// Only a network path that starts with two backslashes is cut, and it is cut to the text
		// after its last backslash, so a path ending in \trap\name keeps just name; a bare name or
		// a drive path is left unchanged.
		if (fz_Trapping.startsWith("\\\\")){
			int index = fz_Trapping.lastIndexOf('\\');
			if (index>0){
				fz_Trapping = fz_Trapping.substring(index+1);
			}
		}

		this.fz_OutputPathEnable = iniFile.get("SeparationControl","FZ_OutputPathEnable","false");
		this.fz_OutputPath = iniFile.get("SeparationControl","FZ_OutputPath","");
		// A missing key gives false.
		this.fz_SubDirectoryEnable = iniFile.getBoolean("SeparationControl","FZ_SubDirectoryEnable",false);

		this.fz_OutputRename = iniFile.get("SeparationControl","FZ_OutputRename","false");
		this.fz_OutputName = iniFile.get("SeparationControl","FZ_OutputName","");

		this.fz_OutputChangePrefix = iniFile.get("SeparationControl","FZ_OutputChangePrefix","false");
		this.fz_OutputPrefix = iniFile.get("SeparationControl","FZ_OutputPrefix","");

		this.fz_EncodeMethod = iniFile.get("Rendering","FZ_EncodeMethod","lzw");
		this.fz_AntiAliasLevel = iniFile.get("Rendering","FZ_AntiAliasLevel","Normal");

		String strDim = iniFile.get("Media","Dimension","1683.7795 2381.1023");
		String mediaName = iniFile.get("Media","UserMediaType","A1");
		// The media name is put in front so the parser receives one space-separated string, e.g.
		// "A1 1683.7795 2381.1023".
		mediaDimension = MediaDimension.parseMediaDimension(mediaName+" "+strDim,' ');
		scaleX = iniFile.get("Rendering","FZ_ScaleX","100");
		scaleY = iniFile.get("Rendering","FZ_ScaleY","100");
		cutMedia = iniFile.get("ImageSetter","CutMedia","false");
		punch  = iniFile.get("ImageSetter","Punch","false");
		centerAcross = iniFile.get("ImageSetter","CenterAcross","None");
		mirrorAround = iniFile.get("ImageSetter","MirrorAround","None");
		polarity = iniFile.get("ImageSetter","Polarity","Negative");
		rotate = iniFile.get("ImageSetter","Rotate","false");

		inkZones = iniFile.get("InkZoneCalculation","Zones","0");
		fz_Version = iniFile.get("InkZoneCalculation","FZ_Version","1.0");

		// The mark page settings are read from the same INI file as the other values.
		markParam.loadSavedInstance(iniFile);
	}

	/**
	 * Writes every value back under the same section and key that loadParam reads, except
	 * TuneCurveSet/Path, which is only written.
	 */
	public void saveParam(INIFileAccessor iniFile) {

		iniFile.add("JtpType","JtpType2",jtpType2);

		iniFile.add("ColorantControl","ProcessColorModel",processColorModel);
		// A model without the prefix is written as "Device"+model, e.g. "CMYK" becomes
		// "DeviceCMYK"; a model read as "DeviceCurvePropertiesCMYK" is therefore saved as
		// "DeviceCMYK".
		if (processColorModel.startsWith("Device")){
			iniFile.add("ColorantControl","ProcessColorModel",processColorModel);
		}else{
			iniFile.add("ColorantControl","ProcessColorModel","Device" + processColorModel);
		}

		// Expands the '>' string into SeparationSpec0..n-1 entries plus a Number count.
		setColorOrder(iniFile,colorantOrder);

		// Device Resolution
		iniFile.add("RenderingResolution","Resolution",resolution.getSavedString(" "));

		iniFile.add("Screening","FZ_overrideJobAngle",fz_overrideJobAngle);
		iniFile.add("Screening","FZ_overrideJobDotType",fz_overrideJobDotType);
		iniFile.add("Screening","FZ_overrideJobFreq",fz_overrideJobFreq);

		iniFile.add("Screening","FZ_usePrecisionScreen",fz_usePrecisionScreen);

		iniFile.add("Media","UserMediaType",mediaDimension.getMediaName());
		// Width and height are joined with a space, the same form that loadParam parses.
		iniFile.add("Media","Dimension",mediaDimension.getWidth()+" "+mediaDimension.getHeight());

		iniFile.add("Rendering","FZ_ScaleX",scaleX);
		iniFile.add("Rendering","FZ_ScaleY",scaleY);

		iniFile.add("TransferCurveSet","Name",transferCurve);

		iniFile.add("TuneCurveSet","Name",tuneCurve);
		iniFile.add("TuneCurveSet","Path",tuneCurvePath);

		iniFile.add("IntendedCurveSet","Name",intendedCurve);
		iniFile.add("DotGainCurveSet","Name",dotgainCurve);

		// Separation Control
		iniFile.add("SeparationControl","FZ_EnableSpotColor", fz_EnableSpotColor);

		iniFile.add("SeparationControl","FZ_OutputBlankPlane", fz_OutputBlankPlane);
		iniFile.add("SeparationControl","FZ_StrokeAdjustment",fz_StrokeAdjustment);

		iniFile.add("SeparationControl","FZ_OverrideStroke", fz_OverrideStroke);
		iniFile.add("ImageSetter","FZ_CheckLine", fz_CheckLine);

		iniFile.add("ImageSetter","FZ_8TiffSpot", fz_8TiffSpot);

		iniFile.add("SeparationControl","FZ_ShadingQuality",fz_ShadingQuality);
		iniFile.add("SeparationControl","FZ_ImageQuality",fz_imgQuality);

		//套印
		iniFile.add("SeparationControl","FZ_OverprintParams",fz_OverprintParams);
		iniFile.add("SeparationControl","FZ_UserDefinedOverprintParams",fz_UserDefinedOverprintParams);

		// 陷印文件名补全为完整路径
		if (fz_Trapping.indexOf('\\') < 0 && !fz_Trapping.equals("")){
			  if (SystemUtil.isLocal()){
					fz_Trapping = SystemUtil.serverInstallDir()+"\\SERVER\\Resources\\Profile\\trap\\"+fz_Trapping ;
			  }else{
					fz_Trapping = "\\\\"+SystemParam.getInstance().getHostName()+"\\Elecroc\\Resources\\Profile\\trap\\"+fz_Trapping ;
			  }
		}
		iniFile.add("SeparationControl","FZ_Trapping",fz_Trapping);

		iniFile.add("SeparationControl","FZ_OutputPathEnable",fz_OutputPathEnable);
		iniFile.add("SeparationControl","FZ_OutputPath",fz_OutputPath);
		iniFile.add("SeparationControl","FZ_OutputRename",fz_OutputRename);
		iniFile.add("SeparationControl","FZ_OutputName",fz_OutputName);

		//子文件夹
		iniFile.add("SeparationControl","FZ_SubDirectoryEnable",fz_SubDirectoryEnable);

		iniFile.add("SeparationControl","FZ_OutputChangePrefix",fz_OutputChangePrefix);
		iniFile.add("SeparationControl","FZ_OutputPrefix",fz_OutputPrefix);

		iniFile.add("Rendering","FZ_EncodeMethod", fz_EncodeMethod);
		iniFile.add("Rendering","FZ_AntiAliasLevel",fz_AntiAliasLevel);

		iniFile.add("ImageSetter","CutMedia",cutMedia);
		iniFile.add("ImageSetter","Punch",punch);

		iniFile.add("ImageSetter","CenterAcross",centerAcross);
		iniFile.add("ImageSetter","MirrorAround",mirrorAround);
		iniFile.add("ImageSetter","Polarity",polarity);
		iniFile.add("ImageSetter","Rotate",rotate);

		iniFile.add("InkZoneCalculation","Zones",inkZones);
		iniFile.add("InkZoneCalculation","FZ_Version",fz_Version);

		// The mark page settings are stored in the same INI file.
		markParam.saveCurrentInstance(iniFile);
	}

	/**
	 * Restores the defaults but leaves jtpType2 and tuneCurvePath untouched; markParam keeps its
	 * object and is reset in place.
	 */
	public void reset() {

		processColorModel ="CMYK";
		resolution = new DeviceResolution(300f,300f);
		colorantOrder ="C>M>Y>K";
		fz_EnableSpotColor ="true";
		fz_ShadingQuality ="Mediam";
		fz_imgQuality ="Fine";

		transferCurve ="";
		tuneCurve ="";
		intendedCurve="";
		dotgainCurve="";

		fz_OutputBlankPlane="false";
		fz_StrokeAdjustment="false";
		fz_OverrideStroke="false";
		fz_CheckLine="false";
		fz_8TiffSpot = "false";
//	Overlpint 设置的到初始化时“依赖”(Device Dependent)，默认设置是false
		fz_OverprintParams="DisableBlack";
		fz_UserDefinedOverprintParams="false";

		fz_overrideJobAngle="true";
		fz_overrideJobDotType="true";
		fz_overrideJobFreq="true";

		fz_usePrecisionScreen="true";

		mediaDimension=new MediaDimension("A1", 1683.779541015625, 2381.102294921875);
		cutMedia="false";
		punch="false";
		centerAcross="None";
		mirrorAround="None";
		polarity="Negative";
		rotate="false";
		scaleX="100";
		scaleY="100";

		inkZones="0";
		fz_Version="1.0";

		ignoreSourceFile ="false";
		isLoadDevice = false;
		isFM  = false;
		isCellPoint = false;
		devicecolor = "false";
		markParam.reset();

		fz_Trapping="";
		fz_OutputPathEnable="false";
		fz_OutputPath ="";

		fz_OutputRename="false";
		fz_OutputName="";

		fz_SubDirectoryEnable=false;
		fz_OutputChangePrefix="false";
		fz_OutputPrefix="";

		fz_EncodeMethod ="lzw";
		fz_AntiAliasLevel = "Normal";

	}

	public void loadCurve(){

	}

	/**
	 * super.clone is followed by copies of mediaDimension and resolution, so changing either of
	 * them on the clone does not affect this object; the other fields are strings or primitives.
	 */
	@Override
	public Object clone(){
		Tiff8BitParamData obj = (Tiff8BitParamData)super.clone();
		obj.mediaDimension = (MediaDimension)this.mediaDimension.clone();
		obj.resolution = (DeviceResolution)this.resolution.clone();
		return obj;
	}

	/**
	 * Relative path of the parameter file used for tests.
	 */
	protected String getTestFilePath(){
		return "test/jtpparam/Output.param";
	}

	/**
	 * Reads Number, then SeparationSpec0..Number-1, mapping each name through ColorMode and
	 * joining the results with '>'. For example, Number=2 gives "a>b", where a and b are the
	 * mapped values of the two entries. A missing entry falls back to "Gray", and a Number of zero
	 * or less gives an empty string.
	 */
	private static final String getColorOrder(INIFileAccessor iniFile){
		StringBuffer buf = new StringBuffer();
		int number = StringUtils.getInteger(iniFile.get("ColorantOrder","Number","0"));
		if(number<=0)return buf.toString();
		String sep = iniFile.get("ColorantOrder","SeparationSpec0","Gray");
		buf.append(ColorMode.getColorOrderByName(sep));
		for(int i=1;i<number;i++){
			sep = iniFile.get("ColorantOrder","SeparationSpec" + i,"Gray");
			buf.append('>').append(ColorMode.getColorOrderByName(sep));
		}
		return buf.toString();
	}

	/**
	 * Writes each '>'-separated token as SeparationSpec0, SeparationSpec1 and so on, mapped back
	 * through ColorMode, and then writes the count to Number. StringTokenizer skips empty tokens,
	 * so "C>>M" writes two entries and Number=2.
	 */
	private static final void setColorOrder(INIFileAccessor iniFile,String order){
		StringTokenizer token = new StringTokenizer(order,">");
		int count=0;
		while(token.hasMoreTokens()){
			String colorName = ColorMode.getColorNameByOrder(token.nextToken());
			iniFile.add("ColorantOrder","SeparationSpec" + count,colorName);
			count++;
		}
		iniFile.add("ColorantOrder","Number",String.valueOf(count));
	}
}
