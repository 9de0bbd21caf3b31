/*
 * Carries what a store resource action needs: the user, job and store IDs, the resource container
 * with its selection, the target resource and the resource view. Actions read it through
 * AbstractStoreResAction's context field. Both constructors leave the view null, so it must be set
 * with setResourceView before any action that reloads or refreshes it.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceView;

public class Context
{
	private ResourceContainer resourceContainer;
	private JobResource targetResource;
	private int jobID;
	private int storeID;
	private int userID;
	private String userName;
	private ResourceView resourceView;

	/**
	 * Takes the current user ID, user name and job ID from SystemParam at construction, so the
	 * context keeps those values even if the current job changes later.
	 */
	public Context(int storeID, ResourceContainer resourceContainer, JobResource targetResource)
	{
		this(SystemParam.getInstance().getCurrentUserID(), SystemParam.getInstance().getCurrentUser(), SystemParam.getInstance()
				.getCurrentJobID(), storeID, resourceContainer, targetResource);
	}

	public Context(int userID, String userName, int jobID, int storeID, ResourceContainer resourceContainer, JobResource targetResource)
	{
		super();
		this.userID = userID;
		this.userName = userName;
		this.jobID = jobID;
		this.storeID = storeID;
		this.resourceContainer = resourceContainer;
		this.targetResource = targetResource;
	}

	public ResourceContainer getResourceContainer()
	{
		return resourceContainer;
	}

	/**
	 * The caller picks T; an unsuitable type fails with ClassCastException where the result is
	 * assigned, not here.
	 */
	@SuppressWarnings("unchecked")
	public <T extends JobResource> T getTargetResource()
	{
		return (T) targetResource;
	}

	public int getJobID()
	{
		return jobID;
	}

	public int getUserID()
	{
		return userID;
	}

	public String getUserName()
	{
		return userName;
	}

	public int getStoreID()
	{
		return storeID;
	}

	public ResourceView getResourceView()
	{
		return resourceView;
	}

	public void setResourceView(ResourceView resourceView)
	{
		this.resourceView = resourceView;
	}

}
