/*
 * Holds a template's descriptive fields, its Signature of sheets, and three maps keyed by Sheet
 * that hold guide-line, selection and axis-setting models. Saving writes the descriptive fields as
 * attributes, appends the Signature's element, then adds three container elements with one sheet
 * element per map entry, each wrapping its model. Loading reads these back in the same layout.
 * copyTo replaces the signature and maps with CopyHelper copies, while equals and hashCode depend
 * only on id.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.RealCloneable;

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
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 模板类
 */
public class Template implements Copyable, XMLSerializable, RealCloneable {
    /**
     * 标签名
     */
    public static final String TAG_NAME = "Template";
    /**
     * 模板id
     */
    private UUID id;
    /**
     * 模板名称
     */
    private String name = "";
    /**
     * 来源
     */
    private String from = "";
    /**
     * 拼版类型
     */
    private TemplateType type = TemplateType.GANGING;
    /**
     * 创建者
     */
    private String creator = "administrator";
    /**
     * 创建时间
     */
    private Date createDate = new Date();
    /**
     * 修改日期
     */
    private Date modifyDate = new Date();
    /**
     * 模板备注
     */
    private String comment = "";
    /**
     * 排版内容model
     */
    private Signature signature = new Signature();
    /**
     * 导线管理类
     */
    private Map<Sheet, GuideLineManager> guideLineManagerMap = new HashMap<Sheet, GuideLineManager>();
    /**
     * 选择model
     */
    private Map<Sheet, SelectionModel> selectionModelMap = new HashMap<Sheet, SelectionModel>();
    /**
     * 坐标轴设置model
     */
    private Map<Sheet, AxisSettingModel> axisSettingModelMap = new HashMap<Sheet, AxisSettingModel>();

    /**
     * 构造函数
     */
    public Template() {
    }

    /**
     * 构造函数
     *
     * @param name 模板名
     */
    public Template(String name) {
        // Uses the GANGING type and a fresh empty Signature.
        this(name, TemplateType.GANGING, new Signature());
    }

    /**
     * 构造函数
     *
     * @param name      模板名
     * @param type      模板类型
     * @param signature 排版
     */
    public Template(String name, TemplateType type, Signature signature) {
        this.name = name;
        this.type = type;
        // The signature is kept by reference, not copied.
        this.signature = signature;
    }

    @Override
    public UUID getElementID() {
        return id;
    }

    @Override
    public void setElementID(UUID id) {
        this.id = id;
    }

    @Override
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        // DOM getAttribute returns an empty string for a missing attribute, so absent text fields
        // load as "".
        name = element.getAttribute("Name");
        from = element.getAttribute("From");
        type = TemplateType.parseFromString(element
                .getAttribute("Type"));
        creator = element.getAttribute("Creator");
        // The current time is passed as the default for a missing or unreadable date.
        createDate = XMLUtil.parseDateValue(element, "CreateDate", new Date());
        modifyDate = XMLUtil.parseDateValue(element, "ModifyDate", new Date());
        comment = element.getAttribute("Comment");
        // The loaded Signature replaces the current one instead of being merged with it.
        signature = (Signature) helper.loadFromChildElement(element,
                "Signature");
        // GuideLineManager
        Element guideLines = XMLUtil.getSingleElementByTagName(element, "GuideLineManagers");
        // Each child of the container is read as a sheet, and its nested GuideLineManager child is
        // read as that sheet's model. Entries are put into the existing map, which is not cleared
        // first.
        if (guideLines != null) {
            for (Element sheetEle : XMLUtil.getChildElements(guideLines)) {
                Sheet sheet = (Sheet) helper.loadFromElement(sheetEle);
                GuideLineManager guideLineManager = (GuideLineManager) helper
                        .loadFromChildElement(sheetEle, "GuideLineManager");
                guideLineManagerMap.put(sheet, guideLineManager);
            }
        }
        // SelectionModel
        Element selectionModels = XMLUtil.getSingleElementByTagName(element, "SelectionModels");
        if (selectionModels != null) {
            for (Element sheetEle : XMLUtil.getChildElements(selectionModels)) {
                Sheet sheet = (Sheet) helper.loadFromElement(sheetEle);
                SelectionModel selectionModel = (SelectionModel) helper
                        .loadFromChildElement(sheetEle, "SelectionModel");
                selectionModelMap.put(sheet, selectionModel);
            }
        }
        // AxisSettingModel
        Element axisSettingModels = XMLUtil.getSingleElementByTagName(element, "AxisSettingModels");
        if (axisSettingModels != null) {
            for (Element sheetEle : XMLUtil.getChildElements(axisSettingModels)) {
                Sheet sheet = (Sheet) helper.loadFromElement(sheetEle);
                AxisSettingModel axisSettingModel = (AxisSettingModel) helper
                        .loadFromChildElement(sheetEle, "AxisSettingModel");
                axisSettingModelMap.put(sheet, axisSettingModel);
            }
        }
    }

    @Override
    public void saveToElement(Element element, SaveHelper helper) {
        element.setAttribute("Name", name);
        element.setAttribute("From", from);
        // The enum constant's name is written here and read back through
        // TemplateType.parseFromString.
        element.setAttribute("Type", type.name());
        element.setAttribute("Creator", creator);
        XMLUtil.setAttribute(element, "CreateDate", createDate);
        XMLUtil.setAttribute(element, "ModifyDate", modifyDate);
        element.setAttribute("Comment", comment);

        // The signature element goes straight under the template element, where loadFromElement
        // looks for a "Signature" child.
        element.appendChild(helper.createElement(signature));

        // GuideLineManager
        Element guidelinesElement = XMLUtil.createChildElement(element,
                "GuideLineManagers");
        for (Map.Entry<Sheet, GuideLineManager> entry : guideLineManagerMap
                .entrySet()) {
            Sheet sheet = entry.getKey();
            GuideLineManager guideLineManager = entry.getValue();
            // appendChild returns the node it added, so the model element is nested inside its
            // sheet element. This is the shape loadFromElement reads back.
            guidelinesElement.appendChild(helper.createElement(sheet))
                    .appendChild(helper.createElement(guideLineManager));
        }
        // SelectionModel
        Element selectionsElement = XMLUtil.createChildElement(element,
                "SelectionModels");
        // The same sheet-wraps-model layout is used for selection models.
        for (Map.Entry<Sheet, SelectionModel> entry : selectionModelMap.entrySet()) {
            Sheet sheet = entry.getKey();
            SelectionModel selectionModel = entry.getValue();
            selectionsElement.appendChild(helper.createElement(sheet))
                    .appendChild(helper.createElement(selectionModel));
        }
        // AxisSettingModel
        Element axisSettingsElement = XMLUtil.createChildElement(element,
                "AxisSettingModels");
        // The same layout again for axis settings. Map iteration order decides the element order.
        for (Map.Entry<Sheet, AxisSettingModel> entry : axisSettingModelMap
                .entrySet()) {
            Sheet sheet = entry.getKey();
            AxisSettingModel axisSettingModel = entry.getValue();
            axisSettingsElement.appendChild(helper.createElement(sheet))
                    .appendChild(helper.createElement(axisSettingModel));
        }

    }

    @Override
    public void copyTo(Object obj, CopyHelper helper) {
        Template copiedTemplate = (Template) obj;
        // Only the signature and the three maps are replaced with helper copies; the target's
        // other fields are left as they are.
        copiedTemplate.signature = (Signature) helper.copy(this.signature);
        copiedTemplate.guideLineManagerMap = helper
                .copyMap(this.guideLineManagerMap);
        copiedTemplate.selectionModelMap = helper
                .copyMap(this.selectionModelMap);
        copiedTemplate.axisSettingModelMap = helper
                .copyMap(this.axisSettingModelMap);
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

    public Map<Sheet, AxisSettingModel> getAxisSettingModelMap() {
        // Creates an empty map if the field is null, so callers never get null.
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

    /**
     * @return the selectionModelMap
     */
    public Map<Sheet, SelectionModel> getSelectionModelMap() {
        if (selectionModelMap == null) {
            selectionModelMap = new HashMap<Sheet, SelectionModel>();
        }
        return selectionModelMap;
    }

    @Override
    public Template clone() {
        try {
            // Object.clone copies references, so the clone shares the signature and all three
            // maps. If cloning is refused, the stack trace is printed and null is returned.
            return (Template) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends only on id. Example: a null id gives 31*1+0 = 31.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Template other = (Template) obj;
        // Two templates with the same id are equal whatever their names or content, and two
        // templates that both have a null id are also equal.
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // A null name shows as an empty string.
        return name == null ? "" : name;
    }

}
