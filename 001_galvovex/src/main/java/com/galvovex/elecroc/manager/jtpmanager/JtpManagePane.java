/*
 * Shows the server's processors in a sortable, single-selection table. A toolbar offers refresh,
 * open parameters, authorize, load balance, proof, run and stop, and a popup item starts or stops
 * the selected processor. The selection listener enables buttons from the selected processor's
 * type and the administrator role. Start and stop send an HTTP request whose first response line
 * is an integer code, which the nested enums turn into a localized message. Proofing reuses or
 * creates a server-side proof job, cached by processor name, and for some types it also launches
 * an external tool. The constructor must build the table before the actions, and the actions
 * before the toolbar.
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
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.WinRegistryUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamViewFactory;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofParamView;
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

public class JtpManagePane extends AbstractManagePane {
	private static final long serialVersionUID = 1438624636934056427L;
	
	/**
	 * Maps the status code a run request returns to a localized message; codes 0 and 2 share the
	 * same success text.
	 */
	public static enum JTPStartType{
		SUCC_0(0,param.getResourceString("start.jtp.success")),
		SUCC_2(2,param.getResourceString("start.jtp.success")),
		MISSING(1,param.getResourceString("server.not.exist")),
		Starting(3,param.getResourceString("server.starting")),
		FAIL(5,param.getResourceString("start.server.failed")),
		DBERROR(4,param.getResourceString("DB.damaged")),
		CONNECTERROR(256,param.getResourceString("jtp.network.failed"));
		
		private JTPStartType(int _code,String _message){
			code = _code;
			message = _message;
		}
		
		private int code;
		private String message;
		
		public int getCode(){
			return this.code;
		}
		
		/**
		 * Changes the code on the shared enum constant, so every later parse call matches the new
		 * value instead of the old one.
		 */
		public void setCode(int code){
			this.code = code;
		}
		
		
		public String getMessage(){
			return this.message;
		}
		
		public void setMessage(String message){
			this.message = message;
		}
		
		/**
		 * Returns the first constant whose code equals value, else FAIL; for example 3 gives
		 * Starting, 256 gives CONNECTERROR, and 7 or -1 give FAIL.
		 */
		public final static JTPStartType parse(int value){
			for(JTPStartType mode:JTPStartType.values()){
				if(mode.getCode()==value)
					return mode;
			}
			return JTPStartType.FAIL;
		}
		
	}
	
	/**
	 * Same scheme for stop requests, but with a different code table: here 2 means the processor
	 * was not started, while for a start it means success.
	 */
	public static enum JTPStopType{
		SUCC(0,param.getResourceString("stop.jtp.success")),
		NOTSTART(2,param.getResourceString("jtp.not.start")),
		MISSING(1,param.getResourceString("server.not.exist")),
		FAIL(4,param.getResourceString("start.server.failed")),
		DBERROR(3,param.getResourceString("DB.damaged")),
		CONNECTERROR(256,param.getResourceString("jtp.network.failed"));
		
		private JTPStopType(int _code,String _message){
			code = _code;
			message = _message;
		}
		
		private int code;
		private String message;
		
		public int getCode(){
			return this.code;
		}
		
		public void setCode(int code){
			this.code = code;
		}
		
		
		public String getMessage(){
			return this.message;
		}
		
		public void setMessage(String message){
			this.message = message;
		}
		
		/**
		 * Any code not listed here maps to FAIL. That includes the -1 that startProcessor returns
		 * when the request or the parse fails.
		 */
		public final static JTPStopType parse(int value){
			for(JTPStopType mode:JTPStopType.values()){
				if(mode.getCode()==value)
					return mode;
			}
			return JTPStopType.FAIL;
		}
	}
	
	
	public static enum ProofCreate{
		Proof(0),
		Output(1),
		;
		
		private ProofCreate(int code){
			this.setCode(code);
		}
		
		private int code;
		
		public int getCode() {
			return code;
		}
		
		public void setCode(int code) {
			this.code = code;
		}
		
		/**
		 * Any code other than 0 or 1 falls back to Proof rather than failing.
		 */
		public final static ProofCreate parse(int value){
			for(ProofCreate mode:ProofCreate.values()){
				if(mode.getCode()==value)
					return mode;
			}
			return ProofCreate.Proof;
		}
	}
	
	
	/**
	 * Shared settings singleton for resource strings, server URLs and the current user; the enum
	 * constants above read it in their initializers.
	 */
	private static SystemParam param = SystemParam.getInstance();
	private JPanel tablePane;
	private SortableTable table;
	private JtpTableModel model;
	private JPanel ctrlPane;
	private JButton refreshButton;
	private JButton openButton;
	private JButton authorizationButton;
	private JButton blanceButton;
	private JButton proofButton;
	private JButton runButton;
	private JButton stopButton;
	private RunAction runAction;
	private StopAction stopAction;
	private ProofAction proofAction;
	private JMenuItem ctrlItem;
	private CtrlAction ctrlAction;
	/**
	 * Written by the background runnable in CtrlAction and read afterwards by its completion
	 * runnable to choose the message.
	 */
	int ret = 0;
	/**
	 * Cached pool that runs the run and stop workers, so those requests do not block the Swing
	 * event thread.
	 */
	private Executor executor = Executors.newCachedThreadPool();
	/**
	 * Proof jobs keyed by processor name; filled by ProofAction and emptied entry by entry through
	 * delProofCache.
	 */
	private Map<String, BaseJob> proofJobMap = new HashMap<String, BaseJob>();
	/**
	 * Replaced by setParamDataToUI and refresh; canBlance scans this list, not the table model,
	 * for peer processors.
	 */
	private List<JTPInfo> infos = new Vector<JTPInfo>(); //当前工程所显示处理器信息的列表
	
	static{
		// Sorted in place once when the class loads, because the is...JTPS checks use
		// Arrays.binarySearch, which needs sorted arrays.
		Arrays.sort(JtpConstants.BLANCE_JTPS);
		Arrays.sort(JtpConstants.DIGITAL_JTPS);
		Arrays.sort(JtpConstants.PROOF_JTPS);
	}

	/**
	 * initialize creates the model that setParamDataToUI then fills, and the listeners are
	 * attached only after this first load.
	 */
	public JtpManagePane() {
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}
	
	private void initialize(){
		initTablePane();
		initCtrlPane();
		
		setLayout(new BorderLayout(0, 0));
		
		add(tablePane,BorderLayout.CENTER);
		add(ctrlPane,BorderLayout.NORTH);
		setBorder(BorderFactory.createEmptyBorder(10,10, 10, 10));
	}
	
	/**
	 * The actions are built here, after the table has its model, because the RunAction and
	 * ProofAction constructors read table.getModel(); initCtrlPane attaches them to buttons, so it
	 * must run after this method.
	 */
	private void initTablePane(){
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
		table.getColumnModel().getColumn(0).setPreferredWidth(10);
		table.getColumnModel().getColumn(1).setPreferredWidth(150);
		
        runAction = new RunAction();
        stopAction = new StopAction();
        proofAction = new ProofAction();
	}
	
	private void initCtrlPane(){
		refreshButton = new JButton(param.getResourceString("command.refresh"));
		openButton = new JButton(param.getResourceString("command.open"));
		authorizationButton = new JButton(param.getResourceString("command.authorize"));
		blanceButton = new JButton(param.getResourceString("LoadBalancer.Name"));
		proofButton = new JButton(param.getResourceString("command.proof"));
		
		runButton = new JButton();
		stopButton = new JButton();
		
		// ctrlItem is not on the toolbar; it only appears in the popup from popupSelect, and the
		// selection listener switches its text between start and stop.
		ctrlItem = new JMenuItem();
		ctrlAction = new CtrlAction();
		ctrlItem.setAction(ctrlAction);
		runButton.setAction(runAction);
		stopButton.setAction(stopAction);
		proofButton.setAction(proofAction);
		
		JButton[] btns = new JButton[]{
				refreshButton,openButton,authorizationButton,blanceButton,proofButton,
				runButton,stopButton
		};
		ctrlPane = createToolBarPane();
		ctrlPane.setOpaque(false);
		ctrlPane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
		
		// Open, authorize, balance and proof stay disabled until the selection listener sees a
		// selected row.
		setButtonState(false);
		blanceButton.setEnabled(false);
		proofButton.setEnabled(false);
	}
	
	/**
	 * Returns null when no row is selected; refresh uses the result to restore the selection after
	 * reloading.
	 */
	private JTPInfo getSelectedJtp(){
		int row = table.getSelectedRow();
		if(row>-1){
			return model.get(row);
		}
		return null;
	}
	
	/**
	 * Only open and authorize follow this flag; the other buttons are set directly in the
	 * selection listener.
	 */
	private void setButtonState(boolean b){
		openButton.setEnabled(b);
		authorizationButton.setEnabled(b);
	}
	
	/**
	 * Nothing is copied back, because the pane edits no fields of paramData.
	 */
	public void getParamDataFromUI(IParamData paramData) {
	}

	public void regListeners() {
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				refresh();
			}
		});
		
		openButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				//open
				int row = table.getSelectedRow();
				if(row>-1){
					JTPInfo jtp = model.get(row);
					showEditDialog(JtpManagePane.this, jtp.getId(), jtp.getType());
				}
			}
		});
		
		authorizationButton.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent evt) {
				int row = table.getSelectedRow();
				if(row>-1){
					// The id comes from column 0 as text and is parsed to int for the dialog; a
					// processor for which Policy.isHoldJTP is true gets no dialog.
					String id = model.getValueAt(row, 0).toString();
					String name = (String)model.getValueAt(row, 1);
					if(Policy.isHoldJTP(id)){
						return;
					}
					Policy.createAuthorizeDialog(4,Integer.parseInt(id),name,JtpManagePane.this,
							AuthorizeDialog.TYPE_JTP);
				}
			}
		});
		
	//负载均衡设置点击事件
		blanceButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				if(row>-1){
					// The balance dialog opens only if canBlance finds another editable processor
					// of the same type.
					if(!canBlance()){
						DialogUtil.showWarningDlg(param.getResourceString("LoadBalancer.NoJTPs"));
						return ;
					}
					JtpTableModel model = (JtpTableModel) table.getModel();
					JTPInfo info = model.get(row);
					int jtpType = info.getType();
					int jtpID = info.getId();
					// The dialog's owner is the enclosing window: a Dialog when the pane sits in a
					// dialog, otherwise the window is cast to Frame.
					Window owner = SwingUtilities.getWindowAncestor(JtpManagePane.this);
					BlanceSetDialog dialog;
					if(owner instanceof Dialog){
						dialog  = new BlanceSetDialog((Dialog)owner, jtpType, jtpID, JtpManagePane.this);//创建一个负载均衡设置对话框
					}else{
						dialog = new BlanceSetDialog((Frame)owner, jtpType, jtpID, JtpManagePane.this);
					}
					dialog.showMe();
				}
			}
		});
		
		table.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				// A double left click opens the editor for the row under the pointer; a click
				// below the last row gives -1 and falls back to row 0.
				if(e.getClickCount()==2 && e.getButton() == MouseEvent.BUTTON1 ){
					//获得鼠标点中的数据行
					int releasedRow = table.rowAtPoint(new Point(e.getX(),e.getY()));
					if(releasedRow==-1)
						releasedRow = 0;
					JTPInfo jtpObj = model.get(releasedRow);
					int nodeType = jtpObj.getType();
					//233: RIP error server type
					if(nodeType != 233){
						showEditDialog(JtpManagePane.this,jtpObj.getId(), jtpObj.getType());
					}
				}
				
				// The popup acts on the selected row, so it is shown only when a row is selected.
				if(KeyboardUtil.isShowPopup(e)){
					if(table.getSelectedRow()>-1){
						popupSelect(table,e);
					}
				}
			}
		});
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			// Recomputes the buttons on every selection change: balance and proof need both a
			// matching type and the administrator role, while run, stop and the popup item need
			// only the role.
			public void valueChanged(ListSelectionEvent e){
				int row = table.getSelectedRow();
				if(row>-1){
					String type = (String) table.getValueAt(row, 2);
					JTPInfo info = model.get(row);
					blanceButton.setEnabled((isBlanceJTPS()&&PolicyDataManager.isAdministratorRole()));
					proofButton.setEnabled((isProofJTPS()&&PolicyDataManager.isAdministratorRole()));
					ctrlItem.setEnabled(PolicyDataManager.isAdministratorRole());
					runButton.setEnabled(PolicyDataManager.isAdministratorRole());
					stopButton.setEnabled(PolicyDataManager.isAdministratorRole());
					
					// A processor that is neither offline nor online keeps the item's previous
					// text.
					if(info.isOffline()){
						ctrlItem.setText(param.getResourceString("command.start"));
						ctrlItem.setToolTipText(param.getResourceString("command.run.tooltip"));
					}else if(info.isOnline()){
						ctrlItem.setText(param.getResourceString("command.stop"));
						ctrlItem.setToolTipText(param.getResourceString("command.stop.tooltip"));
					}
					// Column 2 holds the type text; a Hold row disables open and authorize.
					if("Hold".equalsIgnoreCase(type)){
						setButtonState(false);
					}else{
						setButtonState(true);
					}
				}else{
					setButtonState(false);
					blanceButton.setEnabled(false);
					proofButton.setEnabled(false);
				}
			}
		});
		
	}
	
	public void removeListeners(){
		
	}
	
	/**
	 * Sends a run or stop request and parses the first response line as the status code; for
	 * processorID 7 and isStart false the query is act=stop&processorID=7. Any exception,
	 * including a missing or non-numeric line, leaves -1.
	 */
	public static int startProcessor(int processorID, boolean isStart){
		int ret=-1;
		String aspx = null;
		URL url = null;
		URLBufferedReader br = null;
		String actString = isStart ? "run" : "stop";
		try{
			aspx = "/elecroc/JTPCtrl.aspx?act=" + actString +"&processorID=" + processorID;
			url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			ret = Integer.parseInt(line);
		}catch(Exception e){
			e.printStackTrace(System.err);
		}finally{
			IOStreamUtil.close(br);
		}
		return ret;
	}
	
	/**
	 * Builds the parameter view for the processor type, loads the stored values, fills the UI,
	 * then opens it for editing.
	 */
	private void showEditDialog(Component comp,int jtpID, int jtpType){
		JtpParamView view = JtpParamViewFactory.getInstance().createJTPView(jtpType,jtpID);
		if(null == view){
			JOptionPane.showMessageDialog(null, param.getString("jtpmanager.noparam.msg", "此处理器没有参数可以设置"), param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// When loading fails, the user sees the view's error dialog and the parameter object is
		// reset before the UI is filled.
		if(!view.loadDefaultJTPParamData(jtpID, jtpType)){
			view.showLoadErrorDlg(comp);
			view.getJTPProxy().getJTPParam().reset();
		}
		//164 and 165 are the proofer processor types
		if(jtpType ==164||jtpType ==165)
			ProofParamView.bMngr=1;
		// The static flag for proofer types is set before this call, so it is already in place
		// while the view fills its controls.
		view.getJTPProxy().setParamDataToUI();
		view.editJTPParam(true);
	}
	
	/**
	 * True when the selected processor's type is in the sorted balance list; binarySearch gives a
	 * non-negative index only on a match.
	 */
	private boolean isBlanceJTPS(){
		boolean ret = false;
		int row = table.getSelectedRow();
    	if(row == -1){
    		ret = false;
    	}
		JtpTableModel model = (JtpTableModel) table.getModel();
		JTPInfo info = model.get(row);
		int jtpType = info.getType();
		if(Arrays.binarySearch(JtpConstants.BLANCE_JTPS, jtpType)>=0){
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Same check as isBlanceJTPS against the digital list; ProofAction uses it to decide whether
	 * to launch the external tool.
	 */
	private boolean isDigitalJTPS(){
		boolean ret = false;
		int row = table.getSelectedRow();
    	if(row == -1){
    		ret = false;
    	}
		JtpTableModel model = (JtpTableModel) table.getModel();
		JTPInfo info = model.get(row);
		int jtpType = info.getType();
		if(Arrays.binarySearch(JtpConstants.DIGITAL_JTPS, jtpType)>=0){
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Same check against the proof list; it controls whether the proof button is enabled.
	 */
	private boolean isProofJTPS(){
		boolean ret = false;
		int row = table.getSelectedRow();
    	if(row == -1){
    		ret = false;
    	}
		JtpTableModel model = (JtpTableModel) table.getModel();
		JTPInfo info = model.get(row);
		int jtpType = info.getType();
		if(Arrays.binarySearch(JtpConstants.PROOF_JTPS, jtpType)>=0){
			ret = true;
		}
		return ret;
	}
	//判断能够进行负载均衡
	private boolean canBlance(){
		// Looks in infos for another editable processor of the same type with a different id. For
		// example, if the selected processor has id 3, type 164 and device A, an editable peer
		// with id 5, type 164 and device a returns true.
		boolean ret = false;
		int row = table.getSelectedRow();
		JTPInfo info = model.get(row);
		int jtpType = info.getType();
		int id = info.getId(); 
		// One ProofParamData is reused, and each loadDefault overwrites the values of the
		// processor loaded before it.
		ProofParamData data = new ProofParamData();
		String deviceName = "";
		if(row>-1){
			if(info.getType()==164||info.getType()==165){
				data.loadDefault(info.getId(), jtpType);
				deviceName = data.getAdvancedParam().getDeviceName();
			}
			for(int i=0; i<infos.size(); i++){
				JTPInfo lbl = infos.get(i);
				if(lbl.getType()==164||lbl.getType()==165){
					data.loadDefault(lbl.getId(), lbl.getType());
					// With no braces, the next if is the body of this device-name check, so a
					// proofer peer counts only when its device name matches ignoring case.
					if(data.getAdvancedParam().getDeviceName().equalsIgnoreCase(deviceName))
					if(lbl.isEditable()&&lbl.getType()==jtpType&&lbl.getId()!=id){
						ret = true;
						break;
					}
				}else{
					// Peers of the same type that are not proofer types need no device match.
					if(lbl.isEditable()&&lbl.getType()==jtpType&&lbl.getId()!=id){
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Both arguments are ignored; the list always comes fresh from JTPInfo.getJTPList.
	 */
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
        infos = JTPInfo.getJTPList();
        model.reloadJTPInfo(infos);
	}
	
	/**
	 * ctrlItem is added to a new menu on every call; its text and enabled state were already set
	 * by the selection listener.
	 */
	private void popupSelect(SortableTable table,MouseEvent e){
		JPopupMenu popup = new JPopupMenu();
		popup.add(ctrlItem);
		popup.show(table, e.getX(), e.getY());
	}

	/**
	 * Unlike refresh, this reloads the model without replacing infos or the shared label list, and
	 * it does not restore the selection.
	 */
	public void fireUpdate(){
		model.reloadJTPInfo(JTPInfo.getJTPList());
		table.setModel(model);
		model.fireTableDataChanged();
		tablePane.doLayout();
		repaint();
	}
	
	public void refresh(){
		
		JTPInfo selectedJtp = getSelectedJtp();
		
        infos = JTPInfo.getJTPList();

        // Each processor is wrapped as a JTPLabel and the list is published through param, so
        // other users of param see the refreshed set.
        ArrayList<JTPLabel> jtpLabelList = new ArrayList<JTPLabel>();
        for(JTPInfo jtpInfo:infos)
        {
            jtpLabelList.add(new JTPLabel(jtpInfo));
        }
        param.setJTPListData(jtpLabelList);

		model.reloadJTPInfo(infos);
		model.fireTableDataChanged();
		tablePane.doLayout();
		
		// The selection is restored by id rather than by row index, because rows can move after
		// the reload; setting it fires the selection listener again.
		if(selectedJtp!=null){
			int rowCount = model.getRowCount();
			for(int row=0; row<rowCount; row++){
				if(selectedJtp.getId()==model.get(row).getId()){
					table.getSelectionModel().setSelectionInterval(row, row);
					break;
				}
			}
		}
		
		repaint();
	}
	
	/**
	 * Starts the selected processor when it is offline, otherwise stops it after a yes/no
	 * confirmation, and shows the outcome in a dialog.
	 */
	class CtrlAction extends AbstractAction{
		private static final long serialVersionUID = 2710077748913853874L;
		
		public CtrlAction(){
			putValue(Action.NAME,param.getResourceString("command.start"));
			putValue(SHORT_DESCRIPTION,param.getResourceString("start.stop.jtp"));
		}
		
		public void actionPerformed(ActionEvent e) {
			int row = table.getSelectedRow();
			if(row>-1){
				JtpTableModel model = (JtpTableModel) table.getModel();
				JTPInfo info = model.get(row);
				final int jtpID = info.getId();
				
				// Only an offline processor is started; any other state is treated as a stop,
				// which needs confirmation.
				final boolean isStart = info.isOffline();
				if(!isStart){
					if(JOptionPane.showConfirmDialog(UIUtil.getRootFrame()
							,param.getResourceString("stop.jtp.confirm")
							,param.getString("jt.JTGraph.msgtitle1", "消息")
							,JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION){
						return;
					}
				}
				
                String msg = isStart?param.getResourceString("starting.jtp"):param.getResourceString("stoping.jtp");
                msg += "\"" + info.getName() + "\"" + "...";
                // The second runnable reads ret, so it depends on running after the first has
                // stored the server's code.
                ProgressWorker.execute(UIUtil.getRootFrame(),
                                       msg,
                                       new Runnable()
                                       {
                                           public void run()
                                           {
                                        	   ret = JtpManagePane.startProcessor(jtpID, isStart);
                                           }
                                       },
                                       new Runnable()
                                       {
                                           public void run()
                                           {
                                        	   // The item's title becomes the opposite command,
                                        	   // since the processor's state has just been flipped.
                                        	   String title = isStart ? param.getResourceString("command.stop"):param.getResourceString("command.start");
                                        	   DialogUtil.showInfoDlg(isStart?JTPStartType.parse(ret).getMessage():JTPStopType.parse(ret).getMessage());
                                               
                                        	   ctrlItem.setText(title);
                                               // doClick fires the refresh button's listener, which
                                               // reloads the table and restores the selection.
                                               refreshButton.doClick();
                                           }
                                       });
			}
		}
		
	}
	
	/**
	 * Opens a proof job for the selected processor, creating it on the server when needed, and for
	 * digital types also launches the external tool.
	 */
	class ProofAction extends AbstractAction{
		private JtpTableModel model;
		
		public ProofAction(){
			// Keeps the model the table had at construction; replacing the table's model later
			// does not reach this field.
			model = (JtpTableModel)table.getModel();
			putValue(Action.NAME,param.getResourceString("command.proof"));
			putValue(SHORT_DESCRIPTION,param.getResourceString("command.proof.tooltip"));
		}
		
		/**
		 * Posts a ProofInfo INI section to the server and builds a BaseJob from the JobInfo
		 * section of the reply; the job is named Proof_ plus the processor name and cached under
		 * that name.
		 */
		public BaseJob DoProof(JTPInfo info){
			int jtpid = info.getId();
			String name = info.getName();
			String ticket =(String) ProofConst.TicketFile_MAP.get(info.getType());
			INIFileAccessor dataIni  = new INIFileAccessor();
			dataIni.add("ProofInfo", "JobName","Proof_"+name);
			dataIni.add("ProofInfo", "Creator", param.getCurrentUser());
			// Both CreateTime and PlanFinishTime are today's date at 23:59:59.
			dataIni.add("ProofInfo", "CreateTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date())+" 23:59:59");
			dataIni.add("ProofInfo", "JobBillNo", "");
			dataIni.add("ProofInfo", "Comment", "");
			dataIni.add("ProofInfo", "CustomName", "");
			dataIni.add("ProofInfo", "UserID", param.getCurrentUserID());
			dataIni.add("ProofInfo", "ContractNo", "");
			dataIni.add("ProofInfo", "PlanFinishTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date())+" 23:59:59");
			dataIni.add("ProofInfo", "Ticket", ticket);
			dataIni.add("ProofInfo", "JtpID", jtpid);
			dataIni.add("ProofInfo", "JtpName", name);
			try{
				URL url = param.getURL("/elecroc/proofmanager.aspx?act=createprooffile");
				AccessURL au=new AccessURL();
				byte[] buffer = AccessURL.getBytes(dataIni.dumpObject());
				String proof=au.writeUrl(url.toString(), buffer, buffer.length);
				int r=au.getAccessResult();
				// A non-zero access result prints the code and returns null, and nothing is
				// cached.
				if(r!=0){
					System.err.println(r);System.err.println(info);
					return null;
				}
				INIFileAccessor iniFile = new INIFileAccessor();
				iniFile.reload(new StringReader(proof));
				BaseJob job = new BaseJob(iniFile.getSection("JobInfo"));
				proofJobMap.put(info.getName(), job);
				return job;
			}catch (Exception e) {
				e.printStackTrace(System.err);
			}
			return null;
		}
		
		/**
		 * Returns true unless a response line is exactly JOB NOT EXIST!; an IOException also
		 * leaves true.
		 */
		public boolean jobIsExist(String name){
			boolean b =true;
			String aspx = "/elecroc/proofmanager.aspx?act=checkjobexist&jtpname=" + Coder.encodeUTF8(name);
			BufferedReader br = null;
			String read = null;
			try {
				URL url = param.getURL(aspx);
				br = new BufferedReader(new InputStreamReader(url.openStream()));
				while((read = br.readLine())!=null){
					if(read.equals("JOB NOT EXIST!")){
						b=false;
						break;
					}
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}finally{
				IOStreamUtil.close(br);
			}
			return b;
		}
		//调用打开作业的方法
		public void openJob(BaseJob  job) {
			// The job-list class is loaded by name through reflection, a new instance is created
			// with its no-arg constructor, and its openJob(BaseJob) is called; any failure is only
			// printed.
			try
	        {
	          Class<?> JobListPaneClass = Class.forName("com.galvovex.elecroc.framework.JobListPanel");;
	          Method openJob = JobListPaneClass.getMethod("openJob",new Class[] { BaseJob.class });;
	          openJob.invoke(JobListPaneClass.newInstance(), new Object[] { job });
	        }
	        catch (Exception ex) {
	          ex.printStackTrace();
	        }
		}
		
		
		/**
		 * Sends the CMF save path and print path for this processor to the server, and returns the
		 * params.ini path the tool should read. With jtpID 12 on a local install, the save path is
		 * the install dir plus \SERVER\Resources\CMF\12. Returns an empty string when the server
		 * rejects the post.
		 */
		private  String saveColorToolsProfile(int jtpID)
		{
				String dest =SystemUtil.isLocal() ? SystemUtil.serverInstallDir() + "\\SERVER\\sysdata\\params.ini" :"\\\\"+param.getHostName()+"\\elecroc" + "\\sysdata\\params.ini";
				try
				{
					INIFileAccessor ini = new INIFileAccessor(true);
					if(SystemUtil.isLocal())
					{
						String savePath = String.format("%s\\%s\\%s",SystemUtil.serverInstallDir(),"SERVER\\Resources\\CMF",jtpID);
						ini.add("General_Infor", "CMFSavePath", savePath);
						
						String printPath = String.format("%s\\%s\\%s",SystemUtil.serverInstallDir(),"Upload\\Proof",jtpID);
						ini.add("General_Infor", "PrintPath", printPath);
					}
					else
					{
						String savePath = String.format("\\\\%s\\%s\\%s",param.getHostName(),"Elecroc\\Resources\\CMF",jtpID);
						ini.add("General_Infor", "CMFSavePath", savePath);
						
						String printPath = String.format("\\\\%s\\%s\\%s",param.getHostName(),"Upload\\Proof",jtpID);
						ini.add("General_Infor", "PrintPath", printPath);
					}
					ini.add("General_Infor", "CMFIsInUse", 0);
					URL url = param.getURL("/elecroc/ProofManager.aspx?act=saveColorTools");
					AccessURL au=new AccessURL();
					byte[] buffer = AccessURL.getBytes(ini.dumpObject());
					String info=au.writeUrl(url.toString(), buffer, buffer.length);
					int r=au.getAccessResult();
					if(r!=0){
						System.err.println(r);System.err.println(info);
						return "";
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				// Reached after an exception too, so the path is returned even if the profile was
				// not saved.
				return dest;
		}

		/**
		 * Finds the job in three steps: the cache first, then an existing server job looked up by
		 * name, and only otherwise a new one from DoProof; a null job ends the action.
		 */
		public void actionPerformed(ActionEvent e) {
			int row = table.getSelectedRow();
			BaseJob job = null;
			if(row>-1){
				JTPInfo info = model.get(row);
				if(proofJobMap.containsKey(info.getName())){
					job =(BaseJob) proofJobMap.get(info.getName());
				}else{
					if(jobIsExist(info.getName())){
						job = BaseJob.findBaseJob("Proof_"+info.getName());
						if(job != null)
							proofJobMap.put(info.getName(),job);
					}else{
						job =DoProof(info);
					}
				}
				if(job == null){
					return;
				}
				// The static job id is set before openJob, so the proof view can read it once the
				// job opens.
				ProofParamView.ProofJobId=job.getJobID();
				openJob(job);
				if(isDigitalJTPS()){
					String file = saveColorToolsProfile(info.getId());			
						INIFileAccessor dongle = Verify.getDongleServer();
						Verify.procDongleReg(dongle);
						try {
							String value = "";
							try {
								//-2147483646 is HKEY_LOCAL_MACHINE
								value = WinRegistryUtil.readString(-2147483646,"SOFTWARE\\Founder\\ColorTools","InstallDir", 512);
							} catch (IllegalArgumentException e1) {
								e1.printStackTrace();
							} catch (IllegalAccessException e1) {
								e1.printStackTrace();
							} catch (InvocationTargetException e1) {
								e1.printStackTrace();
							}
							// The value stays empty when the key is missing or any of the three
							// reflection exceptions occurs, and the user gets the not-installed
							// error.
							if(value.length() == 0){
								DialogUtil.showErrorDlg(param.getResourceString("colortools.notinstall"));
								return;
							}
							// The command is the install dir, the executable under /Bin, and
							// IniPath= with the URL-encoded profile path; an empty path from
							// saveColorToolsProfile is still passed.
							StringBuffer cmd = new StringBuffer();
							cmd.append(value).append("/Bin/ColorTools.exe").append(" ");
							cmd.append("IniPath=").append(Coder.simpleUrlEncode(file));
							Runtime.getRuntime().exec(cmd.toString());
						} catch (IOException e1) {
							e1.printStackTrace();
						}
				}
			}
		}
	}
	
	/**
	 * Hands the model's list for argument false to a RunJtpWorker on the cached thread pool.
	 */
	class RunAction extends AbstractAction{
		private static final long serialVersionUID = -5341744917555629052L;
        private JtpTableModel model;
		
		public RunAction(){
			model = (JtpTableModel)table.getModel();
			putValue(Action.NAME,param.getResourceString("command.start"));
			putValue(SHORT_DESCRIPTION,param.getResourceString("command.start.tooltip"));
		}

		public void actionPerformed(ActionEvent e) {
			
			executor.execute(new RunJtpWorker(model.getJTPList(false),JtpManagePane.this));
		}
		
	}
	
	class StopAction extends AbstractAction{
		private static final long serialVersionUID = -4783683118718595764L;
        
        public StopAction(){
			putValue(Action.NAME,param.getResourceString("command.stop"));
			putValue(SHORT_DESCRIPTION,param.getResourceString("command.stop.tooltip"));
		}

		public void actionPerformed(ActionEvent e) {
			// Uses the outer model field, unlike RunAction, and passes the list for argument true
			// to a StopJtpWorker.
			executor.execute(new StopJtpWorker(model.getJTPList(true),JtpManagePane.this));
		}
		
	}
	
	/**
	 * Removes every cache entry whose job equals delJob, so one call can clear several names;
	 * iterator.remove avoids a ConcurrentModificationException during the loop.
	 */
	public void delProofCache(BaseJob delJob){
		BaseJob job = null;
		String jobName = "";
		for (Iterator iterator = proofJobMap.entrySet().iterator(); iterator.hasNext();) {			
			Map.Entry e = (Map.Entry)iterator.next();
			jobName = (String)e.getKey();
			job = (BaseJob)e.getValue();
			if(delJob.equals(job))
				iterator.remove();
		}
	}
	
	/**
	 * Public entry point that performs the same full reload, with selection restore, as the
	 * refresh button.
	 */
	public void refreshTable()
	{
	  refresh();
	}
}
