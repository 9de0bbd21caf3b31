/*
 * Loads toolbar on/off flags for a product type from the classpath resource
 * /resource/Preferences.xml and caches them in a static table keyed by type.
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

public class ToolBarControlManager {
	
	/**
	 * Accessed only inside synchronized blocks on itself, so two threads cannot parse the same
	 * type at once.
	 */
	private static final Hashtable<ProductService.TYPE, Hashtable<String, Boolean>> TOOLBAR_PREFERENCES 
		= new Hashtable<ProductService.TYPE, Hashtable<String, Boolean>>();
	
	
	public static final Map<String, Boolean> loadDefaultPreferences(ProductService.TYPE type) {
		synchronized (TOOLBAR_PREFERENCES) {
			Hashtable<String, Boolean> values = TOOLBAR_PREFERENCES.get(type);
			// An empty cached map counts as missing, so a type whose file section has no entries
			// is parsed again on every call.
			if(values == null || values.isEmpty()) {
				InputStream inputStream = null;
				try {
					values = new Hashtable<String, Boolean>();
					
					inputStream = ToolBarControlManager.class.getResourceAsStream("/resource/Preferences.xml");
					Document doc = XMLUtil.loadXMLDocument(inputStream);
					Element root = doc.getDocumentElement();
					StringBuilder query = new StringBuilder();
					// The path uses the lowercased enum name, so a type named FOO reads
					// //Preferences/System/Elecroc/foo/Toolbar/map/entry.
					query.append("//Preferences/System/Elecroc/").append(type.name().toLowerCase());
					query.append("/Toolbar/map/entry");

					Element[] entryElements = XMLUtil.selectElementList(root, query.toString());
					for (Element element : entryElements) {
						// Each entry's key attribute maps to its value attribute parsed as a
						// boolean, defaulting to true.
						values.put(element.getAttribute("key"), XMLUtil.parseBooleanValue(element, "value", true));
					}
					TOOLBAR_PREFERENCES.put(type, values);
				} catch (Exception e) {
					// On failure the map is not cached, so the next call retries, and the possibly
					// partial or empty map is returned.
					e.printStackTrace();
				}finally{
					IOStreamUtil.close(inputStream);
				}
			}
			return values;
		} 
	}
}
