/*
 * Customizes the imposition resource view's context menus and its resource deletion for the input
 * and output lists. Popup menus extend the parent's item lists, and the menu-state methods hide
 * the editing items when the job node is a share node. Deletion passes two policy checks and a
 * share-node check, then asks for confirmation. It then either removes input resources in memory
 * and saves, or deletes output resources through the surface data manager and reloads the output
 * list. Compared pages for the removed resources are dropped on success.
 */
package com.galvovex.elecroc.jtp.imposer.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.composer.Composer;
import com.galvovex.elecroc.jtp.resview.ImposerLayout;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.SurfaceDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.util.List;

import javax.swing.JOptionPane;

public class ImposerResView extends ImposerLayout {
	private static final long serialVersionUID = -2119235846323126616L;

	public ImposerResView(ResourceViewContext ctx) {
		super(ctx);
	}

	@Override
	protected void extendsPopupMenu() {
		super.extendsPopupMenu();
		createPopupMenuItem_bookPreview();
	}

	@Override
	protected void setInputContextMenuState() {
		super.setInputContextMenuState();
		resetMenus();
		pageRplMenu.setVisible(true);
		// Book preview is enabled only when at least one input resource is selected, and shown
		// only when its utility is licensed.
		boolean b = irc.getSelectedResources().size() > 0;
		bookPreviewMenuItem.setEnabled(b);
		bookPreviewMenuItem.setVisible(SystemParam.isBookPreviewUtilityLicenced());

		// Holds the node's isShareNode result; when true, the sort, page replacement, delete and
		// empty items are hidden so a shared node cannot be edited from here.
		boolean isNotShareRefNode = this.context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}

	@Override
	protected void setOutputContextMenuState() {
		super.setOutputContextMenuState();
		updateGangingNodeMenu();
		boolean isNotShareRefNode = this.context.getJtpNode().isShareNode();
		if (isNotShareRefNode) {
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}

	@Override
	protected void addInputPopupMenu() {
		super.addInputPopupMenu();
		// The move item is taken out and re-added after the creep and top/bottom items, so it ends
		// up below them instead of at the parent's position.
		popupMenu.remove(moveMI);
		popupMenu.add(noCreepMI);
		popupMenu.add(toTopMI);
		popupMenu.add(toBottomMI);
		popupMenu.add(moveMI);
		popupMenu.add(bookPreviewMenuItem);
		popupMenu.add(remotePreviewMI);
	}

	@Override
	protected void addOutputPopupMenu() {
		super.addOutputPopupMenu();
		popupMenu.add(composMI);
		popupMenu.add(compositePreviewMI);
	}

	protected void deleteResource(boolean deleteAll) {
		List<JobResource> data;
		// deleteAll picks the whole list rather than the selection, and inInputContainer picks the
		// input or the output container; the same list is later passed to the compare-and-replace
		// cleanup.
		if (deleteAll) {
			data = inInputContainer ? irc.getData() : orc.getData();
			
		} else {
			data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		}
		// With nothing to delete, it returns before any dialog or cursor change.
		if (data.size() <= 0) {
			return;
		}
		// The first policy check uses the context's job id, the second the parameter's current job
		// id; either failure warns and restores the default cursor.
		if (!Policy.validate(context.getJobID(), 2, 1).isValidate()) {
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.ClearJobResourceInvalid"),
					param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			return;
		}
		if (!Policy.validate(param.getCurrentJobID(), 23, 2).isValidate()) {
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"),
					param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			return;
		}
		if (this.context.getJtpNode().isShareNode()) {
			//引用共享拼大版进制进行删除页面的操作
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"),
					param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		int result = JOptionPane.showConfirmDialog(null, param.getResourceString("page.msg1"),
				param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
		// The busy cursor is set before the answer is checked, so a cancel also reaches the
		// default-cursor reset at the end.
		UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
		if (result == JOptionPane.OK_OPTION) {
			int jobID = this.context.getJobID();
			int nodeID = this.context.getJtpNode().getNodeID();
			if (inInputContainer) {
				if (deleteAll) {
					// A full delete removes the collected list, while a partial delete lets the
					// container drop its own selection; either way saveData persists the change.
					irc.removeData(data);
				} else {
					irc.removeSelectedResources();
				}
				saveData();
				GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
				cpr.removeComparedPages(data);
			} else {
				// If the surface deletion fails, an error is shown and compared pages are kept,
				// but the output list is still reloaded from the data manager.
				if (!SurfaceDataManager.deleteImposerResource(data, nodeID, jobID, deleteAll)) {
					JOptionPane.showMessageDialog(null, param.getResourceString("fm.msg.delResourceError"),
							param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				} else {
					GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
					cpr.removeComparedPages(data);
				}
				if (this.context != null) {
					orc.setData(ResourceDataManager.getOutputData(this.context));
				}
			}
		}
		UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
	}

	@Deprecated
	private void composResource() {
		// Does nothing without a selected resource and refuses to compose on macOS.
		if (selJobResource != null) {
			if (param.isMacOS()) {
				String message = param.getResourceString("message.MacDisable");
				JOptionPane.showMessageDialog(null, message, param.getResourceString("message.error"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			SurfaceDataManager.composSurface(selJobResource, context);
		}
	}

	protected void submitSurfaceProcess(int jobID, JtpNode destGangingNode, JtpNode srcImposeNode,
			ImposJobResource srcImposeRes) {

		// Passes the arguments straight to the composer unchanged.
		Composer.submitSurfaceProcess(jobID, destGangingNode, srcImposeNode, srcImposeRes);
	}
}
