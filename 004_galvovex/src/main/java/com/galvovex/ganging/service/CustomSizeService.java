package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;
import com.galvovex.ganging.model.CustomSize;
import com.galvovex.ganging.rights.Permission;

/**
 * 用户定制尺寸服务
 */
public class CustomSizeService extends ResourceService<CustomSize>
{
	public CustomSizeService(FileSystemService fsService)
	{
		super(fsService, FileSystemService.SIZE_ROOT);
	}

	@Override
	protected LoadHelper createLoadHelper()
	{
		return new SimpleLoadHelper();
	}

	@Override
	protected SaveHelper createSaveHelper()
	{
		return new SimpleSaveHelper();
	}

	@Override
	protected String getResourceName(CustomSize size)
	{
		return size.getName();
	}

	@Override
	public Permission getPermission(CustomSize size)
	{
		return Permission.READ_AND_WRITE;
	}
}
