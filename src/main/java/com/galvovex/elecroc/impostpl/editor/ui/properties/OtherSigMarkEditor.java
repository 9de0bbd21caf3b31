/*
 * Panel of four check boxes for signature mark flags: black only, show number, first mark and last
 * mark. setSheetElements stores the selection and calls updateProperties, which copies the primary
 * mark's flags into the boxes. A click on any box goes to one shared handler, which writes that
 * box's state into every selected SignatureMark as one undoable operation and then repaints both
 * sides of the workspace. The boxes and regListeners are protected, and the four-argument
 * updateProperties sets the boxes from given values without reading a mark.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;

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

public class OtherSigMarkEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 8414668178837486086L;

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	
	protected JCheckBox blackOnlyCheckBox;
	protected JCheckBox showNumCheckBox;
	protected JCheckBox firstCheckBox;
	protected JCheckBox lastCheckBox;
	
	/**
	 * Field initializers run before the constructor body, so the handler exists when regListeners
	 * attaches it.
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
		// The cast requires the selection to hold only signature marks.
		SignatureMark mark = (SignatureMark)primaryView.getSheetElement();
		
		blackOnlyCheckBox.setSelected(mark.isBlackOnly());
		showNumCheckBox.setSelected(mark.isShowNum());
		firstCheckBox.setSelected(mark.isFirstMark());
		lastCheckBox.setSelected(mark.isLastMark());
	}
	
	/**
	 * Only the boxes change; setSelected fires no action event, so the handler does not run and no
	 * mark is modified.
	 */
	protected void updateProperties(boolean blackOnly,boolean showNum,boolean firstMark,boolean lastMark) {
		blackOnlyCheckBox.setSelected(blackOnly);
		showNumCheckBox.setSelected(showNum);
		firstCheckBox.setSelected(firstMark);
		lastCheckBox.setSelected(lastMark);
	}

	private void initComponents() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_FEATURE));
		
		blackOnlyCheckBox = new JCheckBox(GANGING_ONLY_BLACK);
		showNumCheckBox = new JCheckBox(GANGING_SIG_SHOWNUM);
		// Show number starts checked until updateProperties replaces it with a mark's value.
		showNumCheckBox.setSelected(true);
		firstCheckBox = new JCheckBox(GANGING_SIG_FIRSTMARK);
		lastCheckBox = new JCheckBox(GANGING_SIG_LASTMARK);
		
		// Two columns: black only and show number on the left, first and last mark on the right.
		add(blackOnlyCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0 ,0));
		add(showNumCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0 ,0));
		add(firstCheckBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0 ,0));
		add(lastCheckBox, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0 ,0));
	}
	
	protected void regListeners(){
		blackOnlyCheckBox.addActionListener(updateEvtHandler);
		showNumCheckBox.addActionListener(updateEvtHandler);
		firstCheckBox.addActionListener(updateEvtHandler);
		lastCheckBox.addActionListener(updateEvtHandler);
	}

	/**
	 * Boxes must exist before regListeners adds the handler to them.
	 */
	public OtherSigMarkEditor() {
		initComponents();
		regListeners();
	}
	
	class UpdateEventHandler implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Stays empty if the source is none of the four boxes, and is then passed as the
			// operation name.
			String operName = "";
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for(SheetElement element: elementList) {
				// Example: two marks selected and first mark checked: both get setFirstMark(true)
				// in one operation named GANGING_SIG_PROPERTIES_MODIFY, a name shared by the
				// number, first and last boxes, while black only has its own.
				SignatureMark mark = (SignatureMark)element;
				if(e.getSource() == blackOnlyCheckBox) {
					mark.setBlackOnly(blackOnlyCheckBox.isSelected());
					operName = GANGING_ONLYBLACK_MODIFY;
				} else if(e.getSource() == showNumCheckBox) {
					mark.setShowNum(showNumCheckBox.isSelected());
					operName = GANGING_SIG_PROPERTIES_MODIFY;
				}
				else if(e.getSource() == firstCheckBox) {
					mark.setFirstMark(firstCheckBox.isSelected());
					operName = GANGING_SIG_PROPERTIES_MODIFY;
				}
				else if(e.getSource() == lastCheckBox) {
					mark.setLastMark(lastCheckBox.isSelected());
					operName = GANGING_SIG_PROPERTIES_MODIFY;
				}
			}
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
		
	}
	
}
