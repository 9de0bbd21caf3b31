/*
 * Static helpers around the JDK DOM, XSLT transformer and XPath APIs. They parse XML from streams,
 * readers or input sources into a Document, write a Document or node back out as indented text in
 * a chosen encoding, find child or descendant elements by name or XPath, and read or write typed
 * attribute values. Every InputStream-based load goes through the byte-order-mark skipping
 * overload and then the InputSource overload, which configures the parser. Every save builds a
 * fresh Transformer per call. The typed attribute setters write formats that the matching parsers
 * read back, such as space-separated lists and 1/0 booleans.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.annotation.UtilClass;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * xml的一些通用工具方法
 */
@UtilClass
public class XMLUtil {
    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private XMLUtil(){}
    
    /**
     * 將文檔保存到指定文件中，文檔的編碼採用默認的 "UTF-8"
     * @param doc  XML文檔對象
     * @param filePath 文件保存路徑
     * @throws IOException       .
     * @throws TransformerConfigurationException       .
     * @throws TransformerException       .
     */
    public static void saveXml(Document doc,String filePath)
    	throws IOException, TransformerConfigurationException, TransformerException
    {
        // Delegates to the File overload and from there to UTF-8 output; a null doc makes the
        // chain return without touching the file.
        saveXml(doc,new File(filePath));
    }
    
    /**
     * 將文檔保存到指定文件中，文檔的編碼採用默認的 "UTF-8"
     * @param doc    XML文檔對象
     * @param file   保存路徑
     * @throws IOException       .
     * @throws TransformerConfigurationException       .
     * @throws TransformerException       .
     */
    public static void saveXml(Document doc,File file) 
    	throws IOException, TransformerConfigurationException, TransformerException
    {
            // UTF-8 becomes both the encoding named in the output declaration and the byte
            // encoding the transformer writes.
            saveXml(doc,file,"UTF-8");
    }
    
    /**
     * 將文檔保存到指定文件中
     * @param doc XML文檔對象
     * @param file 保存路徑
     * @param encoding 輸出編碼
     * @throws IOException .
     * @throws TransformerConfigurationException .
     * @throws TransformerException.
     */
    public static void saveXml(Document doc,File file,String encoding) 
    	throws IOException, TransformerConfigurationException, TransformerException
    {
        // Null arguments end the call silently, so the caller gets no exception when nothing was
        // saved.
        if(doc==null||file==null) return;
        // Creating the file first means a missing file exists even if the transformer later fails;
        // a missing parent directory makes createNewFile throw IOException.
        if(!file.exists()) file.createNewFile();
        // 創建TrAX(TransformerFactory類)轉換工廠對象
        TransformerFactory tf=TransformerFactory.newInstance();
        // 從trax轉換工廠對象中獲取transformer 轉換器
        Transformer  transformer=tf.newTransformer();
        // 用文檔創建dom源
        DOMSource source =new DOMSource(doc);
        // Indentation adds line breaks between elements; the indent width is left at the
        // transformer's default.
        transformer.setOutputProperty(OutputKeys.INDENT,"yes");
        //指定生成文件的編碼
        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        // Declared outside the try so the finally block can close it; it stays null if opening the
        // stream fails, and then there is nothing to close.
        FileOutputStream fileOS = null;
        // 輸出文檔內容
        try {
            // FileOutputStream truncates any existing content, so afterwards the file holds only
            // this document.
            fileOS = new FileOutputStream(file);
            // 輸出流，writer中進行輸出。
            StreamResult result =new StreamResult(fileOS);
            // The transform writes through the stream, and closing it stays with the finally
            // block, which runs on success and on TransformerException alike.
            transformer.transform(source,result);
        } finally {
            if(fileOS!=null) fileOS.close();
        }
    }
    
    /**
     * 把XML節點輸出到OutputStream
     * @param node  待輸出的XML節點
     * @param os OutputStream
     * @throws TransformerConfigurationException .
     * @throws TransformerException .
     */
    public static void saveXmlNode(Node node, OutputStream os)
    	throws TransformerConfigurationException, TransformerException
    {
        // Delegates with UTF-8; the caller keeps ownership of os, which is not closed on this
        // path.
        saveXmlNode(node,os,"UTF-8");
    }
  
    /**
     * 把XML節點輸出到OutputStream
     * @param node       .
     * @param os         .
     * @param encoding   .
     * @throws TransformerConfigurationException .
     * @throws TransformerException .
     */
    public static void saveXmlNode(Node node, OutputStream os,String encoding)
    	throws TransformerConfigurationException, TransformerException
    {
        // Returns silently on null input.
        if(node==null||os==null) return;
        // 創建TrAX(TransformerFactory類)轉換工廠對象
        TransformerFactory tf=TransformerFactory.newInstance();
        // 從trax轉換工廠對象中獲取transformer 轉換器
        Transformer  transformer=tf.newTransformer();
        // 用節點的副本創建dom源
        Node newNode = node.cloneNode(true);
        // The source is the deep clone made just above, so the transform only reads a copy of the
        // node; the output starts at that node and includes its descendants but not its ancestors.
        DOMSource source =new DOMSource(newNode);
        transformer.setOutputProperty(OutputKeys.INDENT,"yes");
        //指定生成文件的編碼
        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        // 輸出文檔內容
        // 輸出流，writer中進行輸出。
        StreamResult result =new StreamResult(os);
        // Output goes to the caller's stream, which stays open; closing it is the caller's job.
        transformer.transform(source,result);
    }
  
    /**
     * 創建新的子節點
     * @param element 父element
     * @param childElementName  . 要創建的子節點的名稱
     * @return 新生成的子節點的element
     */
    public static Element createChildElement(Element element,String childElementName){
        // The new element is created by the parent's owner document, which DOM requires for
        // appendChild to accept it; it is appended after any existing children, so repeated calls
        // keep call order.
        Element childElement = element.getOwnerDocument().createElement(childElementName);
        element.appendChild(childElement);
        return childElement;
    }
    /**
     * Returns the direct child elements of e in document order, skipping text, comment and other
     * non-element children; an element without element children gives an empty list, never null.
     */
    public static ArrayList<Element> getChildElement(Element e)
    {
        NodeList children = e.getChildNodes();
        ArrayList<Element> list = new ArrayList<Element>();
        for(int i=0;i<children.getLength();i++)
        {
                Node node = children.item(i);
                if(node instanceof Element)
                        list.add((Element)node);
        }
        return list;
    }
    /**
     * 將指定的nodeList([多個]DOM節點)從他的parent裡面刪除
     */
    public static void removeNodesFromParent(NodeList nodeList){
        // The nodes are copied first because a NodeList such as one from getElementsByTagName is
        // live: removing nodes while indexing it would shift later items and skip every second
        // one.
        int len  = nodeList.getLength();
        ArrayList<Node> tempNodeList = new ArrayList<Node>(len);
        for(int i=0;i<len;i++){
            tempNodeList.add(nodeList.item(i));
        }
        for(int i=0;i<tempNodeList.size();i++){
            Node node = tempNodeList.get(i);
            node.getParentNode().removeChild(node);
        }
    }
  
    /**
     * 刪除本element中的空白行
     * 
     */
    public static void removeBlankLine(Element e)
    {            
        NodeList children = e.getChildNodes();
        // 從後往前遍歷，刪除節點時不會跳過相鄰的節點
        for(int i=children.getLength()-1;i>=0;i--)
        {
                Node n = children.item(i);
                // Every non-element child is removed, not only whitespace: text with content,
                // comments, CDATA and processing instructions go too, while element children and
                // their contents stay as they are.
                if(!(n instanceof Element))
                        e.removeChild(n);
        }        
    }
    
    /**
     * 獲取指定element中的所有指定名稱的子ELement節點
     * @param element  XML文檔元素
     * @param tagName 指定元素節點
     * @return XML文檔元素的子節點。
     */
    public static Element[] getElementByTagName(Element element,String tagName)
    {
        // Only direct children are scanned, unlike getElementsByTagName below, which searches all
        // descendants; no match yields an empty array.
        ArrayList<Node> eleList = new ArrayList<Node>();
        NodeList nl = element.getChildNodes();
        for(int i=0;i<nl.getLength();i++)
        {
                Node n = nl.item(i);
                if(n instanceof Element)
                {
                        // getNodeName is the qualified name, including any prefix, so a child
                        // named 'a:item' does not match 'item'.
                        if(tagName.equals(n.getNodeName()))
                                eleList.add(n);
                }
        }
        // Passing a sized Element array yields an Element[] even though the list is typed Node,
        // since only elements were added.
        return eleList.toArray(new Element[eleList.size()]);
    }
    
    /**
     * 獲取指定element下和指定ELement節點名稱相同的所有子孫節點
     * @param element  XML文檔元素
     * @param tagName 指定元素節點
     * @return XML文檔元素的子孫節點。
     */
    public static Element[] getElementsByTagName(Element element,String tagName)
    {
        ArrayList<Element> eleList = new ArrayList<Element>();
        // The DOM call already returns matching descendants in document order, excluding element
        // itself; each result is checked against tagName once more before the cast.
        NodeList nl = element.getElementsByTagName(tagName);
        for(int i=0;i<nl.getLength();i++)
        {
                Node n = nl.item(i);
                if(tagName.equals(n.getNodeName()))
                        eleList.add((Element)n);
        }
        return eleList.toArray(new Element[eleList.size()]);

    }
    /**
     * 得到指定元素的第一個指定名稱的子Element
     * @param element       XML文檔元素
     * @param tagName       子元素的節點名
     * @return XML文檔，指定子元素。
     */
    public static Element getSingleElementByTagName(Element element,String tagName)
    {
        // Stops at the first direct child element whose node name equals tagName; returns null
        // when none matches, including when element has no children.
        NodeList nl = element.getChildNodes();
        for(int i=0;i<nl.getLength();i++)
        {
                Node n = nl.item(i);
                if(n instanceof Element)
                {
                        if(tagName.equals(n.getNodeName()))
                        {
                                return (Element)n;
                        }
                }
        }
        return null;
    }

    /**
     * xpath is evaluated with element as context, so a relative path like 'a/b' starts at element.
     * A syntax error is printed and gives null, as does no match; a match that is not an element,
     * such as a text node, makes the cast throw ClassCastException.
     */
    public static Element getSingleElementByXPath(Element element,String xpath){
        try{
            Element singleElement = (Element)XPathAPI.selectSingleNode(element,xpath);
            return singleElement;
        }catch(TransformerException e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Copies every selected node into an array in the order XPathAPI returns them, and any
     * non-element node throws ClassCastException on the cast. A TransformerException is printed
     * and an empty array returned, so callers can loop over the result without a null check.
     */
    public static Element[] getElementsByXPath(Element element,String xpath){
        try{
            NodeList nl = XPathAPI.selectNodeList(element,xpath);
            Element[] eles = new Element[nl.getLength()];
            for(int i=0;i<nl.getLength();i++){
                eles[i] = (Element)nl.item(i);
            }
            return eles;
        }catch(TransformerException e){
            e.printStackTrace();
        }
        return new Element[0];
    }
    /**
     * Same evaluation as getSingleElementByXPath, but the context can be any Node, for example a
     * Document, where an absolute path like '/root/item' is usual.
     */
    public static Element selectSingleElement(Node contextNode,String xpath){
        try {
            Element ele = (Element)XPathAPI.selectSingleNode(contextNode, xpath);
            return ele;
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Node-context counterpart of getElementsByXPath, with the same empty-array result on error.
     */
    public static Element[] selectElementList(Node contextNode,String xpath){
        try {
            NodeList nl = XPathAPI.selectNodeList(contextNode, xpath);
            Element[] eles = new Element[nl.getLength()];
            for(int i=0;i<nl.getLength();i++){
                eles[i] = (Element)nl.item(i);
            }
            return eles;
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return new Element[0];
    }
    /**
     * Returns an empty document with no root element, which the caller adds with appendChild; null
     * comes back only if the factory cannot build a DocumentBuilder.
     */
    public static Document createDocument(){
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            return doc;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 加载用InputStream表示的XML文档
     * @param xmlDocInputStream XML文档的InputStream
     * @param docEncoding 该参数用于指定读取InputStream时用到文件编码，如果该参数为null，则编码为文件头声明的编码
     * @param dtdValidating 是否对xml进行dtd校验.
     * @return XML文档对象
     * @throws ParserConfigurationException      .
     * @throws UnsupportedEncodingException .
     * @throws SAXException .
     * @throws IOException .
     */
    public static Document loadXMLDocument(InputStream xmlDocInputStream,String docEncoding, boolean dtdValidating) throws ParserConfigurationException,UnsupportedEncodingException,SAXException,IOException {
        //skip the unicode byte order mark
        BufferedInputStream bis=null;
        // A stream that is already buffered is used directly, so mark and reset act on the
        // caller's own stream and its position moves past any byte order mark.
        if(xmlDocInputStream instanceof BufferedInputStream)
            bis=(BufferedInputStream)xmlDocInputStream;
        else
            bis=new BufferedInputStream(xmlDocInputStream);
        // n counts the byte-order-mark bytes to skip and stays 0 when no known mark is present.
        int n = 0;
        // Reading four bytes needs a mark limit of four so that reset can return to the start; a
        // stream shorter than four bytes returns -1 for the missing reads, which matches no mark.
        bis.mark(4);
        int b1 = bis.read();
        int b2 = bis.read();
        int b3 = bis.read();
        int b4 = bis.read();
        // Two-byte UTF-16 marks. FF FE is excluded when followed by 00 00, because FF FE 00 00 is
        // the four-byte UTF-32 little-endian mark tested below. For example, FF FE 3C 00 gives n =
        // 2, while FF FE 00 00 gives n = 4.
        if((b1==0xff&&b2==0xfe&&!(b3==0x00&&b4==0x00))||(b1==0xfe&&b2==0xff)){
            n = 2;
        }else if(b1==0xef&&b2==0xbb&&b3==0xbf){
            // EF BB BF is the three-byte UTF-8 mark; the fourth byte is not checked.
            n = 3;
        }else if((b1==0xff&&b2==0xfe&&b3==0x00&&b4==0x00)||(b1==0x00&&b2==0x00&&b3==0xfe&&b4==0xff)){
            // Four-byte UTF-32 marks, little-endian and big-endian.
            n = 4;
        }
        // Reset returns to the first byte, then exactly n bytes are read and discarded, so parsing
        // starts at the first character after the mark.
        bis.reset();
        for(int i=0;i<n;i++){
            bis.read();
        }
        // With docEncoding null, the parser receives raw bytes and works out the encoding itself,
        // using the XML declaration when present. Otherwise an InputStreamReader decodes with the
        // given charset name and the declaration's encoding is ignored. An unknown charset name
        // throws UnsupportedEncodingException.
        InputSource inputSource=(docEncoding==null)?(new InputSource(bis)):(new InputSource(new InputStreamReader(bis,docEncoding)));
        return loadXMLDocument(inputSource,dtdValidating);
    }

    /**
     * 加载用InputStream表示的XML文档
     * @param xmlDocInputStream  XML文档的InputStream
     * @param dtdValidating 是否对xml进行dtd校验
     * @return XML文档对象
     * @throws ParserConfigurationException            .
     * @throws UnsupportedEncodingException      .
     * @throws SAXException      .
     * @throws IOException      .
     */
    public static Document loadXMLDocument(InputStream xmlDocInputStream,boolean dtdValidating) throws ParserConfigurationException,UnsupportedEncodingException,SAXException,IOException {
       // A null encoding lets the parser detect the encoding.
       return (loadXMLDocument(xmlDocInputStream,null,dtdValidating));
    }

    /**
     * 加载用Reader表示的XML文档
     * @param reader  用Reader表示XML文档的对象
     * @return XML文档对象
     * @throws ParserConfigurationException                  .
     * @throws UnsupportedEncodingException            .
     * @throws SAXException            .
     * @throws IOException            .
     */
    public static Document loadXMLDocument(Reader reader) throws ParserConfigurationException,UnsupportedEncodingException,SAXException,IOException {
        // Reader input parses without DTD validation on this path.
        return loadXMLDocument(reader,false);
    }

    /**
     * 加载用Reader表示的XML文档
     * @param reader  用Reader表示XML文档的对象
     * @param dtdValidating 是否对xml进行dtd校验
     * @return XML文档对象
     * @throws ParserConfigurationException           .
     * @throws UnsupportedEncodingException      .
     * @throws SAXException     .
     * @throws IOException     .
     */
    public static Document loadXMLDocument(Reader reader, boolean dtdValidating) throws ParserConfigurationException,UnsupportedEncodingException,SAXException,IOException {
      // Reuses an existing BufferedReader instead of wrapping it a second time.
      BufferedReader br=(reader instanceof BufferedReader)?((BufferedReader)reader):(new BufferedReader(reader));
      InputSource inputSource=new InputSource(br);
      return loadXMLDocument(inputSource,dtdValidating);
    }
    
    /**
     * 加载用InputSource表示的XML文档
     * @param inputSource  用InputSource表示的XML文档
     * @param dtdValidating 是否对xml进行dtd校验
     * @return XML文档对象
     * @throws ParserConfigurationException           .
     * @throws SAXException               .
     * @throws IOException               .
     */
    public  static Document loadXMLDocument(InputSource inputSource,boolean dtdValidating) throws ParserConfigurationException,SAXException,IOException {
      Document doc;
      DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
      // Turning off external general and parameter entities keeps the parser from reading files or
      // URLs named in entity declarations; these are the standard SAX feature names.
      fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
      fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // XInclude processing stays off, so xi:include elements remain ordinary elements in the
      // tree.
      fact.setXIncludeAware(false);
      // When true, the parser checks the document against its DTD; no ErrorHandler is set, so how
      // validity errors surface is left to the parser's default.
      fact.setValidating(dtdValidating);
      DocumentBuilder builder = fact.newDocumentBuilder();

      // Without validation, any external entity the parser still asks for, such as the DTD named
      // in a DOCTYPE, resolves to empty input, so a document whose DOCTYPE names a missing DTD
      // file still parses.
      if(!dtdValidating){
      builder.setEntityResolver(new EntityResolver(){    //override the resolveEntity method,load no external DTDs!
          public InputSource resolveEntity(String pid, String sid)                                                 throws SAXException {
              return new InputSource(new StringReader(""));                         
          }                     
      });
      }
      // Parse errors surface as SAXException and read failures as IOException; neither is caught
      // here.
      doc = builder.parse(inputSource);
      return doc;
    }

    /**
     * 加载用InputStream表示的XML文档
     * @param inputStream  XML文档的InputStream
     * @return XML文档对象
     * @throws ParserConfigurationException      .
     * @throws UnsupportedEncodingException .
     * @throws SAXException .
     * @throws IOException .
     */
    public static Document loadXMLDocument(InputStream inputStream) throws ParserConfigurationException,UnsupportedEncodingException,SAXException,IOException {
        // Defaults are encoding detected by the parser and no DTD validation.
        return (loadXMLDocument(inputStream,null,false));
    }

    /**
       * 加载用InputStream表示的XML文档
       * @param inputStream XML文档的InputStream
       * @param encoding   读取InputStream时用到文件编码
       * @return 文档对象
       * @throws ParserConfigurationException      .
       * @throws UnsupportedEncodingException .
       * @throws SAXException .
       * @throws IOException .
     */
    public static Document loadXMLDocument(InputStream inputStream,String encoding) throws ParserConfigurationException,UnsupportedEncodingException,SAXException,IOException{
          // Uses the given encoding, with no DTD validation.
          return (loadXMLDocument(inputStream,encoding,false));
    }
    /**
     * 將文檔對象以XML的格式保存到輸出流中
     * @param doc XML文檔對象
     * @param xmlDocOutputStream 輸出流
     * @param docEncoding 輸出編碼
     * @throws TransformerException .
     */
    public static void saveXMLDocument(Document doc, OutputStream xmlDocOutputStream, String docEncoding)throws TransformerException {
        // The stream is written but not closed, so the caller owns it.
        TransformerFactory transformerFactory=TransformerFactory.newInstance();
        Transformer transformer=transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING,docEncoding); //指定生成文檔的編碼
        transformer.setOutputProperty(OutputKeys.INDENT,"yes"); //指定生成文檔的時候自動縮進
        transformer.transform(new DOMSource(doc),new StreamResult(xmlDocOutputStream));
    }

    /**
     * Same output as the three-argument version, plus control of the leading XML declaration: true
     * keeps it and false omits it, so omit-xml-declaration gets the inverse value.
     */
    public static void saveXMLDocument(Document doc, OutputStream xmlDocOutputStream, String docEncoding,boolean outputXmlDeclaration)throws TransformerException {
        TransformerFactory transformerFactory=TransformerFactory.newInstance();
        Transformer transformer=transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING,docEncoding); //指定生成文檔的編碼
        transformer.setOutputProperty(OutputKeys.INDENT,"yes"); //指定生成文檔的時候自動縮進
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,outputXmlDeclaration?"no":"yes"); //指定生成文檔的時候是否去除xml聲明
        transformer.transform(new DOMSource(doc),new StreamResult(xmlDocOutputStream));
    }

    /**
     * Reads a space-separated list; for example, '1 2.5 -3' gives {1.0, 2.5, -3.0}. DOM
     * getAttribute returns an empty string for a missing attribute, so missing and empty both give
     * null. Two spaces in a row produce an empty token, and Float.parseFloat then throws
     * NumberFormatException; trailing spaces are dropped by split.
     */
    public static float[] parseFloatValueArray(Element element, String attrName) {
          String valueStr = element.getAttribute(attrName);
          if(!"".equals(valueStr)){
              String []valueStrArray = valueStr.split(" ");
              float[] values = new float[valueStrArray.length];
              for(int i=0;i<values.length;i++){
                  values[i] = Float.parseFloat(valueStrArray[i]);
              }
              return values;
          }
         return null;
    }
    /**
     * A present value that is not a number throws NumberFormatException instead of yielding the
     * default.
     */
    public static float parseFloatValue(Element element,String attrName,float defaultValue){
          String valueStr = element.getAttribute(attrName);
          if(!"".equals(valueStr)){
              return Float.parseFloat(valueStr);
          }else{
              return defaultValue;
          }
    }
    /**
     * A token is true only when it is '1' or 'true' in any letter case, and anything else is
     * false, so '1 TRUE no' gives {true, true, false}.
     */
    public static boolean[] parseBooleanValueArray(Element element, String attrName) {
          String valueStr = element.getAttribute(attrName);
          if(!"".equals(valueStr)){
              String []valueStrArray = valueStr.split(" ");
              boolean[] values = new boolean[valueStrArray.length];
              for(int i=0;i<values.length;i++){
                  values[i] = ("1".equals(valueStrArray[i])||"true".equalsIgnoreCase(valueStrArray[i]));
              }
              return values;
          }
         return null;
    }
    /**
     * Same rule for a single value, so it reads back both setAttribute and setAttributeT_F output.
     */
    public static boolean parseBooleanValue(Element element,String attrName,boolean defaultValue){
          String valueStr = element.getAttribute(attrName);
          if(!"".equals(valueStr)){
              return valueStr.equals("1")||valueStr.equalsIgnoreCase("true");
          }else{
              return defaultValue;
          }
    }
    /**
     * Integer.parseInt accepts only whole decimal numbers, so '3.0' or ' 3' throws
     * NumberFormatException.
     */
    public static int parseIntValue(Element element,String attrName,int defaultValue){
        String valueStr = element.getAttribute(attrName);
        if(!"".equals(valueStr)){
            return Integer.parseInt(valueStr);
          }else{
              return defaultValue;
          }
    }
    /**
     * Same splitting as parseFloatValueArray, with each token parsed as an int; gives null for a
     * missing or empty attribute.
     */
    public static int[]  parseIntValueArray(Element element,String attrName) {
        String valueStr = element.getAttribute(attrName);
        if(!"".equals(valueStr)){
            String []valueStrArray = valueStr.split(" ");
              int[] values = new int[valueStrArray.length];
              for(int i=0;i<values.length;i++){
                  values[i] = Integer.parseInt(valueStrArray[i]);
              }
              return values;
        }else{
              return null;
          }
    }
    /**
     * Joins the values with single spaces in Float.toString form, so {1f, 2.5f} becomes '1.0 2.5',
     * which parseFloatValueArray reads back; an empty array writes an empty string, which that
     * parser returns as null.
     */
    public static void setAttribute(Element ele,String attName, float[] floatValueArray) {
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<floatValueArray.length;i++){
            sb.append(floatValueArray[i]);
            if(i<floatValueArray.length-1){
                sb.append(' ');
            }
        }
        ele.setAttribute(attName,sb.toString());
    }

    /**
     * Booleans are written as 1 and 0, so {true, false} becomes '1 0', the form
     * parseBooleanValueArray reads back.
     */
    public static  void setAttribute(Element ele,String attName,boolean[] booleanValueArray){
          StringBuilder sb = new StringBuilder();
          for(int i=0;i<booleanValueArray.length;i++){
              sb.append(booleanValueArray[i]?'1':'0');
              if(i<booleanValueArray.length-1){
                  sb.append(' ');
              }
          }
          ele.setAttribute(attName,sb.toString());
    }

    /**
     * Same layout using the words true and false, which parseBooleanValueArray also accepts.
     */
    public static void setAttributeT_F(Element ele,String attName,boolean[] booleanValueArray){
          StringBuilder sb = new StringBuilder();
          for(int i=0;i<booleanValueArray.length;i++){
              sb.append(booleanValueArray[i]?"true":"false");
              if(i<booleanValueArray.length-1){
                  sb.append(' ');
              }
          }
          ele.setAttribute(attName,sb.toString());
    }

    public static void setAttribute(Element ele,String attName,int intValue){
        ele.setAttribute(attName,String.valueOf(intValue));
    }

    /**
     * Stored as '1' or '0' and read back by parseBooleanValue.
     */
    public static void setAttribute(Element ele,String attName,boolean booleanValue){
          ele.setAttribute(attName,booleanValue?"1":"0");
    }

    public static void setAttributeT_F(Element ele,String attName,boolean booleanValue){
          ele.setAttribute(attName,booleanValue?"true":"false");
    }

    /**
     * Null becomes an empty string, which getAttribute(Element, String, String) and the parse
     * methods treat like a missing attribute.
     */
    public static void setAttribute(Element ele,String attName,String strValue){
          ele.setAttribute(attName,strValue==null?"":strValue);
    }
    public static void setAttribute(Element ele,String attName,float floatValue){
          ele.setAttribute(attName,String.valueOf(floatValue));
    }

    /** Like parseFloatValueArray(Element, String) with values separated by the given separator. */
    public static float[] parseFloatValueArray(Element element, String attrName, String separator) {
          // A missing or empty attribute gives null before the separator is used.
          String valueStr = element.getAttribute(attrName);
          if ("".equals(valueStr)) {
              return null;
          }
          // Pattern.quote makes the separator literal, so '.' or '|' splits on that character
          // instead of acting as regex syntax.
          String[] valueStrArray = valueStr.split(java.util.regex.Pattern.quote(separator));
          float[] values = new float[valueStrArray.length];
          for (int i = 0; i < values.length; i++) {
              // Trimming lets spaces sit around separators: with separator ',' the value '1.5, 2'
              // gives {1.5, 2.0}.
              values[i] = Float.parseFloat(valueStrArray[i].trim());
          }
          return values;
    }

    public static void setAttribute(Element ele,String attName,double doubleValue){
          ele.setAttribute(attName,String.valueOf(doubleValue));
    }

    /** Writes the values separated by single spaces. */
    public static void setAttribute(Element ele,String attName,double[] doubleValueArray){
          // Same space-separated layout as the float[] overload, built by adding a space before
          // each value after the first; {0.5, 2} writes '0.5 2.0'.
          StringBuilder sb = new StringBuilder();
          for (int i = 0; i < doubleValueArray.length; i++) {
              if (i > 0) {
                  sb.append(' ');
              }
              sb.append(doubleValueArray[i]);
          }
          ele.setAttribute(attName,sb.toString());
    }

    /** Dates are stored in this pattern. */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static void setAttribute(Element ele,String attName,Date dateValue){
          // Null stores an empty string, which parseDateValue answers with its default.
          ele.setAttribute(attName,dateValue==null?"":DateUtil.formatDate(dateValue, DATE_PATTERN));
    }

    /** The date stored by setAttribute(Element, String, Date), or defaultValue when absent or unreadable. */
    public static Date parseDateValue(Element element,String attrName,Date defaultValue){
          String value = element.getAttribute(attrName);
          // Parsing uses the same DATE_PATTERN as the setter, so stored values round-trip, and the
          // length check keeps an empty string from reaching DateUtil.
          Date date = value.length() == 0 ? null : DateUtil.parseDate(value, DATE_PATTERN);
          return date == null ? defaultValue : date;
    }

    /** The attribute, or defaultValue when it is absent or empty. */
    public static String getAttribute(Element element,String attrName,String defaultValue){
          String value = element.getAttribute(attrName);
          return value.length() == 0 ? defaultValue : value;
    }

    /** The direct child elements. */
    public static List<Element> getChildElements(Element e){
          // Returns the ArrayList that getChildElement builds, typed as List.
          return getChildElement(e);
    }

    /** The first child element, or null when there is none. */
    public static Element getFirstChildElement(Element e){
          // Walks sibling links from the first child instead of building a NodeList and stops at
          // the first element, so leading text or comments are passed over.
          for (Node node = e.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element)
                      return (Element) node;
          }
          return null;
    }
    public static void copyElementAttribute(Element origEle,Element destEle)
    {
            // Each attribute of origEle is set on destEle by qualified name and value. Same-named
            // attributes on destEle are overwritten and the others stay; an origEle without
            // attributes leaves destEle unchanged.
            NamedNodeMap map = origEle.getAttributes();
            for(int i=0;i<map.getLength();i++)
            {
                    Node n = map.item(i);
                    destEle.setAttribute(n.getNodeName(), n.getNodeValue());
            }
    }

}
