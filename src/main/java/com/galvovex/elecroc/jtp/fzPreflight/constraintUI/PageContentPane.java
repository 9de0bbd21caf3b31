/*
 * Builds the page-content constraint panel: an enable check box and seven action buttons for blank
 * pages, layers, pattern fills, smooth shadings, transparency, and spot colors with overprint or
 * transparency. getActionButtons and getActionkeys return parallel arrays, and every save, load
 * and message pass walks them by index. A new check therefore needs an entry at the same position
 * in both arrays. Settings live in the "PageContents" section of the preflight INI data.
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

public class PageContentPane extends ConstraintUI {

	private ActionButton blankAct = new ActionButton();
	private ActionButton layerAct = new ActionButton();
	private ActionButton pattenAct = new ActionButton();
	
	private ActionButton shadeAct = new ActionButton();
	private ActionButton transparentsAct = new ActionButton();
	private ActionButton overprintedSpotAct = new ActionButton();
	private ActionButton transparentSpotAct = new ActionButton();
	private SystemParam param = SystemParam.getInstance();


	public PageContentPane(String groupName, String nodeName) {
		super(groupName, nodeName);
		init();
		regListeners();

	}

	private void init() {

		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("pageContentPane.enable", "Enable Page Content"));

		blankAct.setname(param.getString("pageContentPane.blankAct", "Page is blank"));
		layerAct.setname(param.getString("pageContentPane.layerAct", "Page contains layers"));
		pattenAct.setname(param.getString("pageContentPane.pattenAct", "Page contains patten fills"));
		shadeAct.setname(param.getString("pageContentPane.shadeAct", "Page contains smooth shadings"));
		transparentsAct.setname(param.getString("pageContentPane.transparentsAct", "Page contains transparents elements"));
		overprintedSpotAct.setname(param.getString("pageContentPane.overprintedSpotAct", "Spot color is embedded with overprint property"));
		transparentSpotAct.setname(param.getString("pageContentPane.transparentSpotAct", "Spot color is embedded with transparence property"));

		// One button per row, with all rows the same height and 10px gaps, in the same order as
		// getActionButtons.
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 10));
		pane.setOpaque(false);
		pane.add(blankAct);
		pane.add(layerAct);
		pane.add(pattenAct);
		pane.add(shadeAct);
		pane.add(transparentsAct);
		pane.add(overprintedSpotAct);
		pane.add(transparentSpotAct);
 
		this.setLayout(new GridBagLayout());
		this.add(enable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		// The enable box sits above with a 20px gap; the button column is indented 20px and
		// anchored top-left.
		this.add(pane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));

	}
	/**
	 * Builds a new array on each call, and its order defines the action indices.
	 */
	private ActionButton[] getActionButtons() {
		ActionButton[] btns = { blankAct,layerAct, pattenAct, shadeAct, transparentsAct, overprintedSpotAct, transparentSpotAct };
		return btns;
	}
	private String[] getActionkeys(){
		// Position i holds the INI key for button i of getActionButtons; for example,
		// "FZ_MultiLayers" belongs to layerAct.
		String[] actionKeys = new String[]{ "FZ_BlankPage", "FZ_MultiLayers", "FZ_PattenFills", "FZ_ShadingsFills", "FZ_TransparencyFills", "FZ_OverprintedSpotFills", "FZ_TransparentSpotFills" };
		return actionKeys;
	}
	
	@Override
	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = ((PreflightParamData) paramData).data;
		String section = "PageContents";

		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));
		// The inherited helper receives both arrays and pairs them by index.
		saveActionButton(ini, section, getActionkeys(), getActionButtons());

	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = ((PreflightParamData) paramData).data;
		String section = "PageContents";
		// false is passed as the default, so a missing FZ_Enable key leaves the panel disabled.
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));

		setActionButton(ini, section, getActionkeys(), getActionButtons());
	}

	/**
	 * No button here has a value field, so nothing is registered.
	 */
	public void regListeners() {

	}

	public void removeListeners() {

	}

	@Override
	protected boolean checkParam2() {
		// The panel has no editable values, so there is nothing to validate.
		return true;
	}

	@Override
	public void firePreflightAtionChanged() {
		ActionButton[] btns =  getActionButtons();
		for (int i = 0; i < btns.length; i++) {
			ActionButton actionBtn = btns[i];
			String value = actionBtn.getname();
			// The index is the array position, so layerAct always reports 1.
			ActionMessage msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, i);
			fireAtionChanged(msg);
		}
	}

	@Override
	public void toggleSelect() {
		enable.setSelected(!enable.isSelected());
	}

}
