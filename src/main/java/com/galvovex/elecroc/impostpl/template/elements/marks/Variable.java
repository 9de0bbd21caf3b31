/*
 * Expands placeholder tokens of the form ($NAME) or ($NAME[p1,p2]) in comment-mark text into
 * values taken from a CommentMarkVariables source. getDisplayText scans the text and uses
 * parseVariable to cut each token at the next closing parenthesis. It builds a Variable that
 * splits any bracketed parameters on commas and appends the result of replace. replace picks a
 * value from the token name and the printing side, and returns unknown tokens unchanged. The
 * static getOperationText methods turn the side and two swap flags into a side label: either side
 * display names or the letters A and B.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.util.DateUtil;
import com.galvovex.elecroc.impostpl.template.Side;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * 变量
 * 
 * 
 */
public class Variable
{
	/**
	 * 构造Variable
	 * 
	 * @param varString
	 *            变量字符串
	 */
	public Variable(String varString)
	{
		this.varString = varString;
		int i0 = varString.indexOf((int) '[');
		int i1 = varString.indexOf((int) ']');
		// Parameters are kept only when both brackets exist with ']' after '['; otherwise
		// varParams stays null, which replace treats as no parameters. Example: ($DATE[yy-MM-dd])
		// yields the single parameter yy-MM-dd.
		if (i0 != -1 && i1 != -1 && i1 > i0)
		{
			String s = varString.substring(i0 + 1, i1);
			StringTokenizer tokenizer = new StringTokenizer(s, ",");
			varParams = new String[tokenizer.countTokens()];
			for (int i = 0; i < varParams.length; i++)
			{
				varParams[i] = tokenizer.nextToken();
			}
		}
	}

	/**
	 * 返回字符串长度
	 * 
	 * @return 长度
	 */
	public int length()
	{
		return varString.length();
	}

	// True when this variable is the given one, with or without bracketed parameters.
	private boolean matchesVar(String var)
	{
		// The constant's closing parenthesis is swapped for '[', so ($DATE) also matches
		// ($DATE[yy/MM/dd]) but not ($DATELINE).
		return varString.equals(var) || varString.startsWith(var.substring(0, var.length() - 1) + "[");
	}

	/**
	 * 将Variable字符串替换成实际文本
	 * 
	 * @param vars
	 *            文本变量集合
	 * @param side
	 *            面
	 * @return 实际文本
	 */
	public String replace(CommentMarkVariables vars, Side side)
	{
		if (varString.equals(SIG_ID))
		{
			// 印张序号($SIG_ID)
			int sigID = vars.getSigID();
			// Zero or negative numbers give an empty string. Otherwise horizontal text shows
			// digits and vertical text shows Chinese numerals, e.g. 12 becomes 一二.
			if (sigID > 0)
			{
				return vars.isHorizontal() ? String.valueOf(sigID)
						: toChineseNumber(sigID);
			}
			else
			{
				return "";
			}
		}
		else if (varString.equals(SHEET_ID))
		{
			// 版元图像数($SHEET_ID)
			int sheetID = vars.getSheetID();
			if (sheetID > 0)
			{
				return vars.isHorizontal() ? String.valueOf(sheetID)
						: toChineseNumber(sheetID);
			}
			else
			{
				return "";
			}
		}
		else if (matchesVar(DATE))
		{
			// 日期($DATE[yy/MM/dd])
			Date date = vars.getDateTime();
			if (date == null)
			{
				date = new Date();
			}
			String dateFormat = "MM/dd/yy";
			// Exactly one bracket parameter replaces the default pattern; with none or several the
			// default is kept. A missing date falls back to the current time.
			if (varParams != null && varParams.length == 1)
			{
				dateFormat = varParams[0];
			}
			return DateUtil.formatDate(date, dateFormat);
		}
		else if (matchesVar(TIME))
		{
			// 时间($TIME[hh/mm/ss])
			Date date = vars.getDateTime();
			if (date == null)
			{
				date = new Date();
			}
			String timeFormat = "HH:mm:ss";
			if (varParams != null && varParams.length == 1)
			{
				timeFormat = varParams[0];
			}
			return DateUtil.formatDate(date, timeFormat);
		}
		else if (varString.equals(SURFACENAME))
		{
			String surfaceName = vars.getSurfaceName();
			return surfaceName == null ? "" : surfaceName;
		}
		else if (varString.equals(SHEET_NAME))
		{
			// 版元($SHEET_NAME)
			String sheetName = vars.getSheetName();
			return sheetName == null ? "" : sheetName;
		}
		else if (varString.equals(OTHER))
		{
			// 其它($JOB)
			String job = vars.getOther();
			return job == null ? "" : job;
		}
		else if (varString.equals(COLORNAME))
		{
			String colorName = vars.getColorName();
			return colorName == null ? "" : colorName;
		}
		else if (matchesVar(SURFACE))
		{
			// 面($SURFACE[正面替换,反面替换])
			if (side == Side.FRONT)
			{
				if (varParams != null && varParams.length == 2)
				{
					return varParams[0];
				}
				else
				{
					return getOperationText(side, vars.isFBOrAB(),
							vars.isFBSwap());
				}
			}
			else
			{
				if (varParams != null && varParams.length == 2)
				{
					return varParams[1];
				}
				else
				{
					return getOperationText(side, vars.isFBOrAB(),
							vars.isFBSwap());
				}
			}
		}
		else if (varString.startsWith(SIG_MARK_ID))
		{
			// 串联序号($SIG_MARK_ID)
			int sigMarkID = vars.getSigMarkID();
			if (sigMarkID > 0)
			{
				return R.GANGING_COMMENT_SIGMARKID_DISPLAY.replace("{0}", String.valueOf(sigMarkID));
			}
			else
			{
				return "";
			}
		}
		else if (varString.startsWith(PART))
		{
			// 部分($PART)
			String partName = vars.getPartName();
			return partName == null ? "" : partName;
		}
		else
		{
			// Tokens that match no known name are copied through literally.
			return varString;
		}
	}

	/**
	 * 将数字转换成中文数字
	 * 
	 * @param n
	 *            数字
	 * @return 中文
	 */
	public final static String toChineseNumber(int n)
	{
		String s = String.valueOf(n);
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// Each decimal digit indexes the ten-character numeral table; replace calls this only
			// with positive numbers.
			char ch = CHINESE_NUMBER.charAt(c - '0');
			buf.append(ch);
		}
		return buf.toString();
	}

	/**
	 * 返回用于显示的印刷轴位文本
	 * 
	 * @param side
	 *            面
	 * @param FBOrAB
	 *            是否反转正反面或A、B面
	 * @param FBSwap
	 *            是否交换正反面或A、B面
	 * @return 用于显示的印刷轴位文本
	 */
	private final static String getOperationText(Side side, boolean FBOrAB,
			boolean FBSwap)
	{
		// The swap flag exchanges the sides, and the other flag chooses between side display names
		// and the letters A and B. Example: front side with swap and letters gives B.
		String operationText = null;
		if (side == Side.FRONT)
		{
			if (FBSwap)
			{
				operationText = FBOrAB ? Side.BACK.getDisplayName() : "B";
			}
			else
			{
				operationText = FBOrAB ? Side.FRONT.getDisplayName() : "A";
			}
		}
		else
		{
			if (FBSwap)
			{
				operationText = FBOrAB ? Side.FRONT.getDisplayName() : "A";
			}
			else
			{
				operationText = FBOrAB ? Side.BACK.getDisplayName() : "B";
			}
		}
		return operationText;
	}

	/**
	 * 将字符串中的($SURFACE)参数替换为印刷轴位
	 * 
	 * @param text
	 *            包含($SURFACE)字符串参数的文本
	 * @param side
	 *            面
	 * @param FBOrAB
	 *            是否反转正反面或A、B面
	 * @param FBSwap
	 *            是否交换正反面或A、B面
	 * @return 替换后的字符串
	 */
	public final static String getOperationText(String text, Side side,
			boolean FBOrAB, boolean FBSwap)
	{
		// Only the plain ($SURFACE) form is replaced here, at every occurrence; null and empty
		// text are returned as given.
		if (text != null && !text.equals("") && text.indexOf(SURFACE) != -1)
		{
			String operationText = getOperationText(side, FBOrAB, FBSwap);
			return text.replace(SURFACE, operationText);
		}

		return text;
	}

	/**
	 * 将包含Variable的文本转换为实际文本
	 * 
	 * @param text
	 *            包含Variable的文本
	 * @param side
	 *            面
	 * @param vars
	 *            Variable集合
	 * @return 实际文本
	 */
	public final static String getDisplayText(String text, Side side,
			CommentMarkVariables vars)
	{
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// A '(' counts as a token start only when '$' follows it; plain parentheses are
			// copied.
			if (c == '(' && i + 1 < text.length() && text.charAt(i + 1) == '$')
			{
				Variable var = parseVariable(text, i);
				if (var != null)
				{
					buf.append(var.replace(vars, side));
					// Advances to the token's closing parenthesis so the loop increment resumes
					// right after it. Example: A($SIG_ID)B with sigID 3 in horizontal text gives
					// A3B.
					i += var.length() - 1;
				}
				else
				{
					buf.append(c);
				}
			}
			else
			{
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * 将以($开头以)结尾的字符串解析为Variable
	 * 
	 * @param text
	 *            文本
	 * @param startIndex
	 *            起始位置
	 * @return Variable
	 */
	private final static Variable parseVariable(String text, int startIndex)
	{
		// The token ends at the first ')' after its start, so tokens cannot nest. Without one,
		// returning null makes the caller copy the '(' and keep scanning.
		int i = text.indexOf((int) ')', startIndex);
		if (i == -1)
		{
			return null;
		}
		Variable var = new Variable(text.substring(startIndex, i + 1));
		return var;
	}

	/** Variable字符串 */
	private String varString;
	/** Variable参数 */
	private String[] varParams;
	public final static String SURFACENAME = "($SURFACENAME)";
	public final static String SIG_ID = "($SIG_ID)";
	public final static String SHEET_ID = "($SHEET_ID)";
	public final static String SHEET_NAME = "($SHEET_NAME)";
	public final static String SURFACE = "($SURFACE)";
	public final static String PART = "($PART)";
	public final static String TIME = "($TIME)";
	public final static String DATE = "($DATE)";
	public final static String OTHER = "($JOB)";
	public final static String SIG_MARK_ID = "($SIG_MARK_ID)";
	public final static String COLORNAME = "($COLORNAME)";

	public final static String DEFAULT_GANGING =
					SURFACENAME + " " + SURFACE + " "
							+ TIME + " " + DATE;

	public final static String DEFAULT_IMPOSE =
					SURFACENAME + " " + SURFACE + " "
							+ TIME + " " + DATE + " " + OTHER
							+ " " + COLORNAME;
	/** 中文数字 */
	private final static String CHINESE_NUMBER = "零一二三四五六七八九";
}
