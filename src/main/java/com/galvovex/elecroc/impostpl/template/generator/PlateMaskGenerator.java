/*
 * Emits mask output for page elements on one surface side. For each Page, it creates a
 * "PageContentMask" extension element, queues a mask operation for the page's content source, and
 * lets the element's view paint its masking-out shapes into the same layout. It then writes the
 * queued operations into that element and clears them. Parent generation always runs afterwards,
 * for pages and non-pages alike, and PageContent elements are rejected outright.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

public class PlateMaskGenerator extends PlateLayoutGenerator {

	public PlateMaskGenerator(SurfaceSide surfaceSide) {
		super(surfaceSide);
	}

	@Override
	protected void genSpecialExtContent(Element parentElement, SheetElement sheetElement, AffineTransform parentWorldTransform) {
		if(sheetElement instanceof Page) {			
			Element ele = createSpecialExtElement(parentElement, sheetElement, parentWorldTransform, "PageContentMask");
			Page page = (Page)sheetElement;
			PageSource pageSource = page.getPageContent(side).getPageSource();
			Rectangle2D clipBox = page.getLocalBleedBounds(side);
			// The mask operation takes the parent world transform and the page-local bleed box as
			// its clip, so content is clipped in the page's own coordinates.
			layout.addGraphicsOperation(new PageContentMaskOperation(pageSource, parentWorldTransform, clipBox));
			
			ElementView view = sheetElement.getElementView(side);
			view.paintMaskingoutLocal(layout, renderingSetting);
			
			buildGraphicsOperations(ele);
			// Clearing after the build keeps this page's queued operations out of whatever is
			// queued next on the shared layout.
			layout.clearGraphicsOperations();
		}
		
		super.genSpecialExtContent(parentElement, sheetElement, parentWorldTransform);
	}
	
	@Override
	public boolean accept(SheetElement element) {
		// PageContent is excluded here regardless of what the parent generator would decide; every
		// other element type defers to the parent's rule.
		if(element instanceof PageContent) {
			return false;
		}
		return super.accept(element);
	}
	
}
