/*
 * Places the surface tree above a template preview in a vertical split and shows the selected
 * surface's template whenever the tree selection changes. At construction it registers itself as
 * the pane's tree selection listener and registers the pane with the surface service as a resource
 * listener, so store changes reach the tree. The divider is placed once, the first time the view
 * is shown.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * <p>
 * Surface tree view
 * </p>
 */
public class SurfaceTreeView extends JPanel implements
		ListSelectionListener, TreeSelectionListener {
	private static final long serialVersionUID = 1147733550426380249L;

	private SurfaceTreePane surfacePane;

	private TemplatePreviewView previewView;

	private JSplitPane surfaceSplitPane;
	
	private GangingContext gangingContext;

	public SurfaceTreeView(GangingContext gangingContext) {
		super(new BorderLayout());
		this.gangingContext = gangingContext;
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();
	}

	private void initComponents() {
		surfacePane = new SurfaceTreePane(getGangingContext());
		
		// The preview takes its rendering setting from the rendering setting service, which is
		// reached through the context's service factory.
		previewView = new TemplatePreviewView(R.COMMAND_PREVIEW);
		previewView.setRenderingSetting(getServiceFactory()
					.getRenderingSettingService()
					.getTemplatePreviewRenderingSetting());
		
		surfaceSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				surfacePane, previewView);
		surfaceSplitPane.setDividerSize(5);

		add(surfaceSplitPane, BorderLayout.CENTER);
	}

	/**
	 * Initialize actions
	 */
	private void initActions() {

	}

	private void installPopupMenu() {

	}

	/**
	 * Register listeners
	 */
	private void regListeners() {


		// The shown flag limits divider placement to the first time the view appears, so later
		// showings keep wherever the user moved it; the position is 20 pixels past the location
		// computed by UIUtil.
		addHierarchyListener(new HierarchyListener() {
			private boolean shown = false;

			public void hierarchyChanged(HierarchyEvent e) {
				if (!shown
						&& ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && e
								.getComponent().isShowing())) {
					surfaceSplitPane.setDividerLocation(UIUtil
							.getDividerLocation(SurfaceTreeView.this, 1) + 20);

					shown = true;
				}
			}
		});

		surfacePane.addTreeSelectionListener(this);

		// The pane is registered with the service here, not in its own constructor, so it only
		// receives store events when it is built through this view.
		getGangingContext().getServiceFactory().getSurfaceService()
				.addResourceListener(surfacePane);
	}

	public GangingContext getGangingContext() {
		return gangingContext;
	}

	private ServiceFactory getServiceFactory() {
		return getGangingContext().getServiceFactory();
	}
	
	/**
	 * Add a dock observer for observing this view
	 * @param dockObserver
	 */
	public void addDockObserver(DockObserver dockObserver) {
		// The dock action goes into the pane's action list with a null source and the surface view
		// type.
		surfacePane.addAction(new DockAction(new DockEvent(null,
				ViewTypeEnum.Surface), dockObserver));
	}

	/**
	 * Get selected surface
	 */
	public Surface getSelectedSurface() {
		return surfacePane.getSelectedSurface();
	}

	/**
	 * Get all the selected surfaces
	 * 
	 * @return selected surfaces
	 */
	public Surface[] getSelectedSurfaces() {
		return surfacePane.getSelectedSurfaces();
	}

	/**
	 * Get the top sheet from the selected surface
	 * 
	 * @return the top sheet from the selected surface
	 */
	public Sheet getSelectedSheet() {
		// Always returns the first sheet of the selected surface, even when a sheet node is
		// selected, unlike the pane's own getSelectedSheet.
		Surface surface = getSelectedSurface();
		if (surface != null) {
			return surface.getSheetList().get(0);
		} else {
			return null;
		}
	}
	
	//
	// Select Listener
	//

	@Override
	public void valueChanged(ListSelectionEvent e) {
		

	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		Surface surface = getSelectedSurface();
		// When the selection clears, the surface is null and the preview keeps the last template
		// it was given.
		if(surface != null) {
			previewView.setTemplate(surface.getTemplate());
		}
	}
}
