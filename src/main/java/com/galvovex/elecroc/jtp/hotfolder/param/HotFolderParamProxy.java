/*
 * Moves hot-folder settings between the view's panel and a HotFolderParamData that this proxy
 * owns. setParamDataToUI copies each stored value into the panel's controls. getParamDataFromUI
 * reads them back and stops early with a dialog if the priority is empty. Two private helpers map
 * the post-process string to and from the combo box index.
 */
package com.galvovex.elecroc.jtp.hotfolder.param;

import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

public class HotFolderParamProxy extends JtpParamProxy{
	
	HotFolder hotFolder;
	HotFolderParamData hpd;
	
	public HotFolderParamProxy(HotFolder jtpView){
		hotFolder = jtpView;
		hpd = new HotFolderParamData();
	}

	@Override
	public boolean setParamDataToUI() {
		HotFolderPanel p = hotFolder.hotFolderPane;
		p.setHotFolderPathList(hpd.FZ_Path);
		p.setHotFolderFilter(hpd.FZ_Filter);
		p.setSubDir(hpd.FZ_SubDir);
		p.setPrioity(hpd.FZ_HFPriority);
		p.postProcessTypeComboBox.setSelectedIndex(convertType(hpd.FZ_PostProcess));
		p.overrideSameName.setSelected(hpd.FZ_IsOverride);
		return true;
	}

	@Override
	public boolean getParamDataFromUI() {
		HotFolderPanel p = hotFolder.hotFolderPane;
		hpd.FZ_Path = p.getHotFolderPathList();
		hpd.FZ_Filter = p.getHotFolderFilter();
		hpd.FZ_SubDir = p.getIsSelectedSubDir();
		// This check runs after path, filter and subdirectory have already been copied, so on
		// failure those fields are updated while priority, post-process and override keep their
		// old values.
		if(p.priorityNull()){
			DialogUtil.showInfoDlg(p, "Priority can't be null!");
			return false;
		}
		hpd.FZ_HFPriority = p.getPriority();
		hpd.FZ_PostProcess = getProcessType(p.postProcessTypeComboBox.getSelectedIndex());
		hpd.FZ_IsOverride = p.isOverride();
		return true;
	}

	/**
	 * Index 0 gives "MoveToReady"; every other index gives "Nothing".
	 */
	private String getProcessType(int type){
		String res = "Nothing";
		switch(type){
		case 0:{
			res = "MoveToReady";
			break;
		}
		default:
			break;
		}
		return res;
	}
	/**
	 * Reverse of getProcessType: "MoveToReady" maps to 0 and any other string to 1, so "Nothing"
	 * gives 1. A null type throws here.
	 */
	private int convertType(String type){
		int index = 1;
		if(type.equals("MoveToReady")) index = 0;
		return index;
	}
	@Override
	public JtpParamData getJTPParam() {
		return hpd;
	}

}
