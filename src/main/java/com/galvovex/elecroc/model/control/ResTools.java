/*
 * Design-time helpers for the XML layouts that Control.assemble reads. createRes writes a skeleton
 * English resource for a Control subclass from its ResAssociated fields, nesting each field under
 * an element named by its topContainer, then copies that file as the Chinese one. getI18nDir
 * supplies the source folder it writes into. preview resolves a resource the same way assemble
 * does, but builds new components from each element's type attribute instead of a subclass's map.
 * It then shows them in a frame, so a layout can be checked without the control itself.
 */
package com.galvovex.elecroc.model.control;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.XMLUtil;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ResTools {

    private ResTools() {
    }

    public static void preview(Class<? extends Control> c, Locale locale, String i18nDirName) {
        String cn = c.getName();
        int i = cn.lastIndexOf(".");
        cn = cn.substring(i + 1);
        JPanel previewPane = new JPanel();
        previewPane.setLayout(null);
        try {
            if (!i18nDirName.equals("") && !i18nDirName.endsWith("/")) {
                i18nDirName += "/";
            }
            // Same path rule as Control.assemble, so a file that previews here also loads there.
            String path = "i18n/" + i18nDirName + cn + "_" + locale + ".xml";
            InputStream is = c.getResourceAsStream(path);
            Document doc = XMLUtil.loadXMLDocument(is, "UTF-8");
            Element root = doc.getDocumentElement();
            ArrayList<Element> eleList = XMLUtil.getChildElement(root);
            previewPane.setLayout(null);
            for (Element compEle : eleList) {
                JComponent comp = buildComponent(compEle);
                // Elements without a type attribute are skipped along with their whole subtree.
                if (comp != null)
                    previewPane.add(comp, null);
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        // The frame is shown even if loading failed, then with an empty or partial pane.
        JFrame frame = new JFrame();
        // Closing the preview window ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setContentPane(previewPane);
        frame.setSize(800, 300);
        frame.setVisible(true);
    }

    private static JComponent buildComponent(Element ele) {
        String compType = ele.getAttribute("type");
        if (compType == null || compType.equals("")) {
            return null;
        }
        JComponent comp = CtrlFieldType.createComponent(compType);
        // sets bound
        String bounds = ele.getAttribute("bounds");
        // getAttribute never returns null. A missing bounds reads as "" and leaves the bounds
        // unset.
        if (bounds != null && !bounds.trim().equals("")) {
            // Same x,y,w,h format as Control. A present but malformed value throws here and ends
            // the whole load in preview's catch.
            String[] ba = bounds.trim().split(",");
            int x = Integer.parseInt(ba[0].trim());
            int y = Integer.parseInt(ba[1].trim());
            int w = Integer.parseInt(ba[2].trim());
            int h = Integer.parseInt(ba[3].trim());
            comp.setBounds(x, y, w, h);
        }
        // sets text
        String text = ele.getAttribute("text");
        if (text != null && !text.equals("")) {
            if (compType.equals(CtrlFieldType.BUTTON.toString())) {
                ((JButton) comp).setText(text);
            } else if (compType.equals(CtrlFieldType.LABEL.toString())) {
                ((JLabel) comp).setText(text);
            } else if (compType.equals(CtrlFieldType.CHECKBOX.toString())) {
                ((JCheckBox) comp).setText(text);
            } else if (compType.equals(CtrlFieldType.RADIO_BUTTON.toString())) {
                ((JRadioButton) comp).setText(text);
            }
        }
        // Every component, not just containers, gets a null layout so nested elements can be added
        // at absolute bounds.
        comp.setLayout(null);
        ArrayList<Element> eleList = XMLUtil.getChildElement(ele);
        // Unlike Control, model and item elements are visited too; having no type, they return
        // null and are dropped.
        for (Element subEle : eleList) {
            JComponent subComp = buildComponent(subEle);
            if (subComp != null)
                comp.add(subComp, null);
        }
        // Panels get a black outline so their extent shows in the preview.
        if (compType.equals(CtrlFieldType.PANEL.toString())) {
            comp.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        }
        return comp;
    }

    public static void createRes(Class<? extends Control> c, String srcDir) {
        String cn = c.getName();
        cn = cn.substring(cn.lastIndexOf(".") + 1);
        try {
            String i18nDir = getI18nDir(c, srcDir);
            File dir = new File(i18nDir);
            if (!dir.exists()) {
                // mkdir creates only the final folder, not missing parents.
                dir.mkdir();
            }
            // Creates the English resource file first.
            File resEn = new File(i18nDir + "/" + cn + "_en_US.xml");
            System.out.println(resEn.getName());
            System.out.println(resEn.getAbsolutePath());

            // A fresh document is built on every run, rather than merging with an existing file.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("Control");
            // assemble reads only the root's children, not this attribute.
            root.setAttribute("name", c.getName());
            doc.appendChild(root);

            // Only fields declared on this class are scanned, not inherited ones.
            // getDeclaredFields has no guaranteed order, so element order can vary between runs.
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(ResAssociated.class)) {
                    appendFieldElement(doc, f);
                }
            }
            XMLUtil.saveXml(doc, resEn);

            // The Chinese resource file starts as a copy of the English one.
            File resZh = new File(i18nDir + "/" + cn + "_zh_CN.xml");
            FileUtil.copyFile(resEn, resZh);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Maps the class output folder to the source folder. For example, package URL
     * file:/ws/proj/bin/com/galvovex/elecroc/model/control/ minus the package (33 chars) and two
     * slashes gives /ws/proj/bin. Dropping the last segment gives /ws/proj, so srcDir "src" yields
     * /ws/proj/src/com/galvovex/elecroc/model/control/i18n. Assumes the class is loaded from a
     * directory.
     */
    public static String getI18nDir(Class c, String srcDir) throws URISyntaxException {
        URL url = c.getResource(".");
        String pkgName = c.getPackage().getName();
        String cPath = url.toURI().getPath();
        int len = cPath.length() - pkgName.length() - 2;
        String binDir = cPath.substring(0, len);
        int i = binDir.lastIndexOf("/");
        String wkSpace = binDir.substring(0, i);
        // replaceAll takes a regex, hence the escaped dot; a.b.c becomes a/b/c.
        String i18nDir = wkSpace + "/" + srcDir + "/" + pkgName.replaceAll("\\.", "/") + "/i18n";
        return i18nDir;
    }

    private static void appendFieldElement(Document doc, Field f) {
        String nodeName = f.getName();
        Element root = doc.getDocumentElement();
        // Reuses an element of this name found at any depth. One exists when an earlier field
        // named this one as its topContainer, so the attributes are filled in on that placeholder.
        Element e = XMLUtil.selectSingleElement(root, "//" + nodeName);
        if (e == null) {
            e = doc.createElement(nodeName);
        }
        // set type
        CtrlFieldType fieldType = CtrlFieldType.parseFieldType(f);
        e.setAttribute("type", fieldType.toString());
        // add a place holder for text
        if (fieldType == CtrlFieldType.BUTTON || fieldType == CtrlFieldType.CHECKBOX || fieldType == CtrlFieldType.LABEL
                || fieldType == CtrlFieldType.RADIO_BUTTON) {
            // Empty text and bounds are placeholders to fill in by hand. Control skips empty text
            // but cannot parse empty bounds.
            e.setAttribute("text", "");
        } else if (fieldType == CtrlFieldType.COMBOBOX || fieldType == CtrlFieldType.LIST || fieldType == CtrlFieldType.TREE
                || fieldType == CtrlFieldType.TABLE) {
            // Prepares an empty model/item template.
            Element modelEle = doc.createElement("model");
            Element itemEle = doc.createElement("item");
            modelEle.appendChild(itemEle);
            e.appendChild(modelEle);
        }
        // set topContainer
        String topContainer = f.getAnnotation(ResAssociated.class).topContainer();
        e.setAttribute("topContainer", topContainer);

        // add a place holder for bounds.
        e.setAttribute("bounds", "");

        // lookup father
        Element fatherEle = XMLUtil.selectSingleElement(root, "//" + topContainer);
        if (fatherEle == null) {
            fatherEle = doc.createElement(topContainer);
            root.appendChild(fatherEle);
        }
        // DOM appendChild moves a node that already has a parent, so a reused element ends up
        // under its topContainer.
        fatherEle.appendChild(e);
    }
}
