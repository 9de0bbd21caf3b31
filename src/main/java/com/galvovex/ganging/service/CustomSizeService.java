/*
 * Resource service for custom sizes stored under the file system's size root, naming each resource
 * by its size name.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.model.CustomSize;
import com.galvovex.ganging.rights.Permission;

/**
 * 用户定制尺寸服务
 */
public class CustomSizeService extends SimpleResourceService<CustomSize>
{
	public CustomSizeService(FileSystemService fsService)
	{
		super(fsService, FileSystemService.SIZE_ROOT);
	}

	@Override
	protected String getResourceName(CustomSize size)
	{
		return size.getName();
	}

	/**
	 * Every custom size is readable and writable, whatever its content.
	 */
	@Override
	public Permission getPermission(CustomSize size)
	{
		return Permission.READ_AND_WRITE;
	}
}
