/*
 * Shows a preflight node's input PDF resources, its output report tree and an image preview side
 * by side, and sets up the right-click menus for both containers. extendsPopupMenu creates the
 * preflight report items and addPopupMenu, run after the base createPopupMenu, fixes the order of
 * all items. setInputContextMenuState and setOutputContextMenuState each start from
 * setCommonMenuState and then narrow it for their container. Report actions and output deletion go
 * to FounderPreflightDataManager and read the shared selJobResource and context fields.
 */
package com.galvovex.elecroc.jtp.fzPreflight.res;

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

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class FounderPreflightResView extends PreviewableResView {
	
	protected HorMultiSplitPane splitPane;
	
	/**
	 * Submenu holding the open, save, print and send items; it is shown only in the output
	 * container for a selection whose type is not PDFPage.
	 */
	private JMenu preflightMenu;
	private JMenuItem openMenuItem;
	private JMenuItem saveMenuItem;
	private JMenuItem printMenuItem;
	/**
	 * A plain item added straight to the popup, not under preflightMenu; the input menu always
	 * hides it.
	 */
	private JMenuItem navigatorMenu;
	private JMenuItem SendMenuItem;
	
	
	public FounderPreflightResView(ResourceViewContext ctx) {
		super(ctx);
	}

	public void initComponent() {
		splitPane = new HorMultiSplitPane();
		imgPane = new ImagePanel();
		irc = new PDFResourceContainer();
		orc  = new PreflyOutResourceTree();
		isp.setViewportView(irc.getComponent());
		osp.setViewportView(orc.getComponent());
		// Input list, output tree and preview are added at positions 0, 1 and 2, each with weight
		// 1.0f.
		splitPane.add(isp, 1.0f, 0);
		splitPane.add(osp, 1.0f, 1);
		splitPane.add(imgPane, 1.0f, 2);
		add(splitPane,BorderLayout.CENTER);
	}
	
	/**
	 * Input menu: after the common state it shows page replacement whatever the licence check set,
	 * and enables paste, empty and the add-to-page A/B items from the input list; preview-compare
	 * needs exactly two selected resources.
	 */
	protected void setInputContextMenuState(){
		setCommonMenuState();
		resetMenus();
		pageRplMenu.setVisible(true);
		pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
		emptyMI.setEnabled(irc.elementCount()>0);
		boolean b = irc.getSelectedResources().size()>0;
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);
		previewCompareMenuItem.setEnabled(irc.getSelectedResources().size()==2);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
		preflightMenu.setVisible(false);
		navigatorMenu.setVisible(false);
		//共享节点右键隐藏删除，排序操作
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if(isNotShareRefNode){
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}	
	}

	/**
	 * Output menu: paste is always disabled and submit always hidden; the preflight submenu and
	 * its save item depend on the selected type.
	 */
	protected void setOutputContextMenuState() {
		setCommonMenuState();
		pasteMenuItem.setEnabled(false);
		submitMenuItem.setVisible(false);;
		resetMenus();
		pageRplMenu.setVisible(true);
		boolean b = orc.getSelectedResources().size()>0;
		addToRplPageAMenuItem.setEnabled(b);
		addToRplPageBMenuItem.setEnabled(b);
		previewCompareMenuItem.setEnabled(orc.getSelectedResources().size()==2);
		emptyMI.setEnabled(orc.elementCount()>0);
		
		saveMenuItem.setVisible(true);
		// A null selection gives false, so with nothing selected the submenu is hidden and save
		// disabled; selecting a PDFPage hides it too.
		boolean selRes = selJobResource != null && selJobResource.getType()!=JobResourceType.PDFPage;
		preflightMenu.setVisible(selRes);
		preflightMenu.setEnabled(selRes);
		saveMenuItem.setEnabled(selRes);
		pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
		//共享节点右键隐藏删除，排序操作
		boolean isNotShareRefNode = context.getJtpNode().isShareNode();
		if(isNotShareRefNode){
			sortMenu.setVisible(false);
			pageRplMenu.setVisible(false);
			deleteMenuItem.setVisible(false);
			emptyMI.setVisible(false);
		}
	}

	protected void  extendsPopupMenu(){
		// The root frame is read once when the menu is built and becomes the parent of every
		// report opened from openMenuItem.
		final JFrame frame = (JFrame)UIUtil.getRootFrame();
		createPopupMenuItem_down();	
		createPopupMenuItem_mark();
		createPopupMenuItem_preview();
		
		preflightMenu = new JMenu(param.getResourceString("job.PDFPage.Preflight"));
		openMenuItem = new JMenuItem(param.getString("jtp.founderPreflight.open", "open"));
		saveMenuItem = new JMenuItem(param.getString("command.save", "Save"));
		printMenuItem = new JMenuItem(param.getString("jtp.founderPreflight.print", "print"));
		SendMenuItem = new JMenuItem(param.getString("jtp.founderPreflight.send", "Send"));
		navigatorMenu = new JMenuItem(param.getString("jtp.founderPreflight.navigator", "Preflight Navigator"));
		
		preflightMenu.add(openMenuItem);
		preflightMenu.add(saveMenuItem);
		preflightMenu.add(printMenuItem);
		preflightMenu.add(SendMenuItem);
		
		// When param.isWindowSystem() is false the send item stays in the submenu with its
		// listener but is hidden.
		if(!param.isWindowSystem())
			SendMenuItem.setVisible(false);
		//打开
		openMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				// Each action re-reads selJobResource at click time and does nothing unless it is
				// set and previewable, so an item still enabled after the selection changes has no
				// effect.
				if(selJobResource!=null && JobResourceUtil.previewable(selJobResource)){
					FounderPreflightDataManager.flyReport(frame, selJobResource, context);
				}
			}
		});
		//保存
		saveMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				if(selJobResource!=null && JobResourceUtil.previewable(selJobResource)){
					FounderPreflightDataManager.saveReport(selJobResource, context);
				}
			}
		});
		//发送
		SendMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(selJobResource!=null && JobResourceUtil.previewable(selJobResource)){
					FounderPreflightDataManager.sendReport(selJobResource, context);
				}
			}
				
		});
	   printMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if(selJobResource!=null && JobResourceUtil.previewable(selJobResource)){
						FounderPreflightDataManager.printReport(selJobResource, context);
					}
				}
			});									
		navigatorMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(selJobResource!=null && JobResourceUtil.previewable(selJobResource)){
					// The navigator gets only the resource, with no frame or context.
					FounderPreflightDataManager.navigator(selJobResource);
				}
			}
		});
	}
	
	@Override
	protected void createPopupMenu(){
		super.createPopupMenu();
		addPopupMenu();		//修改右键菜单顺序
	}
	
	/**
	 * 设置右键菜单项的状态(输入输出容器都有的菜单)。此方法必须在 <code> selJobResource</code> 改变时调用。
	 * 
	 */
	protected void setCommonMenuState() {
		// b follows whichever container inInputContainer names; the type tests below read
		// selJobResource only when b is true, because && short-circuits.
		boolean b = inInputContainer ? irc.getSelectedResources().size()>0 : orc.getSelectedResources().size()>0;  
		boolean down = b && selJobResource.getType()!=JobResourceType.PDFPage;	
		// Example: a PDFPage selection gives down false, so download, delete and submit are
		// hidden, but isRootVisible true; a PDFM selection gives the reverse for info, preview and
		// navigator; only PDFS shows mark.
		boolean isRootVisible = b && selJobResource.getType()!=JobResourceType.PDFM;	
		boolean isMark = b && selJobResource.getType()==JobResourceType.PDFS;
		int c;
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
		infoMenuItem.setEnabled(b);
		navigatorMenu.setEnabled(b);
		// Submit is enabled from the input list even when the output container is active.
		submitMenuItem.setEnabled(irc.getSelectedResources().size()>0);
		c = inInputContainer? irc.getSelectedResources().size() : orc.getSelectedResources().size(); 
		copyMenuItem.setEnabled(c>0);
		deleteMenuItem.setEnabled(b);
		c = inInputContainer? irc.getData().size() : orc.getData().size();
		List<JobResource> data = inInputContainer? irc.getData() : orc.getData();
		// Sort is enabled only when the active container's data list is non-null and non-empty.
		boolean sort = data!=null && !data.isEmpty();
		sortMenu.setEnabled(sort);
		byTypeMenuItem.setVisible(false);
		previewMenuItem.setEnabled(b);
		markMI.setEnabled(b);
		pageRplMenu.setEnabled(b);
		downMI.setVisible(down);
		downMI.setEnabled(down);
	
		infoMenuItem.setVisible(isRootVisible);
		previewMenuItem.setVisible(isRootVisible);
		navigatorMenu.setVisible(isRootVisible);
		markMI.setVisible(isMark);
		// Page replacement is shown when either the page-replace or the PDF-compare licence is
		// present; both container methods later set this visibility again.
		boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canRepl);
		copyMenuItem.setVisible(true);
		deleteMenuItem.setVisible(down);
		submitMenuItem.setVisible(down);
	}
	
	/**
	 * Re-adding an item already in popupMenu moves it to the end, because AWT Container.add first
	 * removes a component from its current parent, so these items end up in this order after any
	 * items not listed here.
	 */
	protected void addPopupMenu(){
		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
		popupMenu.add(preflightMenu);
		popupMenu.add(navigatorMenu);
	}
	
            @Override
            protected void deleteResource(boolean deleteAll) {
            	
            	// Input deletions use the base class unchanged; only output resources take the
            	// path below.
            	if(inInputContainer){
            		super.deleteResource(deleteAll);
            		return ;
            	}
            	
        		List<JobResource> data;
        		if (deleteAll){
        			data = orc.getData();
        		}
        		else{
        			data = orc.getSelectedResources();
        		}
        		// An empty list returns before any dialog or cursor change.
        		if(data.size() <=0) return;
        		
        		// Two policy checks on the current job, each with its own warning; if either fails
        		// the method stops and restores the default cursor.
        		if(!Policy.validate(param.getCurrentJobID(), 2, 1).isValidate()){
        			JOptionPane.showMessageDialog(null,
	        		   	    	param.getResourceString("policy.ClearJobResourceInvalid"),
	        		   	    	param.getResourceString("message.info"),
	        					JOptionPane.WARNING_MESSAGE);
        			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
        			return;
				}
        		if(!Policy.validate(param.getCurrentJobID(), 23, 1).isValidate()){
        			JOptionPane.showMessageDialog(null,
		        		   	    	param.getResourceString("policy.deleteJobResourceInvalid"),
		        		   	    	param.getResourceString("message.info"),
		        					JOptionPane.WARNING_MESSAGE);
        			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
        			return;
				}
    			//增加验证共享节点的
            	if(context.getJtpNode().isShareNode()){
    				JOptionPane.showMessageDialog(null,
                			param.getResourceString("policy.deleteJobResourceInvalid"),
                			param.getResourceString("message.info"),
       						JOptionPane.WARNING_MESSAGE);
    				return;
            	}
    			
        		int result = JOptionPane.showConfirmDialog(null,
        			    	param.getResourceString("page.msg1"),
        			    	param.getResourceString("jt.JTGraph.msgtitle1"),
        					JOptionPane.OK_CANCEL_OPTION);
        		// The busy cursor is set whether or not the user confirmed, and the default cursor
        		// is restored at the end in both cases.
        		UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
        		if(result == JOptionPane.OK_OPTION){		
        			// After deleting, compare records for the same resources are removed from the
        			// global compare and replace store, then both containers are reloaded from
        			// ResourceDataManager.
        			FounderPreflightDataManager.deletePreflightRes(data, context.getJtpNode().getNodeID(), context.getJobID());
                	//删除对比记录信息
                	GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
            		cpr.removeComparedPages(data);
        			//刷新输入输出容器数据
        			if(context != null){		
        				orc.setData(ResourceDataManager.getOutputData(context));
        				irc.setData(ResourceDataManager.getInputData(context));
        			}		
        		}
        		
        		UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
            }
}
