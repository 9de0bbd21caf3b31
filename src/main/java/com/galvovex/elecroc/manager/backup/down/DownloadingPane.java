/*
 * Shows the final backup step, runs the prepared download through a TaskDispatcher, and keeps the
 * wizard's Back, Close and Cancel buttons in line with its state. The dispatcher reports back
 * through setPercent, setDone, setCancel and setError. While running, Back and Close are disabled
 * and Cancel is enabled. Finishing, cancelling or an error reverses that.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.backup.task.TaskDispatcher;
import com.galvovex.elecroc.manager.backup.task.TaskProcessingPane;
import com.galvovex.elecroc.model.manager.ITask;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadingPane extends TaskProcessingPane {

	private static final long serialVersionUID = -4686291860519568856L;


	private TaskDispatcher dispatcher;

	private BackupPane observer;

	private SystemParam param = SystemParam.getInstance();


	public DownloadingPane() {
		processMsg = param.getString("backup.processing", "Backup processing...");
		doneMsg = param.getString("backup.completed", "Backup has completed");
		canceMsg = param.getString("backup.canceled", "Backup is canceled");
		ErrorMsg = param.getString("backup.error", "Backup is Error");
		
	}


	public void startDownloading(BackupPane observer, BigDecimal totalSize, List<Callable<Boolean>> preActionList,
			List<ITask>[] taskListArray, List<Callable<Boolean>> postActionList) {
		this.observer = observer;
		// Each start creates a fresh dispatcher, with this pane as the target of its progress
		// callbacks.
		dispatcher = new TaskDispatcher(totalSize, preActionList, taskListArray, postActionList, this);
		setOpaque(false);
		// The buttons are locked and the error flag cleared before dispatching starts.
		setObserber(false);
		this.isError=false;
		dispatcher.startProcess();
	}

	/**
	 * true means idle: Back and Close are enabled and Cancel is disabled. false means running.
	 */
	private void setObserber(boolean flag) {
		observer.setLastStepEnable(flag);
		observer.setCloseEnable(flag);
		observer.setCancelEnable(!flag);
	}


	@Override
	public void cancelProcessing() {
		// The dispatcher is cancelled only while it is still running. The cancelled flag and
		// button reset happen in every case.
		if (dispatcher != null&&!dispatcher.isDone()) {
			dispatcher.cancelProcess();
		}
		isCancled = true;
		setObserber(true);

	}


	@Override
	public void setPercent(int percent) {
		this.percent = percent;

	}


	@Override
	public void setDone(boolean isDone) {
		this.isDone = isDone;
		// setDone(false) would put the buttons back into the running state.
		setObserber(isDone);
	}


	@Override
	public void setCancel(boolean isCancled) {
		this.isCancled = isCancled;
	}


	@Override
	public void setError(boolean isError) {
		this.isError=isError;
		// setError(false) leaves the buttons as they are.
		if(isError){
			setObserber(true);
		}
		
	}

}
