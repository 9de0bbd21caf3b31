/*
 * Builds a Swing settings page for printing marks (crop, fold, cross and other marks, plus
 * registration-mark, CMYK-bar, comment and black-only options) and moves their values between the
 * widgets and a MarkParams object. setConfigData and reset fill the widgets through setParams.
 * saveConfig reads every widget back into a new MarkParams and calls its save with the given
 * Preferences, and doValidate checks the eight width and size fields. The four main mark check
 * boxes share one listener, the panel itself, which re-runs updateControlStates so each group's
 * inputs are usable only while its box is ticked. Lengths are handed to MarkParams through
 * toPtValue and read back with UnitValue.ptValue and toSysUnitValue.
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
import java.awt.Insets;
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
 * Acts as its own ActionListener, and getView returns this same instance, so the panel object is
 * both the component that is shown and the controller of its widgets.
 */
public class MarkParamsPanel extends JPanel implements IConfigable, ActionListener {

	private static final long serialVersionUID = 3659773562917208212L;

	/**
	 * Like the CMYK-bar and comment boxes, this box gates no other control, so it is never
	 * registered with the listener; its state goes straight into MarkParams as the last
	 * constructor argument.
	 */
	private JCheckBox blackOnlyCheckBox;
	private JCheckBox circleMarkCheckBox;
	private JCheckBox cmykBarCheckBox;
	private JCheckBox commentMarkCheckBox;
	private JCheckBox cropMarkCheckBox;
	private UnitValueField cropMarkDefLineWidthField;
	private JLabel cropMarkDefLineWidthLabel;
	private UnitValueField cropMarkDefSizeField;
	/**
	 * Saved as the crop mark's single-line flag; it is enabled only while the crop-mark box is
	 * ticked, but its selection is kept and saved even while disabled.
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
	/**
	 * The other-mark width and size have no check box of their own, so updateControlStates never
	 * touches these two fields and they are always saved and validated.
	 */
	private UnitValueField otherMarkDefLineWidthField;
	private JLabel otherMarkDefLineWidthLabel;
	private UnitValueField otherMarkDefSizeField;
	private JLabel otherMarkDefSizeLabel;
	private JLabel otherMarkLabel;
	private JPanel otherMarkParamPane;
	private JPanel otherParamPane;
	/**
	 * The fold-style pair shares a local ButtonGroup built in initComponents; saveConfig writes
	 * "Single" only when the first is selected and "Triple" in every other case.
	 */
	private JRadioButton singleLineFoldMarkRadioButton;
	/**
	 * These four IconRadioButtons are created in createCircleMarkPane rather than directly in
	 * initComponents, and they form two groups: position (edge center or foursquare) and style
	 * (hollow or solid).
	 */
	private JRadioButton edgeCenterRadioButton;
	private JRadioButton foursquareRadioButton;
	private JRadioButton hollowCircleRadioButton;
	private JRadioButton solidMarkRadioButton;
	private JRadioButton tripleLineFoldMarkRadioButton;

	/**
	 * The order matters: every widget field is null until initComponents runs, so setInputLimit,
	 * regListeners and updateControlStates would fail before it; the last call disables each
	 * group's inputs to match the boxes, which start unticked.
	 */
	public MarkParamsPanel() {
		initComponents(); //初始化各个组件
		setInputLimit(); //设置输入范围
		regListeners(); //配置事件监听器
		updateControlStates(); //更新界面控件的状态
	}
	
	/**
	 * Line-width fields accept 0.01 to 10 mm and size fields 0 to 100 mm; the limits live on the
	 * fields, and doValidate later asks each field isValueValid.
	 */
	private void setInputLimit() {
        cropMarkDefLineWidthField.setMinValue(UnitValue.mmValue(0.01f));
        cropMarkDefSizeField.setMinValue(UnitValue.mmValue(0.00f));
        cropMarkDefLineWidthField.setMaxValue(UnitValue.mmValue(10.0f));
        cropMarkDefSizeField.setMaxValue(UnitValue.mmValue(100.0f));
        foldMarkDefLineWidthField.setMinValue(UnitValue.mmValue(0.01f));
        foldMarkDefLineWidthField.setMaxValue(UnitValue.mmValue(10.0f));
        foldMarkDefSizeField.setMinValue(UnitValue.mmValue(0.0F));
        foldMarkDefSizeField.setMaxValue(UnitValue.mmValue(100.0F));
        crossMarkDefLineWidthField.setMinValue(UnitValue.mmValue(0.01f));
        crossMarkDefLineWidthField.setMaxValue(UnitValue.mmValue(10.0f));
        crossMarkDefSizeField.setMinValue(UnitValue.mmValue(0.0F));
        crossMarkDefSizeField.setMaxValue(UnitValue.mmValue(100.0F));
        otherMarkDefLineWidthField.setMinValue(UnitValue.mmValue(0.01f));
        otherMarkDefLineWidthField.setMaxValue(UnitValue.mmValue(10.0f));
        otherMarkDefSizeField.setMinValue(UnitValue.mmValue(0.0F));
        otherMarkDefSizeField.setMaxValue(UnitValue.mmValue(100.0F));
	}

	/**
	 * Only the four boxes that gate other controls are registered; the single-line, CMYK, comment
	 * and black-only boxes change no enabled state, so they need no listener.
	 */
	private void regListeners() {
		cropMarkCheckBox.addActionListener(this);
		crossMarkCheckBox.addActionListener(this);
		foldMarkCheckBox.addActionListener(this);
		circleMarkCheckBox.addActionListener(this);
	}
	
	/**
	 * The event source is not inspected: whichever box fired, the enabled state of every group is
	 * recomputed from all four boxes.
	 */
	public void actionPerformed(ActionEvent e) {
		//更新界面控件的状态
		updateControlStates();
	}

	/**
	 * Each group pane uses a two-column grid: its check box or title spans both columns in row 0,
	 * with labels in column 0 and fields in column 1 for rows 1 and 2. The five panes then go into
	 * the panel's own grid, with crop and fold in row 0, cross and other in row 1, and the options
	 * pane across both columns in row 2.
	 */
	private void initComponents() {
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

		setName(R.GANGING_MARK_PARAMETER); // NOI18N
		setLayout(new GridBagLayout());

		// An empty title still gives the pane the titled border's frame, which sets the crop
		// controls apart from the neighbouring groups.
		cropMarkParamPane.setBorder(BorderFactory.createTitledBorder("")); // NOI18N
		cropMarkParamPane.setLayout(new GridBagLayout());

		cropMarkCheckBox.setText(R.WORD_CUTLINE); // NOI18N
		// gridx and gridy stay RELATIVE here; as the first child added, the box lands in cell
		// (0,0) and spans two columns.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 10, 5, 10);
		cropMarkParamPane.add(cropMarkCheckBox, gbc);

		cropMarkDefLineWidthLabel.setText(R.GANGING_DEFAULT_WIDTH); // NOI18N
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 30, 5, 5);
		cropMarkParamPane.add(cropMarkDefLineWidthLabel, gbc);

		cropMarkDefLineWidthField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 5, 10);
		cropMarkParamPane.add(cropMarkDefLineWidthField, gbc);

		cropMarkDefSizeLabel.setText(R.GANGING_DEFAULT_HEIGHT); // NOI18N
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		// NORTH anchors together with row weights of 1.0 here and 2.0 for the single-line box give
		// rows 2 and 3 any spare height in a 1:2 split, while the controls stay pinned to the tops
		// of their cells.
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 30, 10, 5);
		cropMarkParamPane.add(cropMarkDefSizeLabel, gbc);

		cropMarkDefSizeField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 0, 10, 10);
		cropMarkParamPane.add(cropMarkDefSizeField, gbc);
		
		cropSingleLineBox.setText(R.GANGING_CROP_SINGLE); //NOI18N
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weighty = 2.0;
		gbc.insets = new Insets(0, 20, 10, 10);
		cropMarkParamPane.add(cropSingleLineBox, gbc);
                

		// Default RELATIVE coordinates put the crop pane in cell (0,0), and BOTH fill lets it
		// stretch to the full height of its row, which it shares with the fold pane.
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 10, 10, 10);
		add(cropMarkParamPane, gbc);

		foldMarkParamPane.setBorder(BorderFactory.createTitledBorder("")); // NOI18N
		foldMarkParamPane.setLayout(new GridBagLayout());

		foldMarkCheckBox.setText(R.GANGING_MARK_FOLD);
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 10, 5, 10);
		foldMarkParamPane.add(foldMarkCheckBox, gbc);

		foldMarkDefLineWidthLabel.setText(R.GANGING_DEFAULT_WIDTH); // NOI18N
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 30, 5, 5);
		foldMarkParamPane.add(foldMarkDefLineWidthLabel, gbc);

		foldMarkDefLineWidthField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 0, 5, 10);
		foldMarkParamPane.add(foldMarkDefLineWidthField, gbc);

		foldMarkDefSizeLabel.setText(R.GANGING_DEFAULT_HEIGHT); // NOI18N
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 30, 5, 5);
		foldMarkParamPane.add(foldMarkDefSizeLabel, gbc);

		foldMarkDefSizeField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.insets = new Insets(0, 0, 5, 10);
		foldMarkParamPane.add(foldMarkDefSizeField, gbc);

		singleLineFoldMarkRadioButton.setText(R.GANGING_LINE_SINGLE); // NOI18N
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 30, 10, 5);
		foldMarkParamPane.add(singleLineFoldMarkRadioButton, gbc);

		tripleLineFoldMarkRadioButton.setText(R.GANGING_LINE_THREE); // NOI18N
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 10, 10);
		foldMarkParamPane.add(tripleLineFoldMarkRadioButton, gbc);

		// Also left RELATIVE, so it follows the crop pane in row 0 and takes cell (1,0); the zero
		// left inset keeps the gap at the crop pane's 10-pixel right inset instead of doubling it.
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 0, 10, 10);
		add(foldMarkParamPane, gbc);

		crossMarkParamPane.setBorder(BorderFactory.createTitledBorder("")); // NOI18N
		crossMarkParamPane.setLayout(new GridBagLayout());

		crossMarkCheckBox.setText(R.GANGING_MARK_CROSS); // NOI18N
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 10, 5, 10);
		crossMarkParamPane.add(crossMarkCheckBox, gbc);

		crossMarkDefLineWidthLabel.setText(R.GANGING_DEFAULT_WIDTH); // NOI18N
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 30, 5, 5);
		crossMarkParamPane.add(crossMarkDefLineWidthLabel, gbc);

		crossMarkDefLineWidthField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 0, 5, 10);
		crossMarkParamPane.add(crossMarkDefLineWidthField, gbc);

		crossMarkDeSizeLabel.setText(R.GANGING_DEFAULT_HEIGHT); // NOI18N
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 30, 10, 5);
		crossMarkParamPane.add(crossMarkDeSizeLabel, gbc);

		crossMarkDefSizeField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.insets = new Insets(0, 0, 10, 10);
		crossMarkParamPane.add(crossMarkDefSizeField, gbc);

		// Explicit cell (0,1) puts the cross pane under the crop pane; its top inset is 0 because
		// the pane above already leaves 10 pixels below itself.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 10, 10, 10);
		add(crossMarkParamPane, gbc);

		otherMarkParamPane.setBorder(BorderFactory.createTitledBorder("")); // NOI18N
		otherMarkParamPane.setLayout(new GridBagLayout());

		// A plain label, not a check box, heads this group, so nothing enables or disables the
		// other-mark fields.
		otherMarkLabel.setText(R.GANGING_MARK_OTHER); // NOI18N
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 10, 9, 10);
		otherMarkParamPane.add(otherMarkLabel, gbc);

		otherMarkDefLineWidthLabel.setText(R.GANGING_DEFAULT_WIDTH); // NOI18N
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 30, 5, 5);
		otherMarkParamPane.add(otherMarkDefLineWidthLabel, gbc);

		otherMarkDefLineWidthField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 0, 5, 10);
		otherMarkParamPane.add(otherMarkDefLineWidthField, gbc);

		otherMarkDefSizeLabel.setText(R.GANGING_DEFAULT_HEIGHT); //NOI18N
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 30, 10, 5);
		otherMarkParamPane.add(otherMarkDefSizeLabel, gbc);

		otherMarkDefSizeField.setColumns(8);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.insets = new Insets(0, 0, 10, 10);
		otherMarkParamPane.add(otherMarkDefSizeField, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 10, 10);
		add(otherMarkParamPane, gbc);

		otherParamPane.setBorder(BorderFactory.createTitledBorder("")); // NOI18N
		otherParamPane.setLayout(new GridBagLayout());

		// Only the text is set here; the box itself is placed by createCircleMarkPane, inside a
		// sub-panel next to its radio buttons.
		circleMarkCheckBox.setText(R.GANGING_MARK_REGISTRATION); //NOI18N
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 10, 0, 0);
		// createCircleMarkPane must run after circleMarkCheckBox is created above, because it adds
		// that same box to its sub-panel; it also creates the four radio-button fields that
		// updateControlStates relies on.
		otherParamPane.add(createCircleMarkPane(), gbc);

		cmykBarCheckBox.setText(R.GANGING_MARK_CMYK); //NOI18N
		gbc = new GridBagConstraints();
		// Row 1 of this pane holds nothing, and an empty GridBagLayout row takes no height, so the
		// CMYK box sits directly below the registration sub-panel.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 10, 0, 0);
		otherParamPane.add(cmykBarCheckBox, gbc);

		commentMarkCheckBox.setText(R.GANGING_MARK_TEXT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 10, 0, 0);
		otherParamPane.add(commentMarkCheckBox, gbc);

		blackOnlyCheckBox.setText(R.GANGING_ONLYBLACK_EXCEPT); //NOI18N
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		// weightx 1.0 gives this pane's spare width to column 0, keeping the left-anchored boxes
		// against the left edge.
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5, 10, 10, 10);
		otherParamPane.add(blackOnlyCheckBox, gbc);

		// Spans both columns of row 2, so the options pane runs under the cross and other-mark
		// panes together.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 10, 10, 10);
		add(otherParamPane, gbc);
	}
	
	// 创建套准标记选项面板
	private JPanel createCircleMarkPane() {
		// 创建四个单选按钮
		edgeCenterRadioButton = new IconRadioButton();
		edgeCenterRadioButton.setText(R.GANGING_MARK_EDGECENTER); // NOI18N
		foursquareRadioButton = new IconRadioButton();
		foursquareRadioButton.setText(R.GANGING_MARK_FOURSQUARE); // NOI18N

		// 将两个单选按钮置于同一个按钮组中
		ButtonGroup group = new ButtonGroup();
		// Position group: at most one of edge center or foursquare is selected at a time. Until
		// setParams runs, neither is selected, and saveConfig then records "Foursquare" because
		// edgeCenterRadioButton.isSelected() is false.
		group.add(edgeCenterRadioButton);
		group.add(foursquareRadioButton);

		hollowCircleRadioButton = new IconRadioButton();
		hollowCircleRadioButton.setText(R.GANGING_MARK_EXTERNAL); // NOI18N
		// Only the style buttons get icons, loaded through ResourceLoader from image resources;
		// the position buttons show text only.
		hollowCircleRadioButton.setIcon(ResourceLoader
				.getImageIcon("/images/template/HollowCircle24.png"));

		solidMarkRadioButton = new IconRadioButton();
		solidMarkRadioButton.setText(R.GANGING_MARK_SOLID); // NOI18N
		solidMarkRadioButton.setIcon(ResourceLoader
				.getImageIcon("/images/template/SolidMark24.png"));

		// A second, separate group, so choosing a style never clears the position choice.
		ButtonGroup circleMarkButtonGroup = new ButtonGroup();
		circleMarkButtonGroup.add(hollowCircleRadioButton);
		circleMarkButtonGroup.add(solidMarkRadioButton);

		// Layout: the registration box at (0,0), the position pair to its right in row 0, and the
		// style pair beneath them in columns 1 and 2 of row 1, leaving (0,1) empty.
		JPanel pane = new JPanel(new GridBagLayout());

		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 5, 5);
		pane.add(circleMarkCheckBox, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 5, 5);
		pane.add(edgeCenterRadioButton, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 5, 5);
		pane.add(foursquareRadioButton, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 0, 5);
		pane.add(hollowCircleRadioButton, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 0, 10);
		pane.add(solidMarkRadioButton, gbc);

		return pane;
	}
	
	/**
	 * Each group follows its own box: the crop, fold and cross fields get both setEditable and
	 * setEnabled, the crop single-line box and fold-style radios follow as well, and the four
	 * registration radios follow circleMarkCheckBox. Values stay in disabled widgets, so
	 * saveConfig still writes them.
	 */
	private void updateControlStates() {
		// 根据相关参数的状态设置控件的使能属性
		boolean cropMarkEnabled = cropMarkCheckBox.isSelected();
		boolean foldMarkEnabled = foldMarkCheckBox.isSelected();
		boolean crossMarkEnabled = crossMarkCheckBox.isSelected();
		boolean circleMarkEnabled = circleMarkCheckBox.isSelected();

		cropMarkDefLineWidthField.setEditable(cropMarkEnabled);
		cropMarkDefSizeField.setEditable(cropMarkEnabled);
		cropMarkDefLineWidthField.setEnabled(cropMarkEnabled);
		cropMarkDefSizeField.setEnabled(cropMarkEnabled);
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

	/**
	 * The image is loaded again on every call rather than kept in a field.
	 */
	public Icon getIcon() {
		return ResourceLoader.getImageIcon("/images/ganging/config/mark.png"); //$NON-NLS-1$
	}

	/**
	 * The panel is its own view, so whatever displays the view displays these widgets in their
	 * current state.
	 */
	public Component getView() {
		return this;
	}

	/**
	 * Only the widgets change, taking whatever a no-argument MarkParams holds; nothing reaches
	 * Preferences until saveConfig is called.
	 */
	public void reset() {
		//重置为缺省值
		MarkParams markParams = new MarkParams();
		setParams(markParams);
	}

	/**
	 * Each radio pair becomes a string by testing one button. For example, with neither fold radio
	 * selected, singleLineFoldMarkRadioButton.isSelected() is false and "Triple" is written.
	 * Likewise, an unselected hollow button writes "Solid".
	 */
	public void saveConfig(Preferences pref) {
		// Arguments are positional, so their order must match the MarkParams constructor exactly;
		// moving one shifts every later value into the wrong setting. Lengths go in through
		// toPtValue, which setParams reverses with UnitValue.ptValue followed by toSysUnitValue.
		MarkParams markParams = new MarkParams(
				//标记
				cropMarkCheckBox.isSelected(),
				cropMarkDefLineWidthField.getValue().toPtValue(),
				cropMarkDefSizeField.getValue().toPtValue(),
				cropSingleLineBox.isSelected(),//对刀单线属性
				foldMarkCheckBox.isSelected(),
				foldMarkDefLineWidthField.getValue().toPtValue(),
				foldMarkDefSizeField.getValue().toPtValue(),
				//标记-折标
				singleLineFoldMarkRadioButton.isSelected() ? "Single"
						: "Triple",
				crossMarkCheckBox.isSelected(),
				crossMarkDefLineWidthField.getValue().toPtValue(),
				crossMarkDefSizeField.getValue().toPtValue(),
				//标记-其他标记
				otherMarkDefLineWidthField.getValue().toPtValue(),
				otherMarkDefSizeField.getValue().toPtValue(),
				//标记-其他标记-套准标记
				circleMarkCheckBox.isSelected(),
				hollowCircleRadioButton.isSelected() ? "Hollow" : "Solid",
				edgeCenterRadioButton.isSelected() ? "EdgeCenter" : "Foursquare",
				commentMarkCheckBox.isSelected(),//标记-其他标记-文字标记
				cmykBarCheckBox.isSelected(),//标记-其他标记-CMYK套准条
				blackOnlyCheckBox.isSelected());//标记-其他标记-仅限黑笔以外
		
		// save receives the Preferences node passed in; which keys are written is decided inside
		// MarkParams.
		markParams.save(pref);
	}

	/**
	 * Builds a MarkParams from the given node and shows it in the widgets; what the false argument
	 * selects is left to MarkParams.
	 */
	public void setConfigData(Preferences pref) {
		MarkParams markParams = new MarkParams(pref, false);
		setParams(markParams);
	}
	
	/**
	 * Fills every widget from the given parameters, converting each length through
	 * UnitValue.ptValue and toSysUnitValue before it is shown.
	 */
	private void setParams(MarkParams markParams) {
		//拼大版属性 — 标记
		cropMarkCheckBox.setSelected(markParams.isCropMark());
		cropMarkDefLineWidthField.setValue(UnitValue.ptValue(markParams.getCropMarkDefLineWidth()).toSysUnitValue());
		cropMarkDefSizeField.setValue(UnitValue.ptValue(markParams.getCropMarkDefSize()).toSysUnitValue());
		cropSingleLineBox.setSelected(markParams.isSingleline());

		foldMarkCheckBox.setSelected(markParams.isFoldMark());
		foldMarkDefLineWidthField.setValue(UnitValue.ptValue(markParams.getFoldMarkDefLineWidth()).toSysUnitValue());
		foldMarkDefSizeField.setValue(UnitValue.ptValue(markParams.getFoldMarkDefSize()).toSysUnitValue());
		//拼大版属性 — 标记 — 折标
		singleLineFoldMarkRadioButton.setSelected(markParams.getFoldMarkStyle().equals("Single"));
		// Both buttons of a pair are set from string equality. setSelected(false) on a grouped
		// button does not clear the group's choice, so it is the true call on the matching button
		// that moves the selection, and a stored string matching neither button leaves the
		// previous choice in place.
		tripleLineFoldMarkRadioButton.setSelected(markParams.getFoldMarkStyle().equals("Triple"));
		crossMarkCheckBox.setSelected(markParams.isCrossMark());
		crossMarkDefLineWidthField.setValue(UnitValue.ptValue(markParams.getCrossMarkDefLineWidth()).toSysUnitValue());
		crossMarkDefSizeField.setValue(UnitValue.ptValue(markParams.getCrossMarkDefSize()).toSysUnitValue());
		//拼大版属性 — 标记 — 其他标记
		otherMarkDefLineWidthField.setValue(UnitValue.ptValue(markParams.getOtherMarkDefLineWidth()).toSysUnitValue());
		otherMarkDefSizeField.setValue(UnitValue.ptValue(markParams.getOtherMarkDefSize()).toSysUnitValue());
		//拼大版属性 — 标记— 其他标记 - 套准标记
		circleMarkCheckBox.setSelected(markParams.isCircleMark());
		solidMarkRadioButton.setSelected(markParams.getCircleMarkStyle().equals("Solid"));
		hollowCircleRadioButton.setSelected(markParams.getCircleMarkStyle().equals("Hollow"));
		edgeCenterRadioButton.setSelected(markParams.getCircleMarkPosition().equals("EdgeCenter"));
		foursquareRadioButton.setSelected(markParams.getCircleMarkPosition().equals("Foursquare"));
		commentMarkCheckBox.setSelected(markParams.isCommentMark());
		cmykBarCheckBox.setSelected(markParams.isCmykBar());
		blackOnlyCheckBox.setSelected(markParams.isBlackOnly());
		
		// Programmatic setSelected fires no ActionEvent, so actionPerformed never runs while
		// loading; this call brings the enabled states into line with the loaded boxes.
		updateControlStates(); //更新界面控件的状态
	}

	/**
	 * Checks the eight length fields in a fixed order and stops at the first invalid one, so the
	 * user sees one error dialog and focus goes to that field; fields disabled by an unticked box
	 * are checked too.
	 */
	@ImplementsInterface
	public boolean doValidate() {
		return checkInput(cropMarkDefLineWidthField,
					R.GANGING_CROPMARK_WIDTH_INVALID)
				&& checkInput(cropMarkDefSizeField,
					R.GANGING_CROPMARK_HEIGHT_INVALID)
				&& checkInput(foldMarkDefLineWidthField,
					R.GANGING_FOLDINGMARK_WIDTH_INVALID)
				&& checkInput(foldMarkDefSizeField,
					R.GANGING_FOLDINGMARK_HEIGHT_INVALID)
				&& checkInput(crossMarkDefLineWidthField,
					R.GANGING_CROSSMARK_WIDTH_INVALID)
				&& checkInput(crossMarkDefSizeField,
					R.GANGING_CROSSMARK_HEIGHT_INVALID)
				&& checkInput(otherMarkDefLineWidthField,
					R.GANGING_OTHERMARKS_WIDTH_INVALID)
				&& checkInput(otherMarkDefSizeField,
					R.GANGING_OTHERMARKS_HEIGHT_INVALID);	
	}
	
	/**
	 * Shows the message in a modal error dialog over the window that contains this panel, then
	 * requests focus for the field. getWindowAncestor returns null when the panel is in no window,
	 * and JOptionPane then falls back to its default frame.
	 */
	public boolean checkInput(UnitValueField field, String errorMsg) {
		if (!field.isValueValid()) {
			JOptionPane.showMessageDialog(
					SwingUtilities.getWindowAncestor(this), errorMsg,
					R.GANGING_PARAMETER_ERROR, //NOI18N
					JOptionPane.ERROR_MESSAGE);
			field.requestFocusInWindow();	
			return false;
		} else {
			return true;
		}
	}
	
	private void loadFloadValue(Preferences pref, UnitValueField field, String keyName, UnitValue defValue) {
		float value = pref.getFloat(keyName, -1f);
		if (value < 0) {
			field.setValue(defValue.toSysUnitValue());
		} else {
			field.setValue(UnitValue.ptValue(value).toSysUnitValue());
		}
	}
}
