/*
 * Saves the active working signature as a named Surface through the surface service. A surface
 * sheet's own surface is copied; otherwise its template is copied and wrapped in a new Surface
 * named after it. The name prompt repeats until SurfaceNameService reports the name unused; an
 * existing name is rejected with an error and cannot be overwritten. After saving, a
 * SheetStructureChangeEvent with an empty list is fired on the active workspace's ganging model.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SurfaceNameService;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.JOptionPane;

public class SaveAsSurfaceAction extends AbstractUpdateAction {
	private static final long serialVersionUID = -3681165157630024697L;

	private GangingContext gangingContext = null;

	public SaveAsSurfaceAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		putValue(NAME, COMMAND_SIGNATURE_SAVEAS);
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/surface_saveas.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only ALL_STATE and UNDO_REDO events change the enabled state; other events leave it
		// unchanged.
		if (eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			// Passing checkContext is not enough; an active working sheet must also exist for the
			// action to be enabled.
			WorkingSignature workingSignature = gangingContext.getWorkspaceContent().getActiveWorkingSheet();
			boolean isEnabled = workingSignature != null;
			setEnabled(isEnabled);
		}
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkingSignature workingSignature = gangingContext.getWorkspaceContent().getActiveWorkingSheet();
		Window win = UIUtil.windowForEvent(e);
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		
		Surface saveSurface = null;
		// Both branches copy with CopyHelper(true), so the saved Surface is the copy rather than
		// the object open in the workspace.
		if (workingSignature.isSurfaceWorkingSheet()) 
		{
			Surface curSurface = workingSignature.getSurface();
			CopyHelper copyHelper = new CopyHelper(true);
			saveSurface = (Surface)copyHelper.copy(curSurface);
		}
		else
		{
			CopyHelper copyHelper = new CopyHelper(true);
			Template curTemplate = workingSignature.getTemplate();
			Template saveTemplate = (Template) copyHelper.copy(curTemplate);
			
			saveSurface = new Surface();
			saveSurface.setTemplate(saveTemplate); //设置模板
			// The template's name becomes the first name proposed in the prompt below.
			saveSurface.setName(saveTemplate.getName());//并设置其名称
		}
		String newName = saveSurface.getName();
		// Each pass prefills the last name entered; cancelling returns before anything is saved or
		// any event is fired.
		do
		{
			newName = UIUtil.inputName(win, GANGING_SIGNATURENAME_NULLTIP, COMMAND_SIGNATURE_SAVEAS, newName, 100);
			if (newName == null) return ;
		}
		while(!checkName(newName, win));
		if (newName != null)
		{
			saveSurface.setName(newName); //设置排期名称
			serviceFactory.getSurfaceService().save(saveSurface);//保存排期
			//触发结构变化事件
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			workspace.getGangingModel().fireStateChanged(new SheetStructureChangeEvent(workspace.getGangingModel(),
							java.util.Collections.EMPTY_LIST));
		}
	}

	/**
	 * The service's checkName result counts as "name exists"; for example, an existing name shows
	 * an error and returns false, and the caller prompts again with that name prefilled.
	 */
	private boolean checkName(String name, Component comp) {
		SurfaceNameService nameService = gangingContext.getSurfaceNameService();
		boolean bFind = nameService.checkName(name);
		if (bFind)
		{
			JOptionPane.showMessageDialog(comp, GANGING_SIGNATURENAME_EXISTTIP, COMMAND_SIGNATURE_SAVEAS, JOptionPane.ERROR_MESSAGE);	
		}
		return !bFind; //存在，返回false;不存在，返回true
	}
}
