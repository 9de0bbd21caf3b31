/*
 * Standalone tool that reads resource/check_zh_CN.properties, relative to the working directory,
 * and writes LocaleResource.java with one String constant per property key. Keys are sorted, and
 * each becomes an upper-case name with dots replaced by underscores. The constant is initialised
 * from the original dotted key, and the property value becomes its Javadoc.
 */
package com.galvovex.elecroc.framework.check;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 自动将resource/check_zh_CN.properties文件中的key，value对转换成属性.
 */
public class GenetrateResourceClass {
	
	/**
	 * 生成LocaleResource.java文件的main方法.
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		parse();
	}
	
	/**
	 * 生成LocaleResource.java文件
	 * @throws Exception
	 */
	private static void parse() throws Exception {
		
		Properties props = new Properties();
		String propertiesFile = "resource/check_zh_CN.properties";
		
		InputStream in = new FileInputStream(new File(propertiesFile));
		props.load(in);
		in.close();
		
		// The output path is relative to the working directory, and an existing file is
		// overwritten.
		File destFile = new File("src/com/galvovex/elecroc/framework/check/LocaleResource.java");
		
		destFile.getParentFile().mkdirs();
		System.out.println(destFile.getAbsolutePath());
		
		PrintStream writer = null;
		
		writer = new PrintStream(destFile);
		writer.println( "public class LocaleResource{");

		Set<Map.Entry<Object, Object>> entrySet = props.entrySet();
		
		Map.Entry<Object, Object>[] entries = entrySet.toArray(new Map.Entry[entrySet.size()]);
		
		// Sorting by key gives the generated constants a stable alphabetical order, since
		// Properties iteration order is unspecified.
		Arrays.sort(entries, new Comparator(){

			public int compare(Object arg0, Object arg1) {
				Object key1 = ((Map.Entry<Object, Object>)arg0).getKey();
				Object key2 = ((Map.Entry<Object, Object>)arg1).getKey();
				return ((String)key1).compareTo((String)key2);
			}
			
		});
		
		for (Map.Entry<Object, Object> entry : entries) {
			String key = (String)entry.getKey();
			String value =(String)entry.getValue();
			String oldValue = key;
			// e.g. key checkitem.checkuser becomes the constant name CHECKITEM_CHECKUSER, while
			// oldValue keeps the dotted key for the initialiser.
			key = key.replace('.', '_').toUpperCase();
			// The value is written into the comment as-is, without escaping.
			writer.println("    /** " + value + " */");
			StringBuilder builder = new StringBuilder();
			builder.append("    public static final String");
			builder.append(" ").append(key);
			builder.append(" ").append("=");
			String newValue = "getResource(%0$s)";//getResource(key)
			builder.append(" ").append(String.format(newValue, new StringBuilder().append("\"").append(oldValue).append("\"").toString()));
			builder.append(";");
			
			writer.println(builder.toString());
		}
		
		writer.append("}");
		// Flushing before close writes the closing brace out to the file.
		writer.flush();
		writer.close();
	}
}
