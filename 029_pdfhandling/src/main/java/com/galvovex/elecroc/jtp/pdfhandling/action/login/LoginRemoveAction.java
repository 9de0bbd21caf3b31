/*
 * Swing action with no behaviour of its own: the constructor sets the inherited type field to 90
 * and stores an icon and a tooltip text read by key.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.login;

import javax.swing.Action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.jtp.pdfhandling.action.BasicAction;

public class LoginRemoveAction extends BasicAction {

	/**
	 *此类作用：登陆Action
	 */
	private static final long serialVersionUID = 200908041316L;

	public  LoginRemoveAction()
	{
		super();
		type=90;
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/remove.png"));
		// The tooltip is resolved once, when the action is created.
		this.putValue(Action.SHORT_DESCRIPTION,SystemParam.getInstance().getResourceString("PdfTools.Action.Remove"));
	}

}
