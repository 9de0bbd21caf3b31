/*
 * Imports curve files (.crv) from an archive and sends each one to a curve-import page rather than
 * the generic resource page. preExtract derives the target device id and colour mode from the
 * entry path, and for calibration curves swaps the old JTP id for the new one in newEntryName.
 * existOnServer checks newEntryName against the server's resource list, and uploadFileToServer
 * posts deviceID and colorMode with the file. All three methods share these fields, so preExtract
 * must run before the other two.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.model.curve.DeviceProperties;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JFrame;

public class UploadCurve extends UploadDefaultResource {

	/**
	 * Path segment naming the colour mode, for example "CMYK", sent as the colorMode query value.
	 */
	private String colorMode = "";
	/**
	 * Either the new JTP id from jtpIdMap, for calibration curves, or DeviceProperties.TONE_ID or
	 * PRESS_ID.
	 */
	private int deviceID;
	/**
	 * Starts as entryName and has the old JTP id replaced for calibration curves; only
	 * existOnServer reads it.
	 */
	private String newEntryName = "";

	UploadCurve(RefResourceType refType, MyZipInputStream zipIs,
	        HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
	}

	public UploadCurve(JFrame owner, RefResourceType refType,
			MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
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
	    if(!entryName.endsWith(".crv"))
	        return false;

	    if(hasParentSegment(entryName))
	        return false;

	    newEntryName = entryName;

	    // Matches entries stored under the full server install path, with the install dir's
	    // backslashes turned into slashes so it compares against zip-style names.
	    if (entryName.startsWith(SystemUtil.serverInstallDir().replace("\\", "/")))
	    {
	        if (entryName.startsWith(SystemUtil.serverInstallDir().replace("\\", "/") + "/SERVER/Resources/Curve/Calibration/"))
	        {
	            int p1 = (SystemUtil.serverInstallDir().replace("\\", "/") + "/SERVER/Resources/Curve/Calibration/").length();
	            String tempStr = entryName.substring(p1);
	            int p2 = tempStr.indexOf('/');
	            // For example, ".../Calibration/54/CMYK/a.crv" with 54 mapped to 7 gives deviceID
	            // 7 and colorMode "CMYK", and "/54/" becomes "/7/" in newEntryName. An unmapped id
	            // skips the entry.
	            int oldJtpId = Integer.parseInt(tempStr.substring(0, p2));

	            if (!jtpIdMap.containsKey(oldJtpId))
	                return false;
	            else
	            {
	                deviceID = jtpIdMap.get(oldJtpId);
	                colorMode = tempStr.split("/")[1];
	                newEntryName = newEntryName.replace("/" + oldJtpId + "/","/" + deviceID + "/");
	            }
	        }
	        else
	        {
	            int p1 = (SystemUtil.serverInstallDir().replace("\\", "/") + "/SERVER/Resources/").length();
	            String tempStr = entryName.substring(p1);
	            // After "SERVER/Resources/", sa[1] picks the device: "Tone" in any case selects
	            // TONE_ID and any other value selects PRESS_ID. For example,
	            // ".../Resources/Curve/Tone/CMYK/a.crv" gives TONE_ID and "CMYK".
	            String[] sa = tempStr.split("/");
	            deviceID = (sa[1].equalsIgnoreCase("Tone") ? DeviceProperties.TONE_ID : DeviceProperties.PRESS_ID);
	            colorMode = sa[2];
	        }
        }
        else if (entryName.startsWith("Curve/Calibration/"))
        {
            int p1 = "Curve/Calibration/".length();
            String tempStr = entryName.substring(p1);
            int p2 = tempStr.indexOf('/');
            // Same remapping as the install-path branch, for names relative to the Curve folder.
            int oldJtpId = Integer.parseInt(tempStr.substring(0, p2));

            if (!jtpIdMap.containsKey(oldJtpId))
                return false;
            else
            {
                deviceID = jtpIdMap.get(oldJtpId);
                colorMode = tempStr.split("/")[1];
                newEntryName = newEntryName.replace("/" + oldJtpId + "/","/" + deviceID + "/");
            }
        }
	    else
	    {
	        // For example, "Curve/Press/RGB/b.crv" gives PRESS_ID and "RGB". Fewer than three
	        // segments throws ArrayIndexOutOfBoundsException.
	        String[] sa = entryName.split("/");
            deviceID = (sa[1].equalsIgnoreCase("Tone") ? DeviceProperties.TONE_ID : DeviceProperties.PRESS_ID);
            colorMode = sa[2];
        }

	    return true;
	}

	boolean existOnServer()
	{
		if (resourceOnServer == null)
			resourceOnServer = ArchiveDataManager.getResFilePath(refType);

        // Local mode does a substring match against each listed path; otherwise the backslashed
        // name must match a list item exactly.
        if(SystemUtil.isLocal())
        {
            boolean result = false;
            for (String item : resourceOnServer)
            {
                if(item.contains(newEntryName.replace("/", "\\")))
                {
                    result = true;
                    break;
                }
            }
            return result;
        }
        else
            return resourceOnServer.contains(newEntryName.replace("/", "\\"));
	}

	boolean initVar() {
		return true;
	}

    boolean uploadFileToServer(File tempFile) {
		// The file name goes through trimPostfix and is URL-encoded. An IOException is printed and
		// the method returns false.
		String aspx = "/elecroc/CurveManager2.aspx?act=importCurve&deviceID=" + deviceID
				+ "&colorMode=" + colorMode + "&fileName=" + Coder.encodeUTF8(StringUtils.trimPostfix(tempFile.getName()));

		try
		{
		    HttpUtil.uploadSmallFile(aspx, tempFile);
		    return true;
		}
		catch (IOException e)
		{
		    e.printStackTrace();
		}

		return false;
	}
}
