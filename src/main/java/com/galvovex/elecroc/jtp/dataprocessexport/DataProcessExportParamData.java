/*
 * Holds export parameters as a list of ExportSetting values plus an error-log path flag and
 * folder, read from and written back to XML. loadParam(String) parses the XML, keeps its root
 * element and reads the DataExportRealmParams element. saveParam(boolean) writes the current
 * values into that retained document and serializes it as UTF-8 with a byte order mark, so it
 * expects an earlier loadParam that found that element. The INI overloads do nothing.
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

public class DataProcessExportParamData extends JtpParamData
{
	private List<ExportSetting> exportSettings = new ArrayList<ExportSetting>(0);
	/**
	 * The root of the last loaded document, which saveParam edits in place so that unrelated
	 * content is kept.
	 */
	private Element resPoolElement;
	protected boolean errorLogOutPath = false;
	protected String errorLogOutPathStr = "";

	protected String getTestFilePath()
	{
		return "";
	}

	public void loadParam(INIFileAccessor iniFile)
	{
	}

	public void saveParam(INIFileAccessor iniFile)
	{
	}

	protected void loadParam(String strRet) throws Exception
	{
		if ((strRet == null) || (strRet.trim().equals("")))
		{
			return;
		}
		// Drops any text before the first '<', so a prefix ahead of the XML is ignored.
		int t = strRet.indexOf("<");
		if (t != -1)
		{
			strRet = strRet.substring(t);
		}

		Document doc = XMLUtil.loadXMLDocument(new StringReader(strRet), false);
		this.resPoolElement = doc.getDocumentElement();
		
		Element exportParamElement = XMLUtil.getSingleElementByXPath(
				this.resPoolElement, "DataExportRealmParams");

		// Without the element the log path is off and its folder empty. DOM getAttribute returns
		// "" for a missing attribute, and Boolean.valueOf("") is false, so a missing attribute
		// turns the log path off.
		this.errorLogOutPath = Boolean.valueOf(
				exportParamElement == null ? "false"
						: exportParamElement.getAttribute("FZ_ErrorLogPath")).booleanValue();
		this.errorLogOutPathStr = (exportParamElement == null ? "" 
				: exportParamElement.getAttribute("FZ_ErrorLogPathStr"));

		if (exportParamElement != null)
		{
			// The list is replaced only when the element exists. Otherwise the earlier settings
			// are kept.
			this.exportSettings = new ArrayList<ExportSetting>();
			Element[] exportElements = XMLUtil.getElementsByTagName(
					exportParamElement, "Export");

			for (Element exportElement : exportElements)
			{
				this.exportSettings.add(ExportSetting.parseExportSetting(exportElement));
			}
		}
	}

	protected String saveParam(boolean trim) throws Exception
	{
		Document doc = this.resPoolElement.getOwnerDocument();
		Element exportParamElement = XMLUtil.getSingleElementByXPath(
				this.resPoolElement, "DataExportRealmParams");
		exportParamElement.setAttribute("FZ_ErrorLogPath", String.valueOf(this.errorLogOutPath));
		exportParamElement.setAttribute("FZ_ErrorLogPathStr", this.errorLogOutPathStr);
		
		Element[] exportElements = XMLUtil.getElementsByTagName(
				exportParamElement, "Export");
		// Existing Export children are removed before the current settings are appended, so
		// entries are not duplicated across saves. Other children and attributes stay as they are.
		for (Element exportElement : exportElements)
		{
			exportParamElement.removeChild(exportElement);
		}

		for (ExportSetting exportSetting : this.exportSettings)
		{
			exportParamElement.appendChild(exportSetting.createXMLElement(doc));
		}
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// UTF-8 byte order mark
		stream.write(new byte[] { -17, -69, -65 });
		XMLUtil.saveXMLDocument(doc, stream, "UTF-8", true);
		// Decoding the bytes turns the byte order mark into a U+FEFF character at the start of the
		// returned string.
		return new String(stream.toByteArray(), "UTF-8");
	}

	public void reset()
	{

	}

	public void setExportSettings(List<ExportSetting> exportSettings)
	{
		// Stores the caller's list itself, not a copy.
		this.exportSettings = exportSettings;
	}

	public List<ExportSetting> getExportSettings()
	{
		return this.exportSettings;
	}
}
