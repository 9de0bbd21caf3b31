/*
 * Unpacks a colour-correction archive into a temporary folder and posts each extracted file's
 * bytes over HTTP, one request per file, advancing the progress as it goes. uploadCC does the
 * unzip, the per-file reads and posts, and the cleanup, while getUploadURL builds each request URL
 * from the base upload URL and the ccName stored by setCCName, so setCCName has to run before
 * uploadCC. Both uploadFile overrides return false.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.IProgress;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CCUploadStrategy extends UploadStrategy {
	
	protected SystemParam param = SystemParam.getInstance();
	private String ccName;
	
	public CCUploadStrategy(String uploadURL) {
		super(uploadURL);
	}

	public void setCCName(String ccName) {
		this.ccName = ccName;
	}

	
	@Override
	@Deprecated
	public boolean uploadFile(File zipFile) {
		return false;
	}
	
	@Override
	public boolean uploadFile(File file, String resPath) {
		return false;
	}
	
	/**
	 * 解压缩色彩校正文件，并逐个上传解压出的文件。
	 * 
	 * @param zipFile
	 * @return
	 */
	public boolean uploadCC(File zipFile, IProgress progress) {
		boolean ret = true;
		BufferedInputStream bufIs = null;
		// The folder is named after the archive's short name, so importing the same archive again
		// reuses it. Leftover contents are cleared first, and the folder is removed in finally
		// whether the upload succeeds or fails.
		File extractDir = new File("../temp/" + FileUtil.getShortName(zipFile).trim());
		try {
			if (extractDir.exists()) {
				FileUtil.clearDir(extractDir);
			}
			FileUtil.unzip(zipFile, extractDir);
			
			if (extractDir.listFiles().length <= 0) {
				DialogUtil.showErrorDlg(param.getString("colorCorrection.importError", "importError"));
				return false;
			}
			
			// Only the first entry of the extraction folder is used, as the directory holding the
			// files. If that entry is a plain file, listFiles returns null and the import error is
			// shown.
			File ccDir = extractDir.listFiles()[0];
			File[] ccFiles = ccDir.listFiles();
			if (ccFiles == null) {
				DialogUtil.showErrorDlg(param.getString("colorCorrection.importError", "importError"));
				return false;
			}
			for (File tempFile : ccFiles) {
				if (isUploadCanceled) {
					return false;
				}
				byte[] buf = new byte[(int) tempFile.length()];
				bufIs = new BufferedInputStream(new FileInputStream(tempFile));
				if (bufIs.available() == 0) {
					return false;
				}
				int len = bufIs.read(buf, 0, buf.length);
				
				String Url = getUploadURL(tempFile);
				// The Remote flag records the archive's extension: "a.plc" gives &Remote=1 and
				// "a.zip" gives &Remote=0.
				if (zipFile.getAbsolutePath().endsWith(".plc")) {
					Url+="&Remote=1";
				} else {
					Url+="&Remote=0";
				}
				ret &= HttpUtil.writeByteData(Url, buf, len);
				
				bufIs.close();
				// The stream is closed before the result is checked, and the loop stops at the
				// first failed post, so later files are not sent.
				if (!ret) return ret;
				
				// Progress is counted in bytes: two files of 100 and 250 bytes move it forward by
				// 350 in all.
				progress.setCurrentValue(progress.getCurrentVal() + len);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			ret = false;
		} finally {
			IOStreamUtil.close(bufIs);
			FileUtil.removeDir(extractDir);
		}
		return ret;
	}
	

	/**
	 * Parameters are appended with "&", so the base URL must already carry a query string. The
	 * ccName and the file name are each UTF-8 encoded through Coder.
	 */
	protected String getUploadURL(File file) {
		String fileName = file.getName();
		String Url = uploadURL;
		Url += "&ccName="
				+ Coder.encodeUTF8(ccName) 
				+ "&fileName="	
				+ Coder.encodeUTF8(fileName);
		return Url;
	}
}
