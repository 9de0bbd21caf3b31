package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.backup.task.TaskDispatcher;
import com.galvovex.elecroc.manager.backup.task.TaskProcessingPane;
import com.galvovex.elecroc.model.manager.ITask;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;

public class UploadingPane extends TaskProcessingPane {

	private static final long serialVersionUID = 3788114363577956143L;

	private TaskDispatcher dispatcher;

    private RestorePane observer;

    private SystemParam param = SystemParam.getInstance();

    public UploadingPane() {
        processMsg = param.getString("backup.restoreprocessing",
                "Restore processing...");
        doneMsg = param.getString("backup.restorecompleted",
                "Restore has completed");
        canceMsg = param.getString("backup.restorecanceled",
                "Restore is canceled");
        // Non-opaque, so the parent's background shows through.
        setOpaque(false);
    }

    /**
     * Starts uploading processing.
     * @param panel An observer instance
     * @param total Total size of files
     * @param preActionList Pre-processing list
     * @param actionList Task list for concurrent
     * @param postActionList Post-processing list
     */
    public void starUploading(RestorePane panel, BigDecimal total,
            List<Callable<Boolean>> preActionList, List<ITask>[] actionList,
            List<Callable<Boolean>> postActionList) {
        // The observer must be set before any callback, since setDone, setError and
        // cancelProcessing dereference it.
        observer = panel;
        // Buttons stay disabled until the run is done, canceled or fails.
        observer.setBtnState(false);
        // Clears an error left from an earlier run.
        isError = false;
        dispatcher = new TaskDispatcher(total, preActionList, actionList,
                postActionList, this);
        dispatcher.startProcess();
    }

    @Override
    public void cancelProcessing() {
        // dispatcher is null until starUploading runs, and a finished dispatcher is left alone;
        // the pane is marked canceled and the buttons re-enabled either way.
        if (dispatcher != null && !dispatcher.isDone()) {
            dispatcher.cancelProcess();
        }
        setCancel(true);
        observer.setBtnState(true);
    }

    @Override
    public void setPercent(int per) {
        this.percent = per;
    }

    /**
     * Process is done.
     * @param isDone is true process is done, false is not done.
     */
    @Override
    public void setDone(boolean isDone) {
        this.isDone = isDone;
        observer.setBtnState(true);
    }

    /**
     * Process is canceled.
     * @param isCancel is true process is canceled, false is not canceled.
     */
    @Override
    public void setCancel(boolean isCancel) {
        this.isCancled = isCancel;
        repaint();
    }

    /**
     * Process is error.
     * @param isError is true process is error, false is not error.
     */
    @Override
    public void setError(boolean isError) {
        this.isError = isError;
        // Buttons are re-enabled only when an error is raised; clearing it leaves them as they
        // are.
        if (isError) {
            observer.setBtnState(true);
        }
    }

}
