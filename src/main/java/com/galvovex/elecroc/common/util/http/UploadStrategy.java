/*
 * Holds the base upload URL and a cancel flag for upload strategies, and builds per-file URLs by
 * appending encoded parameters; subclasses perform the actual transfer.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;

import java.io.File;

/**
 * 上传文件策略
 */
public abstract class UploadStrategy {
    /**
     * Expected to already contain a query string, since each builder appends parameters starting
     * with "&".
     */
    protected String uploadURL;
    /**
     * Volatile because the UI thread sets it while the upload thread reads it.
     */
    protected volatile boolean isUploadCanceled;


    public UploadStrategy(String uploadURL) {
        this.uploadURL = uploadURL;
    }

    /**
     * Sends FileUtil.getShortName of the file, whereas the path variant below sends the full file
     * name.
     */
    protected String getUploadURL(File file) {
        String fileName = FileUtil.getShortName(file);

        return uploadURL + "&fileName=" + Coder.encodeUTF8(fileName);
    }

    /**
     * 上传URL，附带文件名和扩展名
     * @param file
     * @return
     */
    protected String getUploadURLEx(File file) {
        String fileName = FileUtil.getShortName(file);
        String filePath = file.getPath();
        String fileEx = FileUtil.getExtension(filePath);

        return uploadURL + "&fileName=" + Coder.encodeUTF8(fileName) + "&fileEx=" + Coder.encodeUTF8(fileEx);
    }

    protected String getIccUploadURL(File file, String iccType) {
        return uploadURL + "&fileName=" + Coder.encodeUTF8(file.getName()) + "&type=" + Coder.encodeUTF8(iccType);
    }

    protected String getUploadURL(File file, String path) {
        String fileName = file.getName();
        return uploadURL + "&fileName=" + Coder.encodeUTF8(fileName) + "&path=" + Coder.encodeUTF8(path);
    }

    /**
     * 设置是否取消上传
     */
    public void setUploadCanceled(boolean b) {
        this.isUploadCanceled = b;
    }

    public boolean isUploadCanceled() {
        return isUploadCanceled;
    }

    abstract public boolean uploadFile(File file);
    abstract public boolean uploadFile(File file,String resPath);
    /**
     * Returns false unless overridden, so an ICC upload through a strategy without an override
     * counts as a failure.
     */
    public boolean uploadIccFile(File file, String iccType){
    	return false;
    }


}
