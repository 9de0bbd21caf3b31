/*
 * Toggles the step-and-repeat edit mode and keeps this action and its single dialog in line with
 * editor state. updateState enables the action only for a non-empty selection of root elements
 * that share one parent and all pass StepAndRepeatableFilter. It marks the action selected only
 * while the active workspace is already in StepAndRepeatMode. actionPerformed enters or leaves the
 * mode on both sides of the sheet. showStepAndRepeatModeDialog points the lazily created dialog at
 * the current mode manager and shows it only while the mode is on.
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
	 * 拼大版Dialog
	 */
	private StepAndRepeatModeDialog stepAndRepeatModeDialog;

	public StepAndRepeatModeAction() {
		super(R.GANGING_RAPID, ResourceLoader
				.getImageIcon("/images/ganging/stepandrepeat.png"));
		// Action的提示文字
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.ACTION_COMMAND_KEY, "ganging.edit.stepandrepeatmode");
		// 设置菜单加速器
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		// Event types not listed here leave the enabled and selected state unchanged.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.WORKSPACE_EDIT_MODE
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			// With no usable context, null is passed, so the dialog is also detached from any mode
			// manager.
			if (!checkContext()) {
				setEnabled(false);
				setSelected(false);
				showStepAndRepeatModeDialog(null, false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			WorkspaceEditModeManager modeManager = workspace
					.getEditModeManager();
			EditMode<WorkSpacePane> currentMode = modeManager.getCurrentMode();
			// Each failed check below disables and deselects the action and hides the dialog,
			// while leaving the dialog pointed at the current mode manager.
			if (selectionModel.isSelectionEmpty()) {
				setEnabled(false);
				setSelected(false);
				showStepAndRepeatModeDialog(modeManager, false);
				return;
			}
			// 获得顶层SheetElement
			List<SheetElement> selectedElements = selectionModel
					.getSelectedRootSheetElementList();
			if (selectedElements.isEmpty()) {
				setEnabled(false);
				setSelected(false);
				showStepAndRepeatModeDialog(modeManager, false);
				return;
			}
			// Example: two pages selected under different parents fail here, even if both would
			// pass the filter.
			if (Util.getSharedParentElement(selectedElements) == null) {
				// 不存在共同的父节点
				setEnabled(false);
				setSelected(false);
				showStepAndRepeatModeDialog(modeManager, false);
				return;
			}
			// One element refused by the filter disables the action for the whole selection.
			for (SheetElement element : selectedElements) {
				if (!StepAndRepeatableFilter.getInstance().accept(element)) {
					setEnabled(false);
					setSelected(false);
					showStepAndRepeatModeDialog(modeManager, false);
					return;
				}
			}
			setEnabled(true);

			// Selection follows the mode that is actually active, so leaving the mode by another
			// route also unchecks the action and hides the dialog.
			if (currentMode instanceof StepAndRepeatMode) {
				setSelected(true);
				showStepAndRepeatModeDialog(modeManager, true);
				return;
			} else {
				setSelected(false);
				showStepAndRepeatModeDialog(modeManager, false);
				return;
			}
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		WorkSpacePane otherSideWorkspace = activeWorkspace
				.getWorkspaceOfOtherSide();
		WorkspaceEditModeManager currentModeManager = activeWorkspace
				.getEditModeManager();
		WorkspaceEditModeManager otherModeManager = otherSideWorkspace == null ? null
				: otherSideWorkspace.getEditModeManager();
		// Works as a toggle. If the active side is already in step-and-repeat, both sides return
		// to the default mode and the dialog is hidden and detached.
		if (currentModeManager.getCurrentMode() instanceof StepAndRepeatMode) {
			currentModeManager.exitToDefaultModeOnBothSides();
			showStepAndRepeatModeDialog(null, false);
		} else {
			// The dialog is created once, owned by the window the event came from, and reused on
			// later activations.
			if (stepAndRepeatModeDialog == null) {
				Window owner = UIUtil.windowForEvent(e);
				stepAndRepeatModeDialog = StepAndRepeatModeDialog
						.createInstance(owner, getGangingContext(),
								workspaceContext);
			}
			stepAndRepeatModeDialog.setCurrentModeManager(currentModeManager);
			ServiceFactory serviceFactory = getGangingContext()
					.getServiceFactory();
			PreferencesService prefService = serviceFactory
					.getPreferencesService();
			Preferences userRootNode = prefService.userRootNode();
			boolean isGanging = serviceFactory.getLicenceService().isGanging();
			// Each side gets its own StepAndRepeatMode instance. Both share the one dialog, the
			// user preference root and the licence flag read above.
			currentModeManager.enterMode(new StepAndRepeatMode(
					stepAndRepeatModeDialog, userRootNode, isGanging));
			// With no workspace for the other side, only the active side enters the mode.
			if (otherModeManager != null) {
				otherModeManager.enterMode(new StepAndRepeatMode(
						stepAndRepeatModeDialog, userRootNode, isGanging));
			}
			showStepAndRepeatModeDialog(currentModeManager, true);
		}
	}

	private void showStepAndRepeatModeDialog(
			WorkspaceEditModeManager currentModeManager, boolean visible) {
		// Does nothing until actionPerformed has first created the dialog. setVisible is called
		// only when the visibility actually changes.
		if (stepAndRepeatModeDialog != null) {
			stepAndRepeatModeDialog.setCurrentModeManager(currentModeManager);
			if (visible != stepAndRepeatModeDialog.isVisible()) {
				stepAndRepeatModeDialog.setVisible(visible);
			}
		}
	}

}
