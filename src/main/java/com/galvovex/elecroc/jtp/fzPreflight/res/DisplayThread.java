/*
 * Hands the Display to other threads through this object's monitor: run publishes it and notifies,
 * and getDisplay waits.
 */
package com.galvovex.elecroc.jtp.fzPreflight.res;

import org.eclipse.swt.widgets.Display;

/**
 * SWT界面线程：创建 Display 并运行其事件循环，getDisplay 等到 Display 创建后返回
 */
public class DisplayThread extends Thread {
	private Display display;

	public DisplayThread() {
		setDaemon(true);
	}

	public void run() {
		Display d = new Display();
		synchronized (this) {
			display = d;
			notifyAll();
		}
		while (!d.isDisposed()) {
			if (!d.readAndDispatch()) {
				d.sleep();
			}
		}
	}

	public synchronized Display getDisplay() {
		while (display == null) {
			try {
				wait();
			} catch (InterruptedException e) {
				// The interrupt flag is restored and waiting stops, so the caller may get null.
				Thread.currentThread().interrupt();
				break;
			}
		}
		return display;
	}
}
