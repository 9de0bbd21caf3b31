/*
 * Defines a side guide mark that sits on a Paper sheet and draws a thin midline, a vertical guide
 * and a tapered bar in CMYK and, for XML output, in spot colours. Its place is never set directly:
 * updateMarkLocation derives rotation, both anchor points and both offsets from guideLineSide,
 * onRight, length and the paper size. The constructor, setParent and the placement setters rerun
 * it. State is written to and read from an XML element, copied through CopyHelper and captured by
 * GuideLineSnapshot for restore. The inner view paints from the current field values and skips the
 * back side for work-and-turn and work-and-tumble.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.CompoundValue;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 传动边
 */
public class GuideLine extends Mark implements BottomSheetElement {
    /// <summary>
    /// The well known tag name of this class.
    /// </summary>
    public final static String TAG_NAME = "GuideLine";

    /**
     * Default length in millimetres; the default width is derived from it as a quarter, both
     * converted to points.
     */
    public final static UnitValue DEFAULT_LENGTH = UnitValue.mmValue(118.8f);
    public final static UnitValue DEFAULT_LINEWIDTH = UnitValue.mmValue(0.1f);

    private GuideLineSide guideLineSide = GuideLineSide.UP;
    private boolean onRight = false;

    private Value length = new FixedValue(DEFAULT_LENGTH.toPtValue());
    /**
     * A quarter of the default length, so about 84.2 pt when the length is 118.8 mm (about 336.8
     * pt); loadFromElement applies the same ratio when no Width child exists.
     */
    private Value width = new FixedValue(DEFAULT_LENGTH.toPtValue() / 4.0f);
    private Value lineWidth = new FixedValue(DEFAULT_LINEWIDTH.toPtValue());
    /**
     * Width of the bar's far end (2 mm, about 5.7 pt), while lineWidth sets its near end and the
     * pen width.
     */
    private Value lineWidthTop = new FixedValue(UnitValue.mmValue(2f).toPtValue());
    /**
     * Each colour flag sets its CMYK channel to 1.0 when true and 0.0 when false; with all four
     * false, no CMYK midline or bar is painted.
     */
    private boolean c = true;
    private boolean m = true;
    private boolean y = true;
    private boolean k = true;
    /**
     * Spot colours are painted only when this is true and the rendering setting asks for XML
     * output.
     */
    private boolean withSpot = false;

    public GuideLine() {
    }

    /**
     * The mark is frozen and then placed; if no parent is set yet, updateMarkLocation returns at
     * once and setParent places it later.
     */
    public GuideLine(GuideLineSide guideLineSide, boolean onRight) {
        this.guideLineSide = guideLineSide;
        this.onRight = onRight;

        this.setLockState(LockState.FROZEN);
        this.updateMarkLocation();
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public void loadFromElement(Element elem, LoadHelper helper) {
        super.loadFromElement(elem, helper);
        // Length must be present, since its value seeds the Width fallback below.
        this.length = helper.loadValueFromChildElement(elem, "Length");
        this.width = helper.loadValueFromChildElement(elem, "Width");
        // Elements without a Width child get a quarter of the loaded length, matching the field
        // default.
        if (this.width == null) {
            this.width = new FixedValue(this.length.getValue() / 4.0f);
        }
        this.lineWidth = helper.loadValueFromChildElement(elem, "LineWidth");
        this.lineWidthTop = helper.loadValueFromChildElement(elem, "LineWidthTop");
        // Without LineWidthTop the bar has equal widths at both ends, so it draws as a rectangle.
        if (this.lineWidthTop == null) {
            this.lineWidthTop = new FixedValue(this.lineWidth.getValue());
        }

        String value = elem.getAttribute("GuideLineSide");
        // valueOf needs the exact constant name written by saveToElement and throws
        // IllegalArgumentException for anything else.
        this.guideLineSide = GuideLineSide.valueOf(value);

        // The third arguments equal the field initialisers: all four inks on, no spot colour, not
        // on the right.
        c = XMLUtil.parseBooleanValue(elem, "C", true);
        m = XMLUtil.parseBooleanValue(elem, "M", true);
        y = XMLUtil.parseBooleanValue(elem, "Y", true);
        k = XMLUtil.parseBooleanValue(elem, "K", true);
        withSpot = XMLUtil.parseBooleanValue(elem, "WithSpot", false);
        onRight = XMLUtil.parseBooleanValue(elem, "OnRight", false);
    }

    @Override
    public void saveToElement(Element elem, SaveHelper helper) {
        super.saveToElement(elem, helper);

        // Length属性 , Width属性 ,LineWidth属性 ,LineWidthTop属性
        elem.appendChild(helper.createValueElement(this.length, "Length"));
        elem.appendChild(helper.createValueElement(this.width, "Width"));
        elem.appendChild(helper.createValueElement(this.lineWidth, "LineWidth"));
        elem.appendChild(helper.createValueElement(this.lineWidthTop, "LineWidthTop"));


        // Stored by constant name so loadFromElement can read it back with valueOf.
        elem.setAttribute("GuideLineSide", this.guideLineSide.name());

        XMLUtil.setAttributeT_F(elem, "C", c);
        XMLUtil.setAttributeT_F(elem, "M", m);
        XMLUtil.setAttributeT_F(elem, "Y", y);
        XMLUtil.setAttributeT_F(elem, "K", k);
        XMLUtil.setAttributeT_F(elem, "WithSpot", withSpot);

        XMLUtil.setAttributeT_F(elem, "OnRight", this.onRight);
    }

    @Override
    public void copyTo(Object copy, CopyHelper helper) {
        super.copyTo(copy, helper);

        // The caller must pass a GuideLine; each Value field goes through helper.copy and is cast
        // back.
        GuideLine copy_inst = (GuideLine) copy;
        copy_inst.length = (Value) helper.copy(this.length);
        copy_inst.width = (Value) helper.copy(this.width);
        copy_inst.lineWidth = (Value) helper.copy(this.lineWidth);
        copy_inst.lineWidthTop = (Value) helper.copy(this.lineWidthTop);
    }

    @Override
    public Snapshot createSnapshot() {
        return new GuideLineSnapshot(this, super.createSnapshot());
    }

    //--------------------------------------------------------------------------
    // 属性访问

    /// <summary>
    /// Ensure that the mark location/size is changed when the parent is changed.
    /// </summary>
    @Override
    public void setParent(SheetElement parent) {
        // Repositions only on a real change; the new parent must be a Paper or null because
        // updateMarkLocation casts it.
        if (this.parent != parent) {
            super.setParent(parent);
            this.updateMarkLocation();
        }
    }

    ///<summary>
    /// Not valid for ganging marks. Changing the offset through this property is
    /// not permitted.
    /// </summary>
    ///
    @Override
    public void setXOffsetValueObject(Value xOffset) {
        // Offsets are owned by updateMarkLocation, which calls the superclass setters directly;
        // any outside call fails with IllegalAccessError.
        throw new IllegalAccessError();
    }

    ///<summary>
    /// Not valid for ganging marks. Changing the offset through this property is
    /// not permitted.
    /// </summary>
    ///
    @Override
    public void setYOffsetValueObject(Value yOffset) {
        throw new IllegalAccessError();
    }

    /// <summary>
    /// 获取属性值：传动边长(ps点单位)
    /// </summary>
    public Value getLength() {
        return length;
    }

    /// <summary>
    /// 获取属性值：传动边三角形宽度(ps点单位)
    /// </summary>
    public Value getWidth() {
        return width;
    }

    /// <summary>
    /// 获取属性值：中线条宽度(单位：ps点)
    /// </summary>
    public Value getLineWidth() {
        return lineWidth;
    }

    /// <summary>
    /// 获取属性值：三角形顶端直线宽度(单位：ps点)
    /// </summary>
    public Value getLineWidthTop() {
        return lineWidthTop;
    }

    /// <summary>
    /// 获取属性值：传动边朝向
    /// </summary>
    public GuideLineSide getGuideLineSide() {
        return guideLineSide;
    }

    ///<summary>
    /// 获取属性值：传动边是否位于纸张边的右侧（或下侧）
    ///</summary>
    public boolean isOnRight() {
        return onRight;
    }

    ///<summary>
    /// 设置属性值：传动边朝向
    ///</summary>
    public void setGuideLineSide(GuideLineSide guideLineSide) {
        // Repositions every time, even when the side is unchanged.
        this.guideLineSide = guideLineSide;
        this.updateMarkLocation();
    }

    /// <summary>
    /// 设置属性值：传动边是否位于纸张边的右侧（或下侧）
    /// </summary>
    public void setOnRight(boolean onRight) {
        if (this.onRight != onRight) {
            this.onRight = onRight;
            this.updateMarkLocation();
        }
    }

    /// <summary>
    /// 设置属性值：传动边长(ps点单位)
    /// </summary>
    public void setLength(Value length) {
        // Compared by reference, so a different Value object holding the same number still
        // triggers repositioning, since the offsets are built from this.length.
        if (this.length != length) {
            this.length = length;
            this.updateMarkLocation();
        }
    }

    /// <summary>
    /// 设置属性值：传动边三角形宽度(ps点单位)
    /// </summary>
    public void setWidth(Value width) {
        // Repositions on a reference change like setLength; the width also feeds getLocalWidth.
        if (this.width != width) {
            this.width = width;
            this.updateMarkLocation();
        }
    }

    /// <summary>
    /// 设置属性值：中线条宽度(ps点单位)
    /// </summary>
    public void setLineWidth(Value value) {
        // Line widths are only used for drawing, so no repositioning follows.
        this.lineWidth = value;
    }

    /// <summary>
    /// 设置属性值：三角形顶端直线宽度(ps点单位)
    /// </summary>
    public void setLineWidthTop(Value value) {
        this.lineWidthTop = value;
    }

    /**
     * @return the c
     */
    public boolean isC() {
        return c;
    }

    /**
     * @param c the c to set
     */
    public void setC(boolean c) {
        this.c = c;
    }

    /**
     * @return the m
     */
    public boolean isM() {
        return m;
    }

    /**
     * @param m the m to set
     */
    public void setM(boolean m) {
        this.m = m;
    }

    /**
     * @return the y
     */
    public boolean isY() {
        return y;
    }

    /**
     * @param y the y to set
     */
    public void setY(boolean y) {
        this.y = y;
    }

    /**
     * @return the k
     */
    public boolean isK() {
        return k;
    }

    /**
     * @param k the k to set
     */
    public void setK(boolean k) {
        this.k = k;
    }

    /**
     * @param withSpot the withSpot to set
     */
    public void setWithSpot(boolean withSpot) {
        this.withSpot = withSpot;
    }

    /**
     * @return the withSpot
     */
    public boolean isWithSpot() {
        return withSpot;
    }


    //--------------------------------------------------------------------------

    /// <summary>
    /// Updates the location and size of the mark according with the current
    /// property values.
    /// </summary>
    private void updateMarkLocation() {
        // Returns without changes while there is no parent; a parent that is not a Paper raises
        // ClassCastException.
        Paper paper = (Paper) this.getParent();
        if (paper == null) return;

        Value paperWidthValue = new SheetElementWidthValue(paper);
        Value paperHeightValue = new SheetElementHeightValue(paper);

        // Rotation and both anchor points come from the side, and the anchors also depend on
        // onRight.
        this.setRotation(guideLineSide.getGuideLineRotation());
        this.setParentAnchorPoint(guideLineSide.getParentAnchorPoint(onRight));
        this.setElementAnchorPoint(guideLineSide.getGuideLineAnchorPoint(onRight));

        // Each side zeroes the offset across its axis and builds the other from a quarter of the
        // paper size plus a signed quarter of the length; for a paper height of 800 pt and the
        // default length of about 336.8 pt, UP combines 200 and -84.2 and DOWN combines 200 and
        // +84.2.
        if (this.guideLineSide == GuideLineSide.UP) {
            super.setXOffsetValueObject(FixedValue.createZero());
            super.setYOffsetValueObject(new CompoundValue(paperHeightValue.scale(0.25f), this.length.scale(-0.25f)));
        } else if (this.guideLineSide == GuideLineSide.DOWN) {
            super.setXOffsetValueObject(FixedValue.createZero());
            super.setYOffsetValueObject(new CompoundValue(paperHeightValue.scale(0.25f), this.length.scale(0.25f)));
        } else if (this.guideLineSide == GuideLineSide.LEFT) {
            super.setYOffsetValueObject(FixedValue.createZero());
            super.setXOffsetValueObject(new CompoundValue(paperWidthValue.scale(0.25f), this.length.scale(0.25f)));
        } else {
            // Any side other than UP, DOWN and LEFT lands here and uses a negative length term,
            // mirroring LEFT.
            super.setYOffsetValueObject(FixedValue.createZero());
            super.setXOffsetValueObject(new CompoundValue(paperWidthValue.scale(0.25f), this.length.scale(-0.25f)));
        }
    }

    @Override
    public ElementView createElementView(Side side) {
        return new GuideLine.GuideLineView(side);
    }



    /// <summary>
    /// The drawn mark.
    /// </summary>
    private class GuideLineView extends ElementView {
        public GuideLineView(Side side) {
            super(GuideLine.this, side);
        }

        @Override
        protected AffineTransform getParentTransform() {
            AffineTransform af = super.getParentTransform();
            return af;
        }

        @Override
        public void paint(Graphics2D g, float scaleFactor, boolean isCutting, boolean isEditing, RenderingSetting setting) {
            // 当工作方式为"对翻/滚翻"时在背面不绘制导位线
            if (this.side == Side.BACK) {
                // Both paint entry points return early on the back side for WORK_AND_TURN and
                // WORK_AND_TUMBLE, so neither the mark nor its after-children painting appears
                // there.
                WorkStyle workType = GuideLine.this.getWorkStyle();
                if (workType == WorkStyle.WORK_AND_TURN ||
                        workType == WorkStyle.WORK_AND_TUMBLE) {
                    return;
                }
            }
            super.paint(g, scaleFactor, isCutting, isEditing, setting);
        }

        @Override
        public void paintAfterChildElements(Graphics2D g, float scaleFactor, boolean isCutting, boolean isEditing, RenderingSetting setting) {
            // 当工作方式为"对翻/滚翻"时在背面不绘制导位线
            if (this.side == Side.BACK) {
                WorkStyle workType = GuideLine.this.getWorkStyle();
                if (workType == WorkStyle.WORK_AND_TURN ||
                        workType == WorkStyle.WORK_AND_TUMBLE) {
                    return;
                }
            }
            super.paintAfterChildElements(g, scaleFactor, isCutting, isEditing, setting);
        }

        @Override
        public void paintLocal(Graphics2D g, float scaleFactor, boolean isCutting, boolean isEditing, RenderingSetting setting) {
            // Local width and height come from the width and length Values through getLocalWidth
            // and getLocalHeight, so the shapes are built in the mark's own unrotated coordinates.
            float lineWidthValue = lineWidth.getValue();
            float lineWidthTopValue = lineWidthTop.getValue();
            float width = GuideLine.this.getLocalWidth();
            float length = GuideLine.this.getLocalHeight();

            float centerX = width / 2;
            // The midline crosses a quarter of the way along the length, for example at about 84.2
            // pt for the default 336.8 pt.
            float middleY = length / 4;

            // 中线条
            Line2D midlineShape = new Line2D.Float(0, middleY, width, middleY);
            // 传动边竖线
            Line2D guideShape = new Line2D.Float(centerX, 0, centerX, length);
            // 传动边三角形
            GeneralPath triangle = new GeneralPath();
            // The bar tapers from lineWidth at y = 0 to lineWidthTop at y = length; with the
            // defaults it widens from about 0.28 pt to about 5.67 pt, centred on centerX.
            triangle.moveTo(centerX - lineWidthValue / 2, 0);
            triangle.lineTo(centerX + lineWidthValue / 2, 0);
            triangle.lineTo(centerX + lineWidthTopValue / 2, length);
            triangle.lineTo(centerX - lineWidthTopValue / 2, length);
            triangle.closePath();

            // 设置线宽
            Util.setPenWidth(g, lineWidthValue, scaleFactor);

            // Under XML output each spot colour from the setting is painted first and the CMYK
            // colour after, so CMYK lands on top; the setting must hold a spot colour list
            // whenever withSpot is on.
            boolean output_to_xml = setting.getBoolean(RSKey.OUTPUT_TO_XML);
            List<SpotColor> guideLineSpotColors = null;
            if (withSpot && output_to_xml) {
                guideLineSpotColors = (List<SpotColor>) setting.get(RSKey.SPOT_COLORS);
                for (SpotColor color : guideLineSpotColors) {
                    g.setColor(color);
                    g.draw(midlineShape);
                }
            }
            if (c || m || y || k) {
                // A flag sets its channel fully, so only c and k true gives CMYK (1, 0, 0, 1).
                Color guideLineColor = new CMYKColor(c ? 1.0f : 0.0f, m ? 1.0f : 0.0f, y ? 1.0f : 0.0f, k ? 1.0f : 0.0f);
                g.setColor(guideLineColor);
                g.draw(midlineShape);
            }
            if (withSpot && output_to_xml) {
                for (SpotColor color : guideLineSpotColors) {
                    g.setPaint(color);
                    g.fill(triangle);
                }
            }
            if (c || m || y || k) {
                Color guideLineColor = new CMYKColor(c ? 1.0f : 0.0f, m ? 1.0f : 0.0f, y ? 1.0f : 0.0f, k ? 1.0f : 0.0f);
                // Outside XML output, a thin vertical guide is also stroked at the narrower of the
                // two widths before the bar is filled over it.
                if (!output_to_xml) {
                    Util.setPenWidth(g, Math.min(lineWidthValue, lineWidthTopValue), scaleFactor);
                    guideShape = new Line2D.Float(centerX, 0, centerX, length);
                    g.draw(guideShape);
                }
                g.setPaint(guideLineColor);
                g.fill(triangle);
            }
        }
    }

    @Override
    public float getLocalWidth() {
        // Reads the Value on each call, so layout and painting follow any later change to width or
        // length.
        return this.width.getValue();
    }

    @Override
    public float getLocalHeight() {
        return this.length.getValue();
    }

    @Override
    public String getTypeDisplayName() {
        return R.GANGING_MARK_SIDEGUIDE;
    }

    @Override
    protected boolean isVerticalMirrorOnParentBackSide() {
        // Exact class match, so subclasses of Paper are excluded; the mark mirrors only for
        // PERFECTOR work style with a direct Paper parent.
        if (this.getWorkStyle() == WorkStyle.PERFECTOR && this.parent != null && this.parent.getClass() == Paper.class) {
            return true;   // 当版面运用到双面印刷机时该标记需要跟随纸张边界一起做镜像.
        }
        return false;
    }
}
