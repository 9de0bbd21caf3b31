/*
 * Restores one archived job from an archive file. Construction reads the old job ID and the
 * resource file name from the archive info. executeCommond then runs the steps in order: it
 * removes an existing job of the same name if the user agrees, waiting until the server finishes,
 * inserts a new job record that sets newJobID, uploads the archive content, and reassigns JTPs for
 * the ticket nodes through the shared web service. Last, it cleans up PDF resources and node XML.
 * The JobResumeSevice callback supplies the user's decisions.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.IAsync;
import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.elecroc.model.job.JobUtil;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.manager.ListenerableProcess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

import org.w3c.dom.Element;

public class JobResumeCommand extends ResumeCommond {
	/**
	 * Set to -1 when the archive's JobID attribute is not made only of digits; it is passed on to
	 * the server by saveResumeJobInfo.
	 */
	private int oldJobID; // 作业在以前的版本中分配的ID

	private String reourceFileName; // 作业关联的资源文件

	private JobResumeSevice service;

	/**
	 * Size of the archive file in bytes, used as the progress count when the command is skipped.
	 */
	private long totalSize;

	private boolean hasPdf;

	/**
	 * One proxy shared by all instances; reassignJobJtpID uses it to post the final node-to-JTP
	 * mapping.
	 */
	private static JobResumeCommandService commandService = (JobResumeCommandService) WebUtil
			.getHTTPProxyInstance(JobResumeCommandService.class);

	public JobResumeCommand(final String filePath, final JFrame owner, final boolean hasPdf,
			final JobResumeSevice service) throws FileNotFoundException {
		super(filePath, owner, ArchivesType.JOB);
		this.totalSize = new File(filePath).length();
		this.service = service;
		this.hasPdf = hasPdf;
		// init reads this.archiveInfo, so it must run after the superclass constructor has
		// finished.
		init();
	}

	private void init() {
		final Element jobInfoNode = XMLUtil.selectSingleElement(this.archiveInfo, "/ArchiveInfo/JobInfo");
		final String jobIDStr = jobInfoNode.getAttribute("JobID");
		// A missing, empty or non-numeric attribute falls back to -1 instead of failing in
		// parseInt; for example "0042" gives 42 and "A1" gives -1.
		if (jobIDStr != null && jobIDStr.matches("\\d+")) {
			this.oldJobID = Integer.parseInt(jobIDStr);
		} else {
			this.oldJobID = -1;
		}
		this.reourceFileName = jobInfoNode.getAttribute("ReourceFileName");
	}

	@Override
	public long getCount() {
		// When the user declines to replace an existing job, the whole file counts as processed so
		// the progress can still reach its total.
		return this.isSkip ? this.totalSize : super.getCount();
	}

	@Override
	public Boolean executeCommond() throws IOException {
		final String jobName = StringUtils.trimRight(FileUtil.getFileName(this.filePath), '.');
		// A result of -1 means no job with this name exists, and the whole removal block is
		// skipped.
		final int jobID = ArchiveDataManager.getJobId(jobName);
		if (jobID != -1) {
			// removeExsitJob carries the user's answer; false marks the command skipped and
			// reports success without changing anything.
			this.isSkip = !this.service.removeExsitJob();
			if (isSkip) {
				return true;
			}

			final String guid = execute(jobName, jobID);
			final IAsync asyn = new IAsync() {
				@Override
				protected String execute() {
					return guid;
				}
			};
			// The removal request returns a task GUID, and this loop polls it every 1.5 seconds
			// while the server reports the code "NULL". Cancelling or being interrupted returns
			// false before the upload starts.
			while (asyn.query(guid).getRetCode().equals("NULL")) {
				if (this.cancelNotifier.isCanceled()) {
					return false;
				}
				try {
					Thread.sleep(1500);
				} catch (final InterruptedException e) {
					e.printStackTrace();
					return false;
				}
			}
		}

		// 将作业信息插入数据库并获得ID
		insertDBJobInfo();

		// 上传作业节点信息和所有文件
		boolean ret = true;
		// This step runs after insertDBJobInfo because the zip upload targets newJobID. Any
		// exception aborts with false, and the finally block closes the input stream on every
		// path.
		try {
			// 4.1-format archives are sent to the server as a whole; other formats go to
			// ArchiveDataManager.uploadJob as a zip stream together with the new job ID and the
			// archive version.
			if (isArcType4_1()) {
				ret = uploadJob41();
			} else {
				ret = ArchiveDataManager.uploadJob(
						(MyZipInputStream) this.inputStream, this.newJobID, this.versionNum);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(this.inputStream);
		}
		if (!ret) {
			fireProcessInfo(new ListenerableProcess.ProcessInfo() {
				@Override
				public String getProcessString() {
					return JobResumeCommand.this.param.getResourceString("Archive.uploadfile.fail");
				}
			});
			return false;
		}
		// reassignJobJtpID reports its own failure message. The method still returns true at the
		// end once the upload has succeeded; a failed reassignment only skips the node XML request
		// and the success message.
		ret = reassignJobJtpID();

		// When no PDF was requested, both PDF resource types restored for the new job are deleted,
		// whatever the reassignment result.
		if (!this.hasPdf) {
			ArchiveDataManager.delRestoreRes(this.newJobID, ArchiveDataManager.resType.PDFM.getId());
			ArchiveDataManager.delRestoreRes(this.newJobID, ArchiveDataManager.resType.PDFS.getId());
		}
		if (ret) {
			// 当归档版本早于V5时，发送ASP请求以删除节点XML
			if (!SystemParam.is5OrLaterVersion(this.versionNum)) {
				final String asp = "/elecroc/archive/Archive2.aspx?act=delNodeXml&jobID=" + this.newJobID;
				HttpUtil.getHttpRequest(asp);
			}
			fireProcessInfo(new ListenerableProcess.ProcessInfo() {
				@Override
				public String getProcessString() {
					return JobResumeCommand.this.param.getString("Archive.process.uploadSuccess",
							"Upload successfully!");
				}
			});
		}
		return true;
	}

	/**
	 * Sends the remove command for the existing job by name and ID and returns the server's reply,
	 * which executeCommond polls as a task GUID. On any exception the error is only printed and ""
	 * is returned.
	 */
	private String execute(final String jobName, final int jobID) {
		final AccessURL url = new AccessURL();
		String guid = "";
		final StringBuffer buf = new StringBuffer();
		try {
			buf.append(this.param.getURL("/elecroc/job.aspx"));
			buf.append("?act=remove&jobname=").append(Coder.encodeUTF8(jobName));
			buf.append("&jobid=").append(jobID);

			guid = url.readUrl(buf.toString()); // 发送指令
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return guid;
	}

	/**
	 * 上传4.1格式的归档文件
	 * 
	 * @return true，若成功
	 * @throws IOException
	 */
	private boolean uploadJob41() throws IOException {
		// The file name and the current user go into the query string URL-encoded, and the raw
		// stream is sent in chunks to the uploadOldArc action.
		final String filename = FileUtil.getFileName(this.filePath);
		final String user = this.param.getCurrentUser();
		final String aspx = "/elecroc/archive/Archive2.aspx?act=uploadOldArc" + "&filename="
				+ Coder.encodeUTF8(filename) + "&user=" + Coder.encodeUTF8(user);

		return HttpUtil.uploadChunkFile(aspx, this.inputStream);
	}

	@Override
	public void cancel() throws IOException {
		// After the base cancellation, removes the job record created by insertDBJobInfo so that a
		// partial restore is not left behind.
		super.cancel();
		ArchiveDataManager.removeJob(getJobName(), this.newJobID);// 删除已插入的作业
	}

	/**
	 * Uses the same name derivation as executeCommond and insertDBJobInfo, so cancel removes the
	 * job under the name it was saved with.
	 */
	public String getJobName() {
		return StringUtils.trimRight(FileUtil.getFileName(this.filePath), '.');
	}

	/*
	 * 为作业节点重新指定JTPID
	 */
	private boolean reassignJobJtpID() {
		// Rebuilds the shared JTP list from JTPInfo, stores it in SystemParam and reads it back as
		// JTPObjects. getSiblingJtps then groups these so that jtpMap gives, for each JTP type,
		// its list of candidate JTPs.
		final List<JTPLabel> list = new ArrayList<JTPLabel>();
		final List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();
		for (final JTPInfo jtpInfo : jtpInfoList) {
			list.add(new JTPLabel(jtpInfo));
		}
		SystemParam.getInstance().setJTPListData(list);
		final List<Object> jtpLabelList = this.param.getJTPListData();
		final Vector<JTPObject> jtpList = new Vector<JTPObject>(jtpLabelList.size());
		for (final Object label : jtpLabelList) {
			jtpList.add(((JTPLabel) label).getJTP());
		}
		final Map<Integer, List<JTPObject>> jtpMap = ArchiveDataManager.getSiblingJtps(jtpList);

		final Element[] ticketNodeList = XMLUtil.selectElementList(this.archiveInfo, "//TicketNode");
		final Vector<JtpIdReassignTableModel.JobReassignInfo> data = new Vector<JtpIdReassignTableModel.JobReassignInfo>();
		final List<String> needDelNodes = new ArrayList<String>();

		// Translates JTP type IDs from the archive's version to the running version; when map is
		// null, the types are used as stored.
		final JTPMap map = JTPMap.getInstace(this.versionNum, SystemParam.getInstance().getVersion());

		final StringBuffer nodeJtpMap = new StringBuffer();
		// Each ticket node goes to exactly one branch. If its type has no candidate list, the node
		// is queued for deletion. If there are several candidates, the user chooses and the first
		// is preselected. Otherwise the first candidate is mapped directly; for example, node 5
		// with candidate 12 appends "5=12,".
		for (final Element element : ticketNodeList) {
			int jtpType = Integer.parseInt(element.getAttribute("JtpType"));
			if (map != null) {
				jtpType = map.getJtpTypeId(jtpType);
			}
			final int nodeID = Integer.parseInt(element.getAttribute("NodeID"));
			final int jtpID = Integer.parseInt(element.getAttribute("JtpID"));
			final String nodeName = element.getAttribute("JtpName");
			final List<JTPObject> siblingJtps = jtpMap.get(jtpType);
			if (siblingJtps == null) {
				needDelNodes.add(nodeID + ":" + jtpType);
			} else if (siblingJtps.size() > 1) {
				data.add(new JtpIdReassignTableModel.JobReassignInfo(nodeID, jtpID, nodeName, siblingJtps.get(0)));
			} else {
				nodeJtpMap.append(nodeID).append("=").append(siblingJtps.get(0).getId()).append(",");
			}
		}
		// Edition label sent to the server: 41COM for 4.1-format archives and 45COM for all
		// others.
		final String arcEdition = isArcType4_1() ? "41COM" : "45COM";
		if (data.size() > 0) {
			// The callback is asked only when at least one node had several candidates, and its
			// entries are appended after the direct ones.
			nodeJtpMap.append(this.service.getJtpMapStr(this.newJobID, data)).toString();
		}
		// Strips one leading and one trailing comma, so ",5=12,7=3," becomes "5=12,7=3". A string
		// with no non-comma character, such as "", does not match and stays unchanged.
		final String jtpMapStr = nodeJtpMap.toString().replaceAll("^,?(.*[^,]),?$", "$1");
		final boolean b = commandService.saveResumeJobInfo(jtpMapStr, this.newJobID, arcEdition, this.versionNum,
				this.oldJobID, this.reourceFileName);
		// When the save fails, nothing below runs, so the unmapped nodes and the resource file are
		// kept.
		if (!b) {
			fireProcessInfo(new ListenerableProcess.ProcessInfo() {
				@Override
				public String getProcessString() {
					return JobResumeCommand.this.param.getString("Archive.process.failAssignJTP",
							"Fail to re-specify JTP, please upload again!");
				}
			});

			return b;
		}
		// Nodes whose type has no JTP in this system are removed only after the mapping is saved;
		// each "nodeID:jtpType" string is split back into its two numbers.
		for (final String node : needDelNodes) {
			final String[] nodeInfo = node.split(":");
			JobUtil.removeNode(Integer.parseInt(nodeInfo[0]), Integer.parseInt(nodeInfo[1]),
					this.newJobID);
		}
		// 删除作业关联的资源文件
		if (this.reourceFileName != null && !"".equals(this.reourceFileName)) {
			// Deletes the job's resource file on the server; a failed request is only logged and
			// does not change the returned result.
			final String aspx = "/elecroc/archive/archive2.aspx?act=deleteJobResFile&jobID=" + this.newJobID
					+ "&resFileName=" + Coder.encodeUTF8(this.reourceFileName);
			final boolean r = HttpUtil.getHttpRequest(aspx);
			if (!r) {
				System.out.println("DeleteJobResFile fail: " + aspx);
			}
		}
		return b;
	}

	/**
	 * Saves the new job record with three empty strings and the current time, and keeps the
	 * returned ID in newJobID. The upload, reassignment, PDF cleanup and cancel all rely on this
	 * ID.
	 */
	public void insertDBJobInfo() {
		final String name = StringUtils.trimRight(FileUtil.getFileName(this.filePath), '.');
		final String time = DateUtil.getFormattedCurrentTime();
		this.newJobID = ArchiveDataManager.saveJobInfo(name, "", "", "", time);
	}

	/**
	 * The caller implements this callback. removeExsitJob says whether an existing job with the
	 * same name may be replaced, and getJtpMapStr returns "nodeID=jtpID" entries for the nodes
	 * that have several candidate JTPs.
	 */
	public interface JobResumeSevice {
		public boolean removeExsitJob();

		public String getJtpMapStr(int jobID, Vector<JtpIdReassignTableModel.JobReassignInfo> reassignData);
	}
}
