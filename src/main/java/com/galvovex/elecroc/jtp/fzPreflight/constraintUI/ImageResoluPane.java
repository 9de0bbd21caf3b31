/*
 * Builds the image-resolution constraint panel: four threshold checks for color/grayscale and
 * black-and-white resolution, each with a numeric dpi field, plus a 16-bit-channel check that has
 * no value. Values round-trip through the "ImageResolution" section of the preflight INI data.
 * Parallel arrays pair each button or field with its key by index, so the key, button and field
 * arrays must keep the same order in both directions. checkParam2 stops on the first blank
 * threshold field, and firePreflightAtionChanged emits five messages indexed 0 to 4.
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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ImageResoluPane extends ConstraintUI {

	/**
	 * field1 to field4 hold, in order, the color-below, color-above, black-and-white-below and
	 * black-and-white-above thresholds, matching the buttons they sit beside in init.
	 */
	private DoubleField field1 = new DoubleField(1.0, 999999.0, 300.0);
	private DoubleField field2 = new DoubleField(1.0, 999999.0, 400.0);
	private DoubleField field3 = new DoubleField(1.0, 999999.0, 1200.0);
	private DoubleField field4 = new DoubleField(1.0, 999999.0, 3600.0);
	private JLabel dpiLab1 = new DpiLabel();
	private JLabel dpiLab2 = new DpiLabel();
	private JLabel dpiLab3 = new DpiLabel();
	private JLabel dpiLab4 = new DpiLabel();

	private ActionButton belowColAct = new ActionButton();
	private ActionButton aboveColAct = new ActionButton();
	private ActionButton belowBkAct = new ActionButton();
	private ActionButton aboveBkAct = new ActionButton();
	private ActionButton bit16Act = new ActionButton();

	/**
	 * The field is static, so it is already set when the DpiLabel field initializers, which read
	 * it, run during construction.
	 */
	private static SystemParam param = SystemParam.getInstance();

	public ImageResoluPane(String groupName, String nodeName) {
		super(groupName, nodeName);
		init();
		regListeners();

	}

	private void init() {

		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("imageResoluPane.enable", "Enable Image Resolution"));

		belowColAct.setname(param.getString("imageResoluPane.belowColAct", "Resolution of color or grayscale is below"));
		aboveColAct.setname(param.getString("imageResoluPane.aboveColAct", "Resolution of color or grayscale is above"));
		belowBkAct.setname(param.getString("imageResoluPane.belowBkAct", "Resolution of black and white is below"));
		aboveBkAct.setname(param.getString("imageResoluPane.aboveBkAct", "Resolution of black and white is above"));
		bit16Act.setname(param.getString("imageResoluPane.bit16Act", "Image use 16 bits per channel"));

		// All four fields get five columns, up to three fraction digits and tooltips.
		field1.setColumns(5);
		field1.setMaximumFractionDigits(3);
		field1.setTooltipEnable(true);
		field2.setColumns(5);
		field2.setMaximumFractionDigits(3);
		field2.setTooltipEnable(true);
		field3.setColumns(5);
		field3.setMaximumFractionDigits(3);
		field3.setTooltipEnable(true);
		field4.setColumns(5);
		field4.setMaximumFractionDigits(3);
		field4.setTooltipEnable(true);

		this.setBorder(new TitledBorder(""));
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 5));
		pane.setOpaque(false);
		// Each check gets one row, built by the inherited createFlowPane; the 16-bit row has no
		// field or label.
		pane.add(createFlowPane(belowColAct, field1, dpiLab1));
		pane.add(createFlowPane(aboveColAct, field2, dpiLab2));
		pane.add(createFlowPane(belowBkAct, field3, dpiLab3));
		pane.add(createFlowPane(aboveBkAct, field4, dpiLab4));
		pane.add(createFlowPane(bit16Act));

		this.setLayout(new GridBagLayout());
		this.add(enable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		// Unlike the image-position panel, the check rows fill the remaining space in both
		// directions.
		this.add(pane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));

	}

	@Override
	protected boolean checkParam2() {
		boolean result = false;

		final String errorMsg;
		final JTextField errorField;

		// Fields are checked in order and only the first blank one is reported. With field2 and
		// field4 both blank, the message names the color-above value and focus goes to field2.
		if (field1.getText().equals("")) {
			errorMsg = param.getString("imageResoluPane.field1.blankError", "the value of color below can't be blank");
			errorField = field1;
		} else if (field2.getText().equals("")) {
			errorMsg = param.getString("imageResoluPane.field2.blankError", "the value of color above can't be blank");
			errorField = field2;
		} else if (field3.getText().equals("")) {
			errorMsg = param.getString("imageResoluPane.field3.blankError", "the value of black below can't be blank");
			errorField = field3;
		} else if (field4.getText().equals("")) {
			errorMsg = param.getString("imageResoluPane.field4.blankError", "the value of black above can't be blank");
			errorField = field4;
		} else {
			// With no blank fields the input is valid, and the method returns before any dialog is
			// queued.
			return true;
		}
		if (!result) {
			// The dialog and the focus request run later on the event thread, while the method
			// itself returns false straight away.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DialogUtil.showWarningDlg(UIUtil.getTopDialog(ImageResoluPane.this), errorMsg);
					if (errorField != null) {
						errorField.requestFocus();
					}
				}
			});
		}
		return result;
	}

	/**
	 * Every instance shows the same localized unit text.
	 */
	class DpiLabel extends JLabel {
		public DpiLabel() {
			setText(param.getString("imageResoluPane.dpiLab", "dpi"));
		}
	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = ((PreflightParamData) paramData).data;
		String section = "ImageResolution";

		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));

		String[] actionkey = { "FZ_ColorGrayResBelow", "FZ_ColorGrayResAbove", "FZ_MonoResBelow",
				"FZ_MonoResAbove", "FZ_Use16Bits" };
		ActionButton[] btns = { belowColAct, aboveColAct, belowBkAct, aboveBkAct, bit16Act };
		for (int i = 0; i < btns.length; i++) {
			ini.add(section, actionkey[i], btns[i].getPreflightAction().getSaveValue());
		}

		actionkey = new String[] { "FZ_ColorGrayResBelowValue", "FZ_ColorGrayResAboveValue",
				"FZ_MonoResBelowValue", "FZ_MonoResAboveValue" };
		// Field text is written as typed, so a blank value would be saved as empty; checkParam2 is
		// what rejects that.
		JTextField[] fields = { field1, field2, field3, field4 };
		for (int i = 0; i < fields.length; i++) {
			ini.add(section, actionkey[i], fields[i].getText());
		}
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = ((PreflightParamData) paramData).data;
		String section = "ImageResolution";
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));

		String[] actionkey = { "FZ_ColorGrayResBelow", "FZ_ColorGrayResAbove", "FZ_MonoResBelow",
				"FZ_MonoResAbove", "FZ_Use16Bits" };
		ActionButton[] btns = { belowColAct, aboveColAct, belowBkAct, aboveBkAct, bit16Act };

		for (int i = 0; i < btns.length; i++) {
			btns[i].setPreflightAction(PreflightAction.parseSaveValue(ini.get(section, actionkey[i])));
		}

		actionkey = new String[] { "FZ_ColorGrayResBelowValue", "FZ_ColorGrayResAboveValue",
				"FZ_MonoResBelowValue", "FZ_MonoResAboveValue" };
		JTextField[] fields = { field1, field2, field3, field4 };
		for (int i = 0; i < fields.length; i++) {
			// Text is copied directly from the INI data, without parsing.
			fields[i].setText(ini.get(section, actionkey[i]));
		}
	}

	public void regListeners() {
		// Each threshold button is bound to its own field and label; bit16Act has none.
		belowColAct.addPropertyChangeListener(new ActionBtnPropertyListener(field1, dpiLab1));
		aboveColAct.addPropertyChangeListener(new ActionBtnPropertyListener(field2, dpiLab2));
		belowBkAct.addPropertyChangeListener(new ActionBtnPropertyListener(field3, dpiLab3));
		aboveBkAct.addPropertyChangeListener(new ActionBtnPropertyListener(field4, dpiLab4));

	}

	public void removeListeners() {

	}

	@Override
	public void firePreflightAtionChanged() {
		int actionIndex = 0;
		// The four threshold buttons take indices 0 to 3 and carry a value; the 16-bit check
		// follows with index 4.
		ActionButton[] btns = { belowColAct, aboveColAct, belowBkAct, aboveBkAct };
		JTextField[] fields = { field1, field2, field3, field4 };
		for (int i = 0; i < fields.length; i++) {
			ActionButton actionBtn = btns[i];
			// The value is the button name, the field text and the unit text joined by
			// WORD_SEPERARTOR. All DpiLabels share the same text, so dpiLab1 supplies the unit for
			// every row.
			String value = actionBtn.getname() + WORD_SEPERARTOR + fields[i].getText() + WORD_SEPERARTOR + dpiLab1.getText();
			ActionMessage msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
			fireAtionChanged(msg);
		}
		ActionButton actionBtn = bit16Act;
		String value = actionBtn.getname();
		ActionMessage msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
		fireAtionChanged(msg);
	}

	@Override
	public void toggleSelect() {
		enable.setSelected(!enable.isSelected());

	}

}
