/*
 * Loads a profile name and a vector of ink rows through ProfileDataManager, then writes those rows
 * back when the profile is saved. The no-argument constructor reads the rows from a fixed default
 * ink file and leaves the profile name empty. The File constructor derives both the name and the
 * rows from the given file. saveDocument writes the rows to a temp file, points paramFile at it
 * and uploads it, showing an error dialog if the upload reports failure.
 */
package com.galvovex.elecroc.manager.profile.trap.founder;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.trap.AbstractTrapParameter;

import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * 
 * @Description:入墨参数数据模型
 */
public class FounderInkParameter extends AbstractTrapParameter {
	/** 数据类 */
	private SystemParam param = SystemParam.getInstance();

	private String profileName;
	private Vector<Object[]> inkData;

	/**
	 * 获取数据
	 * 
	 * @return
	 */
	public Vector<Object[]> getInkData() {
		return inkData;
	}

	public FounderInkParameter() {
		this.paramFile = new File("../temp/default.ink");
		this.profileName = "";
		// 创建默认数据
		this.inkData = ProfileDataManager.getInkData(new File("../conf/founderInk.ink"));
	}

	public FounderInkParameter(File profileFile) {
		this.paramFile = profileFile;
		// Strips the ink suffix to get the profile name, for example "press1.ink" becomes
		// "press1"; a name that does not match the pattern is kept whole.
		this.profileName = profileFile.getName().replaceAll("(.+).ink", "$1");
		// The rows are looked up by the file's name string, not by the File object as in the
		// default constructor.
		this.inkData = ProfileDataManager.getInkData(profileFile.getName());
	}

	public String getProfileName() {
		return profileName;
	}

	public void saveDocument(String name) {
		File destFile = new File("../temp/" + name + ProfileDataManager.TRAP_INK_POST);
		ProfileDataManager.saveInkData(destFile, inkData);
		// paramFile is switched to the new temp file before the upload, so it still refers to it
		// if the upload fails.
		this.paramFile = destFile;
		boolean isSuccess = ProfileDataManager.doUpload(destFile, 
				ProfileDataManager.typeToString(4), "founder", true);
		if(!isSuccess){
			UIUtil.showLongMessageDialog(null, 
					param.getResourceString("message.save.fail"),
					param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
