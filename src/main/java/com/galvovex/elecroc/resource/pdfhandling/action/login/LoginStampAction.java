/*
 * Builds the stamp tool action: the constructor sets type code 20 and fills the standard Action
 * icon and short-description keys, which Swing buttons show as icon and tooltip.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.login;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.pdfhandling.action.BasicAction;

import javax.swing.Action;

public class LoginStampAction extends BasicAction {
	private static final long serialVersionUID = 200903311653L;

	public LoginStampAction() {
		super();
		type = 20;
		putValue(Action.SMALL_ICON,
			ResourceLoader.getImageIcon("/images/system/pdftools/stamp.png"));
		putValue(Action.SHORT_DESCRIPTION, 
			SystemParam.getInstance().getResourceString("PdfTools.Action.Stamp"));
	}
}
