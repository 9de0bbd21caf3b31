/*
 * Wraps a Template with an optional file node and a page summary that update computes. update
 * clears the summary, passes pageNosMap to SurfaceUtil.visitTemplate to be filled from the
 * template, then uses countTemplateInfo to turn that map into a total and a text list of each
 * part's highest page.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.node.TemplateFileNode;

import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;

public class TemplateInfo {
    
    /** 模板文件节点 */
    protected TemplateFileNode templateFileNode;
    
    /** 版式数据 */
    protected Template template;
    
    /** 总页数 */
    protected int totalMaxPageNo;

    /** 各部件最大页码 */
    protected String partMaxPageNos;
    
    /** 部件页码映射表 */
    protected final SortedMap<Part, SortedSet<Integer>> pageNosMap = new TreeMap<Part, SortedSet<Integer>>();
    
    public TemplateInfo() {
	super();
    }

    /**
     * The file node is left null.
     */
    public TemplateInfo(Template template) {
	this(null, template);
    }
    
    public TemplateInfo(TemplateFileNode templateFileNode, Template template) {
        super();
        this.templateFileNode = templateFileNode;
        this.template = template;
    }

    public TemplateFileNode getTemplateFileNode() {
        return templateFileNode;
    }

    /**
     * Requires a non-null template; otherwise this throws NullPointerException.
     */
    public TemplateType getTemplateType() {
	return template.getType();
    }

    public Template getTemplate() {
	return template;
    }
    
    public int getTotalMaxPageNo() {
	return totalMaxPageNo;
    }

    public String getPartMaxPageNos() {
	return partMaxPageNos;
    }

    /**
     * Returns a new TreeMap holding the same entries, so adding or removing keys does not affect
     * this object, but the page-number sets themselves are shared.
     */
    public SortedMap<Part, SortedSet<Integer>> getPageNosMap() {
	SortedMap<Part, SortedSet<Integer>> pageNosMaps = new TreeMap<Part, SortedSet<Integer>>();
	pageNosMaps.putAll(pageNosMap);
	return pageNosMaps;
    }

    public void setTotalMaxPageNo(int totalMaxPageNo) {
        this.totalMaxPageNo = totalMaxPageNo;
    }

    public void setPartMaxPageNos(String partMaxPageNos) {
        this.partMaxPageNos = partMaxPageNos;
    }

    @Override
    public String toString() {
	// Only the name is lowercased for the check: "Cover" with GANGING gives "Cover.gang", while
	// "Cover.GANG" already ends with ".gang" once lowercased and is returned unchanged.
	if (!template.getName().toLowerCase().endsWith(template.getType().getExtension()))
	    return template.getName()+template.getType().getExtension();//增加文件后缀
        return template.getName();
    }

    public void update() {
	// Resetting first means a null template leaves 0, "" and an empty map rather than stale
	// results.
	totalMaxPageNo = 0;
	partMaxPageNos = "";
	pageNosMap.clear();
	if (template != null) {
	    SurfaceUtil.visitTemplate(template, null, pageNosMap);
	    TemplateInfo info = countTemplateInfo(pageNosMap);
	    totalMaxPageNo = info.getTotalMaxPageNo();
	    partMaxPageNos = info.getPartMaxPageNos();
	}
    }
    
    /**
     * Sums each part's largest page number and lists parts in map order as name(max) separated by
     * a full-width comma; for A with {1,2,4} and B with {3} the result is 7 and "A(4)，B(3)". An
     * empty map gives 0 and "", while an empty page set makes last() throw NoSuchElementException.
     */
    public static final TemplateInfo countTemplateInfo(SortedMap<Part, SortedSet<Integer>> pageNosMap) {
	int totalMaxPageNo = 0;
	String partMaxPageNos = "";
	if (!pageNosMap.isEmpty()) {
	    int i = 0;
	    StringBuilder builder = new StringBuilder();
	    for (Map.Entry<Part, SortedSet<Integer>> entry : pageNosMap.entrySet()) {
		Part part = entry.getKey();
		SortedSet<Integer> pageNos = entry.getValue();
		int maxPageNo = pageNos.last();
		totalMaxPageNo += maxPageNo;
		builder.append(part.getName()).append("(").append(maxPageNo).append(")");
		i++;
		// The counter keeps the separator off the last entry.
		if (i < pageNosMap.size())
		    builder.append("，");
	    }
	    partMaxPageNos = builder.toString();
	}
	TemplateInfo info = new TemplateInfo();
	info.setPartMaxPageNos(partMaxPageNos);
	info.setTotalMaxPageNo(totalMaxPageNo);
	return info;
    }
    
}
