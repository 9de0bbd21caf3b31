/*
 * Static helpers that send a request to a page under the /Elecroc/ path and return the response
 * body as a String. Most overloads dump an INIFileAccessor to text, UTF-8 encode it with Coder and
 * send it as the single form field param. The String-param doPost and doPost2 overloads take a
 * ready-made parameter string instead. The base URL comes either from HostUtil's shared instance
 * or from a server name over plain http with port 80 or a given port, and the transfer itself is
 * done by Url_Get_Post's sendGet, sendGet2, sendPost or sendPost2.
 */
package com.galvovex.elecroc.common;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.importjob.common.HostUtil;

public class Communication {

    public Communication() {
    }
    
    /**
     * Supplies 180000 as the read timeout for Url_Get_Post.sendGet; the server-based doGet
     * overloads call a sendGet form without a timeout argument.
     */
    public static String doGet(String aspxName, INIFileAccessor iniFile, boolean isLineSeparator) throws Exception {
    	return doGet(aspxName, iniFile, isLineSeparator, 180000);
    }
    
    public static String doGet(String aspxName, INIFileAccessor iniFile, boolean isLineSeparator, int readTimeout) throws Exception {
    	String url = "";
		url =  HostUtil.getInstance().getURL().toString() +
			   "/Elecroc/" + aspxName;
		// Only the dumped text is encoded; the param= prefix stays literal so the server receives
		// one field named param.
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject());
		return Url_Get_Post.sendGet(url, param, isLineSeparator, readTimeout);
    } 
    
    public static String doGet(String server, String aspxName, INIFileAccessor iniFile, boolean isLineSeparator) throws Exception {
    	String url = "";
		// The port is fixed at 80 here; the next overload takes it as an argument.
		url =  "http://" + server + ":" + 80 +
			   "/Elecroc/" + aspxName;
		String param = "param=" +Coder.encodeUTF8( iniFile.dumpObject()); 	
		return Url_Get_Post.sendGet(url, param, isLineSeparator);
    }
    

    public static String doGet(String server, int port, String aspxName, INIFileAccessor iniFile, boolean isLineSeparator) throws Exception {
    	String url = "";
		url =  "http://" + server + ":" + port +
			   "/Elecroc/" + aspxName;
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject()); 	
		return Url_Get_Post.sendGet(url, param, isLineSeparator);
    }
    
    /**
     * The doGet2 variants build the same URL and parameter as doGet but call sendGet2 and take
     * neither a line-separator flag nor a timeout.
     */
    public static String doGet2(String aspxName, INIFileAccessor iniFile) throws Exception {
    	String url = "";
		url =  HostUtil.getInstance().getURL().toString() +
			   "/Elecroc/" + aspxName;
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject()); ;
		return Url_Get_Post.sendGet2(url, param);
    } 
    public static String doGet2(String server, String aspxName, INIFileAccessor iniFile) throws Exception {
    	String url = "";
		url =  "http://" + server + ":" + 80 +
			   "/Elecroc/" + aspxName;
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject()); ;
		return Url_Get_Post.sendGet2(url, param);
    }
    
    public static String doGet2(String server, int port, String aspxName, INIFileAccessor iniFile) throws Exception {
    	String url = "";
		url =  "http://" + server + ":" + port +
			   "/Elecroc/" + aspxName;
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject()); ;
		return Url_Get_Post.sendGet2(url, param);
    }
    
    public static String doPost(String aspxName, INIFileAccessor iniFile, boolean isLineSeparator) throws Exception {
    	String url = "";
		url =  HostUtil.getInstance().getURL().toString()+
			   "/Elecroc/" + aspxName;	
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject()); ;
		return Url_Get_Post.sendPost(url, param,isLineSeparator);
    }
    
    public static String doPost2(String aspxName, INIFileAccessor iniFile) throws Exception {
    	String url = "";
		url =  HostUtil.getInstance().getURL().toString()+
			   "/Elecroc/" + aspxName;	
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject()); ;
		return Url_Get_Post.sendPost2(url, param);
    }
    
    /**
     * param is sent exactly as given, so the caller must supply any param= prefix and encoding
     * itself.
     */
    public static String doPost(String aspxName, String param, boolean isLineSeparator) throws Exception {
    	String url = "";
		url =  HostUtil.getInstance().getURL().toString()+
			   "/Elecroc/" + aspxName;	
		return Url_Get_Post.sendPost(url, param,isLineSeparator);
    }
    
    public static String doPost2(String aspxName, String param) throws Exception {
    	String url = "";
		url =  HostUtil.getInstance().getURL().toString()+
			   "/Elecroc/" + aspxName;	
		return Url_Get_Post.sendPost2(url, param);
    }    
}
