/*
 * Drives a four-step restore wizard (select backup, match JTP types, choose policy, upload) inside
 * one panel, with a button row at the bottom. Next and Back fire a "step" property change, and its
 * listener calls changeStep. changeStep checks the move, may skip the JTP matching step, swaps in
 * the pane cached by RestoreWizard and updates the buttons. On the select step the Add, Remove and
 * Refresh buttons edit the backup log that BackupUtils lists. Entering the upload step reads
 * BackupInfo.xml from the chosen backup folder and hands reference tasks, then job tasks, to
 * UploadingPane.
 */
package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.manager.backup.BackupUtils;
import com.galvovex.elecroc.manager.backup.task.JobUploadTask;
import com.galvovex.elecroc.manager.backup.task.RefUploadTask;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.manager.ITask;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Pane to restore system backup
 */
public class RestorePane extends JPanel {
	private SystemParam param = SystemParam.getInstance();
	private JPanel contentPane;
	private Dimension preferredSize = new Dimension(780, 480);
	private JPanel bottomPane;
	private JButton refreshBtn, addBtn, removeBtn, nextBtn, backBtn, cancelBtn, closeBtn;
	/**
	 * Step currently shown; changeStep updates it only after a move succeeds, so an early return
	 * leaves the wizard where it was.
	 */
	private UploadStep currentStep = UploadStep.Select;
	private RestoreWizard wizard;
	/**
	 * Backup folder picked on the select step; read again when entering the upload step to locate
	 * BackupInfo.xml.
	 */
	private String localDir;
	private BigDecimal origSize;
	private String versionNum;
	/**
	 * True when the last forward move from Select skipped JtpMatch because the sibling JTP map was
	 * empty, so Back from Policy also skips it and lands on Select.
	 */
	private boolean skipJTPMap = false;
	/**
	 * Given the "|"-joined job names before an overwrite restore; a non-null result is shown as a
	 * warning and the upload is not started.
	 */
	private ICommand preRestoreCmm;
	/**
	 * Run after a cancel, by the post-task once the upload batches are handed over, and passed to
	 * every job task.
	 */
	private ICommand refreshCmm;
	
	public RestorePane(Window ownr, ICommand preRestoreCmm, ICommand refreshCmm) {
		initialize(preRestoreCmm, refreshCmm);
		regListeners();
	}
	
	private void initialize(ICommand preRestoreCmm, ICommand refreshCmm) {
		this.preRestoreCmm = preRestoreCmm;
		this.refreshCmm = refreshCmm;
		wizard = new RestoreWizard();
		bottomPane = new JPanel();
		addBtn = new JButton(param.getString("command.add", "Add"));
		removeBtn = new JButton(param.getString("command.remove", "Remove"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		nextBtn = new JButton(param.getString("word.next", "Next")+" >");
		backBtn = new JButton("< "+param.getString("word.lastStep", "Back"));
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
		closeBtn = new JButton(param.getString("command.close", "Close"));
		FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 20, 10);
		UIUtil.installButtonUI(new JButton[] { addBtn, removeBtn, refreshBtn, nextBtn, backBtn, cancelBtn, closeBtn });
		UIUtil.addCompByFlowLayout(bottomPane, layout, new Component[] { addBtn, removeBtn, refreshBtn, backBtn, nextBtn, cancelBtn, closeBtn });
		// Back and Cancel start hidden because the wizard opens on the select step; setStatus
		// toggles them afterwards.
		backBtn.setVisible(false);
		cancelBtn.setVisible(false);
		
		contentPane = wizard.getWiardPane(UploadStep.Select, preferredSize);
		setLayout(new BorderLayout());
		add(contentPane, BorderLayout.CENTER);
		add(bottomPane, BorderLayout.SOUTH);
	}
	
	private void regListeners() {
		addPropertyChangeListener("step", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// The value is a step's toIntValue code; -1 marks no target step and is ignored.
				int newVal = ((Integer) evt.getNewValue()).intValue();
				if (newVal < 0) {
					return;
				}
				UploadStep newStep = UploadStep.parse(newVal);
				changeStep(newStep);
			}
		});
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Next and Back share one listener that turns the click into a step code;
				// firePropertyChange does nothing when old and new codes are equal. Next is
				// disabled on Upload and Back hidden on Select, the two places where nextStep or
				// lastStep would return null.
				int oldVal = currentStep.toIntValue();
				int newVal = -1;
				if (e.getSource() == nextBtn) {
					newVal = currentStep.nextStep().toIntValue();
				} else if (e.getSource() == backBtn) {
					newVal = currentStep.lastStep().toIntValue();
				}
				firePropertyChange("step", oldVal, newVal);
			}
		};
		nextBtn.addActionListener(al);
		backBtn.addActionListener(al);
		
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only a folder can be chosen, since the backup is read as a directory holding
				// BackupInfo.xml and the References, Jobs and Tiff subfolders.
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				JDialog owner = UIUtil.getTopDialog(RestorePane.this);
				int selected = fileChooser.showDialog(owner, param.getString("command.import", "Import"));
				if (selected != JFileChooser.APPROVE_OPTION) {
					return;
				}
				String path = fileChooser.getSelectedFile().getAbsolutePath();
				// rewrite the archive paths in BackupInfo.xml to the selected folder,
				// then add the item to the backup log
				try {
					File xmlFile = new File(path+"/BackupInfo.xml");
					Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlFile), "UTF-8");
					Element root = doc.getDocumentElement();
					Element backupNode = XMLUtil.selectSingleElement(root, "//BackInfo");
					String timeStr = backupNode.getAttribute("BackupTime");
					String sizeStr = backupNode.getAttribute("OrignalSize");
					
					Element[] refArr = XMLUtil.selectElementList(root, "//Ref");
					// Each reference keeps only its file name, taken Mac-style when the stored
					// path starts with "/" and Windows-style otherwise, and is re-rooted under the
					// chosen folder's References subfolder, so the paths point into the folder
					// just selected.
					for (Element refNode : refArr) {
						String oldArcPath = refNode.getAttribute("RefArcPath");
						String refName;
						if (oldArcPath.startsWith("/")) {
							refName = FileUtil.getMacFileName(oldArcPath);
						} else {
							refName = FileUtil.getWinFileName(oldArcPath);
						}
						String newRefPath = path+File.separator+"References"+File.separator+refName;
						refNode.setAttribute("RefArcPath", newRefPath);
					}
					Element[] jobArr = XMLUtil.selectElementList(root, "//Job");
					// Each job has two paths, re-rooted the same way: JobArcPath under Jobs and
					// TiffArcPath under Tiff, paired by index in the two arrays.
					for (Element refNode : jobArr) {
						String[] attributeName = new String[] { "JobArcPath", "TiffArcPath" };
						String[] parantName = new String[] { "Jobs", "Tiff" };
						for (int k=0; k<attributeName.length; k++) {
							String oldArcPath = refNode.getAttribute(attributeName[k]);
							String refName;
							if (oldArcPath.startsWith("/")) {
								refName = FileUtil.getMacFileName(oldArcPath);
							} else {
								refName = FileUtil.getWinFileName(oldArcPath);
							}
							String newRefPath = path+File.separator+parantName[k]+File.separator+refName;
							refNode.setAttribute(attributeName[k], newRefPath);
						}
					}
					XMLUtil.saveXml(doc, xmlFile);
					
					// add backup item to the backup log
					xmlFile = new File("../conf/backup/backup.xml");
					if (!xmlFile.exists()) {			// create backup log file
						BackupUtils.createBackupLogXml(xmlFile);
					}
					doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlFile), "UTF-8");
					Element item = doc.createElement("BackupItem");
					item.setAttribute("originalSize", sizeStr);
					item.setAttribute("path", path);
					item.setAttribute("time", timeStr);
					doc.getDocumentElement().appendChild(item);
					XMLUtil.saveXml(doc, xmlFile);
				} catch(Exception e1) {
					// Any failure while reading or writing either XML file lands here; the refresh
					// below still runs, so the table shows whatever was saved.
					DialogUtil.showErrorDlg(RestorePane.this,
							param.getString("Archive.process.invalidFile", "The file is not valid!"));
					e1.printStackTrace();
				}
				
				refresh();
			}
		});
		
		removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					String itemPath = ((ItemSelectPane) contentPane).getSelectedBackupItemPath();	// throws AIOOBE: if no item selected
					// The removed item leaves the table only through the refresh after it.
					BackupUtils.removeBackupItem(itemPath);
				} catch(ArrayIndexOutOfBoundsException ex) {
					DialogUtil.showInfoDlg(RestorePane.this, 
							param.getString("Archive.process.noFileSelect", "Select the file to remove, please!"));
					return;
				}
				refresh();
			}
		});
		
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// UploadingPane is told to stop; the follow-up refresh runs on its own thread so
				// the one-second pause does not block the Swing event thread.
				if (contentPane instanceof UploadingPane) {
					((UploadingPane)contentPane).cancelProcessing();
				}
				new Thread() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch(InterruptedException e) {
							e.printStackTrace();
						}
						refreshCmm.execute(null);
					}
				}.start();
			}
		});

		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIUtil.getTopDialog(RestorePane.this).dispose();				
			}
		});
	}
	
	public void refresh() {
		// Reloads the backup list only while the select pane is shown; on other steps it does
		// nothing.
		if (contentPane instanceof ItemSelectPane) {
			Vector<Info> data = BackupUtils.getBackupList();
			((ItemSelectPane) contentPane).setItemTableData(data);
		}
	}
	
	private void changeStep(UploadStep newStep) {
		// Going forward from Select, the chosen folder is recorded and the sibling JTP map is
		// consulted; when the map is empty the step advances straight to Policy. Example: Select,
		// Next, empty map, Policy; then Back from Policy asks for JtpMatch, and skipJTPMap turns
		// it into Select.
		if (newStep == UploadStep.JtpMatch) {	// entering JtpMatch
			if (currentStep == UploadStep.Select) {
				try {
					localDir = ((ItemSelectPane)contentPane).getSelectedBackupItemPath();	// throws AIOOBE: if no item selected
				} catch(ArrayIndexOutOfBoundsException e) {
					DialogUtil.showInfoDlg(RestorePane.this, 
							param.getString("Archive.process.noFileRestore", "Select the file to restore, please!"));
					return;
				}
				// Set before the JtpMatch pane is first built, because that pane is built from
				// this folder.
				wizard.setLocalDir(localDir);										// set local dir for the JtpMatch pane
				Map<Integer, List<JTPObject>> map = wizard.getSiblingJtpMap();
				if (map.size() == 0) {
					newStep = newStep.nextStep();
					skipJTPMap = true;
				} else {
					skipJTPMap = false;
				}
			} else if (skipJTPMap) {		// from policy back to select
				newStep = newStep.lastStep();
			}
		}
		
		Document doc = null;
		// Before leaving Policy for Upload the backup description must load; any failure returns
		// with currentStep unchanged, so the user stays on Policy.
		if (newStep == UploadStep.Upload) {
			PolicyPane.UploadPolicy uploadPolicy = wizard.getUploadPolicy();
			File backupInfoXml = new File(localDir+File.separator+"BackupInfo.xml");
			if (!backupInfoXml.exists()) {
				// the file "BackupInfo.xml" not exists in the backup file folder
				DialogUtil.showErrorDlg("File not exists: \"BackupInfo.xml\"");
				return;
			}
			try {
				doc = XMLUtil.loadXMLDocument(new FileInputStream(backupInfoXml), "UTF-8");
			} catch(Exception e) {
				e.printStackTrace();
				DialogUtil.showErrorDlg(RestorePane.this,
						param.getString("Archive.process.invalidFile", "The file is not valid!"));
				return;
			}
			
			// For an overwrite restore the job names are joined as "|A|B" and substring(1) drops
			// the leading bar, giving "A|B" for jobs A and B; a backup with no jobs skips the
			// check.
			if (uploadPolicy.isOverwrite()) {
				Element root = doc.getDocumentElement();
				Element[] jobElements = XMLUtil.selectElementList(root, "//Job");
				StringBuilder jobNameStr = new StringBuilder();
				for (Element job : jobElements) {
					jobNameStr.append("|");
					jobNameStr.append(job.getAttribute("JobName"));
				}
				if (jobNameStr.length() > 0) {
					String warning = preRestoreCmm.execute(jobNameStr.substring(1));
					if (warning != null) {
						DialogUtil.showWarningDlg(this, warning);
						return;
					}
				}
			}
		}
		
		// The pane for the new step comes from the wizard's cache, so returning to a step shows
		// the same pane with its earlier input.
		remove(contentPane);
		contentPane = wizard.getWiardPane(newStep, preferredSize);
		add(contentPane, BorderLayout.CENTER);
		validate();
		repaint();
		
		// The upload starts only after the uploading pane is in place, because doUpload casts
		// contentPane to UploadingPane.
		if (newStep == UploadStep.Upload) {			// new process for upload
			doUpload(doc);
		}
		
		setStatus(newStep);
		currentStep = newStep;
	}
	
	/**
	 * Next is disabled and Cancel shown only on Upload; Back is hidden and Add, Remove and Refresh
	 * are shown only on Select.
	 */
	private void setStatus(UploadStep step) {
		boolean b = step == UploadStep.Upload;
		nextBtn.setEnabled(!b);
		cancelBtn.setVisible(b);		
		b = step == UploadStep.Select;
		backBtn.setVisible(!b);
		addBtn.setVisible(b);
		removeBtn.setVisible(b);
		refreshBtn.setVisible(b);
	}
	
	private void doUpload(Document doc) {
		Element root = doc.getDocumentElement();
		try {
			PolicyPane.UploadPolicy uploadPolicy = wizard.getUploadPolicy();
			// OrignalSize and ClientVersion are read from the document root; a missing or
			// non-numeric size throws here and the catch below abandons the whole upload.
			origSize = new BigDecimal(root.getAttribute("OrignalSize"));
			versionNum = root.getAttribute("ClientVersion");
			HashMap<Integer, Integer> jtpIdMap = wizard.getJtpIdMap(versionNum);	// map from old jtp typeId used by restored data to jtp typeId to be uploaded

			// first step
			List<ITask> taskList0 = new ArrayList<ITask>();
			Element[] refs = XMLUtil.selectElementList(root, "//Ref");
			// First batch: one task per reference file that exists and is non-empty; any other
			// reference is skipped without notice.
			for (Element refEle : refs) {
				String refPath = refEle.getAttribute("RefArcPath");
				File refFile = new File(refPath);
				if (!refFile.exists() || refFile.length() <= 0) {	// skip missing or empty files
					continue;
				}
				String refTypeStr = refEle.getAttribute("RefType");
				RefResourceType refType = RefResourceType.parseRefResType(refTypeStr);
				
				RefUploadTask refTask = new RefUploadTask(refPath, refType, jtpIdMap, uploadPolicy, versionNum);
				taskList0.add(refTask);
			}
			
			// second step
			List<ITask> taskList1 = new ArrayList<ITask>();
			Element[] jobs = XMLUtil.selectElementList(root, "//Job");
			Map<Integer, Integer> jtpMap = wizard.getJtpIdMap(versionNum);
			for (Element jobEle : jobs) {
				String jobArcPath = jobEle.getAttribute("JobArcPath");
				// A missing or non-numeric JobSize throws and abandons the whole upload, not just
				// this job.
				long jobSize = Long.parseLong(jobEle.getAttribute("JobSize"));
				
				// hasPdfRes defaults to true; getAttribute returns an empty string for an absent
				// attribute, so only an explicit value overrides it.
				boolean hasPdf = true;
				String valueStr = jobEle.getAttribute("hasPdfRes");
				if (valueStr != null && !"".equals(valueStr)) {
					hasPdf = Boolean.parseBoolean(valueStr);
				}
				
				File jobFile = new File(jobArcPath);
				long tiffSize = 0l;
				if (!jobFile.exists() || jobFile.length() <= 0) {				// skip missing or empty files
					continue;
				}
				String tiffDirPath = jobEle.getAttribute("TiffArcPath");
				String tiffSizeStr = jobEle.getAttribute("TifSize");
				// A job without TifSize gets a TIFF size of 0.
				if (tiffDirPath != null && tiffSizeStr != null && !"".equals(tiffSizeStr)) {
					tiffSize = Long.parseLong(tiffSizeStr);
				} else {
					tiffSize = 0;
				}
				JobUploadTask jobTask = new JobUploadTask(jobArcPath, jobSize, tiffDirPath, tiffSize, uploadPolicy, jtpMap, refreshCmm, hasPdf);
				taskList1.add(jobTask);
			}
			
			// Reference tasks are placed before job tasks in the batch array given to
			// starUploading.
			List<ITask>[] taskListArray = new List[] { taskList0, taskList1 };
			
			// Passed to starUploading as the pre-action list; it restores the database from the
			// wizard's backup folder.
			Callable<Boolean> dbRestoreAction = new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return BackupUtils.restoreDB(wizard.getLocalDir());
				}
			};
			List<Callable<Boolean>> preActionList = new ArrayList<Callable<Boolean>>();
			preActionList.add(dbRestoreAction);
			
			List<Callable<Boolean>> postTaskList = new ArrayList<Callable<Boolean>>();
			// The single post-task refreshes the caller's view through refreshCmm and always
			// reports success.
			postTaskList.add(new Callable<Boolean>()	{
				public Boolean call() throws Exception {
					refreshCmm.execute(null);
					return true;
				}
			});
			
			((UploadingPane)contentPane).starUploading(RestorePane.this, origSize, preActionList, taskListArray, postTaskList);
		} catch(Exception e) {
			// Errors are only printed; no dialog is shown and changeStep still sets currentStep to
			// Upload.
			e.printStackTrace();
		}
	}
	
	/**
	 * With uploadFinish false only Cancel is usable; with true, Back and Close are enabled and
	 * Cancel is disabled.
	 */
	public void setBtnState(boolean uploadFinish) {
		cancelBtn.setEnabled(!uploadFinish);
		backBtn.setEnabled(uploadFinish);
		closeBtn.setEnabled(uploadFinish);
	}
}
