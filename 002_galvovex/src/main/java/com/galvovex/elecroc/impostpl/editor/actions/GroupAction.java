/*
 * Groups two or more selected top-level sheet elements into one group element under their common
 * parent, as a single undoable step. updateState decides availability from the selection on
 * selection, structure and full-state events. actionPerformed assumes those checks passed: it
 * takes the parent of the first selected element, builds the group, copies the white-substrate
 * setting and any lock onto it, and selects the new group.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.event.ActionEvent;
import java.util.List;

public class GroupAction extends AbstractUpdateAction {

    public GroupAction() {
        super(R.COMMAND_GROUP, ResourceLoader.getImageIcon("/images/ganging/group.png"));
        putValue(SHORT_DESCRIPTION, R.GANGING_OBJECT_GROUP);
        putValue(ACTION_COMMAND_KEY, "ganging.object.group");
        UIUtil.installAccelerator(this);
    }

    @Override
    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
        EventType eventType = event.getEventType();
        // Only these event kinds can change the selection or the element tree, so other events
        // keep the current enabled state.
        if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE
                        || eventType == EventType.SHEET_STRUCTURE_CHANGE) {
            if (!checkContext()) {
                setEnabled(false);
                return;
            }
            WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
            SelectionModel selectionModel = workspace.getSelectionModel();
            if (selectionModel.isSelectionEmpty()) {
                setEnabled(false);
                return;
            }
            List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
            // Grouping needs at least two top-level elements, so a single selected element
            // disables the action.
            if (selectedElements.size() < 2) {
                setEnabled(false);
                return;
            }
            // 共同父节点，例如，ImpositionSlot不能被分组，虽然它会被绑定，同处一个容器，但那不是编辑态容器，那是用于排版布局的不可编辑的容器
            if (Util.getSharedParentElement(selectedElements) == null) {
                setEnabled(false);
                return;
            }
            // 如果被选中的有背景，则不支持分组，不然背景就在分组后看不见了
            for (SheetElement element : selectedElements) {
                // Impose elements and FROZEN elements are rejected as well as backgrounds. One
                // such element in the selection disables the whole action.
                if ((element instanceof BackgroundSheetElement) || (element instanceof Impose)
                                || (element.getLockState() == LockState.FROZEN)) {
                    setEnabled(false);
                    return;
                }
            }
            setEnabled(true);
        }
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
        workspace.getGangingModel();
        SelectionModel selectionModel = workspace.getSelectionModel();
        List<SheetElement> elementList = selectionModel.getSelectedRootSheetElementList();
        SheetElement[] elements = elementList.toArray(new SheetElement[elementList.size()]);
        // The first element's parent becomes the group's parent. This relies on the shared-parent
        // check in updateState, which ensures all selected elements sit under one parent.
        SheetElement parent = elements[0].getParent();
        // The snapshot covers structure as well as properties, and the parent is registered too,
        // because creating the group moves the elements under a new node.
        workspace.getUndoManager().beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE,
                        workspace.getSelectionModel());
        workspace.getUndoManager().addOperationTargets(parent);
        workspace.getUndoManager().addOperationTargets(elements);

        AbstractSheetElementGroup group = SheetElementGroup.createGroup(parent, workspace.getSheet(), elements);
        EditorSetting editorSetting = workspace.getEditorSetting();
        boolean addWhiteSubstrate = editorSetting.getBoolean(EditorSetting.ADD_PAGE_WHITESUBSTRATE);
        // The group takes the white-substrate editor setting that is current when it is created.
        group.setWhiteSubstrate(addWhiteSubstrate);
        // 组合后，如果有元素被locked，则group也locked
        for (SheetElement element : elements) {
            // One LOCKED member is enough to lock the whole group. FROZEN members are excluded
            // earlier by updateState.
            if (element.getLockState() == LockState.LOCKED) {
                group.setLockState(LockState.LOCKED);
                break;
            }
        }
        // The group is selected inside the undoable operation, which was started with the
        // selection model.
        selectionModel.setSelectedElements(group);
        workspace.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENT_GROUP);
    }

}
