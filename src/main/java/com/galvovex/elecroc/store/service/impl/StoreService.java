/*
 * Implements store operations over a remote StoreWebInterface and keeps a per-job list of stores
 * in storeCacheMap. findAll clears that list and refills it with the freshly fetched, sorted
 * stores. delete, update, getCurrentStore and checkStoreResource read or change the cached list,
 * while add and the find-by methods go to the server only. Resource lists are loaded through the
 * injected IStoreResourceService when loadRes is set.
 */
package com.galvovex.elecroc.store.service.impl;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.elecroc.store.facade.StoreWebInterface;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.model.StoreResource;
import com.galvovex.elecroc.store.service.IStoreResourceService;
import com.galvovex.elecroc.store.service.IStoreService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreService implements IStoreService {

	private StoreWebInterface service = (StoreWebInterface) WebUtil.getHTTPProxyInstance(StoreWebInterface.class);
	private IStoreResourceService resourceService = null;
	/**
	 * Sorts fetched stores by Store.compareTo; getCurrentStore relies on this order.
	 */
	private static StoreComparator COMPARATOR = new StoreComparator();

	public StoreService(IStoreResourceService resourceService){
		this.resourceService = resourceService;
	}

	@Override
	public Store add(Store store) {
		// Builds a request with one "Store" section holding the job ID, name, creator and
		// description.
		INIFileAccessor srcIni = new INIFileAccessor();
		srcIni.add("Store", "JobID", store.getJobID());
		srcIni.add("Store", "Name", store.getName());
		srcIni.add("Store", "Creator", store.getCreator());
		srcIni.add("Store", "Description", store.getDescription());

		INIFileAccessor ini = service.addStore(srcIni);
		if (ini != null) {
			Map<String, String> section = ini.getSection("Store");
			// Returns the store as the server echoed it back; the new store is not put in the
			// cache, so it appears there only after the next findAll.
			return new Store(section);
		}
		return null;
	}

	@Override
	public synchronized boolean delete(Store store) {
		boolean r = service.deleteStore(store.getJobID(), store.getId());
		if (r) {
			// Removes the store from the cached list by ID. The break right after remove stops the
			// for-each loop before it can throw a ConcurrentModificationException.
			List<Store> storeCache = getAll(store.getJobID());
			for (Store s : storeCache) {
				if (s.getId() == store.getId()) {
					storeCache.remove(s);
					break;
				}
			}
		} else {
			
			System.out.println("deleteStore->:"+r+":"+store.getName());
		}

		return r;
	}

	@Override
	public void update(Store store) {
		// Changes status and description on the cached copy, if there is one, so later cache reads
		// agree with the server.
		Store s = getStore(store.getJobID(), store.getId());
		if (s != null) {
			s.setStatus(store.getStatus());
			s.setDescription(store.getDescription());
		}
		// The server is updated even when the store is not cached.
		service.updateStore(store.getJobID(), store.getId(), store.getDescription(), store.getStatus());
	}

	@Override
	public void lock(Store store) {
		// lock and unlock change the passed store's status to 1 or 0 and then save it through
		// update.
		store.setStatus(1);
		update(store);
	}

	@Override
	public void unlock(Store store) {
		store.setStatus(0);
		update(store);
	}

	@Override
	public synchronized Store getCurrentStore(int jobID, boolean forceRefresh) {
		Store currentStore = null;

		List<Store> storeCache = getAll(jobID);

		// Goes to the server only when the cache is empty and the caller asked for a refresh, so a
		// non-empty cache is never reloaded here.
		if (storeCache.isEmpty() && forceRefresh) {
			storeCache = findAll(jobID, false);
		}

		if (!storeCache.isEmpty()) {
			// Picks the last store in sorted order, for example index 2 when three stores are
			// cached.
			currentStore = storeCache.get(storeCache.size() - 1);
		}

		return currentStore;
	}

	@Override
	public List<Store> getAll(int jobID, boolean forceRefresh) {
		// With forceRefresh false this returns the live cache list itself, not a copy.
		if (forceRefresh) {
			return findAll(jobID, false);
		} else {
			return getAll(jobID);
		}

	}

	@Override
	public synchronized List<Store> findAll(int jobID, boolean loadRes) {
		INIFileAccessor ini = service.getStoreList(jobID);
		List<Store> storeCache = getAll(jobID);
		// The cache is cleared before the null check, so a failed fetch leaves the job's cache
		// empty, and the caller gets an immutable empty list.
		storeCache.clear();
		if (ini == null)
			return Collections.emptyList();

		List<Store> stores = new ArrayList<Store>();
		Enumeration<INIFileAccessor.Section> enumer = ini.EnumSections();
		while (enumer.hasMoreElements()) {
			INIFileAccessor.Section section = enumer.nextElement();

			Store store = new Store(section);
			if (loadRes) {
				// When loadRes is set, this makes one extra remote call per store.
				List<StoreResource> resources = resourceService.findAll(jobID,
						store.getId(), false);
				store.setResources(resources);
			}
			stores.add(store);
		}

		Collections.sort(stores, COMPARATOR);
		// Copies the sorted stores into the cache, so the returned list and the cache are separate
		// lists with the same elements.
		storeCache.addAll(stores);
		return stores;
	}

	@Override
	public Store findByID(int jobID, int storeID, boolean loadRes) {
		INIFileAccessor ini = service.findStoreByID(jobID, storeID);
		if (ini != null) {
			Map<String, String> section = ini.getSection("Store");
			Store store = new Store(section);
			if (loadRes) {
				store.setResources(resourceService.findAll(jobID, store.getId(), false));
			}
			return store;
		}
		return null;
	}

	@Override
	public Store findByName(int jobID, String storeName, boolean loadRes) {
		INIFileAccessor ini = service.findStoreByName(jobID, storeName);
		if (ini != null) {
			Map<String, String> section = ini.getSection("Store");
			// A reply without a "Store" section gives null instead of an empty Store.
			if (section != null) {
				Store store = new Store(section);
				if (loadRes) {
					store.setResources(resourceService.findAll(jobID, store.getId(), false));
				}
				return store;
			}
		}
		return null;
	}

	@Override
	public boolean verifyStore(int jobID, int storeID){
		return service.verifyStore(jobID, storeID);
	}
	
	@Override
	public boolean checkStore(int jobID, int storeID) {
		String currentUser = SystemParam.getInstance().getCurrentUser();
		// The user name is compared without regard to case, and jobID and storeID do not affect
		// the result.
		boolean isAdministrator = "administrator".equalsIgnoreCase(currentUser);
		if(isAdministrator)
			return true;

		return false;
	}
	
	@Override
	public boolean checkStoreResource(int jobID, int storeID) {
		// Reads only the cache, so a store that was never loaded by findAll counts as not
		// writable.
		Store s = getStore(jobID, storeID);
		if(s!=null && !s.isLocked()){
			return true;
		}
		
		return false;
	}

	/** Returns the cached store list of the job, creating an empty one if absent. */
	private List<Store> getAll(int jobID){
		List<Store> storeCache = storeCacheMap.get(jobID);
		if(storeCache==null){
			storeCache = new ArrayList<Store>();
			storeCacheMap.put(jobID, storeCache);
		}
		
		return storeCache;
	}
	
	private Store getStore(int jobID, int storeID){
		// forceRefresh false means this reads the cache only and never calls the server.
		List<Store> storeCache = getAll(jobID, false);
		for (Store s : storeCache) {
			if (s.getId() == storeID) {
				return s;
			}
		}
		
		return null;
	}
	
	/**
	 * One mutable list per job ID, created empty the first time that job is looked up.
	 */
	private final Map<Integer, List<Store>> storeCacheMap = new HashMap<Integer, List<Store>>();
}
