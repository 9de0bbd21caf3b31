/*
 * Shows the items that can be archived in a sortable table and starts archive runs for the
 * selected rows. The type combo box drives both refreshTable, which swaps the table model, and
 * archive, which sends the work to jobArchive, refArchive or tiffArchive. The job and resource
 * paths ask for a target directory and remember it in preferences per catalog. They write rejected
 * rows to a timestamped ArchiveErrorInfo text file, build an ArchiveCommond and hand it to
 * ArchiveProcessManager. Jobs are first checked through preArchiveCmm so that a running job stops
 * the whole archive.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

@SuppressWarnings("all")
public class OperationPane extends AbstractManagePane {
	
	/**
	 * Shared singleton that supplies every localized string, with the second argument as fallback.
	 * The anonymous ICommand classes reach it as OperationPane.this.param because their own String
	 * parameter is also named param.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	private JPanel topPane;                //上层控制区域
	private JLabel archiveLab;                 //归档类型标签
	private JComboBox archivesTypeBox;         //归档类型下拉框
	private JPanel tablePane;
	private SortableTable fileTable;        //文件类型列表
	/**
	 * Created in initialize with the job list. The resource and tiff models are built lazily by
	 * refreshTable on first use and then reused through setData.
	 */
	private JobListTableModel jobTableModel; //job类型表模型
	private InfoTableModel refInfoTableModel;
	private InfoTableModel tiffInfoTableModel;   //tiff表模型
	/**
	 * Attached to column 1 (the size column) of the resource model only, each time refreshTable
	 * switches to resources.
	 */
	private SizeColumnRenderer sizeColRenderer = new SizeColumnRenderer();//单元格渲染器
	
	private JButton archiveBtn;              //归档按钮
	private JButton refreshBtn;              //刷新按钮
	private JPopupMenu popupMenu;
	private JMenuItem archItem;
	
	private JMenuItem sizeInfoItem;
	private ICommand preArchiveCmm;
	/**
	 * Holds the indices of the selected rows, not a count. It is overwritten by the archive button
	 * and again inside jobArchive and refArchive before use.
	 */
	private int[] rowCount;			  //选中行的信息
	
	/**
	 * Order matters: regListeners attaches to components that initialize creates, so running it
	 * first would dereference null fields.
	 */
	public OperationPane() {
		createCommand();
		initialize();
		regListeners();
	}
	
	private void createCommand() {
		// Takes colon-separated job IDs and returns a warning if any active process belongs to one
		// of them. A null argument blocks on any active process at all. Example: "12:15" with an
		// active ProcessUnit whose job ID is 15 gives the warning. A null result means it is clear
		// to proceed.
		final ICommand preBackupCmm = new ICommand() {// Is there no jobs running before backup job or resource?
			public String execute(String param) {
				// Does running jobs exist?
				Vector<?> activeProcessors = ProcessDataManager.getActiveProcess();
				boolean runningJob = false;
				if (param != null) {
					String[] jobIds = param.split(":");
					List<?> jobIdList = Arrays.asList(jobIds);
					
					for (Object obj : activeProcessors) {
						ProcessUnit processor = (ProcessUnit) obj;
						// Matching is by string, so the IDs passed in must look like
						// String.valueOf(int); "015" would not match job 15.
						if (jobIdList.contains(String.valueOf(processor.getJobID()))) {
							runningJob = true;
							break;
						}
					}
				} else {
					if (activeProcessors.size() > 0) {
						runningJob = true;
					}
				}
				if ( runningJob) {
					return OperationPane.this.param.getString("backup.jobrunningwarning", "Stop the jobs to backup and continue!");
				}
				return null;
			}
		};
		
		// Uses only whether the backup check returned null, and swaps in the archive-specific
		// warning text.
		preArchiveCmm = new ICommand() {// Is there no job running before archive job or resource?
			public String execute(String param) {
				String message = preBackupCmm.execute(param);
				if (message != null) {
					return OperationPane.this.param.getString("archive.jobrunningwarning", "Stop the job to archive and continue!");
				}
				return null;
			}
		};
	}

	private void initialize() {		
		topPane = createToolBarPane();
		archiveLab = new JLabel(param.getString("Archive.wizard.archiveResourceType", "Archive file"));
		
		Object[] types = { ArchivesType.JOB, ArchivesType.RESOURCE };
		archivesTypeBox= new JComboBox(types);
		archivesTypeBox.setSelectedItem(ArchivesType.JOB);
		topPane.add(archiveLab,BorderLayout.WEST);
		topPane.add(archivesTypeBox,BorderLayout.WEST);
		
		// The table starts on the job model, matching the combo box default of JOB and the JOB
		// branch of refreshTable.
		String[] columns = ArchiveDataManager.getJobColumns();
		Vector<JobInfo> jobList = ArchiveDataManager.getJobInfo();
		jobTableModel = new JobListTableModel(columns, jobList);
		fileTable = new SortableTable();
		fileTable.setModel(jobTableModel);

		fileTable.enableSort();
		fileTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		fileTable.setRowHeight(22);
		fileTable.getTableHeader().setPreferredSize(new Dimension(100,25));
		tablePane = ECTablePane.createTablePane(fileTable);
		
		archiveBtn = new JButton(param.getString("Archive.wizard.Archive", "Archive"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		JPanel ctrlPane = createCtrlPane(archiveBtn, refreshBtn);
		
		// sizeInfoItem is removed and re-added on each popup, depending on the current archive
		// type.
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
	 * Wraps the grouped buttons in the EAST slot of a BorderLayout panel so they sit at the right
	 * edge of the top bar.
	 */
	private JPanel createCtrlPane(JButton... btns) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
		return pane;
	}
	
    /**
     * Any type other than the three listed does nothing.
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
	 * Each call queries ArchiveDataManager again, so this is both the type switch and the refresh.
	 */
	public void refreshTable() {
		ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
		if (type == ArchivesType.JOB) {
			jobTableModel.setData(ArchiveDataManager.getJobInfo());
			fileTable.setModel(jobTableModel);
			jobTableModel.fireTableDataChanged();
		} else if (type == ArchivesType.RESOURCE) {
			Vector<Info> data = ArchiveDataManager.getRefResourceInfo();
			if (refInfoTableModel == null) {
				String[] names = ArchiveDataManager.getRefInfoColumns();
				// Column classes must match what refArchive casts: value 0 is a RefResourceType
				// and column 1 is a BigDecimal size.
				Class[] types = new Class[] {
					RefResourceType.class, BigDecimal.class, String.class
				};
				refInfoTableModel = new InfoTableModel(names, types, data);
			} else {
				refInfoTableModel.setData(data);
			}
			fileTable.setModel(refInfoTableModel);
			// The renderer and widths are applied after setModel, on every pass through this
			// branch, so they land on the columns of the resource model.
			fileTable.getColumnModel().getColumn(1).setCellRenderer(sizeColRenderer);
			fileTable.setColPreferWidth(new int[]{60, 30, 300});
			refInfoTableModel.fireTableDataChanged();
		} else if (type == ArchivesType.TIFF) {
			Vector<Info> data = ArchiveDataManager.getTiffInfo();
			if (tiffInfoTableModel == null) {
				String[] names = ArchiveDataManager.getTiffInfoColumns();
				Class[] types = new Class[] {
					String.class, String.class
				};
				tiffInfoTableModel = new InfoTableModel(names, types, data);
			} else {
				tiffInfoTableModel.setData(data);
			}
			fileTable.setModel(tiffInfoTableModel);
			tiffInfoTableModel.fireTableDataChanged();
		}
		// Lays out the table pane again so the new column set is shown.
		tablePane.validate();
	}
	
	/*选中行的判断*/
    private boolean checkSelected() {
    	// getSelectedRow returns -1 when nothing is selected. Every archive path calls this first
    	// and stops on false.
    	if (fileTable.getSelectedRow() < 0) {
    		String message = param.getString("Archive.wizard.selectArchiveObject", "Please select a file you want to archive!");
    		DialogUtil.showWarningDlg(UIUtil.getTopDialog(this), message);
    		return false;
    	}
    	return true;
    }
    
    /**
     * Loads the panel class by name, creates it with its no-arg constructor and calls
     * containReferNode on the new instance. Any exception on the way is printed and the result
     * stays false.
     */
    private boolean containReferNode(BaseJob job) {
    	boolean ret = false;
    	try {
    		Class<?> paneClass = Class.forName("com.galvovex.elecroc.framework.JobListPanel");
    		Method getJobs = paneClass.getMethod("containReferNode", BaseJob.class);
    		ret = (Boolean) getJobs.invoke(paneClass.newInstance(), job);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
		return ret;
    }
    
    private void jobArchive() {
    	if (!checkSelected())
    		return;
    	JFrame owner = UIUtil.getTopFrame(this);
    	/*选择路径对话框*/
    	String lastOpenedDir = getLastOpenedDir("Job", DirectoryChooserOp.Archive);
    	// Opens in the last directory saved under the "Job" catalog and lets the user pick
    	// directories only.
    	JFileChooser  fileChoose = new JFileChooser(lastOpenedDir);
    	fileChoose.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    	int returnVal = fileChoose.showSaveDialog(this);
		String filePath = null;
		if (returnVal == JFileChooser.APPROVE_OPTION){
			/*选中的路径*/
			filePath = fileChoose.getSelectedFile().getPath();
			// Drops one trailing backslash so the later "\\" join does not double it, e.g. "D:\\"
			// becomes "D:". This assumes the chosen path is not empty.
			String lastChar = filePath.substring(filePath.length()-1, filePath.length());
			if(lastChar.equals("\\")){
				filePath = filePath.substring(0, filePath.length()-1);
			}
		}
		// A cancelled dialog leaves filePath null and ends the method before any file is touched.
		if(filePath == null)return;
		/*---------------产生错误归档文件-------------------*/
	    //获取当前日期
		Date now = new Date();
		// The date part (first 10 characters) loses its dashes to give yyyyMMdd, and the time part
		// (from index 11) loses its colons to give HHmmss. The error file is therefore named
		// ArchiveErrorInfo_yyyyMMdd_HHmmss.txt.
		SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowStr = nowFormat.format(now);
		String datePart = nowStr.substring(0, 10);
		String dateDigits = datePart.replace("-", "");
		String timePart = nowStr.substring(11);
		String timeDigits = timePart.replace(":", "");
		//错误归档文件路径
		String errorPath = null;
		// The separator is "/" on macOS and "\\" on every other system.
		if(SystemParam.getInstance().isMacOS()){
			errorPath = filePath + "/" + "ArchiveErrorInfo" + "_" + dateDigits + "_" + timeDigits +".txt";
		}else{
			errorPath = filePath + "\\" + "ArchiveErrorInfo" + "_" + dateDigits + "_" + timeDigits +".txt";
		}
		File errorFile = new File(errorPath);
		// Created empty up front, so the file exists even when no row fails. A failure to create
		// it is ignored, and the later FileWriter in append mode creates it anyway.
		if(!errorFile.exists()){
			try {
				errorFile.createNewFile();	// 创建目标文件
			} catch (IOException e2) {
			}
		}
		/*---------------------------------------------*/
		
		BigDecimal jobSizeOfFirst = null;
		rowCount = fileTable.getSelectedRows();	
		int rowLength = rowCount.length;
		List<JobInfo> jobInfos = new ArrayList<JobInfo>();
		for (int i = 0; i< rowLength;i++){
			final BaseJob job = jobTableModel.getJob(rowCount[i]);
			/*job的大小*/
			int jobID = job.getJobID();
			BigDecimal jobSize = ArchiveDataManager.getJobDirSize(jobID);//获取job目录大小
			
			// The size of the first selected row goes to ArchiveProcessManager even if that row is
			// later skipped.
			if (i == 0) {
				jobSizeOfFirst = jobSize;
			}
			
			// The first selected job that is running aborts the whole loop, so no archive starts
			// for any row, including rows already accepted.
			String message = preArchiveCmm.execute(String.valueOf(jobID));
			if (message != null) {
				DialogUtil.showConfirmDlg(message);
				return;
			}
			
			// Zero and negative sizes are both logged here as unknown size. As a result, the
			// blank-job branch below only sees positive sizes whose intValue truncates to 0, e.g.
			// 0.5.
			if(jobSize.signum() <= 0){
				/*放到文件中*/
				String writePath = null;
				if(SystemParam.getInstance().isMacOS()){
					writePath = filePath + "/" + "ArchiveErrorInfo" + "_" + dateDigits + "_" + timeDigits +".txt";
				}else{
					writePath = filePath + "\\" + "ArchiveErrorInfo" + "_" + dateDigits + "_" + timeDigits +".txt";
				}
				File file = new File(writePath); 
				if(!file.exists()){
					try {
						file.createNewFile();	// 创建目标文件
					} catch (IOException ex) {
					}
				}
				try {
					Date d = new Date();
				    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				    String dateNowStr = sdf.format(d);
					// Append mode lets several rejected jobs share one file. Each entry is a
					// timestamped title line followed by the error line, and close flushes the
					// buffer.
					FileWriter fw = new FileWriter(file,true);
					BufferedWriter bw = new BufferedWriter(fw);
					//ID:33 Name:job4_for_reference_error.arc1  error:unknown space size!
					String errorInfo = new StringBuilder("ID:").append(job.getJobID()).append(" ").append("Name:")
							.append(job.getJobName()).append(".arc1").append("  ")
							.append("error:").append("Unknown space size!").toString();
					String title = new StringBuilder("******Archive time:").append(dateNowStr).append("******").toString();
					bw.write(title);
					bw.newLine();
					bw.write(errorInfo);
					bw.newLine();
					bw.close();
				} catch (IOException ex) {
					ex.printStackTrace();
					// A write failure is reported, and the loop goes on with the next row.
					DialogUtil.showErrorDlg(owner, String.valueOf(ex.getMessage()));
				}
			}else{	
				String newLocalPath = null;
				if(SystemParam.getInstance().isMacOS()){
					newLocalPath =  filePath + "/" + job.getJobName() + ".arc1";
				}else{
					newLocalPath =  filePath + "\\" + job.getJobName() + ".arc1";
        		}
				/*---------选中的路径保存---------*/
				saveCurrentDir("Job", DirectoryChooserOp.Archive, new File(newLocalPath));	
				if(jobSize.intValue() == 0){//如果该job大小是0，则不允许归档
					/*放到文件中*/
					String writePath = null;
					if(SystemParam.getInstance().isMacOS()){
						writePath = filePath + "/" + "ArchiveErrorInfo" + "_" + dateDigits + "_" + timeDigits +".txt";
					}else{
						writePath = filePath + "\\" + "ArchiveErrorInfo" + "_" + dateDigits + "_" + timeDigits +".txt";
					}
					File file = new File(writePath); 
					if(!file.exists()){
						try {
							file.createNewFile();	// 创建目标文件
						} catch (IOException ex) {
						}
					}
					try {
						Date d = new Date();
					    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    String dateNowStr = sdf.format(d);
						FileWriter fw = new FileWriter(file,true);
						BufferedWriter bw = new BufferedWriter(fw);
						//ID:32  Name:task4_for_empty_error.arc1  error:fail to archive because of blank job!
						String errorInfo = new StringBuilder("ID:").append(job.getJobID()).append("  ").append("Name:")
								.append(job.getJobName()).append(".arc1").append("  ")
								.append("error:").append("Fail to archive because of blank job!").toString();
						String title = new StringBuilder("******Archive time:").append(dateNowStr).append("******").toString();
						bw.write(title);
						bw.newLine();
						bw.write(errorInfo);
						bw.newLine();
						bw.close();
					} catch (IOException ex) {
					}
				}else{
	        		/*---------判断将要保存的文件是否已经存在，存在给出提示---------*/
        	   		File file = new File(newLocalPath);
        	   		// An existing .arc1 file needs confirmation. Any answer other than Yes skips
        	   		// only this job.
        	   		if(file.exists()){
        	   			String jobName = StringUtils.trimRight(FileUtil.getFileName(newLocalPath), '.');
        	   			String message1 = new StringBuilder(String.valueOf(param.getString("Archive.wizard.jobExist1", "The job \"")))
							.append(jobName).append(param.getString("Archive.wizard.jobExist2", " \" already exist. Replace the existing file?")).toString();
						int val = DialogUtil.showConfirmDlg(owner, message1, param.getString("word.alert", "Alert"));
						if (val == JOptionPane.YES_OPTION)
							jobInfos.add(new JobInfo(job, jobSize));
        	   		} else {
        	   			jobInfos.add(new JobInfo(job, jobSize));
	        	   	}
	        	}
			}
		}
		try {
			// jobInfos may be empty if every row was rejected or declined, and it is still handed
			// to the command. A FileNotFoundException from the command is shown as a missing path.
			ArchiveCommond archCmd = ArchiveCommond.createJobArchiveCmd(jobInfos, filePath);
			ArchiveProcessManager processManager = new ArchiveProcessManager(owner, archCmd, jobSizeOfFirst);
			processManager.startProcess();
		} catch (FileNotFoundException fileExp) {
			fileExp.printStackTrace();
			DialogUtil.showErrorDlg(this, param.getString("Archive.wizard.pathNotExist", "The select path does not exist!"));
		}
    }
	
	/**
	 * Works in two passes over the selection. The first pass rejects truncated-zero sizes before
	 * any dialog opens. The second pass logs negative sizes and collects the rest, with an
	 * overwrite check, into refInfos.
	 */
	private void refArchive() {
		if (!checkSelected())
    		return;
		fileTable.getSelectedRow();
		JFrame owner = UIUtil.getTopFrame(this);
		List<Info> refInfos = new ArrayList<Info>();
		Info ref = null;
		String newLocalPath = null;
		
		BigDecimal refSizeOfFirst = null;
		rowCount = fileTable.getSelectedRows();	
		int rowLength = rowCount.length;
		for (int j = 0; j< rowLength;j++){
			// Assumes refInfoTableModel exists. It is built when the combo box switches to
			// RESOURCE, because that change runs refreshTable.
			ref = (Info) refInfoTableModel.getData().get(rowCount[j]);//获取参考资源信息
			BigDecimal refFileSize = (BigDecimal) refInfoTableModel.getValueAt(rowCount[j], 1);//获取参考资源文件大小
			if (j == 0) {
				refSizeOfFirst = refFileSize;
			}
			RefResourceType refType = (RefResourceType) ref.getValue(0);
			// intValue truncates, so 0.4 counts as blank and the whole operation stops, while -1
			// passes here and is logged in the second pass.
			if(refFileSize.intValue() == 0){//如果该参考资源大小是0，则不允许归档
				DialogUtil.showErrorDlg(owner, param.getString("Archive.wizard.nullResource", "Fail to archive because of blank profile!"));
				return;
			}
		}
		/*选择路径对话框*/
    	String lastOpenedDir = getLastOpenedDir("Ref", DirectoryChooserOp.Archive);
    	JFileChooser  fileChoose = new JFileChooser(lastOpenedDir);
    	fileChoose.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    	
    	int returnVal = fileChoose.showSaveDialog(fileChoose);
		String filePath = null;
		if (returnVal == JFileChooser.APPROVE_OPTION){
			filePath = fileChoose.getSelectedFile().getPath();
			String lastChar = filePath.substring(filePath.length()-1, filePath.length());
			if(lastChar.equals("\\")){
				filePath = filePath.substring(0, filePath.length()-1);
			}
		}
		if(filePath == null)return;
		/*---------------产生错误归档文件-------------------*/
	    //获取当前日期
		Date now = new Date();
		SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowStr = nowFormat.format(now);
		String datePart = nowStr.substring(0, 10);
		String dateDigits = datePart.replace("-", "");
		String timePart = nowStr.substring(11);
		String timeDigits = timePart.replace(":", "");
		//错误归档文件路径
		String errorPath = null;
		if(SystemParam.getInstance().isMacOS()){
			errorPath = filePath + "/" + "ArchiveErrorInfo" + "_" + dateDigits + "_" + timeDigits +".txt";
		}else{
			errorPath = filePath + "\\" + "ArchiveErrorInfo" + "_" + dateDigits + "_" + timeDigits +".txt";
		}
		File errorFile = new File(errorPath);
		if(!errorFile.exists()){
			try {
				errorFile.createNewFile();	// 创建目标文件
			} catch (IOException ex) {
			}
		}
		// Zero sizes were already rejected, so this pass only has to tell negative sizes from
		// positive ones.
		for (int i = 0; i< rowLength;i++){
			ref = (Info) refInfoTableModel.getData().get(rowCount[i]);//获取参考资源信息
			BigDecimal refFileSize = (BigDecimal) refInfoTableModel.getValueAt(rowCount[i], 1);//获取参考资源文件大小
			if (i == 0) {
				refSizeOfFirst = refFileSize;
			}
			RefResourceType refType = (RefResourceType) ref.getValue(0);
			if(refFileSize.signum() < 0 ){//大小为负值时记录错误信息
				/*放到文件中*/
				String writePath = null;
				if(SystemParam.getInstance().isMacOS()){
					writePath = filePath + "/" + "ArchiveErrorInfo" + "_" + dateDigits + "_" + timeDigits +".txt";
				}else{
					writePath = filePath + "\\" + "ArchiveErrorInfo" + "_" + dateDigits + "_" + timeDigits +".txt";
				}
				File file = new File(writePath); 
				if(!file.exists()){
					try {
						file.createNewFile();	// 创建目标文件
					} catch (IOException ex) {
					}
				}
				try {
					/*写入错误信息到归档文件*/
					Date d = new Date();
				    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				    String dateNowStr = sdf.format(d);					
					FileWriter fw = new FileWriter(file,true);
					BufferedWriter bw = new BufferedWriter(fw);
					//Resource: Profile.list.arc2 error:unknown space size!
					String errorInfo = new StringBuilder("Resource:").append(refType).append(".arc2").append("  ")
							.append("error:").append("Unknown space size!").toString();
					String title = new StringBuilder("******Archive time:").append(dateNowStr).append("******").toString();
					bw.write(title);
					bw.newLine();
					bw.write(errorInfo);
					bw.newLine();
					bw.close();
				} catch (IOException ex) {
					ex.printStackTrace();
					DialogUtil.showErrorDlg(owner, String.valueOf(ex.getMessage()));
				}
			}else{
				
	    	   	if(SystemParam.getInstance().isMacOS()){
	    	   		// The archive file name is the resource type's string form plus ".arc2".
	    	   		newLocalPath = filePath + "/" + refType + ".arc2";
	    	   	}else{
	        		newLocalPath = filePath + "\\" + refType + ".arc2";
	    	   	}
	    	   	/*选中的路径保存*/
				saveCurrentDir("Ref", DirectoryChooserOp.Archive, new File(newLocalPath));		  
	        		
	        	/*---------判断将要保存的参考资源是否已经存在，存在给出提示---------*/
    	   		File file = new File(newLocalPath);
    	   		// An existing .arc2 file needs confirmation. Only Yes keeps this resource.
    	   		if(file.exists()){
    	   			String resourceName = StringUtils.trimRight(FileUtil.getFileName(newLocalPath), '.');
    	   			String message1 = new StringBuilder(String.valueOf(param.getString("Archive.wizard.jobExist1", "The resource \"")))
						.append(resourceName).append(param.getString("Archive.wizard.jobExist2", " \" already exist. Replace the existing file?")).toString();
					int val = DialogUtil.showConfirmDlg(owner, message1, param.getString("word.alert", "Alert"));
					if (val == JOptionPane.YES_OPTION) {
						refInfos.add(ref);
					}
				} else {
					refInfos.add(ref);
				}
			}
		}
		try {
			ArchiveCommond archCmd = ArchiveCommond.createRefArchiveCmd(refInfos, filePath);
			ArchiveProcessManager processManager = new ArchiveProcessManager(owner, archCmd, refSizeOfFirst);
			processManager.startProcess();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			DialogUtil.showErrorDlg(this, param.getString("Archive.wizard.pathNotExist", "The select path does not exist!"));
		}
	}

	/**
	 * Archives only the first selected row, into the chosen directory, after rejecting empty tiff
	 * content.
	 */
	private void tiffArchive() {
		if (!checkSelected())
			return;
		
		/* set the message of label */
		String saveFileName = (String) UIManager.get("FileChooser.fileNameLabelText"); // store the current message
		// Relabels the chooser's file name field for this dialog. The old UIManager value is saved
		// first because the setting is global to every later chooser.
		UIManager.put("FileChooser.fileNameLabelText", param.getString("Archive.process.saveDirectory", "Directory Name:"));
		
		JFileChooser fileChooser = new JFileChooser(); // create file chooser
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		/* get last opened dir */
		String lastOpenedDir = getLastOpenedDir("Tiff", DirectoryChooserOp.Archive);
		fileChooser.setCurrentDirectory(new File(lastOpenedDir));
		JFrame owner = UIUtil.getTopFrame(this);
		int selected = fileChooser.showSaveDialog(owner);
		
		// Restored before the result is checked, so the global label is put back on cancel as
		// well.
		UIManager.put("FileChooser.fileNameLabelText", saveFileName); // restore the label message
		
		if (selected != JFileChooser.APPROVE_OPTION)
			return;
		
		/* get the selected dir */
		File selectedFile = fileChooser.getSelectedFile();
		// A directory typed in the chooser that does not exist yet is created before use.
		if (!selectedFile.exists())
			selectedFile.mkdirs();
		
		saveCurrentDir("Tiff", DirectoryChooserOp.Archive, selectedFile);
		
		int row = fileTable.getSelectedRow();
		String jobName = (String) tiffInfoTableModel.getValueAt(row, 0);
		String paths = (String) tiffInfoTableModel.getValueAt(row, 1);
		// Column 1 holds tiff paths joined by a semicolon and two spaces, e.g. "a.tif;  b.tif"
		// splits into {"a.tif", "b.tif"}.
		String[] sa = paths.split(";  ");
		BigDecimal tiffSize = ArchiveDataManager.getTiffSize(sa);//获取job中Tiff资源大小
		
		// longValue truncates, so any total size below 1 is treated as empty and refused.
		if(tiffSize.longValue() <= 0l){//如果该job中tiff文件大小是0，则不允许归档
			DialogUtil.showErrorDlg(owner, param.getString("Archive.wizard.nullTiff", "The content of tiff file is null and can't archive!"));
			return;
		}
		
		/* get the job id of the tiff file */
		int jobID = ArchiveDataManager.getJobId(jobName);
		/* create the archive command */
		ArchiveCommond archCmd = ArchiveCommond.createTiffArchiveCmd(jobID, selectedFile.getAbsolutePath());
		/* start the archive process */
		ArchiveProcessManager processManager = new ArchiveProcessManager(owner, archCmd, tiffSize);
		processManager.startProcess();
	}
	
	/**
	 * Preferences are keyed by this class, the catalog ("Job", "Ref" or "Tiff") and the operation,
	 * so each archive type remembers its own directory.
	 */
	private String getLastOpenedDir(String catalog, DirectoryChooserOp op){
		return PreferencesUtil.getDefaultDirPath(OperationPane.class, catalog, op);
	}
	
	private void saveCurrentDir(String catalog, DirectoryChooserOp op, File f){
		PreferencesUtil.saveCurrentDir(OperationPane.class, catalog, op, f);
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
	}

	public void getParamDataFromUI(IParamData paramData) {
	}

	/**
	 * Wires the combo box and the refresh button to refreshTable, and the archive button and popup
	 * item to archive. The popup shows the size item only for JOB and TIFF.
	 */
	public void regListeners() {
		archivesTypeBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		archiveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stores the selection before dispatching, but jobArchive and refArchive read the
				// selection again, so the popup path without this step behaves the same way.
				rowCount = fileTable.getSelectedRows();
				archive();
			}
		});
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		fileTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Opens only on the platform's popup trigger, and only while a cell column is
				// selected.
				if (KeyboardUtil.isShowPopup(e) && fileTable.getSelectedColumn() >= 0) {
					// Removing first keeps exactly one copy of the item when it is re-added, and
					// keeps it off the menu for resources.
					popupMenu.remove(sizeInfoItem);
					ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
					if (type == ArchivesType.JOB || type == ArchivesType.TIFF) {
						popupMenu.add(sizeInfoItem);
					}
					popupMenu.show(fileTable, e.getX(), e.getY());
				}
			}
		});
		archItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				archive();
			}
		});
		sizeInfoItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
				if (type == ArchivesType.JOB) {
					// Reports on the first selected row only. The size is computed again on each
					// request, not read from the table.
					BaseJob job = jobTableModel.getJob(fileTable.getSelectedRow());			
					BigDecimal jobSize = ArchiveDataManager.getJobDirSize(job.getJobID());//获取job中文件的大小
					String message = new StringBuilder(String.valueOf(param.getString("Archive.wizard.jobSizeTitle1", "The size of job \"")))
						.append(job.getJobName()).append(param.getString("Archive.wizard.jobSizeTitle2", " \" is:"))
						.append(CalculateUtil.getReadableFileSize(jobSize)).toString();
					DialogUtil.showInfoDlg(OperationPane.this, message);
				} else if (type == ArchivesType.TIFF) {
					int row = fileTable.getSelectedRow();
					String jobName = (String) tiffInfoTableModel.getValueAt(row, 0);
					String paths = (String) tiffInfoTableModel.getValueAt(row, 1);
					String[] sa = paths.split(";  ");
					// Uses the same split and size lookup as tiffArchive, so the figure shown
					// matches the value that the archive check tests.
					BigDecimal tiffSize = ArchiveDataManager.getTiffSize(sa);//获取job中Tiff资源大小
					String message = new StringBuilder(String.valueOf(param.getString("Archive.wizard.tiffSizeTitle1", "The size of tiff resource in job \""))).append(jobName)
						.append(param.getString("Archive.wizard.tiffSizeTitle2", " \" is:")).append(CalculateUtil.getReadableFileSize(tiffSize)).toString();
					DialogUtil.showInfoDlg(OperationPane.this, message);
				}
			}
		});
	}

	public void removeListeners() {
	}

}
