/*
 * Builds a DOM document from XMLSerializable objects: createElement writes one element per object
 * and lets the object fill it, recursing through this helper, and saveToStream serialises the
 * finished document. An identity map of objects already written turns repeats into idref elements
 * that LoadHelper resolves back to one instance. Saving resources is left to subclasses.
 */
package com.galvovex.elecroc.impostpl.template.serialize;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.Part;

import java.io.OutputStream;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.UUID;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class SaveHelper {

	private Document doc;

	/**
	 * Keyed by identity, not equals, so two equal but distinct objects are each written in full.
	 */
	private IdentityHashMap<Object, Element> elementMap = new IdentityHashMap<Object, Element>();
	private boolean savePageContent = true;

	protected SaveHelper(Document doc) {
		this.doc = doc;
	}

	public SaveHelper() {
		this(XMLUtil.createDocument());
	}

	public abstract void saveJobResourceToXMLElement(JobResource res, Element resElement);

	public abstract void saveCustomMarkResourceToXMLElement(JobResource customMarkRes, Element customMarkResElement);

	public abstract void saveImposeMarkResourceToXMLElement(ImposeMarkResource imposeMarkRes, Element imposeMarkResElement);

	public Document getDocument() {
		return doc;
	}

	public Element createElement(XMLSerializable obj) {
		if (obj == null) {
			return null;
		}

		return createElement(obj, obj.getDefaultElementTagName());
	}

	public Element createElement(XMLSerializable obj, String tagName) {
		if (obj == null) {
			return null;
		}
		
		Element element = doc.createElement(tagName);
		
		UUID elementID = obj.getElementID();
		if (elementID == null) {
			// An object without an id gets a random UUID, stored on the object so that later
			// references reuse the same value.
			elementID = UUID.randomUUID();
			obj.setElementID(elementID);
		}
		String elementIDStr = elementID.toString();

		// The object is recorded before saveToElement. A nested reference back to it while it is
		// still being written then becomes an idref instead of recursing again.
		if (!elementMap.containsKey(obj)) {
			element.setAttribute("id", elementIDStr);

			elementMap.put(obj, element);
			obj.saveToElement(element, this);
		} else {
			//Value和Part对象保存所有信息，其它对象只保留引用关系
			if (((obj instanceof Value)) || (obj instanceof Part)) {
				element.setAttribute("id", elementIDStr);
				obj.saveToElement(element, this);
			} else {
				element.setAttribute("idref", elementIDStr);
			}
		}

		return element;
	}

	public Element createListElement(List<? extends XMLSerializable> list, String listTagName) {
		Element listElement = doc.createElement(listTagName);
		for (XMLSerializable obj : list) {
			listElement.appendChild(createElement(obj));
		}

		return listElement;
	}

	/**
	 * Wraps the value in a holder element named valueTagName, the shape
	 * LoadHelper.loadValueFromElement unwraps.
	 */
	public Element createValueElement(Value value, String valueTagName) {
		Element element = doc.createElement(valueTagName);
		
		element.appendChild(createElement(value));
		
		return element;
	}

	public void saveToStream(OutputStream out, String encoding) {
		try {
			XMLUtil.saveXMLDocument(doc, out, encoding, true);
		} catch (TransformerException e) {
			// A failed write is reported to the caller as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	public boolean isSavePageContent() {
		return savePageContent;
	}

	/**
	 * Defaults to true; only stored here for serializers to read.
	 */
	public void setSavePageContent(boolean savePageContent) {
		this.savePageContent = savePageContent;
	}

}
