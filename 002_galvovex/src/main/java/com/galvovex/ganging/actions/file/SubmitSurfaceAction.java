/*
 * Lets the user pick sheet sides from stored and currently opened surfaces and submit them with a
 * chosen resolution through the surface service. actionPerformed merges the service's surfaces
 * with surfaces built from open working sheets, expands each into per-sheet submit items, and
 * hands both resulting maps to a submit dialog. On confirmation, submitSurface first saves each
 * selected surface that is open in a surface sheet, marking its model clean, and then submits all
 * selected items. The surfaceModelMap field is a per-run cache: actionPerformed clears it before
 * and after each run, so it is rebuilt from the sheets open at that time.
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

import javax.swing.JOptionPane;

public class SubmitSurfaceAction extends AbstractUpdateAction{
	
	private static final long serialVersionUID = 4691434637129454709L;
	private ServiceFactory serviceFactory;
	
	//map of Surface & Model
	private Map<Surface, GangingModel> surfaceModelMap = new LinkedHashMap<>();

	/**
	 * The service factory is read once from the context here, and every later service lookup goes
	 * through it.
	 */
	public SubmitSurfaceAction(GangingContext gangingContext){
		this.serviceFactory = gangingContext.getServiceFactory();
		putValue(NAME, R.COMMAND_SIGNATURE_SUBMIT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/surface_submit.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.file.submit");
		UIUtil.installAccelerator(this);
	}
	
	/**
	 * Only ALL_STATE events re-evaluate availability; other event types leave the enabled state as
	 * it was.
	 */
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if(eventType == EventType.ALL_STATE) {
			if(!checkContext()) {
				setEnabled(false);
			}
			else {
				setEnabled(true);
			}
		}
	}

	/**
	 * Enabled when the service holds at least one surface; otherwise it falls back to the opened
	 * sheets, and since getOpenedSurfaceList adds one entry per opened working sheet, any open
	 * sheet also enables the action.
	 */
	protected boolean checkContext() {
		SurfaceService surfaceService = serviceFactory.getSurfaceService();
		List<Surface> surfaceList = surfaceService.findAll();
		boolean hasSurfaces = surfaceList != null && !surfaceList.isEmpty();
		if(!hasSurfaces){
			surfaceList = getOpenedSurfaceList();
			hasSurfaces = surfaceList != null && !surfaceList.isEmpty();
		}
				
		return hasSurfaces;
	}

	/**
	 * Surface sheets contribute their own Surface object; any other sheet contributes a new
	 * Surface wrapping a CopyHelper copy of its template rather than the template being edited.
	 */
	private List<Surface> getOpenedSurfaceList() {
		GangingContext gangingContext = (GangingContext)workspaceContext;
		List<Surface> surfaces = new ArrayList<Surface>();
		List<WorkingSignature> openedWorkingSheetlist = gangingContext.getWorkspaceContent().getWorkingSheetlist();
		for(WorkingSignature workingSignature : openedWorkingSheetlist){
			if(workingSignature.isSurfaceWorkingSheet()){
				surfaces.add(workingSignature.getSurface());
			}
			else{
				CopyHelper copyHelper = new CopyHelper(true);
				Template curTemplate =workingSignature.getTemplate();
				Template saveTemplate = (Template)copyHelper.copy(curTemplate);
				Surface saveSurface = new Surface();
				saveSurface.setTemplate(saveTemplate);
				// The name is requested from the surface name service, starting from the copied
				// template's name, so the new surface gets a name that service reports as usable.
				String surfaceName = gangingContext.getSurfaceNameService().getUsableName(saveTemplate.getName());
				saveSurface.setName(surfaceName);
				surfaces.add(saveSurface);
			}
		}
		
		return surfaces;
	}
	
	/**
	 * Returns the cached map when it already has entries; otherwise fills it, with entries added
	 * only for surface working sheets, each keyed by the sheet's Surface and mapped to its editor
	 * model.
	 */
	private Map<Surface, GangingModel> getOpenedSurfaceMap() {
		if(surfaceModelMap.isEmpty()){
			GangingContext gangingContext = (GangingContext)workspaceContext;
			List<WorkingSignature> openedWorkingSheetlist = gangingContext.getWorkspaceContent().getWorkingSheetlist();
			for(WorkingSignature workingSignature : openedWorkingSheetlist){
				if(workingSignature.isSurfaceWorkingSheet()){
					surfaceModelMap.put(workingSignature.getSurface(), workingSignature.getModel());
				}
				else{
					CopyHelper copyHelper = new CopyHelper(true);
					Template curTemplate =workingSignature.getTemplate();
					Template saveTemplate = (Template)copyHelper.copy(curTemplate);
					Surface saveSurface = new Surface();
					saveSurface.setTemplate(saveTemplate);
					String surfaceName = gangingContext.getSurfaceNameService().getUsableName(saveTemplate.getName());
					saveSurface.setName(surfaceName);
				}
			}
		}

		
		return surfaceModelMap;
	}
	
	/**
	 * Collects the working signatures that are surface sheets, keeping workspace order.
	 */
	@Deprecated
	private List<WorkingSignature> getOpenedSurfaceWorkingSheet() {
		GangingContext gangingContext = (GangingContext)workspaceContext;
		List<WorkingSignature> openedSurfaceWorkingSheetlist = new ArrayList<WorkingSignature>();
		List<WorkingSignature> list = gangingContext.getWorkspaceContent().getWorkingSheetlist();
		for(WorkingSignature workingSignature : list){
			if(workingSignature.isSurfaceWorkingSheet()){
				openedSurfaceWorkingSheetlist.add(workingSignature);
			}
		}
		return openedSurfaceWorkingSheetlist;
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		//清空原来记录
		surfaceModelMap.clear();
		
		GangingContext gangingContext = (GangingContext)workspaceContext;
		
		// Both result maps are filled before the dialog is built, because the dialog receives them
		// in its constructor.
		LinkedHashMap<Surface , List<SurfaceSubmitItem>> submitItemMap = new LinkedHashMap<Surface , List<SurfaceSubmitItem>>();
		LinkedHashMap<Surface , List<SurfaceSubmitItem>> openedSubmitItemMap = new LinkedHashMap<Surface , List<SurfaceSubmitItem>>();
		
		// submitItemMap gets every surface; openedSubmitItemMap gets only those from open sheets,
		// sharing the same item lists.
		getSurfaceSubmitItemMap(submitItemMap, openedSubmitItemMap);
		
		Window owner = UIUtil.windowForEvent(e);
		SurfaceSubmitDialog dialog;
		// The dialog is parented to the window that fired the event, using the Dialog constructor
		// when that window is a dialog and the Frame one otherwise.
		if(owner instanceof Dialog) {
			dialog = new SurfaceSubmitDialog((Dialog)owner, gangingContext, submitItemMap, openedSubmitItemMap);
		}
	    else {
	    	dialog = new SurfaceSubmitDialog((Frame)owner, gangingContext, submitItemMap, openedSubmitItemMap);
	    }
		
		dialog.showMe();
		// Nothing is saved or submitted unless the user confirms; cancelling only falls through to
		// clearing the cache.
		if(dialog.isOkPressed()){
			List<SurfaceSubmitItem> selectedSurfaceList = dialog.getSelectedSurfaceList();
			int resolution = dialog.getResolution();
			
			submitSurface(owner, resolution, selectedSurfaceList);
		}
		
		surfaceModelMap.clear();		
	}

	/**
	 * Saving happens before submission so open surfaces are stored before they are submitted; an
	 * exception while saving shows the error and returns, so no items are submitted, although
	 * surfaces saved earlier in the loop stay saved.
	 */
	private void submitSurface(Window owner, int resolution, List<SurfaceSubmitItem> submitItemList) {
		
		SurfaceService surfaceService = serviceFactory.getSurfaceService();
		//下单或者保存已打开版面
		Map<Surface, GangingModel> openedSurfaceMap = getOpenedSurfaceMap();
		Set<Surface> openedSurfaceSet = openedSurfaceMap.keySet();
		// Records surfaces already saved in this call, since several items (one per sheet or side)
		// share one surface; for example a sheet with a front and a back item triggers one save,
		// not two.
		List<Surface> saves = new ArrayList<Surface>(submitItemList.size());
		for(SurfaceSubmitItem submitItem : submitItemList){
			try{
				//下单->保存
				Surface surface = submitItem.getSurface();
				// Membership uses Surface equality against the opened map's keys, so only surfaces
				// open in a surface sheet are saved here.
				if(openedSurfaceSet.contains(surface) && !saves.contains(surface)){
					surfaceService.save(surface);
					saves.add(surface);
					//如果选的版面处于打开状态，设置为已经保存状态
					GangingModel model = openedSurfaceMap.get(surface);
					if(model != null){
						model.setDirty(false);
						// Firing ALL_STATE lets listeners such as updateState re-check their
						// enabled state after the dirty flag is cleared.
						model.fireStateChanged(new StateChangeEvent(model, EventType.ALL_STATE));
					}
				}
			}
			catch(Exception e){
				e.printStackTrace();	
				JOptionPane.showMessageDialog(owner, e.toString(), String.valueOf(getValue(NAME)), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// All selected items are submitted together in one call, in the order the dialog returned
		// them.
		surfaceService.submitSurface(owner, resolution, submitItemList.toArray(new SurfaceSubmitItem[submitItemList.size()]));
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		if(workspace != null){
			// An empty sheet-structure event on the active workspace's model prompts its listeners
			// to refresh after submission.
			workspace.getGangingModel().fireStateChanged(new SheetStructureChangeEvent(workspace.getGangingModel(), Collections.EMPTY_LIST));
		}
	}

	
	/**
	 * Fills the two caller-supplied maps in place rather than returning new ones.
	 */
	private void getSurfaceSubmitItemMap(LinkedHashMap<Surface, List<SurfaceSubmitItem>> submitItemMap, LinkedHashMap<Surface, List<SurfaceSubmitItem>> openedSubmitItemMap) {

		SurfaceService surfaceService = serviceFactory.getSurfaceService();

		// Copied into a new list so the in-place replacements below do not modify the list
		// returned by the service.
		List<Surface> surfaceList  = new ArrayList<Surface>(surfaceService.findAll());

		List<Surface> openedList = getOpenedSurfaceList();
		
		for(Surface surface : openedList){
			// An opened surface equal to a stored one replaces it at the same index, keeping the
			// stored order but using the opened instance; unmatched opened surfaces are appended.
			// Example: stored [A, B] and opened [B', C] give [A, B', C].
			int index = surfaceList.indexOf(surface);
			if(index >= 0){
				surfaceList.set(index, surface);
			}
			else{
				surfaceList.add(surface);
			}
		}
		
		
		for(Surface surface : surfaceList){
			List<SurfaceSubmitItem> submitItems = getSurfaceSubmitItem(surface);
			submitItemMap.put(surface, submitItems);
			// Opened surfaces also go into the second map, with the very same item list instance
			// as in the first map.
			if(openedList.contains(surface)){
				openedSubmitItemMap.put(surface, submitItems);
			}
		}
	}
	
	/**
	 * Builds one or two items per sheet of the surface's template signature, chosen by the sheet's
	 * work style. Example: a single-sided sheet plus a sheet of a style not listed below gives
	 * three items.
	 */
	public static List<SurfaceSubmitItem> getSurfaceSubmitItem(Surface surface) {
		List<SurfaceSubmitItem> submitItems = new ArrayList<SurfaceSubmitItem>();
		
		List<Sheet> sheets = surface.getTemplate().getSignature().getSheetList();
		for (Sheet sheet : sheets) {
			WorkStyle workStyle = sheet.getWorkStyle();
			// 考虑回头
			switch (workStyle) {
				// Single-sided sheets only have a front, so they get one FRONT item.
				case SINGLE_SIDED:
					submitItems.add(new SurfaceSubmitItem(surface, new SurfaceSide(new com.galvovex.elecroc.impostpl.template.Surface(sheet, Side.FRONT), Side.FRONT)));
					break;
				// Turn and tumble styles get a single item whose surface spans FRONT_AND_BACK,
				// labelled as the front side.
				case WORK_AND_TURN:
				case WORK_AND_TUMBLE:
					submitItems.add(new SurfaceSubmitItem(surface, new SurfaceSide(new com.galvovex.elecroc.impostpl.template.Surface(sheet, Side.FRONT_AND_BACK), Side.FRONT)));
					break;
				// Every other style gets separate FRONT and BACK items for the same sheet.
				default:
					submitItems.add(new SurfaceSubmitItem(surface, new SurfaceSide(new com.galvovex.elecroc.impostpl.template.Surface(sheet, Side.FRONT), Side.FRONT)));
					submitItems.add(new SurfaceSubmitItem(surface, new SurfaceSide(new com.galvovex.elecroc.impostpl.template.Surface(sheet, Side.BACK), Side.BACK)));
					break;
			}
		}		
		
		return submitItems;
	}	
}
