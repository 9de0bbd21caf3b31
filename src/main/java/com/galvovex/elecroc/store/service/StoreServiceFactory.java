/*
 * Holds one shared factory that creates the store service and the store-resource service on first
 * request, and also keeps the listener list for store state-change events. The store service is
 * built around the same resource-service instance that getStoreResourceService returns, so both
 * paths work on one object.
 */
package com.galvovex.elecroc.store.service;

import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.store.actions.ActionItem;
import com.galvovex.elecroc.store.actions.StoreStateChangeEvent;
import com.galvovex.elecroc.store.service.impl.StoreResourceService;
import com.galvovex.elecroc.store.service.impl.StoreService;

import javax.swing.event.EventListenerList;

public class StoreServiceFactory {

	/**
	 * Created on first call to getStoreService; it stays null until then.
	 */
	private IStoreService storeService = null;
	/**
	 * Created on first call to getStoreResourceService, or indirectly when getStoreService is
	 * first called.
	 */
	private IStoreResourceService resourceService = null;
	
	/** Only one instance will be initialized */
	private static StoreServiceFactory factory =  new StoreServiceFactory();
	
	public static StoreServiceFactory getInstance(){
		return factory;
	}
	
	private StoreServiceFactory(){}
	
	/**
	 * The method lock and the inner lock are the same monitor, because factory is the only
	 * instance, so the inner block adds no extra exclusion.
	 */
	public synchronized IStoreService getStoreService(){
		synchronized (factory) {
			if(storeService==null){
				// getStoreResourceService is reentered while the lock is held, which creates the
				// resource service first if needed and hands that same instance to the new
				// StoreService.
				storeService = new StoreService(getStoreResourceService());
			}
		}
		
		return storeService;
	}
	
	public synchronized IStoreResourceService getStoreResourceService(){
		synchronized (factory) {
			if(resourceService==null){
				resourceService = new StoreResourceService();
			}
		}
		
		return resourceService;
	}
	
	/**
	 * Each instance has its own listener list, and all listeners are registered under the
	 * StateChangeListener type.
	 */
	protected EventListenerList listenerList = new EventListenerList();
	
	/**
	 * Wraps the source, the action item and the new state in a StoreStateChangeEvent, then sends
	 * it through the same path as the other overload.
	 */
	public void fireStateChanged(Object eventSource,ActionItem actionItem,Object newStateObj){
		StoreStateChangeEvent event=new StoreStateChangeEvent(eventSource,actionItem,newStateObj);
		StateChangeEvent.fireStateChanged(listenerList,event);
	}
	/**
	 * Sends an event that the caller has already built to the listeners in listenerList.
	 */
	public void fireStateChanged(StateChangeEvent event){
		StateChangeEvent.fireStateChanged(listenerList,event);
	}
	public void addStateChangeListener(StateChangeListener listener) {
		listenerList.add(StateChangeListener.class, listener);
	}
	public void removeStateChangeListener(StateChangeListener listener) {
		listenerList.remove(StateChangeListener.class, listener);
	}
}
