/*
 * Builds a Swing pane that lists ticket templates in a sortable table and lets the user delete,
 * import, export and refresh them. The constructor lays out the widgets, installs a fresh table
 * model filled from TicketManager, then wires the buttons. Each button action hands the real work
 * to TicketManager, and import and delete then reload the table through refreshTable so the view
 * matches the stored templates. Import and export directories are remembered through
 * PreferencesUtil under this class and the key Ticket.
 */
package com.galvovex.elecroc.manager.tickets;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.RefFileFilter;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileFilter;

/**
 * 票据管理界面
 */
public class TicketManagePane extends AbstractManagePane {
	
	/**
	 * serialVersion
	 */
	private static final long serialVersionUID = 4226602722089603256L;
	
	/**
	 * param
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * 票据列表面板
	 */
	private JPanel ticketListTablePane;
	
	/**
	 * 票据列表
	 */
	private SortableTable ticketListTable;
	
	/**
	 * 票据列表数据模型
	 */
	private TicketTableModel ticketListTableModel;
	
	/**
	 * 控制面板
	 */
	private JPanel ctrlPane;
	
	/**
	 * 删除票据模板按钮
	 */
	private JButton delBtn;
	
	/**
	 * 导入票据模板按钮
	 */
	private JButton importBtn;
	
	/**
	 * 导出票据模板按钮
	 */
	private JButton exportBtn;
	
	/**
	 * 刷新票据模板按钮
	 */
	private JButton refreshBtn;

	/**
	 * 构造器
	 */
	public TicketManagePane() {
		// Order matters: setParamDataToUI and regListeners both use the table and buttons that
		// initialize creates, so calling either one earlier would hit null fields.
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}
	
	/**
	 * 初始化
	 */
	private void initialize() {
		ticketListTable = new SortableTable();
		ticketListTable.addMouseListener(new TableMouseListener());
		ticketListTable.getTableHeader().setReorderingAllowed(false);
		// Multiple selection lets delete and export act on several tickets at once, and export
		// switches to a single archive when more than one row is selected.
		ticketListTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ticketListTablePane = ECTablePane.createTablePane(ticketListTable);
		
		delBtn = new JButton(param.getResourceString("command.delete"));
		importBtn = new JButton(param.getResourceString("command.import"));
		exportBtn = new JButton(param.getResourceString("command.export"));
		refreshBtn = new JButton(param.getResourceString("command.refresh"));
		ctrlPane = ControlUtil.createGroupOfButtonPane(new JButton[]{delBtn, importBtn, exportBtn, refreshBtn});
		
		// The toolbar from the base class gets the button group on its east side, above the table.
		JPanel topPane = createToolBarPane();
		topPane.add(ctrlPane, BorderLayout.EAST);
		
		setLayout(new BorderLayout());
		add(topPane, BorderLayout.NORTH);
		add(ticketListTablePane, BorderLayout.CENTER);
		
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// A new model is built on each call, sorting is enabled on it, and its rows are loaded
		// from TicketManager; the two arguments are not used.
		ticketListTableModel = new TicketTableModel(); 
		ticketListTable.setModel(ticketListTableModel);
		ticketListTable.enableSort();

		refreshTable();
	}
	
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {}

	@ImplementsInterface
	public void regListeners() {
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteTicket();
			}
		});
		
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFrame owner = UIUtil.getTopFrame(TicketManagePane.this);
				String aspx="/elecroc/TicketManager.aspx?act=importTicket";
				UploadSmallFileStrategy uploadStrategy=new UploadSmallFileStrategy(aspx);
				TicketUploadManager uploadManager=new TicketUploadManager (owner,  null,uploadStrategy);
				String overWrtiePrompt =
						" "	+ param.getString(
							"message.upload.ticketexists.confirm",
							"The file already exists, do you want to replace it?");
				uploadManager.setOverWritePrompt(overWrtiePrompt);
				// Both single-ticket .jt and archive .jtz files can be chosen, and checkFile is
				// given the same suffixes to screen the selection.
				String[] suffix = new String[]{".jt", ".jtz"};
				String approveStr = param.getString("curve.importCurve", "Import curve");
				String desc = param.getResourceString("ticketMgr.zipFileFilterDesc");
				String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.IMPORT);
				File[] files = uploadManager.chooseFileImport(suffix, lastOpenedDir, approveStr, desc, false);
				files = uploadManager.checkFile(files,suffix);
				// Returns without a message when the dialog was cancelled or no file is left after
				// the check.
				if(files ==null || files.length == 0)
					return;
				// Only the first file's location is stored as the next import directory.
				if (files.length > 0 && files[0].exists()) {
					saveCurrentDir(PreferencesUtil.DirectoryChooserOp.IMPORT, files[0]);
				}
				boolean r = TicketManager.importTicket(files,uploadManager);
				// The result dialog reports overall success together with any files the upload
				// manager recorded as failed, and the table is reloaded in either case.
				RefDataManager.showImportInfo(r,uploadManager.getFailFiles());
				refreshTable();
			}
		});
		
		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The branch depends on how many rows are selected. None shows a tip, one ticket
				// is written to a file chosen through createSelectFile, and several go into one
				// archive through zipTicketFiles. For example, three selected rows give
				// plans.length 3 and take the archive branch.
				Ticket[] plans = getSelectedTickets();
				if (plans.length < 1) {
					DialogUtil.showTipDlg(UIUtil.getTopFrame(TicketManagePane.this), param.getResourceString("ticketMgr.selectTicket"));
					return;
				}else if(plans.length== 1){
					File destFile = createSelectFile(plans[0]);
					if (destFile == null)
						return;
					exportTicket(plans[0], UIUtil.getTopFrame(TicketManagePane.this), destFile);
				} else if (plans.length > 1) {
					String[] destFs = createSelectFiles();
					if (destFs == null)
						return;
					zipTicketFiles(plans, UIUtil.getTopFrame(TicketManagePane.this), destFs);
				}
				
			}
		});
		
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});

	}

	@ImplementsInterface
	public void removeListeners() {}

	protected boolean exportTicket(Ticket plans, JFrame frame, File destFile) {
		// The wait cursor is shown only while the export call runs, and the default cursor comes
		// back once it returns normally.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean r = TicketManager.exportTicket(plans, destFile);
		setCursor(Cursor.getDefaultCursor());
		return r;
	}
	
	private File createSelectFile(Ticket plans) {
		JFrame frame = UIUtil.getTopFrame(this);
		JFileChooser fileSel = new JFileChooser();
		fileSel.setMultiSelectionEnabled(false);
		fileSel.setFileFilter(createImportExportFileChooserFilter());
		// The dialog opens in the remembered export directory with the ticket's name already
		// filled in as the file name.
		String lastOpenedDir = PreferencesUtil.getDefaultDirPath(TicketManagePane.class,
				"Ticket", PreferencesUtil.DirectoryChooserOp.EXPORT);
		File dir = new File(lastOpenedDir);
		fileSel.setCurrentDirectory(dir);
		
		File destFile = new File(dir, plans.getName());
		fileSel.setSelectedFile(destFile);
		
		// Loops until the user cancels (null is returned), picks a file that does not exist yet,
		// or agrees to overwrite an existing one; answering No opens the dialog again.
		while (true) {
			int select = fileSel.showSaveDialog(frame);
			if (select != JFileChooser.APPROVE_OPTION)
				return null;
			
			destFile = fileSel.getSelectedFile();
			// A name that does not end in .jt, ignoring case, gets the suffix added, so report.JT
			// stays as it is and report becomes report.jt.
			if(!destFile.getName().toLowerCase().endsWith(".jt")){
				destFile = new File(destFile.getParentFile(), destFile.getName() + ".jt");
			}
			if (!destFile.exists())
				return destFile;
			
			int r = JOptionPane.showConfirmDialog(frame, param.getResourceString("inksave.overwritePrompt"),
					param.getResourceString("message.info"), JOptionPane.YES_NO_OPTION);
			// 只有选择“是”时覆盖文件，否则重新选择文件
			if (r == JOptionPane.YES_OPTION)
				return destFile;
		}
	}
	
	private String[] createSelectFiles() {
		// Collects the names of the selected tickets, one per selected row, in the order
		// getSelectedRows returns them.
		int[] rs = ticketListTable.getSelectedRows();
		String[] names = new String[rs.length];
		for(int n=0;n<rs.length;n++){
			names[n] = ((Ticket)ticketListTableModel.getData().get(rs[n])).getName();
		}
		return names;
	}
	
	private FileFilter createImportExportFileChooserFilter() {
		return new FileFilter() {
			public boolean accept(File f) {
				// Directories are accepted so the user can browse through them; other files must
				// end in .jt or .jtz, ignoring case.
				if (!f.isDirectory() && !f.getName().toLowerCase().endsWith(".jt") && !f.getName().toLowerCase().endsWith(".jtz"))
					return false;
				return true;
			}
			public String getDescription() {
				return param.getResourceString("ticketMgr.zipFileFilterDesc");
			}
		};
	}
	
	private boolean zipTicketFiles(Ticket[] tickets, JFrame owner, String[] destFs) {
		// Suggests outputJTs.jtz in the remembered export directory. A null path from
		// selectLocalPath means the user cancelled, and false is returned.
		String fileName = "outputJTs";
		 String lastOpenedDir = getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
		 String localDestFilePath = DownloadUploadUtil.selectLocalPath(owner,fileName,".jtz",lastOpenedDir,RefFileFilter.jtFilter);
		 if(localDestFilePath!=null){
			 boolean r = TicketManager.exportZipTicketList(tickets,new File(localDestFilePath)); 
			 return r;
		 }
		return false;
	}
	
	private static String getLastOpenedDir(PreferencesUtil.DirectoryChooserOp op) {
		return PreferencesUtil.getDefaultDirPath(TicketManagePane.class, "Ticket", op);
	}
	
	private static void saveCurrentDir(PreferencesUtil.DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(TicketManagePane.class, "Ticket", op, f);
	}
	
	/**
	 * 获取选择的票据
	 */
	private Ticket[] getSelectedTickets() {
		// Each selected row index is turned into a Ticket through getTicketAtRow, and the array is
		// sized by the selected row count.
		int selectedRowCount = ticketListTable.getSelectedRowCount();
		int[] selectedRows = ticketListTable.getSelectedRows();
		Ticket[] selPlans = new Ticket[selectedRowCount];
		for (int i = 0; i < selPlans.length; i++) {
			selPlans[i] = ticketListTableModel.getTicketAtRow(selectedRows[i]);
		}
		return selPlans;
	}
	
	protected void deleteTicket() {
		Ticket[] plans = getSelectedTickets();
		// Shows a tip and stops when nothing is selected, before any confirmation is asked.
		if (plans.length < 1) {
			DialogUtil.showTipDlg(UIUtil.getTopFrame(this), param.getResourceString("ticketMgr.selectTicket"));
			return;
		}
		String message = param.getResourceString("ticketMgr.deleteConfirmPrompt");
		String title = param.getResourceString("message.remove.confirmTitle");
		int r = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
		List<String> NameList= new ArrayList<String>();
		// YES_OPTION and OK_OPTION share the value 0 in Swing, so this branch runs when the user
		// answers Yes.
		if (r == JOptionPane.OK_OPTION) {
			ArrayList<String> failList = new ArrayList<String>();
			for (Ticket plan : plans) {
				if (!TicketManager.deleteTicketTemplate(plan.getName()))
					failList.add(plan.getName());
				// Only names whose deletion succeeded are listed for the notification below.
				else
					NameList.add(plan.getName());
			}
			// Each ticket is deleted on its own, so one failure does not stop the rest. Failed
			// names are reported together, and then the table is reloaded.
			RefDataManager.showDelFailMsg(failList);
			refreshTable();
		}
		// The connection flag and url are read from an INI file at a path relative to the working
		// directory, and the flag defaults to false. The names deleted successfully are then
		// posted with the Delete action; this step runs after the confirmation block in every
		// case, and NameList is empty if the user declined.
		INIFileAccessor conf = new INIFileAccessor("../conf/kaiyuan.ini", true);
		boolean isconnect=conf.getBoolean("kaiyuan", "connection", false);
		String urlAddr= conf.get("kaiyuan", "url");
		HttpUtil.doHttpPost("Delete",NameList,urlAddr,isconnect);
	}
	
	public void refreshTable() {
		// Replaces the model's rows with the current list from TicketManager, then revalidates the
		// pane so the table layout updates.
		Vector<Ticket> data = TicketManager.getTicketList();
		ticketListTableModel.setData(data);
		ticketListTablePane.validate();
	}
	
	/**
	 * 表格鼠标监听器
	 * 用来确定双击事件的行
	 */
	private class TableMouseListener extends MouseAdapter {
		
		public void mouseReleased(MouseEvent e) {
			// Only double clicks are examined, and a point outside every row gives -1, which
			// returns early.
			if (e.getClickCount() == 2) {
				int row = ticketListTable.rowAtPoint(e.getPoint());
				if (row == -1)
					return;
			}
		}

	}

}
