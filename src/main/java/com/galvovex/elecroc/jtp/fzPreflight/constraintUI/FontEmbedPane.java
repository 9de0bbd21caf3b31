/*
 * Font-embedding rule panel with two action rows. The first reports fonts that are not embedded
 * and carries a checkbox for ignoring the 14 standard PDF fonts. The second reports embedded fonts
 * and carries an is/is-not combo plus a subset label. Each action button has a listener that
 * enables its companions only while the button is enabled and its action is not Ignore. Settings
 * are stored in three INI sections: FontEmbedding holds the enable flag, and FontNotEmbeded and
 * EmbeddedSubsetFont each hold one action and one option. firePreflightAtionChanged sends one
 * ActionMessage per row, with action indices 0 and 1.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 字库嵌入参数界面
 */
public class FontEmbedPane extends ConstraintUI {

	/** 忽略PDF标准字库复选框 */
	private LockableCheckBox ignoreBox = new LockableCheckBox();
	/** 选择嵌入的比较内容 */
	private LockableComboBox embedCom = new LockableComboBox();
	/** 未嵌入字库提示文本 */
	private ActionButton notEmbedAct = new ActionButton();
	/** 字库嵌入提示文本 */
	private ActionButton embedAct = new ActionButton();
	/** 字库嵌入之后的补充文本 */
	private JLabel subsetLab = new JLabel();
	/**
	 * This instance field hides the static one in ConstraintUI but holds the same SystemParam
	 * singleton.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * 构造函数
	 */
	public FontEmbedPane(String groupName,String nodeName) {
		// The super constructor has already wired the enable listener. The components are then
		// built, and only after that are the companion listeners attached.
		super(groupName,nodeName);
		init();
		regListeners();
	}
	
	/**
	 * 初始化该条规则的所有组成组件
	 */
	private void init() {
		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("fontEmbedPane.enable", "Enable Font Embedding"));
		notEmbedAct.setname(param.getString("fontEmbedPane.notEmbedAct", "Font is not embedded"));
		ignoreBox.setText(param.getString("fontEmbedPane.ignoreBox", "Ignore 14 standard PDF fonts"));
		ignoreBox.setBorder(BorderFactory.createEmptyBorder(10,40,10,10));
		embedAct.setname(param.getString("fontEmbedPane.embedAct", "Embedded font"));
		subsetLab.setText(param.getString("fontEmbedPane.subsetLab", "subset"));
		embedCom.addItem(param.getString("fontEmbedPane.is", "is"));
		embedCom.addItem(param.getString("fontEmbedPane.isNot", "is not"));
		
		// A single-column grid with 10 px between rows.
		JPanel pane = new JPanel(new GridLayout(0,1,0,10));
		pane.setOpaque(false);
		pane.add(createFlowPane(notEmbedAct));
		pane.add(createFlowPane(ignoreBox));
		pane.add(createFlowPane(embedAct,embedCom,subsetLab));
		setLayout(new GridBagLayout());
		// The enable checkbox sits on row 0 with 20 px below it. The option pane sits on row 1,
		// anchored north-west, and takes all extra space through weight 1.
		add(enable,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,20,0),0,0));
		add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	}
	
	/**
	 * 触发动作改变事件
	 */
	public void firePreflightAtionChanged() {
		// Indices 0 and 1 give message ids (id<<4) and (id<<4)+1 for the two rows.
		int actionIndex = 0;
		ActionButton actionBtn = notEmbedAct;
		// Describes the row in words: for example the button name, then " and " or " but not ",
		// then the checkbox text, depending on whether the checkbox is ticked.
		String value = actionBtn.getname() + (ignoreBox.isSelected()?" and ":" but not ") + ignoreBox.getText();
		ActionMessage msg = new ActionMessage(actionBtn.isEnabled(),actionBtn.getPreflightAction(), nodeName,groupNodeName,value,actionIndex++);
		fireAtionChanged(msg);
		
		actionBtn = embedAct;
		// Joins the button name, the selected combo item and the label text with single spaces.
		value = actionBtn.getname() + " " + embedCom.getSelectedItem() + " " + subsetLab.getText();
		msg = new ActionMessage(actionBtn.isEnabled(),actionBtn.getPreflightAction(), nodeName,groupNodeName, value,actionIndex++);
		fireAtionChanged(msg);
	}

	/**
	 * 把界面上的参数信息设置到paramData中
	 * @param paramData 该条规则对应的参数数据对象
	 */
	public void getParamDataFromUI(IParamData paramData) {
		String section = "FontEmbedding";
		INIData ini = ((PreflightParamData)paramData).data;
		ini.add(section,"FZ_Enable",String.valueOf(enable.isSelected()));
		
		section = "FontNotEmbeded";
		ini.add(section, ACTION_KEY, notEmbedAct.getPreflightAction().getSaveValue());
		ini.add(section,"FZ_FontNotEmbeded", String.valueOf(ignoreBox.isSelected()));
		
		section = "EmbeddedSubsetFont";
		ini.add(section, ACTION_KEY, embedAct.getPreflightAction().getSaveValue());
		// Combo index 0 (the "is" entry) is stored as true, and any other index as false.
		ini.add(section,"FZ_EmbeddedSubsetFont", String.valueOf(embedCom.getSelectedIndex() == 0));
	}
	/**
	 * 为与界面交互的组件注册监听器
	 */
	public void regListeners() {
		notEmbedAct.addPropertyChangeListener(new ActionBtnPropertyListener(ignoreBox));
		embedAct.addPropertyChangeListener(new ActionBtnPropertyListener(embedCom,subsetLab));
	}
	/**
	 * 移除与界面交互组件的监听器
	 */
	public void removeListeners() {
	}
	/**
	 * 把参数数据对象的信息设置到界面上
	 * @param paramData 参数数据对象
	 */
	public void
	setParamDataToUI(IParamData paramData,IProperties properties) {
		INIData ini = ((PreflightParamData)paramData).data;
		String section = "FontEmbedding";
		// If the loaded value differs from the current one, the enable listener runs and enables
		// or disables the action buttons accordingly.
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));
		section = "FontNotEmbeded";
		notEmbedAct.setPreflightAction(PreflightAction.parseSaveValue(ini.get(section, ACTION_KEY)));
		ignoreBox.setSelected(ini.getBoolean(section, "FZ_FontNotEmbeded", false));
		section = "EmbeddedSubsetFont";
		embedAct.setPreflightAction(PreflightAction.parseSaveValue(ini.get(section, ACTION_KEY)));
		// The reverse of the save mapping: true selects index 0, while false or a missing key
		// selects index 1.
		embedCom.setSelectedIndex(ini.getBoolean(section, "FZ_EmbeddedSubsetFont", false)?0:1);
	}
	
	@Override
	protected boolean checkParam2() {
		// This rule has no extra parameters to validate.
		return true;
	}
	@Override
	public void toggleSelect() {
		// Flipping the selection triggers the enable listener, which updates the action buttons.
		enable.setSelected(!enable.isSelected());		
	}
}
