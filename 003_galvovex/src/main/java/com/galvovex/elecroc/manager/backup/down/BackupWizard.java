/*
 * Builds one panel for each step of the backup-download wizard, keeps it, and passes the user's
 * choices and the counting and downloading commands to it. getWiardPane creates a step's panel the
 * first time it is asked for and stores it in wizardMap. Later calls reuse that panel and only
 * update its preferred size. The query and action methods look panels up by step and do nothing,
 * or return -1 or an empty list, when that step's panel has not been built yet. So getWiardPane
 * must be called for a step before its data is read or its work is started.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.backup.task.TaskProcessingPane;
import com.galvovex.elecroc.model.manager.ITask;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BackupWizard {
	private SystemParam param = SystemParam.getInstance();

	/**
	 * Holds at most one panel per step. The two CountingSize steps get separate instances of the
	 * same class, and so do the two Downloading steps.
	 */
	private HashMap<DownloadStep, JPanel> wizardMap = new HashMap<DownloadStep, JPanel>();

	BackupWizard() {
	}


	public JPanel getWiardPane(DownloadStep step, Dimension preferredSize) {
		Container container = wizardMap.get(step);

		// Reusing the stored panel keeps what the user selected when moving back and forth between
		// steps. Only the size is refreshed.
		if (container != null) {
			container.setPreferredSize(preferredSize);
			return (JPanel) container;
		}
		switch (step) {
		case ChooseMode:
			container = new ChooseModePane();
			break;
		case SelectJob:
			container = new JobSelectPane();
			break;
		case CountingSize_All:
		case CountingSize_Selective:
			String msg = param.getString("backup.countandwait",
					"Counting space needed, please waiting...");
			container = new CountingSizePane(msg);
			break;
		case Downloading_All:
		case Downloading_Selective:
			container = new DownloadingPane();
			break;
		// An unhandled step leaves container null, so null is returned and nothing is stored.
		default:
			break;
		}
		if (container != null) {
			wizardMap.put(step, (JPanel) container);
			container.setPreferredSize(preferredSize);
		}
		return (JPanel) container;
	}

	/**
	 * Returns the combo index: 0 for full backup, 1 for selective. Returns -1 if the ChooseMode
	 * panel was never built.
	 */
	public int getOpMode() {
		JPanel pane = wizardMap.get(DownloadStep.ChooseMode);
		if (pane != null) {
			return ((ChooseModePane) pane).getOpMode();
		}
		return -1;
	}

	private class ChooseModePane extends ECGridPanel {

		private JLabel lab1;
		private JComboBox modeBox;

		private JLabel allNoteLabel;
		private JLabel selectNoteLabel;

		public ChooseModePane()

		{
			lab1 = new JLabel(param.getString("backup.selectmode", "Please select backup mode:"));
			lab1.setBounds(100, 80, 300, 25);

			// The order of these two entries fixes what getOpMode's index means.
			modeBox = new JComboBox(new String[] {
					param.getString("backup.backupall", "Full Backup"),
					param.getString("backup.backupselect", "Selective Backup") });
			modeBox.setBounds(310, 80, 155, 25);

			String allNoteStr = param.getString("backup.labelall", "Full Backup mode would backup whole job;");
			allNoteLabel = new JLabel(allNoteStr);
			allNoteLabel.setBounds(100, 120, 600, 60);

			String selectNoteStr = param.getString("backup.labelselect", "Selective Backup mode would backup the job you select.");
			selectNoteLabel = new JLabel(selectNoteStr);
			// Both note labels share the same bounds. Only one is added to the panel at a time, so
			// they never overlap.
			selectNoteLabel.setBounds(100, 120, 600, 60);

			setLayout(null);
			add(lab1);
			add(modeBox);
			add(allNoteLabel);

			regListerners();
		}

		private void regListerners() {

			// Switches the visible note to match the selected mode. The absolute layout keeps the
			// fixed bounds, and repaint refreshes the display after the component swap.
			modeBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					int mode = modeBox.getSelectedIndex();
					if (mode == 0) {
						remove(selectNoteLabel);
						add(allNoteLabel);
					} else {
						remove(allNoteLabel);
						add(selectNoteLabel);
					}
					repaint();
				}
			});
		}

		public int getOpMode() {
			return modeBox.getSelectedIndex();
		}

	}

	/**
	 * Each of these three getters reads from the SelectJob panel. Each returns an empty list if
	 * the user never reached that step.
	 */
	public List<Integer> getSelectedJobIdSet() {
		JPanel pane = wizardMap.get(DownloadStep.SelectJob);
		if (pane != null) {
			return ((JobSelectPane) pane).getSelectedJobIdSet();
		}
			return new ArrayList<Integer>(0);
	}

	public List<Integer> getSelectStatus() {
		JPanel pane = wizardMap.get(DownloadStep.SelectJob);
		if (pane != null) {
			return ((JobSelectPane) pane).getSelectStatus();
		}
			return new ArrayList<Integer>(0);
	}

	public List<String> getSelectedTiffDirs() {
		JPanel pane = wizardMap.get(DownloadStep.SelectJob);
		if (pane != null) {
			return ((JobSelectPane) pane).getSelectedTiffDirs();
		}
			return new ArrayList<String>(0);
	}

	/**
	 * With all=true the count runs over everything. Otherwise the job ids, PDF selection flags and
	 * TIFF directories chosen on the SelectJob panel are passed along.
	 */
	public void statSize(BackupPane observer, boolean all) {
		if (all) {
			JPanel pane = wizardMap.get(DownloadStep.CountingSize_All);
			if (pane != null) {
				((CountingSizePane) pane).startCounting(observer);
			}
		} else {
			JPanel pane = wizardMap.get(DownloadStep.CountingSize_Selective);
			if (pane != null) {
				List<Integer> jobIdSet = getSelectedJobIdSet();
				List<Integer> pdfSelectStaus = getSelectStatus();
				List<String> tiffDirs = getSelectedTiffDirs();
				((CountingSizePane) pane).startCounting(observer, jobIdSet, pdfSelectStaus, tiffDirs);
			}
		}

	}

	/**
	 * isAll picks the Downloading_All or Downloading_Selective panel. Nothing starts if that panel
	 * was never built.
	 */
	public void startDownloading(BackupPane observer, BigDecimal totalSize, List<Callable<Boolean>> preActionList,
			List<ITask>[] taskListArray, boolean isAll, List<Callable<Boolean>> postActionList) {
		JPanel pane = wizardMap.get(isAll ? DownloadStep.Downloading_All : DownloadStep.Downloading_Selective);
		if (pane != null) {
			((DownloadingPane) pane).startDownloading(observer, totalSize, preActionList, taskListArray, postActionList);
		}

	}

	/**
	 * Cancels both downloading panels that exist, so the caller need not know which mode is
	 * active.
	 */
	public void cancelDownloading() {
		JPanel pane = wizardMap.get(DownloadStep.Downloading_All);
		if (pane != null) {
			((TaskProcessingPane) pane).cancelProcessing();
		}
		pane = wizardMap.get(DownloadStep.Downloading_Selective);
		if (pane != null) {
			((TaskProcessingPane) pane).cancelProcessing();
		}
	}

}
