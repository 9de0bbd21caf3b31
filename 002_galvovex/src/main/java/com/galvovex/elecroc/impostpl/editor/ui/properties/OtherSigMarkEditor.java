/*
 * Edits four boolean flags of signature marks through check boxes: black-only, show-number,
 * first-mark and last-mark. setSheetElements stores the selection and copies the primary view's
 * flags into the boxes. A click on any box copies that box's state to every listed mark inside one
 * undoable operation, names the operation by which box was clicked, and repaints both workspace
 * sides. setWorkSpacePane must be called before any click.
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

public class OtherSigMarkEditor extends JPanel
	implements SheetElementPropertyEditor{

	private static final long serialVersionUID = 8414668178837486086L;
	private List <? extends SheetElement > elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	private JCheckBox blackOnlyCheckBox;
	private JCheckBox showNumCheckBox;
	private JCheckBox firstCheckBox; //是否仅创建首面标记
	private JCheckBox lastCheckBox; //是否仅创建末面标记
	/**
	 * Created by the field initializer, which runs before the constructor body, so regListeners
	 * can attach this same instance to all four boxes.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

	public JComponent getComponent(){
		return this;
	}


	public void setSheetElements(List <? extends SheetElement > elementList,
            ElementView primaryView){
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace){
		this.workspace = workspace;
	}

	/**
	 * Copies the flags from the primary view's mark only, and that mark must be a SignatureMark.
	 * JCheckBox.setSelected does not fire an ActionEvent, so these writes do not reach the
	 * handler.
	 */
	public void updateProperties(){
		SignatureMark mark = (SignatureMark) primaryView.getSheetElement();

		this.blackOnlyCheckBox.setSelected(mark.isBlackOnly());
		this.showNumCheckBox.setSelected(mark.isShowNum());
		this.firstCheckBox.setSelected(mark.isFirstMark());
		this.lastCheckBox.setSelected(mark.isLastMark());
	}

	private void initComponents(){
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(
				GANGING_FEATURE));
		this.blackOnlyCheckBox = new JCheckBox(GANGING_ONLY_BLACK);
		this.showNumCheckBox = new JCheckBox(GANGING_SIG_SHOWNUM);
		// Starts checked until updateProperties overwrites it with the mark's value.
		this.showNumCheckBox.setSelected(true);
		this.firstCheckBox = new JCheckBox(GANGING_SIG_FIRSTMARK);
		this.lastCheckBox = new JCheckBox(GANGING_SIG_LASTMARK);

		// Two-by-two grid: column 0 holds black-only and show-number, and column 1 holds the
		// first-mark and last-mark boxes.
		this.add(blackOnlyCheckBox,new GridBagConstraints
				(0,0,1,1,0,0,GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0,5,0,5),0,0));

		this.add(showNumCheckBox,new GridBagConstraints
				(0,1,1,1,0,0,GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0,5,0,5),0,0));
		this.add(firstCheckBox, new GridBagConstraints
				(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		this.add(lastCheckBox, new GridBagConstraints
				(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	}

	private void regListeners(){
		this.blackOnlyCheckBox.addActionListener(updateEvtHandler);
		this.showNumCheckBox.addActionListener(updateEvtHandler);
		this.firstCheckBox.addActionListener(updateEvtHandler);
		this.lastCheckBox.addActionListener(updateEvtHandler);
	}

	public OtherSigMarkEditor(){
		initComponents();
		regListeners();
	}

	class UpdateEventHandler implements ActionListener{

		public void actionPerformed(ActionEvent e){
			// Stays empty when the list is empty. Otherwise the branch matching the source sets
			// it; for example, a show-number click yields GANGING_SIG_PROPERTIES_MODIFY.
			String operName = "";
			workspace.getUndoManager().beginUndoableOperation(elementList);
			for(SheetElement element:elementList){
				// Each element must be a SignatureMark. The clicked box's state is copied to every
				// mark rather than toggled per mark, so a mixed selection becomes uniform.
				SignatureMark mark = (SignatureMark)element;
				if(e.getSource() == blackOnlyCheckBox){
					mark.setBlackOnly(blackOnlyCheckBox.isSelected());
					operName = GANGING_ONLYBLACK_MODIFY;
				}else if(e.getSource() == showNumCheckBox){

					mark.setShowNum(showNumCheckBox.isSelected());
					operName = GANGING_SIG_PROPERTIES_MODIFY;
				}else if(e.getSource() == firstCheckBox){
					mark.setFirstMark(firstCheckBox.isSelected());
					operName = GANGING_SIG_PROPERTIES_MODIFY;
				}else if(e.getSource() == lastCheckBox){
					mark.setLastMark(lastCheckBox.isSelected());
					operName = GANGING_SIG_PROPERTIES_MODIFY;
				}
			}

			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
	}
}
