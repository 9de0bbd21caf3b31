/*
 * Swing action configured only in its constructor: the inherited type field becomes 60, and an
 * icon and a tooltip text fetched by key are attached.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.login;

import javax.swing.Action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.jtp.pdfhandling.action.BasicAction;

public class LoginSplitAction extends BasicAction {

	/**
	 *此类作用：登陆Action
	 */
	private static final long serialVersionUID = 200904151820L;

	public  LoginSplitAction()
	{
		super();
		type=60;
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/split.png"));
		// Both values are read once and stored as fixed properties.
		this.putValue(Action.SHORT_DESCRIPTION,SystemParam.getInstance().getResourceString("PdfTools.Action.Split"));
	}

}
