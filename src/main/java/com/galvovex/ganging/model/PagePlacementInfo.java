/*
 * Records where one job resource is placed: a surface name, a sheet name and the page contents
 * that hold it, with one entry per placement.
 */
package com.galvovex.ganging.model;

import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 某页面资源在某版面某切片上的放置情况
 */
public class PagePlacementInfo
{
	private JobResource resource;

	private String surfaceName;

	private String sheetName;

	private List<PageContent> pageContents = new ArrayList<PageContent>();

	public PagePlacementInfo(JobResource resource, String surfaceName, String sheetName)
	{
		this.resource = resource;
		this.surfaceName = surfaceName;
		this.sheetName = sheetName;
	}

	public JobResource getResource()
	{
		return resource;
	}

	public String getSurfaceName()
	{
		return surfaceName;
	}

	public String getSheetName()
	{
		return sheetName;
	}

	public void addPageContent(PageContent pageContent)
	{
		pageContents.add(pageContent);
	}

	/**
	 * Returns the list itself; changes made through it also change getPlacementCount.
	 */
	public List<PageContent> getPageContents()
	{
		return pageContents;
	}

	/**
	 * Counts entries added through addPageContent, so adding the same content twice counts twice.
	 */
	public int getPlacementCount()
	{
		return pageContents.size();
	}
}
