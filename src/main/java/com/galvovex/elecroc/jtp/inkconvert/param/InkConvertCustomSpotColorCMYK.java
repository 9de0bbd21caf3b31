/*
 * Holds a named CMYK spot color and parses one from a pipe-separated key:value string. equals and
 * hashCode use the name and the four components but not the source. clone gives a copy whose float
 * components match the original.
 */
package com.galvovex.elecroc.jtp.inkconvert.param;

import com.galvovex.elecroc.model.control.IParamData;

import java.io.Serializable;
import java.util.Objects;

public class InkConvertCustomSpotColorCMYK extends InkConvertCustomSpotColor implements
		Serializable, Cloneable,IParamData {
	
	private float cyan;
	private float magenta;
	private float yellow;
	private float black;
	
	public InkConvertCustomSpotColorCMYK(String spotName,int source,float c,float m,float y,float k) {
		super(spotName,source);
		cyan = c;
		magenta = m;
		yellow = y;
		black = k;
	}

	@Override
	public boolean equals(Object obj) {
		// Requires an exact class match, so a CMYK color never equals a LAB color; source is not
		// compared.
		if (obj == null || obj.getClass() != getClass())
			return false;
		InkConvertCustomSpotColorCMYK another = (InkConvertCustomSpotColorCMYK) obj;
		if (!Objects.equals(getSpotName(), another.getSpotName()))
			return false;
		if (cyan != another.cyan)
			return false;
		if(magenta != another.magenta)
			return false;
		if(yellow != another.yellow)
			return false;
		if (black!= another.black)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Uses the usual 17/37 combination, where int overflow wraps. floatToIntBits turns each
		// component into the int that is mixed in.
		int r = 17;
		r = 37 * r + getSpotName().hashCode();
		r = 37 * r + Float.floatToIntBits(cyan);
		r = 37 * r + Float.floatToIntBits(magenta);
		r = 37 * r + Float.floatToIntBits(yellow);
		r = 37 * r + Float.floatToIntBits(black);
		return r;
	}

	@Override
	public Object clone() {
		try {
			InkConvertCustomSpotColorCMYK cc= (InkConvertCustomSpotColorCMYK) super.clone();
			cc.cyan = cyan;
			cc.magenta = magenta;
			cc.yellow = yellow;
			cc.black = black;
			return cc;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			throw new RuntimeException("CustomSpotColor clone failed!");
		}
	}
	public float getBlack() {
		return black;
	}
	public float getCyan() {
		return cyan;
	}
	public float getMagenta() {
		return magenta;
	}
	public float getYellow() {
		return yellow;
	}
	/**
	 * flag|spotName:Yellow|source:1|cyan:421.2|magenta:32.1|yellow:33.1|black:31.1|
	 * 根据info的字符串转化为CMYK的InkConvertCustomSpotColorCMYK类型，
	 */
	public static InkConvertCustomSpotColorCMYK transform(String info){
		// A trailing '|' leaves no empty last element, because split drops trailing empty strings.
		// Segments without a colon, such as flag, match no key and are skipped.
		String arr[] = info.split("\\|");
		String spotName = null;
		String source = null;
		String cyan = null;
		String magenta = null;
		String yellow = null;
		String black = null;
		for(String spot:arr){
			// Keys match ignoring case. The spot name is taken from everything after the first
			// colon, so a name that contains colons stays whole.
			if(spot.split(":")[0].equalsIgnoreCase("spotName")){
				int colon = spot.indexOf(":");
				spotName = spot.substring(colon+1, spot.length());
			}else if(spot.split(":")[0].equalsIgnoreCase("source")){
				// The other values take only the text between the first and second colons. A key
				// with nothing after its colon throws ArrayIndexOutOfBoundsException.
				source = spot.split(":")[1];
			}else if(spot.split(":")[0].equalsIgnoreCase("cyan")){
				cyan = spot.split(":")[1];
			}else if(spot.split(":")[0].equalsIgnoreCase("magenta")){
				magenta = spot.split(":")[1];
			}else if(spot.split(":")[0].equalsIgnoreCase("yellow")){
				yellow = spot.split(":")[1];
			}else if(spot.split(":")[0].equalsIgnoreCase("black")){
				black = spot.split(":")[1];
			}
		}
		// Example: flag|spotName:Yellow|source:1|cyan:421.2|magenta:32.1|yellow:33.1|black:31.1|
		// yields the name Yellow, source 1 and components 421.2, 32.1, 33.1 and 31.1. A missing
		// source makes parseInt throw NumberFormatException, and a missing component makes
		// parseFloat throw NullPointerException.
		return new InkConvertCustomSpotColorCMYK(spotName, Integer.parseInt(source), 
				Float.parseFloat(cyan),Float.parseFloat(magenta),Float.parseFloat(yellow),Float.parseFloat(black));
	}
}
