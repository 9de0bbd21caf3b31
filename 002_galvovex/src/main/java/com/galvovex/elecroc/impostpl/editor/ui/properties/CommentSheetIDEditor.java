/*
 * Property panel that edits the start sheet ID and the sequence flag of the selected comments.
 * setSheetElements stores the selection and the primary view and loads the primary comment's
 * values into the inherited field and checkbox. UpdateEventHandler writes the changed value into
 * every element inside one undoable operation, then repaints. Input in the ID field is validated
 * before anything changes, and setWorkSpacePane must have been called before user events arrive.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;

public class CommentSheetIDEditor extends TextSheetIDEditor implements
		SheetElementPropertyEditor {

	private static final long serialVersionUID = 2134589165764940758L;

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

	public JComponent getComponent() {
		return this;
	}

	public void setSheetElements(
			List<? extends SheetElement> elements, ElementView primaryView) {
		this.elementList = elements;
		this.primaryView = primaryView;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * The handler is attached to both controls. The input-field handler is installed only on the
	 * numeric start ID field.
	 */
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		startSheetIDField.addActionListener(updateEventHandler);
		sequenceBox.addActionListener(updateEventHandler);
		
		InputFieldEventHandler.installOnTextFields(startSheetIDField);
	}

	public void updateProperties() {
		Comment commentMark = (Comment) primaryView.getSheetElement();
		// Delegates to the inherited overload, which fills the controls. No skip flag is set here.
		updateProperties(commentMark.getStartSheetID(), commentMark
				.isSequence());
	}

	class UpdateEventHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Invalid input only beeps and returns, before the undo operation begins. No element
			// is changed and no undo entry is recorded.
			if (e.getSource() == startSheetIDField) {
				if (!startSheetIDField.doValidate()) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			// The name stays empty only if the event came from neither registered control.
			String operName = "";
			// marking undo start state
			workspace.getUndoManager().beginUndoableOperation(
					elementList);
			// Every selected comment receives the same value, so differing start IDs across the
			// selection collapse into one.
			for (SheetElement element : elementList) {
				Comment comment = (Comment) element;
				if (e.getSource() == startSheetIDField) {
					// Safe to read as an int because the validation above has already passed for
					// this source.
					comment.setStartSheetID(startSheetIDField
							.getIntValue());
					operName = GANGING_STARTID_MODIFY;
				} else if (e.getSource() == sequenceBox) {
					comment.setSequence(sequenceBox.isSelected());
					operName = GANGING_SEQUENCE_MODIFY;
				}
			}

			// marking undo finish state
			workspace.getUndoManager().finishUndoableOperation(
					operName);

			workspace.repaintBothSides();
		}
	}
}
