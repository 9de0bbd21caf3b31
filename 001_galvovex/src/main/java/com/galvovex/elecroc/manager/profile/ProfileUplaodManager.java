/*
 * Uploads a batch of profile files of one kind, set by setType, for the provider set by
 * setProvider. upload sizes the inherited progress dialog to the total byte size of the files and
 * starts the thread built by createUploadThread. It returns the inherited result once the dialog's
 * setVisible call returns. uploadFiles rejects an empty selection or any file whose name lacks the
 * type's postfix. It then asks about each file that already exists before sending uploads through
 * ProfileDataManager.
 */
package com.galvovex.elecroc.manager.profile;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;
import com.galvovex.elecroc.model.RefDataManager;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ProfileUplaodManager extends UploadManager {
	private String provider = "";
	/**
	 * Selects the postfix, the prompt text and the upload type string, and stays 0 unless setType
	 * is called first.
	 */
	private int type = 0;

	public ProfileUplaodManager(JFrame owner, Object fileProperties,
			UploadStrategy strategy) {
		super(owner, fileProperties, strategy);
	}

	protected boolean checkFileType(File[] files) {
		return true;
	}

	protected void removeFile(String fileName) {
	}

	protected String[] checkExists(File[] files) {
		return null;
	}

	public boolean upload(File[] files) {
		progressDlg.setMaxProgress((int) FileUtil.getFilesSize(files));
		progressDlg.setCurrentValue(0);
		UIUtil.setCenterLocation(owner, progressDlg);
		Thread th = createUploadThread(files);
		th.start();
		progressDlg.setVisible(true);

		return result;
	}

	public boolean uploadFiles(File[] files) {
		boolean bRet = true;
		if (files == null || files.length == 0) {
			RefDataManager.showFileAbnormal();
			return false;
		}

		String fileNamePostfix = ProfileDataManager.getFilePostfix(type);
		// Each file's extension is checked, against its lower-cased name, so the postfix
		// must be lower case to match.
		for (File checkFile : files) {
		// The first mismatched file aborts the whole batch before anything is uploaded.
		if (!checkFile.getName().toLowerCase().endsWith(
				fileNamePostfix)) {
			JOptionPane.showMessageDialog(
					null,
					param
							.getResourceString("message.upload.typeNotMatch"),
					param.getResourceString("profile.alertitle"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		}

		String m = "";
		// Types 0 and 2 have their own prompt text, and any other type, for example 1, falls back
		// to the trapper text.
		if (type == 0) {
			m = param
					.getResourceString("framework.managerToolTab.preflighterFile");
		} else if (type == 2) {
			m = param
					.getResourceString("framework.managerToolTab.preflighterActionFile");
		} else {
			m = param
					.getResourceString("framework.managerToolTab.trapper");
		}

		boolean needCheckExists = true;
		boolean isReserveAll = false;
		for (File file : files) {
			boolean isUpload = true;// 默认是覆盖
			int r;

			if (needCheckExists && ProfileDataManager
					.existing(type, file.getName())) {

				// After keep all, each later existing file is skipped without asking. After
				// overwrite all, needCheckExists is false, so the existence check is no longer
				// made.
				if (!isReserveAll) {
					// Any code other than those listed leaves isUpload true, so the file is
					// overwritten.
					r = showOverwriteOptionDialog(m, file.getName());

					// 0 keep, 1 overwrite, 2 keep all, 3 overwrite all, 4 or -1 cancel
					if (r == 0) {
						isUpload = false;
					} else if (r == 1) {
						isUpload = true;
					} else if (r == 2) {
						isUpload = false;
						isReserveAll = true;
					} else if (r == 3) {
						needCheckExists = false;
						isUpload = true;
					} else if (r == 4
							|| r == -1) {
						// Cancel ends the method, but files already uploaded earlier in this call
						// stay uploaded.
						JOptionPane
								.showMessageDialog(
										null,
										param
												.getResourceString("refMgr.Operation.cancelled"),
										param.getResourceString("message.info"),
										JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				} else {
					isUpload = false;
				}
			}

			String stype = ProfileDataManager.typeToString(type);

			if (isUpload) {
				boolean b = true;
				b = ProfileDataManager.doUpload(file, stype, provider, false);

				// One failure makes the result false, but the loop goes on with the remaining
				// files and records each failure through addFailFiles.
				bRet = bRet && b;
				if (!b) {
					addFailFiles(file);
				}
			}
		}

		return bRet;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setType(int type) {
		this.type = type;
	}

}
