/*
 * Keeps INI content in memory as an ordered map of sections, each an ordered map from keys to
 * string values, and converts it to and from text. Constructors given a file or URL remember that
 * source and read it at once through reload(), which clears everything and then calls load; load
 * parses line by line and merges into what is already held. All section lookups go through
 * findName, so after setSectionIgnoreCase(true) a section matches regardless of case. save writes
 * dumpObject's text back to the remembered file, which must have been set by a File constructor or
 * by reload(File).
 */
package com.galvovex.elecroc.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Reads and writes INI text ("[Section]" lines followed by "key=value" lines) from a file, a URL,
 * a stream or a string; keys before the first section header belong to the section "".
 */
public class INIFileAccessor implements INIData {

	/**
	 * Used for reading files, URLs and streams and for save, unless the URL constructor sets
	 * another charset.
	 */
	private static final String DEFAULT_ENCODING = "UTF-8";
	/**
	 * dumpObject always writes CRLF, whatever the platform; readLine in load accepts either line
	 * ending.
	 */
	private static final String LINE_SEPARATOR = "\r\n";

	/** One section: its key=value pairs in the order they were added. */
	public static class Section extends LinkedHashMap<String, String> {
		private static final long serialVersionUID = 1L;
		private final String name;

		public Section(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Keyed by each section's name as first added; case-insensitive lookups are resolved by
	 * findName, not by the map.
	 */
	private final LinkedHashMap<String, Section> sections = new LinkedHashMap<String, Section>();
	/**
	 * Affects only add(String, String, String); load trims keys and values whatever this is.
	 */
	private boolean trim;
	/**
	 * False by default, so section names must match exactly.
	 */
	private boolean sectionIgnoreCase;
	private File file;
	private URL url;
	private String encoding = DEFAULT_ENCODING;

	public INIFileAccessor() {
		this(false);
	}

	/** @param trim whether added values are stripped of leading and trailing white space */
	public INIFileAccessor(boolean trim) {
		this.trim = trim;
	}

	/**
	 * With no file or URL stored, a later reload() just clears the content, and save throws.
	 */
	public INIFileAccessor(Reader reader) {
		reload(reader);
	}

	public INIFileAccessor(File file) {
		this(file, false);
	}

	public INIFileAccessor(File file, boolean trim) {
		this.trim = trim;
		this.file = file;
		// Reads at once; a missing file gives an empty accessor, and save can create that file
		// later.
		reload();
	}

	public INIFileAccessor(String path) {
		this(new File(path), false);
	}

	public INIFileAccessor(String path, boolean trim) {
		this(new File(path), trim);
	}

	public INIFileAccessor(URL url) {
		this(url, DEFAULT_ENCODING, false);
	}

	public INIFileAccessor(URL url, String encoding, boolean trim) {
		this.trim = trim;
		this.url = url;
		this.encoding = encoding;
		reload();
	}

	public void setSectionIgnoreCase(boolean ignoreCase) {
		this.sectionIgnoreCase = ignoreCase;
	}

	/** Reads the file or URL this accessor was made from again; a missing file leaves it empty. */
	public void reload() {
		// Clearing first makes reload replace the content, unlike load, which merges.
		sections.clear();
		try {
			if (file != null) {
				if (file.exists()) {
					load(new InputStreamReader(new FileInputStream(file), encoding));
				}
			} else if (url != null) {
				load(new InputStreamReader(url.openStream(), encoding));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void reload(Reader reader) {
		sections.clear();
		try {
			load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** A null stream leaves the accessor empty. */
	public void reload(InputStream input) {
		// A null stream empties the accessor instead of failing.
		if (input == null) {
			sections.clear();
			return;
		}
		try {
			// Uses the current encoding field; an unknown charset name is printed and the content
			// is left as it was.
			reload(new InputStreamReader(input, encoding));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void reload(File file) {
		// Dropping the URL makes reload() read this file, and save will later write to it.
		this.file = file;
		this.url = null;
		reload();
	}

	/** Adds the sections and keys read from the reader to those already held, then closes it. */
	public void load(Reader reader) throws IOException {
		BufferedReader br = new BufferedReader(reader);
		try {
			Section current = null;
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				// Strips a byte order mark, which the UTF-8 reader passes through as the first
				// character of the text.
				if (line.length() > 0 && line.charAt(0) == '\uFEFF') {
					line = line.substring(1).trim();
				}
				// Only ';' starts a comment; a line like "#a=b" is read as key "#a".
				if (line.length() == 0 || line.startsWith(";")) {
					continue;
				}
				if (line.startsWith("[") && line.endsWith("]")) {
					// "[ Colors ]" gives section "Colors". An existing section with that name, or
					// matching ignoring case, is reused, so the keys merge.
					current = addSection(line.substring(1, line.length() - 1).trim());
					continue;
				}
				// The line is split at the first '=', so "path=a=b" gives key "path" with value
				// "a=b"; a line without '=' is skipped.
				int t = line.indexOf('=');
				if (t < 0) {
					continue;
				}
				if (current == null) {
					// Keys that appear before any header are put in the section named "".
					current = addSection("");
				}
				// For a repeated key, the later line's value replaces the earlier one, but the key
				// keeps its first position.
				current.put(line.substring(0, t).trim(), line.substring(t + 1).trim());
			}
		} finally {
			IOStreamUtil.close(br);
		}
	}

	/** Writes all sections to the file this accessor was made from. */
	public void save() throws IOException {
		if (file == null) {
			throw new IOException("INIFileAccessor has no file to save to");
		}
		// getAbsoluteFile gives a relative name like "app.ini" a parent directory; missing parent
		// directories are created before the file is opened.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// FileOutputStream truncates the file, so all of it is rewritten; comments and blank lines
		// from the read text are lost, since load never stores them.
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), encoding);
		try {
			writer.write(dumpObject());
		} finally {
			IOStreamUtil.close(writer);
		}
	}

	private String findName(String section) {
		// An exact match wins first. Otherwise the first section in insertion order that matches
		// ignoring case is chosen, and with no match the given name comes back unchanged, so
		// addSection creates the section with the caller's case.
		if (!sectionIgnoreCase || sections.containsKey(section)) {
			return section;
		}
		for (String name : sections.keySet()) {
			if (name.equalsIgnoreCase(section)) {
				return name;
			}
		}
		return section;
	}

	public Section getSection(String section) {
		return sections.get(findName(section));
	}

	public Section addSection(String section) {
		// An existing section, including one matched ignoring case, is returned as it is, so its
		// keys are never replaced.
		Section sec = getSection(section);
		if (sec == null) {
			sec = new Section(section);
			sections.put(section, sec);
		}
		return sec;
	}

	public void delSection(String section) {
		sections.remove(findName(section));
	}

	/**
	 * Copying into a Vector lets later addSection or delSection calls leave the enumeration
	 * intact, but the Section objects are shared, so changes made through them reach this
	 * accessor.
	 */
	public Enumeration<Section> EnumSections() {
		return Collections.enumeration(new Vector<Section>(sections.values()));
	}

	public Vector<String> getSectionNames() {
		return new Vector<String>(sections.keySet());
	}

	public String get(String section, String key) {
		Section sec = getSection(section);
		return sec == null ? null : sec.get(key);
	}

	public String get(String section, String key, String defaultValue) {
		String value = get(section, key);
		return value == null ? defaultValue : value;
	}

	public int getInt(String section, String key, int defaultValue) {
		try {
			// A missing key gives "", which fails to parse and so returns the default; a stored "
			// 42 " gives 42.
			return Integer.parseInt(get(section, key, "").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public float getFloat(String section, String key, float defaultValue) {
		try {
			return Float.parseFloat(get(section, key, "").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** As getInt(String, String, int) with the default given as text. */
	public int getInt(String section, String key, String defaultValue) {
		// The text default is parsed before the lookup, so a default such as "abc" throws
		// NumberFormatException even when the key exists.
		return getInt(section, key, Integer.parseInt(defaultValue.trim()));
	}

	/** As getFloat(String, String, float) with the default given as text. */
	public float getFloat(String section, String key, String defaultValue) {
		return getFloat(section, key, Float.parseFloat(defaultValue.trim()));
	}

	/** "true" (any case) and "1" read as true, any other text as false. */
	public boolean getBoolean(String section, String key, boolean defaultValue) {
		String value = get(section, key);
		// A value that is present but blank returns the default rather than false; "yes" reads as
		// false.
		if (value == null || value.trim().length() == 0) {
			return defaultValue;
		}
		value = value.trim();
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	public void add(String section, String key, String value) {
		// A null value is stored as "", so a key that is present never reads back as null.
		if (value != null && trim) {
			value = value.trim();
		}
		addSection(section).put(key, value == null ? "" : value);
	}

	public void add(String section, String key, int value) {
		add(section, key, String.valueOf(value));
	}

	public void add(String section, String key, long value) {
		add(section, key, String.valueOf(value));
	}

	public void add(String section, String key, float value) {
		add(section, key, String.valueOf(value));
	}

	public void add(String section, String key, double value) {
		add(section, key, String.valueOf(value));
	}

	public void add(String section, String key, boolean value) {
		add(section, key, String.valueOf(value));
	}

	public void remove(String section, String key) {
		Section sec = getSection(section);
		if (sec != null) {
			sec.remove(key);
		}
	}

	/** The whole content as INI text, sections in the order they were added. */
	public String dumpObject() {
		StringBuilder sb = new StringBuilder();
		for (Section sec : sections.values()) {
			// The header is left out only when a "" section comes first, and load puts headerless
			// keys back into "". A later "" section is written as "[]", which load also reads back
			// into "".
			if (sec.getName().length() > 0 || sb.length() > 0) {
				sb.append('[').append(sec.getName()).append(']').append(LINE_SEPARATOR);
			}
			for (Map.Entry<String, String> entry : sec.entrySet()) {
				// Values are written as stored, but load trims them, so leading or trailing spaces
				// in a value do not survive a save and reload.
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append(LINE_SEPARATOR);
			}
		}
		return sb.toString();
	}
}
