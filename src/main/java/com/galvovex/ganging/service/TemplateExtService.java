/*
 * Resource service for templates stored under a root directory chosen by the caller.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.Template;

public abstract class TemplateExtService extends ResourceService<Template>{
	public TemplateExtService(FileSystemService fsService, String rootDirPath) {
		super(fsService, rootDirPath);
	}

	/**
	 * 取资源名时使用模板名
	 * */
	@Override
	protected String getResourceName(Template resource) {
		return resource.getName();
	}

	
	
}
