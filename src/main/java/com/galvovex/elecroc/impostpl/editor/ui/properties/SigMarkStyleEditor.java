/*
 * Edits the appearance of selected signature marks: shape, CMYK colour and negative or positive
 * style. updateProperties copies the primary mark's values into the widgets while skipEvent is
 * set, so selection events fired by those setters do not write the same values back as an undoable
 * edit. One handler object serves action events from the shape combo box and radio buttons and
 * change events from the colour combo box. Each user edit is applied to every selected mark in one
 * undoable operation, after which the workspace is repainted.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.ColorComboBox;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark.Shape;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark.Style;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 签名标记样式的属性编辑器面板
 */
public class SigMarkStyleEditor extends JPanel implements SheetElementPropertyEditor
{
	private static final long serialVersionUID = -5787659805687657164L;
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	protected JComboBox shapeComobBox;
	protected ColorComboBox colorComobBox;
	protected JRadioButton negativeButton;
	protected JRadioButton positiveButton;
	/**
	 * Created at declaration, so it exists before the constructor's regListeners call registers
	 * it.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
	/**
	 * True only while updateProperties is filling in widgets; both handler methods return at once
	 * while it is set.
	 */
	private boolean skipEvent = false;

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

	@Override
	public void updateProperties()
	{
		skipEvent = true;
		SignatureMark mark = (SignatureMark) primaryView.getSheetElement();
		shapeComobBox.setSelectedItem(mark.getShape());
		colorComobBox.setSelectedColor(mark.getColor());
		// Both buttons are set from the mark's style so the displayed pair matches it.
		negativeButton.setSelected(mark.getStyle() == Style.Negative);
		positiveButton.setSelected(mark.getStyle() == Style.Positive);
		skipEvent = false;
	}

	/**
	 * Unlike updateProperties(), this does not set skipEvent, so the handler acts on any event
	 * these setters fire.
	 */
	protected void updateProperties(Shape shape, CMYKColor color, Style style)
	{
		shapeComobBox.setSelectedItem(shape);
		colorComobBox.setSelectedColor(color);
		negativeButton.setSelected(style == Style.Negative);
		positiveButton.setSelected(style == Style.Positive);
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_SIG_STYLE));
		JLabel colorLabel = new JLabel(COMMON_COLOR);
		colorComobBox = new ColorComboBox();
		JLabel shapeLabel = new JLabel(COMMON_SHAPE);
		// The combo box lists the Shape constants, so the handler can cast its selected item
		// straight back to Shape.
		shapeComobBox = new JComboBox<Shape>(new DefaultComboBoxModel(Shape.values()));
		negativeButton = new JRadioButton(Style.Negative.toString());
		positiveButton = new JRadioButton(Style.Positive.toString());

		// The group lets only one style be selected, and negative is preselected before any mark
		// is loaded.
		ButtonGroup group = new ButtonGroup();
		group.add(negativeButton);
		group.add(positiveButton);
		negativeButton.setSelected(true);

		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, false, colorLabel, colorComobBox,
			shapeLabel, shapeComobBox);

		// The colour and shape rows span two grid rows in column 0, with one radio button per row
		// in column 1.
		add(fieldPane, new GridBagConstraints(0, 0, 1, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));
		add(negativeButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		add(positiveButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
	}

	protected void regListeners()
	{
		shapeComobBox.addActionListener(updateEvtHandler);
		colorComobBox.addColorSelectionChangeListener(updateEvtHandler);
		negativeButton.addActionListener(updateEvtHandler);
		positiveButton.addActionListener(updateEvtHandler);
	}

	public SigMarkStyleEditor()
	{
		// Components must exist before regListeners attaches the handler to them.
		initComponents();
		regListeners();
	}

	class UpdateEventHandler implements ActionListener, ChangeListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (skipEvent)
			{
				return;
			}
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList)
			{
				SignatureMark mark = (SignatureMark) element;
				if (e.getSource() == shapeComobBox)
				{
					mark.setShape((Shape) shapeComobBox.getSelectedItem());
				}
				else if (e.getSource() == negativeButton || e.getSource() == positiveButton)
				{
					// Both buttons route here, and the style is read from the negative button
					// alone: selected gives Negative, otherwise Positive.
					boolean negative = negativeButton.isSelected();
					mark.setStyle(negative ? Style.Negative : Style.Positive);
				}
			}
			workspace.getUndoManager().finishUndoableOperation(GANGING_SIG_PROPERTIES_MODIFY);
			workspace.repaintBothSides();
		}

		@Override
		public void stateChanged(ChangeEvent e)
		{
			if (skipEvent)
			{
				return;
			}

			// Colour changes arrive only through this listener and are recorded under their own
			// operation name, apart from shape and style edits.
			if (e.getSource() == colorComobBox)
			{
				workspace.getUndoManager().beginUndoableOperation(elementList);
				for (SheetElement element : elementList)
				{
					SignatureMark mark = (SignatureMark) element;
					CMYKColor selectedColor = colorComobBox.getSelectedColor();
					// A null selection leaves every mark unchanged, and a mark already holding the
					// chosen colour is not reassigned; picking the colour two of three marks
					// already use updates only the third.
					if (selectedColor != null && !selectedColor.equals(mark.getColor()))
					{
						mark.setColor(selectedColor);
					}
				}
				workspace.getUndoManager().finishUndoableOperation(GANGING_MARK_COLOR_MODIFY);
				workspace.repaintBothSides();
			}
		}

	}

}
