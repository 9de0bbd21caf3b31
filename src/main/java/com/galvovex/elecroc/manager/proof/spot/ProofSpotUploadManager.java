/*
 * Accepts an upload only when every file ends in .pspt, ignoring case. To ask ProofSpotDataManager
 * whether a spot table exists, or to delete it, each file name is turned into a table name by
 * dropping that five-character extension.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/** Uploads proofing spot table files (.pspt) to the server. */
public class ProofSpotUploadManager extends UploadManager {

	public ProofSpotUploadManager(JFrame owner, Object fileProperties, UploadStrategy strategy) {
		super(owner, fileProperties, strategy);
	}

	@Override
	protected boolean checkFileType(File[] files) {
		for (File file : files) {
			// A single file with another extension rejects the whole batch.
			if (!file.getName().toLowerCase().endsWith(".pspt"))
				return false;
		}
		return true;
	}

	@Override
	protected void removeFile(String fileName) {
		ProofSpotDataManager.deleteCatalog(fileName.toLowerCase().endsWith(".pspt") ? fileName.substring(0, fileName.length() - 5) : fileName);
	}

	@Override
	protected String[] checkExists(File[] files) {
		List<String> exists = new ArrayList<String>();
		for (File f : files) {
			String name = f.getName();
			if (ProofSpotDataManager.checkExists(name.toLowerCase().endsWith(".pspt") ? name.substring(0, name.length() - 5) : name))
				exists.add(name);
		}
		// Returns the original file names, extension kept, of the tables that already exist, or an
		// empty array when none do.
		return exists.toArray(new String[exists.size()]);
	}
}
