/*
 * Replaces a page's content when resources are dropped on it. replacePage changes one side from a
 * resource, and replaceFrontBack changes both sides from a front/back group. Each public method
 * passes the page's front and back contents to beginUndoableOperation before editing, and calls
 * finishUndoableOperation with a command name afterwards. Both route the actual change through
 * setResource.
 */
package com.galvovex.ganging.editor;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;

/**
 * 拖放页面资源到已有页面上时，替换页面的内容
 */
public class PageReplaceManager {

	/**
	 * 用第一个资源替换页面在拖放面上的内容；空白页清空内容
	 */
	public static void replacePage(WorkSpacePane workspace, Side side, Page page,
			JobResource... resources) {
		// A null or empty array returns before any undo operation begins. Only the first element
		// of a longer array is used.
		if (resources == null || resources.length == 0) {
			return;
		}
		// Side BACK picks the back content, and any other value, null included, picks the front.
		PageContent content = page.getPageContent(side == Side.BACK ? Side.BACK : Side.FRONT);
		workspace.getUndoManager().beginUndoableOperation(page.getFrontPageContent(),
				page.getBackPageContent());
		setResource(content, resources[0]);
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_PAGE_REPLACE);
	}

	/**
	 * 用第一个正背组同时替换页面正、背面的内容
	 */
	public static void replaceFrontBack(WorkSpacePane workspace, Side side, Page page,
			FrontBackGroup... groups) {
		if (groups == null || groups.length == 0) {
			return;
		}
		FrontBackGroup group = groups[0];
		workspace.getUndoManager().beginUndoableOperation(page.getFrontPageContent(),
				page.getBackPageContent());
		setResource(page.getFrontPageContent(), group.getFrontRes());
		setResource(page.getBackPageContent(), group.getBackRes());
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_REPLACE_BOTH);
	}

	private static void setResource(PageContent content, JobResource res) {
		// A null resource and a blank-page resource both clear the page source instead of placing
		// anything.
		if (res == null || res.isBlankPage()) {
			content.setPageSource(null);
		} else {
			content.setPageSource(new PagePlacement(res, null, 1f, 1f));
		}
	}
}
