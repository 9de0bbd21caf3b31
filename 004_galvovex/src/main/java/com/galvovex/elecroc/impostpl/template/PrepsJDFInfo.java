/*
 * Holds the page data needed to submit a JDF. Each update first resets the inherited page fields.
 * When a template is set, it stores one entry: a copy of the default part, mapped to the page
 * count read straight from the template file's XML. That count is the number of RunList elements
 * under the first //JDF/ResourcePool/RunList node, and it falls to 0 on any exception or missing
 * node. A shared empty template is loaded once, when the class initialises, from a fixed relative
 * path and is typed PREPSJDF.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.node.LocalFile;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.node.TemplateFileNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Preps中提交JDF所需要的数据的状态量数据结构
 */
public class PrepsJDFInfo extends TemplateInfo{

	/** 空模板，从默认JDF模板文件加载 */
	public static final Template NULL_TEMPLATE = loadNullTPL();
	
	/**
	 * 构造函数
	 * @param templateFileNode
	 * @param template
	 */
	public PrepsJDFInfo(TemplateFileNode templateFileNode, Template template){
		super(templateFileNode, template);
	}
	
	/**
	 * 更新信息
	 */	
	@Override
	public void update(){
		// The reset happens before the null check, so a null template leaves 0, an empty string
		// and an empty map.
		totalMaxPageNo = 0;
		partMaxPageNos = "";
		pageNosMap.clear();
		if(template != null){
			// The map key is a copy made from Part.DEFAULT_PART, not that constant itself.
			Part part = (Part) new CopyHelper().copy(Part.DEFAULT_PART);// 模板不为空，子版为默认子版			
			totalMaxPageNo = loadTotalMaxPageNo(templateFileNode);
			// For example, a part named A with 8 pages gives "A(8)".
			partMaxPageNos = part.getName() + "(" + totalMaxPageNo + ")";// 子版名(总页数)
			TreeSet<Integer> pageNoSet = new TreeSet<Integer>();
			pageNoSet.add(totalMaxPageNo);
			pageNosMap.put(part, pageNoSet);
		}	
	}
	
	/**
	 * 从模板文件中读取总页数
	 * 此过程为直接读取XML，不经过转为模板对象的过程
	 */
	private static final int loadTotalMaxPageNo(TemplateFileNode templateFileNode){
		try {
			// A null node yields 0 rather than a failure.
			if(templateFileNode == null)
				return 0;
			InputStream xmlDocInputStream = templateFileNode.getNodeFile().openInputStream();
			Document doc = XMLUtil.loadXMLDocument(xmlDocInputStream);
			Element root = doc.getDocumentElement();
			String xpath = "//JDF/ResourcePool/RunList";
			Element runListElement = XMLUtil.selectSingleElement(root, xpath);
			if(runListElement == null)
				return 0;
			Element[] runListElements = XMLUtil.getElementsByTagName(runListElement, "RunList");
			return runListElements.length; 
		} catch (Exception e) {
			// Any failure while opening or parsing is printed and then falls through to a count of
			// 0.
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 加载空模板文件
	 */
	private static final Template loadNullTPL(){	
		Template jdfTem = new Template();
		try {
			NodeFile nullTPLFile = new LocalFile("../conf/jdfTem/jdfTem.tplx");
			LoadHelper loadHelper = new SimpleLoadHelper();	
			// If loading throws IOException, jdfTem stays the fresh empty Template made above, and
			// it is still typed PREPSJDF below.
			jdfTem = (Template) loadHelper.loadFromStream(nullTPLFile.openInputStream());
		} catch (IOException e) {			
			e.printStackTrace();
		}
		jdfTem.setType(TemplateType.PREPSJDF);
		return jdfTem;
	}	
}
