/*
 * Uploads imposition templates from an archive through ArchiveDataManager.upLoadImposeTpl. initVar
 * must run first, because it loads a map from user name to ID from the server. Each upload passes
 * that map along with the entry name and its path below the first folder. existOnServer checks the
 * raw entry name against the inherited resOnserver list.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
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
     * Null until initVar fills it, and each initVar call rebuilds it from scratch.
     */
    private Map<String, String> userNameIDMap = null;

    UploadImpose(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
        super(refType, zipIs, jtpIdMap, isOverride, versionNum);
    }

    public UploadImpose(JFrame owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
        super(owner, refType, zipIs, jtpIdMap, versionNum);
    }

    @Override
    boolean initVar() {
        userNameIDMap = new HashMap<String, String>();
        // 获取 "用户名=ID" 形式的映射列表
        String aspxURL = "/elecroc/Archive/TemplateArchive.aspx?act=getUserNameIdMap";
        List<String> userNameIdList = HttpUtil.getHttpResponseData(aspxURL);
        if (userNameIdList.size() > 0) {
            for (String mapStr : userNameIdList) {
                // Each line is split on "=" and trimmed, so "name = 7" maps "name" to "7". A later
                // duplicate name overwrites an earlier one, and a line without "=" throws
                // ArrayIndexOutOfBoundsException.
                String[] mapArray = mapStr.split("=");
                userNameIDMap.put(mapArray[0].trim(), mapArray[1].trim());
            }
        }
        return true;
    }

    @Override
    boolean uploadFileToServer(File tempFile) {
        boolean ret;
        // Both paths are checked, because the template call receives the entry name as well as the
        // relative path.
        if (!staysInBase(relativeFilePath) || !staysInBase(entryName)) {
            return false;
        }
        try {
            ret = ArchiveDataManager.upLoadImposeTpl(relativeFilePath, tempFile, zipIs, entryName, userNameIDMap, true);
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
        return resOnserver.contains(entryName);
    }

    @Override
    boolean preExtract() {
        // "Impose/a/t.xml" becomes "a/t.xml", and a name without "/" is kept whole.
        relativeFilePath = entryName.substring(entryName.indexOf('/') + 1);
        return true;
    }
}
