/*
 * Swing action configured entirely in its constructor: it sets the inherited type field to 80,
 * then stores an icon and a tooltip text looked up by key.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.login;

import javax.swing.Action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.jtp.pdfhandling.action.BasicAction;

public class LoginDisplaceAction extends BasicAction {

	/**
	 *此类作用：登陆Action
	 */
	private static final long serialVersionUID = 200904160916L;

	public  LoginDisplaceAction()
	{
		super();
		type=80;
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/displace.png"));
		// The text is fetched once here and is not refreshed later.
		this.putValue(Action.SHORT_DESCRIPTION,SystemParam.getInstance().getResourceString("PdfTools.Action.Displace"));
	}

}
