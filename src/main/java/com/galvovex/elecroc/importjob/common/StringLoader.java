/*
 * Manages string resources in two ways. A shared instance holds a FileResourceBundle loaded by
 * either initStringTable overload, while the static getString reads the package's Bundle resources
 * and fills in placeholders.
 */
package com.galvovex.elecroc.importjob.common;

import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 这个类用来管理资源文件
 */
public class StringLoader {

	private static StringLoader loader = null;

	private FileResourceBundle resourceBundle = null;

	private StringLoader() {
	}

	public synchronized static StringLoader getInstance() {
		if (loader == null) {
			loader = new StringLoader();
		}
		return loader;
	}

	public void initStringTable(URL url) {
		try {
			// If loading throws, the assignment is skipped and a bundle from an earlier call stays
			// in place.
			resourceBundle = new FileResourceBundle(url);
		} catch (IOException exp) {
			exp.printStackTrace();
		}
	}

	public void initStringTable(String resPath, String resName, Locale locale) {
		try {
			resourceBundle = new FileResourceBundle(resPath, resName, locale);
		} catch (IOException exp) {
			exp.printStackTrace();
		}
	}

	public String getResourceString(String key) {
		return key;
	}

	/**
	 * Retrieves the "Bundle" ResourceBundle located in the same package as
	 * this class.
	 * 
	 * @return ResourceBundle - the requested bundle
	 */
	public static ResourceBundle getBundle() {
		return ResourceBundle.getBundle(StringLoader.class.getPackage()
				.getName()
				+ ".Bundle");
	}

	public static String getString(String key, Object... parameters) {
		String text;
		try {
			// A missing Bundle file also throws MissingResourceException from getBundle, so it
			// ends up as null here too.
			text = getBundle().getString(key);
		} catch (MissingResourceException exp) {
			text = null;
		}
		if (text != null) {
			// Formatting runs only with arguments, so text without them keeps single quotes that
			// MessageFormat would treat as escapes; {0} files with 3 gives 3 files.
			if (parameters.length > 0) {
				text = MessageFormat.format(text, parameters);
			}
			return text;
		} else {
			System.out.println("String: " + key + " cann't be found!");
		}
		// A missing key is reported on standard output and yields an empty string, never null.
		return "";
	}
}
