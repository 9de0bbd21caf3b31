/*
 * Builds and runs the login window: server and user combo boxes, a password field,
 * remember-password and auto-login checkboxes, and login, cancel and self-check buttons. The
 * constructor lays the widgets over a background image chosen by locale. It then fills the combo
 * boxes from ../conf/login.ini and loads the saved flags and password for the chosen server/user
 * pair from a preferences node. Editing or picking a server or user reloads those settings. Login
 * validates the input, asks LoginDataManager for client authorization and a user id, and on
 * success saves the preferences, hides the dialog and starts an InitializeWorker. Cancel, Escape
 * or closing the window disposes the dialog and its owner frame and ends the process.
 */
package com.galvovex.elecroc.framework.login;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.MacUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.ViewLogMouseListener;
import com.galvovex.elecroc.framework.check.CheckDialog;
import com.galvovex.elecroc.framework.check.CheckService;
import com.galvovex.painter.IconPainter;
import com.galvovex.painter.Painter;
import com.galvovex.painter.PainterPane;
import com.galvovex.painter.ReferencePoint;
import com.galvovex.painter.TextPainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

public class LoginDialog extends JDialog {
	private static final long serialVersionUID = -5354621347042476018L;
	private SystemParam param = SystemParam.getInstance();
	private MainFrame ownerFrame;
	//登陆框组件
	private JLabel serverLabel = new JLabel();
	private JComboBox serverBox = new JComboBox();
	private JLabel userLabel = new JLabel();
	private JComboBox userBox = new JComboBox();
	private JLabel pwdLabel = new JLabel();
	private JPasswordField pwdField = new JPasswordField();
	private JCheckBox remPwdBox = new JCheckBox();
	private JCheckBox autoLoginBox = new JCheckBox();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private JButton checkButton = new JButton();
	
	private boolean isRemPwd = false;
	private boolean isAutoLogin = false;
	
	/**
	 * 构造函数
	 */
	public LoginDialog(MainFrame frame, String title, boolean modal) {
		super(frame, title, modal);

		// When translucency is supported the dialog loses its native frame and becomes non-opaque,
		// so only the painted background shows; this must happen before the dialog is packed or
		// shown.
		if (UIUtil.isTranslucencySupported()) {
			setUndecorated(true);
			UIUtil.setWindowOpaque(this, false);
		}

		ownerFrame = frame;
		// Order matters: initialize creates the layout, setParamData fills and selects the combo
		// items, and only then are listeners registered. Adding and selecting items therefore does
		// not fire loadLoginInfoConfig again and again; setParamData calls it once itself at the
		// end.
		initialize();
		setParamData();
		regListeners();

		// Only an undecorated dialog gets this handler, registered for both mouse and mouse-motion
		// events on the content pane.
		if (isUndecorated()) {
			MouseHandler mh = new MouseHandler();
			getContentPane().addMouseListener(mh);
			getContentPane().addMouseMotionListener(mh);
		}

		ControlUtil.setStyle(getRootPane(), "DefaultRootPaneStyle");
	}

	/**
	 * 无参构造函数
	 */
	public LoginDialog() {
		// Null owner, empty title, not modal; doExit then skips disposing a frame because
		// ownerFrame stays null.
		this(null, "", false);
	}
	
	private void initialize() {
		pwdField.setText("");
		pwdField.setColumns(18);
		
		// The image file name includes the locale, and the image's pixel size fixes the content
		// pane size passed to PainterPane below.
		Image bgImage = ResourceLoader.getImage("/images/login/login_dialog_bg_" + param.getLocale() + ".png");

		PainterPane contentPane = new PainterPane(new Dimension(bgImage.getWidth(null), bgImage.getHeight(null)), 
		new Painter[] {
			new IconPainter(new ImageIcon(bgImage)), 
			createCopyrightPainter()
		});
		contentPane.setLayout(new GridBagLayout());
		// Insets in pixels: top pushes the first row 80 down, left indents the label column, vgap
		// separates rows and hgap separates a label from its field.
		int top = 80;
		int left = 110;
		int bottom = 10;
		int right = 20;
		int vgap = 15;
		int hgap = 10;
		// Spanish layout: left drops to 50 and labels are anchored WEST with their own extra
		// indent, so the server label starts at 110, the user label at 50 and the password label
		// at 95.
		if(SystemParam.getInstance().getLanguage().equals("es_ES")){
			left = 50;
			contentPane.add(serverLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(top, left + 60, vgap, hgap), 0, 0));
			contentPane.add(serverBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(top, 0, vgap, right),
					0, 0));
			contentPane.add(userLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, left, vgap, hgap), 0, 0));
			contentPane.add(userBox, new GridBagConstraints(1, 1, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, vgap, right), 0, 0));
			contentPane.add(pwdLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, left + 45, bottom, hgap), 0, 0));
			contentPane.add(pwdField, new GridBagConstraints(1, 2, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, bottom, right), 0, 0));

		}else{
			contentPane.add(serverLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, 
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(top, left, vgap, hgap), 0, 0));
			contentPane.add(serverBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(top, 0, vgap, right),
					0, 0));
			contentPane.add(userLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, 
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, left, vgap, hgap), 0, 0));
			contentPane.add(userBox, new GridBagConstraints(1, 1, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, vgap, right), 0, 0));
			contentPane.add(pwdLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, 
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, left, bottom, hgap), 0, 0));
			// Outside the Spanish layout the password row keeps vgap below it rather than bottom.
			contentPane.add(pwdField, new GridBagConstraints(1, 2, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, vgap, right), 0, 0));
		}
		
		
		// Both checkboxes share cell (1,3) here, so only their anchors and insets keep them apart:
		// remember-password hugs the west edge and auto-login is pushed right by left.
		if (SystemParam.getInstance().getLanguage().equals("simplified_chinese")) {
			contentPane.add(remPwdBox, new GridBagConstraints(1, 3, 1, 1, 0, 0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, bottom, hgap), 0, 0));
			contentPane.add(autoLoginBox, new GridBagConstraints(1, 3, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, left, bottom, right),
					0, 0));
		} else if(SystemParam.getInstance().getLanguage()
				.equals("es_ES")){
			// In the Spanish layout remember-password moves to the label column and sits at its
			// east edge, while auto-login starts 60 pixels into the field column.
			contentPane.add(remPwdBox, new GridBagConstraints(0, 3, 1, 1, 0, 0, 
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, bottom, hgap), 0, 0));
			contentPane.add(autoLoginBox, new GridBagConstraints(1, 3, 1, 1, 0, 0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, left + 10, bottom, right),
					0, 0));
		}
		 else {
			// The -30 left inset pulls remember-password 30 pixels left of the field column's
			// edge; auto-login gets a 120-pixel left inset in the same cell.
			contentPane.add(remPwdBox, new GridBagConstraints(1, 3, 1, 1, 0, 0, 
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -30, bottom, hgap), 0, 0));
			contentPane.add(autoLoginBox, new GridBagConstraints(1, 3, 1, 1, 0, 0, 
					GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, left + 10, bottom, right),
					0, 0));
		}

		// The transparent button row spans both columns and is anchored EAST with the right inset,
		// so it lines up with the fields' right edge.
		JPanel btnPane = new JPanel();
		btnPane.setLayout(new BoxLayout(btnPane, BoxLayout.X_AXIS));
		btnPane.setOpaque(false);
		btnPane.add(okButton);
		btnPane.add(cancelButton);
		btnPane.add(checkButton);
		
		contentPane.add(btnPane, new GridBagConstraints(0, 4, 2, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, left, bottom, right), 0, 0));

		setContentPane(contentPane);
		// The label texts must be set before pack so their widths count in the layout.
		setLocalization();
		
		// Fixed 200x30 preferred sizes keep the field column the same width whatever text the
		// boxes hold.
		serverBox.setPreferredSize(new Dimension(200, 30));
		userBox.setPreferredSize(new Dimension(200, 30));
		pwdField.setPreferredSize(new Dimension(200, 30));
		Font labelFont = null;
		if(param.isChineseLocale()){
			labelFont = new Font("黑体", Font.PLAIN, 15);
		}else{
			labelFont = new Font("Dialog", Font.PLAIN, 12);
		}
		serverLabel.setFont(labelFont);
		userLabel.setFont(labelFont);
		pwdLabel.setFont(labelFont);
		
		// Editable boxes let a server or user that is not in the list be typed; the key handler
		// then reads the typed text from the editor.
		serverBox.setEditable(true);
		userBox.setEditable(true);
		
		ControlUtil.setStyle(pwdField, "InnerShadowTextFieldStyle");
		// Enter anywhere in the dialog triggers the login button and so logining.
		getRootPane().setDefaultButton(okButton);
		getRootPane().setOpaque(false);

		remPwdBox.putClientProperty("elecroc.disableDesktopFontHints", Boolean.TRUE);
		autoLoginBox.putClientProperty("elecroc.disableDesktopFontHints", Boolean.TRUE);

		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(cancelButton);
		ui.installButtonUI(okButton);
		ui.installButtonUI(checkButton);
		okButton.putClientProperty("elecroc.disableDesktopFontHints", Boolean.TRUE);
		cancelButton.putClientProperty("elecroc.disableDesktopFontHints", Boolean.TRUE);
		checkButton.putClientProperty("elecroc.disableDesktopFontHints", Boolean.TRUE);
		setResizable(false);
		pack();
	}
	
	//处理combox的键盘响应事件，重写了keyReleased方法
	/**
	 * 
	 * 键盘输入事件响应类。实现“用户名”、“服务器”下拉框的键盘监听事件
	 * 
	 */
	class ComboEventHandler extends KeyAdapter implements KeyListener{
		/**
		 * Runs after each key has changed the editor text, so the settings for the partly typed
		 * name are loaded. Unknown names give false defaults, so typing can clear the remembered
		 * password until the name matches a saved one again.
		 */
		public void keyReleased(KeyEvent e){
			loadLoginInfoConfig();
		}
	}
	
	private void regListeners() {
		ComboEventHandler comboEventHandler = new ComboEventHandler();
		// Key events go to the combo's editor component, not the combo itself, so the handler is
		// attached there.
		serverBox.getEditor().getEditorComponent().addKeyListener(comboEventHandler);
		userBox.getEditor().getEditorComponent().addKeyListener(comboEventHandler);
		//添加下拉框的选择事件响应
		serverBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadLoginInfoConfig();
			}
		});
		userBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadLoginInfoConfig();
			}
		});
		// 设置登陆按钮响应事件
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logining();
			}
		});
		// 设置关闭按钮响应事件
		CloseListener closeListener = new CloseListener();
		cancelButton.addActionListener(closeListener);
		// WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever component has focus.
		cancelButton.registerKeyboardAction(closeListener, 
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doExit();
			}
		});

		
		//设置“自检查”按钮响应事件
		checkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Self-check uses the same validation and credentials as login; the login dialog
				// is hidden while CheckDialog runs and shown again once showMe returns.
				if (!doValidate()) {
					return;
				}	
				
				//隐藏“登录”对话框
				setVisible(false);
				
				//准备开始客户端自检查
				String server = (String) serverBox.getSelectedItem();
				String user = (String) userBox.getSelectedItem();
				String pwd = new String(pwdField.getPassword());
				
				//初始化自检查服务
				CheckService service = new CheckService(server, user, pwd);

				//打开自检查对话框
				CheckDialog dialog = new CheckDialog(LoginDialog.this, service);

				//显示自检查对话框
				dialog.showMe();
				
				//显示“登录”对话框
				setVisible(true);
			}
		});
		
		// These two listeners keep one rule: auto-login implies remember-password. Ticking
		// auto-login ticks remember, and unticking remember unticks auto-login.
		autoLoginBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (autoLoginBox.isSelected()) {
					remPwdBox.setSelected(true);
				}
			}
		});
		
		remPwdBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!remPwdBox.isSelected()) {
					autoLoginBox.setSelected(false);
				}
			}
		});
		
		// This listener is added to the content pane as well as any MouseHandler.
		MouseListener viewLoglistener = new ViewLogMouseListener();
		getContentPane().addMouseListener(viewLoglistener);
	}

	// 创建显示在对话框上的版权画笔对象
	private Painter createCopyrightPainter() {
		Font font;
		if(SystemParam.getInstance().getLanguage().equals("es_ES")){
			font = new Font("Dialog", Font.PLAIN, 11);
		} else{
			font = new Font("Dialog", Font.PLAIN, 12);
		}
		Color color = new Color(76, 76, 76);
		String copyright = param.getResourceString("framework.LoginDialog.Copyright");
		return new TextPainter(copyright, color, font, ReferencePoint.BOTTOM_RIGHT, ReferencePoint.BOTTOM_RIGHT, -17, -8, true);
	}

	// 设置显示用的本地化字符串
	private void setLocalization() {
		serverLabel.setText(param.getResourceString("framework.LoginDialog.ServerLabel"));
		userLabel.setText(param.getResourceString("framework.LoginDialog.UserLabel"));
		pwdLabel.setText(param.getResourceString("framework.LoginDialog.PwdLabel"));
		remPwdBox.setText(param.getResourceString("framework.LoginDialog.RememberPwd"));
		autoLoginBox.setText(param.getResourceString("framework.LoginDialog.AutoLogin"));
		okButton.setText(param.getResourceString("dialog.OK"));
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		checkButton.setText(param.getResourceString("check.check"));
	}
	
	// 设置窗体的参数数据
	private void setParamData() {
		// The path is relative, so it is resolved against the process's working directory.
		File file = new File(new StringBuilder("../conf").append(File.separator).append("login.ini").toString());
		INIFileAccessor infoFile = new INIFileAccessor(file, true);
		String serverList=null;
		String userList=null;		
		String hostname = "Elecroc";
		try {
			// Windows resolves the local host name through InetAddress, other systems through
			// MacUtil; on UnknownHostException the default literal stays.
			hostname =  param.isWindowSystem() ? InetAddress.getLocalHost().getHostName() : MacUtil.getMacHostName();
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
		//处理Servers
		serverList = infoFile.get("ServerList", "Servers");
		
		// Servers are kept as one semicolon-separated value. StringTokenizer skips empty tokens,
		// so "srvA;HOST;srvB;" with local name HOST yields srvA, srvB, then HOST: the local host
		// is always listed last and only once.
		if (serverList == null || serverList.isEmpty()) {
			//文件中数据为空
			infoFile.add("ServerList", "Servers", hostname + ";");
			serverBox.addItem(hostname);
		}
		else {
			//文件中数据不为空，逐个添加其中的服务器名
			StringTokenizer token = new StringTokenizer(serverList, ";");
				//依次寻找自己计算机的名字
				while(token.hasMoreTokens())
				{
					String name=token.nextToken();
					if(!name.equals(hostname))
						//跳过本机名，本机名在最后统一添加，避免重复
						serverBox.addItem(name);
				}
				//添加此服务器名到下拉框
				serverBox.addItem(hostname);
		}
		
		// The box is editable, so a saved server that is not in the list is still accepted and
		// shown as the selection.
		String server = infoFile.get("LastLogin", "Server");
		if (server == null || server.isEmpty()) {
			infoFile.add("LastLogin", "Server", hostname);
			serverBox.setSelectedItem(hostname);
		} else {
			serverBox.setSelectedItem(server);
		}
		
		//处理UserList
		userList = infoFile.get("UserList", "Users");
		if (userList == null || userList.isEmpty()) {
			infoFile.add("UserList", "Users","administrator;");
			userBox.addItem("administrator");
		}
		else{
			StringTokenizer userToken = new StringTokenizer(userList, ";");
			while (userToken.hasMoreTokens())
			{
				// StringTokenizer yields String tokens, which the later (String) casts on
				// getSelectedItem rely on.
				userBox.addItem(userToken.nextElement());
			}
		}
				
		String username = infoFile.get("LastLogin", "UserName");
		
		// Unlike the server, only a missing user name falls back to administrator; a saved empty
		// name is selected as it stands.
		if(username == null) {
			//文件中不存在
			infoFile.add("LastLogin", "UserName", "administrator");
			userBox.setSelectedItem("administrator");
		} else {
			userBox.setSelectedItem(username);
		}
		
		// Loads the flags and password for whichever server/user pair was just selected.
		loadLoginInfoConfig();
	}

	// 处理登陆过程
	private void logining() {
		if (!doValidate()) {
			return;
		}
		
		String server = (String) serverBox.getSelectedItem();
		String user = (String) userBox.getSelectedItem();
		String pwd = new String(pwdField.getPassword());
		// Each failing path below resets the cursor; on success the dialog is hidden instead and
		// the busy cursor is left as is.
		setCursor(CursorUtil.CURSOR_BUSY);

		boolean doLogin = LoginDataManager.checkClientAuth(this, server, user, pwd);

		if (!doLogin) {
			setCursor(CursorUtil.CURSOR_DEFAULT);
			return;
		}

		// A user id above zero means success; zero or a negative id keeps the dialog open for
		// another try.
		int userID = LoginDataManager.checkUser(this, server, user, pwd);
		if (userID > 0) {
			// The preferences are saved and the server name written before the dialog hides and
			// InitializeWorker takes over with the same credentials.
			saveLoginInfoConfig();
			LoginDataManager.writeServerName(server);
			setVisible(false);
			new InitializeWorker(server, user, userID, pwd, 
					this, ownerFrame, false).execute();
		} else {
			setCursor(CursorUtil.CURSOR_DEFAULT);
		}
	}
		
	/**
	* 保存用户首选项中的“当前用户名”和服务器名.
	*/
	public void saveLoginInfoConfig() {
		//以下是保存用户首选项中的最新的登录信息
		Preferences pref = ConfigData.loginConfigRootNode();
		// The last server and user go on the root node, while the flags and password go on a child
		// node path of server and then user, which is where loadLoginInfoConfig looks.
		pref.put("ServerName", serverBox.getSelectedItem().toString());
		pref.put("UserName", userBox.getSelectedItem().toString());
		
		pref=pref.node(serverBox.getSelectedItem().toString());
		pref=pref.node(userBox.getSelectedItem().toString());
		pref.putBoolean("RememberPwd", remPwdBox.isSelected());
		pref.putBoolean("AutoLogin", autoLoginBox.isSelected());
		pref.put("PassWord", Coder.encodeBase64(new String(pwdField.getPassword())));
	}
	
	/**
	* 以下是读取用户首选项中的登陆信息
	*/
	public void loadLoginInfoConfig() {
		Preferences pref = ConfigData.loginConfigRootNode();
		// Reads the editor text rather than the selected item, so text typed but not yet committed
		// is used. Preferences treats a '/' inside a name as a deeper path level.
		pref = pref.node(serverBox.getEditor().getItem().toString());
		pref = pref.node(userBox.getEditor().getItem().toString());
		// Missing keys give false, so a server/user pair never saved clears the password and both
		// checkboxes.
		isRemPwd = pref.getBoolean("RememberPwd", false);
		isAutoLogin = pref.getBoolean("AutoLogin", false);
		remPwdBox.setSelected(isRemPwd);
		if (isRemPwd) {
			pwdField.setText(Coder.decodeBase64(pref.get("PassWord", "")));
		} else {
			pwdField.setText("");
		}
		autoLoginBox.setSelected(isAutoLogin);
	}
	

	// 执行登陆校验
	private boolean doValidate() {
		Object obj = serverBox.getSelectedItem();
		// The server must be non-null and not blank after trimming, while the user is compared
		// with the empty string exactly, without trimming.
		if (obj == null || ((String) obj).trim().equals("")) {
			JOptionPane.showConfirmDialog(this, param.getResourceString("framework.LoginDialog.Msg5"),
					param.getResourceString("framework.LoginDialog.Title"), JOptionPane.DEFAULT_OPTION);
			return false;
		}
		String user = (String) userBox.getSelectedItem();
		if (user.equals("")) {
			JOptionPane.showConfirmDialog(this, param.getResourceString("framework.LoginDialog.Msg3"),
					param.getResourceString("framework.LoginDialog.Title"), JOptionPane.DEFAULT_OPTION);
			return false;
		}
		return true;
	}

	// 校验用户权限
	private boolean checkClientAuth(String server) {
		if(ignoreCheck()){
			return true;
		}
		String[] results = MainDataManager.checkAuthorization(server);

		if (results[1].equals("-1")) {
			JOptionPane.showMessageDialog(this, param.getResourceString("framework.LoginDialog.Msg7"),
					param.getResourceString("framework.LoginDialog.Title"), JOptionPane.ERROR_MESSAGE);
			okButton.setEnabled(true);
			return false;
		} else if (results[1].equals("-2")) {
			JOptionPane.showMessageDialog(this, param.getResourceString("framework.LoginDialog.Msg1"),
					param.getResourceString("framework.LoginDialog.Title"), JOptionPane.ERROR_MESSAGE);
			okButton.setEnabled(true);
			return false;
		} else if (results[1].equals("-3")) {
			JOptionPane.showMessageDialog(this, param.getResourceString("framework.LoginDialog.Msg8"),
					param.getResourceString("framework.LoginDialog.Title"), JOptionPane.ERROR_MESSAGE);
			okButton.setEnabled(true);
			return false;
		}
		return true;
	}
	
	/**
	 * 检查auth.ini文件，若其首行为ignore，则跳过授权校验。
	 */
	private boolean ignoreCheck(){ 
		// Returns true only when ../conf/auth.ini exists and its first whole line equals "ignore"
		// in any letter case. A missing or empty file, or a read error, gives false. The finally
		// block closes the reader even on the early return.
		File authFile = new File("../conf/auth.ini");
		if(!authFile.exists()){
			return false;
		}
		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(authFile));
			String line = null;
			if((line = reader.readLine()) != null && line.equalsIgnoreCase("ignore")){
				return true;
			}
		}catch(IOException ioe){
			ioe.printStackTrace();
		}finally{
			IOStreamUtil.close(reader);
		}
		
		return false;
	}

	private void doExit() {
		// The dialog is disposed, then the owner frame if there is one, and System.exit(0) ends
		// the JVM whatever other windows remain.
		dispose();
		if (ownerFrame != null) {
			ownerFrame.dispose();
		}
		System.exit(0);
	}
	
	private String getNames(String names){
		String res = "";
		if(names==null||names.equals("")||!names.startsWith("-4#")){
			return "";
		}
		String subStr = names.substring(names.indexOf('#')+1);
		String[]  strs = subStr.split("@");
		for(int i=0;i<strs.length;i++){
			res += strs[i]+"\n";
		}
		return res;
	}
	
	/**
	 * One instance serves both the cancel button's click and its Escape keystroke.
	 */
	private class CloseListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			doExit();
		}
	}
}
