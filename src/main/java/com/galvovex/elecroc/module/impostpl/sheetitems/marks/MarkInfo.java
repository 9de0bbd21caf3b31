/*
 * Holds the details of one mark resource as read from the server: file path and size, separation
 * names, spot colors and a box given by two corners. The lists are copied in the constructor and
 * again in each getter, so the instance shares no list with the caller that built it or with any
 * caller that reads it.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.model.spot.SpotColor;

import java.util.ArrayList;
import java.util.List;

public class MarkInfo
{
	/**
	 * Not set by the constructor; stays null until setId is called.
	 */
	private String id;
	private String fileName = "";
	private long fileSize;
	private List<String> sepList = new ArrayList<String>(0); 

	private List<SpotColor> spotColorList = new ArrayList<SpotColor>(0);

	private double y0;
	private double x0;
	private double x1;
	private double y1;

	public MarkInfo(String fileName, long fileSize, List<String> sepList,
			List<SpotColor> spotColorList, double y0, double x0, double x1,
			double y1)
	{
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.sepList = new ArrayList<String>(sepList);
		this.spotColorList = new ArrayList<SpotColor>(spotColorList);
		this.y0 = y0;
		this.x0 = x0;
		this.x1 = x1;
		this.y1 = y1;
	}

	public String getFilePath()
	{
		return fileName;
	}

    public long getFileSize()
    {
        return fileSize;
    }

    public double getX0()
	{
		return x0;
	}

	public double getX1()
	{
		return x1;
	}

	public double getY1()
	{
		return y1;
	}

	public double getY0()
	{
		return y0;
	}

	public List<SpotColor> getSpotColorList()
	{
		return new ArrayList<SpotColor>(spotColorList);
	}

	public List<String> getSepList()
	{
		return new ArrayList<String>(sepList);
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

}
