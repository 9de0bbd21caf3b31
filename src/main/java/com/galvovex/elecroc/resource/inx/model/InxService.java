/*
 * Carries out INX operations through static InxDataManager calls and keeps one cached list per job
 * ID. findAll loads from InxDataManager and refills that job's cached list. getAll without
 * forceRefresh returns the cached list, which stays empty until findAll has run.
 */
package com.galvovex.elecroc.resource.inx.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InxService implements IInxService{

	/**
	 * The cached lists are handed to callers directly, so a later findAll clear or refill shows
	 * through references returned earlier.
	 */
	private final Map<Integer, List<InxResource>> inxMapCacheMap = new HashMap<Integer, List<InxResource>>();

	@Override
	public boolean delete(InxResource... inx) {
		List<InxResource> resources = new ArrayList<InxResource>();
		boolean ret = true;

		// Deletes one resource per call under its own job ID; the result is true only if every
		// call returns "", and later deletions still run after a failure.
		for (InxResource inxResource : inx) {
			resources = new ArrayList<InxResource>();
			resources.add(inxResource);
			String r = InxDataManager.deleteInxList(inxResource.getJobID(), resources);
			ret &= r.equals("");
		}
		return ret;
	}

	@Override
	public List<InxResource> getAll(int jobID, boolean forceRefresh) {
		if (forceRefresh) {
			return findAll(jobID, false);
		}
		return getAll(jobID);
	}

	private List<InxResource> getAll(int jobID) {
		List<InxResource> inxCache = inxMapCacheMap.get(jobID);
		if (inxCache == null) {
			inxCache = new ArrayList<InxResource>();
			inxMapCacheMap.put(jobID, inxCache);
		}
		return inxCache;
	}

	@Override
	public List<InxResource> findAll(int jobID, boolean loadRes) {
		List<InxResource> stores = new ArrayList<InxResource>();
		stores = InxDataManager.getInxList(jobID);
		List<InxResource> storeCache = getAll(jobID);
		// Cleared before the null check, so a failed load leaves the cache empty.
		storeCache.clear();
		if (stores == null) {
			return Collections.emptyList();
		}
		storeCache.addAll(stores);
		return stores;
	}

	@Override
	public boolean empty(int jobID) {
		return InxDataManager.emptyInx(jobID);
	}
}
