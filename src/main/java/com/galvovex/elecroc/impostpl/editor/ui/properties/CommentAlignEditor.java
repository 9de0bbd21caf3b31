/*
 * Edits the alignment of selected Comment marks. The primary comment's wise flag is shown in the
 * inherited two-button form. When either button fires, that flag is set on every selected comment
 * as one undoable operation and the workspace is repainted. setSheetElements and setWorkSpacePane
 * must both be called before a button fires.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;

public class CommentAlignEditor extends TextAlignEditor implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 2134589165764940758L;

	private java.util.List<? extends SheetElement> elementList;

	private ElementView primaryView;

	private com.galvovex.elecroc.impostpl.editor.WorkSpacePane workspace;

	public CommentAlignEditor() {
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

	@Override
	protected void regListeners() {
		// A single handler covers both buttons.
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		alignButton.addActionListener(updateEventHandler);
		alignNoButton.addActionListener(updateEventHandler);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#updateProperties()
	 */
	@Override
	public void updateProperties() {
		Comment commentMark = (Comment) primaryView.getSheetElement();

		// Only the primary comment's flag is shown, even when several comments are selected.
		updateProperties(commentMark.isWise());
	}

	class UpdateEventHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			String operName = "";
			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {
				Comment comment = (Comment) element;

				if (e.getSource() == alignButton || e.getSource() == alignNoButton) {
					// Whichever button fired, the stored value is alignButton's selected state, so
					// alignNoButton leads to false only when it deselects alignButton.
					boolean wise = alignButton.isSelected();
					comment.setWise(wise);
					operName = R.GANGING_STRINGALIGNMENT_MODIFY;
				}
			}
			// With any other source the label stays empty.
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
	}
}
