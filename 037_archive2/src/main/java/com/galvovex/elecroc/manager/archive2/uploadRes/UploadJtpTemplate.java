/*
 * Uploads the files of a zip of JTP template resources, using the shared extract-and-upload loop
 * of UploadResource. The first path segment of each entry is an old JTP id, which jtpIdMap maps to
 * a new id. An entry counts as already on the server when that new id's resource list holds the
 * entry's file name. Each extracted file goes to ArchiveDataManager.upLoadJtpTpl with its full
 * entry path.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;

public class UploadJtpTemplate extends UploadResource {
	/**
	 * Resource names per JTP id, read once at construction and checked by existOnServer.
	 */
	private HashMap<Integer, ArrayList<String>> newJtpTpl = ArchiveDataManager.getJtpTpl();
	private List<JTPObject> newJtpList;
	private HashMap<Integer, ArrayList<String>> oldJtpRes;

	UploadJtpTemplate(RefResourceType refType, MyZipInputStream zipIs,
			HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
	}

	UploadJtpTemplate(JFrame owner, RefResourceType refType, MyZipInputStream zipIs,
			HashMap<Integer, Integer> jtpIdMap2, HashMap<Integer, ArrayList<String>> oldJtpRes, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap2, versionNum);
		this.oldJtpRes=oldJtpRes;
	}

	@Override
	boolean initVar() {
		return true;
	}

	@Override
	boolean uploadFileToServer(File tempFile) {
		try {
			return ArchiveDataManager.upLoadJtpTpl(relativeFilePath, jtpIdMap, tempFile, zipIs, true);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Example: entry "12/res/a.png" with jtpIdMap 12→40 checks whether the list for 40 contains
	 * "a.png"; a non-numeric first segment throws NumberFormatException, and a missing list gives
	 * false.
	 */
	@Override
	boolean existOnServer() {
		String[] tmp = null;
		if (entryName.contains("/")) {
			tmp = entryName.split("/");
		} else {
			tmp = entryName.split("\\\\");
		}
		Integer newJtpId = jtpIdMap.get(new Integer(tmp[0]));
		List<String> ResList = newJtpTpl.get(newJtpId);
		if (ResList == null) {
			return false;
		}
		return ResList.contains(tmp[tmp.length - 1]);
	}

	@Override
	boolean preExtract() {
		relativeFilePath = entryName;
		return true;
	}

}
