/*
 * Adapts the generic UploadManager for spot color files: every file type is accepted, removal does
 * nothing, and the existence check is delegated to MySpotDataManager by each file's short name.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;

import javax.swing.JFrame;

public class SpotUploadManager extends UploadManager {
	
	public SpotUploadManager(JFrame owner,UploadStrategy strategy){
        super(  owner,null,strategy);	
		
	}
	@Override
	protected boolean checkFileType(File[] files) {
		
		return true;
	}

	@Override
	protected void removeFile(String filePath) {
		
	}

	@Override
	protected String[] checkExists(File[] files){
		// Builds a name array of the same length as files, one short name per file in the same
		// order; an empty input passes an empty array on.
		String[] fs=new String[files.length];
		for (int i = 0; i < files.length; i++) {

			fs[i]=FileUtil.getShortName(files[i]);					
		}					
		return  MySpotDataManager.checkExists(fs);
	}
}
