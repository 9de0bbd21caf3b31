/*
 * A single shared window that receives events as an EventObserver and appends each one that passes
 * the filter as a line prefixed with the time it arrived. Callers fill the filter through the live
 * map returned by getFilter, and reset empties both the filter and the text.
 */
package com.galvovex.elecroc.module.monitor;

import com.galvovex.ecc.work.EventObserver;
import com.galvovex.elecroc.common.SystemParam;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Lists the server events of the open job as they arrive. Only events whose fields equal every
 * entry of the filter (e.g. "JobID") are shown.
 */
public class JobEventMonitorFrame extends JFrame implements EventObserver {

	private static final long serialVersionUID = 1L;

	/**
	 * Created by the first getInstance call; synchronized there so that concurrent first calls
	 * still share one window.
	 */
	private static JobEventMonitorFrame instance = null;

	/**
	 * Keys are event field names. Values are compared as strings, so an Integer 5 matches "5".
	 */
	private final Map<String, Object> filter = new HashMap<String, Object>();

	private JTextArea textArea = new JTextArea();

	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	public static synchronized JobEventMonitorFrame getInstance() {
		if (instance == null) {
			instance = new JobEventMonitorFrame();
		}
		return instance;
	}

	private JobEventMonitorFrame() {
		setTitle(SystemParam.getInstance().getString("monitor.jobEvent.title", "Job events"));
		// Closing only hides the window, so the one instance and its text stay for the next time
		// it is shown.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		textArea.setEditable(false);
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		setSize(500, 350);
	}

	public Map<String, Object> getFilter() {
		return filter;
	}

	/**
	 * Clears the events shown and the filter.
	 */
	public void reset() {
		filter.clear();
		textArea.setText("");
	}

	public void eventArrived(Map<String, Object> event) {
		for (Map.Entry<String, Object> entry : filter.entrySet()) {
			Object value = event.get(entry.getKey());
			// A field that is absent from the event, or null, fails the filter. An empty filter
			// lets every event through.
			if (value == null || !String.valueOf(value).equals(String.valueOf(entry.getValue())))
				return;
		}
		textArea.append(timeFormat.format(new Date()) + "  " + event + "\n");
		// Moving the caret to the end keeps the newest line in view.
		textArea.setCaretPosition(textArea.getDocument().getLength());
	}
}
