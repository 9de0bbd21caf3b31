/*
 * Saves a copy of the active editor template, without page content, as a named template through
 * the template service. The action is enabled on ALL_STATE events only when an active non-surface
 * working sheet with a template exists and the licence service validates the SubmitTemplate type.
 * actionPerformed then prompts for a name until checkName accepts it, saves, and reports success.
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

	/**
	 * Uses the COMMAND_SUBMIT label; the other constructor lets callers supply a different menu
	 * name.
	 */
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

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE) {
			if (!checkContext()) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
		}
	}

	/**
	 * The licence check comes last in the chain, so it is only consulted once an eligible template
	 * sheet is active.
	 */
	@Override
	protected boolean checkContext() {
		boolean bRet = false;
		if (workspaceContext != null) {
			WorkingSignature workingSignature = gangingContext.getWorkspaceContent().getActiveWorkingSheet();
			
			bRet = workingSignature != null
						&& workingSignature.getTemplate() != null
						&& !workingSignature.isSurfaceWorkingSheet()
						&& gangingContext.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.SubmitTemplate);
						
		}

		return bRet;
	}

	/**
	 * Returns null when there is no current signature or it is a surface sheet; the name is set
	 * from the source template so the name prompt starts with it.
	 */
	private Template getTemplate() {
		Template template = null;
		WorkingSignature workingSignature = getGangingContext().getCurrentWorkingSignature();
		if (workingSignature != null && !workingSignature.isSurfaceWorkingSheet()) {
			CopyHelper copyHelper = new CopyHelper();
			copyHelper.setCopyPageContent(false);
			template = (Template) copyHelper.copy(workingSignature.getTemplate());
			template.setName(workingSignature.getTemplate().getName());
		}

		return template;
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Template template = getTemplate();
		if (template == null) {
			return;
		}

		String newName = template.getName();

		Window win = UIUtil.windowForEvent(e);

		// Each pass offers the last entered name as the default; a null result means the user
		// cancelled, and the action ends without saving.
		do {
			newName = UIUtil.inputName(win,
					GANGING_TEMPLATE_NULLTIP,
					COMMAND_TEMPLATE_SUBMIT,
					newName, 100);
			if (newName == null) {
				return;
			}
		} while (!checkName(newName, win));

		// Only reached with a name checkName accepted, either a new one or one the user confirmed
		// despite an existing template of that name.
		template.setName(newName);

		ImposeTPLService imposeTPLService = gangingContext.getServiceFactory().getImposeTPLService();
		imposeTPLService.save(template);

		String msg = R.GANGING_TEMPLATE_SUBMIT_SUCCEED;
		JOptionPane.showMessageDialog(win, msg, (String) getValue(NAME), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * A name is rejected only when a template with it already exists and the user does not answer
	 * Yes to the warning; closing the dialog counts as not Yes.
	 */
	private boolean checkName(String name, Component comp) {
		boolean bFind = gangingContext.getServiceFactory().getImposeTPLService().findByName(name) != null;
		if (bFind) {
			int val = JOptionPane.showConfirmDialog(comp,
					R.GANGING_TEMPLATE_EXISTTIP,
					R.MESSAGE_WARN,
					JOptionPane.YES_NO_OPTION);
			if (val != JOptionPane.YES_OPTION)
				return false;
		}
		return true;
	}
}
