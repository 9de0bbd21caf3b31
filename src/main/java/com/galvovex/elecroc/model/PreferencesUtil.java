package com.galvovex.elecroc.model;

import java.io.File;
import java.util.prefs.Preferences;

/**
 * Remembers the folder last used by a file chooser, per class, catalog and operation.
 */
public class PreferencesUtil {

	public enum DirectoryChooserOp {
		IMPORT, EXPORT, Upload, Download, Archive
	}

	private PreferencesUtil() {
	}

	private static Preferences getNode(Class<?> c, String catalog) {
		return Preferences.userNodeForPackage(c).node(c.getSimpleName()).node(catalog);
	}

	/**
	 * The folder saved for the operation, or the user's home folder when none was saved.
	 */
	public static String getDefaultDirPath(Class<?> c, String catalog, DirectoryChooserOp op) {
		return getNode(c, catalog).get(op.name(), System.getProperty("user.home"));
	}

	/**
	 * Saves f's folder (f itself when it is a folder) for the operation.
	 */
	public static void saveCurrentDir(Class<?> c, String catalog, DirectoryChooserOp op, File f) {
		if (f == null) {
			return;
		}
		File dir = f.isDirectory() ? f : f.getParentFile();
		if (dir != null) {
			getNode(c, catalog).put(op.name(), dir.getAbsolutePath());
		}
	}
}
