/*
 * Converts lengths between stored points, at 72 per inch, and the user's unit (millimetres, inches
 * or points), and checks and formats the numbers typed for them. Save-direction methods multiply
 * user values into points. Display-direction methods divide points back and round them to 4 or 5
 * decimals, some with further rounding or layout from CalculateUtil. Several methods read the
 * language from the SystemParam singleton and, for es_ES, swap the decimal comma and dot, so that
 * singleton must be ready before they run. Everything is static and the only constructor is
 * private.
 */
package com.galvovex.elecroc.common;

import com.galvovex.elecroc.common.util.CalculateUtil;

import java.text.DecimalFormat;
import java.util.StringTokenizer;

public final class Unit {
    public static final String LABEL_MM = "mm";
    public static final String LABEL_POINT = "point";
    public static final String LABEL_INCH = "inch";
    /**
     * Unit type codes taken by the converters here; in the conversion methods any other int falls
     * through the if-chains and, like TYPE_POINT, is left unchanged.
     */
    public static final int TYPE_MM = 0;
    public static final int TYPE_INCH = 1;
    public static final int TYPE_POINT = 2;
    
    public static final String LABEL_PERCENT  = "%";
    public static final String LABEL_DPI = "DPI";

    /**
     * Decimal places that getUnitPrecisionByType reports for each unit type.
     */
    public static final int PRECISION_MM = 2;
    public static final int PRECISION_INCH = 3;
    public static final int PRECISION_POINT = 2;
    
    /**
     * Sheet-size pairs stored as decimal strings, X then Y. In every non-zero pair X is smaller
     * than Y, and each A or B size's Y equals the X of the next larger size in the same series,
     * e.g. A4_Y equals A3_X.
     */
    public static final String A0_X = "2381.1023";
    
    public static final String A0_Y = "3367.559";
    
    public static final String A1_X = "1683.7795";
    
    public static final String A1_Y = "2381.1023";
    
    public static final String A2_X = "1190.5511";
    
    public static final String A2_Y = "1683.7795";
    
    public static final String A3_X = "841.8898";
    
    public static final String A3_Y = "1190.5511";
    
    public static final String A3Plus_X = "921.2598";
    
    public static final String A3Plus_Y = "1360.6299";
    
    public static final String A4_X = "595.2756";
    
    public static final String A4_Y = "841.8898";
    
    public static final String A5_X = "422.3622";
    
    public static final String A5_Y = "595.2756";
    
    public static final String B0_X = "0";
    
    public static final String B0_Y = "0";
    
    public static final String B1_X = "0";
    
    public static final String B1_Y = "0";
    
    public static final String B2_X = "0";
    
    public static final String B2_Y = "0";
    
    public static final String B3_X = "1031.811";
    
    public static final String B3_Y = "1457.00787";
    
    public static final String B4_X = "728.50397";
    
    public static final String B4_Y = "1031.811";
    
    public static final String B5_X = "515.9055";
    
    public static final String B5_Y = "728.50397";

    private Unit() {
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case, so null or any other text
     * yields false rather than an exception.
     */
    public static final boolean getBoolean(String str) {
        return Boolean.valueOf(str).booleanValue();
    }
    /**
     * getFloat, getInteger, getDouble and getLong throw NumberFormatException on text that is not
     * a number in Java syntax; none of them handles a decimal comma.
     */
    public static final float getFloat(String str) {
        return Float.valueOf(str).floatValue();
    }
    public static final int getInteger(String str) {
        return Integer.parseInt(str);
    }
    public static final double getDouble(String str) {
        return Double.valueOf(str).doubleValue();
    }
    
    public static final long getLong(String str) {
        return Long.valueOf(str).longValue();
    }    
	/**
	 * For es_ES only the first comma becomes a dot, so "1,5" parses as 1.5, but text with two
	 * commas still makes new Double throw NumberFormatException.
	 */
	public static String parseToSaveData(int unitType, String str) {
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			if (str.indexOf(",") != -1) {
				str = str.replaceFirst(",", ".");
			}
		}

		double value = (new Double(str)).doubleValue();
		value = parseToSaveData(unitType, value);
		// String.valueOf prints the full double, so "1" as an inch value becomes "72.0".
		return String.valueOf(value);
	}

    /**
     * Same conversion without the es_ES comma handling, returning the number itself.
     */
    public static double parseToSaveData2(int unitType, String str) {
        double value = (new Double(str)).doubleValue();
        value = parseToSaveData(unitType, value);
        return value;
    }
    
    /**
     * Multiplies millimetres by 72/25.4 and inches by 72; points and unknown types pass through.
     * The divisor is the float 25.4 widened to double, about 25.3999996, so 25.4 mm gives about
     * 72.000001 rather than exactly 72.
     */
    public static double parseToSaveData(int unitType, double trueValue) {
		if (unitType == TYPE_MM) {
			trueValue = trueValue * 72.0 / (float) 25.4;
		} else if (unitType == TYPE_INCH) {
			trueValue = trueValue * 72.0;
		}
        return trueValue;
    }
    /**
     * Converts exactly as parseToSaveData(int, double) does, from unitType into points.
     */
    public static double parseToTrueValue(int unitType, String str) {
        double value = (new Double(str)).doubleValue();
        return parseToTrueValue(unitType, value);
    }
    public static double parseToTrueValue(int unitType, double trueValue) {
		if (unitType == TYPE_MM) {
			trueValue = trueValue * 72.0 / (float) 25.4;
		} else if (unitType == TYPE_INCH) {
			trueValue = trueValue * 72.0;
		}
        return trueValue;
    }
	/**
	 * Turns points text into unitType, rounded to 4 decimals by parseToDisplayData(int, double).
	 * For es_ES every dot becomes a comma, e.g. "36" as inch gives "0,5".
	 */
	public static String parseToDisplayData(int unitType, String str) {
		double value = (new Double(str)).doubleValue();
		value = parseToDisplayData(unitType, value);
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			if (String.valueOf(value).indexOf(".") != -1) {
				return String.valueOf(value).replace(".", ",");
			}
			return String.valueOf(value);
		}
		return String.valueOf(value);
	}
    
    
    /**
     * Same as parseToDisplayData(int, String), but it always keeps the dot, whatever the language.
     */
    public static String parseToDisplayData3(int unitType, String str) {
        double value = (new Double(str)).doubleValue();
        value = parseToDisplayData(unitType, value);
        return String.valueOf(value);
    }

    public static double parseToDisplayData2(int unitType, String str) {
        double value = (new Double(str)).doubleValue();
        value = parseToDisplayData(unitType, value);
        return value;
    }

    /**
     * Converts and rounds to 4 decimals, then leaves the text layout to
     * CalculateUtil.double2String with pos and 1. The es_ES dot-to-comma swap is applied only
     * after that.
     */
    public static String parseToDisplayData2(int unitType, String str, int pos) {
        double value = (new Double(str)).doubleValue();
        value = parseToDisplayData(unitType, value);
        String textString = CalculateUtil.double2String(value, pos, 1);
        if (SystemParam.getInstance().getLanguage().equals("es_ES") && textString.indexOf(".") != -1) {
            textString = textString.replace(".", ",");
        }
        return textString;
    }

    /**
     * Same as the String overload, but the points value is passed as a double.
     */
    public static String parseToDisplayData2(int unitType, double trueValue, int pos) {
        String textString = CalculateUtil.double2String(parseToDisplayData(unitType, trueValue), pos, 1);
        if (SystemParam.getInstance().getLanguage().equals("es_ES") && textString.indexOf(".") != -1) {
            textString = textString.replace(".", ",");
        }
        return textString;
    }

	/**
	 * Rounds the 4-decimal display value again, to pos places, through CalculateUtil.round. It
	 * then formats with "0.####", which drops trailing zeros and any fraction on whole numbers and
	 * uses the default locale's decimal symbol instead of the es_ES swap.
	 */
	public static String parseToDisplayData(int unitType, String str, int pos)
	{
		double value = (new Double(str)).doubleValue();
		value = CalculateUtil.round(parseToDisplayData(unitType, value), pos);
		DecimalFormat df = new DecimalFormat("0.####");
        return df.format(value);
	}
	
	/**
	 * Same pos rounding, but the result goes through String.valueOf, so whole numbers keep a
	 * trailing ".0".
	 */
	public static String parseToDisplayData(int unitType, double trueValue, int pos) {
		trueValue = CalculateUtil.round(parseToDisplayData(unitType, trueValue), pos);
		return String.valueOf(trueValue);
	}
    
	/**
	 * Numeric twin of parseToDisplayData(int, String, int): it converts, rounds to 4 decimals,
	 * then rounds to pos places.
	 */
	public static double parseToDisplayData3(int unitType, String str, int pos)
	{
		double value = (new Double(str)).doubleValue();
		value = CalculateUtil.round(parseToDisplayData(unitType, value), pos);
        return value;
	}
	
	/**
	 * Same conversion and 4-decimal rounding as parseToDisplayData(int, double), with the es_ES
	 * dot-to-comma swap applied to the printed result.
	 */
	public static String parseToDisplatDataString(int unitType, double value)
	{
		if (unitType == TYPE_MM) {
			value = value * (float) 25.4 / 72.0;
		} else if (unitType == TYPE_INCH) {
			value = value / 72.0;
		}
		long nTemp = Math.round( value * 10000.0 );
		value = ( nTemp / 10000.0 );	
		if (SystemParam.getInstance().getLanguage().equals( "es_ES" ))
		{
			if (String.valueOf(value).indexOf(".") != -1)
			{
				return String.valueOf(value).replace(".", ",");
			}
			return String.valueOf(value);
		}
		return String.valueOf( value );
	}
    /**
     * Inverse of parseToSaveData: millimetres are points times 25.4/72, inches are points divided
     * by 72, and other types stay unchanged.
     */
    public static double parseToDisplayData(int unitType, double value) {
		if (unitType == TYPE_MM) {
			value = value * (float) 25.4 / 72.0;
		} else if (unitType == TYPE_INCH) {
			value = value / 72.0;
		}
        // Math.round of the value times 10000 keeps 4 decimals and hides the float divisor's
        // error. 72 points as mm is 25.3999996..., and times 10000 it rounds to 254000, giving
        // 25.4.
        long nTemp = Math.round( value * 10000.0 );
        value = ( nTemp / 10000.0 );
        return value;
    }
 
    public static double parseToDisplayData1(int unitType, double value) {
		if (unitType == TYPE_MM) {
			value = value * (float) 25.4 / 72.0;
		} else if (unitType == TYPE_INCH) {
			value = value / 72.0;
		}
		// The long cast truncates toward zero instead of rounding. 72 points as mm gives
		// 253999.996..., cut to 253999, so the result is 25.3999 where parseToDisplayData yields
		// 25.4.
		long nTemp = (long) ( value * 10000.0 );
		value = ( nTemp / 10000.0 );
        return value;
    }
    
	/**
	 * Rounds half up to prec decimals in float arithmetic, where ratio is 10 to the power prec.
	 * E.g. 1.2345 with prec 2 gives 123.45 + 0.5 = 123.95, the int cast cuts it to 123, and the
	 * result is 1.23.
	 */
	public static float getRoundData(float data, int prec) {
		float ratio = 1.0f;
		for (int i = 0; i < prec; i++)
			ratio *= 10;

		float val = data;
		val = (int) (val * ratio + 0.5f) / ratio;
		return val;
	}
    
    
    /**
     * Null input returns null. Text with no dot, or text that does not parse, comes back
     * unchanged, which covers whole numbers and comma decimals. Anything else is rounded to pos
     * places by CalculateUtil.round and printed with Double.toString.
     */
    public static String getRoundData(String text, int pos){
        if ( text != null ){
           int index = text.indexOf(".");
           if (index < 0) 
               return text;
           try{ 
               double d = Double.parseDouble(text);
               d = CalculateUtil.round(d, pos);
               return Double.toString(d);         
           }catch(NumberFormatException ne){
               return text;
           }
        }
        return null;        
    }
    /**
     * Reads trueValue as points and converts it to millimetres (times 25.4/72), then keeps 3
     * decimals.
     */
    public static String inchTomm(double trueValue) {
        double value = (new Double(trueValue)).doubleValue();
        value = value * (float) 25.4 / 72.0;
        // For positive values the test is true when the fraction of value times 1000 is at least
        // one half. That branch adds 0.0005 before cutting, so the result rounds half up. E.g. 72
        // points gives 25.3999996..., which times 1000 is 25399.9996; the first branch cuts
        // 25400.4996 to 25400, and the division is then done in float.
        if ( (int) ( value * 1000 + 0.5 ) > (int) ( value * 1000 ) ) {
            value = (int) ( ( value + 0.0005f ) * 1000 );
            value = (float) value / 1000f;
        }
        else {
            value = (int) ( value * 1000 );
            value = (float) value / 1000f;
        }
        return String.valueOf( value );
    }
    /**
     * Reads trueValue as points and divides by 72 to get inches, then keeps 3 decimals by the same
     * half-up rule. E.g. 36 points is 0.5; since 500.5 casts to 500, which is not above 500, the
     * else branch keeps 500 and the text is "0.5".
     */
    public static String mmToInch(double trueValue) {
        double value = (new Double(trueValue)).doubleValue();
        value = value / 72.0;
        if ( (int) ( value * 1000 + 0.5 ) > (int) ( value * 1000 ) ) {
            value = (int) ( ( value + 0.0005f ) * 1000 );
            value = (float) value / 1000f;
        }
        else {
            value = (int) ( value * 1000 );
            value = (float) value / 1000f;
        }
        return String.valueOf( value );
    }
    /**
     * Splits the text on spaces into a width and a height, reads both as millimetres, and returns
     * them as points joined by one space. With fewer than two tokens, nextToken throws
     * NoSuchElementException, and tokens after the second are ignored; e.g. "0 0" gives "0.0 0.0".
     */
    public static String parsePairValue(String pairStr) {
        String pairValue = " ";
        StringTokenizer token = new StringTokenizer(pairStr, " ");
        String width = token.nextToken();
        String height = token.nextToken();
        pairValue = parseToTrueValue(TYPE_MM, width) + " " + parseToTrueValue(TYPE_MM, height);
        return pairValue;
    }
	/**
	 * Every type other than TYPE_MM and TYPE_INCH, unknown codes included, maps to LABEL_POINT.
	 */
	public static String getUnitLabelByType(int unitType) {
        if (unitType == TYPE_MM) {
            return LABEL_MM;
		} else if (unitType == TYPE_INCH) {
			return LABEL_INCH;
        }
        return LABEL_POINT;
    }
	/**
	 * Matching is exact and case-sensitive, so "MM" or any unknown label yields TYPE_POINT, and a
	 * null name throws NullPointerException.
	 */
	public static int getUnitTypeByLabel(String unitName) {
		if (unitName.equals(LABEL_MM)) {
			return TYPE_MM;
		} else if (unitName.equals(LABEL_INCH)) {
			return TYPE_INCH;
		} else {
			return TYPE_POINT;
		}
    }
	public static int getUnitPrecisionByType(int unitType) {
        if (unitType == TYPE_MM) {
            return PRECISION_MM;
		} else if (unitType == TYPE_INCH) {
			return PRECISION_INCH;
        }
		return PRECISION_POINT;
    }
    /**
     * True when s parses, lies within min and max inclusive, and, unless Zeroable is set, is
     * farther than 0.001 from zero. For es_ES every comma becomes a dot first. The negated
     * comparisons also reject NaN. E.g. "0.0005" with Zeroable false is in range but counts as
     * zero, so the result is false.
     */
    public static boolean checkDoubleValue(String s, double min, double max, boolean Zeroable) {

        if (s == null || s.equals(""))
            return false;

        Double D = null;

        try {
            if (SystemParam.getInstance().getLanguage().equals("es_ES") && s.indexOf(",") != -1) {
                s = s.replace(",", ".");
            }
            
            D = Double.valueOf(s);
            
			double d = D.doubleValue();
			if (!(d <= max) || !(d >= min)) {
                return false;
            }
			else if (Zeroable)
                return true;
			else if (!(Math.abs(d - 0) <= 0.001))
				return true;
		}
		catch (NumberFormatException ne) {
            return false;
        }
        return false;
    }
    
    /**
     * Same test without a range. Here only the first comma is swapped for es_ES, so "1,2,3"
     * becomes "1.2,3", which fails to parse and yields false.
     */
    public static boolean checkDoubleValue(String s, boolean Zeroable) {

        if (s == null || s.equals(""))
            return false;

        Double D = null;

        try {
            if (SystemParam.getInstance().getLanguage().equals("es_ES") && s.indexOf(",") != -1) {
                s = s.replaceFirst(",", ".");
            }
            
            D = Double.valueOf(s);

            if (Zeroable)
                return true;
			else if (!(Math.abs(D.doubleValue() - 0) <= 0.001))
                return true;
        }
        catch (NumberFormatException ne) {
            return false;
        }
        return false;
    }
    /**
     * Integer check that takes plain decimal digits only, with no comma handling. Bounds are
     * inclusive, and zero is rejected exactly unless Zeroable is set. A parse failure prints its
     * stack trace before returning false.
     */
    public static boolean checkIntegerValue(String s, int min, int max, boolean Zeroable) {

        if (s == null || s.equals(""))
            return false;

        try {
            int n = Integer.parseInt(s);

            if (n < min || n > max)
                return false;
            else if (Zeroable)
                return true;
            else if (n != 0)
                return true;
        }
        catch (NumberFormatException e) {
			e.printStackTrace();
            return false;
        }
        return false;
    }
    /**
     * Float range check. As in checkDoubleValue the negated comparisons reject NaN, but here zero
     * must be exact, with no 0.001 tolerance, and commas are not converted.
     */
    public static boolean checkFloatValue(String s, float min, float max, boolean Zeroable) {

        if (s == null || s.equals(""))
            return false;

        try {
            float n = Float.parseFloat(s);

            if (!(n >= min) || !(n <= max))
                return false;
            else if (Zeroable)
                return true;
            else if (n != 0)
                return true;
        }
        catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
        }
        return false;
    }
    /**
     * Checks only that s is a valid int and, unless Zeroable is set, that it is not 0.
     */
    public static boolean checkIntegerValue(String s, boolean Zeroable) {

        if (s == null || s.equals(""))
            return false;

        try {
            int n = Integer.parseInt(s);

            if (Zeroable)
                return true;
            else if (n != 0)
                return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
    /**
     * Converts millimetres into the given unit by way of points. TYPE_MM (code 0) returns val
     * unchanged; other types go through parseToTrueValue and parseToDisplayData and are rounded to
     * 4 decimals. E.g. 25.4 mm to TYPE_INCH becomes 72 points, then 1.0.
     */
    public static float mmToDisplayValue(int type, float val) {
        if(type ==  0){
            return val ; 
        }
        double poundValue = parseToTrueValue( 0, val) ;
        return (float)parseToDisplayData(type,poundValue);
    }

    /**
     * Double overload of the same conversion, without the float narrowing.
     */
    public static double mmToDisplayValue(int type, double val) {
        if(type ==  0){
            return val ;
        }
        return parseToDisplayData(type, parseToTrueValue(0, val));
    }
    /**
     * Reverse direction: val in type becomes points, then millimetres rounded to 4 decimals. E.g.
     * 1 inch is 72 points, then 25.3999996..., rounded to 25.4.
     */
    public static float parseToMMValue(int type, float val) {
        if(type ==  TYPE_MM){
            return val ;
        }
        double poundValue = parseToTrueValue( type, val) ;
        return (float)parseToDisplayData(TYPE_MM,poundValue);
    }

    /**
     * Like parseToDisplayData(int, String), rounded to 5 decimals (the inch fields show 5).
     */
    public static String parseToDisplayData4(int unitType, String str) {
        // Text without a dot is left unchanged by replace, so no indexOf check is needed before
        // the es_ES swap.
        String text = String.valueOf(parseToDisplayData5(unitType, new Double(str).doubleValue()));
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            return text.replace(".", ",");
        }
        return text;
    }

    /**
     * Like mmToDisplayValue, rounded to 5 decimals.
     */
    public static float mmToDisplayValue4(int type, float val) {
        if (type == TYPE_MM) {
            return val;
        }
        return (float) parseToDisplayData5(type, parseToTrueValue(TYPE_MM, val));
    }

    /**
     * Like parseToMMValue, rounded to 5 decimals.
     */
    public static float parseToMMValue4(int type, float val) {
        if (type == TYPE_MM) {
            return val;
        }
        return (float) parseToDisplayData5(TYPE_MM, parseToTrueValue(type, val));
    }

    /**
     * Same unit conversion as parseToDisplayData(int, double), but dividing by 100000 after
     * Math.round keeps 5 decimals. E.g. 1 point as inch is 0.013888..., which gives 0.01389.
     */
    private static double parseToDisplayData5(int unitType, double value) {
        if (unitType == TYPE_MM) {
            value = value * (float) 25.4 / 72.0;
        } else if (unitType == TYPE_INCH) {
            value = value / 72.0;
        }
        return Math.round(value * 100000.0) / 100000.0;
    }
    
    /**
     * Label for the unit type currently set in SystemParam. In a Chinese locale it reads the
     * resource keys word.mm, word.inch and word.pound, passing the English label as the second
     * argument; otherwise the English labels are returned directly. Any other type code uses
     * SystemParam's getUnitLabel.
     */
    public static String getLocaleUnitLabel() {
        SystemParam param = SystemParam.getInstance();
        if (SystemParam.getInstance().isChineseLocale()) {
            switch (param.getUnitType()) {
            case TYPE_MM:
                return param.getString("word.mm", Unit.LABEL_MM);
            case TYPE_INCH:
                return param.getString("word.inch", Unit.LABEL_INCH);
            case TYPE_POINT:
                return param.getString("word.pound", Unit.LABEL_POINT);
            default:
                return param.getUnitLabel();
            }
        } else {
            switch (param.getUnitType()) {
            case TYPE_MM:
                return Unit.LABEL_MM;
            case TYPE_INCH:
                return Unit.LABEL_INCH;
            case TYPE_POINT:
                return Unit.LABEL_POINT;
            default:
                return param.getUnitLabel();
            }
        }
    }
}
