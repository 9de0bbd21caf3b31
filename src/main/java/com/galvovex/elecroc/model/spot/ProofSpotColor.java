/*
 * Holds one proof spot color: a name, opacity, a color mode with l/a/b and c/m/y/k channel values,
 * a color range that defaults to "Source", and an optional tone curve. Plain getters and setters
 * fill it in. toString prints either the l, a, b or the c, m, y, k values, depending on colorMode.
 * clone yields an independent copy that includes a cloned tone curve.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.io.Serializable;

public class ProofSpotColor implements ISpotColor, Indexable, Cloneable,Serializable{

    private String spotName;
    private float opacity;
    private  int colorMode;
    /**
     * Starts as "Source", so a new instance has a range even before setColorRange is called;
     * toString and clone carry it along.
     */
    private  String colorRange= "Source";

    private float lVal;
    private float aVal;
    private float bVal;
    private float cVal;
    private float mVal;
    private float yVal;
    private float kVal;
    /**
     * May be null; clone copies it through its own clone rather than sharing the reference.
     */
    private ProofSpotToneCurve toneCurve;


    @ImplementsInterface
    public Object getValue(int index ) {
       return null;
    }

    @ImplementsInterface
    public void setValue(Object value,int index) {

    }

    public String toString() {
    	// Mode 3 selects the l, a, b triple; any other mode, including the default 0, prints c, m,
    	// y, k. Example: name "S1", range "Source", opacity 0.5, mode 0, c=1 and the others 0
    	// gives "[S1:Source/0.5/1.0,0.0,0.0,0.0]".
    	String vals = colorMode ==3 ?
    			lVal + "," + aVal + "," + bVal : 
    			cVal + "," + mVal + "," + yVal+","+kVal;
        return "[" + spotName + ":" + colorRange + "/" + opacity + "/" + vals+"]";
    }
    
	public Object clone() {
		ProofSpotColor obj = null;
		try {
	        // super.clone already copies every field shallowly, and the assignments below repeat
	        // that for the value fields. Only the tone curve gets a separate copy, so changing the
	        // copy's curve leaves this one untouched.
	        obj = (ProofSpotColor) super.clone();
	        obj.spotName = this.spotName;
	        obj.colorRange = this.colorRange;
	        obj.opacity = this.opacity;

	        obj.colorMode = this.colorMode;
	        obj.lVal = this.lVal;
	        obj.aVal = this.aVal;
	        obj.bVal = this.bVal;
	        obj.cVal = this.cVal;
	        obj.mVal = this.mVal;
	        obj.yVal = this.yVal;
	        obj.kVal = this.kVal;
	        
	        // The tone curve may be unset; an unset curve stays unset in the copy.
	        obj.toneCurve = this.toneCurve == null ? null : (ProofSpotToneCurve)this.toneCurve.clone();
		} catch(CloneNotSupportedException ex) {
			ex.printStackTrace();
			// Unlike SpotColor.clone, which returns null on this path, a failure here becomes an
			// unchecked exception, so callers never receive null.
			throw new RuntimeException("Proof SpotColor clone failed");
		}
		
		return obj;
	}
	
    public String getSpotName() {
        return spotName;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getAVal() {
        return aVal;
    }

    public void setAVal(float val) {
        aVal = val;
    }

    public float getBVal() {
        return bVal;
    }

    public void setBVal(float val) {
        bVal = val;
    }

    public int getColorMode() {
        return colorMode;
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public String getColorRange() {
        return colorRange;
    }

    public void setColorRange(String colorRange) {
        this.colorRange = colorRange;
    }

    public float getCVal() {
        return cVal;
    }

    public void setCVal(float val) {
        cVal = val;
    }

    public float getKVal() {
        return kVal;
    }

    public void setKVal(float val) {
        kVal = val;
    }

    public float getLVal() {
        return lVal;
    }

    public void setLVal(float val) {
        lVal = val;
    }

    public float getMVal() {
        return mVal;
    }

    public void setMVal(float val) {
        mVal = val;
    }

    public float getYVal() {
        return yVal;
    }

    public void setYVal(float val) {
        yVal = val;
    }

    public ProofSpotToneCurve getToneCurve() {
        return toneCurve;
    }

    public void setToneCurve(ProofSpotToneCurve toneCurve) {
        this.toneCurve = toneCurve;
    }

}
