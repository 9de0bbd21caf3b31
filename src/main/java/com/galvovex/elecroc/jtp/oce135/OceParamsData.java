/*
 * Holds one job's parameters in an INI accessor and moves them between that store, serialized
 * strings and the UI controls owned by the factory manager. Incoming strings are parsed into a
 * fresh accessor, which is either adopted as data or only pushed to the view. Each push to the
 * view runs between setInitEnd(false) and setInitEnd(true), so control listeners stay inactive
 * while values load. saveParam and loadParam carry the layout-plan and mark parameters alongside
 * the INI sections. isNewJt is cleared by setParam and set again by getParams.
 */
package com.galvovex.elecroc.jtp.oce135;

import com.galvovex.elecroc.common.BindingMethod;
import com.galvovex.elecroc.common.BindingPosition;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.layoutPlan.LayoutPlanParameter;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;

/**
 * Oce机型的JTP参数数据类，以INI形式保存参数并与界面相互同步
 * 
 */
public class OceParamsData extends JtpParamData {

	/**
	 * setParam, getParams and loadParam replace this accessor entirely, so a reference taken
	 * earlier may no longer reflect the current parameters.
	 */
	public INIFileAccessor data = new INIFileAccessor();

	private LayoutPlanParameter planParams = new LayoutPlanParameter();

	private OceFactoryManager factoryManager;

	boolean isNewJt = true;

	boolean fz_IsUseLayoutPlan = false; // 载纸规划参数

	int fz_ImposeType = 0; // 拼摆类型

	String fz_BindingMethod = BindingMethod.SaddleStitch.toString(); // 装订方式

	String fz_BindingPosition = BindingPosition.LeftBind.toString(); // 装订位置

	int fz_SheetCount = 2; // 折辑份数

	int fz_PageAlignment = 0; // 页面平整参数，拼摆时控制方式

	String fz_BindArea = ""; // 版心值

	boolean fz_PageFit = true; // 版心自适应

	String fz_InnerCreep = "0"; // 内蚀

	String fz_OuterCreep = "0"; // 外蚀

	boolean fz_Cover = true; // 使用封面

	String fz_Tray = ""; // 纸盘

	boolean fz_FrontCover = true; // 封面开关，true 为有封面

	boolean fz_FrontCover2 = false;

	boolean fz_BackCover = true; // 封底开关

	boolean fz_BackCover3 = false;

	String fz_PageSpace = ""; // 页间距

	boolean fz_FitToPage = true; // 内容合页

	boolean fz_Duplex = false; // 单双面

	String fz_Linearization = ""; // 线性化控制

	public MarkParameter markParam = new MarkParameter(); // 控制点参数

	public OceParamsData() {

	}

	public OceParamsData(OceFactoryManager factoryManager) {

		this.factoryManager = factoryManager;
	}

	/**
	 * 将资源数据保存为ini文件
	 * 
	 * @param iniFile
	 */
	protected void saveParam(INIFileAccessor iniFile) {

		// Every key of every section is copied into the target, and then the layout plan and the
		// marks add their own entries. loadParam reads the same three parts back.
		INIData sourceData = data;
		Enumeration enumer = sourceData.EnumSections();
		while (enumer.hasMoreElements()) {
			INIFileAccessor.Section section = (INIFileAccessor.Section) enumer.nextElement();
			Set<Map.Entry<String, String>> keyValue = section.entrySet();
			for (Map.Entry<String, String> entry : keyValue) {
				iniFile.add(section.getName(), entry.getKey(), entry.getValue());
			}
		}
		
		
		getPlanParams().saveParams(iniFile);
		markParam.saveCurrentInstance(iniFile);

	}

	/**
	 * 将INI格式的参数字符串解析到参数对象中并显示到界面
	 * 
	 * @param iniString
	 */
	public void setParam(String iniString) {

		// data is replaced only after reload succeeds. On an exception, the old data and view are
		// kept and isNewJt is unchanged.
		INIFileAccessor iniFile = new INIFileAccessor(true);

		try {
			iniFile.reload(new StringReader(iniString));
			data = iniFile;
			factoryManager.setInitEnd(false);
			factoryManager.setParamsToView(data);
			factoryManager.setInitEnd(true);
			isNewJt = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将参数转换成字符串
	 * 
	 * @return
	 */
	public String getParams() {
		INIFileAccessor iniFile = new INIFileAccessor(true);

		// Comparing against " ".trim() amounts to testing for a non-empty dump. When data is
		// empty, the current UI values are adopted as data instead, without layout-plan or mark
		// entries.
		if (!data.dumpObject().trim().equalsIgnoreCase(" ".trim())) {

			saveParam(iniFile);
		} else {
			String params = factoryManager.getParamsFromView();
			try {
				iniFile.reload(new StringReader(params));
				data = iniFile;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isNewJt = true;
		return iniFile.dumpObject();
	}

	/**
	 * 将工厂管理器置为未启动状态
	 */
	public void setDefaultParamData() {
		this.factoryManager.setStarted(false);
	}

	@Override
	public Object clone() {
		OceParamsData obj = null;

		obj = (OceParamsData) super.clone();
		// The data accessor is rebuilt from a dump, so the copy has its own accessor. All other
		// fields are whatever super.clone produced.
		obj.data = new INIFileAccessor(true);
		try {
			obj.data.reload(new StringReader(this.data.dumpObject()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;

	}

	public void showData() {
		String dump = data.dumpObject();
		System.out.println(dump);
	}

	/**
	 * 对等号之后的值进行UTF-8编码，没有等号时返回空串
	 * 
	 * @param param
	 * @return
	 */

	private String encodeParam(String param) {
		// For example, "Name=a b" becomes "Name=" followed by the UTF-8 encoded "a b". An equals
		// sign at position 0 also gives an empty result.
		String encodeParam = "";
		int index = param.indexOf("=");
		if (index > 0) {
			String begin = param.substring(0, index + 1);
			String last = param.substring(index + 1);
			last = Coder.encodeUTF8(last);
			encodeParam = begin + last;
		}
		return encodeParam;
	}

	public OceFactoryManager getFactoryManager() {
		return factoryManager;
	}

	public String getParamString() {
		// The dump is trimmed, so a store with no content equals the empty string, which is how
		// OceParamsProxy detects a job without stored parameters.
		return data.dumpObject().trim();
	}

	public void setParamString(String paramString) {
		try {
			data.reload(new StringReader(paramString));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setParamsToView() {

		// setPaperCustomValue runs before initEnd is restored, so listeners stay inactive while
		// the custom size maps change.
		factoryManager.setInitEnd(false);
		factoryManager.setParamsToView(data);
		setPaperCustomValue();
		factoryManager.setInitEnd(true);
		factoryManager.setFirst(true);

	}

	/**
	 * 将INI格式的参数字符串显示到界面
	 * 
	 * @param paramData
	 */
	public void setParamsToView(String paramData) {

		// The string is parsed into a temporary accessor, so data is not changed. The view
		// receives this accessor even if reload threw.
		INIFileAccessor iniFile = new INIFileAccessor(true);
		try {
			iniFile.reload(new StringReader(paramData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		factoryManager.setFirst(true);
		factoryManager.setInitEnd(false);
		factoryManager.setParamsToView(iniFile);
		factoryManager.setInitEnd(true);
	}

	public boolean isNewJt() {
		return isNewJt;
	}

	public void setNewJt(boolean isNewJt) {
		this.isNewJt = isNewJt;
	}

	private SystemParam param = SystemParam.getInstance();

	public void setPaperCustomValue() {
		// If the stored paper name, after URL decoding, equals the localized custom word, its
		// width and height are converted for display and stored as "width height" under that name
		// in the paper size map. The fit paper size is handled the same way with its own map. An
		// exception in the first part skips the second.
		String paperValue = getParamValueByName("JTPParams_BasicSet", "BASIC_PaperSize");
		try {
			paperValue = URLDecoder.decode(paperValue, "utf-8");

			if (paperValue.equals(param.getResourceString("word.custom"))) {
				String width = getParamValueByName("JTPParams_BasicSet", "BASIC_PaperWidth");
				width = Unit.parseToDisplayData(0, width);
				String height = getParamValueByName("JTPParams_BasicSet", "BASIC_PaperHeight");
				height = Unit.parseToDisplayData(0, height);
				factoryManager.getPaperSizeListMap().remove(paperValue);
				factoryManager.getPaperSizeListMap().put(paperValue, width + " " + height);
			}
			String fitPaperValue = getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperSize");
			fitPaperValue = URLDecoder.decode(fitPaperValue, "utf-8");
			if (fitPaperValue.equals(param.getResourceString("word.custom"))) {
				String width = getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperWidth");
				width = Unit.parseToDisplayData(0, width);
				String height = getParamValueByName("JTPParams_BasicSet", "BASIC_FitPaperHeight");
				height = Unit.parseToDisplayData(0, height);
				factoryManager.getFitPaperSizeListMap().remove(fitPaperValue);
				factoryManager.getFitPaperSizeListMap().put(fitPaperValue, width + " " + height);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getParamValueByName(String sectionName, String paramName) {
		return data.get(sectionName, paramName);
	}

	protected String getTestFilePath() {
		return null;
	}

	protected void loadParam(INIFileAccessor iniFile) {
		// data is adopted before the factory manager loads it, and the plan and mark parameters
		// are read from the same accessor.
		this.data = iniFile;
		this.factoryManager.loadParam(data);
		this.factoryManager.setInitEnd(false);
		setPaperCustomValue();
		this.factoryManager.setInitEnd(true);

		this.getPlanParams().loadParams(iniFile);
		this.markParam.loadSavedInstance(iniFile);

	}

	public void reset() {

	}

	public void setPlanParams(LayoutPlanParameter planParams) {
		this.planParams = planParams;
	}

	public LayoutPlanParameter getPlanParams() {
		return planParams;
	}

}
