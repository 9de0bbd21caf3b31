package com.galvovex.elecroc.manager.client;

/** A client logged in to the server, one JSON record of the ClientManager list (id, machineName, ip, guid, loginTime). */
public class ClientItem {
	private int id;
	private String machineName;
	private String ip;
	private String guid;
	private String loginTime;

	public int getId() {
		return id;
	}

	public String getMachineName() {
		return machineName;
	}

	public String getIp() {
		return ip;
	}

	public String getGuid() {
		return guid;
	}

	public String getLoginTime() {
		return loginTime;
	}

	/** The value of the table column col (see ClientTableColumn). */
	public Object getValue(int col) {
		return ClientTableColumn.values()[col].getValue(this);
	}
}
