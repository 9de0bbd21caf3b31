/*
 * Settings page for general editor preferences: language, measurement unit, keyboard move step,
 * grid spacing, grid subdivision, undo depth and zoom step. The constructor builds the controls
 * and wires the listeners. After that, the host fills the page through reset (defaults) or
 * setConfigData (Preferences), checks input with doValidate and writes it back with saveConfig.
 * Lengths are shown in the system unit but stored in points. Whenever the grid spacing changes,
 * updateSubdivisionInputLimit caps the subdivision count so that one subdivision cannot be
 * narrower than the minimum grid spacing.
 */
package com.galvovex.ganging.config;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.IntField;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NormalPanel extends JPanel implements IConfigable {
	private static final long serialVersionUID = -2059579197768503674L;

	// GUI
	private JLabel languageLab;
	/**
	 * Holds LanguageEnum items and, when the preferences service reports a default language, the
	 * string "SystemDefaultLanguage" as an extra entry; any code reading the selection must handle
	 * both types.
	 */
	private JComboBox languageComboBox;

	private JLabel unitLab;
	/**
	 * Uses the same mixed model as the language box, with UnitEnum items plus the
	 * "SystemDefaultUnit" string entry.
	 */
	private JComboBox unitComboBox;

	private JLabel stepLab;
	private UnitValueField stepField;

	private JLabel gridGapLab;
	private UnitValueField gridGapField;

	private JLabel gridSubdivisionLab;
	private IntField gridSubdivisionField;

	private JLabel undoStepLabel;
	private IntField undoStepField;

	private JLabel zoomStepLabel;
	private IntField zoomStepField;

	/**
	 * Supplies the system default language and unit and their display text; both combo boxes,
	 * reset and saveConfig depend on it.
	 */
	private PreferencesService prefService;

	public NormalPanel(PreferencesService prefService) {
		this.prefService = prefService;

		// initComponents must run first, because regListeners attaches to gridGapField, which
		// initComponents creates.
		initComponents();
		regListeners();
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {
		languageLab = new JLabel(R.WORD_LANGUAGE);
		languageComboBox = new JComboBox();
		languageComboBox.setModel(new DefaultComboBoxModel(new LanguageEnum[] {
				LanguageEnum.SIMPLIFIED_CHINESE, LanguageEnum.ENGLISH }));
		// The sentinel entry is added only when a system default exists, and reset checks the same
		// condition before selecting it.
		if (prefService.getDefaultLanguage() != null) {
			languageComboBox.addItem("SystemDefaultLanguage");
		}
		languageComboBox.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 2523013846430326289L;

			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// Replaces the sentinel string with its display text; enum items fall through to
				// the default renderer unchanged.
				if ("SystemDefaultLanguage".equals(value)) {
					value = prefService.getDefaultLanguageDisplayText();
				}
				return super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
			}
		});

		unitLab = new JLabel(R.WORD_UNIT);
		unitComboBox = new JComboBox();
		unitComboBox.setModel(new DefaultComboBoxModel(new UnitEnum[] {
				UnitEnum.PT, UnitEnum.INCH, UnitEnum.MM }));
		if (prefService.getDefaultSystemUnit() != null) {
			unitComboBox.addItem("SystemDefaultUnit");
		}
		unitComboBox.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = -2766951902611612153L;

			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				if ("SystemDefaultUnit".equals(value)) {
					value = prefService.getDefaultSystemUnitDisplayText();
				}
				return super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
			}
		});

		stepLab = new JLabel(R.COMMAND_STEP_OFFSET);
		stepField = new UnitValueField();
		// The keyboard move step is accepted from 0.01 mm to 1000 mm, whatever unit is used for
		// display.
		stepField.setMinValue(UnitValue.mmValue(0.01f));
		stepField.setMaxValue(UnitValue.mmValue(1000f));

		gridGapLab = new JLabel(R.GANGING_SPACING_GRID);
		gridGapField = new UnitValueField();
		// The 10 mm minimum is also the divisor in updateSubdivisionInputLimit, so changing it
		// changes the subdivision cap.
		gridGapField.setMinValue(UnitValue.mmValue(10.0f));
		gridGapField.setMaxValue(UnitValue.mmValue(1000f));

		gridSubdivisionLab = new JLabel(R.WORD_SUBGRID);
		gridSubdivisionField = new IntField(1, 100, 4);
		gridSubdivisionField.setColumns(10);
		gridSubdivisionField.setTooltipEnable(true);

		undoStepLabel = new JLabel(R.COMMAND_STEP_UNDO);
		undoStepField = new IntField(1, 100, 25);
		undoStepField.setColumns(10);
		undoStepField.setTooltipEnable(true);

		zoomStepLabel = new JLabel(R.GANGING_ZOOMSTEP);
		zoomStepField = new IntField(1, 100, 5);
		zoomStepField.setColumns(10);
		zoomStepField.setTooltipEnable(true);

		// layout
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(languageLab, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						25, 30, 0, 0), 0, 0));
		panel.add(languageComboBox, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(25, 20, 0, 0), 0, 0));
		// This empty filler in column 2 has weightx 1.0, so it takes all extra width and keeps the
		// labels and inputs packed at the left.
		panel.add(new JLabel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 20, 0, 0), 0, 0));

		panel.add(unitLab, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 30, 0, 0), 0, 0));
		panel.add(unitComboBox, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 20, 0, 0), 0, 0));

		panel.add(stepLab, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 30, 0, 0), 0, 0));
		panel.add(stepField, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 20, 0, 0), 0, 0));
		panel.add(gridGapLab, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 30, 0, 0), 0, 0));
		panel.add(gridGapField, new GridBagConstraints(1, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 20, 0, 0), 0, 0));
		panel.add(gridSubdivisionLab, new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 30, 0, 0), 0, 0));
		panel.add(gridSubdivisionField, new GridBagConstraints(1, 4, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 20, 0, 0), 0, 0));
		panel.add(undoStepLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 30, 0, 0), 0, 0));
		panel.add(undoStepField, new GridBagConstraints(1, 5, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 20, 0, 0), 0, 0));
		panel.add(zoomStepLabel, new GridBagConstraints(0, 6, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 30, 0, 0), 0, 0));
		panel.add(zoomStepField, new GridBagConstraints(1, 6, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 20, 0, 0), 0, 0));

		// Both selectors are shown but the user cannot change them; their selection still comes
		// from reset or setConfigData and is still saved.
		languageComboBox.setEnabled(false);
		unitComboBox.setEnabled(false);

		this.setLayout(new BorderLayout());
		// Placing the grid at NORTH keeps the rows at the top instead of centring them vertically
		// in the page.
		this.add(panel, BorderLayout.NORTH);
		this.setOpaque(false);
		UIUtil.setAllTransparent(this, false);
	}

	private void regListeners() {
		// One handler serves both value-change and action events from the grid spacing field, and
		// each event just recomputes the subdivision limit.
		UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
		gridGapField.addValueChangeListener(updateEvtHandler);
		gridGapField.addActionListener(updateEvtHandler);

		InputFieldEventHandler.installOnTextFields(gridGapField);
	}

	@ImplementsInterface
	@Override
	public Component getView() {
		return this;
	}

	@ImplementsInterface
	@Override
	public void reset() {
		// Prefers the system-default entry when it exists; otherwise it falls back to Simplified
		// Chinese and to millimetres.
		if (prefService.getDefaultLanguage() != null) {
			languageComboBox.setSelectedItem("SystemDefaultLanguage");
		} else {
			languageComboBox.setSelectedItem(LanguageEnum.SIMPLIFIED_CHINESE);
		}
		if (prefService.getDefaultSystemUnit() != null) {
			unitComboBox.setSelectedItem("SystemDefaultUnit");
		} else {
			unitComboBox.setSelectedItem(UnitEnum.MM);
		}

		stepField.setValue(SystemDefaults.DEFAULT_STEP_SIZE.toSysUnitValue());
		gridGapField.setValue(SystemDefaults.DEFAULT_GRID_GAP.toSysUnitValue());
		// The subdivision limit is recalculated from the new grid spacing before the subdivision
		// value is set, so the limit matches the spacing just applied.
		updateSubdivisionInputLimit();
		gridSubdivisionField.setIntValue(4);
		undoStepField.setIntValue(25);
		zoomStepField.setIntValue(5);
	}

	@ImplementsInterface
	@Override
	public void saveConfig(Preferences pref) {
		// 保存首选项数据
		Object selLanguange = languageComboBox.getSelectedItem();
		// Resolves the selection twice: to a string to persist ("SystemDefaultLanguage" or the
		// enum name), and to the concrete language to apply now. If the sentinel is chosen but the
		// service returns no default, English is applied.
		String selLanguageStr = "SystemDefaultLanguage".equals(selLanguange) ? "SystemDefaultLanguage"
				: ((LanguageEnum) selLanguange).name();
		LanguageEnum language;
		if ("SystemDefaultLanguage".equals(selLanguageStr)) {
			language = prefService.getDefaultLanguage();
			if (language == null) {
				language = LanguageEnum.ENGLISH;
			}
		} else {
			language = LanguageEnum.valueOf(selLanguageStr);
		}
		// The language and the unit take effect globally here, before anything is written to
		// Preferences.
		LanguageEnum.setSystemLanguage(language);

		Object selUnit = unitComboBox.getSelectedItem();
		// Follows the language pattern: the sentinel or the enum name is persisted, and a missing
		// system default falls back to millimetres.
		String selUnitStr = "SystemDefaultUnit".equals(selUnit) ? "SystemDefaultUnit"
				: ((UnitEnum) selUnit).name();
		UnitEnum unit;
		if ("SystemDefaultUnit".equals(selUnitStr)) {
			unit = prefService.getDefaultSystemUnit();
			if (unit == null) {
				unit = UnitEnum.MM;
			}
		} else {
			unit = UnitEnum.valueOf(selUnitStr);
		}
		UnitEnum.setSystemUnit(unit);

		RSKey.SYSTEM_LANGUAGE.save(pref, selLanguageStr);
		RSKey.SYSTEM_UNIT.save(pref, selUnitStr);
		// Lengths are converted to points for storage, e.g. a 10 mm step is saved as about 28.35
		// pt.
		EditorSetting.KEYBOARD_MOVE_STEP_SIZE.save(pref, stepField.getValue()
				.toPtValue());
		RSKey.GRIDLINE_INTERVAL.save(pref, gridGapField.getValue()
				.toPtValue());
		RSKey.GRIDLINE_SUBDIVISION.save(pref, gridSubdivisionField.getIntValue());
		EditorSetting.MAX_UNDO_STEP.save(pref, undoStepField.getIntValue());
		EditorSetting.ZOOM_STEP.save(pref, zoomStepField.getIntValue());
	}

	@ImplementsInterface
	@Override
	public void setConfigData(Preferences pref) {
		// A stored name other than the sentinel goes through valueOf, which throws
		// IllegalArgumentException for an unknown name and NullPointerException for null.
		String languageName = (String) RSKey.SYSTEM_LANGUAGE.load(pref);
		languageComboBox.setSelectedItem("SystemDefaultLanguage"
				.equals(languageName) ? languageName : LanguageEnum
				.valueOf(languageName));

		String unitName = (String) RSKey.SYSTEM_UNIT.load(pref);
		unitComboBox
				.setSelectedItem("SystemDefaultUnit".equals(unitName) ? unitName
						: UnitEnum.valueOf(unitName));

		// Stored lengths are in points and are converted to the current system unit for display;
		// the casts expect the loaded objects to be Float and Integer.
		Float stepSize = (Float) EditorSetting.KEYBOARD_MOVE_STEP_SIZE.load(pref);
		Float gridGap = (Float) RSKey.GRIDLINE_INTERVAL.load(pref);
		Integer gridSubdivision = (Integer) RSKey.GRIDLINE_SUBDIVISION.load(pref);

		stepField.setValue(new UnitValue(stepSize, UnitEnum.PT).toSysUnitValue());
		gridGapField.setValue(new UnitValue(gridGap, UnitEnum.PT)
				.toSysUnitValue());
		updateSubdivisionInputLimit();
		gridSubdivisionField.setIntValue(gridSubdivision);
		undoStepField.setIntValue((Integer) EditorSetting.MAX_UNDO_STEP.load(pref));
		zoomStepField.setIntValue((Integer) EditorSetting.ZOOM_STEP.load(pref));
	}

	@ImplementsInterface
	@Override
	public boolean doValidate() {
		// Checks the fields in screen order and stops at the first failure, showing an error
		// dialog over the enclosing window and moving focus to that field; it returns true only
		// when all five pass.
		if (!stepField.isValueValid()) {
			JOptionPane.showMessageDialog(
					SwingUtilities.getWindowAncestor(this),
					R.GANGING_OFFSETSTEP_INVALID,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			stepField.requestFocusInWindow();
			return false;
		}
		if (!gridGapField.isValueValid()) {
			JOptionPane.showMessageDialog(SwingUtilities
					.getWindowAncestor(this), R.GANGING_GRIDSPACING_INVALID,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			gridGapField.requestFocusInWindow();
			return false;
		}
		if (!gridSubdivisionField.doValidate()) {
			JOptionPane.showMessageDialog(SwingUtilities
					.getWindowAncestor(this), R.GANGING_SUBGRID_INVALID,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			gridSubdivisionField.requestFocusInWindow();
			return false;
		}

		if (!undoStepField.doValidate()) {
			JOptionPane.showMessageDialog(SwingUtilities
					.getWindowAncestor(this), R.GANGING_REMOVESTEP_INVALID,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			undoStepField.requestFocusInWindow();
			return false;
		}

		if (!zoomStepField.doValidate()) {
			JOptionPane.showMessageDialog(SwingUtilities
					.getWindowAncestor(this), R.GANGING_ZOOMSTEP_INVALID,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			zoomStepField.requestFocusInWindow();
			return false;
		}

		return true;
	}

	@ImplementsInterface
	@Override
	public Icon getIcon() {
		return ResourceLoader.getImageIcon("/images/ganging/config/appearance.png");
	}

	@Override
	public String getName() {
		return R.GANGING_APPEARANCE_SET;
	}

	private void updateSubdivisionInputLimit() {
		// Example: a spacing of 25 mm with the fixed 10 mm minimum gives 25/10 = 2.5, which
		// truncates to a cap of 2 subdivisions. Both values are compared in points, so the unit
		// cancels out. If the field has no value, the previous cap stays.
		UnitValue gridGap = gridGapField.getValue();
		if (gridGap != null) {
			int max = (int) (gridGap.toPtValue() / gridGapField.getMinValue()
					.toPtValue());
			gridSubdivisionField.setMax(max);
		}
	}

	/**
	 * Only the grid spacing field uses this handler, registered in regListeners.
	 */
	private class UpdateEventHandler implements ActionListener, ChangeListener {

		@ImplementsInterface
		@Override
		public void actionPerformed(ActionEvent e) {
			updateSubdivisionInputLimit();
		}

		@ImplementsInterface
		@Override
		public void stateChanged(ChangeEvent e) {
			updateSubdivisionInputLimit();
		}

	}
}
