package com.galvovex.elecroc.common;

/**
 * After cancel(), isCanceled() is expected to report true.
 */
public interface Cancelable {
	/**
	 * Is has been canceling
	 */
	boolean isCanceled();

	/**
	 * Start to cancel
	 */
	void cancel();
}
