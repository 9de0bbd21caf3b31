/*
 * Generates Java source for an interface with one String constant per key of the default-locale
 * properties resource, each constant looking its text up at run time. main runs Parse, which loads
 * the keys and overwrites a file found on the classpath.
 */
package com.galvovex.common;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

public class AuotGenetrateClass {

	private Set<Object> loadAllKeys() {
		Properties props = new Properties();
		// With a default locale of zh_CN this reads /resource/ganging_zh_CN.properties; a failed
		// load prints the trace and returns null.
		String propertiesFile = new StringBuilder().append("/resource/ganging_").append(Locale.getDefault()).append(
				".properties").toString();
		try (InputStream in = getClass().getResourceAsStream(propertiesFile)) {
			props.load(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return props.keySet();
	}

	private void Parse() {
		try {
			// The target must already exist as a classpath resource backed by a plain file, since
			// File(URI) accepts only file URIs.
			URI uri = this.getClass().getResource("/GangingResourceClass.java").toURI();
			File destFile = new File(uri);

			Set<?> keSet = loadAllKeys();
			PrintStream writer = null;
			writer = new PrintStream(destFile);
			try {
			writer.println("public interface GangingResourceClass{");
			for (Iterator<?> it = keSet.iterator(); it.hasNext();) {
				String oldValue, key = (String) it.next();
				oldValue = key;
				// Key dialog.cancel becomes DIALOG_CANCEL =
				// ResourceLoadUtil.getInstance().getResourceString("dialog.cancel"); constants
				// follow the Properties key order, which is unsorted.
				key = key.replace('.', '_').toUpperCase();
				StringBuilder builder = new StringBuilder();
				builder.append("    public static final String");
				builder.append(" ").append(key);
				builder.append(" ").append("=");
				String value = "ResourceLoadUtil.getInstance().getResourceString(%1$s)";
				builder.append(" ").append(String.format(value, new StringBuilder("\"").append(oldValue).append("\"").toString()));
				builder.append(";");
				writer.println(builder.toString());
			}
			writer.append("}");

			writer.flush();
			writer.close();
			} finally {
				writer.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		AuotGenetrateClass auto = new AuotGenetrateClass();
		auto.Parse();
	}

}
