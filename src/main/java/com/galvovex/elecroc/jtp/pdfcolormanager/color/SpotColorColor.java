/*
 * A one-channel colour whose channel is always named SpotColor; its identity is carried by
 * spotColorName.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.color;

class SpotColorColor extends FColor
{
	public SpotColorColor(String cs)
	{
		super(cs);
	}
	
	protected void initialize()
	{
		colorOrder = new String[1];
		colorValues = new int[1];
		setColorOrder();
	}
	
	/**
	 * Overrides the letter split, which would otherwise index past the one-element array.
	 */
	protected void setColorOrder()
	{
		colorOrder[0] = "SpotColor";
	}
}
