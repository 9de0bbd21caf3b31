/*
 * Edits which sheet side the selected elements appear on, using the front and back check boxes
 * inherited from FrontBackEditor. setSheetElements stores the selection and fills the boxes from
 * the primary view's element. A box change writes one Side to every selected element inside one
 * undoable operation, then repaints both sides. setWorkSpacePane must be called before the first
 * box change, because the handler reaches the undo manager through it.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * 描 述: 打印元素正反面编辑器
 */
public class ElementFrontBackEditor extends FrontBackEditor implements SheetElementPropertyEditor {
	private static final long serialVersionUID = 2134589165764940758L;

	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

	public JComponent getComponent() {
		return this;
	}

	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	@Override
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	@Override
	protected void regListeners() {
		// One shared handler serves both boxes; it reads both states on each event, so it does not
		// matter which box fired.
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		frontCheckBox.addActionListener(updateEventHandler);
		backCheckBox.addActionListener(updateEventHandler);
	}

	public void updateProperties() {
		SheetElement element = primaryView.getSheetElement();
		Side visibleSide = element.getVisibleSide();
		updateProperties(visibleSide);
	}

	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			boolean front = frontCheckBox.isSelected();
			boolean back = backCheckBox.isSelected();

			// Clearing the last checked box re-checks that same box and returns before any undo
			// step begins, so no element is changed.
			if (!front && !back) { // 正反面都不选，至少有一个选项需要被选择
				((JCheckBox)e.getSource()).setSelected(true);
				return;
			}

			workspace.getUndoManager().beginUndoableOperation(elementList);

			// Both checked gives FRONT_AND_BACK, only back checked gives BACK, and only front
			// checked gives FRONT.
			Side visibleSide = Side.FRONT_AND_BACK;
			if (!front)
				visibleSide = Side.BACK;
			else if (!back)
				visibleSide = Side.FRONT;

			for (SheetElement element : elementList) {
				element.setVisibleSide(visibleSide);
			}

			workspace.getUndoManager().finishUndoableOperation(GANGING_ELEMENTS_MODIFY); // 撤销/重做
			workspace.repaintBothSides();
		}
	}
}
