/*
 * Holds the current set of selected page targets and notifies every registered ChangeListener
 * after each mutating call, passing a ChangeEvent whose source is this manager. Listeners are
 * added and removed through the add and remove methods and are read back when the event fires.
 */
package com.galvovex.elecroc.module.impostpl;

import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItemTarget;

import java.util.HashSet;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class PageSelectionManager {
    /**
     * A HashSet, so adding a target twice keeps one entry and getSelectedPageTargets returns
     * targets in no particular order.
     */
    private Set<SheetItemTarget> selectedPageSet = new HashSet<SheetItemTarget>();
    private EventListenerList evtListenerList = new EventListenerList();
    
    public PageSelectionManager(){
        
    }
    
    public void addPageSelectionListener(ChangeListener cl) {
        this.evtListenerList.add(ChangeListener.class, cl);
    }
    
    public void removePageSelectionListener(ChangeListener cl) {
        this.evtListenerList.remove(ChangeListener.class, cl);
    }
    
    /**
     * Notifies even when the call left the set unchanged, such as removing a target that was not
     * selected; each listener gets its own event.
     */
    protected void firePageSelectionChanged(){
        ChangeListener[] listeners = this.evtListenerList.getListeners(ChangeListener.class);
        for ( int i = 0; i < listeners.length; i++ ){
            ChangeListener listener = listeners[i];
            listener.stateChanged(new ChangeEvent(this));
        }
    }
    
    /**
     * Replaces the whole selection with this single target.
     */
    public void setSelectedPageTarget(SheetItemTarget pageTarget){
        this.selectedPageSet.clear();
        this.selectedPageSet.add(pageTarget);
        this.firePageSelectionChanged();
    }
    
    public void addSelectedPageTarget(SheetItemTarget pageTarget){
        this.selectedPageSet.add(pageTarget);
        this.firePageSelectionChanged();
    }
    
    public void removeSelectedPageTarget(SheetItemTarget pageTarget){
        this.selectedPageSet.remove(pageTarget);
        this.firePageSelectionChanged();
    }
    
    public boolean isPageSelected(SheetItemTarget pageTarget){
        return this.selectedPageSet.contains(pageTarget);
    }
    
    public int getSelectedPageTargetCount(){
        return this.selectedPageSet.size();
    }
    
    public SheetItemTarget[] getSelectedPageTargets(){
        // Returns a fresh array, so changing it does not affect the selection.
        return this.selectedPageSet.toArray(new SheetItemTarget[this.selectedPageSet.size()]);
    }
    
    public void clearSelection(){
        this.selectedPageSet.clear();
        this.firePageSelectionChanged();
    }
}
