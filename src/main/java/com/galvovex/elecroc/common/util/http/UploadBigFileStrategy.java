/*
 * Uploads a file as a series of 512 KiB posts to the same URL, with a mode parameter telling the
 * server whether each chunk starts the file or appends to it. The loop checks the shared cancel
 * flag before every chunk and stops at the first failed post.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * UploadBigFileStrategy provides the strategy for big file uploading,
 * sending the file in chunks
 */
public class UploadBigFileStrategy extends UploadStrategy
{
    /**
     * constructor
     * @param   uploadURL   uploading url
     */
    public UploadBigFileStrategy(String uploadURL)
    {
        super(uploadURL);
    }

    public boolean uploadFile(File file)
    {
        BufferedInputStream bufIs = null;
        // 512 * 1024 = 524288 bytes per post; a 1,200,000-byte file goes as 524288, 524288 and
        // 151424 bytes.
        byte[] buf = new byte[512 * 1024];
        int len = 0;
        boolean bRet = true;
        try
        {
            bufIs = new BufferedInputStream(new FileInputStream(file));
            // An empty file fails without any request.
            if (bufIs.available() == 0)
            {
                return false;
            }

            boolean isAppend = false;
            // After a cancel between chunks the loop ends, and the result of the last post is
            // returned.
            while (!isUploadCanceled && bRet)
            {
                len = bufIs.read(buf, 0, buf.length);
                // End of file is reached only while every post so far has succeeded, so this
                // returns true.
                if (len <= 0)
                {
                    return bRet;
                }
                // mode is 0 on the first chunk and 1 on each later one, so the three posts above
                // go as 0, 1, 1.
                bRet = postData(buf, len, file, isAppend);
                isAppend = true;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            bRet = false;
        }
        finally
        {
            IOStreamUtil.close(bufIs);
        }
        return bRet;
    }

    private boolean postData(byte[] data, int len, File file, boolean isAppend) throws IOException
    {
        String aspx = getUploadURL(file) + "&mode=" + (isAppend ? 1 : 0);
        return HttpUtil.writeByteData(aspx, data, len);
    }

    public boolean uploadFile(File file, String resPath)
    {
        return true;
    }

}
