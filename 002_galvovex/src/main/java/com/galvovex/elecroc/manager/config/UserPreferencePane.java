/*
 * Builds a Swing settings pane that shows and edits user preferences held in a ConfigData object.
 * These cover how job submission treats the current selection, a set of on/off options, a day
 * count for faster job loading, and the manual and hotfolder priorities. The constructor lays out
 * each component with absolute bounds, picks widths by locale, and then wires listeners.
 * setConfigData copies each stored value into the widgets and keeps the reference, and saveConfig
 * later writes widget state back into that same object, so setConfigData has to run first.
 * checkParam reports blank priority or day text in a dialog and returns false.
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

public class UserPreferencePane extends JPanel implements IConfigable {

	private static final long serialVersionUID = 5494824159523909524L;

	/**
	 * Field initializers below call param, so it must stay declared above them; Java rejects a
	 * simple-name forward reference in an instance initializer.
	 */
	private SystemParam param = SystemParam.getInstance();

	private JPanel jtpCommitPane;

	/**
	 * 保持当前状态
	 */
	private JRadioButton selected1;
	/**
	 * 为这个状态新值
	 */
	private JRadioButton selected2;

	/**
	 * Makes the two radio buttons exclusive, so saveConfig only needs to read selected1 to know
	 * which one is chosen.
	 */
	private ButtonGroup selectedGroup;
	/**
	 * 诊断窗口参数(运行诊断时的运行详细信息)
	 */
	private JCheckBox openRunInfoDlg;

	private JCheckBox OptimizationDlg; // 在对节点快速检索时，仅显示有权限访问的节点
	
	private JCheckBox closeShareDlg;
	
	private JCheckBox jobLoadDlg;
	
	private JLabel lbl1 = new JLabel(param.getResourceString("config.ImprovingSpeed.show1"));
	
	private IntField fday = new IntField(1, 999, 5);
	
	private JLabel lbl2 = new JLabel(param.getResourceString("config.ImprovingSpeed.show2"));

	/**
	 * 诊断确认选项参数(Console下是否执行语法诊断)
	 */
	private JCheckBox openRunConfirmDlg;

	private JCheckBox closeEffect;

	/**
	 * Assigned in setConfigData and written in saveConfig; it is null until setConfigData runs, so
	 * calling saveConfig first throws a NullPointerException.
	 */
	private ConfigData configData;

	private JPanel prioritySetPane;

	private JLabel label1 = new JLabel(param.getString("alert.priority.manual",
			"手动提交方式的缺省优先级："));

	private JLabel label2 = new JLabel(param.getString("alert.priority.hotfolder",
			"热文件夹缺省的优先级："));

	private IntField field1 = new IntField(1, 100, 60);

	private IntField field2 = new IntField(1, 100, 50);

	public UserPreferencePane() {
		super();
		initialize();
	}

	private void initialize() {

		selected1 = new JRadioButton(
				param.getResourceString("config.remainStatus"));
		selected1.setBounds(10, 20, 380, 21);

		selected2 = new JRadioButton(
				param.getResourceString("config.changeToNewStatus"));
		selected2.setBounds(10, 45, 400, 21);

		selectedGroup = new ButtonGroup();
		selectedGroup.add(selected1);
		selectedGroup.add(selected2);

		jtpCommitPane = new JPanel();
		jtpCommitPane.setBorder(new TitledBorder(
				param.getResourceString("config.jtpstatus")));
		jtpCommitPane.setLayout(null);
		jtpCommitPane.add(selected1);
		jtpCommitPane.add(selected2);

		openRunInfoDlg = new JCheckBox(
				param.getResourceString("config.popRunInfo"));
		// Chinese captions are shorter, so each checkbox width switches on locale, for example 200
		// pixels here against 380 otherwise.
		openRunInfoDlg.setBounds(15, 85, param.isChineseLocale()?200:380, 21);

		openRunConfirmDlg = new JCheckBox(
				param.getResourceString("config.popRunConfirm"));
		openRunConfirmDlg.setBounds(15, 110, param.isChineseLocale()?180:340, 21);

		closeEffect = new JCheckBox(param.getString("config.DisableSpiting",
				"Disable spiting when select processor"));
		closeEffect.setBounds(15, 135, param.isChineseLocale()?180:540, 21);

		OptimizationDlg = new JCheckBox(param.getString(
				"config.SpeedOptimizing",
				"Speed optimizing mode(Not display node without authorized)"));
		
		closeShareDlg = new JCheckBox(param
				.getString("config.DisableShared",
						"Disable shared node(Optimizing operating speed)"));
		closeShareDlg.setBounds(15, 160, param.isChineseLocale()?240:430, 21);
		
		jobLoadDlg = new JCheckBox(param
				.getString("config.ImprovingSpeed",
						"Improving speed of loading jobs"));
		jobLoadDlg.setBounds(15, 185, param.isChineseLocale()?155:220, 21);
		// Puts the first label, the day field and the second label on the job-load row (y 185),
		// shifted right outside Chinese locales because the checkbox there is wider (220 against
		// 155 pixels).
		if(param.isChineseLocale()){
			lbl1.setBounds(165, 185, 45, 21);
			fday.setColumns(8);
			fday.setMaximumSize(new Dimension(60, 20));
			fday.setBounds(210, 185, 60, 21);
			lbl2.setBounds(270, 185, 60, 21);
		}else{
			lbl1.setBounds(231, 185, 105, 21);
			fday.setColumns(8);
			fday.setMaximumSize(new Dimension(60, 20));
			fday.setBounds(322, 185, 50, 21);
			lbl2.setBounds(370, 185, 90, 21);
		}
		prioritySetPane = new JPanel();
		prioritySetPane.setBorder(new TitledBorder(param.getString("alert.priority",
				"优先级设定(对所有用户都有效)")));
		prioritySetPane.setLayout(null);

		// Spanish captions need more room, so the labels widen (220 and 240 against 180) and both
		// fields start at x 240 instead of 200.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			label1.setBounds(10, 30, 220, 21);
			label2.setBounds(10, 30, 240, 21);
			field1.setBounds(240, 30, 150, 21);
			field2.setBounds(240, 30, 150, 21);
		} else {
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

		// Only the hotfolder priority is shown; the manual priority label and field stay hidden,
		// but their value is still loaded and saved.
		label1.setVisible(false);
		field1.setVisible(false);
		prioritySetPane.setBounds(15, 190, 495, 65);
		
		// With a null layout each child keeps the pixel bounds set above, so moving a control
		// means adjusting its coordinates by hand.
		setLayout(null);
		jtpCommitPane.setBounds(15, 5, 495, 75);
		add(jtpCommitPane, null);
		add(openRunInfoDlg, null);
		add(openRunConfirmDlg, null);
		add(closeEffect, null);
		add(prioritySetPane, null);
		add(closeShareDlg, null);
		UIUtil.setAllTransparent(this);
		addListener();
	}

	@Override
	@ImplementsInterface
	public Component getView() {
		return this;
	}
	private void addListener(){
		// Keeps the day field editable only while the user has the job-load box checked.
		jobLoadDlg.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				fday.setEnabled(jobLoadDlg.isSelected());
			}
		});
		fday.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				
			}

			@Override
			public void focusGained(FocusEvent e) {
				
			}
		});
		
	}
	@Override
	@ImplementsInterface
	public void saveConfig() {
		configData.setOpenRunInfoDlg(openRunInfoDlg.isSelected());
		// The first button maps to CURRENT_JTP_SELECTED; anything else maps to NEW_JTP_SELECTED,
		// including the case where neither button is selected.
		configData.setJtpSubmittedMode(
				selected1.isSelected()
				? ConfigData.JtpSubmittedMode.CURRENT_JTP_SELECTED
				: ConfigData.JtpSubmittedMode.NEW_JTP_SELECTED);
		configData.setOpenRunConfirmDlg(openRunConfirmDlg.isSelected());
		configData.setOptimizationDlg(OptimizationDlg.isSelected());
		configData.setCloseEffect(closeEffect.isSelected());
		configData.setCloseShare(closeShareDlg.isSelected());
		configData.setJobLoad(jobLoadDlg.isSelected());
		// field1 is hidden, but its value is still written back, so the manual priority passes
		// through unchanged from what setConfigData loaded.
		configData.setManualPriority(field1.getIntValue());
		configData.setHotfolderPriority(field2.getIntValue());
		configData.setDelay(fday.getIntValue());
	}

	@Override
	public boolean checkParam() {
		// Checks only for empty text, and only in the hotfolder priority and day fields; on a
		// blank it shows the dialog and returns false.
		if (field2.getText().equals("") || fday.getText().equals("")) {
			DialogUtil.showInfoDlg(this,
					"Priority or days can't be blank!");
			return false;
		}
		return true;
	}

	@Override
	@ImplementsInterface
	public void setConfigData(ConfigData cd) {
		this.configData = cd;
		ConfigData.JtpSubmittedMode mode = cd.getJtpSubmittedMode();
		// Any mode other than CURRENT_JTP_SELECTED, null included, selects the second button.
		if (mode == ConfigData.JtpSubmittedMode.CURRENT_JTP_SELECTED) {
			selected1.setSelected(true);
		} else {
			selected2.setSelected(true);
		}
		openRunInfoDlg.setSelected(cd.isOpenRunInfoDlg());
		openRunConfirmDlg.setSelected(cd.isOpenRunConfirmDlg());
		closeEffect.setSelected(cd.isCloseEffect());
		OptimizationDlg.setSelected(cd.isOptimizationDlg());
		closeShareDlg.setSelected(cd.isCloseShare());
		jobLoadDlg.setSelected(cd.isJobLoad());
		field1.setIntValue(cd.getManualPriority());
		field2.setIntValue(cd.getHotfolderPriority());
		fday.setIntValue(cd.getDelay());
		// setSelected on jobLoadDlg above fires no action event, so the day field's enabled state
		// has to be set here directly.
		fday.setEnabled(cd.isJobLoad());
	}
}
