/*
 * Uploads the tickets extracted from an import zip. After the file checks, upload starts a thread
 * that walks each top-level entry of the temp folder and skips reserved system names. The user is
 * asked whether to overwrite tickets whose names already exist on the server, and then every
 * regular file under each chosen ticket is sent through the upload strategy. Server paths are the
 * part of each local path after "outputTicket/", and progress is counted in bytes.
 */
package com.galvovex.elecroc.manager.tickets;

import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;
import com.galvovex.elecroc.manager.ProofConst;
import com.galvovex.elecroc.model.RefDataManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class TicketUploadManager extends UploadManager {
	/**
	 * Reused buffer filled by fileList and addFiles; each fileList call clears it, so the returned
	 * list is only valid until the next call.
	 */
	ArrayList<File> files = new ArrayList<File>();
	private boolean result = false;

	public TicketUploadManager(JFrame owner, Object fileProperties, UploadStrategy strategy) {
		super(owner, fileProperties, strategy);
	}

	/**
	 * Every file type is accepted.
	 */
	protected boolean checkFileType(File[] files) {
		return true;
	}

	protected void removeFile(String fileName) {

	}

	protected String[] checkExists(File[] files) {
		return TicketManager.checkExists(getPathNames(files));
	}

	private ArrayList<String> existing() {
		ArrayList<String> list = new ArrayList<String>();
		Vector<Ticket> tickets = TicketManager.getTicketList();
		for (Ticket ticket : tickets) {
			list.add(ticket.getName());
		}
		return list;
	}

	/**
	 * Stops with a dialog on an empty array or on the first missing file. Otherwise it sizes the
	 * progress dialog by total bytes, starts the upload thread and shows the dialog. It returns
	 * result, which the thread sets before it disposes the dialog.
	 */
	public boolean upload(File[] files, File tempDir) {
		if ((files == null) || (files.length == 0)) {
			RefDataManager.showFileAbnormal();
			return false;
		}

		try {
			for (File f : files) {
				if (!f.exists()) {
					String message = new StringBuilder().append(f.getCanonicalPath()).append(
							param.getString("message.upload.notExists", "The file does not exist!")).toString();
					DialogUtil.showWarningDlg(owner, message);
					return false;
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		if (!checkFileType(files)) {
			return false;
		}

		strategy.setUploadCanceled(false);
		progressDlg.setMaxProgress((int) FileUtil.getFilesSize(files));
		progressDlg.setCurrentValue(0);

		UIUtil.setCenterLocation(owner, progressDlg);

		Thread th = createUploadThread(files, tempDir);
		th.start();
		progressDlg.setVisible(true);

		return result;
	}

	private static String[] getPathNames(File[] files) {
		String[] sa = new String[files.length];
		for(int i=0;i<files.length;i++) {
			String path = files[i].getPath();
			// Keeps the part after "outputTicket" and one separator character, so
			// "../temp/outputTicket/T1/a.xml" gives "T1/a.xml".
			sa[i] = path.substring(path.indexOf("outputTicket") + "outputTicket".length() + 1);
		}
		return sa;
	}

	private static String getPathName(File file) {
		String path =file.getPath();
		return path.substring(path.indexOf("outputTicket") + "outputTicket".length() + 1);
	}

	public Thread createUploadThread(final File[] files, final File tempDir) {
		return new Thread() {
			public void run() {

				result = uploadFiles(files, tempDir);
				progressDlg.dispose();
			}
		};
	}

	/**
	 * The returned value stays true only if no ticket is rejected for a system name and every file
	 * upload succeeds; it is false right away when the user cancels.
	 */
	public boolean uploadFiles(File[] files, File tempDir) {
		boolean ret = true;
		ArrayList<String> exists = existing();

		boolean needCheckExists = true;
		boolean isReserveAll = false;
		 
		for (File f : tempDir.listFiles()) {
			boolean isUpload = true;
			
			String shortName=getPathName(f);
			// Top-level names that match a value in ProofConst.TicketFile_MAP are rejected with a
			// warning and make the result false.
			if(ProofConst.TicketFile_MAP.values().contains(shortName)){
				JOptionPane.showMessageDialog(null, shortName
						+ param.getResourceString("job.JTEditor.JTSystemNameExist"),
						param.getResourceString("jt.Template.msgtitle"), JOptionPane.WARNING_MESSAGE);
				ret=false;
				continue;
			}	
			// The overwrite question applies only to directories whose name matches an existing
			// template, and only until the user picks "overwrite all".
			if (f.isDirectory() && needCheckExists && exists.contains(f.getName())) {
				if (!isReserveAll) {
					int r = showOverwriteOptionDialog(param.getResourceString("jt.Template.ticket"), shortName);

					// Dialog choices by index: 0 skips this ticket, 1 overwrites it, 2 skips it
					// and all later conflicts, 3 overwrites it and all later conflicts, and 4 or
					// closing the dialog cancels the whole upload.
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
					} else if (r == 4 || r == JOptionPane.CLOSED_OPTION) {
						strategy.setUploadCanceled(true);
						progressDlg.dispose();
						JOptionPane.showMessageDialog(null, param.getResourceString("refMgr.Operation.cancelled"),
								param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				} else {
					// keep all existing tickets, skip upload
					isUpload = false;
				}
			}

			if (isUpload) {
				boolean r = true;
				for (File file : fileList(f)) {
					if( file.isDirectory() )
						continue;
					progressDlg.setTransFile(file);
					String respath = file.getPath().substring(file.getPath().indexOf("outputTicket") + "outputTicket".length() + 1);
					boolean b = strategy.uploadFile(file, respath);
					ret = ret && b;
					r = r && b;
					int progressVal = progressDlg.getCurrentVal();
					// Progress advances by each file's byte length, which matches the byte total
					// set in upload.
					progressDlg.setCurrentValue(progressVal + (int) file.length());
				}

				if (!r)
					addFailFiles(f);
			}
		}

	return ret;
	}
		
	/**
	 * A single file is returned alone. For a directory, every regular file beneath it is
	 * collected, and subdirectories themselves are never added.
	 */
	private ArrayList<File> fileList(File file){
		files.clear();
		if (file.isFile())
			files.add(file);
		else
			addFiles(file);
		return files;
	}

	// Recursively collects the regular files below the directory.
	private void addFiles(File file){
		for (File file2 : file.listFiles()){

			if (file2.isFile()){
				files.add(file2);
			}else{
				addFiles(file2);
			}
		}
	}
}
