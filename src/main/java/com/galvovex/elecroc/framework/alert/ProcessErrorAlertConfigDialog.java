/*
 * Shows a modal dialog for editing the shared alert settings: three filter columns (jobs, JTPs,
 * users), an ignore-warning checkbox and a sound file chooser. Each column is an array of buttons
 * whose client property holds the ID string that is saved for it; radio buttons at the start carry
 * keyword IDs such as "All", and checkboxes after them carry real IDs. On opening, the buttons are
 * preselected from the shared config, and FilterBtnEvtHandler then keeps each column either on one
 * radio or on a set of checkboxes. OK copies the selections into the config, persists it and asks
 * the process error check thread to refresh; Cancel just closes the dialog.
 */
package com.galvovex.elecroc.framework.alert;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.SoundFileChooser;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.manager.policy.RightDataManager;
import com.galvovex.elecroc.manager.policy.User;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ProcessErrorAlertConfigDialog extends JDialog {
    private static SystemParam param = SystemParam.getInstance();
    private JPanel ctrlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
    private JButton okButton = new JButton(param.getString("word.ok", "Ok"));
    private JButton cancelButton = new JButton(param.getString("word.cancel", "Cancel"));
    private JPanel optionPane = new JPanel(new BorderLayout(0, 10));
    private JPanel filterPane = new JPanel(new GridLayout(1, 0, 10, 0));
    private JPanel soundPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    private JPanel warningOptionPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    private JPanel jobFilterPane = new JPanel(new BorderLayout());
    private JPanel jtpFilterPane = new JPanel(new BorderLayout());
    private JPanel userFilterPane = new JPanel(new BorderLayout());
    private AbstractButton[] jobFilterBtns = null;
    private AbstractButton[] jtpFilterBtns = null;
    private AbstractButton[] userFilterBtns = null;
    private JCheckBox ignoreWarningCheckBox = new JCheckBox(param.getString("alert.neglectWarnInfo", "Neglect alert infomation"));
    private JLabel soundLabel = new JLabel(param.getString("alert.soundFile", "Sound file"));
    private JTextField soundFileTextField = new JTextField(30);
    private JButton browseSoundFileButton = new JButton(param.getString("alert.neglectSymbol", "..."));
    /**
     * The shared settings object; setters called from here change the live values that other users
     * of getSharedInstance read.
     */
    private ProcessErrorAlertConfig config = ProcessErrorAlertConfig.getSharedInstance();
    /**
     * Created on the first browse and reused, so later browses keep its state.
     */
    private SoundFileChooser soundFileChooser;

    public ProcessErrorAlertConfigDialog() {
        super(MainFrame.getInstance(), param.getString("alert.alertOption", "Alerting option"), true);
        initComponents();
    }

    private void initComponents() {
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setContentPane(new ECGridPanel(new BorderLayout()));
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);
        ctrlPane.setOpaque(false);
        ECButtonUI.getDefaultButtonUI().installButtonUI(okButton);
        ECButtonUI.getDefaultButtonUI().installButtonUI(cancelButton);

        // The three button arrays must be built here, before initFilterPane reads them; until
        // these calls they are null.
        initJobs();
        initJtps();
        initUsers();

        ignoreWarningCheckBox.setSelected(config.isIgnoreWarningMessage());
        // init filter panes
        initFilterPane(jobFilterPane, param.getString("word.job", "Job"), jobFilterBtns);
        initFilterPane(jtpFilterPane, param.getString("alert.jtp", "JTP"), jtpFilterBtns);
        initFilterPane(userFilterPane, param.getString("alert.user", "User"), userFilterBtns);
        filterPane.add(jobFilterPane);
        filterPane.add(jtpFilterPane);
        filterPane.add(userFilterPane);
        filterPane.setOpaque(false);

        browseSoundFileButton.setMargin(new Insets(0, 3, 0, 3));
        soundFileTextField.setEditable(false);
        // The field is read-only, so the path shown changes only through browseSoundFile.
        soundFileTextField.setText(config.getSoundFilePath());
        soundPane.add(soundLabel);
        soundPane.add(ControlUtil.createBrowsePathPane(soundFileTextField, browseSoundFileButton));
        soundPane.setOpaque(false);

        warningOptionPane.add(ignoreWarningCheckBox);
        warningOptionPane.setOpaque(false);

        JPanel otherOptionPane = new JPanel(new GridLayout(0, 1));
        otherOptionPane.setOpaque(false);
        otherOptionPane.add(warningOptionPane);
        otherOptionPane.add(soundPane);

        this.getContentPane().add(this.createHeaderPane(), BorderLayout.NORTH);

        optionPane.add(filterPane, BorderLayout.CENTER);
        optionPane.add(otherOptionPane, BorderLayout.SOUTH);
        optionPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        optionPane.setOpaque(false);

        ignoreWarningCheckBox.setOpaque(false);

        getContentPane().add(optionPane, BorderLayout.CENTER);
        getContentPane().add(ctrlPane, BorderLayout.SOUTH);
        setSize(700, 520);
        setLocationRelativeTo(this.getParent());

        // event registration
        browseSoundFileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                browseSoundFile();
            }
        });
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveConfig();
                ProcessErrorAlertConfigDialog.this.dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel only disposes, so filter and warning changes are discarded; a sound path
                // picked in browseSoundFile, however, is already in the shared config.
                ProcessErrorAlertConfigDialog.this.dispose();
            }
        });
    }

    private JPanel createHeaderPane() {
        return new JtpParamViewHeaderPane(this.getTitle(), ResourceLoader.getImageIcon("/images/framework/warning_big.png"));
    }

    /**
     * Preselects the current path only when that file exists, which is not the case for the
     * default empty path. On approval the path goes into both the text field and the shared config
     * at once, before OK, though it reaches preferences only when saveAlertConfig runs.
     */
    protected void browseSoundFile() {
        if (soundFileChooser == null) {
            soundFileChooser = new SoundFileChooser();
        }
        String soundFilePath = config.getSoundFilePath();
        File soundFile = new File(soundFilePath);
        if (soundFile.exists()) {
            soundFileChooser.setSelectedFile(soundFile);
        }
        int result = soundFileChooser.showOpenDialog(this);
        // 0 means the user approved the selection
        if (result == 0) {
            soundFile = soundFileChooser.getSelectedFile();
            soundFileTextField.setText(soundFile.getPath());
            config.setSoundFilePath(soundFile.getPath());
        }
    }

    /**
     * Collects the tag of every selected button per column and stores them with the warning flag
     * in the shared config. The setters must run before saveAlertConfig, which reads the fields,
     * and the check thread is asked to refresh only after both.
     */
    protected void saveConfig() {
        String[] jobIDs = getSelectedIDs(jobFilterBtns, "Filter.JobID");
        String[] jtpIDs = getSelectedIDs(jtpFilterBtns, "Filter.JtpID");
        String[] userIDs = getSelectedIDs(userFilterBtns, "Filter.UserID");

        boolean ignoreWarning = ignoreWarningCheckBox.isSelected();
        config.setIgnoreWarningMessage(ignoreWarning);
        config.setJobIDs(jobIDs);
        config.setJtpIDs(jtpIDs);
        config.setUserIDs(userIDs);
        config.saveAlertConfig();
        MainFrame.getInstance().getProcessErrorCheckThread().refreshRunInfoID();
    }

    private void initJobs() {
        List<BaseJob> jobList = MainDataManager.getInstance().getJobs(MainDataManager.UpdatePolicy.ALL_UPDATE);
        // Two slots hold the radio buttons at indexes 0 and 1, and each job gets a checkbox from
        // index 2; the "All" radio at index 0 is the fallback that initSelectedIDs and the event
        // handler select.
        jobFilterBtns = new AbstractButton[jobList.size() + 2];
        JRadioButton allJobBtn = new JRadioButton(param.getString("alert.allJobs", "All jobs"));
        allJobBtn.putClientProperty("Filter.JobID", "All");
        JRadioButton openedJobBtn = new JRadioButton(param.getString("alert.currentOpenedJob", "Current opened jobs"));
        openedJobBtn.putClientProperty("Filter.JobID", "OpenedJob");
        jobFilterBtns[0] = allJobBtn;
        jobFilterBtns[1] = openedJobBtn;
        for (int i = 0; i < jobList.size(); i++) {
            BaseJob job = jobList.get(i);
            JCheckBox checkbox = new JCheckBox(job.getJobName());
            // The job ID is stored as a string so that it compares equal to the strings read back
            // from preferences.
            checkbox.putClientProperty("Filter.JobID", String.valueOf(job.getJobID()));
            jobFilterBtns[i + 2] = checkbox;
        }

        initSelectedIDs(jobFilterBtns, config.getJobIDs(), "Filter.JobID");
    }

    private void initJtps() {
        List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();
        // One "All" radio at index 0, then one checkbox per JTP from index 1.
        jtpFilterBtns = new AbstractButton[jtpInfoList.size() + 1];
        JRadioButton allJtpBtn = new JRadioButton(param.getString("alert.allJTP", "All JTPs"));
        allJtpBtn.putClientProperty("Filter.JtpID", "All");
        jtpFilterBtns[0] = allJtpBtn;
        for (int i = 0; i < jtpInfoList.size(); i++) {
            JTPInfo jtp = jtpInfoList.get(i);
            JCheckBox checkbox = new JCheckBox(jtp.getName());
            checkbox.putClientProperty("Filter.JtpID", String.valueOf(jtp.getId()));
            jtpFilterBtns[i + 1] = checkbox;
        }

        initSelectedIDs(jtpFilterBtns, config.getJtpIDs(), "Filter.JtpID");
    }

    private void initUsers() {
        Vector userList = RightDataManager.getUserList();
        // Four fixed buttons take indexes 0 to 3, and the users start at index 4. The second hot
        // folder checkbox is hidden but stays in the array, so a saved "250" still selects it and
        // getSelectedIDs still reports it.
        userFilterBtns = new AbstractButton[userList.size() + 4];
        JRadioButton allUserBtn = new JRadioButton(param.getString("alert.allUser", "All users"));
        allUserBtn.putClientProperty("Filter.UserID", "All");
        JRadioButton currentUserBtn = new JRadioButton(param.getString("alert.currentUser", "All user"));
        currentUserBtn.putClientProperty("Filter.UserID", "CurrentUser");
        JCheckBox hotfolderUserCheckbox = new JCheckBox(param.getString("alert.hotfolder", "<Hot Folder>"));
        hotfolderUserCheckbox.putClientProperty("Filter.UserID", "0");
        JCheckBox hotfolder2UserBox = new JCheckBox(
                param.getString("alert.hotfolder2", "<Post-RIP Proof Hot Folder>"));
        hotfolder2UserBox.putClientProperty("Filter.UserID", "250");
        hotfolder2UserBox.setVisible(false);
        userFilterBtns[0] = allUserBtn;
        userFilterBtns[1] = currentUserBtn;
        userFilterBtns[2] = hotfolderUserCheckbox;
        userFilterBtns[3] = hotfolder2UserBox;
        for (int i = 0; i < userList.size(); i++) {
            // The list is a raw Vector, so each element is cast to User; this loop expects nothing
            // else in it.
            User user = (User) userList.get(i);
            JCheckBox checkbox = new JCheckBox(user.getName());
            checkbox.putClientProperty("Filter.UserID", String.valueOf(user.getId()));
            userFilterBtns[i + 4] = checkbox;
        }

        initSelectedIDs(userFilterBtns, config.getUserIDs(), "Filter.UserID");
    }

    /**
     * Saved IDs that match no button, such as a job no longer listed, select nothing and are
     * dropped on the next OK. If none match, the "All" button at index 0 is selected, and an OK
     * then saves "All".
     */
    private void initSelectedIDs(AbstractButton[] filterBtns, String[] ids, String propKey) {
        HashSet<String> idSet = new HashSet<String>();
        for (String id : ids) {
            idSet.add(id);
        }

        // Radio buttons are matched by their tag as well, so a saved "OpenedJob" or "CurrentUser"
        // selects that radio.
        boolean anySelected = false;
        for (AbstractButton button : filterBtns) {
            String btnID = (String) button.getClientProperty(propKey);
            button.setSelected(idSet.contains(btnID));
            anySelected |= button.isSelected();
        }
        if (!anySelected) {
            filterBtns[0].setSelected(true);
        }
    }

    /**
     * Fills one titled, scrollable column with the buttons in array order, and attaches a single
     * handler per column so that selection rules apply only within that column.
     */
    private void initFilterPane(JPanel jtpFilterPane, String title, AbstractButton[] btns) {
        jtpFilterPane.setOpaque(false);
        Box contentPane = Box.createVerticalBox();
        contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JScrollPane sp = new JScrollPane(contentPane);
        sp.setBorder(BorderFactory.createEmptyBorder());
        sp.setOpaque(false);
        sp.getViewport().setOpaque(false);
        jtpFilterPane.setBorder(BorderFactory.createTitledBorder(title));
        jtpFilterPane.add(sp, BorderLayout.CENTER);
        ActionListener filterBtnEvtHandler = new FilterBtnEvtHandler(btns);
        for (int i = 0; i < btns.length; i++) {
            AbstractButton btn = btns[i];
            contentPane.add(btn);
            // A Separator goes where a radio run ends and a checkbox run begins: after index 1 in
            // the job and user columns, and after index 0 in the JTP column.
            if (i < btns.length - 1 && btn instanceof JRadioButton && btns[i + 1] instanceof JCheckBox) {
                contentPane.add(new Separator());
            }
            btn.addActionListener(filterBtnEvtHandler);
            btn.setOpaque(false);
        }

    }

    /**
     * Keeps a column in one of two states, either one radio button selected or one or more
     * checkboxes with no radio. The buttons belong to no ButtonGroup, so this handler enforces the
     * exclusion itself.
     */
    class FilterBtnEvtHandler implements ActionListener {
        private AbstractButton[] filterBtns;

        public FilterBtnEvtHandler(AbstractButton[] filterBtns) {
            this.filterBtns = filterBtns;
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            AbstractButton btn = (AbstractButton) e.getSource();
            // A newly selected radio clears every other button in the column. Clicking a radio
            // that is already selected unselects it, so it is set back to keep the choice.
            if (btn instanceof JRadioButton) {
                if (btn.isSelected()) {
                    for (AbstractButton button : filterBtns) {
                        button.setSelected(button == btn);
                    }
                } else {
                    btn.setSelected(true);
                }
            } else {
                // Checking a box clears the radios; for example, "All jobs" turns off when job 12
                // is checked.
                if (btn.isSelected()) {
                    for (AbstractButton button : filterBtns) {
                        if (button instanceof JRadioButton) {
                            button.setSelected(false);
                        }
                    }
                } else {
                    // Unchecking the last checked box selects index 0 again, so the column never
                    // ends up with nothing selected; the scan also counts hidden checkboxes.
                    boolean f = false;
                    for (AbstractButton button : filterBtns) {
                        if (button instanceof JCheckBox && button.isSelected()) {
                            f = true;
                            break;
                        }
                    }

                    if (!f) {
                        this.filterBtns[0].setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Returns the tags of the selected buttons in array order, for example ["12","15"] for two
     * checked jobs or ["All"] for the radio. If nothing were selected, the config's joiner would
     * save the empty array as "All".
     */
    public String[] getSelectedIDs(AbstractButton[] filterBtns, String propKey) {
        List<String> idList = new ArrayList<String>();
        for (AbstractButton btn : filterBtns) {
            if (btn.isSelected()) {
                idList.add((String) btn.getClientProperty(propKey));
            }
        }

        String[] ids = new String[idList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = idList.get(i);
        }
        return ids;
    }

}
