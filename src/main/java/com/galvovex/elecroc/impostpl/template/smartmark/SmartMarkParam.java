/*
 * Holds the settings shared by every smart mark's parameters: mark type, anchor and reference
 * points, x/y offsets, rotation, lock state, visible side, mirroring, hidden state, black-only
 * mode, colour and single-line cropping. loadFromElement and saveToElement read and write these as
 * attributes and child elements on one DOM element, and both sides must use the same names. The
 * blackOnly and color setters keep the two fields consistent. SmartMarkParamSnapshot captures
 * every field except the id, and writes them back directly for undo.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.RealCloneable;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Anchor;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.CustomCMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 智能标记参数类
 */
public class SmartMarkParam implements XMLSerializable, Copyable, RealCloneable, Snapshotable
{
    public static final String TAG_NAME = "SmartMarkParam";

    /**
     * Each new instance gets a random id. That id is not written by saveToElement.
     */
    protected UUID id = UUID.randomUUID();

    /**
     * Null until a factory or loader sets it. saveToElement then leaves out the MarkType
     * attribute.
     */
    protected MarkType markType = null;

    protected Anchor anchor = Anchor.Paper;

    protected ReferencePoint refAnchorPoint = ReferencePoint.BOTTOM_LEFT;

    protected ReferencePoint markAnchorPoint = ReferencePoint.BOTTOM_LEFT;

    protected Value xOffset = FixedValue.createZero();

    protected Value yOffset = FixedValue.createZero();

    protected Rotation rotation = Rotation.R0;

    protected LockState lockState = LockState.NOT_LOCKED;

    protected Side visibleSide = Side.FRONT_AND_BACK;

    protected boolean mirrorOnBackSide = false;

    protected boolean hidden = false;

    protected boolean blackOnly = false;

    /**
     * Paired with blackOnly through setColor and setBlackOnly. Assigning the fields directly, as
     * loadFromElement and snapshot restore do, skips that pairing.
     */
    protected CMYKColor color = CMYKColor.CMYK_BLACK;
    
    protected boolean singleLine = false;

    public void loadFromElement(Element sumNode, LoadHelper loadHelper)
    {
        // The enum attributes are parsed with valueOf. A missing or misspelled attribute arrives
        // as an empty or unknown string, and valueOf throws IllegalArgumentException.
        this.markType = MarkType.parseFromString(sumNode.getAttribute("MarkType"));
        this.anchor = Anchor.valueOf(sumNode.getAttribute("Anchor"));
        this.refAnchorPoint = ReferencePoint.valueOf(sumNode.getAttribute("RefAnchorPoint"));
        this.markAnchorPoint = ReferencePoint.valueOf(sumNode.getAttribute("MarkAnchorPoint"));
        this.xOffset = loadHelper.loadValueFromChildElement(sumNode, "XOffset");
        this.yOffset = loadHelper.loadValueFromChildElement(sumNode, "YOffset");
        this.rotation = Rotation.valueOf(sumNode.getAttribute("Rotation"));
        this.lockState = LockState.valueOf(sumNode.getAttribute("LockState"));
        // The attribute name "VisableSide" must stay as it is here, to match what saveToElement
        // writes.
        this.visibleSide = Side.valueOf(sumNode.getAttribute("VisableSide"));
        this.mirrorOnBackSide = XMLUtil.parseBooleanValue(sumNode, "MirrorOnBack", false);
        this.hidden = XMLUtil.parseBooleanValue(sumNode, "Hidden", false);
        this.singleLine = XMLUtil.parseBooleanValue(sumNode, "CropSingleLine", false);
        this.blackOnly = XMLUtil.parseBooleanValue(sumNode, "BlackOnly", false);
        boolean isCustomColor = XMLUtil.parseBooleanValue(sumNode, "IsCustomColor", false);
        // Reads the colour components stored by saveToElement under "Color". The custom branch
        // indexes four entries, so the array must hold at least four.
        float[] colorValues = XMLUtil.parseFloatValueArray(sumNode, "Color");
        // IsCustomColor chooses between a CustomCMYKColor and a plain CMYKColor, so the colour's
        // subclass survives a save and load.
        if (isCustomColor)
        {
            this.color = new CustomCMYKColor(colorValues[0], colorValues[1], colorValues[2], colorValues[3]);
        }
        else
        {
            this.color = new CMYKColor(colorValues);
        }
    }

    public void saveToElement(Element sumNode, SaveHelper saveHelper)
    {
        // The offsets are written as child elements, and everything else as attributes on sumNode.
        if (this.markType != null)
        {
            sumNode.setAttribute("MarkType", this.markType.name());
        }
        sumNode.setAttribute("Anchor", this.anchor.name());
        sumNode.setAttribute("RefAnchorPoint", this.refAnchorPoint.name());
        sumNode.setAttribute("MarkAnchorPoint", this.markAnchorPoint.name());
        sumNode.appendChild(saveHelper.createValueElement(this.xOffset, "XOffset"));
        sumNode.appendChild(saveHelper.createValueElement(this.yOffset, "YOffset"));
        sumNode.setAttribute("Rotation", this.rotation.name());
        sumNode.setAttribute("LockState", this.lockState.name());
        sumNode.setAttribute("VisableSide", this.visibleSide.name());
        // The only flag written with String.valueOf instead of setAttributeT_F. The loader reads
        // it back with parseBooleanValue.
        sumNode.setAttribute("MirrorOnBack", String.valueOf(this.mirrorOnBackSide));
        XMLUtil.setAttributeT_F(sumNode, "Hidden", this.hidden);
        XMLUtil.setAttributeT_F(sumNode, "BlackOnly", this.blackOnly);
        XMLUtil.setAttributeT_F(sumNode, "CropSingleLine", this.singleLine);
        // Writes the colour's component array. IsCustomColor then records whether it was a
        // CustomCMYKColor, so loadFromElement can rebuild the same class.
        XMLUtil.setAttribute(sumNode, "Color", this.color.getColorArray());
        XMLUtil.setAttributeT_F(sumNode, "IsCustomColor", (this.color instanceof CustomCMYKColor));
    }

    public UUID getElementID()
    {
        return this.id;
    }

    public void setElementID(UUID id)
    {
        this.id = id;
    }

    public String getDefaultElementTagName()
    {
        return "SmartMarkParam";
    }

    public MarkType getMarkType()
    {
        return this.markType;
    }

    public void setMarkType(MarkType markType)
    {
        this.markType = markType;
    }

    public Anchor getAnchor()
    {
        return this.anchor;
    }

    public void setAnchor(Anchor anchor)
    {
        this.anchor = anchor;
    }

    public ReferencePoint getRefAnchorPoint()
    {
        return this.refAnchorPoint;
    }

    public void setRefAnchorPoint(ReferencePoint refAnchorPoint)
    {
        this.refAnchorPoint = refAnchorPoint;
    }

    public ReferencePoint getMarkAnchorPoint()
    {
        return this.markAnchorPoint;
    }

    public void setMarkAnchorPoint(ReferencePoint markAnchorPoint)
    {
        this.markAnchorPoint = markAnchorPoint;
    }

    public float getXOffset()
    {
        // Offsets are stored as Value objects. The float getters return their current value, and
        // the float setters wrap the number in a new FixedValue.
        return this.xOffset.getValue();
    }

    public void setXOffset(float xOffset)
    {
        this.setXOffsetValueObject(new FixedValue(xOffset));
    }

    public float getYOffset()
    {
        return this.yOffset.getValue();
    }

    public void setYOffset(float yOffset)
    {
        this.setYOffsetValueObject(new FixedValue(yOffset));
    }

    public Value getXOffsetValueObject()
    {
        return this.xOffset;
    }

    public Value getYOffsetValueObject()
    {
        return this.yOffset;
    }

    public void setXOffsetValueObject(Value xOffset)
    {
        this.xOffset = xOffset;
    }

    public void setYOffsetValueObject(Value yOffset)
    {
        this.yOffset = yOffset;
    }

    public Rotation getRotation()
    {
        return this.rotation;
    }

    public void setRotation(Rotation rotation)
    {
        this.rotation = rotation;
    }

    public LockState getLockState()
    {
        return this.lockState;
    }

    public void setLockState(LockState lockState)
    {
        this.lockState = lockState;
    }

    public Side getVisibleSide()
    {
        return this.visibleSide;
    }

    public void setVisibleSide(Side visibleSide)
    {
        this.visibleSide = visibleSide;
    }

    public boolean isMirrorOnBackSide()
    {
        return this.mirrorOnBackSide;
    }

    public void setMirrorOnBackSide(boolean mirrorOnBackSide)
    {
        this.mirrorOnBackSide = mirrorOnBackSide;
    }

    public boolean isHidden()
    {
        return this.hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public boolean isBlackOnly()
    {
        return this.blackOnly;
    }

    public void setBlackOnly(boolean blackOnly)
    {
        // Turning black-only on replaces the colour with CMYK_BLACK_MONO. Turning it off leaves
        // the current colour in place.
        this.blackOnly = blackOnly;
        if (blackOnly)
            this.color = CMYKColor.CMYK_BLACK_MONO;
    }

    public CMYKColor getColor()
    {
        return this.color;
    }

    public void setColor(CMYKColor color)
    {
        this.color = color;
        // Setting CMYK_BLACK_MONO also turns blackOnly on. Any other colour leaves blackOnly as it
        // was.
        if (CMYKColor.CMYK_BLACK_MONO.equals(color))
            this.blackOnly = true;
    }

    /**
     * @return the singleLine
     */
    public boolean isSingleLine()
    {
        return singleLine;
    }

    /**
     * @param singleLine the singleLine to set
     */
    public void setSingleLine(boolean singleLine)
    {
        this.singleLine = singleLine;
    }

    @ImplementsInterface
    public void copyTo(Object to,CopyHelper copyHelper)
    {
        // Replaces only the target's offsets, with copies made by copyHelper, so the two params do
        // not hold the same offset objects. The target's other fields are not changed by this
        // method.
        SmartMarkParam that = (SmartMarkParam) to;
        that.xOffset=(Value) copyHelper.copy(this.xOffset);
        that.yOffset=(Value) copyHelper.copy(this.yOffset);
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies fields one by one, so the clone holds the same id, offsets and
        // colour objects as this instance.
        return super.clone();
    }

    public String toString()
    {
        return "SmartMarkParam [id=" + id + ", markType=" + markType + ", anchor=" + anchor + ", refAnchorPoint="
                + refAnchorPoint + ", markAnchorPoint=" + markAnchorPoint + ", xOffset=" + xOffset + ", yOffset="
                + yOffset + ", rotation=" + rotation + ", lockState=" + lockState + ", visibleSide=" + visibleSide
                + ", mirrorOnBackSide=" + mirrorOnBackSide + ", hidden=" + hidden + ", blackOnly=" + blackOnly
                + ", color=" + color + "]";
    }

    public Snapshot createSnapshot(SnapshotType type)
    {
        // The snapshot type has no effect. Every kind of snapshot captures the same fields.
        return createSnapshot();
    }

    public Snapshot createSnapshot()
    {
        return new SmartMarkParamSnapshot(this);
    }

    /**
     * Records the param's fields for undo. It holds the same Value and CMYKColor objects the
     * getters return, not copies of them.
     */
    public static class SmartMarkParamSnapshot extends Snapshot
    {
        private MarkType markType;

        private Anchor anchor;

        private ReferencePoint refAnchorPoint;

        private ReferencePoint markAnchorPoint;

        private Value xOffset;

        private Value yOffset;

        private Rotation rotation;

        private boolean mirrorOnBackSide = false;

        private Side visibleSide;

        private LockState lockState;

        private boolean hidden = false;

        private boolean blackOnly = false;

        private boolean singleLine = false;
        
        private CMYKColor color;

        public SmartMarkParamSnapshot(SmartMarkParam param)
        {
            this.markType = param.getMarkType();
            this.anchor = param.getAnchor();
            this.refAnchorPoint = param.getRefAnchorPoint();
            this.markAnchorPoint = param.getMarkAnchorPoint();
            this.xOffset = param.getXOffsetValueObject();
            this.yOffset = param.getYOffsetValueObject();
            this.rotation = param.getRotation();
            this.mirrorOnBackSide = param.isMirrorOnBackSide();
            this.visibleSide = param.getVisibleSide();
            this.lockState = param.getLockState();
            this.hidden = param.isHidden();
            this.blackOnly = param.isBlackOnly();
            this.singleLine = param.isSingleLine();
            this.color = param.getColor();
        }

        public SmartMarkParamSnapshot(SmartMarkParam param, Snapshot parent)
        {
            this(param);
            // Links this snapshot under a parent snapshot kept by the Snapshot base class.
            this.parent = parent;
        }

        protected void restoreState(Object object)
        {
            // Writes the fields directly rather than through the setters, so restoring does not
            // re-apply the blackOnly and colour pairing.
            SmartMarkParam param = (SmartMarkParam) object;
            param.markType = markType;
            param.anchor = anchor;
            param.refAnchorPoint = refAnchorPoint;
            param.markAnchorPoint = markAnchorPoint;
            param.xOffset = xOffset;
            param.yOffset = yOffset;
            param.rotation = rotation;
            param.mirrorOnBackSide = mirrorOnBackSide;
            param.visibleSide = visibleSide;
            param.lockState = lockState;
            param.hidden = hidden;
            param.blackOnly = blackOnly;
            param.singleLine = singleLine;
            param.color = color;
        }
    }

}
