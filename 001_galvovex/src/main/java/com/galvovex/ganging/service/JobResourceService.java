/*
 * Groups job resources into front/back pairs. The list overload copies the list into an array and
 * hands it to the varargs overload, which walks the array two entries at a time. Subclasses supply
 * blank-page creation.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;

import java.util.ArrayList;
import java.util.List;

public abstract class JobResourceService extends AbstractResourceService<JobResource>{

	/** 创建空白页 */
	public abstract List<JobResource> createBlankPages(String billNo, int count, float width, float height);
	
	public List<FrontBackGroup> getFrontBackGroup(List<JobResource> resourceList) {
		return this.getFrontBackGroup(resourceList.toArray(new JobResource[resourceList.size()]));
	}
	
	/** 将相邻的两个资源配对为正反面组,印量不一致的不配对 */
	public List<FrontBackGroup> getFrontBackGroup(JobResource... resources) {
		List<FrontBackGroup> fbList = new ArrayList<FrontBackGroup>();
		// Pairs are taken as (0,1), (2,3) and so on. With five resources only two pairs are
		// examined, and the fifth is never grouped or reported.
		for (int i = 0; i < resources.length / 2; i++) {
			JobResource frontRes = resources[i*2];
			JobResource backRes = resources[i*2+1];
			// A pair is grouped only when both resources have an order and their printed volumes
			// compare equal. Otherwise both names are printed and neither resource appears in the
			// result.
			if(frontRes.getOrder() != null && backRes.getOrder() != null
					&& (frontRes.getOrder().getPrintedVolume() == backRes.getOrder().getPrintedVolume())){
				FrontBackGroup group = new FrontBackGroup(frontRes, backRes);
				fbList.add(group);
			}else{
				if(frontRes != null)System.out.println("Not FrontBackGroup:  "+ frontRes.getName());
				if(backRes != null) System.out.println("Not FrontBackGroup:  "+ backRes.getName());
			}
		}
		return fbList;
	}
}
