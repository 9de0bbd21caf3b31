/*
 * Represents a file or directory as a node in a chain of parent links. Each node holds a name, an
 * optional real path, and size and time strings for table rows. The type (1 directory, anything
 * else file) and the name's extension choose the icon once, at construction. getPath and
 * getDisplayPath rebuild a full path by walking up to the node with no parent. equals and hashCode
 * compare getPath only, so separately built nodes for the same backslash path are equal whatever
 * their realPath. compareTo sorts by extension and then name, while getValue and setValue serve
 * four table columns by index.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

import com.galvovex.elecroc.common.constant.FileTypeIcons;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import javax.swing.ImageIcon;

public class FileNode implements Comparable<FileNode>,Indexable {

	public final static String FILE_PDF_EXT = ".pdf";
	public final static String FILE_PS_EXT = ".ps";
	public final static String FILE_PS2_EXT = ".ps2";
	public final static String FILE_EPS_EXT = ".eps";
	public final static String FILE_TPL_EXT = ".tpl";
	public final static String FILE_S2_EXT = ".s2";
	public final static String FILE_S72_EXT = ".s72";
	public final static String FILE_TIFF_EXT = ".tiff";
	public final static String FILE_TIF_EXT = ".tif";
	public final static String FILE_PRN_EXT = ".prn";

	/**
	 * Having no parent, this node is a root, with both name and real path "Root".
	 */
	public final static FileNode ROOT_DIR = new FileNode(null, "Root", "Root",
			1);
	private FileNode parent;
	private int type;
	private ImageIcon icon;
	private String name;
	private String size;
	private String fileType;
	private String realPath;
	private String createTime;

	/**
	 * Only this constructor sets size and createTime; the others leave them null.
	 */
	public FileNode(FileNode parent, String name, String size, String real,
                    String createTime, int type) {
		this.size = size;
		this.createTime = createTime;
		this.parent = parent;
		this.name = name;
		this.realPath = real;
		initFileType(name, type);
	}

	/**
	 * @param parent
	 *            parent node
	 * @param name
	 *            file name
	 * @param real
	 *            real file path
	 * @param type
	 *            0:file;1:dir
	 */
	public FileNode(FileNode parent, String name, String real, int type) {
		this.parent = parent;
		this.name = name;
		this.realPath = real;
		initFileType(name, type);
	}

	/**
	 * build file node from real file path
	 * 
	 * @param path
	 *            real file path, root dir like 'D:\'.
	 * @param type
	 *            0:file;1:dir
	 */
	public FileNode(String path, int type) {
		// One trailing backslash is dropped, so "D:\" becomes the root node named "D:".
		if (path.endsWith("\\")) {
			path = path.substring(0, path.length() - 1);
		}
		// The path is split at the last backslash and the parent is built recursively, one new
		// node per level. For example, "D:\a\b" gives "b" under "a" under root "D:". realPath
		// stays null here.
		int t = path.lastIndexOf('\\');
		if (t != -1) {
			String parentPath = path.substring(0, t);
			String name = path.substring(t + 1);
			this.parent = new FileNode(parentPath, 1);
			this.name = name;
		} else {
			// root dir (root doesn't have a parent path)
			this.parent = null;
			this.name = path;
		}
		initFileType(this.name, type);

	}

	private void initFileType(String name, int type) {
		if (type == 1) {
			this.type = 1;
			this.icon = FileTypeIcons.ICON_FOLD;
		} else {
			this.type = 0;
			// Lower-casing makes the extension test case-insensitive, so "X.PDF" gets the PDF
			// icon.
			String temp = name.toLowerCase();
			if (temp.endsWith(FILE_PDF_EXT)) {
				this.icon = FileTypeIcons.ICON_PDF;
			} else if (temp.endsWith(FILE_PS_EXT)) {
				this.icon = FileTypeIcons.ICON_PS;
			} else if (temp.endsWith(FILE_PS2_EXT)) {
				this.icon = FileTypeIcons.ICON_PS2;
			} else if (temp.endsWith(FILE_EPS_EXT)) {
				this.icon = FileTypeIcons.ICON_EPS;
			} else if (temp.endsWith(FILE_TPL_EXT)) {
				this.icon = FileTypeIcons.ICON_TPL;
			} else if (temp.endsWith(FILE_S2_EXT)) {
				this.icon = FileTypeIcons.ICON_S2;
			} else if (temp.endsWith(FILE_S72_EXT)) {
				this.icon = FileTypeIcons.ICON_S72;
			} else if (temp.endsWith(FILE_PRN_EXT)) {
				this.icon = FileTypeIcons.ICON_PRN;
			} else if (temp.endsWith(FILE_TIFF_EXT)
					|| temp.endsWith(FILE_TIF_EXT)) {
				this.icon = FileTypeIcons.ICON_TIF;
			} else {
				this.icon = FileTypeIcons.ICON_FILE;
			}
		}
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public String getRealPath() {
		return realPath;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public String getName() {
		return name;
	}

	public boolean isDir() {
		if (type == 1) {
			return true;
		} else {
			return false;
		}
	}

	public String getPath() {
		if (isRoot()) {
			return name;
		}
		// Names are joined with backslashes up to the root, so the chain above yields "D:\a\b".
		return parent.getPath() + '\\' + name;
	}

	public String getFileExtName() {
		// The extension is the text after the last dot: "a.tar.gz" gives "gz", and "readme" gives
		// "".
		int t = name.lastIndexOf('.');
		if (t == -1) {
			return "";
		}
		return name.substring(t + 1);

	}

	@Override
	public int compareTo(FileNode fn) {
		// A non-null node orders before null.
		if (fn == null) {
			return -1;
		}
		String fnExt = fn.getFileExtName();
		String thisExt = getFileExtName();
		// Extension comes first, then name, both ignoring case: "b.pdf" sorts before "a.tif", and
		// files with no extension ("") come first.
		int r = thisExt.compareToIgnoreCase(fnExt);
		if (r == 0) {
			r = name.compareToIgnoreCase(fn.name);
		}
		return r;
	}

	@Override
	public String toString() {
		return name;
	}

	public String getDisplayPath() {
		if (isRoot()) {
			return "";
		}
		// The root adds "", so a node from "D:\docs" shows "/docs". Names starting with "//" are
		// appended with no extra slash.
		if (name.startsWith("//")) { // network path
			return parent.getDisplayPath() + name;
		} else {
			return parent.getDisplayPath() + '/' + name;
		}
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// The hash uses getPath alone to match equals, so renaming a node changes both.
		result = PRIME * result + getPath().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final FileNode other = (FileNode) obj;
		return getPath().equals(other.getPath());
	}

	public boolean isRoot() {
		if (this.parent == null) {
			return true;
		} else {
			return false;
		}
	}

	public FileNode getParent() {
		return this.parent;
	}

	public Object getValue(int col) {
		Object obj = null;
		if (col == 0) {
			obj = name;
		} else if (col == 1) {
			// The size string is read as bytes and divided by 1024 to fit the "(KB)" header; for
			// example, "2048" gives 2.0 before it is passed to remainDotSize.
			obj = CalculateUtil.remainDotSize(StringUtils.getDouble(size) / 1024, 2);
		} else if (col == 2) {
			// The type is worked out from the name on every read, replacing anything setValue
			// stored. With no dot, pos is -1 and the whole name is returned.
			int pos = name.lastIndexOf(".");
			fileType = name.substring(pos + 1);
			obj = fileType;
		} else {
			obj = createTime;
		}

		return obj;
	}

	public void setValue(Object value, int index) {
		// Null values are ignored. Index 0 must be a String, and renaming does not recompute the
		// icon.
		if (value == null) {
			return;
		}
		switch (index) {
		case 0:
			this.name = (String) value;
			break;
		case 1:
			this.size = value.toString();
			break;
		case 2:
			this.fileType = value.toString();
			break;
		case 3:
			this.createTime = value.toString();
			break;
		}
	}

}
