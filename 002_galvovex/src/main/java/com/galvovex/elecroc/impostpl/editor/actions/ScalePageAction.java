/*
 * Lets the user rescale the page source shown on one selected page, on the active surface side,
 * through a dialog, and records the change as an undoable snapshot edit. updateState enables the
 * action only when exactly one root element is selected and it is a Page with a page source on
 * that side. actionPerformed relies on that check and takes the first selected element without
 * testing it again.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.ScalePageDialog;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.snapshot.PageSourceSnapShot;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotUndoableEdit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

public class ScalePageAction extends AbstractUpdateAction{

	private static final long serialVersionUID = 627896444644277048L;

	public ScalePageAction() {
		// The "..." suffix on the label follows the usual convention for a command that opens a
		// dialog.
		super(R.GANGING_ZOOM1+"...",ResourceLoader.getImageIcon("/images/ganging/scale.png"));
		putValue(Action.SHORT_DESCRIPTION, R.GANGING_ZOOM1);
		putValue(Action.ACTION_COMMAND_KEY, "ganging.object.scale"); // NOI18N
		UIUtil.installAccelerator(this);
	}
	
	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {

		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE
		         || eventType == EventType.SHEET_ELEMENT_CHANGE
		         || eventType == EventType.SHEET_STRUCTURE_CHANGE) {
			if (checkContext() == false) {
				setEnabled(false);
				return;
			}

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			GangingModel gangingModel = workspace.getGangingModel();
			Side side = gangingModel.getActiveSurfaceSide().getSide();

			if (selectionModel.isSelectionEmpty() == true) {
				setEnabled(false);
				return;
			}
			List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
			// Exactly one root element must be selected; selecting two pages keeps the action
			// disabled.
			if (selectedElements.isEmpty() == true || selectedElements.size()!=1) {
				setEnabled(false);
				return;
			}
			for (SheetElement element : selectedElements) {
				if (!(element instanceof Page)) {
					setEnabled(false);
					return;
				}
				
				if (element instanceof Page) {
					// The page source is looked up for the active side only, so a page that has a
					// source only on the other side disables the action.
					PageSource pageSource=((Page) element).getPageContent(side).getPageSource();
					if(pageSource==null){
						setEnabled(false);
						return;
					}
				}
			}

			setEnabled(true);
		}

	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace=workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel=workspace.getSelectionModel();
		GangingModel gangingModel=workspace.getGangingModel();
		
		List<SheetElement> selElements=selectionModel.getSelectedRootSheetElementList();
		Side side=gangingModel.getActiveSurfaceSide().getSide();
		
		// 能够进入本方法的只能是选中单个页面的情况
		Page page=(Page)selElements.get(0);
		PageSource pageSource=page.getPageContent(side).getPageSource();
		
		
		Window owner = UIUtil.windowForEvent(e);
		ScalePageDialog dialog;
		// The dialog is owned by the event's window; any owner that is not a Dialog is cast to
		// Frame.
		if (owner instanceof Dialog) {
			dialog=new ScalePageDialog((Dialog) owner);
		}else {
			dialog=new ScalePageDialog((Frame) owner);
		}
		dialog.setPageSource(pageSource);
		dialog.showMe();
		
		// Cancelling leaves the page source unchanged and adds no undo edit.
		if (dialog.isOkPressed()) {
			SnapshotUndoableEdit edit = new SnapshotUndoableEdit(R.GANGING_SCALING_MODIFY);
			// One snapshot is taken before the scales change and one after, and both go into the
			// edit so it holds both states.
			PageSourceSnapShot initialSnapshot = new PageSourceSnapShot(pageSource);
			
			if (dialog.isFitTemplateno()) {
				// Fit mode scales each direction on its own, e.g. a page 200 wide over a source
				// 100 wide gives horScale 2.0, while heights 150 and 300 give verScale 0.5, so the
				// aspect ratio is not kept; the doubles are narrowed to float.
				double horScale=page.getLocalWidth()/pageSource.getPageWidth();
				double verScale=page.getLocalHeight()/pageSource.getPageHeight();
				pageSource.setHorScale((float)horScale);
				pageSource.setVerScale((float)verScale);
			}else{
				pageSource.setHorScale(dialog.getHorScale());
				pageSource.setVerScale(dialog.getVerScale());
			}
			
			PageSourceSnapShot endSnapshot = new PageSourceSnapShot(pageSource);
			edit.add(pageSource, initialSnapshot, endSnapshot);
			
			// The page is recorded in the edit as well before the edit is handed to the
			// workspace's undo manager.
			edit.addPropertiesChangedElement(page);
			workspace.getUndoManager().addEdit(edit);
			
			workspace.repaintBothSides();
		}
		
	}

}
