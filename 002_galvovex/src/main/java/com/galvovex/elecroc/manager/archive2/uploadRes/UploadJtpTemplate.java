/*
 * Uploads JTP templates from an archive via ArchiveDataManager.upLoadJtpTpl, which also receives
 * the old-to-new id map. The server's template file names for each new id are fetched once, when
 * the object is built, and held in newJtpTpl. existOnServer checks an entry's file name against
 * the list for its remapped id. preExtract keeps the path below the first folder for the upload.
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
     * Filled when the instance is created and maps a new id to the file names already present
     * under it.
     */
    private HashMap<Integer, ArrayList<String>> newJtpTpl = ArchiveDataManager.getJtpTpl();

    private List<JTPObject> newJtpList;
    private HashMap<Integer, ArrayList<String>> oldJtpRes;

    UploadJtpTemplate(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
        super(refType, zipIs, jtpIdMap, isOverride, versionNum);
    }

    UploadJtpTemplate(JFrame owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, HashMap<Integer, ArrayList<String>> oldJtpRes, String versionNum) {
        super(owner, refType, zipIs, jtpIdMap, versionNum);
        this.oldJtpRes = oldJtpRes;
    }

    @Override
    boolean initVar() {
        return true;
    }

    @Override
    boolean uploadFileToServer(File tempFile) {
        boolean ret;
        if (!staysInBase(relativeFilePath)) {
            return false;
        }
        try {
            ret = ArchiveDataManager.upLoadJtpTpl(relativeFilePath, jtpIdMap, tempFile, zipIs, true);
        } catch (IOException ex) {
            ex.printStackTrace();
            ret = false;
        }
        return ret;
    }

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
        String[] tmp = entryName.split("\\\\");
        // Example: entry "3\sub\t.jtp" splits on backslash into "3", "sub" and "t.jtp". If 3→8 is
        // mapped, the result is whether list 8 contains "t.jtp". An unmapped id or a missing list
        // gives false, and a non-numeric first part throws NumberFormatException.
        Integer newJtpId = jtpIdMap.get(new Integer(tmp[0]));   // 新的jtpid
        List<String> ResList = newJtpTpl.get(newJtpId);
        if (ResList == null) {
            return false;
        }
        return ResList.contains(tmp[tmp.length - 1]);
    }

    @Override
    boolean preExtract() {
        // Path below the first "/" folder, or the whole name if there is no "/".
        relativeFilePath = entryName.substring(entryName.indexOf('/') + 1);
        return true;
    }
}
