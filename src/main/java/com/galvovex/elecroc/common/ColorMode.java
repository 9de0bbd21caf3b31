/*
 * Holds the names and one-letter order codes of the colours, colour-order strings joined by '>',
 * and the numeric and named colour modes, plus static lookups between names, order codes and AWT
 * colours. It also converts CMYK percentages and CIE Lab values to AWT Color objects, and it
 * cannot be instantiated.
 */
package com.galvovex.elecroc.common;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 颜色相关
 * 
 * Definition of color model
 */
public final class ColorMode {

	/**
	 * Color order connector
	 */
	public static final String COLOR_ORDER_CONNECTOR = ">";

	// CMYK
	public static final String CMYK = "CMYK";

	public static final String CYAN = "Cyan";

	public static final String MAGENTA = "Magenta";

	public static final String YELLOW = "Yellow";

	public static final String BLACK = "Black";

	/**
	 * CMYK order
	 */
	public static final String CYAN_ORDER = "C";

	public static final String BLACK_ORDER = "K";

	public static final String MAGENTA_ORDER = "M";

	public static final String YELLOW_ORDER = "Y";

	/**
	 * CMYK default order
	 */
	public static final String CMYK_DEFAULT_ORDER = CYAN_ORDER
			+ COLOR_ORDER_CONNECTOR + MAGENTA_ORDER + COLOR_ORDER_CONNECTOR
			+ YELLOW_ORDER + COLOR_ORDER_CONNECTOR + BLACK_ORDER;

	// Orange
	public static final String ORANGE = "Orange";

	public static final String ORANGE_ORDER = "O";

	// LAB
	public static final String LUM = "L";

	/**
	 * The Lab channel letters share values with RGB order codes, since B equals BLUE_ORDER, so the
	 * order lookups below turn B into Blue and give null for L and A.
	 */
	public static final String A_CHANNAL = "A";

	public static final String B_CHANNAL = "B";

	/**
	 * LAB default order
	 */
	public static final String LAB_DEFAULT_ORDER = LUM + COLOR_ORDER_CONNECTOR
			+ A_CHANNAL + COLOR_ORDER_CONNECTOR + B_CHANNAL;

	// Gray
	public static final String GRAY = "Gray";

	public static final String GRAY_ORDER = "Gray";

	public static final String GRAY_DEFAULT_ORDER = GRAY_ORDER;

	// RGB
	public static final String RED = "Red";

	public static final String GREEN = "Green";

	public static final String BLUE = "Blue";

	public static final String RED_ORDER = "R";

	public static final String GREEN_ORDER = "G";

	public static final String BLUE_ORDER = "B";

	/**
	 * RGB default order
	 */
	public static final String RGB_DEFAULT_ORDER = RED_ORDER
			+ COLOR_ORDER_CONNECTOR + GREEN_ORDER + COLOR_ORDER_CONNECTOR
			+ BLUE_ORDER;

	public static final String DEFAULT_SEPARATION = "Default Separation";

	/**
	 * Color mode
	 */
	public static final int GRAY_MODE = 0;

	public static final int CMYK_MODE = 1;

	public static final int RGB_MODE = 2;

	public static final int LAB_MODE = 3;
	
	public static final String GRAY_MODE_NAME = "Gray";
	public static final String CMYK_MODE_NAME = "CMYK";
	public static final String RGB_MODE_NAME = "RGB";
	public static final String LAB_MODE_NAME = "LAB";
	public static final String HIFI_MODE_NAME = "N";
	public static final String HIFI_SHOW_NAME = "HiFi";

	/**
	 * Cannot instance ColorMode
	 */
	private ColorMode() {

	}

	/**
	 * Use color name to find the Color
	 * 
	 * @param name
	 *            color name
	 */
	public static Color getColorByName(String name) {
		// Matches names without regard to case; Orange and unknown names give null, and a null
		// name throws NullPointerException.
		if (name.equalsIgnoreCase(GRAY))
			return Color.gray;
		else if (name.equalsIgnoreCase(RED))
			return Color.red;
		else if (name.equalsIgnoreCase(GREEN))
			return Color.green;
		else if (name.equalsIgnoreCase(BLUE))
			return Color.blue;
		else if (name.equalsIgnoreCase(CYAN))
			return Color.cyan;
		else if (name.equalsIgnoreCase(MAGENTA))
			return Color.magenta;
		else if (name.equalsIgnoreCase(YELLOW))
			return Color.yellow;
		else if (name.equalsIgnoreCase(BLACK))
			return Color.black;
		return null;
	}

	/**
	 * Use order name to find the color name
	 * 
	 * @param order
	 *            order name
	 */
	public static String getColorNameByOrder(String order) {
		// Matches without regard to case and covers Gray, the CMYK letters, the RGB letters and O
		// for Orange; anything else gives null.
		if (order.equalsIgnoreCase(GRAY_ORDER))
			return GRAY;
		else if (order.equalsIgnoreCase(CYAN_ORDER))
			return CYAN;
		else if (order.equalsIgnoreCase(MAGENTA_ORDER))
			return MAGENTA;
		else if (order.equalsIgnoreCase(YELLOW_ORDER))
			return YELLOW;
		else if (order.equalsIgnoreCase(BLACK_ORDER))
			return BLACK;
		else if (order.equalsIgnoreCase(RED_ORDER))
			return RED;
		else if (order.equalsIgnoreCase(GREEN_ORDER))
			return GREEN;
		else if (order.equalsIgnoreCase(BLUE_ORDER))
			return BLUE;
		else if (order.equalsIgnoreCase(ORANGE_ORDER))
			return ORANGE;

		return null;
	}

	/**
	 * Use order name to find the Color
	 * 
	 * @param order
	 *            order name
	 */
	public static Color getColorByOrder(String order) {
		// Covers the same codes as getColorNameByOrder except O, which has no AWT colour here and
		// so returns null.
		if (order.equalsIgnoreCase(GRAY_ORDER))
			return Color.gray;
		else if (order.equalsIgnoreCase(CYAN_ORDER))
			return Color.cyan;
		else if (order.equalsIgnoreCase(MAGENTA_ORDER))
			return Color.magenta;
		else if (order.equalsIgnoreCase(YELLOW_ORDER))
			return Color.yellow;
		else if (order.equalsIgnoreCase(BLACK_ORDER))
			return Color.black;
		else if (order.equalsIgnoreCase(RED_ORDER))
			return Color.red;
		else if (order.equalsIgnoreCase(GREEN_ORDER))
			return Color.green;
		else if (order.equalsIgnoreCase(BLUE_ORDER))
			return Color.blue;

		return null;
	}

	/**
	 * 根据颜色名字获取颜色顺序
	 */
	public final static String getColorOrderByName(String name) {
		// Inverse of getColorNameByOrder, Orange included; unknown names give null.
		if (name.equalsIgnoreCase(GRAY))
			return GRAY_ORDER;
		else if (name.equalsIgnoreCase(CYAN))
			return CYAN_ORDER;
		else if (name.equalsIgnoreCase(MAGENTA))
			return MAGENTA_ORDER;
		else if (name.equalsIgnoreCase(YELLOW))
			return YELLOW_ORDER;
		else if (name.equalsIgnoreCase(BLACK))
			return BLACK_ORDER;
		else if (name.equalsIgnoreCase(RED))
			return RED_ORDER;
		else if (name.equalsIgnoreCase(GREEN))
			return GREEN_ORDER;
		else if (name.equalsIgnoreCase(BLUE))
			return BLUE_ORDER;
		else if (name.equalsIgnoreCase(ORANGE))
			return ORANGE_ORDER;
		return null;
	}

	/**
	 * Get color mode with color mode id
	 * 
	 * @param id
	 *            color mode id
	 */
	public static String getColorModeByID(int id) {
		// Ids outside 0 to 3 give an empty string, not null.
		String strRet = "";
		if (id == GRAY_MODE)
			strRet = "Gray";
		else if (id == CMYK_MODE)
			strRet = CMYK;
		else if (id == RGB_MODE)
			strRet = "RGB";
		else if (id == LAB_MODE)
			strRet = "LAB";
		return strRet;
	}

	/**
	 * Parse color order from string to vector
	 * 
	 * @param co
	 *            color order string
	 * @return color order vector
	 */
	public static Vector parseColorOrder(String co) {
		Vector v = new Vector();
		// StringTokenizer treats > as a separator and skips empty tokens, so C>M>Y>K gives [C, M,
		// Y, K], C>>M gives [C, M] and an empty string gives an empty Vector.
		StringTokenizer token = new StringTokenizer(co, COLOR_ORDER_CONNECTOR);
		while (token.hasMoreTokens())
			v.addElement(token.nextToken());
		return v;
	}

	/**
	 * Change LAB to CMYK
	 * 
	 * @param labVal
	 *            LAB array
	 */
	public static float[] labToCmyk(float labVal[]) {
		float cmykVal[] = new float[4];

		return cmykVal;
	}

	public static float[] labToCmyk(float l, float a, float b) {
		float cmykVal[] = new float[4];
		// TODO: there is no implementation!!
		return cmykVal;
	}

	/**
	 * Change CMYK to Color
	 */
	public static Color cmykToRGB(float c, float m, float y, float k) {
		return cmykToRGB(c, m, y, k, 1.0f);
	}

	public static Color cmykToRGB(float c, float m, float y, float k, float alpha) {
		// Inputs are percentages from 0 to 100, scaled to 0 to 1, and each channel is 255 times
		// one minus its ink plus black, capped at 1. Example c=20, k=10: 255 * (1 - 0.3) = 178.5,
		// truncated to red 178. Alpha runs from 0 to 1, and a channel outside 0 to 255, such as
		// from negative inks, makes the Color constructor throw IllegalArgumentException.
		c /= 100;
		m /= 100;
		y /= 100;
		k /= 100;

		int r = (int) (255.0f * (1 - Math.min((c + k), 1.0f)));
		int g = (int) (255.0f * (1 - Math.min((m + k), 1.0f)));
		int b = (int) (255.0f * (1 - Math.min((y + k), 1.0f)));
		int a = (int) (255.0f * (alpha));

		return new Color(r, g, b, a);
	}

	public static Color cmykToRGB(float[] cmyk, float alpha) {
		// Expects at least four elements in C, M, Y, K order.
		return ColorMode.cmykToRGB(cmyk[0], cmyk[1], cmyk[2], cmyk[3], alpha);
	}

	/**
	 * Change LAB to RGB
	 */

	public static Color labToRGB(float[] lab) {
		return labToRGB(lab, 1.0f);
	}

	public static Color labToRGB(float[] lab, float alpha) {
		return labToRGB(lab[0], lab[1], lab[2], alpha);
	}

	public static Color labToRGB(float l, float a, float b) {
		return labToRGB(l, a, b, 1.0f);
	}

	public static Color labToRGB(float l, float a, float b, float alpha) {

		double RR, GG, BB;
		int R, G, B, alp;

		double X;
		double Y;
		double Z;

		double fY;
		double fX;
		double fZ;

		// Lightness L from 0 to 100 gives relative luminance Y as the cube of (L+16)/116, or
		// L/903.3 in the linear region near black.
		fY = Math.pow((l + 16.0) / 116.0, 3);
		if (fY < 0.008856) {
			fY = l / 903.3;
		}
		Y = fY;
		// Recovers f(Y) for the a and b offsets: the cube root in the cubic region, otherwise the
		// linear segment 7.787Y + 16/116.
		if (fY > 0.008856) {
			fY = Math.pow(fY, 1.0 / 3.0);
		} else {
			fY = 7.787 * fY + 16.0 / 116.0;
		}
		// a shifts f(X) and b shifts f(Z) around f(Y), and each is turned back by cubing above
		// 0.206893 or by the linear segment below it.
		fX = a / 500.0 + fY;
		if (fX > 0.206893) {
			X = Math.pow(fX, 3);
		} else {
			X = (fX - 16.0 / 116.0) / 7.787;
		}
		fZ = fY - b / 200.0;
		if (fZ > 0.206893) {
			Z = Math.pow(fZ, 3);
		} else {
			Z = (fZ - 16.0 / 116.0) / 7.787;
		}
		// scale by the D65 white point
		X = 0.950456 * 255.0 * X;
		Y = 1.0 * 255 * Y;
		Z = 1.088754 * 255.0 * Z;

		// Linear XYZ-to-RGB matrix on the 0 to 255 scale, after which each channel is clamped to 0
		// to 255. Example: L=100, a=b=0 gives X=Y=Z=1, scaled to about 242, 255 and 278, and every
		// channel comes out at 255 (white); L=0 gives all zeros (black).
		RR = 3.240479 * X - 1.53715 * Y - 0.498535 * Z;
		GG = -0.969256 * X + 1.875992 * Y + 0.041556 * Z;
		BB = 0.055648 * X - 0.204043 * Y + 1.057311 * Z;

		R = (int) (RR < 0 ? 0 : (RR > 255 ? 255 : RR));
		G = (int) (GG < 0 ? 0 : (GG > 255 ? 255 : GG));
		B = (int) (BB < 0 ? 0 : (BB > 255 ? 255 : BB));

		// An alpha of 0 to 1 maps to 0 to 255, and a value outside that range makes the Color
		// constructor throw IllegalArgumentException.
		alp = (int) (255.0f * alpha);
		return new Color(R, G, B, alp);
	}

}
