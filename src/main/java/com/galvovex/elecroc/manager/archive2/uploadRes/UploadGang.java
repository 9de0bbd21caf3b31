/*
 * Uploads gang resources with the default upload and server check, but keeps the full entry name
 * as the relative path.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.util.HashMap;

import javax.swing.JFrame;

public class UploadGang extends UploadDefaultResource {

    UploadGang(JFrame owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
        super(owner, refType, zipIs, jtpIdMap, versionNum);
    }
    public UploadGang(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
        super(refType, zipIs, jtpIdMap, isOverride, versionNum);
    }

    @Override
    boolean preExtract() {
        // The first folder is not stripped, so "Gang/a.xml" is uploaded under "Gang/a.xml".
        relativeFilePath=entryName;
        return true;
    }

}
