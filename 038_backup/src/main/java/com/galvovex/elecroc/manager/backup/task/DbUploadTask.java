/*
 * Implements the task contract with fixed results: executeCommond returns false, call returns
 * null, getCount returns 0, isError returns false and cancel has no effect.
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

	@Override
	public Boolean call() throws Exception {
		return null;
	}

	@Override
	@ImplementsInterface
	public boolean isError() {
		return false;
	}

}
