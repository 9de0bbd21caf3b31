package com.galvovex.elecroc.common;

import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a form parameter string to a server page by GET or POST and returns the UTF-8 reply.
 */
public class Url_Get_Post {

	/** Reply lines joined with '\n' when lineSeparator, else run together. */
	public static String sendGet(String url, String param, boolean lineSeparator) throws Exception {
		return sendGet(url, param, lineSeparator, 0);
	}

	/** As sendGet, failing when no reply comes within readTimeout milliseconds (0: no limit). */
	public static String sendGet(String url, String param, boolean lineSeparator, int readTimeout)
			throws Exception {
		String full = url.indexOf('?') < 0 ? url + "?" + param
				: (url.endsWith("?") || url.endsWith("&") || param.startsWith("&")) ? url + param : url + "&" + param;
		HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
		conn.setReadTimeout(readTimeout);
		return read(conn, lineSeparator);
	}

	/** sendGet keeping the reply's lines. */
	public static String sendGet2(String url, String param) throws Exception {
		return sendGet(url, param, true);
	}

	/** Posts the parameter string as the request body. */
	public static String sendPost(String url, String param, boolean lineSeparator) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(param.getBytes("UTF-8"));
			out.flush();
		} finally {
			IOStreamUtil.close(out);
		}
		return read(conn, lineSeparator);
	}

	/** sendPost keeping the reply's lines. */
	public static String sendPost2(String url, String param) throws Exception {
		return sendPost(url, param, true);
	}

	private static String read(HttpURLConnection conn, boolean lineSeparator) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		StringBuilder sb = new StringBuilder();
		try {
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
				if (lineSeparator) {
					sb.append('\n');
				}
			}
		} finally {
			IOStreamUtil.close(in);
		}
		return sb.toString();
	}
}
