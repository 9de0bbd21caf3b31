/*
 * Submits ganging surfaces, both stored and currently open, through SurfaceService.
 * actionPerformed merges the stored surfaces with those open in the workspace, turns each into
 * submit items (one per printed side of each sheet) and shows SurfaceSubmitDialog. On OK it first
 * saves the selected surfaces that are open as surface sheets and clears their models' dirty
 * flags, then submits all selected items at the chosen resolution. surfaceModelMap caches open
 * surfaces and their editing models for one submission and is cleared at the start and end of each
 * run.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.manager.surface.SurfaceSubmitDialog;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SurfaceService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * 提交纸张Action
 * 
 */
public class SubmitSurfaceAction extends AbstractUpdateAction  {

	private static final long serialVersionUID = 4691434637129454709L;
	
	// 服务集合
	private ServiceFactory serviceFactory;

	/**
	 * LinkedHashMap keeps the workspace's sheet order; the map is filled lazily by
	 * getOpenedSurfaceMap.
	 */
	private Map<Surface, GangingModel> surfaceModelMap 
			= new LinkedHashMap<Surface, GangingModel>();

	/**
	 * 提交纸张Action构造方法
	 */
	public SubmitSurfaceAction(GangingContext gangingContext) {
		this.serviceFactory = gangingContext.getServiceFactory();
		
		putValue(Action.NAME, R.COMMAND_SIGNATURE_SUBMIT);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/surface_submit.png"));
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.ACTION_COMMAND_KEY, "ganging.file.submit");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only full-state events re-evaluate the command; other events keep its current state.
		if (eventType == EventType.ALL_STATE) {
			if (!checkContext()) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
		}
	}

	@Override
	protected boolean checkContext() {
		// Enabled when the service holds any stored surface; only if there are none does it scan
		// the open sheets, which copies each non-surface template.
		boolean bRet = false;
		
		//当有纸张存在
		SurfaceService surfaceService = serviceFactory.getSurfaceService();
		List<Surface> surfaceList = surfaceService.findAll();
		bRet = (surfaceList != null && !surfaceList.isEmpty());
		if (!bRet) {
			surfaceList = getOpenedSurfaceList();
			bRet = (surfaceList != null && !surfaceList.isEmpty());
		}
		return bRet;
	}

	/**
	 * 获得所有已经打开的纸张列表
	 */
	private List<Surface> getOpenedSurfaceList() {
		GangingContext gangingContext = (GangingContext)workspaceContext;
		List<Surface> surfaces = new ArrayList<Surface>();
		List<WorkingSignature> openedWorkingSheetlist = gangingContext.getWorkspaceContent().getWorkingSheetlist();
		for (WorkingSignature workingSignature : openedWorkingSheetlist) {
			// 对于纸张对象直接获得纸张模板
			if (workingSignature.isSurfaceWorkingSheet()) {
				surfaces.add(workingSignature.getSurface());
			} 
			// 对于临时模板,则需要生成副本
			else {
				// Open sheets that are not surfaces get a fresh Surface wrapping a copy of their
				// template, so each call returns new objects for them rather than anything held by
				// the workspace.
				CopyHelper copyHelper = new CopyHelper(true);
				Template curTemplate = workingSignature.getTemplate();
				Template saveTemplate = (Template) copyHelper.copy(curTemplate);
				Surface saveSurface = new Surface();
				saveSurface.setTemplate(saveTemplate);
				// 设置合规的名称
				String surfaceName = gangingContext.getSurfaceNameService()
												   .getUsableName(saveTemplate.getName());
                saveSurface.setName(surfaceName);
                surfaces.add(saveSurface);
			}
		}
		return surfaces;
	}
	
	/**
	 * 获得已经打开的纸张与其编辑模型的对应关系
	 */
	private Map<Surface, GangingModel> getOpenedSurfaceMap() {
		// Built only once per submission; the clears in actionPerformed make each run read the
		// current workspace.
		if (surfaceModelMap.isEmpty()) {
			GangingContext gangingContext = (GangingContext)workspaceContext;
			List<WorkingSignature> openedWorkingSheetlist = gangingContext.getWorkspaceContent().getWorkingSheetlist();
			for (WorkingSignature workingSignature : openedWorkingSheetlist) {
				// 对于纸张对象直接获得纸张模板
				if (workingSignature.isSurfaceWorkingSheet()) {
					// Only surface sheets enter the map, so only their surfaces are saved and have
					// their dirty flag reset in submitSurface.
					surfaceModelMap.put(workingSignature.getSurface(), workingSignature.getModel());
				} 
				// 对于临时模板,则需要生成副本
				else {
					CopyHelper copyHelper = new CopyHelper(true);
					Template curTemplate = workingSignature.getTemplate();
					Template saveTemplate = (Template) copyHelper.copy(curTemplate);
					Surface saveSurface = new Surface();
					saveSurface.setTemplate(saveTemplate);
					// 设置合规的名称
					String surfaceName = gangingContext.getSurfaceNameService()
													   .getUsableName(saveTemplate.getName());
	                saveSurface.setName(surfaceName);
				}
			}
		} 
		return surfaceModelMap;
	}

	/**
	 * 获得所有打开的纸张的工作页面
	 */
	@Deprecated
	private List<WorkingSignature> getOpenedSurfaceWorkingSheet() {
		GangingContext gangingContext = (GangingContext)workspaceContext;
		List<WorkingSignature> openedSurfaceWorkingSheetlist = new ArrayList<WorkingSignature>();
		List<WorkingSignature> list = gangingContext.getWorkspaceContent().getWorkingSheetlist();
		for (WorkingSignature workingSignature : list) {
			if (workingSignature.isSurfaceWorkingSheet()) {
				openedSurfaceWorkingSheetlist.add(workingSignature);
			}
		}
		return openedSurfaceWorkingSheetlist;
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// Clearing first drops models cached by an earlier run, so the map reflects the workspace
		// at this click.
		this.surfaceModelMap.clear();
		
		GangingContext gangingContext = (GangingContext)workspaceContext;
		LinkedHashMap<Surface, List<SurfaceSubmitItem>> submitItemMap = new LinkedHashMap<Surface, List<SurfaceSubmitItem>>();
		LinkedHashMap<Surface, List<SurfaceSubmitItem>> openedSubmitItemMap = new LinkedHashMap<Surface, List<SurfaceSubmitItem>>();
		// Both maps are filled in place, and the second holds only the surfaces that are open.
		getSurfaceSubmitItemMap(submitItemMap, openedSubmitItemMap);

		Window owner = UIUtil.windowForEvent(e);
		SurfaceSubmitDialog dialog;
		if (owner instanceof Dialog) {
			dialog = new SurfaceSubmitDialog((Dialog) owner, gangingContext, submitItemMap, openedSubmitItemMap);
		} else {
			dialog = new SurfaceSubmitDialog((Frame) owner, gangingContext, submitItemMap, openedSubmitItemMap);
		}

		dialog.showMe();

		if (dialog.isOkPressed()) {
			// 获得选择的纸张列表
			List<SurfaceSubmitItem> selectedSurfaceList = dialog.getSelectedSurfaceList();
			int resolution = dialog.getResolution();

			submitSurface(owner, resolution, selectedSurfaceList);
		}
		
		// Cleared again so the action holds no references to editing models after it finishes.
		this.surfaceModelMap.clear();
	}

	private void submitSurface(Window owner, int resolution, List<SurfaceSubmitItem> submitItemList) {
		SurfaceService surfaceService = serviceFactory.getSurfaceService();

		Map<Surface, GangingModel> openedSurfaceMap = getOpenedSurfaceMap();
		Set<Surface> openedSurfaceSet = openedSurfaceMap.keySet();
		// Records surfaces already saved, because several items, one per side, often share a
		// surface.
		List<Surface> saves = new ArrayList<>(submitItemList.size());
		for (SurfaceSubmitItem submitItem : submitItemList) {
			try {
				Surface surface = submitItem.getSurface();
				// 只保存打开的纸张
				if (openedSurfaceSet.contains(surface) && !saves.contains(surface)) {
					surfaceService.save(surface);//保存纸张
					saves.add(surface);
					//将Model的Dirty设置为false
					GangingModel model = openedSurfaceMap.get(surface);
					if(model != null) {
						// The model is marked clean and then fires ALL_STATE so its state
						// listeners re-evaluate.
						model.setDirty(false);
						model.fireStateChanged(new StateChangeEvent(model, EventType.ALL_STATE));
					}
				}
			} catch (Exception e) {
				// A failed save is shown, and nothing is submitted.
				e.printStackTrace();
				JOptionPane.showMessageDialog(owner, e.toString(), String.valueOf(getValue(NAME)), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// 执行提交
		surfaceService.submitSurface(owner, resolution, submitItemList.toArray(new SurfaceSubmitItem[submitItemList.size()]));

		//更新当前页签的状态
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// With no active workspace there is no tab to refresh.
		if(workspace != null) {
			workspace.getGangingModel().fireStateChanged(new SheetStructureChangeEvent(workspace.getGangingModel(), Collections.EMPTY_LIST));
		}
	}

	/**
	 * 获得提交纸张面习列表信息
	 * 
	 * @param submitItemMap
	 */
	private void getSurfaceSubmitItemMap(LinkedHashMap<Surface, List<SurfaceSubmitItem>> submitItemMap, 
			LinkedHashMap<Surface, List<SurfaceSubmitItem>> openedSubmitItemMap) {
		SurfaceService surfaceService = serviceFactory.getSurfaceService();
		// Copied into a new list so the set and add calls below leave the list returned by findAll
		// unchanged.
		List<Surface> surfaceList = new ArrayList<Surface>(surfaceService.findAll());

		List<Surface> openedList = getOpenedSurfaceList();
		
		// 替换已经在打开状态的纸张
		for (Surface surface : openedList) {
			// indexOf relies on Surface.equals; a match means the surface is both stored and open,
			// so the open object takes the stored one's position, and unmatched open surfaces are
			// appended at the end.
			int index = surfaceList.indexOf(surface);
			if (index >= 0) {
				surfaceList.set(index, surface);
			} else {
				surfaceList.add(surface);
			}
		}
		
		for (Surface surface : surfaceList) {
			List<SurfaceSubmitItem> submitItems = getSurfaceSubmitItem(surface);
			submitItemMap.put(surface, submitItems);
			
			// contains also relies on equals, and the opened map shares the same item list objects
			// as submitItemMap.
			if (openedList.contains(surface)) {
				openedSubmitItemMap.put(surface, submitItems);
			}
		}
	}
	
	/**
	 * Builds items sheet by sheet in sheet order. For example, a template with one SINGLE_SIDED
	 * sheet and one WORK_AND_TURN sheet gives two items: a FRONT surface, then a FRONT_AND_BACK
	 * surface labelled FRONT.
	 */
	public static List<SurfaceSubmitItem> getSurfaceSubmitItem(Surface surface) {
		List<SurfaceSubmitItem> submitItems = new ArrayList<SurfaceSubmitItem>();
		
		List<Sheet> sheets = surface.getTemplate().getSignature().getSheetList();
		for (Sheet sheet : sheets) {
			WorkStyle workStyle = sheet.getWorkStyle();
			switch (workStyle) {
			case SINGLE_SIDED:
				submitItems.add(new SurfaceSubmitItem(surface, 
						new SurfaceSide(new com.galvovex.elecroc.impostpl.template.Surface(sheet, Side.FRONT), Side.FRONT)));
				break;
			case WORK_AND_TURN:
			// Turn and tumble sheets both get a single item whose surface covers FRONT_AND_BACK,
			// labelled FRONT.
			case WORK_AND_TUMBLE:
				submitItems.add(new SurfaceSubmitItem(surface, 
						new SurfaceSide(new com.galvovex.elecroc.impostpl.template.Surface(sheet, Side.FRONT_AND_BACK), Side.FRONT)));
				break;
			// Any other work style yields two items, a FRONT one followed by a BACK one.
			default:
				submitItems.add(new SurfaceSubmitItem(surface, 
						new SurfaceSide(new com.galvovex.elecroc.impostpl.template.Surface(sheet, Side.FRONT), Side.FRONT)));
				submitItems.add(new SurfaceSubmitItem(surface, 
						new SurfaceSide(new com.galvovex.elecroc.impostpl.template.Surface(sheet, Side.BACK), Side.BACK)));
				break;
			}
		}
		
		return submitItems;
	}
}
