/*
 * Holds the batch-export node's parameters, namely the list of ExportSetting objects plus an
 * error-log flag and path, and converts them to and from XML. The INI-based load, save and reset
 * methods are empty, so the string-based XML methods carry all of the state. loadParam(String)
 * parses the XML and keeps its root element. saveParam later edits that same document, rewriting
 * the DataExportRealmParams attributes and its Export children, so it needs an earlier load that
 * found a root holding that element.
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

/** ******************************************************************  
 * Title: FZRIP数字工作流系统
 * </p>
 * <p>
 * Description: 批量导出节点 参数管理类
 * </p>
 *  
 **********************************************************************/
public class DataProcessExportParamData extends JtpParamData {

	/** 批量导出设置集合. **/
	private List<ExportSetting> exportSettings = new ArrayList<ExportSetting>(0);

	// 以下属性用于写出参数XML时用, 并非真实控件对象.
	private Element resPoolElement;

	protected String getTestFilePath() {
		return "";
	}

	@Override
	public void loadParam(INIFileAccessor iniFile) {
	}

	@Override
	public void saveParam(INIFileAccessor iniFile) {
	}

	protected boolean errorLogOutPath = false;           // 是否选择输出日志路径
	protected String errorLogOutPathStr = "";            // 日志路径
	/** 读取参数XML. **/
	protected void loadParam(String strRet) throws Exception {
		// Null or blank input returns at once and leaves the current values untouched.
		if (strRet == null || strRet.trim().equals("")) {
			return;
		}

		// Drops anything before the first '<', so "ab<Root/>" becomes "<Root/>" and leading
		// non-XML text does not reach the parser.
		int t = strRet.indexOf("<");
		if (t != -1) {
			strRet = strRet.substring(t);
		}

		Document doc = XMLUtil.loadXMLDocument(new StringReader(strRet), false);
		resPoolElement = doc.getDocumentElement();

		Element exportParamElement = XMLUtil.getSingleElementByXPath(resPoolElement, "DataExportRealmParams");
		
		// If the document lacks this element, the previous settings and log values are kept.
		if (exportParamElement != null) {
			// Boolean.valueOf gives true only for "true" in any letter case; any other text gives
			// false.
			errorLogOutPath = Boolean.valueOf( exportParamElement.getAttribute("FZ_ErrorLogPath")==null ? "false" : exportParamElement.getAttribute("FZ_ErrorLogPath"));
			errorLogOutPathStr = exportParamElement.getAttribute("FZ_ErrorLogPath")==null ? "" : exportParamElement.getAttribute("FZ_ErrorLogPathStr");

			// The list is replaced rather than appended to, and it follows the document order of
			// the Export elements.
			exportSettings = new ArrayList<ExportSetting>();
			Element[] exportElements = XMLUtil.getElementsByTagName(exportParamElement, "Export");
			for (Element exportElement : exportElements) {
				exportSettings.add(ExportSetting.parseExportSetting(exportElement));
			}
		}
	}

	/** 返回XML格式的参数值, 供保存用. **/
	protected String saveParam(boolean trim) throws Exception {
		Document doc = resPoolElement.getOwnerDocument();
		Element exportParamElement = XMLUtil.getSingleElementByXPath(resPoolElement, "DataExportRealmParams");

		exportParamElement.setAttribute("FZ_ErrorLogPath", String.valueOf(errorLogOutPath));
		exportParamElement.setAttribute("FZ_ErrorLogPathStr", errorLogOutPathStr);
		
		// Existing Export children are removed first so that saving twice does not duplicate them;
		// the list is then written back in its current order.
		Element[] exportElements = XMLUtil.getElementsByTagName(exportParamElement, "Export");
		for (Element exportElement : exportElements) {
			exportParamElement.removeChild(exportElement);
		}

		for (ExportSetting exportSetting : exportSettings) {
			exportParamElement.appendChild(exportSetting.createXMLElement(doc));
		}

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Writes a fixed three-byte prefix ahead of the document, so the returned string begins
		// with those bytes decoded as UTF-8.
		stream.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		XMLUtil.saveXMLDocument(doc, stream, "UTF-8", true);
		return new String(stream.toByteArray(), "UTF-8");
	}

	@Override
	public void reset() {
	}

	public void setExportSettings(List<ExportSetting> exportSettings) {
		// Stores the caller's list object itself, so any later change to that list shows up here.
		this.exportSettings = exportSettings;
	}

	public List<ExportSetting> getExportSettings() {
		return this.exportSettings;
	}

}
