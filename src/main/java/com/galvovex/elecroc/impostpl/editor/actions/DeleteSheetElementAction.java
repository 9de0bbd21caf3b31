/*
 * Deletes selected sheet elements. A non-movable element is replaced by its movable Impose parent,
 * and an element produced by a smart mark becomes a deletion of that smart mark. updateState
 * enables the action through canDelete. actionPerformed and the key handler both call the static
 * deleteSelectedSheetElement, which can also be called with just a WorkspaceContext. That method
 * collects targets with getCanDeleteSheetElements and clears the selection. If no element
 * qualifies, it hands the smart marks to SmartMarkUtil; otherwise it removes elements and smart
 * marks together in one undoable step and repaints.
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
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.manager.sm.SmartMarkUtil;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Action;

/**
 * 删除可移动元素、不可移动元素所在的可移动IMPOSE或选中MARK对应智能标记的Action.
 */
public class DeleteSheetElementAction extends AbstractUpdateAction implements
		KeyListener {

	/**
	 * 序列化ID.
	 */
	private static final long serialVersionUID = 1062882155293144297L;

	/**
	 * 构造器.
	 */
	public DeleteSheetElementAction() {
		this.putValue(Action.NAME, R.COMMAND_DEL);
		this.putValue(Action.SMALL_ICON,
				ResourceLoader.getImageIcon("/images/ganging/delete.png"));
		this.putValue(Action.SHORT_DESCRIPTION, R.GANGING_OBJECT_DEL);
		this.putValue(Action.ACTION_COMMAND_KEY, "impostpl.delete");
		UIUtil.installAccelerator(this);
	}

	/**
	 * 构造器.
	 * 
	 * @param context
	 *            工作空间上下文
	 */
	public DeleteSheetElementAction(WorkspaceContext context) {
		// Chains to the no-argument constructor first so the action values and accelerator are set
		// before the context is attached.
		this();
		this.setWorkspaceContext(context);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		final EventType eventType = event.getEventType();
		// Structure-change events do not re-evaluate this action; only all-state, selection and
		// undo/redo events do.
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

			final boolean flag = canDelete(selectionModel);
			this.setEnabled(flag);
		}
	}

	/**
	 * 删除当前选中的元素.
	 */
	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		deleteSelectedSheetElement();// 删除当前选中的元素.
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Acts only while enabled and when UIUtil.isKeyPressed returns false for the Ctrl, Shift
		// and Alt masks.
		if (this.isEnabled() && !UIUtil.isKeyPressed(e, Event.CTRL_MASK,
				Event.SHIFT_MASK, Event.ALT_MASK)) {
			final int keyCode = e.getKeyCode();
			switch (keyCode) {
			// Backspace deletes on every platform; consuming the event keeps later listeners and
			// default handling from processing the same key press.
			case KeyEvent.VK_BACK_SPACE:
				deleteSelectedSheetElement();
				e.consume();
				break;
			case KeyEvent.VK_DELETE:
				// Delete is handled here only on macOS; elsewhere the key falls through without
				// being consumed.
				if (UIUtil.isMacOS()) {
					deleteSelectedSheetElement();// 删除当前选中的元素
					e.consume();
				}
				break;
			}
		}
	}

	/**
	 * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
	 * @param e
	 *            KeyEvent
	 */
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
	 * @param e
	 *            KeyEvent
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * 删除当前选中的元素.
	 */
	private final void deleteSelectedSheetElement() {
		deleteSelectedSheetElement(this.workspaceContext);
	}

	/**
	 * 删除当前选中的元素，静态方法.
	 * 
	 * @param workspaceContext
	 *            工作空间上下文
	 */
	public static final void deleteSelectedSheetElement(
			WorkspaceContext workspaceContext) {
		final WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		final SelectionModel sm = workspace.getSelectionModel();// 所选对象

		final List<SheetElement> selected = sm
				.getSelectedRootSheetElementList();// 所选对象的根对象

		// Filled as a side output by getCanDeleteSheetElements, alongside the element list it
		// returns.
		final List<SmartMark> deleteSmartMarks = new ArrayList<SmartMark>();
		final List<SheetElement> deleteEles = getCanDeleteSheetElements(
				selected, deleteSmartMarks);// 执行删除操作的元素

		// 清空当前选择
		sm.clearSelection();

		// 没有可删除的元素时，只删除智能标记
		if (selected.isEmpty() || deleteEles.isEmpty()) {
			// With no removable element, smart marks are still deleted, through SmartMarkUtil
			// rather than the undo step below; a selection made only of smart-mark elements, for
			// example, lands here.
			if (!deleteSmartMarks.isEmpty()) {// 智能标记删除
				SmartMarkUtil.deleteSmartMark(deleteSmartMarks, workspace);
			}

			selected.clear();
			deleteEles.clear();
			deleteSmartMarks.clear();
			return;// 取消删除
		}

		// One undo step covers both element removal and smart-mark removal, with a snapshot of
		// properties and structure.
		workspace.getUndoManager().beginUndoableOperation(
				SnapshotType.PROPERTIES_AND_STRUCTRUE);

		// Each parent is registered as an undo target once, before its first child is removed;
		// three pages under the same Impose add that Impose only once.
		final Set<SheetElement> parentSet = new HashSet<SheetElement>();// 保存目标元素的父元素
		for (final SheetElement del : deleteEles) {
			final SheetElement parent = del.getParent();
			if (!parentSet.contains(parent)) {
				workspace.getUndoManager().addOperationTargets(parent);
				parentSet.add(parent);
			}
			parent.removeChildSheetElement(del);
		}

		if (!deleteSmartMarks.isEmpty()) {// 智能标记删除
			final Sheet sheet = workspace.getSheet();
			// The smart marks and the sheet are both registered as targets before removeSmartMark
			// changes the sheet.
			workspace.getUndoManager().addOperationTargets(deleteSmartMarks);// 撤销
			workspace.getUndoManager().addOperationTargets(sheet);
			sheet.removeSmartMark(deleteSmartMarks);
		}
		workspace.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENT_DEL);// 还原点
		workspace.repaintBothSides();

		selected.clear();
		deleteEles.clear();
		deleteSmartMarks.clear();
	}

	/**
	 * 执行删除的逻辑.
	 * 
	 * @param workspace
	 *            工作空间
	 * @param deleteEles
	 *            需要删除的元素
	 */
	private static final void deleteElement(WorkSpacePane workspace,
			List<SheetElement> deleteEles) {
		// 获取选择对象.
		final SelectionModel sm = workspace.getSelectionModel();
		// 获取当前选中的所有具有最高父关系的对象.
		final List<SheetElement> selected = sm
				.getSelectedRootSheetElementList();
		// 开始为可撤销操作作记录
		workspace.getUndoManager().beginUndoableOperation(
				SnapshotType.STRUCTURE, sm);
		// 开始删除层次结构中的节点
		final Set<SheetElement> parentSet = new HashSet<SheetElement>();// 保存目标元素的父元素
		for (final SheetElement del : deleteEles) {
			final SheetElement parent = del.getParent();
			if (!parentSet.contains(parent)) {
				workspace.getUndoManager().addOperationTargets(parent);
				parentSet.add(parent);
			}
			parent.removeChildSheetElement(del);
		}
		// 从所选对象中移除当前已经删除的节点
		sm.removeElements(selected);
		// 完成可撤销操作
		workspace.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENT_DEL);
		workspace.repaintBothSides();
	}

	/**
	 * 判断当前选中对象是否可以删除.
	 * 
	 * @param sm
	 *            所选对象
	 * @return true-可以删除<br>
	 *         false-不可以删除
	 */
	private static final boolean canDelete(SelectionModel sm) {
		// Every root must pass. Background elements never qualify and smart-mark elements always
		// do; any other element must be movable or sit directly in a movable Impose.
		boolean flag = true;
		if (sm.isSelectionEmpty()) {
			flag = false;
		} else {
			final List<SheetElement> selected = sm
					.getSelectedRootSheetElementList();
			// 没有选中的根元素，不可删除
			if (selected.isEmpty()) {
				flag = false;
				return flag;
			}
			for (final SheetElement element : selected) {
				if (element instanceof BackgroundSheetElement) {
					flag = false;
					return flag;
				}
				// 非智能标记来源,非可移动,父元素也不是可移动的IMPOSE，不可删除.
				// 如果当前元素不是智能标记来源
				else if (!element.isFromSmartMark()) {
					// 如果当前元素不可移动
					if (!element.isMovable()) {
						final SheetElement parent = element.getParent();
						// 如果父元素为可移动的IMPOSE，则可以删除
						if (parent != null && parent instanceof Impose
								&& parent.isMovable()) {
							continue;
						}
						flag = false;
						return flag;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 获取可删除的元素列表,如果父元素可删除.则返回父元素.<br>
	 * 不可删除的元素不会包括在内.
	 * 
	 * @param selectedElements
	 *            选中的元素
	 * @param deleteSmartMarks
	 *            智能标记
	 * @return 可删除的元素列表
	 */
	private static final List<SheetElement> getCanDeleteSheetElements(
			List<SheetElement> selectedElements,
			List<SmartMark> deleteSmartMarks) {
		final List<SheetElement> deleteAbleEles = new LinkedList<SheetElement>();
		for (final SheetElement ele : selectedElements) {
			// 如果元素来源于智能标记,则返回该元素所属的智能标记
			if (ele.isFromSmartMark()) {
				// An element flagged as coming from a smart mark is cast to Mark. Its smart mark
				// is collected once, and the element itself never enters the removal list.
				final SmartMark mark = ((Mark) ele).getOriginalSmartMark();
				if (!deleteSmartMarks.contains(mark)) {
					deleteSmartMarks.add(mark);
				}
				continue;
			}

			// 非智能标记来源,非可移动,父元素也不是可移动的Impose，不可删除.
			// 如果元素可移动或其父元素可移动，则可删除
			if (ele.isMovable()) {
				// Movable elements are removed as they are, without looking at their parent.
				deleteAbleEles.add(ele);
				continue;
			}
			// 如果父元素是可移动的Impose，则将该父元素添加至可删除列表中
			final SheetElement parent = ele.getParent();
			// A non-movable element is swapped for its parent Impose when that Impose is movable,
			// added at most once: two fixed pages in one movable Impose yield a single entry. A
			// non-movable element without such a parent is dropped silently.
			if (parent != null
					&& parent instanceof Impose
					&& parent.isMovable()
					&& !deleteAbleEles.contains(parent)) {
				deleteAbleEles.add(parent);
			}
		}
		return deleteAbleEles;
	}
}
