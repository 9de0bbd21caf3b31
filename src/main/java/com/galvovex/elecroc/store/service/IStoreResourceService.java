/*
 * Declares the store-resource operations, keyed by a job ID and a store ID: add, delete and find a
 * list of job resources, empty a store, and list all of its resources as StoreResource objects.
 */
package com.galvovex.elecroc.store.service;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.store.model.StoreResource;

import java.util.List;

public interface IStoreResourceService
{
	/**
	 * 

	 * addResource:(添加资源到版本库)

	 */
	void add(int jobID, int storeID, List<? extends JobResource> resList);
	/**
	 * 

	 * deleteResource:(从版本库中删除资源)

	 */
	boolean delete(int jobID, int storeID, List<? extends JobResource> resList);
	
	/**
	 * 

	 * empty:(清空版本库的所有资源)

	 */
	boolean empty(int jobID, int storeID);
	/**
	 * 

	 * findAll:(查找所有版本库文件列表)

	 */
	List<StoreResource> findAll(int jobID, int storeID, boolean updateResDetail);
	
	/**
	 * 

	 * find:(查找资源)

	 */
	List<JobResource> find(int jobID, int storeID, List<? extends JobResource> resList);

}
