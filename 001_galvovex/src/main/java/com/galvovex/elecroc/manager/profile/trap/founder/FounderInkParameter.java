/*
 * Holds the ink rows of one trap ink profile and the file they belong to. Rows are loaded through
 * ProfileDataManager, either from the default ink list under ../Conf or by the chosen profile's
 * file name. saveDocument writes them to the temp folder, points paramFile at that copy and
 * uploads it.
 */
package com.galvovex.elecroc.manager.profile.trap.founder;

import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.trap.AbstractTrapParameter;

import java.io.File;
import java.util.Vector;

/**
 * 方正油墨参数
 */

public class FounderInkParameter extends AbstractTrapParameter {
	private String profileName;
	private Vector<Object[]> inkData;
	public Vector<Object[]> getInkData() {
		return inkData;
	}
	/**
	 * 
	 * 功能：构造函数，如果没有输入文件，使用缺省的油墨列表文件
	 */
	public FounderInkParameter(){
		paramFile = new File("../temp/default.ink");
		profileName = "";
		inkData = ProfileDataManager.getInkData(new File("../Conf/founderInk.ink"));
	}
	/**
	 * 
	 * 功能：构造函数，输入：油墨文件
	 */
	public FounderInkParameter(File profileFile){
		paramFile = profileFile;
		// The profile name is the file name with its .ink ending cut off, e.g. press.ink gives
		// press.
		profileName = profileFile.getName().replaceAll("(.+).ink", "$1");
		inkData = ProfileDataManager.getInkData(profileFile.getName());
	}
	@Override
	public String getProfileName() {
		return profileName;
	}
	/**
	 * 保存文档
	 */
	@Override
	public void saveDocument(String fileName) {
		File destFile = new File("../temp/"+fileName+ProfileDataManager.TRAP_INK_POST);
		ProfileDataManager.saveInkData(destFile, inkData);
		paramFile = destFile;
		ProfileDataManager.doUpload(destFile, ProfileDataManager.typeToString(4), "founder", true);
	}

}
