/*
 * Wraps a PantoneSpotColor so it can be handled as an IOutSpotColor whose out type is always
 * OUTPUT and whose id is always -1. Name and CMYK reads forward to the wrapped color, and getValue
 * exposes them as table columns that setValue never changes.
 */
package com.galvovex.elecroc.model.spot;

/***
 * 用来存储PANTONE色
 */
public class SystemSpotColor implements IOutSpotColor {
	private PantoneSpotColor pantoneSpotColor;
	
	public SystemSpotColor(PantoneSpotColor patoneSpotColor){
		this.pantoneSpotColor = patoneSpotColor;
	}
	
	public  SpotOutType getOutType() {
		return SpotOutType.OUTPUT;
	}

	public int getId() {
		return -1;
	}

	@Override
	public float getBlack() {
		// Black is read from the wrapped color's B value.
		return pantoneSpotColor.getBVal();
	}

	@Override
	public float getCyan() {
		return pantoneSpotColor.getCVal();
	}

	@Override
	public float getMagenta() {
		return pantoneSpotColor.getMVal();
	}

	@Override
	public float getYellow() {
		return pantoneSpotColor.getYVal();
	}

	@Override
	public String getSpotName() {
		return pantoneSpotColor.getSpotName();
	}

	public Object getValue(int index) {
		Object obj = null;
		// Column map: 0 name, 1 to 4 cyan, magenta, yellow and black as boxed floats, 5 the object
		// itself; other indexes give null.
		switch (index) {
			case 0 :
				obj = getSpotName();
				break;
			case 1:
				obj = getCyan();
				break;
			case 2:
				obj = getMagenta();
				break;
			case 3:
				obj = getYellow();
				break;
			case 4:
				obj = getBlack();
				break;
			case 5:
				obj = this;
				break;
		}
		return obj;
	}

	@Override
	public void setValue(Object value, int index) {
		//do nothing
	}

}
