package com.galvovex.elecroc.resource.inx.model;

import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.store.actions.ActionItem;
import com.galvovex.elecroc.store.actions.StoreStateChangeEvent;

import javax.swing.event.EventListenerList;

/**
 * Holds the one shared IInxService and the listeners for INX state changes.
 */
public class InxServiceFactory {
    private IInxService inxService = null;
    
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static InxServiceFactory factory = new InxServiceFactory();
    
    private InxServiceFactory(){
        
    }
    
    public static InxServiceFactory getInstance(){
        return factory;
    }
    
    /**
     * The method lock and the inner block lock the same object, the only factory instance; the
     * service is made on the first call and reused after that.
     */
    public synchronized IInxService getInxService(){
        synchronized (factory) {
            if(null == inxService){
                inxService = new InxService();
            }
        }
        
       return inxService;
    }
    
    // Support resource state event
    
    // The listener storage
    protected EventListenerList listenerList = new EventListenerList();
    
    /**
     * Notify all listeners that have registered interest of the state changed
     * Passing the event instance
     * 
     * @param eventSource
     *            the source of the event
     * @param actionItem
     *            the performer action
     * @param newStateObj
     *            the new state object
     */
    public void fireStateChanged(Object eventSource, ActionItem actionItem, Object newStateObj) {
        // Wraps the arguments in a StoreStateChangeEvent and sends it to every listener added
        // through addStateChangeListener.
        StoreStateChangeEvent event = new StoreStateChangeEvent(eventSource, actionItem,
                newStateObj);
        StateChangeEvent.fireStateChanged(listenerList, event);
    }

    /**
     * Notify all listeners that have registered interest of the state changed
     * Passing the event instance
     * 
     * @param event
     *            the state change event
     */
    public void fireStateChanged(StateChangeEvent event) {
        StateChangeEvent.fireStateChanged(listenerList, event);
    }

    /**
     * Adds the specified state change listener to receive state changes from
     * this component
     * 
     * @param listener
     *            the listener to be added
     */
    public void addStateChangeListener(StateChangeListener listener) {
        // Listeners live on the single factory, so every caller of getInstance shares them.
        listenerList.add(StateChangeListener.class, listener);
    }

    /**
     * Removes the specified state change listener so that it no longer
     * listens to state changes from this component.
     * 
     * @param listener
     *            the <CODE>StateChangeListener</CODE> listener
     */
    public void removeStateChangeListener(StateChangeListener listener) {
        listenerList.remove(StateChangeListener.class, listener);
    }

}
