/*
 * Swing panel that lists archivable items of one kind in a single-selection sortable table and
 * archives the selected row to a local path. The constructor builds the pre-archive check, then
 * the widgets, then the listeners, and the listeners need the widgets to exist already. Changing
 * the kind combo or pressing Refresh calls refreshTable, which fetches fresh data from
 * ArchiveDataManager and installs the matching model on the shared table. The Archive button and
 * the popup item go through archive() to a per-kind method. That method validates the selection
 * and size, asks for a destination, records the directory in preferences and hands an
 * ArchiveCommond to ArchiveProcessManager.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.PreferencesUtil.DirectoryChooserOp;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.job.JobListTableModel;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.manager.InfoTableModel;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

public class OperationPane extends AbstractManagePane {
	/**
	 * the param center
	 */
	private SystemParam param = SystemParam.getInstance();
	/**
	 * the top pane
	 */
	private JPanel topPane;
	private JLabel archiveLab;
	/**
	 * Offers JOB and RESOURCE; the selected item decides which model fileTable shows, which
	 * archive method runs and which popup items appear.
	 */
	private JComboBox archivesTypeBox;
	/**
	 * the table pane
	 */
	private JPanel tablePane;
	/**
	 * Shared by all three models, so a selected row index is always read against whichever model
	 * refreshTable installed last.
	 */
	private SortableTable fileTable;
	/**
	 * Created eagerly in initialize; the other two models are created on the first refresh of
	 * their kind and afterwards only receive new data.
	 */
	private JobListTableModel jobTableModel;
	private InfoTableModel refInfoTableModel;
	private InfoTableModel tiffInfoTableModel;
	/**
	 * One renderer instance, attached again to the resource size column on every resource refresh.
	 */
	private SizeColumnRenderer sizeColRenderer = new SizeColumnRenderer();
	private JButton archiveBtn;
	private JButton refreshBtn;
	/**
	 * the popup menu
	 */
	private JPopupMenu popupMenu;
	private JMenuItem archItem;
	/**
	 * Removed and added again each time the popup opens, so it is present only for JOB and TIFF
	 * and never appears twice.
	 */
	private JMenuItem sizeInfoItem;

	/**
	 * check free cmd
	 */
	private ICommand preArchiveCmm;

	/**
	 * Constructor.
	 */
	public OperationPane() {
		// Order matters: regListeners attaches to fields created by initialize, and calling it
		// first would dereference null components.
		createCommand();
		initialize();
		regListeners();
	}

	private void createCommand() {
		// Returns a warning when a running process belongs to one of the colon-separated job ids
		// in str, or, for a null str, when any process is running at all; null means no conflict.
		// Example: str "12:15" becomes ["12","15"], and a process whose job id is 15 matches
		// because the id is compared as String.valueOf(15).
		final ICommand preBackupCmm = new ICommand() {

			@Override
			public String execute(String str) {
				// cannot back up if system is processing
				Vector<?> ActiveProcessor = ProcessDataManager.getActiveProcess();
				boolean isPrompt = false;
				// The labeled block lets a match leave both the loop and the if/else in one step.
				scan: {
					if(str != null){
					 String[] jobIds = str.split(":");
					 List<?> jobIdList = Arrays.asList(jobIds);
						for (Iterator iterator = ActiveProcessor.iterator(); iterator.hasNext();) {
							ProcessUnit processor = (ProcessUnit) iterator.next();
							if (jobIdList.contains(String.valueOf(processor.getJobID()))) {
								isPrompt = true;
								break scan;
							}
						}
					}else{
						if(ActiveProcessor.size() > 0){
							isPrompt = true;
							break scan;
						}
					}
				}
				if (isPrompt) {
					return param.getString("backup.jobrunningwarning", "Stop the jobs to backup and continue!");
				}
				return null;
			}

		};

		// Reuses the running-job check but replaces its text with the archive-specific message.
		preArchiveCmm = new ICommand() {

			@Override
			public String execute(String str) {
				String message = preBackupCmm.execute(str);
				if (message != null) {
					return param.getString("archive.jobrunningwarning", "Stop the job to archive and continue!");
				}
				return null;
			}
		};

	}

	private void initialize() {
		topPane = createToolBarPane();
		archiveLab = new JLabel(param.getString("Archive.wizard.archiveResourceType", "Archive file"));
		ArchivesType[] types = { ArchivesType.JOB, ArchivesType.RESOURCE };
		archivesTypeBox = new JComboBox(types);
		archivesTypeBox.setSelectedItem(ArchivesType.JOB);
		topPane.add(archiveLab, BorderLayout.WEST);
		topPane.add(archivesTypeBox, BorderLayout.WEST);

		// table pane
		String[] columns = ArchiveDataManager.getJobColumns();
		// The table starts on the job model, matching the combo's default JOB selection.
		Vector<JobInfo> jobList = ArchiveDataManager.getJobInfo();
		jobTableModel = new JobListTableModel(columns, jobList);
		fileTable = new SortableTable();
		fileTable.setModel(jobTableModel);
		fileTable.enableSort();
		// Single selection guarantees that getSelectedRow names exactly one item to archive.
		fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileTable.setRowHeight(22);
		fileTable.getTableHeader().setPreferredSize(new Dimension(100, 25));
		tablePane = ECTablePane.createTablePane(fileTable);

		archiveBtn = new JButton(param.getString("Archive.wizard.Archive", "Archive"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		JPanel ctrlPane = createCtrlPane(archiveBtn, refreshBtn);

		popupMenu = new JPopupMenu();
		archItem = new JMenuItem(param.getString("Archive.wizard.Archive", "Archive"));
		sizeInfoItem = new JMenuItem(param.getString("Archive.wizard.viewInfo", "View Info"));
		popupMenu.add(archItem);
		popupMenu.add(sizeInfoItem);

		topPane.add(ctrlPane, BorderLayout.EAST);
		setLayout(new BorderLayoutExt(0, 0));
		add(topPane, BorderLayout.NORTH);
		add(tablePane, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/**
	 * Puts the button group on the east side of a BorderLayout panel so it sits at the right edge.
	 */
	private JPanel createCtrlPane(JButton... btns) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
		return pane;
	}

	/**
	 * Dispatches on the combo selection; a null or other value does nothing.
	 */
	private void archive() {
		ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
		if (type == ArchivesType.JOB) {
			jobArchive();
		} else if (type == ArchivesType.RESOURCE) {
			refArchive();
		} else if (type == ArchivesType.TIFF) {
			tiffArchive();
		}

	}

	/**
	 * Reloads the data on every call. The job model is reused; the resource and TIFF models are
	 * built once with their column classes and then only get new data, followed by
	 * fireTableDataChanged so the view repaints.
	 */
	public void refreshTable() {
		// get data
		ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
		if (type == ArchivesType.JOB) {
			jobTableModel.setData(ArchiveDataManager.getJobInfo());
			fileTable.setModel(jobTableModel);
			jobTableModel.fireTableDataChanged();
		} else if (type == ArchivesType.RESOURCE) {
			Vector<Info> data = ArchiveDataManager.getRefResourceInfo();
			if (refInfoTableModel == null) {
				String[] names = ArchiveDataManager.getRefInfoColumns();
				// Column 1 is BigDecimal because refArchive casts getValueAt(row, 1) to
				// BigDecimal.
				Class[] types = new Class[] { RefResourceType.class, BigDecimal.class, String.class };
				refInfoTableModel = new InfoTableModel(names, types, data);
			} else {
				refInfoTableModel.setData(data);
			}
			fileTable.setModel(refInfoTableModel);
			// Resolving the size column display problem.
			fileTable.getColumnModel().getColumn(1).setCellRenderer(sizeColRenderer);
			// Preferred widths for the three resource columns: type, size and path.
			fileTable.setColPreferWidth(new int[] { 60, 30, 300 });
			// refresh
			refInfoTableModel.fireTableDataChanged();
		} else if (type == ArchivesType.TIFF) {
			Vector<Info> data = ArchiveDataManager.getTiffInfo();
			if (tiffInfoTableModel == null) {
				String[] names = ArchiveDataManager.getTiffInfoColumns();
				Class[] types = new Class[] { String.class, String.class };
				tiffInfoTableModel = new InfoTableModel(names, types, data);
			} else {
				tiffInfoTableModel.setData(data);
			}
			fileTable.setModel(tiffInfoTableModel);
			// refresh
			tiffInfoTableModel.fireTableDataChanged();
		}

		// Re-lays out the pane after the model swap may have changed the column structure.
		tablePane.validate();

	}

	/**
	 * getSelectedRow is -1 with no selection; the user gets a warning and the caller must stop
	 * when this returns false.
	 */
	private boolean checkSelected() {
		if (fileTable.getSelectedRow() < 0) {
			String message = param.getString("Archive.wizard.selectArchiveObject", "Please select a file you want to archive!");
			DialogUtil.showWarningDlg(UIUtil.getTopDialog(this), message);
			return false;
		}
		return true;
	}
	
	/**
	 * Loads the job list panel class by name and calls its containReferNode(BaseJob) on a new
	 * instance through reflection. Any failure (missing class or method, instantiation or
	 * invocation error) is printed and yields false.
	 */
	private boolean containReferNode(BaseJob job){
		boolean ret = false;
		try {
			Class<?> paneClass = Class.forName("com.galvovex.elecroc.framework.JobListPanel");
			Method getJobs = paneClass.getMethod("containReferNode", new Class[] { BaseJob.class });
			ret = (Boolean) getJobs.invoke(paneClass.newInstance(), new Object[] { job });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Steps for a job: a row must be selected, the job must not be running, its size must be
	 * positive, and the user must choose a target file. Each failed step shows a dialog (or, for a
	 * cancelled file choice, just returns) before any archive process starts.
	 */
	private void jobArchive() {
		// Select the archive source.
		if (!checkSelected()) {
			return;
		}
		JFrame owner = UIUtil.getTopFrame(this);
		BaseJob job = jobTableModel.getJob(fileTable.getSelectedRow());
		int jobID = job.getJobID();
		BigDecimal jobSize = ArchiveDataManager.getJobDirSize(jobID);
		// The single job id is passed as its own colon-free string, so only that job's processes
		// are checked.
		String message = preArchiveCmm.execute(String.valueOf(jobID));
		if (message != null) {
			DialogUtil.showConfirmDlg(message);
			return;
		}
		// signum() <= 0 covers a zero or negative size, which is reported as unknown.
		if (jobSize.signum() <= 0) {
			DialogUtil.showErrorDlg(owner, param.getString("Archive.wizard.unkonwnJobSize", "Unknown space size!"));
			return;
		}

		// Choose directory.
		String lastOpenedDir = getLastOpenedDir("Job", DirectoryChooserOp.Archive);
		// Suggests the job name with the ".arc1" extension, starting in the directory last used
		// for jobs; a null result means the user cancelled.
		String localPath = DownloadUploadUtil.selectLocalPath(this, job.getJobName(), ".arc1", lastOpenedDir);

		if (localPath == null) {
			return;
		}

		saveCurrentDir("Job", DirectoryChooserOp.Archive, new File(localPath));

		// Execute the archive command.
		try {
			// signum is already positive here, so intValue() is 0 only for a size below 1 (0.5
			// truncates to 0) or one whose low 32 bits are all zero.
			if (jobSize.intValue() == 0) {
				DialogUtil.showErrorDlg(owner, param.getString("Archive.wizard.nullJob", "Fail to archive because of blank job!"));
				return;
			}

			JobInfo jobInfo = new JobInfo(job, jobSize);

			ArchiveCommond archCmd = ArchiveCommond.createJobArchiveCmd(jobInfo, localPath);
			// The job size goes to the process manager along with the command.
			ArchiveProcessManager processManager = new ArchiveProcessManager(owner, archCmd, jobSize);
			processManager.startProcess();
		} catch (FileNotFoundException fileExp) {
			fileExp.printStackTrace();
			DialogUtil.showErrorDlg(this, param.getString("Archive.wizard.pathNotExist", "The select path does not exist!"));
		}
	}

	/**
	 * Archives the selected reference resource. It reads the row's Info and its size from column 1
	 * of the resource model, so this runs correctly only while that model is the one installed.
	 */
	private void refArchive() {
		if (!checkSelected()) {
			return;
		}
		int row = fileTable.getSelectedRow();
		Info refInfo = (Info) refInfoTableModel.getData().get(row);
		JFrame owner = UIUtil.getTopFrame(this);
		BigDecimal refFileSize = (BigDecimal) refInfoTableModel.getValueAt(row, 1);

		// intValue() truncates, so a size below 1 (0.5 becomes 0) counts as blank here.
		if (refFileSize.intValue() == 0) {
			DialogUtil.showErrorDlg(owner, param.getString("Archive.wizard.nullResource", "Fail to archive because of blank profile!"));
			return;
		}

		// Choose directory.
		RefResourceType refType = (RefResourceType) refInfo.getValue(0);
		String lastOpenedDir = getLastOpenedDir("Ref", DirectoryChooserOp.Archive);
		String localPath = DownloadUploadUtil.selectLocalPath(this, refType.toString(), ".arc2", lastOpenedDir);

		if (localPath == null) {
			return;
		}

		saveCurrentDir("Ref", DirectoryChooserOp.Archive, new File(localPath));

		// Execute the archive command.
		try {
			ArchiveCommond archCmd = ArchiveCommond.createRefArchiveCmd(refInfo, localPath);
			ArchiveProcessManager processManager = new ArchiveProcessManager(owner, archCmd, refFileSize);
			processManager.startProcess();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			DialogUtil.showErrorDlg(this, param.getString("Archive.wizard.pathNotExist", "The select path does not exist!"));
		}
	}

	/**
	 * Asks for a target directory rather than a file, then sums the sizes of the row's TIFF paths
	 * and archives by job id.
	 */
	private void tiffArchive() {
		if (!checkSelected()) {
			return;
		}
		// The global file-chooser label is changed only for this dialog; its previous value is
		// kept so it can be put back.
		String saveFileName = (String) UIManager.get("FileChooser.fileNameLabelText");
		UIManager.put("FileChooser.fileNameLabelText", param.getString("Archive.process.saveDirectory", "Directory Name:"));
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String lastOpenedDir = getLastOpenedDir("Tiff", DirectoryChooserOp.Archive);
		fileChooser.setCurrentDirectory(new File(lastOpenedDir));
		JFrame owner = UIUtil.getTopFrame(this);
		int selected = fileChooser.showSaveDialog(owner);
		// Restored right after the dialog closes, whatever the user chose, so later file choosers
		// show their usual label.
		UIManager.put("FileChooser.fileNameLabelText", saveFileName);
		if (selected != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File selectedFile = fileChooser.getSelectedFile();
		// A typed directory that does not exist yet is created before it is remembered and used.
		if (!selectedFile.exists()) {
			selectedFile.mkdirs();
		}

		saveCurrentDir("Tiff", DirectoryChooserOp.Archive, selectedFile);

		int row = fileTable.getSelectedRow();
		String jobName = (String) tiffInfoTableModel.getValueAt(row, 0);
		String paths = (String) tiffInfoTableModel.getValueAt(row, 1);
		// Column 1 holds the paths joined by a semicolon and two spaces; splitting on that exact
		// separator yields the individual paths to size.
		String[] sa = paths.split(";  ");
		BigDecimal tiffSize = ArchiveDataManager.getTiffSize(sa);
		if (tiffSize.longValue() <= 0) {
			DialogUtil.showErrorDlg(owner, param.getString("Archive.wizard.nullTiff", "The content of tiff file is null and can't archive!"));
			return;
		}

		int jobID = ArchiveDataManager.getJobId(jobName);
		ArchiveCommond archCmd = ArchiveCommond.createTiffArchiveCmd(jobID, selectedFile.getAbsolutePath());
		ArchiveProcessManager processManager = new ArchiveProcessManager(owner, archCmd, tiffSize);
		processManager.startProcess();

	}

	/**
	 * Preferences are keyed by this class, the catalog ("Job", "Ref" or "Tiff") and the operation,
	 * so each archive kind remembers its own directory.
	 */
	private String getLastOpenedDir(String catalog, DirectoryChooserOp op) {
		return PreferencesUtil.getDefaultDirPath(OperationPane.class, catalog, op);
	}

	private void saveCurrentDir(String catalog, DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(OperationPane.class, catalog, op, f);
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {

	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {

	}

	@Override
	public void regListeners() {
		archivesTypeBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		archiveBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				archive();
			}
		});
		refreshBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		// Opens the popup on mouse release when KeyboardUtil accepts the event as a popup trigger
		// and a column is selected.
		fileTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (KeyboardUtil.isShowPopup(e)) {
					if (fileTable.getSelectedColumn() >= 0) {
						popupMenu.remove(sizeInfoItem);
						ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
						if (type == ArchivesType.JOB || type == ArchivesType.TIFF) {
							popupMenu.add(sizeInfoItem);
						}
						popupMenu.show(fileTable, e.getX(), e.getY());
					}
				}
			}
		});
		archItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				archive();
			}
		});
		sizeInfoItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Computes the size afresh for the selected row instead of taking a table value,
				// then shows it in readable form.
				ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
				if (type == ArchivesType.JOB) {
					BaseJob job = jobTableModel.getJob(fileTable.getSelectedRow());
					BigDecimal jobSize = ArchiveDataManager.getJobDirSize(job.getJobID());
					String message = param.getString("Archive.wizard.jobSizeTitle1", "The size of job \"")
							+ job.getJobName()
							+ param.getString("Archive.wizard.jobSizeTitle2", " \" is:") + CalculateUtil.getReadableFileSize(jobSize);
					DialogUtil.showInfoDlg(OperationPane.this, message);
				} else if (type == ArchivesType.TIFF) {
					int row = fileTable.getSelectedRow();
					String jobName = (String) tiffInfoTableModel.getValueAt(row, 0);
					String paths = (String) tiffInfoTableModel.getValueAt(row, 1);
					String[] sa = paths.split(";  ");
					BigDecimal tiffSize = ArchiveDataManager.getTiffSize(sa);
					String message = param.getString("Archive.wizard.tiffSizeTitle1", "The size of tiff resource in job \"")
							+ jobName + param.getString("Archive.wizard.tiffSizeTitle2", " \" is:") + CalculateUtil.getReadableFileSize(tiffSize);
					DialogUtil.showInfoDlg(OperationPane.this, message);
				}
			}
		});
	}

	@Override
	public void removeListeners() {

	}
}
