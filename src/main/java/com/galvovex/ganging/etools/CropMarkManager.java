/*
 * Keeps the marks on the active workspace's sheet shown or suppressed according to whether they
 * overlap the bleed area of pages. stateChanged lets through four event types and passes each to
 * update, which cancels any pending worker and starts a new SwingWorker. In the background that
 * worker walks the paper element tree, enabling or disabling crop lines and hiding or showing
 * other marks. When it finishes without being cancelled, done runs on the Swing event thread and
 * tells this manager's own listeners with a SHEET_ELEMENT_CHANGE event.
 */
package com.galvovex.ganging.etools;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import javax.swing.SwingWorker;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropLine;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CropMarkManager implements StateChangeListener {
	/**
	 * Cast to WorkspaceContext wherever the active workspace is needed, so the context passed in
	 * must implement that interface or a ClassCastException follows.
	 */
	private GangingContext gangingContext;

	public CropMarkManager(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
	}

	@Override
	@ImplementsInterface
	public void stateChanged(StateChangeEvent e) {
		// With no active workspace no worker is started, since the background step dereferences
		// the workspace.
		if (checkContext()) {

			EventType eventType = e.getEventType();
			if (eventType == EventType.UNDO_REDO
					|| eventType == EventType.SHEET_STRUCTURE_CHANGE
					|| eventType == EventType.SHEET_ELEMENT_CHANGE
					|| eventType == EventType.SIGNATURE_STRUCTURE_CHANGE) {
				update(e);
			}
		}
	}

	/**
	 * Called both on the event caller's thread and again inside the worker, because the workspace
	 * may close between scheduling and running.
	 */
	private boolean checkContext() {
		WorkSpacePane workspace = ((WorkspaceContext) gangingContext)
				.getActiveWorkspace();
		if (workspace != null) {
			return true;
		}
		return false;
	}

	/**
	 * Holds the most recent worker only; each update replaces it.
	 */
	private UpdateWorker updateWorker;

	public void update(StateChangeEvent e) {
		if (updateWorker != null) {
			// cancel(false) does not interrupt a doInBackground that is already running; it makes
			// done return early, so a replaced worker never notifies listeners.
			updateWorker.cancel(false);
			updateWorker = null;
		}
		updateWorker = new UpdateWorker(e);
		updateWorker.execute();
	}

	class UpdateWorker extends SwingWorker<Object, Object> {

		private StateChangeEvent changeEvent;

		public UpdateWorker(StateChangeEvent e) {
			this.changeEvent = e;
		}

		@Override
		protected Object doInBackground() throws Exception {
			// Rechecked because the workspace may have gone away after this worker was queued.
			if (!checkContext()) {
				return null;
			}
			EventType eventType = changeEvent.getEventType();
			if (eventType == EventType.UNDO_REDO
					|| eventType == EventType.SHEET_STRUCTURE_CHANGE
					|| eventType == EventType.SHEET_ELEMENT_CHANGE
					|| eventType == EventType.SIGNATURE_STRUCTURE_CHANGE) {
				WorkSpacePane workspace = ((WorkspaceContext) gangingContext)
						.getActiveWorkspace();
				SheetElement root = workspace.getSheet().getPaper();
				// Crop lines run before inner crop marks and other marks, and on every accepted
				// event type. A worker started before this one was cancelled may still be
				// running, so the marks are visited under the manager's lock.
				synchronized (CropMarkManager.this) {
					visitCropMark(root);
					visitInnerCropMark(root);
				}
			}
			// Marks other than crop marks are revisited only for undo/redo and element changes;
			// sheet and signature structure changes skip this pass.
			if (eventType == EventType.UNDO_REDO
					|| eventType == EventType.SHEET_ELEMENT_CHANGE) {
				WorkSpacePane workspace = ((WorkspaceContext) gangingContext)
						.getActiveWorkspace();
				SheetElement root = workspace.getSheet().getPaper();
				synchronized (CropMarkManager.this) {
					visitOtherMark(root);
				}
			}
			if (changeEvent instanceof SheetElementChangeEvent) {
				SheetElementChangeEvent event = (SheetElementChangeEvent) changeEvent;
				event.getParentElementSet();
			}
			return null;
		}

		// Disables every visible crop line that overlaps the bleed area of a page
		private void visitCropMark(SheetElement rootSheetElement) {
			// Two-sided work styles test crop lines against both the front and back bleed of every
			// page; any other style tests the front only.
			List<Side> sides = new ArrayList<Side>();
			WorkStyle workStyle = rootSheetElement.getWorkStyle();
			if (workStyle == WorkStyle.WORK_AND_TUMBLE
					|| workStyle == WorkStyle.WORK_AND_TURN) {
				sides.add(Side.FRONT);
				sides.add(Side.BACK);
			} else {
				sides.add(Side.FRONT);
			}
			List<Page> pageList = Util.<Page> getAllSameTypeElement(
					rootSheetElement, Page.class);

			List<CropMark> cropMarkList = Util.<CropMark> getAllSameTypeElement(
					rootSheetElement, CropMark.class);
			for (CropMark cropMark : cropMarkList) {
				for (CropLine.LineType type : CropLine.LineType.values()) {
					CropLine cropLine = cropMark.getCropLine(type);
					if (!cropLine.isVisible()) {
						continue;
					}
					// The crop line's bounds always come from its FRONT view, even when compared
					// with a page's BACK bleed.
					Rectangle2D cropLineBounds = cropLine.getElementView(
							Side.FRONT).getBounds();
					boolean overlapped = false;
					Side side;
					for (Iterator<Side> iterator = sides.iterator(); iterator
							.hasNext();) {
						side = iterator.next();
						for (Page page : pageList) {
							// On the front, the mark's own parent page and pages sharing that
							// parent are skipped, so a mark is not disabled by the page it belongs
							// to; on the back no page is skipped.
							if (side == Side.FRONT) {
								if (page == cropMark.getParent()) {
									continue;
								}
								if (page.getParent() == cropMark.getParent()) {
									continue;
								}
							}
							Rectangle2D pageBounds = page.getBleedElementView(
									side).getBounds();
							if (cropLineBounds.intersects(pageBounds)) {
								Rectangle2D intersection = cropLineBounds
										.createIntersection(pageBounds);
								double width = intersection.getWidth();
								double height = intersection.getHeight();
								// Overlap counts only when the shared area is at least 0.001 in
								// both width and height; for example, an intersection 0.0005 wide
								// leaves the line enabled.
								if (width >= 0.001 && height >= 0.001) {
									cropLine.setEnabled(false);
									overlapped = true;
									// The break leaves only the page loop; the side loop still
									// runs, and a later side can only disable the line again.
									break;
								}
							}
						}
					}
					// Re-enabling here restores lines disabled by an earlier pass once pages no
					// longer cover them.
					if (!overlapped) {
						cropLine.setEnabled(true);
					}
				}
			}
		}

		/**
		 * Only for work-and-tumble and work-and-turn sheets: hides non-crop marks whose front view
		 * overlaps any page's BACK bleed; with other work styles marks are left unchanged.
		 */
		private void visitOtherMark(SheetElement rootSheetElement) {
			WorkStyle workStyle = rootSheetElement.getWorkStyle();
			if (workStyle == WorkStyle.WORK_AND_TUMBLE
					|| workStyle == WorkStyle.WORK_AND_TURN) {
				List<Page> pageList = Util.<Page> getAllSameTypeElement(
						rootSheetElement, Page.class);
				List<BaseMark> markList = Util.<BaseMark> getAllSameTypeElement(
						rootSheetElement, BaseMark.class);
				List<CropMark> cropList = Util.<CropMark> getAllSameTypeElement(
						rootSheetElement, CropMark.class);

				// Removes crop marks and then each of their crop lines, so only the remaining
				// BaseMark elements are tested below.
				markList.removeAll(cropList);

				for (CropMark cropMark : cropList) {
					for (CropLine.LineType type : CropLine.LineType.values()) {
						CropLine cropLine = cropMark.getCropLine(type);
						markList.remove(cropLine);
					}
				}

				for (BaseMark mark : markList) {

					Rectangle2D markBounds = mark.getElementView(Side.FRONT)
							.getBounds();
					boolean overlapped = false;
					for (Page page : pageList) {
						Rectangle2D pageBounds = page.getBleedElementView(
								Side.BACK).getBounds();
						if (markBounds.intersects(pageBounds)) {
							Rectangle2D intersection = markBounds
									.createIntersection(pageBounds);
							double width = intersection.getWidth();
							double height = intersection.getHeight();
							if (width >= 0.001 && height >= 0.001) {
								mark.setHidden(true);
								overlapped = true;
								break;
							}
						}
					}
					// A mark that is not enabled keeps whatever hidden state it already had.
					if (!overlapped && mark.isEnabled()) {
						mark.setHidden(false);
					}
				}
			}
		}

		/**
		 * Hides inner crop marks whose front view touches the FRONT bleed of any page other than
		 * their own parent.
		 */
		private void visitInnerCropMark(SheetElement rootSheetElement) {
			List<Page> pageList = Util.<Page> getAllSameTypeElement(
					rootSheetElement, Page.class);
			List<InnerCropMark> cropList = Util
					.<InnerCropMark> getAllSameTypeElement(rootSheetElement,
							InnerCropMark.class);
			for (InnerCropMark mark : cropList) {
				Rectangle2D markBounds = mark.getElementView(Side.FRONT)
						.getBounds();
				boolean overlapped = false;
				for (Page page : pageList) {
					if (mark.getParent() == page) {
						continue;
					}
					Rectangle2D pageBounds = page
							.getBleedElementView(Side.FRONT).getBounds();
					// Unlike the other passes there is no minimum-area check, so any intersection
					// counts, and a mark that is not enabled is never hidden here.
					if (markBounds.intersects(pageBounds) && mark.isEnabled()) {
						mark.setHidden(true);
						overlapped = true;
						break;
					}
				}
				if (!overlapped && mark.isEnabled()) {
					mark.setHidden(false);
				}
			}
		}

		@Override
		protected void done() {
			try {
				// A replaced worker stops here, so only the latest run fires a change.
				if (isCancelled()) {
					return;
				}
				fireStateChanged();
				updateWorker = null;
			} catch (Exception e) {
				// Exceptions thrown by listeners are printed rather than passed on to the event
				// thread.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Listeners are called in the order they were added; a listener must not add or remove
	 * listeners during its callback, because the list is being iterated.
	 */
	private LinkedList<StateChangeListener> stateChangeListeners = new LinkedList<StateChangeListener>();

	public void addStateChangeListener(StateChangeListener l) {
		this.stateChangeListeners.add(l);
	}

	public void removeStateChangeListener(StateChangeListener l) {
		this.stateChangeListeners.remove(l);
	}

	/**
	 * One event, with this manager as its source, is shared by all listeners.
	 */
	public void fireStateChanged() {
		StateChangeEvent event = new StateChangeEvent(this,
				EventType.SHEET_ELEMENT_CHANGE);
		for (StateChangeListener l : stateChangeListeners) {
			l.stateChanged(event);
		}
	}
}
