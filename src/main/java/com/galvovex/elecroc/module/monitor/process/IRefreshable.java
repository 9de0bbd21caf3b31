package com.galvovex.elecroc.module.monitor.process;

/**
 * Told by a process tree view when a process's state is to be shown again.
 */
public interface IRefreshable {

	public void refreshStatus(ProcessJob job);
}
