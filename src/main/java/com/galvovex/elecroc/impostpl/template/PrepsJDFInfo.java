/*
 * Template info for a Preps JDF file. update resets the inherited page counters and then, if a
 * template is present, counts RunList elements in the node's XML. That count becomes the single
 * page number recorded for a copy of the default part. NULL_TEMPLATE is loaded once, at class
 * initialisation, from a fixed .tplx file. It falls back to an empty Template when reading throws
 * an IOException, and it is tagged PREPSJDF either way.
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

public class PrepsJDFInfo extends TemplateInfo {
	
	public static final Template NULL_TEMPLATE = loadNullTPL();

	public PrepsJDFInfo(TemplateFileNode templateFileNode,
			Template template) {
		super(templateFileNode, template);
	}
	
	@Override
	public void update() {
		// Resets happen first, so with a null template the info ends with 0, an empty string and
		// an empty map.
		totalMaxPageNo = 0;
		partMaxPageNos = "";
		pageNosMap.clear();
		
		
		if (this.template != null) {
			// A copy of Part.DEFAULT_PART, not the shared instance, becomes the map key.
			Part part = (Part)(new CopyHelper().copy(Part.DEFAULT_PART));
			
			this.totalMaxPageNo = loadTotalMaxPageNo(this.templateFileNode);
			// A part named "A" with a count of 4 gives "A(4)".
			this.partMaxPageNos = new StringBuilder(String.valueOf(part.getName())).append("(")
					.append(totalMaxPageNo).append(")").toString();

			TreeSet<Integer> pageNoSet = new TreeSet<Integer>();
			pageNoSet.add(this.totalMaxPageNo);
			pageNosMap.put(part, pageNoSet);
		}
		

	}
	
	private static final int loadTotalMaxPageNo(
			TemplateFileNode templateFileNode) {
		try {
			// With no file node there is nothing to read, so the count is 0.
			if (templateFileNode == null)
				return 0;
			
			try (InputStream xmlDocInputStream = templateFileNode
					.getNodeFile().openInputStream()) {
			Document doc = XMLUtil
					.loadXMLDocument(xmlDocInputStream);
			Element root = doc.getDocumentElement();

			String xpath = "//JDF/ResourcePool/RunList";
			Element runListElement = XMLUtil
					.selectSingleElement(root, xpath);
			// A document without a //JDF/ResourcePool/RunList element yields 0.
			if (runListElement == null)
				return 0;
			Element[] runListElements = XMLUtil
					.getElementsByTagName(runListElement, "RunList");
		
			return runListElements.length;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	private static final Template loadNullTPL(){
		Template jdfTem = new Template();
		try {
			NodeFile nullTPLFile = new LocalFile("../conf/jdfTem/jdfTem.tplx");
			LoadHelper loadHelper = new SimpleLoadHelper();
			try (InputStream nullTPLInputStream = nullTPLFile.openInputStream()) {
				jdfTem = (Template) loadHelper.loadFromStream(nullTPLInputStream);
			}
			
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		jdfTem.setType(TemplateType.PREPSJDF);
		return jdfTem;
	}

}
