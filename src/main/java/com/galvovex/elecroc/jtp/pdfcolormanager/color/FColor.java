/*
 * Base colour with a model name, one name per channel and one int per channel. A subclass
 * allocates the arrays in initialize, which the constructor calls. By default the channel names
 * come from the letters of the model name. Colours order first by model name, then by channel
 * values.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.color;

public abstract class FColor implements Comparable<FColor>, Cloneable
{
	protected String colorSpace;
	protected String[] colorOrder;
	protected int[] colorValues;
	protected String spotColorName;

	public FColor(String cs)
	{
		colorSpace = cs;
		// Runs inside the superclass constructor, before any subclass field initialisers, so
		// subclasses must allocate colorOrder and colorValues here.
		initialize();
	}

	public String getColorModel()
	{
		return colorSpace;
	}
	
	public int[] getColorValue() 
	{
		return colorValues;
	}
	
	public void setColorValue(int value, int index)
	{
		if (index < colorOrder.length)
		{
			colorValues[index] = value;
		}
	}
	
	public void setColorValue(int[] values)
	{
		// Copies only as many values as both arrays hold: five values into a four-channel colour
		// sets four.
		int vcount = colorOrder.length > values.length ? values.length : colorOrder.length;
		for (int i = 0; i < vcount; i++)
		{
			colorValues[i] = values[i];
		}
	}
	
	public String[] getColorOrder()
	{
		return colorOrder;
	}
	
	public void setColorValue(String strValue)
	{
		// Tokens beyond the channel count overflow colorValues, and a non-numeric token throws
		// NumberFormatException.
		String[] values = strValue.split(" ");
		for (int i = 0; i < values.length; i++)
		{
			colorValues[i] = Integer.parseInt(values[i]);
		}
	}

	protected void setColorOrder()
	{
		// Each character becomes a channel name, e.g. "CMYK" gives C, M, Y, K.
		char[] order = colorSpace.toCharArray();
		for (int i = 0; i < order.length; i++)
		{
			colorOrder[i] = String.valueOf(order[i]);
		}
	}

	public String getSpotColorName()
	{
		return spotColorName;
	}

	public void setSpotColorName(String spotColorName)
	{
		this.spotColorName = spotColorName;
	}
	
	public String getColorSpace()
	{
		return colorSpace;
	}

	public void setColorSpace(String colorSpace)
	{
		this.colorSpace = colorSpace;
	}
	
	protected abstract void initialize();

	/**
	 * 以 "0 50 84 0" 的格式给出颜色值
	 */
	public String toStringValue()
	{
		String val = new String();
		int i = 0;
		for (i = 0; i < colorValues.length - 1; i++)
		{
			val += colorValues[i] + " ";
		}
		val += colorValues[i];
		return val;
	}

	/**
	 * The first differing channel decides the result. Other channels are read only when compareTo
	 * has already matched the models.
	 */
	protected int subCompareTo(FColor o)
	{
		for (int i = 0; i < colorValues.length; i++)
		{
			if (colorValues[i] != o.colorValues[i])
			{
				return colorValues[i] > o.colorValues[i] ? 1 : -1;
			}
		}
		return 0;
	}

	public int compareTo(FColor o)
	{
		int ret = this.getColorModel().compareTo(o.getColorModel());
		if (ret == 0)
		{
			ret = subCompareTo(o);
		}
		return ret;
	}
	
	public String toString()
	{
		String val = new String();
		int i = 0;
		for (i = 0; i < colorValues.length - 1; i++)
		{
			val += colorOrder[i] + colorValues[i] + " ";
		}
		val += colorOrder[i] + colorValues[i];
		// A spot colour prints as its channel name and spot name, replacing the numeric text built
		// above.
		if (colorSpace.equalsIgnoreCase("spotcolor"))
		{
			val = colorOrder[0] + ": " + spotColorName;
		}
		return val;
	}

	public FColor clone()
	{
		FColor color = null;
		try
		{
			color = (FColor) super.clone();
			// The arrays are copied so the clone's values change independently; spotColorName
			// stays shared as a String.
			color.colorOrder = this.colorOrder.clone();
			color.colorValues = this.colorValues.clone();
			color.colorSpace = this.colorSpace;
		}
		catch(CloneNotSupportedException e)
		{
			return null;
		}	
		return color;
	}
}
