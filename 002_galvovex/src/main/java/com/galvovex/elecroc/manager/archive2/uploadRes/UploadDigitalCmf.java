/*
 * Uploads digital CMF resources, remapping the device id folder in each "cmf/" entry before the
 * default upload runs. existOnServer matches the remapped relative path, in backslash form,
 * against the server list fetched once per instance.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.util.HashMap;

import javax.swing.JFrame;

public class UploadDigitalCmf extends UploadDefaultResource {

    UploadDigitalCmf(JFrame owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
        super(owner, refType, zipIs, jtpIdMap, versionNum);
    }
    public UploadDigitalCmf(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
        super(refType, zipIs, jtpIdMap, isOverride, versionNum);
    }

    @Override
    boolean existOnServer() {
        if (resourceOnServer == null) {
            resourceOnServer = ArchiveDataManager.getResFilePath(refType);
        }
        return resourceOnServer.contains(relativeFilePath.replace("/", "\\"));
    }

    @Override
    boolean preExtract() {
        // Example: "cmf/4/f.cmf" gives tempStr "4/f.cmf" and old id 4. With 4→9 in the map,
        // relativeFilePath becomes "9/f.cmf". An unmapped id skips the entry, and a non-numeric
        // folder throws NumberFormatException. Other entries keep relativeFilePath unchanged.
        if (entryName.toLowerCase().startsWith("cmf/")) {
            int p1 = "cmf/".length();
            String tempStr = entryName.substring(p1);
            int p2 = tempStr.indexOf('/');
            int oldJtpId = Integer.parseInt(tempStr.substring(0, p2));
            if (!jtpIdMap.containsKey(oldJtpId)) {
                return false;
            }
            int newJtpId = jtpIdMap.get(oldJtpId);
            relativeFilePath = newJtpId + tempStr.substring(p2);
        }
        return true;
    }
}
