/*
 * Holds one curve as a unit: its device ID, color mode, CurveParameter, and one CurveSamplingValue
 * per separation name in samplingDataList. A curve is built either fresh from a device ID and
 * color mode, or from a parsed XML Document. toXml writes the same attribute and element names
 * that the Document constructor reads. currentSepName picks the separation that
 * getCurrentSampling, reset and setSameSampling act on. When isSameValue is set, changes to that
 * separation are copied to all the others. clone and copyFrom replace the parameter object and the
 * sampling map with copies, so a derived curve does not share them with its source.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.DeviceProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 将一条曲线作为一个整体保存所有的数据对象；
 * 也提供一些传参的接口；（主要是添加/删除separation）
 */
public class Curve implements IParamData, Cloneable
{
	/* 主要属性 */
	//曲线名称，必须保证在相同device（与colorMode）下的唯一性；
	private String curveName;
	//曲线的相关参数
	private CurveParameter curveParam;
	//曲线相关的device properties，新建、打开等的时候设置了deviceID
	private int deviceID = -1;
	private String colorMode;
	//采样值是否相同的标识
	private boolean isSameValue;
	private boolean isDirectValue;
	//采样值是否取反
	private boolean isNegative;
	//若是Direct Tone curve，是否可设置成线性曲线
	private boolean isLine;
	//Curve中各个separation的采样点；
	//以HashMap存储，key为separation名称；
	//(如果new一条曲线，也是所有都设定为initial curve)
	private HashMap<String, CurveSamplingValue> samplingDataList = new HashMap<String, CurveSamplingValue>();
	
	/* 辅助属性 */
	//当前单选的separation名称；（所有的采样值设置都是针对这条seperation；与ui中的combobox联系上）
	private String currentSepName;  // set in Constructor
	/**
	 * Only createRecalibratteCurve sets this to true, and copyFrom carries it over. The
	 * fresh-curve constructor clears it, and the XML constructor leaves it at its default of
	 * false.
	 */
	private boolean isRecalibrate;

	/* 生成新曲线、复制曲线时使用的构造方法 -- 形成新的曲线 */
	public Curve(int deviceID, String colorMode)
	{
		this.deviceID = deviceID;
		this.colorMode = colorMode;
		curveParam = CurveParameter.getDefaultCurveParam(deviceID);
		//仍以对象缓存方式保存samplingDataList；
		samplingDataList.clear();
		// One default sampling is fetched, and each separation gets the result of its own clone()
		// call instead of the shared defaultVal instance.
		CurveSamplingValue defaultVal = CurveSamplingValue.getDefaultCurveSampling(deviceID);
		// CMYK gives five entries (four inks plus Default Separation) and N gives eight. Any other
		// mode, not only Gray, gives Gray plus Default Separation. The first ink listed becomes
		// the current separation.
		if (colorMode.equals("CMYK")){
			samplingDataList.put("Cyan", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Magenta", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Yellow", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Black", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Default Separation", (CurveSamplingValue)defaultVal.clone());
			currentSepName = "Cyan";
		}
		else if(colorMode.equals("N")){
			samplingDataList.put("Cyan", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Magenta", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Yellow", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Black", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Orange", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Green", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Blue", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Default Separation", (CurveSamplingValue)defaultVal.clone());
			currentSepName = "Cyan";
		}
		else{
			samplingDataList.put("Gray", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Default Separation", (CurveSamplingValue)defaultVal.clone());
			currentSepName = "Gray";
		}
		isRecalibrate = false;
	}
	
	/* 创建现有曲线时使用的构造方法 -- 打开现有曲线 */
	public Curve(String curveName, Document doc){
		this.curveName = curveName;
		
		//提取各项数据
		Element root = doc.getDocumentElement();
		// getAttribute returns an empty string for an absent attribute, so a missing or
		// non-numeric DeviceID makes parseInt throw NumberFormatException.
		deviceID = Integer.parseInt(root.getAttribute("DeviceID"));
		colorMode = root.getAttribute("DeviceColorMode");
		if (colorMode.equals("CMYK") || colorMode.equals("N"))
			currentSepName = "Cyan";
		else
			currentSepName = "Gray";
		
		// Each flag is true only for the exact text "true"; an absent attribute reads as empty and
		// so gives false.
		isSameValue = root.getAttribute("SameValue").equals("true");
		isDirectValue = root.getAttribute("DirectInput").equals("true");
		isNegative = root.getAttribute("Negative").equals("true");
		// isLine is assigned only when StringUtils.isNull(lineAttr) is false, so a file without
		// this attribute leaves the field at false.
		String lineAttr = root.getAttribute("isLine");
		if (!StringUtils.isNull(lineAttr)){
			isLine = lineAttr.equals("true");
		}
		// Parameters start from the device defaults. They are overridden from the Parameter
		// element only for non-tone devices, so tone curves always keep the defaults.
		curveParam = CurveParameter.getDefaultCurveParam(deviceID);
		if (deviceID != DeviceProperties.TONE_ID)
		{
			Element paramNode = XMLUtil.selectSingleElement(root, "./Parameter");
			//resolution
			ResParam resParam = curveParam.getResParam();
			Element resNode = XMLUtil.selectSingleElement(paramNode, "./ResParam");
			boolean b = resNode.getAttribute("IgnoreRes").equals("true");
			resParam.setIgnoreRes(b);
			// Media size and resolution are read only when IgnoreRes is not "true"; otherwise the
			// default values remain.
			if (!b){
				resParam.setMediaSize(resNode.getAttribute("MediaSize"));
				resParam.setResX(Float.parseFloat(resNode.getAttribute("ResX")));
				resParam.setResY(Float.parseFloat(resNode.getAttribute("ResY")));
			}
			//screen info
			ScreenParam scnParam = curveParam.getScreenParam();
			Element scnNode = XMLUtil.selectSingleElement(paramNode, "./ScreenParam");
			b = scnNode.getAttribute("IgnoreDotType").equals("true");
			scnParam.setIgnoreDotType(b);
			if (!b){
				scnParam.setScreenDotType(scnNode.getAttribute("DotType"));
				scnParam.setDisplayName(scnNode.getAttribute("DisplayName"));
			}
			// Dot type and frequency each have their own ignore flag, so one can be read while the
			// other keeps its default.
			b = scnNode.getAttribute("IgnoreFreq").equals("true");
			scnParam.setIgnoreFreq(b);
			if (!b){
				scnParam.setScreenFreq(Float.parseFloat(scnNode.getAttribute("ScreenFreq")));
			}
		}
		// UI control points are read for tone devices and for line curves. This is the same
		// condition toXml uses when it writes UICtrlPoints.
		boolean isToneCurve = (deviceID == DeviceProperties.TONE_ID || isLine);
		//采样值
		Element transferSet = XMLUtil.selectSingleElement(root, "//TransferCurveSet");
		for (Element e : XMLUtil.getChildElement(transferSet))
		{
			CurveSamplingValue samplingVal = CurveSamplingValue.getDefaultCurveSampling(deviceID);
			samplingVal.setCtrlNodeStatusVal(Integer.parseInt(e.getAttribute("Info")));
			String samplingStr = e.getAttribute("Curve");
			// The Curve attribute is split on single spaces, so "0 0.5 1" becomes {0.0f, 0.5f,
			// 1.0f}. A double space yields an empty token, and parseFloat throws on it.
			String sa[] = samplingStr.split(" ");
			float fVal[] = new float[sa.length];
			for (int i = 0; i < sa.length; i++){
				fVal[i] = Float.parseFloat(sa[i]);
			}
			samplingVal.setSamplingData(fVal);
			//UI显示
			if (isToneCurve)
			{
				samplingVal.setUICtrlPoints(e.getAttribute("UICtrlPoints"));
			}
			//separation
			String sepName = e.getAttribute("Separation");
			// The separations come entirely from the file, and a repeated Separation name keeps
			// only the last entry.
			samplingDataList.put(sepName, samplingVal);
		}
	}
	
	/**
	 * 生成recalibrate曲线：复制原曲线，所有separation重设为默认采样值（取反曲线再取反），
	 * 并标记为recalibration；
	 */
	public static Curve createRecalibratteCurve(Curve origCurve)
	{
		// All work is done on a clone, so origCurve is left as it was. Every separation of the
		// copy is then reset through setDefaultSampling2.
		Curve recalCurve = (Curve) origCurve.clone();
		for (CurveSamplingValue sampling : recalCurve.samplingDataList.values()){
			sampling.setDefaultSampling2();
		}
		// For a negative curve, each reset separation is also passed through negative().
		if (recalCurve.isNegative){
			for (CurveSamplingValue sampling : recalCurve.samplingDataList.values()){
				sampling.negative();
			}
		}
		recalCurve.isRecalibrate = true;
		return recalCurve;
	}
	
	@Override
	public Object clone()
	{
		try {
			// super.clone copies fields shallowly, so copyFrom then replaces curveParam and the
			// sampling map instead of sharing them with this curve.
			Curve c = (Curve) super.clone();
			c.copyFrom(this);
			return c;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace(System.err);
			throw new RuntimeException(e);
		}
	}
	
	/* GETTER/SETTER */

	public String getCurveName() {
		return curveName;
	}
	
	public void setCurveName(String name){
		curveName = name;
	}

	public int getDeviceID() {
		return deviceID;
	}

	public CurveParameter getCurveParam() {
		return curveParam;
	}

	public String getColorMode() {
		return colorMode;
	}
	
	/**
	 * Only the device ID decides the type: the press and tone IDs map to their own types, and
	 * every other ID is treated as a calibration curve.
	 */
	public CurveType getCurveType(){
		if(deviceID == DeviceProperties.PRESS_ID)
			return CurveType.PRESS_CURVE;
		else if(deviceID == DeviceProperties.TONE_ID)
			return CurveType.TONE_CURVE;
		else
			return CurveType.CALIBRATION_CURVE;
	}
	
	public boolean isDirectValue() {
		return isDirectValue;
	}

	public void setDirectValue(boolean isDirectValue) {
		this.isDirectValue = isDirectValue;
	}

	public String getCurrentSepName() {
		return currentSepName;
	}
	
	public void setCurrentSeparation(String sepName){
		this.currentSepName = sepName;
	}
	
	public boolean isNegative() {
		return isNegative;
	}

	/**
	 * negative() runs on every call, even when the flag does not change. Calling setNegative(true)
	 * twice therefore negates the samples twice while the flag stays true.
	 */
	public void setNegative(boolean isNegative) {
		this.isNegative = isNegative;
		this.negative();
	}

	public boolean isLine() {
		return isLine;
	}

	public void setLine(boolean isLine) {
		this.isLine = isLine;
	}

	public boolean isSameValue() {
		return isSameValue;
	}

	/**
	 * 如果设置了相同的采样值，则其它separation的采样值设置为与当前separation相同
	 */
	public void setSameSampling(boolean isSameValue) {
		// Turning the flag off only records it, and the separations keep the values they already
		// have.
		this.isSameValue = isSameValue;
		if (!isSameValue)
			return;
		CurveSamplingValue currentSampling = getCurrentSampling();
		for (Map.Entry<String, CurveSamplingValue> entry : samplingDataList.entrySet())
		{
			if (entry.getKey().equals(this.currentSepName))
				continue;
			CurveSamplingValue v = entry.getValue();
			// Each other separation takes the current one's sampling data, control-node status and
			// UI points. The current separation itself is skipped.
			v.setSamplingData(currentSampling.getSamplingData());
			v.setCtrlNodeStatusVal(currentSampling.getCtrlNodeStatusVal());
			v.setUICtrlPoints(currentSampling.getUICtrlPoints());
		}
	}
	
	//深拷贝：复制所有属性、CurveParameter及各separation的采样值
	public void copyFrom(Curve c)
	{
		this.curveName = c.curveName;
		this.deviceID = c.deviceID;
		this.colorMode = c.colorMode;
		this.isSameValue = c.isSameValue;
		this.isDirectValue = c.isDirectValue;
		this.isNegative = c.isNegative;
		this.isLine = c.isLine;
		this.isRecalibrate = c.isRecalibrate;
		this.curveParam = (CurveParameter) c.curveParam.clone();
		//复制采样值
		this.samplingDataList = new HashMap<String, CurveSamplingValue>(c.samplingDataList.size());
		for(Map.Entry<String, CurveSamplingValue> entry : c.samplingDataList.entrySet()){
			CurveSamplingValue clonedSampling = (CurveSamplingValue) entry.getValue().clone();
			this.samplingDataList.put(entry.getKey(), clonedSampling);
		}
		this.setCurrentSeparation(c.getCurrentSepName());
	}
	
	public boolean isRecalibration(){
		return this.isRecalibrate;
	}
	
	/**
	 * 曲线每条separation取反
	 */
	private void negative()
	{
		for (CurveSamplingValue v : this.samplingDataList.values())
		{
			v.negative();
		}
		// After every separation is negated, a same-value curve is synced again from the current
		// separation.
		if (isSameValue)
			setSameSampling(true);
	}
	
	/**
	 * 返回当前separation的采样值
	 */
	public CurveSamplingValue getCurrentSampling(){
		// Returns null when currentSepName is not a key, for example after that separation has
		// been removed.
		return samplingDataList.get(currentSepName);
	}
	
	public void reset()
	{
		// Only the current separation is reset. With isSameValue set, the reset values are then
		// copied to all the other separations.
		getCurrentSampling().setDefaultSampling();
		if (isSameValue)
			setSameSampling(true);
	}
	
	/* 提供读/写采样值的接口 */
	
	/**
	 * 返回所有的separation List
	 */
	public Set<String> getSeparationList(){
		// This is the map's live key view: it reflects later additions and removals, and removing
		// a name through it removes that separation.
		return samplingDataList.keySet();
	}
	
	/**
	 * 获取指定separation的采样值
	 */
	public float[] getSamplingValue(String sepName){
		// An unknown separation name makes get return null, so this method and setSamplingData
		// throw NullPointerException.
		return samplingDataList.get(sepName).getSamplingData();
	}
	
	public void setSamplingData(String sepName, float[] data){
		samplingDataList.get(sepName).setSamplingData(data);
	}
	
	/**
	 * 获取指定separation的采样值表
	 */
	public CurveSamplingValue getSampling(String sepName){
		return samplingDataList.get(sepName);
	}
	
	/* 提供增删separation的接口 */
	
	/**
	 * 新建一个separation
	 */
	public boolean addSeparation(String newSeparationName, boolean isNegative)
	{
		//检查新建名称是否重复
		if (samplingDataList.keySet().contains(newSeparationName))
			return false;
		//初始化该separation
		CurveSamplingValue newVal = CurveSamplingValue.getDefaultCurveSampling(getCurveType());
		// The new separation takes the default sampling for the curve type and is negated on
		// request. The current separation does not change.
		if (isNegative)
			newVal.negative();
		samplingDataList.put(newSeparationName, newVal);
		return true;
	}
	
	/**
	 * 删除指定separation；颜色模式自带的separation不可删除
	 */
	public boolean removeSeparation(String sepName)
	{
		// CMYK keeps its four inks and Default Separation, and a mode named exactly Gray keeps
		// Gray and Default Separation. N refuses every removal, and any other mode allows any name
		// to be removed.
		if (colorMode.equals("CMYK")) {
			if (sepName.equals("Cyan") || sepName.equals("Magenta") || sepName.equals("Yellow")
					|| sepName.equals("Black") || sepName.equals("Default Separation"))
				return false;
		}else if(colorMode.equals("Gray")) {
			if (sepName.equals("Gray") || sepName.equals("Default Separation"))
				return false;
		}else if(colorMode.equals("N")){
			//multi-ink cannot remove separation
			return false;
		}
		// Returns true even when sepName was not present in the map.
		samplingDataList.remove(sepName);
		return true;
	}
	
	/* 转为xml Document形式，最终写入文件 */
	public Document toXml()
	{
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("Curve");
			root.setAttribute("Name", this.curveName);
			root.setAttribute("DeviceID", this.deviceID + "");
			root.setAttribute("DeviceColorMode", this.colorMode);
			root.setAttribute("SameValue", this.isSameValue+ "");
			root.setAttribute("Negative", this.isNegative+"");
			root.setAttribute("isLine", this.isLine+"");
			root.setAttribute("DirectInput", this.isDirectValue+ "");
			//参数部分
			if (deviceID != DeviceProperties.TONE_ID)
			{
				Element paramNode = doc.createElement("Parameter");
				//res部分
				Element resParamNode = doc.createElement("ResParam");
				ResParam resParam = curveParam.getResParam();
				resParamNode.setAttribute("IgnoreRes", resParam.isIgnoreRes()+"");
				resParamNode.setAttribute("MediaSize", resParam.getMediaSize());
				resParamNode.setAttribute("ResX", resParam.getFResX()+"");
				resParamNode.setAttribute("ResY", resParam.getFResY()+"");
				//screen部分
				Element screenParamNode = doc.createElement("ScreenParam");
				ScreenParam scnParam = curveParam.getScreenParam();
				screenParamNode.setAttribute("IgnoreDotType", scnParam.isIgnoreDotType()+"");
				screenParamNode.setAttribute("DotType", scnParam.getScreenDotType());
				screenParamNode.setAttribute("DisplayName", scnParam.getDisplayName());
				screenParamNode.setAttribute("IgnoreFreq", scnParam.isIgnoreFreq()+"");
				screenParamNode.setAttribute("ScreenFreq", scnParam.getScreenFreq()+"");
				//二者都挂在paramNode下
				paramNode.appendChild(resParamNode);
				paramNode.appendChild(screenParamNode);
				root.appendChild(paramNode);
			}
			//采样值部分
			Element transferSet = doc.createElement("TransferCurveSet");
			// The TransferCurve elements follow HashMap iteration order, which is unspecified. The
			// reader keys entries by their Separation attribute, so the order does not matter.
			for (Map.Entry<String, CurveSamplingValue> entry : samplingDataList.entrySet())
			{
				Element samplingNode = doc.createElement("TransferCurve");
				samplingNode.setAttribute("Separation", entry.getKey());
				CurveSamplingValue val = entry.getValue();
				samplingNode.setAttribute("Info", val.getCtrlNodeStatusVal()+"");
				// The reader parses this text back into floats by splitting it on single spaces.
				samplingNode.setAttribute("Curve", val.toString());
				if (deviceID == DeviceProperties.TONE_ID || isLine)
				{
					samplingNode.setAttribute("UICtrlPoints", val.getUICtrlPoints());
				}
				transferSet.appendChild(samplingNode);
			}
			root.appendChild(transferSet);
			doc.appendChild(root);
			return doc;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
}
