package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.JFrame;

/**
 *
 * 文 件 名： DownLoadManager.java<br>
 * 机能描述： 抽象下载类，实现异步下载功能。<br>
 */
public class DownLoadManager {

    protected static SystemParam param = SystemParam.getInstance();
    /**
     * 用于显示界面的父窗口
     */
    protected JFrame owner;

    /**
     * 文件大小
     */
    protected int fileSize = 0;

    /**
     * 是否已经被取消
     */
    protected boolean isCancel = false;

    public DownloadProgressDlg progressDlg;

    Thread th = null;

    /**
     * @param owner
     */
    public DownLoadManager(JFrame owner) {
        this.owner = owner;
        progressDlg = new DownloadProgressDlg(owner, this);
    }

    /**
     * Shows the modal progress dialog and returns only after it is disposed, either by the
     * download thread or by cancel. The result is always true.
     */
    public boolean downLoad(File[] files) {
        progressDlg.setMaxProgress(files.length);
        progressDlg.setCurrentValue(0);
        UIUtil.setCenterLocation(this.owner, progressDlg);

        // The thread is started once the dialog is shown, because showing a modal dialog blocks this call
        // until the dialog is disposed.
        th = createDownloadThread(files);
        final Thread downloadThread = th;
        progressDlg.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                progressDlg.removeComponentListener(this);
                downloadThread.start();
            }
        });
        progressDlg.setVisible(true);
        return true;
    }

    /**
     * 创建下载用的线程
     * 
     * @return
     * @param files
     */
    public Thread createDownloadThread(final File[] files) {
        return new Thread() {
            public void run() {
                downFiles(files);
                // Disposing here ends the blocking setVisible call in downLoad.
                progressDlg.dispose();
            }
        };
    }

    /**
     * 
     * @param files
     * @return
     */
    public boolean downFiles(File[] files) {
        // This version does no work and always returns true.
        boolean ret = true;

        return ret;
    }

    /**
     * @return the fileSize
     */
    public int getFileSize() {
        return fileSize;
    }

    /**
     * @param fileSize
     *            the fileSize to set
     */
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 取消下载。
     */
    public void cancelDownload() {
        isCancel = true;
    }

    /**
     * @return the isCancel
     */
    public boolean isCancel() {
        return isCancel;
    }

    /**
     * @param isCancel
     *            the isCancel to set
     */
    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

}
