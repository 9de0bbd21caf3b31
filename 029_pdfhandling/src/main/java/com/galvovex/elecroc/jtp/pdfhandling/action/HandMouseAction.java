/*
 * Sends System_HandMouse to all registered listeners through any inherited actionPerformed
 * overload; it only supplies the type, icon and tooltip.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action;

import static com.galvovex.elecroc.jtp.pdfhandling.action.UiDataUiNotifyMessage.System_HandMouse;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.Icon;

public class HandMouseAction extends BasicAction {
	private static final long serialVersionUID = 200904280953L;	

	public HandMouseAction(){
		super();
		
		// Without this the base class would send -1, System_Ignore.
		type = System_HandMouse;
		
		Icon icon = ResourceLoader.getImageIcon("/images/system/pdftools/hand.png");
		this.putValue(SMALL_ICON, icon);
		this.putValue(SHORT_DESCRIPTION, SystemParam.getInstance().getResourceString("command.hand"));
	}

}
