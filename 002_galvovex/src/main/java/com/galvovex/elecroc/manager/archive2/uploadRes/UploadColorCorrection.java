/*
 * Uploads color-correction resources from an archive, reusing the default upload step of
 * UploadDefaultResource. preExtract rewrites the device id folder in each entry path to its new
 * id, and existOnServer then looks that rewritten path up in the server's file list. The file list
 * is fetched once per instance.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.util.HashMap;

import javax.swing.JFrame;

public class UploadColorCorrection extends UploadDefaultResource {

    UploadColorCorrection(JFrame owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
        super(owner, refType, zipIs, jtpIdMap, versionNum);
    }

    public UploadColorCorrection(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
        super(refType, zipIs, jtpIdMap, isOverride, versionNum);
    }

    @Override
    boolean preExtract() {
        // The prefix test ignores case, but the cut below uses the length of the full
        // "Proof2/ColorCorrection/" prefix. Entries outside proof2/ keep relativeFilePath
        // unchanged.
        if (entryName.toLowerCase().startsWith("proof2/")) {
            int p1 = "Proof2/ColorCorrection/".length();
            String tempStr = entryName.substring(p1);
            int p2 = tempStr.indexOf('/');
            // Example: "Proof2/ColorCorrection/5/a.icc" minus its 23-character prefix leaves
            // "5/a.icc", so oldJtpId is 5. With 5→12 in the map, relativeFilePath becomes
            // "12/a.icc". An unmapped id skips the entry.
            int oldJtpId = Integer.parseInt(tempStr.substring(0, p2));
            if (!jtpIdMap.containsKey(oldJtpId)) {
                return false;
            }
            int newJtpId = jtpIdMap.get(oldJtpId);
            relativeFilePath = newJtpId + tempStr.substring(p2);
        }
        return true;
    }

    @Override
    boolean existOnServer() {
        if (resourceOnServer == null) {
            resourceOnServer = ArchiveDataManager.getResFilePath(refType);
        }
        // entryName itself is rewritten with backslashes, so any later use of it sees that form.
        entryName=entryName.replace("/", "\\");
        return resourceOnServer.contains(("Proof2/ColorCorrection/" + relativeFilePath).replace("/", "\\"));
    }
}
