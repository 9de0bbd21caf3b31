/*
 * Asks the user how to deliver an error report for a process job. A background PrepareReportWorker
 * then prepares the report files while a progress dialog may be shown. The returned list either
 * has its files copied into a chosen local directory or is listed in a message opened in the
 * desktop mail client. showErrorReportDialog blocks on the worker's result before passing the list
 * to report, and both report paths read the list from its second element on.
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
 * 发送错误信息
 */
public class ErrorReportingDialog {
	
	private static String MAIL_ADDR = "report@vendor.example";
	
	/**
	 * Shared source of localized labels and of the macOS check for every dialog built here.
	 */
	static SystemParam param = SystemParam.getInstance();
	
	public static void showErrorReportDialog(ProcessInfoFrame processInfoFrame){
		
		ProcessJob procJob = processInfoFrame.getProcJob();
		
		JRadioButton sendReportBtn = new JRadioButton(
				param.getString("mail.send", "邮件发送错误报告"), true);
		sendReportBtn.setOpaque(false);
		JRadioButton saveReportBtn = new JRadioButton(
				param.getString("mail.save", "保存错误报告"), false);
		saveReportBtn.setOpaque(false);
		JCheckBox resinCheck = new JCheckBox(
				param.getString("mail.include", "包含输入资源文件"), true);
		
		sendReportBtn.setPreferredSize(new Dimension(180, 22));
		saveReportBtn.setPreferredSize(new Dimension(180, 22));
		
		ButtonGroup group = new ButtonGroup();
		group.add(sendReportBtn);
		group.add(saveReportBtn);
		
		// on macOS only saving the report is offered
		if(param.isMacOS()){
			sendReportBtn.setSelected(false);
			sendReportBtn.setVisible(false);
			
			saveReportBtn.setSelected(true);
		}
		
		// The three controls form the dialog's message; a return of 0 is JOptionPane.OK_OPTION, so
		// cancelling or closing skips everything below.
		int result = JOptionPane.showConfirmDialog(
				processInfoFrame, 
				new Object[] { sendReportBtn, saveReportBtn, resinCheck }, 
				param.getResourceString("mail.sendreport"), 
				JOptionPane.OK_CANCEL_OPTION, 
				JOptionPane.PLAIN_MESSAGE);
		if (result == 0) {
			// Passed to the worker along with the progress dialog; checking isDone under it means
			// the modal dialog is shown only if the worker has not already finished.
			Object lock = new Object();

			ProgressDialog progressDialog = new ProgressDialog(
					processInfoFrame,
					param.getResourceString("mail.title"));

			final PrepareReportWorker worker = new PrepareReportWorker(
					procJob.getProcID(), resinCheck.isSelected(), progressDialog, lock);

			worker.execute();

			synchronized (lock) {
				if (!worker.isDone()) {
					progressDialog.setVisible(true);
				}
			}
			
			List<String> urlList = Collections.EMPTY_LIST;
			
			try {
				// Blocks until the worker ends; if it was interrupted or failed, nothing is
				// reported.
				urlList = worker.get();
			} catch (InterruptedException e) {
				return;
			} catch (ExecutionException e) {
				return;
			}

			// On macOS saveReportBtn is always selected here, because the send option is hidden.
			report(processInfoFrame, urlList, saveReportBtn.isSelected(), worker);
			
		}
	}
	
	private static void report(ProcessInfoFrame frame, List<String> uriList, boolean saveReport, PrepareReportWorker worker) {
		// A one-entry list passes this check but yields no copies and no URIs in the body, since
		// both loops start at index 1.
		if(uriList == null || uriList.size()<1) {
			return;
		}
		
		if(saveReport){
			DirChooserDialog dirChooser = new DirChooserDialog(frame,
					param.getResourceString("mail.save.title"),
					param.getResourceString("mail.save"));
			File destDir = dirChooser.showDirChooserDialog();
			if (destDir != null) {
				boolean anyCopied = false;
				// With three entries, entries 1 and 2 are copied under their remote names; an
				// entry whose name is null is skipped.
				for (int i = 1; i < uriList.size(); ++i) {
					RemoteFile remoteFile = new RemoteFile(uriList.get(i));
					String fileName = remoteFile.getName();
					if(fileName != null){
						boolean copied = remoteFile.copyFileToLocal(
								new File(destDir.getAbsolutePath() + File.separator
										+ fileName));
						// The success message and hiding of the frame run once after the copies,
						// if any file was copied.
						if (copied) {
							anyCopied = true;
						}
					}
				}
				if (anyCopied) {
					DialogUtil.showInfoDlg(frame, param.getResourceString("mail.success.tip")
							+ destDir.getAbsolutePath());
					// The frame is hidden only after at least one copy succeeds; if none succeeds
					// the user gets no message.
					frame.setVisible(false);
				}
			}
		}else{
			String subject = param.getResourceString("mail.title");
			String body = param.getResourceString("mail.manually");
			for(int i=1; i<uriList.size(); ++i){
				body += (" " + uriList.get(i));
			}
			
			try{
			   Desktop desktop = Desktop.getDesktop();
			   if(desktop.isSupported(Desktop.Action.MAIL)){
				   // Subject and body are encoded before they are placed into the mailto query.
				   URI mailtoURI = new URI("mailto:"+ MAIL_ADDR +"?subject=" + Coder.encodeUTF8(subject) + "&body=" + Coder.encodeUTF8(body));
				   desktop.mail(mailtoURI);
			   }else{
				   DialogUtil.showInfoDlg(param.getResourceString("mail.sendreport.error"));
			   }
			}catch(IOException ioe){
				DialogUtil.showInfoDlg(param.getResourceString("mail.sendreport.error"));
				// Only the IOException path cancels the worker; other failures print the trace and
				// show the same message.
				worker.cancel(true);
			}catch (Exception e){
				e.printStackTrace();
				DialogUtil.showInfoDlg(param.getResourceString("mail.sendreport.error"));
			}
		}
	}
}
