/*
 * Loads the backup description XML from a directory and turns its JTP records into JTPObject
 * values. The constructor parses the file once and keeps only the root element, which getJtps then
 * queries, so the file must exist when the object is built.
 */
package com.galvovex.elecroc.manager.backup;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>Title: BackupInfo</p>
 * <p>Description: 描述备份信息的xml解析</p>
 */
public class BackupInfo {

	public static final String BACKIP_XML_NAME = "backupInfo.xml";
	private Element rootElement;

	public BackupInfo(String dirPath) throws Exception {
		// The XML must sit directly inside dirPath, joined with the platform separator.
		init(dirPath + File.separator + BACKIP_XML_NAME);
	}
	
	private void init(String xmlPath) throws Exception{
		File xmlFile = new File(xmlPath);
		// A missing file fails with a localized message rather than a FileNotFoundException.
		if(!xmlFile.exists()){
			throw new Exception(SystemParam.getInstance().getResourceString("message.back.missing"));
		}
		Document doc  = XMLUtil.loadXMLDocument(new FileInputStream(xmlPath), "UTF-8");
		rootElement = doc.getDocumentElement();
	}
	
	public Vector<JTPObject> getJtps(){
		String xpath = "/BackupFiles/JtpInfo//Jtp";
		// The double slash matches Jtp elements at any depth under JtpInfo.
		Element[] nodes = XMLUtil.selectElementList(rootElement, xpath);
		Vector<JTPObject> data = new Vector<JTPObject>(nodes.length);
		for(Element e: nodes){
			String id = e.getAttribute("ID");
			String jtpHost = e.getAttribute("JtpHost");
			String jtpVersion = e.getAttribute("JtpVersion");
			String name = e.getAttribute("Name");
			String type = e.getAttribute("Type");
			String type2 = e.getAttribute("Type2");
			JTPObject jtpObj = new JTPObject();
			// A missing or non-numeric ID, Type or Type2 attribute makes Integer.valueOf throw
			// NumberFormatException, so one bad record aborts the whole list.
			jtpObj.setId(Integer.valueOf(id));
			jtpObj.setJtpServer(jtpHost);
			jtpObj.setJtpVersion(jtpVersion);
			jtpObj.setName(name);
			jtpObj.setType(Integer.valueOf(type));
			jtpObj.setType2(Integer.valueOf(type2));
			data.add(jtpObj);
		}
		return data;
	}
}
