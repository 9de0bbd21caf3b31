/*
 * Shows the current context's PDF page resources, loaded through PDFPageDataManager, in the
 * list-and-image layout inherited from GlobalResView. Its popup menu adds info, preview, mark,
 * download, copy, delete, sort, refresh and empty entries to the base menu setup, and previews
 * open the shared previewer tagged "PDF".
 */
package com.galvovex.elecroc.resource.view.global;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

public class PdfGlobalResView extends GlobalResView
{
	private static final long serialVersionUID = -4215915408016588643L;

	public PdfGlobalResView(ResourceViewContext ctx)
	{
		super(ctx);
	}
	
	public void setData()
	{
		// Without a context the list is emptied instead of loaded; refresh and delete both reload
		// through this method.
		if( this.context != null )
		{
			rc.setContext(context);
			rc.setData(PDFPageDataManager.getPDFData(this.context));
		}
		else
			rc.setData(null);
			
	}
	
	public void createPopupMenu()
	{		
		super.createPopupMenu();
		popupMenu.add(infoMenuItem);
		// The base creates this item with another label; its text is replaced here so the same
		// item and listener serve as the PDF page info entry.
		infoMenuItem.setText(SystemParam.getInstance().getResourceString("job.JobWorkplace.PDFPageInfo"));
        popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
        popupMenu.add(downMI);
        popupMenu.add(copyMenuItem);
		popupMenu.add(deleteMenuItem);
		sortMenu.add(byNameMenuItem);
		sortMenu.add(byTimeMenuItem);
		popupMenu.add(sortMenu);
		popupMenu.add(refreshMI);
		popupMenu.add(emptyMI);
		
	}
	
	protected void setContextMenuState()
	{
		super.setContextMenuState();
		// These run after the base rule, so delete is enabled here for any right-clicked resource,
		// not only previewable ones.
		infoMenuItem.setEnabled(selJobResource!= null);
		previewMenuItem.setEnabled( selJobResource != null );
		markMI.setEnabled( selJobResource != null );
		downMI.setEnabled( selJobResource != null );
		copyMenuItem.setEnabled( selJobResource != null );
		deleteMenuItem.setEnabled( selJobResource != null );
	}
	
	public void previewResource() {
		// Only previewable resources go to the previewer, together with the right-clicked
		// resource.
		java.util.List<JobResource> data = JobResourceUtil.getPreviewableData(rc.getData());
		if(selJobResource != null){
			ResourceDataManager.showResourcePreviewer(data,selJobResource,context, "PDF");	
		}	
	}

}
