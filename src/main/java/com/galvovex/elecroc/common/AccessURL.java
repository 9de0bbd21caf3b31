/*
 * Fetches text from a server, either by a plain read or by a POST of raw bytes, and splits each
 * response into a numeric status on its first line and a body made of the rest. The status, or an
 * error code from 800 to 804 that parseException picks when the exchange fails, goes into one
 * field. Each call overwrites that field, so getAccessResult must be read after a call and before
 * the next call on the same instance.
 */
package com.galvovex.elecroc.common;

import com.galvovex.elecroc.common.annotation.Obsolete;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

/**
 * HTTP URL accessor
 */
public class AccessURL {
	/**
	 * Status of the latest readUrl or writeUrl: 0 after the reset at the start of the call, the
	 * server's first-line code on success, or 800 to 804 on failure.
	 */
	private int result;

	/**
	 * Get access return result
	 */
	public int getAccessResult() {
		return result;
	}

	/**
	 * Read Server request from URL
	 * 
	 * @param strUrl
	 *            Server request url
	 */
	public String readUrl(String strUrl) {
		// An Error, meaning a Throwable that is not an Exception, is caught below without setting
		// a code, so it leaves 0 here.
		result = 0;
		StringBuffer strRetBuf = new StringBuffer();

		BufferedReader in = null;
		URLConnection conn = null;
		try {
			URL webUrl = new URL(strUrl);
			conn = webUrl.openConnection();
			in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

			// first line of the response is the result code
			result = Integer.parseInt(in.readLine());

			// An empty response makes readLine return null, so parseInt throws
			// NumberFormatException, which parseException maps to 802. Otherwise the remaining
			// characters are copied into the body in 2048-char chunks.
			char[] buffer = new char[2*1024];
			int len = 0;
			while ((len = in.read(buffer)) != -1)
				strRetBuf.append(buffer, 0, len);
		} catch (Exception exp) {
			exp.printStackTrace();
			result = parseException(exp, strUrl);
		} catch (Throwable th) {
			System.out.println("Error!!");
		} finally {
			IOStreamUtil.close(in);
		}

		return strRetBuf.toString();
	}

	/**
	 * Processing session ID: rewrites "aspx" requests to carry the session ID
	 * 
	 * @param url
	 *            Server request url
	 * @throws MalformedURLException 
	 */
	private URL getURL(URL url) throws MalformedURLException{
		// Only paths ending in aspx are rebuilt, with scheme http, the host from SystemParam, port
		// 80 and the session ID between double slashes before the query. For example, /svc/a.aspx
		// with query x=1 becomes /svc/a.aspx//SID//?x=1, and the original host and port are
		// dropped.
		String query = url.getQuery() == null ? "" : "?" + url.getQuery();

		return url.getPath().endsWith("aspx") ? new URL("http", SystemParam.getInstance().getHostName(), 80, url.getPath() + "//"
				+ SystemParam.getInstance().getSessionID() + "//" + query) : url;
	}

	/**
	 * Write Server request to URL
	 * 
	 * @param strUrl
	 *            Server request url
	 * @param buffer
	 *            Request content
	 * @param len
	 *            Binary content length
	 */
	@Obsolete
	public String writeUrl(String strUrl, byte[] buffer, int len) {
		result = 0;

		StringBuffer strRetBuf = new StringBuffer();
		HttpURLConnection conn = null;
		BufferedOutputStream wr = null;
		BufferedReader rd = null;

		try {
			URL url = new URL(strUrl);
			url = getURL(url);

			// The cast needs an HTTP connection; any other scheme throws ClassCastException, which
			// parseException maps to 804.
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type",
					"application/x-www-form-urlencode");
			conn.setDoOutput(true);
			wr = new BufferedOutputStream(conn.getOutputStream());
			wr.write(buffer, 0, len);
			wr.flush();

			rd = new BufferedReader(new InputStreamReader(conn.getInputStream(),
					"UTF-8"));
			String line = rd.readLine();

			// An empty response returns an empty body with result left at 0, and the finally block
			// still closes both streams.
			if (line == null)
				return "";

			result = Integer.parseInt(line);

			char[] charBuf = new char[1024 * 2];
			int readLen = 0;
			while ((readLen = rd.read(charBuf)) != -1)
				strRetBuf.append(charBuf, 0, readLen);

		} catch (Exception exp) {
			exp.printStackTrace();
			result = parseException(exp, strUrl);

			// If the reader was opened before the failure, the rest of the response is echoed to
			// stderr.
			try {
				String str = null;
				while (rd != null && (str = rd.readLine()) != null) {
					System.err.println(str);
				}
			} catch (IOException e) {
			}
		} finally {
			IOStreamUtil.close(wr);
			IOStreamUtil.close(rd);
		}

		return strRetBuf.toString();
	}

	/*
	 * String to byte array
	 * 
	 * @param str
	 *            String to convert
	 * @return byte[]
	 */
	public final static byte[] getBytes(String str) {
		byte[] targetBytes = null;
		try {
			targetBytes = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ue) {
			targetBytes = new byte[0];
		}
		return targetBytes;
	}

	/*
	 * Parse exception
	 * 
	 * @param exp
	 *            Exception info
	 * @param info
	 *            Server request URL
	 * @return the error code
	 */
	private int parseException(Exception exp, String info) {
		try {
			System.err.println(info);
			// Rethrowing lets the catch clauses choose a code by exception type.
			// MalformedURLException, ConnectException and UnknownHostException are all
			// IOExceptions, so they must stay before the IOException clause or they would all
			// become 803.
			throw exp;
		} catch (MalformedURLException mle) {
			result = 800;
			System.err.println("ServerConstants.INVALID_URL");
			System.err.println(mle);
		} catch (ConnectException ce) {
			result = 801;
			System.err
					.println("ServerConstants.CONNECT_REFUSED: please check proxy");
			System.err.println(ce);
		} catch (UnknownHostException ue) {
			result = 802;
			System.err
					.println("ServerConstants.SERVER_UNKNOWN: can not find the server");
			System.err.println(ue);
		} catch (IOException ie) {
			result = 803;
			System.err.println("ServerConstants.INVALID_URL_READWRITE");
			System.err.println(ie);
		} catch (NumberFormatException nfe) {
			result = 802;
			System.err.println("Server Reponse Error Code error");
			System.err.println(nfe);
		} catch (Exception e) {
			result = 804;
			System.err.println("ServerConstants.CLIENT_UNKNOWN");
			System.err.println(e);
		}

		return result;
	}
}
