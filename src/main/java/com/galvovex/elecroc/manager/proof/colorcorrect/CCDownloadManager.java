/*
 * Runs one color-correction export in the background with a progress dialog. startProcess starts a
 * download thread that writes the correction into a zip file through CCDataManager.exportCC. It
 * also starts an update thread that waits on the dialog's monitor until the download begins, then
 * polls the written byte count every 200 ms to set the percentage. The two threads share the
 * volatile downStart, downEnd and bCancel flags, and cancelProcess raises the zip stream's cancel
 * flag, which exportCC checks. For a .plc destination, the finished zip is encrypted in place.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.Crypter2;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.model.manager.ProgressDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.output.CountingOutputStream;

public class CCDownloadManager implements IProcessManager {
	private SystemParam param = SystemParam.getInstance();
	private JFrame owner;
	private int jtpID;
	private String ccName;
	/**
	 * Expected total bytes, used as the divisor for the progress percentage.
	 */
	private BigDecimal totalSize;
	private String destFilePath;
	private MyZipOutputStream zipOs;
	private ProgressDialog progressDlg;
	private final int INTERVAL = 200;

	private DownloadThread downThread;
	private UpdateThread updateThread;

	/**
	 * These flags are written by DownloadThread and read by UpdateThread; downStart also gates
	 * UpdateThread's wait.
	 */
	private volatile boolean downStart = false;
	private volatile boolean downEnd = false;
	private volatile boolean bCancel = false;

	/**
	 * @param jtpID
	 * @param ccName
	 * @param destFilePath
	 */
	public CCDownloadManager(JFrame owner, final int jtpID, String ccName, BigDecimal totalSize, String destFilePath) throws FileNotFoundException {
		this.owner = owner;
		this.jtpID = jtpID;
		this.ccName = ccName;
		this.totalSize = totalSize;

		progressDlg = new ProgressDialog(owner, this);
		progressDlg.setSize(525, 125);
		UIUtil.setCenterLocation(owner, progressDlg);

		this.destFilePath = destFilePath;
		// The destination file is opened here, so a bad path fails in the constructor with
		// FileNotFoundException before any thread starts.
		CountingOutputStream countingOs = new CountingOutputStream(new BufferedOutputStream(new FileOutputStream(destFilePath)));
		zipOs = new MyZipOutputStream(countingOs);
	}

	@Override
	public void cancelProcess() {
		// Has no effect before startProcess or after the download thread has finished.
		if (downThread != null && downThread.isAlive()) {
			zipOs.cancel();
		}

	}

	@Override
	public void startProcess() {
		downThread = new DownloadThread();
		updateThread = new UpdateThread();
		downThread.start();
		updateThread.start();
	}

	private class DownloadThread extends Thread {

		@Override
		public void run() {
			// Setting the flags under the dialog's monitor and calling notifyAll wakes
			// UpdateThread, which waits on the same object for downStart.
			synchronized (progressDlg) {
				downStart = true;
				downEnd = false;
				bCancel = false;
				progressDlg.notifyAll();
			}

			boolean r = false;
			try {
				r = CCDataManager.exportCC(jtpID, ccName, zipOs);
			} 
			catch (IOException ioe) {
				ioe.printStackTrace();
				// Returning here still runs the finally block; downEnd stays false and bCancel
				// becomes true, which ends UpdateThread's loop without its failure hint.
				bCancel = true;
				return;
			} 
			finally {
				// Closed in every case; the zip must be complete before the encryption below
				// reads it.
				IOStreamUtil.close(zipOs);
				if (!r)
					JOptionPane.showMessageDialog(null, 
						param.getString("message.export.fail", "Export failed."),
						param.getString("message.info", "Information"), 
						JOptionPane.ERROR_MESSAGE);
			}
			
			downEnd = true;
			// For example, "a.plc" is encrypted into "a_enc.plc", the plain zip is deleted, and
			// the encrypted file is renamed back to "a.plc"; if the delete fails, the encrypted
			// copy is removed.
			if (r && destFilePath.endsWith(CCDataManager.REMOTE_COLOR_CORRECT_FILE_POSTFIX)) {
				String enryFile = destFilePath.substring(0, destFilePath.lastIndexOf("."))
						+ "_enc" + CCDataManager.REMOTE_COLOR_CORRECT_FILE_POSTFIX;
				try {
					Crypter2.encrypt(destFilePath, enryFile);
					if (!new File(destFilePath).delete()) {
						new File(enryFile).delete();
						throw new IOException("Cannot delete " + destFilePath);
					}
					if (!new File(enryFile).renameTo(new File(destFilePath)))
						throw new IOException("Cannot rename " + enryFile);
				} catch (IOException e) {
					e.printStackTrace();
					r = false;
					JOptionPane.showMessageDialog(null, 
						param.getString("message.export.fail", "Export failed."),
						param.getString("message.info", "Information"), 
						JOptionPane.ERROR_MESSAGE);
				}
			}
			if (r)
				JOptionPane.showMessageDialog(null, 
					param.getString("message.export.succeed", "Export succeed."),
					param.getString("message.info", "Information"), 
					JOptionPane.INFORMATION_MESSAGE);
			downStart = false;
		}
	}
	
	private class UpdateThread extends Thread {

		@Override
		public void run() {
			synchronized (progressDlg) {
				// Looping on the flag covers wakeups without a notify and the case where
				// DownloadThread set the flag before this wait began.
				while (!downStart) {
					try {
						progressDlg.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					progressDlg.setVisible(true);
				}
			});

			progressDlg.setCurrentValue(0);
			progressDlg.setTransFileName(destFilePath);

			while (downThread.isAlive() && !downEnd && !bCancel) {
				try {
					long count = zipOs.getCount();
					// Computes count / totalSize rounded to two decimals (half down), then times
					// 100; for example, 512 of 2048 bytes gives 0.25, so 25.
					int percent = (int) (new BigDecimal(count).divide(totalSize, 2, RoundingMode.HALF_DOWN).floatValue() * 100);
					progressDlg.setCurrentValue(percent);
					Thread.sleep(INTERVAL);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}

			progressDlg.setVisible(false);
			progressDlg.dispose();

			// Reached when the download thread ended without setting downEnd or bCancel, for
			// example through an unchecked exception from exportCC.
			if (!downEnd && !bCancel) {
				DialogUtil.showInfoDlg(owner, param.getString("colorCorrection.failexportifno", "Fail to export, please stop correlative process and try again!"));
			}
		}
	}

}
