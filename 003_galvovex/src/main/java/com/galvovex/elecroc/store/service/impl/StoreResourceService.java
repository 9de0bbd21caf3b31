/*
 * Client-side service for the resources held in a store, forwarding add, delete, empty, list and
 * lookup calls to a remote store interface reached through an HTTP proxy. Resource ids go out as
 * plain string lists, and listings come back as INI data that is turned into StoreResource
 * objects. findAll passes every listed resource through updateResDetail, which fills in detail
 * fields from a static cache and fetches only the misses in one batch from ResourceDataManager.
 * The cache is shared by all instances and keyed by job id and resource id together, so the same
 * resource id under two jobs keeps separate details.
 */
package com.galvovex.elecroc.store.service.impl;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.store.facade.StoreWebInterface;
import com.galvovex.elecroc.store.model.StoreResource;
import com.galvovex.elecroc.store.service.IStoreResourceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;

public class StoreResourceService implements IStoreResourceService {
	private StoreWebInterface service = (StoreWebInterface)WebUtil.getHTTPProxyInstance(StoreWebInterface.class);
	/**
	 * Static and stateless, so one comparator instance serves every findAll call.
	 */
	private static StoreResourceComparator COMPARATOR = new StoreResourceComparator();
	private SystemParam param = SystemParam.getInstance();

	/**
	 * Sends the ids from getId together with the current user name from SystemParam; the resources
	 * are not checked or changed locally.
	 */
	public void add(int jobID, int storeID, List<? extends JobResource> resList) {
		List<String> idList = new ArrayList<String>();
		for (JobResource res : resList) {
			idList.add(res.getId());
		}
		this.service.addStoreRes(jobID, storeID, param.getCurrentUser(), idList);
	}

	/**
	 * Each element is cast to StoreResource and its getResID is sent, so a plain JobResource in
	 * the list throws ClassCastException before any remote call.
	 */
	public boolean delete(int jobID, int storeID, List<? extends JobResource> resList) {
		List<String> idList = new ArrayList<String>();
		for (JobResource res : resList) {
			idList.add(((StoreResource)res).getResID());
		}
		return this.service.deleteStoreRes(jobID, storeID, idList);
	}

	public boolean empty(int jobID, int storeID) {
		return this.service.emptyStoreRes(jobID, storeID);
	}

	/**
	 * Builds one StoreResource per INI section, then fills details and sorts; a null reply gives
	 * an immutable empty list, so callers must not add to the result.
	 */
	public List<StoreResource> findAll(int jobID, int storeID, boolean updateResDetail) {
		INIFileAccessor ini = this.service.getStoreResList(jobID, storeID);
		if (ini == null) {
			return Collections.<StoreResource>emptyList();
		}

		List<StoreResource> resList = new ArrayList<StoreResource>();
		Enumeration<INIFileAccessor.Section> enumer = ini.EnumSections();
		while (enumer.hasMoreElements()) {
			INIFileAccessor.Section section = enumer.nextElement();
			resList.add(new StoreResource(section));
		}
		// Details are filled before sorting, so a compareTo that reads detail fields sees the
		// updated values.
		updateResDetail(resList, jobID);
		Collections.sort(resList, COMPARATOR);
		return resList;
	}

	/**
	 * Asks the server which of the given resources the store holds and returns the inputs whose id
	 * is a key of the reply's "ID" section, keeping the input order and the original objects.
	 */
	public List<JobResource> find(int jobID, int storeID, List<? extends JobResource> resList) {
		List<String> idList = new ArrayList<String>();
		for (JobResource res : resList) {
			idList.add(res.getId());
		}
		INIFileAccessor ini = this.service.findStoreRes(jobID, storeID, idList);
		if (ini == null) {
			return Collections.<JobResource>emptyList();
		}

		List<JobResource> existsResList = new ArrayList<JobResource>();
		INIFileAccessor.Section table = ini.getSection("ID");
		for (JobResource res : resList) {
			String name = table.get(res.getId());
			// Only the presence of a value counts; the value itself is not used.
			if (name != null) {
				existsResList.add(res);
			}
		}
		return existsResList;
	}

	/**
	 * Maps "jobID|resID" keys to detail tables; being a WeakHashMap, entries may be dropped by the
	 * garbage collector, and a dropped entry only means the next call fetches that resource again.
	 */
	private static WeakHashMap<String, LinkedHashMap<String, String>> RESDETAIL_CACHE = new WeakHashMap<String, LinkedHashMap<String, String>>();

	/**
	 * First pass applies cached details and gathers misses; second pass fetches all misses in one
	 * request, caches each returned section and applies it to its resource.
	 */
	private static void updateResDetail(List<? extends JobResource> resList, int jobID) {
		List<JobResource> data = new ArrayList<JobResource>();
		String id ;
		for (JobResource jr : resList) {
			id = jr.getId();
			LinkedHashMap<String, String> table = RESDETAIL_CACHE.get(getKey(jobID, id));
			if (table != null) {	//已缓存
				jr.updateDetail(table);
			} else {				//未缓存
				data.add(jr);
			}
		}

		// Skips the remote request when every resource was already cached or the list is empty.
		if (data.size() == 0) {	//全部已缓存
			return;
		}

		INIData iniFile = ResourceDataManager.getResDetail(data, jobID);
		if (iniFile == null) {
			return;
		}

		LinkedHashMap<String, String> table;
		for (JobResource jr : data) {
			id = jr.getId();
			table = iniFile.getSection(id);
			// A resource with no section in the reply keeps its old details and is not cached, so
			// the next call asks for it again.
			if (table != null) {
				RESDETAIL_CACHE.put(getKey(jobID, id), table);
				jr.updateDetail(table);
			}
		}
	}

	/**
	 * Joins job id and resource id with a bar, e.g. job 7 and resource "R12" give "7|R12".
	 */
	private static String getKey(int jobID, String resID) {
		String key = new StringBuilder(String.valueOf(jobID)).append("|").append(resID).toString();
		return key;
	}
}
