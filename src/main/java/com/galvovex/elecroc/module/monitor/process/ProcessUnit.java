/*
 * Represents one process as a ProcessJob built from a key/value map, and exposes it read-only as
 * indexed table columns through Indexable. The job name is resolved once, at construction, through
 * two static caches of BaseJob keyed by job id. ProcessDataManager.infoType picks the history
 * cache ("bak") or the current cache. On a cache miss, job lists are loaded from
 * ProcessDataManager and the cache is filled up to the matching job.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.model.job.BaseJob;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * 进程查看数据的对象
 */
public class ProcessUnit extends ProcessJob implements Indexable{
	private static final Hashtable currentJobNameTable = new Hashtable();
	private static final Hashtable historyJobNameTable = new Hashtable();
	private String jobName = null;
	//一个进程一个ProcessUnit
	public ProcessUnit(LinkedHashMap<String,String> table){
		super(table);
		
		boolean isBak = ProcessDataManager.infoType.equals("bak");
		jobName = getJobName(getJobID(),isBak);
	}
	
	/**
	 * Columns are 0 process id, 1 job name, 2 submit time, 3 over time, 4 priority, 5 status name
	 * and 6 user name looked up by submit mode; any other index gives "".
	 */
	public Object getValue(int index){
		switch(index){
		case 0: 
			return new Integer(this.getProcID());
		case 1:
			return getJobName();
		case 2:
			return this.getSubmitTime();
		case 3:
			return this.getOverTime();
		case 4:
			return new Integer(this.getPriority());
		case 5:
			return ProcessMonitorTableModel.parseStatusName(this.getStatus());
		case 6:
			return ProcessDataManager.getUserNameByID(this.getSubmitMode());
		default:
			return "";
		}
	}
	
	public void setValue(Object value,int index){
		throw new RuntimeException("Unsupported Operation: Can not modify process information");
	}
	
	public String toString(){
		// Reports the JTP id, not the process id.
		return "id=" + getJtpID() +" name="+jobName; 
	}
	
	public String getJobName(){
		return this.jobName;
	}

	private String getJobName(int id,boolean isBak){
		String strRet = "";
		// The int id is boxed to Integer, so it matches the Integer keys stored below.
		BaseJob job = (BaseJob)(isBak?historyJobNameTable:currentJobNameTable).get(id);
		if(job==null){
			Vector<BaseJob> v = isBak?ProcessDataManager.getBakJobs():ProcessDataManager.getJobList(2);
			// The scan stops at the match, so later jobs in the list are not cached on this pass.
			for(int i=0;i<v.size();i++){
				BaseJob tmpJob = v.elementAt(i);
				(isBak?historyJobNameTable:currentJobNameTable).put(new Integer(tmpJob.getJobID()),tmpJob);
				if (tmpJob.getJobID()==id){
					job = tmpJob;
					break;
				}
			}
		}
		
		if (job == null){
			// The fallback list always fills the current cache, even in history mode. An id found
			// in neither list yields "".
			Vector<BaseJob> v = ProcessDataManager.getJobList(1);
			for(int i=0;i<v.size();i++){
				BaseJob tmpJob = v.elementAt(i);
				currentJobNameTable.put(new Integer(tmpJob.getJobID()),tmpJob);
				if (tmpJob.getJobID()==id){
					job = tmpJob;
					break;
				}
			}
		}
		else{
			strRet = job.getJobName();
			return strRet;
		}

		if(job!=null)
			strRet = job.getJobName();
		
		return strRet;
	}
	
	static void clearHistoryJobTable(){
		// Makes later history-mode lookups reload from ProcessDataManager.
		historyJobNameTable.clear();
	}
	
	static Hashtable getCurrentTable(){
		return currentJobNameTable ;
	}
}
