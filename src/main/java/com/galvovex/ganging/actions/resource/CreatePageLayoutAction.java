/*
 * Creates a page layout (an Impose) on the active sheet's paper from a dialog. Defaults for bleed,
 * content origin and white substrate are read from the active workspace's editor settings and
 * passed to the dialog. On OK, the resulting creation parameters build the Impose, marks generated
 * from user preferences and the licence's ganging flag are added to it, and it is positioned on
 * the paper. Insertion and selection happen inside one structure undo operation, after which both
 * sides are repainted.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeCreationParams;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.editor.DefaultSetting;
import com.galvovex.ganging.manager.surface.CreatePageLayoutDialog;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.Action;

public class CreatePageLayoutAction extends GangingUpdateAction {
	private static final long serialVersionUID = -7575531083421668005L;

	public CreatePageLayoutAction(PreferencesService prefService) {
		super(R.COMMAND_LAYOUT_NEW, ResourceLoader.getImageIcon("/images/ganging/layout_create.png"));

		this.putValue(Action.SHORT_DESCRIPTION, this.getValue(Action.NAME));
		this.putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.create_layout");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent event) {
		Window owner = UIUtil.windowForEvent(event);
		ServiceFactory serviceFactory = getGangingContext().getServiceFactory();

		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		EditorSetting editorSetting = workspaceContext.getActiveWorkspace().getEditorSetting();
		float defaultBleed = DefaultSetting.getDefaultPageBleed(serviceFactory, editorSetting);
		// The same reference point read here is later given to the Impose constructor, so the
		// dialog and the created layout share one origin.
		ReferencePoint referencePoint = (ReferencePoint) editorSetting.get(EditorSetting.PAGECONTENT_ORIGIN);
		boolean whiteSubstrate = editorSetting.getBoolean(EditorSetting.ADD_PAGE_WHITESUBSTRATE);

		Sheet sheet = workspace.getSheet();
		CreatePageLayoutDialog createImposeDialog;
		if (owner instanceof Dialog)
			createImposeDialog = new CreatePageLayoutDialog((Dialog) owner, R.COMMAND_LAYOUT_NEW, editorSetting,
					defaultBleed, referencePoint, whiteSubstrate, sheet, serviceFactory);
		else
			createImposeDialog = new CreatePageLayoutDialog((Frame) owner, R.COMMAND_LAYOUT_NEW, editorSetting,
					defaultBleed, referencePoint, whiteSubstrate, sheet, serviceFactory);
		createImposeDialog.showMe();
		// When the dialog is cancelled, nothing is read back from it and the paper is not changed.
		if (!createImposeDialog.isOkPressed())
			return;

		Paper paper = sheet.getPaper();

		ImposeCreationParams imposeParams = createImposeDialog.getImposeParams();
		Impose impose = new Impose(imposeParams, referencePoint);
		impose.setWhiteSubstrateForPages(whiteSubstrate);

		Preferences userRootNode = serviceFactory.getPreferencesService().userRootNode();
		boolean isGanging = serviceFactory.getLicenceService().isGanging();
		MarkParams markParams = new MarkParams(userRootNode, isGanging);
		// Marks are built for this Impose and added as its children before it is positioned or
		// placed on the paper.
		impose.addChildSheetElements(markParams.createImposeMarks(impose));

		// Placement follows the position parameters chosen in the dialog.
		CreatePageLayoutDialog.positionImpose(paper, impose, imposeParams.getPositionParams());

		SelectionModel selectionModel = workspace.getSelectionModel();
		// The snapshot is taken on the paper before the layout is added, so the addition and the
		// new selection form one undoable step named after the command.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, paper, selectionModel);

		paper.addChildSheetElement(impose);
		selectionModel.setSelectedElements(impose);

		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_LAYOUT_NEW);
		workspace.repaintBothSides();
		workspace.requestFocusInWindow();
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only ALL_STATE events change the enabled state; any other event type leaves it as it
		// was.
		if (eventType == EventType.ALL_STATE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}

			setEnabled(true);
		}
	}
}
