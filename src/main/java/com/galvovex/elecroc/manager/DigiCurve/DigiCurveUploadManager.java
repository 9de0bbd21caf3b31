package com.galvovex.elecroc.manager.DigiCurve;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;
import com.galvovex.elecroc.model.curve.CurveType;

import java.io.File;

import javax.swing.JFrame;

/**
 * fileProperties always holds the CurveType given to the constructor, and each hook below casts it
 * back.
 */
public class DigiCurveUploadManager extends UploadManager {

    /** Upload manager for digital curve files.
     * owner is the parent window, fileProperties is the curve type,
     * uploadStrategy is the specified upload strategy. */
    public DigiCurveUploadManager(JFrame owner,
            CurveType fileProperties, UploadStrategy uploadStrategy) {
        super(owner, fileProperties, uploadStrategy);
    }

    /** Check which of the uploaded files already exist
     * @param files uploaded files
     * @return names of the existing curves */
    protected String[] checkExists(File[] files){
        CurveType ct = (CurveType)this.fileProperties;
        // Only file names are compared with the stored curves of this type.
        return DigiCurveDataManager.checkExistsEx(ct, FileUtil.getName(files));
    }

    /** Every file type is accepted */
    protected boolean checkFileType(File[] files) {        
        // No extension or content check is done here.
        return true;
    }
    
    /** Remove files */
    @Override
    protected void removeFile(String fileName) {
        CurveType ct = (CurveType)this.fileProperties;
        // The result of the removal is ignored.
        DigiCurveDataManager.removeDigiCurve(fileName, ct);
    }


}
