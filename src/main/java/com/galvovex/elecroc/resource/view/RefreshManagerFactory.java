/*
 * Hides the concrete worker behind IProcessManager, building a RefreshDetailWorker from the
 * resource list and its update action.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.resource.JobResource;

import java.util.List;

public class RefreshManagerFactory {

	 /**
	  * 创建刷新资源细节的处理器
	 */
	public static final IProcessManager createRefreshManager(List<JobResource> resList
			, RefreshDetailWorker.JobResUpdateAction updateAction) {
		return new RefreshDetailWorker(resList, updateAction);
	}
}
