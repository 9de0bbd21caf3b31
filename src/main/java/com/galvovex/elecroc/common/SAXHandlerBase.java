package com.galvovex.elecroc.common;

import java.io.Serializable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML解析器,继承DefaultHandler、LexicalHandler接口等,并实现部分接口.
 */
public class SAXHandlerBase extends DefaultHandler implements LexicalHandler,
		Serializable, Cloneable
{
	protected SAXTreeNode root = null; //根节点
	/**
	 * Root is always at the bottom; the top is the parent of the next node.
	 */
	private Vector nodeStack = new Vector();
	private SAXTreeNode currentNode = null;

	/**
	 *构造函数（设置 Root node）.
	 */
	public SAXHandlerBase()
	{
		super();
		root = new SAXTreeNode();
		root.setNodeValue("Root");
		// Pushing root first gives the document element, and anything before it, a parent.
		nodeStack.addElement(root);
	}
	/**
	 *取数结构根节点.
	 * 
	 *@return SAXTreeNode 返回根节点.
	 */
	public SAXTreeNode getTreeRoot()
	{
		return root;
	}
	//////////////////////////////////////////////////////////////////////////////
	//  	Function:	public void startDocument() throws SAXException;	      //	
	//					public void endDocument() throws SAXException;			  //
	//					public void startElement(String url,String localName,     //
	//					String qName, Attributes attrs) throws SAXException;      //
	//					public void endElement( String url, String localName, 	  //
	//					String qName ) throws SAXException;  					  //
	//					public void characters( char[] buf, int offset, int len)  //
	//					throws SAXException;									  //
	//////////////////////////////////////////////////////////////////////////////   
	/**
	 *事件处理程序：处理文档开头事件.
	 */ 
	public void startDocument() throws SAXException
	{
	}
	/**
	 *事件处理程序：处理文档结尾事件.
	 */	
	public void endDocument() throws SAXException
	{
	}
	/**
	 *事件处理程序：处理 xml 元素开始事件.
	 */
	public void startElement(String url, String localName, String qName,
			Attributes attrs) throws SAXException
	{
		SAXTreeNode superNode;
		currentNode = new SAXTreeNode();
		if (attrs != null     )
		{
			if (attrs.getLength() > 0)
			{
				for (int i = 0;i < attrs.getLength();i++)
				{
					// Attributes are keyed by qualified name; a repeated key keeps the last value.
					currentNode.addAttribute(attrs.getQName(i), attrs
							.getValue(i));
				}
			}
		} 
		currentNode.setNodeType(SAXTreeNode.ELEMENT);
		currentNode.setNodeValue(qName);
		// The new element becomes a child of the element still open.
		superNode = (SAXTreeNode) nodeStack.lastElement();
		superNode.addChild(currentNode);
		nodeStack.addElement(currentNode);
	}

	/**
	 *事件处理程序：处理 xml 元素结束事件.
	 */
	public void endElement(String url, String localName, String qName)
			throws SAXException
	{ 
		// After the pop, currentNode is the parent of the element just closed.
		nodeStack.removeElementAt(nodeStack.size() - 1);
		currentNode = (SAXTreeNode) nodeStack.lastElement();
	}
	/**
	 *事件处理程序：处理 xml 字符事件.
	 */
	public void characters(char[] buf, int offset, int len)
			throws SAXException
	{ 
		SAXTreeNode superNode;
		// SAX may split one text run over several calls; each non-blank piece becomes its own TEXT
		// node.
		String characters = new String(buf, offset, len); 
		//  Trim blank beginning or end,we think it's no useful information 
		characters = characters.trim();
		// Whitespace-only text, such as indentation between tags, adds no node.
		if (characters.length() < 1)
		{
			return;
		}
		//  charcters are linear characters in the xml file  
		if (!(characters.charAt(0) == '\n' || characters.charAt(0) == ' '))
		{
			currentNode = new SAXTreeNode();
			currentNode.setNodeType(SAXTreeNode.TEXT);
			currentNode.setNodeValue(characters);
			superNode = (SAXTreeNode) nodeStack.lastElement();
			superNode.addChild(currentNode);
		}
	}

	/**
	 *事件处理程序：处理 DTD 开始事件.
	 */
	public void startDTD(String typeName, String publicID, String systemID)
			throws SAXException
	{  
	}
	/**
	 *事件处理程序：处理 DTD 结束事件.
	 */
	public void endDTD() throws SAXException
	{  
	}
	/**
	 *事件处理程序：处理实体开始事件.
	 */
	public void startEntity(String entityName) throws SAXException
	{  
	}
	/**
	 *事件处理程序：处理实体结束事件.
	 */
	public void endEntity(String entityName) throws SAXException
	{  
	}
	/**
	 *事件处理程序：处理 CDATA 开始事件.
	 */
	public void startCDATA() throws SAXException
	{  
	}
	/**
	 *事件处理程序：处理 CDATA 结束事件.
	 */
	public void endCDATA() throws SAXException
	{  
	}
	///////////////////////////////////////////////////////////////////////////////
	//  	Function:	public void comment(char[] commentChars, int offset,		 //
	//					 int len) throws SAXException;							 //	
	/////////////////////////////////////////////////////////////////////////////// 
	/**
	 *事件处理程序：处理注释事件.
	 */
	public void comment(char[] commentChars, int offset, int len)
			throws SAXException
	{ 
		SAXTreeNode superNode;
		// Comments are kept untrimmed and attach to the open element, or to root when outside any
		// element.
		currentNode = new SAXTreeNode();
		currentNode.setNodeValue(new String(commentChars, offset, len));
		currentNode.setNodeType(SAXTreeNode.COMMENT);
		superNode = (SAXTreeNode) nodeStack.lastElement();
		superNode.addChild(currentNode);
	}
}
