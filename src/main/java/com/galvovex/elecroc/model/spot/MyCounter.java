package com.galvovex.elecroc.model.spot;

/**
 * A progress count shared between a transfer and the thread that shows its progress.
 */
public class MyCounter {

	private volatile long count = 0;

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
