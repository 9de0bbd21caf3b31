/*
 * Lists the job's source resources, from ResourceDataManager.getSourceData, in a single scrolled
 * list with no image preview pane. Its popup menu holds only info, copy, sort by name, type or
 * time, and refresh. Previews are reached by double-clicking a previewable resource, which opens
 * the previewer tagged "Source".
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public class PdlGlobalResView extends GlobalResView
{
	private static final long serialVersionUID = 9050890988724962008L;

	public PdlGlobalResView(ResourceViewContext ctx)
	{
		super(ctx);
	}
	
	public void initComponent()
	{
		BorderLayout bly = new BorderLayout();
		this.setLayout(bly);
		// Replacing initComponent leaves imgPane and splitPane null, so listenPreviewChange skips
		// the selection preview in this view.
		rc = new ResourceList(false,4);
		rc.getComponent().setBorder(null);

		JScrollPane sp = new JScrollPane(rc.getComponent());
		
		this.add(sp, BorderLayout.CENTER);
		sp.setBorder(BorderFactory.createEmptyBorder());
	}
	
	public void setData()
	{
		if( this.context != null )
		{
			rc.setContext(context);
			rc.setData(ResourceDataManager.getSourceData(this.context));
		}
		else
			rc.setData(null);
			
	}
	
	public void createPopupMenu()
	{
		super.createPopupMenu();
		
		popupMenu.add(infoMenuItem);
		infoMenuItem.setText(SystemParam.getInstance().getResourceString("job.JobWorkplace.FileInformation"));
		popupMenu.add(copyMenuItem);
		sortMenu.add(byNameMenuItem);
		// Type sorting is offered here, while the PDF and imposition views leave it out.
		sortMenu.add(byTypeMenuItem);
		sortMenu.add(byTimeMenuItem);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
	}
	
	protected void setContextMenuState()
	{
		super.setContextMenuState();
		// Preview and delete keep their base enabling rules but are not in this menu, so only info
		// needs setting.
		infoMenuItem.setEnabled(selJobResource!= null);
	}
	
	public void previewResource() {
		java.util.List<JobResource> data = JobResourceUtil.getPreviewableData(rc.getData());
		if(selJobResource != null){
			// Uses the "Source" previewer tag; it only runs when a resource was double-clicked or
			// right-clicked.
			ResourceDataManager.showResourcePreviewer(data,selJobResource,context, "Source");	
		}	
	}
}
