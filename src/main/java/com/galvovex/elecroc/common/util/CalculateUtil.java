/*
 * Static numeric helpers for rounding, pixel and millimetre conversion, number and file-size
 * formatting, and cutting values to a set number of decimals. Rounding builds a BigDecimal from
 * the value's decimal string, so 2.675 at two places gives 2.68 rather than following its binary
 * value. cutMax and cutMin work on the plain decimal text produced by plainString, and cutMin
 * hands its positive result to cutMax to remove floating error.
 */
package com.galvovex.elecroc.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 *
 * <p>
 * The CalculateUtil class is a collection of some useful methods for calculate. <br>
 * </p>
 * 
 */
public class CalculateUtil {

	/**
	 * Private constructor, so the class cannot be instantiated.
	 */
	private CalculateUtil() {
	}
	
	/**
	 * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3, -2.4 gives -2. NaN falls through to
	 * 0, and values outside int range saturate under the cast.
	 */
	public static int doubleToInt(double d) {
		if ( d > 0 )
			return (int)(d+0.5);
		else if ( d < 0 )
			return (int)(d-0.5);
		else
			return 0;
	}
	
	public static int floatToInt(float f) {
	    if ( f > 0 )
	        return (int)(f+0.5);
	    else if ( f < 0 )
	        return (int)(f-0.5);
	    else
	        return 0;
	}
	
	/**
	 * Resolution is pixels per inch at 25.4 mm per inch, so 300 px at 300 gives 25.4 mm. A zero
	 * resolution gives infinity or NaN, not an exception.
	 */
	public static float pixelToMM(int pixel, int resolution) {
		return (float)(pixel*25.4/resolution);
	}
	
	public static float pixelToMM(int pixel, int resolution, int scale) {
		return CalculateUtil.round(CalculateUtil.pixelToMM(pixel, resolution), scale);
	}
	
	/**
	 * Inverse of pixelToMM with half-away rounding: 25.4 mm at 300 gives 300.
	 */
	public static int mmToPixel(float mm, int resolution) {
		return CalculateUtil.doubleToInt(mm*resolution/25.4);
	}
	
	/**
	 * Left-pads to eight hex digits: 255 gives "000000ff", and -1 gives "ffffffff".
	 */
	public static String formatHexJobID(int jobID) {
		String str = "00000000" + Integer.toHexString(jobID);
		return str.substring(str.length()-8);
	}
	
    public static double round(double d, int p) {
        return round(d, p, BigDecimal.ROUND_HALF_UP);
    }
    
    /**
     * round the number.
     * @param d		The number will be rounded.
     * @param p		The decimals places after decimal point.
     * @param roundingMode	The BigDecimal rounding mode.
     * @return		The rounded number.
     */
    public static double round(double d, int p, int roundingMode) {
        if (p < 0) {   
            throw new IllegalArgumentException(   
            		"The scale must be a positive integer or zero");
        }   
        // Double.toString gives the shortest decimal form, and dividing by one at scale p applies
        // roundingMode. NaN or infinite input throws NumberFormatException.
        BigDecimal b = new BigDecimal(Double.toString(d));   
        BigDecimal one = new BigDecimal("1");   
        return b.divide(one, p, roundingMode).doubleValue();  
    }
    
    public static float round(float f, int p) {   
        if (p < 0) {   
            throw new IllegalArgumentException(   
            		"The scale must be a positive integer or zero");
        }   
        BigDecimal b = new BigDecimal(Float.toString(f));   
        BigDecimal one = new BigDecimal("1");   
        return b.divide(one, p, BigDecimal.ROUND_HALF_UP).floatValue();  
    }
    
    /**
     * Formats with at most p fraction digits and strips grouping commas: 1234567.891 with p 2
     * gives "1234567.89".
     */
    public static String double2String(double d, int p) {
    	NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
    	nf.setMaximumFractionDigits(p);
    	return nf.format(d).replaceAll(",", "");
    }
    
    public static String double2String(double d, int p, int roundingMode) {
    	NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
    	// Pre-rounding with the chosen mode leaves nothing for NumberFormat's own rounding to
    	// decide.
    	d = round(d, p, roundingMode);
    	nf.setMaximumFractionDigits(p);
    	return nf.format(d).replaceAll(",", "");
    }
    
    /**
     * The test is strict and ignores the sign of the tolerance; a difference exactly equal to p
     * returns false.
     */
    public static boolean approximate(double d1, double d2, double p) {
    	if (Math.abs(d1-d2) < Math.abs(p))
    		return true;
    	return false;
    }
    
    /**
     * To get a readable file size.
     * @param size	The size in bytes.
     * @return		The size with a GB, MB, KB or Bytes unit.
     */
    public static String getReadableFileSize(BigDecimal size) {
        // Non-positive sizes come back unchanged. Thresholds are powers of 1024 with two decimals
        // rounded HALF_DOWN: 1536 gives "1.50 KB", and 1023 gives "1023 Bytes".
        if ( size == null ) return "";
        
        if ( size.signum() <= 0 ) return size.toString();
    	
        BigDecimal gb = new BigDecimal(1024 * 1024 * 1024);
        if ( size.compareTo(gb) >= 0 ) {
            return (size.divide(gb, 2, RoundingMode.HALF_DOWN) + " GB");
        } else {
            BigDecimal mb = new BigDecimal(1024 * 1024);
            if ( size.compareTo(mb) >= 0 )
                return (size.divide(mb, 2, RoundingMode.HALF_DOWN) + " MB");
            else {
                BigDecimal kb = new BigDecimal(1024);
                if ( size.compareTo(kb) >= 0 )
                    return (size.divide(kb, 2, RoundingMode.HALF_DOWN) + " KB");
                else
                    return (size + " Bytes");
            }
        }
    }
    
    /**
     * Non-numeric text throws NumberFormatException from the BigDecimal constructor.
     */
    public static String getReadableFileSize(String sizeText) {
    	return getReadableFileSize(new BigDecimal(sizeText));
    }
    
    public static String remainDotSize(double value, int size) {
    	String ret = "";
    	// Scales, rounds with Math.round, and scales back: 3.14159 with size 2 gives 314/100,
    	// which is "3.14".
    	ret = String.valueOf(Math.round(value * Math.pow(10, size))/Math.pow(10, size));
    	return ret;
    }
    
/**
 * Moves values up to p decimals. For 1.231 with p 2, "1.23" plus 0.01 is trimmed by cutMax to
 * 1.24; for -1.239 the digits are cut to -1.23. Values with p or fewer decimals are returned as
 * parsed.
 */
public static double cutMin(double d, int p) {
    	
    	if(d == -Double.MAX_VALUE)
    		return d;
    	if(d == Double.MIN_VALUE)
    		return 0.00d;
    	
		String str = plainString(d);
		int index = str.indexOf(".");
		
		if(index < 0)
			return Double.parseDouble(str);
		// More than p decimals: round up to p decimals.
		if(index + p < str.length()-1){
			if(d >= 0)
				return cutMax(Double.parseDouble(str.substring(0, index+p+1))+(1/Math.pow(10,p)), p);
			else
				return Double.parseDouble(str.substring(0, index+p+1));
		}else 
			return Double.parseDouble(str);
    }
    
    /**
     * Moves values down to p decimals. Positives are truncated; for negatives, 10^-p is subtracted
     * first, so -1.231 becomes about -1.241 and is cut to -1.24, reusing the original index of the
     * point.
     */
    public static float cutMax(float d, int p) {
    	if(d == Float.MAX_VALUE)
    		return d;
    	if(d == Float.MIN_VALUE)
    		return 0.00f;
    	
		String str = plainString(d);
		int index = str.indexOf(".");
		
		if(index < 0)
			return Float.parseFloat(str);
		// More than p decimals: round down to p decimals.
		if(index + p < str.length()-1){
			if(d >= 0)
				return Float.parseFloat(str.substring(0, index+p+1));
			else {
				return Float.parseFloat( plainString((d - Float.parseFloat(String.valueOf((1/Math.pow(10,p)))) )).substring(0, index+p+1));
			}
		}else 
			return Float.parseFloat(str);
    }
    
    /**
     * Float counterpart of cutMin(double), reading digits from String.valueOf instead of
     * plainString.
     */
    public static float cutMin(float d, int p) {
   	
    	if(d == -Float.MAX_VALUE)
    		return d;
    	if(d == Float.MIN_VALUE)
    		return 0.00f;
    	
		String str = String.valueOf(d);
		int index = str.indexOf(".");
		
		if(index < 0)
			return Float.parseFloat(str);
		// More than p decimals: round up to p decimals.
		if(index + p < str.length()-1){
			if(d >= 0)
				return cutMax(Float.parseFloat(str.substring(0, index+p+1))+Float.parseFloat(String.valueOf((1/Math.pow(10,p)))), p);
			else
				return Float.parseFloat(str.substring(0, index+p+1));
		}else 
			return Float.parseFloat(str);
   }
   
	/**
	 * Double counterpart of cutMax(float): 2.789 with p 2 gives 2.78, and -2.781 gives -2.79.
	 */
	public static double cutMax(double d, int p) {
		if(d == Double.MAX_VALUE)
    		return d;
    	if(d == Double.MIN_VALUE)
    		return 0.00d;
    	
		String str = plainString(d);
		int index = str.indexOf(".");
		
		if(index < 0)
			return Double.parseDouble(str);
		// More than p decimals: round down to p decimals.
		if(index + p < str.length()-1){
			if(d >= 0)
				return Double.parseDouble(str.substring(0, index+p+1));
			else {
				return Double.parseDouble( plainString((d - (1/Math.pow(10,p)))).substring(0, index+p+1));
			}
		}else 
			return Double.parseDouble(str);
	}
    
    /**
     * Removes exponent form and trailing zeros: 1.0E-5 gives "0.00001", and 100.0 gives "100" with
     * no point, which the callers treat as having no decimals.
     */
    private static String plainString(double d) {
    	if (Double.isNaN(d) || Double.isInfinite(d))
    		return String.valueOf(d);
    	return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }
    
    private static String plainString(float f) {
    	if (Float.isNaN(f) || Float.isInfinite(f))
    		return String.valueOf(f);
    	// Going through String.valueOf keeps the float's short digits: 0.1f gives "0.1", not the
    	// widened double's longer expansion.
    	return new BigDecimal(String.valueOf(f)).stripTrailingZeros().toPlainString();
    }
    
    public static void main(String[] args) {
    }
}
