package com.galvovex.elecroc.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Loads a properties file straight from disk rather than through ResourceBundle lookup, so no
 * parent-locale fallback applies. A key that is not found yields null.
 */
public class FileResourceBundle {

	private Properties props;

	/**
	 * The construction function FileResourceBundle<br/>
	 * Construct a resource bundle from the disk file name<br/>
	 * @param filename resource files, for example "xxx_zh_CN.properties"
	 * @throws IOException
	 * 		if some error occurred when try to load resource defined in
           file
	 */
	public FileResourceBundle(String filename) throws IOException {
		props = new Properties();
		loadProperties(filename);
	}
	
	
	/**
	 * The construction function FileResourceBundle<br/>
	 * Construct a resource bundle from the disk file name<br/>
	 * 
	 * @param dir absolute path to the directory resource file, the end of the parameter does not contain the path separator,for example, "D:\Resource"
	 * @param name resource name, for example,"app",the parameter does not contain the suffix
	 * @param locale resource language
	 * @throws IOException
	 * 		if some error occurred when try to load resource defined in
           file
	 */
	public FileResourceBundle(String dir,String name,Locale locale) throws IOException {
		// The file name comes from Locale.toString. For example, dir "D:\Resource", name "app" and
		// Locale.SIMPLIFIED_CHINESE give "D:\Resource\app_zh_CN.properties" on Windows.
		this(dir+File.separator+name+"_"+locale.toString()+".properties");
	}
	
	/**
	 * 
	 * method description:Locate corresponding String according to the specified key<br/>
	 * According to the specified key to locate the corresponding <b> Value</b>
	 * @param key the key to be found
	 * @return the corresponding value for the key; or <code> null</code> if not found
	 */
	public String getString(String key) {
        return props.getProperty(key);
	}
	
	/**
	 * Method loadProperties Load Profile
	 * @param propertiesFile properties file
	 * @throws IOException loading exception
	 */
	public void loadProperties(String propertiesFile) throws IOException{
		// The stream is closed even when loading fails. Loading a second file adds its keys and
		// replaces values for keys already present.
		try (InputStream in = new FileInputStream(propertiesFile)) {
			props.load(in);
		}
	}

}
