/*
 * Describes one test page by index, name, size, colour mode and colour lists, with preview and
 * thumbnail images read from files under ../test/pages named after the page. It serves as its own
 * ImageSource. saveToElement and loadFromElement write and read its index, name, colour mode,
 * size, blank flag and spot colours as XML attributes and child elements. equals and hashCode
 * compare only the index, name, width, height and blank flag.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.ganging.model.JobResource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;

/**
 * 本地测试用印件资源
 * 
 * 
 * 
 */
public class LocalTestJobResource extends JobResource implements ImageSource, XMLSerializable {

	/**
	 * Position in the test page list: the blank sample page from listResources uses -1, and every
	 * page from createBlankPages uses 0.
	 */
	private int pageIndex;

	private String name;

	private float width;

	private float height;

	private boolean isBlankPage;

	private ColorModeEnum colorMode;

	private List<String> dotColors;

	private List<SpotColor> spotColorList;

	/**
	 * Loaded on first use by getThumbnailIconImpl and reused after that.
	 */
	private Icon thumbIcon;

	private UUID id;

	public LocalTestJobResource() {

	}

	public LocalTestJobResource(int pageIndex, String name, float width, float height, boolean isBlankPage,
			ColorModeEnum colorMode, List<String> dotColors, List<SpotColor> spotColorList) {
		this.pageIndex = pageIndex;
		this.name = name;
		this.width = width;
		this.height = height;
		this.isBlankPage = isBlankPage;
		this.colorMode = colorMode;
		this.dotColors = dotColors;
		this.spotColorList = spotColorList;
	}

	public void setColorMode(ColorModeEnum colorMode) {
		this.colorMode = colorMode;
	}

	public ColorModeEnum getColorMode() {
		return colorMode;
	}

	public List<String> getDotColorList() {
		return dotColors;
	}

	public String getName() {
		return name;
	}

	public ImageSource getPreviewImageSource() {
		return this;
	}

	/**
	 * Blank pages report 0. Other pages take the preview file's byte count from File.length, which
	 * is also 0 when the file is absent.
	 */
	protected long getResourceFileSize() {
		return isBlankPage ? 0 : getPrevFile().length();
	}

	/**
	 * The path is relative to the working directory, so the name must match a file such as
	 * Samplepages_p0000_Pre.jpg in ../test/pages.
	 */
	File getPrevFile() {
		return new File("../test/pages/" + name + "_Pre.jpg");
	}

	public float getResourceHeight() {
		return height;
	}

	public float getResourceWidth() {
		return width;
	}

	public List<SpotColor> getSpotColorList() {
		return spotColorList;
	}

	/**
	 * Blank pages get a bundled icon on each call. Other pages load name_Tmb.jpg once and keep it
	 * in thumbIcon for later calls.
	 */
	protected Icon getThumbnailIconImpl() {
		if (isBlankPage)
			return ResourceLoader.getImageIcon("/images/ganging/icon_file_blank.png");
		if (thumbIcon == null)
			thumbIcon = new ImageIcon("../test/pages/" + name + "_Tmb.jpg");
		return thumbIcon;
	}

	public String getType() {
		return super.getType();
	}

	public boolean isBlankPage() {
		return isBlankPage;
	}

	public boolean isPreSeparation() {
		return false;
	}

	/**
	 * Blank pages have no image, so this returns null for them. It also returns null when the file
	 * path cannot form a URL.
	 */
	public URL getImageURL() {
		if (isBlankPage)
			return null;
		try {
			return getPrevFile().toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public String getDefaultElementTagName() {
		return "LocalTestJobResource";
	}

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	/**
	 * Missing numeric or boolean attributes fall back to 0, 0.0 or false. Without a SpotColors
	 * child the spot colour list keeps its previous value, which is null after the no-argument
	 * constructor. Dot colours and the thumbnail are not read here. Each ColorValue must hold at
	 * least four comma-separated numbers, which are passed in order as the four colour values, and
	 * a missing Transparency means 1.0.
	 */
	public void loadFromElement(Element element, LoadHelper helper) {
		pageIndex = XMLUtil.parseIntValue(element, "PageIndex", 0);
		name = element.getAttribute("Name");
		colorMode = ColorModeEnum.parseFromString(element.getAttribute("ColorMode"));
		width = XMLUtil.parseFloatValue(element, "Width", 0.0f);
		height = XMLUtil.parseFloatValue(element, "Height", 0.0f);
		isBlankPage = XMLUtil.parseBooleanValue(element, "IsBlankPage", false);
		Element ele = XMLUtil.getSingleElementByTagName(element, "SpotColors");
		if (ele != null) {
			spotColorList = new ArrayList<SpotColor>();
			Element[] eles = XMLUtil.getElementsByTagName(ele, "SpotColor");
			for (Element spotColorEle : eles) {
				String colorName = spotColorEle.getAttribute("ColorName");
				float[] cmyk = XMLUtil.parseFloatValueArray(spotColorEle, "ColorValue", ",");
				float transparency = XMLUtil.parseFloatValue(spotColorEle, "Transparency", 1.0f);
				spotColorList.add(new SpotColor(colorName, transparency, cmyk[0], cmyk[1], cmyk[2], cmyk[3]));
			}
		}
	}

	/**
	 * colorMode must be non-null, because name() is called on it. A SpotColors child is always
	 * written and stays empty when spotColorList is null. Dot colours and the element id are not
	 * written.
	 */
	public void saveToElement(Element element, SaveHelper helper) {
		XMLUtil.setAttribute(element, "PageIndex", pageIndex);
		element.setAttribute("Name", name);
		element.setAttribute("ColorMode", colorMode.name());
		XMLUtil.setAttribute(element, "Width", width);
		XMLUtil.setAttribute(element, "Height", height);
		XMLUtil.setAttributeT_F(element, "IsBlankPage", isBlankPage);
		Element spotsEle = XMLUtil.createChildElement(element, "SpotColors");
		if (spotColorList != null) {
			for (SpotColor spotColor : spotColorList) {
				Element spotEle = XMLUtil.createChildElement(spotsEle, "SpotColor");
				spotEle.setAttribute("ColorName", spotColor.getName());
				spotEle.setAttribute("ColorValue", spotColor.toAttributeString());
				XMLUtil.setAttribute(spotEle, "Transparency", spotColor.getTransfer());
			}
		}
	}

	/**
	 * Writes only the index, as a plain decimal string.
	 */
	public void savePageIDInfo(Element element) {
		element.setAttribute("PageIndex", String.valueOf(pageIndex));
	}

	/**
	 * Uses the same five fields as equals, so equal objects hash alike; colour mode, colour lists
	 * and id play no part. 1231 and 1237 are the values Boolean.hashCode gives for true and false.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(height);
		result = prime * result + (isBlankPage ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + pageIndex;
		result = prime * result + Float.floatToIntBits(width);
		return result;
	}

	/**
	 * Floats are compared by their bit patterns, so NaN equals NaN while 0.0f and -0.0f differ.
	 * Pages from one createBlankPages call never match each other: they all share index 0, but
	 * their names differ.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocalTestJobResource other = (LocalTestJobResource) obj;
		if (Float.floatToIntBits(height) != Float.floatToIntBits(other.height))
			return false;
		if (isBlankPage != other.isBlankPage)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (pageIndex != other.pageIndex)
			return false;
		if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width))
			return false;
		return true;
	}
}
