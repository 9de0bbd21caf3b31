/*
 * Converts the ".res" files of the i18n directory into UTF-8 ".xml" copies alongside them by
 * loading each as a DOM document and saving it again; files with other endings are ignored.
 */
package com.galvovex.elecroc.jtp.proof.i18n;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.control.ResTools;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;

public class XmlConvert {

    public static void main(String[] args) {

        try {
            String i18nSrcDir = ResTools.getI18nDir(XmlConvert.class, "src");
            // Cutting the last four characters strips the path separator and "src", turning
            // ".../i18n/src" into ".../i18n".
            String i18nPath = i18nSrcDir.substring(0,
                i18nSrcDir.length() - 4);// 把i18n/src中的src去掉，也就是i18n目录
            File i18nDir = new File(i18nPath);

            for (File f : i18nDir.listFiles()) {
                if (f.getName().endsWith(".res")) {
                    Document doc = XMLUtil
                        .loadXMLDocument(new FileInputStream(f));
                    String path = f.getParent();
                    File xmlFile = new File(path + File.separator
                            + FileUtil.getShortName(f) + ".xml");
                    XMLUtil.saveXml(doc, xmlFile, "UTF-8");
                }

            }

            System.out.println("OK!");
        } catch (Exception e) {
            // An exception from any file ends the loop, so the files after it are left
            // unconverted.
            e.printStackTrace();
        }
    }
}
