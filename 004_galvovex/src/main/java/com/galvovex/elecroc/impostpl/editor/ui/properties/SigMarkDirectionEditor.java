/*
 * Shows a two-choice radio panel for the direction of signature marks and writes the choice to
 * every selected mark. setSheetElements stores the selection and copies the primary view's mark
 * into the buttons. A button click then runs the handler, which applies the change to all listed
 * marks inside one undoable operation and repaints. setWorkSpacePane must be called before the
 * first click, because the handler reaches the undo manager and the repaint through the workspace
 * field.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 拼大版编辑器—拼大版方向
 */
public class SigMarkDirectionEditor extends JPanel implements SheetElementPropertyEditor {
	private static final long serialVersionUID = 9118406239666096340L;

	/**
	 * These are the marks the next user change is applied to. Each entry is cast to SignatureMark,
	 * so any other element type fails in the handler.
	 */
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

	private JRadioButton verButton;
	private JRadioButton horButton;

	public SigMarkDirectionEditor() {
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
		verButton = new JRadioButton();
		horButton = new JRadioButton();
		verButton.setText(WORD_VER);
		horButton.setText(WORD_HOR);

		ButtonGroup group = new ButtonGroup();
		group.add(verButton);
		group.add(horButton);
		// Vertical is the default until updateProperties reads a mark.
		verButton.setSelected(true);

		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(WORD_DIRECTION));
		this.add(verButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		this.add(horButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
	}

	private void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		verButton.addActionListener(updateEventHandler);
		horButton.addActionListener(updateEventHandler);
	}

	public void updateProperties() {
		// Only the primary view's mark drives the display; other listed marks may differ and are
		// overwritten on the next click. primaryView must be set and must hold a SignatureMark.
		SignatureMark mark = (SignatureMark) this.primaryView.getSheetElement();
		// setSelected on a radio button fires no ActionEvent, so syncing here neither triggers the
		// handler nor opens an undo operation.
		verButton.setSelected(!mark.isHorizontal());
		horButton.setSelected(mark.isHorizontal());
	}

	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String operName = "";
			// The undo manager receives the list before any setter runs, so the old values can be
			// restored. It is closed at the end with the operation name.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				SignatureMark mark = (SignatureMark) element;
				if (e.getSource() == verButton || e.getSource() == horButton) {
					// This reads horButton rather than the event source: a click on the vertical
					// button leaves horButton unselected, giving false.
					boolean hor = horButton.isSelected();
					mark.setHorizontal(hor);
					operName = R.GANGING_SIG_DIRECTION_MODIFY;
				}
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
	}
}
