/*
 * Switches the editing tool (layout, hand drag, drag zoom or page switch) for the active workspace
 * and, when one exists, for the workspace of the other surface side. The int type chosen at
 * construction selects the label, icon and command key, the mode that actionPerformed enters and
 * the modes that updateState treats as selected. Each switch first drops both sides back to the
 * default mode, then enters a new mode instance on each side, so the two sides end up in the same
 * tool. updateState mirrors the current mode into SELECTED_KEY and disables the hand tool when the
 * view has nothing to scroll.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.EditMode;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.mode.DefaultMode;
import com.galvovex.elecroc.impostpl.editor.mode.DragMode;
import com.galvovex.elecroc.impostpl.editor.mode.DragSelectMode;
import com.galvovex.elecroc.impostpl.editor.mode.DragZoomMode;
import com.galvovex.elecroc.impostpl.editor.mode.MoveMode;
import com.galvovex.elecroc.impostpl.editor.mode.PageSwitchMode;
import com.galvovex.elecroc.impostpl.editor.mode.ResizeMode;

import java.awt.event.ActionEvent;

/**
 * 编辑相关的Action由该类统一处理
 */
public class SetEditModeAction extends AbstractUpdateAction {
    private static final long serialVersionUID = 6745513519755231006L;
    /**
     * Valid values for the type argument. Any other value leaves the action without a name, icon
     * or command key, and makes actionPerformed only reset both sides to the default mode.
     */
    public static final int DEFAULT_MODE = 0;
    public static final int DRAG_MODE = 1;
    public static final int DRAG_ZOOM_MODE = 2;
    public static final int DRAG_PAGE_SWICH = 3;

    private int type;

    public SetEditModeAction(int type) {
        this.type = type;
        if (type == DEFAULT_MODE) {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/default_mode.png"));
            putValue(NAME, R.COMMAND_TOOLS_LAYOUT);
            putValue(SHORT_DESCRIPTION, R.COMMAND_TOOLS_LAYOUT);
            putValue(ACTION_COMMAND_KEY, "impostpl.editmode.default");
        } else if (type == DRAG_MODE) {
            putValue(NAME, R.COMMAND_TOOLS_BROWSING);
            putValue(SHORT_DESCRIPTION, R.COMMAND_TOOLS_BROWSING);
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/hand_mode.png"));
            putValue(ACTION_COMMAND_KEY, "impostpl.editmode.drag");
        } else if (type == DRAG_ZOOM_MODE) {
            putValue(NAME, R.COMMAND_TOOLS_ZOOM);
            putValue(SHORT_DESCRIPTION, R.COMMAND_TOOLS_ZOOM);
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/zoom_mode.png"));
            putValue(ACTION_COMMAND_KEY, "impostpl.editmode.zoom");
        } else if (type == DRAG_PAGE_SWICH) {
            putValue(NAME, R.GANGING_PAGE_SWITCH_TOOL);
            putValue(SHORT_DESCRIPTION, R.GANGING_PAGE_SWITCH_TOOL);
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/switch_mode.png"));
            putValue(ACTION_COMMAND_KEY, "impostpl.editmode.switch");
        }
        UIUtil.installAccelerator(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WorkSpacePane givenWorkspace = workspaceContext.getActiveWorkspace();
        // May be null; then only the active side's mode is changed.
        WorkSpacePane workspaceOnOtherSide = givenWorkspace.getWorkspaceOfOtherSide();
        WorkspaceEditModeManager less = givenWorkspace.getEditModeManager();
        WorkspaceEditModeManager onOtherSide = workspaceOnOtherSide == null ? null
                : workspaceOnOtherSide.getEditModeManager();

        // Resetting both sides first means every branch starts from the default mode, so
        // DEFAULT_MODE needs nothing further beyond marking the button selected.
        less.exitToDefaultModeOnBothSides();
        if (type == DEFAULT_MODE) {
            setSelected(true);
        } else if (type == DRAG_MODE) {
            // Each side receives its own new mode object rather than sharing one instance.
            less.enterMode(new DragMode());
            if (onOtherSide != null) {
                onOtherSide.enterMode(new DragMode());
            }
        } else if (type == DRAG_ZOOM_MODE) {
            less.enterMode(new DragZoomMode());
            if (onOtherSide != null) {
                onOtherSide.enterMode(new DragZoomMode());
            }
        } else if (type == DRAG_PAGE_SWICH) {
            less.enterMode(new PageSwitchMode());
            if (onOtherSide != null) {
                onOtherSide.enterMode(new PageSwitchMode());
            }
        }
    }

    @Override
    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
        EventType eventType = event.getEventType();
        // Zoom and side changes are included because the hand tool's availability depends on
        // whether the active workspace's content is larger than its viewport, and the active
        // workspace changes with the side.
        if (eventType == EventType.ALL_STATE
                || eventType == EventType.WORKSPACE_EDIT_MODE
                || eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE
                || eventType == EventType.ZOOM_SCALE
                ) {
            // Without a usable context the button is both disabled and deselected, so no tool
            // shows as active.
            if (!checkContext()) {
                setEnabled(false);
                setSelected(false);
                return;
            }
            WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
            WorkspaceEditModeManager editModeManager = workspace.getEditModeManager();
            EditMode<WorkSpacePane> currentMode = editModeManager.getCurrentMode();

            setEnabled(true);
            if (type == DEFAULT_MODE) {
                // DragSelectMode, ResizeMode and MoveMode count as the layout tool too, so the
                // layout button stays selected while the workspace is in any of these modes.
                boolean selected = currentMode instanceof DefaultMode || currentMode instanceof DragSelectMode
                        || currentMode instanceof ResizeMode || currentMode instanceof MoveMode;
                putValue(SELECTED_KEY, selected);
            } else if (type == DRAG_MODE) {
                boolean selected = currentMode instanceof DragMode;
                putValue(SELECTED_KEY, selected ? Boolean.TRUE : Boolean.FALSE);
                // The hand tool is offered only when the workspace is larger than its viewport.
                // Otherwise it is disabled, and if it is the current mode, only this workspace's
                // manager is returned to the default mode; the other side is not touched here.
                if (workspace.isSizeExceedViewport()) {
                    setEnabled(true);
                } else {
                    setEnabled(false);
                    /*没有滚动范围时强制将拖拽模式切换回默认模式*/
                    if (editModeManager.getCurrentMode() instanceof DragMode) {
                        editModeManager.exitToDefaultMode();
                    }
                }
            } else if (type == DRAG_ZOOM_MODE) {
                boolean selected = currentMode instanceof DragZoomMode;
                putValue(SELECTED_KEY, selected ? Boolean.TRUE : Boolean.FALSE);
            } else if (type == DRAG_PAGE_SWICH) {
                boolean selected = currentMode instanceof PageSwitchMode;
                putValue(SELECTED_KEY, selected ? Boolean.TRUE : Boolean.FALSE);
            }
        }
    }
}
