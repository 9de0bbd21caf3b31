/*
 * Imports per-JTP template files. relativeFilePath is the full entry name, and upload is delegated
 * to ArchiveDataManager.upLoadJtpTpl together with jtpIdMap. existOnServer looks up the entry's
 * old JTP id in jtpIdMap and checks the file name against the template names listed for the new
 * id. Those names come from a map loaded by ArchiveDataManager.getJtpTpl when the instance is
 * created.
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
	 * Snapshot taken at construction, keyed by JTP id, holding file names; later server changes
	 * are not seen.
	 */
	private HashMap<Integer, ArrayList<String>> newJtpTpl = ArchiveDataManager.getJtpTpl();
	
	private List<JTPObject> newJtpList;

	/**
	 * Set only by the constructor that takes an owner frame.
	 */
	private HashMap<Integer, ArrayList<String>> oldJtpRes;
	
	UploadJtpTemplate(RefResourceType refType, MyZipInputStream zipIs,
			HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
	}

	UploadJtpTemplate(JFrame owner, RefResourceType refType, MyZipInputStream zipIs,
			HashMap<Integer, Integer> jtpIdMap, HashMap<Integer, ArrayList<String>> oldJtpRes, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
		this.oldJtpRes = oldJtpRes;
	}

	@Override
	boolean initVar() {
		return true;
	}

	@Override
	boolean uploadFileToServer(File tempFile) {
		try
		{
			return ArchiveDataManager.upLoadJtpTpl(relativeFilePath, jtpIdMap, tempFile, zipIs, true);
		}
		catch (IOException e)
		{
		    e.printStackTrace();
		}
		
		return false;
	}
	
	@Override
	boolean existOnServer()
	{
		String[] tmp = null;
		
		// Splits on "/" if present and on "\" otherwise. The first segment is the old id, and a
		// non-numeric value throws NumberFormatException. For example, "54/sub/a.xml" with 54
		// mapped to 7 checks whether "a.xml" is listed for 7.
		if (entryName.contains("/"))
			tmp = entryName.split("/");
		else
			tmp = entryName.split("\\\\");
		
		Integer newJtpId = jtpIdMap.get(new Integer(tmp[0]));
		
		List<String> ResList = newJtpTpl.get(newJtpId);
        // Without a template list for the mapped id, the entry counts as absent.
        if(ResList == null){
            return false;
        }
        else
            return ResList.contains(tmp[tmp.length-1]);
	}

	private static boolean hasParentSegment(String name) {
		for (String part : name.split("[/\\\\]")) {
			if (part.equals(".."))
				return true;
		}
		return false;
	}

	@Override
	boolean preExtract() {
		if (hasParentSegment(entryName))
			return false;
		// The whole entry name, including its leading id folder, is kept for upLoadJtpTpl.
		relativeFilePath = entryName;
		return true;
	}
}
