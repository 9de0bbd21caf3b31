/*
 * Converts each .res file in the i18n directory to a .xml file with the same short name beside it,
 * loading it as XML and saving it as UTF-8. It prints "OK!" when done; any exception prints its
 * stack trace and stops the remaining files.
 */
package com.galvovex.elecroc.jtp.dotcompare.i18n;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.control.ResTools;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;

public class XmlConvert
{

	public static void main(String[] args)
	{
		try
		{
			String srcPath = ResTools.getI18nDir(XmlConvert.class, "src");
			// Removes the last four characters, so ".../i18n/src" becomes ".../i18n".
			String i18nPath = srcPath.substring(0, srcPath.length() - 4);
			File i18nDir = new File(i18nPath);
			// listFiles returns null for a path that is not a directory, and the resulting
			// NullPointerException is caught below.
			for(File file : i18nDir.listFiles())
			{
				if (file.getName().endsWith(".res"))
				{
					Document doc = XMLUtil.loadXMLDocument(new FileInputStream(file));
					String path = file.getParent();
					File xmlFile = new File(path + File.separator + FileUtil.getShortName(file) + ".xml");
					XMLUtil.saveXml(doc, xmlFile, "UTF-8");
				}
			}

			System.out.println("OK!");

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

}
