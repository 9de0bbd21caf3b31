/*
 * Starts the client. main registers macOS quit handling and builds the singleton; then, on the
 * Swing event thread, it installs the look and feel, creates the hidden main frame, and either
 * logs in automatically from stored preferences or shows the login dialog. Launch arguments set
 * the debug, fake and asynchronous-delete modes in SystemParam, and outside debug mode standard
 * output and error go to a log stream. Two thread groups are exposed for the rest of the client.
 */
package com.galvovex.elecroc.framework;

import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.LogOutputStream;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.framework.login.InitializeWorker;
import com.galvovex.elecroc.framework.login.LoginDataManager;
import com.galvovex.elecroc.framework.login.LoginDialog;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.prefs.Preferences;

import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.InputMapUIResource;

public class Elecroc {

	private static Elecroc elecroc;

	private static SystemParam param;

	private MainFrame frame;

	private ThreadGroup periodicThreadGroup = new ThreadGroup("Elecroc");

	private ThreadGroup verifyThreadGroup = new ThreadGroup("ConnectionVerify");

	private Elecroc(String[] params) {
		initEnvironment(params);
	}

	/**
	 * Lazily creates the single instance; params matter only on the first call, and later calls
	 * return the existing object.
	 */
	public static Elecroc getInstance(String[] params) {
		if (elecroc == null)
			elecroc = new Elecroc(params);
		return elecroc;
	}

	private void initEnvironment(String[] params) {
		param = SystemParam.getInstance();
		param.setLoadResource(false);
		param.initLocalSystemParam();
		param.setDebugMode(false);
		// All three flags are reset to false before the arguments are read, so only the flags
		// given on the command line are on; matching ignores case, so "DEBUG" also works.
		param.setAsynDelJob(false);
		param.setFakeMode(false);

		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				if (params[i].equalsIgnoreCase("debug"))
					param.setDebugMode(true);
				if (params[i].equalsIgnoreCase("fake"))
					param.setFakeMode(true);
				else if (params[i].equalsIgnoreCase("asyndel"))
					param.setAsynDelJob(true);

			}
		}
		// Redirection happens after parsing, so debug mode keeps console output.
		if (!param.isDebugMode())
			initErrPrintStream();
	}

	private void init() {
		// Set Look and Feel
		try {
			// Set before MainFrame.getInstance() so the frame's components are created under this
			// look and feel.
			UIManager
					.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// get frame
		frame = MainFrame.getInstance();

		macKeyBindingFix();

		frame.setVisible(false);

		// 未注销且设置了自动登录时，自动登录.
		Preferences pref = ConfigData.loginConfigRootNode();
		// The logoff flag is read and then reset, so it suppresses auto-login for this start only.
		boolean isLogoff = pref.getBoolean("IsLogoff", false);
		pref.putBoolean("IsLogoff", false);

		String server = pref.get("ServerName", "");
		String user = pref.get("UserName", "");

		// Auto-login settings live in a node per server and, under it, a node per user; the
		// password there is stored Base64-encoded.
		pref = pref.node(server);
		pref = pref.node(user);

		boolean isAutoLogin = pref.getBoolean("AutoLogin", false);
		String pwd = Coder.decodeBase64(pref.get("PassWord", ""));

		if (isAutoLogin && !isLogoff) {
			LoginDialog loginDialog = createLoginDialog();
			// A failed client check returns without showing the login dialog.
			if (!LoginDataManager.checkClientAuth(loginDialog, server, user, pwd))
				return;

			int userID = LoginDataManager.checkUser(loginDialog, server, user, pwd);
			// A positive user ID means the login was accepted: the server name is saved and
			// InitializeWorker continues with the same dialog and frame; otherwise the manual
			// login dialog appears.
			if (userID > 0) {
				LoginDataManager.writeServerName(server);

				new InitializeWorker(server, user, userID, pwd, loginDialog,
						frame, isAutoLogin).execute();
			} else {
				showLoginDialog();
			}
		} else {
			showLoginDialog();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void macKeyBindingFix() {
		final KeyStroke CTRL_A = KeyStroke.getKeyStroke("ctrl A");
		final KeyStroke META_A = KeyStroke.getKeyStroke("meta A");

		Enumeration keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if ((key instanceof String) && (value instanceof InputMapUIResource)) {
				InputMapUIResource inputMap = (InputMapUIResource) value;
				Object action = inputMap.get(CTRL_A);
				if ("selectAll".equals(action) || "select-all".equals(action)) {
					inputMap.put(META_A, action);
				}
			}
		}
	}

	private void showLoginDialog() {
		LoginDialog loginDialog = createLoginDialog();
		loginDialog.setVisible(true);
		loginDialog.toFront();
	}

	private LoginDialog createLoginDialog() {
		LoginDialog ld = new LoginDialog(frame, param.getResourceString(
				"framework.LoginDialog.Title"), false);

		// The size is clamped to the screen before centering, so the computed location is never
		// negative.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension ldSize = ld.getSize();
		if (ldSize.height > screenSize.height)
			ldSize.height = screenSize.height;
		if (ldSize.width > screenSize.width)
			ldSize.width = screenSize.width;
		ld.setLocation((screenSize.width - ldSize.width) / 2,
				(screenSize.height - ldSize.height) / 2);

		// make frame icons
		frame.setIconImage(ResourceLoader
				.getImage("/images/framework/mainframe.gif"));
		return ld;
	}

	private void initErrPrintStream() {
		try {
			// Standard output and error share one PrintStream, which begins with a start banner
			// holding the current time.
			PrintStream err = new PrintStream(new LogOutputStream());
			err.println("************* Start Time " + (new Date()).toString()
					+ " *************");
			System.setErr(err);
			System.setOut(err);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the group named "Elecroc".
	 */
	public ThreadGroup getDefaultThreadGroup() {
		return periodicThreadGroup;
	}

	public ThreadGroup getVerifyThreadGroup() {
		return verifyThreadGroup;
	}

	/**
	 * 兼容mac os x 系统的退出处理
	 */
	private static final void initOnMacOS() {
		if (SystemParam.getInstance().isJava5OnMacOS()) {
			// Java 1.5
			Application.getApplication().addApplicationListener(
					new ApplicationAdapter() {
						public void handleQuit(ApplicationEvent e) {
							MainFrame.getInstance().close();
						}

					});
		} else if (SystemParam.getInstance().isMacOS()) {
			Application.getApplication().setQuitHandler(new QuitHandler() {

				public void handleQuitRequestWith(AppEvent.QuitEvent qe, QuitResponse qr) {
					MainFrame.getInstance().close();
				}

			});
		}
	}

	public static void main(String[] args) {
		initOnMacOS();

		final Elecroc instance = Elecroc.getInstance(args);
		// init runs on the event thread because it creates and shows Swing windows.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				instance.init();
			}
		});

	}
}
