/*
 * Name service for surfaces that checks a name against every surface and takes its auto-name
 * prefix from the surface service.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;

import java.util.List;

/**
 * 拼版（版面）名称服务：自动生成不重复的名称
 */
public class SurfaceNameService extends NameService
{
	private GangingContext context;

	public SurfaceNameService(GangingContext context)
	{
		this.context = context;
	}

	@Override
	public boolean checkName(String name)
	{
		// Returns true when the name is already taken, compared without case, so "A1" matches an
		// existing "a1". The surface list is fetched anew on each call.
		List<Surface> surfaces = context.getServiceFactory().getSurfaceService().findAll();
		for (Surface surface : surfaces)
		{
			if (name.equalsIgnoreCase(surface.getName()))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public String getAutoNamePrefix(String name)
	{
		return context.getServiceFactory().getSurfaceService().getAutoNamePrefix(name);
	}
}
