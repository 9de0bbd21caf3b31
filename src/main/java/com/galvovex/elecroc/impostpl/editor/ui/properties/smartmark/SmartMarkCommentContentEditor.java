/*
 * Edits the text and font settings of a smart mark's signature parameters, using the
 * comment-content panel inherited from CommentContentEditor. setSmartMark stores the mark and
 * copies its SignatureSmartMarkParam values into the inherited widgets. After that, the listeners
 * registered in regListeners write each widget change straight back into that same param object.
 * The stored smartMark is the shared state, so it must be set, and its param must be a
 * SignatureSmartMarkParam, before any listener fires.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.CommentContentEditor;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SmartMarkCommentContentEditor extends CommentContentEditor implements SmartMarkPropertyEditor {

	private static final long serialVersionUID = -7308409465435208946L;

	/**
	 * Mark whose parameters this panel reads and writes; it stays null until setSmartMark is
	 * called.
	 */
	private SmartMark smartMark;

	public SmartMarkCommentContentEditor(ServiceFactory serviceFactory) {
		super(serviceFactory);
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSmartMark(SmartMark smartMark) {
		// Assigned before updateProperties runs, because that method reads this field.
		this.smartMark = smartMark;
		updateProperties();
	}

	@Override
	public void updateProperties() {
		// The cast assumes every mark given to this panel carries a SignatureSmartMarkParam; any
		// other param type throws ClassCastException here.
		SignatureSmartMarkParam param = (SignatureSmartMarkParam) smartMark.getParam();

		String text = param.getText();
		boolean FBOrAB = param.isFBOrAB();
		boolean FBSwap = param.isFBSwap();
		String font = param.getFont();
		int fontStyle = param.getFontStyle();

		// The first argument is false only when the mark is a SignatureSmartMark; a mark of any
		// other SmartMark type passes true.
		updateProperties(!(smartMark instanceof SignatureSmartMark), text, FBOrAB, FBSwap, font, fontStyle);
	}

	@Override
	protected void regListeners() {

		UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

		// All three document callbacks copy the whole field text into the param, so each
		// insertion, removal or attribute change keeps the param text in step with the field.
		commentField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateComment();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateComment();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				updateComment();
			}

			private void updateComment() {
				SignatureSmartMarkParam param = (SignatureSmartMarkParam) smartMark.getParam();
				String text = commentField.getText();
				param.setText(text);
			}

		});

		fontComboBox.addActionListener(updateEvtHandler);
		fontBoldComboBox.addActionListener(updateEvtHandler);
		surfaceFBButton.addActionListener(updateEvtHandler);
		surfaceABButton.addActionListener(updateEvtHandler);
		surfaceFBSwapBox.addActionListener(updateEvtHandler);

		// Two separate popups are built, one for the Comment class behind varBtn and one for
		// SignatureMark behind varSigBtn, and they are kept in the inherited fields.
		varPopup = createAppendCommentVarActionGroup(Comment.class);
		varBtn.addActionListener(varPopup);
		varSigPopup = createAppendCommentVarActionGroup(SignatureMark.class);
		varSigBtn.addActionListener(varSigPopup);

		InputFieldEventHandler.installOnTextFields(commentField);

	}

	/**
	 * Routes widget events to the matching setter on the current mark's param; each event fetches
	 * the param again, so the handler follows whichever mark was set last.
	 */
	class UpdateEventHandler implements ActionListener, ChangeListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();
			SignatureSmartMarkParam param = (SignatureSmartMarkParam) smartMark.getParam();
			// Whichever of the two surface buttons fired, the stored flag is read from
			// surfaceFBButton alone.
			if (evtSrc == surfaceFBButton || evtSrc == surfaceABButton) {
				boolean FB = surfaceFBButton.isSelected();
				param.setFBOrAB(FB);
			} else if (evtSrc == surfaceFBSwapBox) {
				boolean fBSwap = surfaceFBSwapBox.isSelected();
				param.setFBSwap(fBSwap);
			} else if (evtSrc == fontComboBox) {
				FONT font = (FONT) fontComboBox.getSelectedItem();
				param.setFont(font.getFontName());
			} else if (evtSrc == fontBoldComboBox) {
				boolean fontBold = fontBoldComboBox.isSelected();
				// Bold is stored as style 1 and non-bold as 0, so a checked box writes 1.
				param.setFontStyle(fontBold ? 1 : 0);
			}
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			// Copies every widget value at once rather than only the changed one, so after a
			// single event the param matches the whole panel.
			String text = commentField.getText();
			boolean FB = surfaceFBButton.isSelected();
			boolean fBSwap = surfaceFBSwapBox.isSelected();
			FONT font = (FONT) fontComboBox.getSelectedItem();
			boolean fontBold = fontBoldComboBox.isSelected();

			SignatureSmartMarkParam param = (SignatureSmartMarkParam) smartMark.getParam();
			param.setText(text);
			param.setFBOrAB(FB);
			param.setFBSwap(fBSwap);
			param.setFont(font.getFontName());
			param.setFontStyle(fontBold ? 1 : 0);
		}

	}
}
