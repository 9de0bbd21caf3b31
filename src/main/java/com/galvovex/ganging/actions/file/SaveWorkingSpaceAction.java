/*
 * Saves the active working sheet: surface sheets go through the surface save helper, and other
 * sheets are saved as templates. The action is enabled only while an active sheet exists. A save
 * that succeeds clears the model's dirty flag and announces a full state change.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSpaceCloseConfirm;
import com.galvovex.ganging.manager.surface.SurfaceSaveHelper;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * 保存当前编辑的版面或模板
 */
public class SaveWorkingSpaceAction extends GangingUpdateAction {

	private static final long serialVersionUID = 1L;

	/** 模板是否另存为 */
	protected boolean isSaveTemplateAs = false;

	public SaveWorkingSpaceAction() {
		putValue(Action.NAME, COMMAND_SAVE);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/save.png"));
		putValue(Action.SHORT_DESCRIPTION, COMMAND_SAVE);
		putValue(Action.ACTION_COMMAND_KEY, "ganging.file.save");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only these event types re-evaluate the enabled state.
		if (eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			setEnabled(gangingContext.getWorkspaceContent().getActiveWorkingSheet() != null);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkingSignature workingSignature = gangingContext.getWorkspaceContent()
				.getActiveWorkingSheet();
		// There is nothing to save when no sheet is active.
		if (workingSignature == null) {
			return;
		}
		Window owner = UIUtil.windowForEvent(e);
		boolean saved;
		if (workingSignature.isSurfaceWorkingSheet()) {
			// For surfaces, success means the helper returned the SAVE option.
			saved = SurfaceSaveHelper.saveSurface(owner, workingSignature, gangingContext, false)
					== WorkingSpaceCloseConfirm.CloseConfirmOption.SAVE;
		} else {
			// isSaveTemplateAs is false in this class and is passed on unchanged.
			saved = TemplateSaveHelper.saveTemplate(owner, workingSignature, gangingContext,
					isSaveTemplateAs);
		}
		// A save that went through leaves the model clean, as a submit does.
		if (saved) {
			GangingModel model = workingSignature.getModel();
			model.setDirty(false);
			// ALL_STATE makes listening actions re-check their whole state after the flag changes.
			model.fireStateChanged(new StateChangeEvent(model, EventType.ALL_STATE));
		}
	}
}
