/*
 * Swing action set up entirely in its constructor: the inherited type field gets the code 70, and
 * an icon and a tooltip text found by resource key are stored.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.login;

import javax.swing.Action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.jtp.pdfhandling.action.BasicAction;

public class LoginDocuDefendAction extends BasicAction {

	/**
	 *此类作用：登陆Action
	 */
	private static final long serialVersionUID = 200904160916L;

	public LoginDocuDefendAction()
	{
		super();
		type=70;
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/docudefend.png"));
		// Both properties are read once at construction and kept unchanged.
		this.putValue(Action.SHORT_DESCRIPTION,SystemParam.getInstance().getResourceString("PdfTools.Action.DocuDefend"));
	}

}
