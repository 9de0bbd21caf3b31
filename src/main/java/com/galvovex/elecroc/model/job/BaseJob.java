/*
 * Holds one job record and fills it in one of three ways: from a key/value map, from a server
 * request made by the id-and-name constructor, or field by field through setValue. getValue and
 * setValue map column indexes 0 to 8 to fields in one shared order, which the job table models
 * read through getValueAt. Two jobs are equal when both id and name match, and hashCode uses the
 * same two fields. findBaseJob looks a job up by name in the job list of a manager class loaded by
 * name at run time.
 */
package com.galvovex.elecroc.model.job;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class BaseJob implements Indexable{
	/**
	 * Each key is both a map key for the map constructor and the prefix of a "Key=value" line in
	 * the server response.
	 */
	public static final String UserID = "UserID";

	public static final String JobID = "JobID";

	public static final String JobName = "JobName";

	public static final String Creator = "Creator";

	public static final String CreateTime = "CreateTime";

	public static final String JobBillNo = "JobBillNo";

	public static final String Comment = "Comment";
	/**
	 * 客户名称
	 */
	public static final String CustomName = "CustomName";
	
	/**
	 * ganging列表里合同号的字段名
	 */
	public static final String ContractNo = "ContractNo";

	/**
	 * ganging列表里计划完成时间字段名
	 */
	public static final String PlanFinishTime = "PlanFinishTime";

	protected int jobID; //活定单Id

	protected String jobName; //活定单的名字

	protected String creator; //创建者

	protected Date createTime;//创建时间

	protected String billNo; //订单号

	protected String description;//简介

	protected String customName;//客户名称

	protected String contractNo;//合同号

	protected Date planFinishTime; //计划完成时间

	public BaseJob() {

	}

	/**
	 * 类参数类型为LinkedHashMap<String, String >,创建JOB对象,填充对象的全部值
	 *
	 * @param map
	 */
	public BaseJob(LinkedHashMap<String, String> map) {
		// A missing or non-numeric JobID makes parseInt throw, so the map must hold it; other
		// missing keys just leave their fields null.
		jobID = Integer.parseInt(map.get(JobID));
		jobName = map.get(JobName);
		creator = map.get(Creator);
		createTime = DateUtil.parseDate(map.get(CreateTime));
		billNo = map.get(JobBillNo);
		description = map.get(Comment);
		customName = map.get(CustomName);
		planFinishTime = DateUtil.parseDate(map.get(PlanFinishTime));
		contractNo = map.get(ContractNo);
	}

	/**
	 * Makes a blocking network request before returning; on any failure the job keeps only its id
	 * and name plus whatever lines were parsed before the error.
	 */
	public BaseJob(int id, String name) {
		this();
		jobName = name;
		jobID = id;
		getOtherFieldValue(jobID);
	}

	private void getOtherFieldValue(int id) {
		BufferedReader r = null;
		try {
			// The first response line is a numeric status, and fields are read only when it is 0;
			// an empty response makes trim throw, and the catch below absorbs it.
			String url = "/elecroc/job.aspx?act=getJobInfo&jobId=" + id;
			URL u = SystemParam.getInstance().getURL(url);
			r = new BufferedReader(new InputStreamReader(u.openStream()));
			String line1 = r.readLine();
			int flag = Integer.parseInt(line1.trim());
			String line = null;
			if (flag == 0) {
				while ((line = r.readLine()) != null) {
					// A line is routed by the first key in this chain that appears anywhere in it,
					// so the order of the tests decides which field takes an ambiguous line.
					if (line.indexOf(JobBillNo) != -1) {
						// replaceAll reads the key plus "=" as a regex, which is literal here
						// because keys are plain letters; "JobBillNo=A12" becomes "A12".
						line = line.replaceAll(JobBillNo + "=", "");
						billNo = line;
					} else if (line.indexOf(Creator) != -1) {
						line = line.replaceAll(Creator + "=", "");
						creator = line;
					} else if (line.indexOf(CreateTime) != -1) {
						line = line.replaceAll(CreateTime + "=", "");
						createTime = DateUtil.parseDate(line);
					} else if (line.indexOf(CustomName) != -1) {
						line = line.replaceAll(CustomName + "=", "");
						customName = line;
					} else if (line.indexOf(Comment) != -1) {
						line = line.replaceAll(Comment + "=", "");
						description = line;
					} else if (line.indexOf(ContractNo) != -1) {
						line = line.replaceAll(ContractNo + "=", "");
						contractNo = line;
					} else if (line.indexOf(PlanFinishTime) != -1) {
						line = line.replaceAll(PlanFinishTime + "=", "");
						planFinishTime = DateUtil.parseDate(line);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream on success, on a non-zero status and after an
			// exception alike.
			IOStreamUtil.close(r);
		}
	}

	/**
	 * 根据列序号获得对应属性的值
	 *
	 * @param col
	 * @return Object
	 */
	public Object getValue(int col) {
		// Column order: 0 id, 1 name, 2 customer, 3 creator, 4 create time, 5 contract no, 6 bill
		// no, 7 plan finish time, 8 description; any other index gives null.
		Object val = null;
		switch (col) {
		case 0:
			// Boxed so column 0 matches the Integer class the table model reports for it.
			val = new Integer(getJobID());
			break;

		case 1:
			val = getJobName();
			break;

		case 2:
			val = getCustomerName();
			break;

		case 3:
			val = getCreator();
			break;

		case 4:
			val = getCreateTime();
			break;

		case 5:
			val = getContractNo();
			break;

		case 6:
			val = getBillNo();
			break;
		case 7:
			val = getPlanFinishTime();
			break;
		case 8:
			val = getDescription();
			break;

		default:
			break;
		}
		return val;
	}

	/**
	 * 根据序列号把Job对象的字段赋值,obj是此字段的值
	 *
	 * @param col
	 * @param obj
	 */
	public void setValue(Object obj, int col) {
		// A null value leaves the field unchanged rather than clearing it.
		if (obj == null) {
			return;
		}
		switch (col) {
		case 0:
			// The value's text must be an integer, for example "42" gives 42, or this throws.
			jobID = Integer.parseInt(obj.toString());
			break;

		case 1:
			jobName = obj.toString();
			break;

		case 2:
			customName = obj.toString();
			break;

		case 3:
			creator = obj.toString();
			break;

		case 4:
			createTime = DateUtil.parseDate(obj.toString());
			break;

		case 5:
			contractNo = obj.toString();
			break;

		case 6:
			billNo = obj.toString();
			break;

		case 7:
			planFinishTime = DateUtil.parseDate(obj.toString());
			break;
		case 8:
			description = obj.toString();
		}
	}

	/**
	 * 得到客户名称
	 *
	 * @return
	 */
	public String getCustomerName() {
		return customName;
	}

	/**
	 * 设置客户名称
	 */
	public void setCustomerName(String customerName) {
		customName = customerName;
	}

	/**
	 * 得到JobID
	 *
	 * @return
	 */
	public int getJobID() {
		return jobID;
	}

	/**
	 * 设置JobID
	 *
	 * @param jobID
	 */
	public void setJobID(int jobID) {
		this.jobID = jobID;
	}

	/**
	 * 得到Job的名称
	 *
	 * @return
	 */
	public String getJobName() {
		return jobName;
	}

	/**
	 * 设置Job 名称
	 *
	 * @param name
	 */
	public void setJobName(String name) {
		jobName = name;
	}

	/**
	 * 得到创建者名称
	 *
	 * @return
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * 获得创建时间
	 */
	public java.util.Date getCreateTime() {
		return createTime;
	}

	/**
	 * 得到帐单号
	 *
	 * @return
	 */
	public String getBillNo() {
		return billNo;
	}

	/**
	 * 设定帐单号
	 *
	 * @param no
	 */
	public void setBillNo(String no) {
		billNo = no;
	}

	/**
	 * 获得描述
	 *
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 保存描述
	 */
	public void setDescription(String desc) {
		description = desc;
	}

	/**
	 * 重写JOB的toString方法
	 *
	 * @return
	 */
	public String toString() {
		return jobName;
	}

	/**
	 * 重写equals方法
	 *
	 * @param obj
	 * @return
	 */
	public boolean equals(Object obj) {
		// Both the id and the name must match; the name is compared through this object's jobName,
		// so that field is expected to be non-null.
		boolean bRet = true;

		if (obj instanceof BaseJob) {
			BaseJob job = (BaseJob) obj;

			bRet = bRet && jobID == job.jobID;
			bRet = bRet && jobName.equals(job.jobName);
		} else {
			bRet = false;
		}

		return bRet;
	}

	/**
	 * 返回JOB的hashCode
	 *
	 * @return
	 */
	public int hashCode() {
		// Uses the same two fields as equals; for id 5 the result is 31 * (31 * 17 + 5) + name
		// hash, that is 16492 plus the name's hash.
		int nRet = 17;

		nRet = 31 * nRet + jobID;
		nRet = 31 * nRet + jobName.hashCode();

		return nRet;
	}

	/**
	 * Parses the text through the same DateUtil call used by the map constructor and setValue.
	 */
	public void setCreateTime(String dt) {
		this.createTime = DateUtil.parseDate(dt);
	}

	public void setCreateTime(Date date) {
		createTime = date;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public Date getPlanFinishTime() {
		return planFinishTime;
	}

	public void setPlanFinishTime(Date planFinishTime) {
		this.planFinishTime = planFinishTime;
	}
	/**
	 * Calls getInstance() and then getJobs(0) on the manager through reflection, and returns the
	 * first job whose name equals the argument; it returns null when nothing matches, when the
	 * argument is null, or when any reflective call fails.
	 */
	public static BaseJob findBaseJob(String jobName){
		try{
		Class<?> clas=Class.forName("com.galvovex.elecroc.framework.MainDataManager");
		Method m1=clas.getMethod("getJobs", new Class[]{int.class});
		Method m2=clas.getMethod("getInstance", new Class[]{});
		Object manager=m2.invoke(null, new Object[]{});
		List<BaseJob> jobs=(List)m1.invoke(manager, new Object[]{0});
		for(BaseJob job: jobs){
			if((job.getJobName()!=null)&&(job.getJobName().equals(jobName))){
				return job;
			}
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
		
	}

}
