/*
 * Ties selected Comment marks to a signature mark and a part on their sheet. updateProperties
 * fills both combo boxes from the primary comment's sheet and selects the bound names. It also
 * corrects the primary comment's stored names when they are missing or no longer match. skipEvent
 * is held while updateProperties and regListeners run, so the combo changes they cause do not
 * reach the handler. The handler enables each combo from its check box, then writes the changed
 * flag or name to every selected comment inside one undoable operation and repaints.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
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

public class CommentBindEditor extends TextBindEditor implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 3989093940289470849L;

	private java.util.List<? extends SheetElement> elementList;

	private ElementView primaryView;

	private com.galvovex.elecroc.impostpl.editor.WorkSpacePane workspace;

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
		// skipEvent brackets the listener setup, so no event reaching the handler in between opens
		// an undo operation.
		skipEvent = true;
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		bindSigMarkBox.addActionListener(updateEventHandler);
		sigMarkComboBox.addActionListener(updateEventHandler);
		bindPartBox.addActionListener(updateEventHandler);
		partComboBox.addActionListener(updateEventHandler);
		skipEvent = false;
	}

	@Override
	public void updateProperties() {
		// Setting a JComboBox model or selection can fire action events. With skipEvent true the
		// handler returns at once, so the refresh starts no undo operation.
		skipEvent = true;

		Comment comment = (Comment) primaryView.getSheetElement();
		// sigmark part
		ArrayList<SignatureMark> sigMarks = getSignatureMarkList(comment.getSheet());
		// The model is rebuilt on each refresh, so the list follows the marks now on the primary
		// comment's sheet.
		sigMarkComboBox.setModel(new DefaultComboBoxModel<>(sigMarks.toArray()));
		boolean isBindSigMark = comment.isBindSigMark();
		bindSigMarkBox.setSelected(isBindSigMark);
		sigMarkComboBox.setEnabled(isBindSigMark);

		// Example with marks A and B: a comment bound to B gets B selected and nothing written. A
		// name of C or an empty name is reset to A and index 0 is selected. An unbound comment, or
		// a sheet without marks, gets its name cleared to null. These writes change the primary
		// comment only.
		if (!sigMarks.isEmpty() && isBindSigMark) {
			boolean find = false;
			String sigMarkName = comment.getSigMarkName();
			if (sigMarkName != null && !sigMarkName.equals("")) {

				for (SignatureMark mark : sigMarks) {
					// Marks with a null name are skipped rather than compared.
					if (mark.getName() != null && mark.getName().equals(sigMarkName)) {
						sigMarkComboBox.setSelectedItem(mark);
						find = true;
						break;
					}
				}
			}
			if (!find) {
				// select the default value
				comment.setSigMarkName(sigMarks.get(0).getName());
				sigMarkComboBox.setSelectedIndex(0);
			}
		} else {
			comment.setSigMarkName(null);
		}

		// part part
		ArrayList<Part> parts = getPartList(comment.getSheet());
		partComboBox.setModel(new DefaultComboBoxModel<>(parts.toArray()));
		boolean isBindPart = comment.isBindPart();
		bindPartBox.setSelected(isBindPart);
		partComboBox.setEnabled(isBindPart);

		// Parts follow the signature-mark rule. Calling equals on partName means a part with a
		// null name never matches.
		if (!parts.isEmpty() && isBindPart) {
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
				// select the default value
				comment.setPartName(parts.get(0).getName());
				partComboBox.setSelectedIndex(0);
			}
		} else {
			comment.setPartName(null);
		}

		// Cleared only after both combo boxes are filled, so later user changes reach the handler.
		skipEvent = false;
	}

	class UpdateEventHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if (skipEvent) {
				return;
			}

			Object evtSrc = e.getSource();
			// Every source other than bindSigMarkBox and sigMarkComboBox is labelled as a part change.
			String operName = (evtSrc == bindSigMarkBox || evtSrc == sigMarkComboBox) ? R.GANGING_COMMENT_SIG_PROPERTIES_MODIFY : R.GANGING_COMMENT_PART_PROPERTIES_MODIFY;

			workspace.getUndoManager().beginUndoableOperation(elementList);
			// sync the ui
			boolean bindSigMark = bindSigMarkBox.isSelected();
			// Combo enabling is synced from the check boxes for every source before the loop, even
			// when a combo fired.
			sigMarkComboBox.setEnabled(bindSigMark);
			boolean bindPart = bindPartBox.isSelected();
			partComboBox.setEnabled(bindPart);
			for (SheetElement element : elementList) {
				Comment comment = (Comment) element;

				if (evtSrc == bindSigMarkBox) {
					comment.setBindSigMark(bindSigMark);

					// Turning the binding on or off also copies the combo's selection as the name.
					// An empty combo leaves the stored name unchanged.
					SignatureMark sigMark = (SignatureMark) sigMarkComboBox.getSelectedItem();
					if (sigMark != null) {
						// auto bind
						comment.setSigMarkName(sigMark.getName());
					}
				} else if (evtSrc == sigMarkComboBox) {
					// Here a null selection clears the stored name, unlike the check-box branch.
					SignatureMark sigMark = (SignatureMark) sigMarkComboBox.getSelectedItem();
					if (sigMark != null) {
						comment.setSigMarkName(sigMark.getName());
					} else {
						comment.setSigMarkName(null);
					}
				} else if (evtSrc == bindPartBox) {
					// The part branches mirror the signature-mark branches.
					comment.setBindPart(bindPart);

					Part part = (Part) partComboBox.getSelectedItem();
					if (part != null) {
						// auto bind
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

			workspace.getUndoManager().finishUndoableOperation(operName);

			workspace.repaintBothSides();
		}
	}
}
