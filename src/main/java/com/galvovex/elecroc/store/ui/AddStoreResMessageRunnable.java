/*
 * Builds a message listing the names of resources just added to a store and shows it in a
 * long-message dialog owned by the given window. run reads the store name and the resource list
 * given to the constructor, writing one name per line after a header line.
 */
package com.galvovex.elecroc.store.ui;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.store.model.Store;

import java.awt.Window;
import java.util.List;

class AddStoreResMessageRunnable implements Runnable {
	
	private final Store store;
	private final List resList;
	private final Window owner;

	AddStoreResMessageRunnable(AddStoreResWorker worker, Store store, List resList, Window owner) {
		this.store = store;
		this.resList = resList;
		this.owner = owner;
	}
	
	public void run() {
		StringBuilder builder = new StringBuilder();
		builder.append("已经成功将下列资源添加到当前校样库(").append(this.store.getName()).append("):\r\n");
		// Casts the raw list, so each element must be a JobResource or run throws
		// ClassCastException.
		for (JobResource res : (List<JobResource>)this.resList) {
			builder.append(res.getName()).append("\r\n");
		}
		// The dialog title comes from the "store.res.add" resource string of SystemParam.
		UIUtil.showLongMessageDialog(this.owner, builder.toString(),SystemParam.getInstance().getResourceString("store.res.add"), 1);
	}

}
