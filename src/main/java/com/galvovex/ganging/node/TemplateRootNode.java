/*
 * The root of a template tree, with no parent. Its path and type are given directly or taken from
 * TemplateService. It stores the file system service, shows the type's name as its label, and
 * passes global node events to any listeners registered on it.
 */
package com.galvovex.ganging.node;

import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.TemplateService;

import java.util.EventObject;

/**
 * 模板树形根节点类
 */
public class TemplateRootNode extends TemplateDirNode
{
	public TemplateRootNode(FileSystemService fileSystemService,
			String rootPathName, TemplateType type)
	{
		// The service field is set after super returns, so it is not yet set during the superclass
		// constructor.
		super(null, rootPathName, type);

		this.fileSystemService = fileSystemService;
	}

	/**
	 * @param fileSystemService
	 *            文件系统服务类
	 * @param templateService
	 *            模板方案服务类
	 */
	public TemplateRootNode(FileSystemService fileSystemService,
			TemplateService templateService)
	{
		this(fileSystemService, templateService.getTemplateRootPath(),
				templateService.getTemplateType());
	}

	@Override
	public String getDisplayName()
	{
		// The label comes from the type, so the root is named after its template type, not its
		// path.
		return type.getName();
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
