/*
 * Appends log bytes to Client.log in the working directory, flushes after every write and keeps a
 * running byte count. When the count reaches 1048576 bytes, the file is renamed to Client.bak, its
 * tail is copied into a new Client.log, and the backup is deleted. The stream then reopens for
 * appending. Writes are synchronized, so counting and rotation happen one caller at a time.
 */
package com.galvovex.elecroc.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

public class LogOutputStream extends FilterOutputStream {
	private long fileSize;
	
	public LogOutputStream() throws IOException {
		super(new FileOutputStream("Client.log", true));
		// The count starts from the existing file length, so earlier sessions' bytes count toward
		// the limit.
		fileSize = new File("Client.log").length();
	}
	
	public synchronized void write(int b) throws IOException {
		out.write(b);
		out.flush();
		fileSizeAdd(1);
	}
	
	/**
	 * Writes the array straight to the underlying stream, so each byte is counted once.
	 */
	public synchronized void write(byte[] b) throws IOException {
		out.write(b);
		out.flush();
		fileSizeAdd(b.length);
	}
	
	public synchronized void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		out.flush();
		fileSizeAdd(len);
	}
	
	private void fileSizeAdd(int len) throws IOException {
	    fileSize += len;
	    if (fileSize < 1048576L) {
	    	return;
	    }
		// keep only the last 512 KB of the log
		out.close();
		File errFile = new File("Client.log");
		File errBakFile = new File("Client.bak");
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// Removes any earlier backup so the rename target is free.
			errBakFile.delete();
			if (!errFile.renameTo(errBakFile)) {
				throw new IOException("Could not rename Client.log to Client.bak");
			}

			byte[] buf = new byte[10240];
			fis = new FileInputStream(errBakFile);
			fos = new FileOutputStream(errFile);

			// Skips all but the last 524288 bytes; for example, a count of 1048600 skips 524312
			// bytes.
			fis.skip(fileSize - 524288L);
			int n = 0;
			while ((n = fis.read(buf)) > 0) {
				fos.write(buf, 0, n);
			}
			fis.close();
			fos.close();
		    errBakFile.delete();
		} catch (IOException ex) {
			if (fis != null) {
				fis.close();
			}
			if (fos != null) {
				fos.close();
			}
		} finally {
			// Runs whether or not the copy succeeded, reopening Client.log for appending and
			// resetting the count to its real length.
			out = new FileOutputStream(errFile, true);
			fileSize = errFile.length();
		}
	}
}
