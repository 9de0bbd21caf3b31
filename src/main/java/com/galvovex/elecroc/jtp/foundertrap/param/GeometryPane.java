/*
 * Builds a Swing settings panel for trap geometry: two width fields with a unit selector, and
 * radio-button groups for the end shape and the joint shape. setParamDataToUI fills the widgets
 * from a FounderTrapParamData, getParamDataFromUI writes them back, and checkParam rejects empty
 * width text with a warning dialog. Changing the unit rescales both widths and their upper limits
 * from the unit shown before (initUnit) to the chosen one. A load sets the isInit flag so that the
 * next unit event skips that rescale. Shape choices are stored as fixed keys such as "Miter",
 * which two maps translate to and from buttons, apart from the localized labels.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.field.FloatField;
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
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GeometryPane extends JPanel implements IParamUI, ICheckableParam {
	
	/**
	 * Width units offered in the combo box; each carries the int code passed to the Unit
	 * conversion methods (MM 0, INCH 1, PT 2).
	 */
	enum UnitType {
		MM(0), INCH(1), PT(2);
		private int unitType;

		private UnitType(int value) {
			this.unitType = value;
		}

		/**
		 * Localized name shown in the combo box, which renders items through toString; each lookup
		 * falls back to the given English text.
		 */
		public String toString() {
			switch (this) {
			case MM:
				return param.getString("config.UnitName1", "mm");
			case INCH:
				return param.getString("config.UnitName2", "inch");
			case PT:
				return param.getString("config.UnitName3", "pt");
			default:
				return null;
			}
		}

		/**
		 * Fixed, locale-independent key for storing the unit, unlike the display text from
		 * toString.
		 */
		public String getSaveValue() {
			switch (this) {
			case MM:
				return "mm";
			case INCH:
				return "inch";
			case PT:
				return "pt";
			default:
				return null;
			}
		}

		/**
		 * Reverse of getSaveValue by exact, case-sensitive match; returns null for an unknown or
		 * null value, so callers must handle null.
		 */
		public static UnitType paraseUnitType(String saveValue) {
			for (UnitType unitType : UnitType.values()) {
				if (unitType.getSaveValue().equals(saveValue)) {
					return unitType;
				}
			}
			return null;
		}

	}

	/**
	 * Shared source of localized strings, read both by the enum and by every label and message in
	 * the pane.
	 */
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * These maps link saved shape keys to their buttons; getParamDataFromUI stores the keys and
	 * setParamDataToUI looks them up, not the localized button text. "Miter" appears in both maps,
	 * each time pointing to a different button.
	 */
	private Map<String, JRadioButton> endBtnMap = new HashMap<String, JRadioButton>();
	private Map<String, JRadioButton> jointBtnMap = new HashMap<String, JRadioButton>();

	private JPanel trapWidthPanel;
	private JLabel normalLabel;
	private JLabel blackLabel;
	private JLabel unitLabel;
	private FloatField normalField;
	private FloatField blackField;
	private JComboBox unitComboBox;
	private JPanel trapShapePanel;
	private JLabel endLabel;
	private JLabel jointLabel;
	private ButtonGroup endButtonGroup;
	private JRadioButton endMiterRadioButton;
	private JRadioButton overlapRadioButton;
	private ButtonGroup jointButtonGroup;
	private JRadioButton bevelRadioButton;
	private JRadioButton roundRadioButton;
	private JRadioButton jointMiterRadioButton;
	/**
	 * While true, the next unit action event only clears this flag instead of converting the
	 * widths.
	 */
	private boolean isInit = true;
	/**
	 * Unit the width fields currently display; every conversion starts from it, and it is replaced
	 * by each new choice.
	 */
	private UnitType initUnit;
	private ActionListener unitChangeListener;

	public GeometryPane() {
		initComponents();

	}

	private void initComponents() {

		this.endButtonGroup = new ButtonGroup();

		this.jointButtonGroup = new ButtonGroup();

		this.trapWidthPanel = new JPanel();

		this.normalLabel = new JLabel();

		this.blackLabel = new JLabel();

		this.normalField = new FloatField();

		this.blackField = new FloatField();
		this.unitLabel = new JLabel();

		// Index 1 is INCH, so the pane starts in inches; the listener is not registered yet, so
		// this selection triggers no conversion.
		this.unitComboBox = new JComboBox(UnitType.values());
		this.unitComboBox.setSelectedIndex(1);
		this.initUnit = (UnitType) this.unitComboBox.getSelectedItem();
		this.unitChangeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				unitComboBox_Action();
			}
		};
		this.trapShapePanel = new JPanel();

		this.endLabel = new JLabel();

		this.jointLabel = new JLabel();

		this.endMiterRadioButton = new JRadioButton();

		this.overlapRadioButton = new JRadioButton();

		this.bevelRadioButton = new JRadioButton();

		this.roundRadioButton = new JRadioButton();

		this.jointMiterRadioButton = new JRadioButton();

		String title = param.getString("founderTrap.GeometryPane.trapWidthPane.title", "Trap Width");
		this.trapWidthPanel.setBorder(BorderFactory.createTitledBorder(title));

		this.normalLabel.setText(param.getString("founderTrap.GeometryPane.normalLbl", "Normal:"));

		this.blackLabel.setText(param.getString("founderTrap.GeometryPane.blackLbl", "Black:"));
		// Limits are 0 to 25 for the normal width and 0 to 50 for the black width, with up to four
		// decimals; defaults are 0.25 and 0.5.
		this.normalField.setMaximumFractionDigits(4);
		this.normalField.setMin(0.00000f);
		this.normalField.setMax(25.00000f);
		this.normalField.setText("0.25");

		this.blackField.setMaximumFractionDigits(4);
		this.blackField.setMin(0.00000f);
		this.blackField.setMax(50.00000f);
		this.blackField.setText("0.5");

		this.unitLabel.setText(param.getString("founderTrap.GeometryPane.unitLbl", "Unit:"));

		this.endMiterRadioButton.setSelected(true);

		this.bevelRadioButton.setSelected(true);

		title = param.getString("founderTrap.GeometryPane.trapShapePane.title", "Trap Shape");
		this.trapShapePanel.setBorder(BorderFactory.createTitledBorder(title));

		this.endLabel.setText(param.getString("founderTrap.GeometryPane.endLbl", "End:"));

		this.jointLabel.setText(param.getString("founderTrap.GeometryPane.jointLbl", "Joint:"));

		this.endButtonGroup.add(this.endMiterRadioButton);
		this.endMiterRadioButton.setText(
				param.getString("founderTrap.GeometryPane.endMiterRadio", "Miter"));

		this.endButtonGroup.add(this.overlapRadioButton);
		this.overlapRadioButton.setText(
				param.getString("founderTrap.GeometryPane.overlapRadio", "Overlap"));
		this.endBtnMap.put("Miter", endMiterRadioButton);
		this.endBtnMap.put("Overlap", overlapRadioButton);

		this.jointButtonGroup.add(this.bevelRadioButton);
		this.bevelRadioButton.setText(
				param.getString("founderTrap.GeometryPane.bevelRadio", "Bevel"));

		this.jointButtonGroup.add(this.roundRadioButton);
		this.roundRadioButton.setText(
				param.getString("founderTrap.GeometryPane.roundRadio", "Round"));

		this.jointButtonGroup.add(this.jointMiterRadioButton);
		this.jointMiterRadioButton.setText(
				param.getString("founderTrap.GeometryPane.endMiterRadio", "Miter"));

		this.jointBtnMap.put("Bevel", bevelRadioButton);
		this.jointBtnMap.put("Round", roundRadioButton);
		this.jointBtnMap.put("Miter", jointMiterRadioButton);

		// GridBag anchors 13, 17 and 18 are EAST, WEST and NORTHWEST, and fills 0, 1 and 2 are
		// NONE, BOTH and HORIZONTAL. Labels sit right-aligned in column 0 and fields stretch
		// across column 1.
		this.trapWidthPanel.setLayout(new GridBagLayout());
		this.trapWidthPanel.add(this.normalLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 13, 0,
				new Insets(5, 5, 5, 5), 0, 0));
		this.trapWidthPanel.add(this.normalField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2,
				new Insets(5, 0, 5, 5), 0, 0));
		this.trapWidthPanel.add(this.blackLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 13, 0,
				new Insets(0, 5, 5, 5), 0, 0));
		this.trapWidthPanel.add(this.blackField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2,
				new Insets(0, 0, 5, 5), 0, 0));
		this.trapWidthPanel.add(this.unitLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 13, 0,
				new Insets(0, 5, 5, 5), 0, 0));
		this.trapWidthPanel.add(this.unitComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, 17, 2,
				new Insets(0, 0, 5, 5), 0, 0));
		// Glue in the last row takes all extra height, keeping the rows packed at the top.
		this.trapWidthPanel.add(Box.createGlue(), new GridBagConstraints(0, 3, 2, 1, 1.0D, 1.0D, 17, 1,
				new Insets(0, 0, 0, 10), 0, 0));

		this.trapShapePanel.setLayout(new GridBagLayout());

		// Each shape group gets its own sub-panel, with the label in the top-left cell and its
		// buttons stacked from the next row down in column 1.
		JPanel pane1 = new JPanel(new GridBagLayout());
		pane1.add(this.endLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 5, 5, 5), 0, 0));
		pane1.add(this.endMiterRadioButton, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 17, 0,
				new Insets(0, 0, 5, 5), 0, 0));
		pane1.add(this.overlapRadioButton, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 17, 0,
				new Insets(0, 0, 5, 5), 0, 0));

		JPanel pane2 = new JPanel(new GridBagLayout());
		pane2.add(this.jointLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 5, 5, 5), 0, 0));
		pane2.add(this.bevelRadioButton, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 17, 0,
				new Insets(0, 0, 5, 5), 0, 0));
		pane2.add(this.roundRadioButton, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 17, 0,
				new Insets(0, 0, 5, 5), 0, 0));
		pane2.add(this.jointMiterRadioButton, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, 17, 0,
				new Insets(0, 0, 5, 5), 0, 0));

		this.trapShapePanel.add(pane1, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 10, 10, 10),
				0, 0));
		this.trapShapePanel.add(pane2, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 0, 10, 10),
				0, 0));
		this.trapShapePanel.add(Box.createGlue(), new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 17, 1,
				new Insets(0, 0, 0, 10), 0, 0));

		// Width panel on the left, shape panel on the right, both anchored top-left with glue
		// below taking the spare space.
		setLayout(new GridBagLayout());
		add(this.trapWidthPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(10, 10, 10, 10), 0,
				0));
		add(this.trapShapePanel, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(10, 0, 10, 10), 0,
				0));
		add(Box.createGlue(), new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 10), 0, 0));

		// enable tooltips on every validating input field of this pane
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field field : fields) {
			// Static fields are skipped because field.get(this) reads instance values. Fields that
			// are null or not a ValidateField are passed over, and an access failure is printed
			// without stopping the loop.
			int mdf = field.getModifiers();
			if (Modifier.isStatic(mdf)) {
				continue;
			}
			try {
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
		
		// Registered last, so that none of the setup steps above can fire a conversion.
		regListeners();
	}
	
	public void regListeners() {
		unitComboBox.addActionListener(unitChangeListener);
	}

	public void removeListeners() {
		
	}

	private void unitComboBox_Action() {
		// the first event after loading parameters only clears the flag; later ones convert the widths
		if (!isInit) {
			// Example: the fields show inches (initUnit INCH, code 1) and MM (code 0) is chosen.
			// Each width goes through parseToSaveData(1, value) and then parseToDisplayData1(0,
			// result), while the limits come from the fixed 25 and 50 through
			// parseToDisplayData(0, ...).
			UnitType toUnit = (UnitType) unitComboBox.getSelectedItem();
			float normal = normalField.getFloatValue();
			float black = blackField.getFloatValue();

			double normalMax = Unit.parseToDisplayData(toUnit.unitType, 25.0);
			double blackMax = Unit.parseToDisplayData(toUnit.unitType, 50.0);

			double normalPT = Unit.parseToSaveData(initUnit.unitType, normal);
			double blackPT = Unit.parseToSaveData(initUnit.unitType, black);

			double toNormal = Unit.parseToDisplayData1(toUnit.unitType, normalPT);
			double toBlack = Unit.parseToDisplayData1(toUnit.unitType, blackPT);

			normalField.setMax(new Float(normalMax));
			blackField.setMax(new Float(blackMax));
			normalField.setFloatValue((float) toNormal);
			blackField.setFloatValue((float) toBlack);
			// Without this update the next change would convert from the old unit instead of the
			// one now displayed.
			initUnit = toUnit;
		} else {
			isInit = false;
		}
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Any other IParamData type makes this cast throw ClassCastException.
		FounderTrapParamData trapParameter = (FounderTrapParamData) paramData;
		// Set before the combo box is changed, so the resulting action event is not treated as a
		// user unit change; the loaded widths are already in FZ_Unit and must not be rescaled.
		isInit = true;
		normalField.setFloatValue(trapParameter.FZ_Normal);
		blackField.setFloatValue(trapParameter.FZ_Black);
		unitComboBox.setSelectedItem(trapParameter.FZ_Unit);
		
		// Set directly because the skipped event does not update it.
		initUnit = trapParameter.FZ_Unit;
		
		// An unknown or null key leaves the current selection as it was; the same holds for the
		// joint group.
		JRadioButton radio = endBtnMap.get(trapParameter.FZ_End);
		if (radio != null) {
			endButtonGroup.setSelected(radio.getModel(), true);
		}
		
		radio = jointBtnMap.get(trapParameter.FZ_Joint);
		if (radio != null) {
			jointButtonGroup.setSelected(radio.getModel(), true);
		}

	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {
		FounderTrapParamData trapParameter = (FounderTrapParamData) paramData;
		trapParameter.FZ_Normal=normalField.getFloatValue();
		trapParameter.FZ_Black=blackField.getFloatValue();
		trapParameter.FZ_Unit=(UnitType)unitComboBox.getSelectedItem();
		// Each button group allows at most one selected button, so the first match is the choice
		// regardless of HashMap order. If no button is selected, FZ_End keeps its previous value,
		// and FZ_Joint does the same below.
		Set<Map.Entry<String, JRadioButton>> set = endBtnMap.entrySet();
		for (Map.Entry<String, JRadioButton> enty: set) {
			if (enty.getValue().isSelected()) {
				trapParameter.FZ_End = enty.getKey();
				break;
			}
		}
		
		set = jointBtnMap.entrySet();
		for(Map.Entry<String, JRadioButton> entry: set) {
			if (entry.getValue().isSelected()) {
				trapParameter.FZ_Joint = entry.getKey();
				break;
			}
		}

	}

	@Override
	public boolean checkParam() {
		// Only empty text is rejected here. The normal width is tested first, so at most one
		// problem is reported per call.
		String message = "";
		String trapWidth = normalField.getText().trim();
		String blackWidth = blackField.getText().trim();
		if (trapWidth == null || "".equals(trapWidth)) {
			message = param.getString("founderTrap.colorPane.trapWidthInvalid",
					"The {%1} Trap Width  value is invalid!");
			// The label text, minus an ASCII or full-width colon, fills the {%1} placeholder; for
			// example "Normal:" becomes "Normal".
			message = message.replace("{%1}", normalLabel.getText().replaceAll(":|：", ""));
			normalField.requestFocus();
		} else if (blackWidth == null || "".equals(blackWidth) ) {
			message = param.getString("founderTrap.colorPane.trapWidthInvalid",
					"The {%1} Trap Width  value is invalid!");
			message = message.replace("{%1}", blackLabel.getText().replaceAll(":|：", ""));
			blackField.requestFocus();
		}else{
			return true;
		}
		// With a null parent the dialog is not tied to any window; it is modal, so false is
		// returned only after the user dismisses it.
		JOptionPane.showMessageDialog(null, message,
				param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
		return false;
	}
}
