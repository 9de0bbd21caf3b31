package com.galvovex.elecroc.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Closing and reading streams without checked exceptions.
 */
public class IOStreamUtil {

	/** Closes each non-null stream; a failure to close one is printed and the rest are still closed. */
	public static void close(Closeable... closeables) {
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Reads the whole stream as text in the given charset and closes it. */
	public static String readFully(InputStream in, String charset) {
		try {
			return readFully(new InputStreamReader(in, charset));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Reads the reader to its end and closes it; on a read error the text read so far is returned. */
	public static String readFully(Reader reader) {
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[4096];
		try {
			int len;
			while ((len = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(reader);
		}
		return sb.toString();
	}
}
