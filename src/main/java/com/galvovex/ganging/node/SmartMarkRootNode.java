/*
 * The root of the smart-mark tree, with no parent. Its name is the root path, given directly or
 * taken from SmartMarkService. It stores the file system service in the inherited field and passes
 * global node events to any listeners registered on it.
 */
package com.galvovex.ganging.node;

import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.SmartMarkService;

import java.util.EventObject;

/**
 * 智能标记根节点
 * 
 */
public class SmartMarkRootNode extends SmartMarkDirNode
{
	public SmartMarkRootNode(FileSystemService fileSystemService,
			String rootPathName)
	{
		// The service field is assigned after super returns, so it is still unset while the
		// superclass constructor runs.
		super(null, rootPathName);

		this.fileSystemService = fileSystemService;
	}

	/**
	 * @param fileSystemService
	 *            文件系统服务类
	 * @param smartMarkService
	 *            智能标签服务类
	 */
	public SmartMarkRootNode(FileSystemService fileSystemService,
			SmartMarkService smartMarkService)
	{
		this(fileSystemService, smartMarkService.getRootPath());
	}

	@Override
	public String getDisplayName()
	{
		return GANGING_SMARTMARK;
	}

	@Override
	protected void fireGlobalNodeEvent(EventObject e)
	{
		if (globalEventSupport != null)
		{
			globalEventSupport.fireGlobalNodeEvent(e);
		}
	}
}
