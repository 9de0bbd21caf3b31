/*
 * Shows the processor list from JTPInfo.getJTPList in a sortable single-selection table, and acts
 * on processors from a toolbar and a right-click menu. The list is kept in both the infos field
 * and the table model. Selecting a row enables buttons by the user's administrator role and by
 * whether the processor's type is in the sorted balance or proof type arrays. Starting or stopping
 * one processor sends a request through a progress worker and maps the numeric reply through
 * JTPStartType or JTPStopType. The run and stop buttons hand the model's processor list to worker
 * objects on a thread pool. The proof action reuses, finds or creates a proof job per processor
 * name, caches it, opens it, and for digital types also writes a color profile on the server and
 * launches an external tool.
 */
package com.galvovex.elecroc.manager.jtpmanager;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.JtpConstants;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.WinRegistryUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamViewFactory;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.ProofConst;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.policy.AuthorizeDialog;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyDataManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * setParamDataToUI fills the table; getParamDataFromUI and removeListeners are empty here.
 */
public class JtpManagePane extends AbstractManagePane {
	private static final long serialVersionUID = 1438624636934056427L;

	/**
	 * Shared SystemParam supplying localized strings, server URLs, host name and current user;
	 * static so the nested enums can build their messages when they are initialized.
	 */
	private static SystemParam param = SystemParam.getInstance();

	private JPanel tablePane;
	private SortableTable table;
	private JtpTableModel model;


	private JPanel ctrlPane;
	// 刷新按钮
	private JButton refreshButton;
	// 打开
	private JButton openButton;
	// 授权
	private JButton authorizationButton;
	// 负载均衡
	private JButton blanceButton;
	// 打样
	private JButton proofButton;
	// 启动/停止(处理器)
	private JButton runButton, stopButton;
	private RunAction runAction;
	private StopAction stopAction;
	private ProofAction proofAction;

	/**
	 * Popup item for starting or stopping the selected processor; its label is switched by the
	 * selection listener and again after each CtrlAction run.
	 */
	private JMenuItem ctrlItem;
	private CtrlAction ctrlAction;

	/**
	 * Result code written by CtrlAction's request runnable and read by its completion runnable to
	 * choose the message; -1 when the request failed.
	 */
	int ret = 0;

	/**
	 * Pool that runs RunJtpWorker and StopJtpWorker so the run and stop buttons return at once;
	 * threads are created as needed and reused.
	 */
	private Executor executor = Executors.newCachedThreadPool();

	static {
		// Sorted once at class load because isBlanceJTPS, isDigitalJTPS and isProofJTPS search
		// these arrays with Arrays.binarySearch, which needs sorted input.
		Arrays.sort(JtpConstants.BLANCE_JTPS);
		Arrays.sort(JtpConstants.DIGITAL_JTPS);
		Arrays.sort(JtpConstants.PROOF_JTPS);
	}
	// 已创建的打样作业缓存
	private Map<String, BaseJob> proofJobMap = new HashMap<String, BaseJob>();

	// 处理器信息
	private List<JTPInfo> infos = new Vector<JTPInfo>();

	/**
	 * Builds the widgets and loads the processor list before listeners are registered, so the
	 * first load runs no selection handling.
	 */
	public JtpManagePane() {
		initialize();
		this.setParamDataToUI(null, null);
		regListeners();
	}

	private void initialize() {
		initTablePane();
		initCtrlPane();
		this.setLayout(new BorderLayout(0, 0));
		this.add(tablePane, BorderLayout.CENTER);
		this.add(ctrlPane, BorderLayout.NORTH);
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	private void initTablePane() {
		setLayout(new BorderLayout());
		setOpaque(false);
		model = new JtpTableModel();
		table = new SortableTable();
		table.setModel(model);
		table.enableSort();
		tablePane = ECTablePane.createTablePane(table);
		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(20);
		// Column 0 holds the processor id and column 1 its name, as the authorize handler reads
		// them; the id column is kept narrow.
		table.getColumnModel().getColumn(0).setPreferredWidth(10);
		table.getColumnModel().getColumn(1).setPreferredWidth(150);

		// Created here, after the table and model exist, because RunAction and ProofAction read
		// table.getModel() when constructed; initCtrlPane later binds them to buttons.
		runAction = new RunAction();
		stopAction = new StopAction();
		proofAction = new ProofAction();
	}

	/**
	 * Button labels come from localized resources; run, stop and proof take their text from their
	 * actions.
	 */
	private void initCtrlPane() {
		refreshButton = new JButton(param.getResourceString("command.refresh"));
		openButton = new JButton(param.getResourceString("command.open"));
		authorizationButton = new JButton(param.getResourceString("command.authorize"));
		blanceButton = new JButton(param.getResourceString("LoadBalancer.Name"));
		proofButton = new JButton(param.getResourceString("command.proof"));
		runButton = new JButton();
		stopButton = new JButton();

		ctrlItem = new JMenuItem();
		ctrlAction = new CtrlAction();
		ctrlItem.setAction(ctrlAction);
		runButton.setAction(runAction);
		stopButton.setAction(stopAction);
		proofButton.setAction(proofAction);

		JButton[] btns = { refreshButton, openButton, authorizationButton, blanceButton, proofButton, runButton, stopButton };

		ctrlPane = createToolBarPane();
		ctrlPane.setOpaque(false);
		ctrlPane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);

		// Nothing is selected yet, so open, authorize, balance and proof start disabled; run and
		// stop stay enabled.
		setButtonState(false);
		blanceButton.setEnabled(false);
		proofButton.setEnabled(false);

	}

	/**
	 * Empty: this pane writes nothing back into a parameter object.
	 */
	public void getParamDataFromUI(IParamData paramData) {
	}

	public void regListeners() {
		//按钮刷新
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refresh();
			}
		});

		//打开
		openButton.addActionListener(new ActionListener() {
			// Opens the parameter editor for the selected row; unlike double-click, no processor
			// type is excluded here.
			public void actionPerformed(ActionEvent evt) {
				int row = table.getSelectedRow();
				if (row > -1) {
					JTPInfo jtp = model.get(row);
					showEditDialog(JtpManagePane.this, jtp.getId(), jtp.getType());
				}
			}
		});

		//授权权限
		authorizationButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int row = table.getSelectedRow();
				if (row > -1) {
					String id = model.getValueAt(row, 0).toString();
					String name = (String) model.getValueAt(row, 1);

					// Processors on hold get no authorization dialog.
					if (Policy.isHoldJTP(id)) {
						return;
					}

					Policy.createAuthorizeDialog(4, Integer.parseInt(id), name,
							JtpManagePane.this, AuthorizeDialog.TYPE_JTP);
				}
			}
		});

		//负载均衡
		blanceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				if(row >-1){
					// canBlance loads default parameters for each type 164 or 165 processor in the
					// list, so it runs only on click; with no partner processor a warning is shown
					// and no dialog opens.
					if (!canBlance()) {
						DialogUtil.showWarningDlg(param.getResourceString("LoadBalancer.NoJTPs"));
						return;
					}
					JtpTableModel model = (JtpTableModel) table.getModel();
					JTPInfo info = model.get(row);
					int jtpType = info.getType();
					int jtpID = info.getId();
			        Window owner = SwingUtilities.getWindowAncestor(JtpManagePane.this);
			        BlanceSetDialog dialog = null;
			        // The dialog needs an owner of the matching AWT type; any window ancestor that
			        // is not a Dialog is cast to Frame.
			        if (owner instanceof Dialog){
			            dialog = new BlanceSetDialog((Dialog)owner, jtpType, jtpID, JtpManagePane.this);	
			        } else
			            dialog = new BlanceSetDialog((Frame)owner, jtpType, jtpID, JtpManagePane.this);
			        
			        dialog.showMe();
				}
			}
		});

		table.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// The row comes from the click position, not the selection, so a double-click acts
				// on the row under the cursor.
				if (e.getClickCount() == 2) {
					int r = table.rowAtPoint(new Point(e.getX(), e.getY()));
					// A double-click below the last row opens nothing.
					if (r == -1)
						return;

					JTPInfo jtpObj = model.get(r);

					int nodeType = jtpObj.getType();
					// Processors of type 233 open no editor on double-click.
					if (nodeType != 233) {
						showEditDialog(JtpManagePane.this, jtpObj.getId(), jtpObj.getType());
					}
				}

				// The popup appears only when a row is selected; ctrlItem was already relabelled
				// by the selection listener.
				if (KeyboardUtil.isShowPopup(e) && table.getSelectedRow() > -1) {
					popupSelect(table, e);
				}
			}
		});

		// Recomputes button states on each selection change. Balance and proof need administrator
		// role and a type in the matching sorted array; the start/stop controls need administrator
		// role only.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = table.getSelectedRow();
				if (row > -1) {
					// Column 2 is compared with Hold, ignoring case, to decide whether open and
					// authorize are available.
					String type = (String) table.getValueAt(row, 2);
					JTPInfo info = model.get(row);
					blanceButton.setEnabled(isBlanceJTPS() && PolicyDataManager.isAdministratorRole());
					proofButton.setEnabled(isProofJTPS()&&PolicyDataManager.isAdministratorRole());
					ctrlItem.setEnabled(PolicyDataManager.isAdministratorRole());
					runButton.setEnabled(PolicyDataManager.isAdministratorRole());
					stopButton.setEnabled(PolicyDataManager.isAdministratorRole());


					// A processor that is neither offline nor online keeps whatever label ctrlItem
					// had before.
					if(info.isOffline()){
						ctrlItem.setText(param.getResourceString("command.start"));
						ctrlItem.setToolTipText(param.getResourceString("command.run.tooltip"));
					}else if(info.isOnline()){
						ctrlItem.setText(param.getResourceString("command.stop"));
						ctrlItem.setToolTipText(param.getResourceString("command.stop.tooltip"));
					}

					// 已被挂起的处理器不能进行的功能:
					if ("Hold".equalsIgnoreCase(type)) {
						setButtonState(false);
					} else {
						setButtonState(true);
					}
				} else {
					// With no selection, open, authorize, balance and proof are disabled, while
					// run, stop and ctrlItem keep their last state.
					setButtonState(false);
					blanceButton.setEnabled(false);
					proofButton.setEnabled(false);
				}
			}
		});
	}

	public void removeListeners() {
	}

	/**
	 * 启动或停止处理器
	 * @param processorID - ID
	 * @param isStart - true为启动，false为停止
	 * @return 服务器返回的结果代码，出错时返回-1
	 */
	public static int startProcessor(int processorID, boolean isStart) {
		URLBufferedReader br = null;
		String actString = isStart ? "run" : "stop";
		try {
			// The server sends the result code on its first line; a reply of 0 parses to 0, which
			// JTPStartType maps to SUCC_0 and JTPStopType to SUCC.
			String aspx = "/elecroc/JTPCtrl.aspx?act=" + actString + "&processorID=" + processorID;
			URL url = param.getURL(aspx);

			br = new URLBufferedReader(url);
			String line = br.readLine();
			return Integer.parseInt(line);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return -1;
		} finally {
			// Runs on every path, including both returns above.
			IOStreamUtil.close(br);
		}
	}

	/**
	 * 打开处理器参数设置
	 */
	private void showEditDialog(Component comp, int jtpID, int jtpType){
        // The factory returns null for processor types without parameters; the user then gets an
        // information message instead of an editor.
        JtpParamView view = JtpParamViewFactory.getInstance().createJTPView(jtpType, jtpID);
        if(null == view) {
    		JOptionPane.showMessageDialog(null, param.getString("jtpmanager.noparam.msg", "此处理器没有参数可以设置"), param.getResourceString("message.info"),
    				JOptionPane.INFORMATION_MESSAGE);
    		return;
        }
        // If the stored defaults cannot be loaded, the error is shown and the parameters are reset
        // before the view is filled and opened for editing.
        if (!view.loadDefaultJTPParamData(jtpID, jtpType)){
        	view.showLoadErrorDlg(comp);
        	view.getJTPProxy().getJTPParam().reset();
        }
		view.getJTPProxy().setParamDataToUI();
    	view.editJTPParam(true);
	}

	/**
	 * 是否可以负载均衡
	 * @return
	 */
	private boolean isBlanceJTPS() {
		// Called in this pane only from the selection listener once a row is selected; the
		// selected processor's type is looked up in the sorted BLANCE_JTPS array.
		boolean ret = false;
		int row = table.getSelectedRow();

		if (row == -1) {
			ret = false;
		}
		JtpTableModel model = (JtpTableModel) table.getModel();
		JTPInfo info = model.get(row);
		int jtpType = info.getType();

		if (Arrays.binarySearch(JtpConstants.BLANCE_JTPS, jtpType) >= 0) {
			ret = true;
		}
		return ret;
	}

	/**
	 * 是否是数字化加工
	 * @return
	 */
	private boolean isDigitalJTPS(){
		// Called from ProofAction after a row is selected; a hit in DIGITAL_JTPS makes the proof
		// action also set up and launch the color tool.
		boolean ret = false;
		int row = table.getSelectedRow();

		if (row == -1) {
			ret = false;
		}
		JtpTableModel model = (JtpTableModel) table.getModel();
		JTPInfo info = model.get(row);
		int jtpType = info.getType();

		if (Arrays.binarySearch(JtpConstants.DIGITAL_JTPS, jtpType) >= 0) {
			ret = true;
		}
		return ret;
	}

	/**
	 * 是否支持打样
	 * @return
	 */
	private boolean isProofJTPS() {
		// Drives the proof button: the selected processor's type must be found in the sorted
		// PROOF_JTPS array.
		boolean ret = false;
		int row = table.getSelectedRow();

		if (row == -1) {
			ret = false;
		}
		JtpTableModel model = (JtpTableModel) table.getModel();
		JTPInfo info = model.get(row);
		int jtpType = info.getType();

		if (Arrays.binarySearch(JtpConstants.PROOF_JTPS, jtpType) >= 0)
		{
			ret = true;
		}
		return ret;
	}


	/**
	 * 是否能够负载均衡
	 * @return
	 */
	private boolean canBlance() {
		// Looks for an editable partner processor of the same type with a different id. Types 164
		// and 165 also need the same device name, compared ignoring case. Example: selected id 7,
		// type 164, device A; an editable entry id 9, type 164, device a gives true, while entry 7
		// itself is skipped.
		boolean ret = false;
		int row = table.getSelectedRow();
		JTPInfo info = model.get(row);
		int jtpType = info.getType();
		int id = info.getId();
		// One ProofParamData is reused: loadDefault refills it for each type 164 or 165 entry
		// before its device name is read.
		ProofParamData data = new ProofParamData();
		String deviceName = "";
		if (row > -1) {
			// 类型164/165的处理器需同一设备才能负载均衡
			if (info.getType() == 164 || info.getType() == 165) {
				data.loadDefault(info.getId(), jtpType);
				deviceName = data.getAdvancedParam().getDeviceName();
			}
			// Scans infos as last loaded by setParamDataToUI or refresh; fireUpdate does not
			// change it.
			for (int i = 0; i < infos.size(); i++) {
				JTPInfo lbl = infos.get(i);
				if (lbl.getType() == 164 || lbl.getType() == 165) {
					data.loadDefault(lbl.getId(), lbl.getType());
					if (data.getAdvancedParam().getDeviceName().equalsIgnoreCase(deviceName)) {
						if (lbl.isEditable()) {
							if (lbl.getType() == jtpType) {
								if (lbl.getId() != id) {
									ret = true;
									break;
								}
							}
						}
					}
				} else {
					if (lbl.isEditable()) {
						if (lbl.getType() == jtpType) {
							if (lbl.getId() != id) {
								ret = true;
								break;
							}
						}
					}
				}
			}
		}
		return ret;
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Both arguments are ignored; the list is fetched again and kept in infos for canBlance as
		// well as shown in the table.
		infos = JTPInfo.getJTPList();
		model.reloadJTPInfo(infos);
	}

	private void popupSelect(SortableTable table, MouseEvent e) {
		// The shared ctrlItem is placed in a new popup each time it is shown.
		JPopupMenu popup = new JPopupMenu();
		popup.add(ctrlItem);
		popup.show(table, e.getX(), e.getY());
	}

	public void fireUpdate() {
		// Reloads and repaints the table without updating infos, the SystemParam label list or the
		// selection, unlike refresh.
		model.reloadJTPInfo(JTPInfo.getJTPList());
		table.setModel(model);
		model.fireTableDataChanged();
		tablePane.doLayout();
		repaint();
	}

	public void refresh() {
		// Keeps the selection across the reload: the selected processor is remembered first and
		// reselected by id afterwards. Example: if id 12 was selected and now sits in row 3, row 3
		// is selected again, which fires the selection listener and restores button states.
		JTPInfo selectedJtp = getSelectedJtp();

		infos = JTPInfo.getJTPList();
		ArrayList<JTPLabel> jtpLabelList = new ArrayList<JTPLabel>();
		for (JTPInfo jtpInfo : infos) {
			jtpLabelList.add(new JTPLabel(jtpInfo));
		}
		// Publishes the new list to SystemParam as JTPLabel objects before the table is reloaded.
		param.setJTPListData(jtpLabelList);
		model.reloadJTPInfo(infos);
		model.fireTableDataChanged();
		tablePane.doLayout();

		// If the remembered processor is no longer listed, nothing is reselected.
		if (selectedJtp != null) {
			final int rowCount = model.getRowCount();
			for (int row = 0; row < rowCount; row++) {
				if (selectedJtp.getId() == model.get(row).getId()) {
					table.getSelectionModel().setSelectionInterval(row, row);
					break;
				}
			}
		}
		repaint();
	}

	/**
	 * 获取选中处理器
	 * @return
	 */
	private JTPInfo getSelectedJtp() {
		int row = table.getSelectedRow();
		if (row > -1) {
			return model.get(row);
		}
		return null;
	}

	private void setButtonState(boolean b) {
		// Only open and authorize follow this flag; balance, proof, run, stop and ctrlItem are set
		// elsewhere.
		openButton.setEnabled(b);
		authorizationButton.setEnabled(b);
	}

	class CtrlAction extends AbstractAction {
		private static final long serialVersionUID = 2710077748913853874L;
		/**
		 * Starts the selected processor when it is offline and otherwise stops it after
		 * confirmation; the label set here is only the initial one.
		 */
		public CtrlAction() {
			putValue(Action.NAME, param.getResourceString("command.start"));
			putValue(Action.SHORT_DESCRIPTION, param.getResourceString("start.stop.jtp"));
		}

		public void actionPerformed(ActionEvent e) {
			int row = table.getSelectedRow();
			if (row > -1) {
				JtpTableModel model = (JtpTableModel) table.getModel();
				JTPInfo info = model.get(row);
				final int jtpID = info.getId();

				// Any state other than offline is treated as a stop request.
				final boolean isStart = info.isOffline();
				if (!isStart) {
					// Only Yes, index 0, continues; No or closing the dialog cancels the stop.
					if (0 != JOptionPane.showConfirmDialog(UIUtil.getRootFrame(), param.getResourceString("stop.jtp.confirm"),
							param.getString("jt.JTGraph.msgtitle1", "消息"), JOptionPane.YES_NO_OPTION)) {
						return;
					}
				}

				String msg = isStart ? param.getResourceString("starting.jtp") : param.getResourceString("stoping.jtp");
				msg += "\"" + info.getName() + "\"" + "...";

				// The first runnable sends the request and stores its code in ret; the second
				// reads ret to pick the message. The same code means different things: 3 is
				// Starting for a start but DBERROR for a stop.
				ProgressWorker.execute(UIUtil.getRootFrame(), msg, new Runnable() {
					public void run() {
						ret = JtpManagePane.startProcessor(jtpID, isStart);
					}
				}, new Runnable() {
					public void run() {
						// The new label is the opposite of the action just done: after a start the
						// item offers stop.
						String title = isStart ? param.getResourceString("command.stop") : param.getResourceString("command.start");

						DialogUtil.showInfoDlg(isStart ? JTPStartType.parse(ret).getMessage() : JTPStopType.parse(ret).getMessage());
						ctrlItem.setText(title);
						//重置是否按钮可用
						refreshButton.doClick();

					}
				});
			}
		}

	}

	/***************************************************************************************************************************
	 * ProofAction:打样
	* 完成作业后，打开作业
	***************************************************************************************************************************/
	class ProofAction extends AbstractAction {
		/**
		 * Bound to the table's model when the action is created in initTablePane.
		 */
		private JtpTableModel model = (JtpTableModel) table.getModel();

		public ProofAction()
		{
			putValue(Action.NAME, param.getResourceString("command.proof"));
			putValue(Action.SHORT_DESCRIPTION, param.getResourceString("command.proof.tooltip"));
		}

		/**
		 * 创建打样作业
		 * @param info
		 * @return
		 */
		public BaseJob DoProof(JTPInfo info) {

			// Creates a proof job on the server. The request is an INI ProofInfo section whose job
			// name is Proof_ plus the processor name, for example Proof_Plate1, the same name
			// actionPerformed searches for later.
			int jtpid = info.getId();
			String name = info.getName();

			String ticket = ProofConst.TicketFile_MAP.get(info.getType());
			INIFileAccessor dataIni = new INIFileAccessor();
			dataIni.add("ProofInfo", "JobName", "Proof_" + name);
			dataIni.add("ProofInfo", "Creator", param.getCurrentUser());
			// Creation time and planned finish time both use today's date at 23:59:59.
			dataIni.add("ProofInfo", "CreateTime", (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()) + " 23:59:59");
			dataIni.add("ProofInfo", "JobBillNo", "");
			dataIni.add("ProofInfo", "Comment", "");
			dataIni.add("ProofInfo", "CustomName", "");
			dataIni.add("ProofInfo", "UserID", param.getCurrentUserID());
			dataIni.add("ProofInfo", "ContractNo", "");
			dataIni.add("ProofInfo", "PlanFinishTime", (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()) + " 23:59:59");
			dataIni.add("ProofInfo", "Ticket", ticket);

			dataIni.add("ProofInfo", "JtpID", jtpid);
			dataIni.add("ProofInfo", "JtpName", name);

			try {
				URL url = param.getURL("/elecroc/proofmanager.aspx?act=createprooffile");

				AccessURL au = new AccessURL();
				byte[] buffer = AccessURL.getBytes(dataIni.dumpObject());
				String proof = au.writeUrl(url.toString(), buffer, buffer.length);

				// A nonzero access result gives null, which actionPerformed reports as a failed
				// proof.
				int r = au.getAccessResult();
				if (r != 0) {
					System.err.println(r);
					System.err.println(info);
					return null;
				}
				// The reply is itself INI text; its JobInfo section builds the job, which is
				// cached by processor name so later clicks skip the server.
				INIFileAccessor iniFile = new INIFileAccessor();
				iniFile.reload(new StringReader(proof));

				BaseJob job = new BaseJob(iniFile.getSection("JobInfo"));
				proofJobMap.put(info.getName(), job);

				return job;
			} catch (Exception e) {
				e.printStackTrace(System.err);
				return null;
			}

		}

		public boolean jobIsExist(String name) {
			// Assumes the job exists unless a reply line is exactly JOB NOT EXIST!; a read error
			// also leaves true, so the caller then searches for the job and shows an error if none
			// is found.
			boolean b = true;

			// The processor name is UTF-8 encoded for the query string.
			String aspx = "/elecroc/proofmanager.aspx?act=checkjobexist&jtpname=" + Coder.encodeUTF8(name);
			BufferedReader br = null;
			try {
				URL url = param.getURL(aspx);
				br = new BufferedReader(new InputStreamReader(url.openStream()));
				String read = null;
				while ((read = br.readLine()) != null) {
					if (read.equals("JOB NOT EXIST!")) {
						b = false;
						break;
					}
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			} finally {
				IOStreamUtil.close(br);
			}
			return b;
		}

		public void openJob(BaseJob job) {
			try {
				// Opens the job through JobListPanel by reflection, on a new instance made by its
				// no-argument constructor; any failure is only printed.
				Class<?> JobListPaneClass = Class.forName("com.galvovex.elecroc.framework.JobListPanel");
				Method openJob = JobListPaneClass.getMethod("openJob", new Class[]{com.galvovex.elecroc.model.job.BaseJob.class});
				openJob.invoke(JobListPaneClass.newInstance(), new Object[]{job});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		private String saveColorToolsProfile(int jtpID)
		{
			// Registers save and print folders for this processor with the server and returns the
			// UNC path of params.ini on the host. Example: host srv and id 5 give
			// \\srv\Elecroc\Resources\CMF\5 and \\srv\Upload\Proof\5.
			String dest = "\\\\" + param.getHostName() + "\\elecroc\\sysdata\\params.ini";
			try
			{
				INIFileAccessor ini = new INIFileAccessor(true);
				String savePath = String.format("\\\\%s\\%s\\%s", param.getHostName(), "Elecroc\\Resources\\CMF", jtpID);
				ini.add("General_Infor","CMFSavePath", savePath);
				String printPath = String.format("\\\\%s\\%s\\%s", param.getHostName(), "Upload\\Proof", jtpID);
				ini.add("General_Infor","PrintPath",printPath);
				ini.add("General_Infor","CMFIsInUse",0);

				URL url = param.getURL("/elecroc/ProofManager.aspx?act=saveColorTools");
				AccessURL au = new AccessURL();
				byte[] buffer = AccessURL.getBytes(ini.dumpObject());
				String info = au.writeUrl(url.toString(), buffer, buffer.length);

				// A nonzero access result returns an empty string, and so does an exception.
				int r = au.getAccessResult();
				if (r != 0) {
					System.err.println(r);
					System.err.println(info);
					return "";
				}
				// The returned path is built locally and does not come from the server reply.
				return dest;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return "";
			}
		}

		public void actionPerformed(ActionEvent e) {
			// Finds the job in three steps: the cache by processor name, then a server existence
			// check followed by BaseJob.findBaseJob, and only then DoProof. A found job is cached;
			// a null at the end shows an error and stops.
			int row = table.getSelectedRow();
			final String PROOF_PREFIX = "Proof_";
			BaseJob job = null;
			if (row > -1)
			{
				JTPInfo info = model.get(row);

				if (proofJobMap.containsKey(info.getName()))
				{
					job = proofJobMap.get(info.getName());
				}
				else if (jobIsExist(info.getName()))
				{
					job = BaseJob.findBaseJob(PROOF_PREFIX + info.getName());
					if (job != null)
						proofJobMap.put(info.getName(), job);
				}
				else
					job = DoProof(info);
				if (job == null)
				{
					DialogUtil.showErrorDlg(param.getString("proof.create.failed", "无法获取打样作业"));
					return;
				}
				// The job is opened before the digital-processing steps, so a later color tool
				// failure leaves it open.
				openJob(job);
				//如果是数字化化加工在要去打开ColorTools
				if (isDigitalJTPS())
				{
					String file = saveColorToolsProfile(info.getId());
					// Dongle registration runs before the color tool's install folder is read.
					INIFileAccessor dongle = Verify.getDongleServer();
					Verify.procDongleReg(dongle);
					try {
						String value = "";
						try
						{
							// HKEY_LOCAL_MACHINE
				             value = WinRegistryUtil.readString(-2147483646, "SOFTWARE\\Founder\\ColorTools", "InstallDir", 512);
						} catch (IllegalArgumentException e1) {
							// Reflection errors from the registry read are printed and leave value
							// empty, which ends in the not-installed message.
							e1.printStackTrace();
				        } catch (IllegalAccessException e1) {
				        	e1.printStackTrace();
				        } catch (InvocationTargetException e1) {
				        	e1.printStackTrace();
						}
						
			        	if (value.length() == 0)
			        	{
			        		DialogUtil.showErrorDlg(param.getResourceString("colortools.notinstall"));
			        		return;
			        	}
						StringBuffer cmd = new StringBuffer();
						// The command is the install folder, then /Bin/ColorTools.exe and an
						// IniPath argument holding the URL-encoded profile path.
						cmd.append(value).append("/Bin/ColorTools.exe").append(" ");
						cmd.append("IniPath=").append(Coder.simpleUrlEncode(file));
						Runtime.getRuntime().exec(cmd.toString());
					}
					catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/****************************************************************************************************************************
	 *  RunAction 
	 ****************************************************************************************************************************/
	class RunAction extends AbstractAction {
		private static final long serialVersionUID = -5341744917555629052L;
		private JtpTableModel model = (JtpTableModel) table.getModel();

		public RunAction() {
			putValue(Action.NAME, param.getResourceString("command.start"));
			putValue(Action.SHORT_DESCRIPTION, param.getResourceString("command.start.tooltip"));
		}

		public void actionPerformed(ActionEvent e) {
			// Passes model.getJTPList(false) and this pane to a RunJtpWorker on the pool; the
			// click handler returns without waiting.
			executor.execute(new RunJtpWorker(model.getJTPList(false), JtpManagePane.this));
		}
	}

	/****************************************************************************************************************************
	 * StopAction
	 ****************************************************************************************************************************/
	class StopAction extends AbstractAction {
		private static final long serialVersionUID = -4783683118718595764L;

		public StopAction() {
			putValue(Action.NAME, param.getResourceString("command.stop"));
			putValue(Action.SHORT_DESCRIPTION, param.getResourceString("command.stop.tooltip"));
		}

		public void actionPerformed(ActionEvent e) {
			// Uses the pane's model with getJTPList(true) and hands it to a StopJtpWorker on the
			// same pool.
			executor.execute(new StopJtpWorker(model.getJTPList(true), JtpManagePane.this));
		}
	}

	/****************************************************************************************************************************
	 * JTPStopType
	 ****************************************************************************************************************************/
	public enum JTPStopType {
		/**
		 * Stop reply codes 0 to 4 plus 256 for a network failure; the messages are read from
		 * resources once, when the enum is initialized.
		 */
		SUCC(0, param.getResourceString("stop.jtp.success")), 
		NOTSTART(2, param.getResourceString("jtp.not.start")), 
		MISSING(1, param.getResourceString("server.not.exist")), 
		FAIL(4, param.getResourceString("start.server.failed")), 
		DBERROR(3, param.getResourceString("DB.damaged")), 
		CONNECTERROR(0x100, param.getResourceString("jtp.network.failed"));
		private int code;
		private String message;

		JTPStopType(int code, String message) {
			this.code = code;
			this.message = message;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		/**
		 * Any code not in the table falls back to FAIL. This includes the -1 that startProcessor
		 * returns on any error.
		 */
		public static final JTPStopType parse(int value) {
			JTPStopType[] modes = values();
			for (JTPStopType mode : modes) {
				if (mode.getCode() == value) {
					return mode;
				}
			}
			return FAIL;
		}

	}

	/****************************************************************************************************************************
	 *  JTPStartType 
	 ****************************************************************************************************************************/
	public enum JTPStartType {
		/**
		 * Codes 0 and 2 both mean success with the same message; 3 means the server is still
		 * starting. Codes 3 and 4 differ from JTPStopType, so a reply must be parsed with the enum
		 * matching the request.
		 */
		SUCC_0(0, param.getResourceString("start.jtp.success")), 
		SUCC_2(2, param.getResourceString("start.jtp.success")), 
		MISSING(1, param.getResourceString("server.not.exist")), 
		Starting(3, param.getResourceString("server.starting")), 
		FAIL(5, param.getResourceString("start.server.failed")), 
		DBERROR(4, param.getResourceString("DB.damaged")), 
		CONNECTERROR(0x100, param.getResourceString("jtp.network.failed"));

		private int code;
		private String message;

		JTPStartType(int code, String message) {
			this.code = code;
			this.message = message;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		/**
		 * Unknown codes, including the -1 from startProcessor, fall back to FAIL with code 5.
		 */
		public static final JTPStartType parse(int value) {
			JTPStartType[] modes = values();
			for (JTPStartType mode : modes) {
				if (mode.getCode() == value) {
					return mode;
				}
			}
			return FAIL;
		}

	}

	public enum ProofCreate{
		Proof(0),Output(1);

		private int code;

		private ProofCreate(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		/**
		 * Only 1 maps to Output; every other value maps to Proof.
		 */
		public static final ProofCreate parse(int value) {
			ProofCreate[] modes = values();
			for (ProofCreate mode : modes) {
				if (mode.getCode() == value) {
					return mode;
				}
			}
			return Proof;
		}
	}

	/**
	 * Removes each cache entry whose job equals delJob, through the iterator so the map can change
	 * while it is walked; the next proof click for that processor then asks the server again.
	 */
	public void delProofCache(BaseJob delJob){
		BaseJob job = null;
		String jobName="";
		Iterator it = proofJobMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			jobName = (String) e.getKey();
			job = (BaseJob) e.getValue();
			if(delJob.equals(job)){
				it.remove();
			}
		}

	}

	public void refreshTable(){
		// Same as refresh, under a second name.
		this.refresh();
	}
}
