/*
 * Holds the print settings of a proof output job and moves them between these fields and an INI
 * accessor, under sections such as Proof2_ColorSetting, Proof2_DeviceSetting, Proof2_Comment and
 * Proof2_ICC. loadParam runs the superclass load, reads each key with a default, parses the two
 * four-value white point lists, maps old quick-proof text to a number and picks an AdvancedParam
 * that matches the device type. saveParam writes the fields back and has the advanced param write
 * its keys with the current resolution. It then builds a General_Infor section from keys read back
 * out of the same accessor. jtpID, jtpType, printPath and colorantDepth feed only that section, so
 * they should be set before saving.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.PrintDeviceParamData;
import com.galvovex.elecroc.jtp.proof.advanced.AdvancedParam;
import com.galvovex.elecroc.model.CoatedProofMode;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.net.URL;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Most settings stay as the text read from the INI file, so flags and numbers are held as strings
 * such as "true" or "1" and are written back unchanged.
 */
public class ProofParamData extends PrintDeviceParamData {

	//色彩及渲染页
	public String fz_Resolution = "";			//分辨率
	public String fz_DisplyRes = "";		//显示分辨率
	String fz_ColorToneCurve = "default";		//色调曲线
	/**
	 * saveParam writes this as FZ_IsColorToneCurve, but loadParam does not read it back, so it
	 * keeps whatever value was last assigned.
	 */
	String isColorToneCurve = "";				
	String fz_ColorCorrection = "";				//颜色校正
	String isColorCorrection = "";
	public boolean isProofing = false;
	String fz_SpotTable = "Default";	//专色表
	@Deprecated
	String  isSpotTable = "true";			//旧参数，现已弃用
	@Deprecated
	String fz_ReplaceSpot = "false";		//旧参数，现已弃用
	@Deprecated
	String fz_SimulatePaperWhite = "true";	//旧参数，现已弃用
	@Deprecated
	String fz_SimulatePaperWhiteItem = "0";	//旧参数，现已弃用
	@Deprecated
	String fz_RetainBlack = "false";		//旧参数，现已弃用
	@Deprecated
	String fz_RetainBlackRegion = "1";		//旧参数，现已弃用
	/**
	 * This has no initializer and stays null until loadParam fills it. The load falls back to "4"
	 * when the key is missing.
	 */
	String fz_OutputColorNumber;				//最大输出颜色数	
	public String fz_DisplyColorNum = ""; 		//屏幕最大显示颜色数
	String fz_CheckLine = "false";				//打印校正线	
	public CoatedProofMode fz_CoatedProof = CoatedProofMode.NONE; 		//打印涂层信息
	/**
	 * This is the raw integer read from FZ_CoatedProof. It is kept next to the parsed mode because
	 * isCoatedProof hands it back to that mode.
	 */
	int coatedProof = 0;
	String fz_subsColorC = "Cyan";				//替换青色, Default=100%K, Cyan=100%Cyan, Magenta=100%Magenta  ,Yellow=100%Yellow, Black=100%Black, Blue=100%Blue, Green=100%Green
	String fz_subsColorM = "Magenta";			//替换洋红				             						
	String fz_subsColorY = "Yellow";			//替换黄色								  						
	String fz_subsColorK = "Black";				//替换黑色
	String fz_ScreenMode = "1";				//半色调调幅模式	
	
	//设备特征页
	String fz_AutoPagePosition = "false";						//自动定位页面				        
	String fz_ManualOutput = "false";							//手动打印				        
	String fz_Gap_X = "14.17322";								//未使用
	String fz_Gap_Y = "14.17322";								//未使用
	String fz_smoothMode = "1";									//打印平滑模式	
	String fz_cyanRemove = "false";								//是否启用青色过载区域消除
	String fz_magentaRemove = "false";							//是否启用洋红过载区域消除
	String fz_yelloRemove = "false";							//是否启用黄色过载区域消除
	String fz_blackRemove = "false";							//是否启用黑色过载区域消除
	String fz_spotRemove = "false";								//是否启用专色过载区域消除
	/**
	 * This is numeric, unlike the other device flags. loadParam turns old "true"/"false" values
	 * into 1.
	 */
	int fz_quickProof = 0;										//快速打印模式
	
	
	//批注页
	String fz_printComment = "false";							//打印批注    
	String fz_printStartTime = "false";							//打印开始打印时间
	String fz_printJobName  = "false";							//打印作业名称
	String fz_printColorSolution  = "false";					//打印色彩方案
	String fz_printTuneCurve  = "false";						//打印色调曲线信息
	String fz_printAttachedInfo  = "";							//打印附加信息
		
	
	//ICC配置页
	String fz_usePDFEmbeddedICC = "false";		//是否使用PDF内嵌ICC	
	String fz_enableRGBSourceICC = "false";		//使用RGB源ICC
	String fz_RGBSourceICC = "";				//RGB源ICC配置
	
	//色彩模型校正
	float[] fz_OriginalPaperWhite = new float[4];		//原始白点颜色
	float[] fz_PaperWhiteModified = new float[4];		//修改后的白点颜色							
	
	
	//以下为UI参数
	ProofDeviceType deviceType = ProofDeviceType.None;					//输出设备类型
	/**
	 * This is null until loadParam runs, and it can stay null. Both loadParam and saveParam check
	 * for null before using it.
	 */
	AdvancedParam advancedParam;
	
	/**
	 * This is used only by saveColorToolsProfile, to find the JTPInfo and to build the
	 * correction-file paths.
	 */
	private int jtpID;		//JTP下打印信息
	private int jtpType;
	private String printPath;
	private int colorantDepth;
	
	public void setJtpID(int jtpID)	{
		this.jtpID = jtpID;
	}
	
	public void setPrintPath(String printPath) {
		this.printPath = printPath;
	}
	
	public int getJtpType() {
		return jtpType;
	}
	
	public void setJtpType(int jtpType) {
		this.jtpType = jtpType;
	}
	
	public void setColorantDepth(int colorantDepth)	{
		this.colorantDepth = colorantDepth;
	}
	
	public ProofDeviceType getDeviceType() {
		return deviceType;
	}
	
	public AdvancedParam getAdvancedParam() {
		return advancedParam;
	}
	
	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		// The superclass loads its own keys first, and the subclass keys are read after it.
		super.loadParam(iniFile);
		
//色彩及渲染页		
		fz_Resolution = iniFile.get("RenderingResolution", "Resolution", "300 300"); 
		fz_DisplyRes = iniFile.get("RenderingResolution", "DisplayRes", "300 300");
		fz_OutputColorNumber = iniFile.get("ColorantControl", "FZ_OutputColorNumber", "4");
		fz_DisplyColorNum =  iniFile.get("ColorantControl", "DisplyColorNum", "8");
		fz_ColorToneCurve = iniFile.get("Proof2_ColorSetting", "FZ_ColorToneCurve", "default");
		fz_ColorCorrection = iniFile.get("Proof2_ColorSetting", "FZ_ColorCorrection", "None");
		fz_SpotTable = iniFile.get("Proof2_ColorSetting", "FZ_SpotTable", "default");
		fz_ReplaceSpot = iniFile.get("Proof2_ColorSetting", "FZ_ReplaceSpot", "false");
		fz_SimulatePaperWhite = iniFile.get("Proof2_ColorSetting", "FZ_SimulatePaperWhite", "false");
		fz_SimulatePaperWhiteItem = iniFile.get("Proof2_ColorSetting", "FZ_SimulatePaperWhiteItem", "0");
		fz_RetainBlack = iniFile.get("Proof2_ColorSetting", "FZ_RetainBlack", "false");
		fz_RetainBlackRegion = iniFile.get("Proof2_ColorSetting", "FZ_RetainBlackRegion", "1");
		fz_CheckLine = iniFile.get("Proof2_ColorSetting", "FZ_CheckLine", "false");
		coatedProof = iniFile.getInt("Proof2_DeviceSetting", "FZ_CoatedProof", CoatedProofMode.NONE.getValue());
		// The stored integer is turned into a CoatedProofMode. The raw number is still kept in
		// coatedProof.
		fz_CoatedProof = CoatedProofMode.parse(coatedProof);
		fz_subsColorC = iniFile.get("Proof2_ColorSetting", "FZ_SubsColorC", "Cyan");        // Default=100%K, Cyan=100%Cyan, Magenta=100%Magenta  ,Yellow=100%Yellow, Black=100%Black, Blue=100%Blue, Green=100%Green
        fz_subsColorM = iniFile.get("Proof2_ColorSetting", "FZ_SubsColorM", "Magenta");
        fz_subsColorY = iniFile.get("Proof2_ColorSetting", "FZ_SubsColorY", "Yellow");
        fz_subsColorK = iniFile.get("Proof2_ColorSetting", "FZ_SubsColorK", "Black");
		fz_ScreenMode = iniFile.get("Proof2_ColorSetting", "FZ_ScreenMode", "1");
		
		// Splitting on single whitespace means "0.9 0.1 0.2 0" gives four floats. "1 2 3" gives
		// three tokens, so every component becomes 0. "a  b c d" has a double space, which adds an
		// empty token and makes five, so that also becomes all zeros. A non-numeric token among
		// exactly four throws NumberFormatException out of this method. A missing key leaves the
		// token array empty, so every component is 0.
		String content = iniFile.get("Proof2_ColorSetting", "FZ_OriginalPaperWhite");
		String[] whitePoints = new String[0];
		if(content != null) whitePoints = content.split("\\s");
		for(int i = 0; i < fz_OriginalPaperWhite.length; i++) {
			if(whitePoints.length == fz_OriginalPaperWhite.length) 
				fz_OriginalPaperWhite[i] = Float.parseFloat(whitePoints[i]);
			else
				fz_OriginalPaperWhite[i] = 0;
		}
		// The same four-token rule applies to the modified white point, using a fresh empty array
		// so no tokens carry over from the first read.
		content = iniFile.get("Proof2_ColorSetting", "FZ_PaperWhiteModified");
		whitePoints = new String[0];
		if(content != null) whitePoints = content.split("\\s");
		for(int i = 0; i < fz_PaperWhiteModified.length; i++) {
			if(whitePoints.length == fz_PaperWhiteModified.length) 
				fz_PaperWhiteModified[i] = Float.parseFloat(whitePoints[i]);
			else
				fz_PaperWhiteModified[i] = 0;
		}
//设备特征页		
		fz_AutoPagePosition = iniFile.get("Proof2_DeviceSetting", "FZ_AutoPagePosition", "false");
		fz_ManualOutput = iniFile.get("Proof2_DeviceSetting", "FZ_ManualOutput", "false");
		fz_Gap_X = iniFile.get("Proof2_DeviceSetting", "FZ_Gap_X", "14.17322");
		fz_Gap_Y = iniFile.get("Proof2_DeviceSetting", "FZ_Gap_Y", "14.17322");
		fz_smoothMode = iniFile.get("Proof2_DeviceSetting", "FZ_SmoothMode", "1");
		fz_cyanRemove = iniFile.get("Proof2_DeviceSetting", "FZ_CyanRemovePattern", "false");
		fz_magentaRemove = iniFile.get("Proof2_DeviceSetting", "FZ_MagentaRemovePattern", "false");
		fz_yelloRemove = iniFile.get("Proof2_DeviceSetting", "FZ_YellowRemovePattern", "false");
		fz_blackRemove = iniFile.get("Proof2_DeviceSetting", "FZ_BlackRemovePattern", "false");
		fz_spotRemove = iniFile.get("Proof2_DeviceSetting", "FZ_SpotRemovePattern", "false");
		
		String  strquick = iniFile.get("Proof2_DeviceSetting", "FZ_QuickProof", "0");
//此处是为了兼容以前的快速打印模式有true和false的问题		
		if(strquick.equals("true") || strquick.equals("false")) strquick = "1";
		fz_quickProof = Integer.valueOf(strquick);		
//批注页		
		fz_printComment = iniFile.get("Proof2_Comment", "FZ_PrintComment", "false");
		fz_printStartTime = iniFile.get("Proof2_Comment", "FZ_PrintStartTime", "false");
		fz_printJobName = iniFile.get("Proof2_Comment", "FZ_PrintJobName", "false");
		fz_printColorSolution = iniFile.get("Proof2_Comment", "FZ_PrintColorSolution", "false");
		fz_printTuneCurve = iniFile.get("Proof2_Comment", "FZ_PrintTuneCurve", "false");
		fz_printAttachedInfo =  iniFile.get("Proof2_Comment", "FZ_PrintAttachedInfo", "");
//ICC配置页		
		fz_usePDFEmbeddedICC = iniFile.get("Proof2_ICC", "FZ_UsePDFEmbeddedICC", "false");
		fz_enableRGBSourceICC = iniFile.get("Proof2_ICC", "FZ_EnableRGBSourceICC", "false");
		fz_RGBSourceICC = iniFile.get("Proof2_ICC", "FZ_RGBSourceICC", "");
		
//以下为UI高级参数部分		
		
		String str = iniFile.get("Proof2_AdvancedParams", "FZ_DeviceType");
		deviceType = ProofDeviceType.parse(str);
		// An existing AdvancedParam is kept when the device type is unchanged, so its state
		// carries over across reloads. A new instance is made only when the type differs or none
		// exists yet.
		if(advancedParam == null || advancedParam.getDeviceType() != deviceType) {
			advancedParam = AdvancedParam.getInstance(deviceType);
		}
		if(advancedParam != null)advancedParam.loadAdvancedParam(iniFile);
	}
	
	@Override
	public void reset() {
		// This restores only the check-line, coated-proof, substitute-colour and screen-mode
		// settings. Every other field keeps its current value, and so does the raw coatedProof
		// integer.
		super.reset();
		
		fz_CheckLine = "false";
		fz_CoatedProof = CoatedProofMode.NONE;
		fz_subsColorC = "Cyan";		// Default=100%K, Cyan=100%Cyan, Magenta=100%Magenta  ,Yellow=100%Yellow, Black=100%Black, Blue=100%Blue, Green=100%Green
        fz_subsColorM = "Magenta";
        fz_subsColorY = "Yellow";
        fz_subsColorK = "Black";
		fz_ScreenMode = "1";
		
	}

	

	@Override
	public void saveParam(INIFileAccessor iniFile) {
		// The superclass keys are written first, and the keys below go into the same accessor.
		super.saveParam(iniFile);
		
//色彩及渲染页		
		iniFile.add("RenderingResolution", "Resolution", fz_Resolution);
		iniFile.add("RenderingResolution", "DisplayRes", fz_DisplyRes);
		iniFile.add("ColorantControl", "FZ_OutputColorNumber", fz_OutputColorNumber);
		iniFile.add("ColorantControl", "DisplyColorNum", fz_DisplyColorNum);
		iniFile.add("Proof2_ColorSetting", "FZ_ColorToneCurve", fz_ColorToneCurve);
		iniFile.add("Proof2_ColorSetting", "FZ_IsColorToneCurve", isColorToneCurve);
		iniFile.add("Proof2_ColorSetting", "FZ_ColorCorrection", fz_ColorCorrection);
		iniFile.add("Proof2_ColorSetting", "FZ_IsColorCorrection", isColorCorrection);
		iniFile.add("Proof2_ColorSetting", "FZ_SpotTable", fz_SpotTable);
		// These deprecated values are still written out, and loadParam still reads them back.
		iniFile.add("Proof2_ColorSetting", "FZ_IsSpotTable", isSpotTable);
		iniFile.add("Proof2_ColorSetting", "FZ_ReplaceSpot", fz_ReplaceSpot);  
		iniFile.add("Proof2_ColorSetting", "FZ_SimulatePaperWhite", fz_SimulatePaperWhite); 
		iniFile.add("Proof2_ColorSetting", "FZ_SimulatePaperWhiteItem", fz_SimulatePaperWhiteItem); 
		iniFile.add("Proof2_ColorSetting", "FZ_RetainBlack", fz_RetainBlack); 
		iniFile.add("Proof2_ColorSetting", "FZ_RetainBlackRegion", fz_RetainBlackRegion); 
		iniFile.add("Proof2_ColorSetting", "FZ_CheckLine", fz_CheckLine);
		// The enum's integer value is saved, and loadParam parses the same integer back with
		// CoatedProofMode.parse.
		iniFile.add("Proof2_DeviceSetting", "FZ_CoatedProof", fz_CoatedProof.getValue());
		iniFile.add("Proof2_ColorSetting", "FZ_SubsColorC", fz_subsColorC);      // Default=100%K, Cyan=100%Cyan, Magenta=100%Magenta  ,Yellow=100%Yellow, Black=100%Black, Blue=100%Blue, Green=100%Green
		iniFile.add("Proof2_ColorSetting", "FZ_SubsColorM", fz_subsColorM);
		iniFile.add("Proof2_ColorSetting", "FZ_SubsColorY", fz_subsColorY);
		iniFile.add("Proof2_ColorSetting", "FZ_SubsColorK", fz_subsColorK);
		iniFile.add("Proof2_ColorSetting", "FZ_ScreenMode", fz_ScreenMode);
		// The floats are joined with spaces and the trailing space is trimmed. An all-zero array
		// is saved as "0.0 0.0 0.0 0.0", which has four tokens, so loadParam reads it back as four
		// floats.
		StringBuffer originPaper = new StringBuffer();
		for(float whitePoint : fz_OriginalPaperWhite) originPaper = originPaper.append(whitePoint).append(" ");
		iniFile.add("Proof2_ColorSetting", "FZ_OriginalPaperWhite", originPaper.toString().trim());
		originPaper = new StringBuffer();
		for(float whitePoint : fz_PaperWhiteModified) originPaper = originPaper.append(whitePoint).append(" ");
		iniFile.add("Proof2_ColorSetting", "FZ_PaperWhiteModified", originPaper.toString().trim());
		
//设备特征页		
		iniFile.add("Proof2_DeviceSetting", "FZ_AutoPagePosition", fz_AutoPagePosition);  
		iniFile.add("Proof2_DeviceSetting", "FZ_ManualOutput", fz_ManualOutput);  
		iniFile.add("Proof2_DeviceSetting", "FZ_Gap_X", fz_Gap_X);  
		iniFile.add("Proof2_DeviceSetting", "FZ_Gap_Y", fz_Gap_Y);  
		iniFile.add("Proof2_DeviceSetting", "FZ_SmoothMode", fz_smoothMode);  
		iniFile.add("Proof2_DeviceSetting", "FZ_CyanRemovePattern", fz_cyanRemove);  
		iniFile.add("Proof2_DeviceSetting", "FZ_MagentaRemovePattern", fz_magentaRemove);  
		iniFile.add("Proof2_DeviceSetting", "FZ_YellowRemovePattern", fz_yelloRemove);  
		iniFile.add("Proof2_DeviceSetting", "FZ_BlackRemovePattern", fz_blackRemove);  
		iniFile.add("Proof2_DeviceSetting", "FZ_SpotRemovePattern", fz_spotRemove);  
		// This is saved as an integer. The old boolean form is never written again once loadParam
		// has converted it.
		iniFile.add("Proof2_DeviceSetting", "FZ_QuickProof", fz_quickProof);  
//批注页		
		iniFile.add("Proof2_Comment", "FZ_PrintComment", fz_printComment);
		iniFile.add("Proof2_Comment", "FZ_PrintStartTime", fz_printStartTime);  
		iniFile.add("Proof2_Comment", "FZ_PrintJobName", fz_printJobName);
		iniFile.add("Proof2_Comment", "FZ_PrintColorSolution", fz_printColorSolution);       //打印色彩方案
		iniFile.add("Proof2_Comment", "FZ_PrintTuneCurve", fz_printTuneCurve);         //打印色调曲线信息
		iniFile.add("Proof2_Comment", "FZ_PrintAttachedInfo" , fz_printAttachedInfo);       //打印附加信息
//ICC配置页	
		iniFile.add("Proof2_ICC", "FZ_UsePDFEmbeddedICC", fz_usePDFEmbeddedICC);
		iniFile.add("Proof2_ICC", "FZ_EnableRGBSourceICC", fz_enableRGBSourceICC);
		iniFile.add("Proof2_ICC", "FZ_RGBSourceICC", fz_RGBSourceICC);
		
		
		
		if(advancedParam != null) {
			// The current resolution is passed in just before the advanced keys are saved, so they
			// match the value written above.
			advancedParam.setFz_resolution(this.fz_Resolution);
			advancedParam.saveAdvancedParam(iniFile);
		}
		
		
		
		//以下实现颜料工具配置文件保存
		saveColorToolsProfile(iniFile);
		
	}

	/**
	 * 按照颜料工具配置文件规范保存配置
	 */
	private void saveColorToolsProfile(INIFileAccessor iniFile) {
		iniFile.addSection("General_Infor");
		// The ink type is 1 unless FZ_InkType equals "pigment", ignoring case. A missing key reads
		// as "", which gives 1.
		int inkType = 1;
		String fz_inkType = iniFile.get("Proof2_AdvancedParams", "FZ_InkType", "");
		if(fz_inkType.compareToIgnoreCase("pigment") == 0)//颜料墨
			inkType = 0;
		iniFile.add("General_Infor", "InkType", inkType);
		String fz_bkInkType = iniFile.get("Proof2_AdvancedParams", "FZ_BKInkType", "");
		// The black type follows the same rule: 0 only for "photok", ignoring case, and 1 for
		// anything else, including a missing key.
		int blackType = 1;
		if(fz_bkInkType.compareToIgnoreCase("photok") == 0)//光墨
			blackType = 0;
		iniFile.add("General_Infor", "BlackType", blackType);
		String fz_mediaTypeIndex = iniFile.get("Proof2_AdvancedParams", "FZ_MediaTypeIndex", "0");
		iniFile.add("General_Infor", "MediaType", fz_mediaTypeIndex);
		String fz_mediaSource = iniFile.get("Proof2_AdvancedParams", "FZ_MediaType", "");
		iniFile.add("General_Infor", "PaperName", fz_mediaSource);
		// This local is read from the accessor and hides the field of the same name. It holds
		// whatever value saveParam just wrote.
		int coatedProof = iniFile.getInt("Proof2_DeviceSetting", "FZ_CoatedProof", CoatedProofMode.NONE.getValue());
		iniFile.add("General_Infor", "CoatedProof", coatedProof);
		String fz_ColorCorrection = iniFile.get("Proof2_ColorSetting", "FZ_ColorCorrection", "None");
		// This builds a network path from the host name of the inherited param. For host "srv",
		// jtpID 7 and correction "None" it gives
		// \\srv\Elecroc\Resources\Proof2\ColorCorrection\7\None.
		String cmf = String.format("\\\\%s\\%s\\%s\\%s", 
				param.getHostName(), 
				"Elecroc\\Resources\\Proof2\\ColorCorrection", 
				jtpID,
				fz_ColorCorrection);
		iniFile.add("General_Infor", "LoadCMFPath", cmf);
		// This is the same folder as the load path without the correction name, for example
		// \\srv\Elecroc\Resources\Proof2\ColorCorrection\7.
		String savePath = String.format("\\\\%s\\%s\\%s",
				param.getHostName(),
				"Elecroc\\Resources\\Proof2\\ColorCorrection",
				jtpID);
		iniFile.add("General_Infor", "CMFSavePath", savePath);
		iniFile.add("General_Infor", "PrintPath", printPath);
		// The template type is 0 only for the proof JTP type; every other jtpType gives 1.
		int templateType = jtpType == JtpTypeConst.i_PROOF_JTP? 0 : 1;
		iniFile.add("General_Infor", "TemplateType", templateType);
		String fz_smoothMode = iniFile.get("Proof2_DeviceSetting", "FZ_SmoothMode", "1");
		iniFile.add("General_Infor", "SmoothLevel", fz_smoothMode);
		String res = iniFile.get("RenderingResolution", "Resolution", "300 300");
		// The X and Y values come from the first and last numbers of the resolution text. For "720
		// 360", ResolutionX is 720 and ResolutionY is 360.
		float fResX = DeviceResolution.getFirstNumber(res, 0, ' ');
		float fResY = DeviceResolution.getLastNumber(res, 0, ' ');
		iniFile.add("General_Infor", "ResolutionX", fResX);
		iniFile.add("General_Infor", "ResolutionY", fResY);
		String str = iniFile.get("Proof2_AdvancedParams", "FZ_DeviceType");
		iniFile.add("General_Infor", "PrinterType", str);
		String fz_OutputColorNumber = iniFile.get("ColorantControl", "FZ_OutputColorNumber", "4");
		iniFile.add("General_Infor", "ColorPlane", fz_OutputColorNumber);
		// The "FM1" fallback applies only if FZ_ScreenMode is absent. saveParam writes that key
		// just before, so normally fz_ScreenMode is copied as it stands.
		String fz_screenMode = iniFile.get("Proof2_ColorSetting", "FZ_ScreenMode", "FM1");
		iniFile.add("General_Infor", "FmType", fz_screenMode);
		int dotDeviceLevel = ProofUtil.getDotDeviceLevel(str);
		iniFile.add("General_Infor", "DeviceDotLevel", dotDeviceLevel);
		// This is a linear search for the entry whose id equals jtpID. If nothing matches, infos
		// stays null and DeviceName is written as "".
		List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();
		JTPInfo infos = null;
		for(JTPInfo jtpInfo : jtpInfoList) {
			if(jtpInfo.getId() == jtpID) {
				infos = jtpInfo;
				break;
			}
		}
		
		String real = "";
		if(infos != null) {
			try {
				// The job name plus "_Para.xml" is UTF-8 encoded to form a resource URL. The
				// Device attribute of that file's root element becomes the device name.
				URL url = param.getURL("/jtp/" + Coder.encodeUTF8(infos.getName() + "_Para.xml"));
				Document document = XMLUtil.loadXMLDocument(url.openStream(), "UTF-8", false);
				Element  root = document.getDocumentElement();
				real = root.getAttribute("Device");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		iniFile.add("General_Infor", "DeviceName", real);
		// colorantDepth is written exactly as set, and it is 0 if setColorantDepth was never
		// called.
		iniFile.add("General_Infor", "DeviceBitFM", colorantDepth);
		iniFile.add("General_Infor", "CMFIsInUse", "0");
	}

	protected String getTestFilePath() {
		// This class provides no test file and always returns null.
		return null;
	}
	
	/**
	 * This is true only when a mode is set and that mode accepts the raw coatedProof number read
	 * during loadParam.
	 */
	public boolean isCoatedProof(){
		if(fz_CoatedProof != null && fz_CoatedProof.isCoatedProof(coatedProof)){
			return true;
		}
		return false;
	}
}
