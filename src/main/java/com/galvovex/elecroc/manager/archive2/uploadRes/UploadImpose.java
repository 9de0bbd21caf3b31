/*
 * Imports template entries through ArchiveDataManager.upLoadImposeTpl. initVar first fetches a map
 * of user names to ids from the template-archive page, and that map is passed with every upload.
 * preExtract drops the first folder of the entry name to get relativeFilePath. existOnServer
 * matches the raw entry name against the inherited resOnserver list.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

public class UploadImpose extends UploadResource {

	/**
	 * Stays null until initVar runs, so uploads depend on initVar being called first.
	 */
	private Map<String, String> userNameIDMap = null;
	
	UploadImpose(RefResourceType refType, MyZipInputStream zipIs,
			HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
	}

	public UploadImpose(JFrame owner, RefResourceType refType,
			MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
	}

	boolean initVar()
	{
		userNameIDMap = new HashMap<String, String>();
		String aspxURL = "/elecroc/Archive/TemplateArchive.aspx?act=getUserNameIdMap";
		List<String> userNameIdList = HttpUtil.getHttpResponseData(aspxURL);
		// Each response line is read as "name=id", and both sides are trimmed. A line without "="
		// throws ArrayIndexOutOfBoundsException, and any pieces after a second "=" are ignored.
		// The method returns true whether or not any lines came back.
		if(userNameIdList.size()>0)
		{
			for(String mapStr:userNameIdList)
			{
				String[] mapArray = mapStr.split("=");
				userNameIDMap.put(mapArray[0].trim(),mapArray[1].trim());
			}
			return true;
		}
		return true;
	}

	boolean uploadFileToServer(File tempFile) {
		try
		{
			return ArchiveDataManager.upLoadImposeTpl(relativeFilePath, tempFile, zipIs, entryName, userNameIDMap, true);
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
		// Local mode does a substring match on entryName; otherwise an exact list match is
		// required.
		if(SystemUtil.isLocal())
		{
			boolean result = false;
			for(String item: resOnserver)
				if(item.contains(entryName))
				{
					result = true;
					break;
				}

			return result;
		}
		else
			return resOnserver.contains(entryName);
	}

	private static boolean hasParentSegment(String name) {
		for (String part : name.split("[/\\\\]")) {
			if (part.equals(".."))
				return true;
		}
		return false;
	}

	boolean preExtract() {
		if (hasParentSegment(entryName))
			return false;
		// first remove the refType path, then get the rest file path,
		// e.g., Fiery/xxx.ini
		relativeFilePath = entryName.substring(entryName.indexOf('/') + 1);
		return true;
	}
}
