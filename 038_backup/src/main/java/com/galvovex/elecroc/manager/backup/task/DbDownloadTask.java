/*
 * Writes the database backup into a zip file named by dbInfoName inside the directory given to the
 * constructor. The constructor opens the file behind a 256 KB buffer, a byte-counting stream and
 * MyZipOutputStream. If opening fails, zipOs stays null and executeCommond throws
 * FileNotFoundException. Otherwise executeCommond hands the zip to BackupUtils.backupDb and then
 * finishes or discards the file. cancel aborts the zip and closes the raw stream only while that
 * cleanup has not yet run.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.manager.backup.BackupUtils;
import com.galvovex.elecroc.model.manager.ITask;
import com.galvovex.elecroc.model.manager.ListenerableProcess;
import com.galvovex.elecroc.model.manager.ListenerableTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.io.output.CountingOutputStream;

/**
 * 下载数据库信息
 */
public class DbDownloadTask extends ListenerableTask<Boolean> implements ITask<Boolean> {

	private String filePath;
	private MyZipOutputStream zipOs;
	private boolean executed = false;
	/**
	 * Static, so the name is shared by every instance and is appended to each directory path.
	 */
	public static String dbInfoName = "DBInFo.arc3";
	private CountingOutputStream countStream;

	public DbDownloadTask(String dirPath) {
		this.filePath = dirPath + File.separator + dbInfoName;
		try {
			// If this throws, zipOs and countStream both stay null, and cancel and executeCommond
			// test zipOs for that case.
			countStream = new CountingOutputStream(new BufferedOutputStream(new FileOutputStream(filePath), 256 * 1024));
			zipOs = new MyZipOutputStream(countStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cancel() throws Exception {
		if (zipOs == null) {
			return;
		}
		zipOs.cancel();
		// Once executeCommond's finally block has set executed, the streams are already closed or
		// the file deleted, so only earlier cancels close them here.
		if (!executed) {
			IOStreamUtil.close(countStream);
		}
	}

	@Override
	public Boolean executeCommond() throws Exception {
		// Reset first so that an exception from backupDb leaves isError reporting true.
		isSuccess = false;
		try {
			if (zipOs == null) {
				throw new FileNotFoundException(filePath);
			}
			isSuccess = BackupUtils.backupDb(zipOs);
			return isSuccess;
		} finally {
			if (zipOs == null) {
				// The file was never opened, so there is nothing to close or delete.
			} else if (zipOs.getCount() > 0) {
				IOStreamUtil.close(zipOs);
			} else {
				IOStreamUtil.close(countStream);
				FileUtil.delete(filePath);
			}
			executed = true;
			if (!isSuccess) {
				fireProcessInfo(new ListenerableProcess.ProcessInfo() {
					@Override
					public String getProcessString() {
						return SystemParam.getInstance().getResourceString("backup.error.dbdownload");
					}
				});
			}
		}
	}

	@Override
	public long getCount() {
		return 0;
	}

	@Override
	public Boolean call() throws Exception {
		return executeCommond();
	}

	@Override
	@ImplementsInterface
	public boolean isError() {
		return !isSuccess;
	}
}
