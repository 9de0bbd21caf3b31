package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * 把一个PDF页面（页源）按变换矩阵和裁切框放到版面上: written as a page content mask is, as the
 * element PDFPage.
 */
public class PDFPageOperation extends PageContentMaskOperation {

	public PDFPageOperation(PageSource pageSource, AffineTransform transform, Rectangle2D clipBox) {
		super(pageSource, transform, clipBox);
	}

	@Override
	protected String getElementName() {
		return "PDFPage";
	}
}
