/*
 * Swing toolbar action that opens a clip dialog on the active workspace's surface, passing it the
 * owning frame and a preferences node named "SurfaceClipDialog". Enablement changes only on
 * full-state events, following checkContext().
 */
package com.galvovex.ganging.actions.edit;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.pagecliper.SurfaceClipDialog;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * <p>单页裁切Action</p>
 */
public class SurfaceClipAction extends AbstractUpdateAction {

	private static final long serialVersionUID = 5341312173588472199L;
	
	/**
	 * Supplies the user root node under which the dialog's preferences node is created on each
	 * click.
	 */
	private PreferencesService prefService;

	/**
	 * 构造程序初始化->设置当前动作的名称、图标、提示文本和命令键
	 * @param prefService 首选项服务
	 */
	public SurfaceClipAction(PreferencesService prefService) {
		this.prefService = prefService;
		// 设置Action的名称，小图标，快捷键
		putValue(NAME, GANGING_SIGNATURE_CUT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/pageclip.png"));
		// The tooltip reuses the name value set just above, so the two always match.
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.edit.clip_surface");
		UIUtil.installAccelerator(this);
	}

	/**
	 * 单页裁切对应按钮的可用性
	 */
	@ImplementsInterface
	@Override
	public void updateState(StateChangeEvent event) {

		EventType eventType = event.getEventType();
	
		// Other event types leave the enabled state exactly as it was.
		if (eventType == EventType.ALL_STATE) {

			if (!checkContext()) {
				setEnabled(false);
				return;
			}

			setEnabled(true);
		}
	}

	/**
	 * 单击“单页裁切”按钮后的响应动作
	 */
	@ImplementsInterface
	@Override
	public void actionPerformed(ActionEvent e) {
		// 得到当前工作区
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		
		// Walks up the workspace's component ancestors to the enclosing Frame; this is null if the
		// workspace sits in no Frame.
		Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, workspace);
		
		// A new dialog is built on every click.
		SurfaceClipDialog surfaceClipDialog = new SurfaceClipDialog(owner,GANGING_PAGE_CUT, workspace.getSurface(),prefService.userRootNode().node("SurfaceClipDialog"));
		surfaceClipDialog.setVisible(true);
	}
}
