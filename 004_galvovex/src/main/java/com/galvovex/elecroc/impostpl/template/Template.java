/*
 * Holds one layout template's descriptive attributes, its Signature, and three per-Sheet maps of
 * guide lines, selection state and axis settings, and converts all of it to and from a DOM
 * Element. saveToElement writes the attributes, then a Signature child, then three container
 * elements whose children are Sheet elements that each wrap their model element; loadFromElement
 * reads that same nesting back. There are two copy paths: clone copies fields as they are, while
 * copyTo gives a target new signature and map values from a CopyHelper. Equality and hashing use
 * only the id, which stays null until setElementID is called.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.AxisSettingModel;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 版式信息
 */
public class Template implements Copyable, XMLSerializable {

    /** XML标签名 */
    public static final String TAG_NAME = "Template";

    /** 唯一标识 */
    private UUID id;
    
    /** 模板名 */
    private String name = "";

    /** 模板来源 */
    private String from = "";

    /** 模板类型 */
    private TemplateType type = TemplateType.GANGING;
    
    /** 创建者 */
    private String creator = "administrator";

    /** 创建时间 */
    private Date createDate = new Date();

    /** 修改时间 */
    private Date modifyDate = new Date();

    /** 备注 */
    private String comment = "";

    /** 嵌入数据 */
    private Signature signature = new Signature();
    
    /** 辅助线 */
    private Map<Sheet, GuideLineManager> guideLineManagerMap = new HashMap<Sheet, GuideLineManager>();
    
    /** 对象选择 */
    private Map<Sheet, SelectionModel> selectionModelMap = new HashMap<Sheet, SelectionModel>();
    
    /** 坐标设置 */
    private Map<Sheet, AxisSettingModel> axisSettingModelMap = new HashMap<Sheet, AxisSettingModel>();
   
    /**
     * Leaves every field at its declared default: GANGING type, creator "administrator", both
     * dates at construction time, empty strings, a new Signature and empty maps; id stays null.
     */
    public Template() {
        super();
    }
    
    /**
     * Delegates with GANGING and a fresh Signature, so only the name differs from the no-arg
     * defaults.
     */
    public Template(String name) {
        this(name, TemplateType.GANGING, new Signature());
    }
    
    public Template(String name, TemplateType type, Signature signature) {
        super();
        this.name = name;
        this.type = type;
        this.signature = signature;
    }

    public UUID getElementID() {
        return id;
    }

    public void setElementID(UUID id) {
        this.id = id;
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    /**
     * DOM getAttribute returns an empty string for a missing attribute, so name, from, creator and
     * comment become "" rather than null.
     */
    public void loadFromElement(Element element, LoadHelper helper) {
        this.name = element.getAttribute("Name");
        this.from = element.getAttribute("From");
        // Type is read by constant name, which matches what saveToElement writes with type.name();
        // an absent or unknown value falls back to GANGING.
        this.type = TemplateType.parseFromString(element.getAttribute("Type"));
        this.creator = element.getAttribute("Creator");
        // The current time is passed as the fallback value for each date.
        this.createDate = XMLUtil.parseDateValue(element, "CreateDate", new Date());
        this.modifyDate = XMLUtil.parseDateValue(element, "ModifyDate", new Date());
        this.comment = element.getAttribute("Comment");
        this.signature = (Signature)helper.loadFromChildElement(element, "Signature");
        
        // Each child of the container is a Sheet element that also wraps its model element,
        // mirroring saveToElement. Entries are put into the existing map, so loading into a
        // template that already has entries adds to them, and a Sheet equal to an existing key
        // replaces its value.
        Element guideLines = XMLUtil.getSingleElementByTagName(element, "GuideLineManagers");
        if (guideLines != null) {
            for (Element sheetEle : XMLUtil.getChildElements(guideLines)) {
        	Sheet sheet = (Sheet)helper.loadFromElement(sheetEle);
        	GuideLineManager guideLineManager = (GuideLineManager)helper.loadFromChildElement(sheetEle, "GuideLineManager");
        	guideLineManagerMap.put(sheet, guideLineManager);
            }
        }
        
        Element selectionModels = XMLUtil.getSingleElementByTagName(element, "SelectionModels");
        if (selectionModels != null) {
            for (Element sheetEle : XMLUtil.getChildElements(selectionModels)) {
        	Sheet sheet = (Sheet)helper.loadFromElement(sheetEle);
        	SelectionModel selectionModel = (SelectionModel)helper.loadFromChildElement(sheetEle, "SelectionModel");
        	selectionModelMap.put(sheet, selectionModel);
            }
        }
        
        Element axisSettingModels = XMLUtil.getSingleElementByTagName(element, "AxisSettingModels");
        if (axisSettingModels != null) {
            for (Element sheetEle : XMLUtil.getChildElements(axisSettingModels)) {
        	Sheet sheet = (Sheet)helper.loadFromElement(sheetEle);
        	AxisSettingModel axisSettingModel = (AxisSettingModel)helper.loadFromChildElement(sheetEle, "AxisSettingModel");
        	axisSettingModelMap.put(sheet, axisSettingModel);
            }
        }
    }

    public void saveToElement(Element element, SaveHelper helper) {
        element.setAttribute("Name", name);
        element.setAttribute("From", from);
        // name() gives the constant name such as "IMPOSE", not the name field returned by getName
        // or toString, so parseFromString can read it back.
        element.setAttribute("Type", type.name());
        element.setAttribute("Creator", creator);
        XMLUtil.setAttribute(element, "CreateDate", createDate);
        XMLUtil.setAttribute(element, "ModifyDate", modifyDate);
        element.setAttribute("Comment", comment);
        
        element.appendChild(helper.createElement(signature));
        
        Element guidelinesElement = XMLUtil.createChildElement(element, "GuideLineManagers");
        for (Entry<Sheet, GuideLineManager> entry : guideLineManagerMap.entrySet()) {
            Sheet sheet = entry.getKey();
            GuideLineManager guideLineManager = entry.getValue();
            // appendChild returns the appended Sheet element, so the model element is nested
            // inside the Sheet element rather than placed beside it; loadFromChildElement on
            // sheetEle depends on this. An empty map still produces an empty container element.
            guidelinesElement.appendChild(helper.createElement(sheet)).appendChild(helper.createElement(guideLineManager));
        }
        
        Element selectionsElement = XMLUtil.createChildElement(element, "SelectionModels");
        for (Entry<Sheet, SelectionModel> entry : selectionModelMap.entrySet()) {
            Sheet sheet = entry.getKey();
            SelectionModel selectionModel = entry.getValue();
            selectionsElement.appendChild(helper.createElement(sheet)).appendChild(helper.createElement(selectionModel));
        }
        
        Element axisSettingsElement = XMLUtil.createChildElement(element, "AxisSettingModels");
        for (Entry<Sheet, AxisSettingModel> entry : axisSettingModelMap.entrySet()) {
            Sheet sheet = entry.getKey();
            AxisSettingModel axisSettingModel = entry.getValue();
            axisSettingsElement.appendChild(helper.createElement(sheet)).appendChild(helper.createElement(axisSettingModel));
        }
    }

    /**
     * obj must be a Template or the cast throws ClassCastException. Only signature and the three
     * maps are assigned; id, name, type, creator, dates and comment on the target keep whatever
     * values they had.
     */
    public void copyTo(Object obj, CopyHelper helper) {
        Template copied = (Template)obj;
        copied.signature = (Signature)helper.copy(signature);
        copied.guideLineManagerMap = helper.copyMap(guideLineManagerMap);
	copied.selectionModelMap = helper.copyMap(selectionModelMap);
	copied.axisSettingModelMap = helper.copyMap(axisSettingModelMap);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public TemplateType getType() {
        return type;
    }

    public void setType(TemplateType type) {
        this.type = type;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Signature getSignature() {
        return signature;
    }

    /**
     * Replaces a null field with an empty map so callers always get a non-null map; the returned
     * map is the live field, so changes made through it change this template.
     */
    public Map<Sheet, AxisSettingModel> getAxisSettingModelMap() {
	if (axisSettingModelMap == null) {
	    axisSettingModelMap = new HashMap<Sheet, AxisSettingModel>();
	}
	return axisSettingModelMap;
    }

    public Map<Sheet, GuideLineManager> getGuideLineManagerMap() {
	if (guideLineManagerMap == null) {
	    guideLineManagerMap = new HashMap<Sheet, GuideLineManager>();
	}
        return guideLineManagerMap;
    }

    public Map<Sheet, SelectionModel> getSelectionModelMap() {
	if (selectionModelMap == null) {
	    selectionModelMap = new HashMap<Sheet, SelectionModel>();
	}
        return selectionModelMap;
    }

    /**
     * Object.clone copies fields directly, so the copy shares the same signature and map instances
     * with this one; copyTo is the path that assigns the target new maps. If cloning is refused,
     * the stack trace is printed and null is returned.
     */
    @Override
    public Template clone() {
	try {
	    return (Template)super.clone();
	} catch (CloneNotSupportedException e) {
	    // 不应该的异常
	    e.printStackTrace();
	}
	return null;
    }

    /**
     * The hash depends only on id: a null id gives 31*1+0 = 31, otherwise 31 + id.hashCode(),
     * which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    /**
     * Two templates are equal when they have the same class and equal ids, whatever their names or
     * contents; two templates whose ids are both null are equal to each other.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Template other = (Template) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    @Override
    public String toString() {
	// Shows only the name, with "" for a null name.
	return (name == null ? "" : name);
    }

}
