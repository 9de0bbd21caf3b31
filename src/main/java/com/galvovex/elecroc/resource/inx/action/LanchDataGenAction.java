/*
 * Starts the external layout-generation program for the current job in the same way as the
 * data-convert action. The difference is that the root frame owns its dialogs. After the licence
 * check, the dongle server settings are read and registered. The job's UNC path is then built
 * inside the try block and appended as an encoded JobIdPath argument, and the process is launched
 * without waiting.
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
 * Description:生成inx文件
 * 
 */
public class LanchDataGenAction extends PopupMenuAction{
	public LanchDataGenAction(){
		super();
		// name
		putValue(Action.NAME, "");
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/datagen.png"));
		putValue(Action.SHORT_DESCRIPTION, InxActionItem.INX_GEN.toString());
	}
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {	
		// The root frame is used instead of the event's window, so this action's dialogs are owned
		// by the main frame.
		Window owner = UIUtil.getRootFrame();
		
		//检测加密锁
		if(!InxDataManager.checkInxLicence()) {
			DialogUtil.showErrorDlg(owner, SystemParam.getInstance().getResourceString("inx.check.error"));
			return;
		}
		
		//启动inx文件生成的程序	
		INIFileAccessor ini = Verify.getDongleServer();
		// These two calls run outside the try, so an exception from them is not shown in the error
		// dialog.
		Verify.procDongleReg(ini);
		try{
			StringBuffer cmd = new StringBuffer("../EvPress/Bin/LayoutGen.exe ");
		
			String path = "";
			//取得job的server端路径，供inx自动排版程序使用	
			if(SystemUtil.isLocal()){
				//一体机模式
				path+= "\\\\" + SystemParam.getInstance().getHostName() + "\\" + SystemUtil.serverInstallDir()+"\\Jobs";
			}else{
				//服务器模式
				path+= "\\\\" + SystemParam.getInstance().getHostName() + "\\Jobs";
			}
			// The hex job ID becomes the last path segment, as in \\host\Jobs\<hex id> in server
			// mode.
			path+= "\\"+JobResourceUtil.getJobIDHexString(SystemParam.getInstance().getCurrentJobID());
			
			cmd.append("JobIdPath=").append(Coder.simpleUrlEncode(path));			
			Runtime.getRuntime().exec(cmd.toString());			
		}catch(Exception ex){
			ex.printStackTrace();
			DialogUtil.showErrorDlg(owner, ex.toString());
		}
	}

}
