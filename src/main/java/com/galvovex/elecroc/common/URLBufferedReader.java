package com.galvovex.elecroc.common;

import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Reads the UTF-8 text the server returns for a URL, line by line.
 */
public class URLBufferedReader extends BufferedReader {

	public URLBufferedReader(URL url) throws IOException {
		super(new InputStreamReader(HttpUtil.openStream(url), "UTF-8"));
	}
}
