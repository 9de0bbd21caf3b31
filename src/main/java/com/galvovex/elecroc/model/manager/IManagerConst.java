package com.galvovex.elecroc.model.manager;

/**
 * Constants shared by the manager panes.
 */
public interface IManagerConst {

	/** Characters a file name typed in a manager may not hold. */
	public static final char[] FILENAME_ILLEGAL_CHARS = new char[] { '\\', '/', ':', '*', '?', '"', '<', '>', '|' };
}
