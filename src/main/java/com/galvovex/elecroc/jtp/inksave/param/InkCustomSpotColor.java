/*
 * Holds one CMYK color as four float channels, reachable two ways: named getters and setters, and
 * index-based getValue/setValue where indices 0–3 map to C, M, Y, K. On the index path, incoming
 * values are parsed from their text form into floats, and reading index 4 returns the whole
 * object. Equality, hash and clone all work over the same four channels. The spot-color methods
 * for type, replacement, name and id return fixed null or zero.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.io.Serializable;

/**
 * 省墨应用专色模型
 */
public class InkCustomSpotColor implements IOutSpotColor, Serializable,
		Cloneable, IParamData {
	/**
	 * 青
	 */
	private float cyan;
	/**
	 * 洋红
	 */
	private float magenta;
	/**
	 * 黄
	 */
	private float yellow;
	/**
	 * 黑
	 */
	private float black;

	/**
	 * Channels are stored as given, with no range check or rounding.
	 */
	public InkCustomSpotColor(float c, float m, float y, float k) {
		cyan = c;
		magenta = m;
		yellow = y;
		black = k;
	}

	@Override
	public String toString() {
		// Channels are comma-joined in C,M,Y,K order, e.g. "10.0,0.0,0.0,100.0".
		return cyan + "," + magenta + "," + yellow + "," + black;
	}

	@Override
	public boolean equals(Object obj) {
		// Exact class match is required, so a subclass instance never equals this one. All four
		// channels must match exactly with !=.
		if (obj == null || obj.getClass() != this.getClass())
			return false;
		InkCustomSpotColor another = (InkCustomSpotColor) obj;
		if (this.cyan != another.cyan)
			return false;
		if (this.magenta != another.magenta)
			return false;
		if (this.yellow != another.yellow)
			return false;
		if (this.black != another.black)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int r = 17;
		// Standard 17/37 combination over the float bit patterns, in C,M,Y,K order.
		r = 37 * r + Float.floatToIntBits(cyan);
		r = 37 * r + Float.floatToIntBits(magenta);
		r = 37 * r + Float.floatToIntBits(yellow);
		r = 37 * r + Float.floatToIntBits(black);
		return r;
	}

	@ImplementsInterface
	public Object getValue(int index) {
		// Starts as null, so any index outside 0–4 returns null; channel values come back boxed as
		// Float.
		Object obj = null;
		switch (index) {
		case 0:
			obj = getCyan();
			break;
		case 1:
			obj = getMagenta();
			break;
		case 2:
			obj = getYellow();
			break;
		case 3:
			obj = getBlack();
			break;
		case 4:
			// Index 4 hands back the color itself rather than one channel.
			obj = this;
			break;
		}
		return obj;
	}

	@ImplementsInterface
	public void setValue(Object value, int index) {
		// Each channel is parsed from value.toString(), so a Float or a String such as "25.5" both
		// work; a null value throws NullPointerException, unparsable text throws
		// NumberFormatException, and any index other than 0–3, including 4, changes nothing.
		switch (index) {
		case 0:
			cyan = Float.parseFloat(value.toString());
			break;
		case 1:
			magenta = Float.parseFloat(value.toString());
			break;
		case 2:
			yellow = Float.parseFloat(value.toString());
			break;
		case 3:
			black = Float.parseFloat(value.toString());
			break;
		}
	}
	
	/**
	 * This model holds only CMYK values. Spot output type, replacement, name and id are not kept.
	 */
	public SpotOutType getOutType() {
		return null;
	}

	public String getReplaceBy() {
		return null;
	}

	public String getSpotName() {
		return null;
	}


	/**
	 * Every instance reports id 0, so the id cannot tell two colors apart.
	 */
	public int getId() {
		return 0;
	}

	
	@Override
	public Object clone() {
		try {
			// super.clone() succeeds because the class implements Cloneable; the catch turns the
			// checked exception into an unchecked one so callers need no throws clause.
			InkCustomSpotColor cc = (InkCustomSpotColor) super.clone();
			cc.cyan = this.cyan;
			cc.magenta = this.magenta;
			cc.yellow = this.yellow;
			cc.black = this.black;
			return cc;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			throw new RuntimeException("CustomSpotColor clone failed!");
		}
	}
	public float getBlack() {
		return black;
	}

	public void setBlack(float black) {
		this.black = black;
	}

	public float getCyan() {
		return cyan;
	}

	public void setCyan(float cyan) {
		this.cyan = cyan;
	}

	public float getMagenta() {
		return magenta;
	}

	public void setMagenta(float magenta) {
		this.magenta = magenta;
	}

	public float getYellow() {
		return yellow;
	}

	public void setYellow(float yellow) {
		this.yellow = yellow;
	}

}
