/*
 * Performs one unit of backup download work. A job or a reference resource is written as a zip
 * through a counting file stream, and a TIFF task downloads a job's TIFF files to localPath. The
 * package-private setters configure the task before it runs. setOutputStream must come first for
 * JOB and RESOURCE because it creates the zip stream, and TIFF runs rely on the counter and cancel
 * notifier. call runs executeCommond, which records success, finishes or removes the output, and
 * on failure sends listeners a localized error message.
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

public class CommonDownloadTask extends ArchiveCommond implements
		ITask<Boolean> {
	/**
	 * volatile because cancel can run on another thread while executeCommond is working. It tells
	 * cancel whether the finally block has already dealt with the stream.
	 */
	private volatile boolean executed = false;
	private boolean hasPdfRes;
	/**
	 * Starts true, so isError reports false before the task has run.
	 */
	private boolean isSuccess = true;

	private CountingOutputStream countStream;

	/**
	 * Keeps the raw counting stream so the empty-output path can close the file without finishing
	 * a zip.
	 */
	void setOutputStream(CountingOutputStream countStream) {
		this.countStream = countStream;
		zipOs = new MyZipOutputStream(countStream);
	}

	void setType(ArchivesType type) {
		this.type = type;
	}

	void setJobID(int jobID) {
		this.jobID = jobID;
	}

	void setJobInfo(JobInfo info) {
		this.jobInfo = info;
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
		this.myCounter = counter;
	}

	void setCancelNotifier(ICancelable cancelNotifier) {
		this.cancelNotifier = cancelNotifier;
	}


	public CommonDownloadTask() {
		super();
	}

	@Override
	public Boolean executeCommond() throws IOException, SAXException,
			ParserConfigurationException {
		try {
			// A type matching none of these branches leaves isSuccess unchanged.
			if (type == ArchivesType.JOB) {
				isSuccess = ArchiveDataManager.downloadJob(jobInfo, zipOs,
						hasPdfRes);
			} else if (type == ArchivesType.RESOURCE) {
				isSuccess = downloadRefRes(zipOs, refInfo);
			} else if (type == ArchivesType.TIFF) {
				isSuccess = ArchiveDataManager.downloadTiffs(jobID, localPath,
						myCounter, cancelNotifier);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			// A TIFF download has no zip. A nonzero count means data was written, so closing the zip
			// finishes the archive. Otherwise the underlying stream is closed and the file at
			// localPath is deleted, so no empty archive is left behind.
			if (type == ArchivesType.TIFF) {
			} else if (zipOs.getCount() > 0) {
				IOStreamUtil.close(zipOs);
			} else {
				IOStreamUtil.close(countStream);
				FileUtil.delete(localPath);
			}
			// Marked executed before listeners are notified, so a later cancel no longer closes
			// countStream.
			executed = true;
			if (!isSuccess) {
				// The message text is built by getErrorMsg only when a listener asks for it.
				this.fireProcessInfo(new ListenerableProcess.ProcessInfo() {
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
	 * JTP parameter templates, impose templates and ICC files each have a dedicated download
	 * routine. Every other resource type uses the generic one.
	 */
	private boolean downloadRefRes(MyZipOutputStream zipOs, Info refInfo) throws IOException {

		RefResourceType refType = getRefType();
		if (refType == RefResourceType.Jtp_Template) {
			return ArchiveDataManager
					.downloadJtpParamTpl(zipOs, refInfo);
		} else if (refType == RefResourceType.Impose_template
				|| refType == RefResourceType.ICC) {
			return ArchiveDataManager.downRefFile(zipOs, refInfo, refType);
		} else {
			return ArchiveDataManager
					.downloadRefResource(zipOs, refInfo);
		}
	}

	@Override
	public Boolean call() throws Exception {
		return executeCommond();
	}

	/**
	 * A TIFF download is stopped through the notifier passed to downloadTiffs. For zip output, the
	 * zip is cancelled, and the file stream is closed only if executeCommond has not yet reached
	 * its cleanup.
	 */
	@Override
	public void cancel() throws IOException {
		if (type == ArchivesType.TIFF) {
			cancelNotifier.cancel();
		} else {
			zipOs.cancel();
			if (!executed) {
				IOStreamUtil.close(countStream);
			}
		}
	}

	@Override
	public boolean isError() {
		return !isSuccess;
	}

	/**
	 * Returns null unless the task is in error. JOB and TIFF messages name the job, or use a blank
	 * name when no job info or name is set. RESOURCE messages name the reference type.
	 */
	private String getErrorMsg() {
		String msg = null;
		if (isError()) {
			switch (type) {
			case JOB:
			case TIFF:
				String jobName = "";
				if (jobInfo != null && jobInfo.getJobName() != null) {
					jobName = jobInfo.getJobName();
				}
				msg = SystemParam.getInstance().getResourceString("backup.error.download", type.toString(), jobName);
				break;
			case RESOURCE:
				RefResourceType refType = getRefType();
				msg = SystemParam.getInstance().getResourceString("backup.error.download", type.toString(),
						refType.toString());
			default:
				break;
			}
		}
		return msg;
	}

	/**
	 * Listener handling is delegated to a TaskAdapter because this class extends ArchiveCommond
	 * rather than ListenerableTask.
	 */
	private ListenerableTask<Boolean> listenerableTask = new TaskAdapter();

	@Override
	public void addProcessListener(ListenerableProcess.ProcessListener... listeners) {
		listenerableTask.addProcessListener(listeners);
	}

	@Override
	public void removeProcessListener(ListenerableProcess.ProcessListener... listeners) {
		listenerableTask.removeProcessListener(listeners);

	}

	@Override
	public boolean isSkipped() {
		return listenerableTask.isSkipped();
	}

	protected void fireProcessInfo(ListenerableProcess.ProcessInfo info) {
		listenerableTask.fireProcessInfo(info);
	}


}
