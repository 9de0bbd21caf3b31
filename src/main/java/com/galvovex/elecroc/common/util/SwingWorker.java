package com.galvovex.elecroc.common.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a worker thread, then finished() on the event dispatch thread.
 */
public abstract class SwingWorker {

	private Object value;
	private Thread thread;

	/** Computes the value; runs on the worker thread. */
	public abstract Object construct();

	/** Called on the event dispatch thread after construct() has returned. */
	public void finished() {
	}

	protected synchronized Object getValue() {
		return value;
	}

	private synchronized void setValue(Object x) {
		value = x;
	}

	/** Interrupts the worker thread. */
	public synchronized void interrupt() {
		if (thread != null) {
			thread.interrupt();
		}
		thread = null;
	}

	/** Waits for construct() to end and returns its value (null when the waiting is interrupted). */
	public Object get() {
		while (true) {
			Thread t;
			synchronized (this) {
				t = thread;
			}
			if (t == null) {
				return getValue();
			}
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}

	/** Starts the worker thread. */
	public void start() {
		Runnable doConstruct = new Runnable() {
			public void run() {
				try {
					setValue(construct());
				} finally {
					synchronized (SwingWorker.this) {
						thread = null;
					}
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						finished();
					}
				});
			}
		};
		Thread t = new Thread(doConstruct);
		synchronized (this) {
			thread = t;
		}
		t.start();
	}
}
