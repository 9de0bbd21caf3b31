package com.galvovex.elecroc.store.facade;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.web.ActionName;
import com.galvovex.elecroc.common.util.web.IWebInvocation;
import com.galvovex.elecroc.common.util.web.PageName;
import com.galvovex.elecroc.common.util.web.ParamName;
import com.galvovex.elecroc.common.util.web.PostData;
import com.galvovex.elecroc.store.model.StoreConstants;

import java.util.List;

/**
 * Store requests sent to the server page.
 */

@PageName("/elecroc/Store.aspx")
public interface StoreWebInterface extends IWebInvocation {

	/**
	 * AddStore
	 * 
	 * @param resPkg
	 * @return
	 */
	@ActionName("AddStore")
	INIFileAccessor addStore(@PostData INIFileAccessor resPkg);

	/**
	 * DeleteStore
	 * 
	 * @param jobID
	 * @param storeID
	 * @return whether the store deleted or not
	 */
	@ActionName("DeleteStore")
	boolean deleteStore(@ParamName(StoreConstants.JOB_ID) int jobID, @ParamName(StoreConstants.STORE_ID) int storeID);

	/**
	 * UpdateStore
	 * 
	 * @param jobID
	 * @param storeID
	 * @param desc
	 * @param status
	 */
	@ActionName("UpdateStore")
	void updateStore(@ParamName(StoreConstants.JOB_ID) int jobID, @ParamName(StoreConstants.STORE_ID) int storeID,
			@ParamName(StoreConstants.DESCRIPTION) String desc,  @ParamName(StoreConstants.STATUS) int status);

	/**
	 * ListStore
	 * 
	 * @param jobID
	 * @return
	 */
	@ActionName("ListStore")
	INIFileAccessor getStoreList(@ParamName(StoreConstants.JOB_ID) int jobID);

	/**
	 * Sends JobID and Name as request parameters, with the keys taken from StoreConstants.
	 * Renaming those constants changes the names the server page receives.
	 */
	@ActionName("FindStoreByName")
	INIFileAccessor findStoreByName(@ParamName(StoreConstants.JOB_ID) int jobID, @ParamName(StoreConstants.NAME) String name);

	/**
	 * Same lookup, but keyed by the integer StoreID instead of a name. The reply is an
	 * INIFileAccessor, like the other store queries.
	 */
	@ActionName("FindStoreByID")
	INIFileAccessor findStoreByID(@ParamName(StoreConstants.JOB_ID) int jobID, @ParamName(StoreConstants.STORE_ID) int storeID);

	/**
	 * @Description append resources to specified storeID
	 *
	 * @param jobID    job id
	 * @param storeID  store id
	 * @param userName stored user
	 * @param resIDs   -[Input] list of ResID
	 * @return
	 */
	@ActionName("AddStoreRes")
	boolean addStoreRes(@ParamName(StoreConstants.JOB_ID) int jobID, @ParamName(StoreConstants.STORE_ID) int storeID,
			@ParamName(StoreConstants.STORED_USER) String userName, @PostData List<String> resIDs);

	/**
	 * @Description Clear all the resources stored in specified storeID
	 *
	 * @param jobID
	 * @param storeID
	 */
	@ActionName("EmptyStoreRes")
	boolean emptyStoreRes(@ParamName(StoreConstants.JOB_ID) int jobID, @ParamName(StoreConstants.STORE_ID) int storeID);

	/**
	 * @Description Delete specified Store Res
	 *
	 * @param jobID
	 * @param storeID
	 * @param resIDs
	 * @return
	 */
	@ActionName("DeleteStoreRes")
	boolean deleteStoreRes(@ParamName(StoreConstants.JOB_ID) int jobID, @ParamName(StoreConstants.STORE_ID) int storeID, @PostData List<String> resIDs);

	/**
	 * @Description list all stored resources under specified store.
	 *
	 * @param jobID
	 * @param storeID
	 * @return
	 */
	@ActionName("ListStoreRes")
	INIFileAccessor getStoreResList(@ParamName(StoreConstants.JOB_ID) int jobID, @ParamName(StoreConstants.STORE_ID) int storeID);

	/**
	 * find out all resIDs that are existed in specified Store.
	 * 
	 * @param jobID
	 * @param storeID
	 * @param resIDs
	 * @return
	 */
	@ActionName("FindStoreRes")
	public INIFileAccessor findStoreRes(@ParamName(StoreConstants.JOB_ID) int jobID,
			@ParamName(StoreConstants.STORE_ID) int storeID, @PostData List<String> resIDs);
	
	/**
	 * ListJobRes
	 * 
	 * @param jobID
	 * @param storeID
	 * @return
	 */
	@Deprecated
	@ActionName("ListJobRes")
	INIFileAccessor getJobResList(@ParamName(StoreConstants.JOB_ID) int jobID, @ParamName(StoreConstants.STORE_ID) int storeID);

	/**
	 * Resource ids travel as strings under the ResID key, while store ids are ints. Unlike
	 * getJobResList above, this lookup is not deprecated.
	 */
	@ActionName("FindJobResByID")
	INIFileAccessor findJobResByID(@ParamName(StoreConstants.JOB_ID) int jobID, @ParamName(StoreConstants.RES_ID) String resID);
	
	/**
	 * check whether there are resources been added to specified store
	 */
	@ActionName("VerifyStore")
	boolean verifyStore(@ParamName(StoreConstants.JOB_ID) int jobID, @ParamName(StoreConstants.STORE_ID) int storeID);

}
