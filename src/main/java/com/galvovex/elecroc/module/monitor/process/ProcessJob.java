/*
 * Holds one process record, built either from a name-to-string map through Unit conversions or
 * from explicit IDs. Equality and the hash code both depend only on procID, so two records for the
 * same process match in collections even if their status differs.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.DateUtil;

import java.util.Date;
import java.util.LinkedHashMap;

public class ProcessJob
{

	private int procID; // 进程号

	private int nodeID; // 从根节点到当前节点按树的深度编号的结点ID

	private int jobNodeID; // 流程结点号

	private int jtpID; // 任务类型号

	private int jobID; // 流程号

	private int submitMode; // 提交方式

	private String submitTime; // 提交时间

	private String overTime; // 结束时间

	private int priority; // 优先级

	private int status; // 状态

	private boolean isError; // 错误标志

	private boolean isFinished; // 是否结束标志

	private boolean isCanceled; // 是否被撤消

	private String operator;

	/**
	 * Missing keys are passed to Unit as null. jobNodeID is copied from NodeID, because the map
	 * has no separate key for it.
	 */
	protected ProcessJob(LinkedHashMap<String, String> table)
	{
		this.procID = Unit.getInteger(table.get("ProcID"));
		this.nodeID = Unit.getInteger(table.get("NodeID"));
		this.jobNodeID = nodeID;
		this.jtpID = Unit.getInteger(table.get("JTPID"));
		this.jobID = Unit.getInteger(table.get("JobID"));
		this.submitMode = Unit.getInteger(table.get("SubmitMode"));
		this.submitTime = getDate(table.get("SubmitTime"));
		this.overTime = getDate(table.get("OverTime"));
		this.priority = Unit.getInteger(table.get("Priority"));
		this.status = Unit.getInteger(table.get("Status"));
		this.isError = Unit.getBoolean(table.get("Error"));
		this.isFinished = Unit.getBoolean(table.get("Finished"));
		this.isCanceled = Unit.getBoolean(table.get("Canceled"));
		this.operator = table.get("Operator");	
	}

	/**
	 * Stores flag as the submit mode; the other fields keep their defaults, such as 0, false or
	 * null.
	 */
	public ProcessJob(int procID, int jobID, int jtpID, int nodeID, int jobNodeID, int flag)
	{
		this.jobID = jobID;
		this.procID = procID;
		this.jtpID = jtpID;
		this.nodeID = nodeID;
		this.jobNodeID = jobNodeID;
		this.submitMode = flag;
	}

	public ProcessJob(int procID, int jobID, int jtpID, int nodeID, int jobNodeID)
	{
		this.jobID = jobID;
		this.procID = procID;
		this.jtpID = jtpID;
		this.nodeID = nodeID;
		this.jobNodeID = jobNodeID;
	}

	public static ProcessJob createRunJob(LinkedHashMap<String, String> table)
	{
		return new ProcessJob(table);
	}

	public boolean isCanceled()
	{
		return isCanceled;
	}

	public boolean isError()
	{
		return isError;
	}

	public boolean isFinished()
	{
		return isFinished;
	}

	public int getJtpID()
	{
		return jtpID;
	}

	public int getNodeID()
	{
		return nodeID;
	}

	public int getJobNodeID()
	{
		return jobNodeID;
	}

	public void setJobNodeID(int jobNodeID)
	{
		this.jobNodeID = jobNodeID;
	}

	public String getOverTime()
	{
		return overTime;
	}

	public int getPriority()
	{
		return priority;
	}

	public int getProcID()
	{
		return procID;
	}

	public int getStatus()
	{
		return status;
	}

	public String getSubmitTime()
	{
		return submitTime;
	}

	public int getSubmitMode()
	{
		return submitMode;
	}

	public int getJobID()
	{
		return jobID;
	}

	public String getOperator()
	{
		return operator;
	}

	// 进程号相同即视为相等
	public boolean equals(Object obj)
	{
		boolean bRet = true;
		if (obj instanceof ProcessJob)
		{
			ProcessJob job = (ProcessJob) obj;
			bRet = (bRet) && (procID == job.procID);
		}
		else
			bRet = false;
		return bRet;
	}

	

	public int hashCode()
	{
		int retVal = 17;
		// Mixes procID with the usual 17 and 31 factors, so procID 5 gives 17*31+5 = 532; this
		// matches equals, which compares only procID.
		retVal = retVal * 0x1F + procID;
		return retVal;
	}

	public void setStatus(int statue)
	{
		this.status = statue;
	}

	/**
	 * Turns a non-empty date string into a Date with DateUtil and formats it back, so every stored
	 * time has the same format. A null or empty string is returned unchanged.
	 */
	private String getDate(String str)
	{
		if (str != null && str.length() > 0)
		{
			Date date = DateUtil.parseDate(str);
			return DateUtil.parseDateString(date);
		}
		else
		{
			return str;
		}

	}

}
