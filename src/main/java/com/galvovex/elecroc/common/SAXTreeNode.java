/*
 * Holds one node of a parsed XML tree: an element, text or comment as given by nodeType, with its
 * value, string attributes and ordered children. For an element the value is the tag name, which
 * getChild and removeChild match against, and getKeyValue reads an element's leading text child.
 */
package com.galvovex.elecroc.common;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 节点树数据结构,实现对小文本型 XML 文档的存储,便于解析、访问和修改。
 */
public class SAXTreeNode implements Serializable, Cloneable
{
	public static int COMMENT = 0;
	public static int TEXT = 1;
	public static int ELEMENT = 2;
	private String nodeValue;
	private Vector childList;
	private Hashtable attrList;
	/**
	 * -1 means no type has been set yet; it matches none of the three constants.
	 */
	private int nodeType = -1;
	/**
	 *构造函数.
	 */
	public SAXTreeNode()
	{
		super();
		attrList = new Hashtable();
		childList = new Vector();
	}
	/**
	 *获取节点类型.
	 */
	public int getNodeType()
	{
		return nodeType;
	}
	/**
	 *设置节点类型.
	 */
	public void setNodeType(int type)
	{
		nodeType = type;
	}
	/**
	 *获取节点值.
	 */
	public String getNodeValue()
	{
		return nodeValue;
	}
	/**
	 *设置节点值.
	 */
	public void setNodeValue(String value)
	{
		nodeValue = value;
	}
	/**
	 *添加节点属性.
	 */
	public int addAttribute(String key, String value)
	{
		// Adds or overwrites the value and always returns 1.
		attrList.put(key, value);
		return 1;
	}
	/**
	 *获取结点属性列表.
	 */
	public Hashtable getAttrList()
	{
		return attrList;
	}
	/**
	 *设置节点属性值.
	 */
	public int setAttribute(String key, String value)
	{
		// Unlike addAttribute this only changes an existing key: it returns 0 when the key is
		// absent and 1 after an update.
		if (attrList.containsKey(key) == false)
			return 0;

		attrList.put(key, value);
		return 1;
	}
	/**
	 *删除节点属性.
	 */
	public String remvoeAttribute(String key)
	{
		return (String) attrList.remove(key);
	}
	/**
	 *获取节点属性.
	 */
	public String getAttribute(String key)
	{
		return (String) attrList.get(key);
	}
	/**
	 *判断是否有属性.
	 */
	public boolean hasAttributes()
	{
		if (attrList.size() > 0)
			return true;
		return false;
	}
	/**
	 *判断是否有子节点.
	 */
	public boolean hasChildNodes()
	{
		if (childList.size() > 0)
			return true;
		return false;
	}
	/**
	 *添加子节点.
	 */
	public void addChild(SAXTreeNode node)
	{
		childList.addElement(node);
	}
	/**
	 *获取子节点.
	 */
	public SAXTreeNode getChild(String name)
	{
		// Returns the first child, in insertion order, whose value equals name; text and comment
		// children are compared too.
		SAXTreeNode tempNode = null;
		for (int i = 0;i < childList.size();i++)
		{
			tempNode = (SAXTreeNode) childList.elementAt(i);
			if (name.equals(tempNode.getNodeValue()))
			{
				return tempNode;
			}
		}
		return null;
	}
	/**
	 *获取子节点.
	 */
	public SAXTreeNode getChild(int index)
	{
		// Only the upper bound is checked; an index at or past the size gives null.
		if (childList.size() > index)
		{
			return (SAXTreeNode) childList.elementAt(index);
		}
		return null;
	}
	/**
	 *删除子节点.
	 */
	public SAXTreeNode removeChild(String name)
	{
		SAXTreeNode tempNode = null;
		SAXTreeNode node = null;
		for (int i = 0;i < childList.size();i++)
		{
			tempNode = (SAXTreeNode) childList.elementAt(i);
			if (tempNode.getNodeValue().equals(name))
			{
				node = tempNode;
				childList.removeElementAt(i);
				return node;
			}
		}
		return null;
	}
	/**
	 *获取节点列表.
	 */
	public Vector getChildList()
	{
		return (childList);
	}
	/**
	 *获取子节点个数.
	 */
	public int getChildCount()
	{
		return (childList == null) ? 0 : childList.size();
	}
	/**
	 *获得某一键值.
	 */
	public String getKeyValue()
	{
		SAXTreeNode child;
		if (nodeType == ELEMENT)
		{
			// For <name>abc</name> the first child is a text node with value "abc", which is
			// returned; an element whose first child is another element or a comment gives null.
			child = getChild(0);
			if (child != null)
			{
				if (child.getNodeType() == TEXT)
				{
					return child.getNodeValue();
				}
			}
		}
		return null;
	}

	/**
	 *打印对象相当于nodeValue
	 */
	public String toString()
	{
		return nodeValue;
	}
}
