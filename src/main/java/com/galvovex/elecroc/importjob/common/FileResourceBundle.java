/*
 * Loads a properties file from a URL, a File, or a directory with a base name and locale, and
 * looks up its strings by key. Each constructor reads the whole file at once, closes the stream,
 * and passes any read failure on as an IOException.
 */
package com.galvovex.elecroc.importjob.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

public class FileResourceBundle {
	private Properties props;
	
	public FileResourceBundle(URL url) throws IOException{
		props = new Properties();
		// Properties.load(InputStream) reads the file as ISO-8859-1.
		try (InputStream in = url.openStream()) { props.load(in); }
	}
	
	public FileResourceBundle(File file) throws IOException{
		props = new Properties();
		try (InputStream in = new FileInputStream(file)) { props.load(in); }
	}
	
	public FileResourceBundle(String dir, String name, Locale locale) throws IOException{
		// For dir "conf", name "msg" and Locale.CHINA this loads conf/msg_zh_CN.properties, using
		// the platform's separator.
		String fileName = dir + File.separator + name + "_" + locale.toString() + ".properties";
		props = new Properties();
		try (InputStream in = new FileInputStream(new File(fileName))) { props.load(in); }
	}
	
	
	public String getString(String key){
		// Returns null for a missing key.
		return props.getProperty(key);
	}	
}
