/*
 * A Swing action that opens a scaling dialog for the page source behind a single selected page on
 * the active surface side. It applies the chosen horizontal and vertical scale factors as one
 * undoable edit. updateState enables it only when exactly one root element is selected, that
 * element is a Page, and the Page has a page source on the active side. actionPerformed relies on
 * these checks: it takes element 0 and casts it to Page without testing. When OK is pressed,
 * snapshots taken before and after the change go into a SnapshotUndoableEdit on the workspace's
 * undo manager, and both sides are repainted.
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

public class ScalePageAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 627896444644277048L;

	public ScalePageAction() {
		// The menu name ends in an ellipsis because the action opens a dialog; the tooltip uses
		// the bare text.
		super(R.GANGING_ZOOM1 + "...", ResourceLoader.getImageIcon("/images/ganging/scale.png"));
		this.putValue(Action.SHORT_DESCRIPTION, R.GANGING_ZOOM1);
		this.putValue(Action.ACTION_COMMAND_KEY, "ganging.object.scale");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only these four event types recompute the state; any other event returns early and
		// leaves the enabled flag as it was.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE) {
			if (!checkContext()) {
				this.setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			GangingModel gangingModel = workspace.getGangingModel();
			Side side = gangingModel.getActiveSurfaceSide().getSide();

			if (selectionModel.isSelectionEmpty()) {
				this.setEnabled(false);
				return;
			}

			List<SheetElement> selectedElements = selectionModel
					.getSelectedRootSheetElementList();
			// The size test alone already rejects an empty list, so only a single selected root
			// element passes.
			if (selectedElements.isEmpty() || selectedElements.size() != 1) {
				this.setEnabled(false);
				return;
			}

			// After the size check this loop runs exactly once.
			for (SheetElement element : selectedElements) {
				if (!(element instanceof Page)) {
					this.setEnabled(false);
					return;
				} else {
					if (element instanceof Page) {
						PageSource pageSource = ((Page) element)
								.getPageContent(side).getPageSource();
						// A page with no source on the active side has nothing to scale, so the
						// action is disabled.
						if (pageSource == null) {
							this.setEnabled(false);
							return;
						}
					}

				}
			}
			this.setEnabled(true);
		} else {
			return;
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		GangingModel gangingModel = workspace.getGangingModel();
		List<SheetElement> selElements = selectionModel
				.getSelectedRootSheetElementList();
		Side side = gangingModel.getActiveSurfaceSide().getSide();

		// Depends on the state checks above still holding: exactly one selected root element, and
		// it is a Page.
		Page page = (Page) selElements.get(0);
		PageSource pageSource = page.getPageContent(side).getPageSource();

		Window owner = UIUtil.windowForEvent(e);

		ScalePageDialog dialog = null;
		// Picks the dialog constructor that matches the owner window's type.
		if (owner instanceof Dialog) {
			dialog = new ScalePageDialog((Dialog) owner);
		} else {
			dialog = new ScalePageDialog((Frame) owner);
		}
		dialog.setPageSource(pageSource);
		dialog.showMe();

		// The OK flag is read right after showMe returns; if it is false, nothing is changed and
		// no edit is recorded.
		if (dialog.isOkPressed()) {
			SnapshotUndoableEdit edit = new SnapshotUndoableEdit(
					R.GANGING_SCALING_MODIFY);
			// Taken before any scale setter runs, so undo can restore the previous horizontal and
			// vertical scales.
			PageSourceSnapShot initialSnapshot = new PageSourceSnapShot(
					pageSource);
			// Fit mode makes each scale the page's local size divided by the source size. For
			// example, a local width of 200 and a source width of 100 give a horScale of 2.0,
			// which is narrowed to float.
			if (dialog.isFitTemplateno()) {
				double horScale = page.getLocalWidth()
						/ pageSource.getPageWidth();
				double verScale = page.getLocalHeight()
						/ pageSource.getPageHeight();
				pageSource.setHorScale((float) horScale);
				pageSource.setVerScale((float) verScale);
			} else {
				pageSource.setHorScale(dialog.getHorScale());
				pageSource.setVerScale(dialog.getVerScale());
			}

			// Taken after both setters so the edit holds the new state as well as the old one.
			PageSourceSnapShot endSnapshot = new PageSourceSnapShot(pageSource);
			edit.add(pageSource, initialSnapshot, endSnapshot);
			edit.addPropertiesChangedElement(page);
			workspace.getUndoManager().addEdit(edit);
			workspace.repaintBothSides();
		}
	}
}
