/*
 * Sends exported ink saving plan zip files to InkSave.aspx one at a time as chunked uploads.
 * importSrcIcc is passed as a 0 or 1 query flag. Files that fail are collected through
 * addFailFiles, while the rest still upload.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

/** Imports exported ink saving plans (zip files) to the server, with or without their source ICC profiles. */
public class InkSaveUploadManager extends UploadManager {

	public InkSaveUploadManager(JFrame owner, Object fileProperties, UploadStrategy strategy) {
		super(owner, fileProperties, strategy);
	}

	/** Uploads each zip file; the ones that fail are kept in getFailFiles. */
	public boolean upload(File[] files, boolean importSrcIcc) {
		// If any file is not a zip, or there are no files, nothing is uploaded.
		if (!checkFileType(files))
			return false;
		boolean result = true;
		// A failed file doesn't stop the loop; the result just becomes false.
		for (File file : files) {
			String aspx = "/elecroc/InkSave.aspx?act=import&fileName=" + Coder.encodeUTF8(file.getName()) + "&importSrcIcc="
					+ (importSrcIcc ? 1 : 0);
			boolean ok;
			try {
				// An IOException counts the same as a refused upload.
				ok = HttpUtil.uploadChunkFile(aspx, file, null);
			} catch (IOException e) {
				e.printStackTrace();
				ok = false;
			}
			if (!ok) {
				addFailFiles(file);
				result = false;
			}
		}
		return result;
	}

	@Override
	protected boolean checkFileType(File[] files) {
		// A null or empty array is refused, so upload returns false without contacting the server.
		if (files == null || files.length == 0)
			return false;
		for (File file : files) {
			// The check ignores case, so "plan.ZIP" is accepted.
			if (!file.getName().toLowerCase().endsWith(".zip"))
				return false;
		}
		return true;
	}

	@Override
	protected void removeFile(String fileName) {
	}

	@Override
	protected String[] checkExists(File[] files) {
		return new String[0];
	}
}
