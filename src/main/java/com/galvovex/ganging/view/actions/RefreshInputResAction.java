/*
 * Refreshes input resources. The button defers the work to the event queue, and the static refresh
 * methods can also be called directly with a context.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.ganging.etools.ColorModeManager;
import com.galvovex.ganging.etools.PagePlacementManager;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class RefreshInputResAction extends AbstractAction{

	private static final long serialVersionUID = 6501474846947696915L;
	
	private GangingContext gangingContext;

	public RefreshInputResAction(GangingContext gangingContext){
		this.gangingContext = gangingContext;
		putValue(NAME, R.COMMAND_REFRESH);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/refresh.png"));
		putValue(SHORT_DESCRIPTION, R.GANGING_INPUT_REFRESH);
	}
	
	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// invokeLater runs the refresh on the event dispatch thread after the current event has
		// finished.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				refresh(gangingContext);
			}
		});
	}

	/**
	 * Shorthand that clears the preview and colour-mode caches, which happens only for a
	 * non-composer licence.
	 */
	public static final synchronized void refresh(GangingContext gangingContext){
		refresh(gangingContext, true);
	}
	
	/**
	 * Static synchronized, so every refresh shares the class lock and they run one at a time. A
	 * composer licence skips the caches and the job resource service. Placement counts are updated
	 * and the workspace repainted in every case.
	 */
	public static final synchronized void refresh(GangingContext gangingContext, boolean clearCache){
		
		if( !gangingContext.getServiceFactory().getLicenceService().isComposer()){
			if(clearCache){
				PreviewImageManager.getSharedInstance().clearPreviewImageCache();
				ColorModeManager.getSharedInstance().clearColorModeLoaderCache();
			}
			gangingContext.getServiceFactory().getJobResourceService().refresh();
		}
		
		PagePlacementManager placementManager = gangingContext.getPagePlacementManager();
		placementManager.updatePagePlacementCounts();
		// The context must also be a WorkspaceContext, or this cast throws ClassCastException.
		// With no active workspace, nothing is repainted.
		WorkSpacePane workSpacePane = ((WorkspaceContext)gangingContext).getActiveWorkspace();
		if(workSpacePane != null){
			workSpacePane.repaintBothSides();
		}
	}
}
