/*
 * Swing panel of RIP output options that copies screen parameters between a ScreenParamData and a
 * grid of checkboxes and combo boxes, storing most values as string tokens. The constructor builds
 * the layout once. setParamDataToUI loads a data object into the controls and getParamDataFromUI
 * writes it back. regListeners ties the user-defined overprint checkbox, the overprint combo and
 * the black overprint checkbox to the visibility of the transparent-black and pure-black options,
 * and removeListeners detaches those handlers again.
 */
package com.galvovex.elecroc.jtp.screen.param.rip;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class OtherParamCtrl extends Control {

	/**
	 * Shared SystemParam instance; it supplies resource strings and the OS and language checks
	 * that decide where two checkboxes are placed.
	 */
	private SystemParam param = SystemParam.getInstance();

	@ResAssociated
	private JCheckBox blackplane = new JCheckBox();

	@ResAssociated
	private JCheckBox strokeAdjustment = new JCheckBox();

	@ResAssociated
	private JCheckBox outputHighPatten = new JCheckBox();

	@ResAssociated
	private JCheckBox compoundK100ToPureK100 = new JCheckBox();

	@ResAssociated
	// 修改线宽
	private JCheckBox overrideStroke = new JCheckBox();

	@ResAssociated
	private JCheckBox blackSuperimposition = new JCheckBox(); // 黑色叠印

	@ResAssociated
	private JCheckBox userDefineOverprint = new JCheckBox();

	@ResAssociated
	private JCheckBox availableOnlyBack = new JCheckBox();

	@ResAssociated
	private JCheckBox transparentBlack = new JCheckBox();

	@ResAssociated
	private JLabel overprintLab = new JLabel();
	@ResAssociated
	private JComboBox overprintBox = new JComboBox();
	@ResAssociated
	private JCheckBox checkLineBox = new JCheckBox();
	@ResAssociated
	private JComboBox shadingQuality = new JComboBox();
	@ResAssociated
	private JLabel shadingName = new JLabel();

	/**
	 * Kept as fields so removeListeners can pass the same instances to removeItemListener.
	 */
	private ItemListener overprintItemListener;
	private ItemListener blackSuperimpositionItemListener;

	@ResAssociated
	private JLabel imgQualityLab = new JLabel();
	@ResAssociated
	private JComboBox imgQuality = new JComboBox();
	protected JCheckBox KeepBlankImageOverPrintBox = new JCheckBox(param
			.getResourceString("output.screen.keepBlankImageOverPrint"));
	protected JCheckBox spotColorOverprintBox = new JCheckBox(param
			.getResourceString("output.screen.spotColorOverprint"));

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("blackplane", blackplane);
		map.put("strokeAdjustment", strokeAdjustment);
		map.put("outputHighPatten", outputHighPatten);
		map.put("compoundK100ToPureK100", compoundK100ToPureK100);
		map.put("overrideStroke", overrideStroke); // 修改线宽
		map.put("blackSuperimposition", blackSuperimposition); // 黑色叠印
		map.put("userDefineOverprint", userDefineOverprint);// 用户定义
		map.put("availableOnlyBack", availableOnlyBack);
		map.put("transparentBlack", transparentBlack);
		map.put("overprintLab", overprintLab);
		map.put("overprintBox", overprintBox);
		map.put("checkLineBox", checkLineBox);
		map.put("shadingQuality", shadingQuality);
		map.put("shadingName", shadingName);
		map.put("imgQualityLab", imgQualityLab);
		map.put("imgQuality", imgQuality);
		map.put("spotColorOverprintBox", spotColorOverprintBox);
		return map;
	}

	public static void main(String[] args) {
	}

	/**
	 * The layout is fully built before the preferred size of 650 by 165 is set.
	 */
	public OtherParamCtrl(int jtpType, Locale locale) {
		initialize(jtpType, locale);
		setPreferredSize(new Dimension(650, 165));

	}

	private void initialize(int jtpType, Locale locale) {
		setBorder(new TitledBorder(param.getResourceString("output.ripPanel")));
		assemble(locale);
		// For the RJ type these two boxes are hidden but are still added to the grid below and
		// still read and written with the data object.
		if (jtpType == JtpTypeConst.i_OUTPUT_RJ_JTP) {
			outputHighPatten.setVisible(false);
			compoundK100ToPureK100.setVisible(false);
		}

		// Shading and image quality each get a label-plus-combo subpanel; only the shading combo
		// stretches horizontally.
		JPanel shadingQualityPane = new JPanel(new GridBagLayout());
		shadingQualityPane.add(shadingName, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		shadingQualityPane.add(shadingQuality, new GridBagConstraints(1, 0, 1,
				1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));
		JPanel imgQualityPane = new JPanel(new GridBagLayout());
		imgQualityPane.add(imgQualityLab, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		imgQualityPane.add(imgQuality, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 5, 5), 0, 0));

		// Puts both quality subpanels side by side; the result spans grid columns 1 to 4 of row 0
		// in the main panel.
		JPanel qualityPane = new JPanel(new GridBagLayout());
		qualityPane.add(shadingQualityPane, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		qualityPane.add(imgQualityPane, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));

		JPanel overprintPane = ControlUtil.createFlowLayoutControlsPane(new Component[] { overprintLab, overprintBox });

		// Main grid of up to five rows (0 to 4) and four columns (0 to 3).
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(blackplane, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		panel.add(qualityPane, new GridBagConstraints(1, 0, 4, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 5, 0), 0, 0));
		// 修改线宽
		panel.add(overrideStroke, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 5, 5, 5), 0, 0));
		panel.add(strokeAdjustment, new GridBagConstraints(1, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 0, 5, 5), 0, 0));
		// English Mac or Spanish UI: put these two boxes on a row of their own
		int version = 0;
		// Because && binds tighter than ||, this reads as (Mac and English) or Spanish; then the
		// two boxes move to row 2, columns 0 and 1, otherwise they sit on row 1 in columns 2 and 3
		// beside strokeAdjustment. The version flag makes sure each box is added exactly once.
		if (param.isMacOS() && param.isEnglishLocale() || param.getLanguage().equals("es_ES")) {
			version = 1;
			panel
					.add(
							outputHighPatten,
							new GridBagConstraints(
									0,
									2,
									1,
									1,
									1.0,
									1.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(
											5,
											5,
											5,
											5), 0, 0));
			panel.add(compoundK100ToPureK100, new GridBagConstraints(1, 2,
					1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		}
		if (version == 0) {
			panel.add(outputHighPatten, new GridBagConstraints(2, 1, 1, 1, 0.0,
					1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 5, 5, 5), 0, 0));
			panel.add(compoundK100ToPureK100, new GridBagConstraints(3, 1, 1,
					1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 0, 5, 5), 0, 0));
		}

		panel
				.add(
						userDefineOverprint,
						new GridBagConstraints(0, 3, 1, 1, 0.0,
								0.0, GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(5, 5, 10,
										5), 0, 0));
		panel
				.add(
						blackSuperimposition,
						new GridBagConstraints(1, 3, 1, 1, 0.0,
								0.0, GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(5, 0,
										5, 5), 0, 0));
		panel.add(transparentBlack, new GridBagConstraints(2, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		panel.add(availableOnlyBack, new GridBagConstraints(3, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 5, 5), 0, 0));
		// Shares cell (1,3) with blackSuperimposition and spans two columns; the negative left
		// inset pulls it 20 pixels left. overPrintActionPormed shows the label and combo only
		// while blackSuperimposition is hidden, so the two do not appear together.
		panel.add(overprintPane, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						-20, 5, 5), 0, 0));

		panel.add(checkLineBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5,
						5, 5), 0, 0));

		panel.add(KeepBlankImageOverPrintBox, new GridBagConstraints(1, 4, 2, 1, 0.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
						5, 5), 0, 0));

		panel.add(spotColorOverprintBox, new GridBagConstraints(3, 4, 1, 1, 0.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
						5, 5), 0, 0));

		// The main panel takes row 0 and glue in row 1 absorbs leftover height, keeping the
		// controls at the top left.
		setLayout(new GridBagLayout());
		add(panel, new GridBagConstraints(0, 0, 1, 1, 2.0, 2.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0,
						5, 5), 0, 0));
		add(Box.createGlue(), new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0,
						0, 5), 0, 0));
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// paramData must be a ScreenParamData, or the cast throws ClassCastException.
		ScreenParamData pd = (ScreenParamData) paramData;
		pd.fz_OutputBlankPlane = blackplane.isSelected() ? "true" : "false";
		pd.fz_OverrideStroke = overrideStroke.isSelected() ? "true" : "false";
		boolean b = userDefineOverprint.isSelected();// 叠印板定义
		pd.fz_UserDefinedOverprintParams = b ? "true" : "false";
		// The mapping is inverted here: a checked box stores "Disable", and setParamDataToUI
		// reverses the same way.
		pd.fz_TransParentBlack = transparentBlack.isSelected() ? "Disable"
				: "Enable";

		pd.FZ_OverprintPureBlack = availableOnlyBack.isSelected() ? "Enable"
				: "Disable";// 叠印纯黑

		shadingQuality.getSelectedItem().toString();
		String qualitySave = "";
		// Maps combo position to a stored token; any other index, including -1 for no selection,
		// leaves an empty string. The token "Mediam" is spelled as setParamDataToUI expects,
		// though that method sends every value other than "High" and "Low" to index 1 anyway.
		switch (shadingQuality.getSelectedIndex()) {
		case 0:
			qualitySave = "Low";
			break;
		case 1:
			qualitySave = "Mediam";
			break;
		case 2:
			qualitySave = "High";
			break;
		default:
			break;
		}
		pd.shadingQuality = qualitySave;
		imgQuality.getSelectedItem().toString();
		// Starts at "Fine", so an index outside 0 to 2 still stores "Fine"; setParamDataToUI maps
		// "Fine" back to index 1.
		String imgQualitySave = "Fine";
		switch (imgQuality.getSelectedIndex()) {
		case 0:
			imgQualitySave = "Normal";
			break;
		case 1:
			imgQualitySave = "Fine";
			break;
		case 2:
			imgQualitySave = "Best";
			break;
		default:
			break;
		}
		pd.fz_imgQuality = imgQualitySave;
		String overprintStr = "";
		// With user-defined overprint the combo decides: 0 gives "Disable", 1 gives "Enable", 2
		// gives "DisableBlack", anything else leaves "". Without it only the black overprint box
		// counts, for example checked gives "DisableBlack".
		if (b) {
			if (overprintBox.getSelectedIndex() == 0)
				overprintStr = "Disable";
			else if (overprintBox.getSelectedIndex() == 1)
				overprintStr = "Enable";
			else if (overprintBox.getSelectedIndex() == 2)
				overprintStr = "DisableBlack";
		} else { // 黑色叠印
			overprintStr = blackSuperimposition.isSelected() ? "DisableBlack"
					: "Disable";
		}
		pd.fz_OverprintParams = overprintStr;

		pd.fz_StrokeAdjustment = strokeAdjustment.isSelected() ? "true"
				: "false";
		pd.fz_CheckLine = checkLineBox.isSelected() ? "true" : "false";

		pd.fz_outHighPatten = outputHighPatten.isSelected() ? "true" : "false";

		pd.fz_compoundK100ToPureK100 = compoundK100ToPureK100.isSelected() ? "true"
				: "false";
		
		// Unlike the fields above, these two are stored as booleans, not string tokens.
		pd.KeepBlankImageOverPrint = KeepBlankImageOverPrintBox.isSelected();
		pd.fz_SpotColorOverprint = spotColorOverprintBox.isSelected();
	}

	@ImplementsInterface
	public void regListeners() {

		// 叠印板
		userDefineOverprint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				overPrintActionPormed();
			}
		});

		// A combo change fires one deselect and one select event; both run the same idempotent
		// visibility update.
		overprintItemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setAvailableOnlyBackBox();
				setAvailableTransparentBlackBox();
			}
		};
		overprintBox.addItemListener(overprintItemListener);

		// Checking or clearing the black overprint box re-evaluates the same two dependent boxes.
		blackSuperimpositionItemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setAvailableOnlyBackBox();
				setAvailableTransparentBlackBox();
			}
		};
		blackSuperimposition.addItemListener(blackSuperimpositionItemListener);
		// 修改线宽
		overrideStroke.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Turning override off also clears strokeAdjustment before disabling it; turning
				// it on only enables it and leaves it unchecked.
				boolean b = overrideStroke.isSelected();
				if (!b){
					strokeAdjustment.setSelected(false);
				}
				strokeAdjustment.setEnabled(b);
			}
		});

	}

	/**
	 * Visible exactly in the two cases where getParamDataFromUI would store "DisableBlack":
	 * user-defined with combo index 2, or not user-defined with black overprint checked.
	 */
	private void setAvailableTransparentBlackBox() {
		transparentBlack
				.setVisible((userDefineOverprint.isSelected() && overprintBox
						.getSelectedIndex() == 2)
						|| (!userDefineOverprint.isSelected() && blackSuperimposition
								.isSelected()));
	}

	/**
	 * Uses the same condition as setAvailableTransparentBlackBox, so the two boxes always show or
	 * hide together.
	 */
	private void setAvailableOnlyBackBox() {
		availableOnlyBack.setVisible((userDefineOverprint.isSelected() && overprintBox
				.getSelectedIndex() == 2)
				|| (!userDefineOverprint.isSelected() && blackSuperimposition
						.isSelected()));
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ScreenParamData pd = (ScreenParamData) paramData;
		blackplane.setSelected(pd.fz_OutputBlankPlane.equals("true"));
		// 修改线宽
		boolean b = pd.fz_OverrideStroke.equals("true");
		overrideStroke.setSelected(b);
		// Enabled state follows the loaded override flag; the stored strokeAdjustment value is
		// applied only when override is on, otherwise the box is forced off, matching the action
		// listener.
		strokeAdjustment.setEnabled(b);
		if(b){
			strokeAdjustment.setSelected(pd.fz_StrokeAdjustment.equals("true"));
		}
		else{
			strokeAdjustment.setSelected(false);
		}
		outputHighPatten.setSelected(pd.fz_outHighPatten.equals("true"));
		compoundK100ToPureK100.setSelected(pd.fz_compoundK100ToPureK100
				.equals("true"));
		checkLineBox.setSelected(pd.fz_CheckLine.equals("true"));

		b = pd.fz_UserDefinedOverprintParams.equals("true");// 叠印板

		userDefineOverprint.setSelected(b);
		// Runs before overprintBox and blackSuperimposition are loaded, so the visibility helpers
		// are called again below once those values are in place.
		overPrintActionPormed();

		transparentBlack
				.setSelected(pd.fz_TransParentBlack.equals("Disable"));

		availableOnlyBack.setSelected(pd.FZ_OverprintPureBlack.equals("Enable"));

		// User-defined: the combo index comes from the token ("Enable" to 1, "Disable" to 0,
		// "DisableBlack" to 2), and an unknown token leaves the combo unchanged. The black
		// overprint box is set checked but hidden. Otherwise the box is checked only for
		// "DisableBlack".
		if (b) {
			String s = pd.fz_OverprintParams;
			if (s.equals("Enable"))
				overprintBox.setSelectedIndex(1);
			else if (s.equals("Disable"))
				overprintBox.setSelectedIndex(0);
			else if (s.equals("DisableBlack"))
				overprintBox.setSelectedIndex(2);

			blackSuperimposition.setSelected(true);
		} else {
			blackSuperimposition.setSelected(pd.fz_OverprintParams
					.equals("DisableBlack"));
		}
		// Repeats the visibility that overPrintActionPormed sets, now that b reflects the loaded
		// data.
		overprintLab.setVisible(b);
		overprintBox.setVisible(b);
		blackSuperimposition.setVisible(!b);

		// Recomputed after the combo and the black overprint box hold their loaded values.
		setAvailableOnlyBackBox();
		setAvailableTransparentBlackBox();

		shadingQuality.getItemCount();

		String qulitySave = pd.shadingQuality;
		String quality = "";
		int index = 0;
		// "High" maps to index 2 and "Low" to 0; any other value, including "Mediam" or an empty
		// string, maps to 1.
		if (qulitySave.equals("High")) {
			quality = param.getResourceString("output.p1.shadingQualityHigth");
			index = 2;
		} else if (qulitySave.equals("Low")) {
			quality = param.getResourceString("output.p1.shadingQualityLow");
			index = 0;
		} else {
			quality = param.getResourceString("output.p1.shadingQualityMediam");
			index = 1;
		}
		shadingQuality.setSelectedIndex(index);

		String imgQualitySave = pd.fz_imgQuality;
		String imgQualityshow = "Normal";
		int imgQualityIndex = 0;
		// "Best" maps to index 2 and "Normal" to 0; anything else, including "Fine", maps to 1.
		if (imgQualitySave.equals("Best")) {
			imgQualityshow = param
					.getResourceString("param.output.rip.imageQualityHigth");
			imgQualityIndex = 2;
		} else if (imgQualitySave.equals("Normal")) {
			imgQualityshow = param
					.getResourceString("param.output.rip.imageQualityLow");
			imgQualityIndex = 0;
		} else {
			imgQualityshow = param
					.getResourceString("param.output.rip.imageQualityMediam");
			imgQualityIndex = 1;
		}
		imgQuality.setSelectedIndex(imgQualityIndex);
		
		KeepBlankImageOverPrintBox.setSelected(pd.KeepBlankImageOverPrint);
		spotColorOverprintBox.setSelected(pd.fz_SpotColorOverprint);
	}

	@ImplementsInterface
	public void removeListeners() {
		// Action listeners are detached through UIUtil helpers; the two item listeners are removed
		// by the references stored in regListeners.
		UIUtil.removeAllActionListeners(new JCheckBox[] { userDefineOverprint, overrideStroke });
		UIUtil.removeAllActionListeners(new JComboBox[] { overprintBox });
		UIUtil.removeAllActionListeners(new JCheckBox[] { blackSuperimposition });
		overprintBox.removeItemListener(overprintItemListener);
		blackSuperimposition.removeItemListener(blackSuperimpositionItemListener);
	}

	/**
	 * When user-defined overprint is on, the overprint label and combo are shown and the black
	 * overprint box is hidden, and the reverse when it is off; the black-only boxes are then
	 * re-evaluated.
	 */
	private void overPrintActionPormed() {
		boolean b = userDefineOverprint.isSelected();
		overprintLab.setVisible(b);
		overprintBox.setVisible(b);
		setAvailableOnlyBackBox();
		setAvailableTransparentBlackBox();
		blackSuperimposition.setVisible(!b);
	}

}
