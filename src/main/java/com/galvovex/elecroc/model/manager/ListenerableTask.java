/*
 * Keeps the registered listeners and turns each fireProcessInfo call into a ProcessEvent whose
 * source is this task, sent to every listener in registration order. isError reports the inverse
 * of isSuccess.
 */
package com.galvovex.elecroc.model.manager;

import java.util.List;
import java.util.Vector;

/**
 * 可用监听器的处理工作<br>
 * 此类没有对<T>的限制
 * 
 * @param <T>
 */
public abstract class ListenerableTask<T> implements ITask<T> {
	/**
	 * Vector allows duplicates, so a listener added twice is notified twice, and each remove drops
	 * one occurrence.
	 */
	private List<ProcessListener> processListener = new Vector<ProcessListener>();
	protected boolean isSuccess = true;

	public void addProcessListener(ProcessListener... listeners) {
		for (ProcessListener l : listeners)
			processListener.add(l);
	}

	public void removeProcessListener(ProcessListener... listeners) {
		for (ProcessListener l : listeners)
			processListener.remove(l);
	}

	public boolean isSkipped() {
		return false;
	}

	public void fireProcessInfo(final ProcessInfo info) {
		ProcessEvent event = new ProcessEvent(this) {
			private static final long serialVersionUID = -8115834325960659300L;

			public ProcessInfo getProcessInfo() {
				return info;
			}
		};
		fireProcess(event);
	}

	protected void fireProcess(ProcessEvent event) {
		// Iterates over an array copy, so a listener that adds or removes listeners during
		// dispatch does not disturb this loop.
		for (ProcessListener l : processListener.toArray(new ProcessListener[0])) {
			l.fireProcessInfo(event);
		}
	}

	public boolean isError() {
		return !isSuccess;
	}
}
