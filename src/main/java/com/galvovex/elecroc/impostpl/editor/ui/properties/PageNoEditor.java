/*
 * Edits the page numbers of the front and back contents of the selected pages. updateProperties
 * shows the primary page's two numbers, and an action event from either field reaches the shared
 * handler. The handler validates that field, then sets its number on the matching side of every
 * selected page inside one undoable operation and repaints both sides.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * 页面的页码编辑器：正面和背面页面内容的页码
 */
public class PageNoEditor extends AbstractPropertyEditor {
	private static final long serialVersionUID = 1L;


	private IntField frontNoField = new IntField(0, Integer.MAX_VALUE, 1);
	private IntField backNoField = new IntField(0, Integer.MAX_VALUE, 1);

	public PageNoEditor() {
		super(R.COMMON_PAGENUMBER);
		frontNoField.setColumns(5);
		backNoField.setColumns(5);
		add(new JLabel(R.WORD_FRONT), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		add(frontNoField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(new JLabel(R.WORD_BACK), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		add(backNoField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		UIUtil.setAllTransparent(this, true);

		UpdateEventHandler handler = new UpdateEventHandler();
		frontNoField.addActionListener(handler);
		backNoField.addActionListener(handler);
		InputFieldEventHandler.installOnTextFields(frontNoField, backNoField);
	}

	/**
	 * Reads only the primary view's page, so with several pages selected the fields show that
	 * page's numbers rather than a common value.
	 */
	public void updateProperties() {
		Page page = (Page) primaryView.getSheetElement();
		frontNoField.setIntValue(page.getFrontPageContent().getPageNo());
		backNoField.setIntValue(page.getBackPageContent().getPageNo());
	}

	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The source picks the side: frontNoField changes front contents, and any other source
			// changes back contents. An invalid entry beeps and leaves every page unchanged.
			// Example: entering 7 in the back field with three pages selected gives all three back
			// contents page number 7.
			IntField field = (IntField) e.getSource();
			if (!field.doValidate()) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			List<PageContent> contents = new ArrayList<PageContent>();
			for (SheetElement element : elementList) {
				Page page = (Page) element;
				contents.add(field == frontNoField ? page.getFrontPageContent() : page.getBackPageContent());
			}
			workspace.getUndoManager().beginUndoableOperation(contents);
			for (PageContent content : contents) {
				content.setPageNo(field.getIntValue());
			}
			workspace.getUndoManager().finishUndoableOperation(R.GANGING_PAGENUMBER_MODIFY);
			workspace.repaintBothSides();
		}
	}
}
