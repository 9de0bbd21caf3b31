/*
 * Static lookup tables for print-mark settings: integer ids for fifteen standard mark shapes, five
 * placement flags, five info positions and eight user-mark positions, plus unit factors between
 * millimetres, inches and Pound units. Paired methods turn each id family into its text name and
 * back, so a value can be stored as a string and read back to the same int. For example,
 * getStandardMarkId("LCross") gives 10 and getStandardMark(10) gives "LCross". The name-to-id
 * methods throw IllegalArgumentException on an unknown or null name, while getStandardMark and
 * getUserMarkPos return an empty string for an unknown id.
 */
package com.galvovex.elecroc.model.output.mark;

/**
 * 
 * @ClassName: MarkConstants
 * @Description: 套印常量
 */
public final class MarkConstants {

	/**
	 * The private constructor keeps the class from being instantiated, since every member is
	 * static.
	 */
	private MarkConstants() {
	}

	// 标准套印置位最大数目
	public static final int MaxStandardMarkPositionNumber = 5;
	/**
	 * Equals the count of standard mark ids below, 0 through 14, so an array indexed by mark id
	 * needs this length.
	 */
	public static final int MaxStandardMarkNumber = 15;
	/**
	 * Standard mark ids run contiguously from 0, in the same order that getStandardMarkId and
	 * getStandardMark test them.
	 */
	public static final int CrossMark = 0;
	public static final int SolidCircle = 1;
	public static final int InternalCutLine = 2;
	public static final int ExternalCutLine = 3;
	public static final int FoldingLine = 4;
	public static final int BookSpine = 5;// 书脊线
	public static final int AntiCross = 6;// 十字线
	public static final int RectMark = 7;// 矩形调子条
	public static final int SquareMark = 8;// 方形调子条
	public static final int CircleMark = 9;// 圆点调子条
	public static final int LCross = 10;// L形
	public static final int UCross = 11;// U形
	public static final int CornerMark = 12;// 角线
	public static final int HollowCircle = 13;// 空心圆
	public static final int T_Shape = 14;// T_型

	/**
	 * Each placement value is a distinct power of two (1, 2, 4, 8, 16), so several can be combined
	 * with | into one int. getStandardMarkPos and getStantardMarkPosId handle only a single flag,
	 * so a combined value such as 3 (corner | top) throws there. The five flags match
	 * MaxStandardMarkPositionNumber.
	 */
	public static final int MarkPos_Corner = 1; // 版角
	public static final int MarkPos_Top = 1 << 1; // 天头
	public static final int MarkPos_Middle = 1 << 2; // 版中线
	public static final int MarkPos_Edge = 1 << 3; // 经位
	public static final int MarkPos_BookMiddle = 1 << 4; // 书中线

	/**
	 * Info positions 0 to 4 are converted to and from "Default", "Top", "Bottom", "Left" and
	 * "Right" by getInfoPos and getInfoPosString.
	 */
	public static final int MarkInfoPos_Default = 0;
	public static final int MarkInfoPos_Top = 1;
	public static final int MarkInfoPos_Bottom = 2;
	public static final int MarkInfoPos_Left = 3;
	public static final int MarkInfoPos_Right = 4;

	/**
	 * 8 * 4 evaluates to 32, while the eight UserMarkPos ids below run from 0 to 7.
	 */
	public static final int MaxUserMarkNumber = 8 * 4;
	public static final int UserMarkPos_TopLeft = 0;
	public static final int UserMarkPos_TopRight = 1;
	public static final int UserMarkPos_BottomLeft = 2;
	public static final int UserMarkPos_BottomRight = 3;
	public static final int UserMarkPos_LeftTop = 4;
	public static final int UserMarkPos_LeftBottom = 5;
	public static final int UserMarkPos_RightTop = 6;
	public static final int UserMarkPos_RightBottom = 7;

	/**
	 * This field is not final, so unlike the fields around it, any class can reassign it at run
	 * time.
	 */
	public static int MarkAttCount = 6;

	/**
	 * The factors are consistent with each other: Pound2MM is 25.4 / 72 ≈ 0.35277778, MM2Inch is 1
	 * / 25.4 ≈ 0.03937008, and MM2Pound is 72 / 25.4 ≈ 2.8346457.
	 */
	public static final float Pound2MM = (float) 0.35277778;
	public static final float Inch2MM = (float) 25.4;
	public static final float Inch2Pound = (float) 72.0;
	public static final float MM2Inch = (float) 0.03937008;
	public static final float MM2Pound = (float) 2.8346457;

	/**
	 * Matching is exact and case-sensitive, so "lcross" or null falls through to the
	 * IllegalArgumentException.
	 */
	public static int getStandardMarkId(String markStrID) {
		if ("CrossMark".equals(markStrID))
			return CrossMark;
		else if ("SolidCircle".equals(markStrID))
			return SolidCircle;
		else if ("InternalCutLine".equals(markStrID))
			return InternalCutLine;
		else if ("ExternalCutLine".equals(markStrID))
			return ExternalCutLine;
		else if ("FoldingLine".equals(markStrID))
			return FoldingLine;
		else if ("BookSpine".equals(markStrID))
			return BookSpine;
		else if ("AntiCross".equals(markStrID))
			return AntiCross;
		else if ("RectMark".equals(markStrID))
			return RectMark;
		else if ("SquareMark".equals(markStrID))
			return SquareMark;
		else if ("CircleMark".equals(markStrID))
			return CircleMark;
		else if ("LCross".equals(markStrID))
			return LCross;
		else if ("UCross".equals(markStrID))
			return UCross;
		else if ("CornerMark".equals(markStrID))
			return CornerMark;
		else if ("HollowCircle".equals(markStrID))
			return HollowCircle;
		else if ("T_Shape".equals(markStrID))
			return T_Shape;
		else
			throw new IllegalArgumentException("Unknown Mark Name:" + markStrID);
	}

	/**
	 * This is the inverse of getStandardMarkId. An id outside 0..14 matches no case and leaves
	 * strRet at its empty initial value instead of throwing.
	 */
	public static String getStandardMark(int nMarkType) {
		String strRet = "";
		switch (nMarkType) {
		case CrossMark:
			strRet = "CrossMark";
			break;
		case SolidCircle:
			strRet = "SolidCircle";
			break;
		case InternalCutLine:
			strRet = "InternalCutLine";
			break;
		case ExternalCutLine:
			strRet = "ExternalCutLine";
			break;
		case FoldingLine:
			strRet = "FoldingLine";
			break;
		case BookSpine:
			strRet = "BookSpine";
			break;
		case AntiCross:
			strRet = "AntiCross";
			break;
		case RectMark:
			strRet = "RectMark";
			break;
		case SquareMark:
			strRet = "SquareMark";
			break;
		case CircleMark:
			strRet = "CircleMark";
			break;
		case LCross:
			strRet = "LCross";
			break;
		case UCross:
			strRet = "UCross";
			break;
		case CornerMark:
			strRet = "CornerMark";
			break;
		case HollowCircle:
			strRet = "HollowCircle";
			break;
		case T_Shape:
			strRet = "T_Shape";
			break;
		}
		return strRet;
	}

	/**
	 * Round-trips with getInfoPosString: getInfoPos("Left") is 3 and getInfoPosString(3) is
	 * "Left". Any other text, including null, throws.
	 */
	public static int getInfoPos(String str) {

		if ("Default".equals(str))
			return MarkInfoPos_Default;
		else if ("Top".equals(str))
			return MarkInfoPos_Top;
		else if ("Bottom".equals(str))
			return MarkInfoPos_Bottom;
		else if ("Left".equals(str))
			return MarkInfoPos_Left;
		else if ("Right".equals(str))
			return MarkInfoPos_Right;
		else
			throw new IllegalArgumentException("error Mark Info position:"
					+ str);
	}

	public static String getInfoPosString(int type) {
		switch (type) {
		case MarkInfoPos_Default:
			return "Default";
		case MarkInfoPos_Top:
			return "Top";
		case MarkInfoPos_Bottom:
			return "Bottom";
		case MarkInfoPos_Left:
			return "Left";
		case MarkInfoPos_Right:
			return "Right";
		}

		// Reached only when no case returned, that is, for a type outside 0..4.
		throw new IllegalArgumentException("error Mark info pos:" + type);
	}

	/**
	 * Names here are lower-case, unlike the other name tables, and getStantardMarkPosId expects
	 * the same lower-case spelling.
	 */
	public static String getStandardMarkPos(int nMarkPos) {
		switch (nMarkPos) {
		case MarkPos_Corner:
			return "corner";
		case MarkPos_Top:
			return "top";
		case MarkPos_Middle:
			return "middle";
		case MarkPos_Edge:
			return "edge";
		case MarkPos_BookMiddle:
			return "bookmiddle";
		default:
			throw new IllegalArgumentException("unknown Mark pos id:" + nMarkPos);
		}
	}

	public static int getStantardMarkPosId(String strMarkPos) {
		if ("corner".equals(strMarkPos))
			return MarkPos_Corner;
		else if ("top".equals(strMarkPos))
			return MarkPos_Top;
		else if ("edge".equals(strMarkPos))
			return MarkPos_Edge;
		else if ("middle".equals(strMarkPos))
			return MarkPos_Middle;
		else if ("bookmiddle".equals(strMarkPos))
			return MarkPos_BookMiddle;
		else
			throw new IllegalArgumentException("unknown Mark pos:" + strMarkPos);
	}

	/**
	 * Like getStandardMark, an id outside 0..7 returns the empty string rather than throwing.
	 */
	public static String getUserMarkPos(int nUserMarkPos) {
		String strRet = "";
		switch (nUserMarkPos) {
		case UserMarkPos_TopLeft:
			strRet = "TopLeft";
			break;
		case UserMarkPos_TopRight:
			strRet = "TopRight";
			break;
		case UserMarkPos_BottomLeft:
			strRet = "BottomLeft";
			break;
		case UserMarkPos_BottomRight:
			strRet = "BottomRight";
			break;
		case UserMarkPos_LeftTop:
			strRet = "LeftTop";
			break;
		case UserMarkPos_LeftBottom:
			strRet = "LeftBottom";
			break;
		case UserMarkPos_RightTop:
			strRet = "RightTop";
			break;
		case UserMarkPos_RightBottom:
			strRet = "RightBottom";
			break;
		}
		return strRet;
	}

	/**
	 * Float.valueOf throws NumberFormatException on text that is not a number and
	 * NullPointerException on null. The resulting Float is unboxed to the primitive return type.
	 */
	public static float parseFloat(String value) {
		return Float.valueOf(value);
	}

}
