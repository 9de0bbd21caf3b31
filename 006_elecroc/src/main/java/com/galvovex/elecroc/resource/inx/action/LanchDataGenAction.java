/*
 * Starts the external layout generation program for the current job. The INX licence check runs
 * first and cancels with an error dialog on failure. The dongle registration step follows, then
 * LayoutGen.exe is launched with the URL-encoded job path, and the method returns at once without
 * waiting.
 */
package com.galvovex.elecroc.resource.inx.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.inx.model.InxDataManager;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * 版面组装
 * 
 */
@SuppressWarnings("serial")
public class LanchDataGenAction extends PopupMenuAction {

	public LanchDataGenAction() {
		super(new Action[0]);

		putValue(NAME, "");
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/common/datagen.png"));
		putValue(SHORT_DESCRIPTION, InxActionItem.INX_GEN.toString());
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent ev) {
		// The dialog parent is the root frame, not the window that produced the event.
		Window win = UIUtil.getRootFrame();
		if(!InxDataManager.checkInxLicence()){
			DialogUtil.showErrorDlg(win,SystemParam.getInstance()
					.getResourceString("inx.check.error"));
			return;
		}
		
		// Dongle check
		INIFileAccessor dongle = Verify.getDongleServer();
		// Only the steps after this call are inside the try block, so errors in the dongle calls
		// propagate.
		Verify.procDongleReg(dongle);
		try{			
			StringBuffer cmd = new StringBuffer("../EvPress/Bin/LayoutGen.exe ");
			// Resolving the path inside the try means a failure here also ends in the error
			// dialog.
			String path = JobResourceUtil.getJobPath(SystemParam.getInstance().getCurrentJobID());
			cmd.append("JobIdPath=").append(Coder.simpleUrlEncode(path));
			Runtime.getRuntime().exec(cmd.toString());
		}catch (Exception ex) {
			ex.printStackTrace();
			DialogUtil.showErrorDlg(win, ex.toString());
		}
	}	
}
