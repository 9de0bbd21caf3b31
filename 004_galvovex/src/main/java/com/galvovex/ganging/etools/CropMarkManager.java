/*
 * Switches crop lines on the active sheet off wherever they overlap another page's bleed.
 * stateChanged filters editor events and passes the rest to update, which cancels any worker still
 * pending and starts a fresh UpdateWorker. In the background that worker checks every crop mark
 * under the sheet's paper. Its done() then tells this manager's own listeners, but only if the
 * worker was not cancelled.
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
import java.util.LinkedList;
import java.util.List;

public class CropMarkManager implements StateChangeListener {

	private GangingContext gangingContext;
	/**
	 * Most recent worker started by update. It is cleared once that worker's done() has notified
	 * the listeners.
	 */
	private UpdateWorker updateWorker;

	public CropMarkManager(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
	}

	@ImplementsInterface
	public void stateChanged(StateChangeEvent e) {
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

	private boolean checkContext() {
		WorkSpacePane workspace = ((WorkspaceContext) gangingContext)
				.getActiveWorkspace();
		if (workspace != null) {
			return true;
		} else {
			return false;
		}
	}

	public void update(StateChangeEvent e) {
		if (updateWorker != null) {
			// cancel(false) does not interrupt a scan that is already running. It only marks the
			// worker as cancelled, so its done() skips notification and only the newest scan is
			// announced.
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
				visitCropMark(root);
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
			// Work-and-tumble and work-and-turn sheets use both sides, so lines are also tested
			// against back-side page bleeds. Every other work style tests the front only.
			if (workStyle == WorkStyle.WORK_AND_TUMBLE
					|| workStyle == WorkStyle.WORK_AND_TURN) {
				sides.add(Side.FRONT);
				sides.add(Side.BACK);
			} else {
				sides.add(Side.FRONT);
			}

				List<Page> pageList = Util.getAllSameTypeElement(rootSheetElement, Page.class);
				List<CropMark> cropMarkList = Util.getAllSameTypeElement(rootSheetElement, CropMark.class);
				for(CropMark cropMark : cropMarkList){
					for(CropLine.LineType type : CropLine.LineType.values()){
						CropLine cropLine = cropMark.getCropLine(type);
						if(!cropLine.isVisible()){
							continue;
						}
						// The line's front-side bounds are used for both sides. They are compared
						// against each page's bleed bounds on the side being tested.
						Rectangle2D cropLineBounds = cropLine.getElementView(Side.FRONT).getBounds();
						boolean cropLineEnabled = true;
						for(Side side : sides){
							// Example: on a work-and-turn sheet, a line that is clear of every
							// front page but crosses a back-side bleed gets disabled. On the back
							// side, the page that holds the mark is not skipped.
							for(Page page : pageList){
								// on the front side, skip the page that holds this crop mark
								if((side==Side.FRONT) && ((page==cropMark.getParent())||(page.getParent()==cropMark.getParent()))){
									continue;
								}
								Rectangle2D pageBounds = page.getBleedElementView(side).getBounds();
								if(cropLineBounds.intersects(pageBounds)){
									cropLineEnabled = false;
									cropLine.setEnabled(false);
									// break leaves only the page loop and the side loop carries
									// on. cropLineEnabled stays false, so the line cannot be
									// re-enabled later in this pass.
									break;
								}
							}
						}
						// A line is re-enabled only when no tested bleed intersects it, so a line
						// freed by moving a page comes back on.
						if(cropLineEnabled){
							cropLine.setEnabled(true);
						}
					}
				}
		}

		@Override
		protected void done() {
			try {
				// done() runs on the Swing event thread. A cancelled worker returns early here, so
				// no listener hears about a scan that a newer one has replaced.
				if (isCancelled()) {
					return;
				}

				fireStateChanged();
				updateWorker = null;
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
	 * The event type is always SHEET_ELEMENT_CHANGE with this manager as source, whatever event
	 * started the scan.
	 */
	public void fireStateChanged() {
		StateChangeEvent event = new StateChangeEvent(this,
				EventType.SHEET_ELEMENT_CHANGE);
		for (StateChangeListener l : stateChangeListeners) {
			l.stateChanged(event);
		}
	}

}
