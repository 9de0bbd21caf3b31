/*
 * Provides a property panel of check boxes that edits flags on a selection of marks or gutters.
 * setSheetElements stores the selection and the primary view, then calls updateProperties.
 * updateProperties copies the flags of the primary view's element into the boxes. For row and
 * column gutters it shows only the white-substrate box; for other elements it shows only the three
 * mark boxes. A click on any box goes to UpdateEventHandler, which applies that box's state to
 * every element in the list as one undoable operation and then repaints. setWorkSpacePane must be
 * called before the first click, because the handler reads workspace.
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

public class OtherImposeMarkEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = -2910823879851992480L;
	
	/**
	 * The elements that a click changes, while primaryView only supplies the state that the boxes
	 * display.
	 */
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	private JCheckBox showMarkCheckBox ;
	private JCheckBox blackOnlyCheckBox;
	private JCheckBox singleLineCheckBox;
	private JCheckBox whiteSubstrateCheckBox;
	
	/**
	 * One handler is shared by all four boxes and tells them apart by event source.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
	
	/** {@inheritDoc} */
	@Override
	public JComponent getComponent() {
		return this;
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#setSheetElements(java.util.List, com.galvovex.elecroc.impostpl.template.elements.ElementView)
	 */
	@Override
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	/** {@inheritDoc} */
	@Override
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#updateProperties()
	 */
	@Override
	public void updateProperties() {
		// Only the primary element is read, so with a mixed selection the boxes show that
		// element's state alone.
		SheetElement element = primaryView.getSheetElement();
		boolean isGutter  =  (element instanceof RowGutter || element instanceof ColumnGutter);
		// For gutters the mark getters are skipped, so the three mark boxes keep their previous
		// selection but are hidden below.
		if(!isGutter){
			boolean blackOnly = isElementBlackOnly(element);
			boolean hidden = isElementHidden(element);
			boolean singleLine = isElementSingleLine(element);
			blackOnlyCheckBox.setSelected(blackOnly);
			singleLineCheckBox.setSelected(singleLine) ;
			showMarkCheckBox.setSelected(!hidden);
		}
		blackOnlyCheckBox.setVisible(!isGutter);
		singleLineCheckBox.setVisible(!isGutter);
		showMarkCheckBox.setVisible(!isGutter);
		// The white-substrate box is visible only for gutters, but its selection is refreshed for
		// every element type.
		whiteSubstrateCheckBox.setVisible(isGutter);
		// 勾选“废白”表示不使用白色底材
		whiteSubstrateCheckBox.setSelected(!element.isWhiteSubstrate());
	}
	
	private boolean isElementHidden(SheetElement element) {
		// Returns true for any type other than these three, so such an element shows the "show
		// mark" box unchecked.
		if (element instanceof FoldMark)
			return ((FoldMark)element).isHidden();
		else if (element instanceof CropMark)
			return ((CropMark)element).isHidden();
		else if (element instanceof InnerCropMark)
			return ((InnerCropMark)element).isHidden();
		return true;
	}
	
	private boolean isElementBlackOnly(SheetElement element) {
		// Non-gutter primary elements reach this cast, so they must be BaseMark subtypes.
		return ((BaseMark)element).isBlackOnly();
	}
	
	private boolean isElementSingleLine(SheetElement element) {
		// Only CropMark has a single-line setting, and every other type reports false.
		if (element instanceof CropMark)
			return ((CropMark)element).isSingleLine();
		return false;
	}
	
	/**
	 * Types other than these three are left unchanged, so in a mixed selection only the supported
	 * elements are changed.
	 */
	private void setElementHidden(SheetElement element, boolean hidden) {
		if (element instanceof FoldMark)
			((FoldMark)element).setHidden(hidden);
		else if (element instanceof CropMark)
			((CropMark)element).setHidden(hidden);
		else if (element instanceof InnerCropMark)
			((InnerCropMark)element).setHidden(hidden);
	}
	
	private void setElementSingleline(SheetElement element, boolean singleLine) {
		if (element instanceof CropMark)
			((CropMark)element).setSingleLine(singleLine);
	}
	
	private void setElementBlackOnly(SheetElement element, boolean blackOnly) {
		((BaseMark)element).setBlackOnly(blackOnly);
	}
	
	/**
	 * The boxes are stacked in grid rows 0 to 3, all left-aligned and not stretched.
	 */
	private void initComponents() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(COMMAND_SETTING_OTHER));
		blackOnlyCheckBox = new JCheckBox(GANGING_ONLY_BLACK);
		singleLineCheckBox = new JCheckBox(GANGING_LINE_SINGLE) ;
		showMarkCheckBox = new JCheckBox(COMMAND_MARKS_SHOW);
		
		whiteSubstrateCheckBox = new JCheckBox(WORD_KNOCKOUT);
		
		this.add(blackOnlyCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,5), 0,0));
		this.add(showMarkCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,5,5), 0,0));
		this.add(singleLineCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,5), 0,0)) ;
		this.add(whiteSubstrateCheckBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,5,5), 0,0));
		UIUtil.setAllTransparent(this,true);
	}
	
	private void regListeners() {
		blackOnlyCheckBox.addActionListener(updateEvtHandler);
		singleLineCheckBox.addActionListener(updateEvtHandler) ;
		showMarkCheckBox.addActionListener(updateEvtHandler);
		whiteSubstrateCheckBox.addActionListener(updateEvtHandler);
	}
	
	class UpdateEventHandler implements ActionListener {
		/** {@inheritDoc} */
		@Override
		public void actionPerformed(ActionEvent e) {
			// The matching branch sets the undo name; if the list is empty, the name stays empty.
			String operName = "" ;
			// Beginning before the loop and finishing after it makes the changes to all elements a
			// single undo step.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for (SheetElement element : elementList) {
				if (e.getSource() == blackOnlyCheckBox) {
					boolean blackOnly = blackOnlyCheckBox.isSelected();
					setElementBlackOnly(element, blackOnly);
					operName = GANGING_ONLY_BLACK_SETTING;
				}
				else if (e.getSource() == showMarkCheckBox) {
					boolean showMark = showMarkCheckBox.isSelected() ;
					setElementHidden(element, !showMark);
					operName = GANGING_MARK_SETTING;
				}
				else if (e.getSource() == whiteSubstrateCheckBox){
					element.setWhiteSubstrate(!whiteSubstrateCheckBox.isSelected());
					operName = GANGING_KNOCKOUT_SETTING;
				}
				
				// A separate if instead of else-if has the same effect here, because an event has
				// a single source and so only one branch runs.
				if (e.getSource() == singleLineCheckBox) {
					boolean singleLine = singleLineCheckBox.isSelected() ;
					setElementSingleline(element, singleLine);
					operName = GANGING_SINGLELINE_SETTING;
				}
				
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			// Repaints after the undo operation has been closed, so the view shows the committed
			// state.
			workspace.repaintBothSides();
		}
	}

	/**
	 * Creates new form OtherImposeMarkEditor
	 */
	public OtherImposeMarkEditor() {
		// Components are created before listeners are registered, because regListeners
		// dereferences the boxes.
		initComponents();
		regListeners();
	}
}
