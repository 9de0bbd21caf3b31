/*
 * Holds one parsed HTTP request and writes it to a target stream, rebuilding the request line as
 * HTTP/1.1 and taking the target host, port and body framing from its headers.
 */
package com.galvovex.elecroc.framework.proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.ArrayList;

public class Request {
	public static final Request EMPTY = new Request();

	private String method;
	private String urlString;

	private ArrayList<String> headerList = new ArrayList<String>();
	private int contentLen = 0;
	private String serverName;
	private int serverPort;
	/**
	 * The body as read from the client by the first output, so a retry sends it again.
	 */
	private byte[] content;



	/**
	 * A SocketException returns false so the caller can retry; other IOExceptions propagate. A
	 * length of 0 gives an empty body, and -1 means chunked, so the chunks are stored with their
	 * framing.
	 */
	public boolean output(InputStream in, OutputStream out) throws IOException {
		try {

			String firstLine = method+' '+urlString+" HTTP/1.1";
			out.write(firstLine.getBytes("ISO-8859-1"));
			out.write(LocalProxy.CRLF);

			for (String header : headerList) {
				out.write(header.getBytes("ISO-8859-1"));
				out.write(LocalProxy.CRLF);
			}

			out.write(LocalProxy.CRLF);

			if (content == null) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				if (contentLen > 0) {
					LocalProxy.copyContent(in, body, contentLen);
				} else if (contentLen == -1) {
					LocalProxy.copyChunkedContents(in, body);
				}
				content = body.toByteArray();
			}
			out.write(content);

			out.flush();
			return true;
		} catch (SocketException se) {
			return false;
		}
	}

	public void addHeader(String line) throws UnsupportedEncodingException {
		String s = line.toLowerCase();
		// For "Host: h:8080" the target is h on port 8080; without a colon the port is 80.
		if (s.startsWith("host:")) {
			String host = line.substring("host:".length()).trim();
			int t = host.indexOf(':');
			if (t == -1) {
				serverName = host;
				serverPort = 80;
			} else {
				serverName = host.substring(0, t);
				serverPort = Integer.parseInt(host.substring(t + 1));
			}
		} else if (s.startsWith("content-length:")) {
			contentLen = Integer.parseInt(line
					.substring("content-length:".length()).trim());
		} 
		else if(s.startsWith("transfer-encoding:")&&s.endsWith("chunked")){
			contentLen = -1;
		}
		else if (s.startsWith("proxy-connection:")) {
			// Proxy-Connection is the only header not forwarded.
			return;
		}

		headerList.add(line);
	}

	public void setMethod(String method) throws UnsupportedEncodingException {
		this.method = method;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	public String getUrlString() {
		return urlString;
	}


	public int getServerPort() {
		return serverPort;
	}

	public String getServerHost() {
		return serverName;
	}

}
