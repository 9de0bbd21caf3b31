/*
 * Lists preflight result resources and, after each background detail refresh, asks the server for
 * every resource's preflight status and stores it on that resource. createRefreshManager builds an
 * update action whose fillResDetail first fills the normal details and then calls updateResStatus.
 * The worker it creates is recorded in refreshManagerList.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceCharactor;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.RefreshDetailWorker;
import com.galvovex.elecroc.resource.view.RefreshManagerFactory;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceListModel;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.List;

/**
 * 校哨结果列表视图
 * 
 */
public class PreflyOutResourceList extends ResourceList {

	private static final long serialVersionUID = 5834795958972373102L;

	public PreflyOutResourceList(boolean enableHoverCapable) {
		super(enableHoverCapable);
	}

	@Override
	public void setData(List<? extends JobResource> data) {
		super.setData(data);
	}
	
	protected IProcessManager createRefreshManager(List<JobResource> resList) {
		RefreshDetailWorker.JobResUpdateAction action = new ResourceListModel.ListResUpdateAction(model) {
			@Override
			public void fillResDetail(List<JobResource> data) {
				// A cancelled refresh or an empty batch leaves the list unchanged, so no server
				// request is made.
				if(this.isCanceled())
					return;
				if(isEmpty(data)) {
					return;
				}else {					
					super.fillResDetail(data);
					updateResStatus(data);
				}
			}
			
			protected INIData getResDetail(List<JobResource> resList) {
				// Details are loaded with the list's own view context, read through the outer
				// instance.
				return ResourceDataManager.getResDetail(resList, PreflyOutResourceList.this.context);
			}
		};
		IProcessManager worker = RefreshManagerFactory.createRefreshManager(resList, action);
		refreshManagerList.add(worker);
		return worker;
	}

	//从服务器获取校哨状态
	@Deprecated
	private void updateResStatus(List<? extends JobResource> data) {
		if(data==null)
			return;
		// Resource ids are joined with CRLF. For ids 5 and 7 the buffer holds 5 CRLF 7 CRLF, and
		// the final two characters are cut, so the request body is 5 CRLF 7.
		StringBuffer preflyResID = new StringBuffer();
		for(JobResource res:data) {
			preflyResID.append(res.getId()).append("\r\n");
		}
		if(preflyResID.length()>0) {
			// Any exception below, such as a non-numeric status, is printed and ends the loop, so
			// resources after that point keep their old characteristic.
			try {
				String aspx = SystemParam.getInstance().getURL("/elecroc/local.aspx") + "?act=getPreflightStatus";
				AccessURL au = new AccessURL();
				byte[] bytes = preflyResID.substring(0, preflyResID.length()-2).getBytes("UTF-8");
				String result = au.writeUrl(aspx, bytes, bytes.length);
				// The reply is split on CRLF and read in the same order as data, one integer code
				// per resource; JobResourceCharactor.pase turns each code into the characteristic
				// set on that resource.
				String []status = result.split("\\r\\n");
				int index = 0;
				for(JobResource res:data) {
					int s = Integer.parseInt(status[index++]);
					JobResourceCharactor chractor = JobResourceCharactor.pase(s);
					((DefaultJobResource)res).setResCharactor(chractor);
				}				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
