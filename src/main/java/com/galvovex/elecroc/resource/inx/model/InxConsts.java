/*
 * Property key names for INX records. The map constructor of InxResource reads the ID and NAME
 * keys, while it reads Relativepath and TotalPage as literal strings.
 */
package com.galvovex.elecroc.resource.inx.model;

public class InxConsts {
	public static final String ID = "ID";
	public static final String JOB_ID = "JobID";
	public static final String NAME = "Name";
	public static final String FILESIZE = "FileSize";
	public static final String WIDTH = "Width";
	public static final String HEIGHT = "Height";
	public static final String CREATED_TIME = "CreatedTime";
	public static final String SIMPLIFIED_NAME = "SimplifiedName";
	public static final String FILE_PATH = "FilePath";
	public static final String ENCTYPE = "EncType";
	public static final String OVDTYPE = "OvdType";
	public static final String SUBCOUNT = "SubCount";
	public static final String TPLSIZE = "TplSize";
	public static final String TOTAL = "Total";
}
