/*
 * Login dialog for the PDF import server. It lists servers remembered in login.ini and prefills
 * the last server and user. On OK it resolves the host, asks ImportPDFDataManager which system the
 * server runs, and checks the credentials with the matching checker. On success it saves the
 * login, stores the URL, address and user in HostUtil, closes itself and opens SelectJobDialog.
 * Cancel, Escape and closing the window only dispose of the dialog.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class ImportLoginDialog extends JDialog
{
  
  private static final long serialVersionUID = 7804836750501493629L;
  
  private SystemParam param = SystemParam.getInstance();
  
  private JFrame frame;
  
  private JPanel headerPane;
  
  private JPanel contentPane = new JPanel();
  
  private JLabel serverLabel = new JLabel();
  
  private JComboBox serverBox = new JComboBox();
  
  private JLabel userLabel = new JLabel();
  
  private JTextField userField = new JTextField();
  
  private JLabel pwdLabel = new JLabel();
  
  private JPasswordField pwdField = new JPasswordField();
  
  private JPanel controlPane = new JPanel();
  
  private JButton btnOK = new JButton();
  
  private JButton btnCancel = new JButton();
  
  private CloseListener closeListener = new CloseListener();
  
  /**
   * The path is relative to the process working directory.
   */
  File fl = new File("../conf" + File.separator
  + "login.ini");
  
  /**
   * Loaded at construction; edits stay in memory until updateLoginConf calls save.
   */
  INIFileAccessor infoFile = new INIFileAccessor(fl, true);
  
  /**
   * Raw server list as read in initParam; updateLoginConf uses it to decide whether to prepend a
   * new entry.
   */
  String serverList = null;
  
  /**
   * IP used by the latest login attempt, taken from DNS or else from serverMap.
   */
  private String serverIPAddress = "";
  
  // separates server name and IP address in the stored server list
  private static char FLAG = 8;
  
  /**
   * Maps server name to IP from the saved list; it is the fallback when DNS lookup fails, and a
   * successful login updates it.
   */
  private HashMap<String, String> serverMap = new HashMap<String, String>();
  
  /**
   * Errors while building the UI are only printed, so the dialog may come up partly built; closing
   * the window goes through doExit.
   */
  public ImportLoginDialog(JFrame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    this.frame = frame;
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    
    addWindowListener(new WindowAdapter()
    {
      
      public void windowClosing(WindowEvent e)
      {
        doExit();
      }
    });
    
  }
  
  /**
   * Non-modal dialog with no owner and an empty title.
   */
  public ImportLoginDialog()
  {
    this(null, "", false);
  }
  
  /**
   * initParam runs last, after the combo box and user field exist, because it fills them.
   */
  private void jbInit() throws Exception
  {
    headerPane = new JtpParamViewHeaderPane(
    param.getString("conn.title", "流程互联"), ResourceLoader
    .getImageIcon("/images/jtworkplace/icon_server_connect.png"));
    
    serverLabel.setText(param.getResourceString("framework.LoginDialog.ServerLabel"));
    serverBox.setFont(new Font("Dialog", Font.PLAIN, 12));
    serverBox.setEditable(true);
    userLabel.setText(param.getResourceString("framework.LoginDialog.UserLabel"));
    pwdLabel.setText(param.getResourceString("framework.LoginDialog.PwdLabel"));
    pwdField.setColumns(8);
    ControlUtil.layoutLabelComponentMatrix(contentPane, 1, true, true,
    new Component[]
      { serverLabel, serverBox, userLabel, userField, pwdLabel, pwdField });
    
    contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    
    btnOK.setText(param.getResourceString("dialog.OK"));
    btnCancel.setText(param.getResourceString("dialog.Cancel"));
    
    controlPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
    ui.installButtonUI(btnOK);
    ui.installButtonUI(btnCancel);
    controlPane.add(btnOK);
    controlPane.add(btnCancel);
    
    getContentPane().add(headerPane, BorderLayout.NORTH);
    getContentPane().add(contentPane, BorderLayout.CENTER);
    getContentPane().add(controlPane, BorderLayout.SOUTH);
    
    btnOK.addActionListener(new java.awt.event.ActionListener()
    {
      
      public void actionPerformed(ActionEvent e)
      {
        // doLogin makes network calls on the event thread, so the wait cursor shows for as long as
        // it blocks.
        ImportLoginDialog.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        doLogin();
        ImportLoginDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    });
    btnCancel.addActionListener(closeListener);
    // Escape anywhere in the window acts like Cancel.
    btnCancel.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(
    KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    // Enter in the dialog triggers OK.
    getRootPane().setDefaultButton(btnOK);
    
    setSize(380, 260);
    initParam();
  }
  
  private void initParam()
  {
    serverList = infoFile.get("ServerList", "ImportPDFServers");
    String flag = String.valueOf(FLAG);
    if (serverList != null)
    {
      StringTokenizer token = new StringTokenizer(serverList, ";");
      while (token.hasMoreTokens())
      {
        String serverParam = token.nextToken();
        int index = serverParam.indexOf(flag);
        if (index > 0)
        {
          String serverName = serverParam.substring(0, index);
          String serverIPAddress = serverParam.substring(index + 1);
          serverMap.put(serverName, serverIPAddress);
          serverBox.addItem(serverName);
        }
      }
    }
    
    String server = infoFile.get("LastLogin", "ImportPDFServer");
    if (server != null)
    {
      try
      {
        // The combo box is editable, so a remembered server that is not in the list can still be
        // selected.
        serverBox.setSelectedItem(server);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    String username = infoFile.get("LastLogin", "ImportPDFUserName");
    if (username != null)
    {
      userField.setText(username);
    }
  }
  
  private void doLogin()
  {
    Object obj = serverBox.getSelectedItem();
    // An empty or whitespace-only server shows Msg5 instead of trying to log in.
    if ((obj != null) && !((String) obj).trim().equals(""))
    {
      String serverAddr = (String) obj;
      String user = userField.getText();
      String pwd = new String(pwdField.getPassword());
      if (user.equals(""))
      {
        JOptionPane.showConfirmDialog(
        this,
        param.getString("framework.LoginDialog.Msg3", "用户名不能为空！"),
        param.getResourceString("framework.LoginDialog.Title"),
        JOptionPane.DEFAULT_OPTION);
        return;
      }
      
      // With no colon, port 80 is used; "host:8080" gives host "host" and port 8080, while
      // "host:abc" shows Msg1 and stops.
      int port = 80;
      int id = serverAddr.indexOf(":");
      String server = "";
      if (id != -1)
      {
        server = serverAddr.substring(0, id);
        try
        {
          port = Integer.parseInt(serverAddr.substring(id + 1));
        }
        catch (NumberFormatException ex)
        {
          JOptionPane.showConfirmDialog(this, param.getResourceString("framework.LoginDialog.Msg1"),
          param.getResourceString("framework.LoginDialog.Title"),
          JOptionPane.DEFAULT_OPTION);
          return;
        }
      }
      else
      {
        server = serverAddr;
      }
      
      // 连接服务器
      try
      {
        // If DNS fails, the saved IP for that name is used, which is null for a name not in the
        // saved list.
        InetAddress inetAddress = InetAddress.getByName(server);
        serverIPAddress = inetAddress.getHostAddress();
      }
      catch (Exception e)
      {
        serverIPAddress = serverMap.get(server);
      }
      
      String[] result = null;
      int type = 0;
      // The system type picks the checker: 1 uses MainDataManager with the IP, 0 uses
      // ImportEasiprintData with the host name, and 2 counts as a connection error.
      type = ImportPDFDataManager.getInstance().getSystem(serverIPAddress);
      if (type == 1)
      {
        result = MainDataManager.checkUser(serverIPAddress, user, pwd);
      }
      else if (type == 0)
      {
        result = ImportEasiprintData.checkUser(server, user, pwd);
      }
      else if (type == 2)
      {
        result = new String[]
        { "-2" };
      }
      
      // Result codes: "-2" or "-3" shows the connection message, "-1" shows the login error, and
      // anything else counts as success.
      if (result[0].equals("-2") || result[0].equals("-3"))
      {
        JOptionPane.showConfirmDialog(
        this,
        param.getResourceString("framework.LoginDialog.Msg1"),
        param.getResourceString("framework.LoginDialog.Title"),
        JOptionPane.YES_NO_OPTION);
      }
      else if (result[0].equals("-1"))
      {
        JOptionPane.showMessageDialog(this,
        param.getResourceString("framework.LoginDialog.Msg2"),
        param.getResourceString("framework.LoginDialog.Title"),
        JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        boolean accepted = true;
        if (accepted)
        {
          // 成功登录
          serverMap.put(server, serverIPAddress);
          // The saved user name is the checker's second result element, not the typed text.
          updateLoginConf(server, result[1]);
          try
          {
            // The resolved IP and parsed port, not the typed name, become the import URL that
            // HostUtil keeps for later requests.
            URL importUrl = new URL("http://" + serverIPAddress + ":" + port);
            HostUtil.getInstance().setImportURL(importUrl);
            HostUtil.getInstance().setImportAddress(serverIPAddress);
            HostUtil.getInstance().setCurrentUser(user);
            setVisible(false);
            dispose();
            showJobPane(server);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          
        }
      }
    } // if
    else
    {
      JOptionPane.showConfirmDialog(this, param.getResourceString("framework.LoginDialog.Msg5"),
      param.getResourceString("framework.LoginDialog.Title"),
      JOptionPane.DEFAULT_OPTION);
    }
  }
  
  /**
   * Records the last user and server, then adds the server to the saved list only if it is not
   * already there. A ";" is put in front of both strings so the first entry can match, and FLAG
   * after the name keeps "srv" from matching "srv2". New entries go to the front of the list, and
   * save errors are ignored.
   */
  private void updateLoginConf(String server, String user)
  {
    infoFile.add("LastLogin", "ImportPDFUserName", user);
    infoFile.add("LastLogin", "ImportPDFServer", server);
    String flag = String.valueOf(FLAG);
    if (serverList != null)
    {
      if ((";" + serverList).indexOf(";" + server + flag) < 0)
      {
        infoFile.add(
        "ServerList",
        "ImportPDFServers",
        server + flag + serverMap.get(server) + ";"
        + serverList);
      }
    }
    else
    {
      infoFile
      .add("ServerList", "ImportPDFServers", server + flag + serverMap.get(server));
    }
    
    try
    {
      infoFile.save();
    }
    catch (IOException e)
    {
    }
  }
  
  private void doExit()
  {
    dispose();
  }
  
  private void showJobPane(String server)
  {
    // The job dialog gets the owner frame, the title and the host name without the port.
    new SelectJobDialog(frame, param.getString("conn.title", "流程互联"), server);
  }
  
  /**
   * Shared by the Cancel button click and the Escape key binding.
   */
  class CloseListener implements ActionListener
  {
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
      doExit();
    }
    
  }
  
}
