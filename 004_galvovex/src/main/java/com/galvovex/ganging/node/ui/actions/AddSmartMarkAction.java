/*
 * Imports the smart marks stored under the selected tree nodes into the open workspace. The marks
 * go either onto the workspace's current sheet or into every template of the workspace content.
 * createActionGroup groups two instances of this action under one popup menu, and the instances
 * differ only in their NAME value. actionPerformed chooses its path by comparing that NAME.
 * updateState enables an instance only for one selected node that has a parent, when smart marks
 * are writable and a workspace is active.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.SignatureWorkSpaceContent;
import com.galvovex.ganging.manager.sm.SmartMarkUtil;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.service.SmartMarkService;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class AddSmartMarkAction extends AbstractNodeAction  {
	private static final long serialVersionUID = 4424466234790267910L;
	private GangingContext gangingContext;
	private SmartMarkService smartMarkService;
	public AddSmartMarkAction(GangingContext gangingContext,String name) {
		putValue(NAME, name);
		// The tooltip puts the group label before the name, so each entry reads as the group
		// command followed by its own target.
		putValue(SHORT_DESCRIPTION, GANGING_SMARTMARK_ADD+name);// tooltip
		this.gangingContext = gangingContext;
		this.smartMarkService = gangingContext.getServiceFactory().getSmartMarkService();
	}
	
	public void updateState(){
		AbstractNode node = getTargetNode();
		// A node with no parent is refused, so a root node never enables this action.
		boolean isEnabled = node != null && node.getParent()!=null;
		if(isEnabled){
			isEnabled = smartMarkService.getPermission().canWrite();
		}
		if(isEnabled){
			SignatureWorkSpaceContent workspaceContent = gangingContext.getWorkspaceContent();
			isEnabled = workspaceContent.getActiveWorkspace()!=null;
		}
		this.setEnabled(isEnabled);
	}
	
	public void actionPerformed(ActionEvent e) {
	
		WorkSpacePane workspace = gangingContext.getWorkspaceContent().getActiveWorkspace();
		if(workspace==null)
			return;
		Sheet sheet = workspace.getSheet();
		// The branch depends on the NAME value alone: any instance not named for the current sheet
		// takes the all-templates path.
		if(GANGING_SMARTMARK_ADD_TOCURRENTSHEET.equals(getValue(NAME))){
			for (AbstractNode  node: targetNodes) {
				List<SmartMark> marks = SmartMarkUtil.getSmartMark(smartMarkService, node);
				// On this path the workspace receives the marks directly, and the model is not
				// flagged dirty or notified here.
				SmartMarkUtil.importSmartMark(marks,workspace);
				marks.clear();	
			}
			
		}else{
			SignatureWorkSpaceContent workspaceContent = gangingContext.getWorkspaceContent();
			List<Template> templateList = workspaceContent.getTemplateList();
			List<SmartMark> marks = null;
			// Loads the marks for each targeted node and adds them to every template in the list,
			// so with N templates each mark list is imported N times.
			for (AbstractNode  node: targetNodes) {
				marks = SmartMarkUtil.getSmartMark(smartMarkService, node);
				for (Template tpl : templateList) {
					SmartMarkUtil.importSmartMark(marks, tpl);
				}
				marks.clear();
			}
			// After templates change, the model is flagged dirty and a structure event is fired
			// from the sheet's root element. Both sides are then repainted so the view matches the
			// model.
			GangingModel gangingModel = workspace.getGangingModel();
			gangingModel.setDirty(true);
			gangingModel.fireStateChanged(new SheetStructureChangeEvent(gangingModel,sheet.getRootSheetElement()));
			workspace.repaintBothSides();
		}
		
	}
	public static final PopupMenuAction createActionGroup(GangingContext context) {
		ArrayList<AddSmartMarkAction> actions = new ArrayList<AddSmartMarkAction>();
		actions.add(new AddSmartMarkAction(context, GANGING_SMARTMARK_ADD_TOCURRENTSHEET));//添加当前面的智能标签
		actions.add(new AddSmartMarkAction(context, GANGING_SMARTMARK_ADD_TOALLSHEET));//所有面
		// The array length of 2 matches the two actions added, so toArray fills this array in
		// place.
		PopupMenuAction  actGroup = new PopupMenuAction (actions.toArray(new AddSmartMarkAction[2]));
		actGroup.setName(GANGING_SMARTMARK_ADD);
		actGroup.setIcon(ResourceLoader.getImageIcon("/images/smartmark/importto24.png"));
		return actGroup;
	}

}
