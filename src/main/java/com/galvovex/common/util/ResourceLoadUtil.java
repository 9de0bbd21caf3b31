package com.galvovex.common.util;

import java.util.Locale;

/**
 * Resource strings of the ganging/imposition screens, read once from the class path resource
 * /resource/ganging_LOCALE.properties (LOCALE: the default locale, set at start-up).
 */
public class ResourceLoadUtil {
	private static ResourceLoadUtil instance;

	private FileResourceBundle bundle;

	private ResourceLoadUtil() {
		try {
			bundle = new FileResourceBundle("/resource", "ganging", Locale.getDefault());
		} catch (Exception e) {
			// A missing resource leaves every string null, as a missing key does.
			e.printStackTrace();
		}
	}

	public static synchronized ResourceLoadUtil getInstance() {
		if (instance == null) {
			instance = new ResourceLoadUtil();
		}
		return instance;
	}

	/** @return the string of the key, or null if there is none */
	public String getResourceString(String key) {
		return bundle == null ? null : bundle.getString(key);
	}
}
