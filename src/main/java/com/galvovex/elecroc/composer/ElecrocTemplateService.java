package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ProductService;
import com.galvovex.ganging.service.TemplateService;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ganging and imposition templates on the server; custom marks in them are resolved through the
 * custom mark service. Type and root path come from the product service.
 */
public class ElecrocTemplateService extends TemplateService {

    private ProductService productService;
    private ElecrocCustomMarkService customMarkService;

    public ElecrocTemplateService(FileSystemService fsService, ProductService productService,
            ElecrocCustomMarkService customMarkService) {
        this.productService = productService;
        this.customMarkService = customMarkService;
    }

    @Override
    protected boolean saveTemplate(OutputStream stream, Template template) {
        try {
            SaveHelper saveHelper = new ElecrocSaveHelper(customMarkService);
            // Page content is left out of the saved template.
            saveHelper.setSavePageContent(false);
            saveHelper.getDocument().appendChild(saveHelper.createElement(template));
            saveHelper.saveToStream(stream, "UTF-8");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOStreamUtil.close(stream);
        }
    }

    @Override
    public Template loadTemplate(InputStream stream) {
        LoadHelper loadHelper = new ElecrocLoadHelper(null, customMarkService);
        return (Template) loadHelper.loadFromStream(stream);
    }

    /**
     * Imposition templates follow the template manager right, ganging templates the ganging
     * resource right.
     */
    @Override
    public Permission getPermission() {
        if (productService.getType() == ProductService.TYPE.IMPOSE) {
            return ResourcePermissionService.getImposeTemplatePermission();
        }
        return ResourcePermissionService.getResourcePermission();
    }

    @Override
    public TemplateType getTemplateType() {
        return productService.getTemplateType();
    }

    @Override
    public String getTemplateRootPath() {
        return productService.getTemplateType().getRootPath();
    }
}
