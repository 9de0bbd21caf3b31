/*
 * Runs the "reg query" command in a child process and scans its text output. readString and
 * readStringSubKeys each map the root constant to its name, return null off Windows, build the
 * command line, and parse the lines gathered by query. query merges error output into those lines
 * and returns whatever it read, so a process that cannot start gives an empty list.
 */
package com.galvovex.elecroc.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads string values and sub keys from the Windows registry (through the "reg" tool); on other
 * systems nothing is found.
 */
public class WinRegistryUtil {

	public static final int HKEY_CURRENT_USER = 0x80000001;
	public static final int HKEY_LOCAL_MACHINE = 0x80000002;

	/** The value (the key's default value for "") of at most maxLength characters, or null. */
	public static String readString(int hkey, String key, String valueName, int maxLength)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// root runs before the Windows check, so an unknown hkey throws IllegalArgumentException
		// on every system.
		String root = root(hkey);
		if (!isWindows()) {
			return null;
		}
		List<String> lines = query(valueName.length() == 0
				? new String[] {"reg", "query", root + "\\" + key, "/ve"}
				: new String[] {"reg", "query", root + "\\" + key, "/v", valueName});
		for (String line : lines) {
			int t = line.indexOf("REG_");
			// A value line is indented four spaces and has its type after the name. For "    Name
			// REG_SZ    abc", start finds the spaces after REG_SZ and the trimmed value is "abc";
			// with no such run the value is "".
			if (t > 0 && line.startsWith("    ")) {
				int start = line.indexOf("    ", t);
				String value = start < 0 ? "" : line.substring(start).trim();
				return value.length() > maxLength ? value.substring(0, maxLength) : value;
			}
		}
		return null;
	}

	/** Names of the sub keys of the key, or null when the key cannot be read. */
	public static List<String> readStringSubKeys(int hkey, String key, int maxLength)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		String root = root(hkey);
		if (!isWindows()) {
			return null;
		}
		// Sub keys are printed as full paths. Matching in lower case tolerates case differences,
		// while cutting the original line keeps the name's own case. Value lines and error text do
		// not start with the path and are skipped.
		String prefix = (root + "\\" + key + "\\").toLowerCase();
		List<String> subKeys = new ArrayList<String>();
		for (String line : query(new String[] {"reg", "query", root + "\\" + key})) {
			String name = line.trim();
			if (name.toLowerCase().startsWith(prefix)) {
				name = name.substring(prefix.length());
				subKeys.add(name.length() > maxLength ? name.substring(0, maxLength) : name);
			}
		}
		return subKeys;
	}

	private static String root(int hkey) {
		if (hkey == HKEY_LOCAL_MACHINE) {
			return "HKEY_LOCAL_MACHINE";
		} else if (hkey == HKEY_CURRENT_USER) {
			return "HKEY_CURRENT_USER";
		}
		throw new IllegalArgumentException("hkey=" + hkey);
	}

	private static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}

	private static List<String> query(String[] cmd) {
		List<String> lines = new ArrayList<String>();
		BufferedReader br = null;
		try {
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = br.readLine()) != null) {
				lines.add(line);
			}
			// waitFor comes after all output is read, so the child cannot stall on a full pipe.
			p.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			IOStreamUtil.close(br);
		}
		return lines;
	}
}
