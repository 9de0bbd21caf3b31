/*
 * Launches the external Layout.exe editor for the current job, but only after the INX licence
 * check and the dongle registration step. The command line carries four double-quoted arguments:
 * the locale code, the literal true, a third quoted value, and the URL-encoded job path. The
 * process is started without waiting, and its output is not read.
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
 * 启动条目编辑
 * 
 * 
 */
@SuppressWarnings("serial")
public class LanchLayoutAction extends PopupMenuAction {

	public LanchLayoutAction() {
		super(new Action[0]);

		putValue(NAME, "");
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/common/layoutedit.png"));
		putValue(SHORT_DESCRIPTION, InxActionItem.INX_LAYOUT.toString());
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent ev) {
		Window win = UIUtil.windowForEvent(ev);
		int jobID = SystemParam.getInstance().getCurrentJobID();
		String jobPath = JobResourceUtil.getJobPath(jobID);

		if(!InxDataManager.checkInxLicence()){
			DialogUtil.showErrorDlg(win,SystemParam.getInstance()
					.getResourceString("inx.check.error"));
			return;
		}
		// Dongle check	
		INIFileAccessor dongle = Verify.getDongleServer();
		Verify.procDongleReg(dongle);
		
		StringBuffer cmd = new StringBuffer("../EvPress/Layout.exe ");	
		// Chinese is the default; only an English locale switches the code to en.
		String locale = "zh";
		if(SystemParam.getInstance().isEnglishLocale()){
			locale = "en";
		}
		// Each argument is wrapped in quotes and followed by a space, and the program receives the
		// arguments in the order they are appended here.
		cmd.append("\"").append(locale).append("\" ");
		cmd.append("\"").append("true").append("\" ");
		cmd.append("\"").append("").append("\" ");
		cmd.append("\"").append("JobIdPath=").append(Coder.simpleUrlEncode(jobPath)).append("\" ");

		try {			
			// Unlike the other launchers, a failure is only printed, and the user sees no dialog.
			Runtime.getRuntime().exec(cmd.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
