package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.annotation.Debug;
import com.galvovex.elecroc.common.annotation.UtilClass;

import java.io.StringReader;
import java.util.List;

@UtilClass
public final class StringUtils {

	private StringUtils() {
	}

	/********************
	 * 栏名	：	 trimLeft
	 * 方法	：	 String trimLeft(String)
	 * 描述	：	 从指定字符串中删除左边的空格字符
	 * 参数	：	 @param str
	 * 参数	：	 @return
	 *******************/
	public static String trimLeft(String str) {
		if (str == null) {
			return null;
		}
		char[] ca = str.toCharArray();
		int i = 0;
		int len = ca.length;
		for (; i < len; i++) {
			// As in String.trim, every char up to ' ' counts as blank, control characters
			// included.
			if (ca[i] > ' ')
				break;
		}
		return str.substring(i);
	}

	/********************
	 * 栏名	：	 trimRight
	 * 方法	：	 String trimRight(String)
	 * 描述	：	 从指定字符串中删除右边的空格字符
	 * 参数	：	 @param str
	 * 参数	：	 @return
	 *******************/
	public static String trimRight(String str) {
		if (str == null) {
			return null;
		}
		char[] ca = str.toCharArray();
		int i = ca.length;
		for (; i > 0; i--) {
			if (ca[i - 1] > ' ')
				break;
		}
		return str.substring(0, i);
	}

	/********************
	 * 栏名	：	 trimLeft
	 * 方法	：	 String trimLeft(String, char)
	 * 描述	：	 删除指定字符左边所有字符，包括指定字符在内
	 * 参数	：	 @param str
	 * 参数	：	 @param delimiter
	 * 参数	：	 @return
	 *******************/
	public static String trimLeft(String str, char delimiter) {
		if (str == null) {
			return null;
		}
		// Uses the first delimiter, so trimLeft("a.b.c", '.') gives "b.c".
		int i = str.indexOf(delimiter);
		if (i == -1) {
			return str;
		}
		return str.substring(i + 1);
	}

	/********************
	 * 栏名	：	 trimRight
	 * 方法	：	 String trimRight(String,char)
	 * 描述	：	 删除指定字符右边所有字符，包括指定字符在内
	 * 参数	：	 @param str
	 * 参数	：	 @param delimiter
	 * 参数	：	 @return
	 *******************/
	public static String trimRight(String str, char delimiter) {
		if (str == null) {
			return null;
		}
		// Uses the last delimiter, so trimRight("a.b.c", '.') gives "a.b".
		int i = str.lastIndexOf(delimiter);
		if (i == -1) {
			return str;
		}
		return str.substring(0, i);
	}

	@Debug
	public static void main(String[] args) {
		String str = "401.Signature1.Sheet1.Back";
		System.out.println(trimPostfix(str));
	}

	/********************
	 * 栏名	：	 getBoolean
	 * 方法	：	 boolean getBoolean(String)
	 * 描述	：	 将字符串转换为Boolean类型的数据
	 * 参数	：	 @param str
	 * 参数	：	 @return
	 *******************/
	public static final boolean getBoolean(String str) {
		// Only "true", in any case, gives true. Null and any other text give false.
		return Boolean.valueOf(str);
	}

	/********************
	 * 栏名	：	 getFloat
	 * 方法	：	 float getFloat(String)
	 * 描述	：	 将字符串转换为float类型的数据
	 * 参数	：	 @param str
	 * 参数	：	 @return
	 *******************/
	public static final float getFloat(String str) {
		// Null or malformed text throws instead of giving a default.
		return Float.valueOf(str);
	}

	public static final double getDouble(String str) {
		return Double.valueOf(str);
	}

	/********************
	 * 栏名	：	 getInteger
	 * 方法	：	 int getInteger(String)
	 * 描述	：	 将字符串转换为int类型的数据
	 * 参数	：	 @param str
	 * 参数	：	 @return
	 *******************/
	public static final int getInteger(String str) {
		return Integer.parseInt(str);
	}

	/**
	 * 将字符串列表解析为INI信息
	 * 
	 * @param strList
	 * @return
	 */
	public static INIFileAccessor parseINIFileAccessor(List<String> strList) {
		if (strList == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String str : strList) {
			// Every line ends with "\n", the last one included.
			sb.append(str).append("\n");
		}
		StringReader reader = new StringReader(sb.toString());
		INIFileAccessor iniFile = new INIFileAccessor(reader);
		reader.close();
		return iniFile;
	}

	/**
	 * 去掉文件名中最后一个 . 及其后的后缀
	 * 
	 * @param filename
	 * @return
	 */
	public static String trimPostfix(String filename) {
		return trimRight(filename, '.');
	}
	
	/**
	 * 将传输过来的字符串转换为16进制显示
	 * @param str
	 */
    public static String toHexString(String str){
    	// The bytes come from the platform default charset.
    	byte[] buf= str.getBytes();
    	StringBuffer sb=new StringBuffer();
    	for (int i = 0; i < buf.length; i++) {
    		// A negative byte gives eight hex digits, e.g. -1 is "ffffffff", which is cut to "ff".
    		// Positive bytes are not padded, so 10 gives "a".
    		if(Integer.toHexString(buf[i]).length()>6)
    			sb.append("#" + Integer.toHexString(buf[i]).substring(6));
    		else
    			sb.append("#" + Integer.toHexString(buf[i]));
		}
    	// Drops the leading "#", so "#41#42" becomes "41#42". An empty input string throws here.
    	return sb.substring(1).toString();
    }
    
    /**
     * 将作业ID转换为8位十六进制字符串
     * @param jobID
     * @return
     */
    public static String getElecrocJobStr(int jobID){
    	String res="";
    	// Pads to eight hex digits, e.g. 255 gives "000000ff". A negative gives all eight digits
    	// of its two's complement, e.g. -1 is "ffffffff".
    	String strID = "00000000"+Integer.toHexString(jobID);
    	res=strID.substring(strID.length()-8);
    	return res;
    }
    /**
	 * 判断是否是数字
	 * @param s
	 * @return
	 */
	public static boolean isNumber(String s){
		boolean result = true;
		int len=s.length();
		// An empty string is false. Character.isDigit accepts Unicode digits but no sign or point,
		// so "-1" is false. Null throws.
		if(len==0)return false;
		for(int i=0;i<len;i++){
			char c=s.charAt(i);
			if(!Character.isDigit(c)){
				result = false;
				break;
			}
		}
		return result;
	}
	/**
	 * 判断字符串是否为空
	 * @param str
	 * @return
	 */
	public static boolean isNull(String str){
		// Null, empty and whitespace-only strings all count as null.
		if(str==null||str.trim().equalsIgnoreCase("".trim())){
			return true;
		}
		return false;
	}

	/**
	 * The text cut to at most maxWidth characters, ending in "..." when cut; null stays null.
	 */
	public static String abbreviate(String str, int maxWidth) {
		if (str == null || str.length() <= maxWidth) {
			return str;
		}
		return str.substring(0, Math.max(0, maxWidth - 3)) + "...";
	}
}
