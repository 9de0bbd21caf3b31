/*
 * Filters the entries of an imported zip archive for the template import dialog, reusing the
 * ImportResourceDialog flow and supplying only its title strings and an entry check. An entry
 * passes only when the licence service validates template management and its path sits under the
 * folder that matches the current template type.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.zip.ZipEntry;

public class ImportTemplateDialog extends
		ImportResourceDialog {

	private static final long serialVersionUID = 3491382716584188567L;

	public ImportTemplateDialog(
			Frame owner, ServiceFactory serviceFactory) {
		super(owner, R.GANGING_TEMPLATE_IMPORT, serviceFactory);
	}

	public ImportTemplateDialog(Dialog owner, ServiceFactory serviceFactory) {
		super(owner, R.GANGING_TEMPLATE_IMPORT, serviceFactory);
	}

	@Override
	protected String getSelectTitle()
	{
		return R.GANGING_TEMPLATES_IMPORT;
	}
	
	
	/**
	 * 检查导入资源
	 * @param entry
	 */
	protected boolean checkZipEntry(ZipEntry entry) {
		String name = entry.getName().toLowerCase();
		
		boolean isTemplateManage = serviceFactory.getLicenceService().validate(LicenceService.TYPE.Template);
		TemplateType type = serviceFactory.getTemplateService().getTemplateType();
		
		// The name was lowercased, so a folder written as Template/ still matches the prefix; with
		// GANGING active, anything under imposetpl/ falls through to the final false.
		if (isTemplateManage && type == TemplateType.GANGING && name.startsWith("template/"))
		{
			return name.endsWith(type.getExtension()) || entry.isDirectory();
		}
		else if (isTemplateManage && type == TemplateType.IMPOSE && name.startsWith("imposetpl/"))
		{ 
			return name.endsWith(type.getExtension()) || entry.isDirectory();
		}
		else
			return false;
	}
	
}
