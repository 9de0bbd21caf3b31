/*
 * Overrides three hooks of UploadManager so the generic upload flow works on spot color rule
 * files, handing existence checks and deletions to RuleDataManager.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;

import javax.swing.JFrame;

/** Uploads spot color rule files to the server. */
public class SpotRuleUploadManager extends UploadManager {

	public SpotRuleUploadManager(JFrame owner, Object fileProperties, UploadStrategy strategy) {
		super(owner, fileProperties, strategy);
	}

	@Override
	protected boolean checkFileType(File[] files) {
		// Any non-empty selection passes, and no extension is checked.
		return files != null && files.length > 0;
	}

	@Override
	protected void removeFile(String fileName) {
		RuleDataManager.deleteSpotRuleFile(fileName);
	}

	@Override
	protected String[] checkExists(File[] files) {
		// RuleDataManager checks the names FileUtil.getShortName gives for the files, and its
		// array is returned as is.
		return RuleDataManager.checkExists(FileUtil.getShortName(files));
	}
}
