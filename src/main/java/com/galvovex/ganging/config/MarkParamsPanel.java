/*
 * Builds a Swing settings panel for printer's marks: crop, fold, cross and "other" mark line
 * widths and sizes, plus registration-mark shape and position, CMYK bar, comment mark and
 * black-only options. Values move between the panel and Preferences through MarkParams: saveConfig
 * reads every control into a MarkParams and calls its save, and setConfigData loads a MarkParams
 * and pushes it back into the controls. Lengths are stored in points and shown in the system unit.
 * The four enabling checkboxes share one listener that recomputes which dependent controls are
 * usable, and doValidate checks all eight length fields before a save.
 */
package com.galvovex.ganging.config;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.ganging.common.IconRadioButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Serves as a page in a settings container through IConfigable (icon, view, reset, load, save,
 * validate) and as its own ActionListener for the enabling checkboxes.
 */
public class MarkParamsPanel extends JPanel implements IConfigable, ActionListener {

	private static final long serialVersionUID = 3659773562917208212L;

	private JCheckBox blackOnlyCheckBox;

	private JCheckBox circleMarkCheckBox;

	private JCheckBox cmykBarCheckBox;

	private JCheckBox commentMarkCheckBox;

	private JCheckBox cropMarkCheckBox;

	private UnitValueField cropMarkDefLineWidthField;

	private JLabel cropMarkDefLineWidthLabel;

	private UnitValueField cropMarkDefSizeField;

	/**
	 * Single-line option for crop marks; it has only an enabled state and is switched together
	 * with the crop-mark fields.
	 */
	private JCheckBox cropSingleLineBox;

	private JLabel cropMarkDefSizeLabel;

	private JPanel cropMarkParamPane;

	private JCheckBox crossMarkCheckBox;

	private JLabel crossMarkDeSizeLabel;

	private UnitValueField crossMarkDefLineWidthField;

	private JLabel crossMarkDefLineWidthLabel;

	private UnitValueField crossMarkDefSizeField;

	private JPanel crossMarkParamPane;

	private JCheckBox foldMarkCheckBox;

	private UnitValueField foldMarkDefLineWidthField;

	private JLabel foldMarkDefLineWidthLabel;

	private UnitValueField foldMarkDefSizeField;

	private JLabel foldMarkDefSizeLabel;

	private JPanel foldMarkParamPane;

	private UnitValueField otherMarkDefLineWidthField;

	private JLabel otherMarkDefLineWidthLabel;

	private UnitValueField otherMarkDefSizeField;

	private JLabel otherMarkDefSizeLabel;

	private JLabel otherMarkLabel;

	private JPanel otherMarkParamPane;

	private JPanel otherParamPane;

	/**
	 * Paired with tripleLineFoldMarkRadioButton in one ButtonGroup; saveConfig writes "Single"
	 * when this is selected and "Triple" otherwise.
	 */
	private JRadioButton singleLineFoldMarkRadioButton;

	/**
	 * Registration-mark position choice, grouped with foursquareRadioButton; stored as
	 * "EdgeCenter" or "Foursquare".
	 */
	private JRadioButton edgeCenterRadioButton;

	private JRadioButton foursquareRadioButton;

	/**
	 * Registration-mark style choice, grouped with solidMarkRadioButton; stored as "Hollow" or
	 * "Solid".
	 */
	private JRadioButton hollowCircleRadioButton;

	private JRadioButton solidMarkRadioButton;

	private JRadioButton tripleLineFoldMarkRadioButton;

	private Preferences pref;

	/**
	 * Creates new form MarkParamsPanel
	 */
	public MarkParamsPanel() {
		// The order matters: initComponents creates every control, and the other three calls
		// dereference those fields. updateControlStates runs last so the dependent fields match
		// the checkboxes, which start unselected, leaving all dependent controls disabled until
		// reset or setConfigData fills in values.
		initComponents();
		setInputLimit();
		regListeners();
		updateControlStates();
	}

	/**
	 * Puts the same bounds on all four mark kinds: line width from 0.01 mm to 10 mm, and size from
	 * 0 mm to 100 mm. For example, the reset defaults of 0.1 mm width and 6 mm size fall inside
	 * both ranges. A width of 0 is excluded while a size of 0 is allowed.
	 */
	private void setInputLimit() {
		cropMarkDefLineWidthField.setMinValue(UnitValue.mmValue(0.01F));
		cropMarkDefSizeField.setMinValue(UnitValue.mmValue(0));
		cropMarkDefLineWidthField.setMaxValue(UnitValue.mmValue(10));
		cropMarkDefSizeField.setMaxValue(UnitValue.mmValue(100));

		foldMarkDefLineWidthField.setMinValue(UnitValue.mmValue(0.01F));
		foldMarkDefLineWidthField.setMaxValue(UnitValue.mmValue(10));
		foldMarkDefSizeField.setMinValue(UnitValue.mmValue(0));
		foldMarkDefSizeField.setMaxValue(UnitValue.mmValue(100));

		crossMarkDefLineWidthField.setMinValue(UnitValue.mmValue(0.01F));
		crossMarkDefLineWidthField.setMaxValue(UnitValue.mmValue(10));
		crossMarkDefSizeField.setMinValue(UnitValue.mmValue(0));
		crossMarkDefSizeField.setMaxValue(UnitValue.mmValue(100));

		otherMarkDefLineWidthField.setMinValue(UnitValue.mmValue(0.01F));
		otherMarkDefLineWidthField.setMaxValue(UnitValue.mmValue(10));
		otherMarkDefSizeField.setMinValue(UnitValue.mmValue(0));
		otherMarkDefSizeField.setMaxValue(UnitValue.mmValue(100));
	}

	/**
	 * Only the four checkboxes that gate other controls get the listener; the CMYK, comment and
	 * black-only boxes do not enable or disable anything, so they are not registered.
	 */
	private void regListeners() {
		cropMarkCheckBox.addActionListener(this);
		crossMarkCheckBox.addActionListener(this);
		foldMarkCheckBox.addActionListener(this);
		circleMarkCheckBox.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any one of the four checkboxes toggling recomputes the state of all groups, since the
		// listener does not look at the event source.
		updateControlStates();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("deprecation")
	private void initComponents() {

		// Creates every control before any layout code runs, so that the later add calls and
		// createCircleMarkPane find non-null fields.
		cropMarkParamPane = new JPanel();
		cropMarkCheckBox = new JCheckBox();
		cropMarkDefLineWidthLabel = new JLabel();
		cropMarkDefLineWidthField = new UnitValueField();
		cropMarkDefSizeLabel = new JLabel();
		cropMarkDefSizeField = new UnitValueField();
		cropSingleLineBox = new JCheckBox();
		foldMarkParamPane = new JPanel();
		foldMarkCheckBox = new JCheckBox();
		foldMarkDefLineWidthLabel = new JLabel();
		foldMarkDefLineWidthField = new UnitValueField();
		foldMarkDefSizeLabel = new JLabel();
		foldMarkDefSizeField = new UnitValueField();
		singleLineFoldMarkRadioButton = new JRadioButton();
		tripleLineFoldMarkRadioButton = new JRadioButton();
		// The ButtonGroup makes the single and triple fold styles mutually exclusive; it is local
		// because nothing else needs to reach it after setup.
		ButtonGroup foldMarkButtonGroup = new ButtonGroup();
		foldMarkButtonGroup.add(singleLineFoldMarkRadioButton);
		foldMarkButtonGroup.add(tripleLineFoldMarkRadioButton);

		crossMarkParamPane = new JPanel();
		crossMarkCheckBox = new JCheckBox();
		crossMarkDefLineWidthLabel = new JLabel();
		crossMarkDefLineWidthField = new UnitValueField();
		crossMarkDeSizeLabel = new JLabel();
		crossMarkDefSizeField = new UnitValueField();
		otherMarkParamPane = new JPanel();
		otherMarkLabel = new JLabel();
		otherMarkDefLineWidthLabel = new JLabel();
		otherMarkDefLineWidthField = new UnitValueField();
		otherMarkDefSizeLabel = new JLabel();
		otherMarkDefSizeField = new UnitValueField();
		otherParamPane = new JPanel();
		circleMarkCheckBox = new JCheckBox();
		cmykBarCheckBox = new JCheckBox();
		commentMarkCheckBox = new JCheckBox();
		blackOnlyCheckBox = new JCheckBox();

		setName(R.GANGING_MARK_PARAMETER);
		setLayout(new java.awt.GridBagLayout());

		// An empty title gives each group a plain framed border; the group's name comes from the
		// checkbox or label in its first row.
		cropMarkParamPane.setBorder(BorderFactory.createTitledBorder(""));
		cropMarkParamPane.setLayout(new java.awt.GridBagLayout());

		cropMarkCheckBox.setText(R.WORD_CUTLINE);
		// Within each group, the first row holds the checkbox or label spanning both columns, and
		// the rows below pair a right-aligned label in column 0 with its field in column 1.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(10, 10, 5, 10);
		cropMarkParamPane.add(cropMarkCheckBox, gbc);

		cropMarkDefLineWidthLabel.setText(R.GANGING_DEFAULT_WIDTH);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new java.awt.Insets(0, 30, 5, 5);
		cropMarkParamPane.add(cropMarkDefLineWidthLabel, gbc);

		cropMarkDefLineWidthField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(0, 0, 5, 10);
		cropMarkParamPane.add(cropMarkDefLineWidthField, gbc);

		cropMarkDefSizeLabel.setText(R.GANGING_DEFAULT_HEIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		// The nonzero weighty on this row and the next (1.0 then 2.0) splits any extra height in
		// the crop group, so the rows stay packed toward the top and the single-line box keeps
		// most of the slack beneath it.
		gbc.weighty = 1.0;
		gbc.insets = new java.awt.Insets(0, 30, 10, 5);
		cropMarkParamPane.add(cropMarkDefSizeLabel, gbc);

		cropMarkDefSizeField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weighty = 1.0;
		gbc.insets = new java.awt.Insets(0, 0, 10, 10);
		cropMarkParamPane.add(cropMarkDefSizeField, gbc);

		cropSingleLineBox.setText(R.GANGING_CROP_SINGLE);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weighty = 2.0;
		gbc.insets = new java.awt.Insets(0, 20, 10, 10);
		cropMarkParamPane.add(cropSingleLineBox, gbc);

		// Default gridx and gridy are RELATIVE, so the crop group lands at cell (0,0) and the fold
		// group added next lands beside it at (1,0); the cross and other groups are then placed
		// explicitly at (0,1) and (1,1), forming a 2x2 grid.
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new java.awt.Insets(10, 10, 10, 10);
		add(cropMarkParamPane, gbc);

		foldMarkParamPane.setBorder(BorderFactory.createTitledBorder(""));
		foldMarkParamPane.setLayout(new java.awt.GridBagLayout());

		// The fold group has no row weights, so GridBagLayout centers its contents when the BOTH
		// fill stretches the group to match the taller crop group.
		foldMarkCheckBox.setText(R.GANGING_MARK_FOLD);
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(10, 10, 5, 10);
		foldMarkParamPane.add(foldMarkCheckBox, gbc);

		foldMarkDefLineWidthLabel.setText(R.GANGING_DEFAULT_WIDTH);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new java.awt.Insets(0, 30, 5, 5);
		foldMarkParamPane.add(foldMarkDefLineWidthLabel, gbc);

		foldMarkDefLineWidthField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = new java.awt.Insets(0, 0, 5, 10);
		foldMarkParamPane.add(foldMarkDefLineWidthField, gbc);

		foldMarkDefSizeLabel.setText(R.GANGING_DEFAULT_HEIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new java.awt.Insets(0, 30, 5, 5);
		foldMarkParamPane.add(foldMarkDefSizeLabel, gbc);

		foldMarkDefSizeField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.insets = new java.awt.Insets(0, 0, 5, 10);
		foldMarkParamPane.add(foldMarkDefSizeField, gbc);

		singleLineFoldMarkRadioButton.setText(R.GANGING_LINE_SINGLE);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new java.awt.Insets(0, 30, 10, 5);
		foldMarkParamPane.add(singleLineFoldMarkRadioButton, gbc);

		tripleLineFoldMarkRadioButton.setText(R.GANGING_LINE_THREE);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(0, 0, 10, 10);
		foldMarkParamPane.add(tripleLineFoldMarkRadioButton, gbc);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new java.awt.Insets(10, 0, 10, 10);
		add(foldMarkParamPane, gbc);

		crossMarkParamPane.setBorder(BorderFactory.createTitledBorder(""));
		crossMarkParamPane.setLayout(new java.awt.GridBagLayout());

		crossMarkCheckBox.setText(R.GANGING_MARK_CROSS);
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(10, 10, 5, 10);
		crossMarkParamPane.add(crossMarkCheckBox, gbc);

		crossMarkDefLineWidthLabel.setText(R.GANGING_DEFAULT_WIDTH);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new java.awt.Insets(0, 30, 5, 5);
		crossMarkParamPane.add(crossMarkDefLineWidthLabel, gbc);

		crossMarkDefLineWidthField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = new java.awt.Insets(0, 0, 5, 10);
		crossMarkParamPane.add(crossMarkDefLineWidthField, gbc);

		crossMarkDeSizeLabel.setText(R.GANGING_DEFAULT_HEIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new java.awt.Insets(0, 30, 10, 5);
		crossMarkParamPane.add(crossMarkDeSizeLabel, gbc);

		crossMarkDefSizeField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.insets = new java.awt.Insets(0, 0, 10, 10);
		crossMarkParamPane.add(crossMarkDefSizeField, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new java.awt.Insets(0, 10, 10, 10);
		add(crossMarkParamPane, gbc);

		otherMarkParamPane.setBorder(BorderFactory.createTitledBorder(""));
		otherMarkParamPane.setLayout(new java.awt.GridBagLayout());

		// The "other" group has a plain label where the other groups have a checkbox, so its two
		// fields are never disabled by updateControlStates.
		otherMarkLabel.setText(R.GANGING_MARK_OTHER);
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(10, 10, 9, 10);
		otherMarkParamPane.add(otherMarkLabel, gbc);

		otherMarkDefLineWidthLabel.setText(R.GANGING_DEFAULT_WIDTH);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new java.awt.Insets(0, 30, 5, 5);
		otherMarkParamPane.add(otherMarkDefLineWidthLabel, gbc);

		otherMarkDefLineWidthField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = new java.awt.Insets(0, 0, 5, 10);
		otherMarkParamPane.add(otherMarkDefLineWidthField, gbc);

		otherMarkDefSizeLabel.setText(R.GANGING_DEFAULT_HEIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new java.awt.Insets(0, 30, 10, 5);
		otherMarkParamPane.add(otherMarkDefSizeLabel, gbc);

		otherMarkDefSizeField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.insets = new java.awt.Insets(0, 0, 10, 10);
		otherMarkParamPane.add(otherMarkDefSizeField, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new java.awt.Insets(0, 0, 10, 10);
		add(otherMarkParamPane, gbc);

		otherParamPane.setBorder(BorderFactory.createTitledBorder(""));
		otherParamPane.setLayout(new java.awt.GridBagLayout());

		circleMarkCheckBox.setText(R.GANGING_MARK_REGISTRATION);
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(10, 10, 0, 0);
		// circleMarkCheckBox is not added to otherParamPane directly; it goes inside the sub-panel
		// built by createCircleMarkPane, which must run after the checkbox exists and has its
		// text.
		otherParamPane.add(createCircleMarkPane(), gbc);

		cmykBarCheckBox.setText(R.GANGING_MARK_CMYK);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(5, 10, 0, 0);
		otherParamPane.add(cmykBarCheckBox, gbc);

		commentMarkCheckBox.setText(R.GANGING_MARK_TEXT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(5, 10, 0, 0);
		otherParamPane.add(commentMarkCheckBox, gbc);

		blackOnlyCheckBox.setText(R.GANGING_ONLYBLACK_EXCEPT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.insets = new java.awt.Insets(5, 10, 10, 10);
		otherParamPane.add(blackOnlyCheckBox, gbc);

		// The options group spans both columns of row 2, beneath the 2x2 grid of length groups.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new java.awt.Insets(0, 10, 10, 10);
		add(otherParamPane, gbc);

	}

	/**
	 * Builds a small grid with the registration checkbox and the two position buttons in row 0,
	 * and the hollow and solid style buttons in row 1 under the position buttons' columns. Two
	 * separate ButtonGroups let one position and one style be chosen independently. It also
	 * assigns the four radio-button fields, so it must run before regListeners,
	 * updateControlStates, reset or setParams use them.
	 */
	private JPanel createCircleMarkPane() {
		edgeCenterRadioButton = new IconRadioButton();
		edgeCenterRadioButton.setText(R.GANGING_MARK_EDGECENTER);
		foursquareRadioButton = new IconRadioButton();
		foursquareRadioButton.setText(R.GANGING_MARK_FOURSQUARE);

		ButtonGroup group = new ButtonGroup();
		group.add(edgeCenterRadioButton);
		group.add(foursquareRadioButton);

		hollowCircleRadioButton = new IconRadioButton();
		// 注册标记样式（镂空 or 实心）的显示样式
		hollowCircleRadioButton.setText(R.GANGING_MARK_EXTERNAL);
		hollowCircleRadioButton.setIcon(ResourceLoader.getImageIcon("/images/template/HollowCircle24.png"));

		solidMarkRadioButton = new IconRadioButton();
		solidMarkRadioButton.setText(R.GANGING_MARK_SOLID);
		solidMarkRadioButton.setIcon(ResourceLoader.getImageIcon("/images/template/SolidMark24.png"));

		ButtonGroup circleMarkButtonGroup = new ButtonGroup();
		circleMarkButtonGroup.add(hollowCircleRadioButton);
		circleMarkButtonGroup.add(solidMarkRadioButton);

		JPanel pane = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(0, 0, 5, 5);
		pane.add(circleMarkCheckBox, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(0, 0, 5, 5);
		pane.add(edgeCenterRadioButton, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(0, 0, 5, 5);
		pane.add(foursquareRadioButton, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(0, 0, 0, 5);
		pane.add(hollowCircleRadioButton, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new java.awt.Insets(0, 0, 0, 10);
		pane.add(solidMarkRadioButton, gbc);

		return pane;
	}

	/**
	 * Derives enabled state from the four checkboxes. A gated field gets both setEditable and
	 * setEnabled. The "other" fields and the CMYK, comment and black-only boxes are never changed
	 * here. For example, clearing the fold checkbox disables both fold fields and both fold-style
	 * buttons but leaves the crop group as it was.
	 */
	private void updateControlStates() {
		boolean cropMarkEnabled = cropMarkCheckBox.isSelected();
		boolean foldMarkEnabled = foldMarkCheckBox.isSelected();
		boolean crossMarkEnabled = crossMarkCheckBox.isSelected();
		boolean circleMarkEnabled = circleMarkCheckBox.isSelected();

		cropMarkDefLineWidthField.setEditable(cropMarkEnabled);
		cropMarkDefSizeField.setEditable(cropMarkEnabled);
		cropMarkDefLineWidthField.setEnabled(cropMarkEnabled);
		cropMarkDefSizeField.setEnabled(cropMarkEnabled);
		// The single-line box only gets setEnabled, since a checkbox has no editable state.
		cropSingleLineBox.setEnabled(cropMarkEnabled);

		foldMarkDefLineWidthField.setEditable(foldMarkEnabled);
		foldMarkDefSizeField.setEditable(foldMarkEnabled);
		foldMarkDefLineWidthField.setEnabled(foldMarkEnabled);
		foldMarkDefSizeField.setEnabled(foldMarkEnabled);
		singleLineFoldMarkRadioButton.setEnabled(foldMarkEnabled);
		tripleLineFoldMarkRadioButton.setEnabled(foldMarkEnabled);

		crossMarkDefLineWidthField.setEditable(crossMarkEnabled);
		crossMarkDefSizeField.setEditable(crossMarkEnabled);
		crossMarkDefLineWidthField.setEnabled(crossMarkEnabled);
		crossMarkDefSizeField.setEnabled(crossMarkEnabled);

		solidMarkRadioButton.setEnabled(circleMarkEnabled);
		hollowCircleRadioButton.setEnabled(circleMarkEnabled);
		edgeCenterRadioButton.setEnabled(circleMarkEnabled);
		foursquareRadioButton.setEnabled(circleMarkEnabled);

	}

	@Override
	public Icon getIcon() {
		// Loads the icon from the classpath each time it is called rather than caching it.
		return ResourceLoader.getImageIcon("/images/ganging/config/mark.png");
	}

	@Override
	public Component getView() {
		// The panel is its own view, so the container shows this same instance.
		return this;
	}

	/**
	 * Restores defaults: crop, fold, registration, comment and CMYK marks on; cross marks and
	 * black-only off. Each length is built as millimetres, converted to points, then shown in the
	 * system unit, which is the same path setParams uses for stored point values. The enabled
	 * states are set by hand here rather than through updateControlStates.
	 */
	@Override
	public void reset() {
		cropMarkCheckBox.setSelected(true);
		// 0.1 mm line width and 6 mm size are the defaults for every mark kind; both are inside
		// the limits set in setInputLimit.
		cropMarkDefLineWidthField.setValue(UnitValue.ptValue(UnitValue.mmValue(0.1f).toPtValue()).toSysUnitValue());
		cropMarkDefSizeField.setValue(UnitValue.ptValue(UnitValue.mmValue(6).toPtValue()).toSysUnitValue());
		cropSingleLineBox.setSelected(false);

		cropSingleLineBox.setEnabled(true);
		cropMarkDefLineWidthField.setEditable(true);
		cropMarkDefSizeField.setEditable(true);
		cropMarkDefLineWidthField.setEnabled(true);
		cropMarkDefSizeField.setEnabled(true);

		foldMarkCheckBox.setSelected(true);
		foldMarkDefLineWidthField.setValue(UnitValue.ptValue(UnitValue.mmValue(0.1f).toPtValue()).toSysUnitValue());
		foldMarkDefSizeField.setValue(UnitValue.ptValue(UnitValue.mmValue(6).toPtValue()).toSysUnitValue());

		foldMarkDefLineWidthField.setEditable(true);
		foldMarkDefSizeField.setEditable(true);
		foldMarkDefLineWidthField.setEnabled(true);
		foldMarkDefSizeField.setEnabled(true);

		// The triple-line fold style is the default; it is set true after single is set false, so
		// the group ends with triple selected.
		singleLineFoldMarkRadioButton.setSelected(false);
		tripleLineFoldMarkRadioButton.setSelected(true);
		singleLineFoldMarkRadioButton.setEnabled(true);
		tripleLineFoldMarkRadioButton.setEnabled(true);

		crossMarkCheckBox.setSelected(false);
		crossMarkDefLineWidthField.setValue(UnitValue.ptValue(UnitValue.mmValue(0.1f).toPtValue()).toSysUnitValue());
		crossMarkDefSizeField.setValue(UnitValue.ptValue(UnitValue.mmValue(6).toPtValue()).toSysUnitValue());

		// Cross marks start unchecked, so their fields are disabled to match.
		crossMarkDefLineWidthField.setEnabled(false);
		crossMarkDefSizeField.setEnabled(false);

		otherMarkDefLineWidthField.setValue(UnitValue.ptValue(UnitValue.mmValue(0.1f).toPtValue()).toSysUnitValue());
		otherMarkDefSizeField.setValue(UnitValue.ptValue(UnitValue.mmValue(6).toPtValue()).toSysUnitValue());

		// Default registration mark is solid and placed foursquare; the true calls on the solid
		// and foursquare buttons select them within their groups.
		circleMarkCheckBox.setSelected(true);
		solidMarkRadioButton.setSelected(true);
		hollowCircleRadioButton.setSelected(false);
		edgeCenterRadioButton.setSelected(false);
		foursquareRadioButton.setSelected(true);

		solidMarkRadioButton.setEnabled(true);
		hollowCircleRadioButton.setEnabled(true);
		edgeCenterRadioButton.setEnabled(true);
		foursquareRadioButton.setEnabled(true);

		commentMarkCheckBox.setSelected(true);
		cmykBarCheckBox.setSelected(true);
		blackOnlyCheckBox.setSelected(false);
	}

	@Override
	public void saveConfig(Preferences pref) {
		// Arguments are positional and must keep MarkParams' constructor order (19 values). Every
		// length is converted from the field's unit to points. Each radio pair is reduced to one
		// string by testing a single button, so if neither button of a pair is selected, the pair
		// is saved as its second option ("Triple", "Solid" or "Foursquare").
		MarkParams markParams = new MarkParams(
				cropMarkCheckBox.isSelected(),
				cropMarkDefLineWidthField.getValue().toPtValue(),
				cropMarkDefSizeField.getValue().toPtValue(),
				cropSingleLineBox.isSelected(),
				foldMarkCheckBox.isSelected(),
				foldMarkDefLineWidthField.getValue().toPtValue(),
				foldMarkDefSizeField.getValue().toPtValue(),
				singleLineFoldMarkRadioButton.isSelected() ? "Single" : "Triple",
				crossMarkCheckBox.isSelected(),
				crossMarkDefLineWidthField.getValue().toPtValue(),
				crossMarkDefSizeField.getValue().toPtValue(),
				otherMarkDefLineWidthField.getValue().toPtValue(),
				otherMarkDefSizeField.getValue().toPtValue(),
				circleMarkCheckBox.isSelected(),
				hollowCircleRadioButton.isSelected() ? "Hollow" : "Solid",
				edgeCenterRadioButton.isSelected() ? "EdgeCenter" : "Foursquare",
				commentMarkCheckBox.isSelected(),
				cmykBarCheckBox.isSelected(),
				blackOnlyCheckBox.isSelected());

		// MarkParams owns the key names and the write to Preferences; this panel only supplies
		// values.
		markParams.save(pref);

	}

	@Override
	public void setConfigData(Preferences pref) {
		// Reading goes entirely through MarkParams; setParams then copies its values into the
		// controls.
		MarkParams markParams = new MarkParams(pref, false);
		setParams(markParams);
	}

	/**
	 * Inverse of saveConfig: each stored point value is wrapped with ptValue and converted to the
	 * system unit for display. For example, a width saved from a 0.1 mm field comes back as the
	 * same length in whatever unit the fields show. The style and position strings must be
	 * non-null, since equals is called on them.
	 */
	private void setParams(MarkParams markParams) {
		cropMarkCheckBox.setSelected(markParams.isCropMark());
		cropMarkDefLineWidthField.setValue(UnitValue.ptValue(markParams.getCropMarkDefLineWidth()).toSysUnitValue());
		cropMarkDefSizeField.setValue(UnitValue.ptValue(markParams.getCropMarkDefSize()).toSysUnitValue());
		cropSingleLineBox.setSelected(markParams.isSingleline());

		foldMarkCheckBox.setSelected(markParams.isFoldMark());
		foldMarkDefLineWidthField.setValue(UnitValue.ptValue(markParams.getFoldMarkDefLineWidth()).toSysUnitValue());
		foldMarkDefSizeField.setValue(UnitValue.ptValue(markParams.getFoldMarkDefSize()).toSysUnitValue());
		// Each radio pair is set from string comparisons on one stored value. Only a string that
		// exactly matches a button's value selects that button; a string matching neither gives
		// false to both calls.
		singleLineFoldMarkRadioButton.setSelected(markParams.getFoldMarkStyle().equals("Single"));
		tripleLineFoldMarkRadioButton.setSelected(markParams.getFoldMarkStyle().equals("Triple"));

		crossMarkCheckBox.setSelected(markParams.isCrossMark());
		crossMarkDefLineWidthField.setValue(UnitValue.ptValue(markParams.getCrossMarkDefLineWidth()).toSysUnitValue());
		crossMarkDefSizeField.setValue(UnitValue.ptValue(markParams.getCrossMarkDefSize()).toSysUnitValue());

		otherMarkDefLineWidthField.setValue(UnitValue.ptValue(markParams.getOtherMarkDefLineWidth()).toSysUnitValue());
		otherMarkDefSizeField.setValue(UnitValue.ptValue(markParams.getOtherMarkDefSize()).toSysUnitValue());

		circleMarkCheckBox.setSelected(markParams.isCircleMark());
		solidMarkRadioButton.setSelected(markParams.getCircleMarkStyle().equals("Solid"));
		hollowCircleRadioButton.setSelected(markParams.getCircleMarkStyle().equals("Hollow"));
		edgeCenterRadioButton.setSelected(markParams.getCircleMarkPosition().equals("EdgeCenter"));
		foursquareRadioButton.setSelected(markParams.getCircleMarkPosition().equals("Foursquare"));

		commentMarkCheckBox.setSelected(markParams.isCommentMark());
		cmykBarCheckBox.setSelected(markParams.isCmykBar());
		blackOnlyCheckBox.setSelected(markParams.isBlackOnly());
		// Calling setSelected on a checkbox does not fire its ActionListener, so the enabled
		// states are refreshed here explicitly after loading.
		updateControlStates();
	}

	@Override
	@ImplementsInterface
	public boolean doValidate() {
		// All eight length fields are checked, whether or not their mark kind is enabled. The &&
		// chain short-circuits, so only the first invalid field, in order crop width, crop size,
		// fold, cross, then "other", produces a dialog and gets focus.
		if (
			checkInput(cropMarkDefLineWidthField, R.GANGING_CROPMARK_WIDTH_INVALID)
			&& checkInput(cropMarkDefSizeField, R.GANGING_CROPMARK_HEIGHT_INVALID)
			&& checkInput(foldMarkDefLineWidthField, R.GANGING_FOLDINGMARK_WIDTH_INVALID)
			&& checkInput(foldMarkDefSizeField, R.GANGING_FOLDINGMARK_HEIGHT_INVALID)
			&& checkInput(crossMarkDefLineWidthField, R.GANGING_CROSSMARK_WIDTH_INVALID)
			&& checkInput(crossMarkDefSizeField, R.GANGING_CROSSMARK_HEIGHT_INVALID)
			&& checkInput(otherMarkDefLineWidthField, R.GANGING_OTHERMARKS_WIDTH_INVALID)
			&& checkInput(otherMarkDefSizeField, R.GANGING_OTHERMARKS_HEIGHT_INVALID)) return true;
		else return false;
	}

	/**
	 * 检查输入数据是否合法
	 */
	public boolean checkInput(UnitValueField field, String errorMsg) {
		// Validity is the field's own isValueValid check. On failure, the dialog is modal and
		// parented to the window that holds this panel, and focus moves to the faulty field so the
		// user can correct it at once.
		if (!field.isValueValid()) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), errorMsg, R.GANGING_PARAMETER_ERROR,
					JOptionPane.ERROR_MESSAGE);
			field.requestFocusInWindow();
			return false;
		}
		return true;
	}

	/**
	 * Reads a length stored in points under keyName, passing -1 as the fallback. Any negative
	 * result, whether from a missing key or a stored negative, uses defValue; otherwise the stored
	 * value is shown in the system unit, so a stored 17.0 becomes ptValue(17.0) converted for
	 * display.
	 */
	private void loadFloadValue(Preferences pref, UnitValueField field, String keyName, UnitValue defValue) {
		float value = pref.getFloat(keyName, -1);
		if (value < 0) {
			field.setValue(defValue.toSysUnitValue());
		} else
			field.setValue(UnitValue.ptValue(value).toSysUnitValue());
	}


}
