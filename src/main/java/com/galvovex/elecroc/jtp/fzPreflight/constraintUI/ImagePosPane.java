/*
 * Builds the image-position constraint panel: an enable check box plus four action buttons for
 * rotation, flip, skew and non-proportional scaling, the last paired with a percentage field.
 * setParamDataToUI fills the controls from the "ImagePosition" section of the preflight INI data,
 * and getParamDataFromUI writes them back under the same keys. In both methods the key arrays must
 * stay in the same order as the button arrays. checkParam2 validates the scale field, and
 * firePreflightAtionChanged publishes one message per button, indexed 0 to 3.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.DoubleField;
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

public class ImagePosPane extends ConstraintUI {
	/**
	 * Scale tolerance in percent; init sets it to "0", with a minimum of 0 and up to three
	 * fraction digits.
	 */
	private DoubleField scale = new DoubleField();
	private JLabel perLab = new JLabel();

	private ActionButton rotateAct = new ActionButton();
	private ActionButton skewAct = new ActionButton();
	private ActionButton scaleAct = new ActionButton();
	private ActionButton flipAct = new ActionButton();

	private SystemParam param = SystemParam.getInstance();

	public ImagePosPane(String groupName, String nodeName) {
		super(groupName, nodeName);
		init();
		regListeners();

	}

	private void init() {

		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("imagePosPane.enable", "Enable Image Position"));

		rotateAct.setname(param.getString("imagePosPane.rotateAct", "Image is rotated over an angle that is not a multiple of 90"));
		
		flipAct.setname(param.getString("imagePosPane.flipAct", "Image is flipped"));
		skewAct.setname(param.getString("imagePosPane.skewAct", "Image is skewed"));
		scaleAct.setname(param.getString("imagePosPane.scaleAct", "Image is scaled non-proportionally with scale difference"));

		scale.setText("0");
		perLab.setText("%");

		scale.setMin(0.0);
		scale.setMaximumFractionDigits(3);
		scale.setColumns(2);

		// The title is empty, so the border draws only a frame.
		this.setBorder(new TitledBorder(""));
		// Single-column wrapper with 10px row gaps; here it holds only the control grid.
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 10));
		pane.setOpaque(false);
		pane.add(createCtrlPane());
		this.setLayout(new GridBagLayout());
		// The enable box sits alone at row 0 with a 20px gap below. The controls go at row 1,
		// indented 20px and anchored top-left, and are not stretched, so extra space stays empty.
		this.add(enable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		this.add(pane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));

	}

	/**
	 * Lays out one button per row, and row 3 also carries the scale field and the "%" label in
	 * columns 1 and 2. The rotate and scale rows take horizontal weight and fill, so those buttons
	 * widen to share the extra width.
	 */
	private JPanel createCtrlPane() {
		JPanel pane = new JPanel(new GridBagLayout());

		pane.add(rotateAct, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(flipAct, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(skewAct, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		pane.add(scaleAct, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(scale, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(perLab, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		return pane;
	}

	@Override
	protected boolean checkParam2() {
		boolean result = true;
		// The scale value matters only when the scaling check is not set to Ignore, so a blank
		// field is accepted in that case.
		if (scaleAct.getPreflightAction() != PreflightAction.Ignore) {
			if (scale.getText().equals("")) {
				// The warning and refocus are queued on the event thread, so this method returns
				// false at once and the dialog appears after the current event finishes.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DialogUtil.showWarningDlg(UIUtil.getTopDialog(ImagePosPane.this), param.getString("imagePosPane.scale.blankError", "the value of flip scale can't be blank"));
						scale.requestFocus();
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
		String section = "ImagePosition";

		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));

		// Keys pair with btns by index; for example, index 3 stores scaleAct under
		// "FZ_ScaledSameRatioInXY".
		String[] actionkey = { "FZ_RotatedNot90Times", "FZ_Flipped", "FZ_Skewed",
				"FZ_ScaledSameRatioInXY" };
		ActionButton[] btns = { rotateAct, flipAct, skewAct, scaleAct };
		for (int i = 0; i < btns.length; i++) {
			ini.add(section, actionkey[i], btns[i].getPreflightAction().getSaveValue());
		}

		// The field is saved as raw text, so a blank field is stored as an empty value, which
		// setParamDataToUI turns back into an empty field.
		ini.add(section, "FZ_ScaledSameRatioInXYVal", scale.getText());

	}

	public void regListeners() {
		// Only scaleAct has a value field attached, so the other three buttons get no listener.
		scaleAct.addPropertyChangeListener(new ActionBtnPropertyListener(scale, perLab));

	}

	public void removeListeners() {

	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = ((PreflightParamData) paramData).data;
		String section = "ImagePosition";
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));

		String[] actionkey = { "FZ_RotatedNot90Times", "FZ_Flipped", "FZ_Skewed",
				"FZ_ScaledSameRatioInXY" };
		ActionButton[] btns = { rotateAct, flipAct, skewAct, scaleAct };
		for (int i = 0; i < btns.length; i++) {
			btns[i].setPreflightAction(PreflightAction.parseSaveValue(ini.get(section, actionkey[i])));
		}

		// "0.0" is passed as the fallback for a missing key. Blank or whitespace-only text clears
		// the field. Anything else goes through Double.parseDouble, so "12.5" shows as 12.5 and
		// non-numeric text throws NumberFormatException.
		String temp = ini.get(section, "FZ_ScaledSameRatioInXYVal", "0.0");
		if (temp.trim().isEmpty()) {
			scale.setText("");
		} else {
			double scaleValue = Double.parseDouble(temp);
			scale.setDoubleValue(scaleValue);
		}
	}

	@Override
	public void firePreflightAtionChanged() {
		// Indices count up from 0 to 3 in the order rotate, flip, skew, scale, which matches the
		// save order.
		int actionIndex = 0;
		ActionButton actionBtn = rotateAct;
		String value = actionBtn.getname();
		ActionMessage msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
		fireAtionChanged(msg);

		actionBtn = flipAct;
		value = actionBtn.getname();
		msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
		fireAtionChanged(msg);
		
		actionBtn = skewAct;
		value = actionBtn.getname();
		msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
		fireAtionChanged(msg);
		
		actionBtn = scaleAct;
		// Only the scale message carries its value: the name, WORD_SEPERARTOR, the field text and
		// "%", so a field holding 5 ends the message with "5%".
		value = actionBtn.getname() + WORD_SEPERARTOR + scale.getText() + perLab.getText();
		msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
		fireAtionChanged(msg);
	}

	@Override
	public void toggleSelect() {
		enable.setSelected(!enable.isSelected());

	}

}
