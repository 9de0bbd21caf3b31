/*
 * Lists only the DOT resources from a job's output data for a proof hotfolder, and lets the user
 * inspect, sort, refresh and delete them. Data flows from ResourceDataManager.getOutputData
 * through DotResourceFilter into the single output container orc; setData, sortResource and
 * deleteResource all reload through getOutputData. Mouse listeners on the list and its scroll pane
 * record the resource under the pointer in selJobResource, which the context menu, the info dialog
 * and deletion read. Deletion sends the ids of the chosen resources to the server and then reloads
 * the list.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceFilter;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.SortType;
import com.galvovex.elecroc.resource.info.FileInfoDialog;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * 报样机hotfolder输出文件面板
 * 
 *
 */
public class ProofHotFolderResView extends JtpResourceView {

	/**
	 * Keeps only DOT resources; every reload passes through it.
	 */
	private DotResourceFilter resourceFilter = new DotResourceFilter();
	
	public ProofHotFolderResView(ResourceViewContext ctx) {
		super(ctx);
		initialize();
	}

	@Override
	public void setData(){
		// Without a context the list is emptied rather than left showing old data.
		if(context != null){
			orc.setContext(context);
			orc.setData(getOutputData(context));
		}else{
			orc.setData(null);
		}
	}
	
	/**
	 * Returns an empty list, never null, when the context is null, so callers can hand the result
	 * straight to orc.
	 */
	private List<JobResource> getOutputData(ResourceViewContext context){
		List<JobResource> dotData = new ArrayList<JobResource>();
		if(context != null){
			List<JobResource> data = ResourceDataManager.getOutputData(context);
			for (JobResource jobResource : data) {
				if(this.resourceFilter.accept(jobResource)){
					dotData.add(jobResource);
				}
			}
			return dotData;
		}
		return dotData;
	}
	
	public void clearData() {
		orc.setData(null);
	}
	
	public void saveData(){
		List<JobResource> data = orc.getData();
		ResourceDataManager.saveHotfolderOutputData(data, this.context);
		// After saving, sort slot 1 is reset to natural ascending order, overriding the last
		// choice from the sort menu.
		context.setDescending(1, false);
		context.setSortType(1, SortType.NATURAL);
	}
	
	public List<JobResource> getSubmitData(){
		// This view supplies nothing for submission.
		return Collections.emptyList();
	}
	/**
	 *  @see com.galvovex.elecroc.jtp.resview.JtpResourceView#initComponent()
	 *
	 */
	@Override
	public void initComponent() {
		// Only the output list is created; it sits inside the osp scroll pane in the centre of the
		// layout.
		orc = new ResourceList(true, 4);
		osp.setViewportView(orc.getComponent());
		add(osp, BorderLayout.CENTER);
	}
	/**
	 *  @see com.galvovex.elecroc.jtp.resview.JtpResourceView#extendsPopupMenu()
	 *
	 */
	@Override
	protected void extendsPopupMenu() {
		infoMenuItem.setText(param.getResourceString("job.JobWorkplace.FileInformation"));
		popupMenu.add(infoMenuItem);
		popupMenu.add(deleteMenuItem);
	    popupMenu.add(sortMenu);
	    popupMenu.add(refreshMI);
	    // Sorting by type is removed, leaving the name and time items wired in
	    // extendsPopupMenuItemListener.
	    sortMenu.remove(byTypeMenuItem);
	}

	/**
	 *  @see com.galvovex.elecroc.jtp.resview.JtpResourceView#extendsPopupMenuItemListener()
	 */
	
	@Override
	protected void extendsPopupMenuItemListener() {
		byNameMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Name sorting is always ascending; the two time items choose ascending or
				// descending order.
				sortResource(SortType.NAME, false);
			}
		});

		byTimeUpMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortResource(SortType.TIME, false);
			}
		});
		byTimeDownMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				sortResource(SortType.TIME, true);
			}
		});
	}

	@Override
	protected void eventHandler() {
		// Listeners go on both the list and its scroll pane, so events over empty viewport space
		// are handled too; super.eventHandler is not called.
		outputEventHandle(orc.getComponent());
		outputEventHandle(osp);
	}
	
	private void outputEventHandle(JComponent comp){
		comp.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				try{
					Frame frame = UIUtil.getTopFrame(ProofHotFolderResView.this);
					// Focus moves to the list on hover only while the window is active, so Delete
					// and Ctrl+A from BasicKeyListener reach it; any error here is printed and
					// ignored.
					if(frame.isActive()) {
						orc.getComponent().requestFocusInWindow();
					}
	        	} catch(Exception ee) {
	        		ee.printStackTrace(System.err);
	        	}
	        }
			//不需要判断输入输出的区别
			public void mousePressed(MouseEvent e) {
				// Records the resource under the pointer on every press, before the menu or the
				// info dialog reads it.
				ProofHotFolderResView.this.selJobResource = orc.resourceAtPoint(e.getPoint());
			}
			public void mouseClicked(MouseEvent evt) {
				// A double click opens the info dialog unless it is also a popup trigger.
				if(evt.getClickCount() > 1) {
                    if (!KeyboardUtil.isShowPopup(evt)) {
                    	showResourceInfo();
                    }
                }
			}
			
			public void mouseReleased(MouseEvent e) {
					// Only a popup-trigger release opens the menu, and the item states are set
					// first from the current selection.
					if(!KeyboardUtil.isShowPopup(e))
						return;
					setOutputContextMenuState();
					showPopupMenu(popupMenu, e);
			}
		});
		comp.addKeyListener(new BasicKeyListener(false));
	}
	
	private void setOutputContextMenuState() {
		// Info and delete are enabled only when a resource was under the pointer at the last
		// press.
		boolean hasSelection = this.selJobResource != null;
		infoMenuItem.setEnabled(hasSelection);
		deleteMenuItem.setEnabled(hasSelection);
	}

	/**
	 * Display resource information
	 * 
	 */
	@Override
	protected void showResourceInfo() {
		if(this.selJobResource != null){
        	// Builds a name line and a location line from localized labels, then shows them in a
        	// dialog centred on the root frame.
        	StringBuffer buffer = new StringBuffer(param.getResourceString("job.SourcePage.FileName"));
            buffer.append(" ");
            buffer.append(this.selJobResource.getName());
            buffer.append("\n");
            buffer.append(param.getResourceString("job.SourcePage.FileLocation"));
            buffer.append(" ");
            buffer.append(this.selJobResource.getPath());
            Frame frame = UIUtil.getRootFrame();
            FileInfoDialog dg = new FileInfoDialog(frame, param.getResourceString("job.SourcePage.FileInfoTitle"), true);
            dg.setInfo(buffer.toString());
            dg.packInfoPane(2);
            dg.pack();
            UIUtil.setCenterLocation(frame, dg);
            dg.setVisible(true);
        }
	}
	/**
	 * Delete resource from JTP
	 * 
	 * @param delAll true to delete all resources, false to delete only the selected ones
	 */
	@Override
	protected void deleteResource(boolean delAll) {
		// delAll takes every listed resource; otherwise only the selection is taken. An empty set
		// returns before any policy check or dialog.
		List<JobResource> data = delAll ? orc.getData() : orc.getSelectedResources();

		if(data.size() <= 0)
			return;

		// The job policy check runs before the confirmation; a failure shows a warning, restores
		// the default cursor and deletes nothing.
		if (!Policy.validate(param.getCurrentJobID(), 2, 1).isValidate()) {
			JOptionPane
					.showMessageDialog(
							null,
							param
									.getResourceString("policy.ClearJobResourceInvalid"),
							param.getResourceString("message.info"),
							JOptionPane.WARNING_MESSAGE);
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			return;
		}
		
		int result = JOptionPane.showConfirmDialog(null, param.getResourceString("page.msg1"), param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
		// The busy cursor is set as soon as the dialog closes, even on cancel; it is reset to
		// default at the end on every path that does not throw.
		UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
		if (result == JOptionPane.OK_OPTION){
			// A failed server delete shows an error, but the list is still reloaded from the
			// context.
			if(!deleteHotfolderRes(data,this.context.getJtpNode().getNodeID(), this.context.getJobID())){
				DialogUtil.showErrorDlg(this,param.getString("fm.msg.delResourceError", "Delete resource failed!"));
			}
			if(context != null){
				orc.setData(getOutputData(context));
			}
		}
		UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
	}
	
	@Override
	protected void sortResource(SortType type, boolean isDescending) {
		// The order is stored in slot 1 of the context before reloading; this is the same slot
		// that saveData resets.
		context.setDescending(1, isDescending);
		context.setSortType(1, type);
		List<JobResource> data = getOutputData(context);
		if(data != null)
			orc.setData(data);
	}
	
	protected class BasicKeyListener extends KeyAdapter{

		/**
		 * Chooses whether Ctrl+A selects all in irc or in orc; this view creates the listener with
		 * false.
		 */
		private boolean isInput;
		
		protected BasicKeyListener(boolean isInput){
			this.isInput = isInput;
		}
		
		/**
		 *  @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
		 *
		 */
		public void keyPressed(KeyEvent evt){
            int keyCode = evt.getKeyCode();
            switch (keyCode) {
            	// Backspace and Delete both delete only the selected resources, with the same
            	// policy check and confirmation as the menu item.
            	case KeyEvent.VK_BACK_SPACE:
            	case KeyEvent.VK_DELETE:
            		deleteResource(false);
            		break;
            	case KeyEvent.VK_A :
            		if(KeyboardUtil.isControlDown(evt)){
            			if(isInput)
            				irc.selectAll();
            			else
            				orc.selectAll();
            		}
            		break;
            }
        }
	}
	
	/**
	 * Get the resource from output folder only if DOT resource.
	 *
	 */
	private class DotResourceFilter implements JobResourceFilter{
		  // @see com.galvovex.elecroc.resource.JobResourceFilter#accept(com.galvovex.elecroc.resource.JobResource)
		public boolean accept(JobResource jobResource) {
			// Any type other than DOT is rejected.
			if(jobResource.getType() == JobResourceType.DOT){
				return true;
			}
			return false;
		}
	}
	
	private boolean deleteHotfolderRes(List<JobResource> data,int nodeID,int jobID){
		boolean success = false;
		// Each id is followed by a newline, so ids 3 and 9 give 3 LF 9 LF; the job and node ids
		// travel in the query string instead.
		StringBuffer sb = new StringBuffer();
		for(int i=0,n=data.size();i<n;i++){
			JobResource jr = data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();
		String aspx = new StringBuilder("/elecroc/local.aspx").
				append("?").append("act=deleteHotfolderRes")
				.append("&").append("jobID=").append(jobID)
				.append("&").append("nodeID=").append(nodeID).toString();
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(),bytes,bytes.length);
			// Only a reply that is exactly 0 after trimming counts as success; any other reply, or
			// an exception, returns false.
			if(line.trim().equals("0")){
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return success;
	}
}
