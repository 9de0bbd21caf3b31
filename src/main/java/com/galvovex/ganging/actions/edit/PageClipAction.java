/*
 * Lets the user draw a clip frame for the content of the single selected page on the workspace's
 * current side, when that content comes from a PagePlacement. updateState enables the action only
 * for such a selection. actionPerformed opens a PageClipDialog whose settings live in a preference
 * node, then applies the confirmed rectangle as one undoable step before repainting both sides.
 */
package com.galvovex.ganging.actions.edit;

import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.pagecliper.PageClipDialog;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * 裁切页面：对选中页面当前面的内容画出裁切框，确认后作为页面内容的裁切区域
 */
public class PageClipAction extends AbstractUpdateAction {

	private static final long serialVersionUID = 1L;

	private PreferencesService prefService;

	public PageClipAction(PreferencesService prefService) {
		this.prefService = prefService;
		putValue(NAME, GANGING_PAGE_CUT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/pageclip.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.edit.clip_page");
		UIUtil.installAccelerator(this);
	}

	/**
	 * 只选中一个放有页面资源的页面时可用
	 */
	private PageContent getTargetContent() {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		List<SheetElement> selected = workspace.getSelectionModel().getSelectedRootSheetElementList();
		// Returns null unless exactly one root element is selected and it is a Page.
		if (selected.size() != 1 || !(selected.get(0) instanceof Page)) {
			return null;
		}
		// Any side other than BACK is treated as FRONT.
		Side side = workspace.getSide() == Side.BACK ? Side.BACK : Side.FRONT;
		PageContent content = ((Page) selected.get(0)).getPageContent(side);
		// Only content whose source is a PagePlacement can be clipped.
		return content.getPageSource() instanceof PagePlacement ? content : null;
	}

	@ImplementsInterface
	@Override
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Other event types leave the enabled state as it was.
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE) {
			// checkContext runs first and && short-circuits, so getTargetContent is not reached
			// when the context check fails.
			setEnabled(checkContext() && getTargetContent() != null);
		}
	}

	@ImplementsInterface
	@Override
	public void actionPerformed(ActionEvent e) {
		if (!checkContext()) {
			return;
		}
		// Rechecked here because the selection may have changed since the last state update.
		PageContent content = getTargetContent();
		if (content == null) {
			return;
		}
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, workspace);
		PagePlacement placement = (PagePlacement) content.getPageSource();
		PageClipDialog dialog = new PageClipDialog(owner, GANGING_PAGE_CUT, placement,
				prefService.userRootNode().node("PageClipDialog"));
		dialog.setVisible(true);
		Rectangle2D clipRect = dialog.getPageClipRect();
		// A null rectangle changes nothing and records no undo step.
		if (clipRect != null) {
			// The change sits between begin and finish, so it forms one undo step named
			// GANGING_PAGE_CUT.
			workspace.getUndoManager().beginUndoableOperation(content);
			placement.setClipRect(clipRect);
			workspace.getUndoManager().finishUndoableOperation(GANGING_PAGE_CUT);
			workspace.repaintBothSides();
		}
	}
}
