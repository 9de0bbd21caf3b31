/*
 * Holds the spot colour settings: a separation value and an ordered table of ColorManageSpot
 * entries, stored in INI form as a count plus one numbered section per entry. Loading always
 * leaves an entry named "Default spot" in the table, inserting it first if it is missing, while
 * reset empties the table entirely. equals and hashCode both cover the two fields, and clone
 * copies each entry.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.spot.ColorManageSpot;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.util.ArrayList;
import java.util.List;

public class SpotColorData extends JtpParamData
{
	public static final String DEFAULT_SPOT = "Default spot";
	/** Spot color separation setting. */
	private int spotSeparation = 1;

	/** Specified spot color table. */
	private List<ColorManageSpot> specifiedSpotTable = new ArrayList<ColorManageSpot>();

	/* ====================================================================================================
	 * Protected Methods
	 * ====================================================================================================*/

	@Override
	protected void loadParam(INIFileAccessor iniFile)
	{
		this.spotSeparation = iniFile.getInt("PCSpotColorParams", "SpotSeparation", 1);

		// A missing count reads as 0, so the loop adds nothing and only the default entry ends up
		// in the table.
		int spotCount = iniFile.getInt("PCSpotColorParams", "SpotColorCount", 0);
		// The table is cleared first, so loading replaces the earlier contents instead of
		// appending to them.
		specifiedSpotTable.clear();
		for (int i = 0; i < spotCount; i++)
		{
			// Sections are numbered from zero: a count of 2 reads PCSpotColor0 and PCSpotColor1,
			// the same names that saveParam writes.
			String section = new StringBuilder("PCSpotColor").append(i).toString();
			String name = iniFile.get(section, "FZ_Name", "");
			SpotOutType outType = SpotOutType.paserIndex(iniFile.getInt(section, "FZ_OutType", 0));
			String replaceBy = iniFile.get(section, "FZ_ReplaceBy", "");

			float c = iniFile.getFloat(section, "FZ_Cyan", 0.0f);
			float m = iniFile.getFloat(section, "FZ_Magenta", 0.0f);
			float y = iniFile.getFloat(section, "FZ_Yellow", 0.0f);
			float k = iniFile.getFloat(section, "FZ_Black", 0.0f);
			
			// Loaded entries get -1 and an empty string as their first two values. Only the name,
			// output type, replacement and the four CMYK floats come from the file.
			ColorManageSpot color = new ColorManageSpot(-1, "", name, outType, replaceBy, c, m, y, k);
			specifiedSpotTable.add(color);
		}

		// The name match ignores case, so an entry saved as "DEFAULT SPOT" counts and no second
		// default is added. For example, file entries A and B give the table [Default spot, A, B];
		// saving that table writes a count of 3 with the default in PCSpotColor0.
		boolean find = false;
		for (ColorManageSpot spotColor : specifiedSpotTable)
		{
			if (DEFAULT_SPOT.equalsIgnoreCase(spotColor.getSpotName()))
			{
				find = true;
				break;
			}
		}
		if (!find)
		{
			specifiedSpotTable.add(0, new ColorManageSpot(-1, "", DEFAULT_SPOT, SpotOutType.OUTPUT, "", 0, 0, 0, 0));
		}
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile)
	{
		iniFile.add("PCSpotColorParams", "SpotSeparation", spotSeparation);

		// The count is the list size, so one section is written per entry, and reloading reads the
		// entries back in the same order.
		iniFile.add("PCSpotColorParams", "SpotColorCount", specifiedSpotTable.size());

		int index = 0;
		for (ColorManageSpot color : specifiedSpotTable)
		{
			String section = new StringBuilder("PCSpotColor").append(index++).toString();

			iniFile.add(section, "FZ_Name", color.getSpotName());
			iniFile.add(section, "FZ_OutType", color.getOutType().getIndex());
			iniFile.add(section, "FZ_ReplaceBy", color.getReplaceBy());

			iniFile.add(section, "FZ_Cyan", color.getCyan());
			iniFile.add(section, "FZ_Magenta", color.getMagenta());
			iniFile.add(section, "FZ_Yellow", color.getYellow());
			iniFile.add(section, "FZ_Black", color.getBlack());
		}
	}

	@Override
	protected String getTestFilePath()
	{
		return null;
	}

	@Override
	public void reset()
	{
		this.spotSeparation = 1;
		this.specifiedSpotTable.clear();
	}

	public int getSpotSeparation()
	{
		return spotSeparation;
	}

	public void setSpotSeparation(int spotSeparation)
	{
		this.spotSeparation = spotSeparation;
	}

	public List<ColorManageSpot> getSpecifiedSpotTable()
	{
		// Returns the live list, so changes made through it alter this object, including its
		// equals and hashCode.
		return specifiedSpotTable;
	}

	public void setSpecifiedSpotTable(List<ColorManageSpot> specifiedSpotTable)
	{
		// Copies the entries into the existing list rather than keeping the argument, so later
		// edits to the caller's list do not reach this object.
		this.specifiedSpotTable.clear();
		this.specifiedSpotTable.addAll(specifiedSpotTable);
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.specifiedSpotTable == null) ? 0 : this.specifiedSpotTable.hashCode());
		result = prime * result + this.spotSeparation;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		SpotColorData other = (SpotColorData) obj;
		if (this.specifiedSpotTable == null)
		{
			if (other.specifiedSpotTable != null)
			{
				return false;
			}
		}
		else if (!this.specifiedSpotTable.equals(other.specifiedSpotTable))
		{
			return false;
		}
		if (this.spotSeparation != other.spotSeparation)
		{
			return false;
		}
		return true;
	}

	@Override
	public Object clone()
	{
		Object obj = null;
		try
		{
			obj = super.clone();
			SpotColorData spotColorData = (SpotColorData) obj;
			spotColorData.spotSeparation = this.spotSeparation;
			// super.clone() would leave the copy sharing this list; a new list holding a clone of
			// each entry gives the copy its own entries.
			spotColorData.specifiedSpotTable = new ArrayList<ColorManageSpot>(this.specifiedSpotTable.size());
			for (CustomSpotColor customSpotColor : this.specifiedSpotTable)
			{
				spotColorData.specifiedSpotTable.add((ColorManageSpot) customSpotColor.clone());
			}
			return obj;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return obj;
	}

}
