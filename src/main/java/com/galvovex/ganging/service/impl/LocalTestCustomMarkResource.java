/*
 * A custom mark resource whose preview and thumbnail are JPEG files found by index under
 * ../test/custommarks, and which acts as its own preview image source. Index, name, colour mode,
 * size and spot colours are written to and read from attributes and child elements of an XML
 * element. The full constructor sets every descriptive field, while the no-argument constructor
 * leaves them empty for loadFromElement to fill.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.constants.ColorModeEnum;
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

public class LocalTestCustomMarkResource extends JobResource implements ImageSource, XMLSerializable
{
	private int index;
	private String name;
	private float width;
	private float height ;
	private ColorModeEnum colorMode;
	/**
	 * Dot colours are set only by the constructor; neither XML method writes or reads them.
	 */
	private List<String> dotColors;
	private List<SpotColor> spotColorList;

	private Icon thumbIcon;
	private UUID id;
	public LocalTestCustomMarkResource() {}
	/**
	 * 
	 * @param pageIndex 页序号
	 * @param name 名称
	 * @param width 宽度
	 * @param height 高度
	 * @param colorMode 颜色模式
	 * @param dotColors 色版名称列表
	 * @param spotColorList 专色列表
	 */
	public LocalTestCustomMarkResource(int pageIndex, String name,	float width, float height,
			ColorModeEnum colorMode,
			List<String> dotColors,
			List<SpotColor> spotColorList)
	{
		super();
		this.index = pageIndex;
		this.name = name;
		this.width = width;
		this.height = height;
		this.colorMode = colorMode;
		this.dotColors = dotColors;
		this.spotColorList = spotColorList;
	}
	
	@Override public void setColorMode(ColorModeEnum colorMode) {this.colorMode = colorMode;}
	@Override public ColorModeEnum getColorMode() {	return colorMode;}

	@Override public List<String> getDotColorList() {return dotColors;}
	@Override public String getName() {	return name;}
	@Override public ImageSource getPreviewImageSource() {return this;}
	@Override public String getDefaultElementTagName() {return "LocalTestCustomMarkResource";}

	@Override
	protected long getResourceFileSize()
	{
		// File.length gives 0 when the preview file does not exist.
		return getPrevFile().length();
	}
	
	private File getPrevFile()
	{
		// For example, index 3 resolves to ../test/custommarks/mark_3_Pre.jpg relative to the
		// working directory.
		return new File("../test/custommarks/mark_" + index + "_Pre.jpg");
	}

	@Override public float getResourceHeight() {return height;}
	@Override public float getResourceWidth() {	return width;}

	@Override public List<SpotColor> getSpotColorList() {return spotColorList;}

	@Override
	protected Icon getThumbnailIconImpl()
	{
		// The icon is created on first request and the same instance is reused afterwards.
		if (thumbIcon == null)
		{
			thumbIcon = new ImageIcon("../test/custommarks/mark_" + index + "_Tmb.jpg");
		}
		return thumbIcon;
	}

	@Override public String getType(){return null;}
	@Override public boolean isPreSeparation(){return false;}
	@Override public URL getImageURL()
	{
		try
		{
			return getPrevFile().toURI().toURL();
		}
		catch (MalformedURLException e)
		{
			return null;
		}
	}

	@Override
	public UUID getElementID()
	{
		return id;
	}

	@Override
	public void setElementID(UUID id)
	{
		this.id = id;
	}

	@Override
	public void loadFromElement(Element pageElement, LoadHelper loadHelper)
	{
		// Missing Index, Width and Height attributes default to 0.
		index = XMLUtil.parseIntValue(pageElement, "Index", 0);
		name = pageElement.getAttribute("Name");
		colorMode = ColorModeEnum.parseFromString(pageElement.getAttribute("ColorMode"));
		width = XMLUtil.parseFloatValue(pageElement, "Width", 0f);
		height = XMLUtil.parseFloatValue(pageElement, "Height", 0f);

		Element spotColorsElement = XMLUtil.getSingleElementByTagName(pageElement, "SpotColors");
		// The spot colour list is replaced only when a SpotColors element is present; otherwise
		// the previous list, null on a fresh instance, is kept.
		if (spotColorsElement != null)
		{
			spotColorList = new ArrayList<SpotColor>();

			for (Element ele : XMLUtil.getElementsByTagName(spotColorsElement, "SpotColor"))
			{
				String colorName = ele.getAttribute("ColorName");
				// ColorValue is split on commas, and its first four values are taken in order as
				// cyan, magenta, yellow and black. Transparency defaults to 1 when the attribute
				// is absent.
				float[] cmyk = XMLUtil.parseFloatValueArray(ele, "ColorValue", ",");
				float transparency = XMLUtil.parseFloatValue(ele, "Transparency", 1f);
				spotColorList.add(new SpotColor(colorName, transparency, cmyk[0], cmyk[1], cmyk[2], cmyk[3]));
			}
		}
	}

	@Override
	public void saveToElement(Element pageElement, SaveHelper saveHelper)
	{
		XMLUtil.setAttribute(pageElement, "Index", index);
		pageElement.setAttribute("Name", name);
		// Requires a non-null colour mode. It is stored as the enum constant name for
		// parseFromString to read back.
		pageElement.setAttribute("ColorMode", colorMode.name());
		XMLUtil.setAttribute(pageElement, "Width", width);
		XMLUtil.setAttribute(pageElement, "Height", height);

		// The SpotColors element is always written, even when the list is null, so reloading
		// yields an empty list rather than null.
		Element spotColorsElement = XMLUtil.createChildElement(pageElement, "SpotColors");
		if (spotColorList != null)
		{
			for (SpotColor spotColor : spotColorList)
			{
				Element ele = XMLUtil.createChildElement(spotColorsElement, "SpotColor");
				ele.setAttribute("ColorName", spotColor.getName());
				ele.setAttribute("ColorValue", spotColor.toAttributeString());
				// The value from getTransfer is written under the name that loadFromElement reads
				// back as transparency.
				XMLUtil.setAttribute(ele, "Transparency", spotColor.getTransfer());
			}
		}
	}
	@Override
	public boolean isBlankPage()
	{
		return false;
	}
	@Override
	public void savePageIDInfo(Element element)
	{
		
	}

}
