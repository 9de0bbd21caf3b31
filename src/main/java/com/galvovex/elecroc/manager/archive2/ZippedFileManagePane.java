/*
 * Shows the job and resource archive records read from ArchiveDataManager in a table and lets the
 * user add, delete and restore them. The combo box type decides which list is shown, which section
 * of ../conf/archive/archives.xml is edited and which restore command runs. Add and delete load
 * that XML, change ArcFile elements under the chosen section, save it, and then call refreshTable
 * so the index and table are reloaded. Restore hands a ResumeCommond subclass to a
 * ResumeProcessManager. For a job restore, prerestoreCmm first refuses if the job is open or
 * running.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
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
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.manager.InfoTableModel;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessUnit;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZippedFileManagePane extends AbstractManagePane {
	private SystemParam param = SystemParam.getInstance();

	private JPanel topPane;

	private JLabel typeLab;

	private JComboBox archivesTypeBox;

	private JPanel tablePane;

	private SortableTable table;

	/**
	 * Two columns, name and path; used for JOB and TIFF rows, so the path is read from column 1.
	 */
	private InfoTableModel fileTableModel;

	/**
	 * Stays null until refreshTable first shows RESOURCE. Its three columns hold the name, a
	 * RefResourceType and the path at index 2.
	 */
	private InfoTableModel refTableModel;

	private JButton uploadBtn;// 恢复作业按钮

	private JButton removeBtn;

	private JButton addBtn;

	private JButton refreshBtn;

	private JPopupMenu popupMenu;

	private JMenuItem uploadItem;

	private JMenuItem addArcItem;

	private JMenuItem removeArcItem;

	/**
	 * Takes job names joined by "|" and returns a warning text if any of them is open or running,
	 * or null if there is no conflict.
	 */
	private ICommand prerestoreCmm;

	private ICommand refreshCmm;

	/**
	 * Holds the manager of the latest job restore and is reset at the start of resumeJob. getOwner
	 * returns its dialog when it is set.
	 */
	private ResumeProcessManager processManager;

	public ZippedFileManagePane() {
		createCommand();
		initialize();
		// Must run after initialize, because it attaches listeners to the widgets created there.
		regListeners();
	}

	private void createCommand() {
		prerestoreCmm = new ICommand() {
			public String execute(String names) {
				names = names.toLowerCase();
				// split takes a regex, so the bar is escaped; "JobA|jobB" becomes ["joba","jobb"].
				// Job names below are lowercased too, so the match ignores case.
				String[] jobNames = names.split("\\|");
				List<String> jobNameList = java.util.Arrays.asList(jobNames);
				BaseJob[] jobsOpened = new BaseJob[0];
				
				// 获取已打开的作业，并判断有没要恢复的
				try {
					Class<?> paneClass=Class.forName("com.galvovex.elecroc.framework.workplace.JobDesktop");
					Method getJobs=paneClass.getMethod("getJobsOpened");
					
					// If the reflective lookup or call fails, the trace is printed and jobsOpened
					// stays empty, so only the running-process check below applies.
					jobsOpened = (BaseJob[]) getJobs.invoke(paneClass.newInstance());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				for (BaseJob job : jobsOpened) {
					if (jobNameList.contains(job.getJobName().toLowerCase())) {
						// An open match returns before the running processes are examined, so the
						// open-job warning takes priority.
						return param.getString("backup.jobopenedwarning",
										"Close the jobs to replace and continue!");
					}
				}

				// 获取正在运行的作业，并判断有没要恢复的
				Vector<?> activeProcessor = ProcessDataManager
						.getActiveProcess();
				for (Object obj : activeProcessor) {
					ProcessUnit pu = (ProcessUnit) obj;
					if (jobNameList.contains(pu.getJobName().toLowerCase())) {
						return param.getString("backup.jobrunningwarning",
										"Stop the jobs to replace and continue!");
					}
				}

				return null;
			}
		};

	}

	private void initialize() {
		topPane = createToolBarPane();

		typeLab = new JLabel(param.getString("Archive.wizard.ResourceTypeArchived",
						"Archived file"));

		Object[] types = new Object[] {                                              
				ArchivesType.JOB,ArchivesType.RESOURCE };
		// Only JOB and RESOURCE are offered; JOB is preselected to match the initial fill of
		// fileTableModel below.
		archivesTypeBox = new JComboBox(types);
		archivesTypeBox.setSelectedItem(ArchivesType.JOB);

		topPane.add(typeLab, BorderLayout.WEST);
		topPane.add(archivesTypeBox, BorderLayout.WEST);

		String[] columnNames = new String[] {
				param.getString("Archive.wizard.archivedFileName",
						"Archive name"),
				param.getString("Archive.wizard.archivedFileDir", "Path") };

		fileTableModel = new InfoTableModel(columnNames);
		// This first fill reads the archives without refreshIndexInfo; later reloads go through
		// refreshTable.
		fileTableModel.setData(ArchiveDataManager
				.getArchives(ArchivesType.JOB));

		table = new SortableTable(fileTableModel);

		// Single selection, so checkSelected plus getSelectedRow identify the one row to act on.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(22);

		uploadBtn = new JButton(param.getString("command.restore", "Upload"));
		removeBtn = new JButton(param.getString("command.delete", "Delete"));
		addBtn = new JButton(param.getString("command.add", "Add"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		JPanel ctrlPane = ControlUtil.createGroupOfButtonPane(new JButton[] {
				uploadBtn, addBtn, removeBtn,refreshBtn });

		// 创建右键菜单
		popupMenu = new JPopupMenu();
		uploadItem = new JMenuItem(param.getString("command.restore", "Upload"));
		addArcItem = new JMenuItem(param.getString("command.add", "Add"));
		removeArcItem = new JMenuItem(param.getString("command.delete",
				"Delete"));
		popupMenu.add(uploadItem);
		popupMenu.add(addArcItem);
		popupMenu.add(removeArcItem);
		topPane.add(ctrlPane, BorderLayout.EAST);

		tablePane = ECTablePane.createTablePane(table);

		setLayout(new BorderLayoutExt(0, 0));
		add(topPane, BorderLayout.NORTH);
		add(tablePane, BorderLayout.CENTER);

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/**
	 * Guards upload and remove, which index model data by the selected row; with no row it warns
	 * and returns false.
	 */
	private boolean checkSelected() {
		if (table.getSelectedRow() < 0) {
			String message = param.getString("Archive.wizard.selectArchivedFile",
							"Please select archived file!");
			DialogUtil.showWarningDlg(this, message);
			return false;
		}
		return true;
	}

	/**
	 * Reloads the index for the current type, then loads the data into the model for that type and
	 * installs that model.
	 */
	public void refreshTable() {
		ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();

		// 先刷新文档再处理界面刷新指，文档较大时处理可能费时
		ArchiveDataManager.refreshIndexInfo(type);

		Vector<Info> data = ArchiveDataManager.getArchives(type);

		if (type == ArchivesType.RESOURCE) {
			if (refTableModel == null) {
				refTableModel = new InfoTableModel(new String[] {
						param.getString("Archive.wizard.archivedFile", "Archived File Name"),
						param.getString("Archive.wizard.archivedFileType", "Properties"),
						param.getString("Archive.wizard.archivedFileDir", "Archived File Path"), 
					});
			}
			refTableModel.setData(data);
			// The model is swapped after the data is set, so the table takes the column count of
			// the new model (3 for resources, 2 otherwise).
			refTableModel.fireTableDataChanged();
			table.setModel(refTableModel);
		} else {
			fileTableModel.setData(data);
			fileTableModel.fireTableDataChanged();
			table.setModel(fileTableModel);
		}

		// Relays out the table pane after the model, and with it the column set, may have changed.
		tablePane.validate();
	}

	/**
	 * Picks archives in a chooser, records each as an ArcFile element in archives.xml under the
	 * section for the current type, then refreshes the table.
	 */
	private void addArcFile() {

		ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();

		JDialog owner = UIUtil.getTopDialog(this);
		File selectedFiles[] = null;
		// For TIFF a folder is picked rather than files. It must hold ArchiveInfo.xml and at least
		// one image file.
		if (type == ArchivesType.TIFF) {
			// 选择文件夹对象
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			String lastOpenedDir = getLastOpenedDir("Tiff",
					DirectoryChooserOp.Upload);
			fileChooser.setCurrentDirectory(new File(lastOpenedDir));
			int selected = fileChooser.showOpenDialog(owner);
			if (selected != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File selectedDir = fileChooser.getSelectedFile();
			String pathName = selectedDir.getAbsolutePath();
			saveCurrentDir("Tiff", DirectoryChooserOp.Upload, selectedDir);

			String ArcInfoFilePath = pathName + File.separator + "ArchiveInfo.xml";
			File ArcInfoFile = new File(ArcInfoFilePath);
			if (!ArcInfoFile.exists()) {
				DialogUtil
						.showWarningDlg(
								owner,
								param
										.getString(
												"Archive.wizard.wrongTiffPath",
												"Bitmap archive folder is invalid!"));
				return;
			}

			File[] tiffFiles = new File(pathName).listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					// English locale accepts .tif and Chinese locale accepts .emp; if neither flag
					// is set, nothing matches and the warning below is shown.
					if (param.isEnglishLocale() && pathname.getName().endsWith(".tif")) {
						return true;
					}
					if (param.isChineseLocale() && pathname.getName().endsWith(".emp")) {
						return true;
					}
					return false;
				}
			});

			// listFiles returns null when the path cannot be listed, which is treated like an
			// empty folder.
			if (tiffFiles == null || tiffFiles.length < 1) {
				DialogUtil.showWarningDlg(
						owner,
						param
								.getString("Archive.wizard.wrongTiffArchivedPath",
										"Invalid file path, there is no tiff file in the directory!"));
				return;
			}
			// The folder itself becomes the single entry to record, not the image files inside it.
			selectedFiles = new File[] { selectedDir };

		} else {
			// 窗口选择要增加的文件
			boolean isJobArc = (type == ArchivesType.JOB);

			String approveText = param.getString("Archive.wizard.addArchivedFile",
							" Add files");
			// Job archives may be .arc1 or .arc; resource archives must be .arc2.
			String[] suf = isJobArc ? new String[] { ".arc1", ".arc" }
					: new String[] { ".arc2" };
			String desc = isJobArc ? param.getString(
							"Archive.wizard.jobArchive",
							"Founder Elecroc job archive(\".arc\",\".arc1\")")
					: param
							.getString("Archive.wizard.resourceArchive", "Founder Elecroc resource archive(\".arc2\")");
			// The last directory is remembered separately for each kind under this catalog key.
			String catalog = isJobArc ? "Job" : "Ref";
			String lastOpenedDir = getLastOpenedDir(catalog,
					DirectoryChooserOp.Upload);
			selectedFiles = DownloadUploadUtil
					.chooseFile2Import(owner, suf, lastOpenedDir, approveText,
							desc);
			// The directory is saved only when the first chosen file exists. An empty choice still
			// reaches the XML rewrite and refresh below, adding nothing.
			if (selectedFiles.length > 0 && selectedFiles[0].exists()) {
				saveCurrentDir(catalog, DirectoryChooserOp.Upload, selectedFiles[0]);
			}
		}
		try {
			// 1)获取到需要修改XML文档，并映射为Document对象
			String xmlPath = "../conf/archive/archives.xml";
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlPath),
					"UTF-8");
			Element root = doc.getDocumentElement();

			// 2)利用XPath查找需要修改的元素
			Element contextNode = XMLUtil.selectSingleElement(root,type == ArchivesType.JOB ? "/Archives/Jobs"
							: ( type == ArchivesType.TIFF ? "/Archives/Tiff" : "/Archives/Resources"));

			for (File file : selectedFiles) {
				String path = file.getAbsolutePath();
				// The leading // searches the whole document, so an ArcFile with this path in any
				// section is reused instead of duplicated.
				Element e = XMLUtil.selectSingleElement(contextNode,"//ArcFile[@path=\"" + path + "\"]");
				if (e == null) {
					e = doc.createElement("ArcFile");
				}
				e.setAttribute("name", file.getName());
				e.setAttribute("path", path);
				if (type == ArchivesType.RESOURCE) {
					// For resources, ArchiveInfo.xml is extracted from the archive into ../temp so
					// that its RefInfo RefType can be copied into the type attribute. Without
					// RefInfo, type is left unset or unchanged.
					File archiveInfoFile = new File("../temp/ArchiveInfo.xml");
					FileUtil.extractFile(file, "ArchiveInfo.xml", archiveInfoFile);
					Document infoDoc = XMLUtil.loadXMLDocument(
							new FileInputStream(archiveInfoFile), "UTF-8");
					Element infoRoot = infoDoc.getDocumentElement();
					Element refInfoNode = XMLUtil.selectSingleElement(infoRoot,
							"//RefInfo");
					if (refInfoNode != null) {
						e.setAttribute("type", refInfoNode
								.getAttribute("RefType"));
					}
				}
				// Appending a reused element moves it to the end of contextNode rather than
				// copying it.
				contextNode.appendChild(e);
			}

			XMLUtil.saveXml(doc, xmlPath);

		} catch (Exception e) {
			// Any failure skips the save, so none of the files picked in this call are recorded.
			// The table is still refreshed below.
			e.printStackTrace();
			DialogUtil.showErrorDlg(this, param.getString(
					"Archive.wizard.addArchivedFileFailed",
					"Failed to add archived file!"));
		}

		refreshTable();
	}

	/**
	 * Removes the selected record from archives.xml. Yes also deletes the archive from disk, No
	 * removes only the record, and Cancel or closing the dialog does nothing.
	 */
	private void remove() {
		if (!checkSelected()) {
			return;
		}

		boolean isRemoveArcFile = false;
		String message = param.getString("Archive.wizard.deleteArchivedFile",
				"Delete archived files at same time?");
		int r = JOptionPane.showConfirmDialog(this, message, param
						.getString("Archive.wizard.deleteRecord",
								"Record delete"), JOptionPane.YES_NO_CANCEL_OPTION);
		if (r == JOptionPane.CANCEL_OPTION || r == JOptionPane.CLOSED_OPTION) {
			return;
		} else if (r == JOptionPane.YES_OPTION) {
			isRemoveArcFile = true;
		}

		ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();

		try {
			// 1)获取到需要修改XML文档，并映射为Document对象
			String xmlPath = "../conf/archive/archives.xml";
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlPath),
					"UTF-8");
			Element root = doc.getDocumentElement();
			boolean isJob = type == ArchivesType.JOB;
			boolean isRef = type == ArchivesType.RESOURCE;
			String xpath = isJob ? "/Archives/Jobs"
					: (isRef ? "/Archives/Resources" : "/Archives/Tiff");
			Element contextNode = XMLUtil.selectSingleElement(root, xpath);

			int[] rows = table.getSelectedRows();
			// Rows index the model for the current type; the path column is 2 for resources and 1
			// otherwise.
			Vector<?> data = isRef ? refTableModel.getData() : fileTableModel
					.getData();
			for (int rowIndex : rows) {
				Info info = (Info) data.get(rowIndex);
				String name = (String) info.getValue(0);
				String path = (String) info.getValue(isRef ? 2 : 1);

				// 删除项目文件(同时删除目录或文件)
				File arcPath = new File(path);
				if (arcPath.exists() && isRemoveArcFile) {
					// For a folder archive only its .emp and .jpg files and ArchiveInfo.xml are
					// deleted, not the folder itself; a plain file is deleted directly.
					if (arcPath.isDirectory()) {
						File[] empFiles = arcPath.listFiles(new FileFilter() {
							public boolean accept(File pathname) {
								if (pathname.getName().endsWith(".emp")
										|| pathname.getName().endsWith(".jpg")) {
									return true;
								} else {
									return false;
								}
							}
						});
						FileUtil.delete(empFiles);
						FileUtil.delete(new File[] { new File(arcPath
								.getAbsolutePath()
								+ File.separator + "ArchiveInfo.xml") });
					} else {
						arcPath.delete();
					}
				}

				// 3)删除相应的子元素
				Element archNode = XMLUtil.selectSingleElement(contextNode,
						"./ArcFile[@path=\"" + path + "\"]");
				if (archNode != null) {
					contextNode.removeChild(archNode);
				}
			}

			// 4)处理多余空格
			XMLUtil.removeBlankLine(contextNode);

			// 5)将Document存挡到XML文档
			XMLUtil.saveXml(doc, xmlPath);

		} catch (Exception e) {
			e.printStackTrace();
		}

		refreshTable();
	}

	/**
	 * After checkSelected, dispatches on the current type to the job, resource or TIFF restore.
	 */
	private void upload() {
		if (!checkSelected()) {
			return;
		}
		ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
		if (type == ArchivesType.JOB) {
			resumeJob();
		} else if (type == ArchivesType.RESOURCE) {
			resumeRes();
		} else if (type == ArchivesType.TIFF) {
			resumeTiff();
		}
	}

	/**
	 * Restores the selected job archive from column 1 of fileTableModel and warns if the file is
	 * gone. The callbacks given to JobResumeCommand ask the user how to reassign ids and whether
	 * to replace an existing job.
	 */
	private void resumeJob() {
		processManager = null;
		int row = table.getSelectedRow();
		final Info info = (Info) fileTableModel.getData().get(row);
		String path = (String) info.getValue(1);
		File zipFile = new File(path);
		JFrame owner = UIUtil.getTopFrame(this);

		if (!zipFile.exists()) {
			String message = param.getString("Archive.wizard.fileNotExist",
					"The file does not exist!");
			DialogUtil.showWarningDlg(owner, message);
			return;
		}

		try {
			JobResumeCommand.JobResumeSevice jobService = new JobResumeCommand.JobResumeSevice() {

				@Override
				public String getJtpMapStr(int newJobID,
						Vector<JtpIdReassignTableModel.JobReassignInfo> data) {
					JtpIdReassignDialog reassignDlg = new JtpIdReassignDialog(
							owner, newJobID, data);
					reassignDlg.setVisible(true);
					// The map string is read from the dialog once setVisible returns.
					return reassignDlg.getJtpMapStr();
				}

				@Override
				public boolean removeExsitJob() {
					// 判断该作业之前是否存在，存在得删掉
					String jobName = StringUtils.trimRight(FileUtil.getFileName(path), '.');

					String message = param.getString("Archive.wizard.jobExist1",
							"The job \"")
							+ jobName
							+ param.getString("Archive.wizard.jobExist2",
									" \" already exist. Replace the existing file?");
					// Any answer other than OK refuses the replacement, and the callback returns
					// false.
					int r = DialogUtil.showConfirmDlg(owner, message, param
									.getString("word.alert", "Alert"));
					if (r != JOptionPane.OK_OPTION) {
						return false;
					}

					// Checks only this job's name; an open or running job blocks the replacement
					// with an error dialog.
					message = prerestoreCmm.execute(jobName);
					if (message != null) {
						DialogUtil.showErrorDlg(owner, message, param
										.getString("word.error", "Error"));
						return false;
					}
					return true;
				}
			};
			
			ResumeCommond resumeCmd = new JobResumeCommand(path, owner, true,
					jobService);
			processManager = new ResumeProcessManager(owner, resumeCmd,
					refreshCmm);
			processManager.startProcess();

		} catch (FileNotFoundException fileExp) {
			fileExp.printStackTrace();
			DialogUtil.showErrorDlg(this,
					param.getString("Archive.wizard.pathNotExist",
							"The select path does not exist!"));
		}
	}

	/**
	 * Returns the progress dialog of the current job restore if one was started; otherwise returns
	 * the given owner.
	 */
	private JDialog getOwner(JDialog owner) {
		if (processManager != null) {
			return processManager.getProcessDlg();
		}
		return owner;
	}

	/**
	 * Column 1 holds the RefResourceType and column 2 the path. The file is not checked here, and
	 * a FileNotFoundException from the command shows the error dialog.
	 */
	private void resumeRes() {
		int r = table.getSelectedRow();
		Info info = (Info) refTableModel.getData().get(r);
		RefResourceType refType = (RefResourceType) info.getValue(1);
		String path = (String) info.getValue(2);// RefResourcePath
		JFrame owner = UIUtil.getTopFrame(this);

		try {
			ResumeCommond resumeCmd = new ResumeCommond(path, refType, owner);

			// This local shadows the field, so getOwner still reflects only the last job restore.
			ResumeProcessManager processManager = new ResumeProcessManager(
					owner, resumeCmd);
			processManager.startProcess();
		} catch (FileNotFoundException fileExp) {
			fileExp.printStackTrace();
			DialogUtil.showErrorDlg(this,
					param.getString("Archive.wizard.pathNotExist",
							"The select path does not exist!"));
		}
	}

	/**
	 * Restores a bitmap folder taken from column 1 of fileTableModel, and returns silently if the
	 * folder no longer exists.
	 */
	private void resumeTiff() {
		int r = table.getSelectedRow();
		Info info = (Info) fileTableModel.getData().get(r);
		String path = (String) info.getValue(1);
		File tiffDir = new File(path);
		if (!tiffDir.exists()) {
			return;
		}
		JFrame owner = UIUtil.getTopFrame(this);

		try {
			ResumeCommond resumeCmd = new TiffResumeCommond(path, owner,
					ArchivesType.TIFF);
			ResumeProcessManager processManager = new ResumeProcessManager(
					owner, resumeCmd);
			processManager.startProcess();
		} catch (FileNotFoundException fileExp) {
			fileExp.printStackTrace();
			DialogUtil.showErrorDlg(this,
					param.getString("Archive.wizard.pathNotExist",
							"The select path does not exist!"));
		}
	}

	private String getLastOpenedDir(String catalog,
			PreferencesUtil.DirectoryChooserOp op) {
		// Preferences are keyed by this class, the catalog ("Tiff", "Job" or "Ref") and the
		// operation.
		return PreferencesUtil.getDefaultDirPath(ZippedFileManagePane.class,
				catalog, op);
	}

	private void saveCurrentDir(String catalog,
			PreferencesUtil.DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(ZippedFileManagePane.class, catalog, op,
				f);
	}

	/**
	 * Left empty; this pane neither reads nor writes parameter data.
	 */
	public void setParamDataToUI(IParamData paramData,
			IProperties properties) {
	}

	public void getParamDataFromUI(IParamData paramData) {
	}

	/**
	 * A type change and Refresh both reload the table; each popup item shares a handler with its
	 * button.
	 */
	public void regListeners() {
		archivesTypeBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		uploadBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upload();
			}
		});

		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addArcFile();
			}
		});

		removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove();
			}
		});
		
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});

		uploadItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upload();
			}
		});

		addArcItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addArcFile();
			}
		});

		removeArcItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove();
			}
		});

		table.addMouseListener(new MouseAdapter() {

			@Override
            public void mouseReleased(MouseEvent e) {
				// The menu appears only for a popup trigger while a cell is selected, so the items
				// act on a chosen row.
				if (KeyboardUtil.isShowPopup(e)
						&& table.getSelectedColumn() >= 0) {
					popupMenu.show(table, e.getX(), e.getY());
				}
			}

		});
	}

	/**
	 * Left empty; the listeners added in regListeners stay attached.
	 */
	public void removeListeners() {
	}
}
