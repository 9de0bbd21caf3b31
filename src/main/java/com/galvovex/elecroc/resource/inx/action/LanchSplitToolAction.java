/*
 * A toolbar action that launches the external DivideTool program for the current job, but only
 * after the server reports an INX licence.
 */
package com.galvovex.elecroc.resource.inx.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.resource.inx.model.InxDataManager;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class LanchSplitToolAction extends PopupMenuAction {
	/**
	 * Built with no sub-actions and an empty name, so only the icon and the tooltip text show.
	 */
	public LanchSplitToolAction() {
		super(new Action[0]);
		this.putValue(Action.NAME, "");
		putValue(
				Action.SMALL_ICON,
				ResourceLoader
						.getImageIcon("/images/common/divide16.png"));
		putValue(Action.SHORT_DESCRIPTION, InxActionItem.INX_SPLIT.toString());
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.getRootFrame();
		// Without a licence, an error dialog is shown and nothing is started.
		if(!InxDataManager.checkInxLicence()){
			DialogUtil.showErrorDlg(owner, SystemParam.getInstance().getResourceString("inx.check.error"));
			return;
		}
		INIFileAccessor dongle = Verify.getDongleServer();
		Verify.procDongleReg(dongle);
		try {
			// The executable path is relative, so it resolves against this process's working
			// directory; the job ID is passed as JOBID=<id>. Launch failures are only printed.
			StringBuffer cmd = new StringBuffer("../EvPress/DivideTool/DivideTool.exe ");
			cmd.append("JOBID=").append(SystemParam.getInstance().getCurrentJobID());
			Runtime.getRuntime().exec(cmd.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
