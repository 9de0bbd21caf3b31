/*
 * Stops a user-chosen group of process jobs together with all of their descendant jobs. The jobs
 * that can still be stopped are gathered first. Those the current user may not stop are filtered
 * out by a policy and submitter check, and the user is asked to confirm. The cancellations then
 * run on a background thread behind a modal progress monitor. The number of jobs that were really
 * cancelled is handed to a callback on the Swing event thread.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyMsg;

import java.awt.Window;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ProcessUtil {
    /**
     * Returns after an information message, without calling the callback, when nothing is
     * stoppable or every stoppable job is unauthorized; a declined confirmation also returns
     * without a callback.
     */
    public static void cancelProcessJobs(Window win, Collection<ProcessJob> processJobs, CancelProcessCallback callback) {
        final SystemParam param = SystemParam.getInstance();
        // A HashSet, so a job reached through several parents or listed twice is collected once.
        Set<ProcessJob> stopableProcessSet = new HashSet<ProcessJob>();
        for (ProcessJob processJob : processJobs) {
            getStopableProcessSet(stopableProcessSet, processJob);
        }

        if (stopableProcessSet.isEmpty()) {
            JOptionPane.showMessageDialog(win, param.getResourceString("process.hasnoitemtostop"), param
                    .getResourceString("dialog.Stop"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        final Set<ProcessJob> unAuthedProcessSet = getUnAuthedProcessSet(stopableProcessSet);
        // The unauthorized set is drawn from the stoppable set, so equal sizes mean all of them
        // are refused; e.g. 3 stoppable and 3 unauthorized gives this message.
        if (stopableProcessSet.size() == unAuthedProcessSet.size()) {
            JOptionPane.showMessageDialog(win, param.getResourceString("policy.stopitemInvalid"), param
                    .getResourceString("dialog.Stop"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        int result = 0;
        // The warning wording is used when only part of the selection will be skipped.
        if (!unAuthedProcessSet.isEmpty())
            result = JOptionPane.showConfirmDialog(win, param
                    .getResourceString("policy.stopsubitemInvalid"), param.getResourceString("dialog.Stop"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        else
            result = JOptionPane.showConfirmDialog(win, param
                    .getResourceString("process.terminateitem"), param.getResourceString("dialog.Stop"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        // Zero is JOptionPane.YES_OPTION; "No" or closing the dialog (CLOSED_OPTION, -1) aborts.
        if (result != 0)
            return;

        // Unauthorized jobs are dropped here so the worker and the monitor's maximum cover only
        // the jobs that will be attempted.
        stopableProcessSet.removeAll(unAuthedProcessSet);

        // The range is 0 to the job count and each attempt advances by one, so 4 jobs report 1, 2,
        // 3, 4.
        final ModalProgressMonitor progressMonitor = new ModalProgressMonitor(win, param.getResourceString("process.terminating"),
                "", 0, stopableProcessSet.size());
        progressMonitor.setMillisToDecideToPopup(100);
        progressMonitor.setMillisToPopup(300);
        // The worker keeps the event thread free; cancelling the monitor stops before the next
        // job, and jobs already handled stay cancelled and counted.
        new Thread() {
            public void run() {
                int progress = 0;
                int successCount = 0;
                for (ProcessJob processJob : stopableProcessSet) {
                    if (progressMonitor.isCanceled())
                        break;
                    else {
                        progressMonitor.setNote(param.getResourceString("process.process.itemid") + processJob.getProcID());
                        // A failed cancellation still advances progress but not successCount.
                        boolean cancelled = ProcessDataManager.cancelJob(processJob.getProcID(), processJob.getJobID());
                        if (cancelled) {
                            successCount++;
                        }
                        progressMonitor.setProgress(++progress);
                    }

                }

                // Copied into a final local so the anonymous Runnable can capture it.
                final int stopCount = successCount;
                progressMonitor.close();

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        callback.callback(stopCount);
                    }

                });
            }

        }.start();

    }

    /**
     * A job is refused when the stop policy for the current job ID fails and the job's submitter,
     * resolved from getSubmitMode, is not the current user.
     */
    private static Set<ProcessJob> getUnAuthedProcessSet(Set<ProcessJob> stopableProcessSet) {
        SystemParam param = SystemParam.getInstance();
        HashSet<Integer> jobIDSet = new HashSet<Integer>();
        HashSet<String> submitUserSet = new HashSet<String>();
        for (ProcessJob procJob : stopableProcessSet) {
            int jobID = procJob.getJobID();
            jobIDSet.add(jobID);

            submitUserSet.add(ProcessDataManager.getUserNameByID(procJob.getSubmitMode()));
        }

        String curUser = param.getCurrentUser();
        int curJobID = param.getCurrentJobID();
        Set<ProcessJob> unAuthedProcessSet = new HashSet<ProcessJob>();
        for (ProcessJob procJob : stopableProcessSet) {
            String submitUser = ProcessDataManager.getUserNameByID(procJob.getSubmitMode());
            int jobID = procJob.getJobID();
            if (!jobIDSet.contains(jobID)) {
                unAuthedProcessSet.add(procJob);
            }

            {

                PolicyMsg policyMsg = Policy.validateStopProcess(curJobID);

                if (!policyMsg.isValidate() && !submitUser.equals(curUser))
                    unAuthedProcessSet.add(procJob);
            }
        }

        return unAuthedProcessSet;
    }

    /**
     * Walks depth first and adds only jobs that are not cancelled, errored or finished, but it
     * still descends into the children of finished parents, so a live child of a finished job is
     * collected. A job already in the set is skipped together with its subtree.
     */
    private static void getStopableProcessSet(Set<ProcessJob> processUnitSet, ProcessJob pb) {
        if (processUnitSet.contains(pb))
            return;

        if (!pb.isCanceled() && !pb.isError() && !pb.isFinished())
            processUnitSet.add(pb);

        ProcessJob[] children = ProcessDataManager.getSubProcessJob(pb);
        for (ProcessJob processJob : children) {
            getStopableProcessSet(processUnitSet, processJob);
        }
    }

    /**
     * stopCount is the number of successful cancellations; it is delivered on the event thread.
     */
    public static interface CancelProcessCallback {
        public void callback(int stopCount);
    }
}
