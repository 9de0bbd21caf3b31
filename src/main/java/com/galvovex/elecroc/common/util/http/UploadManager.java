/*
 * Runs a GUI upload of local files. upload validates the files, starts a background thread and
 * shows a modal progress dialog while uploadFiles checks which names already exist on the server,
 * asks at each clash whether to keep or replace the file, and passes each chosen file to the
 * UploadStrategy. Subclasses supply the type check, the server-side existence list and the remove
 * request. Behaviour also branches on the subclass's simple name: IccUploadManager uses the ICC
 * listing and upload calls, and DigiCurveUploadManager and DigiCalibUploadManager compare full
 * file names. The progress dialog, the strategy's cancel flag, result and failFiles are shared
 * between the Swing thread and the upload thread.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.UIUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class UploadManager {
	
	enum ImportResultType {
		Fail,
		Success,
		Cancel,
	}
	
	/**
	 * One SystemParam instance shared by all managers, supplying the dialog texts shown here.
	 */
	protected static SystemParam param = SystemParam.getInstance();

	protected JFrame owner;
	
	public UploadProgressDlg progressDlg;

	protected Object fileProperties;
	
	public UploadStrategy strategy;
	
	/**
	 * Text appended after the file name in the overwrite dialogs; showOverwriteOptionDialog
	 * replaces it each time it runs, so a value from setOverWritePrompt lasts only until that
	 * dialog is shown.
	 */
	private String overWritePrompt = "";
	
	public String refFileType="";

	/**
	 * Files whose strategy upload returned false; nothing here clears it, so it accumulates across
	 * calls to upload on the same manager.
	 */
	private ArrayList<File> failFiles = new ArrayList<File>();
	
	public boolean result = false;
	
	/**
	 * ICC profile type sent to the server when listing and uploading ICC files; it is "CMYK"
	 * unless the four-argument constructor sets it.
	 */
	private String iccType = "CMYK"; 

	public UploadManager(JFrame owner, Object fileProperties, UploadStrategy strategy) {
		this.owner = owner;
		this.fileProperties = fileProperties;
		this.strategy = strategy;
		progressDlg = new UploadProgressDlg(owner,this);
	}

	public UploadManager(JFrame owner, Object fileProperties, UploadStrategy strategy, String iccType) {
		this.owner = owner;
		this.fileProperties = fileProperties;
		this.strategy = strategy;
		this.iccType = iccType;
		
		progressDlg = new UploadProgressDlg(owner,this);
	}

	/**
	 * 上传文件
	 * 
	 * @param files
	 */
	public boolean upload(final File[] files) {
		// checkFileType is only called on a non-empty array, and a failed check shows the same
		// error as an empty selection.
		if (files == null || files.length == 0 || !checkFileType(files)) {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("refMgr.ImportFile.abnormal"), param
					.getResourceString("message.info"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try {
		
			for (File f : files) {
				// Every file must exist before anything is sent; the first missing one aborts the
				// whole upload and its canonical path is shown in the warning.
				if (!f.exists()) {
					String message = f.getCanonicalPath() + param.getString("message.upload.notExists", "The file does not exist!");//文件不存在！
					DialogUtil.showWarningDlg(owner, message);
					return false;
				}
			}
		}catch (IOException ioe) {
			// If resolving a canonical path fails, the error is only printed and the upload still
			// goes ahead.
			ioe.printStackTrace();
		}
		
		// Clears a cancel left over from an earlier run, since the strategy's flag persists
		// between uploads.
		strategy.setUploadCanceled(false);
		// The bar's range is the total byte size of all files; startUpload adds each uploaded
		// file's length, so skipped files leave the bar short of its maximum.
		progressDlg.setMaxProgress((int)FileUtil.getFilesSize(files));
		progressDlg.setCurrentValue(0);
		UIUtil.setCenterLocation(owner, progressDlg);
		// The thread is started before setVisible so the upload runs while the dialog is up. The
		// thread disposes the dialog when uploadFiles ends, and result is read after that; a
		// cancel closes the dialog first and reads the false set here.
		result = false;
		Thread th = this.createUploadThread(files);
		th.start();
		progressDlg.setVisible(true);
		return result;
	}

	
	/**
	 * 选择上传文件
	 * @param suf
	 * @param currentDir
	 * @param approveText
	 * @param desc
	 * @return
	 */
	public File[] chooseFile(String[] suf,String currentDir,String approveText,String desc){
		return DownloadUploadUtil.chooseFile2Import(owner, suf, currentDir, approveText, desc);
	}

	/**
	 * 选择上传文件
	 * @param suf
	 * @param currentDir
	 * @param approveText
	 * @param desc
	 * @param m
	 * @return
	 */
	public File[] chooseFileImport(String[] suf,String currentDir,String approveText,String desc,boolean m){
		return DownloadUploadUtil.chooseFileImport(owner, suf, currentDir, approveText, desc,m);
	}
	
	
	/**
	 * 验证文件类型是否匹配
	 * @param files
	 * @return
	 */
	protected abstract boolean checkFileType(File[] files);
	
	/**
	 * 取消上传操作
	 * @param f
	 */
	public void cancelUpload(File f){
		// Raising the flag first makes the strategy refuse later files (UploadSmallFileStrategy
		// returns false at once). The server copy is then removed by the file name without its
		// final extension, e.g. "a.b.icc" becomes "a.b"; a name with no dot is passed unchanged.
		strategy.setUploadCanceled(true);
		String name = f.getName();
		if (name.lastIndexOf('.') >= 0)
			name = name.substring(0, name.lastIndexOf('.'));
		removeFile(name);
	}
	
	/**
	 * 服务端删除文件请求
	 * @param fileName
	 */
	protected abstract void removeFile(String fileName);

	/**
	 * 取得在服务端已存在的文件列表
	 * @param files
	 * @return
	 */
	protected abstract String[] checkExists(File[] files);
	
	/**
	 * 上传已选中的文件
	 * @param files
	 */
	public boolean uploadFiles(File[] files) {
		boolean ret = true;
		String fileName = "";
		// The subclass's simple name selects the existence check, the name format and the upload
		// call below, so renaming those subclasses changes this behaviour.
		String className = this.getClass().getSimpleName();
		// Turned off by "replace all", after which no later file is checked against exists.
		boolean needCheckExists = true;
		String[] exists;
		if(className.equals("IccUploadManager")) {
			exists = checkIccExists(files);
		} else {
			exists = checkExists(files);
		}
		
		boolean isReserveAll = false;
		for (File f : files) {
			boolean isUpload = true;
			// These two managers compare full file names including the extension; the others
			// compare FileUtil.getShortName.
			if(className.equals("DigiCurveUploadManager") || className.equals("DigiCalibUploadManager")){
				fileName = f.getName();
			}else{
				fileName = FileUtil.getShortName(f);
			}
			if (needCheckExists && exists != null && CollectionUtil.contains(exists, fileName)) {
				if (!isReserveAll) {
					// Option indexes follow the array in showOverwriteOptionDialog: 0 Reserve, 1
					// Replace, 2 Reserve all, 3 Replace all, 4 Cancel; JOptionPane returns
					// CLOSED_OPTION (-1) when the dialog is closed.
					int r = showOverwriteOptionDialog(this.refFileType,fileName);
					if (r == 0) { // reserve
						isUpload = false;
					} else if (r == 1) { // replace
						isUpload = true;
					} else if (r == 2) { // reserve all
						isUpload = false;
						isReserveAll = true;
					} else if( r== 3){ //replace all
						needCheckExists = false;
						isUpload = true;
					} else if (r == 4 || r == JOptionPane.CLOSED_OPTION) {// cancel or close
						strategy.setUploadCanceled(true);
						progressDlg.dispose();
						JOptionPane.showMessageDialog(null, param
								.getResourceString("refMgr.Operation.cancelled"), 
								param.getResourceString("message.info"),
							JOptionPane.INFORMATION_MESSAGE);
						
						return false;
					}
				} else {
					// After "reserve all", every later clashing file is skipped without asking,
					// while files that do not clash still upload.
					isUpload = false;
				}
			}
			boolean b = true;
			if(className.equals("IccUploadManager")) {
				b = startIccUpload(isUpload,f);
			} else {
				b = startUpload(isUpload, f);
			}
			// A failure makes the overall result false but does not stop the loop: with three
			// files where the second fails, the third is still uploaded and false is returned.
			ret = ret && b;
		}
		return ret;
	}
	
	/**
	 * 取得服务端已存在的ICC/ICM文件名（不含后缀），跳过返回的第一行
	 * @param files
	 * @return
	 */
	private String[] checkIccExists(File[] files) {
		ArrayList<String> resultList = new ArrayList<String>();
		try {
			StringBuffer aspx = new StringBuffer("/elecroc/filesysutil.aspx?act=checkIccExists&type=");
			aspx.append(this.iccType);
			// SystemParam.getURL turns the relative path into a full server URL, with iccType as
			// the type parameter.
			URL url = SystemParam.getInstance().getURL(aspx.toString());
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			// The first response line is read and discarded. Each later line is kept only if it
			// ends in icc or icm in any case, and is stored without its extension, e.g.
			// "Profile.ICC" becomes "Profile". Any exception ends reading and returns the names
			// gathered so far, possibly none; an empty line makes nextToken throw, so it ends
			// reading the same way.
			String read = br.readLine();
			if (read != null) {
				while (true) {
					read = br.readLine();
					if(read != null){
						StringTokenizer token = new StringTokenizer(read, "\n");
						String fileName = token.nextToken();
						if(fileName.toLowerCase().endsWith("icc") || fileName.toLowerCase().endsWith("icm")){
							int pos = fileName.lastIndexOf(".");
							resultList.add(fileName.substring(0, pos));
						}
					}else{
						break;
					}
				}
			}
			br.close();
		} catch (Exception e) {
		}
		return resultList.toArray(new String[0]);
	}
	
	/**
	 * 开始上传文件
	 * @param isUpload
	 * @param f
	 * @return
	 */
	public boolean startUpload(boolean isUpload, File f) {
		boolean ret = true;
		// A kept file (isUpload false) is neither sent nor counted as failed, and returns true.
		if (isUpload) {
			progressDlg.setTransFile(f);
			boolean b = strategy.uploadFile(f);
			ret = ret && b;
			int progressVal = progressDlg.getCurrentVal();
			// Progress grows by the file's byte length only after the strategy call returns, so
			// the bar moves once per file, not during a transfer.
			progressDlg.setCurrentValue(progressVal+(int)f.length());
			if(!b) {
				failFiles.add(f);
			}
		}
		return ret;
	}
	
	/**
	 * ICC counterpart of startUpload, sending iccType along with the file through
	 * strategy.uploadIccFile.
	 */
	public boolean startIccUpload(boolean isUpload, File file) {
		boolean ret = true;
		if(isUpload) {
			progressDlg.setTransFile(file);
			boolean b = strategy.uploadIccFile(file, this.iccType);
			ret = ret && b;
			int progressVal = progressDlg.getCurrentVal();
			progressDlg.setCurrentValue(progressVal + (int)file.length());
			if(!b) {
				failFiles.add(file);
			}
		}
		return ret;
	}
	
	/**
	 * 创建上传线程
	 * @param files
	 * @return Thread
	 */
	public Thread createUploadThread(final File[] files){
		return new Thread() {
			public void run() {
				// Runs the whole upload off the Swing thread; disposing the dialog afterwards
				// releases the modal setVisible call in upload.
				result=uploadFiles(files);
				progressDlg.dispose();
			}
		};
	}

	/**
	 * 重叠提示语
	 * @param prompt
	 */
	public void setOverWritePrompt(String prompt) {
		this.overWritePrompt = prompt;
	}

	/**
	 * 上传文件类型
	 * @param refFileType
	 */
	public void setRefFileType(String refFileType) {
		this.refFileType = refFileType;
	}

	
	public ArrayList<File> getFailFiles() {
		return failFiles;
	}

	public void addFailFiles(File f) {
		this.failFiles.add(f);
	}

	/**
	 * Four-button prompt that returns 0 Yes, 1 YesAll, 2 No, 3 Cancel, or -1 if closed; its
	 * message uses the current overWritePrompt.
	 */
	public int showOverwriteOptionDlg(String name) {
		String[] options = { param.getString("dialog.Yes", "Yes"), 
				param.getString("dialog.YesAll", "YesAll"),
				param.getString("dialog.No", "No"),
				param.getString("dialog.Cancel", "Cancel") };
		return JOptionPane.showOptionDialog(progressDlg, "\""+name + "\"" + overWritePrompt,
				param.getString("message.info", "info"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
	}
	
	public int showOverwriteOptionDialog(String type, String name) {
		String[] options = { param.getString("Archive.process.uploadModelReserve", "Reserve"), 
				param.getString("Archive.process.uploadModelReplace", "Replace"),
				param.getResourceString("Archive.process.uploadModelReserveAll"),
				param.getResourceString("Archive.process.uploadModelReplaceAll"),
				param.getString("dialog.Cancel", "Cancel") };
		// Overwrites overWritePrompt, so a prompt set through setOverWritePrompt no longer applies
		// after this dialog.
		overWritePrompt = param.getResourceString("Archive.process.exist");
		return JOptionPane.showOptionDialog(progressDlg, type+": "+name + "\r\n" +overWritePrompt,
				param.getResourceString("message.Import"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
	}
	
	/**
	 * Filters a selection to existing files whose names end with one of the suffixes, ignoring
	 * case (e.g. "A.ICC" matches ".icc"), and shows one warning per rejected file. A null or empty
	 * suffix array accepts every existing file. The HashSet drops duplicates and does not keep
	 * input order; if nothing passes, an empty array is returned, never null.
	 */
	public File[] checkFile(File[] files,String[] filePostfixs){
		if(files == null || files.length == 0){
			return new File[0];
		}
		Set<File> fileSet = new HashSet<File>();
		for(File file : files){
			if(!file.exists()){
				JOptionPane.showMessageDialog(null, file.getName() + ": " + param.getResourceString("message.upload.notExists"),
						param.getResourceString("message.warn") ,
						JOptionPane.WARNING_MESSAGE);
				continue;
			}
			if(null == filePostfixs || filePostfixs.length < 1){
				fileSet.add(file);
				continue;
			}
			boolean flag = false;
			for(String filePostfix : filePostfixs){
				if(file.getName().toLowerCase().endsWith(filePostfix.toLowerCase())){
					flag = true;
					break;
				}
			}
			if(flag){
				fileSet.add(file);
			}else{
				JOptionPane.showMessageDialog(null, file.getName() + ": " + param.getResourceString("message.upload.typeNotMatch"),
						param.getResourceString("message.warn") ,
						JOptionPane.WARNING_MESSAGE);
				continue;
			}
		}
		
		if(fileSet == null || fileSet.size() == 0){
			return new File[0];
		}
		File[] fileTems = new File[fileSet.size()];
		fileSet.toArray(fileTems);
		return fileTems;
	}
}
