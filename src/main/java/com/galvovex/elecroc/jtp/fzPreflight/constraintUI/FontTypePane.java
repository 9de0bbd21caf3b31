/*
 * Font-type rule panel with five action buttons, one each for TrueType, Type 1, Type 3,
 * double-byte and Multiple Master fonts. There are no companion components, so no listeners are
 * registered. The enable flag and all five actions are stored in the single INI section FontType.
 * Saving, loading and message firing use the same button order, so the position in that order is
 * both the key index and the action index.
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

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 字库类型参数界面
 */
public class FontTypePane extends ConstraintUI{
	/**
	 * 动作组件:truetype,type1,type3,double byte,multiMaster
	 */
	private ActionButton trueAct = new ActionButton(),
	type1Act = new ActionButton(),type3Act = new ActionButton(),
	douByteAct = new ActionButton(),multipleAct = new ActionButton();
	/**
	 * This instance field hides the static one in ConstraintUI and holds the same singleton.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * 构造函数
	 */
	public FontTypePane(String groupName,String nodeName) {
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
		enable.setText(param.getString("fontTypePane.enable", "Enable Font Type"));
		trueAct.setname(param.getString("fontTypePane.trueAct", "TrueType font"));
		type1Act.setname(param.getString("fontTypePane.type1Act", "Type 1 font"));
		type3Act.setname(param.getString("fontTypePane.type3Act", "Type 3 font"));
		douByteAct.setname(param.getString("fontTypePane.douByteAct", "Double byte font"));
		multipleAct.setname(param.getString("fontTypePane.multipleAct", "Multiple Master font"));
		
		// Uses a titled border with an empty title.
		setBorder(new TitledBorder(""));
		JPanel pane = new JPanel(new GridLayout(0,1,0,10));
		pane.setOpaque(false);
		// The buttons are added directly to the grid rather than wrapped in flow rows.
		pane.add(trueAct);
		pane.add(type1Act);
		pane.add(type3Act);
		pane.add(douByteAct);
		pane.add(multipleAct);
		setLayout(new GridBagLayout());
		add(enable,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,20,0),0,0));
		add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	}

	/**
	 * 把界面上的参数信息设置到paramData中
	 * @param paramData 该条规则对应的参数数据对象
	 */
	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = ((PreflightParamData)paramData).data;
		String section = "FontType";
		ini.add(section,"FZ_Enable",String.valueOf(enable.isSelected()));
		// The buttons and keys are parallel arrays. The same order must be kept in
		// setParamDataToUI, or actions would load into the wrong buttons.
		ActionButton[] btns = {trueAct,type1Act,type3Act,douByteAct,multipleAct};
		String[] actionKey = {"FZ_TrueTypeUsed","FZ_Type1Used","FZ_Type3Used","FZ_DoubleBytesFontUsed","FZ_MultiMasterFontUsed"};
		for (int i = 0; i < actionKey.length; i++)
			ini.add(section,actionKey[i], btns[i].getPreflightAction().getSaveValue());
	}

	/**
	 * 为与界面交互的组件注册监听器
	 */
	public void regListeners() {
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
		setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = ((PreflightParamData)paramData).data;
		String section = "FontType";
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));
		ActionButton[] btns = {trueAct,type1Act,type3Act,douByteAct,multipleAct};
		String[] actionKey = {"FZ_TrueTypeUsed","FZ_Type1Used","FZ_Type3Used","FZ_DoubleBytesFontUsed","FZ_MultiMasterFontUsed"};
		
		for (int i = 0; i < actionKey.length; i++) {
			// Each key's stored value is parsed into an action for the button at the same index.
			PreflightAction act = PreflightAction.parseSaveValue(ini.get(section,actionKey[i]));
			btns[i].setPreflightAction(act);
		}
	}

	@Override
	protected boolean checkParam2() {
		// This rule has no parameters beyond the actions, so it is always valid.
		return true;
	}

	@Override
	public void firePreflightAtionChanged() {
		// This order matches the save and load arrays, and the message value is just the button's
		// name.
		ActionButton[] btns = {trueAct,type1Act,type3Act,douByteAct,multipleAct};
		for (int i = 0; i < btns.length; i++) {
			ActionMessage msg = new ActionMessage(btns[i].isEnabled(),btns[i].getPreflightAction(),nodeName,groupNodeName,btns[i].getname(),i);
			fireAtionChanged(msg);
		}
	}
	@Override
	public void toggleSelect() {
		// Flipping the selection triggers the enable listener, which enables or disables the five
		// buttons.
		enable.setSelected(!enable.isSelected());
		
	}
}
