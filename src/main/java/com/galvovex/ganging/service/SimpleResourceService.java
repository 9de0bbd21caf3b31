/*
 * Base for resource services that read and write through the simple load and save helpers. It
 * passes the file system service and root directory path on to ResourceService. The media, stock
 * and custom size services each supply their own root path and resource name.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

/**
 * 以简单读写助手读写的资源服务（印版、纸张、定制尺寸）
 */
public abstract class SimpleResourceService<T extends XMLSerializable> extends ResourceService<T>
{
	public SimpleResourceService(FileSystemService fsService, String rootDirPath)
	{
		super(fsService, rootDirPath);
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
}
