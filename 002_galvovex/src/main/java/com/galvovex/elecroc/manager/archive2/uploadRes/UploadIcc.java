/*
 * Uploads ICC resources from an archive straight to the reference archive endpoint, extending
 * UploadResource rather than the default upload. preExtract remaps the device id folder under
 * "Proof2/ColorCorrection/" using the map held in jtpIdMap. uploadFileToServer checks the
 * resulting path and sends the temp file in chunks. existOnServer looks that path up in the
 * inherited resOnserver list as is, without changing separators.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JFrame;

public class UploadIcc extends UploadResource {

    /**
     * Holds the old-to-new id map given to either constructor, and preExtract reads it through
     * this field.
     */
    HashMap<Integer, Integer> jtpIdMap;

    UploadIcc(JFrame owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
        super(owner, refType, zipIs, jtpIdMap, versionNum);
        this.jtpIdMap = jtpIdMap;
    }

    public UploadIcc(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
        super(refType, zipIs, jtpIdMap, isOverride, versionNum);
        this.jtpIdMap = jtpIdMap;
    }

    @Override
    boolean preExtract() {
        if (entryName.toLowerCase().startsWith("proof2/")) {
            // Example: "Proof2/ColorCorrection/5/a.icc" minus its 23-character prefix leaves
            // "5/a.icc". With 5→12 mapped, relativeFilePath becomes "12/a.icc". Unmapped ids skip
            // the entry, and entries outside proof2/ keep relativeFilePath unchanged.
            int p1 = "Proof2/ColorCorrection/".length();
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

    @Override
    boolean initVar() {
        return true;
    }

    @Override
    boolean uploadFileToServer(File tempFile) {
        boolean ret;

        // Unlike the default upload, there is no cancel check and no creator parameter, so only
        // this path test guards the request.
        if (!staysInBase(relativeFilePath)) {
            return false;
        }
        String aspxURL = "/elecroc/archive/ReferenceArchive.aspx?act=importRes&refType=" + refType.toSavedString() + "&path=" + Coder.encodeUTF8(relativeFilePath);

        try {
            ret = HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs);

        } catch (IOException ex) {
            ex.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Fails for a leading slash or backslash, or for any ".." segment under either separator, and
     * a null path passes. Example: "x/../y" fails.
     */
    private static boolean staysInBase(String path) {
        if (path == null) {
            return true;
        }
        if (path.startsWith("/") || path.startsWith("\\")) {
            return false;
        }
        for (String part : path.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    @Override
    boolean existOnServer() {
        return resOnserver.contains(relativeFilePath);
    }
}
