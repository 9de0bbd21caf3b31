/*
 * Filters a resource list down to the resources stored by one named user, comparing names without
 * regard to case.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.JobResourceListFilter;
import com.galvovex.elecroc.store.model.StoreResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 按入库用户过滤资源
 *
 */
public class StoredUserFilter implements JobResourceListFilter {
	/**
	 * The no-argument constructor leaves this null, so that filter returns every list unchanged.
	 */
	private String user;
	
	public StoredUserFilter() {
	}
	
	/**
	 * user为null或"<所有用户>"时不过滤
	 * @param user
	 */
	public StoredUserFilter(String user) {
		this.user = user;
	}
	
	@Override
	public <T extends JobResource> List<T> filter(List<T> resList) {
		String selectedUser = getUser();
		
		// A null or empty list, a null user, or the all-users label makes the filter return the
		// input list itself; otherwise it returns a new list.
		if (selectedUser != null 
				&& !"<所有用户>".equalsIgnoreCase(selectedUser) 
				&& resList != null && !resList.isEmpty()) {
			ArrayList<T> newList = new ArrayList<T>(resList.size());
			for (T jr : resList) {
				StoreResource res = (StoreResource) jr;
				// Each element is cast to `StoreResource`; a resource whose stored user is null
				// never matches.
				if (selectedUser.equalsIgnoreCase(res.getStoredUser()))
					newList.add(jr);
			}
			return newList;
		}

		return resList;
	}
	
	public String getUser() {
		return user;
	}
}
