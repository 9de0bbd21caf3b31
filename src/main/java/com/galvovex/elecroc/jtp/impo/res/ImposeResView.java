/*
 * Extends the imposition window's resource view with a right-click menu for parts, book preview
 * and related items, and shows or hides items by license, by selection, and by whether the current
 * node is a shared node. Resource deletion passes two policy checks and a shared-node check, then
 * asks for confirmation, and removes data from the input or output container. Part assignment runs
 * from a menu item through a dialog into customPart(List, String), which writes the part name and
 * then clicks the refresh item. deletePart uses the same path with an empty part name.
 */
package com.galvovex.elecroc.jtp.impo.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.composer.Composer;
import com.galvovex.elecroc.jtp.resview.CustomPartDialog;
import com.galvovex.elecroc.jtp.resview.ImposerLayout;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.SurfaceDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * 拼大版窗口中的资源显示
 */
public class ImposeResView extends ImposerLayout {

	private static final long serialVersionUID = -988774159995528697L;
	/**
	 * Created in createPopupMenuItem_Part; addInputPopupMenu and setInputContextMenuState
	 * dereference these fields, so they rely on extendsPopupMenu having run first.
	 */
	private JMenu partMenu;
	private JMenuItem customPartMenuItem;
	private JMenuItem deletePartMenuItem;
	
	public ImposeResView(ResourceViewContext context) {
		super(context);
	}

	@Override
	protected void extendsPopupMenu() {
		super.extendsPopupMenu();
		createPopupMenuItem_bookPreview();
		createPopupMenuItem_Part();
	}
	
	private void createPopupMenuItem_Part(){
		partMenu = new JMenu(param.getString("page.Part", "部件"));
		customPartMenuItem = new JMenuItem(param.getString("page.customPart", "定义部件"));
		//自定义部件
		customPartMenuItem.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt){
				// The owner window is passed on so the part dialog can be built on a Dialog or a
				// Frame parent.
				Window owner = UIUtil.windowForEvent(evt);
				customPart(owner);
			}
		});
		deletePartMenuItem = new JMenuItem(param.getString("page.deletePart", "取消部件设置"));
		//删除部件
		deletePartMenuItem.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt){
				Window owner = UIUtil.windowForEvent(evt);
				deletePart(owner);
			}
		});
	}
	
	@Override
	protected void setInputContextMenuState() {
		super.setInputContextMenuState();
		
		resetMenus();
		// Shown here, then hidden again below when the node is a shared node.
		pageRplMenu.setVisible(true);
		boolean hasSelected = irc.getSelectedResources().size() > 0;
		bookPreviewMenuItem.setEnabled(hasSelected);
		bookPreviewMenuItem.setVisible(SystemParam.isBookPreviewUtilityLicenced());
		partMenu.setEnabled(hasSelected);
		// Enablement follows the input selection, but visibility depends only on the part license.
		partMenu.setVisible(SystemParam.isPartLicenced()); // 如果未设置该模块的LICENSE，不显示部件菜单
		
		//根据选定节点是否是引用节点来判断 按引用拼大版的节点是否显示相应的菜单
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		// The flag is true when the node is a shared node; in that case, sorting, page
		// replacement, delete and empty are hidden.
		if(isNotShareRefNode){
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
		
        //根据选定节点是否是引用节点来判断 按引用拼大版的节点是否显示相应的菜单
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if(isNotShareRefNode){
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}
	
	@Override
	protected void addInputPopupMenu(){
		super.addInputPopupMenu();
		// moveMI is removed and added again so that it comes after the no-creep, top and bottom
		// items.
		popupMenu.remove(moveMI);
		popupMenu.add(noCreepMI);
		popupMenu.add(toTopMI);
		popupMenu.add(toBottomMI);
		popupMenu.add(moveMI);
		partMenu.add(customPartMenuItem);
		partMenu.add(deletePartMenuItem);
		popupMenu.add(partMenu);
		popupMenu.add(bookPreviewMenuItem);
		popupMenu.add(remotePreviewMI);
	}
	
	@Override
	protected void addOutputPopupMenu(){
		super.addOutputPopupMenu();
		popupMenu.add(composMI);
		popupMenu.add(compositePreviewMI);
	}
	
	protected void deleteResource(boolean deleteAll) {
		List<JobResource> data;
		if(deleteAll){
			data = inInputContainer ? irc.getData() : orc.getData();
		}else{
			data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		}
		
		// With nothing selected, or an empty container, the method returns before any policy check
		// or dialog.
		if(data.size() <= 0) return;
		
		// The first check uses the context's job ID; the second check uses the current job ID from
		// param.
		if(!Policy.validate(context.getJobID(), 2, 1).isValidate()){
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.ClearJobResourceInvalid"),
					param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			return;
		}
		
		//判断是否有删除处理过的权限
		if(!Policy.validate(param.getCurrentJobID(), 23, 2).isValidate()){
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"),
					param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			return;
		}
		
		//判断是否是引用节点是的话不允许删除文件。
		if(context.getJtpNode().isShareNode()){
			JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"),
					param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// The dialog offers OK/Cancel, and JOptionPane.OK_OPTION has the same value as YES_OPTION
		// (0), so pressing OK passes the check below.
		int result = JOptionPane.showConfirmDialog(null, param.getResourceString("page.msg1"), 
				param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
		// The busy cursor is set only after the dialog closes, and it is reset to the default at
		// the end whatever the user chose.
		UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
		
		if(result == JOptionPane.YES_OPTION){
			int jobID = context.getJobID();
			int nodeID = context.getJtpNode().getNodeID();
			if(inInputContainer){
				if(deleteAll){
					irc.removeAllData();
				}else{
					irc.removeSelectedResources();
				}
				// Input-side removals are persisted by saveData; then the removed resources are
				// dropped from the global compare-and-replace pages.
				saveData();
				GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
				cpr.removeComparedPages(data);
			}else{
				// Output resources are deleted through SurfaceDataManager with the node and job
				// IDs; compared pages are cleared only if that call reports success.
				if(!SurfaceDataManager.deleteImposerResource(data, nodeID, jobID, deleteAll)){
					JOptionPane.showMessageDialog(null, param.getResourceString("fm.msg.delResourceError"), param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				}else{
					GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
					cpr.removeComparedPages(data);
				}
				// The output list is reloaded from ResourceDataManager whether the deletion
				// succeeded or not.
				if(context != null){
					orc.setData(ResourceDataManager.getOutputData(context));
				}
			}
		}
		UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
	}
	
	@Deprecated
	private void composResource() {
        // 检测系统是否为MacOS，不允许MacOS下使用合成功能
        if (selJobResource != null) {
            // With no selected resource, nothing happens; on macOS, an error is shown instead of
            // compositing.
            if (param.isMacOS()) {
                String message = param.getResourceString("message.MacDisable");
                JOptionPane.showMessageDialog(
                        null,
                        message,
                        param.getResourceString("message.error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }

			SurfaceDataManager.composSurface(selJobResource, context);
		}
	}

	protected void submitSurfaceProcess(int jobID, JtpNode destGangingNode,
			JtpNode srcImposeNode, ImposJobResource srcImposeRes) {
		// Delegates directly to Composer with the destination ganging node and the source
		// imposition node and resource.
		Composer.submitSurfaceProcess(jobID, destGangingNode, srcImposeNode, srcImposeRes);
	}
	
	protected void customPart(Window owner){
		List<JobResource> data = irc.getSelectedResources();
		if(data.isEmpty()){
			return;
		}
		CustomPartDialog dialog;
		// Any owner that is not a Dialog, including null, goes to the Frame constructor.
		if(owner instanceof Dialog){
			dialog = new CustomPartDialog((Dialog)owner, param.getResourceString("page.customPart"));
		}else{
			dialog = new CustomPartDialog((Frame)owner, param.getResourceString("page.customPart"));
		}
		dialog.showMe();
		// part stays null when the dialog is cancelled, so customPart(List, String) does nothing.
		String part = null;
		if(dialog.isOkPressed()){
			part = dialog.getPart();
		}
		customPart(data, part);
	}
	
	protected void deletePart(Window owner){
		List<JobResource> data = irc.getSelectedResources();
		if(data.isEmpty()){
			return;
		}
		// Unlike the null from a cancelled dialog, the empty part name is non-null, so it goes
		// through to ResourceDataManager.customPart for the selected resources.
		customPart(data, "");
	}

	protected void customPart(List<JobResource> data, String part) {
		// null means no change was requested. Any non-null value, including an empty string, is
		// written for every resource in data.
		if(part != null){
			boolean result = ResourceDataManager.customPart(data, context.getJobID(), 
					context.getJtpNode().getNodeID(), part);
			if(result){
				// The refresh is triggered only when ResourceDataManager reports success, so a
				// failed write leaves the view as it was.
				refreshMI.doClick();
			}
		}
	}

}
