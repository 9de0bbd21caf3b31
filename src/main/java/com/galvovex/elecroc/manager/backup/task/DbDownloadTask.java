/*
 * Backs the database up into a zip file named dbInfoName inside the given directory. The
 * constructor opens the file through a counting, buffered stream. If the file cannot be opened,
 * the streams stay null and executeCommond throws FileNotFoundException. After a run, the zip is
 * finished if anything was written, and otherwise the empty file is closed and deleted. A failed
 * run sends listeners a localized error message.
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

public class DbDownloadTask extends ListenerableTask<Boolean> implements
		ITask<Boolean> {

	private String filePath;
	private MyZipOutputStream zipOs;
	private boolean executed = false;
	/**
	 * Name of the archive file created inside the target directory.
	 */
	public static String dbInfoName = "DBInFo.arc3";

	private CountingOutputStream countStream;

	public DbDownloadTask(String dirPath) {
		filePath = dirPath + File.separator + dbInfoName;
		try {
			// The buffer is 262144 bytes, that is 256 KiB.
			countStream = new CountingOutputStream(new BufferedOutputStream(
					new FileOutputStream(filePath),
					262144));
			zipOs = new MyZipOutputStream(countStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void cancel() throws Exception {
		if (zipOs != null) {
			zipOs.cancel();
		}
		// Like CommonDownloadTask, the file stream is closed here only if executeCommond has not
		// yet done its own cleanup.
		if (!executed && countStream != null) {
			IOStreamUtil.close(countStream);
		}
	}

	@Override
	public Boolean executeCommond() throws Exception {
		// Reset first so that an exception from backupDb or the null check leaves failure recorded
		// for the finally block.
		isSuccess = false;
		try {
			if (zipOs == null) {
				throw new FileNotFoundException(filePath);
			}
			isSuccess = BackupUtils.backupDb(zipOs);
			return isSuccess;
		} finally {
			// A count above zero means data was written, so closing the zip finishes the archive.
			// Otherwise no empty file is left behind.
			if (zipOs != null && zipOs.getCount() > 0) {
				IOStreamUtil.close(zipOs);
			} else if (countStream != null) {
				IOStreamUtil.close(countStream);
				FileUtil.delete(filePath);
			}
			executed = true;
			if (!isSuccess) {
				this.fireProcessInfo(new ListenerableProcess.ProcessInfo() {

					@Override
					public String getProcessString() {
						return SystemParam.getInstance().getResourceString(
								"backup.error.dbdownload");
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

	@ImplementsInterface
	@Override
	public boolean isError() {
		return !isSuccess;
	}

}
