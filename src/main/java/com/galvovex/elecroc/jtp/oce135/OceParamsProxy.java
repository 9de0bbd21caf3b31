/*
 * Moves parameters between an OceParamsData object and the Oce panes, and validates them when
 * reading from the UI. getParamData and setParamDataToUI put the stored values into the controls;
 * for a new job with no stored string, they load the default XML parameters instead. setParamData
 * and getParamDataFromUI read the controls back into the data object. The factory manager is
 * marked not started while getParamData loads. The reverse direction is gated by Oce.checkParam
 * and by checks for conflicts between marks, auto numbering and the layout plan.
 */
package com.galvovex.elecroc.jtp.oce135;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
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
 * 参数转换类，用于对应用界面参数和实现类参数进行相互转换
 * 
 */
public class OceParamsProxy extends JtpParamProxy {

	private Oce oce;

	private OceParamsData jtpDataParam;

	private SystemParam sysParam = SystemParam.getInstance();

	/**
	 * @param oce
	 */
	public OceParamsProxy(Oce oce) {

		this.oce = oce;

		jtpDataParam = new OceParamsData(oce.getFactory());

	}

	/**
	 * 将参数对象显示到面板上
	 * 
	 * @param jtpParam
	 */
	public boolean getParamData(JtpParamData jtpParam) {

		// This method always returns true, even when setParamData below rejects the controls.
		this.jtpDataParam = (OceParamsData) jtpParam;

		this.jtpDataParam.getFactoryManager().setStarted(false);

		// With no stored string, defaults are shown only for a new job. The controls are then
		// captured back into the data, which leaves it non-empty if checkParam passes.
		if (jtpDataParam.getParamString().equals("")) {
			if (this.jtpDataParam.isNewJt()) {
				String paramString = this.jtpDataParam.getFactoryManager().getXmlParams();
				this.jtpDataParam.setParamsToView(paramString);
			}
			setParamData();
			this.jtpDataParam.setNewJt(true);

		} else {

			jtpDataParam.setParamsToView();
		}

		this.jtpDataParam.getFactoryManager().setStarted(true);

		return true;
	}

	/**
	 * 检查面板参数，并将其保存到参数对象中
	 */
	public boolean setParamData() {

		// With no data object, this reports success without reading the controls. A failed
		// checkParam leaves the stored string unchanged.
		if (this.jtpDataParam != null) {

			if (!this.oce.checkParam()) {
				return false;
			}
			String paramString = this.jtpDataParam.getFactoryManager().getParamsFromView();
			this.jtpDataParam.setParamString(paramString);

		}

		return true;
	}

	/**
	 * 输出参数名
	 */
	public void setParam(String name, String value) {
		System.out.println("name： " + name);
	}

	/**
	 * 从代理类中获取JTP参数
	 */
	public JtpParamData getParamData() {

		return this.jtpDataParam;
	}

	/**
	 * 直接替换proxy中的dataParam
	 */
	public void setParamDataToProxy(JtpParamData jtpParam) {
		this.jtpDataParam = (OceParamsData) jtpParam;
	}

	public JtpParamData getJTPParam() {
		return jtpDataParam;
	}

	/**
	 * 从UI获取参数，检查正确性，并获取数据
	 * 
	 * @return
	 */
	public boolean getParamDataFromUI() {

		// The stored string is updated from the controls before any check runs, so it keeps those
		// values even when this method returns false.
		String paramString = this.jtpDataParam.getFactoryManager().getParamsFromView();
		jtpDataParam.setParamString(paramString);

		oce.layoutPane.getParamFromUI(jtpDataParam.getPlanParams());

		// The mark parameters are replaced only when the mark pane accepts its input.
		if (oce.markPane.updateData(true)) {
			jtpDataParam.markParam = oce.markPane.getMarkData();
		}

		String numEnable = this.jtpDataParam.getFactoryManager().getParamValueByName("JTPParams_AutoNumber", "JTPParams_SetNumberEnable");

		String numCount = this.jtpDataParam.getFactoryManager().getParamValueByName("JTPParams_AutoNumber", "JTPParams_SetNumCount");

		// Auto numbering counts as on when the flag is 1 and the count is positive, and both
		// values must parse as integers. It conflicts with any standard mark, user mark or append
		// info, and this check runs before checkParam.
		boolean bAutoNumber = Integer.parseInt(numEnable) == 1 && Integer.parseInt(numCount) > 0;
		Vector<StandardMark> vecStandardMarks = jtpDataParam.markParam.getStandardMarkVector();
		Vector<UserMark> vecUserMark = jtpDataParam.markParam.getUserMarkVector();
		boolean isEnableAppendInfo = jtpDataParam.markParam.getEnableAppendInfo();
		boolean bAddMark = isEnableAppendInfo || vecStandardMarks.size() > 0 || vecUserMark.size() > 0;

		if (bAutoNumber && bAddMark) {

			DialogUtil.showWarningDlg(SystemParam.getInstance().getResourceString("number.Warning"));
			return false;
		}

		if (!this.oce.checkParam()) {
			return false;
		}

		// 存在载纸规划且控制点或页眉页脚都有值时不让保存

		boolean isUseLayoutPlan = oce.layoutPane.layoutPlanBox.isSelected();

		if (isUseLayoutPlan && bAddMark) {

			DialogUtil.showWarningDlg(SystemParam.getInstance().getResourceString("layout.mark.warrning"));
			return false;
		}

		return true;

	}

	String convertToPoint(String s) {
		// Converts a value from the current display unit to its saved form, then passes it to
		// Unit.getRoundData with 4.
		String bindArea = Unit.parseToSaveData(sysParam.getUnitType(), s);
		return Unit.getRoundData(bindArea, 4);
	}

	/**
	 * 把jtp参数配置到UI界面上，用于界面显示。
	 */
	public boolean setParamDataToUI() {

		if (!jtpDataParam.getParamString().equals("")) {

			// getParams also sets isNewJt. ListParams must hold a numeric number key and entries
			// Param1 to ParamN.
			String params = this.jtpDataParam.getParams();
			INIFileAccessor ini = new INIFileAccessor(new StringReader(params));

			INIData iniData = ini;

			int size = Integer.valueOf(iniData.get("ListParams", "number"));

			for (int i = 1; i <= size; i++) {
				String line = iniData.get("ListParams", "Param" + i);
				// For example, for "PaperType=CODE|Label=Plain", the name is CODE, the text
				// between the first equals sign and the last bar. The display name is Plain, the
				// text after the last equals sign. Each display name is added to the tray combo
				// once and mapped to its name.
				if (line.startsWith("PaperType")) {

					int nameBegin = line.indexOf("=");

					int nameLast = line.lastIndexOf("|");

					String name = line.substring(nameBegin + 1, nameLast);

					String displyName = line.substring(line.lastIndexOf('=') + 1);
					if (!oce.layoutPane.inputTrayBox.haseItem(displyName)) {
						oce.layoutPane.inputTrayBox.addItem(displyName);
						oce.layoutPane.inputTrayBox.putValue(displyName, name);
					}

				}
			}
			oce.advancePane.setParamToCombo(oce.advancePane.lineCombo, "Linearization");
			this.jtpDataParam.setParamsToView();
		} else {
			if ((this.jtpDataParam.isNewJt())) {
				String paramString = this.jtpDataParam.getFactoryManager().getXmlParams();
				this.jtpDataParam.setParamsToView(paramString);

			}
			this.jtpDataParam.setNewJt(true);
		}

		oce.layoutPane.setParamToUI(this.jtpDataParam.getPlanParams());

		// The mark pane receives a clone instead of the stored object, and the result of
		// updateData(false) decides what this method returns.
		oce.markPane.reset((MarkParameter) jtpDataParam.markParam.clone());

		if (!oce.markPane.updateData(false)) {
			return false;
		}

		return true;

	}

}
