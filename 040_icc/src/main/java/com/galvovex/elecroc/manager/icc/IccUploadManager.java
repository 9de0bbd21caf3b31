/*
 * Uploads ICC files through an UploadStrategy, checks their short names against existing ICC
 * files, and rejects a batch when its per-file properties mark any file as invalid.
 */
package com.galvovex.elecroc.manager.icc;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * 上传icc文件管理器
 *
 */
public class IccUploadManager extends UploadManager{

	public IccUploadManager(JFrame owner, Object fileProperties, UploadStrategy strategy, String iccType) {
		super(owner, fileProperties, strategy, iccType);
	}
	
	protected String[] checkExists(File[] files){
		return IccDataManager.checkExists(FileUtil.getShortName(files));
	}
	
	@SuppressWarnings("unchecked")
	protected boolean checkFileType(File[] files) {
		// fileProperties is read as a File-to-Integer map; one -1 value fails the whole batch, and
		// an empty map passes.
		HashMap<File,Integer> prop = (HashMap<File,Integer>)fileProperties;
		for(Integer value : prop.values()){
			if(value == -1){
				return false;
			}
		}
		return true;
	}

	protected void removeFile(String fileName) {

	}
	public boolean uploadFile(File file){
		boolean ret = true;
		boolean needCheckExists = true;
		boolean isUpload = true;
		
		if(isUpload){
			// The strategy performs the transfer; the progress dialog then advances by the file's
			// length in bytes.
			ret = ret && strategy.uploadFile(file);
			int progressVal = progressDlg.getCurrentVal();
			progressDlg.setCurrentValue(progressVal + (int)file.length());
		}
		return ret;
	}
}
