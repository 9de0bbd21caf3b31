/*
 * Keeps a toolbar toggle for step-and-repeat mode in step with the active workspace, and switches
 * that mode on or off. updateState enables the action only when the selected root elements are
 * non-empty, share a common parent and each pass StepAndRepeatableFilter. It marks the action
 * selected when the edit mode manager is already in StepAndRepeatMode. actionPerformed enters or
 * leaves the mode on both sides of the sheet. One dialog, created on the first entry and kept in a
 * field, is shared by both sides' modes, and its visibility and manager follow the toggle state.
 */
package com.galvovex.ganging.editor.sar;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.EditMode;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.StepAndRepeatableFilter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.mode.StepAndRepeatMode;
import com.galvovex.elecroc.impostpl.editor.mode.StepAndRepeatModeDialog;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;

public class StepAndRepeatModeAction extends GangingUpdateAction {
	
	private static final long serialVersionUID = -864311713906256190L;

	/**
	 * Null until the first actionPerformed that enters the mode; later calls reuse it, and
	 * showStepAndRepeatModeDialog does nothing while it is null.
	 */
	private StepAndRepeatModeDialog stepAndRepeatModeDialog;

	public StepAndRepeatModeAction() {
		super(R.GANGING_RAPID, ResourceLoader
				.getImageIcon("/images/ganging/stepandrepeat.png"));
		// The tooltip repeats whatever NAME value the action holds.
		this.putValue(Action.SHORT_DESCRIPTION, this.getValue(Action.NAME));
		this.putValue(Action.ACTION_COMMAND_KEY, "ganging.edit.stepandrepeatmode");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		// Any other event type leaves the enabled state, the selected state and the dialog
		// untouched.
		EventType eventType = event.getEventType();
		if(eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.WORKSPACE_EDIT_MODE 
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE 
				|| eventType == EventType.UNDO_REDO) {
			
			WorkSpacePane activeWorkspace ;
			
			// Without a usable context there is no manager to give the dialog, so it is hidden and
			// its manager is cleared with null.
			if(!checkContext()) {
				setEnabled(false);
				setSelected(false);
				showStepAndRepeatModeDialog(null, false);
				return;
			}else{
				activeWorkspace = workspaceContext.getActiveWorkspace();
			}
			
			SelectionModel selectionModel = activeWorkspace.getSelectionModel();
			WorkspaceEditModeManager manager = activeWorkspace.getEditModeManager();
			EditMode<WorkSpacePane> currentMode = manager.getCurrentMode();
			
			// Each failing check below disables and deselects the action and hides the dialog, so
			// the dialog is not left open for a selection the mode cannot use.
			if (selectionModel.isSelectionEmpty()) {
				setEnabled(false);
				setSelected(false);
				showStepAndRepeatModeDialog(manager, false);
				return;
			}
			
			List<SheetElement> selectedRootSheetElementList = selectionModel.getSelectedRootSheetElementList();
			
			if (selectedRootSheetElementList.isEmpty()) {
				setEnabled(false);
				setSelected(false);
				showStepAndRepeatModeDialog(manager, false);
				return;
			}
			
			// A null result means the selected root elements do not have one common parent.
			SheetElement sharedParent = Util.getSharedParentElement(selectedRootSheetElementList);
			if (sharedParent == null) {
				setEnabled(false);
				setSelected(false);
				showStepAndRepeatModeDialog(manager, false);
				return;
			}
			
			// A single rejected element disables the whole action.
			for (int i=0, n=selectedRootSheetElementList.size(); i<n; i++) {
				SheetElement selectedSheetElement = selectedRootSheetElementList.get(i);
				if (!StepAndRepeatableFilter.getInstance().accept(selectedSheetElement)) {
					setEnabled(false);
					setSelected(false);
					showStepAndRepeatModeDialog(manager, false);
					return;
				}
			}
			
			// The enabled state reflects the selection, while the selected state and dialog
			// visibility reflect only whether the manager is already in StepAndRepeatMode.
			setEnabled(true);
			if (currentMode instanceof StepAndRepeatMode) {
				setSelected(true);
				showStepAndRepeatModeDialog(manager, true);
			} else {
				setSelected(false);
				showStepAndRepeatModeDialog(manager, false);
			}
		}

	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent event) {
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		WorkSpacePane activeWorkspaceOtherSide = activeWorkspace.getWorkspaceOfOtherSide();
		WorkspaceEditModeManager manager = activeWorkspace.getEditModeManager();
		// The other side's workspace may be absent, and then only this side changes mode.
		WorkspaceEditModeManager managerOtherSide = activeWorkspaceOtherSide == null ? null : activeWorkspaceOtherSide.getEditModeManager();

		// Acts as a toggle: if this side is already in the mode, both sides return to the default
		// mode, and the dialog is hidden with its manager cleared.
		if (manager.getCurrentMode() instanceof StepAndRepeatMode) {
			manager.exitToDefaultModeOnBothSides();
			showStepAndRepeatModeDialog(null, false);
		} else {
			if (stepAndRepeatModeDialog == null) {
				Window parent = UIUtil.windowForEvent(event);
				// The dialog's parent window comes from the triggering event and is fixed when the
				// dialog is first created.
				stepAndRepeatModeDialog = StepAndRepeatModeDialog.createInstance(parent, getGangingContext(), workspaceContext);
			}
			// Points the dialog at this side's manager before the mode is entered.
			stepAndRepeatModeDialog.setCurrentModeManager(manager);
			ServiceFactory serviceFactory = getGangingContext().getServiceFactory();
			PreferencesService preferencesService = serviceFactory.getPreferencesService();
			Preferences preferences = preferencesService.userRootNode();
			boolean gangingLicenced = serviceFactory.getLicenceService().isGanging();
			// Each side gets its own StepAndRepeatMode instance, but both share the one dialog,
			// the user preferences root node and the licence flag.
			manager.enterMode(new StepAndRepeatMode(stepAndRepeatModeDialog, preferences, gangingLicenced));
			if (managerOtherSide != null) {
				managerOtherSide.enterMode(new StepAndRepeatMode(stepAndRepeatModeDialog, preferences, gangingLicenced));
			}
			showStepAndRepeatModeDialog(manager, true);
		}
	}
	
	/**
	 * Hands the dialog the given manager on every call, even when visibility stays the same.
	 * setVisible is called only when the requested state differs from the current one.
	 */
	private void showStepAndRepeatModeDialog(WorkspaceEditModeManager manager, boolean val) {
		if (stepAndRepeatModeDialog != null) {
			stepAndRepeatModeDialog.setCurrentModeManager(manager);
			boolean isVisible = stepAndRepeatModeDialog.isVisible();
			if (val != isVisible) {
				stepAndRepeatModeDialog.setVisible(val);
			}
		}
	}

}
