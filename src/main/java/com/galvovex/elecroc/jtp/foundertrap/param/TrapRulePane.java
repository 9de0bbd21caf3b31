/*
 * Swing panel for editing the trapping settings held in a FounderTrapParamData. It has three
 * titled groups: numeric thresholds, image-trapping options and zone-trap checkboxes.
 * setParamDataToUI copies the data object's fields into the widgets and keeps that object, while
 * getParamDataFromUI writes the widget state into whatever object it is given. checkParam
 * validates the numeric fields in a fixed order and reports the first failure in a warning dialog.
 * Focus listeners on the step and color scaling fields also write changed values straight into the
 * object kept by the last setParamDataToUI, so that call must come before the user edits those
 * fields.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.ValidateField;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TrapRulePane extends JPanel implements IParamUI, ICheckableParam {

	/**
	 * Each constant pairs a persisted save name with a localized display text. toString returns
	 * the display text, so the combo box shows translated labels while the data object stores the
	 * save name. Display texts are fetched from SystemParam once, when the enum class is first
	 * initialized.
	 */
	public enum PLACEMENT {
		AUTO("Automatic", SystemParam.getInstance().getResourceString(
				"founderTrap.style.auto")), CENTER("Center", SystemParam.getInstance()
				.getResourceString("founderTrap.style.center")), CHOKE("Choke", SystemParam
				.getInstance().getResourceString("founderTrap.style.choke")), SPREAD("Spread",
				SystemParam.getInstance().getResourceString("founderTrap.style.spread"));
		/**
		 * Persisted form written by getParamDataFromUI and matched by parseSaveString; displayName
		 * is only for the UI.
		 */
		String name;
		String displayName;

		PLACEMENT(String name, String displayName) {
			this.name = name;
			this.displayName = displayName;
		}

		@Override
		public String toString() {
			return displayName;
		}

		/**
		 * Linear scan over the constants comparing save names; returns null when nothing matches,
		 * including for a null value, since equals(null) is false.
		 */
		public static PLACEMENT parseSaveString(String value) {
			for (PLACEMENT place : PLACEMENT.values())
				if (place.name.equals(value))
					return place;
			return null;
		}
	}

	/**
	 * Same scheme as PLACEMENT: save name for storage, localized text for display, resolved when
	 * the enum class is initialized.
	 */
	public enum Quality {
		NORM("Normal", SystemParam.getInstance().getResourceString(
				"founderTrap.quality.normal")), HIGHER("Higher", SystemParam.getInstance()
				.getResourceString("founderTrap.quality.higher")), BEST("Best", SystemParam
				.getInstance().getResourceString("founderTrap.quality.best"));
		String name;
		String displayName;

		Quality(String name, String displayName) {
			this.name = name;
			this.displayName = displayName;
		}

		@Override
		public String toString() {
			return displayName;
		}

		/**
		 * Returns null for a value that matches no constant, and also for null.
		 */
		public static Quality parseSaveString(String value) {
			for (Quality quality : Quality.values())
				if (quality.name.equals(value))
					return quality;
			return null;
		}
	}

	/**
	 * Shared SystemParam singleton used for every label and message lookup in this panel and its
	 * listeners.
	 */
	private static SystemParam param = SystemParam.getInstance();

	private JCheckBox bit1ImageCheckBox;
	private JCheckBox FineBitmapCheckBox;
	private JCheckBox ImageInternCheckBox;
	private IntField blackColorField;
	private FloatField blackDensityField;
	private IntField colorScalingField;
	private FloatField commonDensityField;
	private JLabel stepLabel;
	private JLabel qualityLbl;
	private JLabel dpiLbl;
	private JLabel stepPercentLbl;
	private JLabel commonDensity;
	private JLabel blackColorLbl;
	private JLabel blackDensityLbl;
	private JLabel slidingTrapLbl;
	private JLabel colorScalingLbl;
	private JLabel placementLbl;
	private JLabel resolutionLbl;
	private JPanel thresholdPane;
	private JPanel imageTrapPane;
	private JComboBox placementComboBox;
	private JComboBox qualityComboBox;
	private IntField resolutionField;
	private IntField slidingTrapField;
	private IntField stepField;
	private JCheckBox toImageCheckBox;
	private JCheckBox toObjectCheckBox;
	private FounderTrapParamData founderParamData;
	private JCheckBox globalJobBox;
	private JCheckBox areaBox;
	private JCheckBox inkJobBox;
	private JPanel parameterPanel;
	/**
	 * Filled in the constructor with the three zone-trap checkboxes.
	 */
	private List<JComponent> founderComponentList = new ArrayList<JComponent>();

	public TrapRulePane() {
		initComponents();
		// The list is filled only after initComponents, because the checkboxes are created there;
		// adding them earlier would store three nulls.
		founderComponentList.add(areaBox);
		founderComponentList.add(globalJobBox);
		founderComponentList.add(inkJobBox);
	}

	/**
	 * Builds every widget, sets value ranges and localized texts, lays out the three groups, then
	 * turns on tooltips for the validating fields found by reflection.
	 */
	private void initComponents() {

		thresholdPane = new JPanel();
		stepLabel = new JLabel();
		stepField = new IntField();
		stepPercentLbl = new JLabel();
		JLabel colorScallingPercentLbl = new JLabel("%");
		JLabel slidingTrapPercentLbl = new JLabel("%");
		JLabel blackColorPercentLbl = new JLabel("%");
		JLabel blackDensityPercentLbl = new JLabel("%");
		commonDensity = new JLabel();
		blackColorLbl = new JLabel();
		blackDensityLbl = new JLabel();
		slidingTrapLbl = new JLabel();
		commonDensityField = new FloatField();
		blackColorField = new IntField();
		blackDensityField = new FloatField();
		slidingTrapField = new IntField();
		colorScalingLbl = new JLabel();
		colorScalingField = new IntField();

		imageTrapPane = new JPanel();
		placementLbl = new JLabel();
		resolutionLbl = new JLabel();
		qualityLbl = new JLabel();
		placementComboBox = new JComboBox();
		resolutionField = new IntField();
		// Resolution is limited to 1..600 and shown with a "DPI" unit label.
		resolutionField.setColumns(6);
		resolutionField.setMin(1);
		resolutionField.setMax(600);
		qualityComboBox = new JComboBox();
		dpiLbl = new JLabel();
		toObjectCheckBox = new JCheckBox();
		toImageCheckBox = new JCheckBox();
		bit1ImageCheckBox = new JCheckBox();
		FineBitmapCheckBox = new JCheckBox(param.getResourceString("founderTrap.trapRulePane.finebitmap"));
		ImageInternCheckBox = new JCheckBox(param.getResourceString("founderTrap.trapRulePane.imageinter"));

		parameterPanel = new JPanel();
		areaBox = new JCheckBox();
		globalJobBox = new JCheckBox();
		inkJobBox = new JCheckBox();

		areaBox.setText(param.getString("founderTrap.colorPane.areaTrapBox", "Area Trapping In Job"));
		globalJobBox.setText(param.getString("founderTrap.colorPane.globalTrapBox", "Global Traping In Job"));
		inkJobBox.setText(param.getString("founderTrap.colorPane.inksetBox", "Ink Set In Job"));

		// Keeps the rule that fine bitmap trapping can be on only while 1-bit trapping is on:
		// unticking the 1-bit box disables the fine bitmap box and also clears it.
		// setParamDataToUI and getParamDataFromUI enforce the same rule.
		bit1ImageCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FineBitmapCheckBox.setEnabled(bit1ImageCheckBox.isSelected());
				if (!bit1ImageCheckBox.isSelected())
					FineBitmapCheckBox.setSelected(false);
			}
		});

		String tile = param.getString("founderTrap.trapRulePane.thresholdPane.title", "Trap Thresholds");
		thresholdPane.setBorder(BorderFactory.createTitledBorder(tile));

		stepLabel.setText(param.getString("founderTrap.trapRulePane.stepLabel", "Step Limit:"));

		stepField.setColumns(10);
		stepField.setMin(1);
		stepField.setMax(10000);
		// The message template's {%1} placeholder is replaced by the label text with ASCII and
		// full-width colons removed, e.g. "Step Limit:" gives "The value of Step Limit is
		// invalid!".
		String errorMsg = param.getString("founderTrap.trapRulePane.invalidMsg", "The value of {%1} is invalid!");
		errorMsg = errorMsg.replace("{%1}", stepLabel.getText().replaceAll(":|：", ""));
		stepField.setErrorMsg(errorMsg);
		// The listener records the value on focus gain and, on focus loss, pushes a changed value
		// into the stored data object.
		stepField.addFocusListener(new MyFocusListener(stepField, "Step Limit"));

		stepPercentLbl.setText("%");
		commonDensity.setText(param.getString("founderTrap.trapRulePane.commonDensityLbl", "Common Density Limit:"));

		blackColorLbl.setText(param.getString("founderTrap.trapRulePane.blackColorLbl", "Black Color Limit:"));
		blackDensityLbl.setText(param.getString("founderTrap.trapRulePane.blackDensityLbl", "Black Density Limit:"));
		slidingTrapLbl.setText(param.getString("founderTrap.trapRulePane.slidingTrapLbl", "Sliding Trap Limit:"));
		commonDensityField.setColumns(10);
		// Density limits accept 0.001 to 10 with at most three decimals; they have no "%" unit
		// label.
		commonDensityField.setMin(0.001f);
		commonDensityField.setMax(10f);
		commonDensityField.setMaximumFractionDigits(3);

		blackColorField.setColumns(10);
		// Black color and sliding trap limits are percentages from 0 to 100.
		blackColorField.setMin(0);
		blackColorField.setMax(100);

		blackDensityField.setColumns(10);
		blackDensityField.setMaximumFractionDigits(3);
		blackDensityField.setMin(0.001f);
		blackDensityField.setMax(10f);

		slidingTrapField.setColumns(10);
		slidingTrapField.setMin(0);
		slidingTrapField.setMax(100);

		colorScalingLbl.setText(param.getString("founderTrap.trapRulePane.colorScalingLbl", "Color Scaling:"));
		colorScalingField.setColumns(10);
		// Same message-building pattern as the step field, using the color scaling label; its
		// range 1..100 is set after the listener is attached, which does not matter for
		// validation.
		errorMsg = param.getString("founderTrap.trapRulePane.invalidMsg", "The value of {%1} is invalid!");
		errorMsg = errorMsg.replace("{%1}", colorScalingLbl.getText().replaceAll(":|：", ""));
		colorScalingField.setErrorMsg(errorMsg);
		colorScalingField.addFocusListener(new MyFocusListener(colorScalingField, "Color Scaling"));
		colorScalingField.setMin(1);
		colorScalingField.setMax(100);

		String title = param.getString("founderTrap.trapRulePane.imagePane.title", "Image Trapping");
		imageTrapPane.setBorder(BorderFactory.createTitledBorder(title));

		placementLbl.setText(param.getString("founderTrap.trapRulePane.placementLbl", "Placement:"));
		resolutionLbl.setText(param.getString("founderTrap.trapRulePane.resolutionLbl", "Resolution:"));
		qualityLbl.setText(param.getString("founderTrap.trapRulePane.qualityLbl", "Quality:"));
		// Combo items are the enum constants themselves, so getSelectedItem can be cast back to
		// recover the save name.
		Vector<PLACEMENT> v = new Vector<PLACEMENT>();
		v.add(PLACEMENT.AUTO);
		v.add(PLACEMENT.CENTER);
		v.add(PLACEMENT.CHOKE);
		v.add(PLACEMENT.SPREAD);
		placementComboBox.setModel(new DefaultComboBoxModel(v));

		Vector<Quality> v2 = new Vector<Quality>();
		v2.add(Quality.NORM);
		v2.add(Quality.HIGHER);
		v2.add(Quality.BEST);
		qualityComboBox.setModel(new DefaultComboBoxModel(v2));

		dpiLbl.setText("DPI");
		toObjectCheckBox.setText(param.getString("founderTrap.trapRulePane.toObjectBox", "Trap Image to Object"));
		toImageCheckBox.setText(param.getString("founderTrap.trapRulePane.toImageBox", "Trap Image to Image"));
		bit1ImageCheckBox.setText(param.getString("founderTrap.trapRulePane.bit1ImageBox", "Trap 1-bit Image"));

		// Thresholds panel
		thresholdPane.setLayout(new GridBagLayout());

		// Threshold grid: column 0 holds right-aligned labels, column 1 holds fields that take all
		// extra width (weightx 1), and column 2 holds "%" unit labels where they apply.
		thresholdPane.add(stepLabel, new GridBagConstraints(0, 0, 1, 1, 0d, 0d, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		thresholdPane.add(stepField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		thresholdPane.add(stepPercentLbl, new GridBagConstraints(2, 0, 1, 1, 0d, 0d, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		thresholdPane.add(commonDensity, new GridBagConstraints(0, 1, 1, 1, 0d, 0d, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		thresholdPane.add(commonDensityField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		thresholdPane.add(blackColorLbl, new GridBagConstraints(0, 2, 1, 1, 0d, 0d, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		thresholdPane.add(blackColorField, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		thresholdPane.add(blackColorPercentLbl, new GridBagConstraints(2, 2, 1, 1, 0d, 0d,
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5,  5), 0,  0));
		thresholdPane.add(blackDensityLbl, new GridBagConstraints(0, 3, 1, 1, 0d, 0d, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		thresholdPane.add(blackDensityField, new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0,  0, 5, 5), 0,  0));
		thresholdPane.add(slidingTrapLbl, new GridBagConstraints(0, 4, 1, 1, 0d, 0d, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		thresholdPane.add(slidingTrapField, new GridBagConstraints(1, 4, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		thresholdPane.add(slidingTrapPercentLbl, new GridBagConstraints(2, 4, 1, 1, 0d, 0d,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		thresholdPane.add(colorScalingLbl, new GridBagConstraints(0, 5, 1, 1, 0d, 0d, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		thresholdPane.add(colorScalingField, new GridBagConstraints(1, 5, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		thresholdPane.add(colorScallingPercentLbl, new GridBagConstraints(2, 5, 1, 1, 0d, 0d,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		// Glue with weighty 1 on row 6 absorbs spare height so the threshold rows stay packed at
		// the top.
		thresholdPane.add(Box.createGlue(), new GridBagConstraints(0, 6, 2, 1, 1d, 1d, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

		// Image trap panel
		imageTrapPane.setLayout(new GridBagLayout());
		imageTrapPane.add(placementLbl, new GridBagConstraints(0, 0, 1, 1, 0d, 0d, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		imageTrapPane.add(placementComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		imageTrapPane.add(qualityLbl, new GridBagConstraints(0, 1, 1, 1, 0d, 0d, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		imageTrapPane.add(qualityComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		imageTrapPane.add(toObjectCheckBox, new GridBagConstraints(0, 2, 2, 1, 0d, 0d,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		imageTrapPane.add(toImageCheckBox, new GridBagConstraints(0, 3, 2, 1, 0d, 0d, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		// The 1-bit box and the fine bitmap box share row 4, so the dependent box sits right
		// beside the box that controls it.
		imageTrapPane.add(this.bit1ImageCheckBox, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0,  0));
		imageTrapPane.add(this.FineBitmapCheckBox, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,  0));
		imageTrapPane.add(this.ImageInternCheckBox,
				new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		// Horizontal-only glue on row 6 separates the checkboxes from the resolution row below.
		imageTrapPane.add(Box.createGlue(), new GridBagConstraints(0, 6, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		imageTrapPane.add(resolutionLbl, new GridBagConstraints(0, 7, 1, 1, 0d, 0d, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		imageTrapPane.add(resolutionField, new GridBagConstraints(1, 7, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		imageTrapPane.add(dpiLbl, new GridBagConstraints(2, 7, 1, 1, 0d, 0d, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		parameterPanel.setLayout(new GridBagLayout());
		parameterPanel.setBorder(BorderFactory.createTitledBorder(param.getString("founderTrap.colorPane.ZoneTrap",
				"Zone Trap")));
		parameterPanel.add(areaBox, new GridBagConstraints(0, 0, 3, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		parameterPanel
				.add(globalJobBox, new GridBagConstraints(0, 1, 3, 1, 1, 0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		parameterPanel.add(inkJobBox, new GridBagConstraints(0, 2, 3, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		
		// The zone-trap group is shown only when the licence check passes; its checkboxes are
		// still read and written by the data methods when hidden.
		areaBox.setVisible(SystemParam.isRegTrapLicenced());
		globalJobBox.setVisible(SystemParam.isRegTrapLicenced());
		inkJobBox.setVisible(SystemParam.isRegTrapLicenced());
		parameterPanel.setVisible(SystemParam.isRegTrapLicenced());

		// panel
		setLayout(new GridBagLayout());
		// Outer grid: thresholds top-left, image trapping top-right, zone trap bottom-left, and
		// glue bottom-right balancing the second row.
		add(thresholdPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
		add(imageTrapPane, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(10, 0, 10, 10), 0, 0));
		add(parameterPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		add(Box.createGlue(), new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

		// Enable tooltips on every validating field declared in this class
		Field fild[] = this.getClass().getDeclaredFields();
		// getDeclaredFields on the runtime class lists only the fields declared by that class, not
		// inherited ones.
		for (Field field : fild) {
			int mdf = field.getModifiers();

			// Static fields are skipped because field.get(this) is meant to read instance widgets.
			if (Modifier.isStatic(mdf))
				continue;

			try {
				// Reading a private field works here without setAccessible because the access
				// happens inside the declaring class; a null or non-validating value simply fails
				// the instanceof test.
				Object currentField = field.get(this);

				if (currentField instanceof ValidateField) {
					ValidateField intFild = (ValidateField) currentField;

					intFild.setTooltipEnable(true);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The cast throws ClassCastException for any other IParamData type. The object is kept in
	 * founderParamData so that the focus listeners can write into it later.
	 */
	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {

		founderParamData = (FounderTrapParamData) paramData;

		stepField.setIntValue(founderParamData.FZ_DefaultStepLimit);
		commonDensityField.setFloatValue(founderParamData.FZ_CommonDensity);
		blackColorField.setIntValue(founderParamData.FZ_BlackColor);
		blackDensityField.setFloatValue(founderParamData.FZ_BlackDensity);
		slidingTrapField.setIntValue(founderParamData.FZ_Sliding);
		colorScalingField.setIntValue(founderParamData.FZ_DefaultColorScaling);
		resolutionField.setIntValue(founderParamData.FZ_Resolution);
		// A saved string that matches no constant yields null, which is passed straight to
		// setSelectedItem.
		placementComboBox.setSelectedItem(PLACEMENT.parseSaveString(founderParamData.FZ_Placement));
		qualityComboBox.setSelectedItem(Quality.parseSaveString(founderParamData.FZ_Quality));
		toImageCheckBox.setSelected(founderParamData.FZ_ImageToImage);
		toObjectCheckBox.setSelected(founderParamData.FZ_ImageTOjbject);
		bit1ImageCheckBox.setSelected(founderParamData.FZ_Trap1Bit);
		// Programmatic setSelected fires no ActionEvent, so the 1-bit listener does not run here.
		// The fine bitmap box's selection and enabled state are therefore set directly, following
		// the same rule as the listener.
		FineBitmapCheckBox.setSelected(founderParamData.FZ_Trap1Bit && founderParamData.FZ_FineBitmapTrapping);
		FineBitmapCheckBox.setEnabled(founderParamData.FZ_Trap1Bit);
		ImageInternCheckBox.setSelected(founderParamData.FZ_ImageInternTrapping);
		

		areaBox.setSelected(founderParamData.FZ_AreaTrapping);
		globalJobBox.setSelected(founderParamData.FZ_GlobalTrapping);
		inkJobBox.setSelected(founderParamData.FZ_InkSet);
	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {

		// This local shadows the field, so values go into the object passed in, which need not be
		// the one stored by setParamDataToUI.
		FounderTrapParamData founderParamData = (FounderTrapParamData) paramData;

		founderParamData.FZ_DefaultStepLimit = stepField.getIntValue();
		founderParamData.FZ_DefaultColorScaling = colorScalingField.getIntValue();
		founderParamData.FZ_CommonDensity = commonDensityField.getFloatValue();
		founderParamData.FZ_BlackColor = blackColorField.getIntValue();
		founderParamData.FZ_Sliding = slidingTrapField.getIntValue();
		founderParamData.FZ_BlackDensity = blackDensityField.getFloatValue();
		// Stores the save name, not the display text. A selection must exist, because the cast
		// result is dereferenced at once.
		founderParamData.FZ_Placement = ((PLACEMENT) placementComboBox.getSelectedItem()).name;
		founderParamData.FZ_Resolution = resolutionField.getIntValue();
		founderParamData.FZ_Quality = ((Quality) qualityComboBox.getSelectedItem()).name;
		founderParamData.FZ_ImageToImage = toImageCheckBox.isSelected();
		founderParamData.FZ_ImageTOjbject = toObjectCheckBox.isSelected();
		founderParamData.FZ_Trap1Bit = bit1ImageCheckBox.isSelected();
		// The fine bitmap flag is saved as true only while 1-bit trapping is also selected,
		// whatever the disabled box shows.
		founderParamData.FZ_FineBitmapTrapping = bit1ImageCheckBox.isSelected() && FineBitmapCheckBox.isSelected();
		founderParamData.FZ_ImageInternTrapping =ImageInternCheckBox.isSelected();
		founderParamData.FZ_AreaTrapping = areaBox.isSelected();
		founderParamData.FZ_GlobalTrapping = globalJobBox.isSelected();
		founderParamData.FZ_InkSet = inkJobBox.isSelected();
	}

	public void regListeners() {

	}

	/**
	 * fields and label are parallel arrays: entry i of each must describe the same input, so both
	 * must be edited together. The loop stops at the first field whose doValidate fails, gives it
	 * focus and builds its message. Example: if blackColorField at index 2 fails, label[2] "Black
	 * Color Limit:" produces "The value of Black Color Limit is invalid!".
	 */
	@Override
	public boolean checkParam() {
		String message = null;
		ValidateField fields[] = { stepField, commonDensityField, blackColorField, blackDensityField, resolutionField,
				slidingTrapField, colorScalingField };
		JLabel label[] = { stepLabel, commonDensity, blackColorLbl, blackDensityLbl, resolutionLbl, slidingTrapLbl,
				colorScalingLbl };
		int i = 0;
		for (ValidateField field : fields) {
			if (!field.doValidate()) {
				field.requestFocus();
				message = param.getString("founderTrap.trapRulePane.invalidMsg", "The value of {%1} is invalid!");
				message = message.replace("{%1}", label[i].getText().replaceAll(":|：", ""));
				break;
			}
			i++;
		}
		// The dialog is queued with invokeLater, so checkParam returns false at once without
		// waiting for the dialog to be shown.
		if (message == null) {
			return true;
		} else {
			final String msg = message;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(null, msg, param.getString("message.info", "Information"),
							JOptionPane.WARNING_MESSAGE);

				}
			});

			return false;
		}
	}

	public void removeListeners() {

	}

	/**
	 * Tracks edits of one IntField. propertyName serves both as the client-property key and as the
	 * switch that picks which data field to update. Only "Step Limit" and "Color Scaling" are
	 * mapped.
	 */
	private class MyFocusListener implements FocusListener {

		IntField target;
		Object oldValue;
		String propertyName;

		MyFocusListener(IntField target, String propertyName) {
			this.target = target;
			this.propertyName = propertyName;
		}

		@Override
		public void focusGained(FocusEvent e) {
			// The value is boxed to an Integer and also stored as a client property on the pane
			// under propertyName, which notifies property-change listeners on the pane when it
			// differs from the previous value.
			oldValue = target.getIntValue();
			TrapRulePane.this.putClientProperty(propertyName, oldValue);

		}

		@Override
		public void focusLost(FocusEvent e) {
			// focusLost relies on focusGained having set oldValue and on setParamDataToUI having
			// set founderParamData.
			int newValue = target.getIntValue();

			// Example: focus gained at 5, user types 8, focus lost: Integer 5 does not equal boxed
			// 8, so FZ_DefaultStepLimit becomes 8 right away. An unchanged value writes nothing.
			if (!oldValue.equals(newValue)) {
				if (propertyName.equals("Step Limit")) {
					founderParamData.FZ_DefaultStepLimit = newValue;
				} else if (propertyName.equals("Color Scaling")) {
					founderParamData.FZ_DefaultColorScaling = newValue;
				}
			}

		}

	}
}
