/*
 * Describes where a page's content comes from: a named source page with a preview image, its page
 * size and transformed size, a clip rectangle, horizontal and vertical scale factors, and the spot
 * colors it uses. It can be serialized to XML and can write identifying data about its page into a
 * given element.
 */
package com.galvovex.elecroc.impostpl.template.elements.page;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.awt.geom.Rectangle2D;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 页面内容的来源：一个文件页面的裁切区域及其缩放
 */
public interface PageSource extends XMLSerializable {

	public String getName();

	public ImageSource getPreviewImageSource();

	public Rectangle2D getClipRect();

	public void setClipRect(Rectangle2D clipRect);

	public float getPageWidth();

	public float getPageHeight();

	public float getTransformedPageWidth();

	public float getTransformedPageHeight();

	public float getHorScale();

	public void setHorScale(float horScale);

	public float getVerScale();

	public void setVerScale(float verScale);

	public List<SpotColor> getSpotColorList();

	public boolean isPreSeparation();

	public void savePageIDInfo(Element element);
}
