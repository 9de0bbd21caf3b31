/*
 * Polls the server once a second for a plan's ICC generation percent and shows it in a progress
 * monitor. The monitor closes when no generation is reported, when the user cancels or when the
 * thread is interrupted.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;

import java.awt.Component;

/** Shows the progress of the server generating a plan's ICC files until it ends, polling once a second. */
public class ShowGenICCProgressThread extends Thread {
	private String planName;
	private Component owner;

	public ShowGenICCProgressThread(String planName, Component owner) {
		super("Show ICC generation of " + planName);
		this.planName = planName;
		this.owner = owner;
	}

	@Override
	public void run() {
		SystemParam param = SystemParam.getInstance();
		ModalProgressMonitor monitor = new ModalProgressMonitor(owner, param.getString("inksave.generatingICC",
				"Generating the ICC files of the plan..."), planName, 0, 100);
		// With both delays at 0, the monitor appears at once rather than after the default wait.
		monitor.setMillisToDecideToPopup(0);
		monitor.setMillisToPopup(0);
		try {
			int percent;
			// The loop ends when getICCGenProgress returns -1 (nothing running, no reply or a
			// non-numeric reply) or when the user cancels. Cancel only stops the display; no
			// request is sent to the server.
			while ((percent = InkSavePlanManager.getICCGenProgress(planName)) >= 0 && !monitor.isCanceled()) {
				// A reported 100 is shown as 99, so the bar never reads full while the server
				// still answers.
				monitor.setProgress(Math.min(percent, 99));
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			// stop showing
		} finally {
			// Close runs on every path, including interruption.
			monitor.close();
		}
	}
}
