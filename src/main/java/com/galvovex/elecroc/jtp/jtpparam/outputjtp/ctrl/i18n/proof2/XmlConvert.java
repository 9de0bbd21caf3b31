/*
 * Converts .res resource files to .xml from the command line, using the i18n directory ResTools
 * reports for this class with its last four characters removed. Only files in that directory whose
 * names end in .res are read as XML and saved alongside as UTF-8 .xml files.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.i18n.proof2;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.control.ResTools;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;

public class XmlConvert {

	public static void main(String[] args) {
		try{
			String i18nDirRoot = ResTools.getI18nDir(XmlConvert.class, "src");
			String i18nPath = i18nDirRoot.substring(0, i18nDirRoot.length() - 4);
			File i18nDir = new File(i18nPath);
			// Subdirectories are not searched.
			for(File f : i18nDir.listFiles()){
				if(f.getName().endsWith(".res")){
					Document doc = XMLUtil.loadXMLDocument(new FileInputStream(f));
					String path = f.getParent();
					File xmlFile = new File(path + File.separator + FileUtil.getShortName(f) + ".xml");
					XMLUtil.saveXml(doc, xmlFile, "UTF-8");
				}
			}
			// Printed only when every file converted without an exception.
			System.out.println("OK!");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
