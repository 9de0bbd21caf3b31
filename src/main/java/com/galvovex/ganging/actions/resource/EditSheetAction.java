/*
 * Edits the name and work style of the sheet returned by getTargetSheet through an
 * EditSheetDialog. It also serves as the dialog's name filter through accept. On ALL_STATE events
 * it enables itself only when checkContext passes and a target sheet exists. After OK, changed
 * values are applied to the sheet and pushed into the current working signature's model. A work
 * style change also closes and reopens the working surface or template, and any change marks the
 * model dirty.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.elecroc.common.util.NameFilter;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.SignatureWorkSpaceContent;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSignatureInfo;
import com.galvovex.ganging.manager.resource.EditSheetDialog;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public abstract class EditSheetAction extends GangingUpdateAction implements NameFilter {
	private static final long serialVersionUID = 9028793676749060964L;

	public EditSheetAction(GangingContext gangingContext) {
		super(gangingContext);

		this.putValue(Action.NAME, R.COMMAND_EDIT);
		this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_SHEET_EDIT);// ToolTip
		this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/rename16.png"));
	}

	/**
	 * @return Sheet
	 */
	protected abstract Sheet getTargetSheet();

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Event types other than ALL_STATE leave the enabled state as it was.
		if (eventType == EventType.ALL_STATE) {
			if (!this.checkContext()) {
				this.setEnabled(false);
				return;
			}

			Sheet selectedSheet = this.getTargetSheet();
			if (selectedSheet == null) {
				// 没有选中Sheet
				this.setEnabled(false);
				return;
			}

			this.setEnabled(true);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Sheet sheet = this.getTargetSheet();
		if (sheet == null)
			return;
		
		Window owner = UIUtil.windowForEvent(e);
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		
		EditSheetDialog dialog;
		// EditSheetDialog is built with a concrete owner type: the event's window is passed as a
		// Dialog when it is one, otherwise it is cast to Frame.
		if (owner instanceof Dialog) {
			// Passing this as the NameFilter lets the dialog check typed names through accept.
			dialog = new EditSheetDialog((Dialog) owner, serviceFactory, this, sheet);
		} else {
			dialog = new EditSheetDialog((Frame) owner, serviceFactory, this, sheet);
		}

		dialog.showMe();
		if (dialog.isOkPressed()) {
			String newName = dialog.getInputName();
			WorkStyle selectedWorkStyle = dialog.getSelectedWorkStyle();
			boolean changeName = false;
			boolean changeWorkStyle = false;
			
			// The name is compared with equals, but the work style at the next check is compared
			// by reference with !=.
			if (!newName.equals(sheet.getName())) {
				sheet.setName(newName);
				changeName = true;
			}
			
			if (sheet.getWorkStyle() != selectedWorkStyle) {
				sheet.setWorkStyle(selectedWorkStyle);
				changeWorkStyle = true;
			}
			
			if (changeName || changeWorkStyle) {
				//重新生成Signature.
				//1、修改GangingModel中的Sheet；
				//2、修改GangingModel的Signature中pageList；
				GangingModel model = gangingContext.getCurrentWorkingSignature()
						.getModel();
				model.getSignature().updateSheet(sheet);
			}
			
			//修改拼大版样式，需要重新加载；
			if (changeWorkStyle) {
				SignatureWorkSpaceContent workspaceContent = gangingContext
						.getWorkspaceContent();
				WorkingSignature workingSignature = gangingContext
						.getCurrentWorkingSignature();
				
				// The working signature is reopened from the same source it was built from. close
				// returns saved working-sheet info, possibly null, and that info is restored onto
				// the newly opened signature so the user keeps their place.
				if (workingSignature.isSurfaceWorkingSheet()) {
					Surface surface = workingSignature.getSurface();
					// close must run before open for the same surface; the info it returns is the
					// only state carried over.
					WorkingSignatureInfo info = workspaceContent.close(surface);
					workingSignature = workspaceContent.open(surface);
					if (info != null)
						workingSignature.setWorkingSheetInfo(info);
				} else {
					Template template = workingSignature.getTemplate();
					WorkingSignatureInfo info = workspaceContent.close(template);
					workingSignature = workspaceContent.open(template);
					if (info != null)
						workingSignature.setWorkingSheetInfo(info);
				}
			}

			// The model to mark dirty is fetched again from the context instead of from the local
			// workingSignature, which may have been replaced by the reopen.
			if (changeName || changeWorkStyle) {
				GangingModel model = gangingContext.getCurrentWorkingSignature()
						.getModel();
				model.setDirty(true);
			}
		}
	}

	/**
	 * A name is accepted only when the sheet name service's checkName returns false. This is the
	 * same true-means-taken convention that DuplicateSurfaceAction.checkName relies on.
	 */
	public boolean accept(String name) {
		return !gangingContext.getSheetNameService().checkName(name);
	}

}
