/*
 * Narrows a resource list to the entries whose status is one of the statuses given at
 * construction, keeping their order. With no status array, or a null or empty input, it returns
 * the input list itself without copying it.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.view.JobResourceListFilter;

import java.util.ArrayList;
import java.util.List;

public class JobResourceStatusFilter implements JobResourceListFilter {
	
	private JobResourceStatus[] resStatus = null;
	
	public JobResourceStatusFilter(){
		
	}
	
	public JobResourceStatusFilter(JobResourceStatus... resStatus){
		this.resStatus = resStatus;
	}
	
	@Override
	public <T extends JobResource>List<T> filter(List<T> resList) {
		if ((resStatus == null) || (resStatus.length < 0) || (resList == null) || (resList.isEmpty())) {
			return resList;
		}
		
		List<T> newList = new ArrayList<T>(resList.size());
	    for (T res : resList) {
	      JobResourceStatus[] arrayOfStatus;
	      int i = (arrayOfStatus = resStatus).length;
	      for (int j = 0; j < i; j++) {
	    	JobResourceStatus status = arrayOfStatus[j];
	        // Statuses are compared with ==, and break adds each resource at most once even if a
	        // status repeats. An empty status array therefore keeps nothing.
	        if (res.getStatus() == status) {
	          newList.add(res);
	          break;
	        }
	      }
	    }
		return newList;
	}
	
}
