/*
 * Edits a text smart mark's text, font, bold flag, front/back choice and front/back swap, and
 * records whether the part and signature-mark variables are bound. updateProperties loads the
 * TextSmartMarkParam into the controls. The handler writes back only the property whose control
 * fired, and does nothing while skipEvent is set. The constructor builds the controls and
 * registers the listeners itself. The mark must be set before any control event, because every
 * handler reads its parameters.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.TextContentEditor;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CommentVar;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.TextSmartMarkParam;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SheetElementNameService;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * SmartMarkText内容编辑器
 */
public class SmartMarkTextContentEditor extends TextContentEditor implements SmartMarkPropertyEditor {
	private static final long serialVersionUID = 3100071922396270415L;	
	private UpdateEventHandler updateEvtHandler;
	private SheetElementNameService nameService;
	private SmartMark smartMark;

	public SmartMarkTextContentEditor(ServiceFactory serviceFactory) {
		super(serviceFactory);
		
		// regListeners attaches handlers to the fields and buttons, so it has to run after
		// initComponents.
		initComponents();
		regListeners();
	}

	//---------------------------
	//-      实现接口
	//---------------------------
	public JComponent getComponent() {
		return this;
	}

	public void setSmartMark(SmartMark smartMark) {
		this.smartMark = smartMark;
		updateProperties();
	}

	public void updateProperties() {
		final TextSmartMarkParam param = (TextSmartMarkParam)smartMark.getParam();
		
		updateProperties(true, param.getText(), param.isFBOrAB(), param.isFBSwap(), param.getFont(), param.getFontStyle());
	}

	@Override
	protected void regListeners() {
		updateEvtHandler = new UpdateEventHandler();
		
		commentField.addActionListener(updateEvtHandler);
		fontComboBox.addActionListener(updateEvtHandler);
		fontBoldComboBox.addActionListener(updateEvtHandler);
		surfaceFBButton.addActionListener(updateEvtHandler);
		surfaceABButton.addActionListener(updateEvtHandler);
		surfaceFBSwapBox.addActionListener(updateEvtHandler);
		
		varPopup = createAppendCommentVarActionGroup(Comment.class);
		// Two buttons each open an action group, one built for the Comment class and one for the
		// SignatureMark class.
		varBtn.addActionListener(varPopup);
		
		varSigPopup = createAppendCommentVarActionGroup(SignatureMark.class);
		varSigBtn.addActionListener(varSigPopup);

		Component[] supportFillFields = { commentField };
		InputFieldEventHandler.installOnTextFields(supportFillFields);
	}

	@Override
	protected void commentField_ActionPerformed(ActionEvent e) {
		// Routes comment-field actions through the shared handler, so they obey the same skipEvent
		// check and update both the tooltip and the param text.
		updateEvtHandler.actionPerformed(e);
	}

	// 如果选中，表示整本
	protected void commentVar_ActionPerformed(CommentVar var, boolean isSelected) {
		// The flags are stored inverted: selecting PART sets bindPart to false, and clearing it
		// sets bindPart to true. SIG_MARK_ID works the same way for bindSigMark, and any other
		// variable changes nothing.
		if(var == CommentVar.PART) {
			final TextSmartMarkParam textParam = (TextSmartMarkParam)smartMark.getParam();
			textParam.setBindPart(!isSelected);
		}
		if(var == CommentVar.SIG_MARK_ID) {
			final TextSmartMarkParam textParam = (TextSmartMarkParam)smartMark.getParam();
			textParam.setBindSigMark(!isSelected);
		}
	}

	private SheetElementNameService getNameService() {
		if(nameService == null) {
			nameService = new SheetElementNameService(null, null);
		}
		return nameService;
	}

	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if(skipEvent) return;
			
			final TextSmartMarkParam param = (TextSmartMarkParam)smartMark.getParam();
			
			if(e.getSource() == commentField) {
				String newCommentText = commentField.getText();
				// The tooltip is set to the same string written to the param, so the two always
				// agree after this branch.
				commentField.setToolTipText(newCommentText);
				param.setText(newCommentText); //注释文字内容
			}
			else if(e.getSource() == fontComboBox) {
				FONT font = (FONT)fontComboBox.getSelectedItem();
				// Stores only the font's name string, not the FONT item itself.
				param.setFont(font.getFontName());
			}
			else if(e.getSource() == fontBoldComboBox) {
				boolean fontBold = fontBoldComboBox.isSelected();
				// Bold maps to Font.BOLD and anything else to Font.PLAIN, so this branch never
				// writes any other AWT style, such as italic.
				param.setFontStyle(fontBold ? Font.BOLD : Font.PLAIN);
			}
			else if((e.getSource() == surfaceFBButton) ||
					(e.getSource() == surfaceABButton)) {
				// Either radio button reaches this branch. The stored flag is true exactly when
				// the FB button is selected, so selecting AB stores false.
				param.setFBOrAB(surfaceFBButton.isSelected());
			}
			else if(e.getSource() == surfaceFBSwapBox){
				param.setFBSwap(surfaceFBSwapBox.isSelected());
			}
		}
	}
}
