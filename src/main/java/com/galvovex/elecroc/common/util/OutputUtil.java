/*
 * Lets the user pick a directory in a modal chooser and writes the choice into a text field. The
 * new path either replaces the text or is appended to a '|'-separated list.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.DirectoryChooser;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class OutputUtil {

	static SystemParam param = SystemParam.getInstance();

	private OutputUtil() {
	}

	public static void selectPath(JTextField field, String title) {
		selectPath(field, title, true);
	}
	
	public static void selectPath(JTextField field, String title, boolean append) {
		JDialog owner = UIUtil.getTopDialog(field);
		DirectoryChooser dc = new DirectoryChooser(owner, title, true, 0);
		dc.setAllowRootDir(false);
		dc.setSize(280, 400);
		dc.setLocationRelativeTo(SwingUtilities.getWindowAncestor(field));
		dc.setVisible(true);

		if (dc.getRet()) {
			String path2 = dc.getPathInfo();

			// A path with neither a leading double backslash nor a drive colon becomes a UNC path
			// on this host. For example, data becomes \\host\data.
			if (!path2.startsWith("\\\\") && path2.indexOf(":") == -1) {
				path2 = "\\\\" + param.getHostName() + "\\" + path2;
			}

			String path = null;
			if (append) {
				path = field.getText().trim();
				// The separator goes only between entries, so an empty field gets no leading '|'.
				if (path.length() > 0 && !path.endsWith("|")) {
					path += "|";
				}
				path += path2;
			} else {
				path = path2;	
			}
			field.setText(path);
		}
	}

}
