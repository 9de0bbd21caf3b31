/*
 * Binds the Oce parameter sections to the C910 view, taking the media filter box from its output
 * page.
 */
package com.galvovex.elecroc.jtp.c910;

import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.jtp.oce135.OceFactoryManager;

/**
 * OKI C910 参数与界面绑定：参数段与 Oce 数码印刷机相同，所属界面为 C910
 */
public class C910FactoryManager extends OceFactoryManager {

	public ParamCombo getFilterMediaBox() {
		return ((C910) getParent()).outputPane.fitPaperSizeCombo;
	}
}
