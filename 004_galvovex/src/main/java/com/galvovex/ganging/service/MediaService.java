package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;

/**
 * 印版资源服务
 */
public abstract class MediaService extends ResourceService<Media>
{
	public MediaService(FileSystemService fsService)
	{
		super(fsService, FileSystemService.MEDIA_ROOT);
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
	protected String getResourceName(Media media)
	{
		return media.getName();
	}
}
