/*
 * Loads and caches each output device's screening settings: resolution choices and limits, color
 * models, ICC profile lists, media sizes, curve lists and screen dot shape families. Instances
 * come only from getInstance, which builds one per device id and keeps it in a static map; later
 * lookups return the cached object after calling updateData. The constructor order matters:
 * initialize creates the empty lists that loadParam and loadCtfScreenFamily append to, and
 * loadCtpScreenFamily must run before loadFam2HifiScreenFamily, which reads ctpShapeList. Static
 * helpers derive default screen frequencies and angles and touch no instance.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputProperties;
import com.galvovex.elecroc.model.curve.CurveSimpleInfo;
import com.galvovex.elecroc.model.output.IDeviceType;
import com.galvovex.elecroc.model.output.OutputUtil;
import com.galvovex.elecroc.model.output.screen.IShape;
import com.galvovex.elecroc.model.output.screen.ScreenConst;
import com.galvovex.elecroc.model.output.screen.ScreenMode;
import com.galvovex.elecroc.model.output.screen.ScreenShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public final class ScreenProperties extends OutputProperties {  	
	/**
	 * Choice lists kept as strings so they can be shown and compared as text: screen angles,
	 * frequencies and level counts; the _DL and LUCKYCLOUD arrays are alternative sets under those
	 * names.
	 */
	public static final String[] AM_AngleSpectrum = new String[]{ "15", "45", "75", "90"};
	public static final String[] AM_FreqSpectrum = new String[]{ "65", "87", "100", "120", "133", "150", "175", "200", "225", "250", "300"};
	public static final String[] AM_LevelSpectrum = new String[]{ "256", "512", "1024", "2048", "4096" };

	public static final String[] AM_AngleSpectrum_DL = new String[]{ "7.5", "37.5", "67.5"};
	public static final String[] QUICK_PRESS_AngleSpectrum_DL = new String[]{ "7.5", "22.5", "37.5", "67.5"};
	public static final String[] AM_FreqSpectrum_DL = new String[]{ "175", "200", "210", "230", "250"};
	public static final String[] AM_LevelSpectrum_DL = new String[]{ "256", "512", "1024", "2048", "4096" };
	public static final String[] LUCKYCLOUD_FreqSpectrum_DL = new String[]{ ScreenConst.strSuperFmAm, ScreenConst.strMoreBetterFmAm, ScreenConst.strAccurateFmAm, ScreenConst.strBetterFmAm, ScreenConst.strNormalFmAm};
	
	/**
	 * Resolution choices as text; each array is a separate fixed set and none is read by the
	 * instance loaders below.
	 */
	public static final String[] ResolutionSpectrum = new String[]{ "1200", "1800", "2400", "2438", "2540", "3600", "3657" };
	public static final String[] ResolutionSpectrum_DL = new String[]{"2400", "2540", "3657"};
	public static final String[] ResolutionSpectrum_LUCKYCLOUD = new String[]{"1200", "1270", "1800", "2400", "2540", "3657"};

	// one cached instance per device id
	private static HashMap<Integer, ScreenProperties>table = new HashMap<Integer, ScreenProperties>();

	/**
	 * Start at 10000, 1 and 1 from initialize and change only when a Resolution entry in the
	 * min/max/step form is found by loadParam.
	 */
	private float maxRes;
	private float minRes;
	private float resStep;

	/**
	 * Resolution text mapped to a dash-separated frequency list, for example "1200" to
	 * "140-160-175-190", filled by loadFam2Config.
	 */
	private HashMap<String, String> rslFreqMap;
	private ArrayList<MediaDimension> mediaList;
	private ArrayList<String>deviceColorModeList;
	private ArrayList<CurveSimpleInfo>calibrationCurveList;
	private String calibrationCurvePath;

	private ArrayList<CurveSimpleInfo>tuneCurveList;
	private String tuneCurvePath;

	private ArrayList<CurveSimpleInfo>intendedCurveList;
	private String intendedCurvePath;

	private ArrayList<CurveSimpleInfo>dotgainCurveList;
	private String dotgainCurvePath;

	private	List<IShape>ctfShapeList;
	private	List<IShape>ctpShapeList;
	private List<IShape>fam2ShapeList;
	private List<IShape>quickPressShapeList;
	private List<IShape>fam2HifiShapeList;
	private String defaultScreenFamily;
	private boolean userCutMedia;
	private boolean userPunch;
	
	private int resolutionDefault;
	private int processColorModelDefault;
	private String mirrorAroundDevice;
	private boolean isCustomResolution;
	private ArrayList<String>CMYKProfileList;
	private ArrayList<String>CMYKProValList;
	private ArrayList<String>RGBProfileList;
	private ArrayList<String>RGBProValList;
	private ArrayList<String>grayProfileList;
	private ArrayList<String>grayProValList;
	private ArrayList<String>desICCList;
	private ArrayList<String>mainColShowList;
	private ArrayList<String>CMYKColShowList;
	private ArrayList<String>RGBColShowList;
	private ArrayList<String>blackCreateList;
	
	/**
	 * Resolutions split from the comma-separated resolutionList key of the FAM2 configuration,
	 * kept as strings.
	 */
	private String[] eagleFAMResolutionList;
	
	/**
	 * Order is required: the lists must exist before loadParam appends to them, and ctpShapeList
	 * must be loaded before the FAM2 Hifi family copies its last entry.
	 */
	private ScreenProperties(int jtpID)
	{
		super();
		initialize();
		INIFileAccessor iniFile = loadDeviceProperties(jtpID, "get");
		loadParam(iniFile);
		loadCtfScreenFamily(iniFile);
		
		loadCtpScreenFamily();
		loadFam2Config();
		loadFam2ScreenFamily();
		loadFam2HifiScreenFamily();
		loadQuickPressScreenFamily();
	}
	
	/**
	 * Returns the cached instance for the id, building and storing it on first use so each id is
	 * loaded from its INI data only once.
	 */
	public static ScreenProperties getInstance(int jtpID)
	{
		// HashMap compares Integer keys by value, so a freshly boxed Integer still finds the entry
		// stored under an earlier one.
		ScreenProperties instance = table.get(new Integer(jtpID));
		if (instance == null)
		{
			instance = new ScreenProperties(jtpID);
			table.put(new Integer(jtpID), instance);
		}
		else
		{
			instance.updateData(jtpID,null);
		}
		return instance;
	}

	public ArrayList<MediaDimension> getScreenMediaList() {
		return mediaList;
	}

	/**
	 * Returns a new array each call, and an empty array rather than null when no shapes were
	 * loaded, so callers can loop without checks.
	 */
	public IShape[] getCtfShapeList() {
		if (ctfShapeList == null || ctfShapeList.size() == 0) return new IShape[0];
		return ctfShapeList.toArray(new IShape[ctfShapeList.size()]);
	}

	public IShape[] getCtpShapeList() {
		if (ctpShapeList == null || ctpShapeList.size() == 0) return new IShape[0];
		return ctpShapeList.toArray(new IShape[ctpShapeList.size()]);
	}

	public IShape[] getFam2ShapeList() {
		if (fam2ShapeList == null || fam2ShapeList.size() == 0) return new IShape[0];
		return fam2ShapeList.toArray(new IShape[fam2ShapeList.size()]);
	}

	public IShape[] getQuickPressShapeList() {
		if (quickPressShapeList == null || quickPressShapeList.size() == 0) return new IShape[0];
		return quickPressShapeList.toArray(new IShape[quickPressShapeList.size()]);
	}

	public IShape[] getFam2HifiShapeList() {
		if (fam2HifiShapeList == null || fam2HifiShapeList.size() == 0) return new IShape[0];
		return fam2HifiShapeList.toArray(new IShape[fam2HifiShapeList.size()]);
	}

	public String getDefaultScreenDotType() {
		return defaultScreenFamily;
	}

	public int getDefaultColorMode()
	{
		return processColorModelDefault;
	}

	public ArrayList<String>getColorModeList()
	{
		return deviceColorModeList;
	}

	public boolean isCutMedia()
	{
		return userCutMedia;
	}

	public boolean isPunch()
	{
		return userPunch;
	}

    public ArrayList<CurveSimpleInfo> getTuneCurveList() {
        return tuneCurveList;
    }

	public String getTuneCurvePath()
	{
		return tuneCurvePath;
	}

    public ArrayList<CurveSimpleInfo> getCalibrationCurveList() {
        return calibrationCurveList;
    }

    public String getCalibrationCurvePath() {
		return calibrationCurvePath;
	}

    public ArrayList<CurveSimpleInfo> getDotgainCurveList() {
        return dotgainCurveList;
    }

    public String getDotgainCurvePath()
	{
		return dotgainCurvePath;
	}


    public ArrayList<CurveSimpleInfo> getIntendedCurveList() {
        return intendedCurveList;
    }

    public String getIntendedCurvePath()
	{
		return intendedCurvePath;
	}

	public float getMaxResolution()
	{
		return maxRes;
	}

	public float getMinResolution()
	{
		return minRes;
	}

	public float getResolutionStep()
	{
		return resStep;
	}

	public int getDefaultResolution()
	{
		return resolutionDefault;
	}

	public boolean isCustomResolution()
	{
		return isCustomResolution;
	}

	public String getMirrorAroundDeviceParam() {
		return mirrorAroundDevice;
	}

	public ArrayList<String> getCMYKProfileList()
	{
		return CMYKProfileList;
	}

	public ArrayList<String> getCMYKProValList()
	{
		return CMYKProValList;
	}

	public ArrayList<String> getRGBProfileList()
	{
		return RGBProfileList;
	}

	public ArrayList<String> getRGBProValList()
	{
		return RGBProValList;
	}

	public ArrayList<String> getGrayProfile()
	{
		return grayProfileList;
	}

	public ArrayList<String> getGrayProValList()
	{
		return grayProValList;
	}

	public ArrayList<String> getDesICCList()
	{
		return desICCList;
	}

	public ArrayList<String> getMainColShowList()
	{
		return mainColShowList;
	}

	public ArrayList<String> getCMYKColShowList()
	{
		return CMYKColShowList;
	}

	public ArrayList<String> getRGBColShowList()
	{
		return RGBColShowList;
	}

	public ArrayList<String> getBlackCreateList()
	{
		return blackCreateList;
	}

	public void updateData(int jtpID, IDeviceType deviceType) {
	} 

	/**
	 * Builds the request path with the device id and color mode, reads the reply as INI data and
	 * refills the calibration, press and tone lists in place. Any exception is printed and
	 * swallowed, so lists cleared before the failure stay empty or partly filled.
	 */
	public void reloadCurveList(int deviceID, String colorMode)
	{
		try {
			String aspx = new StringBuilder().append("/elecroc/jtpproperty.aspx?act=reloadCurveList&jtpID=").append(deviceID).append("&colorMode=").append(colorMode).toString();
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(param.getURL(aspx).openStream());
			calibrationCurvePath =	setCurve(iniFile, "Calibration", calibrationCurveList);
			dotgainCurvePath = 	setCurve(iniFile, "Press", dotgainCurveList);
			tuneCurvePath = setCurve(iniFile, "Tone", tuneCurveList);
			// After this assignment the intended list and the dotgain list are the same object, so
			// a later change to one shows in the other.
			intendedCurveList = dotgainCurveList;
			intendedCurvePath = dotgainCurvePath;
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Clears the list first, so a section without a Count key leaves it empty and returns an empty
	 * path. Each CurveN value is split on ':' and only the part before the first colon becomes the
	 * curve name, for example "Linear:x" gives "Linear".
	 */
	private String setCurve(INIFileAccessor iniFile, String section, ArrayList<CurveSimpleInfo> curveList) {
		curveList.clear();
		String path = "";
		if (iniFile.get(section, "Count") != null)
		{
			int count = Integer.parseInt(iniFile.get(section, "Count"));
			for(int i = 1; i <= count; i++)
			{
				String key = "Curve" + i;
				String value = iniFile.get(section, key);
				String[] sa = value.split(":");
				// A value made only of colons, such as ":", splits to an empty array and is
				// skipped; an empty value splits to one empty string and is still added.
				if (sa.length > 0)
				{
					CurveSimpleInfo curveInfo = new CurveSimpleInfo(sa[0], null, null, null);
					curveList.add(curveInfo);	
				}
			}
			path = iniFile.get(section, "Path", "");
		}
		return path;
	}

	/**
	 * Each list section uses a Number key for the count and indexed keys Name0 to Name(count-1).
	 * Values are appended to the lists created by initialize, so a second call on the same
	 * instance would add duplicates.
	 */
	protected void loadParam(INIFileAccessor iniFile) {
		int count = 0;
		StringTokenizer token = null;
		String temp = null;
		
		userCutMedia = StringUtils.getBoolean(iniFile.get("Parameters", "CutMedia", "false"));
		userPunch = StringUtils.getBoolean(iniFile.get("Parameters", "Punch", "false"));
		mirrorAroundDevice = iniFile.get("Parameters", "MirrorAround", "None");
		
		resolutionDefault = StringUtils.getInteger(iniFile.get("Resolution", "Default", "0"));
		count = StringUtils.getInteger(iniFile.get("Resolution", "Number", "0"));
		isCustomResolution = false;
		// Only entries containing '/' are used here, read as min/max/step; for "300/3600/10" min
		// is 300, max 3600 and step 10. If several entries have this form, the last one wins.
		for (int i = 0 ; i < count; ++i)
		{
			temp = iniFile.get("Resolution", "Resolution" + i, "");
			if (temp.indexOf('/') != -1)
			{
				token = new StringTokenizer(temp, "/");
				minRes = StringUtils.getFloat(token.nextToken());
				maxRes = StringUtils.getFloat(token.nextToken());
				resStep = StringUtils.getFloat(token.nextToken());
				isCustomResolution = true;
			}
		}
		
		count = StringUtils.getInteger(iniFile.get("ProcessColorModel", "Number", "0"));
		processColorModelDefault = StringUtils.getInteger(iniFile.get("ProcessColorModel", "Default", "0"));
		// Keeps only the text before the first '/'; "DeviceN" is shortened to "N", so "DeviceN/6"
		// adds "N". A missing indexed key falls back to "Gray".
		for (int i = 0; i < count; ++i)
		{
			temp = iniFile.get("ProcessColorModel", "ProcessColorModel" + i, "Gray");
			token = new StringTokenizer(temp, "/");
			temp = token.nextToken();
			if (temp.equals("DeviceN")) {
				temp = "N";
			}
			deviceColorModeList.add(temp);
		}

		count = StringUtils.getInteger(iniFile.get("CMYKProfile", "Number","0"));
		for (int i = 0; i < count; ++i)
		{
			CMYKProfileList.add(iniFile.get("CMYKProfile", "CMYKProfile" + i, ""));
		}

		count = StringUtils.getInteger(iniFile.get("CMYKProVal", "Number","0"));
		for (int i = 0; i < count; ++i)
		{
			CMYKProValList.add(iniFile.get("CMYKProVal", "CMYKProVal" + i, ""));
		}

		count = StringUtils.getInteger(iniFile.get("RGBProfile", "Number","0"));
		for (int i = 0; i < count; ++i)
		{
			RGBProfileList.add(iniFile.get("RGBProfile", "RGBProfile" + i, ""));
		}

		count = StringUtils.getInteger(iniFile.get("RGBProVal", "Number","0"));
		for (int i = 0; i < count; ++i)
		{
			RGBProValList.add(iniFile.get("RGBProVal", "RGBProVal" + i, ""));
		}

		count = StringUtils.getInteger(iniFile.get("grayProfile", "Number","0"));
		for (int i = 0; i < count; ++i)
		{
			grayProfileList.add(iniFile.get("grayProfile", "grayProfile" + i, ""));
		}

		count = StringUtils.getInteger(iniFile.get("grayProVal", "Number","0"));
		for (int i = 0; i < count; ++i)
		{
			grayProValList.add(iniFile.get("grayProVal", "grayProVal" + i, ""));
		}

		// Entries from the CMYKPofile section are appended to the same CMYKProfileList after those
		// from CMYKProfile.
		count = StringUtils.getInteger(iniFile.get("CMYKPofile", "Number", "0"));
		for(int i = 0; i < count; ++i)
		{
			CMYKProfileList.add(iniFile.get("CMYKPofile", "CMYKPofile" + i, ""));
		}
		count = StringUtils.getInteger(iniFile.get("desICC", "Number", "0"));
		for(int i = 0; i < count; ++i)
		{
			desICCList.add(iniFile.get("desICC", "desICC" + i, ""));
		}
		count = StringUtils.getInteger(iniFile.get("mainColShow", "Number", "0"));
		for(int i = 0; i < count; ++i)
		{
			mainColShowList.add(iniFile.get("mainColShow", "mainColShow" + i, ""));
		}
		count = StringUtils.getInteger(iniFile.get("CMYKColShow", "Number", "0"));
		for(int i = 0; i < count; ++i)
		{
			CMYKColShowList.add(iniFile.get("CMYKColShow", "CMYKColShow" + i, ""));
		}
		count = StringUtils.getInteger(iniFile.get("RGBColShow", "Number", "0"));
		for(int i = 0; i < count; ++i)
		{
			RGBColShowList.add(iniFile.get("RGBColShow", "RGBColShow" + i, ""));
		}
		count = StringUtils.getInteger(iniFile.get("blackCreate", "Number", "0"));
		for(int i = 0; i < count; ++i)
		{
			blackCreateList.add(iniFile.get("blackCreate", "blackCreate" + i, ""));
		}
		// Each media entry has the form name/label/"width height"; the third '/' part is split on
		// a space for width and height. For unit type 2 the raw strings are passed through,
		// otherwise both sizes are converted with Unit.parseToTrueValue before building the
		// MediaDimension.
		mediaList = new ArrayList<MediaDimension>();
		String unitLabel = iniFile.get("Media", "Unit", "mm");
		int unitType = Unit.getUnitTypeByLabel(unitLabel);
		count = iniFile.getInt("Media", "Number", 0);
		for (int i = 0; i < count; i++) {
			String str = iniFile.get("Media", "Media" + i, "");
			String[] sa = str.split("/");
			String[] wh = sa[2].split(" ");
			MediaDimension dim;
			if (unitType == 2) {
				dim = new MediaDimension(sa[0], sa[1], wh[0], wh[1]);
			}else{
				double w = Unit.parseToTrueValue(unitType, wh[0]);
				double h = Unit.parseToTrueValue(unitType, wh[1]);
				dim = new MediaDimension(sa[0], sa[1], w, h);
			}
			mediaList.add(dim);
		}
	}
	
	/**
	 * Reads a fixed relative file path; when a key is missing, the built-in defaults below are
	 * used instead.
	 */
	private void loadFam2Config(){
		INIFileAccessor iniFile = new INIFileAccessor("../conf/screen/EagleFAM2.ini");
		String resList = iniFile.get("Resolution", "resolutionList", "1200,1270,2400,2540,3657");
		eagleFAMResolutionList = resList.trim().split(",");
		
		// Reuses and clears an existing map rather than replacing it, so a caller holding the map
		// from getFam2ResolutionFreqMap sees the new contents.
		if(rslFreqMap == null){
			rslFreqMap = new HashMap<String, String>();
		}else{
			rslFreqMap.clear();
		}
		
		String defaultRslFreqMap = "1200,140-160-175-190|1270,150-175-185-200|2400,280-320-350-380|2540,300-340-370-400|3657,431-490-530-580";
		String str = iniFile.get("Resolution_ScreenFreq_Map", "rslFreqMap",defaultRslFreqMap);
		// '|' is regex alternation, so it is wrapped in a character class to split on the literal
		// bar. Each piece is split on ',' into resolution and frequency list, for example
		// "2400,280-320-350-380" stores "2400" to "280-320-350-380".
		String[] rsl_freq = str.split("[|]");
		for(int i=0;i<rsl_freq.length;i++){
			String[] sa = rsl_freq[i].split(",");
			rslFreqMap.put(sa[0], sa[1]);	
		}
	}
	
	/**
	 * Returns the internal array itself, so changes by the caller alter this cached instance for
	 * every later user.
	 */
	public String[] getFam2ResolutionList(){
		return eagleFAMResolutionList;
	}
	
	public HashMap<String, String> getFam2ResolutionFreqMap(){
		return rslFreqMap;
	}
	
	/**
	 * Sets the resolution limits and creates every list that later loaders append to; ctpShapeList
	 * is not created here and comes from loadCtpScreenFamily.
	 */
	private void initialize()
	{
		maxRes = 10000.0f;
		minRes = 1.0f;
		resStep = 1.0f;
		deviceColorModeList = new ArrayList<String>();
		calibrationCurveList = new ArrayList<CurveSimpleInfo>();
		tuneCurveList = new ArrayList<CurveSimpleInfo>();
		intendedCurveList = new ArrayList<CurveSimpleInfo>();
		dotgainCurveList = new ArrayList<CurveSimpleInfo>();
		ctfShapeList = new ArrayList<>();
		defaultScreenFamily = "Round";
		fam2ShapeList = new ArrayList<>();
		fam2HifiShapeList = new ArrayList<>();
		quickPressShapeList = new ArrayList<>();
		CMYKProfileList = new ArrayList<String>();
		CMYKProValList = new ArrayList<String>();
		RGBProfileList = new ArrayList<String>();
		RGBProValList = new ArrayList<String>();
		grayProfileList = new ArrayList<String>();
		grayProValList = new ArrayList<String>();
		desICCList = new ArrayList<String>();
		mainColShowList = new ArrayList<String>();
		CMYKColShowList = new ArrayList<String>();
		RGBColShowList = new ArrayList<String>();
		blackCreateList = new ArrayList<String>();
	}

	/**
	 * Each ScreeningFamily entry is parsed by parseScreenShape in the order given by its index;
	 * the default family falls back to "Round" when the key is missing.
	 */
	private void loadCtfScreenFamily(INIFileAccessor iniFile)
	{
		ctfShapeList.clear();
		defaultScreenFamily = iniFile.get("ScreeningFamily", "Default", "Round");
		int number = StringUtils.getInteger(iniFile.get("ScreeningFamily", "Number", "0"));
		for (int i = 0; i < number; i++) {
			String dotDesc = iniFile.get("ScreeningFamily", "ScreeningFamily" + i);
			ScreenShape dotType = parseScreenShape(dotDesc);
			ctfShapeList.add(dotType);
		}
	}

	private void loadCtpScreenFamily()
	{
		ctpShapeList = OutputUtil.getDlctpScreenFamily();
	}
	private void loadFam2ScreenFamily()
	{
		fam2ShapeList = OutputUtil.getDlFam2Family();
	}

	/**
	 * Takes the list from OutputUtil.getDlFam2Family and, when the last CTP shape has FREQUENCY
	 * mode, adds that shape to it. ctpShapeList must already be set, which the constructor order
	 * ensures.
	 */
	private void loadFam2HifiScreenFamily()
	{
		fam2HifiShapeList = OutputUtil.getDlFam2Family();
		if(ctpShapeList.size()>0 && ctpShapeList.get(ctpShapeList.size()-1).getType() == ScreenMode.FREQUENCY)
		    fam2HifiShapeList.add(ctpShapeList.get(ctpShapeList.size()-1));

	}

	private void loadQuickPressScreenFamily() {
		quickPressShapeList = OutputUtil.getQuickPressFamily();
	}

	/**
	 * Needs at least three '/'-separated tokens: "a/b/c" gives shape a, display name b and the
	 * mode from ScreenMode.parse("c"); extra tokens are ignored.
	 */
	private ScreenShape parseScreenShape(String dotDesc)
	{
		StringTokenizer token = new StringTokenizer(dotDesc, "/");
		String shape = token.nextToken();
		String displayName = token.nextToken();
		String typeStr = token.nextToken();
		ScreenShape dotType = new ScreenShape(shape, displayName, ScreenMode.parse(typeStr));

		return dotType;
	}

	/**
	 * Truncates the resolution to an int, then picks a frequency by band: up to 300 gives 65, up
	 * to 600 gives 87, up to 1200 gives 100, up to 2032 gives 133, up to 2400 gives 150, up to
	 * 3048 gives 175 and above that 200. For example 2540 gives 175 and 300.9 truncates to 300 and
	 * gives 65.
	 */
	public static int getDefaultCtfScreenFreq(float fRes)
	{
		int nScreenFreq = 133;
		int nRes = (int)fRes;
		if(nRes<= 300){
			nScreenFreq = 65;
		} else if(nRes > 300 && nRes <= 600){
			nScreenFreq = 87;
		} else if(nRes > 600 && nRes <= 1200){
			nScreenFreq = 100;
		} else if(nRes > 1200 && nRes <= 2032){
			nScreenFreq = 133;
		} else if(nRes > 2032 && nRes <= 2400){
			nScreenFreq = 150;
		} else if(nRes > 2400 && nRes <= 3048){
			nScreenFreq = 175;
		} else if(nRes > 3048){
			nScreenFreq = 200;
		} else {
			nScreenFreq = 133;
		}

		return nScreenFreq;
	}

	/**
	 * Uses exact float equality, so only 2400, 2540 and 3657 are matched; 2400.5 or any other
	 * value falls back to 175.
	 */
	public static int getDefaultCtpScreenFreq(float res)
	{
		if( res == 2400) return 175;
		else if(res == 2540 || res == 3657) return 200;
		else return 175;
	}

	/**
	 * Exact matches only; for 1200, 1270, 2400, 2540 and 3657 the result equals the first
	 * frequency in that resolution's default rslFreqMap entry, for example 3657 gives 431.
	 * Unlisted values give 150.
	 */
	public static int getDefaultFamScreenFreq(float res)
	{
		if(res == 1200) return 140;
		else if(res == 1270) return 150;
		else if(res == 1800) return 212;
		else if(res == 2400) return 280;
		else if(res == 2540) return 300;
		else if(res == 3000) return 355;
		else if(res == 3600 || res == 3657) return 431;
		else return 150;
	}

	/**
	 * 37.5 is an entry of AM_AngleSpectrum_DL and 75 an entry of AM_AngleSpectrum, so each default
	 * is one of its own list's choices.
	 */
	public static float getDefaultScreenAngle(boolean bDLCTP)
	{
	    if(bDLCTP)
	    {
	        return 37.5f;
	    }
	    else
	    {
	        return 75;
	    }
	}
	
	
	/**
	 * Unlike the other defaults this takes no resolution; 3 matches the zero-based position of
	 * ScreenConst.strBetterFmAm in LUCKYCLOUD_FreqSpectrum_DL.
	 */
	public static int getDefaultLuckyCloudScreenFreq()
	{
		return 3;
	}

	/**
	 * Fixed regardless of resolution; 250 is the last entry of AM_FreqSpectrum_DL.
	 */
	public static int getDefaultQuickPressScreenFreq()
	{
		return 250;
	}
}
