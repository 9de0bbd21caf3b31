/*
 * Builds request URLs under the EasiService path and passes them, with a form-style payload, to
 * Url_Get_Post's GET or POST senders, returning the response text as received. The host comes
 * either from the HostUtil singleton or from an explicit server and port, with port 80 when the
 * port is omitted. INIFileAccessor overloads UTF-8 encode the whole dumped object into a single
 * "param=" field. String overloads send the caller's text untouched.
 */
package com.galvovex.elecroc.importjob.common;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.Url_Get_Post;
import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * Holds no state, so its static methods can be called in any order and from any thread that
 * Url_Get_Post and HostUtil allow.
 */
public class Communication {

    //GET模式，读写数据
	public static String doGet(String aspxName, INIFileAccessor iniFile ,boolean isLineSeparator) throws Exception {
		String url = "";
		// The path is appended straight onto the URL's string form, so a configured URL ending in
		// "/" yields a doubled slash before EasiService.
		url = HostUtil.getInstance().getURL().toString() + "/EasiService/" + aspxName;
		// The whole INI content travels as one encoded value, so the service receives a single
		// parameter named param.
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject());
		return Url_Get_Post.sendGet(url,param,isLineSeparator);
	}
    //GET模式，读写数据
	public static String doGet(String server, String aspxName, INIFileAccessor iniFile ,boolean isLineSeparator) throws Exception{
		String url = "";
		int port = 80;
		url = "http://" + server + ":" + port + "/EasiService/" + aspxName;
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject());
		return Url_Get_Post.sendGet(url,param,isLineSeparator);	
	}
	//GET模式，读写数据
	public static String doGet(String server, int port, String aspxName, INIFileAccessor iniFile ,boolean isLineSeparator)throws Exception {
		String url = "";
		// The server must be a bare host name, because the scheme is prepended here.
		url = "http://" + server + ":" + port + "/EasiService/" + aspxName;
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject());
		return Url_Get_Post.sendGet(url,param,isLineSeparator);		
	}

	//GET模式，读写数据
	public static String doGet2(String aspxName, INIFileAccessor iniFile) throws Exception {
		String url = "";
		url = HostUtil.getInstance().getURL().toString() + "/EasiService/" + aspxName;
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject());
		// The "2" senders take no line-separator flag, unlike sendGet and sendPost.
		return Url_Get_Post.sendGet2(url, param);
	}
    //GET模式，读写数据
	public static String doGet2(String server, String aspxName, INIFileAccessor iniFile) throws Exception{
		String url = "";
		int port = 80;
		url = "http://" + server + ":" + port + "/EasiService/" + aspxName;
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject());
		return Url_Get_Post.sendGet2(url,param);	
	}
	//GET模式，读写数据
	public static String doGet2(String server, int port, String aspxName, INIFileAccessor iniFile)throws Exception {
		String url = "";
		url = "http://" + server + ":" + port + "/EasiService/" + aspxName;
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject());
		return Url_Get_Post.sendGet2(url,param);		
	}

	//POST模式，读取数据
	public static String doPost(String aspxName, INIFileAccessor iniFile,boolean isLineSeparator) throws Exception{
		String url = "";
		url = HostUtil.getInstance().getURL().toString() + "/EasiService/" + aspxName;
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject());
		return Url_Get_Post.sendPost(url,param,isLineSeparator);
	}
    //POST模式，读写数据
	public static String doPost2(String aspxName, INIFileAccessor iniFile) throws Exception{
		String url = "";
		url = HostUtil.getInstance().getURL().toString() + "/EasiService/" + aspxName;
		String param = "param=" + Coder.encodeUTF8(iniFile.dumpObject());
		return Url_Get_Post.sendPost2(url, param);
	}

	//POST模式，读取数据 
	public static String doPost(String aspxName, String param,boolean isLineSeparator) throws Exception{
		String url = "";
		url = HostUtil.getInstance().getURL().toString() + "/EasiService/" + aspxName;
		// The param text is sent as given, so the caller must add the "param=" prefix and any
		// encoding itself.
		return Url_Get_Post.sendPost(url,param,isLineSeparator);
	}
	
    //POST模式，读写数据
	public static String doPost2(String aspxName, String param) throws Exception{
		String url = "";
		url = HostUtil.getInstance().getURL().toString() + "/EasiService/" + aspxName;		
		// As above, nothing is added to param before sending.
		return Url_Get_Post.sendPost2(url, param);
	}

}
