/*
 * Swing action that only sets up its appearance: the constructor gives the inherited type field
 * the code 20, then stores an icon and a tooltip text.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.login;

import javax.swing.Action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.jtp.pdfhandling.action.BasicAction;

public class LoginStampAction extends BasicAction {

	/**
	 *此类作用：登陆Action
	 */
	private static final long serialVersionUID = 200903311653L;

	public LoginStampAction()
	{
		super();
		type=20;
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/stamp.png"));
		// The text is looked up by key once, at construction.
		this.putValue(Action.SHORT_DESCRIPTION,SystemParam.getInstance().getResourceString("PdfTools.Action.Stamp"));
	}

}
