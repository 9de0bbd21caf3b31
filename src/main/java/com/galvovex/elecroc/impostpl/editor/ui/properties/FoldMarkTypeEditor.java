/*
 * Lets the user choose whether the selected FoldThree marks are drawn as a single fold or as a
 * three-fold mark. Two check boxes in one ButtonGroup act as an exclusive pair. updateProperties
 * selects a box from the primary element's flag. An action on either box copies the single-fold
 * box's state to every element in the list inside one undo operation, then repaints both sides.
 * setWorkSpacePane must be called before a box is clicked.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 拼版折手式样编辑面板。
 */
public class FoldMarkTypeEditor extends JPanel implements SheetElementPropertyEditor {
	private static final long serialVersionUID = 795801453785878974L;
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	
	/** 折手式样单选框 */
	private JCheckBox foldSingleCheckBox;
	/**
	 * Selected whenever the primary element's single-fold flag is false.
	 */
	private JCheckBox foldThreeCheckBox;
		
	/**
	 * Field initializers run before the constructor body, so this shared handler already exists
	 * when regListeners attaches it to both boxes.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

	/**
	 * {@inheritDoc}
	 */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateProperties() {
		// The primary element must be a FoldThree. Selecting one box clears the other through the
		// ButtonGroup. JCheckBox.setSelected fires no action event, so loading the boxes never
		// writes back to the model.
		FoldThree foldMark = (FoldThree) primaryView.getSheetElement();
		if (foldMark.isDrawAsFoldSingle()) {
			foldSingleCheckBox.setSelected(true);
		} else {
			foldThreeCheckBox.setSelected(true);
		}			
	}

	private void initComponents() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(COMMON_TYPE));
						
		this.foldThreeCheckBox = new JCheckBox(GANGING_FOLD_THREE);
		this.foldSingleCheckBox = new JCheckBox(GANGING_FOLD_SINGLE);
		// The group makes the pair exclusive, so exactly one box stays selected after any click.
		ButtonGroup bg = new ButtonGroup();
		bg.add(foldThreeCheckBox);
		bg.add(foldSingleCheckBox);
		
		add(foldSingleCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(foldThreeCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));						
		
		UIUtil.setAllTransparent(this, true);
	}
			
	private void regListeners() {
		foldThreeCheckBox.addActionListener(updateEvtHandler);
		foldSingleCheckBox.addActionListener(updateEvtHandler);
	}		
	
	/**
	 * 构造函数。
	 */
	public FoldMarkTypeEditor() {
		initComponents();
		regListeners();
	}
	
	/**
	 * 内部事件处理器。
	 */
	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {			
			// Any click on either box runs this, so every element receives the primary's choice,
			// even if the elements held different values before.
			workspace.getUndoManager().beginUndoableOperation(elementList);
			
			for (SheetElement element : elementList) {
				FoldThree mark = (FoldThree) element;
				// Only the single-fold box is read. Because the group is exclusive, clicking the
				// three-fold box writes false.
				mark.setDrawAsFoldSingle(foldSingleCheckBox.isSelected());
			}
			
			workspace.getUndoManager().finishUndoableOperation(R.GANGING_MARK_TYPE);
			workspace.repaintBothSides();
		}
	}

}
