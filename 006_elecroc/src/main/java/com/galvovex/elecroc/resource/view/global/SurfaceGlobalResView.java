/*
 * Lists imposition resources from SurfaceDataManager in the base list-and-image layout and adds a
 * front-and-back composite preview. The composite item is created in createPopupMenu and wired in
 * eventHandler; the base constructor calls these in that order, so the item exists before its
 * listener is attached. It is enabled only when a resource was right-clicked and exactly two
 * resources are selected, and then hands the whole selection to SigCompositePreview.
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.SigCompositePreview;
import com.galvovex.elecroc.resource.info.SurfaceDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

public class SurfaceGlobalResView extends GlobalResView
{
	private static final long serialVersionUID = 2138195501051699849L;
	
	/**
	 * Has no initializer on purpose in effect: it is assigned during the super constructor, and an
	 * initializer would run after super() returns and overwrite that value with null.
	 */
	protected JMenuItem compositePreviewMI;

	public SurfaceGlobalResView(ResourceViewContext ctx)
	{
		super(ctx);
	}
	
	public void setData()
	{
		if( this.context != null )
		{
			rc.setContext(context);
			rc.setData(SurfaceDataManager.getImposData(this.context));
		}
		else
			rc.setData(null);
			
	}
	
	public void createPopupMenu()
	{		
		super.createPopupMenu();
		
		popupMenu.add(infoMenuItem);
		infoMenuItem.setText(SystemParam.getInstance().getResourceString("job.JobWorkplace.ImposPageInfo"));
        popupMenu.add(previewMenuItem);
		popupMenu.add(copyMenuItem);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(refreshMI);
		popupMenu.add(emptyMI);	
		
		// Unlike the other items, its label is read with param.getString and a default text.
		compositePreviewMI = new JMenuItem(param.getString("job.JobWorkplace.FrontBackPrev", "Preview Front and Back"));
		popupMenu.add(compositePreviewMI);
	}
	
	public void eventHandler()
	{
		super.eventHandler();
		
		compositePreviewMI.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				compositePreview();
			}
		});
	}
	
	protected void setContextMenuState()
	{
		super.setContextMenuState();
		
		infoMenuItem.setEnabled(selJobResource != null);
		previewMenuItem.setEnabled( selJobResource != null );
		copyMenuItem.setEnabled( selJobResource != null );
		deleteMenuItem.setEnabled( selJobResource != null );
		// Example: two selected and one of them right-clicked enables it; one or three selected
		// leaves it disabled.
		compositePreviewMI.setEnabled(selJobResource!=null && rc.getSelectedResources().size() == 2);
	}

	public void previewResource()
	{
		java.util.List<JobResource> data = JobResourceUtil.getPreviewableData(rc.getData());
		if(selJobResource != null){
			ResourceDataManager.showResourcePreviewer(data,selJobResource,context, "Impos");	
		}	
	}
	
	private void compositePreview()
	{
		List<JobResource> selectedResList = rc.getSelectedResources();
		SigCompositePreview.frontBackPreview(selectedResList);
	}
}
