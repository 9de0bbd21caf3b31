/*
 * Handles colour-correction entries from a reference archive. preExtract rejects names with a ".."
 * segment and, for entries under the Proof2 folder, replaces the old JTP id in the path with its
 * new id from jtpIdMap to build relativeFilePath. existOnServer compares that path with the
 * server's resource list, which is fetched once and kept in the inherited resourceOnServer field.
 * existOnServer reads relativeFilePath, so preExtract must run first.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.util.HashMap;

import javax.swing.JFrame;

public class UploadColorCorrection extends UploadDefaultResource {

	UploadColorCorrection(JFrame owner, RefResourceType refType, MyZipInputStream zipIs,
			HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
	}

	public UploadColorCorrection(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
            super(refType, zipIs, jtpIdMap, isOverride, versionNum);
	}

	/**
	 * Splits on both slash kinds, so "a\..\b" and "a/../b" are both caught; only a whole ".."
	 * segment counts, so "a..b" passes.
	 */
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
			// The prefix test above ignores case, but the cut always removes the length of
			// "Proof2/ColorCorrection/" (23 characters). For example,
			// "Proof2/ColorCorrection/54/x.icc" with 54 mapped to 7 yields "7/x.icc". An unmapped
			// id skips the entry, and a non-numeric id makes parseInt throw.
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

	boolean existOnServer()
	{
		if (resourceOnServer == null)
			resourceOnServer = ArchiveDataManager.getResFilePath(refType);

		// Rewrites the entryName field itself with backslashes, not just a local copy.
		entryName = entryName.replace("/", "\\");

		// Local mode accepts any listed path containing relativeFilePath; otherwise the prefixed,
		// backslashed path must match a list item exactly.
		if(SystemUtil.isLocal())
		{
			boolean result = false;
	        for (String item : resourceOnServer)
	        {
	            if(item.contains(relativeFilePath.replace("/", "\\")))
	            {
	                result = true;
	                break;
	            }
	        }
	        return result;
		}
		else
			return resourceOnServer.contains(("Proof2/ColorCorrection/" + relativeFilePath).replace("/", "\\"));
	}
}
