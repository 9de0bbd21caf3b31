/*
 * Uploads a whole file in one request. Each uploadFile variant reads the file into a single byte
 * array and posts it with HttpUtil.writeByteData; the variants differ only in which UploadStrategy
 * URL builder adds the query parameters.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 小文件上传
 */
public class UploadSmallFileStrategy extends UploadStrategy {

    public UploadSmallFileStrategy(String uploadURL) {
        super(uploadURL);
    }

    public boolean uploadFile(File file) {
        // The cancel flag, set from the UI thread, is checked before the file is opened, so once
        // it is set every remaining file returns false without a request.
        if (isUploadCanceled) return false;
        byte[] buf = new byte[(int) file.length()];
        BufferedInputStream bufIs = null;
        try {
            bufIs = new BufferedInputStream(new FileInputStream(file));

            // An empty file returns false without contacting the server, and startUpload records
            // it as a failure.
            if (0 == bufIs.available()) {
                return false;
            }

            // One read call fills the buffer, and len, not buf.length, tells writeByteData how
            // many bytes to send.
            int len = bufIs.read(buf, 0, buf.length);
            // The URL carries the short name and the extension as separate encoded parameters.
            return HttpUtil.writeByteData(getUploadURLEx(file), buf, len);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOStreamUtil.close(bufIs);
        }
    }

    public boolean uploadFile(File file, String resPath) {
        if (isUploadCanceled) return false;
        byte[] buf = new byte[(int) file.length()];
        BufferedInputStream bufIs = null;
        try {
            bufIs = new BufferedInputStream(new FileInputStream(file));

            if (0 == bufIs.available()) {
                return false;
            }

            int len = bufIs.read(buf, 0, buf.length);
            return HttpUtil.writeByteData(getUploadURL(file, resPath), buf, len);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOStreamUtil.close(bufIs);
        }
    }

    public boolean uploadIccFile(File file, String iccType) {
        if (isUploadCanceled) return false;
        byte[] buf = new byte[(int) file.length()];
        BufferedInputStream bufIs = null;
        try {
            bufIs = new BufferedInputStream(new FileInputStream(file));

            if (0 == bufIs.available()) {
                return false;
            }

            int len = bufIs.read(buf, 0, buf.length);
            return HttpUtil.writeByteData(getIccUploadURL(file, iccType), buf, len);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOStreamUtil.close(bufIs);
        }
    }

    /**
     * 更新URL，设置保存路径和文件名，替换已有的路径参数。
     * @param path
     * @param name
     */
    public void updateUploadURL(String path, String name){
        // Everything from the first "&path" onward is replaced, e.g. "u?a=1&path=old&fname=x"
        // becomes "u?a=1&path=new&fname=" plus the encoded name; any parameters after &path are
        // dropped too. The name is UTF-8 encoded here, but path is appended as given.
        int index = uploadURL.indexOf("&path");
        if(index == -1){
            uploadURL = uploadURL + "&path=" + path + "&fname=" + Coder.encodeUTF8(name);
        }else{
            String oldURL = uploadURL.substring(0, index);
            oldURL = oldURL + "&path=" + path + "&fname=" + Coder.encodeUTF8(name);
            uploadURL = oldURL;
        }
    }
}
