/*
 * Builds configured download tasks for jobs, TIFF files, resources and the database. The job, TIFF
 * and resource builders create a CommonDownloadTask with an ArchivesType and a local path. The job
 * and resource builders also open the target file at once inside a CountingOutputStream, so the
 * bytes written can be counted. The TIFF builder instead attaches a MyCounter and a cancel flag.
 * The database builder hands the directory to DbDownloadTask.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.manager.archive2.ArchivesType;
import com.galvovex.elecroc.manager.archive2.JobInfo;
import com.galvovex.elecroc.model.manager.ITask;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MyCounter;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.io.output.CountingOutputStream;

/**
 * 任务工厂类 简单工厂模式
 */
public class TaskFactory {
	private static TaskFactory factory;

	/**
	 * 获得实例,单例模式
	 * 
	 * @return 本实例
	 */
	public static TaskFactory getInstance() {
		// The instance is created lazily on the first call and reused afterwards.
		if (factory == null) {
			factory = new TaskFactory();
		}
		return factory;
	}

	public ITask<Boolean> createJobDwonloadTask(JobInfo jobInfo,
			String localPath, boolean hasPdfRes) throws FileNotFoundException {
		CommonDownloadTask task = new CommonDownloadTask();
		task.setJobInfo(jobInfo);
		task.setJobID(jobInfo.getJobID());
		task.setLocalPath(localPath);
		task.setHasPdfRes(hasPdfRes);
		task.setType(ArchivesType.JOB);
		// Opening the FileOutputStream here creates or truncates the file at localPath now, and
		// throws FileNotFoundException if it cannot be opened; writes go through a 256 KB buffer.
		CountingOutputStream countStream = new CountingOutputStream(
				new BufferedOutputStream(new FileOutputStream(localPath),
						256*1024));
		task.setOutputStream(countStream);

		return task;
	}

	public ITask<Boolean> createTiffDownloadTask(int jobID, String localPath) {
		CommonDownloadTask task = new CommonDownloadTask();
		task.setType(ArchivesType.TIFF);
		task.setJobID(jobID);
		task.setLocalPath(localPath);
		task.setCounter(new MyCounter());
		ICancelable cancelNotifier = new ICancelable() {
			// volatile makes a cancel() call from another thread visible to the task that checks
			// isCanceled().
			volatile boolean bCancel;

			@Override
			public boolean isCanceled() {
				return bCancel;
			}

			@Override
			public void cancel() {
				bCancel = true;
			}
		};
		task.setCancelNotifier(cancelNotifier);
		return task;
	}

	public ITask<Boolean> createRefDownloadTask(Info refInfo, String localPath)
			throws FileNotFoundException {
		CommonDownloadTask task = new CommonDownloadTask();
		task.setType(ArchivesType.RESOURCE);
		task.setLocalPath(localPath);
		task.setRefInfo(refInfo);
		task.setCounter(new MyCounter());
		// Unlike the job task, this stream has no buffer layer.
		CountingOutputStream countStream = new CountingOutputStream(
				new FileOutputStream(localPath));
		task.setOutputStream(countStream);
		return task;
	}
	
	public ITask<Boolean> createDbDownloadTask(String localDir) {
		DbDownloadTask task = new DbDownloadTask(localDir);
		return task;
	}
}
