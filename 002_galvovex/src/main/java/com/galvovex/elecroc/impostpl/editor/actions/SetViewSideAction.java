/*
 * Swing action that switches which face of the active sheet workspace is shown: front, back, or
 * both together. Each instance is bound to one Side at construction, and that side sets its name,
 * icon and command key. When triggered, it writes its side into the active workspace's
 * EditorSetting under VIEW_SIDE and moves the ganging model's active surface side to match.
 * updateState reacts to full-state and editor-setting events. It enables and selects the instance
 * from the sheet's work style and the stored view side.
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
 * 设置查看排版的方向，每个AbstractWorkSpace单独拥有自己查看的方向
 */
public class SetViewSideAction extends AbstractUpdateAction {

	private static final long serialVersionUID = -4645873165338493627L;

	private static final ImageIcon FRONT_ICON = ResourceLoader
			.getImageIcon("/images/ganging/front.png");

	private static final ImageIcon BACK_ICON = ResourceLoader
			.getImageIcon("/images/ganging/back.png");
	
	private static final ImageIcon FRONT_AND_BACK_ICON = ResourceLoader
		.getImageIcon("/images/ganging/front_and_back.png");	
	
	// 选择时候的图标
	private static final ImageIcon FRONT_SEL_ICON = FRONT_ICON;
	private static final ImageIcon BACK_SEL_ICON = BACK_ICON;
	private static final ImageIcon FRONT_AND_BACK_SEL_ICON = FRONT_AND_BACK_ICON;

	/**
	 * Side this action applies; the constructor's last branch treats any value other than FRONT or
	 * BACK as FRONT_AND_BACK.
	 */
	private Side side;

	// 定义一个Action
	public SetViewSideAction(Side side) {
		this.side = side;
		if (side == Side.FRONT) {
			putValue(SMALL_ICON, FRONT_ICON);
			putValue(NAME, Side.FRONT.getDisplayName());
			putValue(ACTION_COMMAND_KEY, "impostpl.viewside.front");
		} else if (side == Side.BACK) {
			putValue(SMALL_ICON, BACK_ICON);
			putValue(NAME, Side.BACK.getDisplayName());			
			putValue(ACTION_COMMAND_KEY, "impostpl.viewside.back");
		} else {
			putValue(SMALL_ICON, FRONT_AND_BACK_ICON);
			putValue(NAME, Side.FRONT_AND_BACK.getDisplayName());
			putValue(ACTION_COMMAND_KEY, "impostpl.viewside.front_and_back");
		}
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		// 获取当前工作工作空间对象
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		//得到编辑器的设置对象
		EditorSetting editorSetting = workspace.getEditorSetting();
		//把当前按钮对应的查看方向保存到EditorSetting上
		editorSetting.put(EditorSetting.VIEW_SIDE, side, true);

		// Picking FRONT_AND_BACK keeps the previous active surface side, so an active BACK stays
		// BACK, while FRONT or BACK makes that side active; the new SurfaceSide pairs the
		// workspace's surface with the chosen side.
		GangingModel gangingModel = workspace.getGangingModel();
		//原先选择的表面方向
		Side oldActiveSide = gangingModel.getActiveSurfaceSide().getSide();
		//更新当前的表面方向
		Side newActiveSide = (side == Side.FRONT_AND_BACK ? oldActiveSide
				: side);			
		gangingModel.setActiveSurfaceSide(new SurfaceSide(workspace.getSurface(), newActiveSide));
	}
	//根据编辑器设置和版面的工作方式更新状态
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		//判断是否为本Action涉及范围的事件如果满足条件就更新状态
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.EDITOR_SETTING_CHANG)
			{
				// With no usable workspace, the action is both disabled and deselected.
				if (!checkContext()) { //工作空间查找失败
					//禁止使用
					setEnabled(false);
					setSelected(false);
					return;
				}
				//获取当前工作空间对象
				WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
				// 获取编辑器的设置
				EditorSetting editorSetting = activeWorkspace.getEditorSetting();
				
				WorkStyle workStyle = activeWorkspace.getSheet().getWorkStyle();

				// viewSide is a local copy, so the overrides below change only which action shows
				// as selected and are not written back to the setting.
				Side viewSide = (Side) editorSetting.get(EditorSetting.VIEW_SIDE);
				//单面工作模式的版面，只能查看正面
				if (workStyle == WorkStyle.SINGLE_SIDED) {
					viewSide = Side.FRONT;
					this.setEnabled(side == Side.FRONT);
				//多方向模式下（两种），只能查看正反面一并显示
				} else if ((workStyle == WorkStyle.WORK_AND_TUMBLE)
						|| (workStyle == WorkStyle.WORK_AND_TURN))  {
					viewSide = Side.FRONT_AND_BACK;
					this.setEnabled(side == Side.FRONT_AND_BACK);
				} else {
					// Other work styles leave every side enabled and let the stored setting decide
					// which one is selected.
					this.setEnabled(true);
				}

				// Selection goes through SWING_SELECTED_KEY so bound toggle buttons or check items
				// reflect it; the selected icons refer to the same images as the plain ones.
				boolean selected = (side == viewSide);
				putValue(SWING_SELECTED_KEY, selected);
				if (side == Side.FRONT) {
					putValue(SMALL_ICON, (selected ? FRONT_SEL_ICON : FRONT_ICON));
				} else if (side == Side.BACK) {
					putValue(SMALL_ICON, (selected ? BACK_SEL_ICON : BACK_ICON));
				} else {
					putValue(SMALL_ICON, (selected ? FRONT_AND_BACK_SEL_ICON : FRONT_AND_BACK_ICON));
				}
			}

	}
}
