/*
 * Runnable that stops each processor in a list one by one, through JtpManagePane.startProcessor
 * with false, behind a modal progress monitor. It then lists by name those whose result is not
 * SUCC and asks the parent pane to update.
 */
package com.galvovex.elecroc.manager.jtpmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.model.jtp.JTPInfo;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * 批量停止处理器
 */
public class StopJtpWorker implements Runnable {
	private SystemParam param = SystemParam.getInstance();
	private List<JTPInfo> jtps; //待停止的处理器信息列表
	private ModalProgressMonitor pm;
	private JtpManagePane _parent;

	public StopJtpWorker(List<JTPInfo> _jtps, JtpManagePane parent) {
		jtps = _jtps;
		_parent = parent;
	}

	public void run() {
		int count = jtps.size();
		JLabel msgLabel = new JLabel(param.getResourceString("jtpAll.stoping"));
		Dimension d = msgLabel.getPreferredSize();
		d.width = 120;
		d.height = 50;
		msgLabel.setPreferredSize(d);
		// Progress runs from 0 to count with no popup delay, and it reaches k after the k-th
		// processor.
		pm = new ModalProgressMonitor(_parent, msgLabel, "", 0, count);
		pm.setMillisToDecideToPopup(0);
		pm.setMillisToPopup(0);
		pm.setProgress(0);
		int p = 1;
		ArrayList<JTPInfo> failJtp = new ArrayList<JTPInfo>();
		for (JTPInfo info : jtps) {
			// Cancel is checked before each processor; returning here skips both the failure
			// report and fireUpdate.
			if (pm.isCanceled()) {
				pm.close();
				return;
			}
			pm.setNote(info.getName());
			int jtpID = info.getId();
			int ret = JtpManagePane.startProcessor(jtpID, false);
			// Only the SUCC code counts; any other return adds the processor to the list shown
			// after the FAIL message, one name per line.
			if (ret != JtpManagePane.JTPStopType.SUCC.getCode()) {
				failJtp.add(info);
			}
			pm.setProgress(p++);
		}
		pm.close();

		if (failJtp.size() > 0) {
			StringBuilder msg = new StringBuilder();
			msg.append(JtpManagePane.JTPStopType.FAIL.getMessage());
			for (JTPInfo info : failJtp) {
				msg.append("\n").append(info.getName());
			}
			UIUtil.showLongMessageDialog(_parent, msg.toString(), param.getResourceString("stop.jtp.title"), JOptionPane.ERROR_MESSAGE);
		}
		_parent.fireUpdate();
	}
}
