/*
 * Lets the user submit the template of the active working signature to the impose-template service
 * under a chosen name. The action is re-enabled or disabled only on ALL_STATE events, and only
 * when the active sheet is not a surface sheet, carries a template and the SubmitTemplate licence
 * validates. On activation it copies the current template without page content, asks for a name
 * until it is accepted or cancelled, saves the copy and shows a success message.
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

/**
 * 模板提交上传  servicer上
 */
public class SubmitTemplateAction extends GangingUpdateAction {
	
	/**
	 * Field serialVersionUID
	 */
	private static final long serialVersionUID = -3701317793164887768L;

	/**
	 * 构造方法
	 */
	public SubmitTemplateAction() {
		// Uses the default submit command text as the display name.
		this(COMMAND_SUBMIT);
	}
	
	/**
	 * 构造方法
	 * @param name 本Action的显示名称
	 */
	public SubmitTemplateAction(String name) {
		super();

		putValue(NAME, name);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_submit.png"));
		putValue(SHORT_DESCRIPTION, COMMAND_TEMPLATE_SUBMIT_TIP);
		putValue(ACTION_COMMAND_KEY, "ganging.file.submit");
		
		UIUtil.installAccelerator(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();

		// Other event types leave the enabled state as it was, so it changes only on a full state
		// refresh.
		if(eventType == EventType.ALL_STATE) {
			if(! checkContext()) {
				setEnabled(false);
			} else{
				setEnabled(true);
			}
		}
	}
	
	/**
	 * 检查工作空间状态，用于判断动作是否有效
	 * @return true：有效，false：对当前工作空间无效
	 */
	@Override
	protected boolean checkContext(){
		boolean bRet = false;

		// With no workspace context the result stays false. Because of the short-circuit order,
		// the licence service is asked only once the signature checks have passed.
		if(workspaceContext != null) {
			WorkingSignature workingSignature = gangingContext.getWorkspaceContent().getActiveWorkingSheet();
			bRet = workingSignature != null && workingSignature.getTemplate() != null 
					&& (!workingSignature.isSurfaceWorkingSheet()) && 
					gangingContext.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.SubmitTemplate);
		}

		return bRet;
	}

	/**
	 * 获取当前需要保存的模板对象
	 * @return 当前需要保存的模板对象
	 */
	private Template getTemplate() {
		Template template = null;
		WorkingSignature workingSignature = getGangingContext().getCurrentWorkingSignature();
		// Surface sheets are excluded, matching checkContext, so a null result means there is
		// nothing to submit.
		if(workingSignature!=null && !workingSignature.isSurfaceWorkingSheet()) {
			CopyHelper copyHelper = new CopyHelper();
			copyHelper.setCopyPageContent(false);
			// The copy is taken with page content turned off, and the name is then set from the
			// source template.
			template = (Template) copyHelper.copy(workingSignature.getTemplate());
			template.setName(workingSignature.getTemplate().getName());
		}
		return template;
	}

	/**
	 * {@inheritDoc}
	 */
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Template template = getTemplate();
		if(template == null) {
			// Nothing happens when there is no current signature or it is a surface sheet.
			return;
		}
		String newName = template.getName();
		Window win = UIUtil.windowForEvent(e);
		// Asks again, pre-filled with the last entry, until the user cancels (null) or checkName
		// accepts the name. A name rejected at the overwrite prompt is offered again for editing.
		while(true) {
			newName = UIUtil.inputName(win, GANGING_TEMPLATE_NULLTIP, COMMAND_TEMPLATE_SUBMIT, newName, 100);
			if(newName == null) {
				break;
			}
			if(checkName(newName,win)) {
				break;
			}
		}

		// A null name means the user cancelled, so nothing is saved and no message appears.
		if(newName != null) {
			template.setName(newName);
			ImposeTPLService imposeTPLService = gangingContext.getServiceFactory().getImposeTPLService();
			// An existing name only reaches this point after the user answered Yes to the
			// existing-name warning.
			imposeTPLService.save(template);
			String msg = R.GANGING_TEMPLATE_SUBMIT_SUCCEED;
			JOptionPane.showMessageDialog(win, msg, (String) getValue(NAME), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Returns true when the service finds no template with this name, or when the user answers Yes
	 * to the warning. No, or closing the dialog, returns false. For example, an existing name
	 * followed by No sends the loop back to the input prompt.
	 */
	private boolean checkName(String name, Component comp) {
		boolean bFind = gangingContext.getServiceFactory().getImposeTPLService().findByName(name) != null;
		if(bFind) {
			int val = JOptionPane.showConfirmDialog(comp, R.GANGING_TEMPLATE_EXISTTIP, R.MESSAGE_WARN, JOptionPane.YES_NO_OPTION);
			if(val != JOptionPane.YES_OPTION) {
				return false;
			}
		}

		return true;
	}

}
