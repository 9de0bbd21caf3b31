/*
 * Holds a name and an ordered list of job resources; toString shows the name alone.
 */
package com.galvovex.ganging.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼版组：一组按顺序排列的页面资源
 */
public class Assembly
{
	private String name;

	private List<JobResource> resourceList = new ArrayList<JobResource>();

	public Assembly(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the field itself, so callers add, remove and reorder resources on it directly.
	 */
	public List<JobResource> getResourceList()
	{
		return resourceList;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
