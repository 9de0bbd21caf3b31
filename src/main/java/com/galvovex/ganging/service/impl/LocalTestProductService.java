/*
 * Holds a settable product type for local testing that starts as IMPOSE, and derives the template
 * type from the current type on each call.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.service.ProductService;

public class LocalTestProductService implements ProductService {

	private ProductService.TYPE type = ProductService.TYPE.IMPOSE;

	public void setType(ProductService.TYPE type) {
		this.type = type;
	}

	public ProductService.TYPE getType() {
		return type;
	}

	public TemplateType getTemplateType() {
		return getType().getTemplateType();
	}

}
