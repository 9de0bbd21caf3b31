/*
 * Edits the signature-ID settings of one or more selected signature marks: start ID, step, group,
 * sequential generation and colour grouping. setSheetElements stores the selection and copies the
 * primary mark's values into the widgets. setWorkSpacePane must have been called before the user
 * edits anything, because every edit goes through the workspace's undo manager and repaint. All
 * widgets share one handler, which writes only the value of the widget that fired to every
 * selected mark in a single undoable operation. While sequential generation is on, the step is
 * held at 1 and the step field is locked.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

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
 * 签名标记ID的属性编辑器面板
 */
public class SigMarkIDEditor extends JPanel implements SheetElementPropertyEditor
{
	private static final long serialVersionUID = -4331308436763851671L;
	/**
	 * Marks that each edit is applied to; every element is cast to SignatureMark, so the list may
	 * contain only signature marks.
	 */
	private List<? extends SheetElement> elementList;
	/**
	 * View whose mark supplies the displayed values; other selected marks may differ until an edit
	 * overwrites them.
	 */
	private ElementView primaryView;
	private WorkSpacePane workspace;

	protected IntField startSigIDField;//起始SIGID
	protected IntField stepField;	//步进
	protected IntField groupField;	//组值
	protected JCheckBox sequenceBox;	//顺序生成
	protected JCheckBox divColorBox;	//是否按颜色分组

	public SigMarkIDEditor()
	{
		// initComponents must run first, because regListeners attaches the handler to the fields
		// it creates.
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
		JLabel startSigIDLabel = new JLabel(GANGING_SIG_STARTID);
		startSigIDField = new IntField(1, 10000, 1);
		startSigIDField.setColumns(3);

		JLabel stepLabel = new JLabel(GANGING_SIG_STEP);
		stepField = new IntField(1, 10000, 1);
		stepField.setColumns(3);
		stepField.setTooltipEnable(true);

		JLabel groupLabel = new JLabel(GANGING_SIG_GROUP);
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

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_SIG_ID));

		add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(groupPane, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

	}

	protected void regListeners()
	{
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		startSigIDField.addActionListener(updateEventHandler);
		stepField.addActionListener(updateEventHandler);
		groupField.addActionListener(updateEventHandler);
		sequenceBox.addActionListener(updateEventHandler);
		divColorBox.addActionListener(updateEventHandler);
		InputFieldEventHandler.installOnTextFields(startSigIDField, stepField, groupField);
	}

	@Override
	public void updateProperties()
	{
		// Only the primary mark is read, so with a mixed selection the widgets show the primary
		// mark's values.
		SignatureMark mark = (SignatureMark) primaryView.getSheetElement();
		startSigIDField.setIntValue(mark.getStartSigID());
		stepField.setIntValue(mark.getStep());
		groupField.setIntValue(mark.getGroup());
		sequenceBox.setSelected(mark.isSequence());
		divColorBox.setSelected(mark.isDivColor());

		//如果是顺序生成, 则步进为1,并且不可编辑
		boolean isSequence = mark.isSequence();
		// This sets the primary mark's step to 1 directly, outside any undoable operation, so a
		// mark with sequence on and a stored step of 4 shows step 1 and keeps it once displayed.
		if (isSequence)
		{
			stepField.setText("1");
			mark.setStep(1);
		}
		stepField.setEnabled(!isSequence);
		stepField.setEditable(!isSequence);
	}

	/**
	 * Sets the widgets only; no mark is modified and the step field's enabled state is left
	 * unchanged.
	 */
	protected void updateProperties(int startSigID, int step, int group, boolean sequence, boolean divColor)
	{
		startSigIDField.setIntValue(startSigID);
		stepField.setIntValue(step);
		groupField.setIntValue(group);
		sequenceBox.setSelected(sequence);
		divColorBox.setSelected(divColor);
	}

	class UpdateEventHandler implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// A failed check on the field that fired beeps and returns before the undo operation
			// opens, so no mark changes. Events from the check boxes skip this test.
			if ( (e.getSource() == startSigIDField && !startSigIDField.doValidate())
				|| (e.getSource() == stepField && !stepField.doValidate())
				|| (e.getSource() == groupField && !groupField.doValidate()))
			{
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			final String operName = GANGING_SIG_PROPERTIES_MODIFY;
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList)
			{
				SignatureMark mark = (SignatureMark) element;
				// Only the property tied to the event source is written; for example, entering 3
				// in the step field with two marks selected sets step 3 on both and leaves their
				// start ID and group alone.
				if (e.getSource() == startSigIDField)
					mark.setStartSigID(startSigIDField.getIntValue());
				else if (e.getSource() == stepField)
					mark.setStep(stepField.getIntValue());
				else if (e.getSource() == groupField)
					mark.setGroup(groupField.getIntValue());
				else if (e.getSource() == sequenceBox)
				{
					boolean isSelected = sequenceBox.isSelected();
					// Writing 1 into the field before reading it back means a checked box stores
					// step 1, while an unchecked box stores whatever the step field last held.
					// These widget updates repeat for each mark with the same result.
					if (isSelected)
					{
						stepField.setText("1");
					}
					stepField.setEnabled(!isSelected);
					stepField.setEditable(!isSelected);
					mark.setStep(stepField.getIntValue());
					mark.setSequence(isSelected);
				}
				else if (e.getSource() == divColorBox)
					mark.setDivColor(divColorBox.isSelected());
			}
			// Closing the operation under one name lets the changes to all selected marks be
			// undone together.
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
	}

}
