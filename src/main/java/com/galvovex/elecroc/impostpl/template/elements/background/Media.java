/*
 * Describes a printing medium by name, device type, width, height and three smart marks:
 * guideline, punch and central. Size defaults come from SystemDefaults and each mark from its
 * createDefault. These values are read and written as XML attributes and child elements, and only
 * the marks are copied through CopyHelper. Instances are compared and hashed by name alone, and a
 * name equal to CUSTOM is shown with the localized custom label.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.common.RealCloneable;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 版材元素<br>
 * 表示版材参数，包含版材大小，打孔标识，准直线标识，中心标识等信息<br>
 */
public class Media implements Copyable, XMLSerializable, Snapshotable, RealCloneable {
    public static final String TAG_NAME = "Media"; //$NON-NLS-1$
    
    /**
     * Sentinel name checked in getDisplayName; a medium with this name is displayed as
     * R.WORD_CUSTOM instead of its raw name.
     */
    public static final String CUSTOM = "<CUSTOM>"; //$NON-NLS-1$
    /**
     * Both defaults are computed once, at class initialization, from SystemDefaults through
     * toPtValue.
     */
    public static final float DEFAULT_WIDTH = SystemDefaults.DEFAULT_MEDIA_WIDTH.toPtValue();
    public static final float DEFAULT_HEIGHT = SystemDefaults.DEFAULT_MEDIA_HEIGHT.toPtValue();
    
    /**
     * No constructor, loadFromElement or saveToElement touches id, so it stays null until
     * setElementID is called.
     */
    private UUID id;
    private String name;
    private String deviceType;
    private float width;
    private float height;
    private GuideLineSmartMark guidelineMark;
    private PunchSmartMark punchMark;
    private CentralSmartMark centralMark;
    
    public Media() {
        // Delegates with an empty name, so both constructors set the same defaults.
        this("");
    }
    
    public Media(String name) {
        this.name = "";
        this.deviceType = "";
        this.width = DEFAULT_WIDTH;
        this.height = DEFAULT_HEIGHT;
        this.guidelineMark = GuideLineSmartMark.createDefault();
        this.punchMark = PunchSmartMark.createDefault();
        this.centralMark = CentralSmartMark.createDefault();
        // The name is assigned after the defaults; a null argument leaves a null name, which
        // hashCode and equals both accept.
        this.name = name;
    }
    
    public UUID getElementID() {
        return this.id;
    }
    
    public void setElementID(UUID value) {
        this.id = value;
    }
    
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }
    
    public void loadFromElement(Element element, LoadHelper helper) {
        // DOM getAttribute returns an empty string for a missing attribute, so an absent Name or
        // DeviceType loads as empty rather than null.
        this.name = element.getAttribute("Name");
        this.deviceType = element.getAttribute("DeviceType");
        this.width = XMLUtil.parseFloatValue(element, "Width", 0.0F);
        this.height = XMLUtil.parseFloatValue(element, "Height", 0.0F);
        // The guideline and punch marks take whatever the helper returns, even null. Only the
        // central mark keeps its current value, which is the constructor default on a fresh
        // object, when the helper gives null.
        this.guidelineMark = (GuideLineSmartMark) helper.loadFromChildElement(element, "GuideLineMark");
        this.punchMark = (PunchSmartMark) helper.loadFromChildElement(element, "PunchMark");
        // 加载中心标识，缺失时保留默认值
        CentralSmartMark clm = (CentralSmartMark) helper.loadFromChildElement(element, "CentralSmartMark");
        this.centralMark = (clm == null) ? this.centralMark : clm;
    }
    
    public void saveToElement(Element element, SaveHelper helper) {
        element.setAttribute("Name", this.name);
        element.setAttribute("DeviceType", this.deviceType);
        XMLUtil.setAttribute(element, "Width", this.width);
        XMLUtil.setAttribute(element, "Height", this.height);
        // Null marks are skipped, so a medium without a punch mark saves with no punch child.
        if (this.guidelineMark != null) {
            element.appendChild(helper.createElement(this.guidelineMark));
        }
        if (this.punchMark != null) {
            element.appendChild(helper.createElement(this.punchMark));
        }
        // 保存中心标识
        if (this.centralMark != null) {
            element.appendChild(helper.createElement(this.centralMark));
        }
    }
    
    public String getDisplayName() {
        if (Media.CUSTOM.equals(this.name))
            return R.WORD_CUSTOM;
        return this.name;
    }
    
    public String getDisplayInfo() {
        // Width and height are joined with a multiplication sign, and the result is the display
        // name followed by that size in parentheses.
        String size = UnitValue.toDisplayString(1, " \u00d7 ", null,
                new float[] { this.getWidth(), this.getHeight() });
        StringBuilder builder = new StringBuilder();
        builder.append(this.getDisplayName()).append(" (").append(size).append(")");
        return builder.toString();
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getDeviceType() {
        return deviceType;
    }
    
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
    
    public float getWidth() {
        return this.width;
    }
    
    public void setWidth(float width) {
        this.width = width;
    }
    
    public float getHeight() {
        return this.height;
    }
    
    public void setHeight(float height) {
        this.height = height;
    }
    
    public GuideLineSmartMark getGuidelineMark() {
        return guidelineMark;
    }
    
    public void setGuidelineMark(GuideLineSmartMark guidelineMark) {
        this.guidelineMark = guidelineMark;
    }
    
    public PunchSmartMark getPunchMark() {
        return punchMark;
    }
    
    public void setPunchMark(PunchSmartMark punchMark) {
        this.punchMark = punchMark;
    }
    
    /**
     * 返回中心标识
     */
    public CentralSmartMark getCentralMark() {
        return centralMark;
    }
    
    /**
     * 设置中心标识
     * 
     * @param centralMark
     */
    public void setCentralMark(CentralSmartMark centralMark) {
        this.centralMark = centralMark;
    }
    
    @Override
    public String toString() {
        return this.getName();
    }
    
    @Override
    public Media clone() throws CloneNotSupportedException {
        Media media = null;
        try {
            // When Object.clone succeeds it copies fields one by one, so the clone shares the same
            // mark objects; copyTo is where marks pass through CopyHelper.
            media = (Media) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return media;
    }
    
    public void copyTo(Object obj, CopyHelper helper) {
        // Only the three marks are written to the target, each through helper.copy. The name,
        // device type, size and id keep whatever the target already holds.
        Media copied = (Media) obj;
        copied.guidelineMark = (GuideLineSmartMark) helper.copy(this.guidelineMark);
        copied.punchMark = (PunchSmartMark) helper.copy(this.punchMark);
        copied.centralMark = (CentralSmartMark) helper.copy(this.centralMark);
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only name feeds the hash, matching equals, which also compares name alone. Two media
        // both named X but with different sizes are equal and hash alike.
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (this.getClass() != obj.getClass())
            return false;
        Media other = (Media) obj;
        // Two null names count as equal; a null name never equals a non-null one.
        if (this.name == null) {
            if (other.name != null)
                return false;
        } else if (!this.name.equals(other.name))
            return false;
        return true;
    }
    
    public Snapshot createSnapshot(SnapshotType type) {
        // The snapshot type is passed to MediaSnapshot together with this medium.
        return new MediaSnapshot(this, type);
    }
}
