/*
 * Edits which sides of the sheet the selected elements are visible on, using FrontBackEditor's
 * front and back checkboxes. setSheetElements stores the selection and the primary view, then sets
 * the checkboxes from the primary element. One shared UpdateEventHandler listens to both
 * checkboxes and applies the chosen side to every element inside an undo operation. It then asks
 * the workspace to repaint both sides. setWorkSpacePane must be called before any click, because
 * the handler uses the workspace.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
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
 * Element元件正反面编辑器
 *
 */
public class ElementFrontBackEditor extends FrontBackEditor implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 2134589165764940758L;
	
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	
	private WorkSpacePane workspace;
	
	public ElementFrontBackEditor() {
		
	}

	public JComponent getComponent()
	{
		return this;
	}

	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primary)
	{
		this.elementList = elementList;
		this.primaryView = primary;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane ws) {
		this.workspace = ws;
	}

	protected void regListeners() {
		UpdateEventHandler handler = new UpdateEventHandler();
		frontCheckBox.addActionListener(handler);
		backCheckBox.addActionListener(handler);
	}

	/**
	 * 更新面板显示状态
	 * 通过获得的primaryView中的sheetelement仅为一个，由此获得正反页面属性
	 */
	public void updateProperties() {
		// Only the primary element is read, so a mixed selection shows the primary element's side.
		SheetElement element = primaryView.getSheetElement();
		Side visibleSide = element.getVisibleSide();
		
		updateProperties(visibleSide);
	}
	
	class UpdateEventHandler implements ActionListener {
		//更新面板显示状态
		public void actionPerformed(ActionEvent e) {
			boolean front = frontCheckBox.isSelected();
			boolean back = backCheckBox.isSelected();
			
			//如果两个checkbox都被清空，本次事件将不执行，将触发事件的复选框恢复选中状态
			if (!front && !back)
			{
				((JCheckBox) e.getSource()).setSelected(true);
				return;
			}
			
			//指定并通知撤消管理器，下面的变化需要撤消
			workspace.getUndoManager().beginUndoableOperation(elementList);
			
			//根据checkBox来修改页面属性
			Side visibleSide = Side.FRONT_AND_BACK;
			// Mapping: both boxes checked gives FRONT_AND_BACK, only front gives FRONT, only back
			// gives BACK. The empty case has already returned before the undo operation began, so
			// no undo step is recorded for it.
			if(front==false)
			{
				visibleSide = Side.BACK;
			}
			else if(back == false)
			{
				visibleSide=Side.FRONT;
			}
			
			// Every selected element gets the same side, even if their sides were different
			// before.
			for (SheetElement element : elementList)
			{
				element.setVisibleSide(visibleSide);
			}
			//完成撤消事件记录，否则不会生成撤消事件
			workspace.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENTS_MODIFY);
			//通知重绘
			workspace.repaintBothSides();
		}
	}
}
