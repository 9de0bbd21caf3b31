/*
 * Swing panel that edits the flags of crop, inner crop and fold marks for the current selection,
 * and the knockout flag of row and column gutters. setSheetElements stores the selection and calls
 * updateProperties. updateProperties reads the primary view's element into the check boxes and
 * shows only the boxes that apply to its type. One shared UpdateEventHandler serves all four
 * boxes: it picks the action from the event source and writes the new value into every selected
 * element as one undoable operation. It then repaints both sides, so setWorkSpacePane must be
 * called before any box is clicked.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class OtherImposeMarkEditor extends JPanel implements SheetElementPropertyEditor{
	private static final long serialVersionUID = -2910823879851992480L;

	/**
	 * Elements the handler writes to; the boxes show only the primary view's element, so other
	 * selected elements may differ until a box is clicked.
	 */
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	
	private JCheckBox showMarkCheckBox;	
	private JCheckBox blackOnlyCheckBox;
	private JCheckBox singleLineCheckBox;
	private JCheckBox whiteSubstrateCheckBox;
	
	/**
	 * Field initializers run before the constructor body, so the handler already exists when
	 * regListeners attaches it.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
	
	
	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	@Override
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	@Override
	public void updateProperties() {
		SheetElement element = primaryView.getSheetElement();
		// Row and column gutters get only the knockout box; every other element must be a
		// BaseMark, because isElementBlackOnly casts it.
		boolean b = element instanceof RowGutter || element instanceof ColumnGutter;
		if(!b){
			boolean onlyBlack = isElementBlackOnly(element);
			boolean showMark = isElementHidden(element);
			boolean singleLine = isElementSingleLine(element);
			
			blackOnlyCheckBox.setSelected(onlyBlack);
			singleLineCheckBox.setSelected(singleLine);
			// The box shows the inverse of the hidden flag; isElementHidden reports hidden for
			// types it does not know, so the box is cleared for them.
			showMarkCheckBox.setSelected(!showMark);
		}
		blackOnlyCheckBox.setVisible(!b);
		// FoldThree keeps the single-line box hidden even though it is not a gutter.
		if(element instanceof FoldThree) {
			singleLineCheckBox.setVisible(false);
		} else {
			singleLineCheckBox.setVisible(!b);
		}
		showMarkCheckBox.setVisible(!b);
		whiteSubstrateCheckBox.setVisible(b);
		// Checked means the element is not white substrate, i.e. knockout is on; this runs for
		// every type, though the box is visible only for gutters.
		whiteSubstrateCheckBox.setSelected(!element.isWhiteSubstrate());
		
	}
	/**
	 * Returns true for any element that is not a FoldMark, CropMark or InnerCropMark.
	 */
	private boolean isElementHidden(SheetElement element) {
		if(element instanceof FoldMark){
			FoldMark mark = (FoldMark)element;
			return mark.isHidden();
		} else if(element instanceof CropMark){
			CropMark cmark = (CropMark)element;
			return cmark.isHidden();
		}
		else if(element instanceof InnerCropMark){
			InnerCropMark mark = (InnerCropMark)element;
			return mark.isHidden();
		}
		return true;
	}

	private boolean isElementBlackOnly(SheetElement element) {
		return ((BaseMark)element).isBlackOnly();
	}

	/**
	 * InnerCropMark stores the opposite flag: single line means its bleed line is not shown. Types
	 * other than the two crop marks report false.
	 */
	private boolean isElementSingleLine(SheetElement element) {
		if(element instanceof CropMark){
			CropMark cmark = (CropMark)element;
			return cmark.isSingleLine();
		}
		else if(element instanceof InnerCropMark){
			InnerCropMark imark = (InnerCropMark)element;
			return !imark.isShowBleedLine();
		}
		return false;
	}

	/**
	 * Does nothing for types other than the three mark classes, so hiding a mixed selection
	 * changes only those.
	 */
	private void setElementHidden(SheetElement element, boolean hide) {
		if(element instanceof FoldMark){
			FoldMark mark = (FoldMark)element;
			mark.setHidden(hide);
		} else if(element instanceof CropMark){
			CropMark cmark = (CropMark)element;
			cmark.setHidden(hide);
		}
		else if(element instanceof InnerCropMark){
			InnerCropMark imark = (InnerCropMark)element;
			imark.setHidden(hide);
		}
	}
	/**
	 * Mirrors isElementSingleLine: for InnerCropMark, singleline true turns the bleed line off;
	 * other types are left unchanged.
	 */
	private void setElementSingleline(SheetElement element, boolean singleline) {
		if(element instanceof CropMark){
			CropMark cmark = (CropMark)element;
			cmark.setSingleLine(singleline);
		}
		else if(element instanceof InnerCropMark){
			InnerCropMark imark = (InnerCropMark)element;
			imark.setShowBleedLine(!singleline);
		}
	}
	private void setElementBlackOnly(SheetElement element, boolean b) {
		((BaseMark)element).setBlackOnly(b);
	}
	/**
	 * One column of four rows: black only, show mark, single line, knockout; top insets on rows 0
	 * and 2 and bottom insets on rows 1 and 3 pair them into two groups.
	 */
	private void initComponents() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(COMMAND_SETTING_OTHER));
		
		blackOnlyCheckBox = new JCheckBox(GANGING_ONLY_BLACK);
		singleLineCheckBox = new JCheckBox(GANGING_LINE_SINGLE);
		showMarkCheckBox = new JCheckBox(COMMAND_MARKS_SHOW);
		whiteSubstrateCheckBox = new JCheckBox(WORD_KNOCKOUT);
		
		add(blackOnlyCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0 ,0));
		add(showMarkCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0 ,0));
		
		add(singleLineCheckBox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0 ,0));
		add(whiteSubstrateCheckBox,  new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0 ,0));
		UIUtil.setAllTransparent(this, true);
	}
	
	private void regListeners() {
		blackOnlyCheckBox.addActionListener(updateEvtHandler);
		singleLineCheckBox.addActionListener(updateEvtHandler);
		showMarkCheckBox.addActionListener(updateEvtHandler);
		whiteSubstrateCheckBox.addActionListener(updateEvtHandler);
	}

	/**
	 * initComponents must come first, because regListeners attaches the handler to the boxes it
	 * creates.
	 */
	public OtherImposeMarkEditor() {
		initComponents();
		regListeners();
	}
	
	class UpdateEventHandler implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Stays empty if the source is none of the four boxes, and is then passed as the
			// operation name.
			String operName = "";
			// All writes of this click sit between beginUndoableOperation and
			// finishUndoableOperation, so they form a single operation over the whole list.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			// Example: three crop marks selected and show mark cleared: each gets setHidden(true),
			// and the operation is named with GANGING_MARK_SETTING.
			for(SheetElement element: elementList) {
				if(e.getSource() == blackOnlyCheckBox) {
					boolean onlyBlack = blackOnlyCheckBox.isSelected();
					setElementBlackOnly(element, onlyBlack);
					operName = GANGING_ONLY_BLACK_SETTING;
				} else if(e.getSource() == showMarkCheckBox) { 
					boolean showMark = showMarkCheckBox.isSelected();
					setElementHidden(element, !showMark);
					operName = GANGING_MARK_SETTING;
				} else if(e.getSource() == whiteSubstrateCheckBox){
					// Same inversion as updateProperties: a checked knockout box stores false for
					// white substrate.
					element.setWhiteSubstrate(!whiteSubstrateCheckBox.isSelected());
					operName = GANGING_KNOCKOUT_SETTING;
				}
				if(e.getSource() == singleLineCheckBox){
					boolean singleLine = singleLineCheckBox.isSelected();
					setElementSingleline(element, singleLine);
					operName = GANGING_SINGLELINE_SETTING;
				}
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
		
	}

}
