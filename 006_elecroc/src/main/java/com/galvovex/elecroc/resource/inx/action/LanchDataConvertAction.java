/*
 * Starts the external data conversion program for the current job from a toolbar button. On click
 * it resolves the job path, stops with an error dialog if the INX licence check fails, and then
 * runs the dongle registration step. Last, it launches RecordDescriptor.exe with the encoded job
 * path and returns without waiting for the process.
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
 * 启动数据转换
 * 
 * 
 */
@SuppressWarnings("serial")
public class LanchDataConvertAction extends PopupMenuAction {

	public LanchDataConvertAction() {
		super(new Action[0]);

		putValue(NAME, "");
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/common/dataconvert.png"));
		putValue(SHORT_DESCRIPTION, InxActionItem.INX_CONVERT.toString());
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent ev) {
		Window win = UIUtil.windowForEvent(ev);
		int jobID = SystemParam.getInstance().getCurrentJobID();
		String jobPath = JobResourceUtil.getJobPath(jobID);

		// 注册文件检查
		if(!InxDataManager.checkInxLicence()){
			DialogUtil.showErrorDlg(win,SystemParam.getInstance()
					.getResourceString("inx.check.error"));
			return;
		}
		
		// The relative path resolves against the working directory of this Java process.
		StringBuffer cmd = new StringBuffer("../EvPress/DataConvert/RecordDescriptor.exe ");
		cmd.append("JobIdPath=").append(Coder.simpleUrlEncode(jobPath));
		// 狗检查
		INIFileAccessor dongle = Verify.getDongleServer();
		// This call sits outside the try, so a failure here propagates instead of reaching the
		// error dialog.
		Verify.procDongleReg(dongle);
		try {
			// exec(String) splits the command at whitespace, so the job path must arrive as one
			// token; a launch failure shows the exception text.
			Runtime.getRuntime().exec(cmd.toString());
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showErrorDlg(win, e.toString());
		}
	}
}
