/*
 * Holds one standard printer mark: name, numeric id, position code, line width, size, four
 * margins, a cut-line flag with its two offsets, and icon names. Two text formats feed it.
 * loadStandardMarkFile reads an INI list whose entries are space-separated, with bracketed names,
 * and parses them through parseStandardMark. setStandardMarkDescription reads a six-field
 * comma-separated description, which saveCurrentInstance writes and loadSavedInstance and the
 * String constructor read back. Both constructors reset every field through setDefaultStandardMark
 * first, so parsing only overwrites what the text supplies. MarkConstants translates between type
 * and position names and their ids.
 */
package com.galvovex.elecroc.model.output.mark;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * @字段说明 标准标记
 * 
 * 
 */
public class StandardMark implements Serializable, Cloneable {

	// 标准标记属性在描述字符串中的位置，即第几个字段,
	// 这里属性是标准标记在项目文件的描述字符串中的具体描述项，包括名字，尺寸，位置等
	static final int MarkType = 0;// 标记类型，即标记名字
	/**
	 * Together with MarkType above, these are the indexes 0 to 5 of the comma-separated fields
	 * that setStandardMarkDescription switches on, in the order saveCurrentInstance writes them.
	 */
	static final int MarkSize = 1;// 标记尺寸，eg，60.02mm 30.02mm
	static final int MarkPos = 2;// 标记位置的配置
	static final int MarkBleed = 3;// 标记的出血，上 左 下 右
	static final int MarkLineWidth = 4;// 标记线宽，eg，0.5mm
	static final int MarkLineOffset = 5;// 切纸线偏移
	/**
	 * saveCurrentInstance overwrites this from nMarkID, so the id, not this text, decides the name
	 * that gets saved.
	 */
	String strMarkName;// 用于标识，名字
	/**
	 * Derived from the name through MarkConstants.getStandardMarkId in the comma format, but read
	 * directly as an integer in the space-separated INI format.
	 */
	int nMarkID;// 标识ID，标识标记类型
	int nMarkPos;// 标识标记的位置
	// 表示标记线粗
	float fMarkLineWidth;
	// 图标的尺寸
	float fMarkWidth, fMarkHeight;
	// 标记四周的边距
	float fMarkLeftMargin, fMarkRightMargin, fMarkTopMargin, fMarkBottomMargin;
	// 用以表示是否启用切纸线
	boolean isEnableCutLine;
	// 用以表示切纸线在长宽方向的偏移量
	float fCutlineWidth, fCutlineHeight;
	// 窗口显示用的图标
	String strViewIcon;
	/**
	 * The corner icon names are filled only from tokens 14 to 17 in parseStandardMark and printed
	 * only by dumpObject; neither the comma format nor toString carries them.
	 */
	String strLeftTopIcon;
	String strLeftBottomIcon;
	String strRightTopIcon;
	String strRightBottomIcon;

	/**
	 * 构造函数
	 * 
	 */
	public StandardMark() {
		// 缺省描述信息没有
		setDefaultStandardMark();
		return;
	}// StandardMark

	/**
	 * 构造函数
	 */
	protected StandardMark(String strDescription) {
		// Defaults come first so fields the description does not touch keep reset values; a
		// malformed description throws IllegalArgumentException out of this constructor.
		setDefaultStandardMark();
		setStandardMarkDescription(strDescription);
	}// StandardMark

	//
	// read the standard mark file
	//
	public static StandardMark[] loadStandardMarkFile(InputStream input) {
		INIFileAccessor markIniFile = new INIFileAccessor();
		try {
			markIniFile.reload(input);
		} catch (Exception exp) {
			// A failure while reloading the stream yields an empty array rather than null, which
			// main reports as a parse failure.
			return new StandardMark[0];
		}
		// The entry count comes from key Numbers in section StandardMark and defaults to "0",
		// giving an empty array; with Numbers=2 the loop reads keys StandardMark0 and
		// StandardMark1.
		int nMarkNumber = Integer.parseInt(markIniFile.get(
				"StandardMark", "Numbers",
				"0"));
		StandardMark[] standardMarkList = new StandardMark[nMarkNumber];
		for (int i = 0; i < nMarkNumber; i++) {
			String temp = new StringBuilder(
					"StandardMark").append(i).toString();
			temp = markIniFile.get("StandardMark", temp);
			standardMarkList[i] = parseStandardMark(temp, 0);
		}
		return standardMarkList;
	}

	/*
	 * desc: Standard Mark description line; type: standard mark type index
	 * (not used)
	 */
	private static StandardMark parseStandardMark(String desc, int type) {
		// Margins are converted with the system unit type, while line width, size and cut-line
		// offsets pass unit code 0 to Unit.parseToTrueValue.
		int unitType = SystemParam.getInstance().getUnitType();
		StandardMark mark = new StandardMark();
		int nIndex = 0;
		// The position of each space-separated token picks its field, e.g. "(Name) 3 1 0.5 …" sets
		// name "Name", id 3, position 1, then the line width from 0.5.
		StringTokenizer token = new StringTokenizer(desc, " ");
		//
		// scan all tokens and assign them to the standard mark info
		while (token.hasMoreElements()) {
			switch (nIndex) {
			case 0:
				mark.strMarkName = token.nextToken();
				// Drops the first and last character, which the format uses as brackets; a token
				// shorter than two characters makes substring throw.
				mark.strMarkName = mark.strMarkName.substring(1,
						mark.strMarkName.length() - 1);
				break;
			case 1:
				mark.nMarkID = Integer.parseInt(token.nextToken());
				break;
			case 2:
				mark.nMarkPos = Integer.parseInt(token.nextToken());
				break;
			case 3:
				mark.fMarkLineWidth = (float) Unit.parseToTrueValue(0,
						token.nextToken());
				break;
			case 4:
				mark.fMarkWidth = (float) Unit.parseToTrueValue(0,
						token.nextToken());
				break;
			case 5:
				mark.fMarkHeight = (float) Unit.parseToTrueValue(0,
						token.nextToken());
				break;
			case 6:
				mark.fMarkLeftMargin = (float) Unit.parseToTrueValue(unitType,
						token.nextToken());
				break;
			case 7:
				mark.fMarkRightMargin = (float) Unit.parseToTrueValue(unitType,
						token.nextToken());
				break;
			case 8:
				mark.fMarkTopMargin = (float) Unit.parseToTrueValue(unitType,
						token.nextToken());
				break;
			case 9:
				mark.fMarkBottomMargin = (float) Unit.parseToTrueValue(
						unitType, token.nextToken());
				break;
			case 10:
				// Only the exact value 1 enables the cut line; 0 or any other integer leaves it
				// disabled.
				mark.isEnableCutLine = (Integer.parseInt(token.nextToken()) == 1);
				break;
			case 11:
				mark.fCutlineWidth = (float) Unit.parseToTrueValue(0,
						token.nextToken());
				break;
			case 12:
				mark.fCutlineHeight = (float) Unit.parseToTrueValue(0,
						token.nextToken());
				break;
			case 13:
				mark.strViewIcon = token.nextToken();
				mark.strViewIcon = mark.strViewIcon.substring(1,
						mark.strViewIcon.length() - 1);
				break;
			case 14:
				mark.strLeftTopIcon = token.nextToken();
				mark.strLeftTopIcon = mark.strLeftTopIcon.substring(1,
						mark.strLeftTopIcon.length() - 1);
				break;
			case 15:
				mark.strLeftBottomIcon = token.nextToken();
				mark.strLeftBottomIcon = mark.strLeftBottomIcon.substring(1,
						mark.strLeftBottomIcon.length() - 1);
				break;
			case 16:
				mark.strRightTopIcon = token.nextToken();
				mark.strRightTopIcon = mark.strRightTopIcon.substring(1,
						mark.strRightTopIcon.length() - 1);
				break;
			case 17:
				mark.strRightBottomIcon = token.nextToken();
				mark.strRightBottomIcon = mark.strRightBottomIcon.substring(1,
						mark.strRightBottomIcon.length() - 1);
				break;
			default:
				break;

			}
			nIndex++;
		}
		return mark;
	}

	/**
	 * @方法说明 从项目文件文档中加载标准标记典型配置参数
	 * @param iniFile
	 *            项目文件的INIFile
	 * @param strSection
	 * @param strKey
	 */
	public void loadSavedInstance(INIFileAccessor iniFile, String strSection,
			String strKey) {
		String strValue = iniFile.get(strSection, strKey);
		setStandardMarkDescription(strValue);
	}// loadSavedInstance

	/**
	 * @方法说明 将实例的标准标记的名称和相关配置参数写入项目文件文件
	 * @param iniFile
	 *            项目文件的INIFile
	 * @param strSection
	 * @param strKey
	 */
	public void saveCurrentInstance(INIFileAccessor iniFile, String strSection,
			String strKey) {
		StringBuffer buf = new StringBuffer(128);
		// Name and position text are re-derived from the ids, so the saved text reflects nMarkID
		// and nMarkPos rather than the name last parsed.
		String infoPos = MarkConstants.getStandardMarkPos(nMarkPos);
		strMarkName = MarkConstants.getStandardMark(nMarkID);
		// name, size, position, bleed, linewidth, offset
		buf.append(strMarkName).append(",");
		buf.append(fMarkWidth).append(" ").append(fMarkHeight).append(",");
		buf.append(infoPos).append(",");
		// Bleed is written top, left, bottom, right, the same order setStandardMarkDescription
		// reads; margins 1, 2, 3, 4 become "1.0 2.0 3.0 4.0".
		buf.append(fMarkTopMargin).append(" ").append(fMarkLeftMargin)
				.append(" ").append(fMarkBottomMargin).append(" ")
				.append(fMarkRightMargin).append(",");
		buf.append(fMarkLineWidth).append(",");
		// The cut-line flag and icon names are not written, so a later load leaves whatever values
		// the target object already had.
		buf.append(fCutlineWidth).append(" ").append(fCutlineHeight);
		iniFile.add(strSection, strKey, buf.toString());
	}// saveCurrentInstance

	/**
	 * @方法说明 获取典型标准标记配置信息的描述表达
	 * @return 返回典型的标准标记配置描述
	 */
	@Override
	public String toString() {
		// Uses the same token order as dumpObject up to the bottom margin but omits the cut-line
		// flag and icons, so later tokens do not line up with parseStandardMark's indexes.
		String strValue = new StringBuilder().append("(").append(strMarkName)
				.append(") ").append(nMarkID).append(" ").append(nMarkPos)
				.append(" ").append(fMarkLineWidth).append(" ")
				.append(fMarkWidth).append(" ").append(fMarkHeight).append(" ")
				.append(fMarkLeftMargin).append(" ").append(fMarkRightMargin)
				.append(" ").append(fMarkTopMargin).append(" ")
				.append(fMarkBottomMargin).append(" ").append(fCutlineWidth)
				.append(" ").append(fCutlineHeight).toString();
		return strValue;
	}// toString

	/**
	 * @逻辑说明 基于当前标准标记的配置实例化产生符合Cloneable接口法则的实例，注意必须执行浅拷贝
	 * @基本法则 Clonealbe接口法则
	 * @实现细节 1） 调用基类的Clone方法，实现基类的浅拷贝要求，
	 * @return 返回实例化后的标准标记实例
	 */
	@Override
	public Object clone() {
		StandardMark objStandardMark;
		try {
			// super.clone already copies every field; the assignments below copy the same values
			// again, leaving the String fields shared between both objects.
			objStandardMark = (StandardMark) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
		// 将当前有效的属性值以浅拷贝方式一一拷贝给实例对象
		objStandardMark.strMarkName = this.strMarkName;
		objStandardMark.nMarkID = this.nMarkID;
		objStandardMark.nMarkPos = this.nMarkPos;
		objStandardMark.fMarkLineWidth = this.fMarkLineWidth;
		objStandardMark.fMarkWidth = this.fMarkWidth;
		objStandardMark.fMarkHeight = this.fMarkHeight;
		objStandardMark.fMarkLeftMargin = this.fMarkLeftMargin;
		objStandardMark.fMarkRightMargin = this.fMarkRightMargin;
		objStandardMark.fMarkTopMargin = this.fMarkTopMargin;
		objStandardMark.fMarkBottomMargin = this.fMarkBottomMargin;
		objStandardMark.isEnableCutLine = this.isEnableCutLine;
		objStandardMark.fCutlineWidth = this.fCutlineWidth;
		objStandardMark.fCutlineHeight = this.fCutlineHeight;
		objStandardMark.strViewIcon = this.strViewIcon;
		objStandardMark.strLeftTopIcon = this.strLeftTopIcon;
		objStandardMark.strLeftBottomIcon = this.strLeftBottomIcon;
		objStandardMark.strRightTopIcon = this.strRightTopIcon;
		objStandardMark.strRightBottomIcon = this.strRightBottomIcon;
		return objStandardMark;
	}// clone

	/**
	 * @method
	 * @paragraph 逻辑说明 基于标准标记配置串来设置当前标准标记各数据成员的值
	 *            参数strDescription是当前标准标记的配置串
	 * @paragraph 执行代价 简单赋值, time=O(1),space=O(1)
	 */
	protected void setStandardMarkDescription(String strDescription) {
		int count = 0;
		// 使用分隔符来解析配置串
		StringTokenizer st = new StringTokenizer(strDescription, ",");
		// 如果解析出来的配置信息不等于标准标记的必须属性，则异常
		count = st.countTokens();
		// The count is checked before any field changes, so a wrong field count leaves the object
		// untouched.
		if (count != MarkConstants.MarkAttCount)
			throw new IllegalArgumentException(new StringBuilder(
					"Mark element must have:").append(MarkConstants.MarkAttCount).append(" atts").toString());
		// 依次解析配置串将结果放入到内存中对应的属性成员变量
		String str;
		int index = 0;
		while (st.hasMoreTokens()) {
			str = st.nextToken();
			// The post-increment selects the constant for this field and advances for the next, so
			// fields map to MarkType through MarkLineOffset in order.
			switch (index++) {
			case MarkType:
				strMarkName = str;
				nMarkID = MarkConstants.getStandardMarkId(str);
				break;
			case MarkSize:
				StringTokenizer stSize = new StringTokenizer(str, " ");
				count = stSize.countTokens();
				// Size needs exactly two numbers, e.g. "60.02 30.02" gives width 60.02 and height
				// 30.02; a mismatch throws after the name has already been assigned.
				if (count != 2)
					throw new IllegalArgumentException(
							new StringBuilder("Mark Size format error!")
									.append(str).toString());
				fMarkWidth = parseFloat(stSize.nextToken());
				fMarkHeight = parseFloat(stSize.nextToken());
				break;
			case MarkPos:
				// 将位置名称转换成位置代码
				nMarkPos = MarkConstants.getStantardMarkPosId(str);
				break;
			case MarkBleed:
				StringTokenizer stBleed = new StringTokenizer(str, " ");
				count = stBleed.countTokens();
				if (count != 4)
					throw new IllegalArgumentException(
							new StringBuilder("Mark Bleed format error!")
									.append(str).toString());
				// A bleed of "1 2 3 4" sets top 1, left 2, bottom 3, right 4, and any count other
				// than four throws.
				fMarkTopMargin = parseFloat(stBleed.nextToken());
				fMarkLeftMargin = parseFloat(stBleed.nextToken());
				fMarkBottomMargin = parseFloat(stBleed.nextToken());
				fMarkRightMargin = parseFloat(stBleed.nextToken());
				break;
			case MarkLineWidth:
				fMarkLineWidth = parseFloat(str);
				break;
			case MarkLineOffset:
				StringTokenizer stLineOffset = new StringTokenizer(str, " ");
				count = stLineOffset.countTokens();
				if (count != 2)
					throw new IllegalArgumentException(
							new StringBuilder("Mark Line Offset format error!")
									.append(str).toString());
				// The first number is the cut-line width offset and the second the height offset.
				fCutlineWidth = parseFloat(stLineOffset.nextToken());
				fCutlineHeight = parseFloat(stLineOffset.nextToken());
				break;
			default:
				break;
			}// switch
		}// while
		return;
	}// setStandardMarkDescription

	/***************************************************************************
	 * setDefaultStandardMark
	 * 
	 * @method 逻辑 根据需要设置标准标记在实例化内存中的缺省构造初始化数据
	 */
	private void setDefaultStandardMark() {
		// 缺省描述信息
		strMarkName = "";
		nMarkID = 0;
		nMarkPos = 0;
		fMarkLineWidth = 0;
		fMarkWidth = 0;
		fMarkHeight = 0;
		fMarkLeftMargin = 0;
		fMarkRightMargin = 0;
		fMarkTopMargin = 0;
		fMarkBottomMargin = 0;
		isEnableCutLine = false;
		fCutlineWidth = 0;
		fCutlineHeight = 0;
		strViewIcon = "";
		strLeftTopIcon = "";
		strLeftBottomIcon = "";
		strRightTopIcon = "";
		strRightBottomIcon = "";
		return;
	}// setDefaultStandardMark

	/**
	 * @逻辑说明 调试接口，显示标准标记配置实例的所有成员数据值
	 * @return 返回实例转换的全部数据内容的描述
	 */
	protected String dumpObject() {
		// Writes all eighteen values in the order and bracketing that parseStandardMark reads,
		// with the cut-line flag as 1 or 0.
		String strValue = new StringBuilder().append("(").append(strMarkName)
				.append(") ").append(nMarkID).append(" ").append(nMarkPos)
				.append(" ").append(fMarkLineWidth).append(" ")
				.append(fMarkWidth).append(" ").append(fMarkHeight).append(" ")
				.append(fMarkLeftMargin).append(" ").append(fMarkRightMargin)
				.append(" ").append(fMarkTopMargin).append(" ")
				.append(fMarkBottomMargin).append(" ")
				.append(isEnableCutLine ? "1 " : "0 ").append(fCutlineWidth)
				.append(" ").append(fCutlineHeight).append(" ").append("(")
				.append(strViewIcon).append(") ").append("(")
				.append(strLeftTopIcon).append(") ").append("(")
				.append(strLeftBottomIcon).append(") ").append("(")
				.append(strRightTopIcon).append(") ").append("(")
				.append(strRightBottomIcon).append(")").toString();
		return strValue;
	}// dumpObject

    private final static float parseFloat(final String val) {
        // Float.valueOf trims surrounding whitespace and throws NumberFormatException on
        // non-numeric text, which reaches the caller of setStandardMarkDescription.
        return Float.valueOf(val).floatValue();       
    }
	
	/**
	 * testing
	 * 
	 * @param args
	 * @exception Exception
	 */
	public static void main(String args[]) throws Exception {
		// test standard mark load and parsing by manual
		String strFileName = "c:\\out\\mark.ini";
		// The stream is closed in the finally block even if loading throws.
		InputStream input = new FileInputStream(strFileName);
		StandardMark[] standardMarkList;
		try {
			standardMarkList = StandardMark.loadStandardMarkFile(input);
		} finally {
			input.close();
		}
		// An empty array covers both a failed reload and a Numbers value of zero.
		if (standardMarkList == null || standardMarkList.length == 0) {
			System.out.println("Can't parse the mark ini file correctly");
			return;
		}
		for (int i = 0; i < standardMarkList.length; i++) {
			System.out.println(standardMarkList[i].dumpObject());
		}
	}

}// class
