/*
 * Keeps the list of parts in a static linked list shared by every instance, persisted as XML in a
 * Parts.xml file. Each construction reloads the list from that file, replacing the in-memory
 * contents when parsing yields a list. It then appends any default parts not already present;
 * defaults added this way are not written back. The private add and delete methods rewrite the
 * whole file after each change.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.node.LocalFile;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.service.PartService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class LocalPartService implements PartService {

	public LocalPartService() {
		// Loading runs first, so defaults are appended after the stored parts rather than
		// overwritten by them.
		load();
		for (Part part : Part.DEFAULT_PARTS) {
			if(!PARTS.contains(part)){
				PARTS.add(part);
			}
		}
	}
	private static final LocalFile PARTS_FILE = new LocalFile("../conf/Parts.xml");
	private static final LinkedList<Part> PARTS = new LinkedList<Part>();

	@Override
	public List<Part> getPartList() {
		// A read-only view over the shared list: callers see later changes but cannot modify it.
		return Collections.unmodifiableList(PARTS);
	}

	private Part add(Part part) {
		// Membership uses Part.equals, so an equal part is neither added again nor saved.
		if(!PARTS.contains(part)){
			boolean added = PARTS.add(part);
			if(added){
				save();
			}
		}
		return part;
	}

	private boolean delete(Part part) {
		boolean removed = PARTS.remove(part);
		if(removed){
			save();
		}
		return removed;
	}

	@SuppressWarnings("unchecked")
	private void load() {
		InputStream inputStream = null;
		try {
			// A missing file leaves the list untouched, so only the defaults from the constructor
			// remain.
			if(!PARTS_FILE.exists())
				return;
			inputStream = PARTS_FILE.openInputStream();
			Document doc = XMLUtil.loadXMLDocument(inputStream);
			LoadHelper loadHelper = new SimpleLoadHelper();
			LinkedList<Part> parts = loadHelper.loadLinkedListFromElement(doc.getDocumentElement());
			// A null result keeps the current contents. A parse or I/O failure is only printed and
			// also leaves the list as it was.
			if(parts != null){
				PARTS.clear();
				PARTS.addAll(parts);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} finally{
			IOStreamUtil.close(inputStream);
		}
	}

	@SuppressWarnings("unchecked")
	private void save() {
		OutputStream outputStream = null;
		try {
			NodeDir dir = PARTS_FILE.getParent();
			if(!dir.exists()){
				dir.mkdir();
			}
			outputStream = PARTS_FILE.openOutputStream();
			SaveHelper saveHelper = new SimpleSaveHelper();
			// The whole list is written under a "Parts" root element, overwriting the previous
			// file.
			saveHelper.getDocument().appendChild(saveHelper.createListElement(PARTS, "Parts"));
			saveHelper.saveToStream(outputStream, "UTF-8");
		} catch (DOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			IOStreamUtil.close(outputStream);
		}
	}

}
