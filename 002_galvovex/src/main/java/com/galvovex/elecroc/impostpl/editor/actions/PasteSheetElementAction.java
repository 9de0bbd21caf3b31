/*
 * Pastes the sheet elements held in the shared clipboard into the active workspace's sheet as one
 * undoable structure operation, then selects the pasted copies. The action registers itself as a
 * clipboard listener when built. Its enabled state then follows both editor state events and
 * clipboard change notifications. pasteActionPerformed is static, so a caller can supply its own
 * workspace context, name service and hold flag. It refuses content of another job resource type.
 * Otherwise it copies each clipboard element under its original parent, or under this sheet's
 * paper when that parent belongs to another sheet, and shifts the copies by a growing step unless
 * held in place.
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
 * 从剪贴板拷贝信息，拷贝到目标区域。
 */
public class PasteSheetElementAction extends AbstractUpdateAction implements ChangeListener {

	private static final long serialVersionUID = -1221793734796737527L;

	/**
	 * Shared by every paste; its sheet and target element are set again before each signature mark
	 * is named.
	 */
	protected SheetElementNameService nameService = new SheetElementNameService(null, null);

	public PasteSheetElementAction() {
		putValue(Action.NAME, R.COMMAND_PASTE);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/paste.png")); // NOI18N
		putValue(Action.SHORT_DESCRIPTION, R.COMMAND_PASTE);
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.paste"); // NOI18N
		UIUtil.installAccelerator(this);
		// Registering here lets stateChanged keep the enabled flag in step with the clipboard even
		// when no editor event arrives.
		SheetElementClipboard.getInstance().addClipboardChangeListener(this);
	}

	@Override
	@ImplementsInterface
	public void updateState(final StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE
		         || eventType == EventType.SHEET_ELEMENT_CHANGE
		         || eventType == EventType.UNDO_REDO) {
			if (checkContext() == false) {
				setEnabled(false);
				return;
			}
			setEnabled(SheetElementClipboard.getInstance().getClipboardContent() != null);
		}
	}

	@Override
	@ImplementsInterface
	public void stateChanged(ChangeEvent e) {
		// Enabled only when the clipboard holds a ClipboardContent; null or any other object
		// disables the action.
		Object content = SheetElementClipboard.getInstance().getClipboardContent();
		if (content != null && content instanceof ClipboardContent) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(final ActionEvent e) {
		PasteSheetElementAction.pasteActionPerformed(e, workspaceContext, nameService, false);
	}

	/**
	 * Expects the clipboard to hold a ClipboardContent, since the result of the cast is used
	 * directly; the enable logic above is what keeps the action from firing otherwise.
	 */
	public final static void pasteActionPerformed(final ActionEvent e,
	         WorkspaceContext workspaceContext, SheetElementNameService nameService,
	         boolean isPasteHold) {
		SheetElementClipboard clipboard = SheetElementClipboard.getInstance();
		ClipboardContent clipboardContent = (ClipboardContent) clipboard.getClipboardContent();
		boolean isSameType = clipboardContent.checkJobResourceType(workspaceContext);

		if (isSameType == false) {
			Window owner = UIUtil.windowForEvent(e);
			JOptionPane.showMessageDialog(owner, R.GANGING_LAYOUT_CANNOT, R.MESSAGE_WARN,
			         JOptionPane.WARNING_MESSAGE);
			return;
		}

		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();

		SelectionModel selectionModel = workspace.getSelectionModel();
		// Clearing first makes the selected-root list fetched next start empty, so after the loop
		// it holds only the pasted copies, which are then selected as a whole.
		selectionModel.clearSelection();

		Sheet sheet = workspace.getSheet();
		Set<SheetElement> parentElements = new HashSet<SheetElement>();

		// 当前选择中的元素，粘贴后放到当前选择中。
		List<SheetElement> pastedElements = selectionModel.getSelectedRootSheetElementList();

		// Keys are the parent elements the clipboard elements came from; values are the children
		// to paste under each.
		Map<SheetElement, List<SheetElement>> copiedElementsMap = clipboardContent
		         .getSheetElementMap();

		// The count is read before it is incremented, so the first paste uses factor pasteCount +
		// 1 = 1 and every later paste of the same content moves its copies one step further.
		int pasteCount = clipboard.getPasteCount();
		clipboard.setPasteCount(pasteCount + 1);

		// The undo operation is opened before any parent is changed; each parent that receives
		// children is added as a target below, and the operation is closed after the loop.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE,
		         workspace.getSelectionModel());
		boolean copyPageContent = false;
		// Page content is copied only when pasting back into the same workspace context the
		// content was copied from.
		if (clipboardContent.getWorkspaceContext() == workspaceContext) {
			// 在同一个工作区域内部拷贝。
			copyPageContent = true;
		}

		CopyHelper helper = new CopyHelper();
		helper.setCopyPageContent(copyPageContent);

		for (SheetElement parentElement : copiedElementsMap.keySet()) {
			// Elements whose parent lies on another sheet are placed under this sheet's paper,
			// since that parent is not part of this sheet.
			if (parentElement.getSheet() != sheet) {
				Paper paper = sheet.getPaper();
				// parentElements ensures the paper, or any parent, is registered as an undo target
				// only once, however many map keys lead to it.
				if (parentElements.contains(paper) == false) {
					workspace.getUndoManager().addOperationTargets(paper);
				}

				for (SheetElement element : copiedElementsMap.get(parentElement)) {
						// Smart mark links are removed from the clipboard element before copying,
						// and only on this cross-sheet path.
						removeSmartMark(element);
						SheetElement eleCopy = (SheetElement) helper.copy(element);
						if (isPasteHold == false) {
							// Worked example: on the second paste pasteCount is 1, so X grows by
							// 144 and Y shrinks by 144; with isPasteHold true the copied offsets
							// are kept.
							eleCopy.setXOffset(eleCopy.getXOffset() + 72 * (pasteCount + 1));
							eleCopy.setYOffset(eleCopy.getYOffset() - 72 * (pasteCount + 1));
						}

						// A pasted signature mark gets a name from the name service for this
						// sheet, in place of the copied name.
						if (eleCopy instanceof SignatureMark) {
							nameService.setSheet(sheet);
							nameService.setTargetElement(eleCopy);
							eleCopy.setName(nameService.getUsableName());
						}
						paper.addChildSheetElement(eleCopy);
						pastedElements.add(eleCopy);
					}

				parentElements.add(paper);
				continue;
			}

			// Same-sheet path: each copy goes under the element it was copied from.
			if (parentElements.contains(parentElement) == false) {
				workspace.getUndoManager().addOperationTargets(parentElement);
			}

			for (SheetElement element : copiedElementsMap.get(parentElement)) {
				SheetElement eleCopy = (SheetElement) helper.copy(element);
				if (isPasteHold == false) {
					eleCopy.setXOffset(eleCopy.getXOffset() + 72 * (pasteCount + 1));
					eleCopy.setYOffset(eleCopy.getYOffset() - 72 * (pasteCount + 1));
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
		selectionModel.setSelectedElements(pastedElements);
		// The operation is closed under the paste label only after the new selection is set, and
		// both sheet sides are repainted last.
		workspace.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENTS_PASTE);
		workspace.repaintBothSides();
	}

	/**
	 * 将拷贝/粘贴 后的Mark改变为普通的包含ColorProcess的Mark，不再包含smartMark的信息。
	 *
	 */
	private static final void removeSmartMark(SheetElement sheetElement) {
		final List<SmartMark> smartMarks = new ArrayList<SmartMark>();
		// The walk only collects the original smart marks of every accepted Mark that came from a
		// smart mark; removal waits until the walk is over, so the tree is not changed while it is
		// being visited.
		sheetElement.reverseVisit(new VisitorAdapter() {
			@Override
			public boolean visitSheetElement(SheetElement sheetElement) {
				if (sheetElement instanceof Mark && accept(sheetElement)) {
					if (sheetElement.isFromSmartMark()) {
						smartMarks.add(((Mark) sheetElement).getOriginalSmartMark());
					}
				}
				return true;
			}
		});
		// Each collected smart mark removes itself from the element passed in, leaving the marks
		// with plain content.
		if (smartMarks.isEmpty() == false) {
			for (SmartMark smartMark : smartMarks) {
				smartMark.removeFromElement(sheetElement);
			}
			smartMarks.clear();
		}
	}
}
