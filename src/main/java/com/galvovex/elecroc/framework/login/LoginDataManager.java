/*
 * Runs the checks made before login, each through a call to MainDataManager whose string codes
 * become dialogs and a return value. ignoreCheck lets a marker file skip the authorization check.
 * checkClientAuth handles the authorization codes, checkUser handles the login codes and records
 * the server in HostUtil, and writeServerName stores a server in ./config.ini.
 */
package com.galvovex.elecroc.framework.login;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.check.CheckDialog;
import com.galvovex.elecroc.framework.check.CheckService;
import com.galvovex.elecroc.importjob.common.HostUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class LoginDataManager {
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * True only when ../conf/auth.ini exists and its first line is "ignore" in any case; a missing
	 * file, an empty file or a read error gives false.
	 */
	public static boolean ignoreCheck() {
		File f = new File("../conf/auth.ini");
		if (!(f.exists())) {
			return false;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));
			String line = null;
			if ((line = reader.readLine()) != null && line.equalsIgnoreCase("ignore")) {
				return true;
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(reader);
		}
		return false;
	}

	/**
	 * Only the second field of the result is read. For "-1" and "-2" a two-button question is
	 * shown: button index 1 opens a CheckDialog, and any other choice shows comp again. "-3" shows
	 * an error and shows comp again. These cases give false, and any other code gives true.
	 */
	public static boolean checkClientAuth(Dialog comp, String server, String user, String pwd) {
		if (ignoreCheck()) {
			return true;
		}
		String[] authResult = MainDataManager.checkAuthorization(server);
		if (authResult[1].equals("-1") || authResult[1].equals("-2")) {
			int option = 1;
			String[] values = { param.getResourceString("dialog.OK"), param.getResourceString("check.check") };
			String s1 = param.getResourceString("framework.LoginDialog.Msg7");
			if (authResult[1].equals("-2")) {
				s1 = param.getResourceString("framework.LoginDialog.Msg1");
			}
			String s2 = param.getResourceString("framework.LoginDialog.Title");
			option = JOptionPane
					.showOptionDialog(comp, s1, s2, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, values, values[0]);
			if (option == 1) {
				CheckService service = new CheckService(server, user, pwd);
				CheckDialog dialog = new CheckDialog(UIUtil.getTopDialog(comp), service);
				dialog.showMe();
			} else {
				if (!comp.isVisible()) {
					comp.setVisible(true);
				}
			}

			return false;
		} else if (authResult[1].equals("-3")) {
			JOptionPane.showMessageDialog(comp, param.getResourceString("framework.LoginDialog.Msg8"),
					param.getResourceString("framework.LoginDialog.Title"), JOptionPane.ERROR_MESSAGE);
			if (!comp.isVisible()) {
				comp.setVisible(true);
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns -1 for "-2", "-1" and codes starting with "-4", and -3 when the "1" confirmation is
	 * not answered with OK (index 0). Otherwise it stores the server name and address in HostUtil
	 * and returns the third field as an int; a non-numeric field throws.
	 */
	public static int checkUser(Component comp, String server, String user, String pwd) {
		String[] result = MainDataManager.checkUser(server, user, pwd);
		if (result[0].equals("-2")) {
			JOptionPane.showConfirmDialog(comp, param.getResourceString("framework.LoginDialog.Msg1"),
					param.getResourceString("framework.LoginDialog.Title"), JOptionPane.DEFAULT_OPTION);
			return -1;
		} else if (result[0].equals("-1")) {
			JOptionPane.showMessageDialog(comp, param.getResourceString("framework.LoginDialog.Msg2"),
					param.getResourceString("framework.LoginDialog.Title"), JOptionPane.ERROR_MESSAGE);
			return -1;
		} else if (result[0].startsWith("-4")) {
			String clientNames = getNames(result[0]);
			String msg = param.getResourceString("framework.LoginDialog.Msg9") + "\n";
			com.galvovex.common.util.UIUtil.showLongMessageDialog(comp, msg + clientNames, param.getResourceString("framework.LoginDialog.Title"), JOptionPane.ERROR_MESSAGE);
			return -1;
		}
		boolean proceed = true;
		if (result[0].equals("1")) {
			int choice = JOptionPane.showConfirmDialog(comp, param.getResourceString("framework.LoginDialog.Msg6"),
					param.getResourceString("framework.LoginDialog.Title"), JOptionPane.OK_CANCEL_OPTION);
			if (choice != 0) {
				proceed = false;
				return -3;
			}
		}
		if (proceed) {
			HostUtil.getInstance().setHostName(server);
			InetAddress inetAddress;
			try {
				inetAddress = InetAddress.getByName(server);
				String serverIPAddress = inetAddress.getHostAddress();
				HostUtil.getInstance().setHostAddress(serverIPAddress);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			return Integer.parseInt(result[2]);
		}
		return -1;
	}

	/**
	 * Turns "-4#pc1@pc2" into "pc1\npc2\n", one client name per line; any other input gives an
	 * empty string.
	 */
	private static String getNames(String names) {
		String res = "";
		if (names != null && !names.equals("") && names.startsWith("-4#")) {
			String subStr = names.substring(names.indexOf('#') + 1);
			String[] strs = subStr.split("@");
			for (int i = 0; i < strs.length; i++) {
				res = res + strs[i] + "\n";
			}
		} else {
			return "";
		}
		return res;
	}

	/**
	 * Writes the server, user "administrator" and an empty password into the login section,
	 * creating the file if missing. It rewrites Server only when reading it back gives a different
	 * value. Errors are printed and ignored.
	 */
	public static void writeServerName(String server) {
		String path = "./config.ini";
		File f;
		INIFileAccessor ini;
		try {
			f = new File(path);
			if (!f.exists()) {
				f.createNewFile();
			}
			ini = new INIFileAccessor(f);
			ini.add("login", "Server", server);
			ini.add("login", "UserName", "administrator");
			ini.add("login", "PassWord", "");
			ini.save();
			if (!ini.get("login", "Server").equals(server)) {
				ini.add("login", "Server", server);
				ini.save();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
