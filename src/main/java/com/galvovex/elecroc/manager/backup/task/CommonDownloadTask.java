/*
 * Downloads one archive item chosen by type. A job or a reference resource is written into a zip
 * through MyZipOutputStream, while a job's TIFFs are fetched to localPath by
 * ArchiveDataManager.downloadTiffs. Package-private setters fill the fields inherited from
 * ArchiveCommond and must be called before executeCommond. setOutputStream is needed for JOB and
 * RESOURCE, and setCancelNotifier for TIFF. Failures are caught and turned into a false result,
 * and an error message is fired through the wrapped TaskAdapter, which holds the listeners.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveCommond;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.ArchivesType;
import com.galvovex.elecroc.manager.archive2.JobInfo;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.model.manager.ITask;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.manager.ListenerableProcess;
import com.galvovex.elecroc.model.manager.ListenerableTask;
import com.galvovex.elecroc.model.manager.TaskAdapter;
import com.galvovex.elecroc.model.spot.MyCounter;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.output.CountingOutputStream;
import org.xml.sax.SAXException;

/**
 * 下载Job任务
 */
public class CommonDownloadTask extends ArchiveCommond implements ITask<Boolean> {

	/**
	 * Volatile so that a cancel from another thread sees the value written at the end of
	 * executeCommond.
	 */
	private volatile boolean executed = false;
	private boolean hasPdfRes;
	/**
	 * Starts true, so isError is false before execution and stays false for a type that matches
	 * none of the three branches.
	 */
	private boolean isSuccess = true;
	private CountingOutputStream countStream;
	
	/**
	 * Listener registration and event firing are forwarded to this adapter.
	 */
	private ListenerableTask<Boolean> listenerableTask = new TaskAdapter();

	public CommonDownloadTask() {
		super();
	}
	
	@Override
	public void cancel() throws IOException {
		if (type == ArchivesType.TIFF) {
			// A TIFF download has no zip, so cancellation goes through the same notifier that
			// executeCommond passes to downloadTiffs.
			cancelNotifier.cancel();
		} else {
			zipOs.cancel();
			// Once executeCommond has finished, its finally block has already handled the stream.
			if (!executed) {
				IOStreamUtil.close(countStream);
			}
		}
	}

	void setOutputStream(CountingOutputStream countStream) {
		this.countStream = countStream;
		// Each call replaces the zip wrapper around the given stream; executeCommond closes it
		// afterwards.
		this.zipOs = new MyZipOutputStream(countStream);
	}

	void setType(ArchivesType type) {
		this.type = type;
	}

	void setJobID(int jobID) {
		this.jobID = jobID;
	}

	void setJobInfo(JobInfo info) {
		jobInfo = info;
	}

	void setHasPdfRes(boolean hasPdfRes) {
		this.hasPdfRes = hasPdfRes;
	}

	void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	void setRefInfo(Info refInfo) {
		this.refInfo = refInfo;
	}

	void setCounter(MyCounter counter) {
		myCounter = counter;
	}

	void setCancelNotifier(ICancelable cancelNotifier) {
		this.cancelNotifier = cancelNotifier;
	}

	public Boolean executeCommond() throws IOException, SAXException, ParserConfigurationException {
		try {
			if (type == ArchivesType.JOB) {
				isSuccess = ArchiveDataManager.downloadJob(jobInfo, zipOs, hasPdfRes);

			} else if (type == ArchivesType.RESOURCE) {
				isSuccess = downloadRefRes(zipOs, refInfo);

			} else if (type == ArchivesType.TIFF) {
				isSuccess = ArchiveDataManager.downloadTiffs(jobID, localPath, myCounter, cancelNotifier);
			}
		} catch (Exception e) {
			// Any exception from a download is printed and reported as a failure, so
			// executeCommond returns false instead of throwing.
			e.printStackTrace();
			isSuccess = false;
		} finally {
			// A TIFF download has no zip. A zip that received no bytes is abandoned: the raw stream
			// is closed and the file at localPath is deleted. Otherwise closing the zip finishes it.
			if (type == ArchivesType.TIFF) {
			} else if (zipOs.getCount() > 0) {
				IOStreamUtil.close(zipOs);
			} else {
				IOStreamUtil.close(countStream);
				FileUtil.delete(localPath);
			}

			executed = true;
			if (!isSuccess) {
				fireProcessInfo(new ListenerableProcess.ProcessInfo() {
					@Override
					public String getProcessString() {
						return getErrorMsg();
					}
				});
			}
		}
		return isSuccess;
	}

	/**
	 * 下载参考资源
	 */
	private boolean downloadRefRes(MyZipOutputStream zipOs, Info refInfo) throws IOException {
		boolean isSuccess = false;
		// getRefType chooses among three routines: Jtp_Template, then Impose_template or ICC, and
		// every other type goes to downloadRefResource.
		RefResourceType refType = getRefType();

		if (refType == RefResourceType.Jtp_Template) {
			isSuccess = ArchiveDataManager.downloadJtpParamTpl(zipOs, refInfo);
		} else if (refType == RefResourceType.Impose_template || refType == RefResourceType.ICC) {
			isSuccess = ArchiveDataManager.downRefFile(zipOs, refInfo, refType);
		} else {
			isSuccess = ArchiveDataManager.downloadRefResource(zipOs, refInfo);
		}

		return isSuccess;
	}

	@Override
	public Boolean call() throws Exception {
		return executeCommond();
	}

	@Override
	public boolean isError() {
		return !isSuccess;
	}

	private String getErrorMsg() {
		String msg = null;
		if (isError()) {
			String jobName;
			// JOB and TIFF messages use the job name, or an empty string when jobInfo or its name
			// is null, as it may be for a TIFF task set up only with setJobID. RESOURCE messages
			// use the reference type instead.
			switch (type) {
			case JOB:
			case TIFF:
				jobName = "";
				if (jobInfo != null && jobInfo.getJobName() != null) {
					jobName = jobInfo.getJobName();
				}
				msg = SystemParam.getInstance().getResourceString("backup.error.download",
						new String[] { type.toString(), jobName });
				break;

			case RESOURCE:
				RefResourceType refType = getRefType();
				msg = SystemParam.getInstance().getResourceString("backup.error.download",
						new String[] { type.toString(), refType.toString() });
				break;
			}
		}
		return msg;
	}

	@Override
	public void addProcessListener(ListenerableProcess.ProcessListener... listeners) {
		listenerableTask.addProcessListener(listeners);
	}

	public void removeProcessListener(ListenerableProcess.ProcessListener... listeners) {
		listenerableTask.removeProcessListener(listeners);
	}

	public boolean isSkipped() {
		return listenerableTask.isSkipped();
	}

	protected void fireProcessInfo(ListenerableProcess.ProcessInfo info) {
		listenerableTask.fireProcessInfo(info);
	}
}
