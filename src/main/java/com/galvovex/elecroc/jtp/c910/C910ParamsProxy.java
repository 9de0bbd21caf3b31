/*
 * Moves parameters between the C910 view and one C910ParamsData, built from the view's factory
 * manager, so C910.getFactory must already return it when the proxy is created. getParamDataFromUI
 * validates the pages, stores the parameter string and mark data, and then rejects auto numbering
 * combined with marks. setParamDataToUI loads stored parameters, XML defaults or nothing into the
 * view, then resets the mark page.
 */
package com.galvovex.elecroc.jtp.c910;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.mark.MarkParameter;
import com.galvovex.elecroc.model.output.mark.StandardMark;
import com.galvovex.elecroc.model.output.mark.UserMark;

import java.util.Vector;

/**
 * OKI C910 参数代理：在 C910 界面(经 C910FactoryManager)与 C910ParamsData 之间交换参数
 */
public class C910ParamsProxy extends JtpParamProxy {
	private C910 c910;
	private C910ParamsData jtpDataParam;

	public C910ParamsProxy(C910 c910) {
		this.c910 = c910;
		jtpDataParam = new C910ParamsData(c910.getFactory());
	}

	public JtpParamData getJTPParam() {
		return jtpDataParam;
	}

	public boolean getParamDataFromUI() {
		if (!c910.checkParam())
			return false;
		jtpDataParam.setParamString(jtpDataParam.getFactoryManager().getParamsFromView());
		if (c910.markPane.updateData(true)) {
			jtpDataParam.markParam = c910.markPane.getMarkData();
		}

		// 自动编号与标记、附加信息不能同时使用
		String numEnable = jtpDataParam.getFactoryManager().getParamValueByName("JTPParams_AutoNumber",
				"JTPParams_SetNumberEnable");
		String numCount = jtpDataParam.getFactoryManager().getParamValueByName("JTPParams_AutoNumber",
				"JTPParams_SetNumCount");
		// Numbering counts as on only when enable is 1 and the count is above 0, so enable 1 with
		// count 0 never conflicts with marks. A non-numeric value makes parseInt throw.
		boolean bAutoNumber = Integer.parseInt(numEnable) == 1 && Integer.parseInt(numCount) > 0;
		Vector<StandardMark> vecStandardMarks = jtpDataParam.markParam.getStandardMarkVector();
		Vector<UserMark> vecUserMark = jtpDataParam.markParam.getUserMarkVector();
		boolean bAddMark = jtpDataParam.markParam.getEnableAppendInfo() || vecStandardMarks.size() > 0
				|| vecUserMark.size() > 0;
		if (bAutoNumber && bAddMark) {
			DialogUtil.showWarningDlg(SystemParam.getInstance().getResourceString("number.Warning"));
			// On this rejection the parameter string and the mark data have already been written
			// into jtpDataParam.
			return false;
		}
		return true;
	}

	public boolean setParamDataToUI() {
		if (!jtpDataParam.getParamString().equals("")) {
			jtpDataParam.setParamsToView();
		} else {
			// 新作业用设备 XML 中的缺省参数
			if (jtpDataParam.isNewJt()) {
				jtpDataParam.setParamsToView(jtpDataParam.getFactoryManager().getXmlParams());
			}
			// If the string is empty and the flag is off, the view is left unchanged. The flag is
			// then set, so the next empty load applies the XML defaults.
			jtpDataParam.setNewJt(true);
		}
		c910.markPane.reset((MarkParameter) jtpDataParam.markParam.clone());
		return c910.markPane.updateData(false);
	}
}
