/*
 * Save-as-template command that reuses the saving of SaveWorkingSpaceAction with its inherited
 * isSaveTemplateAs flag set. It enables itself only for an active working sheet that holds a
 * template, is not a surface sheet, and whose licence allows SaveAsTemplate, and it rechecks this
 * on full-state and undo/redo events.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.service.LicenceService;

import javax.swing.Action;

/**
 * 拼版编辑器中，提供“另存为模板”命令功能操作类。
 * 
 */
public class SaveAsTemplateAction extends SaveWorkingSpaceAction {
	
	private static final long serialVersionUID = 2473829264049736907L;

	/**
	 * 构造函数
	 */
	public SaveAsTemplateAction() {
		// The visible name is the generic save-as text, while the tooltip names the template
		// variant.
		this(COMMAND_SAVEAS);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param name 命令名称。
	 */
	public SaveAsTemplateAction(String name) {
		putValue(Action.NAME, name);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_saveas.png"));
		putValue(Action.SHORT_DESCRIPTION, COMMAND_TEMPLATE_SAVEAS);
		putValue(Action.ACTION_COMMAND_KEY, "ganging.file.saveas");
		UIUtil.installAccelerator(this);
		// No actionPerformed is declared here, so the inherited one does the saving with this flag
		// set.
		isSaveTemplateAs = true;
	}
	
	@Override
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				setEnabled(false);
				// Returns early when the inherited context check rejects, before the active sheet
				// is read.
				return;
			}
			
			WorkingSignature workingSignature = gangingContext.getWorkspaceContent().getActiveWorkingSheet();
			boolean isEnabled = false;
			if (workingSignature != null && workingSignature.getTemplate() != null
					&& !workingSignature.isSurfaceWorkingSheet()
					&& gangingContext.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.SaveAsTemplate)){
				isEnabled = true;
			}
			
			setEnabled(isEnabled);
		}
	}
}
