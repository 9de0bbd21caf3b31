/*
 * Edits the shape, colour and positive/negative style of signature marks. setSheetElements loads
 * the primary mark into the combo boxes and radio buttons while skipEvent is raised, so the
 * updates made there are not taken as user edits. User edits reach one handler: shape and style
 * arrive as action events, colour as a change event from the colour combo. Each edit is applied to
 * every listed mark inside one undoable operation, followed by a repaint of both sides. The
 * workspace must be set before the first edit.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.ColorComboBox;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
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
 * 拼大版编辑器—宗骑式样
 */
public class SigMarkStyleEditor extends JPanel implements SheetElementPropertyEditor {
	private static final long serialVersionUID = -5787659805687657164L;

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

	private JComboBox shapeComobBox;
	private ColorComboBox colorComobBox;

	private JRadioButton negativeButton;
	private JRadioButton positiveButton;

	/**
	 * One handler instance serves both listener kinds. It is created at field initialisation,
	 * before the constructor body runs initComponents and regListeners.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
	/**
	 * This flag is true only while updateProperties runs; every handler entry returns at once
	 * while it is set.
	 */
	private boolean skipEvent = false;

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

	public void updateProperties() {
		skipEvent = true;
		SignatureMark mark = (SignatureMark) this.primaryView.getSheetElement();
		// JComboBox.setSelectedItem fires an ActionEvent when the selection changes. Without
		// skipEvent, that event would write the shape back to all marks as an undoable edit.
		shapeComobBox.setSelectedItem(mark.getShape());
		colorComobBox.setSelectedColor(mark.getColor());
		
		negativeButton.setSelected(mark.getStyle() == SignatureMark.Style.Negative);
		positiveButton.setSelected(mark.getStyle() == SignatureMark.Style.Positive);
		skipEvent = false;
	}

	private void initComponents() {
		// Mark style panel
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(GANGING_SIG_STYLE));

		JLabel colorLabel = new JLabel(COMMON_COLOR);
		colorComobBox = new ColorComboBox();

		JLabel shapeLabel = new JLabel(COMMON_SHAPE);
		// The model holds every Shape constant, so setSelectedItem in updateProperties finds any
		// shape a mark can have.
		shapeComobBox = new JComboBox(new DefaultComboBoxModel(SignatureMark.Shape.values()));

		negativeButton = new JRadioButton(SignatureMark.Style.Negative.toString());
		positiveButton = new JRadioButton(SignatureMark.Style.Positive.toString());
		ButtonGroup group = new ButtonGroup();
		group.add(negativeButton);
		group.add(positiveButton);
		negativeButton.setSelected(true);

		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, false, colorLabel, colorComobBox, shapeLabel,
				shapeComobBox);

		// The label/combo matrix spans rows 0 and 1 of column 0, and the two radio buttons stack
		// beside it in column 1.
		this.add(fieldPane, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		this.add(negativeButton,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 0, 0, 5), 0, 0));
		this.add(positiveButton,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 5), 0, 0));
	}

	private void regListeners() {
		shapeComobBox.addActionListener(updateEvtHandler);
		colorComobBox.addColorSelectionChangeListener(updateEvtHandler);
		negativeButton.addActionListener(updateEvtHandler);
		positiveButton.addActionListener(updateEvtHandler);
	}

	public SigMarkStyleEditor() {
		initComponents();
		regListeners();
	}

	class UpdateEventHandler implements ActionListener, ChangeListener {
		public void actionPerformed(ActionEvent e) {
			if (skipEvent) {
				return;
			}
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				SignatureMark mark = (SignatureMark) element;
				// A shape or style event touches only that property; colour changes are handled
				// separately in stateChanged.
				if (e.getSource() == shapeComobBox) {
					mark.setShape((SignatureMark.Shape) shapeComobBox.getSelectedItem());
				} else if (e.getSource() == negativeButton || e.getSource() == positiveButton) {
					// Style is derived from negativeButton, so a click on either button yields
					// Negative only while the negative button is selected.
					boolean negative = negativeButton.isSelected();
					mark.setStyle(negative ? SignatureMark.Style.Negative : SignatureMark.Style.Positive);
				}
			}
			workspace.getUndoManager().finishUndoableOperation(R.GANGING_SIG_PROPERTIES_MODIFY);
			workspace.repaintBothSides();
		}

		public void stateChanged(ChangeEvent e) {
			if (skipEvent) {
				return;
			}
			// Change events from any other source are ignored without opening an undo operation.
			if (e.getSource() == colorComobBox) {
				workspace.getUndoManager().beginUndoableOperation(elementList);
				for (SheetElement element : elementList) {
					SignatureMark mark = (SignatureMark) element;
					CMYKColor selectedColor = colorComobBox.getSelectedColor();
					// A null colour leaves every mark unchanged, and a mark already holding an
					// equal colour is not written. The undo operation is still opened and closed
					// either way.
					if (selectedColor != null) {
						if (!selectedColor.equals(mark.getColor())) {
							mark.setColor(selectedColor);
						}
					}
				}
				workspace.getUndoManager().finishUndoableOperation(R.GANGING_MARK_COLOR_MODIFY);
				workspace.repaintBothSides();
			}
		}
	}
}
