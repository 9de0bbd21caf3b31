/*
 * Imports entries laid out under "Proof2/ColorCorrection/<jtpId>/" with the same id remapping as
 * the colour-correction class, but derives directly from UploadResource. The file is uploaded in
 * chunks to the reference-archive page without a creator parameter. existOnServer checks the
 * remapped relativeFilePath against the inherited resOnserver list. It reads relativeFilePath, so
 * preExtract must run first.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JFrame;

public class UploadIcc extends UploadResource {

	/**
	 * Keeps its own reference to the same map passed to super; preExtract looks up new JTP ids in
	 * it.
	 */
	HashMap<Integer ,Integer> jtpIdMap;

	UploadIcc(JFrame owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer,Integer> jtpIdMap, String versionNum)
	{
		super(owner, refType, zipIs, jtpIdMap, versionNum);
		this.jtpIdMap = jtpIdMap;
	}

	public UploadIcc(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) 
	{
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
		this.jtpIdMap = jtpIdMap;
	}

	private static boolean hasParentSegment(String name)
	{
		for (String part : name.split("[/\\\\]"))
		{
			if (part.equals(".."))
				return true;
		}
		return false;
	}

	boolean preExtract()
	{
		if (hasParentSegment(entryName))
			return false;

		if (entryName.toLowerCase().startsWith("proof2/"))
		{
			// Removes 23 characters whatever the case of the matched prefix. For example,
			// "Proof2/ColorCorrection/54/a.icc" with 54 mapped to 7 gives "7/a.icc". An unmapped
			// id skips the entry.
			int p1 = "Proof2/ColorCorrection/".length();
			String tempStr = entryName.substring(p1);
			int p2 = tempStr.indexOf('/');
			int oldJtpId = Integer.parseInt(tempStr.substring(0, p2));

			if (!jtpIdMap.containsKey(oldJtpId))
				return false;
			else
			{
				int newJtpId = jtpIdMap.get(oldJtpId);
				relativeFilePath = newJtpId + tempStr.substring(p2);
			}
		}

		return true;
	}

	boolean initVar() {
		return true;
	}

	boolean uploadFileToServer(File tempFile) {
		// Unlike the default resource upload, there is no cancel check and no creator parameter,
		// and the chunk-upload result is returned as is.
		String aspxURL = "/elecroc/archive/ReferenceArchive.aspx?act=importRes&refType="+refType.toSavedString()
		+ "&path=" + Coder.encodeUTF8(relativeFilePath)
		;

		try
		{
			return HttpUtil.uploadChunkFile(aspxURL,tempFile, zipIs);
		}
		catch (IOException e)
		{
		    e.printStackTrace();
		}

		return false;
	}

	boolean existOnServer()
	{
		// relativeFilePath is compared without slash conversion. Local mode does a substring
		// match; otherwise an exact list match is required.
		if (SystemUtil.isLocal())
		{
			boolean result = false;
	        for (String item : resOnserver)
	        {
	            if(item.contains(relativeFilePath))
	            {
	                result = true;
	                break;
	            }
	        }
	        return result;
		}
		else
		    return resOnserver.contains(relativeFilePath);
	}
}
