/*
 * Abstract Swing panel that builds its own layout from a per-locale XML resource. assemble finds
 * the file from the subclass's simple name and the locale, then walks the root's child elements,
 * each named after a key in the map from getResComponentMap. For each element, setComponents looks
 * up the component, applies absolute bounds and text, and then either fills a combo box or list
 * model from model/item children or recurses into nested elements, adding each child to its
 * container. Every level uses a null layout, so positions come only from the bounds attributes.
 */
package com.galvovex.elecroc.model.control;

import com.galvovex.elecroc.common.util.XMLUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

@SuppressWarnings("serial")
public abstract class Control extends JPanel implements IParamUI {

    /**
     * Components keyed by XML element name. assemble and setComponents only read this map, so
     * every element name in the resource must already be a key when assemble runs.
     */
    protected abstract HashMap<String, Component> getResComponentMap();

    /** Loads params from the i18n folder itself (no sub folder).
     * 
     * @param locale the locale which the params belong to
     */
    protected final void assemble(Locale locale) {
        // An empty folder name puts the file directly under i18n, because the slash-appending step
        // skips empty names.
        assemble(locale, "");
    }

    /** Loads params.
     * 
     * @param locale the locale which the params belong to
     * @param i18nDirName the sub folder under i18n in which the param xml file is.
     */
    protected final void assemble(Locale locale, String i18nDirName) {
        Class c = this.getClass();
        // Strips the package to get the simple class name, e.g. a.b.Foo becomes Foo.
        String cn = c.getName();
        int i = cn.lastIndexOf(".");
        cn = cn.substring(i + 1);
        HashMap<String, Component> map = getResComponentMap();
        try {
            // Appends a trailing slash so that "dlg" and "dlg/" give the same path.
            if (!i18nDirName.equals("") && !i18nDirName.endsWith("/")) {
                i18nDirName += "/";
            }
            // Resolved relative to the subclass's package: Foo with locale en_US and folder dlg
            // gives i18n/dlg/Foo_en_US.xml, the en_US form coming from Locale.toString.
            String path = "i18n/" + i18nDirName + cn + "_" + locale + ".xml";
            InputStream is = c.getResourceAsStream(path);
            // Any exception from here on is caught below and printed, leaving the panel with
            // whatever components were added before it.
            Document doc = XMLUtil.loadXMLDocument(is, "UTF-8");
            Element root = doc.getDocumentElement();
            ArrayList<Element> eleList = XMLUtil.getChildElement(root);
            // With absolute positioning, components are placed only by their bounds attributes.
            this.setLayout(null);
            for (Element compEle : eleList) {
                setComponents(compEle, map);
                // Only top-level elements are added to this panel; nested ones are added to their
                // own container inside setComponents.
                this.add(map.get(compEle.getNodeName()), null);
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * 
     * @param e DOM Element of component, named after the component's key in the map.
     * @param map the name-component mapping.
     */
    private void setComponents(Element e, HashMap<String, Component> map) {
        // An element name missing from the map gives null here, which fails in setCompBounds with
        // a NullPointerException that assemble catches.
        Component c = map.get(e.getNodeName());
        // Sets bounds.
        setCompBounds(c, e);
        setCompText(c, e);
        // Sets model if the only child element is a model
        ArrayList<Element> eleList = XMLUtil.getChildElement(e);
        // A model element as the sole child marks a combo box or list to fill, so the component is
        // not treated as a container.
        if (eleList.size() == 1 && eleList.get(0).getNodeName().equals("model")) {
            setCompModel(c, e);
            return;
        }
        // Sets children if it's a container such as JPanel, JScrollPanel etc.
        if (eleList.size() > 0) {
            // Any other element with children must name a Container, otherwise this cast throws.
            Container con = (Container) c;
            con.setLayout(null);
            for (Element childEle : eleList) {
                Component comp = map.get(childEle.getNodeName());
                // Each child is added first, and the recursive call then sets its bounds, its text
                // and any grandchildren.
                con.add(comp, null);
                setComponents(childEle, map);
            }
            return;
        }
    }

    /** Sets bound
     */
    private void setCompBounds(Component comp, Element e) {
        // Adds bound from xml file. e.g. bounds="10,20,30,40"
        String bounds = e.getAttribute("bounds");
        // bounds is required. A missing attribute reads as "", and parseInt fails on the first
        // part. "10, 20, 30, 40" gives x=10, y=20, w=30, h=40.
        String[] sa = bounds.split(",");
        int x = Integer.parseInt(sa[0].trim());
        int y = Integer.parseInt(sa[1].trim());
        int w = Integer.parseInt(sa[2].trim());
        int h = Integer.parseInt(sa[3].trim());
        comp.setBounds(x, y, w, h);
    }

    private void setCompText(Component comp, Element e) {
        String type = e.getAttribute("type");
        String text = e.getAttribute("text");
        // Empty or absent text leaves the component's current text unchanged.
        if (text == null || "".equals(text)) {
            return;
        }
        // The cast is chosen by the type attribute, not by the component's class, so a type that
        // disagrees with the real component throws ClassCastException.
        if (type.equals(CtrlFieldType.BUTTON.toString())) {
            ((JButton) comp).setText(text);
        } else if (type.equals(CtrlFieldType.LABEL.toString())) {
            ((JLabel) comp).setText(text);
        } else if (type.equals(CtrlFieldType.CHECKBOX.toString())) {
            ((JCheckBox) comp).setText(text);
        } else if (type.equals(CtrlFieldType.RADIO_BUTTON.toString())) {
            ((JRadioButton) comp).setText(text);
        }
    }

    /** Sets model
     */
    private void setCompModel(Component comp, Element e) {
        String type = e.getAttribute("type");
        if (type.equals(CtrlFieldType.COMBOBOX.toString())) {
            ArrayList<String> dataList = getItems(e);
            // A model with no usable items leaves the component's existing model in place.
            if (dataList.size() > 0) {
                JComboBox comboBox = (JComboBox) comp;
                // The new model is installed first and then filled, keeping items in document
                // order.
                DefaultComboBoxModel model = new DefaultComboBoxModel();
                comboBox.setModel(model);
                for (String s : dataList) {
                    model.addElement(s);
                }
            }
        } 
        else if (type.equals(CtrlFieldType.LIST.toString())) {
            ArrayList<String> dataList = getItems(e);
            if (dataList.size() > 0) {
                JList jList = (JList) comp;
                DefaultListModel model = new DefaultListModel();
                jList.setModel(model);
                for (String s : dataList) {
                    model.addElement(s);
                }
            }
        }
        else if (type.equals(CtrlFieldType.TABLE.toString())) {
            
        }
        else if (type.equals(CtrlFieldType.TREE.toString())) {
            
        }
    }
    
    private ArrayList<String> getItems(Element e) {
        // Selects the item elements under this element's model child.
        Element[] itemList = XMLUtil.selectElementList(e, "./model/item");
        ArrayList<String> dataList = new ArrayList<>();
        for (Element item : itemList) {
            // Reads only the first child node. An item whose first child is not text, such as a
            // comment, fails this cast.
            Text text = (Text)item.getFirstChild();
            if(text != null) {
                String data = text.getData().trim();
                // Empty items, like the placeholder template ResTools writes, have no child and
                // are skipped; whitespace-only text is dropped too.
                if (!data.equals("")) {
                    dataList.add(data);
                }
            }
        }
        return dataList;
    }
}
