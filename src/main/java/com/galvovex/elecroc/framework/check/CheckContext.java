/*
 * Carries the server address and the login given at construction, plus the client name and user ID
 * that are filled in later through setters. The server may also be replaced.
 */
package com.galvovex.elecroc.framework.check;

/**
 * What the check items share: the server, the login, and what earlier items found out.
 */
public class CheckContext {

	private String server;
	private String userName;
	private String pwd;
	/**
	 * Null until set, and CheckClientAuth fails while it is still null.
	 */
	private String client;
	private int userID;

	public CheckContext(String server, String userName, String pwd) {
		this.server = server;
		this.userName = userName;
		this.pwd = pwd;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getUserName() {
		return userName;
	}

	public String getPwd() {
		return pwd;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}
}
