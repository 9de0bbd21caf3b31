/*
 * Templates are written and read as UTF-8 XML through the local test save and load helpers, with
 * page content left out when saving. Permission is fixed at read-write, and the template type and
 * its root path are both taken from the product service. The constructor stores both services in
 * public fields.
 */
package com.galvovex.ganging.service.impl;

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

public class LocalTemplateService extends TemplateService
{
    public FileSystemService fsService = null;
    public ProductService productService = null;

    /**
     * Neither argument is checked; a null productService only fails later, when getTemplateType or
     * getTemplateRootPath is called.
     */
    public LocalTemplateService(FileSystemService fsService, ProductService productService)
    {
        this.fsService = fsService;
        this.productService = productService;
    }

    /**
     * Page content is left out of the saved template. The stream is closed here in every case, so
     * callers cannot write to it afterwards; false means serialization threw.
     */
    @Override
    protected boolean saveTemplate(OutputStream stream, Template template)
    {
        try
        {
            SaveHelper saveHelper = new LocalTestSaveHelper();
            saveHelper.setSavePageContent(false);
            // The template's element becomes the document root, and only then is the document
            // written to the stream.
            saveHelper.getDocument().appendChild(saveHelper.createElement(template));
            saveHelper.saveToStream(stream, "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            IOStreamUtil.close(stream);
        }

        return true;
    }

    @Override
    public Template loadTemplate(InputStream inputStream)
    {
        // Loading pairs with the LocalTestSaveHelper that saveTemplate uses.
        LoadHelper loadHelper = new LocalTestLoadHelper();
        // The loaded root object is cast to Template; any other type throws ClassCastException.
        Template template = (Template) loadHelper.loadFromStream(inputStream);

        return template;
    }

    @Override
    public Permission getPermission()
    {
        return Permission.READ_AND_WRITE;
    }

    @Override
    public TemplateType getTemplateType()
    {
        return productService.getTemplateType();
    }

	@Override
	public String getTemplateRootPath() {
		// The root path comes from the same TemplateType that getTemplateType returns, read afresh
		// on each call.
		return productService.getTemplateType().getRootPath();
	}
}
