/*
 * Base upload for reference resources unpacked from an archive. preExtract turns the zip entry
 * name into a path below its first folder, and existOnServer checks the entry against the server's
 * file list. uploadFileToServer then sends the extracted temp file to the reference archive
 * endpoint in chunks. The server list is fetched on first use and kept for the remaining entries
 * of the instance. Subclasses override preExtract and existOnServer to remap paths while reusing
 * this upload step.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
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
     * Null until the first existOnServer call, then cached. Entries are compared in backslash
     * form.
     */
    List<String> resourceOnServer;
    SystemParam param = SystemParam.getInstance();

    UploadDefaultResource(JFrame owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
        super(owner, refType, zipIs, jtpIdMap, versionNum);
    }

    public UploadDefaultResource(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
        super(refType, zipIs, jtpIdMap, isOverride, versionNum);
    }

    @Override
    boolean initVar() {
        return true;
    }

    @Override
    boolean uploadFileToServer(File tempFile) {
        if (zipIs.isCanceled()) {
            return false;
        }
        // The cancel check comes first, so no request is made once the import is stopped. Absolute
        // paths and paths with ".." are refused before the path is put into the URL.
        if (!staysInBase(relativeFilePath)) {
            return false;
        }
        String aspxURL = "/elecroc/archive/ReferenceArchive.aspx?act=importRes&refType=" + refType.toSavedString() + "&path=" + Coder.encodeUTF8(relativeFilePath) + "&creator=" + Coder.encodeUTF8(param.getCurrentUser());
        boolean ret1 = false;
        boolean ret2 = true;
        try {
            ret1 = HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs);
            // PDF custom marks are also registered through saveMarksToDB even if the chunk upload
            // failed, and that result is ANDed into the return value.
            if (refType.equals(RefResourceType.CustomMark) && relativeFilePath.toLowerCase().endsWith("pdf")) {
                ret2 = saveMarksToDB(); // 考虑文件破损的时候是否要删除服务器上的文件
            }
            // For ink save files, a successful upload is followed by a delete request for the same
            // path under "profile/". This step is skipped when the path ends with "/".
            if (ret1 && refType.equals(RefResourceType.INKSAVEFILE)) {
                String file = "profile/" + relativeFilePath;
                if (!file.endsWith("/")) { //文件 删除临时文件
                    String asp = "/elecroc/archive/ReferenceArchive.aspx?act=editfilename&mode=del&file=" + Coder.encodeUTF8(file);
                    HttpUtil.getHttpRequest(asp);
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            ret1 = false;
        }
        return ret1 && ret2;
    }

    /**
     * Fails for a path that starts with either slash or has a ".." segment under either separator,
     * and a null path passes. Example: "a/../b" fails, but "a/b..c" passes, since only whole
     * segments are compared.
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

    /**
     * Calls the saveMarksToDB action for the current relative path and reads the first response
     * line. The reader is closed in finally whether or not the request throws.
     */
    private boolean saveMarksToDB() {
        boolean ret = true;
        String aspxURL = "/elecroc/archive/ReferenceArchive.aspx?act=saveMarksToDB&refType=" + refType.toSavedString() + "&path=" + Coder.encodeUTF8(relativeFilePath);
        URL url = null;
        URLBufferedReader reader = null;

        String line = null;
        try {
            url = param.getURL(aspxURL);
            reader
                    = new URLBufferedReader(url);
            line = reader.readLine();
            if (!line.equals("0")) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        } finally {
            IOStreamUtil.close(reader);
        }
        return ret;
    }

    @Override
    boolean existOnServer() {
        if (resourceOnServer == null) {
            resourceOnServer = ArchiveDataManager.getResFilePath(refType);
        }
        return resourceOnServer.contains(entryName.replace("/", "\\"));
    }

    @Override
    boolean preExtract() {
        // Drops the first folder, so "Marks/x/y.pdf" becomes "x/y.pdf". A name without "/" gives
        // indexOf -1, so the whole name is kept.
        relativeFilePath = entryName.substring(entryName.indexOf('/') + 1);
        return true;
    }
}
