package com.galvovex.ecc.work;

import java.util.Map;

/**
 * Receives the server's job events from {@link EventWorker}, on the event dispatch thread.
 */
public interface EventObserver {
	/** @param event the event's fields by name, e.g. "JobID" */
	void eventArrived(Map<String, Object> event);
}
