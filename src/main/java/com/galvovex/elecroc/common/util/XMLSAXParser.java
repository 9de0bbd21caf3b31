/*
 * Parses an XML document with SAX into a tree of SAXTreeNode objects, lets callers read and change
 * that tree through slash-separated paths, and writes it back out as XML. The constructors that
 * take a source parse it once. On any failure they leave an empty root node and a status message,
 * so later lookups run against an empty tree. Every path method splits its path on "/" and walks
 * down from the root one named child per segment through loadPath. Changes stay in memory until
 * saveToFile serializes the root's children.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.SAXHandlerBase;
import com.galvovex.elecroc.common.SAXTreeNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class XMLSAXParser implements Serializable, Cloneable
{
	/**
	 * Tree built by the last successful parse. It is replaced by an empty node on failure, so it
	 * is not null after any constructor here.
	 */
	private SAXTreeNode root;
	private boolean isLexicalSupport;
	/**
	 * True only after a parse finished without exception. The no-argument constructor leaves it
	 * false and the status string null.
	 */
	private boolean isParseFinished;
	private String strStatus;
	
	public XMLSAXParser()
	{
		root = new SAXTreeNode();
	}

	public XMLSAXParser(URL url)
	{
		this(url,false);
	}
	
	public XMLSAXParser(URL url,boolean isSupport)
	{
		isLexicalSupport = isSupport;
		try
		{
			// Any failure here, from opening the stream through parsing, goes to the catch block,
			// which resets the tree and status.
			init( url.openStream());
			isParseFinished = true;
			strStatus = "StatusOK";
		}
		catch(Exception e)
		{
			System.err.println(	"Invalid URL: " + url.toString());
			parserFailed(e);
		}
	}
	
	public XMLSAXParser(String filename)
	{
		this(filename, false);
	}
	
	public XMLSAXParser(String filename, boolean isSupport)
	{
		isLexicalSupport = isSupport;
		try
		{
			File fl = new File(filename);
			// Checked up front so a missing file is reported with its name rather than only
			// through the stream constructor's exception.
			if(!fl.exists())
			{
				throw new FileNotFoundException("Can not find file: " + filename);
			}
			init( new FileInputStream(filename));
			isParseFinished = true;
			strStatus = "StatusOK";
		}
		catch(Exception e)
		{
			System.err.println(	"Invalid XML file: " + filename);
			parserFailed(e);
		}
	}

	private void init( InputStream input)
			throws ParserConfigurationException,
			SAXException, IOException
	{
		try
		{
		// Turning off external entities and external DTD loading keeps parsing limited to the
		// bytes of the given stream.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		//do not resolve external entities or DTDs.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser parser = factory.newSAXParser();
		SAXHandlerBase handler = new SAXHandlerBase();
		// The handler is registered for lexical events only when the flag was passed as true.
		if( isLexicalSupport)
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
		parser.parse(input, handler);
		// The root is assigned only after parse returns, so a failed parse never leaves a partial
		// tree in place.
		root = handler.getTreeRoot();
		}
		finally
		{
			// Runs even when parsing throws, so both constructors rely on init to close the stream
			// they opened.
			input.close();
		}
	}
	
	private void parserFailed(Exception e)
	{
		// An empty node instead of null lets the getters and path methods keep working after a
		// failed load.
		root = new SAXTreeNode();
		strStatus = "Parser failed, Please confirm XML file is available!\nException at :" + e.toString();
		isParseFinished = false;
		e.printStackTrace();
	}
	
	public String getParseStatus()
	{
		return strStatus;
	}
	
	public boolean isStatusOK()
	{
		return isParseFinished;
	}
	
	public SAXTreeNode getTreeRoot()
	{
		return root;
	}
	
	public String getNodeValue( String keyPath)
	{
		String[] keyArray = separateString(keyPath, "/");
		return getNodeValue( keyArray);
	}
	
	public String getNodeValue( String[] keyArray)
	{
        // Returns the value of the node's first child, not of the node itself. A found node with
        // no children makes firstElement throw NoSuchElementException.
        String value = null;
        SAXTreeNode tempNode = loadPath( keyArray, keyArray.length);
        if( tempNode != null)
        {
 			Vector childList = tempNode.getChildList();       
 			SAXTreeNode valueNode = (SAXTreeNode) childList.firstElement();
 			value = valueNode.getNodeValue();	
        }
        
        return value;
	}
	
	public Vector getValueArray( String keyPath)
	{
		String[] keyArray = separateString(keyPath, "/");
        SAXTreeNode tempNode = loadPath( keyArray, keyArray.length);
        if( tempNode != null)
            return tempNode.getChildList();        
        
        return null;
	}
	
	public int setNodeValue( String keyPath, String value)
	{
		return setNodeValue( separateString(keyPath, "/"), value);
	}
	
	public int setNodeValue( String[] keyArray, String value)
	{
        SAXTreeNode tempNode = loadPath( keyArray, keyArray.length);
        if( tempNode != null)
        {
            // Changes the node's own value, which writeFile uses as the tag name when the node is
            // written as an element.
            tempNode.setNodeValue( value);
            return 1;
        }
        
	    return -1;		
	}
	
	public int setTextNodeValue( String keyPath, String value)
	{
		return setTextNodeValue( separateString(keyPath, "/"), value);
	}
		
	public int setTextNodeValue( String[] keyArray, String value)
	{
        SAXTreeNode tempNode = loadPath( keyArray, keyArray.length);
        // Succeeds only when the node's first child is a TEXT node. Otherwise it returns -1 and
        // changes nothing.
        if( tempNode != null && tempNode.getChildList().size() > 0)
        {
			SAXTreeNode textNode = tempNode.getChild(0);
			if( textNode.getNodeType() == SAXTreeNode.TEXT)
			{
	            textNode.setNodeValue( value);
	            return 1;
			}
        }
        
	    return -1;
	}
	
	public int addNode( String keyPath, SAXTreeNode value)
	{
		return addNode(separateString(keyPath, "/"), value);
	}
	
	public int addNode( String[] keyArray, SAXTreeNode value)
	{
		SAXTreeNode tempNode = loadPath( keyArray, keyArray.length);
		if( tempNode != null)
		{
			tempNode.addChild(value);		
			return 1;
		}
		
		return -1;
	}
	
	public int addKeyValue( String keyPath, String key, String value)
	{
		String[] keyArray = separateString(keyPath, "/");
		SAXTreeNode tempNode = loadPath( keyArray, keyArray.length);
		if( tempNode != null)
		{
			// The key node gets a child, so writeFile writes it as an element.
			// addKeyValue("cfg","port","80") appends a node that is saved as "<port>" and a
			// newline, then "80</port>" and a newline.
			SAXTreeNode keyNode = new SAXTreeNode();
			keyNode.setNodeType( SAXTreeNode.TEXT);
			keyNode.setNodeValue( key);
			SAXTreeNode valueNode = new SAXTreeNode();
			valueNode.setNodeType( SAXTreeNode.TEXT);
			valueNode.setNodeValue( value);
			keyNode.addChild( valueNode);
			tempNode.addChild( keyNode);
			return 1;
		}
		
		return -1;
	}
	
	public Object removeValueObject( String keyPath)
	{
		return removeValueObject( separateString(keyPath, "/"));
	}
	
	public Object removeValueObject( String[] keyArray)
	{
		// With paths "a/b/c", superNode is "a" and tempNode is "b". If "b" has no attributes and
		// exactly one child, "b" itself is removed from "a" by its value. Otherwise "c" is removed
		// from "b".
		if( keyArray.length < 2)
			return null;		//remove first node, not support yet.
		
		SAXTreeNode superNode = loadPath( keyArray, keyArray.length -2);
		SAXTreeNode tempNode = loadPath( keyArray, keyArray.length -1);
		// When tempNode is found, superNode lies on the same path one level up, so it is not null
		// here either.
		if( tempNode == null)
			return null;
		if(!tempNode.hasAttributes() && tempNode.getChildList().size() == 1)
			return superNode.removeChild( tempNode.getNodeValue());
		else
			return tempNode.removeChild( keyArray[keyArray.length -1]);
	}
	
	public String getAttrValue( String keyPath, String attr)
	{
		return getAttrValue( separateString(keyPath, "/"), attr);
	}
	
	public String getAttrValue( String[] keyArray, String attr)
	{
        SAXTreeNode tempNode = loadPath( keyArray, keyArray.length);
        if( tempNode != null)
        {
            return tempNode.getAttribute( attr);
        }	        
           
		return null;
	}
	
	public int setAttrValue( String keyPath, String key, String value)
	{
		return setAttrValue( separateString(keyPath, "/"), key, value);
	}
	
	public int setAttrValue( String[] keyArray, String key, String value)
	{
        SAXTreeNode tempNode = loadPath( keyArray, keyArray.length);
        if( tempNode != null)
            return tempNode.setAttribute( key, value);
        
	    return -1;	
	}
	
	public int addAttrItem( String keyPath, String key, String value)
	{
		return addAttrItem( separateString(keyPath, "/"), key, value);
	}
	
	public int addAttrItem( String[] keyArray, String key, String value)
	{
        SAXTreeNode tempNode = loadPath( keyArray, keyArray.length);
        if( tempNode != null)
        {
            // Returns 0 and keeps the existing value when the attribute is already present. It
            // returns -1 when the path does not resolve.
            if( tempNode.getAttribute( key) != null)
                return 0;                
                        
            return tempNode.addAttribute( key, value);
        }        
	    
	    return -1;		
	}
	
	public String removeAttrItem( String keyPath, String key)
	{
		return removeAttrItem( separateString(keyPath, "/"), key);
	}
	
	public String removeAttrItem( String[] keyArray, String key)
	{
        SAXTreeNode tempNode = loadPath( keyArray, keyArray.length);
        if( tempNode != null)
        	return tempNode.remvoeAttribute(key);
	    
	    return null;
	}
	
	public void saveToFile( String filename, String encoding)
	{
		try
		{
			SAXTreeNode tempNode;
			// An unknown encoding name makes Charset.forName throw an unchecked exception, which
			// the IOException handler below does not catch.
			FileWriter out = new FileWriter( filename, Charset.forName( encoding));
			try
			{
			// The same encoding name is written into the declaration, so the file's label matches
			// the charset used to write it.
			out.write( "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
			// The root itself is not written. Only its children are, each as a top-level item.
			for( int i=0; i<root.getChildList().size(); i++)
			{
				tempNode = root.getChild(i);
				writeFile( out, tempNode);
			}
			out.flush();
			}
			finally
			{
				out.close();
			}
		}
		catch( IOException ie)
		{
			// Write failures are only printed, and callers get no indication that the save failed.
			System.out.println( "Write to XML failed");
			ie.printStackTrace();
		}
	}
	
	public SAXTreeNode getSAXTreeNode( String path)
	{
		String[] pathArr = separateString(path, "/");
		return loadPath( pathArr, pathArr.length);
	}
	
	private void writeFile( FileWriter out, SAXTreeNode currentNode) throws IOException
	{
		// A node with children, or an element, is written as an element using its value as the
		// tag. Any other leaf is written as a comment or as its escaped value.
		if( currentNode.hasChildNodes() || currentNode.getNodeType() == SAXTreeNode.ELEMENT)
		{
			int childCount = currentNode.getChildList().size();
			String localName = currentNode.getNodeValue();
				
			// Each element starts on its own line. Its children are written recursively, then the
			// closing tag follows with a newline.
			out.write( "<" + localName);
			//process attributes.
			out.write( getAttributesString(currentNode.getAttrList()) + ">\n");
			for( int i=0; i<childCount; i++)
				writeFile( out, currentNode.getChild( i));

			out.write( "</" + localName + ">\n");
		}
		else
		{
			// Comment text is written as is. Plain values go through escapeText and get no
			// trailing newline.
			if( currentNode.getNodeType() == SAXTreeNode.COMMENT)
				out.write( "<!--" + currentNode.getNodeValue() + "-->");
			else
				out.write( escapeText( currentNode.getNodeValue()));
		}
	}
	
	private String escapeText( String text)
	{
		if( text == null)
			return null;
		// The ampersand is replaced first so that the entities added for angle brackets are not
		// escaped a second time.
		return text.replace( "&", "&amp;").replace( "<", "&lt;").replace( ">", "&gt;");
	}
	
	private String getAttributesString( Hashtable attrMap)
	{
		if( attrMap == null)
			return "";
		
		StringBuffer attrList = new StringBuffer();
			
		Object key, value;
		// Hashtable enumeration order is not insertion order, so attributes may come out in a
		// different order than they were parsed. A map {id=7} yields ` id="7"`.
		for( Enumeration enumer = attrMap.keys(); enumer.hasMoreElements(); )
		{
			key = enumer.nextElement();
			value = attrMap.get( key);
			attrList.append(" " + key + "=\"" + value + "\"");
		}
		
		return attrList.toString();
	}
	
	private String[] separateString( String str, String separator)
	{
		// StringTokenizer drops empty tokens, so "/a//b/" gives ["a","b"]. An empty path gives an
		// empty array, which loadPath resolves to the root.
		StringTokenizer token = new StringTokenizer(str, separator);
		String[] keyArray = new String[token.countTokens()];
		for( int i=0; i<keyArray.length; i++)
			keyArray[i] = token.nextToken();
		
		return keyArray;
	}
	
    private SAXTreeNode loadPath( String[] array, int length)
    {
        SAXTreeNode tempNode = root;
        // Walks at most length segments, so a prefix of the path can be resolved. A length of zero
        // or less returns the root.
        int len = array.length < length ? array.length : length;
        for( int i=0; i<len; i++)
        {
            // The null check at the top of the next step stops the walk once a segment is not
            // found. A miss on the last segment returns that null directly.
            if( tempNode == null)
                return null;

            tempNode = tempNode.getChild( array[i]);
        }
        
        return tempNode;
    }
	
	public void dumpObject( SAXTreeNode node)
	{
		// Nodes with type -1 print no type line. Any type other than COMMENT or ELEMENT is
		// labelled Text.
		if( node.getNodeType() != -1)
		{
			int type = node.getNodeType();
			String text = "";
			if( type == SAXTreeNode.COMMENT)
				text = "Comment";
			else if( type == SAXTreeNode.ELEMENT)
				text = "Element";
			else
				text = "Text";
			System.out.println( "Type: " + text);
		}
		if( node.getNodeValue() != null)
			System.out.println( "value: " + node.getNodeValue());
		// Recurses depth-first, so the output lists each node before its descendants, in child
		// order.
		for( int i = 0; i < node.getChildList().size(); i ++)
			dumpObject((SAXTreeNode) node.getChildList().elementAt(i));
	}
	
	public static void main(String[] args)
	{
		// Parses a fixed local file and dumps its first top-level node.
		XMLSAXParser p = new XMLSAXParser("e:/TestCase/a.xml");
		SAXTreeNode n = p.getTreeRoot().getChild(0);
		p.dumpObject(n);
	}
}
