/*
 * Command-line utility that reads each ".res" file in the i18n directory as an XML document and
 * saves it beside the source as a UTF-8 ".xml" file with the same short name.
 */
package com.galvovex.elecroc.jtp.screen.param.i18n;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.control.ResTools;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;

/**
 * 用于将Java的resource文件(.res)转为XML文件。
 */
public class XmlConvert {
    
    public static void main(String[] args) {
        try {
            String sourcePath = ResTools.getI18nDir(XmlConvert.class, "src");
            // Drops the last four characters of the "src" path, e.g. a path ending in "/src" loses
            // that suffix and names the i18n directory.
            String i18nPath = sourcePath.substring(0,sourcePath.length()-4);
                        
            File i18nDir = new File(i18nPath);
            for(File f:i18nDir.listFiles()){
                if(!f.getName().endsWith(".res")){
                    continue;
                }
                
                Document doc = XMLUtil.loadXMLDocument(new FileInputStream(f));
                
                String path = f.getParent();
                File xmlFile = new File(path+File.separator+FileUtil.getShortName(f)+".xml");
                
                XMLUtil.saveXml(doc, xmlFile, "UTF-8");
            }
            
            System.out.println("OK!");
            
        } catch (Exception e) {
            // Any exception ends the loop, so later files stay unconverted and "OK!" is not
            // printed.
            e.printStackTrace();
        }
        
    }

}
