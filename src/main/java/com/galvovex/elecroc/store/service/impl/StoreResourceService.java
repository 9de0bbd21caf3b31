/*
 * Performs store-resource operations through a remote StoreWebInterface proxy and parses the
 * INI-shaped replies. findAll turns each INI section into a StoreResource, fills in resource
 * details from a static cache or from ResourceDataManager, and then sorts the list. add and find
 * send resource IDs taken from getId, while delete sends getResID from StoreResource objects.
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

public class StoreResourceService implements IStoreResourceService
{
	/**
	 * HTTP proxy that carries every remote call this class makes.
	 */
	private StoreWebInterface service = (StoreWebInterface)WebUtil.getHTTPProxyInstance(StoreWebInterface.class);
	private static StoreResourceComparator COMPARATOR = new StoreResourceComparator();
	private SystemParam param = SystemParam.getInstance();

	@Override
	public void add(int jobID, int storeID, List<? extends JobResource> resList)
	{
		// Sends only the IDs to the server, together with the current user.
		List<String> idList = new ArrayList<String>();
		for(JobResource res : resList){
			idList.add(res.getId());
		}
		
		service.addStoreRes(jobID, storeID, param.getCurrentUser(), idList);
	}
	
	@Override
	public boolean delete(int jobID,int storeID, List<? extends JobResource> resList)
	{
		List<String> idList = new ArrayList<String>();
		for(JobResource res : resList){
			// Every element must be a StoreResource, or this cast throws a ClassCastException; the
			// ID sent here is getResID, not getId.
			idList.add(((StoreResource)res).getResID());
		}
		
		return service.deleteStoreRes(jobID,storeID, idList);
	}
	
	@Override
	public boolean empty(int jobID,int storeID){
		return service.emptyStoreRes(jobID,storeID);
	}
	
	@Override
	public List<StoreResource> findAll(int jobID, int storeID, boolean updateResDetail)
	{
		INIFileAccessor ini = service.getStoreResList(jobID, storeID);
		// With no reply, this returns an immutable empty list, so callers must not add to it.
		if(ini==null)
			return Collections.emptyList();
		
		List<StoreResource> resList = new ArrayList<StoreResource>();
		Enumeration<INIFileAccessor.Section> enumer = ini.EnumSections();
		while(enumer.hasMoreElements())
		{
			INIFileAccessor.Section section = enumer.nextElement();
			
			// Each INI section becomes one resource, whatever the section name.
			resList.add(new StoreResource(section));
		}
		
		// Details are filled in for every listed resource here, whatever the value of the
		// updateResDetail argument.
		updateResDetail(resList, jobID);
		
		Collections.sort(resList, COMPARATOR);
		
		return resList;
	}
	
	@Override
	public List<JobResource> find(int jobID, int storeID, List<? extends JobResource> resList)
	{
		List<String> idList = new ArrayList<String>();
		for(JobResource res : resList){
			idList.add(res.getId());
		}
		// The reply is expected to hold an "ID" section whose keys are the resource IDs that exist
		// in the store.
		INIFileAccessor ini = service.findStoreRes(jobID, storeID, idList);
		if(ini==null)
			return Collections.emptyList();
		
		List<JobResource> existsResList = new ArrayList<JobResource>();
		
		INIFileAccessor.Section table = ini.getSection("ID");
		// Keeps the caller's own objects in their input order and drops those the server did not
		// list.
		for(JobResource res : resList){
			if(table.get(res.getId())!=null){
				existsResList.add(res);
			}
		}
		
		return existsResList;
	}
	
	/**
	 * Static detail cache keyed by "jobID|resID". Its keys are weak, so an entry can be dropped by
	 * garbage collection once nothing else refers to its key string.
	 */
	private static WeakHashMap<String, LinkedHashMap<String, String>> RESDETAIL_CACHE = new WeakHashMap<String, LinkedHashMap<String, String>>();
	/**
	 * First fills details from the cache, then makes one ResourceDataManager request for only the
	 * misses, then caches and applies each section that comes back.
	 */
	private static void updateResDetail(List<? extends JobResource> resList, int jobID)
	{
		List<JobResource> data = new ArrayList<JobResource>();
		for(JobResource jr : resList){
			String id = jr.getId();
			LinkedHashMap<String, String> table = RESDETAIL_CACHE.get(getKey(jobID, id));
			if(table!=null){
				jr.updateDetail(table);
			}else{
				data.add(jr);
			}
		}
		// Nothing was missing, so no remote request is made.
		if(data.size()==0)
			return;
		
		INIData iniFile = ResourceDataManager.getResDetail(data, jobID);
		if(iniFile==null)
			return;
		
		for(JobResource jr : data){
			String id = jr.getId();
			LinkedHashMap<String, String> table = iniFile.getSection(id);
			// A resource with no section in the reply keeps its current details and stays
			// uncached, so the next call asks for it again.
			if(table!=null){
				RESDETAIL_CACHE.put(getKey(jobID, id), table);
				jr.updateDetail(table);
			}
		}
	}
	
	/**
	 * Builds the cache key, for example jobID 7 and resID "a1" give "7|a1".
	 */
	private static String getKey(int jobID, String resID){
		StringBuilder b = new StringBuilder();
		b.append(jobID).append("|").append(resID);
		
		return b.toString();
	}

}
