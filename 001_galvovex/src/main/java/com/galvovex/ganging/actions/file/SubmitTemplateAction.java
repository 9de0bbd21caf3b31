/*
 * Submits a copy of the working signature's template to the template service under a name the user
 * chooses. updateState enables the action on ALL_STATE events only when checkContext finds an
 * active sheet that holds a template, is not a surface sheet, and the licence service validates
 * template submission. actionPerformed copies the template, prompts for a name until it is new or
 * overwriting is confirmed, then saves and shows a success message.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.service.ImposeTPLService;
import com.galvovex.ganging.service.LicenceService;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class SubmitTemplateAction extends GangingUpdateAction {
	private static final long serialVersionUID = -3701317793164887768L;

	public SubmitTemplateAction() {
		this(COMMAND_SUBMIT);
	}

	public SubmitTemplateAction(String name) {
		putValue(NAME, name);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_submit.png"));
		putValue(SHORT_DESCRIPTION, COMMAND_TEMPLATE_SUBMIT_TIP);		
		putValue(ACTION_COMMAND_KEY, "ganging.file.submit");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only ALL_STATE events change the enabled state; any other event type leaves it as it
		// was.
		if(eventType==EventType.ALL_STATE){
			if (!checkContext()) {
				setEnabled(false);
			} else
				setEnabled(true);
		}
	}

	@Override
	protected boolean checkContext() {
		// Stays false when there is no workspace context; otherwise all four conditions must hold,
		// so a surface sheet disables the action even with a valid licence.
		boolean bRet =  false;
		if (workspaceContext != null) {
			WorkingSignature workingSignature = gangingContext.getWorkspaceContent().getActiveWorkingSheet();
			bRet = (workingSignature!=null && workingSignature.getTemplate()!=null
								&& !workingSignature.isSurfaceWorkingSheet()
								&& gangingContext.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.SubmitTemplate));
		}
		return bRet;
	}
	
	private Template getTemplate()
	{
		Template template = null;
		WorkingSignature workingSignature = getGangingContext().getCurrentWorkingSignature();
		if(workingSignature != null && !workingSignature.isSurfaceWorkingSheet()){
			// The saved object is the CopyHelper result, not the working signature's own template;
			// page content copying is turned off, and the source name is set on the copy
			// afterwards.
			CopyHelper copyHelper = new CopyHelper();
			copyHelper.setCopyPageContent(false);
			template = (Template) copyHelper.copy(workingSignature.getTemplate());
			template.setName(workingSignature.getTemplate().getName());
		}
		
		return template;
	}
	

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Template template = getTemplate();
		// Null when there is no current working signature or it is a surface sheet, so the action
		// quietly does nothing.
		if(template == null) return;
		String newName = template.getName();
		Window win = UIUtil.windowForEvent(e);
		// Each pass prefills the last name entered; a null result (cancel) abandons the submission
		// without saving.
		do
		{
			newName = UIUtil.inputName(win, GANGING_TEMPLATE_NULLTIP, COMMAND_TEMPLATE_SUBMIT, newName, 100);
			if (newName == null) return ;
		}
		while(!checkName(newName, win));
		if (newName != null)
		{
			template.setName(newName); //设置模板名称
			ImposeTPLService imposeTPLService = gangingContext.getServiceFactory().getImposeTPLService();
			// checkName has already accepted this name, either as unused or with the user's
			// confirmation to overwrite.
			imposeTPLService.save(template);//保存模板
			
			String msg = R.GANGING_TEMPLATE_SUBMIT_SUCCEED;
			JOptionPane.showMessageDialog(win, msg, (String) getValue(NAME),JOptionPane.INFORMATION_MESSAGE);
			
		}
	}
	
	/**
	 * Returns true when no template has this name or the user answers Yes; No or closing the
	 * dialog returns false, so the caller prompts again.
	 */
	private boolean checkName(String name, Component comp) {
		ImposeTPLService imposeTPLService = gangingContext.getServiceFactory().getImposeTPLService();
		boolean bFind = imposeTPLService.findByName(name) != null;
		if (bFind)
		{
			int val = JOptionPane.showConfirmDialog(comp, R.GANGING_TEMPLATE_EXISTTIP, R.MESSAGE_WARN, JOptionPane.YES_NO_OPTION);
			if (val != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		return true; //不存在或确认覆盖，返回true
	}
}
