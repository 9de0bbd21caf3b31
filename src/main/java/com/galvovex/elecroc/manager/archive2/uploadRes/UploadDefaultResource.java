/*
 * Base upload step for most reference resources, and the parent of the colour-correction, curve
 * and CMF classes. preExtract drops the first folder of the entry name to get relativeFilePath.
 * existOnServer checks the entry name against the server's resource list, which is loaded once per
 * instance. uploadFileToServer streams the file in chunks to the reference-archive page and then
 * runs per-type follow-ups: custom-mark PDFs are saved to the database, and ink-save files trigger
 * a delete request for a "profile/" path.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;

public class UploadDefaultResource extends UploadResource {
	
	/**
	 * Filled by the first existOnServer call and reused for every later check on this instance;
	 * subclasses read it too.
	 */
	List<String> resourceOnServer;
	/**
	 * Supplies the current user name and builds full URLs for saveMarksToDB.
	 */
	SystemParam param = SystemParam.getInstance();
	UploadDefaultResource(JFrame owner, RefResourceType refType,
			MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
	}

	public UploadDefaultResource(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride,String versionNum) 
	{
		super(refType, zipIs, jtpIdMap, isOverride,versionNum);
	}

	boolean initVar() {
		return true;
	}

	boolean uploadFileToServer(File tempFile) {
		// Checked before any request, so a cancelled import sends nothing.
		if(zipIs.isCanceled())
		{
			return false;
		}
		String aspxURL = "/elecroc/archive/ReferenceArchive.aspx?act=importRes&refType="+refType.toSavedString()
					+ "&path=" + Coder.encodeUTF8(relativeFilePath) +
					"&creator="+Coder.encodeUTF8(param.getCurrentUser());
		
		try
		{
			boolean ret1 = HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs);
			
			boolean ret2 = true;
			// The lower-cased ending is tested, so "A.PDF" matches. The database step runs even if
			// the chunk upload failed, and both results must be true below.
			if (refType.equals(RefResourceType.CustomMark) &&
					relativeFilePath.toLowerCase().endsWith("pdf")) {
				ret2 = saveMarksToDB();
			}
			
			// For ink-save files a successful upload always returns true. For a file path (not one
			// ending in "/"), a delete request for "profile/" plus the path is sent first, and its
			// response is not checked.
			if(ret1 && refType.equals(RefResourceType.INKSAVEFILE))
			{
				String file = "profile/" + relativeFilePath;
				if(file.endsWith("/"))
				{
					return true;
				}
				else
				{
					String asp = "/elecroc/archive/ReferenceArchive.aspx?act=editfilename&mode=del&file=" + Coder.encodeUTF8(file);
					HttpUtil.getHttpRequest(asp);
					return true;
				}
			}
			if(ret1 && ret2)
				return true;
			else
				return false;
		}
		catch (IOException e)
		{
		    e.printStackTrace();
		}
		
		return false;
	}
	
	/*
	 * 保存自定义色标文件到数据库
	 */
	private boolean saveMarksToDB() {
		boolean ret = true;
		String aspxURL = "/elecroc/archive/ReferenceArchive.aspx?act=saveMarksToDB&refType="
				+ refType.toSavedString() + "&path=" + Coder.encodeUTF8(relativeFilePath);

		URL url = null;
		URLBufferedReader reader = null;

		try {
			url = param.getURL(aspxURL);
			reader = new URLBufferedReader(url);
			// The server signals success with a first line of "0"; any other line gives false. A
			// missing line or a failed request lands in the catch and also gives false, and the
			// reader is closed in every case.
			String line = reader.readLine();

			if (!line.equals("0"))
				ret = false;
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			return false;
		}
		finally
		{
			IOStreamUtil.close(reader);
		}

		return ret;
	}

	boolean existOnServer() {
		if (resourceOnServer == null)
			resourceOnServer = ArchiveDataManager.getResFilePath(refType);

        // Local mode does a substring match; otherwise the backslashed entry name must match a
        // list item exactly.
        if(SystemUtil.isLocal())
        {
            boolean result = false;
            for (String item : resourceOnServer)
            {
                if(item.contains(entryName.replace("/", "\\")))
                {
                    result = true;
                    break;
                }
            }
            return result;
        }
        else
            return resourceOnServer.contains(entryName.replace("/", "\\"));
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
