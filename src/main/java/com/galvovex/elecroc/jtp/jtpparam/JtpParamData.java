/*
 * Abstract base for parameter data exchanged with a server as INI text. Subclasses only map their
 * fields to and from an INIFileAccessor and supply reset and a test-file path. This class builds
 * jtparam.aspx request URLs, reads or writes them through AccessURL, treats an access result of 0
 * as success, and converts between INI objects and text. In fake mode, loads read the local test
 * file, and saves and deletes skip the network and report success. Most failures are printed and
 * returned as false.
 */
package com.galvovex.elecroc.jtp.jtpparam;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.control.IParamData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 *    参数数据类
 *
 *
 */
public abstract class JtpParamData implements Cloneable, IParamData {
	public static final SystemParam param = SystemParam.getInstance();
	public static final String DEFAULT_PARAM_TPL_NAME = "default";
	public static final String INITIAL_PARAM_TPL_NAME = "initial";

	/**
	 * 复制对象。 
	 * @return 复制后的对象 
	 */
	public Object clone() {
		// Makes a shallow copy through Object.clone; because the class implements Cloneable the
		// catch is not expected to run, and if it did the method would return null.
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println("Clone error!");
		}
		return obj;
	}

	/**
	 * Prints the numeric result code first and then the server's text, both to standard error.
	 */
	protected void traceError(String strMsg, int errorCode) {
		System.err.println(String.format("Error code: %d", errorCode));
		System.err.println(strMsg);
	}

	/**
	 *    从服务器加载参数数据 
	 *
	 * @param jobID 作业ID 
	 * @param nodeID 与输出设备无关的节点ID 
	 * @param jtpType JTP 类型ID 
	 * @return 加载参数 boolean
	 */
	public boolean loadParamData(int jobID, int nodeID, int jtpType) {
		String action = "get";
		// For example, action get with job 5, node 3 and type 7 gives the base URL followed by
		// ?act=get&jobID=5&nodeID=3&jtpType=7.
		String request = getRequestString(action, jobID, nodeID, jtpType);
		// 从服务器读取参数数据
		boolean result = loadParamDataByRequest(request);

		// 类型44、42在需要重新保存时，加载成功后再保存一次参数
		boolean isRip = (jtpType == JtpTypeConst.i_TIFFEXPORT_JTP) || (jtpType == JtpTypeConst.i_MERGE_JTP);
		// The resave happens only when the load succeeded, the type is one of the two constants
		// and a subclass has set the flag; the save's result becomes the return value, so a failed
		// save reports false even after a good load.
		if (result && isRip && isReSaveParamData) {
			return saveParamData(jobID, nodeID, jtpType);
		}
		return result;
	}

	/**
	 *    从服务器加载缺省参数数据 
	 *
	 * @param jtpID JTP ID 
	 * @param jtpType JTP 类型ID 
	 * @return 加载参数 boolean
	 */
	public boolean loadDefaultParamData(int jtpID, int jtpType) {
		String action = "getdefault";
		String request = getRequestString(action, jtpID, jtpType);
		return loadParamDataByRequest(request);
	}

	/**
	 * 加载参数模板数据 
	 * @param jtpID JTP ID 
	 * @param jtpType JTP类型 
	 * @param tplName 模板名称 
	 * @return 成功返回true，失败返回false 
	 */
	public boolean loadParamTemplateData(int jtpID, int jtpType, String tplName) {
		String action = "getparamtpl";
		String request = getRequestString(action, jtpID, jtpType);
		// The template name goes through Coder.encodeUTF8 before it is appended as the tplname
		// query value.
		request += "&tplname=" + Coder.encodeUTF8(tplName);
		return loadParamDataByRequest(request);
	}

	/**
	 * 保存参数模板数据 
	 * @param jtpID JTP ID 
	 * @param jtpType JTP类型 
	 * @param tplName 模板名 
	 * @return 成功返回true，失败返回false 
	 */
	public boolean saveParamTemplateData(int jtpID, int jtpType, String tplName) {
		String action = "saveparamtpl";
		String request = getRequestString(action, jtpID, jtpType);
		request += "&tplname=" + Coder.encodeUTF8(tplName);
		return saveParamDataByRequest(request, true);
	}

	/**
	 * 删除参数模板数据 
	 * @param jtpID JTP ID 
	 * @param jtpType JTP类型 
	 * @param tplName 模板名 
	 * @return 成功返回true，失败返回false 
	 */
	public boolean deleteParamTemplate(int jtpID, int jtpType, String tplName) {
		String action = "deleteparamtpl";
		String request = getRequestString(action, jtpID, jtpType);
		request += "&tplname=" + Coder.encodeUTF8(tplName);
		// There is no body to parse here, so success depends on the access result alone, and fake
		// mode counts as success without sending any request.
		boolean bRet = true;
		try {
			int result = 0;
			String strResult = "";

			if (param.isFakeMode()) {
				// 伪模式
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

	/**
	 * 获取参数模板名列表 
	 * @param jtpID JTP ID 
	 * @param jtpType JTP类型 
	 * @return JTP模板名列表，失败时会返回缺省模板名列表 
	 */
	public String[] getParamTemplateNames(int jtpID, int jtpType) {
		String action = "getparamtpllist";
		String request = getRequestString(action, jtpID, jtpType);
		boolean bRet = true;
		ArrayList<String> paramTplNames = new ArrayList<String>();
		try {
			String strRet = null;
			int result = 0;

			if (param.isFakeMode()) {
				// 伪模式
				strRet = "default\ninitial\ntest1\ntest2";
				result = 0;
			} else {
				AccessURL url = new AccessURL();
				strRet = url.readUrl(request);
				result = url.getAccessResult();
			}

			if (result == 0) {
				// Splitting on both carriage return and line feed accepts either line-ending
				// style, and StringTokenizer yields no empty tokens, so blank lines are dropped.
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

		// The two built-in names are returned only on failure; a successful reply with no lines
		// yields an empty array.
		if (!bRet) {
			return new String[] { DEFAULT_PARAM_TPL_NAME, INITIAL_PARAM_TPL_NAME };
		} else {
			return paramTplNames.toArray(new String[paramTplNames.size()]);
		}
	}

	private boolean loadParamDataByRequest(String request) {
		boolean bRet = true;
		try {
			String strRet = null;
			int result = 0;

			if (param.isFakeMode()) {
				// 伪模式
				strRet = fakeGetParamData();
				result = 0;
			} else {
				AccessURL url = new AccessURL();
				strRet = url.readUrl(request);
				result = url.getAccessResult();
			}

			// The reply is parsed only on result 0; an exception from parsing, or from the
			// fake-mode file read, is caught below and becomes false.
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

	/**
	 *    把参数数据保存到服务器 
	 *
	 * @param jobID 作业ID 
	 * @param nodeID 与输出设备无关的节点ID 
	 * @param jtpType JTP 类型ID 
	 * @return 保存参数 boolean
	 */
	public boolean saveParamData(int jobID, int nodeID, int jtpType) {
		String action = "save";
		String request = getRequestString(action, jobID, nodeID, jtpType);

		// 类型17保存时不裁剪
		if (jtpType == JtpTypeConst.i_FOUNDER_TRAP_JTP_TYPE)
			return saveParamDataByRequest(request, false);
		else
			return saveParamDataByRequest(request, true);
	}

	/**
	 * 把缺省参数数据保存到服务器 
	 */
	public boolean saveDefaultParamData(int jtpID, int type) {
		String action = "savedefault";
		String request = getRequestString(action, jtpID, type);
		return saveParamDataByRequest(request, true);
	}

	public boolean saveParamDataByRequest(String request, boolean trim) {
		boolean bRet = true;
		try {
			// Serializing first means an exception from a subclass's saveParam fails the call
			// before any request is sent; in fake mode result stays 0, so the save counts as
			// successful.
			String paramContent = saveParam(trim);

			AccessURL url = new AccessURL();
			byte[] buffer = AccessURL.getBytes(paramContent);
			int result = 0;
			String strResult = "";

			if (param.isFakeMode()) {
				// 伪模式
				fakeSetParamData();
			} else {
				strResult = url.writeUrl(request, buffer, buffer.length);

				// A non-blank server reply is echoed to standard output even when the save
				// succeeds.
				if (!strResult.trim().equals(""))
					System.out.println(strResult);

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

	/**
	 * 从字符串加载参数数据 
	 * @param strRet 参数数据(通常从服务器返回) 
	 * @throws Exception 
	 */
	protected void loadParam(String strRet) throws Exception {
		// Any exception from reload or from the subclass's loadParam reaches the caller.
		INIFileAccessor iniFile = new INIFileAccessor(false);
		iniFile.reload(new StringReader(strRet));
		loadParam(iniFile);
	}

	/**
	 *     参数数据保存成字符串 
	 *
	 * @return 字符串 String
	 * @throws Exception 
	 */
	protected String saveParam(boolean trim) throws Exception {
		INIFileAccessor iniFile = new INIFileAccessor(trim);
		saveParam(iniFile);
		String iniContent = iniFile.dumpObject();
		return iniContent;
	}

	/**
	 * 从INI文件加载参数 
	 * @param iniFile INI文件 
	 */
	protected abstract void loadParam(INIFileAccessor iniFile);

	/**
	 *     参数保存进INI文件 
	 *
	 * @param iniFile INI文件
	 */
	protected abstract void saveParam(INIFileAccessor iniFile);

	/**
	 *     获得仿真文件的路径 
	 *
	 */
	protected abstract String getTestFilePath();

	/**
	 *     重置参数 
	 *
	 */
	public abstract void reset();

	/**
	 * Static so the static getParamData can use it. Any exception from param.getURL is rethrown as
	 * IllegalArgumentException, and it reaches the callers because they build the URL before their
	 * try blocks.
	 */
	private static String getRequestString(String action, int jobID, int nodeID, int jtpType) {
		StringBuffer strBuf = new StringBuffer();
		try {
			strBuf.append(param.getURL("/elecroc/jtparam.aspx"));
			strBuf.append("?act=").append(action);
			strBuf.append("&jobID=").append(jobID);
			strBuf.append("&nodeID=").append(nodeID);
			strBuf.append("&jtpType=").append(jtpType);
		} catch (Exception exp) {
			throw new IllegalArgumentException("Could not create url for param request: " + exp.getMessage());
		}
		return strBuf.toString();
	}

	/**
	 * Variant keyed by JTP ID without a job or node, used by the default and template actions, for
	 * example ?act=getdefault&jtpID=2&jtpType=7.
	 */
	private String getRequestString(String action, int jtpID, int jtpType) {
		StringBuffer strBuf = new StringBuffer();
		try {
			strBuf.append(param.getURL("/elecroc/jtparam.aspx"));
			strBuf.append("?act=").append(action);
			strBuf.append("&jtpID=").append(jtpID);
			strBuf.append("&jtpType=").append(jtpType);
		} catch (Exception exp) {
			throw new IllegalArgumentException("Could not create url for param request:" + exp.getMessage());
		}
		return strBuf.toString();
	}

	/**
	 * 加载缺省参数 
	 * @param jtpID JTP ID 
	 * @param jtpType JTP类型 
	 */
	public void loadDefault(int jtpID, int jtpType) {
		// Any failed load, including a missing test file in fake mode, falls back to the
		// subclass's reset values.
		boolean bRet = loadDefaultParamData(jtpID, jtpType);
		if (!bRet) {
			// 给赋缺省值
			reset();
		}
	}

	/**
	 * Fake mode reads the file at getTestFilePath. Any read error is rethrown as an unchecked
	 * exception. Line endings become '\n'.
	 */
	private String fakeGetParamData() {
		StringBuffer buffer = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(getTestFilePath()));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				buffer.append(line).append('\n');
			}
			reader.close();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return buffer.toString();
	}

	private String fakeSetParamData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(0).append('\n');
		return buffer.toString();
	}

	/**
	 * 将服务器参数模板名转换成显示名 
	 * @param tplName 模板名 
	 * @return 模板显示名 
	 */
	public static String getTplDisplayName(String tplName) {
		// Only the two reserved names are mapped to resource strings; any other name, including
		// null, is returned as given.
		if (DEFAULT_PARAM_TPL_NAME.equals(tplName)) {
			return param.getResourceString("jtp.defaultParamTplDisplayName");
		} else if (INITIAL_PARAM_TPL_NAME.equals(tplName)) {
			return param.getResourceString("jtp.initialParamTplDisplayName");
		}
		return tplName;
	}
	
	/**重新保存参数标志*/
	protected boolean isReSaveParamData = false;

	/**
	 * 从服务器获取参数INI文件
	 * @param jobID int	作业ID
	 * @param nodeID int 与输出设备无关的节点ID
	 * @param jtpType int JTP类型ID
	 * @return INIFileAccessor 返回INI文件
	 */
	public static INIFileAccessor getParamData(int jobID, int nodeID, int jtpType) {
		// Unlike the instance loaders, this has no fake-mode branch. It returns null for a
		// non-zero access result and rethrows parse failures as RuntimeException.
		String action = "get";
		String request = getRequestString(action, jobID, nodeID, jtpType);
		AccessURL url = new AccessURL();
		String strRet = url.readUrl(request);
		int result = url.getAccessResult();
		if (result == 0) {
			INIFileAccessor iniFile = new INIFileAccessor(false);
			try {
				iniFile.reload(new StringReader(strRet));
				return iniFile;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}
}
