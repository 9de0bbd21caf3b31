/*
 * Holds a job-processing parameter set and moves it between a server page and INI text. Each load
 * or save builds a query URL from an action and ids, then reads or writes it through AccessURL. On
 * a zero access result the INI text is handed to the subclass through loadParam, or taken from it
 * through saveParam. Subclasses supply the INI mapping, a reset to their baseline and a local file
 * path. When SystemParam reports fake mode, loads read that local file instead of the server and
 * saves only serialize the data. Named templates, including the built-in "default" and "initial",
 * are listed, loaded, saved and deleted through the same page.
 */
package com.galvovex.elecroc.jtp.jtpparam;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.control.IParamData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * 描述JTP作业需要处理的参数信息，可与INI格式数据互相转换
 */
public abstract class JtpParamData implements Cloneable, IParamData {
	public static final SystemParam param = SystemParam.getInstance();
	//内置参数模板的名称常量
	public static final String DEFAULT_PARAM_TPL_NAME = "default";
	public static final String INITIAL_PARAM_TPL_NAME = "initial";

	@Override
	public Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println("Clone error!");
		}
		return obj;
	}
	
	protected void traceError(String strMsg, int errorCode){
		System.err.println(String.format("Error code: %d", errorCode));
		System.err.println(strMsg);
	}

	public boolean loadParamData(int jobID, int nodeID, int jtpType) {
		String action = "get";
		String request = getRequestString(action, jobID, nodeID, jtpType);
		boolean result = loadParamDataByRequest(request);
		// A successful load of job type 44 or 42 with isReSaveParamData set is written straight
		// back with the save action, and that save's result becomes the return value; every other
		// case returns the load result.
		if (result && (44 == jtpType || 42 == jtpType) && isReSaveParamData) {
			// 这两类作业在需要时重新保存一份当前的参数数据
			return saveParamData(jobID, nodeID, jtpType);
		}
		return result;
	}

	public boolean loadDefaultParamData(int jtpID, int jtpType) {
		String action = "getdefault";
		String request = getRequestString(action, jtpID, jtpType);
		return loadParamDataByRequest(request);
	}
	
	public boolean loadParamTemplateData(int jtpID, int jtpType, String tplName){
		String action = "getparamtpl";
		String request = getRequestString(action, jtpID, jtpType);
		// The template name is URL-encoded as UTF-8 so that spaces or non-ASCII characters survive
		// in the query string.
		request += "&tplname=" + Coder.encodeUTF8(tplName);
		return loadParamDataByRequest(request);
	}
	
	public boolean saveParamTemplateData(int jtpID, int jtpType, String tplName){
		String action = "saveparamtpl";
		String request = getRequestString(action, jtpID, jtpType);
		request += "&tplname=" + Coder.encodeUTF8(tplName);
		return saveParamDataByRequest(request, true);
	}
	
	public boolean deleteParamTemplate(int jtpID, int jtpType, String tplName){
		String action = "deleteparamtpl";
		String request = getRequestString(action, jtpID, jtpType);
		request += "&tplname=" + Coder.encodeUTF8(tplName);
		
		boolean bRet = true;
		try {
			int result = 0;
			String strResult = "";
			// In fake mode no request is sent and the delete counts as successful.
			if (param.isFakeMode()) {
				result = 0;
			} else {
				AccessURL url = new AccessURL();
				strResult = url.readUrl(request); 
				result = url.getAccessResult();
			}

			if (result == 0) {
				bRet = true;
			} else {
				traceError(strResult, result);
				bRet = false;
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}
	
	public String[] getParamTemplateNames(int jtpID, int jtpType){
		String action = "getparamtpllist";
		String request = getRequestString(action, jtpID, jtpType);
		
		boolean bRet = true;
		ArrayList<String> paramTplNames = new ArrayList<String>();
		try {
			String strRet = null;
			int result = 0;
			if (param.isFakeMode()) {
				strRet = "default\ninitial\ntest1\ntest2";
				result = 0;
			} else {
				AccessURL url = new AccessURL();
				strRet = url.readUrl(request); 
				result = url.getAccessResult();
			}

			if (result == 0) {
				// Each of CR and LF is a delimiter on its own, so CRLF endings or blank lines
				// between names produce no empty entries.
				StringTokenizer st = new StringTokenizer(strRet, "\r\n");
				while (st.hasMoreTokens()) {
					paramTplNames.add(st.nextToken());
				}
				bRet = true;
			} else {
				traceError(strRet, result);
				bRet = false;
			}

		} catch (Exception exp) {
			exp.printStackTrace();
			bRet = false;
		}
		
		// On a non-zero result or an exception the two built-in template names are returned, so
		// callers always get a non-empty list.
		if (!bRet) {
			return new String[] { "default", "initial" };
		}
		return paramTplNames.toArray(new String[paramTplNames.size()]);
	}
	
	private boolean loadParamDataByRequest(String request) {
		boolean bRet = true;
		try {
			String strRet = null;
			int result = 0;
			if (param.isFakeMode()) {
				strRet = fakeGetParamData();
				result = 0;
			} else {
				AccessURL url = new AccessURL();
				strRet = url.readUrl(request); 
				result = url.getAccessResult();
			}

			// Only a zero access result counts as success, and otherwise the response body is
			// reported as the error text; exceptions thrown while the subclass parses the INI are
			// caught below and also give false.
			if (result == 0) {
				loadParam(strRet);
			} else {
				traceError(strRet, result);
				bRet = false;
			}

		} catch (Exception exp) {
			exp.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}

	public boolean saveParamData(int jobID, int nodeID, int jtpType) {
		String action = "save";
		String request = getRequestString(action, jobID, nodeID, jtpType);
		// Type 17 is the only job type saved with trimming off; every other type passes true to
		// the INI writer.
		if (jtpType == 17) {
			return saveParamDataByRequest(request, false);
		}
		return saveParamDataByRequest(request, true);
	}

	public boolean saveDefaultParamData(int jtpID, int type) {
		String action = "savedefault";
		String request = getRequestString(action, jtpID, type);
		return saveParamDataByRequest(request, true);
	}
	
	public boolean saveParamDataByRequest(String request, boolean trim) {
		boolean bRet = true;
		try {
			// Serialization runs before the fake-mode check, so a subclass error in saveParam
			// fails the save even in fake mode; in fake mode result stays 0 and the save reports
			// success.
			String paramContent = saveParam(trim);
			AccessURL url = new AccessURL();
			byte[] buffer = AccessURL.getBytes(paramContent);
			int result = 0;
			String strResult = "";
			if (param.isFakeMode()) {
				fakeSetParamData();
			} else {
				strResult = url.writeUrl(request, buffer, buffer.length);
				// A non-blank server reply is printed even when the save succeeds.
				if (!strResult.trim().equals("")) {
					System.out.println(strResult);
				}
				result = url.getAccessResult();
			}

			if (result != 0) {
				traceError(strResult, result);
				bRet = false;
			}

		} catch (Exception exp) {
			exp.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}
	
	protected void loadParam(String strRet) throws Exception {
		// The string is parsed into an INI accessor first, and only then does the subclass read
		// its values from it.
		INIFileAccessor iniFile = new INIFileAccessor(false);
		iniFile.reload(new StringReader(strRet));
		loadParam(iniFile);
	}

	protected String saveParam(boolean trim) throws Exception {
		// The trim flag only reaches the INI accessor; the subclass fills it and dumpObject turns
		// it into the text that is sent.
		INIFileAccessor iniFile = new INIFileAccessor(trim);
		saveParam(iniFile);
		String iniContent = iniFile.dumpObject();
		return iniContent;
	}

	protected abstract void loadParam(INIFileAccessor iniFile);

	protected abstract void saveParam(INIFileAccessor iniFile);
	
	protected abstract String getTestFilePath();
	
	public abstract void reset();

	private String getRequestString(String action, int jobID, int nodeID, int jtpType) {
		StringBuffer strBuf = new StringBuffer();		
		try {			
			// Example: action "get", jobID 5, nodeID 2 and jtpType 17 append
			// "?act=get&jobID=5&nodeID=2&jtpType=17" to the page URL from SystemParam. Failures
			// become IllegalArgumentException, and callers build the request outside their try
			// blocks, so it propagates instead of returning false.
			strBuf.append(param.getURL("/elecroc/jtparam.aspx"));
			strBuf.append("?act=").append(action).append("&jobID=").append(jobID);
			strBuf.append("&nodeID=").append(nodeID).append("&jtpType=").append(jtpType);
		} catch (Exception exp) {
			throw new IllegalArgumentException("Could not create url for param request: "
							+ exp.getMessage());
		}		

		return strBuf.toString();
	}
	
	private String getRequestString(String action, int jtpID, int jtpType) {
		StringBuffer strBuf = new StringBuffer();		
		try {			
			// Same form as the job request but keyed by jtpID with no nodeID; default-parameter
			// and template calls use it.
			strBuf.append(param.getURL("/elecroc/jtparam.aspx"));
			strBuf.append("?act=").append(action).append("&jtpID=").append(jtpID);
			strBuf.append("&jtpType=").append(jtpType);
		} catch (Exception exp) {
			throw new IllegalArgumentException("Could not create url for param request:"
							+ exp.getMessage());
			
		}		

		return strBuf.toString();
	}
	
	public void loadDefault(int jtpID, int jtpType) {
		boolean bRet = loadDefaultParamData(jtpID, jtpType);
		// If the server default cannot be loaded, reset() puts the object into the subclass's own
		// baseline state.
		if (!bRet) {
			reset();
		}
	}
		
	private String fakeGetParamData() {
		StringBuffer buffer = new StringBuffer();
		try {
			// Lines are rejoined with '\n' whatever their original endings; a read error is
			// swallowed, and whatever was read so far, possibly nothing, is returned to be parsed
			// as INI.
			BufferedReader reader = new BufferedReader(new FileReader(getTestFilePath()));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				buffer.append(line).append('\n');
			}
			reader.close();
		} catch (Exception e) {
		}
		return buffer.toString();
	}
	
	private String fakeSetParamData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(0).append('\n');
		return buffer.toString();
	}
	
	public static String getTplDisplayName(String tplName) {
		// Built-in names map to localized resource strings; any other name, null included, is
		// returned unchanged.
		if (DEFAULT_PARAM_TPL_NAME.equals(tplName)) {
			return param.getResourceString("jtp.defaultParamTplDisplayName");
		} else if (INITIAL_PARAM_TPL_NAME.equals(tplName)) {
			return param.getResourceString("jtp.initialParamTplDisplayName");
		}
		return tplName;
	}
	
	/**
	 * 是否需要重新保存参数数据
	 */
	protected boolean isReSaveParamData = false;
}
