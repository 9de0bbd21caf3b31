/*
 * Lays out a surface list above a template preview in a vertical split pane. The view registers
 * itself as a selection listener on the list, so selecting a surface shows that surface's template
 * in the preview. The divider is placed once, the first time the view becomes visible on screen.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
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

public class SurfaceListView extends JPanel implements ListSelectionListener 
{
	private static final long		serialVersionUID	= 5627821220645444069L;

	private SurfaceListPane			surfacePane;

	private TemplatePreviewView		previewView;

	private JSplitPane				surfaceSplitPane;

	private GangingContext	gangingContext;

	public SurfaceListView(GangingContext gangingContext) {		
		super(new BorderLayout());	
		this.gangingContext = gangingContext;
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();
	}

	private void initComponents() {

		surfacePane = new SurfaceListPane(getGangingContext());
		previewView = new TemplatePreviewView(R.COMMAND_PREVIEW);
		// The preview uses the same template-preview rendering setting that the rendering setting
		// service supplies for thumbnails.
		previewView.setRenderingSetting(getServiceFactory().getRenderingSettingService().getTemplatePreviewRenderingSetting());
		surfaceSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, surfacePane, previewView);
		surfaceSplitPane.setDividerSize(5);		
		add(surfaceSplitPane, BorderLayout.CENTER);
	}

	private void initActions() {
		
	}

	private void installPopupMenu() {

	}

	private void regListeners() {
		// valueChanged is called with the list pane's forwarded events.
		surfacePane.addListSelectionListener(this);
		
		addHierarchyListener(new HierarchyListener() {

			private boolean	done	= false;

			public void hierarchyChanged(HierarchyEvent e) {
				if (!done) {
					if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
						if (e.getComponent().isShowing()) {
							// Runs only on the first transition to showing, when real sizes exist;
							// the done flag keeps later shows from resetting a divider the user
							// has moved.
							surfaceSplitPane.setDividerLocation(UIUtil.getDividerLocation(SurfaceListView.this, 1) + 20);
							done = true;
						}
					}
				}
			}
		});

	}

	public GangingContext getGangingContext() {
		return gangingContext;
	}

	private ServiceFactory getServiceFactory() {
		return getGangingContext().getServiceFactory();
	}

	public void addDockObserver(DockObserver dockObserver) {
		// The dock action goes on the inner list pane, not on this panel.
		surfacePane.addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Surface), dockObserver));
	}

	public Surface getSelectedSurface() {
		return surfacePane.getSelectedSurface();
	}

	public Surface[] getSelectedSurfaces() {
		return surfacePane.getSelectedSurfaces();
	}
	
	public void valueChanged(ListSelectionEvent e) {
		Surface surface = getSelectedSurface();
		// With nothing selected, the preview keeps the last template shown.
		if (surface != null) {
			previewView.setTemplate(surface.getTemplate());
		}
	}

	
}
