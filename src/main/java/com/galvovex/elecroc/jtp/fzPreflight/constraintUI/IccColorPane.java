/*
 * Shows and edits two ICC colour checks, one for text or line art and one for images. Each check
 * is an action button, an "is"/"is not" combo box and a label. setParamDataToUI fills the controls
 * from the "ICCColor" section of the INI data held by PreflightParamData, and getParamDataFromUI
 * writes the same keys back, so the two methods must keep identical key names.
 * firePreflightAtionChanged turns the current state into one ActionMessage per check, always text
 * first, then image.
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

import javax.swing.JLabel;
import javax.swing.JPanel;

public class IccColorPane extends ConstraintUI {
	// ---------------------------------------------------------- Variables
	protected IsNotBox textCom = new IsNotBox();
	protected JLabel textLab = new JLabel();
	protected IsNotBox imageCom = new IsNotBox();
	protected JLabel imageLab = new JLabel();

	protected ActionButton textAct = new ActionButton();
	protected ActionButton imageAct = new ActionButton();

	/**
	 * Source of the localized texts used by init for the enable box, the action buttons and the
	 * labels.
	 */
	private SystemParam param = SystemParam.getInstance();
	

	// ---------------------------------------------------------- Constructors
	public IccColorPane(String groupName, String nodeName) {
		super(groupName, nodeName);
		init();
		// Each listener is given the combo box and label from its own button's row, so textAct is
		// paired only with textCom and textLab.
		regListeners();
	}

	// ---------------------------------------------------------- Private Methods
	private void init() {

		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("iccColorPane.enable", "Enable ICC Color"));
		textAct.setname(param.getString("iccColorPane.textAct", "Text or line-art"));
		textLab.setText(param.getString("iccColorPane.textLab", "ICC tagged with ICC"));
		imageAct.setname(param.getString("iccColorPane.imageAct", "Image"));
		imageLab.setText(param.getString("iccColorPane.imageLab", "ICC tagged with ICC"));

		// One column with as many rows as are added and a 10 px vertical gap, which places the
		// text row above the image row.
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 10));
		pane.setOpaque(false);
		pane.add(createFlowPane(textAct, textCom, textLab));
		pane.add(createFlowPane(imageAct, imageCom, imageLab));

		setLayout(new GridBagLayout());
		add(enable, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		// Row 1 has weights of 1 so it takes the spare space. NORTHWEST anchoring and a 20 px left
		// inset keep the rows indented under the enable box.
		add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	}

	// ---------------------------------------------------------- IsNotBox
	public class IsNotBox extends LockableComboBox {
		public IsNotBox() {
			// Adding "is" first makes index 0 the tagged choice, and both the save and load code
			// depend on this order.
			addItem(SystemParam.getInstance().getString("iccColorPane.tagged", "is"));
			addItem(SystemParam.getInstance().getString("iccColorPane.notTagged", "is not"));
		}
	}
	
	// ---------------------------------------------------------- Public Methods
	@Override
	public void getParamDataFromUI(IParamData paramData) {
		// The cast requires a PreflightParamData; any other IParamData throws ClassCastException.
		INIData ini = ((PreflightParamData)paramData).data;
		String section = "ICCColor";

		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));
		ActionButton[] btns = new ActionButton[] { textAct, imageAct };
		// Parallel to btns: key i stores the save value of button i.
		String[] actionKey = new String[] { "FZ_TextLineIccTagged", "FZ_ImageIccTagged" };
		for (int i = 0; i < actionKey.length; i++) {
			ini.add(section, actionKey[i], btns[i].getPreflightAction().getSaveValue());
		}

		// Stores "true" only when index 0 ("is") is selected. Anything else, including no
		// selection at index -1, stores "false".
		ini.add(section, "FZ_TextLineIccTaggedVal", String.valueOf(textCom.getSelectedIndex() == 0));
		ini.add(section, "FZ_ImageIccTaggedVal", String.valueOf(imageCom.getSelectedIndex() == 0));
	}

	public void regListeners() {
		textAct.addPropertyChangeListener(new ActionBtnPropertyListener(textCom, textLab));
		imageAct.addPropertyChangeListener(new ActionBtnPropertyListener(imageCom, imageLab));
	}

	public void removeListeners() {
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties prop) {
		INIData ini = ((PreflightParamData)paramData).data;
		String section = "ICCColor";

		// A missing FZ_Enable leaves the check switched off.
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));
		ActionButton[] btns = new ActionButton[] { textAct, imageAct };
		String[] actionKey = new String[] { "FZ_TextLineIccTagged", "FZ_ImageIccTagged" };
		for (int i = 0; i < actionKey.length; i++) {
			PreflightAction act = PreflightAction.parseSaveValue(ini.get(section, actionKey[i]));
			btns[i].setPreflightAction(act);
		}

		// A missing key defaults to true, which selects index 0 ("is"); a stored false selects
		// index 1.
		textCom.setSelectedIndex(ini.getBoolean(section, "FZ_TextLineIccTaggedVal", true) ? 0 : 1);
		imageCom.setSelectedIndex(ini.getBoolean(section, "FZ_ImageIccTaggedVal", true) ? 0 : 1);
	}

	@Override
	protected boolean checkParam2() {
		// Both rows use combo boxes with fixed items, so there is no typed value to reject.
		return true;
	}

	@Override
	public void firePreflightAtionChanged() {
		// Incremented after each message, so the text row is sent with index 0 and the image row
		// with index 1.
		int actionIndex = 0;

		ActionButton actionBtn = textAct;
		// Joins the button name, the selected combo item and the label text with WORD_SEPERARTOR.
		// With the defaults, "Text or line-art", "is" and "ICC tagged with ICC" are joined by that
		// constant.
		String value = actionBtn.getname() + WORD_SEPERARTOR + textCom.getSelectedItem() + WORD_SEPERARTOR + textLab.getText();
		ActionMessage msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
		fireAtionChanged(msg);

		actionBtn = imageAct;
		value = actionBtn.getname() + WORD_SEPERARTOR + imageCom.getSelectedItem() + WORD_SEPERARTOR + imageLab.getText();
		msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
		fireAtionChanged(msg);
	}

	@Override
	public void toggleSelect() {
		// Flips only the enable box; the combo boxes and action buttons keep their state.
		enable.setSelected(!enable.isSelected());
	}
}
