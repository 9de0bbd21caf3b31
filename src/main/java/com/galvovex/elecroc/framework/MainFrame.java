/*
 * Builds and runs the application's one main window: a header holding a menu bar, tool box, logo
 * and a fading warning button, a centre panel that swaps between work views, and, when a
 * remaining-days count exists, a status bar plus a draggable floating notice. getInstance hands
 * out one shared frame. buildFrame must run before the view methods because it creates mainPanel,
 * and loadWorkInfo must run before any job-list call because it creates jobListPanel. Background
 * threads are created lazily by synchronized getters and started only when the window first opens.
 * Closing saves the alert settings, asks for confirmation, stops the threads, saves the config,
 * closes jobs, deletes temp files and ends the VM.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.Obsolete;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.StatusBar;
import com.galvovex.elecroc.common.widget.icon.FadingIcon;
import com.galvovex.elecroc.common.widget.plaf.MainFrameHeader;
import com.galvovex.elecroc.framework.alert.ProcessErrorAlertConfig;
import com.galvovex.elecroc.framework.alert.ProcessErrorAlertConfigDialog;
import com.galvovex.elecroc.framework.alert.ProcessErrorCheckThread;
import com.galvovex.elecroc.framework.login.PasswordDialog;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.framework.workplace.JobWorkplace;
import com.galvovex.elecroc.manager.ManagerPanel;
import com.galvovex.elecroc.manager.backup.BackupManageDlg;
import com.galvovex.elecroc.manager.client.ClientDataManager;
import com.galvovex.elecroc.manager.config.ConfigDialog;
import com.galvovex.elecroc.manager.curvetools.CurveToolFrame;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPLManager;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessMonitorPanel;
import com.galvovex.elecroc.module.monitor.process.ProcessUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * <p>
 * Title:MainFrame
 * </p>
 * <p>
 * Description:the main frame
 * </p>
 */
public class MainFrame extends JFrame {

    private static final long serialVersionUID = 4889736898829049195L;

    /**
     * Opened in the browser by the header button, which only gets that listener in the English
     * locale.
     */
    private static final String SUPPORT_URL = "http://www.vendor.example/products/index.htm";

    /**
     * Relative to the working directory; the Readme menu item turns it into an absolute path
     * before opening it.
     */
    private static final String README_FILE_PATH = "../help/Readme.txt";

    /**
     * Threshold in days, checked both when the window opens and on each dongle refresh: a count of
     * 30 shows the floating notice and 31 hides it.
     */
    private static final int NOTIFY_REMAIN_DAY = 30;

    /**
     * The single frame handed out by getInstance, created on the first call.
     */
    private static MainFrame mf;

    /**
     * Supplies resource strings, locale, user, host and work mode, and also receives the tool box
     * under the key ToolBox.
     */
    private SystemParam param = SystemParam.getInstance();

    private MainFrameHeader headerPane;

    private JButton founderButton;

    private JMenuBar menuBar;

    /**
     * Holds the current work view at index 0; setWorkView and the isJobListShowing,
     * isJobWorkpaceShowing, isShowMonitor and isShowManager checks all read that slot.
     */
    private JPanel mainPanel;

    private ToolBoxPane toolBox;

    /**
     * search job panel
     */
    public JobListPanel jobListPanel = null;

    /**
     * Must be set through setJobWorkplace before showJobWorkplace is called, since that method
     * puts this value straight into mainPanel.
     */
    private JobWorkplace jobWorkplace = null;

    /**
     * Created only when buildFrame gets a remaining-days count other than -1.
     */
    private StatusBar statusBar = null;

    /**
     * Null when there is no remaining-days count; every use of it checks for null first.
     */
    private FloatWin floatWin = null;

    /**
     * Hidden until setShowAlertButton(true); a click hides it again and opens the error list
     * dialog.
     */
    private JButton warningButton;

    private ImposeTPLManager imposeTPLManager = null;

    /**
     * This thread and the three below are created lazily by their synchronized getters and started
     * in windowOpened.
     */
    private ProcessErrorCheckThread errCheckThread = null;

    private RefreshPolicyThread refreshPolicyThread = null;

    private DongleInfoThread dongleInfoThreadStatus = null;

    private DongleInfoThread dongleInfoThreadFloat = null;

    /**
     * -1 means no remaining-days count; any other value turns on the status bar and the floating
     * notice.
     */
    private int remainDays = -1;

    /**
     * Set on the first buildFrame call so that a rebuild does not register a second window
     * listener.
     */
    private boolean buildFrame = false;

    /**
     * DO_NOTHING_ON_CLOSE leaves the close button to MainFrameAdapter, which sends it through the
     * confirm-and-exit path; setRootFrame makes this frame the parent of JOptionPane dialogs that
     * are shown with a null parent.
     */
    private MainFrame() {
        super();
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        JOptionPane.setRootFrame(this);
    }

    /**
     * Creates the frame on the first call and returns the same instance afterwards.
     */
    public static MainFrame getInstance() {
        if (mf == null)
            mf = new MainFrame();
        return mf;
    }

    /**
     * Can be run more than once: it removes any earlier main panel, header and status bar from the
     * content pane before building new ones.
     */
    public void buildFrame() {
        String title = param.getResourceString("framework.MainFrame.Title");
        String user = param.getCurrentUser();
        String server = param.getHostName();
        // For example, title "Main", user "admin" and host "srv1" give "Main--[admin @ srv1]".
        this.setTitle(title + "--[" + user + " @ " + server + "]");
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // On macOS the frame fills the screen width and the screen height less 50 at the origin;
        // elsewhere it is centred at 1000x740 and then maximized, so the smaller size is what it
        // restores to.
        if (SystemParam.getInstance().isMacOS()) {
            this.setSize(screenSize.width, screenSize.height - 50);
            this.setLocation(0, 0);
        } else {
            this.setSize(1000, 740);
            this.setLocationRelativeTo(null);
            this.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }

        JPanel contentPane = (JPanel)this.getContentPane();
        if (mainPanel != null) {
            contentPane.remove(mainPanel);
        }
        if (headerPane != null)
            contentPane.remove(headerPane);
        if (statusBar != null)
            contentPane.remove(statusBar);

        contentPane.setOpaque(true);
        contentPane.setBackground(Color.WHITE);
        contentPane.setLayout(new BorderLayout());

        // Creates both background threads now, so menu actions and the window listener find them
        // in place; they are only started later, in windowOpened.
        getProcessErrorCheckThread();
        getRefreshPolicyThread();

        menuBar = createMenuBar();
        warningButton = createWarningButton();

        mainPanel = new JPanel(new BorderLayout());

        headerPane = new MainFrameHeader();
        // The logo file name includes the locale, so each locale loads its own logo image.
        ImageIcon logoIcon = ResourceLoader.getImageIcon("/images/framework/elecroc_logo_"
                                                         + param.getLocale() + ".png");


        // The second argument of each add is a name that MainFrameHeader's layout uses to place
        // the component.
        headerPane.add(createFounderButton(), "founderbutton");
        headerPane.add(menuBar, "menubar");
        headerPane.add(createToolBox(), "toolbox");
        headerPane.add(new JLabel(logoIcon), "logo");
        headerPane.add(warningButton, "warningicon");

        contentPane.add(mainPanel, BorderLayout.CENTER);
        contentPane.add(headerPane, BorderLayout.NORTH);

        // status bar ,dead time
        this.remainDays = this.getRemainDays();
        // The status bar, the status dongle thread and the floating notice are built only when a
        // remaining-days count exists.
        if (remainDays != -1) {
            //initialize status bar
            JLabel deadLineTime = new JLabel("");

            deadLineTime.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
            statusBar = new StatusBar(1, new Component[] { deadLineTime },
                                      new int[] { 200 }, new double[] { 0.8 });
            statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtil.BORDER_COLOR));

            contentPane.add(statusBar, BorderLayout.SOUTH);

            // initialize time dongle thread
            this.dongleInfoThreadStatus = this.getDongleInfoThreadStatus(deadLineTime);
            // initialize the float win
            floatWin = new FloatWin(this);
            // The English text needs a wider window, 700 wide instead of 380; building FloatWin
            // also creates dongleInfoThreadFloat through its content pane.
            if (param.isEnglishLocale()) {
                floatWin.setBounds(200, 140, 700, 55);
            } else {
                floatWin.setBounds(200, 140, 380, 55);
            }
            // Stays hidden until windowOpened or the dongle thread compares the day count with
            // NOTIFY_REMAIN_DAY.
            floatWin.setVisible(false);
        }

        // The listener is added only on the first call.
        if (!buildFrame) {
            this.buildFrame = true;
            this.addWindowListener(new MainFrameAdapter());
        }
    }

    /**
     * Builds a borderless, transparent button with a fading icon, so only the icon shows; it
     * starts out hidden.
     */
    private JButton createWarningButton() {
        Icon icon = ResourceLoader.getImageIcon("/images/framework/warning_big.png");
        icon = new FadingIcon(icon);
        JButton btn = new JButton(icon);
        btn.setBorderPainted(false);
        btn.setFocusPainted(false);
        btn.setContentAreaFilled(false);
        btn.setBorder(BorderFactory.createEmptyBorder());
        btn.setMargin(new Insets(0, 0, 0, 0));
        btn.setVisible(false);

        btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hides the icon before the dialog opens, so a click counts as acknowledging the
                // alert.
                warningButton.setVisible(false);
                popupProcessErrListDialog();
            }
        });
        return btn;
    }

    /**
     * The button swaps icons on rollover and press; only in the English locale does it get a click
     * action, so in other locales clicking does nothing.
     */
    private Component createFounderButton() {
        founderButton = new JButton();
        founderButton.setContentAreaFilled(false);
        founderButton.setBorder(BorderFactory.createEmptyBorder());
        founderButton.setMargin(new Insets(0, 0, 0, 0));
        founderButton.setRolloverEnabled(true);
        founderButton.setIcon(ResourceLoader
                .getImageIcon("/images/framework/mainframe_button_normal.png"));
        founderButton.setRolloverIcon(ResourceLoader
                .getImageIcon("/images/framework/mainframe_button_rollover.png"));
        founderButton.setPressedIcon(ResourceLoader
                .getImageIcon("/images/framework/mainframe_button_pressed.png"));
        founderButton.setFocusPainted(false);
        if (param.isEnglishLocale()) {
            founderButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    FileUtil.browseURL(SUPPORT_URL);
                }
            });
        }
        return founderButton;
    }

    /**
     * Returns whether the host answers a reachability probe within 30 seconds; any exception, an
     * unknown host among them, gives false.
     */
    @Obsolete
    @Deprecated
    public boolean checkUpdate(String host) {
        try {
            int timeout = 30 * 1000;
            boolean status = InetAddress.getByName(host).isReachable(timeout);
            return status;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Creates the job list and loads it with ALL_UPDATE; setOuterTime, showJobListPane, closeJob,
     * getJobListPane and openJob all rely on this panel existing.
     */
    public void loadWorkInfo() {
        jobListPanel = new JobListPanel();
        jobListPanel.setData(MainDataManager.UpdatePolicy.ALL_UPDATE);
    }

    public void setOuterTime(int day) {
        jobListPanel.setOuterTime(day);
    }

    /**
     * Replaces the view only when the given component is not already in slot 0, so showing the
     * same view twice causes no relayout; revalidate and repaint are needed after changing the
     * children of a visible container.
     */
    protected void setWorkView(JComponent comp) {
        if (mainPanel.getComponentCount() <= 0 || mainPanel.getComponent(0) != comp) {
            mainPanel.removeAll();
            mainPanel.add(comp, BorderLayout.CENTER);
            mainPanel.revalidate();
            mainPanel.repaint();
        }
    }

    public void showJobListPane() {
        showJobListPane(true);
    }

    /**
     * Does nothing if the list is already showing; otherwise it swaps the list in and, when
     * setData is true, reloads it with NO_UPDATE rather than the ALL_UPDATE used by loadWorkInfo.
     */
    public void showJobListPane(boolean setData) {
        if (!isJobListShowing()) {
            this.setWorkView(jobListPanel);
            if (setData)
                jobListPanel.setData(MainDataManager.UpdatePolicy.NO_UPDATE);
        }
    }


    public void showJobWorkplace() {
        if (!isJobWorkpaceShowing()) {
            this.setWorkView(jobWorkplace);
        }
    }

    /**
     * An empty mainPanel gives false here and in the three checks below.
     */
    public boolean isJobListShowing() {
        if (mainPanel.getComponentCount() > 0
                && mainPanel.getComponent(0) instanceof JobListPanel)
            return true;
        return false;
    }

    public boolean isJobWorkpaceShowing() {
        if (mainPanel.getComponentCount() > 0
                && mainPanel.getComponent(0) instanceof JobWorkplace)
            return true;
        return false;
    }

    public boolean isShowMonitor() {
        if (mainPanel.getComponentCount() > 0
                && mainPanel.getComponent(0) instanceof ProcessMonitorPanel)
            return true;
        return false;
    }

    public boolean isShowManager() {
        if (mainPanel.getComponentCount() > 0
                && mainPanel.getComponent(0) instanceof ManagerPanel)
            return true;
        return false;
    }

    public void setJobWorkplace(JobWorkplace jwp) {
        this.jobWorkplace = jwp;
    }

    /**
     * Builds the System, Tools, Alert and Help menus in that order; the listeners read param and
     * MainFrame.this when they fire, not when the menu is built.
     */
    private JMenuBar createMenuBar() {
        JMenuBar jmb = new JMenuBar();
        ControlUtil.setStyle(jmb, "DefaultMenuBarStyle");
        // menu
        // "System": Password,Logoff,Exit
        JMenu sysMenu = new JMenu(param.getResourceString("framework.MainFrame.SysMenu"));
        JMenuItem pwdMI = new JMenuItem(param
                .getResourceString("framework.MainFrame.PwdMenuItem"));
        sysMenu.add(pwdMI);

        pwdMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PasswordDialog pd = new PasswordDialog(MainFrame.this, param
                        .getResourceString("framework.MainFrame.PwdMenuItem"), true);
                // pack runs first, but the fixed 320x240 size set next replaces the packed size.
                pd.pack();
                pd.setSize(320, 240);
                UIUtil.setCenterLocation(MainFrame.this, pd);
                pd.setVisible(true);
            }
        });
        JMenuItem reloginMI = new JMenuItem(param
                .getResourceString("framework.MainFrame.LogoffMenuItem"));
        sysMenu.add(reloginMI);
        reloginMI.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Logoff asks once, stores the IsLogoff flag, launches a new client process and
                // exits without asking again; if exec throws an IOException the exit is skipped
                // and this frame stays open.
                int val = JOptionPane.showConfirmDialog(MainFrame.this, param
                        .getResourceString("framework.MainFrame.LogoffWarn"), param
                        .getResourceString("message.warn"), JOptionPane.YES_NO_OPTION);
                if (val != JOptionPane.YES_OPTION)
                    return;
                try {
                    Preferences pref = ConfigData.loginConfigRootNode();
                    // The flag is written before the new client is launched, so it is already
                    // stored when that process starts.
                    pref.putBoolean("IsLogoff", true);

                    if (param.isMacOS()) {
                        // Both commands are relative to the working directory; macOS starts the
                        // app bundle's stub in the background, other systems start the executable.
                        Runtime.getRuntime().exec("ElecRoc6.0Client.app/Contents/MacOS/JavaApplicationStub &");
                    } else {
                        Runtime.getRuntime().exec("elecroc.exe");
                    }
                    // exitNoConfirm skips the exit question and the thread termination that doExit
                    // does.
                    exitNoConfirm();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        });

        JMenuItem exitMI = new JMenuItem(param
                .getResourceString("framework.MainFrame.ExitMenuItem"));
        sysMenu.add(exitMI);
        exitMI.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Saves the alert settings first, then asks for confirmation through doExit.
                close();
            }
        });
        // Tools("Tools"): Backup Manager:	Option
        JMenu toolsMenu = new JMenu(param
                .getResourceString("framework.MainFrame.PreferMenu"));


        // args is a colon-separated list of job IDs; the check returns a warning if any active
        // process has one of those IDs, and null to allow the backup. For example, "12:15" with a
        // running process for job 15 gives the warning; null args give a warning whenever any
        // process is active.
        ICommand preBackupCmm = new ICommand() {
            public String execute(String args) {
                Vector<?> ActiveProcessor = ProcessDataManager.getActiveProcess();
                boolean isPrompt = false;

                if (args != null) {
                    String[] jobIds = args.split(":");
                    List<?> jobIdList = Arrays.asList(jobIds);
                    for (Object obj : ActiveProcessor) {
                        ProcessUnit processor = (ProcessUnit)obj;
                        if (jobIdList.contains(String.valueOf(processor.getJobID()))) {
                            isPrompt = true;
                            break;
                        }
                    }
                } else {
                    if (ActiveProcessor.size() > 0) {
                        isPrompt = true;
                    }
                }

                if (isPrompt) {
                    return param.getString("backup.jobrunningwarning",
                                           "Stop the jobs to backup and continue!");
                }

                return null;
            }
        };

        // arg is a pipe-separated list of job names, compared case-insensitively; opened jobs are
        // checked before running processes, and the first match returns its warning. For example,
        // "JobA|jobB" matches an opened job named "JOBB". A null arg is not handled, because
        // toLowerCase is called on it first.
        ICommand prerestoreCmm = new ICommand() {
            public String execute(String arg) {
                arg = arg.toLowerCase();
                String[] jobNames = arg.split("\\|");
                List<String> jobNameList = Arrays.asList(jobNames);


                for (BaseJob job : JobDesktop.getJobsOpened()) {
                    if (jobNameList.contains(job.getJobName().toLowerCase())) {
                        return param.getString("backup.jobopenedwarning",
                                               "Close the jobs to replace and continue!");
                    }
                }

                Vector<?> activeProcessor = ProcessDataManager.getActiveProcess();
                for (Object obj : activeProcessor) {
                    ProcessUnit pu = (ProcessUnit)obj;
                    if (jobNameList.contains(pu.getJobName().toLowerCase())) {
                        return param.getString("backup.jobrunningwarning",
                                               "Stop the jobs to replace and continue!");
                    }
                }

                return null;
            }
        };

        // Refreshes the job list and always returns null, so it never reports a warning.
        ICommand refreshCmm = new ICommand() {
            public String execute(String arg) {
                jobListPanel.refreshBtn_actionPerformed();
                return null;
            }
        };

        // Both the licence flag and the policy check must pass; otherwise the Tools menu holds
        // only Option.
        if (SystemParam.isBakupUtilityLicenced()
                && Policy.validate(14, 2).isValidate()) {
            JMenuItem backMI = new JMenuItem(param.getString("framework.MainFrame.Backup",
                                                             "Backup Manager"));
            toolsMenu.add(backMI);
            backMI.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The dialog is given the two check commands and the refresh command along
                    // with this frame.
                    BackupManageDlg dlg = new BackupManageDlg(MainFrame.this, param
                            .getString("framework.MainFrame.Backup", "Backup Manager"),
                                                              preBackupCmm, prerestoreCmm,
                                                              refreshCmm);
                    dlg.setVisible(true);
                }
            });
        }

        JMenuItem optionMI = new JMenuItem(param
                .getResourceString("framework.MainFrame.OptionMenuItem"));
        toolsMenu.add(optionMI);
        optionMI.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The dialog is sized first, then initConfig fills it, and then it is centred on
                // the frame and shown.
                ConfigDialog cfd = new ConfigDialog(MainFrame.this,
                        MainFrame.this.param
                                .getResourceString("framework.MainFrame.OptionMenuItem"),
                        true);
                cfd.setSize(680, 500);
                cfd.initConfig();
                UIUtil.setCenterLocation(MainFrame.this, cfd);
                cfd.setVisible(true);
            }
        });


        JMenu processErrorMsgMenu = new JMenu(param.getString("alert.alertmenu", "Alert"));
        JMenuItem openProcessDlgMI = new JMenuItem(param.getString("alert.alertInfoDlt",
                                                                   "Alerting Info Dialog"));
        JMenuItem alertOptionMI = new JMenuItem(param.getString("alert.alertOption", "Option"));
        JCheckBoxMenuItem showAlertBtnMI = new JCheckBoxMenuItem(param.getString("alert.displayIcon",
                                                                                 "Display Alerting Icon"));
        JCheckBoxMenuItem popupAlertDlgMI = new JCheckBoxMenuItem(
                                                                  param
                                                                          .getString("alert.popAlertDlg",
                                                                                     "Pop Alerting Info Dialog"));
        JCheckBoxMenuItem playSoundMI = new JCheckBoxMenuItem(param.getString("alert.soundAlert",
                                                                              "Sound Alerting"));
        processErrorMsgMenu.add(openProcessDlgMI);
        processErrorMsgMenu.addSeparator();
        processErrorMsgMenu.add(showAlertBtnMI);
        processErrorMsgMenu.add(popupAlertDlgMI);
        processErrorMsgMenu.add(playSoundMI);
        processErrorMsgMenu.addSeparator();
        processErrorMsgMenu.add(alertOptionMI);

        // The three check boxes start from the shared alert config; toggling one passes the new
        // state to the error check thread.
        ProcessErrorAlertConfig config = ProcessErrorAlertConfig.getSharedInstance();
        showAlertBtnMI.setSelected(config.isShowAlertButton());
        popupAlertDlgMI.setSelected(config.isPopupAlertDlg());
        playSoundMI.setSelected(config.isPlayAlertSound());

        openProcessDlgMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getProcessErrorCheckThread().popupProcessErrListDialog();
            }
        });

        alertOptionMI.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ProcessErrorAlertConfigDialog dlg = new ProcessErrorAlertConfigDialog();
                dlg.setVisible(true);
            }
        });

        showAlertBtnMI.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The event source is read after the toggle, so isSelected gives the state the
                // user just chose.
                boolean showAlertButton = ((JCheckBoxMenuItem)e.getSource()).isSelected();
                getProcessErrorCheckThread().setShowAlertButton(showAlertButton);
            }
        });

        popupAlertDlgMI.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                boolean popupAlertDlg = ((JCheckBoxMenuItem)e.getSource()).isSelected();
                getProcessErrorCheckThread().setPopupAlertDialog(popupAlertDlg);
            }
        });

        playSoundMI.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                boolean playAlertSound = ((JCheckBoxMenuItem)e.getSource()).isSelected();
                getProcessErrorCheckThread().setPlayAlertSound(playAlertSound);
            }
        });


        // Help: curve tools, About, Readme
        JMenu helpMenu = new JMenu(param.getResourceString("framework.MainFrame.HelpMenu"));
        JMenuItem aboutMI = new JMenuItem(param
                .getResourceString("framework.MainFrame.AboutMenuItem"));
        // The label is fixed English text, and the item is added only in the English locale.
        JMenuItem ReadmeMI = new JMenuItem("Readme");
        JMenuItem yicaiToolsMI = new JMenuItem(
                                               param
                                                       .getResourceString("framework.MainFrame.YiCaiToolsMenuItem"));
        // Only the Chinese locale adds the curve tools item.
        if (param.isChineseLocale()) {
            helpMenu.add(yicaiToolsMI);
        }
        helpMenu.add(aboutMI);
        if (param.isEnglishLocale()) {
            helpMenu.add(ReadmeMI);
        }
        yicaiToolsMI.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // A shared tool window; toFront brings it forward when it is already open behind
                // other windows.
                CurveToolFrame curveTool = CurveToolFrame.getInstance();
                curveTool.pack();
                UIUtil.setCenterLocation(MainFrame.this, curveTool);
                curveTool.setVisible(true);
                curveTool.toFront();
            }
        });
        // Hidden right after being added, so the Chinese Help menu also shows only About.
        yicaiToolsMI.setVisible(false);

        aboutMI.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                String title = param.getResourceString("framework.About.title");
                AboutDialog dlg = new AboutDialog(MainFrame.this, title);
                UIUtil.setCenterLocation(MainFrame.this, dlg);
                dlg.setResizable(false);
                dlg.setVisible(true);
            }
        });
        ReadmeMI.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The relative Readme path resolves against the working directory; an error dialog
                // appears when openFile returns false.
                File helpFile = new File(README_FILE_PATH);
                if (!FileUtil.openFile(helpFile.getAbsolutePath())) {
                    DialogUtil.showErrorDlg("Fail to open Readme!");
                }
            }
        });

        jmb.add(sysMenu);
        jmb.add(toolsMenu);
        jmb.add(processErrorMsgMenu);
        jmb.add(helpMenu);

        // All four menus get the same grey text and their own icons.
        Color menuFg = new Color(90, 90, 90);
        sysMenu.setForeground(menuFg);
        toolsMenu.setForeground(menuFg);
        processErrorMsgMenu.setForeground(menuFg);
        helpMenu.setForeground(menuFg);

        sysMenu.setIcon(ResourceLoader.getImageIcon("/images/framework/system.png"));
        toolsMenu.setIcon(ResourceLoader.getImageIcon("/images/framework/tool.png"));
        processErrorMsgMenu.setIcon(ResourceLoader.getImageIcon("/images/framework/warning.png"));
        helpMenu.setIcon(ResourceLoader.getImageIcon("/images/framework/help.png"));
        return jmb;
    }

    /**
     * Keeps the tool box in the field and also stores it in param under the key ToolBox.
     */
    private ToolBoxPane createToolBox() {
        toolBox = new ToolBoxPane();
        param.putProperty("ToolBox", toolBox);
        return toolBox;
    }

    /**
     * clearUp resource and exit
     */
    protected void close() {
        try {
            ProcessErrorAlertConfig.getSharedInstance().saveAlertConfig();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        doExit();
    }

    /**
     * Answering anything but Yes leaves the application running; errors from stopping the threads
     * are printed and the exit goes ahead.
     */
    private void doExit() {
        int val = JOptionPane.showConfirmDialog(this, param
                .getResourceString("framework.MainFrame.exitmsg"), param
                .getResourceString("message.warn"), JOptionPane.YES_NO_OPTION);
        if (val != JOptionPane.YES_OPTION)
            return;
        try {
            getProcessErrorCheckThread().terminate();
            getRefreshPolicyThread().terminate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        exitNoConfirm();
    }

    /**
     * Runs its cleanup steps in order inside one try: save the frame config, update the user
     * status, close jobs, save search options, clear temp files, and end the preview when the work
     * mode is 1. An exception skips the steps after it, but the client exit and System.exit below
     * still run.
     */
    private void exitNoConfirm() {
        try {
            ConfigData configData = param.getConfigData();
            configData.saveMainFrameConfig(param.getCurrentUser());
            MainDataManager.updateUserStatus(Integer.parseInt("0"));
            if (this.jobListPanel != null) {
                jobListPanel.closeAllOpenedJobs();
                jobListPanel.saveSearchOption();
            }
            clearTempFiles();
            if (param.getWorkMode() == 1) {
                NativeMethodUtil.getInstance().endPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // exit client
        ClientDataManager.exitClientByGuid(param.getSessionID());
        System.exit(0);
    }

    /**
     * Empties ../temp: list returns null when the folder is missing, which gives zero iterations;
     * files are deleted directly and subfolders through FileUtil.removeDir, and the delete results
     * are ignored.
     */
    private void clearTempFiles() {
        File fl = new File(".." + File.separator + "temp");
        String[] fls = fl.list();
        for (int i = 0, length = ((fls == null) ? 0 : fls.length); i < length; i++) {
            File tmpFile = new File(fl, fls[i]);
            if (tmpFile.exists()) {
                if (tmpFile.isFile()) {
                    tmpFile.delete();
                } else {
                    FileUtil.removeDir(tmpFile);
                }
            }
        }
    }

    /**
     * close job, return list panel.
     * 
     * @param job BaseJob
     */
    public void closeJob(BaseJob job) {
        // Closes the job in the list and shows the list, which reloads with NO_UPDATE if it was
        // not already showing.
        jobListPanel.closeJob(job);
        this.showJobListPane();
    }

    @Override
    public boolean isActive() {
        // Returns the superclass state when the reported JDK version is 1.4 or higher, and false
        // otherwise.
        if (param.getJDKVersion() >= 1.4F) {
            return super.isActive();
        } else {
            return false;
        }

    }

    /**
     * repaint ui of main frame
     */
    public void repaintUI() {
        // Paints at once with the pane's current Graphics, instead of queuing a repaint.
        Container c = this.getContentPane();
        c.update(c.getGraphics());
    }

    /**
     * window listener: exit on closing, start the background threads on opening
     */
    private class MainFrameAdapter extends WindowAdapter {

        /**
         * Because the frame is set to DO_NOTHING_ON_CLOSE, the close button reaches the exit
         * prompt only through this method.
         */
        public void windowClosing(WindowEvent e) {
            close();
        }

        /**
         * Shows the floating notice when 30 or fewer days remain and then starts the background
         * threads; an exception from one start is printed and skips the starts after it.
         */
        public void windowOpened(WindowEvent e) {
            try {
                if (MainFrame.this.remainDays != -1) {
                    if (MainFrame.this.floatWin != null) {
                        // check the remain date
                        MainFrame.this.floatWin.setVisible(MainFrame.this.remainDays <= NOTIFY_REMAIN_DAY);
                    }
                } else {
                    if (MainFrame.this.floatWin != null) {
                        MainFrame.this.floatWin.setVisible(false);
                    }
                }
                // start the threads
                getProcessErrorCheckThread().start();
                getRefreshPolicyThread().start();
                if (dongleInfoThreadStatus != null) {
                    dongleInfoThreadStatus.start();
                }
                if (dongleInfoThreadFloat != null) {
                    dongleInfoThreadFloat.start();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The connection check is started outside debug mode even when starting a thread above
            // failed.
            if (!SystemParam.getInstance().isDebugMode()) {
                new ConnectionCheck(MainFrame.this).start();
            }
        }
    }

    /**
     * Showing the warning icon also brings the frame to the front.
     */
    public void setShowAlertButton(boolean b) {
        warningButton.setVisible(b);
        if (b) {
            toFront();
        }
    }

    public JobListPanel getJobListPane() {
        return this.jobListPanel;
    }

    /**
     * Wraps the ID and name in a BaseJob and opens it through the job list.
     */
    public void openJob(int jobID, String jobName) {
        this.jobListPanel.openJob(new BaseJob(jobID, jobName));
    }

    public void popupProcessErrListDialog() {
        getProcessErrorCheckThread().popupProcessErrListDialog();
    }

    private int getRemainDays() {
        return Verify.getTimeDongleInfoRemainDays();
    }

    /**
     * the thread to check the error process
     * 
     * @return the thread to check the error process
     */
    public synchronized ProcessErrorCheckThread getProcessErrorCheckThread() {
        // Created once in the application's default thread group; the method is synchronized, so
        // concurrent callers get the same instance.
        if (errCheckThread == null) {
            ThreadGroup threadGrp = Elecroc.getInstance(null).getDefaultThreadGroup();
            errCheckThread = new ProcessErrorCheckThread(threadGrp);
        }
        return errCheckThread;
    }

    /**
     * the thread to check the policy period
     * 
     * @return the thread to check the policy period
     */
    public synchronized RefreshPolicyThread getRefreshPolicyThread() {
        if (refreshPolicyThread == null) {
            ThreadGroup threadGrp = Elecroc.getInstance(null).getDefaultThreadGroup();
            refreshPolicyThread = new RefreshPolicyThread(threadGrp);
        }
        return refreshPolicyThread;
    }

    /**
     * the thread to update the status bar info
     * 
     * @return the thread to update the status bar info
     */
    public synchronized DongleInfoThread getDongleInfoThreadStatus(JLabel infoLabel) {
        // Creates the status-bar thread with type 0 on the first call; later calls keep the same
        // thread and only point it at the new label.
        if (dongleInfoThreadStatus == null) {
            ThreadGroup threadGrp = Elecroc.getInstance(null).getDefaultThreadGroup();
            dongleInfoThreadStatus = new DongleInfoThread(threadGrp, infoLabel, 0);
        } else {
            dongleInfoThreadStatus.infoLabel = infoLabel;
        }
        return dongleInfoThreadStatus;
    }

    /**
     * the thread to update the float win info
     * 
     * @return the thread to update the float win info
     */
    public synchronized DongleInfoThread getDongleInfoThreadFloat(JLabel infoLabel) {
        // Same as the status getter, but with type 1 for the floating notice.
        if (dongleInfoThreadFloat == null) {
            ThreadGroup threadGrp = Elecroc.getInstance(null).getDefaultThreadGroup();
            dongleInfoThreadFloat = new DongleInfoThread(threadGrp, infoLabel, 1);
        } else {
            dongleInfoThreadFloat.infoLabel = infoLabel;
        }
        return dongleInfoThreadFloat;
    }

    /**
     * thread that periodically refreshes the dongle remaining days text
     */
    class DongleInfoThread extends Thread {

        /**
         * Refresh period in milliseconds: 4 hours is 14,400,000 ms.
         */
        private int INTERNALTIME = 4 * 60 * 60 * 1000;

        // contain the info
        private JLabel infoLabel;

        /**
         * 0 formats the text with Dongle.Info1 for the status bar, 1 with Dongle.Info2 for the
         * floating notice.
         */
        private int type = 0;

        private String days = "";

        public DongleInfoThread(ThreadGroup threadGrp, JLabel infoLabel, int type) {
            super(threadGrp, "DongleInfoThread-type-" + type);
            this.infoLabel = infoLabel;
            this.type = type;
        }

        /**
         * Fetches the day count on this background thread, then updates the label on the Swing
         * event thread; the loop never ends, and an interrupted sleep is printed and the loop goes
         * on.
         */
        public void run() {
            while (true) {
                if (infoLabel != null) {
                    days = updateDays();

                    // The runnable reads the shared days field when it runs on the event thread.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            updateText(days);
                        }
                    });
                }
                try {
                    sleep(INTERNALTIME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * update the text
         * 
         */
        private void updateText(String days) {
            // A numeric count sets the floating notice, "12" showing it and "45" hiding it; a
            // non-numeric count leaves the notice as it is but still sets the label text.
            try {
                if (StringUtils.isNumber(days)) {
                    int day = Integer.valueOf(days);
                    if (day <= NOTIFY_REMAIN_DAY) {
                        if (floatWin != null) {
                            floatWin.setVisible(true);
                        }
                    } else {
                        if (floatWin != null) {
                            floatWin.setVisible(false);
                        }
                    }
                }
                infoLabel.setText(getDongleInfoStr(days, type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * update the days
         * 
         * @return update the days
         */
        private final String updateDays() {
            return Verify.getTimeDongleInfoDays();
        }

        /**
         * make the dongkey info string
         * 
         * @param days days
         * @param type type
         * @return return the days for dongkey
         */
        private final String getDongleInfoStr(String days, int type) {
            // The default text is returned only when type is neither 0 nor 1.
            SystemParam param = SystemParam.getInstance();
            String res = "This timer version ElecRoc 6 will be expired in 15 days";

            if (type == 0) {
                res = param.getResourceString("Dongle.Info1", new String[] { days + "" });
            } else if (type == 1) {
                res = param.getResourceString("Dongle.Info2", new String[] { days + "" });

            }
            return res;
        }
    }

    /**
     * inner class: float win to show the text
     * 
     * 
     */
    class FloatWin extends JDialog {

        private static final long serialVersionUID = 8263979200057702063L;

        // mouse position when dragging starts
        private Point origin = new Point();

        /**
         * An undecorated dialog that the user moves by dragging anywhere on it.
         */
        public FloatWin(JFrame parent) {
            super(parent);
            init();
        }

        private void init() {
            this.setSize(600, 40);
            this.addMouseListener(new MouseAdapter() {

                public void mousePressed(MouseEvent e) {
                    origin.x = e.getX();
                    origin.y = e.getY();
                }
            });

            this.addMouseMotionListener(new MouseMotionAdapter() {

                public void mouseDragged(MouseEvent e) {
                    Point p = FloatWin.this.getLocation();
                    // Moves by the drag offset from the press point: with the window at (200,140),
                    // a press at (10,5) and a drag event at (30,8) give (220,143).
                    FloatWin.this.setLocation(p.x + e.getX() - origin.x, p.y + e.getY()
                                                                         - origin.y);
                }
            });

            this.setResizable(true);
            this.setContentPane(new FloatContentPan());

            // setUndecorated works only while the dialog is not yet displayable, which holds here
            // because it runs in the constructor.
            this.setUndecorated(true);
        }
    }

    /**
     * content pane of the float win showing the dongle info
     */
    class FloatContentPan extends JPanel {

        private static final long serialVersionUID = -6997226385828380127L;

        private JLabel deadTime;

        public FloatContentPan() {
            init();
        }

        /**
         * The label starts with a placeholder day count until the float thread replaces the text;
         * registering the label here creates dongleInfoThreadFloat, which windowOpened then
         * starts.
         */
        private void init() {
            this.deadTime = new JLabel(SystemParam.getInstance().getResourceString(
                                                                                   "Dongle.Info2",
                                                                                   new String[] { "xx" }));
            this.deadTime.setBounds(10, 35, 360, 20);
            dongleInfoThreadFloat = getDongleInfoThreadFloat(deadTime);

            setBounds(0, 0, 400, 40);
            setOpaque(false);
            setLayout(new GridBagLayout());
            add(deadTime, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            // Installs the basic panel UI delegate in place of the current look and feel's
            // delegate.
            setUI(new BasicPanelUI());
        }
    }
}
