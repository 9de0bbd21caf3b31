/*
 * Builds a preferences panel with absolute positions for the job-submission mode, pop-up options,
 * view switching, loading delay and default priorities. Widths and positions change with the
 * Chinese and es_ES locales. setConfigData copies ConfigData values into the controls and keeps
 * that object. saveConfig writes every control's state back into it, so setConfigData must run
 * first. checkParam refuses empty hotfolder-priority or day text.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class UserPreferencePane extends JPanel implements IConfigable
{
    /**
     * Field initializers below call param, so it must be declared first.
     */
    private SystemParam param = SystemParam.getInstance();
    private static final long serialVersionUID = 5494824159523909524L;
    private JPanel jtpCommitPane;
    private JRadioButton selected1;
    private JRadioButton selected2;
    private ButtonGroup selectedGroup;
    private JCheckBox openRunInfoDlg;
    private JCheckBox OptimizationDlg;
    private JCheckBox closeShareDlg;
    private JCheckBox jobLoadDlg;
    private JLabel lbl1 = new JLabel(param.getResourceString("config.ImprovingSpeed.show1")); //$NON-NLS-1$
    private IntField fday = new IntField(1, 999, 5);
    private JLabel lbl2 = new JLabel(param.getResourceString("config.ImprovingSpeed.show2")); //$NON-NLS-1$
    private JCheckBox switchViewBox;
    private JCheckBox popBox;
    private ButtonGroup switchGroup;
    private JRadioButton switchRadioButton1;
    private JRadioButton switchRadioButton2;
    private JCheckBox openRunConfirmDlg;
    private JCheckBox closeEffect;
    private ConfigData configData;
    private JPanel prioritySetPane;
    private JLabel label1 = new JLabel(param.getString("alert.priority.manual", "手动提交方式的缺省优先级："));
    private JLabel label2 = new JLabel(param.getString("alert.priority.hotfolder", "热文件夹缺省的优先级："));
    private IntField field1 = new IntField(1, 100, 60);
    private IntField field2 = new IntField(1, 100, 50);

    /**
     * This is the default constructor
     */
    public UserPreferencePane()
    {
        super();
        initialize();
    }

    private void initialize()
    {
        this.selected1 = new JRadioButton(param.getResourceString("config.remainStatus")); //$NON-NLS-1$
        selected1.setBounds(10, 20, 380, 21);
        this.selected2 = new JRadioButton(param.getResourceString("config.changeToNewStatus")); //$NON-NLS-1$
        selected2.setBounds(10, 45, 400, 21);
        // The group keeps the two modes exclusive; saveConfig treats anything other than selected1
        // as NEW_JTP_SELECTED.
        this.selectedGroup = new ButtonGroup();
        selectedGroup.add(this.selected1);
        selectedGroup.add(this.selected2);

        jtpCommitPane = new javax.swing.JPanel();
        jtpCommitPane.setBorder(new TitledBorder(param.getResourceString("config.jtpstatus"))); //$NON-NLS-1$
        // With a null layout each child needs explicit bounds, which is why selected1 and
        // selected2 get setBounds.
        jtpCommitPane.setLayout(null);
        jtpCommitPane.add(this.selected1);
        jtpCommitPane.add(this.selected2);
        openRunInfoDlg = new JCheckBox(param.getResourceString("config.popRunInfo")); //$NON-NLS-1$
        // Chinese labels are shorter, so the checkboxes get narrower widths there.
        openRunInfoDlg.setBounds(15, 85, param.isChineseLocale() ? 200 : 380, 21);
        openRunConfirmDlg = new JCheckBox(param.getResourceString("config.popRunConfirm")); //$NON-NLS-1$
        openRunConfirmDlg.setBounds(15, 110, param.isChineseLocale() ? 180 : 340, 21);
        closeEffect = new JCheckBox(param.getString("config.DisableSpiting", "Disable spiting when select processor")); //$NON-NLS-1$
        closeEffect.setBounds(15, 135, param.isChineseLocale() ? 180 : 540, 21);
        OptimizationDlg = new JCheckBox(param.getString("config.SpeedOptimizing", "Speed optimizing mode(Not display node without authorized)"));
        switchViewBox = new JCheckBox(param.getString("config.switchView", "Switch view"));
        switchViewBox.setBounds(15, 185, param.isChineseLocale() ? 240 : 430, 21);

        switchViewBox.setSelected(false);

        popBox = new JCheckBox(param.getResourceString("config.popProcessorSetup")); //$NON-NLS-1$
        // es_ES gets a wider popBox for its longer text.
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) //$NON-NLS-1$
        {
            popBox.setBounds(15, 160, 600, 21);
        }
        else
        {
            popBox.setBounds(15, 160, 430, 21);
        }
        popBox.setSelected(false);
        switchGroup = new ButtonGroup();
        // These fixed-text radio buttons show only while switchViewBox is checked; see the
        // listener in addListener and setConfigData.
        switchRadioButton1 = new JRadioButton("选中"); //$NON-NLS-1$
        switchRadioButton1.setBounds(245, 185, 55, 21);
        switchRadioButton2 = new JRadioButton("不选中"); //$NON-NLS-1$
        switchRadioButton2.setBounds(300, 185, 100, 21);
        switchGroup.add(switchRadioButton1);
        switchGroup.add(switchRadioButton2);
        jobLoadDlg = new JCheckBox(param.getString("config.ImprovingSpeed", "Improving speed of loading jobs")); //$NON-NLS-1$        
        jobLoadDlg.setBounds(15, 205, param.isChineseLocale() ? 155 : 220, 21);

        // Places lbl1, fday and lbl2 in one row to the right of jobLoadDlg, with offsets chosen by
        // locale.
        if (param.isChineseLocale())
        {
            lbl1.setBounds(165, 205, 45, 21);
            this.fday.setColumns(8);
            this.fday.setMaximumSize(new Dimension(60, 20));
            fday.setBounds(210, 205, 60, 21);
            lbl2.setBounds(270, 205, 60, 21);
        }
        else
        {
            lbl1.setBounds(231, 205, 105, 21);
            this.fday.setColumns(8);
            this.fday.setMaximumSize(new Dimension(60, 20));
            fday.setBounds(322, 205, 50, 21);
            lbl2.setBounds(370, 205, 90, 21);
        }

        prioritySetPane = new javax.swing.JPanel();
        prioritySetPane
                .setBorder(new TitledBorder(param.getString("alert.priority", "优先级设定(对所有用户都有效)"))); //$NON-NLS-1$
        prioritySetPane.setLayout(null);
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) //$NON-NLS-1$
        {
            // label1 and label2 share bounds, as do field1 and field2. Hiding label1 and field1
            // below leaves only the hotfolder row visible, while saveConfig still stores field1's
            // value as the manual priority.
            label1.setBounds(10, 30, 220, 21);
            label2.setBounds(10, 30, 240, 21);

            field1.setBounds(240, 30, 150, 21);
            field2.setBounds(240, 30, 150, 21);
        }
        else
        {
            label1.setBounds(10, 30, 180, 21);
            label2.setBounds(10, 30, 180, 21);

            field1.setBounds(200, 30, 150, 21);
            field2.setBounds(200, 30, 150, 21);
        }
        field1.setTooltipEnable(true);
        field2.setTooltipEnable(true);

        prioritySetPane.add(label1);
        prioritySetPane.add(label2);
        prioritySetPane.add(field1);
        prioritySetPane.add(field2);
        label1.setVisible(false);
        field1.setVisible(false);

        if (SystemParam.getInstance().getLanguage().equals("es_ES")) //$NON-NLS-1$
        {
            prioritySetPane.setBounds(15, 190, 600, 65);
        }
        else
        {
            prioritySetPane.setBounds(15, 190, 495, 65);
        }

        this.setLayout(null);
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) //$NON-NLS-1$
        {
            jtpCommitPane.setBounds(15, 5, 600, 75);
        }
        else
        {
            jtpCommitPane.setBounds(15, 5, 495, 75);
        }

        this.add(jtpCommitPane, null);
        this.add(openRunInfoDlg, null);
        this.add(openRunConfirmDlg, null);
        this.add(closeEffect, null);
        this.add(prioritySetPane, null);
		// Only one of switchViewBox and popBox is added, depending on locale, but setConfigData
		// and saveConfig handle both.
		if (param.isChineseLocale())
		{
            this.add(switchViewBox, null);
		}
		else
		{
            this.add(popBox, null);
		}

        this.add(switchRadioButton1, null);
        this.add(switchRadioButton2, null);

        UIUtil.setAllTransparent(this);
        // Runs last because the listeners use controls created above.
        addListener();
    }

    @ImplementsInterface
    public Component getView()
    {
        return this;
    }

    private void addListener()
    {
        jobLoadDlg.addActionListener(new java.awt.event.ActionListener()
        { 
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                // Day entry is editable only while the speed option is checked.
                fday.setEnabled(jobLoadDlg.isSelected());
            }
        });

        fday.addFocusListener(new FocusListener()
        {
            public void focusLost(FocusEvent e)
            {
            }

            public void focusGained(FocusEvent e)
            {
            }
        });
        switchViewBox.addActionListener(new ActionListener()
        { 
            public void actionPerformed(ActionEvent e)
            {
                // Shows or hides the two radio buttons together with the checkbox state.
                boolean status = switchViewBox.isSelected();
                switchRadioButton1.setVisible(status);
                switchRadioButton2.setVisible(status);
            }
        });
    }

    @ImplementsInterface
    public void saveConfig()
    {
        configData.setOpenRunInfoDlg(openRunInfoDlg.isSelected());
        configData.setJtpSubmittedMode(selected1.isSelected() ? ConfigData.JtpSubmittedMode.CURRENT_JTP_SELECTED : ConfigData.JtpSubmittedMode.NEW_JTP_SELECTED);
        configData.setOpenRunConfirmDlg(openRunConfirmDlg.isSelected());
        configData.setOptimizationDlg(OptimizationDlg.isSelected());
        configData.setCloseEffect(closeEffect.isSelected());
        configData.setSwitchView(switchViewBox.isSelected());
        configData.setPop(popBox.isSelected());
        // Stored as true only when the first radio button is chosen.
        configData.setSelected(switchRadioButton1.isSelected());
        configData.setJobLoad(jobLoadDlg.isSelected());
        configData.setManualPriority(field1.getIntValue());
        configData.setHotfolderPriority(field2.getIntValue());
        configData.setDelay(fday.getIntValue());
    }

    public boolean checkParam()
    {
        // Empty hotfolder-priority or day text shows a dialog and returns false.
        if (field2.getText().equals("") || fday.getText().equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
            DialogUtil.showInfoDlg(this, "Priority or days can't be blank!");
            return false;
        }
        return true;
    }

    @ImplementsInterface
    public void setConfigData(ConfigData cd)
    {
        this.configData = cd;
        
        // Any mode other than CURRENT_JTP_SELECTED, including null, selects selected2.
        ConfigData.JtpSubmittedMode mode = cd.getJtpSubmittedMode();
        if (mode == ConfigData.JtpSubmittedMode.CURRENT_JTP_SELECTED)
        {
            selected1.setSelected(true);
        }
        else
        {
            selected2.setSelected(true);
        }
        
        openRunInfoDlg.setSelected(cd.isOpenRunInfoDlg());
        openRunConfirmDlg.setSelected(cd.isOpenRunConfirmDlg());

        closeEffect.setSelected(cd.isCloseEffect());
        OptimizationDlg.setSelected(cd.isOptimizationDlg());
        switchViewBox.setSelected(cd.isSwitchView());
        popBox.setSelected(cd.isPop());
        // Sets visibility directly, because setSelected above does not fire the ActionListener
        // that normally controls it.
        switchRadioButton1.setVisible(cd.isSwitchView());
        switchRadioButton2.setVisible(cd.isSwitchView());
        switchRadioButton1.setSelected(cd.isSelected());
        // Because of the ButtonGroup, one radio button is selected after these two calls.
        switchRadioButton2.setSelected(!cd.isSelected());
        jobLoadDlg.setSelected(cd.isJobLoad());
        field1.setIntValue(cd.getManualPriority());
        field2.setIntValue(cd.getHotfolderPriority());
        fday.setIntValue(cd.getDelay());
        // Sets fday's starting state here, since the jobLoadDlg listener runs only on user action.
        fday.setEnabled(cd.isJobLoad());
    }
}
