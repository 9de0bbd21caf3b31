/*
 * Buffers every written byte in memory and sends the whole buffer as one POST body only when close
 * is called. Until then nothing reaches the server, and the HttpUtil.getResponse result decides
 * whether close throws.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Collects what is written and posts it to the URL on close; close fails unless the server answers "0".
 */
public class URLUploadOutputStream extends ByteArrayOutputStream {

	private final URL url;
	private boolean closed;

	public URLUploadOutputStream(URL url) {
		this.url = url;
	}

	@Override
	public void close() throws IOException {
		// The flag is set before the connection opens, so a second close never posts again, even
		// after a failed upload.
		if (closed) {
			return;
		}
		closed = true;
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("content-type", "application/octet-stream");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		try {
			writeTo(out);
			out.flush();
		} finally {
			IOStreamUtil.close(out);
		}
		if (!HttpUtil.getResponse(conn)) {
			throw new IOException("Upload to " + url + " failed");
		}
	}
}
