/*
 * Keeps one process-wide list of parts in a static LinkedList that is seeded with
 * Part.DEFAULT_PARTS, and hands callers a read-only view of it. add and delete change the list and
 * rewrite ../conf/Parts.xml through save, but only when the list actually changed. load replaces
 * the list with the file's contents when the file exists and parses to a non-null list. Any I/O or
 * parse error is printed and dropped, so the in-memory list stays as it was.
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
		// PARTS is static, so every instance shares it, and each construction appends the defaults
		// to that same list.
		PARTS.addAll(Part.DEFAULT_PARTS);
	}	
	
	/**
	 * Shared by load and save, so both read and write the same XML file.
	 */
	private static final LocalFile PARTS_FILE = new LocalFile("../conf/Parts.xml");
	private static final LinkedList<Part> PARTS = new LinkedList<Part>();
	
	@Override
	public List<Part> getPartList() {
		// The view follows later changes to PARTS, and any attempt to change it through the view
		// throws UnsupportedOperationException.
		return Collections.unmodifiableList(PARTS);
	}

	private Part add(Part part) {
		// contains relies on Part.equals, so adding an equal part neither grows the list nor
		// triggers a save.
		if(!PARTS.contains(part)) {
			boolean r = PARTS.add(part);
			if(r)
				save();
		}
		return part;
	}

	private boolean delete(Part part) {
		boolean r = PARTS.remove(part);
		if(r)
			save();
		return r;
	}

	private void load() {
		InputStream inputStream = null;
		
		try {
			// A missing file is not an error: the current list is kept as it is.
			if(!PARTS_FILE.exists())
				return;
			
			inputStream = PARTS_FILE.openInputStream();
			Document doc = XMLUtil.loadXMLDocument(inputStream);
			LoadHelper loadHelper = new SimpleLoadHelper();
			
			LinkedList<Part> parts = loadHelper.loadLinkedListFromElement(doc.getDocumentElement());
			// The list is cleared only after a full parse, so a failed or empty load never leaves
			// it blank.
			if(parts != null) {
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
		} finally {
			IOStreamUtil.close(inputStream);
		}
	}
	
	private void save() {
		OutputStream outputStream = null;
		
		try {
			NodeDir dir = PARTS_FILE.getParent();
			// The parent directory is created first so that opening the output stream has a place
			// to write.
			if(!dir.exists())
				dir.mkdir();
			
			outputStream = PARTS_FILE.openOutputStream();
			SaveHelper saveHelper = new SimpleSaveHelper();
			
			// The whole list is written as one element named "Parts" and saved as UTF-8, replacing
			// the file's previous contents.
			saveHelper.getDocument().appendChild(saveHelper.createListElement(PARTS, "Parts"));
			saveHelper.saveToStream(outputStream, "UTF-8");
		} catch (DOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(outputStream);
		}

	}
}
