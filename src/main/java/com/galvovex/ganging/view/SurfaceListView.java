/*
 * Stacks the surface list above a template preview in a vertical split and keeps the preview
 * showing the template of the surface selected in the list. Selection events from SurfaceListPane
 * arrive at valueChanged, which pushes that template into the preview, and the split divider is
 * placed once, the first time the view becomes visible.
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

/**
 * 有效版面组件
 */
public class SurfaceListView extends JPanel
    implements ListSelectionListener {
    /** serialVersionUID */
    private static final long serialVersionUID = 5627821220645444069L;

    private SurfaceListPane surfacePane;
    private TemplatePreviewView previewView;
    private JSplitPane surfaceSplitPane;

    // 拼版上下文
    private GangingContext gangingContext;

    /**
     * Creates a new SurfaceListView object
     *
     * @param gangingContext gangingContext
     */
    public SurfaceListView(GangingContext gangingContext) {
        super(new BorderLayout());
        this.gangingContext = gangingContext;
        initActions();
        initComponents();
        installPopupMenu();
        regListeners();
    }

    private void initComponents() {
        // 列表 surfacePane.
        surfacePane = new SurfaceListPane(getGangingContext());

        // 预览面板
        previewView = new TemplatePreviewView(R.COMMAND_PREVIEW);
        previewView.setRenderingSetting(getServiceFactory().getRenderingSettingService()
                                                           .getTemplatePreviewRenderingSetting());

        // The divider location is not set here but by the first-show listener in regListeners,
        // since the split pane has no real size before it is displayed.
        surfaceSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, surfacePane, previewView);
        surfaceSplitPane.setDividerSize(5);

        add(surfaceSplitPane, BorderLayout.CENTER);
    }

    private void initActions() {
    }

    private void installPopupMenu() {
    }

    private void regListeners() {
        surfacePane.addListSelectionListener(this);

        this.addHierarchyListener(new HierarchyListener() {
            private boolean shown = false;

            public void hierarchyChanged(HierarchyEvent e) {
                // The SHOWING_CHANGED bit together with isShowing picks out the first real
                // display; the shown flag keeps later hide and show cycles from moving a divider
                // the user may have dragged.
                if (!shown && ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
                    && e.getComponent().isShowing()) {
                    surfaceSplitPane.setDividerLocation(UIUtil.getDividerLocation(SurfaceListView.this,
                            1) + 20);
                    shown = true;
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

    /**
     * 添加一个观察者
     *
     * @param dockObserver 观察者
     */
    public void addDockObserver(DockObserver dockObserver) {
        // The dock action is added to the list pane, not to this panel.
        surfacePane.addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Surface), dockObserver));
    }

    public Surface getSelectedSurface() {
        // The lowest-index selection of the list pane, or null when nothing is selected.
        return surfacePane.getSelectedSurface();
    }

    public Surface[] getSelectedSurfaces() {
        return surfacePane.getSelectedSurfaces();
    }

    public void valueChanged(ListSelectionEvent e) {
        final Surface surface = getSelectedSurface();
        // When the selection becomes empty, the preview keeps the last template instead of being
        // cleared.
        if (surface != null) {
            previewView.setTemplate(surface.getTemplate());
        }
    }
}
