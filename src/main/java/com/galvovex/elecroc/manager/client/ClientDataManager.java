/*
 * Static gateway to the server for client sessions: it fetches the connected-client list over HTTP
 * as line-based text and forwards kick requests to the LoginConfig web-service proxy.
 */
package com.galvovex.elecroc.manager.client;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.elecroc.model.WebInterface.LoginConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class ClientDataManager {
	/**
	 * The HTTP proxy is created once, when the class is loaded, and shared by both kick methods.
	 */
	private static LoginConfig loginService = (LoginConfig) WebUtil
			.getHTTPProxyInstance(LoginConfig.class);
	static Gson gson = new Gson();

	public static ClientItem getClientItem(String name) {
		return null;
	}

	public static Vector<ClientItem> getClientList() {
		// Never returns null: a malformed URL or an I/O error is printed, and whatever records
		// were parsed up to that point are returned.
		Vector<ClientItem> ClientList = new Vector<ClientItem>();

		String aspFile = "/elecroc/ClientManager.aspx?act=list";
		try {
			URL url = SystemParam.getInstance().getURL(aspFile);
			URLBufferedReader br = new URLBufferedReader(url);
			try {
			// An empty response makes this first line null, which fails the "0" check and yields
			// an empty list.
			String line = br.readLine();
			int id = 1;
			// first line is a status code; "0" means the remaining lines are JSON client records
			if ("0".equals(line)) {
				while ((line = br.readLine()) != null) {
					// Each remaining line must hold one complete JSON object; it is trimmed first
					// so stray whitespace does not reach Gson.
					ClientItem client = gson.fromJson(line.trim(),
							ClientItem.class);
					ClientList.add(client);
				}
			}
			} finally {
				// The finally block closes the reader even when reading or parsing throws.
				br.close();
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		return ClientList;
	}

	public static boolean exitClient(int id, String guid) {
		// Returns the server's answer unchanged; the pane removes the row only when it is true.
		boolean res = loginService.kickClient(id, guid);
		return res;
	}

	public static boolean exitClientByGuid(String guid) {
		boolean res = loginService.kickClientByGuid(guid);
		return res;
	}

}
