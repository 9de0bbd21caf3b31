/*
 * Adapts the inherited extraction/save flow to uploading templates by supplying three things: when
 * the action is valid, which template is saved and the save dialog title. The action is valid only
 * for a non-surface active sheet that has a template and a validating Template licence. The
 * template supplied is a copy of the current signature's template without page content.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.service.LicenceService;

/**
 * 模板保存
 */
public class UploadTemplateAction extends ExtractionTemplateAction {
	
	/**
	 * Field serialVersionUID
	 */
	private static final long serialVersionUID = 4690088495509056119L;

	/**
	 * 构造方法
	 */
	public UploadTemplateAction() {
		// Uses the default upload command text as the display name.
		this(COMMAND_UPLOAD);
	}
	
	/**
	 * 构造方法
	 * @param name 本Action的显示名称
	 */
	public UploadTemplateAction(String name) {
		super();
		putValue(NAME, name);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_upload.png"));
		putValue(SHORT_DESCRIPTION, COMMAND_TEMPLATE_UPLOAD_TIP);
		putValue(ACTION_COMMAND_KEY, "");
		
		UIUtil.installAccelerator(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean checkContext() {
		boolean bRet = false;

		// Same checks as submitting, but the licence type checked is Template. With no workspace
		// context the action is invalid.
		if(workspaceContext != null) {
			WorkingSignature workingSignature = gangingContext.getWorkspaceContent().getActiveWorkingSheet();
			bRet = workingSignature != null && workingSignature.getTemplate() != null && 
					!workingSignature.isSurfaceWorkingSheet() && 
					gangingContext.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.Template);
		}

		return bRet;
	}

	/**
	 * 获取当前需要保存的模板对象
	 * @return 当前需要保存的模板对象
	 */
	@Override
	protected Template getTemplate() {
		Template template = null;
		WorkingSignature workingSignature = getGangingContext().getCurrentWorkingSignature();
		// Returns null for a missing or surface signature, so the inherited flow has nothing to
		// save.
		if(workingSignature!=null && !workingSignature.isSurfaceWorkingSheet()) {
			CopyHelper copyHelper = new CopyHelper();
			copyHelper.setCopyPageContent(false);
			template = (Template) copyHelper.copy(workingSignature.getTemplate());
			// After the content-free copy, the name is set explicitly from the source template.
			template.setName(workingSignature.getTemplate().getName());
		}
		return template;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getSaveDialogTitle() {
		// The upload tooltip text doubles as the dialog title.
		return COMMAND_TEMPLATE_UPLOAD_TIP;
	}

}
