/*
 * Uploads ICC profile files through the base UploadManager. For each file it derives a mode with
 * IccDataManager, then points the small-file upload strategy at the server path for that mode
 * before sending the file. When a file of the same name already exists for its type, the user
 * chooses to keep or overwrite it; the choice can apply to the rest of the batch or cancel the
 * whole run. The checkExists and checkFileType overrides answer the base class's existence and
 * type checks through IccDataManager.
 */
package com.galvovex.elecroc.manager.icc;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.common.util.http.UploadStrategy;
import com.galvovex.elecroc.model.RefDataManager;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The Class IccUploadManager.
 */
public class IccUploadManager extends UploadManager {

    /**
     * Instantiates a new upload ICC manager.
     * 
     * @param owner
     *            the owner
     * @param fileProperties
     *            the file properties
     * @param strategy
     *            the strategy
     */
    public IccUploadManager(JFrame owner, Object fileProperties, UploadStrategy strategy) {
        super(owner, fileProperties, strategy);
    }

    /**
     * Same as the first constructor, but also hands an ICC type to the base class.
     */
    public IccUploadManager(JFrame owner, Object fileProperties, UploadStrategy strategy, String iccType) {
        super(owner, fileProperties, strategy, iccType);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galvovex.elecroc.common.util.http.UploadManager#checkExists(java.io
     * .File[])
     */
    protected String[] checkExists(File[] files) {
        // Compares the files' short names with those already stored.
        return IccDataManager.checkExists(FileUtil.getShortName(files));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galvovex.elecroc.common.util.http.UploadManager#checkFileType(java.io
     * .File[])
     */
    @Override
    protected boolean checkFileType(File[] files) {
        // Rejects the batch if judgeMode returns -1 for any file; an empty array passes.
        for (File file : files) {
            int mode = IccDataManager.judgeMode(file);
            if (mode == -1) {
                return false;
            }
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galvovex.elecroc.common.util.http.UploadManager#removeFile(java.lang
     * .String)
     */
    protected void removeFile(String fileName) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galvovex.elecroc.common.util.http.UploadManager#uploadFiles(java.io
     * .File[])
     */
    public boolean uploadFiles(File[] files) {
        // A null or empty batch shows an error message and uploads nothing.
        if (files == null || files.length == 0) {
            RefDataManager.showFileAbnormal();
            return false;
        }
        boolean result = true;
        // State carried across the loop: needCheckExists goes false after "overwrite all", and
        // isReserveAll goes true after "keep all".
        boolean needCheckExists = true;
        boolean isReserveAll = false;
        for (File file : files) {
            boolean isUpload = true;
            int mode = IccDataManager.judgeMode(file);
            String name = file.getName();
            // The server path and type both come from the mode. The upload URL is set for every
            // file before the existence check, and the cast requires the strategy to be an
            // UploadSmallFileStrategy.
            String path = IccDataManager.getPath(mode);
            String type = IccDataManager.getType(mode);
            ((UploadSmallFileStrategy) strategy).updateUploadURL(path, name);
            // The stored list for the file's type is fetched again for every file while checks are
            // on.
            if (needCheckExists
                    && IccDataManager.existing(name, IccDataManager.getIccFileList(type, false))) {
                if (!isReserveAll) {
                    int choice = showOverwriteOptionDialog(
                            param.getResourceString("framework.managerToolTab.icc"), name); // $NON-NLS-1$
                    // Choice 0 keeps the existing file, 1 overwrites it, and 2 keeps this file and
                    // every later duplicate. Choice 3 overwrites this file and disables checks for
                    // all remaining files.
                    if (choice == 0) {// reserve the old icc file
                        isUpload = false;
                    } else if (choice == 1) {// overwrite the old icc file
                        isUpload = true;
                    } else if (choice == 2) {// reserve all
                        isUpload = false;
                        isReserveAll = true;
                    } else if (choice == 3) {// over write all
                        needCheckExists = false;
                        isUpload = true;
                    } else if (choice == 4 || choice == -1) {// cancel
                        // On cancel or dialog close the batch stops at once and returns false;
                        // files uploaded in earlier iterations are not undone.
                        strategy.setUploadCanceled(true);
                        this.progressDlg.dispose();
                        JOptionPane.showMessageDialog(null, param
                                .getResourceString("refMgr.Operation.cancelled"), // $NON-NLS-1$
                                param.getResourceString("message.info"), // $NON-NLS-1$
                                JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }

                } else {
                    // After "keep all", each later duplicate is skipped without asking.
                    isUpload = false;
                }
            }
            boolean uploaded = true;
            // startUpload gets the flag even for skipped files. The result is false if any call
            // returns false: for outcomes true, false, true it ends false.
            uploaded = startUpload(isUpload, file);
            result = result && uploaded;
        }
        return result;
    }

}
