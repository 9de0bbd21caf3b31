/*
 * Sends System_ReloadOperList to all registered listeners through any inherited actionPerformed
 * overload; it only supplies the type, icon and tooltip.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action;

import static com.galvovex.elecroc.jtp.pdfhandling.action.UiDataUiNotifyMessage.System_ReloadOperList;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.Icon;

public class ReloadOperListAction extends BasicAction {
	private static final long serialVersionUID = 200905051058L;	

	public ReloadOperListAction(){
     super();
		
		// Without this the base class would send -1, System_Ignore.
		type = System_ReloadOperList;
		
		Icon icon = ResourceLoader.getImageIcon("/images/system/pdftools/refresh.png");
		this.putValue(SMALL_ICON, icon);
		this.putValue(SHORT_DESCRIPTION, SystemParam.getInstance().getResourceString("command.refresh"));
	}

}
