/*
 * Refreshes a sheet's margin-anchored smart marks by removing them and adding them back after
 * edits. stateChanged forwards undo/redo, sheet-structure, sheet-element and signature-structure
 * events to update, which cancels any pending UpdateWorker and starts a new one. In the
 * background, the worker picks the sheet to refresh from the event. Its done() then sends
 * SHEET_ELEMENT_CHANGE to this manager's listeners unless it was cancelled.
 */
package com.galvovex.ganging.etools;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import javax.swing.SwingWorker;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.framework.GangingContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MarginAnchorManager implements StateChangeListener {

	private GangingContext gangingContext;
	private UpdateWorker updateWorker;

	public MarginAnchorManager(GangingContext gangingContext) {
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
			// This is the worker's own cancel() overload, which calls cancel(false). A running
			// refresh is not interrupted; it is only stopped from notifying listeners.
			updateWorker.cancel();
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

			// Undo/redo and ALL_STATE refresh the active workspace's sheet without looking at the
			// event's element set.
			if (eventType == EventType.UNDO_REDO || eventType ==EventType.ALL_STATE) {
				WorkSpacePane workspace = ((WorkspaceContext) gangingContext)
						.getActiveWorkspace();
				Sheet sheet = workspace.getSheet();
				resetSmartMark(sheet);
			} else {
				// 刷新
				Set<SheetElement> updateSets = null;
				// Only structure and element change events supply a parent element set. Any other
				// event, such as a signature structure change, leaves updateSets null and
				// refreshes nothing.
				if (changeEvent instanceof SheetStructureChangeEvent) {
					SheetStructureChangeEvent event = (SheetStructureChangeEvent) changeEvent;
					updateSets = event.getParentElementSet();
				} else if (changeEvent instanceof SheetElementChangeEvent) {
					SheetElementChangeEvent event = (SheetElementChangeEvent) changeEvent;
					updateSets = event.getParentElementSet();
				}
				if (updateSets != null && !updateSets.isEmpty()) {
					for (SheetElement sheetElement : updateSets) {
						// The first Paper or Impose among the changed parents refreshes its sheet,
						// and break limits this to one refresh per event. Changes that touch only
						// other element types are ignored.
						if((sheetElement instanceof Paper) || (sheetElement instanceof Impose)){
							Sheet sheet = sheetElement.getSheet();
							resetSmartMark(sheet);
							break;
						}
					}
				}
			}
			return null;
		}
		
		private void resetSmartMark(Sheet sheet){
			List<SmartMark> smList = new ArrayList<SmartMark>();
			// Holding the paper's monitor keeps the removals and re-adds together for any other
			// code that synchronizes on the same paper.
			synchronized (sheet.getPaper()) {
				// Marks are collected first so that no removal happens while getSmartMarks() is
				// being iterated.
				for(SmartMark smartMark : sheet.getSmartMarks()){
					if(smartMark.getParam().getAnchor().isMarginAnchor()){
						smList.add(smartMark);
					}
				}
				// Example: marks A (margin), B and C (margin) give smList [A, C]. B is left alone,
				// while A and C are removed and then added back as the same instances, in that
				// order.
				for(SmartMark smartMark : smList){
					sheet.removeSmartMark(smartMark);
				}
				for(SmartMark smartMark : smList){
					sheet.addSmartMark(smartMark);
				}
			}
		}

		@Override
		protected void done() {
			try {
				if (isCancelled()) {
					return;
				}

				fireStateChanged();
				updateWorker = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public final boolean cancel() {
			return cancel(false);
		}
	}

	private LinkedList<StateChangeListener> stateChangeListeners = new LinkedList<StateChangeListener>();

	public void addStateChangeListener(StateChangeListener l) {
		stateChangeListeners.add(l);
	}

	public void removeStateChangeListener(StateChangeListener l) {
		stateChangeListeners.remove(l);
	}

	public void fireStateChanged() {
		StateChangeEvent event = new StateChangeEvent(this,
				EventType.SHEET_ELEMENT_CHANGE);
		for (StateChangeListener l : stateChangeListeners) {
			l.stateChanged(event);
		}
	}

}
