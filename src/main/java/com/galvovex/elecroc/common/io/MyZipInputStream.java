/*
 * Zip reader over a CountingInputStream that another thread can stop; getCount gives the raw
 * archive bytes taken from the source so far, not the unpacked size.
 */
package com.galvovex.elecroc.common.io;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.input.CountingInputStream;

/**
 * Reads a zip archive from a counted source; after cancel() no further entry or byte is read.
 */
public class MyZipInputStream extends ZipInputStream implements IMyInputStream {

	private final CountingInputStream counter;
	private volatile boolean canceled;

	public MyZipInputStream(CountingInputStream in) {
		super(in);
		this.counter = in;
	}

	@Override
	public ZipEntry getNextEntry() throws IOException {
		// Null once canceled ends an entry loop as if the archive had no more entries.
		return canceled ? null : super.getNextEntry();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// Returning -1 after cancel cuts the current entry short without an exception.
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
