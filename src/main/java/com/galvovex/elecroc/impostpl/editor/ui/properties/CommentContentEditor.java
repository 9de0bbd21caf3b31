/*
 * Property panel for the text, font, boldness, surface choice and swap flag of Commentable
 * elements, including but not limited to Comment. The constructor builds the inherited components,
 * then registers one shared UpdateEventHandler and two variable popups. setSheetElements loads the
 * primary view's values through updateProperties. Each user change is applied to every selected
 * element within one undoable operation, followed by a repaint. When new comment text contains the
 * signature-mark or part variable, the handler also turns on the matching binding and fills a
 * default name if none is stored.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.Commentable;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CommentVar;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SheetElementNameService;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class CommentContentEditor extends TextContentEditor implements
		SheetElementPropertyEditor {

	private static final long serialVersionUID = 7204906275164312758L;

	/**
	 * Each element is cast to Commentable; the binding logic applies only to those that are also
	 * Comment.
	 */
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	private UpdateEventHandler updateEvtHandler;
	/**
	 * Created lazily on first use by getNameService, and only when signature marks are looked up.
	 */
	private SheetElementNameService nameService;

	public CommentContentEditor(ServiceFactory serviceFactory) {
		super(serviceFactory);
		// Components must exist before regListeners attaches handlers to them, so this order
		// matters.
		initComponents();
		regListeners();
	}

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

	public void updateProperties() {
		Commentable comment = (Commentable) primaryView.getSheetElement();
		// The base overload receives the kind of element alongside the values it displays.
		boolean isComment = comment instanceof Comment;
		updateProperties(isComment, comment.getText(), comment.isFBOrAB(),
				comment.isFBSwap(), comment.getFont(),
				comment.getFontStyle());
	}

	protected void regListeners() {
		updateEvtHandler = new UpdateEventHandler();
		commentField.addActionListener(updateEvtHandler);
		fontComboBox.addActionListener(updateEvtHandler);
		fontBoldComboBox.addActionListener(updateEvtHandler);
		surfaceFBButton.addActionListener(updateEvtHandler);
		surfaceABButton.addActionListener(updateEvtHandler);
		surfaceFBSwapBox.addActionListener(updateEvtHandler);
		// var button
		varPopup = createAppendCommentVarActionGroup(Comment.class);
		varBtn.addActionListener(varPopup);
		
		varSigPopup = createAppendCommentVarActionGroup(
				SignatureMark.class);
		varSigBtn.addActionListener(varSigPopup);

		// add handler to install InputFieldEventHandler
		InputFieldEventHandler.installOnTextFields(commentField);
	}
	
	/**
	 * Sends comment-field actions through the same handler, so they get the same skip check and
	 * undo wrapping.
	 */
	protected void commentField_ActionPerformed(ActionEvent e) {
		updateEvtHandler.actionPerformed(e);
	}

	private SheetElementNameService getNameService() {
		if (nameService == null) {
			// Built once with both arguments null and then reused for later lookups.
			nameService = new SheetElementNameService(null, null);
		}
		
		return nameService;
	}

	class UpdateEventHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if (skipEvent)
				return;
			// Stays empty if the source matches no branch below.
			String operName = "";
			// marking undo start state
			workspace.getUndoManager().beginUndoableOperation(
					elementList);
			for (SheetElement element : elementList) {
				Commentable comment = (Commentable) element;
				if (e.getSource() == commentField) {
					String newCommentText = commentField.getText();
					// The tooltip mirrors the text so long entries can be read in full.
					commentField.setToolTipText(newCommentText);
					comment.setText(newCommentText);
					operName = GANGING_COMMENTSTEXT_MODIFY;
					
					if (comment instanceof Comment) {
						Comment comment2 = (Comment) comment;
						// Checked for every selected comment individually, so each gets its own
						// default mark from its own sheet.
						if (newCommentText.contains(CommentVar.SIG_MARK_ID.getValue())) {
							//bind signature sigText
							String sigMarkName = comment2.getSigMarkName();
							// An existing mark name is kept; a default is filled only when none is
							// stored.
							if (sigMarkName == null || sigMarkName.equals("")) {
								// Get the default sigMarkName for user convenience, so the sigText
								// can be shown in sheet directly.
								ArrayList<SignatureMark> elementList = 
										SurfaceUtil.getSignatureMarkList(comment2.getSheet(), getNameService());
								if (!elementList.isEmpty()) {
									comment2.setSigMarkName(elementList.get(0).getName());
								}
							}
							// Binding is switched on even when the sheet has no marks and no name
							// was set.
							comment2.setBindSigMark(true);
						}
						
						if (newCommentText.contains(CommentVar.PART.getValue())) {
							//bind part name
							String partName = comment2.getPartName();
							if (partName == null || partName.equals("")) {
								// Get the default partName for user convenience, so the partName
								// can be shown in sheet directly.
								ArrayList<Part> elementList = 
										SurfaceUtil.getPartList(comment2.getSheet());
								// Same rule for parts: the sheet's first part becomes the default
								// only when no part name is stored.
								if (!elementList.isEmpty()) {
									comment2.setPartName(elementList.get(0).getName());
								}
							}
							comment2.setBindPart(true);
						}
					}
				} else if (e.getSource() == fontComboBox) {
					// Only the font name is stored on the element, not the enum value.
					FONT font = (FONT) fontComboBox.getSelectedItem();
					comment.setFont(font.getFontName());
					operName = GANGING_COMMENTSFONT_MODIFY;
				} else if (e.getSource() == fontBoldComboBox) {
					boolean fontBold = fontBoldComboBox.isSelected();
					// A ticked box maps to Font.BOLD and an unticked one to Font.PLAIN; other
					// styles are never set from here.
					comment.setFontStyle(fontBold ? Font.BOLD
							: Font.PLAIN);
					operName = GANGING_COMMENTSFONT_MODIFY;
				} else if (e.getSource() == surfaceFBButton ||
						e.getSource() == surfaceABButton) {
					// Both radio buttons share this branch. The stored flag is true when the FB
					// button is selected and false when AB is.
					comment.setFBOrAB(surfaceFBButton.isSelected());
					operName = GANGING_COMMENTS_MODIFY;
				} else if (e.getSource() == surfaceFBSwapBox) {
					comment.setFBSwap(surfaceFBSwapBox.isSelected());
					operName = GANGING_COMMENTS_MODIFY;
				}
			}

			// marking undo finish state
			workspace.getUndoManager().finishUndoableOperation(
					operName);

			// Both sides are repainted because the surface and swap settings decide which side
			// shows the text.
			workspace.repaintBothSides();
		}
	}
}
