/*
 * Holds one import job's six fields (ID, name, creator, creation time, bill number and comment)
 * and exposes them by column index 0..5 through getValue and setValue for Indexable callers. A job
 * is built either from an '@'-separated line, whose fields after the first feed setValue in column
 * order, or from a Hashtable keyed by field names.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.util.Date;
import java.util.Hashtable;

public class Job implements Indexable
{

	private int jobID;

	private String jobName;

	private String jobCreator;

	private Date createTime;

	private String billNo;

	private String description;

	public Job(String line)
	{
		parseLine(line);
	}

	public Job(Hashtable<String, String> table)
	{
		// Integer.parseInt throws NumberFormatException when "JobID" is missing or not numeric, so
		// the table must carry a valid ID.
		jobID = Integer.parseInt(table.get("JobID"));
		jobName = table.get("JobName");
		jobCreator = table.get("Creator");
		createTime = DateUtil.parseDate(table.get("CreateTime"), "yyyy-MM-dd HH:mm:ss");
		billNo = table.get("JobBillNo");
		description = table.get("Comment");
	}

	private void parseLine(String line)
	{

		// The negative limit keeps trailing empty fields, and params[0] is skipped. For example,
		// "H@7@Load" calls setValue("7", 0) and then setValue("Load", 1). Fields past the seventh
		// reach setValue's default branch and are dropped.
		String[] params = line.split("@", -2);

		// 第一个字段之后的各字段依次对应列0..5
		for (int index = 0; index + 1 < params.length; index++)
		{

			this.setValue(params[index + 1], index);
		}
	}

	public Object getValue(int col)
	{
		Object obj = null;

		switch (col)
		{
		case 0:
			obj = new Integer(this.getJobID());
			break;
		case 1:
			obj = this.getJobName();
			break;
		case 2:
			obj = this.getCreator();
			break;
		case 3:
			obj = this.getCreateTime();
			break;
		case 4:
			obj = this.getBillNo();
			break;
		case 5:
			obj = this.getDescription();
			break;
		default:
			// Any column outside 0..5 yields null.
			break;
		}
		
		return obj;
	}

	public void setValue(Object obj, int col)
	{
		// A null value leaves the field unchanged. Other values go through toString, so column 0
		// needs digits, and column 3 uses DateUtil's single-argument parseDate rather than the
		// constructor's explicit pattern.
		if (obj != null)
		{

			switch (col)
			{
			case 0:
				this.setJobID(Integer.parseInt(obj.toString()));
				break;
			case 1:
				this.setJobName(obj.toString());
				break;
			case 2:
				this.setCreator(obj.toString());
				break;
			case 3:
				this.setCreateTime(DateUtil.parseDate(obj.toString()));
				break;
			case 4:
				this.setBillNo(obj.toString());
				break;
			case 5:
				this.setDescription(obj.toString());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @param jobID
	 *            the jobID to set
	 */
	public void setJobID(int jobID)
	{
		this.jobID = jobID;
	}

	/**
	 * @return the jobID
	 */
	public int getJobID()
	{
		return jobID;
	}

	/**
	 * @return the jobName
	 */
	public String getJobName()
	{
		return jobName;
	}

	/**
	 * @param jobName
	 *            the jobName to set
	 */
	public void setJobName(String jobName)
	{
		this.jobName = jobName;
	}

	/**
	 * @return the jobCreator
	 */
	public String getCreator()
	{
		return jobCreator;
	}

	/**
	 * @param jobCreator
	 *            the jobCreator to set
	 */
	public void setCreator(String jobCreator)
	{
		this.jobCreator = jobCreator;
	}

	/**
	 * @return the createTime
	 */
	public Date getCreateTime()
	{
		return createTime;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(Date createTime)
	{
		this.createTime = createTime;
	}

	/**
	 * @return the billNo
	 */
	public String getBillNo()
	{
		return billNo;
	}

	/**
	 * @param billNo
	 *            the billNo to set
	 */
	public void setBillNo(String billNo)
	{
		this.billNo = billNo;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

}
