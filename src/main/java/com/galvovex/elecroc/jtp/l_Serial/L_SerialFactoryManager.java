/*
 * Reuses the P5200 parameter handling but binds it to an L_Serial parent, which supplies its
 * color-correction pane as the calibration panel, while saving group names does nothing.
 */
package com.galvovex.elecroc.jtp.l_Serial;

import com.galvovex.elecroc.jtp.calibration.CalibrationPanel;
import com.galvovex.elecroc.jtp.p5200.P5200FactoryManager;

import javax.swing.JComponent;

/**
 * L 系列设备的参数与界面绑定：参数段与 P5200 相同，所属界面为 L_Serial
 */
public class L_SerialFactoryManager extends P5200FactoryManager {

	@Override
	protected CalibrationPanel getCalibrationPane() {
		// getParent() must be an L_Serial, or this cast throws ClassCastException.
		return ((L_Serial) getParent()).colorCorrectionPane;
	}

	/** L_Serial 的线性化下拉框由校正面板登记，未登记时不处理 */
	@Override
	protected void setLineComboEnabled(boolean enabled) {
		JComponent lineCombo = getComponent("COLORCORRECTION_Linearization");
		if (lineCombo != null)
			lineCombo.setEnabled(enabled);
	}

	/** L 系列的输出页没有分组名称，无需保存 */
	@Override
	protected void saveGroupNames() {
	}
}
