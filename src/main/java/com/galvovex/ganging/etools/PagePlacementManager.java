/*
 * Counts how often each job resource is placed on the pages of every surface's sheets, and can
 * open the surface and sheet holding a placement and select the resource's pages there. Surfaces
 * come from the surface service merged with those open in the workspace. Each sheet's paper is
 * walked with a page visitor, and non-blank page contents whose resource equals the target are
 * gathered into per-sheet placement info. Totals are stored on each resource. Relevant state
 * changes restart a SwingWorker that recounts every resource off the event thread, then notifies
 * this manager's own listeners once the worker finishes without being cancelled.
 */
package com.galvovex.ganging.etools;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import javax.swing.SwingWorker;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.PageVisitor;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.model.PagePlacementInfo;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceComparator;
import com.galvovex.ganging.service.JobResourceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SurfaceService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PagePlacementManager implements StateChangeListener {

    /**
     * Also cast to WorkspaceContext by selectPagePlacements and checkContext, so the object passed
     * in must implement that interface or those casts throw ClassCastException.
     */
    private GangingContext gangingContext;

    private ServiceFactory serviceFactory;

    /**
     * Latest background recount; replaced on each update and cleared in done once it completes
     * uncancelled.
     */
    private UpdateWorker updateWorker;

    public PagePlacementManager(GangingContext gangingContext) {
        this.gangingContext = gangingContext;

        this.serviceFactory = gangingContext.getServiceFactory();
    }

    /**
     * Fetches the surface list afresh on every call, then stores the total on the resource and
     * returns it.
     */
    public int statPagePlacementCount(JobResource res) {
        List<Surface> surfaceList = findAllSurfaces();
        return statPagePlacementCount(res, surfaceList);
    }

    /**
     * Adds up the per-sheet counts and writes the sum to the resource even when it is 0, so a
     * resource that is no longer placed is reset. For example, two sheets with 2 and 3 matches
     * give 5.
     */
    private int statPagePlacementCount(JobResource res, List<Surface> surfaceList) {
        int placementCount = 0;

        List<PagePlacementInfo> data = statPagePlacement(res, surfaceList);

        if (data != null && !data.isEmpty()) {
            for (PagePlacementInfo pagePlacementInfo : data) {
                placementCount += pagePlacementInfo.getPlacementCount();
            }
        }

        res.setPagePlacementCount(placementCount);

        return placementCount;
    }

    public List<PagePlacementInfo> statPagePlacement(final JobResource res) {
        List<Surface> surfaceList = findAllSurfaces();

        return statPagePlacement(res, surfaceList);
    }

    private List<PagePlacementInfo> statPagePlacement(final JobResource res,
            List<Surface> surfaceList) {
        List<PagePlacementInfo> infos = new ArrayList<PagePlacementInfo>();

        // A null resource yields an empty list before any surface is read.
        if (res == null) {
            return infos;
        }

        // Sorts the caller's list in place, so results follow SurfaceComparator order and then
        // each surface's sheet order.
        Collections.sort(surfaceList, new SurfaceComparator());

        for (Surface surface : surfaceList) {

            List<PagePlacementInfo> pagePlacements = statPagePlacement(res, surface);

            if (pagePlacements != null && !pagePlacements.isEmpty()) {
                infos.addAll(pagePlacements);
            }
        }

        return infos;
    }

    /**
     * 打开排位所在的拼版并定位到其印张，然后选中该资源的所有页面排位。
     * 
     * @param pagePlacementInfo 排位信息
     * @return 找到对应拼版时返回true
     */
    public boolean linkToSurface(PagePlacementInfo pagePlacementInfo) {
        // surfaceName must be non-null, because findSurfaceByName calls equalsIgnoreCase on it.
        String surfaceName = pagePlacementInfo.getSurfaceName();
        String sheetName = pagePlacementInfo.getSheetName();

        Surface surface = findSurfaceByName(surfaceName);

        if (surface == null) {
            return false;
        }

        // Opening the surface and selecting the sheet must come first, because
        // selectPagePlacements reads whatever sheet the active workspace now shows.
        gangingContext.getWorkspaceContent().open(surface).getSignatureWorkSpace()
                .select(findSheetByName(surface, sheetName));

        JobResource jobResource = pagePlacementInfo.getResource();
        selectPagePlacements(jobResource);

        return true;
    }

    /**
     * Works only on the active workspace's current sheet and replaces the selection with the pages
     * or groups that hold the resource.
     */
    private void selectPagePlacements(final JobResource res) {
        WorkSpacePane workspace = ((WorkspaceContext) gangingContext).getActiveWorkspace();

        if (workspace == null) {
            return;
        }

        // A set, so several pages under the same top group add that group only once.
        final Set<SheetElement> elements = new HashSet<SheetElement>();

        Sheet sheet = workspace.getSheet();
        Paper paper = sheet.getPaper();
        paper.reverseVisit(new PageVisitor() {
            @Override
            protected void visitPage(Page page, Side side) {
                PageContent pageContent = page.getPageContent(side);
                PageSource content = pageContent.getPageSource();

                if (content != null) {
                    // Assumes every page source is a PagePlacement; any other type throws
                    // ClassCastException.
                    JobResource jobResource = ((PagePlacement) content).getJobResource();

                    if (jobResource != null && !jobResource.isBlankPage()) {
                        if (jobResource.equals(res)) {
                            // 找到最顶上的组元素
                            SheetElement sheetElement = page.getParent();
                            if (sheetElement != null
                                    && sheetElement instanceof AbstractSheetElementGroup) {
                                // Climbs while the parent is a SheetElementGroup, ending at the
                                // outermost group in the chain. For example, a page in group A
                                // inside group B yields B.
                                while (sheetElement != null) {
                                    if (sheetElement.getParent() instanceof SheetElementGroup) {
                                        sheetElement = sheetElement.getParent();
                                        continue;
                                    }
                                    break;
                                }

                                // 最顶上的元素是Impose时只选中页面本身
                                if (sheetElement instanceof Impose) {
                                    elements.add(page);
                                } else {
                                    elements.add(sheetElement);
                                }
                            } else {
                                elements.add(page);
                            }
                        }
                    }
                }
            }
        });

        SelectionModel selectionModel = workspace.getSelectionModel();
        // Copies the set into a list; the order of the chosen elements is whatever HashSet
        // iteration gives.
        selectionModel.setSelectedElements(new ArrayList<SheetElement>(elements));

        // Both sides are repainted, since a match can sit on either side of the paper.
        workspace.repaintBothSides();
    }

    /**
     * Returns the first case-insensitive name match, or null. Because findAllSurfaces builds its
     * list from a HashSet, no order is set among surfaces that share a name.
     */
    private Surface findSurfaceByName(String surfaceName) {
        List<Surface> surfaceList = findAllSurfaces();

        for (Surface surface : surfaceList) {
            if (surfaceName.equalsIgnoreCase(surface.getName())) {
                return surface;
            }
        }
        return null;
    }

    private Sheet findSheetByName(Surface surface, String sheetName) {
        return surface.getTemplate().getSignature().getSheet(sheetName);
    }

    /**
     * Merges stored and open surfaces through a HashSet, so surfaces equal by equals appear once.
     * The order is undefined, which is why callers sort. Synchronized on this manager, like the
     * per-surface and per-sheet counters.
     */
    private synchronized List<Surface> findAllSurfaces() {
        SurfaceService surfaceService = serviceFactory.getSurfaceService();
        List<Surface> surfaceList = surfaceService.findAll();

        List<Surface> opendList = gangingContext.getWorkspaceContent().getSurfaceList();

        Set<Surface> surfaceSet = new HashSet<Surface>(opendList);
        surfaceSet.addAll(surfaceList);
        surfaceList = new ArrayList<Surface>(surfaceSet);

        return surfaceList;
    }

    /**
     * Produces at most one info per sheet, and only for sheets with at least one match.
     */
    private synchronized List<PagePlacementInfo> statPagePlacement(final JobResource res,
            Surface surface) {
        String surfaceName = surface.getName();
        List<PagePlacementInfo> infos = new ArrayList<PagePlacementInfo>();
        for (Sheet sheet : surface.getTemplate().getSignature().getSheetList()) {
            PagePlacementInfo pagePlacementInfo = statPagePlacement(res, sheet, surfaceName);

            if (pagePlacementInfo != null && pagePlacementInfo.getPlacementCount() > 0) {
                infos.add(pagePlacementInfo);
            }
        }
        return infos;
    }

    private synchronized PagePlacementInfo statPagePlacement(final JobResource res, Sheet sheet,
            String surfaceName) {
        // Named by surface and sheet; its count grows with each page content added by the visitor.
        final PagePlacementInfo info = new PagePlacementInfo(res, surfaceName, sheet.getName());

        Paper paper = sheet.getPaper();
        paper.reverseVisit(new PageVisitor() {
            @Override
            protected void visitPage(Page page, Side side) {
                PageContent pageContent = page.getPageContent(side);
                PageSource content = pageContent.getPageSource();

                if (content != null) {
                    JobResource jobResource = ((PagePlacement) content).getJobResource();

                    if (jobResource != null) {
                        if (!jobResource.isBlankPage()) {
                            if (jobResource.equals(res)) {
                                info.addPageContent(pageContent);
                            }
                        }
                    }
                }
            }
        });

        // Returning null for a sheet with no matches lets the caller drop empty sheets.
        if (info.getPlacementCount() > 0) {
            return info;
        }
        return null;
    }

    /**
     * Recounts only while a workspace is active, for whole-state, sheet structure, element and
     * undo/redo events, and only when isSkip is false.
     */
    @ImplementsInterface
    public void stateChanged(StateChangeEvent e) {
        if (checkContext()) {
            EventType eventType = e.getEventType();
            if (eventType == EventType.ALL_STATE || eventType == EventType.SHEET_STRUCTURE_CHANGE
                    || eventType == EventType.SHEET_ELEMENT_CHANGE
                    || eventType == EventType.UNDO_REDO) {
                if (!isSkip()) {
                    updatePagePlacementCounts();
                }
            }
        }
    }

    /**
     * cancel(false) does not interrupt the old worker, so it may keep running. Its done then
     * returns early because isCancelled is true, so only the newest worker notifies listeners.
     */
    public void updatePagePlacementCounts() {
        if (updateWorker != null) {
            updateWorker.cancel(false);
            updateWorker = null;
        }

        updateWorker = new UpdateWorker();

        updateWorker.execute();
    }

    @Deprecated
    private void updatePagePlacementCounts(Collection<JobResource> ress) {
        List<Surface> surfaceList = findAllSurfaces();
        for (JobResource res : ress) {
            statPagePlacementCount(res, surfaceList);
        }

        fireStateChanged();
    }

    /**
     * True only when the context reports an active workspace.
     */
    private boolean checkContext() {
        WorkSpacePane workspace = ((WorkspaceContext) gangingContext).getActiveWorkspace();

        if (workspace != null) {
            return true;
        }
        return false;
    }

    public boolean isSkip() {
        // When the licence service reports isImpose, automatic recounts in stateChanged are
        // skipped.
        return serviceFactory.getLicenceService().isImpose();
    }

    class UpdateWorker extends SwingWorker<Object, Object> {
        public UpdateWorker() {
        }

        @Override
        protected Object doInBackground() throws Exception {
            JobResourceService resourceService = serviceFactory.getJobResourceService();

            List<JobResource> ress = resourceService.findAll();

            List<Surface> surfaceList = findAllSurfaces();

            for (JobResource res : ress) {
                statPagePlacementCount(res, surfaceList);
            }

            return null;
        }

        @Override
        protected void done() {
            try {
                if (isCancelled()) {
                    return;
                }

                // done runs on the event dispatch thread, so listeners are notified there.
                fireStateChanged();

                // Clearing the reference after firing leaves no finished worker for the next
                // update to cancel.
                updateWorker = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Listeners are kept in registration order, with duplicates allowed; remove takes out only the
     * first occurrence.
     */
    private LinkedList<StateChangeListener> stateChangeListeners = new LinkedList<StateChangeListener>();

    public void addStateChangeListener(StateChangeListener l) {
        stateChangeListeners.add(l);
    }

    public void removeStateChangeListener(StateChangeListener l) {
        stateChangeListeners.remove(l);
    }

    public void fireStateChanged() {
        // Always sends SHEET_STRUCTURE_CHANGE with this manager as the source, whatever event
        // started the recount.
        StateChangeEvent event = new StateChangeEvent(this, EventType.SHEET_STRUCTURE_CHANGE);
        for (StateChangeListener l : stateChangeListeners) {
            l.stateChanged(event);
        }
    }
}
