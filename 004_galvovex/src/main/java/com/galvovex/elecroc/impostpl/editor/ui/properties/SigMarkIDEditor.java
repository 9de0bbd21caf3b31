/*
 * Edits the automatic numbering of signature marks: a start ID, a step, a group number and two
 * flags, one of which (sequence) locks the step to 1. setSheetElements loads the primary mark's
 * values into the controls. Each control's action event then reaches the shared handler, which
 * validates the number field that fired and applies only that one control's value to every listed
 * mark inside a single undoable operation, then repaints both sides. A workspace must be set
 * before any edit, since the handler uses it for undo and repaint.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.field.IntField;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 拼大版编辑器—自动排序
 */
public class SigMarkIDEditor extends JPanel implements SheetElementPropertyEditor {
	private static final long serialVersionUID = -4331308436763851671L;

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

	// 自动排序
	private IntField startSigIDField;
	private IntField stepField;
	private IntField groupField;

	private JCheckBox sequenceBox;
	private JCheckBox divColorBox;

	public SigMarkIDEditor() {
		initComponents();
		regListeners();
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	@Override
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	private void initComponents() {
		JLabel startSigIDLabel = new JLabel(GANGING_SIG_STARTID);
		startSigIDField = new IntField(1, 10000, 1);
		startSigIDField.setColumns(3);
		JLabel stepLabel = new JLabel(GANGING_SIG_STEP);
		stepField = new IntField(1, 10000, 1);
		stepField.setColumns(3);
		stepField.setTooltipEnable(true);
		JLabel groupLabel = new JLabel(GANGING_SIG_GROUP);
		// The group field is the only one built with 0 where the other two fields use 1.
		groupField = new IntField(0, 10000, 0);
		groupField.setColumns(3);
		groupField.setTooltipEnable(true);
		sequenceBox = new JCheckBox(GANGING_SIG_SEQUENCE);
		divColorBox = new JCheckBox(GANGING_SIG_DIVCOLOR);

		JPanel groupPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		groupPane.add(sequenceBox);
		groupPane.add(divColorBox);

		JPanel fieldPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		fieldPane.add(startSigIDLabel);
		fieldPane.add(startSigIDField);
		fieldPane.add(stepLabel);
		fieldPane.add(stepField);
		fieldPane.add(groupLabel);
		fieldPane.add(groupField);

		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(GANGING_SIG_ID));
		this.add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(groupPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		startSigIDField.addActionListener(updateEventHandler);
		stepField.addActionListener(updateEventHandler);
		groupField.addActionListener(updateEventHandler);
		sequenceBox.addActionListener(updateEventHandler);
		divColorBox.addActionListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(startSigIDField, stepField, groupField);
	}

	public void updateProperties() {
		SignatureMark mark = (SignatureMark) this.primaryView.getSheetElement();
		// Values come from the primary mark only, so other selected marks are shown as if they
		// matched it.
		startSigIDField.setIntValue(mark.getStartSigID());
		stepField.setIntValue(mark.getStep());
		groupField.setIntValue(mark.getGroup());
		sequenceBox.setSelected(mark.isSequence());
		divColorBox.setSelected(mark.isDivColor());
		boolean isSequence = mark.isSequence();
		// With sequence on, the step is forced to 1 both in the field and on the primary mark
		// itself, and the field is locked; this write to the mark happens outside any undo
		// operation. For example, a mark with step 3 and sequence set displays 1 and its step
		// becomes 1.
		if (isSequence) {
			stepField.setText("1");
			mark.setStep(1);
		}
		stepField.setEnabled(!isSequence);
		stepField.setEditable(!isSequence);
	}

	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			boolean changeValueValid = true;
			// Only the field that fired is validated; checkbox events leave changeValueValid true.
			if (e.getSource() == startSigIDField) {
				changeValueValid = startSigIDField.doValidate();
			} else if (e.getSource() == stepField) {
				changeValueValid = stepField.doValidate();
			} else if (e.getSource() == groupField) {
				changeValueValid = groupField.doValidate();
			}
			// An invalid entry beeps and returns before beginUndoableOperation, so no mark changes
			// and no undo entry is opened.
			if (changeValueValid == false) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			String operName = R.GANGING_SIG_PROPERTIES_MODIFY;
			workspace.getUndoManager().beginUndoableOperation(elementList);
			// Each branch checks the event source, so one event changes exactly one property on
			// all listed marks.
			for (SheetElement element : elementList) {
				SignatureMark mark = (SignatureMark) element;
				if (e.getSource() == startSigIDField) {
					mark.setStartSigID(startSigIDField.getIntValue());
				} else if (e.getSource() == stepField) {
					mark.setStep(stepField.getIntValue());
				} else if (e.getSource() == groupField) {
					mark.setGroup(groupField.getIntValue());
				} else if (e.getSource() == sequenceBox) {
					// Ticking sequence sets the step text to 1 and locks the field. Unticking
					// unlocks it but keeps whatever step the field shows, for example 1 after an
					// earlier tick. Each mark's step is then read back from the field, so ticked
					// marks all end with step 1. The field updates repeat once per mark and give
					// the same result each time.
					boolean isSelected = sequenceBox.isSelected();
					if (isSelected) {
						stepField.setText("1");
					}
					stepField.setEnabled(!isSelected);
					stepField.setEditable(!isSelected);
					mark.setStep(stepField.getIntValue());
					mark.setSequence(isSelected);
				} else if (e.getSource() == divColorBox) {
					mark.setDivColor(divColorBox.isSelected());
				}
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
	}
}
