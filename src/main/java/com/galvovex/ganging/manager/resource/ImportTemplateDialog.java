/*
 * Import dialog for templates. It accepts archive entries only when the template licence is valid.
 * The folder and file extension it accepts depend on the template type that the template service
 * reports.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.zip.ZipEntry;

/**
 * 模板导入
 *
 */
public class ImportTemplateDialog extends ImportResourceDialog {

	private static final long serialVersionUID = 3491382716584188567L;

	public ImportTemplateDialog(Frame owner, ServiceFactory serviceFactory) {
		super(owner, R.GANGING_TEMPLATE_IMPORT, serviceFactory);
	}

	public ImportTemplateDialog(Dialog owner, ServiceFactory serviceFactory) {
		super(owner, R.GANGING_TEMPLATE_IMPORT, serviceFactory);
	}
	
	@Override
	protected String getSelectTitle(){
        return R.GANGING_TEMPLATES_IMPORT;
	}

    /**
     * An entry passes only if it sits under "template/" for the GANGING type or under "imposetpl/"
     * for the IMPOSE type. It must also be a folder or end with that type's extension. For
     * example, with the GANGING type and a valid licence, "Template/A" plus the extension passes
     * after lowercasing. Any entry passes nothing when the licence check fails.
     */
    protected boolean checkZipEntry(ZipEntry entry) {
        String name = entry.getName().toLowerCase();
        boolean isTemplateManage = serviceFactory.getLicenceService().validate(LicenceService.TYPE.Template);
        TemplateType type = serviceFactory.getTemplateService().getTemplateType();

        if (isTemplateManage && type == TemplateType.GANGING && name.startsWith("template/")) {
            if (name.endsWith(type.getExtension()) || entry.isDirectory()) {
                return true;
            } else {
                return false;
            }
        } else if (isTemplateManage && type == TemplateType.IMPOSE && name.startsWith("imposetpl/")) {
            if (name.endsWith(type.getExtension()) || entry.isDirectory()) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

}
