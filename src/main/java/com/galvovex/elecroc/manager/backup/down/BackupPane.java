/*
 * Swing wizard panel that runs a backup download: choose a mode, optionally pick jobs, count
 * sizes, then download into a new timestamped folder. The Next and Back buttons fire a "step"
 * property change carrying a step's int value, and its listener calls changeStep. changeStep
 * validates the move, asks for a target folder before a download step, updates the buttons,
 * collects data from the pane still shown, swaps in the new pane and starts counting or
 * downloading. Each transition hook compares currentStep, the step being left, with the target
 * step, so currentStep is updated last. Downloading builds one task list for jobs, TIFFs,
 * references and the database, and hands it to the wizard with two post actions.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.JobInfo;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.manager.backup.BackupUtils;
import com.galvovex.elecroc.manager.backup.task.TaskFactory;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.manager.ITask;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class BackupPane extends JPanel {
	private static final long serialVersionUID = -7115280950027265696L;

	private SystemParam param = SystemParam.getInstance();

	private BackupWizard wizard;

	private JPanel contentPane;

	private JPanel bottomPane;

	private JButton nextBtn;

	private JButton backBtn;

	private JButton cancelBtn;

	private JButton closeBtn;

	/**
	 * Step whose pane is shown; preChange, postChange and downloading read it as the step being
	 * left.
	 */
	private DownloadStep currentStep;

	private Dimension preferredSize = new Dimension(840, 480);

	/**
	 * Size figures copied from the counting pane when leaving it for a download step; passed to
	 * the wizard and to the post actions.
	 */
	private BigDecimal totalSize;

	private Map<String, BigDecimal> jobSizeMap;

	private Map<String, BigDecimal> tifSizeMap;

	private Map<Integer, Boolean> pdfSelectMap;

	/**
	 * What will be downloaded; filled by preChange when leaving ChooseMode or SelectJob for a
	 * counting step.
	 */
	private List<JobInfo> jobList;

	private List<Integer> pdfSelectList;

	private List<Info> tiffList;

	private List<Info> refList;

	/**
	 * Target folder built by chooseLocalDir; cancel deletes it and the post actions write into it.
	 */
	private String localDir;

	private Window owner;
	
	/**
	 * Run before counting, where a non-null result is a warning that blocks the step, and again at
	 * the start of downloading.
	 */
	private ICommand preBackupCmm;

	/**
	 * Job ID mapped to a two-slot array: slot 0 holds the job's .arc1 path, slot 1 its TIFF folder
	 * if it has one; cleared and refilled on each download.
	 */
	private HashMap<Integer, String[]> jobBackupInfo = new HashMap<Integer, String[]>();

	private HashMap<RefResourceType, String> refBackupInfo = new HashMap<RefResourceType, String>();

	public BackupPane(Window dlg, ICommand preBakupCmm) {
		this.preBackupCmm = preBakupCmm;
		initialize();
		regListerners();
		owner = dlg;
	}

	/**
	 * Starts on ChooseMode with Back disabled and Cancel hidden; changeContent shows Cancel only
	 * on download steps.
	 */
	private void initialize() {
		currentStep = DownloadStep.ChooseMode;
		wizard = new BackupWizard();
		bottomPane = new JPanel();
		nextBtn = new JButton(param.getString("word.next", "Next") + " >");
		backBtn = new JButton("< " + param.getString("word.lastStep", "Back"));
		backBtn.setEnabled(false);
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
		closeBtn = new JButton(param.getString("command.close", "Close"));
		UIUtil.installButtonUI(new JButton[] { backBtn, nextBtn, cancelBtn, closeBtn });
		bottomPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 20, 10));
		bottomPane.add(backBtn);
		bottomPane.add(nextBtn);
		bottomPane.add(cancelBtn);
		bottomPane.add(closeBtn);
		cancelBtn.setVisible(false);

		this.setLayout(new BorderLayout());
		this.add(bottomPane, BorderLayout.SOUTH);

		contentPane = wizard.getWiardPane(currentStep, preferredSize);
		this.add(contentPane, BorderLayout.CENTER);
	}

	private void regListerners() {
		// firePropertyChange does nothing when the old and new values are equal, so a step whose
		// next or last step is itself never reaches changeStep.
		this.addPropertyChangeListener("step", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				int newVal = (Integer) evt.getNewValue();
				if (newVal < 0) {
					return;
				}
				DownloadStep newStep = DownloadStep.parse(newVal);
				changeStep(newStep);
			}
		});

		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int oldVal = currentStep.toIntValue();
				int newVal = -1;
				if (e.getSource() == nextBtn) {
					String opMode = null;
					if (currentStep == DownloadStep.ChooseMode) {
						// Mode 0 passes "All" to nextStep; any other mode passes null.
						opMode = wizard.getOpMode() == 0 ? "All" : null;
					}
					newVal = currentStep.nextStep(opMode).toIntValue();
				} else if (e.getSource() == backBtn) {
					newVal = currentStep.lastStep().toIntValue();
				}

				BackupPane.this.firePropertyChange("step", oldVal, newVal);
			}
		};
		nextBtn.addActionListener(al);
		backBtn.addActionListener(al);

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				wizard.cancelDownloading();
				closeBtn.setEnabled(true);
				// Only a cancel during a download removes data; a separate thread waits one
				// second, then empties and deletes the folder, off the event thread.
				if (currentStep == DownloadStep.Downloading_All || currentStep == DownloadStep.Downloading_Selective) {
					// 删除已下载的数据
					final File file = new File(localDir);
					if (file.exists()) {
						new Thread() {
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								FileUtil.clearDir(file);
								file.delete();
							}
						}.start();
					}
				}
			}
		});

		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposes the whole dialog holding this pane.
				UIUtil.getTopDialog(BackupPane.this).dispose();
			}
		});
	}

	private void changeStep(DownloadStep newStep) {
		// A failed check leaves the current pane and the buttons as they are.
		if (!validateCondition(currentStep, newStep)) {
			return;
		}
		// 选择下载窗口,选择路径
		if ((newStep == DownloadStep.Downloading_All || newStep == DownloadStep.Downloading_Selective)
				&& (!chooseLocalDir())) {
			return;
		}

		setStatus(newStep);
		if (!preChange(newStep)) {
			return;
		}
		changeContent(newStep);
		postChange(newStep);

		// Must come last: the hooks above tell transitions apart by the old currentStep.
		currentStep = newStep;
	}

	private boolean validateCondition(DownloadStep currentStep, DownloadStep newStep) {
		// 选择作业阶段且选择统计类型为部分下载
		if ((currentStep == DownloadStep.SelectJob && newStep == DownloadStep.CountingSize_Selective)
				&& (wizard.getSelectedJobIdSet().size() == 0)) {
			DialogUtil.showWarningDlg(this,
					param.getString("backup.nojobselecedwarning", "Cann't continue because no job selected!"));
			return false;
		}
		// 数据检验
		if (newStep == DownloadStep.CountingSize_All || newStep == DownloadStep.CountingSize_Selective) {
			String warning = null;
			if (newStep == DownloadStep.CountingSize_All) {
				warning = preBackupCmm.execute(null);
			}
			if (newStep == DownloadStep.CountingSize_Selective) {
				List<Integer> jobIds = wizard.getSelectedJobIdSet();
				StringBuffer jobIDStr = new StringBuffer();
				for (Integer jobid : jobIds) {
					jobIDStr.append(":");
					jobIDStr.append(jobid);
				}
				// IDs 3 and 7 build ":3:7", and substring(1) gives "3:7".
				warning = preBackupCmm.execute(jobIDStr.substring(1));
			}
			if (warning != null) {
				DialogUtil.showWarningDlg(this, warning);
				return false;
			}
		}
		return true;
	}

	/**
	 * Runs before changeContent, so contentPane is still the pane of the step being left, which
	 * makes each cast match its step pair.
	 */
	private boolean preChange(DownloadStep newStep) {
		if ((currentStep == DownloadStep.CountingSize_All && newStep == DownloadStep.Downloading_All)
				|| (currentStep == DownloadStep.CountingSize_Selective && newStep == DownloadStep.Downloading_Selective)) {
			totalSize = ((CountingSizePane) contentPane).getTotalSize();
			jobSizeMap = ((CountingSizePane) contentPane).getJobSizeMap();
			tifSizeMap = ((CountingSizePane) contentPane).getTifSizeMap();
			pdfSelectMap = ((CountingSizePane) contentPane).getPdfSelectMap();
			return true;
		}

		if (currentStep == DownloadStep.SelectJob && newStep == DownloadStep.CountingSize_Selective) {
			JobSelectPane jobPane = (JobSelectPane) contentPane;
			jobList = jobPane.getSelectedJobList();
			pdfSelectList = jobPane.getSelectStatus();
			tiffList = jobPane.getSelectedTiffList();
			refList = new ArrayList<Info>(ArchiveDataManager.getRefResourceInfo());
			// Returning false stops changeStep before the pane changes.
			return checkJob();
		} else if (currentStep == DownloadStep.ChooseMode && newStep == DownloadStep.CountingSize_All) {
			// Full mode rebuilds the lists in place: every archived job, flag 1 for each job, and
			// a TIFF entry (job ID, job name) for each job whose name is among the TIFF infos.
			if (jobList == null) {
				jobList = new ArrayList<JobInfo>();
			}
			jobList.clear();
			if (pdfSelectList == null) {
				pdfSelectList = new ArrayList<Integer>();
			}
			pdfSelectList.clear();
			if (tiffList == null) {
				tiffList = new ArrayList<Info>();
			}
			tiffList.clear();
			ArrayList<String> nameList = new ArrayList<String>();
			for (Info info : ArchiveDataManager.getTiffInfo()) {
				nameList.add((String) info.getValue(0));
			}

			Vector<JobInfo> data = ArchiveDataManager.getJobInfo();
			for (JobInfo jobInfo : data) {
				jobList.add(jobInfo);
				String jobName = jobInfo.getJobName();
				if (nameList.contains(jobName)) {
					Object[] ta = { jobInfo.getJobID(), jobName };
					tiffList.add(new Info(ta));
				}
				pdfSelectList.add(1);
			}
			refList = new ArrayList<Info>(ArchiveDataManager.getRefResourceInfo());
			return checkJob();
		}
		// Any other move, such as Back, needs no data.
		return true;
	}

	/**
	 * Blocks the transition if any selected job contains a shared node, and shows the offending
	 * names in one message.
	 */
	private boolean checkJob() {
		// Keyed by job name in job order, so two jobs with the same name give one entry.
		Map<String, Boolean> containsMap = new LinkedHashMap<String, Boolean>();
		List<String> invalidJob = new ArrayList<String>();

		for (JobInfo job : jobList) {
			 containsMap.put(job.getJobName(), containReferNode(job));
		}

		for (Map.Entry<String, Boolean> entry : containsMap.entrySet()) {
			Object objKey = entry.getKey();
			Object objVal = entry.getValue();
			if (objVal.equals(true)) {
				invalidJob.add((String) objKey);
			}
		}
		if (invalidJob.size() > 0) {
			// 提示有选中作业含有共享节点并列出来
			StringBuffer buffer = new StringBuffer();
			buffer.append("The following jobs has share node:\n");
			for (String job : invalidJob) {
				buffer.append(job).append("\n");
			}
			buffer.append("Please delete the share node firstly!");
			UIUtil.showLongMessageDialog(null, buffer.toString(), "warning", 0);
			return false;
		}
		return true;
	}

	/**
	 * Loads the panel class by name, makes a new instance with its no-argument constructor and
	 * invokes its containReferNode; any failure is printed and counts as false, so that job
	 * passes.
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

	private void changeContent(DownloadStep newStep) {
		this.remove(contentPane);
		contentPane = wizard.getWiardPane(newStep, preferredSize);
		this.add(contentPane, BorderLayout.CENTER);
		boolean isDownloading = newStep == DownloadStep.Downloading_All
				|| newStep == DownloadStep.Downloading_Selective;
		cancelBtn.setVisible(isDownloading);
		// Swapping a child of a showing container needs validate for the layout and repaint for
		// the old pixels.
		this.validate();
		this.repaint();
	}

	private void postChange(DownloadStep newStep) {
		if (currentStep == DownloadStep.SelectJob && newStep == DownloadStep.CountingSize_Selective) {
			// false counts only the selected jobs; the full mode below passes true.
			wizard.statSize(this, false);
		} else if (currentStep == DownloadStep.ChooseMode && newStep == DownloadStep.CountingSize_All) {
			wizard.statSize(this, true);
		} else if ((currentStep == DownloadStep.CountingSize_All && newStep == DownloadStep.Downloading_All)
				|| (currentStep == DownloadStep.CountingSize_Selective && newStep == DownloadStep.Downloading_Selective)) {
			// Starts the download only after the download pane is in place.
			downloading();
		}
	}

	/**
	 * 选择本地目录
	 */
	private boolean chooseLocalDir() {
		// The remembered folder is stored per class, catalog and chooser operation.
		String lastOpenedDir = getLastOpenedDir("Backup",
				PreferencesUtil.DirectoryChooserOp.Download);
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(new File(lastOpenedDir));
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		JDialog owner = UIUtil.getTopDialog(this);
		int selected = fileChooser.showSaveDialog(owner);
		if (selected != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		// Remembers the folder the user picked, not the timestamped subfolder built below.
		saveCurrentDir("Backup", PreferencesUtil.DirectoryChooserOp.Download, new File(fileChooser.getSelectedFile()
				.getAbsolutePath()));

		// The timestamp, to the second, gives each run its own subfolder under the chosen folder.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timePostfix = f.format(new Date());
		localDir = fileChooser.getSelectedFile().getAbsolutePath() + File.separator + "Elecroc_backup_" + timePostfix;

		return true;
	}
	
	/**
	 * Lays out Jobs, Tiff, References and Database under localDir, creates one task per item and
	 * records each target path for the post actions.
	 */
	private void downloading() {
		this.preBackupCmm.execute(null);
		
		List<ITask> taskList = new ArrayList<ITask>();
		TaskFactory facotry = TaskFactory.getInstance();
		jobBackupInfo.clear();
		refBackupInfo.clear();

		try {
			// 下载job信息
			File jobDir = new File(localDir + File.separator + "Jobs" + File.separator);
			makesureDirExists(jobDir);
			for (JobInfo jobInfo : jobList) {
				String localJobPath = localDir + File.separator + "Jobs" + File.separator + jobInfo.getJobName()
						+ ".arc1";
				boolean hasPdfRes = true;
				// An empty map means every job keeps its PDF resources; otherwise the job's own
				// flag decides.
				if (pdfSelectMap.size() > 0) {
					hasPdfRes = pdfSelectMap.get(jobInfo.getJobID());
				}
				taskList.add(facotry.createJobDwonloadTask(jobInfo, localJobPath, hasPdfRes));
				String[] jobTiffArcPath = new String[2];
				jobTiffArcPath[0] = localJobPath;
				jobBackupInfo.put(jobInfo.getJobID(), jobTiffArcPath);
			}

			// 下载tiff信息
			File tiffDir = new File(localDir + File.separator + "Tiff" + File.separator);
			// The Tiff folder is created only when there are TIFF entries; the others always are.
			if (tiffList.size() > 0) {
				makesureDirExists(tiffDir);
			}
			for (Info tiffInfo : tiffList) {
				int jobId = (Integer) tiffInfo.getValue(0);

				String tiffLocalDir = localDir + File.separator + "Tiff" + File.separator + tiffInfo.getValue(1);
				makesureDirExists(new File(tiffLocalDir));
				taskList.add(facotry.createTiffDownloadTask(jobId, tiffLocalDir));
				// The TIFF's job ID must already have an entry from the job loop above; slot 1
				// gets its folder.
				String[] jobTiffArcPath = jobBackupInfo.get(jobId);
				jobTiffArcPath[1] = tiffLocalDir;
			}

			// 下载参考资源信息
			File refDir = new File(localDir + File.separator + "References" + File.separator);
			makesureDirExists(refDir);
			for (Info refInfo : refList) {
				// Value 0 is the reference type; its string form names the .arc2 file and it also
				// keys refBackupInfo.
				String refPath = localDir + File.separator + "References" + File.separator + refInfo.getValue(0)
						+ ".arc2";
				taskList.add(facotry.createRefDownloadTask(refInfo, refPath));
				RefResourceType refType = (RefResourceType) refInfo.getValue(0);
				refBackupInfo.put(refType, refPath);
			}

			// 下载数据库信息
			String dbPath = localDir + File.separator + "Database" + File.separator;
			File dbDir = new File(dbPath);
			makesureDirExists(dbDir);
			taskList.add(facotry.createDbDownloadTask(dbPath));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			DialogUtil.showWarningDlg(this, e.getMessage());
			return;
		}

		// currentStep is still the counting step, since changeStep updates it after postChange.
		boolean isAll = (currentStep == DownloadStep.CountingSize_All);
		@SuppressWarnings("unchecked")
		List<ITask>[] taskListArray = new List[] { taskList };
		// No second argument is passed; the single task list goes in an array of one.
		wizard.startDownloading(this, totalSize, null, taskListArray, isAll,getPostActionList());
	}

	/**
	 * Returns the two post actions in order: write the extra backup details into localDir, then
	 * record the backup with its total size.
	 */
	private List<Callable<Boolean>> getPostActionList() {
		Callable<Boolean> postAct1 = new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return BackupUtils.writeAdditionalInfo(localDir, jobBackupInfo,
				refBackupInfo, totalSize, jobSizeMap, pdfSelectMap, tifSizeMap);
			}
		};
		Callable<Boolean> postAct2 = new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return BackupUtils.recordBackupInfo(localDir, totalSize);
			}
		};
		
		List<Callable<Boolean>> postActionList = new ArrayList<Callable<Boolean>>();
		postActionList.add(postAct1);
		postActionList.add(postAct2);
		return postActionList;
	}

	/**
	 * A path that exists but is not a folder throws; a missing one is created with all its
	 * parents.
	 */
	private void makesureDirExists(File dir) {
		if (dir.exists() && !dir.isDirectory()) {
			throw new RuntimeException();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Next is disabled once a download starts; Back is disabled only on ChooseMode.
	 */
	private void setStatus(final DownloadStep newStep) {
		boolean b = (currentStep == DownloadStep.CountingSize_All && newStep == DownloadStep.Downloading_All)
				|| (currentStep == DownloadStep.CountingSize_Selective && newStep == DownloadStep.Downloading_Selective);
		nextBtn.setEnabled(!b);
		b = newStep == DownloadStep.ChooseMode;
		backBtn.setEnabled(!b);
	}

	public void setNextStepEnable(boolean b) {
		nextBtn.setEnabled(b);
	}

	public void setLastStepEnable(boolean b) {
		backBtn.setEnabled(b);
	}

	public void setCancelEnable(boolean b) {
		cancelBtn.setEnabled(b);
	}

	public void setCloseEnable(boolean b) {
		closeBtn.setEnabled(b);
	}

	private String getLastOpenedDir(String catalog,
			PreferencesUtil.DirectoryChooserOp op) {
		return PreferencesUtil.getDefaultDirPath(BackupPane.class, catalog, op);
	}

	private void saveCurrentDir(String catalog,
			PreferencesUtil.DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(BackupPane.class, catalog, op, f);
	}
}
