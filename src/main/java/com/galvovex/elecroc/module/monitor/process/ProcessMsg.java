package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/**
 * One row of a process's run messages, one column per field the server sent.
 */
public class ProcessMsg implements Indexable {

	private String[] info;

	public ProcessMsg(String[] info) {
		this.info = info;
	}

	public Object getValue(int index) {
		return index < info.length ? info[index] : "";
	}

	public void setValue(Object value, int index) {
		if (index < info.length)
			info[index] = value == null ? null : value.toString();
	}
}
