/*
 * Uploads each file as a single request: the whole file is read into one byte array sized by its
 * length and posted with HttpUtil.writeByteData to a URL built by UploadStrategy. Both uploadFile
 * forms check the shared cancel flag first, and they fail on an empty file or on any exception.
 * updateUploadURL rewrites the path and file-name parameters in the base URL that later calls
 * build on.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * UploadSmallFileStrategy provides the strategy for small file uploading,
 * sending the whole file in one request
 *
 */
public class UploadSmallFileStrategy extends UploadStrategy
{

    /**
     * constructor
     *
     * @param uploadURL
     *            uploading url
     */
    public UploadSmallFileStrategy(String uploadURL)
    {
        super(uploadURL);
    }

    public boolean uploadFile(File file)
    {
        // A cancel set before this file starts makes it fail without reading it.
        if (isUploadCanceled)
            return false;
        // The buffer holds the whole file at once; its size is the file length cast to int.
        byte[] buf = new byte[(int) file.length()];
        BufferedInputStream bufIs = null;
        int len = 0;
        try
        {
            bufIs = new BufferedInputStream(new FileInputStream(file));
            // An empty file is reported as a failure and not sent.
            if (bufIs.available() == 0)
            {
                return false;
            }
            len = bufIs.read(buf, 0, buf.length);
            // Any exception falls through to the final false after the stream is closed.
            return HttpUtil.writeByteData(getUploadURL(file), buf, len);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            IOStreamUtil.close(bufIs);
        }
        return false;
    }

    @Override
    public boolean uploadFile(File file, String resPath)
    {
        if (isUploadCanceled)
            return false;
        byte[] buf = new byte[(int) file.length()];
        BufferedInputStream bufIs = null;
        int len = 0;
        try
        {
            bufIs = new BufferedInputStream(new FileInputStream(file));
            if (bufIs.available() == 0)
            {
                return false;
            }
            len = bufIs.read(buf, 0, buf.length);
            // Sends to the URL that carries both the full file name and the encoded resPath.
            return HttpUtil.writeByteData(getUploadURL(file, resPath), buf, len);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            IOStreamUtil.close(bufIs);
        }
        return false;
    }

     public void updateUploadURL(String path,String name)
     {
         // Everything from the first "&path" on is replaced, so any parameter after it is dropped.
         // For example, "u?id=5&path=a&x=1" with path "b" becomes "u?id=5&path=b&fname=" plus the
         // encoded name. path is appended as given; only name goes through Coder.encodeUTF8.
         int index = uploadURL.indexOf("&path");

         if(index==-1){
            String uploadURL=this.uploadURL;
            uploadURL+="&path="+path+"&fname="+Coder.encodeUTF8(name);
            this.uploadURL=uploadURL;
         }else{
            String oldURL=this.uploadURL.substring(0,index);
            oldURL+="&path="+path+"&fname="+Coder.encodeUTF8(name);
            this.uploadURL=oldURL;
         }

    }

}
