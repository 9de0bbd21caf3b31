/*
 * Toggles a page-numbering edit mode on the active workspace and on the workspace for the other
 * side of the sheet, showing or hiding a shared PageNumberDialog with it. The first trigger
 * creates the dialog. Each trigger then either enters SetPageNumberMode on both sides or, if the
 * active side is already in that mode, returns both to their default modes and hides the dialog.
 * updateState keeps the enabled state, selected state and dialog visibility in step with the
 * current mode, and disables the action when the sheet holds no Page elements. Every show or hide
 * call goes through one helper, which does nothing until the dialog exists.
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
import com.galvovex.elecroc.impostpl.editor.mode.SetPageNumberMode;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.editor.PageNumberDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置页码
 */
public class SetPageNumberAction extends GangingUpdateAction {
	
	private static final long serialVersionUID = 8904506781837802889L;
	
	// 页码设置对话框
	private PageNumberDialog pageNumberDialog;

	public SetPageNumberAction() {
		super(R.COMMAND_PAGENUMBER_SET, ResourceLoader.getImageIcon(
				"/images/ganging/pageno.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME)); // 文本提示
		putValue(ACTION_COMMAND_KEY, "impostpl.set_page_no");
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		// 取得当前的工作空间
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		// May be null, and the other side's mode manager is derived below with a null check for
		// that case.
		WorkSpacePane workspaceOfOtherSide = activeWorkspace
				.getWorkspaceOfOtherSide();
		// 取得当前的工作空间的编辑模式管理器
		WorkspaceEditModeManager modeManager = activeWorkspace
				.getEditModeManager();
		// 取得另一面的工作空间的编辑模式管理器
		WorkspaceEditModeManager modeManagerOnOtherSide = (workspaceOfOtherSide == null ? null
				: workspaceOfOtherSide.getEditModeManager());
		//如果当前已经是“Set Page No Mode”就隐藏页码设置面板
		if (modeManager.getCurrentMode() instanceof SetPageNumberMode) {
			//隐藏页码设置对话框，并退出编辑模式
			modeManager.exitToDefaultModeOnBothSides();
			showPageNumberDialog(null, false);
		} else {
			//显示页码设置对话框
			if (pageNumberDialog == null) {
				// The owner window is taken from the triggering event, so the dialog is parented
				// to the window where the action was invoked.
				Window owner = UIUtil.windowForEvent(e);
				pageNumberDialog = PageNumberDialog.getInstance(owner,
						gangingContext);
			}
			// The dialog is pointed at the active side's manager before the mode is entered; each
			// side gets its own SetPageNumberMode instance, but both share this one dialog.
			pageNumberDialog.setCurrentModeManager(modeManager);
			//启用设置页码模式，这段代码效果是设置当前页码模式和另外一侧方向的页码模式为SetPageNoMode
			modeManager.enterMode(new SetPageNumberMode(pageNumberDialog));
			//如果另外一侧方向存在，在另外一侧方向上使用SetPageNumberMode(注意不要在另一侧显示页码面板)
			if (modeManagerOnOtherSide != null) {
				modeManagerOnOtherSide.enterMode(new SetPageNumberMode(pageNumberDialog));							
			}
			// Work style is set on every entry, not only when the dialog is created, so it matches
			// the sheet as it is now.
			pageNumberDialog.setWorkStyle(activeWorkspace.getSheet()
					.getWorkStyle());
			showPageNumberDialog(modeManager, true);
		}
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		//判断是否为本Action涉及范围的事件如果满足条件就更新状态如下：
		if (eventType == EventType.ALL_STATE //所有事件
				|| eventType == EventType.WORKSPACE_EDIT_MODE //编辑模式改变事件
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE //当前使用的表面单面方向变化事件
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE) //版面结构变化事件，可能不一定是页面的加减
		{
			// The dialog is hidden here too, so it does not remain open without a workspace.
			if (!checkContext()) { //工作空间查找失败
				//页码模式不能使用
				setEnabled(false);
				setSelected(false);
				showPageNumberDialog(null, false);
				return;
			}
			WorkSpacePane activeWorkspace = workspaceContext
					.getActiveWorkspace();
			// 取得当前的工作空间的编辑模式管理器
			WorkspaceEditModeManager modeManager = activeWorkspace
					.getEditModeManager();
			// 取得当前编辑模式
			EditMode<WorkSpacePane> currentMode = modeManager
					.getCurrentMode();
			// 获取所有跟页面相关的对象的列表
			final List<SheetElement> pageList = new ArrayList<SheetElement>();
			// Walks the sheet tree collecting Page elements; visitSheetElement returns false once
			// a Page is added and true for any other element.
			activeWorkspace.getSheet().getRootSheetElement().visit(new SheetElementVisitor() {
						public void endSheetElement(SheetElement sheetElement) {
						}

						public VisitControl startSheetElement(
								SheetElement sheetElement) {
							return VisitControl.CONTINUE;
						}

						public boolean visitSheetElement(SheetElement sheetElement) {
							if (sheetElement instanceof Page) {
								pageList.add(sheetElement);
								return false;
							}
							return true;
						}
					});
			//如果在pageList中没有相关的对象就不在继续
			if (pageList.isEmpty()) {
				setEnabled(false);
				setSelected(false);
				showPageNumberDialog(modeManager, false);
				return;
			}
			// The list serves only as a test for whether pages exist, so it is cleared straight
			// away.
			setEnabled(true);
			pageList.clear();
			//如果当前模式是SetPageNumberMode就显示页码设置对话框
			if (currentMode instanceof SetPageNumberMode) {
				setSelected(true);
				showPageNumberDialog(modeManager, true);
			} else {
				setSelected(false);
				showPageNumberDialog(modeManager, false);
			}
		}
	}

	//显示页码设置
	private void showPageNumberDialog(WorkspaceEditModeManager modeManager,
			boolean isVisible) {
		// The null check covers state updates that arrive before the first actionPerformed has
		// built the dialog.
		if (pageNumberDialog != null) {
			pageNumberDialog.showPageNumberDialog(modeManager, isVisible);
		}
	}
}
