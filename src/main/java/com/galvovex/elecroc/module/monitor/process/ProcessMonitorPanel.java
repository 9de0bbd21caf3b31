/*
 * Shows a filterable table of processes with the selected process's task tree and resource list
 * underneath, and lets the user refresh, change priority, stop, repair, back up and restore
 * process records. Filter choices from the job, page-level task, status and submit-mode boxes,
 * plus the two dates, are turned by createOptions into four numeric codes that go to
 * ProcessDataManager. Most queries run on TaskWorker and their results are put into the table on
 * the event thread through invokeLater. The *ActionActived flags let combo handlers skip reloads
 * while their boxes are rebuilt. isBackup, together with the static ProcessDataManager.infoType,
 * switches every query between current and backup data.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.TaskWorker;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableRenderer;
import com.galvovex.elecroc.common.widget.xdatepicker.JXDatePicker;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.JTPStatus;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyDataManager;
import com.galvovex.elecroc.model.policy.PolicyMsg;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumnModel;

/**
 * Serves as both a refreshable view and a parameter UI; only setParamDataToUI does real work among
 * the IParamUI methods, and refreshStatus is a no-op.
 */
public class ProcessMonitorPanel extends javax.swing.JPanel implements IRefreshable,
        IParamUI {
    private static final long serialVersionUID = 4441790994295085001L;

    private static final int TITLE_FONT_SIZE = 16;   //TreeTitle字号
    /**
     * Shared settings singleton used for localized strings, the server host name, the current user
     * and the current job ID.
     */
    private SystemParam param = SystemParam.getInstance();

    private JPanel titlePane;
    private JSplitPane mainSplitPane;
    private JPanel topPanel;
    private JLabel filterLabel = new JLabel();
    private JLabel jobLabel = new JLabel();
    /**
     * After reloadJobList, holds option_all followed by MonitorJob items, so createOptions tells a
     * real job apart from "all" with instanceof.
     */
    private JComboBox jobBox = new JComboBox();
    private JLabel jtpLabel = new JLabel();
    /**
     * Holds option_all followed by JTPObject items; createOptions reads the ID of a selected
     * JTPObject and uses -1 for anything else.
     */
    private JComboBox jtpBox = new JComboBox();
    private JLabel statusLabel = new JLabel();
    /**
     * Holds plain strings: option_all first, then status names that createOptions turns back into
     * IDs with parseStatusID.
     */
    private JComboBox statusBox = new JComboBox();
    private JLabel modeLabel = new JLabel();
    /**
     * Rebuilt by reloadUserList as option_all, then the user names, then HFTITLE; createOptions
     * maps each choice to a submit-mode code.
     */
    private JComboBox modeBox = new JComboBox();
    private JLabel typeLab = new JLabel();
    /**
     * Index 0 means current data and index 1 means backup history; infoTypeBox_actionPerformed and
     * setCurrentInfo depend on this order.
     */
    private JComboBox infoTypeBox = new JComboBox();
    private JLabel timeLabel = new JLabel(param
            .getResourceString("framework.JobList.Title.TimeScope"));
    private JLabel beginLabel = new JLabel(param
            .getResourceString("framework.JobList.Title.Begin"));
    private JLabel endLabel = new JLabel(param.getResourceString("framework.JobList.Title.End"));
    /**
     * Both dates go as they are to ProcessDataManager.getProcessList as the time range; each
     * change to either picker triggers a full refresh.
     */
    private JXDatePicker timeFrom = new JXDatePicker();
    private JXDatePicker timeTo = new JXDatePicker();

    private JPanel tablePane;
    /**
     * Created in initialize; regListeners attaches listeners to it, so it must run after
     * initialize.
     */
    private SortableTable processTable = null;
    /**
     * Row indexes come straight from the table's selected rows and are passed to getProcJob to
     * reach the ProcessUnit behind each row.
     */
    private ProcessMonitorTableModel processTableModel = new ProcessMonitorTableModel();

    private JPanel ctrlPane;
    private JButton refreshBtn = new JButton();
    private JButton privBtn = new JButton();
    private JButton stopBtn = new JButton();
    private JButton backupBtn = new JButton();
    private JButton restoreBtn = new JButton();
    private JButton fixBtn = new JButton();

    /**
     * Its proportional divider is set in addNotify, not in initialize, because the split pane has
     * no size until then.
     */
    private JSplitPane bottomSplitPane = new JSplitPane();
    private JPanel processTreePane = new JPanel(new BorderLayout());
    private JPanel leftPane = new JPanel();
    private JTPIndicator jtpIndicator = new JTPIndicator();
    private JScrollPane treePane = new JScrollPane();
    /**
     * Created lazily by the first row selection, refresh or button action that needs it;
     * stopBtn_actionPerformed does nothing but show an alert while it is still null.
     */
    private ProcessTreeView processTreeView; // 进程的任务树结构
    /**
     * Empty placeholder put in treePane whenever no process is shown, for example after a filter
     * change.
     */
    private JPanel blankPanel = new JPanel();

    private JPanel resourcePane = new JPanel(new BorderLayout());
    private JPanel rightPane = new JPanel(new BorderLayout());
    private JScrollPane rightScrollPane = new JScrollPane();
    /**
     * Built by createResourceList; its contents are cleared and refilled with the resource vector
     * for the selected job and process.
     */
    private MutableList resourceList;
    private ResourceListCellRenderer rlcr = new ResourceListCellRenderer();
    // 任务子结构树的相关资源列表

    private final String option_all = SystemParam.getInstance().getResourceString("process.ProcessMonitor.All");
    /**
     * While false, statusBox_actionPerformed and jtpBox_actionPerformed return at once; cleared
     * and set again around the status box setup.
     */
    private boolean statusActionActived = false;
    /**
     * While false, jobBox_actionPerformed skips its reload, so removeAllItems/addItem during
     * reloadJobList do not start queries.
     */
    private boolean jobActionActived = false;
    /**
     * Guards modeBox_actionPerformed in the same way while reloadUserList refills the mode box.
     */
    private boolean modeActionActived = false;
    /**
     * True while the history entry (index 1) of infoTypeBox is chosen; loadJobList then reads jobs
     * from the backup source.
     */
    private boolean isBackup = false;

    /**
     * 作业下拉框中当前选中的作业
     */
    private MonitorJob selectedJob = null;

    /**
     * 初始化界面参数
     */
    public ProcessMonitorPanel() {
        // Order matters: initialize creates every component, setParamDataToUI fills the boxes and
        // starts the first table load before any listener exists, and regListeners is last, so the
        // initial filling fires no handler.
        initialize();
        setParamDataToUI(null, null);
        regListeners();
    }

    /**
     * @see javax.swing.JComponent#addNotify()
     */
    @Override
    public void addNotify() {
        super.addNotify();
        // setDividerLocation(double) works from the pane's current size, which only exists once
        // the component is displayable, so the half-and-half split is applied here.
        bottomSplitPane.setDividerLocation(0.5);
    }

    @ImplementsInterface
    public void refreshStatus(ProcessJob job) {
    }

    /**
     * Builds the full component tree: header, filter row, button row and table in the top half,
     * and the task tree beside the resource list in the bottom half; the job and mode boxes stay
     * empty until setParamDataToUI fills them.
     */
    private void initialize() {
        titlePane = new CommonHeaderPane(param.getResourceString("framework.Tree.OperationMonitor"), ResourceLoader
                .getImageIcon("/images/framework/process_header.png"));

        // 任务状态
        initStatusBox();
        // 页级任务过程
        initJTPList();
        // 历史信息
        initTypeBox();
        // 进程表格
        processTable = new SortableTable(processTableModel, new ProcessTableCellRenderer());
        // The preferred widths below assume the table model has at least six columns, taken in
        // this order.
        processTable.setRowHeight(20);
        TableColumnModel tcm = processTable.getColumnModel();
        tcm.getColumn(0).setPreferredWidth(40); // 状态
        tcm.getColumn(1).setPreferredWidth(90); // 进程ID
        tcm.getColumn(2).setPreferredWidth(120); // 作业名称
        tcm.getColumn(3).setPreferredWidth(120); // 页级任务
        tcm.getColumn(4).setPreferredWidth(40); // %
        tcm.getColumn(5).setPreferredWidth(90); // 提交方式
        // Multiple selection lets the priority, stop and repair actions handle several processes
        // in one go.
        processTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        processTable.enableSort();
        tablePane = ECTablePane.createTablePane(processTable);

        // 一系列操作按钮
        refreshBtn.setText(param.getResourceString("command.refresh"));
        privBtn.setText(param.getResourceString("dialog.Priority"));
        stopBtn.setText(param.getResourceString("command.stop"));
        backupBtn.setText(param.getResourceString("command.runInfoBackup"));
        restoreBtn.setText(param.getResourceString("command.restore"));
        fixBtn.setText(param.getResourceString("command.repair"));

        ctrlPane = ControlUtil.createGroupOfButtonPane(new JButton[]{refreshBtn, privBtn, stopBtn, backupBtn,
                restoreBtn, fixBtn});

        // 顶部面板
        topPanel = new JPanel(new GridBagLayout());
        ControlUtil.setStyle(topPanel, "GridPanelStyle");
        topPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10),
                               BorderFactory.createLineBorder(new Color(0xDA, 0xDA, 0xDA))));
        // Grid rows of the top panel: the filter bar at row 0 stretches horizontally, the button
        // group at row 1 sits at the east edge, and the table at row 2 has weighty 1, so it takes
        // all extra height.
        topPanel.add(createFilterPane(), new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        topPanel.add(ctrlPane, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.EAST,
                                       GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
        topPanel.add(tablePane, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

        // 进程树
        treePane.setBorder(null);
        treePane.setOpaque(false);
        treePane.getViewport().setOpaque(false);
        // processTreeView is still null here, so the viewport starts empty until a row is selected
        // or a refresh shows a tree.
        treePane.setViewportView(processTreeView);
        // 底部面板的下方左侧的任务树
        processTreePane.setBorder(ControlUtil.createTopDashLineTitledBorder(param
                .getResourceString("process.ProcessMonitor.ProgressTitle"), TITLE_FONT_SIZE, new Color(0xE7, 0x61, 0x09)));
        processTreePane.add(Box.createVerticalStrut(10), "North");
        processTreePane.add(leftPane, "Center");
        leftPane.setLayout(new GridBagLayout());
        leftPane.setOpaque(true);
        leftPane.setBackground(new Color(0xF4, 0xF4, 0xF4));
        leftPane.setBorder(BorderFactory.createLineBorder(new Color(0xDA, 0xDA, 0xDA)));
        // The tree fills column 0 and takes all extra space, while the indicator in column 1 keeps
        // its preferred size and is anchored at the bottom.
        leftPane.add(treePane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                               new Insets(5, 5, 5, 5), 0, 0));
        leftPane.add(jtpIndicator, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.SOUTH,
                                           GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        // 底部面板的下方右侧的资源列表
        resourceList = createResourceList();
        // The list copies the blank panel's background and turns off opacity so the grey of
        // rightPane shows through behind the items.
        resourceList.setBackground(blankPanel.getBackground());
        resourceList.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        resourceList.setCellRenderer(rlcr);
        resourceList.setFixedCellHeight(25);
        resourceList.setOpaque(false);
        rightScrollPane.getViewport().add(resourceList, null);
        rightScrollPane.setOpaque(false);
        rightScrollPane.getViewport().setOpaque(false);
        rightScrollPane.setBorder(null);

        rightPane.setOpaque(true);
        rightPane.setBackground(new Color(0xF4, 0xF4, 0xF4));
        rightPane.setBorder(BorderFactory.createLineBorder(new Color(0xDA, 0xDA, 0xDA)));
        rightPane.add(rightScrollPane, "Center");
        resourcePane.add(Box.createVerticalStrut(10), "North");
        resourcePane.add(rightPane, "Center");

        resourcePane.setBorder(ControlUtil.createTopDashLineTitledBorder(param
                .getResourceString("process.ProcessMonitor.ResourceTitle"), TITLE_FONT_SIZE, new Color(0xE7, 0x61, 0x09)));
        // A resize weight of 0.5 shares extra width equally between the tree and the resource
        // list.
        bottomSplitPane.add(processTreePane, "left");
        bottomSplitPane.add(resourcePane, "right");
        bottomSplitPane.setDividerSize(10);
        bottomSplitPane.setResizeWeight(0.5);
        bottomSplitPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        bottomSplitPane.setOneTouchExpandable(true);

        mainSplitPane = new JSplitPane();
        mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainSplitPane.add(topPanel, "top");
        mainSplitPane.add(bottomSplitPane, "bottom");
        mainSplitPane.setDividerSize(10);
        // A fixed 320-pixel divider gives the filter, buttons and table their starting height; the
        // rest goes to the bottom split pane.
        mainSplitPane.setDividerLocation(320);
        mainSplitPane.setOneTouchExpandable(true);

        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(0xDA, 0xDA, 0xDA)));
        contentPane.setOpaque(true);
        contentPane.setBackground(Color.WHITE);
        contentPane.add(mainSplitPane, "Center");

        this.setLayout(new BorderLayout(0, 0));
        setBorder(BorderFactory.createEmptyBorder(3, 6, 6, 6));
        this.add(contentPane, "Center");
    }

    @ImplementsInterface
    public void regListeners() {
        // Each listener only forwards to a private handler, so the handlers can also be called
        // directly, for example refreshBtn_actionPerformed from the date pickers.
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                refreshBtn_actionPerformed();
            }
        });

        privBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                privBtn_actionPerformed();
            }
        });

        stopBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                stopBtn_actionPerformed();
            }
        });

        backupBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                backupInfo();
            }
        });

        restoreBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                restoredInfo();
            }
        });

        fixBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                fixBtn_actionPerformed();
            }
        });
        // Checked once at registration, so the repair button appears only if the user had the
        // administrator role when the panel was built.
        fixBtn.setVisible(PolicyDataManager.isAdministratorRole());

        jtpBox.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                jtpBox_actionPerformed();
            }
        });

        statusBox.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                statusBox_actionPerformed();
            }
        });

        modeBox.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                modeBox_actionPerformed();
            }
        });

        jobBox.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                jobBox_actionPerformed();
            }
        });

        infoTypeBox.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                infoTypeBox_actionPerformed();
            }
        });

        // Every click updates the tree and resource list for the selected row, and a double click
        // also opens the process info frame.
        processTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                tableRow_selectionChanged(e);
            }
        });

        // keyPressed runs before the table's own key binding moves the selection, so the KeyEvent
        // overload works out which row the arrow key is about to select.
        processTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) {
                    tableRow_selectionChanged(event);
                }

            }
        });

        // Releasing the mouse in the month view, pressing Enter in the editor, or leaving the
        // editor each call the full refresh, so a single edit can refresh more than once.
        timeFrom.getMonthView().addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                refreshBtn_actionPerformed();
            }
        });

        timeFrom.getEditor().addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                int keyCode = e.getKeyCode();
                if (keyCode == KeyEvent.VK_ENTER) {
                    refreshBtn_actionPerformed();
                }
            }
        });
        timeFrom.getEditor().addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
                refreshBtn_actionPerformed();
            }

            public void focusGained(FocusEvent e) {
            }

        });

        timeTo.getMonthView().addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // The end-date text turns red when the chosen day is not today and black
                // otherwise, marking a range that stops before the current day.
                if (!DateUtil.isTheSameDay(timeTo.getDate(), new Date())) {
                    timeTo.getEditor().setForeground(Color.red);
                } else {
                    timeTo.getEditor().setForeground(Color.black);
                }
                refreshBtn_actionPerformed();
            }
        });

        timeTo.getEditor().addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                int keyCode = e.getKeyCode();
                if (keyCode == KeyEvent.VK_ENTER) {
                    refreshBtn_actionPerformed();
                }
            }
        });
        timeTo.getEditor().addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
                refreshBtn_actionPerformed();
            }

            public void focusGained(FocusEvent e) {
            }
        });

    }


    /**
     * The status names are added in a fixed order after option_all; the default selection is the
     * running status, so the first load lists only running processes.
     */
    private void initStatusBox() { // 状态菜单
        statusActionActived = false;
        statusBox.addItem(option_all);
        statusBox.addItem(JTPStatus.WAITING_STATUS.getStatusName());
        statusBox.addItem(JTPStatus.RUNNING_STATUS.getStatusName());
        statusBox.addItem(JTPStatus.FINISHED_STATUS.getStatusName());
        statusBox.addItem(JTPStatus.CANCELED_STATUS.getStatusName());
        statusBox.addItem(JTPStatus.ERROR_STATUS.getStatusName());
        statusBox.addItem(JTPStatus.TERMINAL_STATUS.getStatusName());
        statusBox.setSelectedItem(JTPStatus.RUNNING_STATUS.getStatusName());
        statusActionActived = true;
    }

    /**
     * Asks the ProcessMonitor singleton to refresh its user table first, then returns that table's
     * values; it runs on the worker thread in refreshBtn_actionPerformed and on the calling thread
     * in setParamDataToUI.
     */
    private Collection<String> loadUserList() {
        ProcessMonitor.getInstance().refreshUserTable();
        return ProcessMonitor.getInstance().getUserTable().values();
    }

    /**
     * Keeps the previously selected item and sets it again after rebuilding, so a refresh does not
     * reset the mode filter; on the first fill nothing is selected yet and index 0 (option_all) is
     * chosen.
     */
    public void reloadUserList(Collection<String> users) {
        Object selectedItem = modeBox.getSelectedItem();

        modeActionActived = false;
        modeBox.removeAllItems();
        modeBox.addItem(option_all);

        Iterator it = users.iterator();
        while (it.hasNext()) {
            modeBox.addItem(it.next());
        }
        // HFTITLE always comes last; createOptions maps it to submit mode 0.
        modeBox.addItem(ProcessDataManager.HFTITLE);
        if (selectedItem != null)
            modeBox.setSelectedItem(selectedItem);
        else
            modeBox.setSelectedIndex(0);
        modeActionActived = true;
    }

    /**
     * Entry order is relied on: index 0 is current data and index 1 is history; the second
     * argument of each getString call is the fallback text.
     */
    private void initTypeBox() {
        infoTypeBox.addItem(param.getString("process.ProcessMonitor.CurrentType", "current"));
        infoTypeBox.addItem(param.getString("process.ProcessMonitor.HistoryType", "histroy"));
    }

    /**
     * 根据进程ID对表格的行进行诸如设定等操作
     *
     * @param processID
     */
    private ProcessJob setSelectedRow(int processID) {
        int n = processTableModel.getRowCount();
        for (int i = 0; i < n; i++) {
            ProcessJob job = (ProcessJob) processTableModel.getProcJob(i);
            int pid = job.getProcID();
            if (pid == processID) {
                processTable.setRowSelectionInterval(i, i);
                return job;
            }
        }
        return null;
    }

    /**
     * Picks the backup or the current job source by isBackup and returns a reversed copy, so a
     * returned [A, B, C] is listed in the job box as C, B, A; it expects the source never to
     * return null.
     */
    private Vector<BaseJob> loadJobList() {
        Vector<BaseJob> jobs = null;
        if (isBackup)
            jobs = ProcessDataManager.getBakJobs();  // 从备份数据库中查询
        else
            jobs = ProcessDataManager.getJobs();     // 从当前的数据库中查询

        // 逆序
        Vector<BaseJob> jobs1 = new Vector<BaseJob>();
        for (int i = jobs.size() - 1; i >= 0; i--) {
            jobs1.add(jobs.get(i));
        }
        return jobs1;
    }

    /**
     * Rebuilds the job box as option_all followed by one MonitorJob per job, with the handler
     * disabled so the rebuild does not reload the table.
     */
    private void reloadJobList(Vector<BaseJob> baseJobs) {
        Vector<MonitorJob> jobs = convertJob(baseJobs);

        jobActionActived = false;
        jobBox.removeAllItems();
        jobBox.addItem(option_all);

        int n = jobs.size();
        for (int i = 0; i < n; i++)
            jobBox.addItem(jobs.elementAt(i));

        // A newly created MonitorJob equals selectedJob when its ID and name match, so the earlier
        // job selection survives the rebuild.
        if (selectedJob != null) {
            jobBox.setSelectedItem(selectedJob);
        } else
            jobBox.setSelectedItem(option_all);

        Object item = jobBox.getSelectedItem();
        // The tooltip shows the full "id:name" text, which the narrow box may cut off.
        jobBox.setToolTipText(item == null ? "" : item.toString());
        jobActionActived = true;
    }

    /**
     * Wraps each BaseJob's ID and name in a MonitorJob so the combo box shows "id:name" and equals
     * can compare across reloads.
     */
    private Vector<MonitorJob> convertJob(Vector<BaseJob> jobs) {
        Vector<MonitorJob> monitorJobs = new Vector<MonitorJob>();
        for (BaseJob job : jobs) {
            monitorJobs.add(new MonitorJob(job.getJobID(), job.getJobName()));
        }
        return monitorJobs;
    }

    /**
     * Fills the page-level task box once from SystemParam's list, keeping only tasks with a
     * positive ID; each list entry is cast to JTPLabel, so the list must hold only that type.
     */
    private void initJTPList() { // 页级任务
        jobActionActived = false;
        jtpBox.removeAllItems();
        jtpBox.addItem(option_all);
        // jobActionActived is cleared before this loop and set again at the end of the method.
        List<Object> v = SystemParam.getInstance().getJTPListData();

        for (int i = 0; i < v.size(); i++) {
            JTPLabel lbl = (JTPLabel) v.get(i);
            JTPObject jtp = lbl.getJTP();
            // 不列出类型为 401 和 301 的页级任务
            if (jtp.getId() > 0
                    && !(jtp.getType() == 401 || jtp.getType() == 301))
                jtpBox.addItem(jtp);
        }

        Object item = jtpBox.getSelectedItem();
        jtpBox.setToolTipText(item == null ? "" : item.toString());

        jobActionActived = true;
    }

    /**
     * Reads the current filter codes and both dates and asks ProcessDataManager for matching
     * processes; called on the worker thread by reloadProcessList.
     */
    private Vector getProcessList() {
        int options[] = createOptions();  // 各种过滤的条件信息的数字编码
        Vector v = ProcessDataManager.getProcessList(
                options[0],  // 页级任务ID
                options[1],  // 作业ID
                options[2],  // 状态
                options[3],  // 提交方式
                timeFrom.getDate(),
                timeTo.getDate()); // 各种过滤条件的选项对应的数值编码
        return v;
    }

    /**
     * 重新装载进程列表
     */
    private void reloadProcessList() {
        // The query runs on TaskWorker; only the model update, the selection clear and the
        // relayout go back to the event thread, because Swing components must be changed there.
        TaskWorker.submit(new Runnable() {
            public void run() {
                final Vector v = getProcessList();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        processTableModel.setData(v);
                        // The rows have just been replaced, so any old selection index would point
                        // at a different process.
                        processTable.clearSelection();
                        tablePane.doLayout();
                    }
                });
            }
        });
    }


    /**
     * Shows the blank placeholder instead of the tree and empties the resource list, so the detail
     * area never shows a process that the new filter may have hidden.
     */
    private void clearInfoPanel() {
        treePane.setViewportView(blankPanel);
        resourceList.getContents().removeAllElements();
        rightScrollPane.revalidate();
    }


    /**
     * Updates the tooltip to the chosen task's text, then reloads the table with the new filter
     * and clears the detail area.
     */
    private void jtpBox_actionPerformed() {
        if (!statusActionActived)
            return;

        Object item = jtpBox.getSelectedItem();
        jtpBox.setToolTipText(item == null ? "" : item.toString());

        reloadProcessList();
        clearInfoPanel();
    }

    private void statusBox_actionPerformed() {
        if (!statusActionActived)
            return;

        reloadProcessList();
        clearInfoPanel();
    }

    /**
     * Keeps selectedJob in step with the box: a MonitorJob is stored, and option_all sets it to
     * null, so reloadJobList later picks "all" again.
     */
    private void jobBox_actionPerformed() {
        if (!jobActionActived)
            return;

        Object obj = jobBox.getSelectedItem();
        if (obj instanceof MonitorJob) {
            selectedJob = (MonitorJob) obj;
        } else {
            selectedJob = null;
        }

        // The handler runs only while the box has a selection, so obj is not null here.
        jobBox.setToolTipText(obj.toString());

        reloadProcessList();
        clearInfoPanel();
    }

    /**
     * Index 1 switches to backup data: isBackup and the static infoType change together, and
     * priority, stop and backup are disabled; the full refresh then reloads users, jobs and
     * processes from the chosen source.
     */
    private void infoTypeBox_actionPerformed() {
        if (infoTypeBox.getSelectedIndex() == 1) {
            isBackup = true;
            ProcessDataManager.infoType = "bak";
            setBtnStatus(false);
        } else {
            isBackup = false;
            ProcessDataManager.infoType = "current";
            setBtnStatus(true);
        }
        refreshBtn_actionPerformed();
    }

    private void reload() {
    }

    // 功能按钮动作方法
    private void refreshBtn_actionPerformed() {
        // Index 0 holds the job ID and index 1 the process ID; -1 means no row was selected, and
        // the event-thread step then skips reselection.
        final int ids[] = new int[]{-1, -1};
        final int row = processTable.getSelectedRow();
        // Checks the row against the model's row count as well as against -1 before reading it.
        final boolean hasRow = row >= 0 && row < processTableModel.getRowCount();
        if (hasRow) {
            ProcessUnit procJob = processTableModel.getProcJob(row);
            ids[0] = procJob.getJobID();
            ids[1] = procJob.getProcID();
        }
        final int options[] = createOptions();
        final Date from = timeFrom.getDate();
        final Date to = timeTo.getDate();
        TaskWorker.submit(new Runnable() {
            public void run() {
                final Vector data = new Vector();
                if (hasRow) {
                    data.addAll(ProcessDataManager.getResourceList(ids[0], ids[1])); // 资源信息
                }
                final Vector v = ProcessDataManager.getProcessList(options[0], options[1], options[2],
                        options[3], from, to);
                final Collection<String> users = loadUserList();
                final Vector<BaseJob> jobs = loadJobList();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        reloadUserList(users);
                        reloadJobList(jobs);
                        // With no selected row, the detail panel is cleared; otherwise the tree
                        // and list are replaced below.
                        if (row < 0)
                            clearInfoPanel();

                        processTableModel.setData(v);
                        tablePane.doLayout();
                        ProcessJob procJob = null;
                        // Reselection goes by process ID because the row index may move: if
                        // process 57 was at row 3 and after reload sits at row 1, setSelectedRow
                        // selects row 1, and it returns null if the process is gone.
                        if (ids[0] > -1 && ids[1] > -1) {
                            int processID = ids[1];
                            procJob = setSelectedRow(processID);

                        }
                        if (processTreeView == null)
                            processTreeView = new ProcessTreeView(ProcessMonitorPanel.this);
                        if (procJob == null) {
                            treePane.setViewportView(blankPanel);
                        } else {
                            processTreeView.initTreeRoot(procJob);
                            processTreeView.refreshTree();
                            processTreeView.refreshStatus();
                            // Pins the tree to the preferred size it has after being rebuilt,
                            // which the scroll pane uses to size its view.
                            processTreeView.setPreferredSize(processTreeView.getPreferredSize());
                            treePane.setViewportView(processTreeView);
                        }
                        resourceList.getContents().removeAllElements();
                        // The resource list is filled only when the background fetch found data;
                        // data is never null because it is created empty.
                        if (data != null && data.size() != 0)
                            resourceList.addElements(data);
                    }
                });
            }
        });
    }

    /**
     * Handles each selected row in turn: finished processes are skipped with a notice,
     * non-administrators get a warning, and administrators are prompted until they enter a
     * priority from 1 to 100 or cancel.
     */
    private void privBtn_actionPerformed() {

        int[] rows = processTable.getSelectedRows();
        if (rows.length > 0) {
            String result = null;
            for (int i = 0; i < rows.length; i++) {
                int row = rows[i];
                ProcessUnit procJob = processTableModel.getProcJob(row);
                int processID = procJob.getProcID();
                // The tree view is rooted at this process only so isProcessFinished can be asked
                // about it.
                if (processTreeView == null)
                    processTreeView = new ProcessTreeView(this);
                processTreeView.initTreeRoot(procJob);
                // 当前如果进程已经结束，则不允许再做优先级调整
                if (processTreeView.isProcessFinished()) {
                    JOptionPane.showMessageDialog(this, param
                            .getResourceString("process.ProcessFrame.ConfirmPriorityInfo"), param
                            .getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
                    continue;
                }
                int jobID = procJob.getJobID();
                String jobName = procJob.getJobName();
                Policy.validate(jobID, 2, 2);
                Policy.validate2(jobID, 17, 2);
                boolean admin = PolicyDataManager.isAdministratorRole();
                if (admin) {
                    String title = param.getResourceString("process.ProcessMonitor.PriorityTitle");
                    String msg = param.getResourceString("process.ProcessMonitor.PriorityInputMsg")
                            + " ID:" + processID;
                    // The prompt repeats until it gets a valid number: "0" or "101" shows the
                    // range error and asks again, "abc" fails to parse and asks again, "50" is
                    // applied, and Cancel returns null and leaves the loop.
                    while (true) {
                        result = JOptionPane.showInputDialog(this, msg, title,
                                JOptionPane.WARNING_MESSAGE);
                        if (result == null) // 点击"Cancel"按钮后为空
                            break;

                        try {
                            int priority = Integer.parseInt(result);
                            if (priority > 100 || priority < 1) {
                                JOptionPane.showConfirmDialog(this, param
                                                .getResourceString("process.ProcessMonitor.PriorityErrorMsg"),
                                        param.getResourceString("process.ProcessMonitor.PriorityTitle"),
                                        JOptionPane.DEFAULT_OPTION);
                                continue;
                            }
                            // The table is reloaded and the process selected again only if the
                            // update reports success; either way the break below ends the prompt
                            // loop for this process.
                            if (ProcessDataManager.updatePriority(processID, priority)) {
                                // The process ID is copied into a final local so the anonymous
                                // runnables can use it to select the row again after the reload.
                                final int pid = processID;
                                final int options[] = createOptions();
                                final Date from = timeFrom.getDate();
                                final Date to = timeTo.getDate();
                                TaskWorker.submit(new Runnable() {
                                    public void run() {
                                        final Vector v = ProcessDataManager.getProcessList(options[0],
                                                options[1], options[2], options[3], from, to);
                                        SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                                processTableModel.setData(v);
                                                processTable.clearSelection();
                                                tablePane.doLayout();
                                                setSelectedRow(pid);
                                            }
                                        });
                                    }
                                });
                            }
                            break;
                        } catch (NumberFormatException nfe) {
                            JOptionPane.showMessageDialog(this, param
                                    .getResourceString("process.ProcessMonitor.PriorityErrorMsg"), title,
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } else { // 非admin
                    JOptionPane.showMessageDialog(this, param
                            .getResourceString("policy.ModifyProrityInvalid")
                            + jobName, param.getResourceString("message.info"),
                            JOptionPane.WARNING_MESSAGE);
                }
            }
        } else {
            // With no row selected, only an alert is shown.
            JOptionPane.showConfirmDialog(this, param
                            .getResourceString("process.ProcessMonitor.PriorityAlertMsg"),
                    param.getResourceString("process.ProcessMonitor.PriorityTitle"),
                    JOptionPane.DEFAULT_OPTION);
        }

    }

    /**
     * Asks once for confirmation covering every selected row, then cancels each unfinished process
     * the user may stop, and reloads the table afterwards.
     */
    private void stopBtn_actionPerformed() {
        int[] rows = processTable.getSelectedRows();
        // The action also needs processTreeView to exist, meaning a row was selected or a refresh
        // ran before; otherwise the same "select a row" alert appears.
        if (rows.length > 0 && (processTreeView != null)) {
            int result = JOptionPane.showConfirmDialog(this, param
                    .getResourceString("process.ProcessFrame.AlertCancelInfo"),
                    param.getResourceString("command.stop"), JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                for (int i = 0; i < rows.length; i++) {
                    int row = rows[i];
                    ProcessUnit procJob = processTableModel.getProcJob(row);
                    if (processTreeView == null)
                        processTreeView = new ProcessTreeView(this);
                    processTreeView.initTreeRoot(procJob);
                    if (processTreeView.isProcessFinished()) {
                        JOptionPane.showMessageDialog(this, param
                                .getResourceString("process.ProcessFrame.ConfirmFinishedInfo"), param
                                .getResourceString("command.stop"), JOptionPane.INFORMATION_MESSAGE);
                        continue;
                    }

                    String jobName = procJob.getJobName();
                    String curUser = param.getCurrentUser();
                    int curJobID = param.getCurrentJobID();
                    // The submitting user is found by passing the process's submit mode to
                    // getUserNameByID.
                    String submitUser = ProcessDataManager.getUserNameByID(procJob
                            .getSubmitMode());

                    PolicyMsg pm1 = Policy.validateStopProcess(curJobID);
                    // Stopping is allowed when the policy check on the current job passes or when
                    // the current user submitted the process; cancelProcess acts on the tree just
                    // rooted at this process.
                    if (pm1.isValidate() || submitUser.equals(curUser)) {
                        processTreeView.cancelProcess();
                    } else {
                        JOptionPane.showMessageDialog(this, param
                                .getResourceString("policy.stopProcessInvalidRight")
                                + jobName, param.getResourceString("message.info"),
                                JOptionPane.WARNING_MESSAGE);
                    }
                }
                reloadProcessList();
            }
        } else {
            JOptionPane.showConfirmDialog(this, param
                            .getResourceString("process.ProcessMonitor.PriorityAlertMsg"),
                    param.getResourceString("command.stop"), JOptionPane.DEFAULT_OPTION);
        }
    }

    /**
     * Asks for a target file, defaulting to runinfo.pib in the chooser's current folder, checks
     * for an existing file, shows a waiting window, and runs zipInfo on a new thread so the event
     * thread stays responsive.
     */
    private void backupInfo() {
        final String filePath;
        final String zipName;
        final WaitingWindow wd;

        JFileChooser fc = new JFileChooser();
        File desFile = new File(fc.getCurrentDirectory().getAbsolutePath() + File.separator + "runinfo.pib");
        fc.setSelectedFile(desFile);
        int select = fc.showSaveDialog(null);
        if (select != JFileChooser.APPROVE_OPTION)
            return;
        File saveFile = fc.getSelectedFile();
        String fileName = saveFile.getName();
        String shortName = fileName;
        // Only the last extension is dropped and replaced by .pib: "data.zip" becomes "data.pib",
        // "a.b.pib" becomes "a.b.pib", and "report" becomes "report.pib".
        if (fileName.lastIndexOf('.') != -1) shortName = fileName.substring(0, fileName.lastIndexOf('.'));
        // The overwrite check looks at the .pib file that will actually be written, not the name
        // typed into the chooser.
        if (new File(saveFile.getParent(), shortName + ".pib").exists()) {
            int val = JOptionPane.showConfirmDialog(this, param.getString(
                    "message.upload.exists.confirm",
                    "The file already exists, do you want to replace it?"), param
                    .getResourceString("message.info"), JOptionPane.YES_NO_OPTION);
            if (val != JOptionPane.YES_OPTION)
                return;
        }
        filePath = saveFile.getParent();
        zipName = shortName;

        String msg = param.getString("process.processInfo.backupwait", "Backup process info, please waiting...");
        wd = new WaitingWindow(msg, param.getResourceString("process.processInfo.backupTitle"));
        UIUtil.setCenterLocation(UIUtil.getRootFrame(), wd);
        wd.setVisible(true);
        Thread t = new Thread() {
            @Override
            public void run() {
                zipInfo(filePath, zipName, wd);
            }
        };
        t.start();
    }

    /**
     * 备份信息zipped
     *
     * @param path
     * @param shortName
     */
    private void zipInfo(String path, String shortName, final WaitingWindow wd) {
        // Requests the server's backup action, then downloads six text files from a fixed server
        // folder over HTTP and writes each one as an entry of the zip file path/shortName.pib.
        BufferedInputStream bufIs = null;
        BufferedOutputStream bufOs = null;
        ZipOutputStream zipOs = null;
        try {
            String runInfoAspx = "/elecroc/process.aspx?act=bakDataTable";
            // The response is not checked; the files are fetched from the same host only after
            // this call returns.
            HttpUtil.getHttpResponseData(runInfoAspx);
            int len = 0;
            // 16 KB copy buffer; read returns -1 at end of stream, which ends the loop.
            byte[] buf = new byte[1024 * 16];
            URL url = new URL("http", param.getHostName(), "/tifftemp/RunInfo.txt");
            bufIs = new BufferedInputStream(url.openStream());
            ZipEntry e = null;
            bufOs = new BufferedOutputStream(new FileOutputStream(path + "/"
                    + shortName + ".pib"));
            zipOs = new ZipOutputStream(bufOs);
            e = new ZipEntry("RunInfo.txt");
            zipOs.putNextEntry(e);
            //Write RunInfo.txt
            while ((len = bufIs.read(buf)) > 0) {
                zipOs.write(buf, 0, len);
            }
            zipOs.closeEntry();
            // Each zipFile call opens and closes its own download stream; the bufIs passed here is
            // still the RunInfo stream, which the finally block closes.
            zipFile("Oper.txt", e, zipOs, url, bufIs);
            zipFile("Process.txt", e, zipOs, url, bufIs);
            zipFile("Account.txt", e, zipOs, url, bufIs);
            zipFile("Jobs.txt", e, zipOs, url, bufIs);
            zipFile("JTPs.txt", e, zipOs, url, bufIs);

        } catch (Exception exp) {
            exp.printStackTrace();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    wd.setVisible(false);
                }
            });
            DialogUtil.showErrorDlg(param.getString("process.processInfo.backupfail", "Backup fail!"));
            return;
        } finally {
            // Closes the download stream and then the zip stream, which finishes the zip and also
            // closes the file stream beneath it.
            IOStreamUtil.close(new Closeable[]{bufIs, zipOs, bufOs});
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                wd.setVisible(false);
            }
        });
        // isCancel is only read after every entry has been written, and it decides which of the
        // two messages appears.
        if (wd.isCancel())
            DialogUtil.showInfoDlg(param.getString("process.processInfo.backupCancel", "Backup cancel!"));
        else
            DialogUtil.showInfoDlg(param.getString("process.processInfo.backupok", "Backup success!"));
    }

    /**
     * Lets the user pick a single .pib file, shows an always-on-top waiting window, and runs unzip
     * on a new thread; a cancelled chooser returns without doing anything.
     */
    private void restoredInfo() {
        final WaitingWindow wd;
        final File fs;
        String[] suffix = new String[]{".pib"};
        String approveStr = param.getResourceString("process.restore.monitorfile");
        String desc = param.getString("process.processInfoFile", "Process Info File(\".pib\")");
        fs = chooseFile2Import(null, suffix, approveStr, desc);
        if (fs == null) return;
        String msg = param.getString("process.processInfo.restorewait", "Restoring, please waiting...");
        wd = new WaitingWindow(msg, param.getResourceString("process.processInfo.restoreTitle"));
        UIUtil.setCenterLocation(UIUtil.getRootFrame(), wd);
        wd.setVisible(true);
        wd.setAlwaysOnTop(true);
        Thread t = new Thread() {
            public void run() {
                unzip(fs, wd);
            }
        };
        t.start();
    }


    /**
     * Builds the set of selected processes whose status is running, error, unknown or terminal; on
     * confirmation it deletes their records through ProcessDataManager and reports how many rows
     * were deleted.
     */
    protected void fixBtn_actionPerformed() {
        int rows[] = processTable.getSelectedRows();
        List<ProcessUnit> procList = new ArrayList<ProcessUnit>(rows.length);
        for (int row : rows) {
            procList.add(processTableModel.getProcJob(row));
        }
        // The LinkedHashSet drops duplicates and keeps the table's selection order.
        Set<ProcessJob> puSet = new LinkedHashSet<ProcessJob>();
        for (ProcessUnit process : procList) {
            JTPStatus status = JTPStatus.parse(process.getStatus());
            if (status == JTPStatus.RUNNING_STATUS || status == JTPStatus.ERROR_STATUS
                    || status == JTPStatus.UNKNOWN_STATUS || status == JTPStatus.TERMINAL_STATUS)
                puSet.add(process);
        }

        String msg = null;
        // An empty set, for example when nothing is selected or every selected process has
        // finished, shows the database-clearing prompt instead of the per-process alert; the
        // delete call still receives the empty set.
        if (puSet.isEmpty()) {
            msg = param.getResourceString("process.cleardatabase");
        } else {
            msg = param.getResourceString("process.clear.alert");
        }

        Window win = SwingUtilities.getWindowAncestor(this);
        int r = JOptionPane.showConfirmDialog(win, msg, param
                        .getResourceString("command.repair"),
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        if (r == JOptionPane.OK_OPTION) {
            int rowCount = ProcessDataManager.deleteAbnormalProcessRecord(puSet);
            // The result text is built here for Chinese or English locales rather than read from
            // resources, and includes the row count returned by the delete call.
            String tip = param.isChineseLocale()
                    ? "修复完成, 共删除" + rowCount + "条记录."
                    : "Repaire Complete " + rowCount + " Records";
            JOptionPane.showMessageDialog(win, tip
                    , param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
            reloadProcessList();
            clearInfoPanel();
        }
    }


    /**
     * Uploads every entry of the chosen zip to the server in chunks, then asks the server to load
     * the uploaded data into the database; a failed chunk or restore request ends in the error
     * dialog.
     */
    private void unzip(File fs, final WaitingWindow wd) {
        ZipInputStream zipIs = null;
        BufferedInputStream bufIs = null;
        BufferedOutputStream bufOs = null;
        // 512 KB chunks, so a 1.2 MB entry is sent in three requests: mode=0 for the first, then
        // mode=1 twice.
        byte[] buf = new byte[1024 * 512];
        int len = 0;
        String aspStr = "/elecroc/process.aspx?act=uploadFile";
        String aspx = "";
        try {
            boolean success = true;
            bufIs = new BufferedInputStream(new FileInputStream(fs.getAbsolutePath()));
            zipIs = new ZipInputStream(new FileInputStream(fs.getAbsolutePath()));
            ZipEntry e = null;
            while ((e = zipIs.getNextEntry()) != null) {
                // Drops everything up to the first slash: "backup/Jobs.txt" becomes "Jobs.txt",
                // while "Jobs.txt" stays whole because indexOf returns -1 and the substring starts
                // at 0.
                String name = e.getName().substring(e.getName().indexOf('/') + 1);
                aspx = aspStr + "&name=" + name;

                boolean appendMode = false;
                String aspxURL1 = aspx + "&mode=0";
                String aspxURL2 = aspx + "&mode=1";

                boolean ret = false;
                while ((len = zipIs.read(buf)) > 0) {
                    // The first chunk of an entry is sent with mode=0 and every later chunk with
                    // mode=1, so the server gets one write and then appends; an empty entry sends
                    // nothing.
                    if (appendMode == false) {
                        ret = HttpUtil.writeByteData(aspxURL1, buf, len);
                    } else {
                        ret = HttpUtil.writeByteData(aspxURL2, buf, len);
                    }
                    appendMode = true;
                    if (!ret) {
                        success = false;
                        break;
                    }
                }
                // A failed chunk stops this entry and becomes an IOException, so later entries and
                // the restore request are skipped.
                if (!success) {
                    throw new IOException("Upload failed!");
                }
                zipIs.closeEntry();
            }

            // Runs only after every entry uploaded fully; a false result from the restore request
            // is also turned into the error path.
            aspStr = "/elecroc/process.aspx?act=restoreDataToDB";
            if (!HttpUtil.getHttpRequest(aspStr)) {
                throw new IOException("Insert data to DB failed!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    wd.setVisible(false);
                }
            });
            DialogUtil.showErrorDlg(param.getString("process.processInfo.restorefail", "Restoring fail!"));
            return;
        } finally {
            IOStreamUtil.close(new Closeable[]{zipIs, bufIs, bufOs});
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                wd.setVisible(false);
            }
        });
        // As with backup, cancelling the waiting window only changes the final message.
        if (wd.isCancel())
            DialogUtil.showInfoDlg(param.getString("process.processInfo.restoreCancel", "Restoring cancel!"));
        else
            DialogUtil.showInfoDlg(param.getString("process.processInfo.restoreok", "Restoring success!"));
    }

    /**
     * Roots the tree at the selected process and fetches its resources on the event thread; a
     * double click also opens the process info frame, and for current data its stop flag is
     * computed from the same policy and submitter check as the stop button.
     */
    private void tableRow_selectionChanged(MouseEvent e) {
        int row = processTable.getSelectedRow();
        if (row > -1) {
            ProcessUnit procJob = processTableModel.getProcJob(row);
            int processID = procJob.getProcID();
            int jobID = procJob.getJobID();
            if (processTreeView == null)
                processTreeView = new ProcessTreeView(this);
            processTreeView.initTreeRoot(procJob);
            processTreeView.refreshTree();
            processTreeView.refreshStatus();
            treePane.setViewportView(processTreeView);

            resourceList.getContents().removeAllElements();
            Vector data = ProcessDataManager.getResourceList(jobID, processID);
            if (data != null && data.size() != 0)
                resourceList.addElements(data);


            // The single-click work above runs first on every click, so a double click refreshes
            // the detail panel before the frame opens.
            if (e.getClickCount() >= 2) {
                boolean stopEnabled = false;
                if (!isBackup) {  // 当前信息时开启进程信息界面
                    procJob = processTableModel.getProcJob(row);
                    jobID = procJob.getJobID();

                    String curUser = param.getCurrentUser();
                    int curJobID = param.getCurrentJobID();
                    String submitUser = ProcessDataManager.getUserNameByID(procJob
                            .getSubmitMode());

                    PolicyMsg pm1 = Policy.validateStopProcess(curJobID);
                    // stopEnabled becomes true only when the policy check fails and the current
                    // user is not the submitter; for history data it stays false.
                    if (!pm1.isValidate() && !submitUser.equals(curUser)) {
                        stopEnabled = true;
                    }
                }
                ProcessInfoFrame pif = ProcessMonitor.createProcessInfoFrame(procJob, procJob
                        .getJobName(), stopEnabled);
                UIUtil.centerScreenLocation(pif);
                pif.showProcessInfoFrame();
                pif.start();
            }
        }
    }


    /**
     * Because keyPressed arrives before the table moves its selection, this predicts the new row:
     * with row 4 of 10 selected, Down loads row 5; Up on row 0 or Down on row 9 keeps the same
     * row, since the table cannot move past either end.
     */
    private void tableRow_selectionChanged(KeyEvent e) {
        int row = processTable.getSelectedRow();
        if (row > -1) {
            int count = processTable.getRowCount();
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                if (row > 0)
                    row--;
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                if (row < count - 1)
                    row++;
            }
            ProcessUnit procJob = processTableModel.getProcJob(row);
            int processID = procJob.getProcID();
            int jobID = procJob.getJobID();
            if (processTreeView == null)
                processTreeView = new ProcessTreeView(this);
            processTreeView.initTreeRoot(procJob);
            processTreeView.refreshTree();
            processTreeView.refreshStatus();
            treePane.setViewportView(processTreeView);

            resourceList.getContents().removeAllElements();
            Vector data = ProcessDataManager.getResourceList(jobID, processID);
            if (data != null && data.size() != 0)
                resourceList.addElements(data);
        }
    }

    /**
     * Ignored while reloadUserList rebuilds the mode box; otherwise reloads the table with the new
     * submit-mode filter and clears the detail area.
     */
    private void modeBox_actionPerformed() {
        if (!modeActionActived)
            return;

        reloadProcessList();
        clearInfoPanel();
    }


    /**
     * Builds the filter bar: labels and boxes for job, page-level task and status, the date range,
     * and the mode and data-type boxes.
     */
    private JPanel createFilterPane() {
        jtpLabel.setText(param.getResourceString("process.ProcessMonitor.JtpLabel"));
        filterLabel.setText(param.getResourceString("process.ProcessMonitor.ProcessList"));
        statusLabel.setText(param.getResourceString("process.ProcessMonitor.StatusLabel"));
        jobLabel.setText(param.getResourceString("process.ProcessMonitor.JobLabel"));
        modeLabel.setText(param.getResourceString("process.ProcessMonitor.ModeLabel"));
        typeLab.setText(param.getResourceString("process.ProcessMonitor.TypeLabel"));

        // The job and task boxes keep the job box's natural height but are held between 80 and 160
        // pixels wide, preferring 120, so long job names do not stretch the row; the tooltip
        // renderer shows the full text.
        Dimension dim = jobBox.getPreferredSize();
        Dimension minDim = new Dimension(80, dim.height);
        Dimension maxDim = new Dimension(160, dim.height);
        Dimension preDim = new Dimension(120, dim.height);

        jtpBox.setMaximumSize(maxDim);
        jtpBox.setMinimumSize(minDim);
        jtpBox.setPreferredSize(preDim);

        jobBox.setMaximumSize(maxDim);
        jobBox.setMinimumSize(minDim);
        jobBox.setPreferredSize(preDim);

        jtpBox.setRenderer(new ToolTipCellRenderer());
        jobBox.setRenderer(new ToolTipCellRenderer());

        JPanel timePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 5));
        ControlUtil.setStyle(timePane, "RoundFieldPanelStyle");
        timePane.add(timeLabel);
        timePane.add(beginLabel);
        timePane.add(timeFrom);
        timePane.add(endLabel);
        timePane.add(timeTo);

        JPanel filterPane = new JPanel(new GridBagLayout());
        filterPane.add(filterLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                           GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        filterPane.add(jobLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                         GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        filterPane.add(jobBox, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        filterPane.add(jtpLabel, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                         GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        filterPane.add(jtpBox, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        filterPane.add(statusLabel, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                                           GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        // The status box is the only cell with horizontal weight, so it absorbs spare width and
        // keeps the other filters packed to the left.
        filterPane.add(statusBox, new GridBagConstraints(6, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                                         GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));

        JPanel modePane = new JPanel(new GridBagLayout());
        modePane.add(modeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        modePane.add(modeBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                     GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        modePane.add(typeLab, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                     GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        modePane.add(infoTypeBox, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                         GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        JPanel toolBarPane = new JPanel(new BorderLayoutExt(5, 0));
        ControlUtil.setStyle(toolBarPane, "GroupPanelStyle");
        // The filter grid and the time pane are both added with the WEST constraint and the mode
        // pane with EAST; how two WEST children share space depends on BorderLayoutExt.
        toolBarPane.add(filterPane, BorderLayout.WEST);
        toolBarPane.add(timePane, BorderLayout.WEST);
        toolBarPane.add(modePane, BorderLayout.EAST);
        return toolBarPane;
    }


    /**
     * Overrides contains so that, while the list holds items, the point is treated as inside it
     * and the tooltip is set to the text of the item nearest the pointer; on an empty list
     * locationToIndex returns -1 and the point counts as outside.
     */
    private MutableList createResourceList() {

        return new MutableList() {
            public boolean contains(int x, int y) {
                boolean b = false;
                int index = resourceList.locationToIndex(new Point(x, y));
                if (index > -1 && index < resourceList.getContents().size()) {
                    setToolTipText((resourceList.elementAt(index)).toString());
                    b = true;
                }
                return b;
            }
        };

    }


    /**
     * Returns {jtpID, jobID, status, mode}, with -1 meaning "no filter": job "12:Foo", status
     * "all", mode HFTITLE and task "all" give {-1, 12, -1, 0}.
     */
    private int[] createOptions() {
        int options[] = new int[4];
        int jobID = -1;
        Object obj = jobBox.getSelectedItem();
        if (obj instanceof MonitorJob) {
            jobID = ((MonitorJob) obj).getJobID();
        }
        int status = -1;
        Object obj2 = statusBox.getSelectedItem();
        if (obj2 != null) {
            // Status items are plain strings, so the cast holds; anything other than option_all is
            // turned into an ID by the table model.
            String s2 = (String) obj2;
            if (s2.equals(option_all))
                status = -1;
            else
                status = ProcessMonitorTableModel.parseStatusID(s2);
        }
        int mode = -1;
        Object obj3 = modeBox.getSelectedItem();
        if (obj3 != null) {
            String s3 = (String) obj3;
            if (s3.equals(option_all))
                mode = -1;
            else if (s3.equals(ProcessDataManager.HFTITLE))
                mode = 0;
            else if (s3.equals(ProcessDataManager.HF2TITLE))
                mode = 250;
            else
                mode = ProcessMonitorTableModel.parseSubmitMode2(s3);
        }
        int jtpID = -1;
        obj = jtpBox.getSelectedItem();
        if (obj instanceof JTPObject) {
            jtpID = ((JTPObject) obj).getId();
        }
        options[0] = jtpID;
        options[1] = jobID;
        options[2] = status;
        options[3] = mode;

        return options;
    }


    /**
     * Called with false in history mode so the actions that change live processes or make a new
     * backup are disabled; refresh, restore and repair stay enabled.
     */
    private void setBtnStatus(boolean b) {
        privBtn.setEnabled(b);
        stopBtn.setEnabled(b);
        backupBtn.setEnabled(b);
    }

    static public void showProcessInfoManager() {
    }


    protected void showJobFileDialog() {
    }

    /**
     * Reads the response as UTF-8 and returns true only when the first line is exactly "0"; any
     * other first line, or an empty body, is printed to standard error with the rest of the body
     * and gives false, and the reader is closed in every case.
     */
    public static boolean getResponse(HttpURLConnection conn) throws IOException {

        BufferedReader rd = null;
        String line;
        try {
            rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            line = rd.readLine();
            if (line != null && line.equals("0")) {
                return true;
            }
            System.err.println("Server_exception: " + line);
            while ((line = rd.readLine()) != null) {
                System.err.println("Server___" + line); // output other stream
            }
            return false;
        } finally {
            if (rd != null) {
                rd.close();
            }
        }
    }

    /**
     * Builds its own URL and stream from the file name, replacing whatever url, bufIs and e the
     * caller passed, copies the download into a new zip entry in 16 KB chunks, and closes its
     * stream even when the copy fails.
     */
    private void zipFile(String file, ZipEntry e, ZipOutputStream zipOs, URL url, BufferedInputStream bufIs)
            throws MalformedURLException, IOException {
        url = new URL("http", param.getHostName(), "/tifftemp/" + file);
        bufIs = new BufferedInputStream(url.openStream());
        try {
            e = new ZipEntry(file);
            zipOs.putNextEntry(e);
            int len = 0;
            byte[] buf = new byte[1024 * 16];
            while ((len = bufIs.read(buf)) > 0) {
                zipOs.write(buf, 0, len);
            }
            zipOs.closeEntry();
        } finally {
            bufIs.close();
        }
    }

    /**
     * Returns the chosen file, or null when the dialog is cancelled or closed; only the given
     * filter is offered, and only a single plain file can be picked.
     */
    private File chooseFile2Import(Component owner, String[] suf, String approveText, String desc) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setAcceptAllFileFilterUsed(false);
        FileFilter filter = createFileFilter(suf, desc);
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setApproveButtonText(approveText);
        fileChooser.setApproveButtonToolTipText(approveText);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        // showDialog's second argument becomes the approve button's text, so the button shows the
        // import label while its tooltip keeps approveText.
        int val = fileChooser.showDialog(owner, param.getString("command.import", "Import"));
        if (val == JFileChooser.APPROVE_OPTION) {
            File fls = fileChooser.getSelectedFile();
            return fls;
        }
        return null;
    }

    /**
     * Directories are always accepted so the user can move between folders; a file passes when its
     * name ends with any suffix, ignoring case, so "RUNINFO.PIB" matches ".pib".
     */
    private FileFilter createFileFilter(final String[] suf, final String desc) {
        return new FileFilter() {
            public boolean accept(File f) {
                if (f.isDirectory())
                    return true;
                boolean bRet = false;
                String name = f.getName().toLowerCase();
                for (int i = 0; i < suf.length; i++) {
                    if (name.endsWith(suf[i].toLowerCase())) {
                        bRet = true;
                        break;
                    }
                }
                return bRet;
            }

            public String getDescription() {
                return desc;
            }
        };
    }

    public void getParamDataFromUI(IParamData paramData) {
    }

    public void removeListeners() {
    }

    /**
     * Ignores both arguments; users and jobs are loaded on the calling thread, the boxes are
     * filled, and only the process table is loaded in the background.
     */
    public void setParamDataToUI(IParamData paramData, IProperties properties) {           // 静态加载作业、页级任务、进程信息等数据
        Collection<String> users = loadUserList();
        Vector<BaseJob> jobs = loadJobList();
        reloadUserList(users);
        reloadJobList(jobs);
        reloadProcessList();
    }


    /**
     * Does nothing when current data is already shown; otherwise selects index 0, switches the
     * query source back to current data and refreshes everything.
     */
    public void setCurrentInfo() {
        if (infoTypeBox.getSelectedIndex() != 0) {   // 历史信息，就还原为当前
            // Once listeners are registered, this selection also fires infoTypeBox's handler,
            // which makes the same switch and refresh.
            infoTypeBox.setSelectedIndex(0);
            isBackup = false;
            ProcessDataManager.infoType = "current";
            refreshBtn_actionPerformed();
        }
    }

    public void resetInfoType() {
        infoTypeBox.setSelectedIndex(0);
    }

    /**
     * Colours the text of every cell in a row by that row's status, using the colour that
     * JTPStatus.parse gives for the status value.
     */
    class ProcessTableCellRenderer extends SortableTableRenderer {
        private static final long serialVersionUID = -4701748410024514311L;


        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Reads the row straight from the model by the rendered row index and casts it to
            // ProcessJob, so every row must hold a ProcessJob.
            ProcessJob job = (ProcessJob) processTableModel.get(row);
            setForeground(JTPStatus.parse(job.getStatus()).getColor());
            return this;
        }
    }


    /**
     * Job entry for the job combo box, holding the job's ID and name; toString gives "id:name",
     * for example 7 and "Daily" give "7:Daily".
     */
    class MonitorJob {
        protected int jobID;
        protected String jobName;

        public MonitorJob() {
        }

        public MonitorJob(int id, String name) {
            this();
            this.jobName = name;
            this.jobID = id;
        }

        public int getJobID() {
            return jobID;
        }

        public void setJobID(int jobID) {
            this.jobID = jobID;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String toString() {
            return jobID + ":" + jobName;
        }

        /**
         * Mixes the outer panel's hash, the job ID and the name, in the same way equals compares
         * them, so equal items always share a hash code.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getOuterType().hashCode();
            result = prime * result + jobID;
            result = prime * result + ((jobName == null) ? 0 : jobName.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            MonitorJob other = (MonitorJob) obj;
            if (!getOuterType().equals(other.getOuterType()))
                return false;
            if (jobID != other.jobID)
                return false;
            if (jobName == null) {
                if (other.jobName != null)
                    return false;
            } else if (!jobName.equals(other.jobName))
                return false;
            return true;
        }

        private ProcessMonitorPanel getOuterType() {
            return ProcessMonitorPanel.this;
        }
    }
}
