package com.galvovex.ecc.work;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Single worker that hands the server's job events to the registered observers.
 */
public class EventWorker {
	private static EventWorker instance;

	private final String hostName;

	private final Locale locale;

	private final ThreadGroup threadGroup;

	private final List<EventObserver> observers = new ArrayList<EventObserver>();

	private EventWorker(String hostName, Locale locale, ThreadGroup threadGroup) {
		this.hostName = hostName;
		this.locale = locale;
		this.threadGroup = threadGroup;
	}

	/** Creates the worker for the given server on the first call; later calls keep the first one. */
	public static synchronized void startUp(String hostName, Locale locale, ThreadGroup threadGroup) {
		if (instance == null) {
			instance = new EventWorker(hostName, locale, threadGroup);
		}
	}

	/** @return the worker made by startUp, or null before it */
	public static synchronized EventWorker getInstance() {
		return instance;
	}

	public String getHostName() {
		return hostName;
	}

	public Locale getLocale() {
		return locale;
	}

	public ThreadGroup getThreadGroup() {
		return threadGroup;
	}

	public synchronized void addEventObserver(EventObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public synchronized void removeEventObserver(EventObserver observer) {
		observers.remove(observer);
	}

	/** Delivers one event to every observer on the event dispatch thread. */
	public void fireEvent(final Map<String, Object> event) {
		final EventObserver[] ls;
		synchronized (this) {
			ls = observers.toArray(new EventObserver[observers.size()]);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (EventObserver l : ls) {
					l.eventArrived(event);
				}
			}
		});
	}
}
