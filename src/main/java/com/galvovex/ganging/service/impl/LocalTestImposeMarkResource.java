/*
 * An impose mark resource described by an ID, a name, a preview image path and a page size, and
 * serving as its own preview image through that path. It reports fixed colour data: CMYK mode, no
 * dot colours, no spot colours and no thumbnail. The five descriptive fields round-trip through
 * XML attributes, while savePageIDInfo writes only the mark ID, as ResID.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.ganging.model.ImposeMarkResource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;

import org.w3c.dom.Element;

public class LocalTestImposeMarkResource extends ImposeMarkResource implements XMLSerializable
{
	private String markID;
	private String markName;
	private String imagePath;
	private float pageWidth;
	private float pageHeight;
	private UUID id;
	
	/**
	 * Defaults for tests: ID "-100", a sample preview image under ../test/imposemark relative to
	 * the working directory, and a 614 by 860 page.
	 */
	public LocalTestImposeMarkResource(){
		markID = "-100";
		markName = "ImposeMark";
		imagePath = "../test/imposemark/1_书帖1_印张1_正面_pdf_p0001_Pre.jpg";
		pageWidth = 614;
		pageHeight = 860;
	}
	
	public LocalTestImposeMarkResource(String markID, String markName, String imagePath, float pageWidth, float pageHeight) {
		this.markID = markID;
		this.markName = markName;
		this.imagePath = imagePath;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
	}
	
	private File getPrevFile()
	{
		return new File(imagePath);
	}

	@Override
	public URL getImageURL() {
		try
		{
			// Null is returned only if the file path cannot be turned into a URL.
			return getPrevFile().toURI().toURL();
		}
		catch (MalformedURLException e)
		{
			return null;
		}
	}
	
	public String getMarkID() {
		return markID;
	}
	public void setMarkID(String markID) {
		this.markID = markID;
	}
	public String getMarkName() {
		return markName;
	}
	public void setMarkName(String markName) {
		this.markName = markName;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public float getPageWidth() {
		return pageWidth;
	}
	public void setPageWidth(float pageWidth) {
		this.pageWidth = pageWidth;
	}
	public float getPageHeight() {
		return pageHeight;
	}
	public void setPageHeight(float pageHeight) {
		this.pageHeight = pageHeight;
	}

	/**
	 * The argument is ignored, so getColorMode keeps returning CMYK.
	 */
	@Override
	public void setColorMode(ColorModeEnum colorMode)
	{
		
	}

	@Override
	public ColorModeEnum getColorMode()
	{
		return ColorModeEnum.CMYK;
	}

	@Override
	public List<String> getDotColorList()
	{
		return Collections.emptyList();
	}

	@Override
	public String getName()
	{
		return markName;
	}

	@Override
	public ImageSource getPreviewImageSource()
	{
		return this;
	}

	@Override
	protected long getResourceFileSize()
	{
		// This is 0 when the image file at imagePath does not exist.
		return getPrevFile().length();
	}

	@Override
	public float getResourceHeight()
	{
		return pageHeight;
	}

	@Override
	public float getResourceWidth()
	{
		return pageWidth;
	}

	@Override
	public List<SpotColor> getSpotColorList()
	{
		return null;
	}

	@Override
	protected Icon getThumbnailIconImpl()
	{
		return null;
	}

	@Override
	public boolean isBlankPage()
	{
		return false;
	}

	@Override
	public boolean isPreSeparation()
	{
		return false;
	}

	@Override
	public void savePageIDInfo(Element element)
	{
		// Only the mark ID identifies this resource in page ID information.
		element.setAttribute("ResID", markID);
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
	public String getDefaultElementTagName()
	{
		return "LocalTestImposeMarkResource";
	}

	@Override
	public void saveToElement(Element pageElement, SaveHelper saveHelper)
	{
		pageElement.setAttribute("MarkID", markID);
		pageElement.setAttribute("MarkName", markName);
		pageElement.setAttribute("ImagePath", imagePath);
		XMLUtil.setAttribute(pageElement, "Width", pageWidth);
		XMLUtil.setAttribute(pageElement, "Height", pageHeight);
	}

	@Override
	public void loadFromElement(Element pageElement, LoadHelper loadHelper)
	{
		// DOM getAttribute returns an empty string for a missing attribute, so an absent ID, name
		// or path becomes "" rather than null. Width and height default to 0.
		markID = pageElement.getAttribute("MarkID");
		markName = pageElement.getAttribute("MarkName");
		imagePath = pageElement.getAttribute("ImagePath");
		pageWidth = XMLUtil.parseFloatValue(pageElement, "Width", 0f);
		pageHeight = XMLUtil.parseFloatValue(pageElement, "Height", 0f);
	}

}
