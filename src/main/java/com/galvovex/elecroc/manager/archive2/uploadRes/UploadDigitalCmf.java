/*
 * Handles .cmf entries stored per JTP under "cmf/<id>/". preExtract rejects names with a ".."
 * segment and rewrites the old id to the new one from jtpIdMap. existOnServer checks the resulting
 * relativeFilePath against the server resource list cached in resourceOnServer. existOnServer
 * reads relativeFilePath, so preExtract must run first.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.util.HashMap;

import javax.swing.JFrame;

public class UploadDigitalCmf extends UploadDefaultResource {
	
	UploadDigitalCmf(JFrame owner, RefResourceType refType,
			MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
	}

	public UploadDigitalCmf(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) 
	{
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
	}

	boolean existOnServer()
	{
		if (resourceOnServer == null)
			resourceOnServer = ArchiveDataManager.getResFilePath(refType);

        // Local mode accepts any listed path containing the backslashed relativeFilePath;
        // otherwise it must match a list item exactly.
        if (SystemUtil.isLocal())
        {
            boolean result = false;
            for (String item : resourceOnServer)
            {
                if (item.contains(relativeFilePath.replace("/", "\\")))
                {
                    result = true;
                    break;
                }
            }
            return result;
        }
        else
            return resourceOnServer.contains(relativeFilePath.replace("/", "\\"));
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

		// like this: cmf/54/xxx.cmf	//54 is old JTP id
		if (entryName.toLowerCase().startsWith("cmf/"))
		{
			// The lower-cased test also accepts "CMF/". For example, "cmf/54/xxx.cmf" with 54
			// mapped to 7 gives "7/xxx.cmf". An unmapped id skips the entry, and a name with no
			// slash after the id makes substring throw.
			int p1 = "cmf/".length();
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

}
