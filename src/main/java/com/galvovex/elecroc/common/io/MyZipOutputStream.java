package com.galvovex.elecroc.common.io;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.output.CountingOutputStream;

/**
 * Writes a zip archive to a counted target; after cancel() writing throws an IOException.
 */
public class MyZipOutputStream extends ZipOutputStream implements ICancelable {

	private final CountingOutputStream counter;
	private volatile boolean canceled;

	public MyZipOutputStream(CountingOutputStream out) {
		super(out);
		this.counter = out;
	}

	@Override
	public void putNextEntry(ZipEntry e) throws IOException {
		checkCanceled();
		super.putNextEntry(e);
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) throws IOException {
		checkCanceled();
		super.write(b, off, len);
	}

	private void checkCanceled() throws IOException {
		if (canceled) {
			throw new IOException("canceled");
		}
	}

	/** Bytes written so far to the target. */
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
