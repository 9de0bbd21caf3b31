/*
 * Splits an over-long command string into several lines that each fit under MAX_LENGTH. Every line
 * repeats a common prefix and ends with two flag parameters: one marks the first line, the other
 * says whether more lines follow. All three methods write the shared static flag names from their
 * own arguments, or the defaults, before they build any line. Each chunk window is MAX_LENGTH
 * minus CUT_LENGTH minus the prefix length, so CUT_LENGTH keeps room for the flag suffix.
 */
package com.galvovex.elecroc.common.util;

import java.util.Vector;

/**
 *	由于指令长度的限制，过长的指令需要拆分为多条，此类用于拆分指令
 */
public class MultiLine {
    /**
     * These names are reset by every split method on entry, so after a call they hold that call's
     * names.
     */
    public static String STARTFLAG = "isstart";
    public static String CONTINUEFLAG = "iscontinue";
    /**
     * For example, with CUT_LENGTH 100, a 300-character prefix leaves a 1600-character window for
     * each chunk.
     */
    public static int MAX_LENGTH = 2000;
    public static int CUT_LENGTH = 100;
    private MultiLine() {
    }
    /**	按签名拆分拼版指令，使拆分后剩余的字符为完整指令
     * @param common <br/> 公共部分 <br/>
     * @param complex <br/> 需要分割的对象 <br/>
     * @param istart <br/> 表示是否为第一条指令的标签 <br/>
     * @param icontinue <br/> 表示是否还有后续指令的标签 <br/>
     * @return
     */    
    public static Vector impospageMultiLine(String common,String complex,String istart,String icontinue)
    {
    	Vector multiline=new Vector();
    	if(istart!=null)
    		STARTFLAG=istart;
    	else
    		STARTFLAG="isstart";
    	if(icontinue!=null)
    		CONTINUEFLAG=icontinue;
    	else
    		CONTINUEFLAG="iscontinue";
    	multiline.removeAllElements();
		boolean iscontinue = false;
		boolean isstart = true;
		// Each pass emits one line with continue true and drops that line's text from the front of
		// complex.
		while(complex.length()>(MAX_LENGTH-common.length()-CUT_LENGTH))
		{
			iscontinue=true;
			/**设定分割开始*/
			int index=0;
			String tempstr = complex.substring(0, MAX_LENGTH-CUT_LENGTH-common.length());
			index = tempstr.lastIndexOf("&");
			if(index == -1)
				index = MAX_LENGTH - CUT_LENGTH-common.length();
			/**设定分割结束*/
			
			/**使分割后剩余字符为完整指令*/
			int lastsigindex = tempstr.lastIndexOf("&sigIndex=");
			int lastsheetIndex = tempstr.lastIndexOf("&sheetIndex=");
			int lastsurIndex = tempstr.lastIndexOf("&surIndex=");
			// When the last &surIndex= comes before the last &sigIndex= or &sheetIndex=, the
			// window ends inside a group, so the cut first moves back before that last &sigIndex=.
			if(lastsurIndex<lastsigindex||lastsurIndex<lastsheetIndex)
			{
				index=lastsigindex;
				tempstr = tempstr.substring(0,index);
				lastsigindex= tempstr.lastIndexOf("&sigIndex=");
			}
			// The cut then lands before the last remaining &sigIndex=, so that group and
			// everything after it move to the next line.
			index=lastsigindex;
			tempstr = tempstr.substring(0,index);
			// This relies on &sigIndex=, &sheetIndex= and &surIndex= coming in that order.
			// lastsignature is the text from the cut to the last &sheetIndex=, and lastsheet runs
			// on to the last &surIndex=.
			String lastsignature = complex.substring(index, lastsheetIndex);
			String lastsheet=complex.substring(index, lastsurIndex);
			// The cut keeps moving back one &sigIndex= at a time while earlier text still holds
			// that signature or sheet, so one signature is never split. For example, two groups
			// that both start &sigIndex=2 both go to the next line.
			while(tempstr.lastIndexOf(lastsignature)!=-1||tempstr.lastIndexOf(lastsheet)!=-1)
			{
				lastsigindex = tempstr.lastIndexOf("&sigIndex=");
				index = lastsigindex;
				tempstr = tempstr.substring(0,index);  
			}
			// If backtracking reaches the start, the line takes everything before the second
			// &sigIndex= instead, so one large signature can exceed the window.
			if(index==0)
			{
				index=complex.indexOf("&sigIndex=",1);
				tempstr=complex.substring(0,index);
			}
			/**使分割后剩余字符为完整指令结束*/
			/**分割处理*/
			complex = complex.substring(index);
			String singleline = common + tempstr + "&" + STARTFLAG + "=" + isstart + "&" + CONTINUEFLAG + "="
							+ iscontinue;
			multiline.addElement(singleline);
			if(isstart)
				isstart=false;
		}
		// The remainder fits, so it closes the list with continue false; it is the only line when
		// no split was needed.
		iscontinue=false;
		/**剩余部分未超出长度上限，直接加入*/
		String singleline = common + complex + "&" + STARTFLAG + "=" + isstart + "&" + CONTINUEFLAG + "="
							+ iscontinue;
		multiline.addElement(singleline);
		return multiline;
    }
    /** 
     * 分割字符串
     * @param common 单条指令共用部分
     * @param complex　复杂部分（非通用部分）
     * @return source:Vector目标字符串向量
     */
    public static Vector split(String common, String complex, String istart, String icontinue) {
    	Vector params = new Vector();
    	if(istart!=null)
    		STARTFLAG=istart;
    	else
    		STARTFLAG="isstart";
    	if(icontinue!=null)
    		CONTINUEFLAG=icontinue;
    	else
    		CONTINUEFLAG="iscontinue";
		boolean isstart = true;
		boolean iscontinue = false;

		/********字符串长度未超出上限*********/
		
		if ((common.length() + complex.length() + CUT_LENGTH) < MAX_LENGTH) {
			String s = common + complex + "&" + STARTFLAG + "=" + isstart + "&" + CONTINUEFLAG + "="
					+ iscontinue;
			params.addElement(s);
			return params;
		}

		/*******字符串长度超出上限开始拆分字符串*********/
		int index = 0;
		int commonLength = common.length();
		// For example, a 400-character prefix leaves 1500 characters per chunk.
		int distance = MAX_LENGTH - commonLength-CUT_LENGTH;
		String aLine = "";
		while(complex.length() > distance) {
			iscontinue = true;
			String tmp = complex.substring(0, distance);
			// Cuts before the last '&' in the window so no parameter is split. With no '&' after
			// the start, it cuts at the full window length.
			index = tmp.lastIndexOf("&");
			if(index <= 0)
				index = distance;
			tmp = tmp.substring(0, index);
			complex = complex.substring(index);
			if(complex.equals(""))
				iscontinue = false;
			aLine = common + tmp + "&" + STARTFLAG + "=" + isstart + "&" + CONTINUEFLAG + "="
					+ iscontinue;
			params.addElement(aLine);
			if(isstart)
				isstart = false;
		}
		if(complex != "") {
			iscontinue = false;
			aLine = common + complex + "&" + STARTFLAG + "=" + isstart + "&" + CONTINUEFLAG + "="
					+ iscontinue;
			params.addElement(aLine);
		}
		return params;
    }
	/**
	 * 拆分字符串
	 * @param basestr 拆分后用于拼接的字符串
	 * @param firststr 可拆分字符串的第一部分
	 * @param secondstr 可拆分字符串
	 * @param istart
	 * @param icontinue
	 * @param splitstr
	 * @return 拆分后的字符串数组
	 */
	public static Vector split(String basestr,String firststr,String secondstr, String istart, String icontinue, String splitstr) {
		Vector params = new Vector();
		if(istart != null)
			STARTFLAG = istart;
		else
			STARTFLAG = "isstart";
		if (icontinue != null)
			CONTINUEFLAG = icontinue;
		else
			CONTINUEFLAG = "iscontinue";
		boolean isstart = true;
		boolean iscontinue = false;

		/**
		 * 字符串长度未超出上限
		 */
		if ((basestr.length() + firststr.length() + secondstr.length() + CUT_LENGTH) < MAX_LENGTH) {
			// When no split is needed, secondstr goes before firststr.
			String s = basestr + secondstr + firststr + "&"+ STARTFLAG + "=" + isstart + "&"+ 
					CONTINUEFLAG + "=" + iscontinue;
			params.addElement(s);
			return params;
		}

		/**
		 * 字符串长度超出上限开始拆分字符
		 */
		int index = 0;
		int baststrLength = basestr.length();
		int distance = MAX_LENGTH - baststrLength - CUT_LENGTH;
		String aLine = "";
		/**
		 * rc 用来区分第一次拆分（拼接firststr）和其余的拆分
		 */
		int rc = 0;
		// rc counts the lines emitted so far. On the first pass firststr also goes on the line, so
		// the chunk shrinks by its length: a 1500 window with a 200-character firststr gives a
		// 1300-character chunk.
		while ((rc == 0 && (firststr.length()+secondstr.length()) > distance ) 
				|| (rc > 0 && secondstr.length() > distance)) {
			iscontinue = true;
			String tmp = "";
			if(rc == 0)
				tmp = secondstr.substring(0, distance - firststr.length());
			else
				tmp = secondstr.substring(0, distance);
			// With no splitstr in the chunk, the whole chunk is taken.
			index = tmp.lastIndexOf(splitstr);
			if (index == -1)
				index = tmp.length();
			tmp = tmp.substring(0, index);
			secondstr = secondstr.substring(index);
			if (secondstr.equals(""))
				iscontinue = false;
			if(rc == 0)
				aLine = basestr + tmp + firststr + "&" + STARTFLAG + "=" + isstart + "&"
					+ CONTINUEFLAG + "=" + iscontinue;
			else
				aLine = basestr + tmp + "&" + STARTFLAG + "=" + isstart + "&"
				+ CONTINUEFLAG + "=" + iscontinue;
			params.addElement(aLine);
			if (isstart)
				isstart = false;
			rc++;
		}
		// The remainder makes the last line, without firststr.
		if (secondstr != "") {
			iscontinue = false;
			aLine = basestr + secondstr + "&" + STARTFLAG + "=" + isstart + "&"
					+ CONTINUEFLAG + "=" + iscontinue;
			params.addElement(aLine);
		}
		return params;
	}
}
