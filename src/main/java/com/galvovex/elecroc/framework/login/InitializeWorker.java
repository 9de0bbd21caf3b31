/*
 * Runs the startup that follows a login in a background worker. It records the chosen server and
 * user in the shared SystemParam and loads licence, user, role, policy and JTP data. It then
 * applies fonts and colours to the Swing defaults, builds the main frame, saves the login to
 * login.ini and registers this client with the login service. Each step sends a message and a
 * percentage to a splash window, whose cancel button calls cancelLogin. done then shows the main
 * frame, returns to the login dialog after a cancellation, or ends the process.
 */
package com.galvovex.elecroc.framework.login;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.update.UpdateManager;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.SwingWorker2;
import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.elecroc.common.widget.SplashWindow;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.proxy.LocalProxy;
import com.galvovex.elecroc.manager.ManagerFactory;
import com.galvovex.elecroc.manager.config.ConfigDataManager;
import com.galvovex.elecroc.model.WebInterface.LoginConfig;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPLabel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class InitializeWorker extends SwingWorker2<Boolean, Integer> {
	private SystemParam param = SystemParam.getInstance();
	private String server;
	private String userName;
	private int userID;
	private String pwd;
	private SplashWindow splashWindow;
	private LoginDialog loginDialog;
	private MainFrame ownerFrame;
	private boolean isAutoLogin;

	/**
	 * Proxy for the login web interface, used to register this client at the end of loading and to
	 * kick the session on cancel.
	 */
	private LoginConfig loginService = (LoginConfig) WebUtil.getHTTPProxyInstance(LoginConfig.class);

	public InitializeWorker(String server, String userName, int userID, String pwd, LoginDialog loginDialog,
			MainFrame ownerFrame, boolean isAutoLogin) {
		this.server = server;
		this.userName = userName;
		this.userID = userID;
		this.pwd = pwd;
		this.loginDialog = loginDialog;
		this.ownerFrame = ownerFrame;
		this.isAutoLogin = isAutoLogin;
		// The splash window gets 5 * 60 * 1000 = 300000 as its first argument and a
		// CancelLoginAction, so its cancel button leads into cancelLogin.
		this.splashWindow = new SplashWindow(5 * 60 * 1000, new CancelLoginAction(), this.loginDialog);
	}

	@Override
	protected Boolean doInBackground() throws Exception {
		this.publish(0);
		// Server, user and password go into the shared SystemParam before any of the loaders below
		// are called.
		setGlobalInfo();
		SystemParam.getInstance().laterLoad();
		MainDataManager.initLicence(server);
		this.splashWindow.setMessage(param.getResourceString("fm.login.progress.10"), 10);
		MainDataManager.initLicenceExt(server);
		this.splashWindow.setMessage(param.getResourceString("fm.login.progress.20"), 20);

		if (param.isEnableWin7Mode()) {
			this.setWin7Type();
		}

		// The update check is skipped in debug mode and on non-Windows clients, even when
		// auto-update is on.
		if (param.isAutoUpdate() && param.isWindowSystem() && !param.isDebugMode()) {
			this.splashWindow.setMessage(param.getResourceString("fm.login.progress.25"), 25);
			UpdateManager.checkAndUpdate();
		}
		initUserConfigData();
		this.splashWindow.setMessage(param.getResourceString("fm.login.progress.45"), 45);
		// initRenderer replaces every font default, so updateUIFont must run after it to put the
		// titled-border and tab fonts back on top.
		initRenderer();
		this.splashWindow.setMessage(param.getResourceString("fm.login.progress.50"), 50);
		updateUIFont();
		MainDataManager.getInstance().loadUsers();
		this.splashWindow.setMessage(param.getResourceString("fm.login.progress.55"), 55);
		MainDataManager.getInstance().LoadSysUsers();
		MainDataManager.getInstance().LoadSysCurRoles();
		MainDataManager.getInstance().LoadUserPolicys();
		this.splashWindow.setMessage(param.getResourceString("fm.login.progress.65"), 65);
		MainDataManager.getInstance().LoadJtpList();
		MainDataManager.getInstance().LoadPolicyTable();
		this.splashWindow.setMessage(param.getResourceString("fm.login.progress.75"), 75);
		// If the user cancelled while data was loading, this stops before the main frame is built.
		if (this.isCancelled()) {
			return false;
		}
		this.ownerFrame.buildFrame();
		this.splashWindow.setMessage(param.getResourceString("fm.login.progress.83"), 83);
		List<JTPLabel> jtpLabelList = new ArrayList<JTPLabel>();
		List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();
		for (JTPInfo jtpInfo : jtpInfoList) {
			jtpLabelList.add(new JTPLabel(jtpInfo));
		}
		SystemParam.getInstance().setJTPListData(jtpLabelList);
		this.splashWindow.setMessage(param.getResourceString("fm.login.progress.90"), 90);
		MainDataManager.getInstance().LoadJobCreater(true);
		this.ownerFrame.loadWorkInfo();
		this.splashWindow.setMessage(param.getResourceString("fm.login.progress.95"), 95);
		ManagerFactory.getInstance();
		// Last cancellation check, placed before login.ini is written and the client is
		// registered, so a cancelled login records neither.
		if (this.isCancelled()) {
			return false;
		}
		updateLoginConf(server, userName);
		// An unknown local host throws out of doInBackground, so the worker does not finish with
		// true.
		InetAddress inetAddress = InetAddress.getLocalHost();
		java.lang.String hostName = inetAddress.getHostName();
		java.lang.String ipAddress = inetAddress.getHostAddress();
		loginService.saveClient(ipAddress, hostName, param.getSessionID());
		this.splashWindow.setMessage(param.getResourceString("fm.login.progress.100"), 100);
		return true;
	}

	private void updateUIFont() {
		UIManager.put("TitledBorder.font", param.getDefaultFont());
		UIManager.put("TabbedPane.font", param.getBigFont());
		SystemParam.getInstance().updateStyleManager(param.getDefaultFont());
	}

	@Override
	protected void process(List<Integer> chunks) {
		// Only the first of the batched values is shown; the single publish(0) resets the bar.
		this.splashWindow.setProgress((int) chunks.get(0));
	}

	@Override
	protected void done() {
		// Any outcome other than a true result, including an exception from get, exits the JVM
		// with status -1.
		boolean success = false;
		try {
			// A cancelled worker never calls get; the splash is hidden, not disposed, and the
			// login dialog comes back with the normal cursor so the user can retry.
			if (this.isCancelled()) {
				this.splashWindow.setVisible(false);
				this.loginDialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				this.loginDialog.setVisible(true);
				this.loginDialog.toFront();
				return;
			}
			success = this.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			success = false;
		} catch (ExecutionException e) {
			e.printStackTrace();
			success = false;
		}
		if (success) {
			this.splashWindow.setVisible(false);
			this.splashWindow.dispose();
			this.loginDialog.dispose();
			this.ownerFrame.showJobListPane(false);
			this.ownerFrame.setVisible(true);
			this.ownerFrame.getRootPane().updateUI();
		} else {
			System.out.println("ERROR!");
			System.exit(-1);
		}
	}

	/**
	 * Resets the user status to 0 and kicks this session on the server first. It then requests
	 * cancellation only while the worker is still running, so a second click does not cancel
	 * again. The background steps stop only at the isCancelled checks in doInBackground.
	 */
	public void cancelLogin() {
		MainDataManager.updateUserStatus(Integer.parseInt("0"));
		loginService.kickClientByGuid(param.getSessionID());
		if (!this.isCancelled() && !this.isDone()) {
			this.cancel(false);
		}
	}

	class CancelLoginAction extends AbstractAction {
		private static final long serialVersionUID = -5838968715525228759L;

		public CancelLoginAction() {
			putValue(AbstractAction.NAME, param.getResourceString("word.cancel"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			cancelLogin();
		}
	}

	private void setGlobalInfo() {
		param.setHostName(this.server);
		param.setServerEncoding(MainDataManager.getServerEncoding(this.server));
		param.setCurrentUser(this.userName);
		param.setCurrentUserID(this.userID);
		param.setPwd(this.pwd);
	}

	/**
	 * Both blocks apply only when the server OS version is exactly "win7". The first starts a
	 * local proxy and points the JVM's HTTP proxy properties at localhost on the returned port.
	 * The second, on a Windows client, runs ../conf/elecroc.vbs through cscript.exe with the
	 * absolute path of ../elecroc.exe. Failures are only printed and loading goes on.
	 */
	private void setWin7Type() {
		if (param.getServerOSVersion().equals("win7")) {
			try {
				LocalProxy proxy = new LocalProxy();
				int port = proxy.startProxy();
				System.setProperty("http.proxyHost", "localhost");
				System.setProperty("http.proxyPort", String.valueOf(port));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (param.getServerOSVersion().equals("win7") && param.isWindowSystem()) {
			try {
				File vbs = new File("../conf/elecroc.vbs");
				File elec = new File("../elecroc.exe");
				String vbsStr = vbs.getAbsolutePath();
				String elecStr = elec.getAbsolutePath();
				String windir = System.getenv("windir") + "\\system32\\cscript.exe";
				String[] exePath = { windir, vbsStr, elecStr };
				Runtime.getRuntime().exec(exePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initUserConfigData() {
		param.setConfigData(ConfigDataManager.getUserConfigData(param.getCurrentUser()));
	}

	private void initRenderer() {
		Font font = param.getDefaultFont();
		FontUIResource fontRes = new FontUIResource(font);
		// Only FontUIResource values, the ones the look and feel installed, are swapped for the
		// default font; plain Font values set by the application are kept.
		for (Enumeration keys = UIManager.getDefaults().keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource)
				UIManager.put(key, fontRes);
		}
		Color fg = param.getForeground();
		UIManager.put("Label.foreground", fg);
		UIManager.put("TitledBorder.titleColor", fg);

		UIManager.put("Tree.hash", Color.black);
	}

	/**
	 * Records the last login and keeps ';'-separated lists of known servers and users in
	 * ../conf/login.ini, adding new entries at the front. Servers "a;b" with server "c" becomes
	 * "c;a;b", while "A" matches "a" ignoring case and leaves it unchanged. A failed save is only
	 * printed.
	 */
	private void updateLoginConf(String server, String user) {
		File fl = new File("../conf" + File.separator + "login.ini");
		INIFileAccessor infoFile = new INIFileAccessor(fl, true);

		String serverList = infoFile.get("ServerList", "Servers");
		String userList = infoFile.get("UserList", "Users");

		infoFile.add("LastLogin", "UserName", user);
		infoFile.add("LastLogin", "Server", server);

		if (serverList != null) {
			boolean serverExist = false;
			for (String s : serverList.split(";")) {
				if (s.equalsIgnoreCase(server)) {
					serverExist = true;
					break;
				}
			}
			if (!serverExist) {
				infoFile.add("ServerList", "Servers", (server + ";" + serverList));
			}
		} else {
			infoFile.add("ServerList", "Servers", server);
		}

		if (userList != null) {
			String[] users = userList.split(";");
			boolean isExist = false;
			for (int i = 0; i < users.length; i++) {
				if (users[i].toLowerCase().equals(user.toLowerCase())) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				infoFile.add("UserList", "Users", (user + ";" + userList));
			}
		} else {
			infoFile.add("UserList", "Users", user);
		}
		try {
			infoFile.save();
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
	}
}
