/*
 * Singleton created when the class is initialized. Its constructor requests the JTP list from
 * jt.aspx once and splits each returned line on "|"; a null response skips the loop.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JtpEditionMap {
	private HashMap<String, ArrayList<JTPObject>> jtpInstMap = new HashMap<String, ArrayList<JTPObject>>(); 
	private static JtpEditionMap instMap = new JtpEditionMap();
	
	public static JtpEditionMap getInstance() {
		return instMap;
	}
	
	private JtpEditionMap() {
		String aspx = "/elecroc/jt.aspx?act=jtplist";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		
		if (strList != null) {
			for (String str : strList) {
				str.split("\\|");
			}
		}
	}
}
