/*
 * Property panel that shows and edits whether the selected comments are bound to a signature mark
 * and to a part. setSheetElements stores the selection and the primary view, then updateProperties
 * fills the two checkboxes and two combo boxes from the primary view's Comment. User changes reach
 * UpdateEventHandler, which applies them to every element in the list within one undoable
 * operation and repaints the workspace. The inherited skipEvent flag is raised while controls are
 * filled by code, so the handler ignores those events. setWorkSpacePane must have been called
 * before any user event, since the handler uses the workspace's undo manager.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.ganging.model.Part;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

public class CommentBindEditor extends TextBindEditor implements
		SheetElementPropertyEditor {

	private static final long serialVersionUID = 3989093940289470849L;

	/**
	 * Every element here is cast to Comment by the handler, so the list must hold only comments.
	 */
	private List<? extends SheetElement> elementList;
	/**
	 * Only this view's comment is read back into the controls; the other selected elements are
	 * written to but never displayed.
	 */
	private ElementView primaryView;
	private WorkSpacePane workspace;

	@Override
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
	 * One shared handler serves all four controls; it tells them apart by event source.
	 */
	protected void regListeners() {
		skipEvent = true;
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		bindSigMarkBox.addActionListener(updateEventHandler);
		sigMarkComboBox.addActionListener(updateEventHandler);
		bindPartBox.addActionListener(updateEventHandler);
		partComboBox.addActionListener(updateEventHandler);
		
		skipEvent = false;
	}

	public void updateProperties() {
		skipEvent = true;
		// The primary element must be a Comment, or this cast throws.
		Comment comment = (Comment) primaryView.getSheetElement();
		ArrayList<SignatureMark> sigMarks = getSignatureMarkList(comment.getSheet());
		// The model is rebuilt from the sheet's current marks on every refresh, so marks added or
		// removed since the last refresh are reflected.
		sigMarkComboBox.setModel(new DefaultComboBoxModel<Object>(sigMarks.toArray()));
		boolean isBindSigMark = comment.isBindSigMark();
		bindSigMarkBox.setSelected(isBindSigMark);
		sigMarkComboBox.setEnabled(isBindSigMark);
		// If binding is on and the stored name matches no mark, the first mark's name is written
		// back into the comment. For example, a stored "M9" with marks [M1, M2] becomes "M1". This
		// write happens outside any undo operation.
		if (!sigMarks.isEmpty() && isBindSigMark) {
			// Choose the first SignatureMark by default.
			boolean find = false;
			String sigMarkName = comment.getSigMarkName();
			if (sigMarkName != null && !sigMarkName.equals("")) {
				for (SignatureMark mark : sigMarks) {
					// Null-safe comparison, because a mark may have no name.
					if (mark.getName() != null && mark.getName().equals(sigMarkName)) {
						sigMarkComboBox.setSelectedItem(mark);
						find = true;
						break;
					}
				}
			}
			if (!find) {
				comment.setSigMarkName(sigMarks.get(0)
						.getName());
				sigMarkComboBox.setSelectedIndex(0);
			}
		} else {
			// The stored name is cleared whenever binding is off or the sheet has no marks, not
			// just when binding is off.
			comment.setSigMarkName(null);
		}
		
		ArrayList<Part> parts = getPartList(comment.getSheet());
		partComboBox.setModel(new DefaultComboBoxModel<Object>(parts.toArray()));
		boolean isBindPart = comment.isBindPart();
		bindPartBox.setSelected(isBindPart);
		partComboBox.setEnabled(isBindPart);
		// Same matching and fallback as for signature marks. Here partName is the receiver of
		// equals, so a part with a null name simply fails to match.
		if (!parts.isEmpty() && isBindPart) {
			// Choose the first part by default.
			boolean find = false;
			String partName = comment.getPartName();
			if (partName != null && !partName.equals("")) {
				for (Part part : parts) {
					if (partName.equals(part.getName())) {
						partComboBox.setSelectedItem(part);
						find = true;
						break;
					}
				}
			}
			if (!find) {
				comment.setPartName(parts.get(0).getName());
				partComboBox.setSelectedIndex(0);
			}
		} else {
			comment.setPartName(null);
		}
		
		// Lowered last so that the setSelected and setSelectedIndex calls above do not trigger
		// undoable edits.
		skipEvent = false;
	}

	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (skipEvent)
				return;
			Object evtSrc = e.getSource();
			// The two combos and checkboxes split into signature and part groups; any other source
			// counts as a part change.
			String operName = (evtSrc == bindSigMarkBox || evtSrc == sigMarkComboBox) ? 
					GANGING_COMMENT_SIG_PROPERTIES_MODIFY : GANGING_COMMENT_PART_PROPERTIES_MODIFY;
			
			// marking undo start state
			workspace.getUndoManager().beginUndoableOperation(
					elementList);
			
			// Both combos are re-enabled from their checkboxes on every event, whichever control
			// fired.
			boolean bindSigMark = bindSigMarkBox.isSelected();
			sigMarkComboBox.setEnabled(bindSigMark);
			boolean bindPart = bindPartBox.isSelected();
			partComboBox.setEnabled(bindPart);
			for (SheetElement element : elementList) {
				Comment comment = (Comment) element;
				// Ticking or unticking the box also copies the combo's current mark name; an empty
				// combo leaves the old name in place.
				if (evtSrc == bindSigMarkBox) {
					comment.setBindSigMark(bindSigMark);
					SignatureMark sigMark = (SignatureMark) sigMarkComboBox.getSelectedItem();
					if (sigMark != null) {
						comment.setSigMarkName(sigMark.getName());
					}
				} else if (evtSrc == sigMarkComboBox) {
					// Unlike the checkbox branch, a null selection here clears the stored name.
					SignatureMark sigMark = (SignatureMark) sigMarkComboBox.getSelectedItem();
					if (sigMark != null) {
						comment.setSigMarkName(sigMark.getName());
					} else {
						comment.setSigMarkName(null);
					}
				} else if (evtSrc == bindPartBox) {
					comment.setBindPart(bindPart);
					Part part = (Part) partComboBox.getSelectedItem();
					if (part != null) {
						comment.setPartName(part.getName());
					}
				} else if (evtSrc == partComboBox) {
					Part part = (Part) partComboBox.getSelectedItem();
					if (part != null) {
						comment.setPartName(part.getName());
					} else {
						comment.setPartName(null);
					}
				}
			}
			
			// marking undo finish state
			workspace.getUndoManager().finishUndoableOperation(
					operName);
			
			// Both sheet sides are repainted so the bound text shows up on whichever side the
			// comment is drawn.
			workspace.repaintBothSides();
		}
	}
}
