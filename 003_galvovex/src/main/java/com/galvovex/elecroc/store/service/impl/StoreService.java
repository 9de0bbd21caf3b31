/*
 * Client-side service for stores, sending create, delete, update, lookup and verify calls through
 * an HTTP proxy and turning the INI replies into Store objects. It keeps one sorted store list per
 * job id in a local map: findAll refills it from the server, and delete, update, getCurrentStore
 * and checkStoreResource read or patch it in place. Lock and unlock only set a status value and go
 * through update. When asked, findAll also loads each store's resources through the
 * IStoreResourceService given to the constructor.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StoreService implements IStoreService {
	private StoreWebInterface service = (StoreWebInterface)WebUtil.getHTTPProxyInstance(StoreWebInterface.class);
	private IStoreResourceService resourceService = null;

	private static StoreComparator COMPARATOR = new StoreComparator();
	/**
	 * Per-job store lists, created empty on first access and mutated in place, so a list handed
	 * out earlier sees later refills and removals.
	 */
	private final Map<Integer, List<Store>> storeCacheMap = new HashMap<Integer, List<Store>>();

	public StoreService(IStoreResourceService resourceService) {
		this.resourceService = resourceService;
	}

	
	/**
	 * Sends the new store's fields in a "Store" section and builds the result from the server's
	 * reply; returns null on a null reply, and the local cache is left unchanged.
	 */
	public Store add(Store store)
	{
		INIFileAccessor srcIni = new INIFileAccessor();
		srcIni.add("Store", "JobID", store.getJobID());
		srcIni.add("Store", "Name", store.getName());
		srcIni.add("Store", "Creator", store.getCreator());
		srcIni.add("Store", "Description", store.getDescription());

		INIFileAccessor ini = this.service.addStore(srcIni);
		if (ini != null) {
			Map section = ini.getSection("Store");
			return new Store(section);
		}
		return null;
	}
	
	public boolean delete(Store store) {
		boolean r = this.service.deleteStore(store.getJobID(), store.getId());
		// The cache is only touched after the server confirms the delete.
		if (r)
		{
			//若删除校样库成功，则同步更新本地缓存
			List<Store> storeCache = getAll(store.getJobID());
			// Stores are matched by id; the break right after remove is needed because continuing
			// a for-each over a list just modified would throw ConcurrentModificationException.
			for(Store s:storeCache)
			if ( s.getId() == store.getId() )
			{
				storeCache.remove(s);
				break;
			}
		}
		else
		{
			System.out.println("deleteStore->:false" + ":" + store.getName());
		}
		return r;
	}

	/**
	 * Patches the cached copy first so readers of the cache see the new status and description,
	 * then sends the same values to the server whether or not a cached copy exists.
	 */
	public void update(Store store) {
		Store s = getStore(store.getJobID(), store.getId());
		if (s != null) {
			s.setStatus(store.getStatus());
			s.setDescription(store.getDescription());
		}
		this.service.updateStore(store.getJobID(), store.getId(), store.getDescription(), store.getStatus());
	}

	public void lock(Store store) {
		// Lock sets status 1 and unlock sets status 0 on the given object, then update pushes that
		// status to the cache and the server.
		store.setStatus(1);
		update(store);
	}

	public void unlock(Store store) {
		store.setStatus(0);
		update(store);
	}

	/**
	 * 取缓存中排序后的最后一个校样库作为当前校样库
	 */
	public synchronized Store getCurrentStore(int jobID, boolean forceRefresh) {
		Store currentStore = null;

		// Reads the cache without a server call unless it is empty and a refresh is requested.
		List<Store> storeCache = getAll(jobID);
		//缓存为空且要求刷新时，从服务端重新获取
		if (storeCache.isEmpty() && forceRefresh) {
			storeCache = findAll(jobID, false);
		}
		
		if (!storeCache.isEmpty()) {
			// findAll sorts before filling the cache, so the last element is the greatest store by
			// Store.compareTo; an empty cache gives null.
			currentStore = (Store)storeCache.get(storeCache.size() - 1);
		}
		
		return currentStore;
	}

	public List<Store> getAll(int jobID, boolean forceRefresh) {
		// A forced refresh reloads from the server without resources; otherwise the cached list,
		// possibly empty, is returned.
		if (forceRefresh) {
			return findAll(jobID, false);
		} else {
			return getAll(jobID);
		}
	}

	/**
	 * The job's cache is cleared before the null check, so a failed request leaves it empty; on
	 * success the sorted stores are copied into it, and the returned list is a separate list
	 * holding the same objects.
	 */
	public List<Store> findAll(int jobID, boolean loadRes) {
		INIFileAccessor ini = this.service.getStoreList(jobID);
		
		List<Store> storeCache = getAll(jobID);
		storeCache.clear();
		if (ini == null) {
			return Collections.<Store>emptyList();
		}

		List<Store> stores = new ArrayList<Store>();
		Enumeration<INIFileAccessor.Section> enumer = ini.EnumSections();
		while (enumer.hasMoreElements()) {
			INIFileAccessor.Section section = (INIFileAccessor.Section)enumer.nextElement();
			Store store = new Store(section);
			
			// With loadRes, one extra server request is made per store to attach its resource
			// list.
			if (loadRes) {
				List<StoreResource> resources = this.resourceService.findAll(jobID, store.getId(), false);
				store.setResources(resources);
			}
			stores.add(store);
		}
		Collections.sort(stores, COMPARATOR);
		
		storeCache.addAll(stores);
		
		return stores;
	}

	/**
	 * Builds a Store from the "Store" section of the reply, or returns null when the reply is
	 * null.
	 */
	public Store findByID(int jobID, int storeID, boolean loadRes) {
		INIFileAccessor ini = this.service.findStoreByID(jobID, storeID);

		if (ini != null) {
			Map section = ini.getSection("Store");
			return new Store(section);
		}
		return null;
	}

	/**
	 * Returns null both when the reply is null and when it has no "Store" section.
	 */
	public Store findByName(int jobID, String storeName, boolean loadRes) {
		INIFileAccessor ini = this.service.findStoreByName(jobID, storeName);
		if (ini != null) {
			Map section = ini.getSection("Store");
			if (section != null) {
				return new Store(section);
			}
		}
		return null;
	}

	public boolean verifyStore(int jobID, int storeID) {
		return this.service.verifyStore(jobID, storeID);
	}

	public boolean checkStore(int jobID, int storeID) {
		// Passes only when the current user name equals "administrator", ignoring case.
		String currentUser = SystemParam.getInstance().getCurrentUser();

		//仅管理员用户可通过检验
		boolean isVipUser = "administrator".equalsIgnoreCase(currentUser);

		return isVipUser;
	}

	/**
	 * 检验仓库节点是否可以操作之下的资源
	 */
	public boolean checkStoreResource(int jobID, int storeID) {
		//校样库未锁定
		Store s = getStore(jobID, storeID);
		if (s != null && !s.isLocked()) {
			return true;
		}

		return false;
	}

	/**
	 * Lazily creates and registers an empty list, so it never returns null and callers can add to
	 * or clear the cached list directly.
	 */
	private List<Store> getAll(int jobID) {
		List<Store> storeCache =  (List<Store>)this.storeCacheMap.get(Integer.valueOf(jobID));
		
		if (storeCache == null) {
			storeCache = new ArrayList<Store>();
			this.storeCacheMap.put(Integer.valueOf(jobID), storeCache);
		}

		return storeCache;
	}

	private Store getStore(int jobID, int storeID) {
		// Searches only the cached list by id; no server request is made when the store is
		// missing.
		List<Store> storeCache = getAll(jobID,false);
		
		for (Store s : storeCache) {
			if (s.getId() == storeID) {
				return s;
			}
		}
		return null;
	}
}
