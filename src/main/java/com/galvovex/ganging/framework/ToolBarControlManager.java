/*
 * Reads the toolbar button on/off defaults for a product type from the bundled
 * /resource/Preferences.xml and caches them per type in a shared map. All access is synchronized
 * on that map.
 */
package com.galvovex.ganging.framework;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.ganging.service.ProductService;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 工具条按钮控件的管理，主要控制项目的个性化的部分按钮
 *
 */
public class ToolBarControlManager {
	/**
	 * 按产品类型缓存的工具条默认设置
	 */
	private static final Hashtable<ProductService.TYPE, Hashtable<String, Boolean>> TOOLBAR_PREFERENCES = new Hashtable<ProductService.TYPE, Hashtable<String, Boolean>>();
	
	public static final Map<String, Boolean> loadDefaultPreferences(ProductService.TYPE type) {
		synchronized (TOOLBAR_PREFERENCES) {
			Hashtable<String, Boolean> values = TOOLBAR_PREFERENCES.get(type);
			// Only a non-empty cached map is reused; an empty result is read from the XML again on
			// the next call.
			if (values != null && !values.isEmpty()) {
				return values;
			}
			
			InputStream inputStream = null;
			try {
				values = new Hashtable<String, Boolean>();
				
				inputStream = ToolBarControlManager.class.getResourceAsStream("/resource/Preferences.xml");
				Document doc = XMLUtil.loadXMLDocument(inputStream);
				Element root = doc.getDocumentElement();
				
				String xpath = "//Preferences/System/Elecroc/" + type.name().toLowerCase() + "/Toolbar/map/entry";
				Element[] entryElements = XMLUtil.selectElementList(root, xpath);
				for (Element element : entryElements) {
					// An entry without a usable value attribute defaults to true, so buttons are
					// enabled unless the XML disables them.
					values.put(element.getAttribute("key"), XMLUtil.parseBooleanValue(element, "value", true));
				}
				
				TOOLBAR_PREFERENCES.put(type, values);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IOStreamUtil.close(inputStream);
			}
			
			return values;
		}
	}
}
