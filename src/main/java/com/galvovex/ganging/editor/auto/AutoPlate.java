/*
 * Places job resources as pages on a sheet's paper in one of two ways. Automatic placement lets
 * the auto-ganging pack the pages and spills resources that do not fit onto new surfaces. Manual
 * placement stacks the pages in a cascade at a chosen point as one undoable step. The workspace
 * sheet's work style selects the path: single-sided treats each resource alone, and front/back
 * works on front/back groups of resources. The count field and the two failure lists are shared by
 * the recursive automatic calls, and reset clears them at each public entry.
 */
package com.galvovex.ganging.editor.auto;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.editor.DefaultSetting;
import com.galvovex.ganging.editor.PageNumberManager;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoPlate {
    private GangingContext context;

    private AutoGangingContext autoGangingContext;
    private ServiceFactory serviceFactory;
    private WorkSpacePane workspace;
    private DefaultSetting defaultSetting;
    private PageNumberManager pageNumberManager;
    private Surface blankSurface;

    /**
     * Number of spill-over surfaces created in the current automatic run; zero means the run is
     * still working on the caller's paper.
     */
    private int count = 0;
    /**
     * Resources that failed in the current single-sided pass; the list is cleared at the start of
     * each pass.
     */
    private List<JobResource> failedList = new ArrayList<>();
    private List<FrontBackGroup> failedResGroupList = new ArrayList<>();


    public AutoPlate(GangingContext gangingContext, WorkSpacePane workspace) {
        this.context = gangingContext;
        this.autoGangingContext = gangingContext.getAutoGangingContext();
        this.serviceFactory = gangingContext.getServiceFactory();
        this.workspace = workspace;
        pageNumberManager = new PageNumberManager(workspace);

        defaultSetting = new DefaultSetting(serviceFactory, workspace.getEditorSetting());


        WorkingSignature workingSignature = context.getWorkspaceContent().getActiveWorkingSheet();
        Surface curSurface = workingSignature.getSurface();
        // Created once here, then used as the template for every spill-over surface.
        blankSurface = SurfaceUtil.createSurface(context, curSurface);
    }

    /**
     * Returns only the surfaces added for resources that did not fit on the given sheet's paper.
     * The sheet itself is never in the list, so a run where everything fits returns an empty list.
     */
    public List<Surface> autoPlate(Sheet sheet, Side side, JobResource[] resources) {
        reset();
        List<Surface> surfacesList = new ArrayList<Surface>();

        // The mode is taken from the workspace's sheet, not from the sheet argument.
        if (workspace.getSheet().getWorkStyle().isSingleSided()) {
            autoPlateSingle(sheet.getPaper(), side, Arrays.asList(resources), surfacesList);
        } else {
            List<FrontBackGroup> resGroups = serviceFactory.getJobResourceService().getFrontBackGroup(resources);
            autoPlateFrontBack(sheet.getPaper(), side, resGroups, surfacesList);
        }
        return surfacesList;
    }

    public void manualPlate(Sheet sheet, Side side, JobResource[] resources, Point2D insertPoint) {
        reset();
        if (workspace.getSheet().getWorkStyle().isSingleSided()) {
            manualPlateSingle(sheet, side, resources, insertPoint);
        } else {
            manualPlateFrontBack(sheet, side, resources, insertPoint);
        }
    }

    private void manualPlateFrontBack(Sheet sheet, Side side, JobResource[] resources, Point2D insertPoint) {
        reset();
        List<FrontBackGroup> resGroups = serviceFactory.getJobResourceService().getFrontBackGroup(resources);
        Paper paper = sheet.getPaper();
        // 取第一个资源的高度做页偏移参照高度
        float firstPageHeight = resources[0].getResourceHeight();
        insertPoint.setLocation(insertPoint.getX(), insertPoint.getY());
        // 一页所有,头部露出部分为5份之一
        float offset = firstPageHeight / 5f;
        int n = 0;

        List<Page> pageList = new ArrayList<>();
        for (FrontBackGroup group : resGroups) {
            JobResource frontRes = group.getFrontRes();
            // The group's page set is created again once for each printed time of its front
            // resource.
            int times = getPrintedTimes(frontRes);

            for (int i = 0; i < times; i++) {
                List<Page> pages = defaultSetting.createGangingPages(group);
                for (Page page : pages) {
                    // With a height of 100 the step is 20, so pages 0, 1 and 2 are offset by
                    // (0,0), (20,-20) and (40,-40). n is increased only in the y call, so both
                    // offsets of a page use the same n. n also keeps counting across groups.
                    page.setXOffset((float) insertPoint.getX() + offset * n);
                    page.setYOffset((float) insertPoint.getY() - offset * n++);
                    pageNumberManager.setPageNo(page);
                }
                pageList.addAll(pages);
            }
        }

        // Wrapping the addition in one undoable operation lets a single undo remove all the pages.
        workspace.getUndoManager().beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE, paper);
        paper.addChildSheetElements(pageList);
        workspace.getUndoManager().finishUndoableOperation(R.COMMAND_PAGE_ADD);

    }

    private void manualPlateSingle(Sheet sheet, Side side, JobResource[] resources, Point2D insertPoint) {
        reset();
        Paper paper = sheet.getPaper();
        // 取第一个资源的高度做页偏移参照高度
        float firstPageHeight = resources[0].getResourceHeight();
        insertPoint.setLocation(insertPoint.getX(), insertPoint.getY());
        // 一页所有,头部露出部分为5份之一
        float offset = firstPageHeight / 5f;
        int n = 0;

        List<Page> pageList = new ArrayList<>();
        for (JobResource resource : resources) {
            // Each resource is split by printed volume, and the parts become pages for the given
            // side.
            List<JobResource> resList = splitPrintedVolume(resource);
            List<Page> pages = defaultSetting.createGangingPages(side, resList);
            for (Page page : pages) {
                page.setXOffset((float) insertPoint.getX() + offset * n);
                page.setYOffset((float) insertPoint.getY() - offset * n++);
                pageNumberManager.setPageNo(page);
            }
            pageList.addAll(pages);
        }

        workspace.getUndoManager().beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE, paper);
        paper.addChildSheetElements(pageList);
        workspace.getUndoManager().finishUndoableOperation(R.COMMAND_PAGE_ADD);

    }

    private void autoPlateFrontBack(final Paper paper, final Side side, List<FrontBackGroup> resGroups, List<Surface> surfacesList) {
        failedResGroupList.clear();
        for (FrontBackGroup group : resGroups) {
            List<Page> pageList = new ArrayList<>();
            JobResource frontRes = group.getFrontRes();
            int times = getPrintedTimes(frontRes);

            for (int i = 0; i < times; i++) {
                List<Page> pages = defaultSetting.createGangingPages(group);
                for (Page page : pages) {
                    pageNumberManager.setPageNo(page);
                }
                pageList.addAll(pages);
            }

            // A false result means not every page of this group fit. The group's pages are taken
            // off the paper, so the group is retried whole on a new surface.
            boolean r = autoGanging(paper, side, pageList);
            if (!r) {
                paper.removeChildSheetElements(pageList);
                failedResGroupList.add(group);
                // 是否有页成功放在阵列上
                final boolean[] result = {false};
                // Walks the paper until the first Page is found; result[0] records whether any
                // page remains placed on it.
                paper.reverseVisit(new VisitorAdapter() {
                    @Override
                    public boolean visitSheetElement(SheetElement sheetElement) {
                        if (sheetElement instanceof Page) {
                            result[0] = true;
                            return false;
                        }
                        return true;
                    }
                });
                // Drops the surface added for this pass when it ended empty and every group
                // failed. The first pass adds no surface, which the emptiness check guards.
                if (!result[0] && failedResGroupList.size() == resGroups.size() && !surfacesList.isEmpty()) {
                    // 表示没有一页成功放在阵列上,直接删除当前页
                    surfacesList.remove(surfacesList.size() - 1);
                }
            }
        }
        // The total-failure stop needs count != 0. A run where nothing fits on the caller's paper
        // therefore still gets one fresh surface; if that surface also takes nothing, recursion
        // ends.
        if (failedResGroupList.isEmpty() || (failedResGroupList.equals(resGroups) && count != 0)) {
            // 全部成功/或者现有阵列不能作为上版之用
        } else {
            count++;
            Surface newSurface = SurfaceUtil.createSurface(context, blankSurface);
            Paper newPaper = newSurface.getSheetList().get(0).getPaper();
            surfacesList.add(newSurface);
            // A copy is passed because the recursive call clears failedResGroupList before
            // iterating its argument; passing the field itself would empty the list being walked.
            autoPlateFrontBack(newPaper, side, new ArrayList<>(failedResGroupList), surfacesList);
        }
    }

    private void autoPlateSingle(final Paper paper, Side side, List<JobResource> resources, List<Surface> surfacesList) {
        failedList.clear();
        for (JobResource resource : resources) {
            List<JobResource> resList = splitPrintedVolume(resource);
            List<Page> pageList = defaultSetting.createGangingPages(side, resList);

            for (Page page : pageList) {
                pageNumberManager.setPageNo(page);
            }

            // As on the front/back path, a failed resource's pages are removed so the resource is
            // retried whole on the next surface.
            boolean r = autoGanging(paper, side, pageList);
            if (!r) {
                paper.removeChildSheetElements(pageList);
                failedList.add(resource);
                // 是否有页成功放在阵列上
                final boolean[] result = {false};
                paper.reverseVisit(new VisitorAdapter() {
                    @Override
                    public boolean visitSheetElement(SheetElement sheetElement) {
                        if (sheetElement instanceof Page) {
                            result[0] = true;
                            return false;
                        }
                        return true;
                    }
                });
                if (!result[0] && failedList.size() == resources.size() && !surfacesList.isEmpty()) {
                    // 表示没有一页成功放在阵列上,直接删除当前页
                    surfacesList.remove(surfacesList.size() - 1);
                }
            }
        }

        // As on the front/back path, a total failure stops the recursion only on a fresh surface
        // (count != 0). List.equals compares elements in order across list types.
        if (failedList.isEmpty() || (failedList.equals(resources) && count != 0)) {
            // 全部成功或者现有阵列不能作为上版之用
        } else {
            count++;
            Surface newSurface = SurfaceUtil.createSurface(context, blankSurface);
            Paper newPaper = newSurface.getSheetList().get(0).getPaper();
            surfacesList.add(newSurface);
            // Copied for the same reason as on the front/back path: the recursive call clears
            // failedList first.
            autoPlateSingle(newPaper, side, new ArrayList<>(failedList), surfacesList);
        }

    }

    private int getPrintedTimes(JobResource res) {
        return serviceFactory.getComposeService().getPrintedTimes(res);
    }

    private List<JobResource> splitPrintedVolume(JobResource... resources) {
        return serviceFactory.getComposeService().splitPrintedVolume(resources);
    }

    /**
     * 自动排版.
     *
     * @param parentElement 父元素
     * @param side          面
     * @param newPages      相同成品的 分身Pages
     * @return 是否全部成功.
     */
    private boolean autoGanging(SheetElement parentElement, Side side, List<? extends SheetElement> newPages) {
        AutoGangingParams gangingParams = autoGangingContext.getAutoGangingParams();
        // A configured rotation other than R0 is applied to every new page before packing; with
        // R0, the pages keep the rotation they were created with.
        if (gangingParams.getRotation() != Rotation.R0) {
            for (SheetElement sheetElement : newPages) {
                sheetElement.setRotation(gangingParams.getRotation());
            }
        }

        return AutoGanging.ganging(parentElement, side, newPages, gangingParams);
    }

    private void reset() {
        // count must start at zero, so the stop rule recognises the first pass as running on the
        // caller's paper.
        count = 0;
        failedList.clear();
        failedResGroupList.clear();
    }

}
