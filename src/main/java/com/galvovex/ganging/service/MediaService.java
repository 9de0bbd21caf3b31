/*
 * Abstract resource service for media stored under the file system's media root, naming each
 * resource by the media name.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.elements.background.Media;

/**
 * 印版资源服务
 */
public abstract class MediaService extends SimpleResourceService<Media>
{
	public MediaService(FileSystemService fsService)
	{
		super(fsService, FileSystemService.MEDIA_ROOT);
	}

	@Override
	protected String getResourceName(Media media)
	{
		return media.getName();
	}
}
