package com.galvovex.elecroc.framework.alert;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessUnit;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Looks for failed processes every half minute until terminate() is called, and alerts the user
 * (alert button, sound, list dialog) as ProcessErrorAlertConfig says.
 */
public class ProcessErrorCheckThread extends Thread {

	private static final int CHECK_INTERVAL = 1000 * 30;

	/** The process status the server reports for a failed process. */
	private static final int STATUS_ERROR = 4;

	private volatile boolean running = true;

	private final Set<Integer> knownErrorIDs = new HashSet<Integer>();

	private final List<ProcessUnit> errors = new ArrayList<ProcessUnit>();

	private boolean firstCheck = true;

	public ProcessErrorCheckThread(ThreadGroup threadGrp) {
		super(threadGrp, "ProcessErrorCheckThread");
		setDaemon(true);
	}

	public void terminate() {
		running = false;
		interrupt();
	}

	public void run() {
		while (running) {
			check();
			try {
				Thread.sleep(CHECK_INTERVAL);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	/**
	 * Forgets the errors already seen, so the next check reports all errors the filters pass.
	 */
	public synchronized void refreshRunInfoID() {
		knownErrorIDs.clear();
		errors.clear();
		firstCheck = false;
	}

	private void check() {
		Vector list = ProcessDataManager.getProcessList(-1, -1, STATUS_ERROR, -1);
		ProcessErrorAlertConfig config = ProcessErrorAlertConfig.getSharedInstance();
		boolean newErrors = false;
		synchronized (this) {
			for (Object obj : list) {
				ProcessUnit unit = (ProcessUnit) obj;
				if (!passes(config.getJobIDs(), unit.getJobID()) || !passes(config.getJtpIDs(), unit.getJtpID()))
					continue;
				if (knownErrorIDs.add(unit.getProcID())) {
					errors.add(unit);
					newErrors = !firstCheck || newErrors;
				}
			}
			firstCheck = false;
		}
		if (newErrors && running) {
			alert(config);
		}
	}

	/** An ID filter passes everything when empty or holding a keyword such as "All". */
	private static boolean passes(String[] ids, int id) {
		if (ids == null || ids.length == 0)
			return true;
		for (String s : ids) {
			if (!s.matches("-?\\d+") || Integer.parseInt(s) == id)
				return true;
		}
		return false;
	}

	private void alert(final ProcessErrorAlertConfig config) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (config.isShowAlertButton())
					MainFrame.getInstance().setShowAlertButton(true);
				if (config.isPlayAlertSound())
					Toolkit.getDefaultToolkit().beep();
				if (config.isPopupAlertDlg())
					popupProcessErrListDialog();
			}
		});
	}

	public void setShowAlertButton(boolean b) {
		ProcessErrorAlertConfig.getSharedInstance().setShowAlertButton(b);
		if (!b)
			MainFrame.getInstance().setShowAlertButton(false);
	}

	public void setPopupAlertDialog(boolean b) {
		ProcessErrorAlertConfig.getSharedInstance().setPopupAlertDlg(b);
	}

	public void setPlayAlertSound(boolean b) {
		ProcessErrorAlertConfig.getSharedInstance().setPlayAlertSound(b);
	}

	/**
	 * Lists the failed processes found so far; closing the list hides the alert button.
	 */
	public void popupProcessErrListDialog() {
		Object[] data;
		synchronized (this) {
			data = errors.toArray();
		}
		SystemParam param = SystemParam.getInstance();
		JList list = new JList(data);
		list.setVisibleRowCount(Math.min(Math.max(data.length, 3), 15));
		JOptionPane.showMessageDialog(MainFrame.getInstance(), new Object[] {
				param.getString("alert.errorProcesses", "Failed processes:"), new JScrollPane(list) },
				param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
		MainFrame.getInstance().setShowAlertButton(false);
	}

}
