/*
 * Locks or unlocks the selected sheet elements. One instance is built per direction through the
 * two factory methods, each bound to a LockType constant. The constant supplies the label,
 * description, icon, command key and target LockState. Its setLockState does the actual change,
 * including the extra step for elements from a smart mark, whose original smart mark parameter is
 * changed too. actionPerformed applies the change inside one undoable operation, and updateState
 * enables the action only when some selected element could still change.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class LockStateAction extends AbstractUpdateAction {

    private static final long serialVersionUID = -4304203815275358389L;

    /**
     * Each constant carries its own setLockState and icon. getLockState returns the state that
     * updateState compares against.
     */
    private enum LockType {
        LOCK(LockState.LOCKED, R.COMMAND_LOCK, R.COMMAND_LOCKPOS) {
            @Override
            public void setLockState(SheetElement element) {
                element.setLockState(getLockState());
                // The cast to Mark assumes elements from a smart mark are Marks. The source smart
                // mark's parameter is locked along with the element.
                if (element.isFromSmartMark()) {//如果是属于智能对象，如条形码，还需要将条形码本身的LockState设置已锁定
                    ((Mark)element).getOriginalSmartMark().getParam().setLockState(LockState.LOCKED);
                }
            }

            @Override
            public Icon getIcon() {
                return LOCKED_ICON;
            }

        },
        UNLOCK(LockState.NOT_LOCKED, R.COMMAND_UNLOCK, R.COMMAND_UNLOCKPOS) {
            @Override
            public void setLockState(SheetElement element) {
                // Unlocking a SheetElementGroup first recurses into its direct members whose state
                // is LOCKED. Members in any other state are left as they are, and nested groups go
                // through the same recursion.
                if (element instanceof SheetElementGroup) {//如果是组合，递归修改
                    SheetElementGroup group = (SheetElementGroup) element;
                    LinkedList<SheetElement> elements = group.getElements();
                    for (SheetElement sheetElement : elements) {
                        if (LockState.LOCKED==sheetElement.getLockState()) {
                            setLockState(sheetElement);
                        }
                    }
                }
                // Smart-mark elements fall back to FROZEN rather than NOT_LOCKED, both on the
                // element and on its smart mark parameter.
                if (element.isFromSmartMark()) {//如果是属于智能对象，如条形码，对象本身和智能对象都需要解除锁定，否则还是锁定的状态
                    element.setLockState(LockState.FROZEN);
                    ((Mark)element).getOriginalSmartMark().getParam().setLockState(LockState.FROZEN);
                }else {//否则，所有状态都取消
                    element.setLockState(LockState.NOT_LOCKED);
                }
            }

            @Override
            public Icon getIcon() {
                return NOT_LOCKED_ICON;
            }

        };

        private LockState            lockState;
        private String               name;
        private String               description;
        private static final ImageIcon NOT_LOCKED_ICON  = ResourceLoader.getImageIcon("/images/ganging/unlocked.png");
        private static final ImageIcon LOCKED_ICON      = ResourceLoader.getImageIcon("/images/ganging/locked.png");

        public abstract void setLockState(SheetElement element);
        public abstract Icon getIcon();

        /**
         * Builds the key from the constant name, giving impostpl.lock_state_lock and
         * impostpl.lock_state_unlock.
         */
        public String getCommandKey() {
            return "impostpl.lock_state_" + name().toLowerCase();
        }

        public LockState getLockState() {
            return lockState;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        private LockType(LockState lockState, String name, String description) {
            this.lockState = lockState;
            this.name = name;
            this.description = description;
        }

    }

    private LockType    lockType;

    /**
     * The constructor is private, so the only instances are the lock and unlock actions from the
     * two factory methods below.
     */
    private LockStateAction(LockType lockType) {
        super(lockType.getName(), lockType.getIcon());
        putValue(SHORT_DESCRIPTION, lockType.getDescription());
        putValue(ACTION_COMMAND_KEY, lockType.getCommandKey());
        this.lockType = lockType;
        UIUtil.installAccelerator(this);
    }

    public static LockStateAction createLockStateAction() {
        return new LockStateAction(LockType.LOCK);
    }

    public static LockStateAction createUnLockStateAction() {
        return new LockStateAction(LockType.UNLOCK);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
        SelectionModel selectionModel = workspace.getSelectionModel();
        SheetUndoManager undoManager = workspace.getUndoManager();
        
        // Works on the full selected-element list. The selected smart marks are added as undo
        // targets so their parameters can be restored as well.
        List<SheetElement> selElements = selectionModel.getSelectedSheetElementList();
        List<SmartMark> selectedSmartMarks = selectionModel.getSelectedSmartMarkList();
        
        undoManager.beginUndoableOperation(selElements);//对参数进行快照
        undoManager.addOperationTargets(selectedSmartMarks);
        for (SheetElement element : selElements) {
            // Elements from a smart mark always get the change. Other elements get it unless they
            // are FROZEN, so frozen plain elements are skipped.
            if (!element.isFromSmartMark()&&element.getLockState() != LockState.FROZEN) {
                lockType.setLockState(element);
            }else if (element.isFromSmartMark()) {
                lockType.setLockState(element);
            }
        }
        undoManager.finishUndoableOperation(lockType.getName());
        selectionModel.setSelectedElements(selElements);
        workspace.repaintBothSides();
    }

    @Override
    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
        EventType eventType = event.getEventType();
        if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE
                        || eventType == EventType.UNDO_REDO) {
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
            if (selectedElements.isEmpty()) {
                setEnabled(false);
                return;
            }
            boolean enabled = false;
            for (SheetElement element : selectedElements) {
                // Any top-level element from a smart mark disables the action outright, even when
                // other selected elements qualify.
                if (element.isFromSmartMark()) {//选中了属于智能对象的元素时不可用
                    setEnabled(false);
                    return;
                }
                // Enabled if at least one element is not a background, not FROZEN, and not already
                // in the target state. For the lock action, one LOCKED plus one NOT_LOCKED element
                // enables it, while an all-LOCKED selection leaves it disabled.
                if (!(element instanceof BackgroundSheetElement)&&element.getLockState()!=LockState.FROZEN&&element.getLockState()!=lockType.getLockState()) {
                    enabled = true;
                }
            }
            setEnabled(enabled);
        }
    }

}
