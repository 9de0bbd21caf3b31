package com.galvovex.elecroc.common.util.http;

import java.io.File;

/**
 * Shows the progress of a file transfer.
 */
public interface IProgress {

	void setMaxProgress(int val);

	int getCurrentVal();

	void setCurrentValue(int val);

	void setTransFile(File file);
}
