/*
 * Keeps one job's parameters as an INI structure in data, alongside the layout-plan and mark
 * settings. It moves them between text, the factory manager's view and an INI file. setParam and
 * loadParam replace data and push it into the view. saveParam and getParams build INI output, and
 * getParams reads the view instead when data dumps to blank text. Each call to the manager's
 * setParamsToView is wrapped between setInitEnd(false) and setInitEnd(true); isNewJt starts true,
 * is cleared by setParam and set again by getParams.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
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

public class C2060ParamsData extends JtpParamData {

	public INIFileAccessor data = new INIFileAccessor();
	private SystemParam param = SystemParam.getInstance();;
	private LayoutPlanParameter planParams;
	private C2060FactoryManager factoryManager;

	/**
	 * Package-visible so C2060ParamsProxy can read it and assign the mark pane's result straight
	 * into it.
	 */
	MarkParameter markParam = new MarkParameter();
	private boolean isNewJt;
	String saveParam;

	/**
	 * constructor of C2060ParamsData class.
	 */
	public C2060ParamsData(C2060FactoryManager factoryManager) {
		isNewJt = true;
		planParams = new LayoutPlanParameter();
		this.factoryManager = factoryManager;
	}

	/**
	 * constructor of C2060ParamsData class.
	 */
	public C2060ParamsData() {
		// This constructor leaves factoryManager null, so setParam, loadParam, both
		// setParamsToView forms and the blank branch of getParams need the one-argument
		// constructor.
		this.planParams = new LayoutPlanParameter();
		isNewJt = true;
	}

	protected void saveParam(INIFileAccessor iniFile) {
		// Walked through the INIData view; each element from EnumSections is cast back to
		// INIFileAccessor.Section, and every key is copied under its section name before the plan
		// and mark settings are appended.
		INIData source = data;
		Enumeration sections = source.EnumSections();
		while (sections.hasMoreElements()) {
			INIFileAccessor.Section section = (INIFileAccessor.Section) sections
					.nextElement();
			Set<Map.Entry<String, String>> keyValue = section.entrySet();
			for (Map.Entry<String, String> entry : keyValue) {
				iniFile.add(section.getName(), entry.getKey(),
						entry.getValue());
			}
		}

		getPlanParams().saveParams(iniFile);
		markParam.saveCurrentInstance(iniFile);
	}

	public void setParam(String iniString) {
		// Parsed into a fresh accessor first, so if reload throws, data, the view and isNewJt keep
		// their old state and the exception is only printed.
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

	public String getParams() {
		INIFileAccessor iniFile = new INIFileAccessor(true);

		// True when the trimmed dump has any characters; then the output is data plus plan and
		// mark settings, otherwise the view's text is parsed into both the output and data.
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

	public void setDefaultParamData() {

	}

	public Object clone() {
		C2060ParamsData obj = null;

		obj = (C2060ParamsData) super.clone();
		// The copy refers to the same accessor, so setParamString on either object, which reloads
		// in place, changes both until setParam or loadParam gives one a new accessor.
		obj.data = this.data;
		return obj;
	}

	public void showData() {
		String str = data.dumpObject();
		System.out.println(str);
	}

	public C2060FactoryManager getFactoryManager() {
		return factoryManager;
	}

	public String getParamString() {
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
		factoryManager.setInitEnd(false);
		factoryManager.setParamsToView(data);
		// Runs while the init flag is still false and before setFirst(true); the String overload
		// below neither stores its text in data nor rewrites paper entries.
		setPaperCustomValue();
		factoryManager.setInitEnd(true);
		factoryManager.setFirst(true);
	}

	/**
	 * set the view of jt parameter
	 * 
	 * @param paramData
	 *            the data of jt to set the view
	 */
	public void setParamsToView(String paramData) {
		INIFileAccessor iniFile = new INIFileAccessor(true);
		try {
			iniFile.reload(new StringReader(paramData));
		} catch (Exception e) {
			// A parse failure is only printed; the view is still filled from whatever the fresh
			// accessor holds.
			e.printStackTrace();
		}
		factoryManager.setFirst(true);
		factoryManager.setInitEnd(false);
		factoryManager.setParamsToView(iniFile);
		factoryManager.setInitEnd(true);
	}

	public void reset() {

	}

	/**
	 * @return the isNewJt
	 */
	public boolean isNewJt() {
		return isNewJt;
	}

	/**
	 * @param isNewJt
	 *            the isNewJt to set
	 */
	public void setNewJt(boolean isNewJt) {
		this.isNewJt = isNewJt;
	}

	public void setPaperCustomValue() {
		String paperValue = getParamValueByName("JTPParams_BasicSet",
				"BASIC_PaperSize");
		try {
			// Values are stored URL-encoded and are decoded as UTF-8 before being compared with
			// the localized word.custom text. Only on a match is the map entry replaced by width
			// and height, each passed through Unit.parseToDisplayData(0, ...) and joined by one
			// space.
			paperValue = URLDecoder.decode(paperValue, "utf-8");
			if (paperValue.equals(param.getResourceString("word.custom"))) {
				String width = getParamValueByName("JTPParams_BasicSet",
						"BASIC_PaperWidth");
				width = Unit.parseToDisplayData(0, width);
				String height = getParamValueByName("JTPParams_BasicSet",
						"BASIC_PaperHeight");
				height = Unit.parseToDisplayData(0, height);
				factoryManager.getPaperSizeListMap().remove(paperValue);
				factoryManager.getPaperSizeListMap().put(paperValue,
						width + " " + height);
			}
			// Any exception in the paper-size step, such as from decoding a missing value, ends
			// the method, so the fit-paper entry is then left unchanged.
			String fitPaperValue = getParamValueByName("JTPParams_BasicSet",
					"BASIC_FitPaperSize");
			fitPaperValue = URLDecoder.decode(fitPaperValue, "utf-8");
			if (fitPaperValue.equals(param.getResourceString("word.custom"))) {
				String width = getParamValueByName("JTPParams_BasicSet",
						"BASIC_FitPaperWidth");
				width = Unit.parseToDisplayData(0, width);
				String height = getParamValueByName("JTPParams_BasicSet",
						"BASIC_FitPaperHeight");
				height = Unit.parseToDisplayData(0, height);
				factoryManager.getFitPaperSizeListMap().remove(fitPaperValue);
				factoryManager.getFitPaperSizeListMap().put(fitPaperValue,
						width + " " + height);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private String getParamValueByName(String sectionName, String paramName) {
		return data.get(sectionName, paramName);
	}

	protected void loadParam(INIFileAccessor iniFile) {
		// data must be set first because setPaperCustomValue reads it; the same iniFile then also
		// feeds the plan and mark settings.
		this.data = iniFile;
		factoryManager.loadParam(this.data);
		factoryManager.setInitEnd(false);
		setPaperCustomValue();
		factoryManager.setInitEnd(true);
		getPlanParams().loadParams(iniFile);
		markParam.loadSavedInstance(iniFile);
	}

	/**
	 * @param planParams
	 *            the planParams to set
	 */
	public void setPlanParams(LayoutPlanParameter planParams) {
		this.planParams = planParams;
	}

	/**
	 * @return the planParams
	 */
	public LayoutPlanParameter getPlanParams() {
		return planParams;
	}

	@Override
	protected String getTestFilePath() {
		return "../fakemodel.ini";
	}
}
