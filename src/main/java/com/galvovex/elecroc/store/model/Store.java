/*
 * Holds one store's attributes, built either from explicit values or from the server's string
 * properties. Its resources are fetched lazily through the store resource service and cached until
 * a forced refresh or a call to setResources. Helpers derive the distinct storing users and the
 * underlying job resources, and stores order by id.
 */
package com.galvovex.elecroc.store.model;

import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.JobResourceListFilter;
import com.galvovex.elecroc.store.service.StoreServiceFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 版本库: one store of a job, as the server lists it (keys in StoreConstants). Its resources are
 * loaded on first request.
 */
public class Store implements Comparable<Store> {

	/**
	 * -1 marks a numeric id that the server's properties did not supply.
	 */
	private int id = -1;
	private String name = "";
	private String creator = "";
	private Date createTime = null;
	private String description = "";
	private String storePath = "";
	private int parentID = -1;
	private int status = StoreConstants.STORE_STATUS_UNLOCK;
	private int jobID = -1;

	/**
	 * null means the resources are not loaded yet; getResources fetches and caches them on first
	 * use.
	 */
	private List<StoreResource> resources = null;

	public Store(int id, String name, String creator, Date createTime, String description, String storePath,
			int parentID, int status, int jobID) {
		this.id = id;
		this.name = name;
		this.creator = creator;
		this.createTime = createTime;
		this.description = description;
		this.storePath = storePath;
		this.parentID = parentID;
		this.status = status;
		this.jobID = jobID;
	}

	public Store(Map<String, String> properties) {
		id = parseInt(properties.get(StoreConstants.ID), -1);
		jobID = parseInt(properties.get(StoreConstants.JOB_ID), -1);
		// Text keys absent from the map give null here, replacing the empty-string defaults,
		// unlike the numeric fields.
		name = properties.get(StoreConstants.NAME);
		creator = properties.get(StoreConstants.CREATOR);
		createTime = DateUtil.parseDate(properties.get(StoreConstants.CREATE_TIME), "yyyy-MM-dd HH:mm:ss");
		description = properties.get(StoreConstants.DESCRIPTION);
		storePath = properties.get(StoreConstants.STORE_PATH);
		parentID = parseInt(properties.get(StoreConstants.PARENTID), -1);
		// A missing status means unlocked.
		status = parseInt(properties.get(StoreConstants.STATUS), StoreConstants.STORE_STATUS_UNLOCK);
	}

	/**
	 * Null or blank text gives def. Surrounding spaces are trimmed, so " 42 " gives 42. Any other
	 * non-numeric text throws NumberFormatException out of the constructor.
	 */
	private static int parseInt(String s, int def) {
		if (s == null || s.trim().length() == 0)
			return def;
		return Integer.parseInt(s.trim());
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCreator() {
		return creator;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStorePath() {
		return storePath;
	}

	public int getParentID() {
		return parentID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isLocked() {
		return status == StoreConstants.STORE_STATUS_LOCK;
	}

	public int getJobID() {
		return jobID;
	}

	/**
	 * Passing null makes the next getResources call fetch again.
	 */
	public void setResources(List<StoreResource> resources) {
		this.resources = resources;
	}

	/**
	 * The store's resources, fetched from the server when not loaded yet or when forced.
	 */
	public synchronized List<StoreResource> getResources(boolean forceRefresh) {
		// Synchronized, so concurrent first calls without force fetch once: the later caller finds
		// the list already filled.
		if (resources == null || forceRefresh) {
			resources = StoreServiceFactory.getInstance().getStoreResourceService().findAll(jobID, id, false);
			// A null answer is cached as an empty list, so it is not fetched again until forced.
			if (resources == null)
				resources = new ArrayList<StoreResource>();
		}
		// Returns the cached list itself, not a copy, so changes made by a caller show in later
		// calls.
		return resources;
	}

	/**
	 * The users who stored the resources, each once, in the order met.
	 */
	public List<String> getStoredUsers(boolean forceRefresh) {
		List<String> users = new ArrayList<String>();
		for (StoreResource res : getResources(forceRefresh)) {
			String user = res.getStoredUser();
			// Null users are skipped and repeats are dropped by a linear search, so users a, b, a
			// give [a, b].
			if (user != null && !users.contains(user))
				users.add(user);
		}
		return users;
	}

	/**
	 * The job resources behind all of the store's resources.
	 */
	public List<JobResource> getJobResources(boolean forceRefresh) {
		return getJobResources(getResources(forceRefresh), null);
	}

	/**
	 * The job resources behind the store resources that the filter keeps.
	 */
	public static List<JobResource> getJobResources(List<StoreResource> storeResources, JobResourceListFilter filter) {
		// A null filter keeps every store resource.
		List<StoreResource> kept = filter == null ? storeResources : filter.filter(storeResources);
		List<JobResource> list = new ArrayList<JobResource>(kept.size());
		for (StoreResource res : kept) {
			list.add(res.getJobResource());
		}
		return list;
	}

	/**
	 * Stores sort by id, so the newest store comes last.
	 */
	public int compareTo(Store o) {
		if (o == null)
			return 1;
		// Compares instead of subtracting, so ids of opposite sign can't overflow. A null argument
		// counts as smaller.
		return id < o.id ? -1 : (id == o.id ? 0 : 1);
	}

	@Override
	public String toString() {
		// Lists and combo boxes show a store by this name.
		return name;
	}
}
