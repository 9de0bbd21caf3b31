/*
 * Template service for local tests. It uses the local load and save helpers, grants read-and-write
 * on every template and has no file node lookup.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ImposeTPLService;

public class LocalTestImposeTPLService extends ImposeTPLService
{

	public LocalTestImposeTPLService(FileSystemService fsService) {
		super(fsService);
	}

	@Override protected LoadHelper createLoadHelper() {return new LocalTestLoadHelper();}
	@Override protected SaveHelper createSaveHelper() {	return new LocalTestSaveHelper();}
	@Override public Permission getPermission(Template targetResource) {return Permission.READ_AND_WRITE;}

	@Override
	protected String getResourceFilePattern()
	{
		String extension = getResourceFileExtension();
		// Dropping the leading character of an extension such as ".xml" gives "(.+?)([.]xml)",
		// which separates the base name from the dotted extension.
		return "(.+?)([.]"+ extension.substring(1, extension.length()) + ")";
	}

	@Override
	public TemplateFileNode getImposeTPLFileNode(Template tpl)
	{		
		// Returns null for every template, so callers must handle a missing node.
		return null;
	}
}
