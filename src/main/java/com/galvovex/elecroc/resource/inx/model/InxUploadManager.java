package com.galvovex.elecroc.resource.inx.model;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class InxUploadManager extends UploadManager {

	ArrayList<File> files = new ArrayList<File>();

	public InxUploadManager(JFrame owner, Object fileProperties, UploadStrategy strategy) {
		super(owner, fileProperties, strategy);

	}

	protected boolean checkFileType(File[] files) {
		return true;
	}

	protected void removeFile(String fileName) {
	}

	protected String[] checkExists(File[] files) {
		int jobID = SystemParam.getInstance().getCurrentJobID();
		List<String> strings = new Vector<String>();
		for (File file : files) {
			// Sends the path below the INX folder: parent C:\job\INX with path C:\job\INX\a.inx
			// gives indexOf 7, and plus 4 skips INX and the separator, leaving a.inx.
			strings.add(file.getPath().substring(file.getParent().indexOf("INX") + 4));
		}
		String inx = StringUtil.join(strings, ",");
		return InxDataManager.checkExists(jobID, inx);
	}

	/**
	 * Upload the specified files
	 * 
	 * @param files
	 *            The files to be uploaded
	 * @return Return false if the upload is cancelled or any upload fails, else return true
	 */
	public boolean uploadFiles(File[] files) {
		boolean ret = true;

		String exists[] = checkExists(files);
		boolean needCheckExists = true;
		boolean isReserveAll = false;
		for (File f : files) {
			// Is upload the file
			boolean isUpload = true;
			String name = f.getName();

			// Existing files are matched by plain name; once overwrite all is chosen, no later
			// file is checked.
			if (needCheckExists && CollectionUtil.contains(exists, name)) {
				if (!isReserveAll) {
					// Codes: 0 keep, 1 overwrite, 2 keep all, 3 overwrite all, 4 or -1 abort.
					int r = showOverwriteOptionDialog("File:", name);
					// reserve
					if (r == 0) {
						isUpload = false;
					}
					// overwrite
					else if (r == 1) {
						isUpload = true;
					}
					// reserve all. do not upload without prompt
					else if (r == 2) {
						isUpload = false;
						isReserveAll = true;
					}
					// overwrite all. do not prompt for all file
					else if (r == 3) {
						needCheckExists = false;
						isUpload = true;
					}
					// abort to upload
					else if (r == 4 || r == -1) {
						// Abort stops at once and returns false; files handled before this one are
						// not undone here.
						strategy.setUploadCanceled(true);
						progressDlg.dispose();
						JOptionPane.showMessageDialog(null,
								param.getResourceString("refMgr.Operation.cancelled"),
								param.getResourceString("message.info"),
								JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}
				// Else reserve all
				else {
					isUpload = false;
				}
			}
			boolean b = true;
			// Called for skipped files too, with isUpload false; a failed file does not stop the
			// loop but makes the result false.
			b = startUpload(isUpload, f);
			ret = ret && b;
		}
		return ret;
	}

}
