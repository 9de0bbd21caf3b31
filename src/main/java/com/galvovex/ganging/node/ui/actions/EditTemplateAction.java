/*
 * The action opens the template behind a selected template file node for editing and links the
 * opened working sheet back to that node. It then points every smart mark on the current
 * template's sheets at that template, so relative marks resolve against it. Afterwards, when
 * SurfaceUtil reports apply-all, the mark parameters are pushed to all opened templates. The
 * static editTemplate can also be called without the action, given a template and a destination
 * node.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.TemplateService;

import java.awt.event.ActionEvent;
import java.util.List;

public class EditTemplateAction extends AbstractNodeAction {
	private static final long serialVersionUID = -8358358974717050188L;
	
	private GangingContext gangingContext;
	
	/**
	 * 构造方法
	 * @param gangingContext
	 */
	public EditTemplateAction(GangingContext gangingContext) {
		putValue(NAME, COMMAND_TEMPLATE_EDIT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_edit.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		
		this.gangingContext = gangingContext;
	}

	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();
		
		// The action is enabled only for a TemplateFileNode target and only when the template
		// service grants write permission.
		boolean isEnabled = node != null && node instanceof TemplateFileNode;
		
		if(isEnabled) {
			isEnabled = gangingContext.getServiceFactory()
					.getTemplateService().getPermission().canWrite();
		}
		
		setEnabled(isEnabled);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		//模版节点
		TemplateFileNode tplFileNode = (TemplateFileNode) getTargetNode();
		
		TemplateService templateService = gangingContext.getServiceFactory().getTemplateService();
		
		Template template = templateService.getTemplate(tplFileNode);
		
		//编辑模版
		editTemplate(gangingContext, template, tplFileNode);
		
		//是否要把盖印参数应用到已打开的模版
		if(SurfaceUtil.isApplyAll(gangingContext)){
			// This runs after editTemplate has returned, and only when SurfaceUtil.isApplyAll
			// returns true for this context.
			SurfaceUtil.applyMarkParamToAllOpenedTemplate(gangingContext);
		}
	}
	
	/**
	 * 编辑模版
	 * @param gangingContext		GangingContext实例
	 * @param template				模版
	 * @param destTplFileNode		目标模版节点
	 */
	public static void editTemplate(GangingContext gangingContext, Template template, 
			TemplateFileNode destTplFileNode) {
		// Either argument being null makes the call do nothing: no editor opens and no node is
		// linked.
		if(template == null || destTplFileNode == null) {
			return;
		}
		
		//打开模版编辑器
		WorkingSignature workingSignature = gangingContext.getWorkspaceContent().open(template);
		
		//修改对应的模版节点
		workingSignature.getWorkingSheetInfo().setTemplateNodeFile(destTplFileNode);
		
		//支持相对标记设置当前模版
		smartMarksSetRelativeParams(gangingContext);
	}

	/** 支持相对标记设置当前模版 */
	private static void smartMarksSetRelativeParams(GangingContext gangingContext) {
		// The template is taken from the context's current working signature, not from
		// editTemplate's template argument. Every mark on every sheet of its signature is rebound
		// to that template.
		Template current = gangingContext.getCurrentWorkingSignature().getTemplate();
		
		List<Sheet> sheets = current.getSignature().getSheetList();
		
		//遍历模版页
		for(Sheet sheet : sheets) {
			//遍历标记
			List<SmartMark> smartMarks = sheet.getSmartMarks();
			for(SmartMark smartMark : smartMarks) {
				//设置当前模版
				smartMark.setCurrentTemplate(current);
			}
		}
	}
}
