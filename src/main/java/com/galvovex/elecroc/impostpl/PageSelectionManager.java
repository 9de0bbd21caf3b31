/*
 * Keeps a set of selected sheet elements (pages) and notifies registered ChangeListeners after
 * each mutation. Set, add, remove and clear each fire one ChangeEvent with this manager as source,
 * even when the set did not actually change; the query methods read the set without firing.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.HashSet;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class PageSelectionManager {

	SelectionModel selectionModel=new SelectionModel();

	/**
	 * A hash set, so selecting an element twice keeps one entry, and getSelectedPageTargets
	 * returns elements in no particular order.
	 */
	private Set<SheetElement> selectedPageSet = new HashSet<SheetElement>();

    private EventListenerList evtListenerList = new EventListenerList();

    public PageSelectionManager(){
    }
    
	public void addPageSelectionListener(ChangeListener cl) {
        evtListenerList.add(ChangeListener.class, cl);
    }

    public void removePageSelectionListener(ChangeListener cl) {
    	evtListenerList.remove(ChangeListener.class, cl);
    }

    /**
     * Builds a fresh ChangeEvent for each listener and calls them in the order EventListenerList
     * returns them.
     */
    protected void firePageSelectionChanged() {
        ChangeListener[] listeners = evtListenerList.getListeners(ChangeListener.class);
        for (int i = 0; i < listeners.length; i++) {
        	ChangeListener listener = listeners[i];
            listener.stateChanged(new ChangeEvent(this));
        }
    }

	/**
	 * Replaces the whole selection with one element and fires a single event, rather than the two
	 * events that clearSelection followed by addSelectedPageTarget would fire.
	 */
	public void setSelectedPageTarget(SheetElement pageTarget){
		selectedPageSet.clear();
		selectedPageSet.add(pageTarget);
		firePageSelectionChanged();
	}

    public void addSelectedPageTarget(SheetElement pageTarget) {
    	selectedPageSet.add(pageTarget);
		firePageSelectionChanged();
    }

    public void removeSelectedPageTarget(SheetElement pageTarget) {
    	selectedPageSet.remove(pageTarget);
		firePageSelectionChanged();
    }

    public boolean isPageSelected(SheetElement pageTarget){
		return selectedPageSet.contains(pageTarget);
    }

    public int getSelectedPageTargetCount(){
    	return selectedPageSet.size();
    }

    public SheetElement[] getSelectedPageTargets() {
		// Returns a new array sized to the set, so callers can modify it without touching the
		// selection.
		return selectedPageSet.toArray(new SheetElement[selectedPageSet.size()]);
    }

    public void clearSelection(){
    	selectedPageSet.clear();
		firePageSelectionChanged();
    }
}
