/*
 * Removes the page source from the active-side content of pages found inside the selected root
 * elements. updateState handles all-state, selection, undo/redo and structure events. It disables
 * the action if any root is locked, is a background element, or is a Page in a locked Impose.
 * Otherwise it walks each root with a visitor that sets the shared existPage field on meeting a
 * Page that holds a source. actionPerformed walks the roots with a visitor of the same shape,
 * clearing every source inside one undoable operation, then fires a structure-change event and
 * repaints.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

/**
 * Delete pageSource from pages.
 */
public class DeletePageSourceAction extends AbstractUpdateAction {

	/**
	 * 英文：determined whether there exist pages and pageSources.<br>
	 * 中文介绍： 判断是否有页和页的页源.
	 */
	private boolean existPage;

	/**
	 * constructor.
	 */
	public DeletePageSourceAction() {
		this.putValue(Action.NAME, R.GANGING_PAGE_DEL);
		this.putValue(Action.SMALL_ICON,
				ResourceLoader.getImageIcon("/images/ganging/delete_page.png"));
		this.putValue(Action.SHORT_DESCRIPTION, R.GANGING_SELPAGE_DEL);
		this.putValue(Action.ACTION_COMMAND_KEY, "impostpl.delete_pagesource");

		
		UIUtil.installAccelerator(this);

	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		final EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.UNDO_REDO
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE) {

			if (!this.checkContext()) {
				this.setEnabled(false);
				return;
			}
			final WorkSpacePane workspace = this.workspaceContext
					.getActiveWorkspace();
			final SelectionModel selectionModel = workspace.getSelectionModel();
			if (selectionModel.isSelectionEmpty()) {
				this.setEnabled(false);
				return;
			}
			final List<SheetElement> selectedElements = selectionModel
					.getSelectedRootSheetElementList();
			if (selectedElements.isEmpty()) {
				this.setEnabled(false);
				return;
			}
			// Reset before each evaluation so a result from an earlier event cannot enable the
			// action; the visitors below only ever set it to true.
			this.existPage = false;
			for (final SheetElement element : selectedElements) {
				// Lock and background tests run per root before that root's walk, so a locked root
				// later in the list still disables the action even after an earlier root set
				// existPage.
				if (element.getLockState() == LockState.LOCKED
						|| element instanceof BackgroundSheetElement) {
					this.setEnabled(false);
					return;
				} else if (element instanceof Page
						&& element.getParent() instanceof Impose
						&& element.getParent().getLockState() == LockState.LOCKED) {
					this.setEnabled(false);
					return;
				}
				// The visitor's side is fixed in its instance initializer, once per root, from the
				// active surface side.
				element.reverseVisit(new SheetElementVisitor() {
					Side side = null;
					{
						this.side = DeletePageSourceAction.this.workspaceContext
								.getActiveWorkspace().getGangingModel()
								.getActiveSurfaceSide().getSide();
					}

					@Override
					@ImplementsInterface
					public boolean visitSheetElement(SheetElement sheetElement) {
						if (!DeletePageSourceAction.this.existPage) {
							if (sheetElement instanceof Page) {
								final PageSource pageSource = ((Page) sheetElement)
										.getPageContent(this.side)
										.getPageSource();
								if (pageSource != null) {
									DeletePageSourceAction.this.existPage = true;
								}
							}
						}
						return true;
					}

					@Override
					@ImplementsInterface
					public void endSheetElement(SheetElement sheetElement) {

					}

					@Override
					@ImplementsInterface
					public VisitControl startSheetElement(
							SheetElement sheetElement) {
						// Once a source is found, every further element returns
						// SKIP_CHILDREN_AND_SELF, so the rest of the walk does no work.
						if (DeletePageSourceAction.this.existPage) {
							return VisitControl.SKIP_CHILDREN_AND_SELF;
						}
						// A Page returns SKIP_CHILDREN so its own children are not walked; groups
						// and background elements return SKIP_SELF, and marks
						// SKIP_CHILDREN_AND_SELF, so no Page under a mark is tested.
						if (sheetElement instanceof Page) {// 如果Element是Page,则不进入Page
							return VisitControl.SKIP_CHILDREN;
						} else if (sheetElement instanceof AbstractSheetElementGroup
								|| sheetElement instanceof BackgroundSheetElement) {
							return VisitControl.SKIP_SELF;
						} else if (sheetElement instanceof Mark) {
							return VisitControl.SKIP_CHILDREN_AND_SELF;
						} else {
							return VisitControl.CONTINUE;
						}
					}
				});
			}
			// No Page with a source on the active side anywhere in the selection means there is
			// nothing to delete.
			if (!this.existPage) {
				this.setEnabled(false);
				return;
			}
			this.setEnabled(true);
		}
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		final WorkSpacePane workspace = this.workspaceContext
				.getActiveWorkspace();
		final SelectionModel selectionModel = workspace.getSelectionModel();
		final SheetUndoManager undoManager = workspace.getUndoManager();
		// The undo step is opened with the whole selection model before any source is cleared.
		undoManager.beginUndoableOperation(selectionModel);
		final List<SheetElement> selectedElements = selectionModel
				.getSelectedRootSheetElementList();// 当前选中的根元素
		// No lock test happens here; this relies on updateState having disabled the action for
		// locked selections.
		for (final SheetElement selectedElement : selectedElements) {
			selectedElement.reverseVisit(new SheetElementVisitor() {
				Side side = null;
				{
					this.side = DeletePageSourceAction.this.workspaceContext
							.getActiveWorkspace().getGangingModel()
							.getActiveSurfaceSide().getSide();
				}

				@Override
				@ImplementsInterface
				public boolean visitSheetElement(SheetElement sheetElement) {
					// A content is registered as an undo target just before its source is set to
					// null, and only when it has one, so pages without a source add no targets.
					if (sheetElement instanceof Page) {
						final PageContent pageContent = ((Page) sheetElement)
								.getPageContent(this.side);
						if (pageContent.getPageSource() != null) {
							undoManager.addOperationTargets(pageContent);
							pageContent.setPageSource(null);
						}
					}
					return true;
				}

				@Override
				@ImplementsInterface
				public void endSheetElement(SheetElement sheetElement) {
				}

				@Override
				@ImplementsInterface
				public VisitControl startSheetElement(SheetElement sheetElement) {
					// Same traversal rules as the enablement visitor but without the early stop,
					// so every qualifying page is cleared, not just the first.
					if (sheetElement instanceof Page) {// 如果Element是Page,则不进入Page
						return VisitControl.SKIP_CHILDREN;
					} else if (sheetElement instanceof AbstractSheetElementGroup
							|| sheetElement instanceof BackgroundSheetElement) {
						return VisitControl.SKIP_SELF;
					} else if (sheetElement instanceof Mark) {
						return VisitControl.SKIP_CHILDREN_AND_SELF;
					} else {
						return VisitControl.CONTINUE;
					}
				}
			});
		}
		undoManager.finishUndoableOperation(R.GANGING_PAGE_DEL);

		// The event carries the selected roots as the changed elements and is fired after the undo
		// step is closed.
		workspace.getGangingModel().fireStateChanged(
				new SheetStructureChangeEvent(workspace.getGangingModel(),
						selectedElements));
		workspace.repaintBothSides();
	}

}
