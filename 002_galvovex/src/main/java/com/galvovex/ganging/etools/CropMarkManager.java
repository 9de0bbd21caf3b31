/*
 * Keeps crop marks on the active sheet from printing over other pages. On an undo/redo, sheet
 * structure, sheet element or signature structure event, a background SwingWorker walks every crop
 * mark on the sheet's paper. It enables or disables each visible crop line depending on whether it
 * touches another page's bleed area. A newer event cancels the tracked worker, and only a worker
 * that finishes uncancelled fires a SHEET_ELEMENT_CHANGE event to this manager's own listeners, on
 * the event dispatch thread.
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
import com.galvovex.elecroc.impostpl.template.elements.marks.CropLine;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CropMarkManager implements StateChangeListener {

	private GangingContext gangingContext = null;

	public CropMarkManager(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
	}

	@Override
	@ImplementsInterface
	public void stateChanged(StateChangeEvent e) {
		// Events that arrive while no workspace is active are dropped, because the worker reads
		// the active workspace's sheet.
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
	 * The context must be a WorkspaceContext, or the cast throws ClassCastException.
	 */
	private boolean checkContext() {
		WorkspaceContext workspaceContext = ((WorkspaceContext) gangingContext);
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();

		if (workspace != null) {
			return true;
		}

		return false;
	}

	private UpdateWorker updateWorker = null;

	public void update(StateChangeEvent e) {
		if (updateWorker != null) {
			// cancel(false) does not interrupt a worker that is already in doInBackground, so it
			// runs to the end. Its done() then sees isCancelled() and skips notifying listeners.
			updateWorker.cancel(false);
			updateWorker = null;
		}
		updateWorker = new UpdateWorker(e);
		updateWorker.execute();
	}

	class UpdateWorker extends SwingWorker<Object, Object> {

		private StateChangeEvent changeEvent = null;

		public UpdateWorker(StateChangeEvent e) {
			changeEvent = e;
		}

		@Override
		protected Object doInBackground() throws Exception {
			// Checked again because the workspace can close between scheduling the worker and the
			// background run.
			if (!checkContext()) {
				return null;
			}

			EventType eventType = changeEvent.getEventType();
			if (eventType == EventType.UNDO_REDO
					|| eventType == EventType.SHEET_STRUCTURE_CHANGE
					|| eventType == EventType.SHEET_ELEMENT_CHANGE
					|| eventType == EventType.SIGNATURE_STRUCTURE_CHANGE) {

				WorkspaceContext workspaceContext = ((WorkspaceContext) gangingContext);
				WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
				SheetElement root = workspace.getSheet().getPaper();

				// A cancelled worker may still be walking the sheet, so the manager's monitor
				// keeps two workers from toggling crop lines at the same time.
				synchronized (CropMarkManager.this) {
					visitCropMark(root);
				}
			}

			if (changeEvent instanceof SheetElementChangeEvent) {
				SheetElementChangeEvent event = (SheetElementChangeEvent) changeEvent;
				event.getParentElementSet();
			}

			return null;
		}

		private void visitCropMark(SheetElement rootSheetElement) {
			List<Side> sides = new ArrayList<Side>();
			WorkStyle workStyle = rootSheetElement.getWorkStyle();
			// Work-and-tumble and work-and-turn sheets print both sides, so back-side bleed areas
			// are tested too; any other style tests only the front.
			if (workStyle == WorkStyle.WORK_AND_TUMBLE
					|| workStyle == WorkStyle.WORK_AND_TURN) {
				sides.add(Side.FRONT);
				sides.add(Side.BACK);
			} else {
				sides.add(Side.FRONT);
			}

			// Disable every visible crop line that overlaps the bleed area of another page
			List<Page> pageList = Util.getAllSameTypeElement(rootSheetElement,
					Page.class);
			List<CropMark> cropMarkList = Util.getAllSameTypeElement(
					rootSheetElement, CropMark.class);

			Iterator iterator;
			for (CropMark cropMark : cropMarkList) {
				for (CropLine.LineType type : CropLine.LineType.values()) {
					CropLine cropLine = cropMark.getCropLine(type);
					// Invisible lines keep whatever enabled state they had. Only the line's
					// front-side bounds are compared, even against back-side bleeds.
					if (cropLine.isVisible()) {
						Rectangle2D cropLineBounds = cropLine.getElementView(
								Side.FRONT).getBounds();

						boolean overlaps = false;
						iterator = sides.iterator();
						while (iterator.hasNext()) {
							Side side = (Side) iterator.next();
							Iterator pageIterator = pageList.iterator();
							while (pageIterator.hasNext()) {
								Page page = (Page) pageIterator.next();
								// On the front, the mark's own page and pages sharing its parent
								// are skipped, so a mark is never disabled by its own group. On
								// the back every page counts.
								if (side == Side.FRONT
										&& (page == cropMark.getParent() || page
												.getParent() == cropMark
												.getParent())) {
									continue;
								}
								Rectangle2D pageBounds = page
										.getBleedElementView(side).getBounds();
								if (cropLineBounds.intersects(pageBounds)) {
									cropLine.setEnabled(false);
									overlaps = true;
									// The break leaves only the page loop, so the remaining sides
									// are still scanned; that can at most disable the line again.
									break;
								}
							}
						}

						// A line that touches no tested bleed is re-enabled, so a line disabled by
						// an earlier layout comes back once the overlap is gone.
						if (!overlaps) {
							cropLine.setEnabled(true);
						}
					}
				}
			}
		}

		@Override
		protected void done() {
			try {
				if (this.isCancelled()) {
					return;
				}

				// Clearing updateWorker only here, after the cancel check, means a cancelled
				// worker never clears the reference to its replacement.
				CropMarkManager.this.fireStateChanged();
				CropMarkManager.this.updateWorker = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private LinkedList<StateChangeListener> stateChangeListeners = new LinkedList<StateChangeListener>();

	public void addStateChangeListener(StateChangeListener l) {
		stateChangeListeners.add(l);
	}

	public void removeStateChangeListener(StateChangeListener l) {
		stateChangeListeners.remove(l);
	}

	/**
	 * Builds one event with this manager as source and passes it to the listeners in the order
	 * they were added.
	 */
	public void fireStateChanged() {
		StateChangeEvent event = new StateChangeEvent(this,
		        EventType.SHEET_ELEMENT_CHANGE);
		Iterator<StateChangeListener> iter = stateChangeListeners.iterator();
		while (iter.hasNext()) {
			StateChangeListener l = iter.next();
			l.stateChanged(event);
		}
	}

}
