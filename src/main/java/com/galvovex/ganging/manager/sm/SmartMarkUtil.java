/*
 * Static helpers that turn library nodes into SmartMark lists and add those marks to, or remove
 * them from, sheets. getSmartMark loads a single file node or visits a directory node's subtree.
 * The import methods add a fresh copy of every mark, so the source objects stay unmodified. The
 * workspace variants wrap the sheet change in an undoable operation, fire a sheet-structure change
 * and repaint both sides.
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

/**
 * 套印图示工具类
 * 
 */
public final class SmartMarkUtil {
    /**
     * The class holds static members only, so it cannot be instantiated.
     */
    private SmartMarkUtil() {
    }

    /**
     * 根据传入的图示或图示文件夹，构造列表
     * 
     * @param smkService
     * @param targetNode
     * @return 根据传入的目标节点，构造出图示列表
     */
    public static final List<SmartMark> getSmartMark(
            final SmartMarkService smkService, AbstractNode targetNode) {
        final List<SmartMark> marks = new ArrayList<SmartMark>();
        // A node that is neither a SmartMarkFileNode nor a SmartMarkDirNode yields an empty list.
        if (targetNode instanceof SmartMarkFileNode) {
            SmartMark mark = smkService.get((SmartMarkFileNode) targetNode);
            marks.add(mark);
        } else if (targetNode instanceof SmartMarkDirNode) {
            SmartMarkDirNode dirNode = (SmartMarkDirNode) targetNode;
            // Children are loaded before the visit starts, so the visitor sees the folder's
            // current content.
            dirNode.loadChildren(true);

            dirNode.visit(new NodeVisitor() {

                @Override
                public boolean wantVisit(
                        Class<? extends AbstractNode> nodeClass) {
                    // Visiting enters SmartMarkDirNode and its subclasses, but the file test
                    // compares the exact class, so subclasses of SmartMarkFileNode are not
                    // accepted.
                    if (SmartMarkDirNode.class.isAssignableFrom(nodeClass)
                            || nodeClass == SmartMarkFileNode.class) {
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean visitNode(AbstractNode node) {
                    if (node instanceof SmartMarkFileNode) {
                        marks.add(smkService.get((SmartMarkFileNode) node));
                    }
                    return true;
                }
            });
        }

        return marks;
    }

    /**
     * 导入套印图示，在整个模板的所有的版面添加
     * 
     * @param marks
     *            套印图示列表
     * @param template
     *            模板
     */
    public static final void importSmartMark(List<SmartMark> marks,
            Template template) {
        // Each sheet of the template's signature gets its own copies. Null or empty input does
        // nothing, and no undo step is recorded here.
        if (!(marks == null || marks.isEmpty() || template == null)) {
            for (Sheet sheet : template.getSignature().getSheetList()) {
                importSmartMark(marks, sheet);
            }
        }
    }

    /**
     * 导入指定的套印图示，在版面添加
     * 
     * @param marks
     *            套印图示列表
     * @param sheet
     *            版面
     */
    private final static boolean importSmartMark(List<SmartMark> marks,
            Sheet sheet) {
        if (marks == null || marks.isEmpty() || sheet == null)
            return false;
        for (SmartMark smartMark : marks) {
            // Before each crop mark is added, the sheet's crop marks are removed by type, so a
            // crop mark replaces the ones already on the sheet instead of joining them.
            if (smartMark.getType() == SmartMarkType.CropSmartMark) {
                sheet.removeSmartMark(SmartMarkType.CropSmartMark);
            }
            // 复制后再添加，保证原始套印不被修改
            CopyHelper copyHelper = new CopyHelper(true);
            SmartMark copyMark = (SmartMark) copyHelper.copy(smartMark);
            sheet.addSmartMark(copyMark);
        }
        return true;
    }

    /**
     * 全局导入指定的套印图示，在版面添加
     * 
     * @param marks
     *            套印图示列表
     * @param workspace
     * @return 成功，返回true；否则，返回false
     */
    public final static boolean importSmartMark(List<SmartMark> marks,
            WorkSpacePane workspace) {
        // Uses the standard "add smart mark" command text as the undo operation name.
        return importSmartMark(marks, workspace, R.COMMAND_SMARTMARK_ADD);
    }

    /**
     * 全局导入指定的套印图示，在版面添加
     * 
     * @param marks
     *            套印图示列表
     * @param workspace
     * @param presentationName
     *            操作名
     * @return 成功，返回true；否则，返回false
     */
    private final static boolean importSmartMark(List<SmartMark> marks,
            WorkSpacePane workspace, String presentationName) {
        if (marks == null || marks.isEmpty() || workspace == null)
            return false;

        // Only the workspace's current sheet is changed, unlike the Template overload, which
        // covers every sheet.
        Sheet sheet = workspace.getSheet();
        // The snapshot is begun before the sheet changes and finished after them, with the sheet
        // registered as the operation target, so one undo removes the whole import.
        workspace.getUndoManager().beginUndoableOperation(
                SnapshotType.STRUCTURE, marks);
        workspace.getUndoManager().addOperationTargets(sheet);

        importSmartMark(marks, sheet);

        workspace.getUndoManager().finishUndoableOperation(
                presentationName);
        // Listeners are notified from the sheet's root element, and both sides are repainted after
        // the undo step is closed.
        workspace.getGangingModel().fireStateChanged(
                new SheetStructureChangeEvent(workspace.getGangingModel(),
                        sheet.getRootSheetElement()));
        workspace.repaintBothSides();

        return true;
    }

    /**
     * 删除当前版面中传入的指定的套印图示
     * 
     * @param marks
     * @param workspace
     * @return 删除成功，返回true；否则，返回false
     */
    public final static boolean deleteSmartMark(List<SmartMark> marks,
            WorkSpacePane workspace) {
        if (marks == null || marks.isEmpty() || workspace == null)
            return false;

        Sheet sheet = workspace.getSheet();
        // The selection is cleared first, so no mark that is about to be removed stays selected.
        workspace.getSelectionModel().clearSelection();
        workspace.getUndoManager()
                .beginUndoableOperation(
                        SnapshotType.PROPERTIES_AND_STRUCTRUE, marks);
        workspace.getUndoManager().addOperationTargets(sheet);

        // This overload of removeSmartMark takes the list of marks, unlike the by-type call used
        // for crop marks during import.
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
