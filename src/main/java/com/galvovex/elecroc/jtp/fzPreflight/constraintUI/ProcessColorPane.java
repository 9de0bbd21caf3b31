/*
 * Builds the process colour constraint panel: an enable checkbox and seven action buttons. Six of
 * the buttons are colour space rules, and the seventh is an ink coverage limit with its own
 * percentage field. setParamDataToUI and getParamDataFromUI link the buttons to keys of the
 * ProcessColor INI section through parallel arrays. checkParam2 requires an ink value only when
 * that rule is not ignored. firePreflightAtionChanged sends one ActionMessage per button, with
 * indices 0 to 6.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * 过程色 事件处理类
 */
public class ProcessColorPane extends ConstraintUI {
	/**
	 * Ink coverage limit in percent, kept and stored as raw text; it starts at 310.
	 */
	private IntField ink = new IntField();
	private JLabel perLab = new JLabel();
	private JLabel graphic = new JLabel();
	// 复选框
	private ActionButton rgbAct = new ActionButton();
	private ActionButton calibraAct = new ActionButton();
	private ActionButton labAct = new ActionButton();
	private ActionButton iccAct = new ActionButton();
	private ActionButton indexAct = new ActionButton();
	private ActionButton nchanelAct = new ActionButton();
	private ActionButton inkAct = new ActionButton();
	private SystemParam param = SystemParam.getInstance();

	public ProcessColorPane(String groupName, String nodeName) {
		super(groupName, nodeName);
		init();
		regListeners();
	}

	private void init() {
		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("processColorPane.enable",
				"Enable Process Color"));
		rgbAct.setname(param.getString("processColorPane.rgbAct",
				"RGB is used"));
		calibraAct
				.setname(param.getString("processColorPane.calibraAct",
						"Calibrated Gray or Calibrated RGB is used"));
		labAct.setname(param.getString("processColorPane.labAct",
				"Lab color is used"));
		iccAct.setname(param.getString("processColorPane.iccAct",
				"ICC based color is used"));
		indexAct.setname(param.getString("processColorPane.indexAct",
				"Indexed color is used"));
		nchanelAct.setname(param.getString("processColorPane.nchanelAct",
				"Nchannel color space is used"));
		inkAct.setname(param.getString("processColorPane.inkAct",
				"Ink coverage is higher than"));
		ink.setText("310");
		ink.setColumns(5);
		perLab.setText("%");
		graphic.setText("(Graphic)");
		
		setBorder(new TitledBorder("")); 
		// One column with any number of rows and a 10 pixel gap; each rule gets its own row, and
		// the ink row also holds the field and its two labels.
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 10));// 行间距10像素
		pane.setOpaque(false);
		pane.add(createFlowPane(rgbAct));
		pane.add(createFlowPane(calibraAct));
		pane.add(createFlowPane(labAct));
		pane.add(createFlowPane(iccAct));
		pane.add(createFlowPane(indexAct));
		pane.add(createFlowPane(nchanelAct));
		pane.add(createFlowPane(inkAct, ink, perLab, graphic));
		setLayout(new GridBagLayout());
		add(enable, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 20, 0), 0, 0));
		add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 0), 0, 0));
	}

	/**
	 * Enables or disables each button of the array; an empty array does nothing.
	 */
	public static void setActionEnable(ActionButton[] dbs, boolean b) {
		for (int i = 0; i < dbs.length; i++) {
			dbs[i].setEnabled(b);
		}
	}

	@Override
	protected boolean checkParam2() {
		boolean result = true;
		// Only the ink rule carries a value, so it is the only one checked, and only while its
		// action is not Ignore.
		if(inkAct.getPreflightAction() != PreflightAction.Ignore)
		{
			if(ink.getText().equals(""))
			{
				// The warning is posted to a later event, so the method returns false first; once
				// the warning has run, focus returns to the ink field.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DialogUtil.showWarningDlg(UIUtil.getTopDialog(ProcessColorPane.this),
								param.getString("processColorPane.ink.blankError", 
										"the value of ink coverage can't be blank"));
						ink.requestFocus();
					}
				});
				result = false;
			}
		}
		
		return result;
	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = ((PreflightParamData) paramData).data;
		String section = "ProcessColor";

		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));
		// btns and actionKey are parallel: entry i of one pairs with entry i of the other, so both
		// arrays must keep the same order and length.
		ActionButton[] btns = { rgbAct, calibraAct, labAct, iccAct, indexAct,
				nchanelAct, inkAct };
		String[] actionKey = { "FZ_RGBUsed", "FZ_CalibratedGrayRGBUsed",
				"FZ_LabUsed", "FZ_IccbasedUsed", "FZ_IndexedUsed",
				"FZ_NChannelUsed", "FZ_InkCoverageHigherThan" };
		for (int i = 0; i < actionKey.length; i++) {
			ini.add(section, actionKey[i],
					btns[i].getPreflightAction().getSaveValue());
		}
		String action = "FZ_InkCoverageHigherThanValue";
		// Written as typed, without parsing, so when the ink rule is ignored a blank field is
		// passed on as an empty string.
		ini.add(section, action, ink.getText());
	}

	public void regListeners()
	{
		// Only the ink button has dependent controls, so it is the only one that gets a listener.
		inkAct.addPropertyChangeListener(new ActionBtnPropertyListener(ink,
				perLab,graphic));
	}
	public void removeListeners()
	{

	}
	
	@Override
	public void firePreflightAtionChanged() {
		int actionIndex = 0;
		// The six colour space rules are sent with indices 0 to 5 in this array's order, where
		// nchanelAct (4) comes before indexAct (5).
		ActionButton[] btns = { rgbAct, calibraAct, labAct, iccAct,
				nchanelAct, indexAct };
		// 模型
		for (int i = 0; i < btns.length; i++) {
			ActionMessage msg = new ActionMessage(btns[i].isEnabled(),
					btns[i].getPreflightAction(), nodeName, groupNodeName,
					btns[i].getname(), actionIndex++);
			// 驱动
			fireAtionChanged(msg);
		}

		ActionButton actionBtn = inkAct;
		// Joins the name and the ink text with WORD_SEPERARTOR, then appends '%' and '(Graphic)'
		// directly, so '310' ends as '310%(Graphic)'. This message takes index 6.
		StringBuilder value = new StringBuilder(String.valueOf(actionBtn.getname())).append(WORD_SEPERARTOR).append(ink.getText()).append(perLab.getText())
					.append(graphic.getText());
			// 模型
		ActionMessage msg = new ActionMessage(actionBtn.isEnabled(),
			actionBtn.getPreflightAction(), nodeName, groupNodeName,
			value.toString(), actionIndex++);
		fireAtionChanged(msg); // 驱动
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = ((PreflightParamData) paramData).data;
		String section = "ProcessColor";

		// A missing key leaves the panel unchecked.
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));

		ActionButton[] btns = { rgbAct, calibraAct, labAct, iccAct, indexAct,
				nchanelAct, inkAct };
		String[] actionKey = { "FZ_RGBUsed", "FZ_CalibratedGrayRGBUsed",
				"FZ_LabUsed", "FZ_IccbasedUsed", "FZ_IndexedUsed",
				"FZ_NChannelUsed", "FZ_InkCoverageHigherThan" };
		// Uses the same parallel arrays as getParamDataFromUI. A missing or unknown action string
		// makes parseSaveValue return null, and that null is passed to the button as it is.
		for (int i = 0; i < actionKey.length; i++) {
			PreflightAction act = PreflightAction.parseSaveValue(ini.get(
					section, actionKey[i]));
			btns[i].setPreflightAction(act);
		}

		String action = "FZ_InkCoverageHigherThanValue";
		// Restores the text exactly as saved; no numeric check is done here.
		ink.setText(ini.get(section, action));
	}

	@Override
	public void toggleSelect() {
		enable.setSelected(!enable.isSelected());
	}
}
