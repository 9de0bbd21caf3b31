/*
 * A named ganging surface that wraps a Template. It is identified only by its UUID for equality
 * and hashing. It is written to and read from an XML "Surface" element with Name, Type, CreateDate
 * and ModifyDate attributes and ExtProperties and Template children. Copies get their own
 * ExtProperties and Template through CopyHelper.
 */
package com.galvovex.ganging.model;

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

/**
 * 版面
 */
public class Surface implements Copyable, XMLSerializable {
    public final static String TAG_NAME = "Surface";

    /**
     * Only the UUID counts, so two surfaces with different names but the same UUID are equal, and
     * two with null UUIDs are equal too.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final Surface other = (Surface) obj;
        if (uuid == null) {
            if (other.uuid != null)
                return false;
        } else if (!uuid.equals(other.uuid))
            return false;
        return true;
    }

    private UUID uuid;
    private String name = "";
    private SurfaceType type = SurfaceType.GANGING;
    private Date createDate = new Date();
    private Date modifyDate = new Date();
    private ExtProperties extProperties;
    private Template template;

    /**
     * Leaves the UUID and template null. The template must be set, by setTemplate or
     * loadFromElement, before getSheetList or saveToElement is used.
     */
    public Surface() {
    }

    /**
     * Creates a fresh UUID and a template with the surface's name, holding one sheet built from
     * the given media, stock, work style and margin.
     */
    public Surface(final String name, final Media media, final Stock stock, final WorkStyle workStyle, final float[] margin) {
        this.uuid = UUID.randomUUID();
        this.name = name;
        this.template = new Template(name);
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
    public void setElementID(final UUID id) {
        this.uuid = id;
    }

    @Override
    public void loadFromElement(final Element element, final LoadHelper helper) {
        name = element.getAttribute("Name");
        type = SurfaceType.parseFromString(element.getAttribute("Type"));
        createDate = XMLUtil.parseDateValue(element, "CreateDate", new Date());
        modifyDate = XMLUtil.parseDateValue(element, "ModifyDate", new Date());
        extProperties = (ExtProperties) helper.loadFromChildElement(element, "ExtProperties");
        template = (Template) helper.loadFromChildElement(element, "Template");
    }

    @Override
    public void saveToElement(final Element element, final SaveHelper helper) {
        // Each save stamps the modify date with the current time, so the stored ModifyDate is
        // always the time of the last save.
        modifyDate = new Date();
        element.setAttribute("Name", name);
        element.setAttribute("Type", type.name());
        XMLUtil.setAttribute(element, "CreateDate", createDate);
        XMLUtil.setAttribute(element, "ModifyDate", modifyDate);
        // ExtProperties is written only when it exists and is non-empty, so an empty lazily
        // created instance leaves no child element.
        if (hasExtProperties()) {
            element.appendChild(helper.createElement(extProperties));
        }
        element.appendChild(helper.createElement(template));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow clone; copyTo is what gives the target its own copies of the ExtProperties and
        // Template.
        return super.clone();
    }

    @Override
    public void copyTo(final Object obj, final CopyHelper helper) {
        // Only ExtProperties and Template are set on the target; the other fields are left as they
        // already are on it.
        final Surface copied = (Surface) obj;
        copied.extProperties = (ExtProperties) helper.copy(this.extProperties);
        copied.template = (Template) helper.copy(template);
    }

    public List<Sheet> getSheetList() {
        // Sheets live in the template's signature, not on the surface itself.
        return template.getSignature().getSheetList();
    }

    @Override
    public String toString() {
        return getName();
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public SurfaceType getType() {
        return type;
    }

    public void setType(final SurfaceType type) {
        this.type = type;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setModifyDate(final Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(final Template tpl) {
        this.template = tpl;
    }

    public boolean hasExtProperties() {
        // Does not create an instance, unlike getExtProperties, so calling it leaves the field as
        // it is.
        return extProperties != null && !extProperties.isEmpty();
    }

    public synchronized ExtProperties getExtProperties() {
        // Created lazily under the object lock, so concurrent callers share one instance.
        if (extProperties == null) {
            extProperties = new ExtProperties();
        }
        return extProperties;
    }

}
