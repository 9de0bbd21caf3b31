/*
 * Job resource for local testing whose images come from files under ../test/pages named after the
 * resource: _Pre.jpg for the preview and _Tmb.jpg for the thumbnail. It serves as its own preview
 * image source and can be written to and read from an XML element by the template serialisers.
 * Blank pages never touch those files; they report size zero, no image URL and a bundled blank
 * icon. Equality and hashing use only the page index, name, width, height and blank flag.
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

@SuppressWarnings("serial")
public class LocalTestJobResource extends JobResource implements ImageSource, XMLSerializable {
	private int pageIndex;
	private String name;
	private float width;
	private float height;
	private boolean isBlankPage;
	private ColorModeEnum colorMode;
	/**
	 * The no-arg constructor leaves this null and loadFromElement never sets it, so a resource
	 * loaded from XML has no dot colour list.
	 */
	private List<String> dotColors;
	private List<SpotColor> spotColorList;
	/**
	 * Cached on first request for non-blank pages only.
	 */
	private Icon thumbIcon;
	/**
	 * Set only through setElementID; neither constructor assigns it.
	 */
	private UUID id;
	
	/**
	 * Meant to be followed by loadFromElement; until then name and colorMode are null.
	 */
	public LocalTestJobResource() {		
	}
	
	public LocalTestJobResource(int pageIndex, String name, float width, float height, boolean isBlankPage, ColorModeEnum colorMode,
			List<String> dotColors, List<SpotColor> spotColorList) {
		this.pageIndex = pageIndex;
		this.name = name;
		this.width = width;
		this.height = height;
		this.isBlankPage = isBlankPage;
		this.colorMode = colorMode;
		this.dotColors = dotColors;
		this.spotColorList = spotColorList;
	}
	
	@Override
	public void setColorMode(ColorModeEnum colorMode) {
		this.colorMode = colorMode;
	}

	@Override
	public ColorModeEnum getColorMode() {
		return colorMode;
	}

	@Override
	public List<String> getDotColorList() {
		return dotColors;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ImageSource getPreviewImageSource() {
		return this;
	}

	@Override
	protected long getResourceFileSize() {
		// File.length gives 0 for a missing file, so a non-blank page without a preview file also
		// reports zero.
		return isBlankPage ? 0 : getPrevFile().length();
	}

	File getPrevFile() {
		// The path is relative to the working directory; for example, name "p1" gives
		// ../test/pages/p1_Pre.jpg.
		return new File("../test/pages/" + name + "_Pre.jpg");
	}

	@Override
	public float getResourceHeight() {
		return height;
	}

	@Override
	public float getResourceWidth() {
		return width;
	}

	@Override
	public List<SpotColor> getSpotColorList() {
		return spotColorList;
	}

	@Override
	protected Icon getThumbnailIconImpl() {
		if (isBlankPage) {
			return ResourceLoader.getImageIcon("/images/ganging/icon_file_blank.png");
		}
		if (thumbIcon == null) {
		    // ImageIcon does not throw on a missing file, and the icon is cached either way, so
		    // the file is read at most once per resource.
		    thumbIcon = new ImageIcon("../test/pages/" + name + "_Tmb.jpg");
		}
		return thumbIcon;
	}

	@Override
	public String getType() {
		return super.getType();
	}

	@Override
	public boolean isBlankPage() {
		return isBlankPage;
	}

	@Override
	public boolean isPreSeparation() {
		return false;
	}

	public URL getImageURL() {
		if (isBlankPage) {
			return null;
		}
		try {
			// Returns null when no URL can be formed, the same as for blank pages.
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

	public void loadFromElement(Element element, LoadHelper helper) {
		// Missing numeric or boolean attributes take the defaults given here: 0 for index and
		// size, false for the blank flag.
		pageIndex = XMLUtil.parseIntValue(element, "PageIndex", 0);
		name = (element.getAttribute("Name"));
		colorMode = ColorModeEnum.parseFromString(element.getAttribute("ColorMode"));
		width = XMLUtil.parseFloatValue(element, "Width", 0);
		height = XMLUtil.parseFloatValue(element, "Height", 0);
		isBlankPage = XMLUtil.parseBooleanValue(element, "IsBlankPage", false);
		// Without a SpotColors child the spot list is left as it was; an empty child gives an
		// empty list.
		Element spotColorsElement = XMLUtil.getSingleElementByTagName(element, "SpotColors");
		if (spotColorsElement != null) {
			spotColorList = new ArrayList<SpotColor>();
			Element[] spotColorEles = XMLUtil.getElementsByTagName(spotColorsElement, "SpotColor");
			for (Element ele : spotColorEles) {
				String colorName = ele.getAttribute("ColorName");
				// ColorValue must hold at least four numbers, whose first four are passed on in
				// order; fewer throws ArrayIndexOutOfBoundsException. Transparency defaults to 1
				// when absent.
				float[] cmyk = XMLUtil.parseFloatValueArray(ele, "ColorValue", ",");
				float transparency = XMLUtil.parseFloatValue(ele, "Transparency", 1f);
				spotColorList.add(new SpotColor(colorName, transparency, cmyk[0], cmyk[1], cmyk[2], cmyk[3]));
			}
		}
	}

	public void saveToElement(Element element, SaveHelper helper) {
		XMLUtil.setAttribute(element, "PageIndex", pageIndex);
		element.setAttribute("Name", name);
		// colorMode must be set here, otherwise name() throws NullPointerException.
		element.setAttribute("ColorMode", colorMode.name());
		XMLUtil.setAttribute(element, "Width", width);
		XMLUtil.setAttribute(element, "Height", height);
		XMLUtil.setAttributeT_F(element, "IsBlankPage", isBlankPage);
		// The SpotColors element is written even when the list is null, so loading it back gives
		// an empty list rather than null.
		Element spotColorsElement = XMLUtil.createChildElement(element, "SpotColors");
		if (spotColorList != null) {
			for (SpotColor spotColor : spotColorList) {
				Element ele = XMLUtil.createChildElement(spotColorsElement, "SpotColor");
				ele.setAttribute("ColorName", spotColor.getName());
				ele.setAttribute("ColorValue", spotColor.toAttributeString());
				XMLUtil.setAttribute(ele, "Transparency", spotColor.getTransfer());
			}
		}
	}

	@Override
	public void savePageIDInfo(Element element) {
		// Only the page index identifies the page here, written as a plain decimal string.
		element.setAttribute("PageIndex", String.valueOf(pageIndex));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only these five fields feed the hash, matching equals; colour data and id are ignored,
		// so two resources that differ only in colour mode are equal.
		result = prime * result + Float.floatToIntBits(height);
		result = prime * result + (isBlankPage ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + pageIndex;
		result = prime * result + Float.floatToIntBits(width);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocalTestJobResource other = (LocalTestJobResource) obj;
		// floatToIntBits compares exact bit patterns, so NaN equals NaN while 0.0f and -0.0f
		// differ.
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
