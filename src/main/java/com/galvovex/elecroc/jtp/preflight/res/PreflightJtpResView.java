/*
 * Shows a preflight job node's resources in three equal-weight columns (input container, output
 * tree, image preview) and drives a right-click menu whose items depend on which container is
 * active and on the type of the selected resource. Each menu-state method resets the menus,
 * applies setCommonMenuState, then adds container-specific overrides, and share nodes hide sort,
 * page replace, delete and empty. The preflight submenu sends Pitstop and Acc report requests for
 * the selected resource to PreflightDataManager. Deletion checks policies and the share flag, asks
 * for confirmation, then deletes output resources by report group or removes input resources and
 * saves.
 */
package com.galvovex.elecroc.jtp.preflight.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreflyOutResourceTree;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class PreflightJtpResView extends PreviewableResView {

	/**
	 * Holds the input scroll pane, output scroll pane and image panel at positions 0, 1 and 2,
	 * each with weight 1f.
	 */
	protected HorMultiSplitPane splitPane;
	private JMenu preflightMenu;
	private JMenuItem preflight_pitstopMenuItem;
	private JMenuItem preflight_accMenuItem;
	private JMenuItem saveAccReport_Menu;
	private JMenu accMenu;
	
	public PreflightJtpResView(ResourceViewContext ctx) {
		super(ctx);
	}

	/**
	 * The inherited isp and osp scroll panes wrap the two containers, so irc and orc must be
	 * created before their components are set as viewports.
	 */
	public void initComponent(){
		splitPane = new HorMultiSplitPane();
		imgPane = new ImagePanel();
		irc = new PDFResourceContainer();
		orc = new PreflyOutResourceTree();
		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());
		splitPane.add(isp, 1f, 0);
		splitPane.add(osp, 1f, 1);
		splitPane.add(imgPane, 1f, 2);
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Used when the input container is active: paste follows the shared JobClipboard, and
	 * preview-compare needs exactly two selected resources.
	 */
	protected void setInputContextMenuState() {
		resetMenus();
		setCommonMenuState();
		// Runs after setCommonMenuState, so it replaces the licence-based visibility set there.
		pageRplMenu.setVisible(true);
		
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		pasteToMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		emptyMI.setEnabled(irc.elementCount() > 0);
		boolean b = irc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);

		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource)
				&& SystemParam.isPdfCompareLicenced());
		preflightMenu.setVisible(false); //在 输入资源面板 添加或选中的资源，preflight菜单永远不显示

		// True when the node is a share node; the sort, page-replace, delete and empty items are
		// then hidden.
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if(isNotShareRefNode){
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}
	
	/**
	 * Used when the output tree is active: paste is always disabled and submit hidden, overriding
	 * setCommonMenuState.
	 */
	protected void setOutputContextMenuState() {
		resetMenus();
		setCommonMenuState();
		pageRplMenu.setVisible(true);
		pasteMenuItem.setEnabled(false);
		pasteToMenuItem.setEnabled(false);
		submitMenuItem.setVisible(false);
		boolean b = orc.getSelectedResources().size() > 0;
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);
		previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);
		emptyMI.setEnabled(orc.elementCount() > 0);

		// 选择的资源类型不是PDF页面类型才显示
		boolean selRes = selJobResource != null && selJobResource.getType() != JobResourceType.PDFPage;

		// A null selection or a PDFPage selection hides and disables the whole preflight submenu.
		preflightMenu.setVisible(selRes);
		preflightMenu.setEnabled(selRes);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource)
				&& SystemParam.isPdfCompareLicenced());
		
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if(isNotShareRefNode){
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}
	
	/**
	 * The flags read the active container, and `b` short-circuits the type checks so
	 * selJobResource is only read when something is selected. Example: a PDFS selection gives
	 * down, isRootVisible and isMark all true. A PDFPage selection makes down false, which hides
	 * delete, submit and the down item but keeps info and preview. A PDFM selection hides info and
	 * preview.
	 */
	protected void setCommonMenuState() {
		boolean b = inInputContainer? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
		boolean down = b && selJobResource.getType() != JobResourceType.PDFPage;
		boolean isRootVisible = b && selJobResource.getType()!= JobResourceType.PDFM;
		boolean isMark = b && selJobResource.getType()== JobResourceType.PDFS;

		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		infoMenuItem.setEnabled(b);
		// 获取 删除、复制前数据是否有数据
		submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);
		int c = inInputContainer ? irc.getSelectedResources().size(): orc.getSelectedResources().size();
		copyMenuItem.setEnabled(c > 0);
		deleteMenuItem.setEnabled(b);
		
		
		c = inInputContainer ? irc.getData().size() : orc.getData().size();
		List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
		// Sorting needs a non-null, non-empty list from the active container.
		boolean sort = data != null && !data.isEmpty();
		sortMenu.setEnabled(sort);
		byTypeMenuItem.setVisible(false);

		previewMenuItem.setEnabled(b);
		markMI.setEnabled(b);
		pageRplMenu.setEnabled(b);
		
        downMI.setVisible(down);
        downMI.setEnabled(down);
        
        infoMenuItem.setVisible(isRootVisible);
        previewMenuItem.setVisible(isRootVisible);
        markMI.setVisible(isMark);
        
        // Page replace is shown when either the page-replace or the PDF-compare licence is
        // present.
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canRepl);
        copyMenuItem.setVisible(true);
        deleteMenuItem.setVisible(down);
        submitMenuItem.setVisible(down);
	}
	
	/**
	 * Builds the preflight submenu: a Pitstop item, plus an Acc submenu holding View and Save.
	 * preflightMenu exists only after this runs, and addPopupMenu adds it. Each listener does
	 * nothing unless a resource is selected and JobResourceUtil reports it previewable.
	 */
	protected void extendsPopupMenu() {
		createPopupMenuItem_down();
		createPopupMenuItem_mark();
		createPopupMenuItem_preview();
		preflightMenu = new JMenu(param.getResourceString("job.PDFPage.Preflight"));
		preflight_pitstopMenuItem = new JMenuItem(param.getString(
				"profile.preflight_pitstop", "Pitstop"));
		preflight_accMenuItem = new JMenuItem(param.getString(
				"jtp.priflitht.view", "View"));
		accMenu = new JMenu(param.getString("profile.preflight_acc", "Ac&c"));
		saveAccReport_Menu = new JMenuItem(param.getString("command.save",
				"Save"));

		preflightMenu.add(preflight_pitstopMenuItem);
		accMenu.add(preflight_accMenuItem);
		accMenu.add(saveAccReport_Menu);
		preflightMenu.add(accMenu);

		preflight_pitstopMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {

				if (selJobResource != null
						&& JobResourceUtil.previewable(selJobResource)) {
					PreflightDataManager.flyReport_pitstop(selJobResource, context);
				}
			}
		});

		preflight_accMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				if (selJobResource != null
						&& JobResourceUtil.previewable(selJobResource)) {
					PreflightDataManager.flyReport_acc(selJobResource, context);
				}
			}
		});

		saveAccReport_Menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (selJobResource != null
						&& JobResourceUtil.previewable(selJobResource)) {
					PreflightDataManager.saveAccReport(selJobResource, context);
				}
			}
		});
	}

    @Override
    protected void createPopupMenu() {
    	super.createPopupMenu();
        addPopupMenu();
    }

	/**
	 * The order of these calls fixes the order of items in the popup.
	 */
	protected void addPopupMenu() {
		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(this.preflightMenu);
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pasteToMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
	}
	
	/**
	 * With deleteAll the whole list of the active container is used, otherwise only its selection.
	 * An empty list returns with no dialog.
	 */
	protected void deleteResource(boolean deleteAll) {
		List<JobResource> data;
		if(deleteAll) {
			data = inInputContainer ? irc.getData() : orc.getData();
		} 
		else {
			data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
		}
		if (data.size() <= 0) return;
		// Each failed check shows a warning and stops. The deletion runs only when both policy
		// checks pass and the node is not a share node.
		if (!Policy.validate(param.getCurrentJobID(), 2, 1).isValidate()) {
			JOptionPane.showMessageDialog(null, param.getResourceString(
					"policy.ClearJobResourceInvalid"), param
					.getResourceString("message.info"),
					JOptionPane.WARNING_MESSAGE);
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			return;
		} else if (!Policy.validate(param.getCurrentJobID(), 23, 1)
				.isValidate()) {
			JOptionPane.showMessageDialog(null, param.getResourceString(
					"policy.deleteJobResourceInvalid"), param
					.getResourceString("message.info"),
					JOptionPane.WARNING_MESSAGE);
			return;
		} else if(context.getJtpNode().isShareNode()) {
			JOptionPane.showMessageDialog(null, param.getResourceString(
					"policy.deleteJobResourceInvalid"), param
					.getResourceString("message.info"),
					JOptionPane.WARNING_MESSAGE);
			return;
		} else {
		
			int result = JOptionPane
			.showConfirmDialog(null, param.getResourceString("page.msg1"),
					param.getResourceString("jt.JTGraph.msgtitle1"),
					JOptionPane.OK_CANCEL_OPTION);
			// The busy cursor is set whether or not the user confirmed, and the default cursor is
			// restored at the end.
			UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
			// YES_OPTION and OK_OPTION share the value 0, so pressing OK passes this test.
			if (result == JOptionPane.YES_OPTION) {
				if (!inInputContainer) {
					
					Vector<JobResource> pitstop = new Vector<JobResource>();
					Vector<JobResource> acc = new Vector<JobResource>();
					
					JobResource jr = null;
					for(int i=0;i<data.size();i++) {						
						jr = data.get(i);
						// In a Chinese locale every resource goes to the Pitstop group. Otherwise
						// the ten characters starting twenty from the end are tested. Example:
						// "doc_Preflight_12345.pdf" has 23 characters, so the tag starts at index
						// 3, reads "_Preflight", and the resource goes to Pitstop.
						if (param.isChineseLocale()) {
							pitstop.add(jr);
						} else {
							String name = jr.getId();
							int start = name.length() - 20;
							int len = 10;
							try {
								String tag = name.substring(start, start + len);
								if (tag.equals("_Preflight")
										|| (name.indexOf("_Preflight") != -1 && name
												.toLowerCase().endsWith(
														"_preflight.pdf"))) {
									pitstop.add(jr);
								} else {
									acc.add(jr);
								}
							} catch (StringIndexOutOfBoundsException exp) {
								acc.add(jr);
							}
						}
					}
					// A non-empty Pitstop group is deleted through PreflightDataManager, and a
					// failure shows an error. If the group is empty, compared pages for the whole
					// data list are dropped instead. When both groups are non-empty,
					// removeComparedPages is not called at all.
					if(pitstop.size() != 0) {
						if (!PreflightDataManager.deletePitstopPreflightRes(pitstop, context.getJtpNode().getNodeID(), context.getJobID())) {
							JOptionPane.showMessageDialog(null, param.getResourceString(
									"fm.msg.delResourceError"), param.getResourceString(
									"message.error"), JOptionPane.ERROR_MESSAGE);
						} 
					} else {
						GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
						cpr.removeComparedPages(data);
					}
					if(acc.size() != 0) {
						if (!PreflightDataManager.deleteAccPreflightRes(acc, context.getJtpNode().getNodeID(), context.getJobID())) {
							JOptionPane.showMessageDialog(null, param.getResourceString(
									"fm.msg.delResourceError"), param.getResourceString(
									"message.error"), JOptionPane.ERROR_MESSAGE);
						} 
					} else {
						GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
						cpr.removeComparedPages(data);
					}
					
					//update output data
					if (context != null) {
						// Reloads the output tree from ResourceDataManager so deleted resources
						// disappear.
						orc.setData(ResourceDataManager.getOutputData(context));
					}
				} else {
					
					// Input resources are only removed from the container. saveData then persists
					// the remaining list.
					if(deleteAll) {
						irc.removeAllData();
					} else {
						irc.removeSelectedResources();
					}
					
					int jobID = context.getJobID();
					int nodeID = context.getJtpNode().getNodeID();
					
					saveData();
					
					GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
					cpr.removeComparedPages(data);
				}
			}
		}
		UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
	}
}
