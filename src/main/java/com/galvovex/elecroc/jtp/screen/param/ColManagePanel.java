/*
 * Lays out the ink-saving, ICC and non-ICC color settings of screen output, and forwards every
 * load, save, check and listener call to all three. The panels are wired to each other at
 * construction, so the ink-saving panel can reach the other two and each of them can reach it.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * 加网输出的色彩管理页：节墨设置、与 ICC 相关及无关的分色设置，三者状态相互关联
 */
public class ColManagePanel extends JPanel implements IParamUI, ICheckableParam {
	private static final long serialVersionUID = 1L;

	private InkSaveCtrl inkSaveCtrl;
	private IccCtrl iccCtrl;
	private IsNotIccCtrl isNotIccCtrl;

	public ColManagePanel(Locale locale) {
		inkSaveCtrl = new InkSaveCtrl(locale);
		iccCtrl = new IccCtrl();
		isNotIccCtrl = new IsNotIccCtrl();
		inkSaveCtrl.setIccCtrl(iccCtrl);
		inkSaveCtrl.setIsNotIccCtrl(isNotIccCtrl);
		iccCtrl.setInkSaveCtrl(inkSaveCtrl);
		isNotIccCtrl.setInkSaveCtrl(inkSaveCtrl);

		// The ink-saving panel is always created and wired but is shown only when licensed, and it
		// still takes part in every forwarded call.
		setLayout(new GridBagLayout());
		// 节墨设置需许可
		if (SystemParam.isInkSaveUtilityLicenced())
			add(inkSaveCtrl, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		add(iccCtrl, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(10, 10, 10, 5), 0, 0));
		add(isNotIccCtrl, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(10, 5, 10, 10), 0, 0));
		// The glue row takes the leftover height, so the panels stay at the top.
		add(Box.createGlue(), new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	public InkSaveCtrl getInkSaveCtrl() {
		return inkSaveCtrl;
	}

	public IccCtrl getIccCtrl() {
		return iccCtrl;
	}

	public IsNotIccCtrl getIsNotIccCtrl() {
		return isNotIccCtrl;
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		iccCtrl.setParamDataToUI(paramData, properties);
		isNotIccCtrl.setParamDataToUI(paramData, properties);
		// 节墨面板最后设置，它会刷新另两个面板的状态
		inkSaveCtrl.setParamDataToUI(paramData, properties);
	}

	public void getParamDataFromUI(IParamData paramData) {
		inkSaveCtrl.getParamDataFromUI(paramData);
		iccCtrl.getParamDataFromUI(paramData);
		isNotIccCtrl.getParamDataFromUI(paramData);
	}

	public boolean checkParam() {
		// The non-ICC check runs only when the ink-saving plan passes.
		return inkSaveCtrl.checkInkSavePlan() && isNotIccCtrl.checkParam();
	}

	public void regListeners() {
		inkSaveCtrl.regListeners();
		iccCtrl.regListeners();
		isNotIccCtrl.regListeners();
	}

	public void removeListeners() {
		inkSaveCtrl.removeListeners();
		iccCtrl.removeListeners();
		isNotIccCtrl.removeListeners();
	}
}
