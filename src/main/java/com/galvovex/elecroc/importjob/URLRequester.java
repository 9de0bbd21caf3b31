/*
 * Builds a relative request path from a directory, a page name and query parameters, then resolves
 * it through HostUtil and reads the reply in one of several ways. Callers construct it, add
 * parameters in order with appendParameter, and then call getData, getReadLine, getResult, request
 * or getIniFile, each of which resolves the stored path again. urlType picks the resolver:
 * URL_IMPORT uses HostUtil.getImportURL, and URL_NORMAL or any other value uses HostUtil.getURL.
 * Replies are decoded as UTF-8. In the four reading methods, URL and I/O exceptions are printed
 * and yield an empty list, null, false or nothing instead of being thrown.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.importjob.common.HostUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 访问URL的工具类
 */
public class URLRequester {
	public static final int URL_NORMAL = 0;
	public static final int URL_IMPORT = 1;
	
	public static final String PATH_EASISERVICE = "/easiservice";
	
	/**
	 * Grows with each appendParameter call and is never reset, so an instance keeps every
	 * parameter added so far.
	 */
	private StringBuffer urlStr = new StringBuffer();
	/**
	 * Decides whether the next parameter starts the query with ? or continues it with &.
	 */
	private int paramCount = 0;
	private int urlType = -1;
	
	/**
	 * The path is pathStr, a slash and aspxName; "/easiservice" and "Job.aspx" give
	 * "/easiservice/Job.aspx".
	 */
	public URLRequester(String aspxName, String pathStr, int urlType) {
		urlStr.append(pathStr);
		urlStr.append("/" + aspxName);
		this.urlType = urlType;
	}
	
	/**追加URL参数，键和值均以UTF-8编码
	 * @param key
	 * @param value
	 */
	public void appendParameter(String key, Object value){
		// Keys and values are UTF-8 encoded before appending, and value must be non-null because
		// toString is called on it. Adding asppage=getjobstatus and then JobName=x to the path
		// above gives /easiservice/Job.aspx?asppage=getjobstatus&JobName=x.
		if(paramCount == 0){
			urlStr.append("?" + Coder.encodeUTF8(key) + "=" + Coder.encodeUTF8(value.toString())); 
		} else {
			urlStr.append("&" + Coder.encodeUTF8(key) + "=" + Coder.encodeUTF8(value.toString()));
		}
		paramCount++;
	}
	
	/**BufferedReader.readLine()方法读取数据
	 * @return 读取的数据列表
	 */
	public List<String> getData(){
		List<String> readList = new ArrayList<String>();
		// An empty path prints the caller's stack trace to stderr and returns the empty list
		// without sending a request.
		if(urlStr.length() < 1){
			StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
            System.err.println("missed url string in the call of : "); //$NON-NLS-1$
            for(StackTraceElement ste : stackTraceElements){
                System.err.println(ste.toString());
            }
            return readList;
		} else {
			BufferedReader in = null;
			try {
				URL url = null;
				switch(urlType){
				case URL_NORMAL:
					url = HostUtil.getInstance().getURL(urlStr.toString());
					break;
				case URL_IMPORT:
					url = HostUtil.getInstance().getImportURL(urlStr.toString());
					break;
				default:
					url = HostUtil.getInstance().getURL(urlStr.toString());
					break;
				}
				in = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8")); //$NON-NLS-1$
				String readLine = null;
				// Collects every line until the end of the stream; if reading fails partway, the
				// lines read so far are kept.
				while((readLine = in.readLine()) != null){
					readList.add(readLine);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException ie) {
				ie.printStackTrace();
			} finally {
				if(in != null) {
					try {
						in.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return readList;
	}
	
	/**BufferedReader.readLine()方法读取数据
	 * @return 读取的数据
	 */
	public String getReadLine(){
		String readLine = null;
		if(urlStr.length() < 1){
			StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
            System.err.println("missed url string in the call of : "); //$NON-NLS-1$
            for(StackTraceElement ste : stackTraceElements){
                System.err.println(ste.toString());
            }
            return readLine;
		} else {
			BufferedReader in = null;
			try {
				URL url = null;
				switch(urlType){
				case URL_NORMAL:
					url = HostUtil.getInstance().getURL(urlStr.toString());
					break;
				case URL_IMPORT:
					url = HostUtil.getInstance().getImportURL(urlStr.toString());
					break;
				default:
					url = HostUtil.getInstance().getURL(urlStr.toString());
					break;
				}
				in = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8")); //$NON-NLS-1$
				// Only the first line is read; the result is null when the reply is empty or the
				// request fails.
				readLine = in.readLine();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException ie) {
				ie.printStackTrace();
			} finally {
				if(in != null) {
					try {
						in.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return readLine;
	}
	
	/**获取操作结果，如果服务器返回值和成功字符串相等，则返回true
	 * @param successStr 表示成功的标志
	 * @param failedStr 表示失败的标志，仅在successStr为null时使用
	 * @return 操作结果
	 */
	public boolean getResult(String successStr, String failedStr){
		boolean flag = false;
		if(urlStr.length() < 1){
			StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
            System.err.println("missed url string in the call of : "); //$NON-NLS-1$
            for(StackTraceElement ste : stackTraceElements){
                System.err.println(ste.toString());
            }
            return flag;
		} else {
			BufferedReader in = null;
			try {
				URL url = null;
				switch(urlType){
				case URL_NORMAL:
					url = HostUtil.getInstance().getURL(urlStr.toString());
					break;
				case URL_IMPORT:
					url = HostUtil.getInstance().getImportURL(urlStr.toString());
					break;
				default:
					url = HostUtil.getInstance().getURL(urlStr.toString());
					break;
				}
				in = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8")); //$NON-NLS-1$
				String readLine = in.readLine();
				// successStr takes precedence, and the reply must equal it exactly. Otherwise any
				// reply other than failedStr counts as success, including an empty reply that
				// reads as null. With both arguments null, any reply that opens without error
				// succeeds. For example, successStr OK with reply OK gives true, and reply ERR
				// gives false.
				if(successStr != null){
					if(successStr.equals(readLine)){
						flag = true;
					}else{
						flag = false;
					}
				}else if(failedStr != null){
					if(failedStr.equals(readLine)){
						flag = false;
					}else{
						flag = true;
					}
				}else{
					flag = true;
				}
			} catch (MalformedURLException e) {
				flag = false;
				e.printStackTrace();
			} catch (IOException ie) {
				flag = false;
				ie.printStackTrace();
			} finally {
				if(in != null) {
					try {
						in.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return flag;
	}
	
	/**仅仅向URL请求数据
	 */
	public void request(){
		if(urlStr.length() < 1){
			StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();
            System.err.println("missed url string in the call of : "); //$NON-NLS-1$
            for(StackTraceElement ste : stackTraceElements){
                System.err.println(ste.toString());
            }
            return;
		} else {
			try {
				URL url = null;
				switch(urlType){
				case URL_NORMAL:
					url = HostUtil.getInstance().getURL(urlStr.toString());
					break;
				case URL_IMPORT:
					url = HostUtil.getInstance().getImportURL(urlStr.toString());
					break;
				default:
					url = HostUtil.getInstance().getURL(urlStr.toString());
					break;
				}
				// Opens and immediately closes the stream, so the server receives the request but
				// no reply is read.
				url.openStream().close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}
	}
	
	/**
	 * 从URL获取配置文件
	 * @return 配置文件对象
	 */
	public INIFileAccessor getIniFile(){
		// Unlike the other methods, there is no empty-path check here, and null is returned when
		// the URL is malformed.
		INIFileAccessor iniFile = null;
		try {
			URL url = null;
			switch(urlType){
			case URL_NORMAL:
				url = HostUtil.getInstance().getURL(urlStr.toString());
				break;
			case URL_IMPORT:
				url = HostUtil.getInstance().getImportURL(urlStr.toString());
				break;
			default:
				url = HostUtil.getInstance().getURL(urlStr.toString());
				break;
			}
			iniFile = new INIFileAccessor(url,"UTF-8",true); //$NON-NLS-1$
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return iniFile;
	}

}
