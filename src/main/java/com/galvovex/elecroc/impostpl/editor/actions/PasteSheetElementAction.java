/*
 * Pastes the clipboard's sheet elements into the active workspace and keeps the paste command
 * enabled only while the clipboard holds content. pasteActionPerformed checks the clipboard's
 * resource type and copies each element under its recorded parent, or under this sheet's paper
 * when that parent belongs to another sheet. It then offsets the copies unless pasting in place,
 * renames signature marks, selects the copies and records everything as one structural undo step.
 * The paste count kept by the shared clipboard drives the offset, so repeated pastes land at
 * successive positions.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ClipboardContent;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.SheetElementClipboard;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.service.SheetElementNameService;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 粘贴Action
 */
public class PasteSheetElementAction extends AbstractUpdateAction implements
		ChangeListener {

	private static final long serialVersionUID = -1221793734796737527L;
	
	/**
	 * Created without a sheet or target; pasteActionPerformed sets both just before each name
	 * lookup.
	 */
	protected SheetElementNameService nameService = new SheetElementNameService(null, null);

	/**
	 * 构造方法
	 */
	public PasteSheetElementAction() {
		putValue(Action.NAME, R.COMMAND_PASTE);
		putValue(Action.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/paste.png"));
		putValue(Action.SHORT_DESCRIPTION, R.COMMAND_PASTE);
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.paste");

		UIUtil.installAccelerator(this);

		SheetElementClipboard.getInstance().addClipboardChangeListener(this);
	}

	/**
	 * 根据事件更新状态
	 * 
	 * @param calledEvent
	 *            {@link StateChangeEvent}
	 */
	@ImplementsInterface
	public void updateState(StateChangeEvent calledEvent) {
		EventType eventType = calledEvent.getEventType();

		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			// Any non-null clipboard content enables pasting here, while stateChanged also
			// requires it to be a ClipboardContent.
			setEnabled(SheetElementClipboard.getInstance().getClipboardContent() != null);
		}
	}

	/**
	 * 剪贴板变化事件
	 * 
	 * @param e
	 *            {@link javax.swing.event.ChangeEvent}
	 */
	@ImplementsInterface
	public void stateChanged(ChangeEvent e) {
		Object tempObject = SheetElementClipboard.getInstance()
				.getClipboardContent();
		// The instanceof test already rejects null, so an empty clipboard disables the action.
		if (tempObject != null && tempObject instanceof ClipboardContent) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}

	/**
	 * 粘贴操作
	 * 
	 * @param e
	 *            {@link java.awt.event.ActionEvent}
	 */
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		pasteActionPerformed(e, workspaceContext, nameService ,false);
	}
	
	/**
	 * 原地(粘贴)/就地粘贴操作
	 * @param e {@link java.awt.event.ActionEvent}
	 * @param workspaceContext 工作区上下文
	 * @param nameService 名称服务
	 * @param isPasteHold 是否原地粘贴
	 */
	public static final void pasteActionPerformed(ActionEvent e, WorkspaceContext workspaceContext, SheetElementNameService nameService,boolean isPasteHold) {
		SheetElementClipboard clipboard = SheetElementClipboard.getInstance();
		// Assumes the clipboard holds a ClipboardContent; the enabling logic is what normally
		// guarantees this.
		ClipboardContent clipboardContent = (ClipboardContent) clipboard
				.getClipboardContent();
		// 检查资源类型是否匹配
		boolean isSameType = clipboardContent
				.checkJobResourceType(workspaceContext);
		// A mismatch shows a warning and returns before the selection, paste count or undo history
		// are touched.
		if (!isSameType) {
			Window owner = UIUtil.windowForEvent(e);
			JOptionPane.showMessageDialog(owner, R.GANGING_LAYOUT_CANNOT,
					R.MESSAGE_WARN, JOptionPane.WARNING_MESSAGE);
			return;
		}
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		selectionModel.clearSelection();
		Sheet sheet = workspace.getSheet();
		// Holds the parents already registered as undo targets, so each parent, or this sheet's
		// paper, is added only once even when several clipboard groups map to it.
		Set<SheetElement> parentElements = new HashSet<SheetElement>();
		// 用来增加到选择模型中
		List<SheetElement> pastedElements = selectionModel
				.getSelectedRootSheetElementList();
		Map<SheetElement, List<SheetElement>> copiedElementsMap = clipboardContent
				.getSheetElementMap();

		// 粘贴计数加1，下次粘贴会粘贴在新的位置
		int pasteCount = clipboard.getPasteCount();
		clipboard.setPasteCount(pasteCount + 1);

		workspace.getUndoManager().beginUndoableOperation(
				SnapshotType.STRUCTURE, workspace.getSelectionModel());

		// Page content is copied only when the clipboard was filled in this same workspace
		// context, compared by reference.
		boolean copyPageContent = (clipboardContent.getWorkspaceContext() == workspaceContext);

		CopyHelper helper = new CopyHelper();
		helper.setCopyPageContent(copyPageContent);

		for (SheetElement parentElement : copiedElementsMap.keySet()) {
			// Elements whose recorded parent belongs to another sheet are added to this sheet's
			// paper instead.
			if (parentElement.getSheet() != sheet) {
				// 说明是从其他工作区粘贴
				Paper paper = sheet.getPaper();
				if (!parentElements.contains(paper)) {
					workspace.getUndoManager().addOperationTargets(paper);
				}

				for (SheetElement element : copiedElementsMap.get(parentElement)) {
					// 由于拷贝智能标记的Mark会导致脚本执行的结果不一致，所以删除拷贝过来的SheetElement中的智能标记
					removeSmartMark(element);
					SheetElement eleCopy = (SheetElement) helper.copy(element);

					if (!isPasteHold) {
						// X grows and Y shrinks by the same step, moving copies diagonally; for
						// example, a first paste of an element at (100, 500) puts the copy at
						// (172, 428).
						eleCopy.setXOffset(eleCopy.getXOffset() + 72
								* (pasteCount + 1));
						eleCopy.setYOffset(eleCopy.getYOffset() - 72
								* (pasteCount + 1));
					}
					// 判断拷贝SheetElement的父主，如果为SignatureMark,
					// 那么同父主最好不要重名,
					if (eleCopy instanceof SignatureMark) {
						// The shared service is pointed at this sheet and the new copy on every
						// use, because one instance serves all pasted elements.
						nameService.setSheet(sheet);
						nameService.setTargetElement(eleCopy);
						eleCopy.setName(nameService.getUsableName());
					}
					paper.addChildSheetElement(eleCopy);
					pastedElements.add(eleCopy);
				}
				parentElements.add(paper);

			} else if (parentElement.getSheet() == sheet) {
				// Same-sheet parents receive the copies directly and, unlike the other branch,
				// smart marks are not removed.
				if (!parentElements.contains(parentElement)) {
					workspace.getUndoManager()
							.addOperationTargets(parentElement);
				}
				for (SheetElement element : copiedElementsMap.get(parentElement)) {
					SheetElement eleCopy = (SheetElement) helper.copy(element);

					if (!isPasteHold) {
						eleCopy.setXOffset(eleCopy.getXOffset() + 72
								* (pasteCount + 1));
						eleCopy.setYOffset(eleCopy.getYOffset() - 72
								* (pasteCount + 1));
					}
					if (eleCopy instanceof SignatureMark) {
						nameService.setSheet(sheet);
						nameService.setTargetElement(eleCopy);
						eleCopy.setName(nameService.getUsableName());
					}
					parentElement.addChildSheetElement(eleCopy);
					pastedElements.add(eleCopy);
				}
				parentElements.add(parentElement);
			}
		}
		// All copies from both branches become the new selection before the undo operation closes.
		selectionModel.setSelectedElements(pastedElements);
		workspace.getUndoManager().finishUndoableOperation(
				R.GANGING_ELEMENTS_PASTE);
		workspace.repaintBothSides();
	}

	/**
	 * 清除智能标记
	 * @param sheetElement 要清除智能标记的{@link SheetElement}
	 * 
	 */
	private static final void removeSmartMark(SheetElement sheetElement) {
		final List<SmartMark> smartMarks = new ArrayList<SmartMark>();
		sheetElement.reverseVisit(new VisitorAdapter() {
			@Override
			public boolean visitSheetElement(SheetElement element) {
				// Only marks generated from a smart mark and passing the adapter's accept check
				// contribute their original smart mark.
				if (element instanceof Mark && accept(element)) {
					if (element.isFromSmartMark()) {
						smartMarks.add(((Mark) element).getOriginalSmartMark());
					}
				}
				return true;
			}
		});

		// Removal runs after the walk has finished rather than inside visitSheetElement, so the
		// element tree is not altered while it is being visited.
		if (!smartMarks.isEmpty()) {
			for (SmartMark smartMark : smartMarks) {
				smartMark.removeFromElement(sheetElement);
			}
			smartMarks.clear();
		}
	}
}
