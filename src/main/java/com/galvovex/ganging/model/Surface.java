/*
 * Holds one named layout surface: a Template with its sheets, a surface type, creation and
 * modification dates, and optional extended properties. Identity rests on the UUID alone, so
 * equals and hashCode ignore name, dates and content. The full constructor creates a template with
 * a single sheet, while the no-argument constructor leaves uuid and template null until loading or
 * the setters fill them. Saving stamps the modification date with the current time before writing
 * attributes and child elements, and loading reads the same names back. copyTo replaces the
 * target's template and extended properties with copies made by a CopyHelper.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.RealCloneable;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.ExtProperties;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

public class Surface implements Copyable, XMLSerializable, RealCloneable {
    public static final String TAG_NAME = "Surface";

	/**
	 * Also serves as the element ID, and is the only field consulted by equals and hashCode.
	 */
	private UUID uuid; /*文件key*/
	private String name = ""; /*名称*/
	private SurfaceType type = SurfaceType.GANGING; /*类型*/
    /**
     * Both dates default to the moment of construction; loading replaces them with the stored
     * values.
     */
    private Date createDate = new Date(); /*创建时间*/
    private Date modifyDate = new Date(); /* 更改日期 */
	/**
	 * Null until getExtProperties creates it or loading sets it.
	 */
	private ExtProperties extProperties; /*扩展属性表*/

	private Template template; /*模板*/

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null uuid contributes 0, so its hash is 31.
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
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
		Surface other = (Surface) obj;
		// Two surfaces that both lack a uuid compare equal.
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		return true;
	}

	/**
	 * 构造函数
	 */
    public Surface() {

    }

	/**
	 * 构造函数
	 * 
	 * @param name
	 *            名称
	 * @param media
	 *            介质
	 * @param stock
	 *            承印物
	 * @param workStyle
	 *            定面方式
	 * @param margin
	 *            拼版边界
	 */
	public Surface(String name, Media media, Stock stock, WorkStyle workStyle, float[] margin) {
		uuid = UUID.randomUUID();
		this.name = name;
		this.template = new Template(name);
		// The new template's signature receives exactly one sheet, built from media, stock, work
		// style and margin.
		this.template.getSignature().addSheet(Sheet.createSheet(media, stock, workStyle, margin));
	}

    @Override
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public UUID getElementID() {
        return uuid;
    }

    @Override
    public void setElementID(UUID id) {
        this.uuid = id;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        this.name = element.getAttribute("Name");
        this.type = SurfaceType.parseFromString(element.getAttribute("Type"));
        // The current time is passed as the fallback value for a date the attribute cannot supply.
        this.createDate = XMLUtil.parseDateValue(element, "CreateDate", new Date());
        this.modifyDate = XMLUtil.parseDateValue(element, "ModifyDate", new Date());

        // Both children are loaded by tag name and then cast, so a child of another type throws
        // ClassCastException.
        this.extProperties = (ExtProperties) helper.loadFromChildElement(element, "ExtProperties");
        this.template = (Template) helper.loadFromChildElement(element, "Template");
    }

    @Override
    public void saveToElement(Element element, SaveHelper helper) {
        // Saving changes this object: the stored ModifyDate is always the save moment, and any
        // value set through setModifyDate is overwritten.
        this.modifyDate = new Date();
        element.setAttribute("Name", name);
        element.setAttribute("Type", type.name());
        XMLUtil.setAttribute(element, "CreateDate", createDate);
        XMLUtil.setAttribute(element, "ModifyDate", modifyDate);

        // Extended properties are written only when present and non-empty.
        if (hasExtProperties()) {
            element.appendChild(helper.createElement(extProperties));
        }

        element.appendChild(helper.createElement(template));
    }

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy: the clone shares template and extProperties until copyTo replaces them.
		return super.clone();
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		Surface copied = (Surface) obj;
		// Only these two fields are replaced on the target; its name, type, dates and uuid are
		// left untouched.
		copied.extProperties = (ExtProperties) helper.copy(this.extProperties);
		copied.template = (Template) helper.copy(this.template);
	}

	/**
	 * 获取页面列表
	 */
	public List<Sheet> getSheetList() {
		// Needs a non-null template, so it fails on a surface built without arguments and never
		// loaded.
		return this.template.getSignature().getSheetList();
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * 获取资源名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置资源名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取页面类型
	 */
	public SurfaceType getType() {
		return type;
	}

	/**
	 * 设置页面类型
	 */
	public void setType(SurfaceType type) {
		this.type = type;
	}

    /**
     * 获取创建时间
     * 
     * @return 创建时间
     */
    public Date getCreateDate() {
        return createDate;
    }

	/**
	 * 设置修改时间
	 * 
	 * @param modifyDate 修改时间
	 */
	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	/**
	 * 获取修改时间
	 * 
	 * @return 修改时间
	 */
	public Date getModifyDate() {
		return modifyDate;
	}

	/**
	 * 获取模板
	 */
	public Template getTemplate() {
		return template;
	}

	/**
	 * 设置模板
	 */
	public void setTemplate(Template tpl) {
		this.template = tpl;
	}

	/**
	 * 是否拥有扩展属性
	 */
	public boolean hasExtProperties() {
		// A null table and an empty one both count as having no properties.
		if (this.extProperties != null && !this.extProperties.isEmpty()) return true;
		return false;
	}

    /**
     * 获取属性数据，不存在时创建
     */
    public synchronized ExtProperties getExtProperties() {
        // Created lazily; the method is synchronized so that two threads making the first call
        // share one instance.
        if (this.extProperties == null) {
            extProperties = new ExtProperties();
        }
        return extProperties;
    }

}
