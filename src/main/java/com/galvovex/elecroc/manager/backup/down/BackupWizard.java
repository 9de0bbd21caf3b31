/*
 * Builds and caches one Swing panel per backup wizard step, and routes the wizard's actions to the
 * panel that owns them. getWiardPane creates a step's panel on the first request and returns that
 * same instance afterwards, so choices made on a panel survive moving back and forth. The mode and
 * job-selection getters read from the cached ChooseMode and SelectJob panels. statSize and
 * startDownloading pass work on to the cached counting or downloading panel for the full or
 * selective branch. Those calls do nothing until getWiardPane has been called for the matching
 * step, so a step's panel must be requested before it is driven.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.backup.task.TaskProcessingPane;
import com.galvovex.elecroc.model.manager.ITask;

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

/**
 * 备份向导
 */
public class BackupWizard {

    /**
     * Supplies the label texts used by the panels, looked up by key.
     */
    private SystemParam param = SystemParam.getInstance();

    /**
     * Caches created panels by step, with at most one panel per step. The All and Selective
     * variants of counting and downloading each get their own instance.
     */
    private HashMap<DownloadStep, JPanel> wizardMap = new HashMap<DownloadStep, JPanel>();

    /**
     * Package-private, so only classes in this package can create the wizard.
     */
    BackupWizard() {
    }

    /**
     * 根据Step获得相应的JPanel
     * 
     * @param step DownloadStep
     * @return JPanel
     */
    public JPanel getWiardPane(DownloadStep step, Dimension preferredSize) {
        // Reuses the cached panel and only refreshes its preferred size, so it fits the current
        // container.
        JPanel container = wizardMap.get(step);
        if (container != null) {
            container.setPreferredSize(preferredSize);
            return container;
        }
        // All six steps have a case, so the default branch leaves container null. Both counting
        // steps build a CountingSizePane and both downloading steps build a DownloadingPane, but
        // each is cached under its own step key, so full and selective runs keep separate panels.
        switch (step) {
        case ChooseMode:
            container = new ChooseModePane();
            break;
        case SelectJob:
            container = new JobSelectPane();
            break;
        case CountingSize_All:
        case CountingSize_Selective:
            container = new CountingSizePane(param.getString("backup.countandwait",
                    "Counting space needed, please waiting..."));
            break;
        case Downloading_All:
        case Downloading_Selective:
            container = new DownloadingPane();
            break;
        default:
            break;
        }
        // Caches the panel before returning it, so later calls and the getters below find this
        // instance.
        if (container != null) {
            wizardMap.put(step, container);
            container.setPreferredSize(preferredSize);
        }
        return container;
    }

    /**
     * 获得选择模式下选择的操作模式
     * <p>
     * ComboBox的index即为mode<br>
     * 0 --> 完全备份<br>
     * 1 --> 选择性备份<br>
     * </p>
     * 
     * @return 0 或 1，模式面板尚未创建时为 -1
     */
    public int getOpMode() {
        // Returns -1 if the ChooseMode panel has never been requested; otherwise returns the combo
        // index, where 0 is full and 1 is selective.
        JPanel pane = wizardMap.get(DownloadStep.ChooseMode);
        if (pane != null) {
            return ((ChooseModePane) pane).getOpMode();
        }
        return -1;
    }

    /**
     * 获取选择了的JobId
     * 
     * @return List&lt;Integer&gt;
     */
    public List<Integer> getSelectedJobIdSet() {
        // Until the SelectJob panel exists, this getter and the two below return a new empty list
        // rather than null, so callers can iterate without a null check.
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
     * 统计需要备份的文件大小，更新CountingPane面板
     * 
     * @param observer BackupPane
     * @param all 是否完全备份
     */
    public void statSize(BackupPane observer, boolean all) {
        // A full backup asks the server to count everything. A selective one passes the chosen job
        // ids, their PDF flags and the TIFF directories. In both cases nothing starts if the
        // matching counting panel was not created through getWiardPane.
        if (all) {
            JPanel pane = wizardMap.get(DownloadStep.CountingSize_All);
            if (pane != null) {
                ((CountingSizePane) pane).startCounting(observer);
            }
        } else {
            JPanel pane = wizardMap.get(DownloadStep.CountingSize_Selective);
            if (pane != null) {
                // The three lists are read from the SelectJob panel at this moment, and the
                // counting worker pairs job ids with PDF flags by position.
                List<Integer> jobIdSet = getSelectedJobIdSet();
                List<Integer> pdfSelectStaus = getSelectStatus();
                List<String> tiffDirs = getSelectedTiffDirs();
                ((CountingSizePane) pane).startCounting(observer, jobIdSet, pdfSelectStaus, tiffDirs);
            }
        }
    }

    /**
     * 开始下载
     * 
     * @param observer BackupPane
     * @param preActionList List&lt;Callable&gt;
     * @param taskListArray List&lt;ITask&gt;[]
     * @param isAll boolean
     * @param postActionList List&lt;Callable&gt;
     */
    public void startDownloading(BackupPane observer, BigDecimal totalSize,
            List<Callable<Boolean>> preActionList, List<ITask>[] taskListArray, boolean isAll,
            List<Callable<Boolean>> postActionList) {

        // isAll picks which of the two downloading panels gets the work; the other panel is left
        // untouched.
        JPanel pane = wizardMap.get(isAll ? DownloadStep.Downloading_All : DownloadStep.Downloading_Selective);
        if (pane != null) {
            ((DownloadingPane) pane).startDownloading(observer, totalSize, preActionList, taskListArray, postActionList);
        }
    }

    /**
     * 取消下载
     */
    public void cancelDownloading() {
        // Cancels every downloading panel that has been created, whichever branch is running.
        JPanel pane = wizardMap.get(DownloadStep.Downloading_All);
        if (pane != null) {
            ((TaskProcessingPane) pane).cancelProcessing();
        }
        pane = wizardMap.get(DownloadStep.Downloading_Selective);
        if (pane != null) {
            ((TaskProcessingPane) pane).cancelProcessing();
        }
        pane = wizardMap.get(DownloadStep.Downloading_Selective);
        if (pane != null) {
            ((TaskProcessingPane) pane).cancelProcessing();
        }
    }

    /**
     * 选择备份模式面板
     */
    private class ChooseModePane extends ECGridPanel {
        private JLabel lab1;
        private JComboBox modeBox;
        private JLabel allNoteLabel;
        private JLabel selectNoteLabel;

        /**
         * Places the controls with absolute bounds under a null layout. Both note labels share the
         * same rectangle, so only one is added at a time. The full-backup note starts visible,
         * matching the combo's initial index 0.
         */
        public ChooseModePane() {
            lab1 = new JLabel(param.getString("backup.selectmode", "Please select backup mode:"));
            lab1.setBounds(100, 80, 300, 25);
            modeBox = new JComboBox(new String[] {param.getString("backup.backupall", "Full Backup"),
                    param.getString("backup.backupselect", "Selective Backup")});
            modeBox.setBounds(335, 80, 155, 25);

            String allNoteStr = param.getString("backup.labelall", "Full Backup mode would backup whole job;");
            allNoteLabel = new JLabel(allNoteStr);
            allNoteLabel.setBounds(100, 120, 600, 60);
            String selectNoteStr = param.getString("backup.labelselect",
                    "Selective Backup mode would backup the job you select.");
            selectNoteLabel = new JLabel(selectNoteStr);
            selectNoteLabel.setBounds(100, 120, 600, 60);

            setLayout(null);
            add(lab1);
            add(modeBox);
            add(allNoteLabel);
            regListerners();
        }

        private void regListerners() {
            modeBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // JComboBox reports both the deselected and the selected item for a single
                    // change. Reading the current index makes both calls produce the same layout,
                    // and removing a label that is not a child has no effect.
                    int mode = modeBox.getSelectedIndex();
                    if (mode == 0) {
                        ChooseModePane.this.remove(selectNoteLabel);
                        ChooseModePane.this.add(allNoteLabel);
                    } else {
                        ChooseModePane.this.remove(allNoteLabel);
                        ChooseModePane.this.add(selectNoteLabel);
                    }
                    // Under a null layout the labels already carry their bounds, so a repaint is
                    // enough to show the swap.
                    ChooseModePane.this.repaint();
                }
            });
        }

        // 获选择的操作模式
        // 注意：返回值与ComboBox的单选项目一一对应
        public int getOpMode() {
            return modeBox.getSelectedIndex();
        }
    }

}
