/*
 * Turns job resources into ganging pages and places them on sheets. Placement is either packed
 * automatically across as many surfaces as needed, or dropped manually in a cascade at a chosen
 * point. Single-sided work styles handle each resource alone; other styles pair resources into
 * front/back groups, each repeated by its printed-times count. Automatic placement tries every
 * item on the current paper, then recurses onto a surface made from blankSurface with only the
 * items that failed. count and the failure lists are shared state across that recursion.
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
	
	/**
	 * Built at construction from the active working sheet's surface. It is the template for every
	 * extra surface created during automatic placement.
	 */
	private Surface blankSurface;
	/**
	 * Extra surfaces created in the current automatic run. While it is zero, a run where nothing
	 * fits still gets to try one fresh surface.
	 */
	private int count = 0;

	private List<JobResource> failedList = new ArrayList<JobResource>();
	private List<FrontBackGroup> failedResGroupList = new ArrayList<FrontBackGroup>();
	
	public AutoPlate(GangingContext gangingContext, WorkSpacePane workspace) {
		this.context = gangingContext;
		this.autoGangingContext = gangingContext.getAutoGangingContext();
		this.serviceFactory = gangingContext.getServiceFactory();
		this.workspace = workspace;
		this.pageNumberManager = new PageNumberManager(workspace);
		this.defaultSetting = new DefaultSetting(serviceFactory, workspace.getEditorSetting());
		WorkingSignature workingSignature = context.getWorkspaceContent().getActiveWorkingSheet();
		Surface curSurface = workingSignature.getSurface();
		blankSurface = SurfaceUtil.createSurface(context, curSurface);
	}
	
	public List<Surface> autoPlate(Sheet sheet, Side side, JobResource[] resources) {
		reset();
		List<Surface> surfacesList = new ArrayList<Surface>();
		// The single- or double-sided choice reads the workspace sheet's work style, not the sheet
		// passed in. The passed sheet's own surface never enters the returned list, which only
		// holds surfaces added during the run.
		if(workspace.getSheet().getWorkStyle().isSingleSided()) {
			autoPlateSingle(sheet.getPaper(), side, Arrays.asList(resources), surfacesList);
		} else {
			List<FrontBackGroup> resGroups = serviceFactory.getJobResourceService().getFrontBackGroup(resources);
			autoPlateFrontBack(sheet.getPaper(), side, resGroups, surfacesList);
		}
		return surfacesList;
	}
	

	public void manualPlate(Sheet sheet, Side side, JobResource[] resources, Point2D insertPoint) {
		reset();
		if(workspace.getSheet().getWorkStyle().isSingleSided()) {
			manualPlateSingle(sheet,side,resources,insertPoint);
		} else {
			manualPlateFrontBack(sheet,side,resources,insertPoint);
		}
	}
	
	private void manualPlateFrontBack(Sheet sheet, Side side, JobResource[] resources,
			Point2D insertPoint) {
		reset();
		List<FrontBackGroup> resGroups = serviceFactory.getJobResourceService().getFrontBackGroup(resources);
		Paper paper = sheet.getPaper();
		float firstPageHeight = resources[0].getResourceHeight();
		insertPoint.setLocation(insertPoint.getX(), insertPoint.getY());
		// Pages cascade diagonally from insertPoint by a fifth of the first resource's height, and
		// n counts across all groups. With height 50, the third page (n = 2) sits at insertPoint +
		// (20, -20). resources must not be empty.
		float offset = firstPageHeight / 5.0f;
		int n = 0;
		List<Page> pageList = new ArrayList<Page>();
		for (FrontBackGroup group : resGroups) {
			JobResource frontRes = group.getFrontRes();
			int times = getPrintedTimes(frontRes);
			for (int i = 0; i < times; i++) {
				List<Page> pages = defaultSetting.createGangingPages(group);
				for (Page page : pages) {
					page.setXOffset((float) insertPoint.getX() + offset * n);
					page.setYOffset((float) insertPoint.getY() - offset * n++);
					pageNumberManager.setPageNo(page);
				}
				pageList.addAll(pages);
			}
		}
		// All pages are added between begin and finish, so the whole drop undoes as one page-add
		// command.
		workspace.getUndoManager().beginUndoableOperation(
				SnapshotType.PROPERTIES_AND_STRUCTRUE, paper);
		paper.addChildSheetElements(pageList);
		workspace.getUndoManager().finishUndoableOperation(
				R.COMMAND_PAGE_ADD);
	}

	private void manualPlateSingle(Sheet sheet, Side side, JobResource[] resources,
			Point2D insertPoint) {
		reset();
		Paper paper = sheet.getPaper();
		float firstPageHeight = resources[0].getResourceHeight();
		insertPoint.setLocation(insertPoint.getX(), insertPoint.getY());
		// This uses the same cascade as the front/back variant. Here each resource is split by
		// printed volume and its pages are created for the given side.
		float offset = firstPageHeight / 5.0f;
		int n = 0;
		List<Page> pageList = new ArrayList<Page>();
		for (JobResource resource : resources) {
			List<JobResource> resList = splitPrintedVolume(resource);
			List<Page> pages = defaultSetting.createGangingPages(side, resList);
			for (Page page : pages) {
				page.setXOffset((float) insertPoint.getX() + offset * n);
				page.setYOffset((float) insertPoint.getY() - offset * n++);
				pageNumberManager.setPageNo(page);
			}
			pageList.addAll(pages);
		}
		workspace.getUndoManager().beginUndoableOperation(
				SnapshotType.PROPERTIES_AND_STRUCTRUE, paper);
		paper.addChildSheetElements(pageList);
		workspace.getUndoManager().finishUndoableOperation(
				R.COMMAND_PAGE_ADD);
	}
	

	private void autoPlateFrontBack(Paper paper, Side side, List<FrontBackGroup> resGroups, List<Surface> surfacesList) {
		failedResGroupList.clear();
		for(FrontBackGroup group : resGroups) {
			List<Page> pageList = new ArrayList<Page>();
			JobResource frontRes = group.getFrontRes();
			// A group's pages are repeated getPrintedTimes(front resource) times and ganged
			// together. The group therefore fits entirely or is removed entirely.
			int times = getPrintedTimes(frontRes);
			for(int i = 0; i < times; i++) {
				List<Page> pages = defaultSetting.createGangingPages(group);
				for(Page page : pages) {
					pageNumberManager.setPageNo(page);
				}
				pageList.addAll(pages);
			}
			boolean r = autoGanging(paper, side, pageList);;
			if(!r) {
				paper.removeChildSheetElements(pageList);
				failedResGroupList.add(group);
				final boolean[] result = new boolean[1];
				// Looks for any page left on the paper; returning false ends the visit at the
				// first one found.
				paper.reverseVisit(new VisitorAdapter() {
					@Override
					public boolean visitSheetElement(SheetElement sheetElement) {
						if(sheetElement instanceof Page) {
							result[0] = true;
							return false;
						}
						return true;
					}
				});
				// drop the surface added for this paper if it ended up without pages
				if(!result[0] && failedResGroupList.size() == resGroups.size() && !surfacesList.isEmpty()) {
					surfacesList.remove(surfacesList.size() - 1);
				}
			}
		}
		// Recursion ends when everything fit, or when every group failed on a surface this run
		// created. Otherwise one new surface is made and only the failed groups are retried.
		if(failedResGroupList.isEmpty() || (failedResGroupList.equals(resGroups) && count != 0)) {
			return;
		}
		count++;
		Surface newSurface = SurfaceUtil.createSurface(context, blankSurface);
		Paper newPaper = newSurface.getSheetList().get(0).getPaper();
		surfacesList.add(newSurface);
		// The failures are passed as a copy because the recursive call clears failedResGroupList
		// on entry, which would otherwise empty its own argument.
		autoPlateFrontBack(newPaper,side,new ArrayList<FrontBackGroup>(failedResGroupList),surfacesList);
	}

	private void autoPlateSingle(Paper paper, Side side, List<JobResource> resources, List<Surface> surfacesList) {
		failedList.clear();
		for(JobResource resource : resources) {
			// A resource's printed-volume parts become one page list, ganged as a unit and removed
			// together if it does not fit.
			List<JobResource> resList = splitPrintedVolume(resource);
			List<Page> pageList = defaultSetting.createGangingPages(side, resList);
			for(Page page : pageList) {
				pageNumberManager.setPageNo(page);
			}
			boolean r = autoGanging(paper, side, pageList);;
			if(!r) {
				paper.removeChildSheetElements(pageList);
				failedList.add(resource);
				final boolean[] result = new boolean[1];
				paper.reverseVisit(new VisitorAdapter() {
					@Override
					public boolean visitSheetElement(SheetElement sheetElement) {
						if(sheetElement instanceof Page) {
							result[0] = true;
							return false;
						}
						return true;
					}
				});
				// drop the surface added for this paper if it ended up without pages
				if(!result[0] && failedList.size() == resources.size() && !surfacesList.isEmpty()) {
					surfacesList.remove(surfacesList.size() - 1);
				}
			}
		}
		// As on front/back, a call where nothing fit stops only on a fresh surface (count != 0),
		// so the first call still tries one new surface.
		if(failedList.isEmpty() || (failedList.equals(resources) && count != 0)) {
			return;
		}
		count++;
		Surface newSurface = SurfaceUtil.createSurface(context, blankSurface);
		Paper newPaper = newSurface.getSheetList().get(0).getPaper();
		surfacesList.add(newSurface);
		// Copied for the same reason as in autoPlateFrontBack: the callee clears failedList first.
		autoPlateSingle(newPaper,side,new ArrayList<JobResource>(failedList),surfacesList);
	}
	
	
	private int getPrintedTimes(JobResource res) {
		return serviceFactory.getComposeService().getPrintedTimes(res);
	}

	private List<JobResource> splitPrintedVolume(JobResource ... resources) {
		return serviceFactory.getComposeService().splitPrintedVolume(resources);
	}
	
	private boolean autoGanging(SheetElement parentElement, Side side, List<? extends SheetElement> newPages) {
		AutoGangingParams gangingParams = autoGangingContext.getAutoGangingParams();
		// A non-R0 configured rotation is applied to every new page before the pages are handed to
		// AutoGanging.ganging.
		if(gangingParams.getRotation() != Rotation.R0) {
			for(SheetElement sheetElement : newPages) {
				sheetElement.setRotation(gangingParams.getRotation());
			}
		}
		return AutoGanging.ganging(parentElement, side, newPages, gangingParams);
	}
	
	private void reset() {
		// Runs at the start of each public entry point, so a previous run's count and failures
		// cannot change the next run's stop condition.
		count = 0;
		failedList.clear();
		failedResGroupList.clear();
	}
	
}
