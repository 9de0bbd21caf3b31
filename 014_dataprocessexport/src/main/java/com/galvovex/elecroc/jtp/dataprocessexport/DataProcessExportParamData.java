/*
 * Holds the data-export parameters as an XML round trip. loadParam(String) parses the text, keeps
 * its root element and reads the error-log flag, its path and one ExportSetting per Export
 * element. saveParam(boolean) writes the current fields back into that same retained tree and
 * serializes it, so the string load must run before the save. The INI-based load and save and
 * reset do nothing.
 */
package com.galvovex.elecroc.jtp.dataprocessexport;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataProcessExportParamData extends JtpParamData{
	/**
	 * Starts empty so getExportSettings returns a list before any load; setExportSettings stores
	 * the caller's list itself.
	 */
	private List<ExportSetting> exportSettings = new ArrayList<>(0);
	/**
	 * Root of the parsed document, kept so that saving rewrites the original tree.
	 */
	private Element resPoolElement;
	protected boolean errorLogOutPath = false ;	//是否设置数据库错误日志路径，对应于 FZ_ErrorLogPath 属性
	protected String errorLogOutPathStr = ""; 	//数据库错误日志路径设置的值，对应于 FZ_ErrorLogPathStr 属性
	
	protected String getTestFilePath() {
		return "";
	}

	public void loadParam(INIFileAccessor iniFile) {
	}

	public void saveParam(INIFileAccessor iniFile) {
	}

	protected void loadParam(String strRet) throws Exception {
		// Null or blank input leaves every field unchanged.
		if ( strRet == null || strRet.trim().equals(""))
			return;
		
		// 去掉第一个'<'之前的内容
		int t = strRet.indexOf("<");
		if (t != -1)
			strRet = strRet.substring(t);

		Document doc = XMLUtil.loadXMLDocument(new StringReader(strRet), false);
		resPoolElement = doc.getDocumentElement();
		Element exportParamElement = XMLUtil.getSingleElementByXPath(resPoolElement, "DataExportRealmParams");
		// Boolean.valueOf gives true only for "true" in any case, so any other value yields false.
		errorLogOutPath = Boolean.valueOf(exportParamElement.getAttribute("FZ_ErrorLogPath") == null?"false":exportParamElement.getAttribute("FZ_ErrorLogPath"));
		errorLogOutPathStr = exportParamElement.getAttribute("FZ_ErrorLogPath") == null? "" : exportParamElement.getAttribute("FZ_ErrorLogPathStr");
		exportSettings = new ArrayList<>();
		for ( Element exportElement : XMLUtil.getElementsByTagName(exportParamElement, "Export")) {
			exportSettings.add(ExportSetting.parseExportSetting(exportElement));
		}
	}

	
	
	protected String saveParam(boolean trim) throws Exception {
		Document doc = resPoolElement.getOwnerDocument();
		Element exportParamElement = XMLUtil.getSingleElementByXPath(resPoolElement, "DataExportRealmParams");
		exportParamElement.setAttribute("FZ_ErrorLogPath", String.valueOf(errorLogOutPath));
		exportParamElement.setAttribute("FZ_ErrorLogPathStr", errorLogOutPathStr);
		// Existing Export children are removed first so the saved list replaces them rather than
		// being appended after them.
		for ( Element exportElement : XMLUtil.getElementsByTagName(exportParamElement, "Export")) {
			exportParamElement.removeChild(exportElement);
		}
		for ( ExportSetting exportSetting : exportSettings) {
			exportParamElement.appendChild(exportSetting.createXMLElement(doc));
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// 写入 UTF-8 BOM
		stream.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		XMLUtil.saveXMLDocument(doc, stream, "UTF-8", true);
		return new String(stream.toByteArray(), "UTF-8");
	}

	public void reset() {
	}

	public void setExportSettings(List<ExportSetting> exportSettings) {
		this.exportSettings = exportSettings;
	}

	public List<ExportSetting> getExportSettings() {
		return exportSettings;
	}

}
