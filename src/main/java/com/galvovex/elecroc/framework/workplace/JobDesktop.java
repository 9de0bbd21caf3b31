/*
 * Keeps one shared desktop and one shared workplace panel, both built on the first
 * createJobDesktop call, which also hands the panel to the main frame, starts the event worker and
 * attaches the job event monitor to it. Every call then makes the given job current in the desktop
 * and in SystemParam, resets the monitor and filters it by job ID, and either loads or clears the
 * panel. The static queries read the open jobs from the panel's combo box and return false or an
 * empty array before any desktop exists.
 */
package com.galvovex.elecroc.framework.workplace;

import com.galvovex.ecc.work.EventWorker;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.framework.Elecroc;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.module.monitor.JobEventMonitorFrame;

import javax.swing.JComboBox;

public class JobDesktop {

	private static  JobDesktop desktop = null;
	private static JobWorkplace jwp = null;

	private String curJobName = null;
	private int curJobID = -1;

	/**
	 * isShow only matters on the first call; later calls just switch the current job.
	 * JobWorkplace.openJobChanged calls back into this method when the user picks another job.
	 */
	public synchronized static JobDesktop createJobDesktop(String jobName, int jobID,boolean isOpen, boolean isShow)
	{
		SystemParam sysParam = SystemParam.getInstance();
		
		sysParam.loadShowThumbnail();
		sysParam.loadSimplifyDisplay();
		
		// One-time setup: the frame, the event worker and the console observer are registered only
		// once.
		if(desktop == null)
		{
			desktop = new JobDesktop();
			jwp = new JobWorkplace();
	
			MainFrame.getInstance().setJobWorkplace(jwp);
			
			if(isShow)
			{
				MainFrame.getInstance().showJobWorkplace();
			}
			ThreadGroup threadGrp = Elecroc.getInstance(null).getDefaultThreadGroup();
			EventWorker.startUp(sysParam.getHostName(),sysParam.getLocale(),threadGrp);
	
			JobEventMonitorFrame console = JobEventMonitorFrame.getInstance();
			EventWorker.getInstance().addEventObserver(console);
			UIUtil.setCenterLocation(MainFrame.getInstance(), console);
		}
		// These must be set before jwp.setData below, because setData reads the current ID and
		// name back through getJobDesktop.
		desktop.curJobName = jobName;
		desktop.curJobID = jobID;
		
		sysParam.setCurrentJobID(jobID);
		sysParam.setCurrentJobName(jobName);
		JobEventMonitorFrame.getInstance().reset();
		// The filter map gets the job ID under the key "JobID", so the reset console is tied to
		// the job just made current.
		JobEventMonitorFrame.getInstance().getFilter().put("JobID", new Integer(jobID));

		if(isOpen)
		{
			jwp.setData(true);
		}
		else
		{
			jwp.clearData();
		}
		
		return desktop;
	}
	
	/**
	 * Returns null until createJobDesktop has run once.
	 */
	public static JobDesktop getJobDesktop()
	{
		if(desktop != null)
			return desktop;
		else
			return null;
	}
	
	public static boolean hasJobOpended()
	{
		boolean bRet = false;
		
		if(desktop != null && desktop.getJobWorkplace() != null)
			bRet = desktop.getJobWorkplace().jobListBox.getItemCount() > 0;

		return bRet;
	}
	
	public static BaseJob[] getJobsOpened()
	{
		if(desktop != null && desktop.getJobWorkplace() != null)
		{
			JComboBox jobListBox = desktop.getJobWorkplace().jobListBox;
			int itemCount = jobListBox.getItemCount();
			BaseJob[] jobs = new BaseJob[itemCount];
			
			for(int i=0;i<itemCount;i++)
			{
				jobs[i] = (BaseJob) jobListBox.getItemAt(i);
			}
			return jobs;
		}
		else
			return  new BaseJob[0];
	}

	public JobWorkplace getJobWorkplace()
	{
		return jwp;
	}
	
	public String getCurJobName()
	{
		return curJobName;
	}
	public int getCurJobID()
	{
		return curJobID;
	}
	
	/**
	 * Requires that createJobDesktop has already built jwp.
	 */
	public boolean isLocalView()
	{
		return jwp.isLocalView();
	}

}
