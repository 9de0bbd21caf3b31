/*
 * Collects smart marks from a node tree and applies them to or removes them from sheets.
 * getSmartMark turns a file node or a whole directory subtree into a list of marks fetched from
 * the SmartMarkService. The importSmartMark overloads copy that list onto every sheet of a
 * template's signature, or onto the workspace's current sheet. deleteSmartMark removes marks from
 * that sheet. Both workspace edits run the same sequence: open an undoable operation, register the
 * sheet, change it, close the operation under a command name, fire a structure-change event on the
 * root sheet element and repaint.
 */
package com.galvovex.ganging.manager.sm;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.NodeVisitor;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.service.SmartMarkService;

import java.util.ArrayList;
import java.util.List;

public final class SmartMarkUtil {

	private SmartMarkUtil() {
	}

	/**
	 * Any node that is neither a SmartMarkFileNode nor a SmartMarkDirNode yields an empty list,
	 * not null.
	 */
	public static final List<SmartMark> getSmartMark(
			SmartMarkService smkService, AbstractNode targetNode) {
		final List<SmartMark> marks = new ArrayList<SmartMark>();
		if (targetNode instanceof SmartMarkFileNode) {
			SmartMark mark = smkService.get((SmartMarkFileNode) targetNode);
			marks.add(mark);
		} else if (targetNode instanceof SmartMarkDirNode) {
			SmartMarkDirNode dirNode = (SmartMarkDirNode) targetNode;
			// Children are loaded before the visit so that the walk has the directory's content to
			// go through.
			dirNode.loadChildren(true);
			dirNode.visit(new NodeVisitor() {
				@Override
				public boolean visitNode(AbstractNode node) {
					if (node instanceof SmartMarkFileNode) {
						marks.add(smkService.get((SmartMarkFileNode) node));
					}
					return true;
				}

				// Limits the walk to directory nodes, including subclasses, and to exactly
				// SmartMarkFileNode, so no other node kind is handed to visitNode.
				@Override
				public boolean wantVisit(
						Class<? extends AbstractNode> nodeClass) {
					return SmartMarkDirNode.class.isAssignableFrom(nodeClass)
							|| nodeClass == SmartMarkFileNode.class;
				}
			});
		}
		return marks;
	}

	/**
	 * 导入智能标记对象到模板的所有页面
	 * 
	 * @param marks
	 * @param template
	 */
	public static final void importSmartMark(List<SmartMark> marks,
			Template template) {
		if (marks == null || marks.isEmpty() || template == null) {
			return;
		}
		for (Sheet sheet : template.getSignature().getSheetList()) {
			importSmartMark(marks, sheet);
		}
	}

	private static final boolean importSmartMark(List<SmartMark> marks,
			Sheet sheet) {
		if (marks == null || marks.isEmpty() || sheet == null) {
			return false;
		}

		// A crop mark in the list removes the sheet's crop-type marks before its copy is added.
		// With two crop marks in the list, the second one also removes the copy added for the
		// first.
		for (SmartMark smartMark : marks) {
			if (smartMark.getType() == SmartMarkType.CropSmartMark) {
				sheet.removeSmartMark(SmartMarkType.CropSmartMark);
			}

			// Each sheet gets its own copy of every mark, so none of the caller's mark objects is
			// added to a sheet, and sheets share no instances.
			CopyHelper copyhelper = new CopyHelper(true);
			SmartMark copyMark = (SmartMark) copyhelper.copy(smartMark);
			sheet.addSmartMark(copyMark);
		}
		return true;
	}

	public static final boolean importSmartMark(List<SmartMark> marks,
			WorkSpacePane workspace) {
		return importSmartMark(marks, workspace, R.COMMAND_SMARTMARK_ADD);
	}

	/**
	 * 导入智能标记对象到当前工作空间对象
	 * 
	 * @param marks
	 * @param workspace
	 * @param presentationName
	 * @return
	 */
	private static final boolean importSmartMark(List<SmartMark> marks,
			WorkSpacePane workspace, String presentationName) {
		if (marks == null || marks.isEmpty() || workspace == null) {
			return false;
		}

		Sheet sheet = workspace.getSheet();
		// The sheet change must sit between begin and finish so that the snapshot records it as
		// one undoable step named by presentationName. The event afterwards tells model listeners
		// that the sheet's structure changed.
		workspace.getUndoManager().beginUndoableOperation(
				SnapshotType.PROPERTIES_AND_STRUCTRUE, marks);
		workspace.getUndoManager().addOperationTargets(sheet);

		// The returned boolean is not used here; after the guard above, this call always returns
		// true.
		importSmartMark(marks, sheet);

		workspace.getUndoManager().finishUndoableOperation(
				presentationName);
		workspace.getGangingModel().fireStateChanged(
				new SheetStructureChangeEvent(workspace.getGangingModel(),
						sheet.getRootSheetElement()));
		workspace.repaintBothSides();
		return true;

	}

	public static final boolean deleteSmartMark(List<SmartMark> marks,
			WorkSpacePane workspace) {
		if (marks == null || marks.isEmpty() || workspace == null) {
			return false;
		}
		Sheet sheet = workspace.getSheet();
		// Selection is cleared before removal so that it does not keep referring to marks that
		// leave the sheet.
		workspace.getSelectionModel().clearSelection();
		workspace.getUndoManager().beginUndoableOperation(
				SnapshotType.PROPERTIES_AND_STRUCTRUE, marks);
		workspace.getUndoManager().addOperationTargets(sheet);
		sheet.removeSmartMark(marks);
		workspace.getUndoManager().finishUndoableOperation(
				R.COMMAND_SMARTMARK_DELETE);
		workspace.getGangingModel().fireStateChanged(
				new SheetStructureChangeEvent(workspace.getGangingModel(),
						sheet.getRootSheetElement()));
		workspace.repaintBothSides();
		return true;
	}

}
