/*
 * Implements the task interface with fixed results. cancel does nothing, executeCommond returns
 * false, getCount returns 0, isError returns false, and call returns null without running
 * executeCommond.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.manager.ITask;
import com.galvovex.elecroc.model.manager.ListenerableTask;

public class DbUploadTask extends ListenerableTask<Boolean> implements ITask<Boolean> {


	@Override
	public void cancel() throws Exception {

	}

	@Override
	public Boolean executeCommond() throws Exception {
		return false;
	}

	@Override
	public long getCount() {
		return 0;
	}

	@ImplementsInterface
	@Override
	public boolean isError() {
		return false;
	}

	@Override
	public Boolean call() throws Exception {
		return null;
	}

}
