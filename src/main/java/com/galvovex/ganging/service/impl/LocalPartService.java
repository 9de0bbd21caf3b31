/*
 * Keeps the list of parts in one static list shared by every instance, seeded with the default
 * parts, and mirrors it to an XML file under ../conf. Adding and deleting write the whole list
 * back only when the list actually changed. Loading replaces the list from the file when the file
 * exists and parses.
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
	
	/**
	 * Appends each default part that the list does not already contain, so further instances
	 * add no second copy.
	 */
	public LocalPartService() {
		for (Part part : Part.DEFAULT_PARTS) {
			if (!PARTS.contains(part)) {
				PARTS.add(part);
			}
		}
	}

	/** 部件文件 */
	private static final LocalFile PARTS_FILE = new LocalFile("../conf/Parts.xml");
	/** 部件列表 */
	private static final LinkedList<Part> PARTS = new LinkedList<Part>();

	public List<Part> getPartList() {
		// The view is read-only but live, so later additions and removals show through it.
		return Collections.unmodifiableList(PARTS);
	}

	/**
	 * @param part
	 * @return 如果PARTS已经包含part，不添加，直接返回part
	 */
	@SuppressWarnings("unused")
	private Part add(Part part) {
		// A duplicate is skipped without saving, and the given part is returned either way, so the
		// result does not show whether it was new.
		if (!PARTS.contains(part)) {
			boolean r = PARTS.add(part);
			if (r) {
				save();
			}
		}
		return part;
	}

	/**
	 * @param part
	 * @return 是否从PARTS删除了part
	 */
	@SuppressWarnings("unused")
	private boolean delete(Part part) {
		// Only the first equal entry is removed, and the file is rewritten only when something was
		// removed.
		boolean r = PARTS.remove(part);
		if (r) {
			save();
		}
		return r;
	}

	/**
	 * 加载部件信息
	 */
	@SuppressWarnings("unused")
	private void load() {
		InputStream inputStream = null;

		try {
			// A missing file leaves the current list, defaults included, untouched.
			if (!PARTS_FILE.exists()) {
				return;
			}

			inputStream = PARTS_FILE.openInputStream();
			Document doc = XMLUtil.loadXMLDocument(inputStream);
			LoadHelper loadHelper = new SimpleLoadHelper();
			LinkedList<Part> parts = loadHelper.<Part>loadLinkedListFromElement(doc.getDocumentElement());
			// The list is cleared and refilled only after parsing succeeded, so a failed read
			// keeps the old contents; defaults missing from the file are not added back here.
			if (parts != null) {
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

	/**
	 * 保存部件信息（确保目录存在）
	 */
	private void save() {
		OutputStream outputStream = null;
		try {
			NodeDir dir = PARTS_FILE.getParent();
			if (!dir.exists()) {
				dir.mkdir();
			}

			outputStream = PARTS_FILE.openOutputStream();
			SaveHelper saveHelper = new SimpleSaveHelper();
			// The whole list is written every time, under a root element named Parts, in UTF-8;
			// errors are printed and not passed on.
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
