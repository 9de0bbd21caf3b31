/*
 * Two menu actions copy the smart marks held by the selected tree nodes into the open ganging job,
 * and a static factory bundles them into one popup group. Each action stores its target scope as
 * its NAME value, and actionPerformed branches on that value. One scope imports the marks into the
 * active workspace only. The other imports them into every template of the workspace content, then
 * marks the model dirty, fires a structure-change event and repaints. Both scopes first point each
 * mark at the template it is placed into, so marks positioned relative to another template resolve
 * against their new one.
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

public class AddSmartMarkAction extends AbstractNodeAction {

	private static final long serialVersionUID = 4424466234790267910L;

	/**
	 * Supplies the workspace content, the active workspace and the current working signature each
	 * time the action runs, so the action always works on whatever workspace is active then.
	 */
	private GangingContext gangingContext;
	
	private SmartMarkService smartMarkService;
	
	/**
	 * 构造方法
	 */
	public AddSmartMarkAction(GangingContext gangingContext, String name) {
		putValue(NAME, name);
		putValue(SHORT_DESCRIPTION, GANGING_SMARTMARK_ADD + name);
		
		this.gangingContext = gangingContext;
		this.smartMarkService = gangingContext.getServiceFactory().getSmartMarkService();
	}

	@Override
	public void updateState() {
		// The action is enabled only if a target node exists and has a parent, the smart mark
		// service grants write permission, and a workspace is active. Each later check runs only
		// when the earlier ones passed.
		AbstractNode node = getTargetNode();
		boolean isEnabled = node != null && node.getParent() != null;
		
		if(isEnabled) {
			isEnabled = smartMarkService.getPermission().canWrite();
		}
		
		if(isEnabled) {
			isEnabled = gangingContext.getWorkspaceContent().getActiveWorkspace() != null;
		}

		setEnabled(isEnabled);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = gangingContext.getWorkspaceContent().getActiveWorkspace();
		
		// The active workspace may have closed since updateState ran, so it is checked again here.
		if(workspace == null) {
			return;
		}
		
		Sheet sheet = workspace.getSheet();
		
		//添加到当前页
		if(GANGING_SMARTMARK_ADD_TOCURRENTSHEET.equals(getValue(NAME))) {
			//循环处理每个节点
			for(AbstractNode node : targetNodes) {
				//遍历标记，使用单个模版转换
				List<SmartMark> marks = SmartMarkUtil.getSmartMark(smartMarkService, node);
				
				// Every mark is rebound to the current working signature's template before import,
				// even a mark defined against a different template.
				for(SmartMark mark : marks) {
					//可能是不同模版的相对标记
					mark.setCurrentTemplate(gangingContext.getCurrentWorkingSignature().getTemplate());
				}
				
				SmartMarkUtil.importSmartMark(marks, workspace);
				
				marks.clear();
			}
		}
		else {
			SignatureWorkSpaceContent content = gangingContext.getWorkspaceContent();
			List<Template> templateList = content.getTemplateList();
			
			List<SmartMark> marks = null;
			
			//循环处理每个节点
			for(AbstractNode node : targetNodes) {
				//遍历标记
				marks = SmartMarkUtil.getSmartMark(smartMarkService, node);
				
				//循环处理每个版
				for(Template template : templateList) {
					for(SmartMark mark : marks) {
						//可能是不同模版的相对标记
						mark.setCurrentTemplate(template);
					}
					
					// The same mark list is imported into each template in turn, and
					// setCurrentTemplate is called again just before each import. With three
					// templates, every mark is rebound three times.
					SmartMarkUtil.importSmartMark(marks, template);
				}
				
				marks.clear();
			}
			
			//刷新视图
			GangingModel gangingModel = workspace.getGangingModel();
			// Only this branch sets the model dirty, fires the event for the sheet's root element
			// and repaints both sides. The current-sheet branch ends after importing the marks.
			gangingModel.setDirty(true);
			gangingModel.fireStateChanged(new SheetStructureChangeEvent(gangingModel, 
					sheet.getRootSheetElement()));
			
			workspace.repaintBothSides();
		}
	}

	/**
	 * 创建“添加标记”的操作组
	 * @param gangingContext
	 * @return
	 */
	public static final PopupMenuAction createActionGroup(GangingContext gangingContext) {
		ArrayList<AddSmartMarkAction> actions = new ArrayList<AddSmartMarkAction>();
		
		actions.add(new AddSmartMarkAction(gangingContext, GANGING_SMARTMARK_ADD_TOCURRENTSHEET));
		actions.add(new AddSmartMarkAction(gangingContext, GANGING_SMARTMARK_ADD_TOALLSHEET));
		
		// The array is sized for exactly the two actions added above.
		PopupMenuAction actGroup = new PopupMenuAction(actions.toArray(new AddSmartMarkAction[2]));
		actGroup.setName(GANGING_SMARTMARK_ADD);
		actGroup.setIcon(ResourceLoader.getImageIcon("/images/smartmark/importto24.png"));
		
		return actGroup;
	}
}
