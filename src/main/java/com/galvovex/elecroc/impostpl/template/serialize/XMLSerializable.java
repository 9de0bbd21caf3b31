/*
 * Contract for objects kept in an XML element: a default tag name, a UUID identity, and loading
 * and saving through helpers.
 */
package com.galvovex.elecroc.impostpl.template.serialize;

import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 可保存到XML元素并从中加载的对象
 */
public interface XMLSerializable {

	public String getDefaultElementTagName();

	public UUID getElementID();

	public void setElementID(UUID id);

	public void loadFromElement(Element element, LoadHelper helper);

	public void saveToElement(Element element, SaveHelper helper);
}
