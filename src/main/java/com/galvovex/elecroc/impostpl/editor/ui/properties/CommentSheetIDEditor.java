/*
 * Edits the start sheet ID and sequence flag of selected Comment marks. The primary comment's
 * values are shown in the inherited form. On an action from either component, the value is written
 * to every selected comment as one undoable operation and the workspace is repainted. An invalid
 * start ID is rejected with a beep and changes nothing. setSheetElements and setWorkSpacePane must
 * both be called before an event fires.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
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

public class CommentSheetIDEditor extends TextSheetIDEditor implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 2134589165764940758L;

	private java.util.List<? extends SheetElement> elementList;

	private ElementView primaryView;

	/** Ganging workspace pane */
	private com.galvovex.elecroc.impostpl.editor.WorkSpacePane workspace;

	public CommentSheetIDEditor() {
		super();
	}

	public JComponent getComponent() {
		return this;
	}

	public void setSheetElements(java.util.List<? extends SheetElement> elementlist, ElementView primaryview) {
		elementList = elementlist;
		primaryView = primaryview;

		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspacepane) {
		workspace = workspacepane;
	}

	/**
	 * register listeners.
	 */
	@Override
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		startSheetIDField.addActionListener(updateEventHandler);
		sequenceBox.addActionListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(startSheetIDField);
	}

	@Override
	public void updateProperties() {
		Comment commentMark = (Comment) primaryView.getSheetElement();

		// Only the primary comment's values are shown, even with several comments selected.
		updateProperties(commentMark.getStartSheetID(), commentMark.isSequence());
	}

	class UpdateEventHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Validation runs only for the ID field. A failed check returns before the undo
			// operation opens.
			if (e.getSource() == startSheetIDField && !startSheetIDField.doValidate()) {
				// input invalid
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			String operName = "";
			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {
				Comment comment = (Comment) element;

				if (e.getSource() == startSheetIDField) {
					// getIntValue is read only after doValidate passed, and the same integer goes
					// to each comment.
					comment.setStartSheetID(startSheetIDField.getIntValue());
					operName = R.GANGING_STARTID_MODIFY;

				} else if (e.getSource() == sequenceBox) {
					comment.setSequence(sequenceBox.isSelected());
					operName = R.GANGING_SEQUENCE_MODIFY;
				}
			}

			// With a source other than the two components, the operation finishes with an empty
			// label.
			workspace.getUndoManager().finishUndoableOperation(operName);

			workspace.repaintBothSides();
		}
	}
}
