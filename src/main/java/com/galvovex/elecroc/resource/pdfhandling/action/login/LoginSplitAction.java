/*
 * Builds the split tool action: the constructor sets type code 60 and fills the standard Action
 * icon and short-description keys, which Swing buttons show as icon and tooltip.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.login;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.pdfhandling.action.BasicAction;

import javax.swing.Action;

public class LoginSplitAction extends BasicAction {
	private static final long serialVersionUID = 200904151820L;

	public LoginSplitAction() {
		super();
		type = 60;
		putValue(Action.SMALL_ICON, 
			ResourceLoader.getImageIcon("/images/system/pdftools/split.png"));
		putValue(Action.SHORT_DESCRIPTION, 
			SystemParam.getInstance().getResourceString("PdfTools.Action.Split"));
	}
}
