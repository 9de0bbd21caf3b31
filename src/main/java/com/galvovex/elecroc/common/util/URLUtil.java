package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opening server URLs.
 */
public class URLUtil {

	/** Opens the URL with the client's connect and read timeouts; the caller closes the stream. */
	public static InputStream openStream(URL url) throws IOException {
		return HttpUtil.openStream(url);
	}
}
