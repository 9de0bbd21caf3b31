/*
 * Builds the remove tool action: the constructor sets type code 90 and fills the standard Action
 * icon and short-description keys, which Swing buttons show as icon and tooltip.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.login;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.pdfhandling.action.BasicAction;

import javax.swing.Action;

public class LoginRemoveAction extends BasicAction {
	private static final long serialVersionUID = 200908041316L;

	public LoginRemoveAction() {
		super();
		type = 90;
		putValue(Action.SMALL_ICON, 
			ResourceLoader.getImageIcon("/images/system/pdftools/remove.png"));
		putValue(Action.SHORT_DESCRIPTION, 
			SystemParam.getInstance().getResourceString("PdfTools.Action.Remove"));
	}
}
