/*
 * Holds a named LAB spot color with l, a and b floats and parses one from a pipe-separated
 * key:value string. Equality and hashing use the name and the three components, not the source.
 */
package com.galvovex.elecroc.jtp.inkconvert.param;

import com.galvovex.elecroc.model.control.IParamData;

import java.io.Serializable;
import java.util.Objects;

public class InkConvertCustomSpotColorLAB extends InkConvertCustomSpotColor implements
		Serializable, Cloneable,IParamData {
	private float l;
	private float a;
	private float b;
	
	public InkConvertCustomSpotColorLAB(String spotName,int source,float l,float a,float b) {
		super(spotName,source);
		this.l = l;
		this.a = a;
		this.b = b;	
	}
	
	public float getL() {
		return l;
	}

	public float getA() {
		return a;
	}

	public float getB() {
		return b;
	}

	@Override
	public boolean equals(Object obj) {
		// Requires an exact class match, so a LAB color never equals a CMYK one.
		if (obj == null || obj.getClass() != getClass())
			return false;
		InkConvertCustomSpotColorLAB another = (InkConvertCustomSpotColorLAB) obj;
		if (!Objects.equals(getSpotName(), another.getSpotName()))
			return false;
		if (l != another.l)
			return false;
		if (a != another.a)
			return false;
		if (b != another.b)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int r = 17;
		r = 37 * r + getSpotName().hashCode();
		r = 37 * r + Float.floatToIntBits(l);
		r = 37 * r + Float.floatToIntBits(a);
		r = 37 * r + Float.floatToIntBits(b);
		return r;
	}

	@Override
	public Object clone() {
		try {
			InkConvertCustomSpotColorLAB cc = (InkConvertCustomSpotColorLAB) super
					.clone();
			cc.l = l;
			cc.a = a;
			cc.b = b;
			return cc;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			throw new RuntimeException("CustomSpotColor clone failed!");
		}
	}
	/**
	 * flag|spotName:Yellow|source:1|l:42.2|a:32.1|b:33.1|
	 * 根据info的字符串转化为LAB的InkConvertCustomSpotColorLAB类型，
	 */
	public static InkConvertCustomSpotColorLAB transform(String info){
		String arr[] = info.split("\\|");
		String spotName = null;
		String source = null;
		// The locals named cyan, magenta and yellow carry the l, a and b values in that order;
		// black is not assigned here.
		String cyan = null;
		String magenta = null;
		String yellow = null;
		String black = null;
		for(String spot:arr){
			if(spot.split(":")[0].equalsIgnoreCase("spotName")){
				// Unlike the CMYK parser, this takes the name as the text between the first and
				// second colons, so spotName:A:B yields A.
				spotName = spot.split(":")[1];
			}else if(spot.split(":")[0].equalsIgnoreCase("source")){
				source = spot.split(":")[1];
			}else if(spot.split(":")[0].equalsIgnoreCase("l")){
				cyan = spot.split(":")[1];
			}else if(spot.split(":")[0].equalsIgnoreCase("a")){
				magenta = spot.split(":")[1];
			}else if(spot.split(":")[0].equalsIgnoreCase("b")){
				yellow = spot.split(":")[1];
			}
		}
		// Example: flag|spotName:Yellow|source:1|l:42.2|a:32.1|b:33.1| gives the name Yellow,
		// source 1, and l, a, b of 42.2, 32.1 and 33.1. A missing source or component makes
		// parsing throw.
		return new InkConvertCustomSpotColorLAB(spotName, Integer.parseInt(source), 
				Float.parseFloat(cyan),Float.parseFloat(magenta),Float.parseFloat(yellow));
	}

}
