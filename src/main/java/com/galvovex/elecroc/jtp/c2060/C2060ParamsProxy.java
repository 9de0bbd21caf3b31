/*
 * Connects a C2060ParamsData to the FounderC2060 device's panes. It decides whether a job's
 * parameters come from the stored text or from the factory manager's defaults, and pushes them
 * into the factory view, layout pane and mark pane. getParamData and setParamDataToUI both branch
 * on whether getParamString() is empty. getParamDataFromUI gathers view text, layout plan and
 * marks, then rejects mark settings combined with auto numbering or a layout plan. All methods act
 * on the jtpDataParam field.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.mark.MarkParameter;
import com.galvovex.elecroc.model.output.mark.StandardMark;
import com.galvovex.elecroc.model.output.mark.UserMark;

import java.io.StringReader;
import java.util.Vector;

/**
 * Executes Jt relative operations for a special Jtpparams Tab page.
 */
public class C2060ParamsProxy extends JtpParamProxy {
	/**
	 * Replaced by every method taking a JtpParamData; the cast means any other subtype throws
	 * ClassCastException.
	 */
	private C2060ParamsData jtpDataParam;
	private FounderC2060 cps;

	/**
	 * constructor of C2060ParamsProxy class.
	 * 
	 * @param cps the owning C2060 device
	 */
	public C2060ParamsProxy(FounderC2060 cps) {
		this.cps = cps;
		jtpDataParam = new C2060ParamsData(cps.getFactory());
	}

	public boolean getParamData(JtpParamData jtpParam) {
		jtpDataParam = (C2060ParamsData) jtpParam;
		if (jtpDataParam.getParamString().equals("")) {
			// ****************************************************************************//
			// 1. If the new setting of JTParam is blank(""),all the parameters
			// fetch from the Factory, and put it into paramData to file;
			// ****************************************************************************//
			if (jtpDataParam.isNewJt()) {
				String paramString = jtpDataParam.getFactoryManager()
						.getXmlParams();
				jtpDataParam.setParamsToView(paramString);
			}
			// Reads the freshly filled view back into the data object; this method returns true on
			// every path, whatever setParamData reports.
			setParamData();
			jtpDataParam.setNewJt(true);
		} else // ****************************************************************************//
		// 2. If the new setting of JTParam is not blank,before the UI
		// shows,all the parameters fetch from the file,and Factory update
		// its view automatic.
		// ****************************************************************************//
		{
			jtpDataParam.setParamsToView();
		}
		return true;
	}

	public boolean setParamData() {
		if (jtpDataParam != null) {
			// A failed device check returns false before the stored text is touched.
			if (!cps.checkParam()) {
				return false;
			}
			String paramString = jtpDataParam.getFactoryManager()
					.getParamsFromView();
			jtpDataParam.setParamString(paramString);
		}
		return true;
	}

	public void setParam(String name, String value) {
		System.out.println("name： " + name);
	}

	public JtpParamData getParamData() {
		return jtpDataParam;
	}

	public void setParamDataToProxy(JtpParamData jtpParam) {
		jtpDataParam = (C2060ParamsData) jtpParam;
	}

	public JtpParamData getJTPParam() {
		return jtpDataParam;
	}

	public boolean setParamDataToUI() {

		if (!jtpDataParam.getParamString().equals("")) {

			// getParams on non-blank data also resets isNewJt to true. Its output is scanned for
			// ListParams entries Param1 to ParamN, N being the number key. A line such as
			// PaperType=Coated|2=Glossy adds display name Glossy mapped to Coated, and is skipped
			// if Glossy is already listed.
			String params = jtpDataParam.getParams();
			INIFileAccessor ini = new INIFileAccessor(new StringReader(params));
			INIData iniData = (INIData) ini;
			// A missing or non-numeric number key throws NumberFormatException out of this method.
			int size = Integer.valueOf(iniData.get("ListParams", "number"));
			for (int i = 1; i <= size; i++) {
				String line = iniData.get("ListParams", "Param" + i);
				if (line.startsWith("PaperType")) {
					int nameBegin = line.indexOf("=");
					int nameLast = line.lastIndexOf("|");
					String name = line.substring(nameBegin + 1, nameLast);
					String displyName = line.substring(line.lastIndexOf('=') + 1);
					if (!cps.layoutPane.inputTrayBox.haseItem(displyName)) {
						cps.layoutPane.inputTrayBox.addItem(displyName);
						cps.layoutPane.inputTrayBox.putValue(displyName, name);
					}
				}
			}

			jtpDataParam.setParamsToView();
		} else {

			// Same seeding as getParamData, but the view is not read back into the data object
			// here.
			if (jtpDataParam.isNewJt()) {
				String paramString = jtpDataParam.getFactoryManager()
						.getXmlParams();
				jtpDataParam.setParamsToView(paramString);
			}

			jtpDataParam.setNewJt(true);
		}

		cps.ripPane.setC2060ParamsData(jtpDataParam);
		cps.layoutPane.setParamToUI(jtpDataParam.getPlanParams());
		// The mark pane receives a clone of markParam, which changes again only when
		// getParamDataFromUI assigns the pane's result.
		cps.markPane.reset((MarkParameter) jtpDataParam.markParam.clone());
		if (!cps.markPane.updateData(false)) {
			return false;
		}
		return true;
	}

	public boolean getParamDataFromUI() {
		// View text and layout plan are stored before any check, and marks once updateData(true)
		// succeeds, so a later false return still leaves them stored.
		String paramString = jtpDataParam.getFactoryManager()
				.getParamsFromView();
		jtpDataParam.setParamString(paramString);

		cps.layoutPane.getParamFromUI(jtpDataParam.getPlanParams());

		if (cps.markPane.updateData(true)) {
			jtpDataParam.markParam = cps.markPane.getMarkData();
		} else {
			return false;
		}

		String numEnable = jtpDataParam.getFactoryManager()
				.getParamValueByName("JTPParams_AutoNumber",
						"JTPParams_SetNumberEnable");
		String numCount = jtpDataParam.getFactoryManager()
				.getParamValueByName("JTPParams_AutoNumber",
						"JTPParams_SetNumCount");
		// Auto numbering counts as on only with enable 1 and a positive count, e.g. 1 and 3; 1 and
		// 0 is off. Non-numeric values throw NumberFormatException.
		boolean bAutoNumber = (Integer.parseInt(numEnable) == 1)
				&& (Integer.parseInt(numCount) > 0);

		Vector<StandardMark> vecStandardMarks = jtpDataParam.markParam
				.getStandardMarkVector();
		Vector<UserMark> vecUserMark = jtpDataParam.markParam
				.getUserMarkVector();
		boolean isEnableAppendInfo = jtpDataParam.markParam
				.getEnableAppendInfo();

		// Appended info, any standard mark or any user mark counts as a mark, which conflicts both
		// with auto numbering and with a selected layout plan.
		boolean bAddMark = isEnableAppendInfo || vecStandardMarks.size() > 0
				|| vecUserMark.size() > 0;
		if (bAutoNumber && bAddMark) {
			DialogUtil.showWarningDlg(SystemParam.getInstance()
					.getResourceString("number.Warning"));
			return false;
		}
		if (!cps.checkParam()) {
			return false;
		}
		boolean isUseLayoutPlan = cps.layoutPane.layoutPlanBox.isSelected();
		if (isUseLayoutPlan && bAddMark) {
			DialogUtil.showWarningDlg(SystemParam.getInstance()
					.getResourceString("layout.mark.warrning"));
			return false;
		}
		return true;
	}

}
