/*
 * Background thread that wakes every two minutes and has the MainDataManager singleton reload job
 * creators, system users, current roles, the Jtp list, user policies and the policy table, in that
 * order. It runs until terminate is called or it is interrupted.
 */
package com.galvovex.elecroc.framework;

public class RefreshPolicyThread extends Thread {

    private static final int CHECK_INTERVAL = 1000 * 120;	// 2 minutes
    /**
     * Volatile so that a terminate call made on another thread is seen by the loop.
     */
    private volatile boolean running = true;

    public RefreshPolicyThread(ThreadGroup threadGrp) {
        super(threadGrp, "PolicyLoadThread");
    }

    public void terminate() {
        running = false;
    }

    public void run() {
        while (running) {
            try {
                Thread.sleep(CHECK_INTERVAL);
            } catch (InterruptedException ex) {
                System.err.println("RefreshPolicyThread InterruptedException:");
                ex.printStackTrace();
                return;
            }

            // Checked again after the sleep so a terminate during the wait skips the reload.
            // Without an interrupt, stopping can still take up to the full two minutes.
            if (running) {
                ProcessThread();
            }
        }
    }

    private void ProcessThread() {
        MainDataManager.getInstance().LoadJobCreater(false);
        MainDataManager.getInstance().LoadSysUsers();
        MainDataManager.getInstance().LoadSysCurRoles();
        MainDataManager.getInstance().LoadJtpList();
	    MainDataManager.getInstance().LoadUserPolicys();
		MainDataManager.getInstance().LoadPolicyTable();
    }
}
