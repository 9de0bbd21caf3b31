/*
 * Asks the server to generate an error report for a process, then polls until the report is ready
 * and returns the server's response lines. Both phases repeat an HTTP request every 200 ms until
 * the first line reads "0" or the progress dialog is canceled. In the status phase, a "2" shows a
 * notice and also returns the list. A null response, a cancellation or any exception yields null,
 * and done() disposes the dialog under the lock shared with ErrorReportingDialog.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.SwingWorker2;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.util.List;
import java.util.Random;

/**
 * 后台生成错误报告并查询其状态
 * 
 */
class PrepareReportWorker extends SwingWorker2<List<String>, Object> {
	int procID;
	SystemParam param = SystemParam.getInstance();
	boolean includeInputRes;
	boolean canceled = false;
	ProgressDialog progressDialog;
	Object lock;

	public PrepareReportWorker(int procID, boolean includeInputRes,
			ProgressDialog progressDialog, Object lock) {
		this.procID = procID;
		this.includeInputRes = includeInputRes;
		this.progressDialog = progressDialog;
		this.lock = lock;
	}

	protected List<String> doInBackground() throws Exception {
		Random generator = new Random();
		float x = generator.nextFloat();
		// nextFloat lies in [0, 1), so the progress id ranges from 0 to just under 100000000.
		int xx = (int) (x * 10000 * 10000);
		String resin = includeInputRes ? "1" : "0";
		String aspx = "/elecroc/feedback.aspx?act=genreport&procid=" + procID
				+ "&progressid=" + xx + "&resin=" + resin;
		List<String> strList = null;
		try {
			while (!progressDialog.isCanceled()) {
				strList = HttpUtil.getHttpResponseData(aspx);
				if (strList == null) {
					return null;
				}
				if (strList.get(0).equals("0")) {
					break;
				}
				Thread.sleep(200);
			}
			strList = null;
			aspx = "/elecroc/feedback.aspx?act=status&procid=" + procID;
			while (!progressDialog.isCanceled()) {
				strList = HttpUtil.getHttpResponseData(aspx);
				if (strList == null) {
					return null;
				}
				if (strList.get(0).equals("0")) {
					return strList;
				}
				if (strList.get(0).equals("2")) {
					DialogUtil.showInfoDlg(param
							.getResourceString("mail.absent"));
					return strList;
				}
				Thread.sleep(200);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	protected void done() {
		synchronized (lock) {
			progressDialog.dispose();
		}
	}
}
