/*
 * Base for the upload strategies: it holds the base upload URL and a cancel flag shared between
 * the dialog's thread and the upload worker. It also builds each request URL by appending encoded
 * query parameters to that base. Subclasses decide how the bytes are sent.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;

import java.io.File;

/**
 * upload strategy
 *
 */
public abstract class UploadStrategy
{
    protected String uploadURL;

    /**
     * volatile so that a cancel set from the dialog's event thread is seen by the worker running
     * uploadFile.
     */
    protected volatile boolean isUploadCanceled;

    public UploadStrategy(String uploadURL)
    {
        this.uploadURL = uploadURL;
    }

    /**
     * get upload full url
     *
     * @param file
     *            file being uploaded
     * @return upload full url
     */
    protected String getUploadURL(File file)
    {
        // Uses FileUtil.getShortName, while the path form below uses the full name from getName.
        String fileName = FileUtil.getShortName(file);
        return uploadURL + "&fileName=" + Coder.encodeUTF8(fileName);
    }

    protected String getUploadURL(File file, String path)
    {
        String fileName = file.getName();
        // Parameters are added with "&", so uploadURL is expected to already hold a query string.
        return uploadURL + "&fileName=" + Coder.encodeUTF8(fileName)+ "&path=" + Coder.encodeUTF8(path);
    }


    public void setUploadCanceled(boolean b)
    {
        isUploadCanceled = b;
    }

    public boolean isUploadCanceled()
    {
        return isUploadCanceled;
    }

    public abstract boolean uploadFile(File file);

    public abstract boolean uploadFile(File file, String path);


}
