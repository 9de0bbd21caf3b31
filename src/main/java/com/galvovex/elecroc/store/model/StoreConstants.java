/*
 * Holds the key strings shared by the attribute maps parsed in StoreResource and the request
 * parameter names in the store web interface, plus a few numeric settings. The same key, such as
 * "JobID", serves both a record field and a request parameter.
 */
package com.galvovex.elecroc.store.model;

public class StoreConstants {

	public static final String ID = "ID";
	public static final String JOB_ID = "JobID";
	public static final String STORE_ID = "StoreID";
	public static final String RES_ID = "ResID";
	public static final String RES_NAME = "ResName";
	public static final String NAME = "Name";
	public static final String CREATOR = "Creator";
	public static final String CREATE_TIME = "CreateTime";
	public static final String DESCRIPTION = "Description";
	public static final String STORE_PATH = "StorePath";
	/**
	 * The status parameter is sent under the key "Index", not "Status".
	 */
	public static final String STATUS = "Index";
	public static final String FILE_NAME = "FileName";
	public static final String FILE_PATH = "FilePath";
	public static final String FILE_SIZE = "FileSize";
	public static final String SIMPLIFIED_NAME = "SimplifiedName";
	public static final String MODIFIED_TIME = "ModifiedTime";
	public static final String WIDTH = "Width";
	public static final String HEIGHT = "Height";
	public static final String STORED_USER = "StoredUser";
	public static final String STORED_TIME = "StoredTime";
	public static final String STORED_COUNT = "StoredCount";
	public static final String TYPE = "Type";
	public static final String VERSION = "Version";
	public static final String PARENTID = "ParentID";

	public static final int   NAME_MAXWIDTH = 30;

	/**
	 * These two values are the store status codes; 0 means unlocked and 1 means locked.
	 */
	public static final int   STORE_STATUS_UNLOCK = 0;
	public static final int   STORE_STATUS_LOCK   = 1;

}
