/*
 * Actions that switch the editor mode of both workspaces, the active side and the other side if
 * there is one; each instance is fixed to one int type code. actionPerformed always resets both
 * sides to default mode first, then gives each side a fresh mode object for its type. updateState
 * reads the active workspace's current mode and sets SELECTED_KEY, so the button that matches the
 * mode shows as selected. The drag (hand) action also disables itself when the workspace fits
 * inside its viewport, and leaves drag mode if that mode was active.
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

import javax.swing.Action;

public class SetEditModeAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 6745513519755231006L;

	/**
	 * The type codes. Any other value sets no name or icon; actionPerformed then only resets both
	 * sides, and updateState only enables the action.
	 */
	public static final int DEFAULT_MODE = 0;

	public static final int DRAG_MODE = 1;

	public static final int DRAG_ZOOM_MODE = 2;

	public static final int DRAG_PAGE_SWICH = 3;

	private int type;

	public SetEditModeAction(int type) {
		this.type = type;
		if (type == DEFAULT_MODE) {
			this.putValue(SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/default_mode.png"));
			this.putValue(NAME, R.COMMAND_TOOLS_LAYOUT);
			this.putValue(SHORT_DESCRIPTION,R.COMMAND_TOOLS_LAYOUT);
			this.putValue(Action.ACTION_COMMAND_KEY, "impostpl.editmode.default");
		} else if (type == DRAG_MODE) {
			this.putValue(NAME, R.COMMAND_TOOLS_BROWSING);
			this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_TOOLS_BROWSING);
			this.putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/hand_mode.png"));
			this.putValue(Action.ACTION_COMMAND_KEY, "impostpl.editmode.drag");
		} else if (type == DRAG_ZOOM_MODE) {
			this.putValue(NAME, R.COMMAND_TOOLS_ZOOM);
			this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_TOOLS_ZOOM);
			this.putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/zoom_mode.png"));
			this.putValue(Action.ACTION_COMMAND_KEY, "impostpl.editmode.zoom");
		} else if (type == DRAG_PAGE_SWICH) {
			this.putValue(NAME, R.GANGING_PAGE_SWITCH_TOOL);
			this.putValue(Action.SHORT_DESCRIPTION,
					R.GANGING_PAGE_SWITCH_TOOL);
			this.putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/switch_mode.png"));
			this.putValue(Action.ACTION_COMMAND_KEY, "impostpl.editmode.switch");
		}
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		WorkSpacePane workspaceOfOtherSide = activeWorkspace
				.getWorkspaceOfOtherSide();
		WorkspaceEditModeManager modeManager = activeWorkspace
				.getEditModeManager();
		// With no other side, only the active workspace changes mode.
		WorkspaceEditModeManager modeManagerOnOtherSide = workspaceOfOtherSide == null ? null
				: workspaceOfOtherSide.getEditModeManager();

		// The reset comes first, so each side switches from default mode and no earlier mode
		// lingers on either side.
		modeManager.exitToDefaultModeOnBothSides();
		if (type == DEFAULT_MODE) {
			// Both sides are already in default mode after the reset, so only the selected flag is
			// set.
			this.setSelected(true);
		} else if (type == DRAG_MODE) {
			// Each side gets its own DragMode instance; mode objects are not shared between the
			// two managers.
			modeManager.enterMode(new DragMode());
			if (modeManagerOnOtherSide != null) {
				modeManagerOnOtherSide.enterMode(new DragMode());
			}
		} else if (type == DRAG_ZOOM_MODE) {
			modeManager.enterMode(new DragZoomMode());
			if (modeManagerOnOtherSide != null) {
				modeManagerOnOtherSide.enterMode(new DragZoomMode());
			}
		} else if (type == DRAG_PAGE_SWICH) {
			modeManager.enterMode(new PageSwitchMode());
			if (modeManagerOnOtherSide != null) {
				modeManagerOnOtherSide.enterMode(new PageSwitchMode());
			}

		}
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// ZOOM_SCALE is included because zooming can change whether the workspace exceeds its
		// viewport, and the drag action's enablement depends on that.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.WORKSPACE_EDIT_MODE
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE
				|| eventType == EventType.ZOOM_SCALE) {
			if (!checkContext()) {
				this.setEnabled(false);
				// Without a valid context, every mode button is both disabled and deselected.
				this.setSelected(false);
				return;
			}
			WorkSpacePane activeWorkspace = workspaceContext
					.getActiveWorkspace();
			WorkspaceEditModeManager modeManager = activeWorkspace
					.getEditModeManager();
			EditMode<WorkSpacePane> currentMode = modeManager.getCurrentMode();

			// Enabled before the type checks; the drag branch may turn it off again.
			this.setEnabled(true);
			if (type == DEFAULT_MODE) {
				// Drag-select, resize and move also count as the default layout mode, so the
				// default button stays selected while any of them runs.
				boolean b = (currentMode instanceof DefaultMode
						|| currentMode instanceof DragSelectMode
						|| currentMode instanceof ResizeMode || currentMode instanceof MoveMode);
				this.putValue(Action.SELECTED_KEY, b);
				return;
			} else if (type == DRAG_MODE) {
				this.putValue(Action.SELECTED_KEY,
						currentMode instanceof DragMode ? Boolean.TRUE : Boolean.FALSE);
				// 判断时候显示"手模式"按钮
				boolean sizeExceedViewport = activeWorkspace
						.isSizeExceedViewport();
				// Hand mode is offered only when the content is larger than the viewport.
				// Otherwise the action is disabled, and an active drag mode is left, so the
				// workspace does not stay in a mode whose button is disabled.
				if (sizeExceedViewport) {
					this.setEnabled(true);
					return;
				} else {
					this.setEnabled(false);
					if(modeManager.getCurrentMode() instanceof DragMode){
						modeManager.exitToDefaultMode();
					}
					return;
				}
			} else if (type == DRAG_ZOOM_MODE) {
				this.putValue(Action.SELECTED_KEY,
						currentMode instanceof DragZoomMode ? Boolean.TRUE
								: Boolean.FALSE);
				return;
			} else if (type == DRAG_PAGE_SWICH) {
				this.putValue(Action.SELECTED_KEY,
						currentMode instanceof PageSwitchMode ? Boolean.TRUE
								: Boolean.FALSE);
				return;
			}

		}
	}

}
