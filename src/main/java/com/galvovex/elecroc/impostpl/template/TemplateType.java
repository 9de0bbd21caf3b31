/*
 * Lists the four template kinds, each with a name value, a root path and a file extension, and
 * maps stored type strings back to a constant.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.R;

public enum TemplateType {

    GANGING(R.GANGING_GANGING_TEMPLATE, "template/", ".gang"),
    IMPOSE(R.GANGING_IMPOSITION_TEMPLATE, "imposetpl/", ".tplx"),
    PREPSJDF(R.GANGING_PREPSJDF_TEMPLATE, "prepsjdf/", ".jdf"),
    IMPOSITION(R.GANGING_IMPOSITION_TPL, "job_imposetpl/", ".tpl");
    
    private String name;
    
    private String rootPath;
    
    private String extension;
    
    private TemplateType(String name, String rootPath, String extension) {
	this.name = name;
	this.rootPath = rootPath;
	this.extension = extension;
    }

    /**
     * Returns the name field given to the constructor, not the constant name that name() returns
     * and parseFromString expects.
     */
    @Override
    public String toString() {
	return name;
    }

    public String getName() {
        return name;
    }

    public String getRootPath() {
	return rootPath;
    }

    public String getExtension() {
	return extension;
    }
    
    /**
     * Drops the leading dot: ".gang" gives "gang".
     */
    public String getExtensionName() {
	return extension.substring(1);
    }

    /**
     * Matches the exact constant name only; null, empty or unknown text all yield GANGING.
     */
    public static final TemplateType parseFromString(String type) {
	try {
	    return TemplateType.valueOf(type);
	} catch (Exception e) {
	    // nothing to do
	}
	return TemplateType.GANGING;
    }
    
}
