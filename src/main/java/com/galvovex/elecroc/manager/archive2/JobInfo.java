/*
 * Job record for archiving and backup that adds a folder size to the BaseJob fields. An instance
 * comes either from a server map or from copying an existing job together with its size. toXmlDoc
 * writes the fields as attributes of a single JobInfo root element in a new document.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.job.BaseJob;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A job to archive or back up, with the size of its folder; toXmlDoc gives its JobInfo node. */
public class JobInfo extends BaseJob {
	private BigDecimal jobSize;

	public JobInfo(LinkedHashMap<String, String> map) {
		super(map);
	}

	/**
	 * The plan finish time is copied here, but toXmlDoc does not write it.
	 */
	public JobInfo(BaseJob job, BigDecimal jobSize) {
		setJobID(job.getJobID());
		setJobName(job.getJobName());
		setCreator(job.getCreator());
		setCreateTime(job.getCreateTime());
		setBillNo(job.getBillNo());
		setDescription(job.getDescription());
		setCustomerName(job.getCustomerName());
		setContractNo(job.getContractNo());
		setPlanFinishTime(job.getPlanFinishTime());
		this.jobSize = jobSize;
	}

	public BigDecimal getJobSize() {
		return jobSize;
	}

	public void setJobSize(BigDecimal jobSize) {
		this.jobSize = jobSize;
	}

	/** A document whose root JobInfo element holds the job's fields as attributes. */
	public Document toXmlDoc() {
		Document doc = XMLUtil.createDocument();
		Element node = doc.createElement("JobInfo");
		// Null strings become "" through nvl, so every attribute except JobSize is always present;
		// a null create time also gives "", and otherwise it is formatted as yyyy-MM-dd HH:mm:ss.
		node.setAttribute(JobID, String.valueOf(getJobID()));
		node.setAttribute(JobName, nvl(getJobName()));
		node.setAttribute(Creator, nvl(getCreator()));
		node.setAttribute(CreateTime, getCreateTime() == null ? "" : DateUtil.formatDate(getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
		node.setAttribute(JobBillNo, nvl(getBillNo()));
		node.setAttribute(Comment, nvl(getDescription()));
		node.setAttribute(CustomName, nvl(getCustomerName()));
		node.setAttribute(ContractNo, nvl(getContractNo()));
		// JobSize is left out when the size is unknown, which is always the case for the map
		// constructor because it never sets the size.
		if (jobSize != null)
			node.setAttribute("JobSize", jobSize.toString());
		doc.appendChild(node);
		return doc;
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}
}
