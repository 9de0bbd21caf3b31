/*
 * Expands "($NAME)" mark variables inside comment-mark text into display values for one printing
 * side. getDisplayText scans the text, and parseVariable cuts each "($" ... ")" span into a
 * Variable, whose constructor splits any bracketed, comma-separated parameters. replace then picks
 * the value from CommentMarkVariables by comparing the token with the constants in order. Dates
 * and times use a format taken from a single parameter, IDs can be rendered through a digit table,
 * and surface labels depend on side, swap and naming flags.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.util.DateUtil;
import com.galvovex.elecroc.impostpl.template.Side;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * 封装标记变量。 对于某些变量，置于小括号中的值如果在方括号中指定参数。如($DATE[MM\dd\yyyy])
 */
public class Variable {

   /**
    * 印刷面名称的变量
    */
   public static final String SURFACENAME = "($SURFACENAME)";

   /**
    * 信号号的变量
    */
   public static final String SIG_ID = "($SIG_ID)";

   /**
    * 賦紙番号的变量
    */
   public static final String SHEET_ID = "($SHEET_ID)";

   /**
    * 版纸名称的变量
    */
   public static final String SHEET_NAME = "($SHEET_NAME)";
   /**
    * 面的变量
    */
   public static final String SURFACE = "($SURFACE)";
   /**
    * 时间的变量
    */
   public static final String TIME = "($TIME)";
   /**
    * 日期的变量
    */
   public static final String DATE = "($DATE)";

   /**
    * 工程名的变量
    */
   public static final String OTHER = "($JOB)";
   /**
    * 色名的变量
    */
   public static final String COLORNAME = "($COLORNAME)";

   /**
    * 信号的变量
    */
   public static final String SIG_MARK_ID = "($SIG_MARK_ID)";
   
   /**
    * 版的Part变量
    */
   public static final String PART = "($PART)";
   
	/**
	 * 定单号的变量
	 */
	public static final String ORDERNO = "($ORDERNO)";

	/**
	 * 作业号变量
	 */
	public static final String JOBNAME = "($JOBNAME)";

	/**
	 * 客户的变量
	 */
	public static final String CUSTOMER = "($CUSTOMER)";
	
	/**
	 * 帳票号的变量
	 */
	public static final String BILLNO = "($BILLNO)";
	
	/**
	 * 工程（説明）变量
	 */
	public static final String DESCRIPTION = "($DESCRIPTION)";

   /**
    * 拼版注释标记的默认格式
    */
   public static final String DEFAULT_GANGING = SURFACENAME + " " + TIME + " " + DATE;

   /**
    * 割付版注释标记的默认格式
    */
   public static final String DEFAULT_IMPOSE = SURFACENAME + " " + TIME + " " + DATE + " " + OTHER + " " + COLORNAME;

   /**
    * Whole token including both parentheses, e.g. "($DATE[MM/dd/yyyy])"; its length drives how far
    * getDisplayText skips.
    */
   private String varString;
   /**
    * Stays null when the token has no well-formed bracket pair; "[]" gives an empty array.
    */
   private String[] varParams;

   public Variable(String varString) {
      super();
      this.varString = varString;

      // Only the first '[' and the first ']' are used, so "($TIME[HH:mm])" yields the single
      // parameter "HH:mm".
      int openIndex = varString.indexOf('[');
      int closeIndex = varString.indexOf(']');
      if ((openIndex == -1) || (closeIndex == -1) || (closeIndex <= openIndex)) {
         return;
      }
      String params = varString.substring(openIndex + 1, closeIndex);
      // Splitting on commas means a date format containing a comma becomes two parameters, and
      // replace then falls back to its default format.
      StringTokenizer tokenizer = new StringTokenizer(params, ",");
      varParams = new String[tokenizer.countTokens()];
      for (int i = 0; i < varParams.length; i++) {
         varParams[i] = tokenizer.nextToken();
      }
   }

   public int length() {
      return varString.length();
   }

   // True when this variable is the given one, with or without bracketed parameters.
   private boolean matchesVar(String var) {
      // Drops the closing ')' and appends '[', so DATE "($DATE)" also matches "($DATE[yyyy])" but
      // not "($DATEX)".
      return varString.equals(var) || varString.startsWith(var.substring(0, var.length() - 1) + "[");
   }

   public String replace(CommentMarkVariables vars, Side side) {
      if (varString.equals(SIG_ID)) {// 信号id
         int sigID = vars.getSigID();
         if (sigID > 0) {
            // Vertical text renders each digit through toChineseNumber instead, e.g. 12 becomes
            // two table characters.
            return vars.isHorizontal() ? String.valueOf(sigID) : toChineseNumber(sigID);
         }// 如果不为正，返回""
         return "";
      }
      if (varString.equals(SHEET_ID)) {// 賦紙番号 sheetID
         int sheetID = vars.getSheetID();
         if (sheetID > 0) {
            return vars.isHorizontal() ? String.valueOf(sheetID) : toChineseNumber(sheetID);
         }// 如果不为正，返回""
         return "";
      }
      // A DATE or TIME parameter is honoured only when there is exactly one; otherwise the default
      // pattern applies.
      if (matchesVar(DATE)) {
         Date dateTime = vars.getDateTime();
         // A missing time in vars falls back to the current moment, so the mark never prints
         // empty.
         if (dateTime == null) {
            dateTime = new Date();
         }
         String format = "MM/dd/yy";
         if ((varParams != null) && (varParams.length == 1)) {
            format = varParams[0];
         }
         return DateUtil.formatDate(dateTime, format);
      }
      if (matchesVar(TIME)) {
         Date dateTime = vars.getDateTime();
         if (dateTime == null){
        	dateTime = new Date();
         }
         String format = "HH:mm:ss";
         if ((varParams != null) && (varParams.length == 1)) {
            format =  varParams[0];
         }
         return DateUtil.formatDate(dateTime, format);
      }
      if (varString.equals(SURFACENAME)) {// 取得"SurfaceName"
         String surfaceName = vars.getSurfaceName();
         return surfaceName == null ? "" : surfaceName;
      }
		if(varString.equals(ORDERNO)){//定单号
			String orderNo = vars.getOrderNo();
			return orderNo==null ? "" : orderNo;
		}
		if(varString.equals(JOBNAME)){//作业号
			String JobName = vars.getJobName();
			return JobName==null ? "" : JobName;
		}
		if(varString.equals(CUSTOMER)){//客户
			String customer = vars.getCustomer();
			return customer==null ? "" : customer;
		}
		if(varString.equals(BILLNO)){//帳票号
			String billNo = vars.getBillNo();
			return billNo==null ? "" : billNo;
		}
		if(varString.equals(DESCRIPTION)){//工程
			String description = vars.getDescription();
			return description==null ? "" : description;
		}
      if (varString.equals(SHEET_NAME)) {// 版纸名称
         String sheetName = vars.getSheetName();
         return sheetName == null ? "" : sheetName;
      }
      if (varString.equals(OTHER)) {// 工程名称
         String other = vars.getOther();
         return other == null ? "" : other;
      }
      if (varString.equals(COLORNAME)) {// 色名称
         String colorName = vars.getColorName();
         return colorName == null ? "" : colorName;
      }
      // Two parameters give explicit labels, the first for FRONT and the second for every other
      // side; any other count uses the computed label.
      if (matchesVar(SURFACE)) {// 面已经标注了,如(A面)(B面)
         if (side == Side.FRONT) {
            if ((varParams != null) && (varParams.length == 2)) {
               return varParams[0];
            } else {
               return getOperationText(side, vars.isFBOrAB(), vars.isFBSwap());
            }
         } else {
            if ((varParams != null) && (varParams.length == 2)) {
                return varParams[1];
            } else {
               return getOperationText(side, vars.isFBOrAB(), vars.isFBSwap());
            }
         }
      }
      // Matched by prefix, so any token beginning with "($SIG_MARK_ID)" is treated as this
      // variable.
      if (varString.startsWith(SIG_MARK_ID)) {
        int sigMarkID = vars.getSigMarkID();
        if (sigMarkID > 0) {
            // Fills the "{0}" placeholder of GANGING_COMMENT_SIGMARKID_DISPLAY with the positive
            // ID; zero or negative gives "".
            return R.GANGING_COMMENT_SIGMARKID_DISPLAY.replace("{0}", String.valueOf(sigMarkID));
        }
        return "";
      }
      if (varString.startsWith(PART)) {
        String part = vars.getPartName();
        return part == null ? "" : part;
      }

      // Unknown tokens such as "($FOO)" are echoed unchanged, keeping their parentheses in the
      // output.
      return varString; // if it is not a variable
   }

   /**
    * Convert the number to a string of Chinese digits
    * 
    * @param n the number to be converted
    * @return the Chinese digits
    */
   public static final String toChineseNumber(int n) {
      // Each decimal character indexes the ten-character table below by its offset from '0';
      // callers in this class pass only positive values.
      String digits = String.valueOf(n);
      StringBuilder buf = new StringBuilder();

      for (int i = 0; i < digits.length(); i++) {
         char c = digits.charAt(i);
         char chineseDigit = "\u96f6\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d".charAt((int) (c - '0'));
         buf.append(chineseDigit);
      }

      return buf.toString();
   }

   // 按正反面及是否交换取得面的显示文字
   private static final String getOperationText(Side side, boolean FBOrAB, boolean FBSwap) {
      // FBOrAB chooses the Side display names over the letters A and B, and FBSwap exchanges them.
      // For example, FRONT with swap on and FBOrAB off gives "B".
      String surface = null;
      if (side == Side.FRONT) {
         if (FBSwap) {
            surface = FBOrAB ? Side.BACK.getDisplayName() : "B";
         } else {
            surface = FBOrAB ? Side.FRONT.getDisplayName() : "A";
         }
      } else {
         if (FBSwap) {
            surface = FBOrAB ? Side.FRONT.getDisplayName() : "A";
         } else {
            surface = FBOrAB ? Side.BACK.getDisplayName() : "B";
         }
      }
      return surface;
   }

   public static final String getOperationText(String text, Side side, boolean FBOrAB, boolean FBSwap) {
      // Null, empty or SURFACE-free text is returned as is. Only the exact "($SURFACE)" is
      // replaced, not the bracketed form.
      if ((text == null) || text.equals("") || (text.indexOf(SURFACE) == -1)) {
         return text;
      }
      String surface = getOperationText(side, FBOrAB, FBSwap);
      return text.replace(SURFACE, surface);

   }

   /**
    * Replace the variables in the text for this side.
    * 
    * @return the display text
    */
   public static final String getDisplayText(String text, Side side, CommentMarkVariables vars) {
      StringBuilder buf = new StringBuilder();

      // Only "(" followed directly by "$" starts a variable; any other "(" is copied literally.
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         if ((c == '(') && (i + 1 < text.length()) && (text.charAt(i + 1) == '$')) {
            // A "(" with no later ")" yields null. That "(" is then copied and the scan goes on
            // from the next character.
            Variable var = parseVariable(text, i);
            if (var != null) {
               buf.append(var.replace(vars, side));
               // The loop's own increment adds the last step, so i lands just past the token's
               // ')'. For "($SIG_ID)" at index 0, i becomes 8 and the scan resumes at 9.
               i += (var.length() - 1);
            } else {
               buf.append(c);
            }
         } else {
            buf.append(c);
         }
      }

      return buf.toString();
   }

   /**
    * Parse the comment variable starting from position <code><b>startIndex</b></code>
    * 
    * @param text the comment text
    * @param startIndex the start position
    * @return the variable, or null if there is no closing parenthesis
    */
   private static final Variable parseVariable(String text, int startIndex) {
      // The token ends at the first ')', so a parameter containing ')' would be cut short.
      int endIndex = text.indexOf(')', startIndex);
      if (endIndex == -1) {
         return null;
      }

      return new Variable(text.substring(startIndex, endIndex + 1));
   }

}
