/*
 * Sends a request to a server page on a worker thread and reports the outcome to the user.
 * doInBackground reads every line of the response from the URL that SystemParam builds for the
 * page name. done then runs on the event thread, parses a status line and a result line, and shows
 * a localized success or failure dialog. On success it also refreshes the job's views through the
 * service while a progress dialog is shown.
 */
package com.galvovex.elecroc.resource.pdfhandling;

import javax.swing.SwingWorker;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.components.ProgressDialog;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class SubmitWorker extends SwingWorker<List<String>, String> {
	private SystemParam strLoader = SystemParam.getInstance();
	private String aspxName = null;
	private INIFileAccessor iniFile = null;
	private String successStrKey = null;
	private String failedStrKey = null;

	/**
	 * Set by done once the response is parsed; subclasses can read them after the worker finishes.
	 */
	protected boolean isSuccess = false;
	protected String bornedFilename = null;

	private String aspx = null;
	private PdfHandlingService Service;

	/**
	 * Uses the page name for both name fields and keeps the INI accessor; no service is set.
	 */
	public SubmitWorker(String aspxName, INIFileAccessor iniFile,
			String successStrKey, String failedStrKey) {
		this.aspxName = aspxName;
		this.aspx = aspxName;
		this.iniFile = iniFile;
		this.successStrKey = successStrKey;
		this.failedStrKey = failedStrKey;
	}

	/**
	 * Keeps the service whose node output is refreshed after a successful submit.
	 */
	public SubmitWorker(String aspx, PdfHandlingService Service,
			String successStrKey, String failedStrKey) {
		this.aspx = aspx;
		this.Service = Service;
		this.successStrKey = successStrKey;
		this.failedStrKey = failedStrKey;
	}

	@Override
	protected List<String> doInBackground() throws Exception {

		List<String> readList = new ArrayList<String>();
		URLBufferedReader br = null;
		try {
			SystemParam param = SystemParam.getInstance();
			URL url = param.getURL(aspx);
			// Reads the whole response as UTF-8 lines; the reader is closed even if reading fails.
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			try {
				String readLine = null;
				while ((readLine = in.readLine()) != null) {
					readList.add(readLine);
				}
			} finally {
				in.close();
			}
			try {
				// Waits one second after reading before the result reaches done; an interrupt only
				// ends the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		} catch (MalformedURLException e) {
			// A bad URL or a read error is printed, and whatever lines were read, possibly none,
			// are returned, which done treats as a failure.
			e.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		}
		return readList;
	}

	@Override
	protected void done() {
		// A cancelled worker shows no dialog.
		if (!isCancelled()) {
			try {
				int r = -1;
				List<String> readList = get();
				String resultStr = "Failed";
				// expected response: status "0" on the first line, "Result=<code>" on the second
				if (readList != null && readList.size() > 1) {
					if (!readList.get(0).equals("0")) {
						r = -1;
					} else {
						if (!readList.get(1).startsWith("Result=")) {
							r = -1;
						} else {
							int t = readList.get(1).indexOf('=');
							try {
								r = Integer
										.parseInt(readList.get(1).substring(
												t + 1));
							} catch (NumberFormatException e) {
								r = -1;
							}
						}
					}
				}
				// For example, lines "0" and "Result=0" give r=0 and success; "0" with "Result=2",
				// a first line other than "0", a non-number after "=", or fewer than two lines all
				// leave r non-zero, which is a failure.
				if (r == 0) {
					resultStr = "Success";
					// Stores the whole second line, including its prefix.
					bornedFilename = readList.get(1);
					// The reload is started before the success dialog appears.
					reloadData();
					JOptionPane.showConfirmDialog(PdfHandling
							.getDialogOwner(), strLoader
							.getResourceString(successStrKey), strLoader
							.getResourceString("message.info"),
							JOptionPane.DEFAULT_OPTION);
					isSuccess = true;
				}
				else if (r != 0) {
					resultStr = "Failed";
					bornedFilename = null;
					JOptionPane.showConfirmDialog(PdfHandling
							.getDialogOwner(), strLoader
							.getResourceString(failedStrKey), strLoader
							.getResourceString("message.warn"),
							JOptionPane.DEFAULT_OPTION);

					isSuccess = false;
				}
			} catch (Exception ex) {
				// Exceptions from get, such as one thrown in doInBackground, are only printed, and
				// no dialog is shown.
				ex.printStackTrace();
			}
		}
	}
	private void reloadData(){
		final ProgressDialog progressDialog = ProgressDialog.createProgressDialog(
				PdfHandling.getDialogOwner(), strLoader
						.getResourceString("PdfTools.Action.Submit.Reload"), "");
		// Runs the service refresh off the event thread; done disposes the progress dialog whether
		// the refresh finishes normally or throws.
		SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {

			@Override
			protected Object doInBackground() throws Exception {
				Service.refreshNodeOutput();

				return null;
			}

			@Override
			protected void done() {
				super.done();
				progressDialog.dispose();
			}

		};
		sw.execute();
		// The worker starts before the dialog is shown, so the refresh can already be running
		// while setVisible is called.
		progressDialog.setVisible(true);
	}
}
