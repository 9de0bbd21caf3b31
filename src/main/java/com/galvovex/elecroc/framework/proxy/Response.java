package com.galvovex.elecroc.framework.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The status line and headers of a target server's reply; output passes them and the body on to
 * the client.
 */
public class Response {

	private String firstLine;

	private ArrayList<String> headerList = new ArrayList<String>();

	/**
	 * 0 means no body, a positive value a byte count, and -1 chunked.
	 */
	private int contentLen = 0;

	public void setFirstLine(String firstLine) {
		this.firstLine = firstLine;
	}

	public void addHeader(String line) throws UnsupportedEncodingException {
		String s = line.toLowerCase();
		if (s.startsWith("content-length:")) {
			contentLen = Integer.parseInt(line.substring("content-length:".length()).trim());
		} else if (s.startsWith("transfer-encoding:") && s.endsWith("chunked")) {
			contentLen = -1;
		}
		headerList.add(line);
	}

	public void output(InputStream in, OutputStream out) throws IOException {
		out.write(firstLine.getBytes("ISO-8859-1"));
		out.write(LocalProxy.CRLF);
		for (String header : headerList) {
			out.write(header.getBytes("ISO-8859-1"));
			out.write(LocalProxy.CRLF);
		}
		out.write(LocalProxy.CRLF);

		if (contentLen > 0) {
			LocalProxy.copyContent(in, out, contentLen);
		} else if (contentLen == -1) {
			LocalProxy.copyChunkedContents(in, out);
		}
		out.flush();
	}
}
