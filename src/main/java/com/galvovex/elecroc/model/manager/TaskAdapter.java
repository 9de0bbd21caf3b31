/*
 * Gives do-nothing defaults for every task method; call() delegates to executeCommond(), which
 * returns null until overridden.
 */
package com.galvovex.elecroc.model.manager;

public class TaskAdapter<T> extends ListenerableTask<T> {

	public T call() throws Exception {
		return executeCommond();
	}

	public T executeCommond() throws Exception {
		return null;
	}

	public void cancel() throws Exception {
		
	}

	public long getCount() {
		return 0;
	}

	@Override
	public boolean isError() {
		return false;
	}
}
