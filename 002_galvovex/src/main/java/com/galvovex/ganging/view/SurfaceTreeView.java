/*
 * Places the surface tree pane above a template preview in a vertical split and connects the two.
 * The view registers itself as a selection listener on the pane and shows the selected surface's
 * template in the preview. It also subscribes the pane to the surface service, so store changes
 * reach the tree. The public getters forward selection queries to the pane.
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
 * <p>表面管理视图</p>
 */
public class SurfaceTreeView extends JPanel implements ListSelectionListener, TreeSelectionListener {
	
	private static final long serialVersionUID = 1147733550426380249L;
	
	private SurfaceTreePane surfacePane;
	private TemplatePreviewView previewView;
	private JSplitPane surfaceSplitPane;
	
	private GangingContext gangingContext;
	
	public SurfaceTreeView(GangingContext gangingContext){
		super(new BorderLayout());
		
		this.gangingContext = gangingContext;
		
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();
	}

	private void initComponents(){
		surfacePane = new SurfaceTreePane(getGangingContext());
		previewView = new TemplatePreviewView(R.COMMAND_PREVIEW);
		// The preview draws with the template-preview rendering setting from the service factory.
		previewView.setRenderingSetting(getServiceFactory().getRenderingSettingService().getTemplatePreviewRenderingSetting());
		
		surfaceSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, surfacePane, previewView);
		surfaceSplitPane.setDividerSize(5);
		add(surfaceSplitPane, BorderLayout.CENTER);
	}
	
	private void initActions(){
		
	}
	
	private void installPopupMenu(){
		
	}
	
	private void regListeners(){
		addHierarchyListener(new HierarchyListener() {
			private boolean shown = false;
			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				// The shown flag makes this run only the first time the panel becomes visible,
				// setting the divider 20 pixels below the location UIUtil computes for this panel.
				if (!shown && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && e.getComponent().isShowing()) {
					surfaceSplitPane.setDividerLocation(UIUtil.getDividerLocation(SurfaceTreeView.this, 1) + 20);
					shown = true;
				}
			}
		});
		
		surfacePane.addTreeSelectionListener(this);

		// Subscribing the pane to the surface service means adds, removals, updates and clears in
		// the store rebuild the tree's nodes directly.
		getGangingContext().getServiceFactory().getSurfaceService().addResourceListener(surfacePane);
		
	}
	
	public GangingContext getGangingContext() {
		return gangingContext;
	}
	
	private ServiceFactory getServiceFactory(){
		return getGangingContext().getServiceFactory();
	}
	
	public void addDockObserver(DockObserver dockObserver) {
		surfacePane.addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Surface), dockObserver));
	}
	
	public Surface getSelectedSurface(){
		return surfacePane.getSelectedSurface();
	}
	
	public Surface[] getSelectedSurfaces(){
		return surfacePane.getSelectedSurfaces();
	}
	
	/**
	 * Unlike the pane's method, this always returns the first sheet of the selected surface, even
	 * when a specific sheet row is selected. It expects that sheet list to be non-empty.
	 */
	public Sheet getSelectedSheet(){
		Surface surface = getSelectedSurface();
		if(surface != null){
			return (Sheet) surface.getSheetList().get(0);
		}
		return null;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// Selecting a sheet row previews its parent surface's template. When nothing is selected,
		// the preview keeps whatever it showed before.
		Surface surface = getSelectedSurface();
		if(surface != null){
			previewView.setTemplate(surface.getTemplate());
		}
	}
	
	
}
