/*
 * Swing file-chooser filter that admits directories according to a constructor flag, and admits
 * other files by matching their extension, ignoring case, against the registered list. Once "*"
 * has been registered, every file is admitted. The description set here is what the chooser shows
 * and what toString returns.
 */
package com.galvovex.elecroc.common.widget;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public class FileChooserFilter extends FileFilter {
	String filterDescription = "";
	Vector list = new Vector();
	boolean isAcceptDirectory;
	boolean isAcceptAllFiles;
	
	public FileChooserFilter() {
		super();
		isAcceptDirectory = true;
		isAcceptAllFiles = false;
	}

	public FileChooserFilter(boolean isAcceptDir) {
		super();
		isAcceptDirectory = isAcceptDir;
		isAcceptAllFiles = false;
	}

	//关键方法
	public boolean accept(File f) {
		// 只显示目录和某种文件类型
		boolean isAccept = false;
		if (f.isDirectory()) {
			isAccept = isAcceptDirectory;
		} else {
			if (isAcceptAllFiles) {
				isAccept = true;

			} else {
				// getExtension returns null for names without a usable extension, such as
				// "readme", ".bashrc" or "notes.", so those files are rejected unless "*" was
				// added.
				String extension = getExtension(f);
				if (extension != null) {
					for (int i = 0; i < list.size(); i++) {
						if (extension.equalsIgnoreCase((String) list
								.elementAt(i))) {
							isAccept = true;
							return isAccept;
						}
					}

				}
			}
		}
		return isAccept;
	}

    //获得扩展名
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');
		// i > 0 rules out a name whose only dot is the first character, and i < length-1 rules out
		// a trailing dot. For example, "a.TXT" gives i=1 and the extension "txt".
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

    //添加文件类型
	public void addExtension(String filter) {
		// "*" is still stored in the list as well, so it also appears in dumpOjbect output.
		if (filter.equals("*"))
			isAcceptAllFiles = true;
		list.addElement(filter);
	}

	public void setDescription(String description) {
		filterDescription = description;
	}

	public String getDescription() {
		return filterDescription;
	}

	public String toString() {
		return getDescription();
	}

	public String dumpOjbect() {
		String objInfo = "File Desctiption is: " + filterDescription;
		for (int i = 0; i < list.size(); i++) {
			objInfo += " \nFile type " + i + " " + (String) list.elementAt(i);
		}
		return objInfo;
	}

  
}
