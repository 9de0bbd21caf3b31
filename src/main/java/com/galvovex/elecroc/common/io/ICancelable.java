package com.galvovex.elecroc.common.io;

/**
 * A transfer that can be asked to stop.
 */
public interface ICancelable {

	boolean isCanceled();

	void cancel();
}
