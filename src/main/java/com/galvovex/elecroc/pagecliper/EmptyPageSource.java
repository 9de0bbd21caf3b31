package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.common.ImageSource;

import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

class EmptyPageSource implements PageSource{
	
	/**
	 * Each call returns a new rectangle covering the whole 10 by 10 page, so a caller that changes
	 * it does not affect later calls.
	 */
	public Rectangle2D getClipRect() {
		return new Rectangle2D.Float(0,0,10, 10);
	}

	public String getName() {
		return "";
	}

	public float getHorScale() {
		return 1f;
	}

	public float getPageHeight() {
		return 10f;
	}

	public float getPageWidth() {
		return 10f;
	}

	@Override
	public ImageSource getPreviewImageSource() {
		return null;
	}

	public float getTransformedPageHeight() {
		return 10f;
	}

	public float getTransformedPageWidth() {
		return 10f;
	}

	public float getVerScale() {
		return 1f;
	}

	/**
	 * The clip rectangle passed in is discarded, so getClipRect keeps returning the full-page
	 * rectangle.
	 */
	public void setClipRect(Rectangle2D r) {
	}

	public void setHorScale(float sx) {
	}

	public void setVerScale(float sy) {
	}

	public String getDefaultElementTagName() {
		return null;
	}

	/**
	 * No element ID is kept, since setElementID ignores its argument.
	 */
	public UUID getElementID() {
		return null;
	}

	public void loadFromElement(Element serialized, LoadHelper helper) {
	}

	public void saveToElement(Element dest, SaveHelper helper) {
	}

	public void setElementID(UUID id) {
	}

    public void savePageIDInfo(Element pageIDsEl) {
    }

	/**
	 * Collections.emptyList is immutable, so a caller that tries to add to it gets an
	 * UnsupportedOperationException.
	 */
	public List<SpotColor> getSpotColorList() {
		return Collections.emptyList();
	}

	public boolean isPreSeparation() {
		return false;
	}


}
