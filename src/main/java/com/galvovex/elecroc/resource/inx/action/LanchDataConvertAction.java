/*
 * Launches the external data-convert program for the current job from a popup menu action, but
 * only after the INX licence check passes. The handler builds a UNC path to the job's folder, and
 * the shape of that path depends on whether the system runs locally. It passes the path, encoded,
 * as a JobIdPath argument and starts the process without waiting for it. Errors go to a dialog
 * owned by the event's window.
 */
package com.galvovex.elecroc.resource.inx.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.inx.model.InxDataManager;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Description:inx文件转换
 * 
 */
public class LanchDataConvertAction extends PopupMenuAction{
	public LanchDataConvertAction(){
		super();
		// name
		putValue(Action.NAME, "");
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/dataconvert.png"));
		putValue(Action.SHORT_DESCRIPTION, InxActionItem.INX_CONVERT.toString());
	}
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {	
		Window owner = UIUtil.windowForEvent(e);
		String jobPath = "";
		//取得job的server端路径，供inx自动排版程序使用
		if(SystemUtil.isLocal()){
			//一体机模式
			jobPath+= "\\\\" + SystemParam.getInstance().getHostName() + "\\" + SystemUtil.serverInstallDir()+"\\Jobs";
		}else{
			//服务器模式
			jobPath+= "\\\\" + SystemParam.getInstance().getHostName() + "\\Jobs";
		}
		jobPath+= "\\"+JobResourceUtil.getJobIDHexString(SystemParam.getInstance().getCurrentJobID());
		
		//检测加密锁
		if(!InxDataManager.checkInxLicence()) {
			DialogUtil.showErrorDlg(owner, SystemParam.getInstance().getResourceString("inx.check.error"));
			return;
		}
		
		//启动INX数据转换的程序
		StringBuffer cmd = new StringBuffer("../EvPress/DataConvert/RecordDescriptor.exe ");
		// Runtime.exec(String) splits the command on whitespace, so the value after JobIdPath=
		// must stay a single token.
		cmd.append("JobIdPath=").append(Coder.simpleUrlEncode(jobPath));			
		
		INIFileAccessor ini = Verify.getDongleServer();
		Verify.procDongleReg(ini);
		try{
			// exec does not wait for the process; a launch failure is shown to the user.
			Runtime.getRuntime().exec(cmd.toString());
		}catch(Exception ex){
			ex.printStackTrace();
			DialogUtil.showErrorDlg(owner, ex.toString());
		}
	}

}
