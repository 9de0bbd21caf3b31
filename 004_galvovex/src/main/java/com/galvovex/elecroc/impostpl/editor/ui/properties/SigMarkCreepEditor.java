/*
 * Edits the creep settings of the selected signature marks: range, a two-way direction, a reflex
 * check box and an inner reflex step. setSheetElements stores the shared element list and primary
 * view, then updateProperties copies the primary mark's values into the controls. Each control's
 * action event goes to one UpdateEventHandler. The handler writes that control's value into every
 * element inside one undoable operation of the workspace, then repaints both sides.
 * setWorkSpacePane must have been called before any control fires an event, because the handler
 * reads the workspace.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 *
 * 签名标记爬移的属性编辑器，编辑标记的范围、方向及反射属性
 */
public class SigMarkCreepEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = -9171535574424316991L;

	/**
	 * Elements edited together; every one is cast to SignatureMark, both here and in the handler,
	 * so a list holding any other element type throws ClassCastException.
	 */
	private List<? extends SheetElement> elementList;
	/**
	 * Only this view's element is read to fill the controls, so with several marks selected the
	 * panel shows the primary mark's values.
	 */
	private ElementView primaryView;
	private WorkSpacePane workspace;

	private UnitValueField rangeField;
	// 咬纸方向
	private JRadioButton upButton;
	private JRadioButton downButton;

	private JCheckBox reflexBox; // 是否反射
	private IntField innerReflexField; // 内部反射点

	public SigMarkCreepEditor() {
		initComponents();
		regListeners();
	}

	public JComponent getComponent() {
		return this;
	}

	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	private void initComponents() {
		// Range and direction go into a two-row label/field grid that spans both rows of column 0,
		// while the inner reflex row and the reflex box stack in column 1.
		JLabel rangeLabel = new JLabel(GANGING_SIG_CREEP_RANGE);
		rangeField = new UnitValueField(8);

		JLabel directionLabel = new JLabel(GANGING_SIG_CREEP_DIRECTION);
		upButton = new JRadioButton();
		downButton = new JRadioButton();
		upButton.setText(WORD_UP);
		downButton.setText(WORD_DOWN);
		ButtonGroup group = new ButtonGroup();
		group.add(upButton);
		group.add(downButton);
		// Only a default until updateProperties runs; the button group keeps exactly one of the
		// two buttons selected.
		upButton.setSelected(true);
		JPanel directionPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		directionPane.add(upButton);
		directionPane.add(downButton);

		reflexBox = new JCheckBox(GANGING_SIG_REFLEX);

		JLabel innerReflexPreLabel = new JLabel(GANGING_SIG_REFLEX_INNER_STEP);
		innerReflexField = new IntField(0, 10000, 0);
		innerReflexField.setColumns(3);
		innerReflexField.setTooltipEnable(true);
		JPanel innerReflexPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		innerReflexPane.add(innerReflexPreLabel);
		innerReflexPane.add(innerReflexField);

		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, false, false, rangeLabel, rangeField, directionLabel, directionPane);

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_SIG_CREEP));

		add(fieldPane, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(innerReflexPane, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		add(reflexBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * One shared handler serves all five controls and tells them apart by event source.
	 */
	private void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		rangeField.addActionListener(updateEventHandler);
		upButton.addActionListener(updateEventHandler);
		downButton.addActionListener(updateEventHandler);
		reflexBox.addActionListener(updateEventHandler);
		innerReflexField.addActionListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(rangeField, innerReflexField);
	}

	/**
	 * Called right away by setSheetElements, so primaryView must already be non-null and hold a
	 * SignatureMark. setSelected on buttons and the check box raises item events, not action
	 * events, so refreshing the controls does not run the handler or record an undo step.
	 */
	public void updateProperties() {
		SignatureMark mark = (SignatureMark) primaryView.getSheetElement();

		// 夹纸范围
		rangeField.setValue(mark.getRange().toSysUnitValue());
		// 咬纸方向
		if (mark.isHorizontal()) {
			upButton.setText(WORD_RIGHT);
			downButton.setText(WORD_LEFT);
		} else {
			upButton.setText(WORD_UP);
			downButton.setText(WORD_DOWN);
		}
		// UP or RIGHT selects the first button and DOWN or LEFT the second, so for example a
		// horizontal mark facing RIGHT shows its "right" button selected.
		upButton.setSelected(mark.getDirection() == Direction.UP || mark.getDirection() == Direction.RIGHT);
		downButton.setSelected(mark.getDirection() == Direction.DOWN || mark.getDirection() == Direction.LEFT);

		// 是否设置为逆排
		reflexBox.setSelected(mark.isTurnback());
		innerReflexField.setIntValue(mark.getReflex());
	}

	// 界面控件事件监控
	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Default undo name; only a direction button switches it to the direction-specific
			// name.
			String operName = R.GANGING_SIG_PROPERTIES_MODIFY;
			// Begin must be paired with the finish call below. Every element in the list is
			// included, so one undo reverts the change on all marks.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				SignatureMark mark = (SignatureMark) element;
				if (e.getSource() == upButton || e.getSource() == downButton) {
					// Whichever button fired, the stored direction comes from the group's current
					// selection: UP when the first button is on, DOWN otherwise.
					if (upButton.isSelected()) {
						mark.setDirection(Direction.UP);
					} else {
						mark.setDirection(Direction.DOWN);
					}
					operName = R.GANGING_SIG_DIRECTION_MODIFY;
				} else if (e.getSource() == rangeField) {
					// The field's point value is wrapped as a fixed value, replacing whatever
					// Value the mark held before.
					Value range = new FixedValue(rangeField.getPtValue());
					mark.setRange(range);
				} else if (e.getSource() == innerReflexField) {
					mark.setReflex(innerReflexField.getIntValue());
				} else if (e.getSource() == reflexBox) {
					mark.setTurnback(reflexBox.isSelected());
				}
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}

	}

}
