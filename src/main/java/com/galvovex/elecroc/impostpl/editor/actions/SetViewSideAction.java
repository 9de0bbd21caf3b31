/*
 * Lets the user choose whether the ganging view shows the front, the back or both sides, with one
 * action instance per Side. The constructor picks the icon, display name and command key from that
 * side. actionPerformed writes the side into the active workspace's editor settings and moves the
 * ganging model's active surface side to match. updateState runs on ALL_STATE or
 * EDITOR_SETTING_CHANG events and enables and selects each instance according to the sheet's work
 * style and the stored VIEW_SIDE setting.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * 设置阵列图视图面（正面、反面或正反面）的 Action.
 */
public class SetViewSideAction extends AbstractUpdateAction {
	private static final long serialVersionUID = -4645873165338493627L;

	private static final ImageIcon FRONT_ICON = ResourceLoader.getImageIcon(
		"/images/ganging/front.png");
	private static final ImageIcon BACK_ICON = ResourceLoader.getImageIcon(
		"/images/ganging/back.png");
	private static final ImageIcon FRONT_AND_BACK_ICON = ResourceLoader
			.getImageIcon("/images/ganging/front_and_back.png");

	private static final ImageIcon FRONT_SEL_ICON = FRONT_ICON;
	private static final ImageIcon BACK_SEL_ICON = BACK_ICON;
	private static final ImageIcon FRONT_AND_BACK_SEL_ICON = FRONT_AND_BACK_ICON;

	/**
	 * Fixed at construction and compared by identity in every method, so each instance stands for
	 * exactly one side.
	 */
	private Side side;

	/**
	 * 指定设置的视图面.
	 * 
	 * @param side
	 *            设置的视图（阵列图）面.
	 */
	public SetViewSideAction(Side side) {
		this.side = side;
		if (side == Side.FRONT) {
			putValue(SMALL_ICON, FRONT_ICON);
			putValue(NAME, Side.FRONT.getDisplayName());
			putValue(ACTION_COMMAND_KEY, "impostpl.viewside.front");
		}
		else if (side == Side.BACK) {
			putValue(SMALL_ICON, BACK_ICON);
			putValue(NAME, Side.BACK.getDisplayName());
			putValue(ACTION_COMMAND_KEY, "impostpl.viewside.back");
		}
		else {// front+back
			putValue(SMALL_ICON, FRONT_AND_BACK_ICON);
			putValue(NAME, Side.FRONT_AND_BACK.getDisplayName());
			putValue(ACTION_COMMAND_KEY, "impostpl.viewside.front_and_back");
		}

		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		EditorSetting editorSetting = activeWorkspace.getEditorSetting();
		editorSetting.put(EditorSetting.VIEW_SIDE, side, true);
		GangingModel gangingModel = activeWorkspace.getGangingModel();
		// 正反面视图时保持原来的活动面
		Side oldActiveSide = gangingModel.getActiveSurfaceSide().getSide();
		Side newActiveSide = side == Side.FRONT_AND_BACK ? oldActiveSide
				: side;
		// The new active surface side pairs the workspace's current surface with the chosen side.
		gangingModel.setActiveSurfaceSide(new SurfaceSide(activeWorkspace
			.getSurface(), newActiveSide));
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Other event types leave the enabled and selected state as it was.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.EDITOR_SETTING_CHANG) {
			if (!checkContext()) {
				// Without a valid context the action is also deselected, so no view-side button
				// stays highlighted.
				setEnabled(false);
				setSelected(false);
			}
			else {
				WorkSpacePane activeWorkspace = workspaceContext
						.getActiveWorkspace();
				EditorSetting editorSetting = activeWorkspace
						.getEditorSetting();
				WorkStyle workStyle = activeWorkspace.getSheet()
						.getWorkStyle();
				Side viewSide = (Side) editorSetting
						.get(EditorSetting.VIEW_SIDE);
				// 如果是单面工作，那么只能设置阵列图为正面
				// 如果是自翻（左右翻或前后翻）工作，则只能设置阵列图为正反面
				if (workStyle == WorkStyle.SINGLE_SIDED) {
					viewSide = Side.FRONT;
					setEnabled(side == Side.FRONT);
				}
				else if (workStyle == WorkStyle.WORK_AND_TURN
						|| workStyle == WorkStyle.WORK_AND_TUMBLE) {
					viewSide = Side.FRONT_AND_BACK;
					setEnabled(side == Side.FRONT_AND_BACK);
				}
				else {
					// Other work styles enable all three sides, and selection follows the stored
					// VIEW_SIDE.
					setEnabled(true);
				}
				// If VIEW_SIDE is unset, no instance matches, so none is selected.
				boolean sel = side == viewSide;
				// SELECTED_KEY lets toggle buttons bound to this action show the current choice.
				putValue(SELECTED_KEY, sel);
				if (side == Side.FRONT) {
					putValue(SMALL_ICON, sel ? FRONT_SEL_ICON : FRONT_ICON);
				}
				else if (side == Side.BACK) {
					putValue(SMALL_ICON, sel ? BACK_SEL_ICON : BACK_ICON);
				}
				else {// front+back
					putValue(SMALL_ICON, sel ? FRONT_AND_BACK_SEL_ICON
							: FRONT_AND_BACK_ICON);
				}
			}
		}
	}
}
