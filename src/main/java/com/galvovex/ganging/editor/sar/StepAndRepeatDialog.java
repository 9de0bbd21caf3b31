/*
 * Collects step-and-repeat settings for a list of selected sheet elements in an OK/Cancel dialog.
 * init builds a two-column grid with one radio button per StepAndRepeat value, the row and column
 * spinners, fill-area size, gaps, orientation and six option boxes. Choosing a mode calls
 * updateStates, which enables only the inputs that mode uses. getStepAndRepeatParams copies every
 * control into a new StepAndRepeatParams, then lets the selected mode compute the final row and
 * column counts from the workspace and the selection.
 */
package com.galvovex.ganging.editor.sar;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.AbstractOkCancelDialog;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 步进重复对话框：选择填充方式、行列数、间距及附加选项
 */
public class StepAndRepeatDialog extends AbstractOkCancelDialog {

	private static final long serialVersionUID = 1L;

	private WorkSpacePane workspace;

	private List<SheetElement> selectedList;

	/**
	 * Buttons are indexed by enum ordinal, so button i belongs to StepAndRepeat.values()[i].
	 */
	private JRadioButton[] modeButtons = new JRadioButton[StepAndRepeat.values().length];

	/**
	 * Rows range from 1 to 999 and start at 1. Columns share the range but start at 2.
	 */
	private JSpinner rowSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));

	private JSpinner columnSpinner = new JSpinner(new SpinnerNumberModel(2, 1, 999, 1));

	private UnitValueField areaWidthField = new UnitValueField();

	private UnitValueField areaHeightField = new UnitValueField();

	private UnitValueField horGapField = new UnitValueField();

	private UnitValueField verGapField = new UnitValueField();

	private JComboBox orientationBox = new JComboBox(RepeatOrientation.values());

	private JCheckBox centerBox = new JCheckBox(R.GANGING_CENTER);

	private JCheckBox groupBox = new JCheckBox(R.COMMAND_GROUP);

	private JCheckBox lockPageBox = new JCheckBox(R.COMMAND_LOCKPAGE);

	private JCheckBox cutMarkBox = new JCheckBox(R.COMMON_CROP);

	private JCheckBox innerCutMarkBox = new JCheckBox(R.COMMON_INNERCROP);

	private JCheckBox onlyFrontBox = new JCheckBox(R.GANGING_ONLYFRONT);

	public StepAndRepeatDialog(Dialog owner, GangingContext gangingContext,
			WorkSpacePane workspace, List<SheetElement> selectedList) {
		super(owner, R.COMMAND_STEPANDREPEAT);
		init(workspace, selectedList);
	}

	public StepAndRepeatDialog(Frame owner, GangingContext gangingContext,
			WorkSpacePane workspace, List<SheetElement> selectedList) {
		super(owner, R.COMMAND_STEPANDREPEAT);
		init(workspace, selectedList);
	}

	private void init(WorkSpacePane workspace, List<SheetElement> selectedList) {
		this.workspace = workspace;
		this.selectedList = selectedList;
		JPanel pane = new JPanel(new GridBagLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		ButtonGroup group = new ButtonGroup();
		ActionListener modeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateStates();
			}
		};
		// row counts the grid rows as components are added, and each add call takes the next one.
		int row = 0;
		for (StepAndRepeat sar : StepAndRepeat.values()) {
			JRadioButton button = new JRadioButton(sar.getDisplayName());
			button.addActionListener(modeListener);
			group.add(button);
			modeButtons[sar.ordinal()] = button;
			// Passing a null right component makes the button span both columns.
			add(pane, row++, button, null);
		}
		// FILL_ROW_COLUMN is preselected, which matches the fallback in getSelectedMode.
		modeButtons[StepAndRepeat.FILL_ROW_COLUMN.ordinal()].setSelected(true);
		JPanel rcPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		rcPane.add(rowSpinner);
		rcPane.add(new JLabel("x"));
		rcPane.add(columnSpinner);
		add(pane, row++, new JLabel(R.WORD_ROWS), rcPane);
		// The area and gap fields start at 0 pt.
		areaWidthField.setValue(new UnitValue(0, UnitEnum.PT));
		areaHeightField.setValue(new UnitValue(0, UnitEnum.PT));
		add(pane, row++, new JLabel(R.COMMON_WIDTH), areaWidthField);
		add(pane, row++, new JLabel(R.COMMON_HEIGHT), areaHeightField);
		horGapField.setValue(new UnitValue(0, UnitEnum.PT));
		verGapField.setValue(new UnitValue(0, UnitEnum.PT));
		add(pane, row++, new JLabel(R.GANGING_PAGE_SPACE), horGapField);
		add(pane, row++, new JLabel(R.WORD_COLUMNSPACING), verGapField);
		add(pane, row++, new JLabel(R.WORD_DIRECTION), orientationBox);
		for (JCheckBox box : new JCheckBox[] { centerBox, groupBox, lockPageBox, cutMarkBox,
				innerCutMarkBox, onlyFrontBox }) {
			add(pane, row++, box, null);
		}
		// updateStates runs once here, after every control exists, so the enabled states match the
		// preselected mode. Later calls come from the mode buttons.
		updateStates();
		// The button returned by layoutDialog becomes the root pane's default button, so Enter
		// activates it.
		getRootPane().setDefaultButton(layoutDialog(pane, R.DIALOG_OK));
	}

	/**
	 * Accepts any input; no field is checked here.
	 */
	protected boolean doValidate() {
		return true;
	}

	private static void add(JPanel pane, int row, JComponent left, JComponent right) {
		Insets insets = new Insets(2, 2, 2, 2);
		// With no right component, the left one spans two columns. Otherwise the right one gets
		// weightx 1 and horizontal fill.
		pane.add(left, new GridBagConstraints(0, row, right == null ? 2 : 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		if (right != null) {
			pane.add(right, new GridBagConstraints(1, row, 1, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		}
	}

	private StepAndRepeat getSelectedMode() {
		// Buttons are scanned in enum order and the first selected one wins. If none is selected,
		// FILL_ROW_COLUMN is returned.
		for (StepAndRepeat sar : StepAndRepeat.values()) {
			if (modeButtons[sar.ordinal()].isSelected()) {
				return sar;
			}
		}
		return StepAndRepeat.FILL_ROW_COLUMN;
	}

	private void updateStates() {
		StepAndRepeat mode = getSelectedMode();
		// The spinners work only for FILL_ROW_COLUMN and the area size only for FILL_AREA.
		// Orientation works for every mode except FILL_ROW_COLUMN.
		rowSpinner.setEnabled(mode == StepAndRepeat.FILL_ROW_COLUMN);
		columnSpinner.setEnabled(mode == StepAndRepeat.FILL_ROW_COLUMN);
		areaWidthField.setEnabled(mode == StepAndRepeat.FILL_AREA);
		areaHeightField.setEnabled(mode == StepAndRepeat.FILL_AREA);
		orientationBox.setEnabled(mode != StepAndRepeat.FILL_ROW_COLUMN);
	}

	/**
	 * 行列数由所选填充方式计算
	 */
	public StepAndRepeatParams getStepAndRepeatParams() {
		StepAndRepeatParams params = new StepAndRepeatParams();
		StepAndRepeat mode = getSelectedMode();
		params.setStepAndRepeat(mode);
		// Every control is copied whether it is enabled or not, so disabled fields still carry
		// their last values into params.
		params.setRowCount(((Number) rowSpinner.getValue()).intValue());
		params.setColumnCount(((Number) columnSpinner.getValue()).intValue());
		params.setFillAreaWidth(areaWidthField.getValue());
		params.setFillAreaHeight(areaHeightField.getValue());
		params.setHorGap(horGapField.getValue());
		params.setVerGap(verGapField.getValue());
		params.setRepeatOrientation((RepeatOrientation) orientationBox.getSelectedItem());
		params.setCenter(centerBox.isSelected());
		params.setGroup(groupBox.isSelected());
		params.setLockPages(lockPageBox.isSelected());
		params.setAddCutMarks(cutMarkBox.isSelected());
		params.setAddInnerCutMarks(innerCutMarkBox.isSelected());
		params.setOnlyOnFront(onlyFrontBox.isSelected());
		// getRowColumn receives params only after all other fields are filled. Its result
		// overwrites the spinner counts: index 0 becomes the row count and index 1 the column
		// count.
		int[] rowColumn = mode.getRowColumn(workspace, selectedList, params);
		params.setRowCount(rowColumn[0]);
		params.setColumnCount(rowColumn[1]);
		return params;
	}
}
