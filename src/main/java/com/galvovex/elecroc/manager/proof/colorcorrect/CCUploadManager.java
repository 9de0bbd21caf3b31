/*
 * Uploads color-correction files for one proof device. upload checks the input, sizes the progress
 * dialog, then starts a worker thread and shows the dialog. The worker stops if any file is
 * missing, then fetches the names the device already holds. It asks per duplicate whether to
 * overwrite, overwrite all, skip or cancel, removing an existing copy before re-uploading it. A
 * cancel flag on the shared strategy is reset in upload and checked before each file.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <p>文件上传管理类</p>
 * <p>Description:管理文件上传过程</p>
 */

public class CCUploadManager extends UploadManager {
    /**
     * Later casts require fileProperties to be a ProofDevice and strategy to be a
     * CCUploadStrategy.
     */
    public CCUploadManager(JFrame owner, ProofDevice fileProperties, UploadStrategy strategy) {
        super(owner, fileProperties, strategy);
    }

    /**
     * Returns the names already stored under the device's JTP ID, looked up by the files' short
     * names.
     */
    protected String[] checkExists(File[] files) {
        return CCDataManager.checkCCExists(((ProofDevice) fileProperties).getJtpID(), FileUtil.getShortName(files));
    }

    /**
     * True as soon as one name ends in .pcc or .plc; the other files in the batch are not checked
     * by this method.
     */
    protected boolean checkFileType(File[] files) {
        for (File file : files) {
            if (file.getName().endsWith(".pcc") || file.getName().endsWith(".plc")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called with the file name minus its extension, removing the stored copy for this device.
     */
    protected void removeFile(String fileName) {
        CCDataManager.removeCC(((ProofDevice) fileProperties).getJtpID(), fileName);
    }

    public boolean upload(File[] zipFiles) {
        if (zipFiles == null || zipFiles.length == 0) {
            return false;
        }

        if (!checkFileType(zipFiles)) {
            return false;
        }
        strategy.setUploadCanceled(false);
        // The maximum is the total size times 1.1; for example, 1000 bytes of files give a maximum
        // of 1100. Skipped files later add the same 1.1 share.
        progressDlg.setMaxProgress((int) (FileUtil.getFilesSize(zipFiles) * 1.1));
        progressDlg.setCurrentValue(0);
        UIUtil.setCenterLocation(owner, progressDlg);
        Thread th = createWorkerThread(zipFiles);
        // The worker starts before the dialog is shown, so work goes on while the dialog is open.
        th.start();
        progressDlg.setVisible(true);
        return true;
    }

    private Thread createWorkerThread(final File[] files) {
        return new Thread() {
            public void run() {
                uploadZipFiles(files);
                // Disposal is queued on the Swing event thread after uploadZipFiles returns,
                // whether it finished or stopped early.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        progressDlg.dispose();
                    }
                });
            }
        };
    }

    private void uploadZipFiles(final File[] files) {
        for (File file : files) {
            // One missing file stops the whole batch before anything is removed or uploaded.
            if (!file.exists()) {
                progressDlg.dispose();
                DialogUtil.showErrorDlg(owner, file.getAbsolutePath() + " "
                        + param.getString("colorCorrection.notexsit", "is no exsit"));
                return;
            }
        }

        // Existing names are fetched once for the whole batch, before the loop.
        String[] exists = checkExists(files);
        boolean needCheckExists = true;
        for (final File zipFile : files) {
            if (strategy.isUploadCanceled()) {
                return;
            }
            boolean isUpload = true;
            String shortName = FileUtil.getShortName(zipFile);

            if (CollectionUtil.contains(exists, shortName)) {
                // Once overwrite-all has been chosen, choice is forced to 1, so later duplicates
                // are removed and re-uploaded without asking.
                int choice = needCheckExists ? showOverwriteOptionDlg(shortName.trim()) : 1;
                // overwrite this file
                if (choice == 0) {
                    String name = zipFile.getName();
                    name = name.substring(0, name.lastIndexOf('.'));
                    removeFile(name);
                    isUpload = true;
                }
                // overwrite all, stop asking
                else if (choice == 1) {
                    // Later files are no longer asked about. Existing copies are removed.
                    String name = zipFile.getName();
                    name = name.substring(0, name.lastIndexOf('.'));
                    removeFile(name);
                    needCheckExists = false;
                    isUpload = true;
                }
                // skip this file
                else if (choice == 2) {
                    // Reads the current value before queuing, so the skipped file's share is added
                    // to that value. For example, at 500 a skipped 200-byte file moves it to 720.
                    final int progressVal = progressDlg.getCurrentVal();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            progressDlg.setCurrentValue(progressVal + (int) (zipFile.length() * 1.1));
                        }
                    });
                    isUpload = false;
                }
                // cancel the whole upload
                else if (choice == 3) {
                    strategy.setUploadCanceled(true);
                    return;
                }
            }
            boolean bRet = true;
            // Checked again because cancellation can be set after the top-of-loop check.
            if (isUpload && !strategy.isUploadCanceled()) {
                progressDlg.setTransFile(zipFile);
                ((CCUploadStrategy) strategy).setCCName(FileUtil.getShortName(zipFile));
                bRet = ((CCUploadStrategy) strategy).uploadCC(zipFile, progressDlg);
                // One message is shown per uploaded file, and it is raised from the worker thread.
                showImportInfo(bRet);
            }
        }
    }
	/**
	 * Shows a success or failure message for a single file, with no parent window.
	 */
	public void showImportInfo(boolean bRet) {
		if(bRet){
			JOptionPane.showMessageDialog(null, param.getResourceString("message.import.succeed"), param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		}else{
			JOptionPane.showMessageDialog(null, param.getResourceString("message.import.fail"), param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
