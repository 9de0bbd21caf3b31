/*
 * Edits the creep settings of selected signature marks: the creep range, the turnback flag and the
 * inner reflex step. setSheetElements stores the selection and loads the primary mark's values
 * into the widgets. The workspace set through setWorkSpacePane supplies the undo manager and the
 * repaint that each edit uses. One handler listens to all three widgets and writes only the value
 * of the one that fired to every selected mark, inside one undoable operation.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 签名标记爬移的属性编辑器面板
 */
public class SigSmartMarkCreepEditor extends JPanel implements SheetElementPropertyEditor
{
	private static final long serialVersionUID = -9171535574424316991L;
	/**
	 * Every element is cast to SignatureMark when read or edited, so the list may hold only
	 * signature marks.
	 */
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

	protected UnitValueField rangeField;
	protected JCheckBox reflexBox; //是否折回
	protected IntField innerReflexField;	//内部折回步进

	public SigSmartMarkCreepEditor()
	{
		// The handler is attached to the widgets created here, so this order is required.
		initComponents();
		regListeners();
	}

	@Override
	public JComponent getComponent()
	{
		return this;
	}

	@Override
	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView)
	{
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	@Override
	public void setWorkSpacePane(WorkSpacePane workspace)
	{
		this.workspace = workspace;
	}

	private void initComponents()
	{
		JLabel rangeLabel = new JLabel(GANGING_SIG_CREEP_RANGE);
		rangeField = new UnitValueField(8);

		reflexBox = new JCheckBox(GANGING_SIG_REFLEX);
		JLabel innerReflexPreLabel = new JLabel(GANGING_SIG_REFLEX_INNER_STEP);
		innerReflexField = new IntField(0, 10000, 0);
		innerReflexField.setColumns(3);
		innerReflexField.setTooltipEnable(true);
		JPanel innerReflexPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		innerReflexPane.add(innerReflexPreLabel);
		innerReflexPane.add(innerReflexField);

		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, false, false, rangeLabel, rangeField);

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_SIG_CREEP));

		// The range field spans both rows of column 0; column 1 holds the inner step row above the
		// turnback check box.
		add(fieldPane, new GridBagConstraints(0, 0, 1, 2, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(innerReflexPane, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		add(reflexBox, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

	}

	protected void regListeners()
	{
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		rangeField.addActionListener(updateEventHandler);
		reflexBox.addActionListener(updateEventHandler);
		innerReflexField.addActionListener(updateEventHandler);
		InputFieldEventHandler.installOnTextFields(rangeField, innerReflexField);
	}

	@Override
	public void updateProperties()
	{
		SignatureMark mark = (SignatureMark) primaryView.getSheetElement();
		// The stored range is converted with toSysUnitValue for display, and the handler reads it
		// back in points.
		rangeField.setValue(mark.getRange().toSysUnitValue());
		// The check box shows the mark's turnback flag, while the integer field shows its reflex
		// value.
		reflexBox.setSelected(mark.isTurnback());
		innerReflexField.setIntValue(mark.getReflex());
	}

	/**
	 * Fills the widgets from the given values without touching any mark.
	 */
	protected void updateProperties(Value range, boolean reflex, int innerReflex)
	{
		rangeField.setValue(range.toSysUnitValue());
		reflexBox.setSelected(reflex);
		innerReflexField.setIntValue(innerReflex);
	}

	class UpdateEventHandler implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			final String operName = GANGING_SIG_PROPERTIES_MODIFY;
			// Opening the operation before the loop lets the changes to all marks be undone
			// together under one name.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList)
			{
				SignatureMark mark = (SignatureMark) element;
				if (e.getSource() == rangeField)
				{
					// Each mark gets its own FixedValue built from the field's point value, so
					// editing the range replaces whatever kind of Value the mark held with a fixed
					// one.
					Value range = new FixedValue(rangeField.getPtValue());
					mark.setRange(range);
				}
				else if (e.getSource() == innerReflexField)
				{
					mark.setReflex(innerReflexField.getIntValue());
				}
				else if (e.getSource() == reflexBox)
				{
					mark.setTurnback(reflexBox.isSelected());
				}
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			// The repaint comes after the operation closes, so the new creep settings appear on
			// every changed mark.
			workspace.repaintBothSides();
		}
	}

}
