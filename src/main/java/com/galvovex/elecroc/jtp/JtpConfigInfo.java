/*
 * Maps each processor type number to a parameter view class name, a resource view class name and a
 * properties string, read once from an XML file into one static table. getJtpConfigTable builds
 * that table on its first call under the class lock and returns the same map on every later call.
 * The ID starts at -1 until setJtpID assigns one.
 */
package com.galvovex.elecroc.jtp;

import com.galvovex.elecroc.common.util.XMLUtil;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 处理器配置信息：处理器类型对应的参数视图类、资源视图类及资源文件，读自 ../conf/system/jtp.xml
 */
public class JtpConfigInfo {

	private static Map<Integer, JtpConfigInfo> jtpConfigTable;

	private int jtpType;

	private int jtpID = -1;

	private String paramViewClassName;

	private String resViewClassName;

	private String properties;

	public JtpConfigInfo(int jtpType, String paramViewClassName, String resViewClassName,
			String properties) {
		this.jtpType = jtpType;
		this.paramViewClassName = paramViewClassName;
		this.resViewClassName = resViewClassName;
		this.properties = properties;
	}

	/**
	 * 处理器类型 -> 配置信息，首次调用时读取配置文件
	 */
	public static synchronized Map<Integer, JtpConfigInfo> getJtpConfigTable() {
		// The map is assigned before loading, so if reading fails the entries added so far are
		// kept and the file is not read again.
		if (jtpConfigTable == null) {
			jtpConfigTable = new HashMap<Integer, JtpConfigInfo>();
			FileInputStream in = null;
			try {
				in = new FileInputStream("../conf/system/jtp.xml");
				Document doc = XMLUtil.loadXMLDocument(in);
				Element[] list = XMLUtil.selectElementList(doc.getDocumentElement(), "//Jtp");
				for (Element e : list) {
					String typeStr = e.getAttribute("Type");
					// Elements without a Type are skipped; a non-numeric Type throws, which ends
					// the loop but keeps the earlier entries.
					if (typeStr == null || typeStr.trim().equals("")) {
						continue;
					}
					int type = Integer.parseInt(typeStr.trim());
					// A repeated Type replaces the earlier entry.
					jtpConfigTable.put(type, new JtpConfigInfo(type, e.getAttribute("ClassName"),
							e.getAttribute("ResViewClassName"), e.getAttribute("Properties")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (Exception e) {
				}
			}
		}
		return jtpConfigTable;
	}

	public int getJtpType() {
		return jtpType;
	}

	public int getJtpID() {
		return jtpID;
	}

	public void setJtpID(int jtpID) {
		this.jtpID = jtpID;
	}

	public String getParamViewClassName() {
		return paramViewClassName;
	}

	public String getResViewClassName() {
		return resViewClassName;
	}

	public String getProperties() {
		return properties;
	}
}
