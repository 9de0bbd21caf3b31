/*
 * Imports stored guide lines into the active workspace. It shows the shared selection dialog, then
 * copies the front-side guide lines of each chosen template's first sheet onto the current sheet's
 * paper. All additions are wrapped in one STRUCTURE undo operation on the workspace guide-line
 * manager, so a single undo removes the whole import. The workspace is repainted afterwards.
 */
package com.galvovex.ganging.actions.other;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.service.GuideLineService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

public class ImportGuideLineAction extends AbstractUpdateAction {

	private static final long serialVersionUID = -7327009068684970179L;
	
	//应用程序框架对象
	private GangingFrame gangingContext;

	/**
	 * 构造方法
	 * @param gangingContext 应用程序框架对象
	 */
	public ImportGuideLineAction(GangingFrame gangingContext) {
		super();
		
		this.gangingContext = gangingContext;

		putValue(NAME, R.GANGING_GUIDELINE_LOAD);
		putValue(SHORT_DESCRIPTION, R.GANGING_GUIDELINE_LOAD);
		putValue(ACTION_COMMAND_KEY, "impostpl.importguideline");

		UIUtil.installAccelerator(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();

		// The enabled state is recomputed only on full state refreshes.
		if(eventType == EventType.ALL_STATE) {
			if(! checkContext()) {
				setEnabled(false);
			}
			else {
				setEnabled(true);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		GuideLineService guideLineService = serviceFactory.getGuideLineService();
		
		// Relies on an active workspace being present, which the enabled state is meant to
		// guarantee.
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		GuideLineManager guideLineManager = workspace.getGuideLineManager();
		// Captured as final so the anonymous visitor can reparent the copied lines onto it.
		final Paper paper = workspace.getSheet().getPaper();
		
		List<Template> templates = SaveAsGuideLineAction.showGuideLineManagerDialog(win,
				R.GANGING_GUIDELINE_LOAD,
				R.GANGING_GUIDELINE_LOAD_SEL,
				guideLineService);
		
		// Returning before the undo operation begins means a cancelled dialog leaves no empty undo
		// step.
		if(templates == null || templates.isEmpty()) {
			return;
		}
		
		SheetUndoManager undoManager = workspace.getUndoManager();
		// Opens the undo operation on the workspace guide-line manager before any line is added.
		// It must stay paired with finishUndoableOperation below, or the import would not be
		// grouped for undo.
		undoManager.beginUndoableOperation(SnapshotType.STRUCTURE, guideLineManager);
		
		// One helper with page content turned off is reused for every copied line.
		CopyHelper helper = new CopyHelper();
		helper.setCopyPageContent(false);
		
		for(Template template : templates) {
			Map<Sheet,GuideLineManager> guideLineManagerMap = template.getGuideLineManagerMap();
			// Only the manager of the template's first sheet is read, and only its FRONT side is
			// visited.
			final GuideLineManager guideLineManagerTem = guideLineManagerMap.get(template.getSignature().getSheet(0));
			guideLineManagerTem.visitGuideLines(Side.FRONT, new AnchorLineVisitor() {

				public void visit(AnchorLine anchorline) {
					// Assumes every visited anchor line is a WorkspaceGuideLine, whose sheet
					// element is the stored line pair.
					WorkspaceGuideLine guideLineView = (WorkspaceGuideLine) anchorline;
					WorkspaceGuideLinePair guideLine = guideLineView.getSheetElement();
					
					// The workspace receives a copy, not the stored template's own element. The
					// copy is reparented to the current paper before it is added.
					WorkspaceGuideLinePair eleCopy = (WorkspaceGuideLinePair) helper.copy(guideLine);
					eleCopy.setParent(paper);
					guideLineManager.addGuildLine(eleCopy);
				}
				
			});
		}
		
		// Closes the undo operation under the load command label so undo lists the import as one
		// step.
		undoManager.finishUndoableOperation(R.GANGING_GUIDELINE_LOAD);
		// Both sides are repainted so the added lines appear.
		workspace.repaintBothSides();

	}

}
