/*
 * Describes INI-style data: named sections, each holding key=value strings. Typed getters read a
 * value and fall back to a default, the add overloads store any value as text, and the reload
 * methods replace the whole content from a reader, stream or file. INIFileAccessor implements it.
 */
package com.galvovex.elecroc.common.util;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * Sections of key=value pairs, as read from or written to INI text.
 */
public interface INIData {

	/**
	 * In INIFileAccessor this returns null when either the section or the key is missing, and the
	 * three-argument form returns the default instead.
	 */
	String get(String section, String key);

	String get(String section, String key, String defaultValue);

	int getInt(String section, String key, int defaultValue);

	float getFloat(String section, String key, float defaultValue);

	int getInt(String section, String key, String defaultValue);

	float getFloat(String section, String key, String defaultValue);

	boolean getBoolean(String section, String key, boolean defaultValue);

	void add(String section, String key, String value);

	void add(String section, String key, int value);

	void add(String section, String key, long value);

	void add(String section, String key, float value);

	void add(String section, String key, double value);

	void add(String section, String key, boolean value);

	LinkedHashMap<String, String> getSection(String section);

	Enumeration<? extends LinkedHashMap<String, String>> EnumSections();

	String dumpObject();

	void reload(Reader reader);

	void reload(InputStream input);

	void reload(File file);
}
