package com.galvovex.elecroc.common.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * An input stream that counts the bytes read from its source and can be cancelled.
 */
public interface IMyInputStream extends ICancelable, Closeable {

	int read(byte[] b) throws IOException;

	/** Bytes read so far from the underlying source. */
	long getCount();
}
