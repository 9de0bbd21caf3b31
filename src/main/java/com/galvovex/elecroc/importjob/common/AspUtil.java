/*
 * Helpers for the central host's HTTP pages. transfer turns backslashes into forward slashes, and
 * uploadInfo sends a text and a path as encoded query parameters to an upload page on the host
 * given by HostUtil.
 */
package com.galvovex.elecroc.importjob.common;

import com.galvovex.elecroc.common.util.Coder;

import java.net.URL;
import java.net.URLConnection;

public class AspUtil {
	public static final String PROTOCOL = "http";
	public static final int PORT = 80;
	public static final String Flag = "\t";

	public static String transfer(String url){
		if (null == url)
			return null;
		// For example, a\b\c becomes a/b/c; a string without backslashes comes back with the same
		// content.
		char[] chars = url.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\\'){
				chars[i] = '/';
			}
		}
		String newUrl = new String(chars);
		return newUrl;
	}

	public static void uploadInfo(String info,String path){
		String urlStr = "/menu/upload.asp?strInfo=" + Coder.encode(info) + "&infoPath="
				+ Coder.encode(path);
		try {
			URL url = HostUtil.getInstance().getURL(urlStr);
			URLConnection urlConn = url.openConnection();
			// Opening and closing the input stream sends the request without reading the reply.
			// Any failure is only printed, so callers never learn whether the upload worked.
			urlConn.getInputStream().close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
