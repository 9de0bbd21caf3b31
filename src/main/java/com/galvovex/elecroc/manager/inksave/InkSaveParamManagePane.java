/*
 * Shows the stored ink-saving plans in a sortable two-column table and lets the user create, edit,
 * delete, import, export and refresh them. Rows are always reloaded from
 * InkSavePlanManager.getInkSavePlanList through refreshTable, which every change action calls
 * after it succeeds. Before editing, deleting or exporting, checkICCGenProcess asks the manager
 * whether an ICC file is being generated for a plan and stops the action with a warning if so.
 * Export asks for one destination, derives the other file names in the same directory, and runs
 * the exports on a background thread under a modal progress monitor before reporting the outcome
 * on the event thread.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * 用于墨量节省方案管理的面板
 * 
 */
public class InkSaveParamManagePane extends AbstractManagePane {
	/**
	 * Every label, button text and prompt in this panel is looked up through this shared
	 * SystemParam instance.
	 */
	private static SystemParam param =SystemParam.getInstance() ;

	
	private JLabel titleLabel;
	private JPanel planListTablePane;
	private SortableTable planListTable;
	private InkSavePlanInfoTableModel planListTableModel;
	private JPanel ctrlPane;
	private JButton addBtn, editBtn, delBtn, importBtn, exportBtn, refreshBtn;
    
	/**
	 * The order matters: initialize creates planListTable and the buttons, setParamDataToUI then
	 * installs the model on that table, and regListeners needs the buttons to exist.
	 */
	public InkSaveParamManagePane() {
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}

	private void initialize() {
		titleLabel = new JLabel(param.getResourceString("inksave.inkSavePlanTableTitle"), JLabel.LEFT);
		planListTable = new SortableTable();
		// A double-click on a row opens the edit dialog, the same action as the edit button.
		planListTable.addMouseListener(new TableMouseListener());
		planListTable.getTableHeader().setReorderingAllowed(false);
		planListTablePane = ECTablePane.createTablePane(planListTable);
		addBtn = new JButton(param.getResourceString("command.new"));
		editBtn = new JButton(param.getResourceString("command.edit"));
		delBtn = new JButton(param.getResourceString("command.delete"));
		importBtn=new JButton(param.getResourceString("command.import"));
		exportBtn=new JButton(param.getResourceString("command.export"));
		refreshBtn=new JButton(param.getResourceString("command.refresh"));
		// The six buttons form one group that sits at the east side of the toolbar, with the title
		// on the same bar.
		ctrlPane = ControlUtil.createGroupOfButtonPane(new JButton[] { addBtn, editBtn, delBtn,importBtn,exportBtn,refreshBtn });
		JPanel topPane = createToolBarPane();
		topPane.add(ctrlPane, BorderLayout.EAST);

		setLayout(new BorderLayout());
		add(topPane, BorderLayout.NORTH);
		add(planListTablePane, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/**
	 * Nothing is removed here, so the button and mouse listeners stay attached for the life of the
	 * panel.
	 */
	@ImplementsInterface
	public void removeListeners() {
		
	}

	/**
	 * Nothing is written into paramData, because plan changes are saved directly through
	 * InkSavePlanManager.
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}

	/**
	 * Both arguments are ignored; each call replaces the table model with a fresh one, enables
	 * sorting and fills it via refreshTable.
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties property) {
		InkSavePlanManager.getInkSavePlanList();
		planListTableModel = new InkSavePlanInfoTableModel();
		planListTable.setModel(planListTableModel);
		planListTable.enableSort();
		refreshTable();
	}

	@ImplementsInterface
	public void regListeners() {
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addInkSavePlan();
			}
		});
		editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editInkSavePlan();
			}
		});
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteInkSavePlan();
			}
		});
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importInkSavePlan();
			}
		});
		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Export needs at least one selected row; createSelectFiles returns null when the
				// first plan is generating ICC or the user cancels, and zipInkSaveFiles then works
				// asynchronously.
				InkSavePlan[] plans=getSelectedInkSavePlans();
				if(plans.length<1){
					DialogUtil.showTipDlg(UIUtil.getTopFrame(InkSaveParamManagePane.this), param.getResourceString("inksave.selectPlanPrompt"));
					return ;
				}
				File[] destFs=createSelectFiles(plans);
				if(destFs==null) return ;
				zipInkSaveFiles(plans, UIUtil.getTopFrame(InkSaveParamManagePane.this), destFs);
			}
		});
		refreshBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTable();				
			}
		});

	}

	/**
	 * 检测指定方案是否正被某进程生成ICC文件
	 */
	private boolean checkICCGenProcess(InkSavePlan inkSavePlan, String promptMsg) {
		// Returns true only after showing promptMsg as a warning when the manager reports ICC
		// generation running for this plan's name; callers treat true as a reason to abort.
		JFrame frame = UIUtil.getTopFrame(this);

		if (InkSavePlanManager.checkICCGenProcess(inkSavePlan.getName())) {
			DialogUtil.showWarningDlg(frame, promptMsg);
			return true;
		}

		return false;
	}

	/** 导入墨量节省方案 */
	protected void importInkSavePlan() {
		// Lets the user pick several zip files, starting in the last import directory remembered
		// under the "InkSave" key.
		JFrame frame = UIUtil.getTopFrame(this);

		JFileChooser fileSel = new JFileChooser();
		fileSel.setMultiSelectionEnabled(true);
		fileSel
				.setFileFilter(createImportExportFileChooserFilter());
		fileSel.setAcceptAllFileFilterUsed(false);
		String lastOpenedDir = PreferencesUtil.getDefaultDirPath(
				InkSaveParamManagePane.class, "InkSave",
				PreferencesUtil.DirectoryChooserOp.IMPORT);
		File dir = new File(lastOpenedDir);
		fileSel.setCurrentDirectory(dir);
		// The checkbox, checked by default, is passed to upload to decide whether source ICC files
		// are imported as well.
		JCheckBox importSrcIccCheckBox = new JCheckBox(param.getResourceString("inksave.importSrcICC"), true);

		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(0, 10, 0, 0), BorderFactory
				.createLineBorder(Color.GRAY)));
		p.add(importSrcIccCheckBox);
		fileSel.setAccessory(p);

		// Cancelling leaves the remembered import directory unchanged.
		int r = fileSel.showOpenDialog(frame);
		if (r != JFileChooser.APPROVE_OPTION)
			return;

		File selectedFiles[] = fileSel.getSelectedFiles();
		boolean bRet = true;
		InkSaveUploadManager uploadManager = new InkSaveUploadManager(frame,null,null);
		if (selectedFiles.length <= 0) {
			return;
		}
		if (selectedFiles.length > 0) {
		
			// The upload runs on the calling thread, so the wait cursor stays until it returns.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			boolean b = uploadManager.upload(selectedFiles, importSrcIccCheckBox
					.isSelected());
			bRet = b && bRet;
			this.setCursor(Cursor.getDefaultCursor());
			// The combined result and the list of files that failed are reported together, then
			// the directory is remembered for the next import.
			RefDataManager.showImportInfo(bRet, uploadManager.getFailFiles());
			PreferencesUtil.saveCurrentDir(InkSaveParamManagePane.class, "InkSave",
					PreferencesUtil.DirectoryChooserOp.IMPORT, fileSel
							.getCurrentDirectory());
			refreshTable();
		}
	}

	/** 导出墨量节省方案 */
	protected boolean exportInkSavePlan(InkSavePlan plans, JFrame frame,
			File destFile) {
		// Records destFile as the last export location and returns the manager's result;
		// exceptions are not caught here and reach the caller.
		boolean r = false;
		PreferencesUtil.saveCurrentDir(InkSaveParamManagePane.class, "InkSave",
				PreferencesUtil.DirectoryChooserOp.EXPORT, destFile);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		r = InkSavePlanManager.exportInkSavePlan(plans, destFile);
		this.setCursor(Cursor.getDefaultCursor());
		return r;
	}

	/**
	 * Returns null when the plan is generating ICC or the user cancels; otherwise returns a ".zip"
	 * path the user has accepted, proposing "<plan name>.zip" in the last export directory.
	 */
	private File createSelectFile(InkSavePlan plans) {
		if (checkICCGenProcess(plans, String.format(param.getResourceString("inksave.generatingCannotExportPrompt"),
				plans.getName())))
			return null;

		JFrame frame = UIUtil.getTopFrame(this);

		JFileChooser fileSel = new JFileChooser();
		fileSel.setMultiSelectionEnabled(false);
		fileSel.setAcceptAllFileFilterUsed(false);
		fileSel
				.setFileFilter(createImportExportFileChooserFilter());
		String lastOpenedDir = PreferencesUtil.getDefaultDirPath(
				InkSaveParamManagePane.class, "InkSave",
				PreferencesUtil.DirectoryChooserOp.EXPORT);
		File dir = new File(lastOpenedDir);
		fileSel.setCurrentDirectory(dir);
		File destFile = new File(dir, plans.getName()
				+ ".zip");
		fileSel.setSelectedFile(destFile);

		do {
			int select = fileSel.showSaveDialog(frame);
			if (select != JFileChooser.APPROVE_OPTION)
				return null;
			
			destFile = fileSel.getSelectedFile();
			// The extension test ignores case, so "backup" becomes "backup.zip" while "Plan.ZIP"
			// is kept as it is.
			if (!destFile.getName().toLowerCase().endsWith(".zip"))
				destFile = new File(destFile.getParentFile(), destFile.getName()
						+ ".zip");

			if (destFile.exists()) {
				int r = JOptionPane.showConfirmDialog(frame, param.getResourceString("inksave.overwritePrompt"), param.getResourceString("message.info"),
						JOptionPane.YES_NO_OPTION);
				// Only an explicit No reopens the save dialog; Yes, or closing the confirm box,
				// keeps the existing file as the target.
				if (r == JOptionPane.NO_OPTION)
					continue;
			}
			return destFile;
		} while (true);
	}

	/**
	 * The caller guarantees at least one plan; only the first one goes through the save dialog,
	 * and every further plan gets "<name>.zip" in that same directory, so a first choice of
	 * C:\out\a.zip puts plan "b" at C:\out\b.zip.
	 */
	private File[] createSelectFiles(InkSavePlan[] plans) {
		File f0 = createSelectFile(plans[0]);
		if (f0 == null)
			return null;

		File[] fs = new File[plans.length];
		fs[0] = f0;

		String pathName = f0.getAbsolutePath();
		// The directory is cut at the last platform separator, so "C:\out\a.zip" gives "C:\out\".
		// A path without a separator gives an empty prefix.
		String path = pathName.substring(0, pathName.lastIndexOf(File.separatorChar) + 1);

		for (int i = 1; i < plans.length; i++) {
			fs[i] = new File(path + plans[i].getName() + ".zip");
		}

		return fs;
	}

	/** 创建zip文件过滤器 */
	private FileFilter createImportExportFileChooserFilter() {
		// Directories are accepted so the chooser can still navigate, and files only when their
		// name ends in ".zip" in any case.
		return new FileFilter() {
			public boolean accept(File f) {
				if (!f.isDirectory() && !f.getName().toLowerCase().endsWith(".zip"))
					return false;

				return true;
			}

			public String getDescription() {
				
				return param.getResourceString("inksave.zipFileFilterDesc");
			}
		};
	}

	/** 在列表中选中指定的墨量节省方案 */
	private void selectPlan(String name) {
		// The selection is cleared first, so a name with no match leaves nothing selected; names
		// are compared ignoring case and the first match wins.
		planListTable.clearSelection();

		int rowCount = planListTableModel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			InkSavePlan plan = planListTableModel.getInkSavePlanAtRow(i);
			if (name.equalsIgnoreCase(plan.getName())) {
				planListTable.getSelectionModel().setSelectionInterval(i, i);
				return;
			}
		}
	}
	/** 新建墨量节省方案 */
	protected void addInkSavePlan() {
		JFrame frame = UIUtil.getTopFrame(this);
		InkSaveParamDialog dialog = new InkSaveParamDialog(frame, null);
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		dialog.dispose();

		if (dialog.isOkPressed()) {
			InkSaveParam inkSaveParam = dialog.getInkSaveParam();
			// A result of -1 means the save failed; any other result starts ICC-generation
			// progress tracking for the new plan's name.
			int r = InkSavePlanManager.saveInkSaveParam(inkSaveParam);

			if (r == -1) {
				DialogUtil.showErrorDlg(frame, param.getResourceString("inksave.savePlanFailedPrompt"));
			} else {
				new ShowGenICCProgressThread(inkSaveParam.getName(), this)
						.start();
				// selectPlan follows refreshTable because replacing the table data clears the
				// selection.
				refreshTable();
				selectPlan(inkSaveParam.getName());
			}
		}
	}

	/** 编辑墨量节省方案 */
	protected void editInkSavePlan() {
		JFrame frame = UIUtil.getTopFrame(this);

		InkSavePlan[] plans = getSelectedInkSavePlans();

		// Editing works on exactly one plan, so both no selection and a multiple selection only
		// show the prompt.
		if (plans.length != 1) {
			DialogUtil.showTipDlg(frame, param.getResourceString("inksave.selectPlanPrompt"));
			return;
		}

		if (checkICCGenProcess(plans[0], String.format(param.getResourceString("inksave.generatingCannotEditPrompt"),
				plans[0].getName())))
			return;

		// The stored parameters are loaded by plan name; null means they could not be read, and no
		// dialog is opened.
		InkSaveParam inkSaveParam = InkSavePlanManager.getInkSaveParam(plans[0]
				.getName());
		if (inkSaveParam == null) {
			DialogUtil.showErrorDlg(frame, param.getResourceString("inksave.loadPlanFailedPrompt"));
			return;
		}

		InkSaveParamDialog dialog = new InkSaveParamDialog(frame, inkSaveParam);
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		dialog.dispose();

		if (dialog.isOkPressed()) {
			InkSaveParam newInkSaveParam = dialog.getInkSaveParam();
			int r = InkSavePlanManager.saveInkSaveParam(newInkSaveParam);
			// A negative result is a failure and zero only reloads the list, while a positive
			// result also starts the ICC-generation progress thread.
			if (r < 0)
				DialogUtil.showErrorDlg(frame, param.getResourceString("inksave.savePlanFailedPrompt"));
			else if (r == 0) {
				refreshTable();
				selectPlan(inkSaveParam.getName());
			} else {
				new ShowGenICCProgressThread(inkSaveParam.getName(), this)
						.start();
				refreshTable();
				selectPlan(inkSaveParam.getName());
			}
		}
	}

	/**
	 * Static so the export thread and the completion Runnable can share it. It is true only if
	 * every exported plan succeeded.
	 */
	private static boolean res;

	/**
	 * Always returns true at once; the real outcome is only shown in the dialog posted when the
	 * background thread ends.
	 */
	private boolean zipInkSaveFiles(final InkSavePlan[] plans,
			final JFrame owner, final File[] destFs) {

		JLabel msgLabel = new JLabel(param.getResourceString("inksave.exporting"));
		Dimension d = msgLabel.getPreferredSize();
		// Only the width is fixed at 400 pixels and the preferred height is kept, so the progress
		// dialog has a steady size.
		d.width = 400;
		msgLabel.setPreferredSize(d);
		// The progress range runs from 0 to the plan count, and both delays are zero so the
		// monitor appears at once.
		final ModalProgressMonitor progressMonitor = new ModalProgressMonitor(
				null, msgLabel, " ", 0, plans.length);
		progressMonitor.setMillisToDecideToPopup(0);
		progressMonitor.setMillisToPopup(0);
		progressMonitor.setProgress(0);

		new Thread("Export ColorCorrect Therad") {
			public void run() {
				int n = 0;
				res = true;
				for (int i = 0; i < plans.length; i++) {
					progressMonitor.setNote(plans[i].getName());
					try {
						// The export call comes first so it still runs after an earlier failure;
						// with res on the left, && would skip every later export.
						res = exportInkSavePlan(plans[i], owner, destFs[i]) && res;
					} catch (Exception ex) {
						ex.printStackTrace();
						res = false;
					}
					// Cancellation is checked only after each plan, so the plan being exported
					// finishes, and its progress step is counted, before the loop stops.
					progressMonitor.setProgress(++n);
					if (progressMonitor.isCanceled())
						break;
				}
				progressMonitor.close();
				// The outcome dialog is posted to the event thread because this code runs on the
				// export thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (!res)
							DialogUtil.showErrorDlg(owner, param.getResourceString("inksave.exportPlanFailPrompt"));
						else
							DialogUtil.showInfoDlg(owner, param.getResourceString("inksave.exportPlanFinishedPrompt"));
					}
				});
			}
		}.start();

		return true;
	}

	/**
	 * An empty selection yields an empty array, never null, which is why callers test the length.
	 */
	private InkSavePlan[] getSelectedInkSavePlans() {
		int selectedRowCount = planListTable.getSelectedRowCount();
		int[] selectedRows = planListTable.getSelectedRows();

		InkSavePlan[] selPlans = new InkSavePlan[selectedRowCount];
		for (int i = 0; i < selPlans.length; i++) {
			selPlans[i] = planListTableModel.getInkSavePlanAtRow(selectedRows[i]);
		}

		return selPlans;
	}

	/** 删除墨量节省方案 */
	protected void deleteInkSavePlan() {
		InkSavePlan[] plans = getSelectedInkSavePlans();
		if (plans.length < 1) {
			DialogUtil.showTipDlg(this, param.getResourceString("inksave.selectPlansToDeletePrompt"));
			return;
		}

		// Every selected plan is checked before asking for confirmation, so a single plan that is
		// generating ICC cancels the whole delete and nothing is removed.
		for (InkSavePlan inkSavePlan : plans) {
			if (checkICCGenProcess(inkSavePlan, String.format(param.getResourceString("inksave.generatingCannotDeletePrompt"),
					inkSavePlan.getName())))
				return;
		}

		String message = param.getResourceString("inksave.deleteConfirmPrompt");
		String title = param.getResourceString("message.remove.confirmTitle");
		int r = JOptionPane.showConfirmDialog(this, message, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (r == JOptionPane.YES_OPTION) {

			for (InkSavePlan plan : plans) {
				InkSavePlanManager.deleteInkSavePlan(plan);
			}

			refreshTable();
		}
	}

	/** 更新表格数据 */
	public void refreshTable() {
		// The full list is fetched again from the manager each time, so the table only ever shows
		// what the manager currently holds.
		Vector<InkSavePlan> data = InkSavePlanManager.getInkSavePlanList();
		planListTableModel.setData(data);
		planListTablePane.validate();
	}

	private class TableMouseListener extends MouseAdapter {

		public void mouseReleased(MouseEvent e) {

			// A double-click below the last row gives -1 and is ignored; edit then uses the
			// current selection rather than the clicked row.
			if (e.getClickCount() == 2) {
				int row = planListTable.rowAtPoint(e.getPoint());
				if (row == -1)
					return;
				editInkSavePlan();
			}
		}
	}

}
