/*
 * Deletes the smart marks in the selection model's selected smart-mark list by passing them to
 * SmartMarkUtil. After the context check, updateState enables the action exactly when that list is
 * non-empty, for all-state, selection and undo/redo events. actionPerformed, Backspace, and Delete
 * on macOS all reach the static deleteSelectedSheetElement, which needs only a WorkspaceContext.
 * It shares its name, icon and command key with the element deletion action but looks only at
 * smart marks, never at selected sheet elements.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.manager.sm.SmartMarkUtil;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.Action;

/**
 * 删除选中智能标记的Action.
 */
public class DeleteSmartMarkAction extends AbstractUpdateAction implements
		KeyListener {

	/**
	 * 序列化ID.
	 */
	private static final long serialVersionUID = 7459775782498682670L;

	/**
	 * 构造器.
	 */
	public DeleteSmartMarkAction() {
		this.putValue(Action.NAME, R.COMMAND_DEL);
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon(
				"/images/ganging/delete.png"));
		this.putValue(Action.SHORT_DESCRIPTION, R.GANGING_OBJECT_DEL);
		this.putValue(Action.ACTION_COMMAND_KEY, "impostpl.delete");
		UIUtil.installAccelerator(this);
	}

	/**
	 * 构造器.
	 * 
	 * @param context 工作空间上下文
	 */
	public DeleteSmartMarkAction(WorkspaceContext context) {
		// Runs the no-argument constructor first, so the action values are in place before the
		// context is set.
		this();
		this.setWorkspaceContext(context);
	}

	/**
	 * 英文：update actionState through StateChangeEvent.
	 * 中文介绍：通过StateChangeEvent更新动作状态.
	 * 
	 * @param event 状态改变事件
	 */
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		final EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			if (!this.checkContext()) {
				this.setEnabled(false);
				return;
			}

			final WorkSpacePane workspace = this.workspaceContext
			.getActiveWorkspace();
			final SelectionModel selectionModel = workspace.getSelectionModel();

			// canDelete checks neither the workspace context nor selection emptiness; the context
			// is covered by the check above.
			final boolean flag = DeleteSmartMarkAction.canDelete(selectionModel);
			this.setEnabled(flag);
		}
	}

	/**
	 * 删除当前选中的元素.
	 * @param e ActionEvent
	 */
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		this.deleteSelectedSheetElement();// 删除当前选中的元素.
	}

	/**
	 * 英文：KeyPressed.中文介绍：键盘按下.
	 * 
	 * @param e KeyEvent
	 */
	public void keyPressed(KeyEvent e) {
		// Same key rule as the element deletion action: the action must be enabled and
		// UIUtil.isKeyPressed must return false for Ctrl, Shift and Alt.
		if (this.isEnabled() && !UIUtil.isKeyPressed(e, Event.CTRL_MASK,
				Event.SHIFT_MASK, Event.ALT_MASK)) {
			final int keyCode = e.getKeyCode();
			switch (keyCode) {
			case KeyEvent.VK_BACK_SPACE:
				this.deleteSelectedSheetElement();
				e.consume();
				break;
			case KeyEvent.VK_DELETE:
				// Delete triggers only on macOS; on other platforms the key is left unconsumed.
				if (UIUtil.isMacOS()) {
					this.deleteSelectedSheetElement();// 删除当前选中的元素
					e.consume();
				}
				break;
			}
		}
	}

	/**
	 * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
	 * @param e KeyEvent
	 */
	public void keyReleased(KeyEvent e) {

	}

	/**
	 * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
	 * @param e KeyEvent
	 */
	public void keyTyped(KeyEvent e) {

	}

	/**
	 * 删除当前选中的元素.
	 */
	private final void deleteSelectedSheetElement() {
		DeleteSmartMarkAction.deleteSelectedSheetElement(this.workspaceContext);
	}

	/**
	 * 删除当前选中的智能标记，静态方法.
	 * 
	 * @param workspaceContext 
	 * 	 工作空间上下文
	 */
	public static final void deleteSelectedSheetElement(
			WorkspaceContext workspaceContext) {
		final WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		final SelectionModel sm = workspace.getSelectionModel();// 所选对象

		final List<SmartMark> deleteSmartMarks = sm
				.getSelectedSmartMarkList();// 获取所选智能标记

		// An empty list leads to no call at all, so nothing here opens an undo step or repaints;
		// any such work belongs to SmartMarkUtil.
		if (!deleteSmartMarks.isEmpty()) {// 智能标记删除
			SmartMarkUtil.deleteSmartMark(deleteSmartMarks, workspace);
			deleteSmartMarks.clear();
		}

	}

	/**
	 * 判断当前选中对象是否可以删除.
	 * 
	 * @param sm 所选对象
	 * @return true-可以删除false-不可以删除
	 */
	private static final boolean canDelete(SelectionModel sm) {
		// Only the smart-mark list decides; selected sheet elements, lock states and background
		// elements play no part.
		boolean flag = true;
		final List<SmartMark> selectedSmartMarks = sm
				.getSelectedSmartMarkList();
		// 没有选中的智能标记，不可删除
		if (selectedSmartMarks.isEmpty()) {
			flag = false;
		}
		return flag;
	}

}
