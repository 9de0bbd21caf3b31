/*
 * Runs the check items in order on a background thread against one shared CheckContext built from
 * server, user name and password, and reports progress to Observers. For each item it sends a
 * "checking" CheckEvent, runs the item, then sends a plain notification. A full run ends with a
 * "finish" event. stopRunning or reset cancels between items, and an item that sets isForceCancel
 * ends the run early with "finish".
 */
package com.galvovex.elecroc.framework.check;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

/**
 * 检查服务类.
 */
public class CheckService extends Observable {

	private List<CheckItem> checkItems;

	private boolean running = false;
	
	private CheckContext context;
	
	public CheckService(String server, String userName, String pwd) {
		context = new CheckContext(server, userName, pwd);
	}

	/**
	 * The list is built lazily from the default items and kept until reset clears it, so the next
	 * call creates a fresh list.
	 */
	public List<CheckItem> getCheckItems() {
		if (this.checkItems == null) {
			this.checkItems = new ArrayList<CheckItem>();
			this.checkItems.addAll(CheckItem.getDefaultCheckItemList());
		}
		return this.checkItems;
	}

	public synchronized void stopRunning() {
		running = false;
	}

	public synchronized boolean isRunning() {
		return this.running;
	}

	public synchronized void reset() {
		stopRunning();
		this.checkItems = null;
	}

	public synchronized void check() {
		running = true;
		new Thread(new Runnable() {
			public void run() {
				logStartCheck();
				for(CheckItem item : getCheckItems()) {
					// Cancellation is only noticed between items; an item already checking runs to
					// completion.
					if (!isRunning()) {
						logCancelCheck();
						return;
					}
					setChanged();
					notifyObservers(new CheckEvent(item, "checking"));
					item.check(context);
					setChanged();
					// A force-cancelled item ends the run with the "finish" event, which shows its result
					// and lets the user reset, and the run is stopped.
					if (item.isForceCancel) {
						notifyObservers(new CheckEvent("finish"));
						stopRunning();
						logCancelCheck();
						return;
					}
					notifyObservers();
					try {
						// Short pause between items; an interruption is ignored and the loop
						// continues.
						Thread.sleep(100);
					} catch (InterruptedException e) {}
				}
				// If the run was stopped after the last item, no "finish" event is sent.
				if (isRunning()) {
					setChanged();
					notifyObservers(new CheckEvent("finish"));
					stopRunning();
					logFinishCheck();
				}
			}
		}).start();
	}
	
	private void logStartCheck() {
		System.out.println(new StringBuilder().append("************* Start Check Time ").append(new Date(System.currentTimeMillis()).toString()).append(" *************").toString());
	}
	
	private void logCancelCheck() {
		System.out.println(new StringBuilder().append("************* Cancel Check Time ").append(new Date(System.currentTimeMillis()).toString()).append(" *************").toString());
	}
	
	private void logFinishCheck() {
		System.out.println(new StringBuilder().append("************* Finish Check Time ").append(new Date(System.currentTimeMillis()).toString()).append(" *************").toString());
	}
}
