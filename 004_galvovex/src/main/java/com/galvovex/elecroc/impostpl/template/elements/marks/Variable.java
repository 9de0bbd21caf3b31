/*
 * Expands "($NAME)" placeholders in mark text into values for one sheet and side. getDisplayText
 * scans the text for "($" and parseVariable cuts up to the next ')' into a Variable. The
 * constructor pulls optional comma-separated parameters out of square brackets, and replace looks
 * the value up in CommentMarkVariables. Placeholders it does not recognise are written back
 * unchanged. The static getOperationText pair computes only the printing-side label used for
 * ($SURFACE).
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.util.DateUtil;
import com.galvovex.elecroc.impostpl.template.Side;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * 变量
 */
public class Variable {
	public static final String SURFACENAME = "($SURFACENAME)";
	public static final String SIG_ID = "($SIG_ID)"; //印张号
	public static final String SHEET_ID = "($SHEET_ID)"; //拼版号
	public static final String SHEET_NAME = "($SHEET_NAME)"; //拼版名称
	public static final String SURFACE = "($SURFACE)"; //印刷面
	public static final String TIME = "($TIME)"; // 当前时间
	public static final String DATE = "($DATE)"; // 当前日期
	public static final String OTHER = "($JOB)"; // 说明
	public static final String COLORNAME = "($COLORNAME)"; // 颜色名（专色用）
	public static final String SIG_MARK_ID = "($SIG_MARK_ID)"; //印张折标号
	public static final String PART = "($PART)"; //版板名
	
	/**
	 * The imposition default adds the job text and colour name to the ganging default. Both are
	 * space-separated placeholder strings that getDisplayText expands later.
	 */
	public static final String DEFAULT_GANGING = SURFACENAME + " " + SURFACE + " " + TIME + " " + DATE;
	public static final String DEFAULT_IMPOSE = SURFACENAME + " " + SURFACE + " " + TIME + " " + DATE + " " + OTHER + " " + COLORNAME;
	
	/**
	 * Holds the whole placeholder, parentheses included. getDisplayText uses its length to skip
	 * past the consumed text.
	 */
	private String varString;
	private String[] varParams;
	
	public Variable(String varString) {
		this.varString = varString;
		
		//若含参数，即符合[...]形式，则按,分隔解析出参数
		int t1 = varString.indexOf('[');
		int t2 = varString.indexOf(']');
		if(t1 != -1 && t2 != -1 && t2>t1) {
			final String params = varString.substring(t1+1, t2); //不含中括号
			final StringTokenizer st = new StringTokenizer(params, ",");
			varParams = new String[st.countTokens()];
			for(int i=0; i < varParams.length; i++) {
				varParams[i] = st.nextToken();
			}

		}
	}
	
	/** 长度 */
	public int length() {
		return varString.length();
	}
	
	/** 转换成执行值 */
	public String replace(CommentMarkVariables vars, Side side) {
		// A non-positive id becomes an empty string. Otherwise the id is printed as digits when
		// horizontal, or digit by digit in Chinese numerals when vertical, so 105 gives 一零五.
		if(varString.equals(SIG_ID)) { //印张号
			int sigID = vars.getSigID();
			if(sigID > 0) { //有效印张号
				return vars.isHorizontal()
						? String.valueOf(sigID) //横打开时为阿拉伯数字
						: toChineseNumber(sigID); //竖打开时为中文数字
			} else {
				return "";
			}
			
		} else if(varString.equals(SHEET_ID)) { //拼版号
			int sheetID = vars.getSheetID();
			if(sheetID > 0) { //有效的拼版号
				return vars.isHorizontal()
						? String.valueOf(sheetID) //横打开时为阿拉伯数字
						: toChineseNumber(sheetID); //竖打开时为中文数字
			} else {
				return "";
			}

		} else if(varString.equals(DATE) || varString.startsWith(DATE.substring(0, DATE.length()-1) + "[")) { //当前日期
			Date dateTime = vars.getDateTime(); //摄版时间
			if(dateTime == null)
				dateTime = new Date(); //没有拍版时间，就用当前时间
			String format = "MM/dd/yy"; //预先缺省的格式
			if(varParams!=null && varParams.length==1) //该变量有格式参数，把它取出来
				format = varParams[0];
			return DateUtil.formatDate(dateTime, format);
			
		} else if(varString.equals(TIME) || varString.startsWith(TIME.substring(0, TIME.length()-1) + "[")) { //当前时间
			Date dateTime = vars.getDateTime(); //摄版时间
			if(dateTime == null)
				dateTime = new Date(); //没有拍版时间，就用当前时间
			String format = "HH:mm:ss"; //预先缺省的格式
			if(varParams!=null && varParams.length==1) //该变量有格式参数，把它取出来
				format = varParams[0];
			return DateUtil.formatDate(dateTime, format);
			
		} else if(varString.equals(SURFACENAME)) { //表面名称
			String surfaceName = vars.getSurfaceName(); //摄版表面名称
			return surfaceName == null ? "" : surfaceName; //如果是null，返回""

		} else if(varString.equals(SHEET_NAME)) { //拼版名称
			String sheetName = vars.getSheetName();
			return sheetName == null ? "" : sheetName; //如果是null，返回""

		} else if(varString.equals(OTHER)) { //说明
			String other = vars.getOther(); //说明文字
			return other == null ? "" : other; //如果是null，返回""
			
		} else if(varString.equals(COLORNAME)) { //颜色名
			String colorName = vars.getColorName(); //颜色名称
			return colorName == null ? "" : colorName; //如果是null，返回""
			
		} else if(varString.equals(SURFACE) || varString.startsWith(SURFACE.substring(0, SURFACE.length()-1) + "[")) { //印刷面
			//有双参数时直接取参数，否则自动计算
			if(side == Side.FRONT) { //获取正面的数据
				if(varParams != null && varParams.length == 2)
					/* 有双参数时正面使用第一个参数 */
					return varParams[0];
				else //无参数或者不是双参数的话, 通过计算取值
					return getOperationText(side, vars.isFBOrAB(), vars.isFBSwap());
			} else { //获取反面的数据
				if(varParams != null && varParams.length == 2)
					/* 有双参数时反面使用第二个参数 */
					return varParams[1];
				else //无参数或者不是双参数的话, 通过计算取值
					return getOperationText(side, vars.isFBOrAB(), vars.isFBSwap());
			}
			
		} else if(varString.startsWith(SIG_MARK_ID)) { //印张折标号
			int sigMarkID = vars.getSigMarkID();
			if(sigMarkID > 0) {
				//有效的折标号一律显示为X
				return R.GANGING_COMMENT_SIGMARKID_DISPLAY.replace("{0}", "X");
			} else
				return "";
			
		} else if(varString.startsWith(PART)) { //版板名
			String partName = vars.getPartName();
			return partName == null ? "" : partName; //如果是null，返回""
			
		} else { //不认识的变量，原样返回
			return varString;
		}
	}
	
	/** 将一个自然数转成中文数字 */
	public static final String toChineseNumber(int n) {
		final String s = String.valueOf(n); //阿拉伯数字
		final StringBuilder buf = new StringBuilder();
		for(int i=0; i<s.length(); i++) {
			final char c = s.charAt(i);
			final char t = "零一二三四五六七八九".charAt(c-'0');
			buf.append(t);
		}
		return buf.toString();
	}

	/** 根据印刷面、甲乙面及翻转计算印刷面文字 */
	private static final String getOperationText(
			Side side, boolean FBOrAB, boolean FBSwap) 
	{
		String surface = null;
		// The truth table is: front, no swap gives the FRONT display name or "A"; front with swap
		// gives the BACK name or "B". The back side mirrors this. FBOrAB picks the display names
		// over the letters.
		if(side == Side.FRONT) { //正面
			if(FBSwap) //反打
				surface = FBOrAB ? Side.BACK.getDisplayName() : "B";
			else //正打
				surface = FBOrAB ? Side.FRONT.getDisplayName() : "A";
		} else { //反面
			if(FBSwap) //反打
				surface = FBOrAB ? Side.FRONT.getDisplayName() : "A";
			else //正打
				surface = FBOrAB ? Side.BACK.getDisplayName() : "B";
		}
		return surface;
	}
	
	/**
	 * 将文本中的($SURFACE)替换为根据印刷面、甲乙面、甲乙面翻转等属性计算得到的印刷面文字
	 * @see Variable#getDisplayText(String, Side, CommentMarkVariables)
	 */
	public static final String getOperationText(
			String text, Side side, boolean FBOrAB, boolean FBSwap) 
	{
		// Null, empty or ($SURFACE)-free text is returned as is. String.replace substitutes every
		// occurrence.
		if(text==null || text.equals("") || text.indexOf(SURFACE)==-1)
			return text;
		
		String surface = getOperationText(side, FBOrAB, FBSwap);
		return text.replace(SURFACE, surface);
	}
	
	/**
	 * 返回变量替换后的文字
	 * @param text 原始字符串
	 * @param vars 变量取值
	 */
	public static final String getDisplayText(String text, Side side, CommentMarkVariables vars) {
		final StringBuilder buf = new StringBuilder();
		for(int i=0; i<text.length(); i++) {
			final char c = text.charAt(i);
			// For example, "A($SIG_ID)B" with sig 3 and horizontal layout gives "A3B". The index
			// jumps to the ')' and the loop increment moves past it.
			if(c=='(' && i+1<text.length() && text.charAt(i+1)=='$') {
				final Variable var = parseVariable(text, i);
				if(var != null) {
					buf.append(var.replace(vars, side));
					i += var.length()-1; //跳过已经处理过的部分
				} else //无法识别，原样保留
					buf.append(c);
			} else //普通字符
				buf.append(c);
		}
		return buf.toString();
	}
	
	/** 从文本的某一位置开始解析变量 */
	private static final Variable parseVariable(String text, int startIndex) {
		// Searches for ')' from the '(' itself, so a bracket parameter cannot contain ')'. With no
		// ')' the '(' is copied as a plain character and scanning goes on.
		final int endIndex = text.indexOf(')', startIndex );
		if(endIndex == -1) //没找到)，认为它无法识别
			return null;
		return new Variable(text.substring(startIndex, endIndex+1));
	}
}
