/*
 * Keeps two static lookup tables, JTP id to name (filled from SystemParam's JTP label list) and
 * user id to name (filled by ProcessDataManager), and builds ProcessInfoFrame windows. Both
 * getInstance and createProcessInfoFrame reload the JTP table, so findJtpName only sees ids loaded
 * by an earlier call to one of them. getUserName returns null until refreshUserTable has filled
 * the user table.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.jtp.JTPLabel;

import java.util.Hashtable;
import java.util.List;

/**
 * 进程查看类
 */
public final class ProcessMonitor {
	private static ProcessMonitor pm = null;
	/**
	 * Shared by all callers; each reload adds or overwrites ids but never removes one.
	 */
	private static Hashtable<Integer,String> jtpTable=new Hashtable<Integer,String>();
	private static Hashtable<Integer,String> userTable=new Hashtable<Integer,String>();
	
	private ProcessMonitor(){}
	public static ProcessMonitor getInstance(){
		// Created lazily on first use, with no locking around the check.
		if(pm==null)pm=new ProcessMonitor();
		initJtpTable();
		return pm;
	}
	
	/**
	 * 建立进程信息窗口(不可停止)
	 */
	public static ProcessInfoFrame createProcessInfoFrame(ProcessJob procJob,String jobName){
		return createProcessInfoFrame(procJob,jobName,false);
	}
	
	/**
	 * 建立进程信息窗口
	 */
	public static ProcessInfoFrame createProcessInfoFrame(
		ProcessJob procJob,String jobName,boolean stopEnabled){
		if(pm==null)pm=new ProcessMonitor();
		
		ProcessInfoFrame pif = new ProcessInfoFrame();
		pif.setFrameTitle(jobName,procJob.getProcID());
		pif.setFlag(stopEnabled);
		pif.setProcJob(procJob);
		pif.setJobName(jobName);
		
		initJtpTable();
		return pif;
	}
	
	private static void initJtpTable(){
		List jtpList= SystemParam.getInstance().getJTPListData();
		int n=jtpList.size();
		for(int i=0;i<n;i++){
			JTPLabel label=(JTPLabel)jtpList.get(i);
			Integer jtpid=new Integer(label.getJTP().getId());
			String jtpName=label.getName();
			jtpTable.put(jtpid,jtpName);
		}
	}
	
	/**
	 * A non-numeric id yields a single space; a numeric id that was never loaded yields null.
	 */
	public static String findJtpName(String id){
		try{
			return jtpTable.get(new Integer(id));
		}catch(NumberFormatException nfe){
			return " ";
		}
	}
	
	public void refreshUserTable(){
		// Cleared first so that only the entries ProcessDataManager adds on this call remain.
		userTable.clear();
		ProcessDataManager.getUserTable(userTable);
	}
	
	public String getUserName(int userID){
		return userTable.get(userID);
	}

	public Hashtable<Integer,String> getUserTable(){
		return userTable;
	}
}
