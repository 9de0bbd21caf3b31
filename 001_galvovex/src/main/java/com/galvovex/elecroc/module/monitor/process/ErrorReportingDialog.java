/*
 * Offers a choice between mailing and saving an error report for the job shown in a process frame.
 * It then builds the report on the server in a PrepareReportWorker while a progress dialog is
 * shown. showErrorReportDialog blocks on the worker's result and passes the returned list to
 * report. report either copies the listed remote files into a chosen local directory or opens the
 * desktop mail client with the file locations in the body. Entry 0 of that list is the worker's
 * status code and the remaining entries are file URIs.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.components.DirChooserDialog;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * 错误报告管理对话框
 * 
 */
public class ErrorReportingDialog {

	/** 发送邮箱地址 */
	private static String MAIL_ADDR = "helpdesk@mail.example";

	/** 实例化国际化参数变量 */
	static SystemParam param = SystemParam.getInstance();

	/*
	 * 显示错误报告管理对话框
	 */
	public static void showErrorReportDialog(ProcessInfoFrame processInfoFrame) {
		ProcessJob procJob = processInfoFrame.getProcJob();
		JRadioButton sendReportBtn = new JRadioButton(param.getString("mail.send", "邮件发送错误报告"), true);
		sendReportBtn.setOpaque(false);
		JRadioButton saveReportBtn = new JRadioButton(param.getString("mail.save", "保存错误报告"), false);
		saveReportBtn.setOpaque(false);

		JCheckBox resinCheck = new JCheckBox(param.getString("mail.include", "包含输入资源文件"), true);
		sendReportBtn.setPreferredSize(new Dimension(180, 22));
		saveReportBtn.setPreferredSize(new Dimension(180, 22));
		ButtonGroup group = new ButtonGroup();
		group.add(sendReportBtn);
		group.add(saveReportBtn);
		// On macOS the mail option is hidden and saving is preselected, so saving to disk is the
		// only reachable path there.
		if (param.isMacOS()) {
			sendReportBtn.setSelected(false);
			sendReportBtn.setVisible(false);
			saveReportBtn.setSelected(true);
		}

		int r = JOptionPane.showConfirmDialog(processInfoFrame, new Object[] {
				sendReportBtn, saveReportBtn, resinCheck },
				param.getResourceString("mail.sendreport"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Cancel or closing the dialog ends here before any server request is made.
		if (r != JOptionPane.OK_OPTION) {
			return;
		}
		Object lock = new Object();
		ProgressDialog progressDialog = new ProgressDialog(processInfoFrame,
				param.getResourceString("mail.title"));
		PrepareReportWorker worker = new PrepareReportWorker(
				procJob.getProcID(), resinCheck.isSelected(), progressDialog,
				lock);
		worker.execute();
		// The isDone check runs under the same lock that the worker's done() takes before
		// disposing the dialog, so the dispose cannot land between the check and the call that
		// shows the dialog.
		synchronized (lock) {
			if (!worker.isDone()) {
				progressDialog.setVisible(true);
			}
		}
		List<String> urlList = Collections.EMPTY_LIST;
		try {
			// get() waits for the worker; an interrupt or a failure inside the worker ends the
			// whole action without reporting anything.
			urlList = worker.get();
		} catch (InterruptedException e) {
			return;
		} catch (ExecutionException e) {
			return;
		}
		boolean saveReport = saveReportBtn.isSelected();
		report(processInfoFrame, urlList, saveReport, worker);
	}

	private static void report(ProcessInfoFrame frame, List<String> uriList,boolean saveReport, PrepareReportWorker worker) {
		// The worker returns null after cancellation, a null server response or an exception, so
		// in those cases nothing is saved or mailed.
		if (uriList == null || uriList.size() < 1) {
			return;
		}
		if (saveReport) {
			DirChooserDialog dcd = new DirChooserDialog(frame, param.getResourceString("mail.save.title"), param.getResourceString("mail.save"));
			File destDir = dcd.showDirChooserDialog();
			if (destDir != null) {
				// Starts at 1 because entry 0 is the status code rather than a file.
				for(int i = 1; i < uriList.size(); i++){
					RemoteFile ifile = new RemoteFile(uriList.get(i));
					String fn = ifile.getName();
					if(fn != null){
						// Each file keeps its remote name inside the chosen directory; every
						// successful copy shows the success message with the directory path and
						// hides the frame.
						boolean cres = ifile.copyFileToLocal(new File(destDir.getAbsolutePath() + File.separator + fn));
						if (cres) {
							DialogUtil.showInfoDlg(frame, param.getResourceString("mail.success.tip") + destDir.getAbsolutePath());
							frame.setVisible(false);
						}
					}
				}
			}
			return;
		}
		String subject = param.getResourceString("mail.title"); 
		String body = param.getResourceString("mail.manually"); 
		for(int i = 1; i < uriList.size(); i++){
			body += " " + uriList.get(i); 
		}
		try {
			Desktop desktop = Desktop.getDesktop();
			if (!desktop.isSupported(Desktop.Action.MAIL)) {
				DialogUtil.showInfoDlg(param
						.getResourceString("mail.sendreport.error"));
				return;
			}
			// Subject and body go through Coder.encodeUTF8 before being placed in the mailto
			// query.
			URI mailtoURI = new URI("mailto:" + MAIL_ADDR + "?subject="
					+ Coder.encodeUTF8(subject) + "&body="
					+ Coder.encodeUTF8(body));
			desktop.mail(mailtoURI);
		} catch (IOException ioe) {
			DialogUtil.showInfoDlg(param
					.getResourceString("mail.sendreport.error"));
			worker.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
