/*
 * Manages guideline templates kept under the guideline root, reading and writing them with the
 * simple load and save helpers and granting read and write on every template. It replaces the
 * listing pattern with a regex-style one built from the file extension.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;
import com.galvovex.ganging.rights.Permission;

/**
 * 拼版内部图元管理服务类
 */
public class GuideLineService extends TemplateExtService {

    public GuideLineService(FileSystemService fsService) {
        super(fsService, FileSystemService.GUIDELINE_ROOT);
    }

    @Override
    protected LoadHelper createLoadHelper() {
        return new SimpleLoadHelper();
    }

    @Override
    protected SaveHelper createSaveHelper() {
        return new SimpleSaveHelper();
    }

    @Override
    public Permission getPermission(Template resource) {       
        return Permission.READ_AND_WRITE;
    }

    @Override
    protected String getResourceFilePattern() {
        String extension = getResourceFileExtension();
        return getResourceFileExtension(extension);
    }

    protected static String getResourceFileExtension(String extension) {
        // Drops the first character of the extension and places the rest after "[.]"; for ".xml"
        // this gives "(.+?)([.]xml)". An empty extension would throw here.
        return "(.+?)([.]" + extension.substring(1, extension.length()) + ")";
    }
}
