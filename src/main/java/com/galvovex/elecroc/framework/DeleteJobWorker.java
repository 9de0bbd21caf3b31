/*
 * Deletes a batch of jobs in two background phases, each with its own modal progress monitor.
 * submit() checks each job's permission through Policy. Jobs whose status is not "0" need the
 * user's OK, asked on the Swing event thread, and any unauthorized jobs are listed in one dialog.
 * execute() then removes each accepted job on the server, either synchronously or by polling an
 * asynchronous request, and records job names in the success and failure lists. finish() reports
 * both lists on the event thread and refreshes the data cache and the job list pane.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.IAsync;
import com.galvovex.elecroc.common.util.http.ReturnStruct;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.manager.ManagerFactory;
import com.galvovex.elecroc.manager.jtpmanager.JtpManagePane;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyMsg;
import com.galvovex.elecroc.module.monitor.JobEventMonitorFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DeleteJobWorker
{
  /**
   * This is the caller's own list; finish() clears it after reporting, so the caller sees it
   * emptied.
   */
  private final List<BaseJob> jobs;
  /**
   * These three lists are filled on the delete thread and read later by finish() on the event
   * thread; completeJobs drives the cache update and the proof-cache cleanup.
   */
  private final List<String> succeedBlockList = new ArrayList();
  private final List<String> failedBlockList = new ArrayList();
  private final List<BaseJob> completeJobs = new ArrayList();
  /**
   * Declared before DELETEJOB_RETURN_CODE, so it is already set when that map's initializer calls
   * param.getString.
   */
  private static SystemParam param = SystemParam.getInstance();

  public DeleteJobWorker(List<BaseJob> jobs)
  {
    this.jobs = jobs;
  }

  public void submit() {
    int size = this.jobs.size();
    String title = param.getResourceString("framework.JobList.DeleteJob.check");
    // The monitor is created on the calling thread and driven from the worker thread; its range is
    // 0 to the job count, so setProgress(i + 1) reaches the maximum on the last job.
    final ModalProgressMonitor progressMonitor = createModalProgressMonitor(title, size);

    submit(new Runnable()
    {
      public void run() {
        List<BaseJob> canDeleteJobs = new ArrayList<BaseJob>();
        List<BaseJob> unauthorizedJobs = new ArrayList<BaseJob>();
        for (int i = 0; i < DeleteJobWorker.this.jobs.size(); i++) {
          BaseJob job = DeleteJobWorker.this.jobs.get(i);
          progressMonitor.setNote(job.getJobName());

          PolicyMsg msg = Policy.validate(job.getJobID(), 2, 2);

          if (msg.isValidate()) {
            String status = MainDataManager.getInstance().getJobStatus(job.getJobName());
            // Status "0" accepts the job at once; any other status needs the user's OK, which
            // blocks this thread until the dialog on the event thread is answered.
            if ("0".equals(status)) {
              canDeleteJobs.add(job);
            }
            else if (DeleteJobWorker.confirmDeleteJobOnEdt(progressMonitor.getProgressDialog(), job)) {
              canDeleteJobs.add(job);
            }
          }
          else {
            unauthorizedJobs.add(job);
          }
          progressMonitor.setProgress(i + 1);
          // Cancel is checked only after a job has been handled, so the current job always
          // finishes.
          if (progressMonitor.isCanceled()) {
            break;
          }
        }
        // The cancel state is read before close(); a cancelled check phase skips both the
        // unauthorized report and the delete phase, so nothing is deleted.
        boolean isCanceled = progressMonitor.isCanceled();
        progressMonitor.close();
        if (!isCanceled) {
          if (!unauthorizedJobs.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append(DeleteJobWorker.param.getResourceString("framework.JobList.DeleteJob.unauthorized"));
            builder.append("\n");
            for (BaseJob job : unauthorizedJobs) {
              builder.append(job.getJobName()).append("\n");
            }
            UIUtil.showLongMessageDialog(MainFrame.getInstance(), builder.toString(), DeleteJobWorker.param.getResourceString("framework.JobList.DeleteJobTitle"), 2);
          }

          // Starts a second thread with a fresh monitor; with an empty list it still runs, and
          // finish() reports only the completion header.
          DeleteJobWorker.this.execute(canDeleteJobs);
        }
      }
    });
  }
  /**
   * Runs the deletions on a new thread; cancelling stops after the current job, but finish() still
   * reports on and refreshes whatever was processed.
   */
  public void execute(final List<BaseJob> deleteJobs) {
    String title = param.getResourceString("framework.JobList.DeleteJobTitle");
    int size = deleteJobs.size();
    final ModalProgressMonitor progressMonitor = createModalProgressMonitor(title, size);
    submit(new Runnable()
    {
      public void run() {
        for (int i = 0; i < deleteJobs.size(); i++) {
          BaseJob job = deleteJobs.get(i);
          progressMonitor.setNote(job.getJobName());

          // The asyndel launch argument selects polling; a null struct (no request id, or an
          // interrupted wait) counts as a failure with the "-1" message.
          if (DeleteJobWorker.param.isAsynDelJob()) {
            ReturnStruct struct = DeleteJobWorker.executeDeleteJob(job);
            if ((struct != null) && ("0".equals(struct.getRetCode())))
            {
              DeleteJobWorker.this.completeJobs.add(job);
              DeleteJobWorker.this.succeedBlockList.add(job.getJobName());
            } else {
              DeleteJobWorker.this.failedBlockList.add(job.getJobName() + ": " + DeleteJobWorker.getFailedMessage(struct));
            }
          }
          else
          {
            // The synchronous path counts as success only when the struct's return code is "0".
            ReturnStruct struct = DeleteJobWorker.synchDeleteJob(job);
            if ("0".equals(struct.getRetCode())) {
              DeleteJobWorker.this.completeJobs.add(job);
              DeleteJobWorker.this.succeedBlockList.add(job.getJobName());
            } else {
              DeleteJobWorker.this.failedBlockList.add(job.getJobName() + ": " + DeleteJobWorker.getFailedMessage(struct));
            }

          }

          progressMonitor.setProgress(i + 1);
          if (progressMonitor.isCanceled()) {
            break;
          }
        }

        progressMonitor.close();
        DeleteJobWorker.this.finish();
      }
    });
  }

  /**
   * Applies the same checks as the first phase of submit(), but on the caller's thread, with
   * dialogs parented to parentComponent and no progress monitor; it returns the accepted jobs
   * whether or not some were unauthorized.
   */
  private static List<BaseJob> deleteJobPreconditions(Component parentComponent, List<BaseJob> jobs)
  {
    List<BaseJob> canDeleteJobs = new ArrayList();

    List<BaseJob> unauthorizedJobs = new ArrayList();

    for (BaseJob job : jobs) {
      PolicyMsg msg = Policy.validate(job.getJobID(), 2, 2);

      if (msg.isValidate()) {
        String status = MainDataManager.getInstance().getJobStatus(job.getJobName());
        if ("0".equals(status)) {
          canDeleteJobs.add(job);
        }
        else if (confirmDeleteJob(parentComponent, job)) {
          canDeleteJobs.add(job);
        }
      }
      else {
        unauthorizedJobs.add(job);
      }
    }
    if (!unauthorizedJobs.isEmpty()) {
      StringBuilder builder = new StringBuilder();
      builder.append(param.getResourceString("framework.JobList.DeleteJob.unauthorized"));
      builder.append("\n");
      for (BaseJob job : unauthorizedJobs) {
        builder.append(job.getJobName()).append("\n");
      }
      UIUtil.showLongMessageDialog(parentComponent, builder.toString(), param.getResourceString("framework.JobList.DeleteJobTitle"), 2);

      return canDeleteJobs;
    }

    return canDeleteJobs;
  }

  /**
   * Shows the confirm dialog on the event thread and blocks until it is answered; the one-element
   * array carries the answer out of the Runnable. If the wait is interrupted (the interrupt flag
   * is restored) or the dialog throws, the result stays false and the job is not deleted.
   */
  private static boolean confirmDeleteJobOnEdt(final Component parentComponent, final BaseJob job)
  {
    final boolean[] result = new boolean[1];
    try {
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run() {
          result[0] = DeleteJobWorker.confirmDeleteJob(parentComponent, job);
        }
      });
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return result[0];
  }

  private static boolean confirmDeleteJob(Component parentComponent, BaseJob job)
  {
    StringBuffer msgBuf = new StringBuffer();
    msgBuf.append(job.getJobName()).append(": ");
    msgBuf.append(param.getResourceString("framework.JobList.JobInUsing1"));
    msgBuf.append(param.getResourceString("framework.JobList.JobInUsing2"));
    String title = param.getResourceString("framework.JobList.DeleteJobTitle");
    int val = JOptionPane.showConfirmDialog(parentComponent, msgBuf.toString(), title, JOptionPane.OK_CANCEL_OPTION);

    // On OK, if this job is the one open in the desktop, its workplace is closed and the event
    // monitor hidden before deletion goes ahead; declining or closing the dialog returns false.
    if (val == JOptionPane.OK_OPTION) {
      JobDesktop desktop = JobDesktop.getJobDesktop();
      if ((desktop != null) && (desktop.getCurJobID() == job.getJobID())) {
        desktop.getJobWorkplace().onCloseJob();
        desktop.getJobWorkplace().closeAllOpenedJobs();
        JobEventMonitorFrame jobMonitor = JobEventMonitorFrame.getInstance();

        if (jobMonitor.isVisible()) {
          jobMonitor.setVisible(false);
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Runs on the event thread because it shows a dialog and updates Swing panes.
   */
  private void finish() {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() {
        boolean successs = !DeleteJobWorker.this.succeedBlockList.isEmpty();
        boolean fail = !DeleteJobWorker.this.failedBlockList.isEmpty();

        StringBuilder msg = new StringBuilder(DeleteJobWorker.param.getResourceString("framework.JobList.DeleteJob.CompleteDelete"));
        if (successs) {
          msg.append("\n").append(DeleteJobWorker.param.getResourceString("framework.JobList.DeleteJob.SucceedDelete"));
          for (String fileName : DeleteJobWorker.this.succeedBlockList) {
            msg.append("\n    ").append(fileName);
          }
        }
        if (fail) {
          msg.append("\n").append(DeleteJobWorker.param.getResourceString("framework.JobList.DeleteJob.FailDelete"));
          for (String fileName : DeleteJobWorker.this.failedBlockList) {
            msg.append("\n    ").append(fileName);
          }
        }
        // Type 1 when nothing failed, 2 when results are mixed, 0 when there were only failures;
        // these equal JOptionPane's information, warning and error message types. For example, 3
        // successes and 1 failure give 2.
        int messageType = 1;
        if ((successs) && (fail)) {
          messageType = 2;
        } else if (fail) {
          messageType = 0;
        }
        UIUtil.showLongMessageDialog(MainFrame.getInstance(), msg.toString(), DeleteJobWorker.param.getResourceString("framework.JobList.DeleteJobTitle"), messageType);

        // clearJobProofStatus iterates completeJobs, so both of these calls must come before that
        // list is cleared below.
        MainDataManager.getInstance().updateCache(DeleteJobWorker.this.completeJobs);
        DeleteJobWorker.this.clearJobProofStatus();
        MainFrame.getInstance().getJobListPane().setData(MainDataManager.UpdatePolicy.NO_UPDATE);

        if (DeleteJobWorker.this.completeJobs != null)
          DeleteJobWorker.this.completeJobs.clear();
        if (DeleteJobWorker.this.jobs != null)
          DeleteJobWorker.this.jobs.clear();
      }
    });
  }

  /**
   * Removes the proof cache entry of each deleted job from the JTP management pane; does nothing
   * if that pane is null.
   */
  private void clearJobProofStatus()
  {
    JtpManagePane pane = (JtpManagePane)ManagerFactory.getInstance().getJtpPane() ;
    if(pane != null)
    {
      for (BaseJob job : this.completeJobs) {
        pane.delProofCache(job);
      }
    }
  }

  private void submit(Runnable target) {
    // Each call starts a new thread, so the check phase and the delete phase run on separate
    // threads.
    new Thread(target, "DeleteJobTherad").start();
  }

  /**
   * Removes the local temp directory first, logging and ignoring any failure, then sends the
   * asynchronous remove request and polls its id once per second. Polling stops early once
   * IAsync.doValidate accepts the result; otherwise the check count * 1000 < 300000 allows at most
   * 301 polls, about five minutes. An empty id returns null without polling, and an interrupted
   * sleep also returns null.
   */
  private static final ReturnStruct executeDeleteJob(BaseJob job)
  {
    try {
      clearLocalJobTemp(job);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    try {
      ReturnStruct struct = null;

      String guid = asyncDeleteJob(job);
      if (guid.equals("")) {
        return struct;
      }

      int count = 0;
      do {
        Thread.sleep(1000L);
        struct = IAsync.queryAsync(guid);
      }while (count++ * 1000 < 300000 && !IAsync.doValidate(struct));
      return struct;
    }
    catch (InterruptedException e) {
      e.printStackTrace();
    }return null;
  }

  /**
   * Maps server return codes to localized messages, each with built-in default text;
   * getFailedMessage falls back to the "-1" entry.
   */
  private static final HashMap<String, String> DELETEJOB_RETURN_CODE = new HashMap()
  {
    private static final long serialVersionUID = 1L;

    {
      put("-1", param.getString("framework.JobList.DeleteJob.Error", "删除作业发生未知错误"));

      put("0", param.getString("framework.JobList.DeleteJob.Succeed", "删除作业成功"));

      put("1", param.getString("framework.JobList.DeleteJob.NotFound", "作业未找到"));

      put("2", param.getString("framework.JobList.DeleteJob.RunningOrDeleteDBFailed", "作业的处理器正在运行或删除数据库失败"));

      put("3", param.getString("framework.JobList.DeleteJob.OtherOperating", "作业正在进行其他操作"));

      put("5", param.getString("framework.JobList.DeleteJob.DeleteJobDirFailed", "删除作业目录失败"));
    }
  };

  private static final String DELETEJOB_ERROR = "-1";
  private static final String DELETEJOB_SUCCEED = "0";
  private static final String DELETEJOB_NOTFOUND = "1";
  private static final String DELETEJOB_RUNNINGORDELETEDBFAILED = "2";
  private static final String DELETEJOB_OTHEROPERATING = "3";
  private static final String DELETEJOB_DELETEJOBDIRFAILED = "5";

  /**
   * Builds job.aspx?act=remove with the UTF-8 encoded job name and the job id, and returns the
   * text read by AccessURL as the request id; any exception is logged and leaves the id as the
   * initial "".
   */
  private static final String asyncDeleteJob(BaseJob job)
  {
    AccessURL url = new AccessURL();
    String guid = "";
    try {
      StringBuffer buf = new StringBuffer();
      buf.append(param.getURL("/elecroc/job.aspx"));
      buf.append("?act=remove").append("&jobname=").append(Coder.encodeUTF8(job.getJobName()));
      buf.append("&jobid=").append(job.getJobID());
      guid = url.readUrl(buf.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return guid;
  }

  /**
   * Sends the same remove request but reads only the first response line. That line goes into the
   * returned ReturnStruct, paired with 100 when it equals "0" and with 0 otherwise; if the read
   * throws, the line keeps its initial "-1".
   */
  private static final ReturnStruct synchDeleteJob(BaseJob job)
  {
    boolean succeeded = false;
    URLBufferedReader br = null;
    ReturnStruct struct = null;
    String line = "-1";
    try
    {
      String aspx = null;

      aspx = new StringBuilder("/elecroc/job.aspx?act=remove").append("&jobname=").append(Coder.encodeUTF8(job.getJobName())).append("&jobid=").append(job.getJobID()).toString();
      URL url = param.getURL(aspx);
      br = new URLBufferedReader(url);
      line = br.readLine();
      if ("0".equals(line))
        succeeded = true;
    }
    catch (IOException e) {
      succeeded = false;
      struct = new ReturnStruct(0, line);
      e.printStackTrace();
    } finally {
      IOStreamUtil.close(br);
    }
    if (succeeded)
      struct = new ReturnStruct(100, line);
    else {
      struct = new ReturnStruct(0, line);
    }
    return struct;
  }

  private static final void clearLocalJobTemp(BaseJob job)
    throws Exception
  {
    // The path is relative to the working directory, e.g. job ID 42 gives ../temp/42 on Unix; only
    // an existing directory is removed.
    String localTemp = new StringBuilder("..").append(File.separator).append("temp").append(File.separator).append(job.getJobID()).toString();

    File tmpDir = new File(localTemp);
    if ((tmpDir.exists()) && (tmpDir.isDirectory()))
      FileUtil.removeDir(localTemp);
  }

  /**
   * A null struct or a code missing from the map both yield the "-1" message.
   */
  private static final String getFailedMessage(ReturnStruct struct)
  {
    if (struct != null) {
      String msg = DELETEJOB_RETURN_CODE.get(struct.getRetCode());
      if (msg == null) {
        msg = DELETEJOB_RETURN_CODE.get("-1");
      }

      return msg;
    }

    return DELETEJOB_RETURN_CODE.get("-1");
  }

  /**
   * Fixes the label's preferred width at 400 pixels while keeping its height; the note starts as a
   * single space, both popup delays are zero and the range runs from 0 to size.
   */
  private static final ModalProgressMonitor createModalProgressMonitor(String title, int size)
  {
    JLabel msgLabel = new JLabel(title);
    Dimension d = msgLabel.getPreferredSize();
    d.width = 400;
    msgLabel.setPreferredSize(d);

    ModalProgressMonitor progressMonitor = new ModalProgressMonitor(MainFrame.getInstance(), msgLabel, " ", 0, size);

    progressMonitor.setMillisToDecideToPopup(0);
    progressMonitor.setMillisToPopup(0);
    progressMonitor.setProgress(0);
    return progressMonitor;
  }
}
