/*
 * Starts the Layout editor program for the current job with four quoted arguments: a language
 * code, a fixed true flag, an empty value and the encoded job path. The job's UNC path is built
 * first, then the licence is checked and the dongle server settings are registered. Only after
 * that is the process started, without waiting. A launch error is shown in a dialog over the
 * event's window.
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
 * Description:Layout编辑工具
 * 
 */
public class LanchLayoutAction extends PopupMenuAction{
	public LanchLayoutAction(){
		super();
		// name
		putValue(Action.NAME, "");
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/layoutedit.png"));
		putValue(Action.SHORT_DESCRIPTION, InxActionItem.INX_LAYOUT.toString());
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
		// The hex job ID becomes the last path segment after the Jobs folder.
		jobPath+= "\\"+JobResourceUtil.getJobIDHexString(SystemParam.getInstance().getCurrentJobID());
		
		//检测加密锁
		if(!InxDataManager.checkInxLicence()) {
			DialogUtil.showErrorDlg(owner, SystemParam.getInstance().getResourceString("inx.check.error"));
			return;
		}
		
		INIFileAccessor ini = Verify.getDongleServer();
		Verify.procDongleReg(ini);
		
		//启动入口程序Layout.exe
		StringBuffer cmd = new StringBuffer("../EvPress/Layout.exe ");
		// The code defaults to zh; only an English locale switches it to en, and no other language
		// is ever passed.
		String locale = "zh";
		if(SystemParam.getInstance().isEnglishLocale()) { // 英文环境
			locale = "en"; // 传递给Layout的语言类型
		}
		// Every argument is wrapped in double quotes and followed by a space, including the empty
		// third one.
		cmd.append("\"").append(locale).append("\" ");
		cmd.append("\"").append("true").append("\" ");
		cmd.append("\"").append("").append("\" ");
		cmd.append("\"").append("JobIdPath=").
			append(Coder.simpleUrlEncode(jobPath)).
			append("\" ");	
		try{
			// exec returns once the process has started; Layout then runs independently and its
			// exit status is never read.
			Runtime.getRuntime().exec(cmd.toString());
		}catch(Exception ex){
			ex.printStackTrace();
			DialogUtil.showErrorDlg(owner, ex.toString());
		}
	}
	
}
