/*
 * Declares the store operations for a job: create, delete, update, lock and unlock stores, read a
 * cached or refreshed store list and pick the current store, look stores up by ID or by name, and
 * run permission and consistency checks.
 */
package com.galvovex.elecroc.store.service;

import com.galvovex.elecroc.store.model.Store;

import java.util.List;

public interface IStoreService {

	/**
	 * 

	 * addStore:(增加版本库)

	 */
	Store add(Store store);

	/**
	 * 

	 * deleteStore:(删除版本库)

	 */
	boolean delete(Store store);

	/**
	 * 

	 * updateStore:(更新版本库的状态和描述)

	 */
	void update(Store store);

	/**
	 * 

	 * lock:(锁定版本库)

	 */
	void lock(Store store);

	/**
	 * 

	 * unlock:(解锁版本库)

	 */
	void unlock(Store store);

	/**
	 * 

	 * getCurrentStore:(返回当前版本库)

	 */
	Store getCurrentStore(int jobID, boolean forceRefresh);

	/**
	 * 

	 * getAllStore:(版本库缓存)

	 */
	List<Store> getAll(int jobID, boolean forceRefresh);

	/**
	 * 
	 * findAllStore:(查找该工程的所有版本库)
	 */
	List<Store> findAll(int jobID, boolean loadRes);

	/**
	 * 

	 * find:(查找版本库)

	 */
	Store findByID(int jobID, int storeID, boolean loadRes);
	/**
	 * Looks a store up by name instead of ID; loadRes asks for its resource list to be loaded as
	 * well.
	 */
	Store findByName(int jobID, String storeName, boolean loadRes);
	/**
	 * 
	 * verifyStore:(检查版本库和工程是否匹配)
	 */
	boolean verifyStore(int jobID, int storeID);
	
	/**
	 * In StoreService this ignores both IDs and returns true only when the current user is the
	 * administrator.
	 */
	boolean checkStore(int jobID, int storeID);
	
	/**
	 * In StoreService this is true only when the store is in the job's cached list and is not
	 * locked.
	 */
	boolean checkStoreResource(int jobID, int storeID);
	
}
