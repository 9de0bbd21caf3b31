/*
 * Wraps a CountingInputStream so another thread can stop a transfer and follow its progress
 * through the byte count.
 */
package com.galvovex.elecroc.common.io;

import java.io.FilterInputStream;
import java.io.IOException;

import org.apache.commons.io.input.CountingInputStream;

/**
 * Reads a counted source; after cancel() every read reports the end of the stream.
 */
public class MyInputStream extends FilterInputStream implements IMyInputStream {

	/**
	 * The filter's own source, kept typed to reach its count.
	 */
	private final CountingInputStream counter;
	private volatile boolean canceled;

	public MyInputStream(CountingInputStream in) {
		super(in);
		this.counter = in;
	}

	@Override
	public int read() throws IOException {
		return canceled ? -1 : super.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// Once the volatile flag is set, reads report end of stream, so copy loops stop normally
		// rather than failing.
		return canceled ? -1 : super.read(b, off, len);
	}

	public long getCount() {
		return counter.getByteCount();
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void cancel() {
		canceled = true;
	}
}
