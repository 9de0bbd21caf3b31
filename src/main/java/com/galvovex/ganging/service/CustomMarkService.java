/*
 * Contract for listing the user's custom mark resources and deleting one of them, with the outcome
 * of the delete reported as a boolean.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.model.JobResource;

import java.util.List;

/**
 * 用户自定义标记资源服务
 */
public interface CustomMarkService
{
	public List<JobResource> getCustomMarkResourceList();

	public boolean deleteCustomMarkResource(JobResource markResource);
}
