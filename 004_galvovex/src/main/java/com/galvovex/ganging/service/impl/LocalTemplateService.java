/*
 * Template service built on the local test serialisation helpers: templates are written to and
 * read from XML streams, and every permission check grants read and write. The template type and
 * root path are looked up from the product service on each call.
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

public class LocalTemplateService extends TemplateService {

	public FileSystemService fsService = null;
	public ProductService productService = null;
	public LocalTemplateService(FileSystemService fsService, ProductService productService) {
		this.fsService = fsService;
		this.productService = productService;
	}
	
	@Override
	protected boolean saveTemplate(OutputStream stream, Template template) {
		try {
			SaveHelper saveHelper = new LocalTestSaveHelper();
			// Page content is switched off first, then the whole template becomes the document's
			// root element.
			saveHelper.setSavePageContent(false);
			saveHelper.getDocument().appendChild(saveHelper.createElement(template));
			saveHelper.saveToStream(stream, "UTF-8");
			// Any failure is printed and reported as false rather than thrown.
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed on success and on failure alike, so callers must not write to
			// it afterwards.
			IOStreamUtil.close(stream);
		}
	}

	@Override
	public Template loadTemplate(InputStream stream) {
		LoadHelper loadHelper = new LocalTestLoadHelper();
		// Unlike saving, this leaves the stream open; the cast throws ClassCastException if the
		// loaded root is not a Template.
		Template template = (Template)loadHelper.loadFromStream(stream);
		return template;
	}

	@Override
	public Permission getPermission() {
		return Permission.READ_AND_WRITE;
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
