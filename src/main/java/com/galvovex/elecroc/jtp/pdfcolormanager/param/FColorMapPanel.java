/*
 * Wraps one FColorMapCtrl that fills the panel's center, and forwards parameter load, save and
 * consistency checks straight to it; load passes null properties.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.model.control.IParamData;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * 色彩映射设置面板：承载色彩映射控件
 */
public class FColorMapPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Package-visible; IccCtrl reads its cmListener field directly.
	 */
	FColorMapCtrl colorMapCtrl;

	public FColorMapPanel(Locale locale) {
		super(new BorderLayout());
		// Non-opaque, so the parent's background shows through.
		setOpaque(false);
		colorMapCtrl = new FColorMapCtrl();
		add(colorMapCtrl, BorderLayout.CENTER);
	}

	public FColorMapCtrl getColorMapCtrl() {
		return colorMapCtrl;
	}

	public void setParamDataToUI(IParamData paramData) {
		colorMapCtrl.setParamDataToUI(paramData, null);
	}

	public void getParamDataFromUI(IParamData paramData) {
		colorMapCtrl.getParamDataFromUI(paramData);
	}

	public boolean checkConsistency() {
		return colorMapCtrl.checkConsistency();
	}
}
