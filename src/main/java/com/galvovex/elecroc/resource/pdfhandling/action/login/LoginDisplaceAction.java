/*
 * Builds the displace tool action: the constructor sets type code 80 and fills the standard Action
 * icon and short-description keys, which Swing buttons show as icon and tooltip.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.login;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.pdfhandling.action.BasicAction;

import javax.swing.Action;

public class LoginDisplaceAction extends BasicAction {
	private static final long serialVersionUID = 200904160916L;

	public LoginDisplaceAction() {
		super();
		type = 80;
		putValue(Action.SMALL_ICON,
			ResourceLoader.getImageIcon("/images/system/pdftools/displace.png"));
		putValue(Action.SHORT_DESCRIPTION, 
			SystemParam.getInstance().getResourceString("PdfTools.Action.Displace"));
	}
}
