/*
 * Holds the page components that form the scroll pane's view. It also holds one horizontal ruler
 * per page whose render panel has a page ruler guide line model. Each ruler is kept both in the
 * list from getHorRulerComponentList and in the separate ruler strip component, which
 * HorLayoutComponent uses as a column header. updatePageComponents clears both and refills them in
 * page order, so rulers match pages index for index only when every page has a model.
 * setScaleFactor reaches the rulers only; pages take their scale from their own render panels.
 */
package com.galvovex.elecroc.resource.pdfhandling.editor;

import com.galvovex.elecroc.common.components.GuideLineModel;
import com.galvovex.elecroc.common.components.HorRulerComponent;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class HorPageListComponent extends JComponent implements Scrollable {
    private static final long serialVersionUID = 3692273780551296816L;

    /**
     * Pages in the order they were added; getPageComponents returns this same list.
     */
    private List<PageRenderComponent> pageComponentList = new ArrayList<PageRenderComponent>();
    /**
     * Holds rulers only for pages that have a page ruler model, so it can be shorter than the page
     * list.
     */
    private List<HorRulerComponent> horRulerComponentList = new ArrayList<HorRulerComponent>();

    private HorRulerListComponent horRulerListComponent;

    public HorPageListComponent() {
        setLayout(new HorPageListLayoutManager(this));
        horRulerListComponent = new HorRulerListComponent(this);
    }

    public List<PageRenderComponent> getPageComponents() {
      return pageComponentList;
    }
    
    public List<HorRulerComponent> getHorRulerComponentList() {
        return horRulerComponentList;
    }
    
    public HorRulerListComponent getHorRulerListComponent() {
        return horRulerListComponent;
    }

    public void setScaleFactor(double sf) {
        for (HorRulerComponent r : horRulerComponentList) {
            r.setScaleFactor(sf);
        }
    }

    public void updatePageComponents(List<PageRenderComponent> pageComponents) {
        clear();
        for (PageRenderComponent pageComponent : pageComponents) {
            addPageRenderComponent(pageComponent);
        }
    }

    private void clear() {
        pageComponentList.clear();
        horRulerComponentList.clear();
        // Children of both containers are removed as well; otherwise stale pages and rulers would
        // stay in the hierarchy.
        horRulerListComponent.removeAll();
        removeAll();
    }

    private void addPageRenderComponent(PageRenderComponent pageComponent) {
        add(pageComponent);
        pageComponentList.add(pageComponent);
        GuideLineModel lineModel = pageComponent.getPageRenderPanel().getPageRulerGuideLineModel();
        if (lineModel != null) {
            HorRulerComponent horRulerComponent = new HorRulerComponent(lineModel);
            // A new ruler starts at the page panel's current scale, not the last value passed to
            // setScaleFactor.
            horRulerComponent.setScaleFactor(pageComponent.getPageRenderPanel().getScaleFactor());
            horRulerComponentList.add(horRulerComponent);
            horRulerListComponent.add(horRulerComponent);
            revalidate();
            repaint();
        }
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, 
                                          int orientation, 
                                          int direction) {
        switch (orientation) {
             case SwingConstants.VERTICAL:
                 // One unit is a tenth of the visible extent, so a 600 px tall view scrolls 60 px
                 // per arrow click, while a block is the whole extent.
                 return visibleRect.height / 10;
             case SwingConstants.HORIZONTAL:
                 return visibleRect.width / 10;
             default:
                 throw new IllegalArgumentException("Invalid orientation: " + orientation);
         }
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, 
                                           int orientation, 
                                           int direction) {
        switch (orientation) {
             case SwingConstants.VERTICAL:
                 return visibleRect.height;
             case SwingConstants.HORIZONTAL:
                 return visibleRect.width;
             default:
                 throw new IllegalArgumentException("Invalid orientation: " + orientation);
         }
    }

    /**
     * Returning false keeps the component at its preferred size instead of fitting it to the
     * viewport, so the scroll bars cover any overflow.
     */
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
