/*
 * Defines a solid rectangular mark whose size comes from width and height `Value` objects, each
 * defaulting to 5 mm stored in points. Loading, saving and copying each run the `BaseMark` step
 * first and then handle the two size values. Both the local size getters and the view's painting
 * read these values. The view fills a black rectangle from the local origin, choosing the mono
 * black when the mark is black-only.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 矩形标记
 * 
 *
 */
public class RectangleMark extends BaseMark implements Resizable {
    /**
     * 定义矩形标记元素的XML节点名。
     */
    public static final String TAG_NAME = "RectangleMark";

    @Override
    @com.galvovex.elecroc.common.annotation.ImplementsInterface
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    /**
     * 矩形宽
     */
    protected Value width = new FixedValue(UnitValue.mmValue((float) 5).toPtValue());

    /**
     * 矩形高
     */
    protected Value height = new FixedValue(UnitValue.mmValue((float) 5).toPtValue());

    @Override
    public void loadFromElement(Element elem,LoadHelper helper) {
        super.loadFromElement(elem,helper);
        // The inherited fields are loaded first; then both size values replace the defaults with
        // whatever the "Width" and "Height" children yield.
        width = helper.loadValueFromChildElement(elem, "Width");
        height = helper.loadValueFromChildElement(elem, "Height");
    }

    @Override
    public void saveToElement(Element elem,SaveHelper helper) {
        super.saveToElement(elem,helper);
        // The child names here must match the ones read in `loadFromElement`, or a saved mark
        // reloads with different sizes.
        elem.appendChild(helper.createValueElement(width, "Width"));
        elem.appendChild(helper.createValueElement(height, "Height"));
    }

	@Override
	public void copyTo(Object other,com.galvovex.elecroc.impostpl.template.CopyHelper copy) {
		super.copyTo(other,copy);
		// The target must be a `RectangleMark`; any other type throws `ClassCastException` here.
		RectangleMark rec=(RectangleMark)other;
		// The sizes go through the `CopyHelper` rather than being assigned directly, the same way
		// the superclass handles its fields.
		rec.width=(Value)copy.copy(this.width);
		rec.height=(Value)copy.copy(this.height);
	}
    
    public Value getWidth() {
        return width;
    }

    @Override
    public void setWidth(Value val) {
    	width=val;
    }

    public void setWidth(float w) {
        // Routes through `setWidth(Value)` so an override of that method also applies to float
        // input.
        setWidth(new FixedValue(w));
    }

    public Value getHeight() {
        return height;
    }

    @Override
    public void setHeight(Value val) {
    	height=val;
    }

    public void setHeight(float h) {
        setHeight(new FixedValue(h));
    }

    @Override
    @com.galvovex.elecroc.common.annotation.ImplementsInterface
    public boolean canResizeBothDirectionAtSameTime() {
        // Returning true tells callers the mark may be resized in width and height together.
        return true;
    }

    @Override
    public ElementView createElementView(Side side) {
        return new RectangleMarkElementView(side);
    }

    @Override
    public float getLocalWidth() {
        // The `Value` is evaluated on each call, so the painted size follows any change to the
        // width value.
        return getWidth().getValue();
    }

    @Override
    public float getLocalHeight() {
        return getHeight().getValue();
    }

    @Override
    public String getTypeDisplayName() {
        return R.GANGING_MARK_RECTANGLE;
    }

    @Override
    public Snapshot createSnapshot() {
        return new RectangleMarkSnapshot(this, super.createSnapshot());
    }

    @Override
    @com.galvovex.elecroc.common.annotation.ImplementsInterface
    public SizeSnapshot createSizeSnapshot() {
        // The cast holds only while `createSnapshot` returns a `RectangleMarkSnapshot` that is a
        // `SizeSnapshot`.
        return (SizeSnapshot) createSnapshot();
    }

    private class RectangleMarkElementView extends ElementView {
        public RectangleMarkElementView(Side side) {
            super(RectangleMark.this, side);
        }

        @Override
        public void paintLocal(Graphics2D g2d, float drawScale, boolean isActiveElement, boolean canHover, RenderingSetting setting) {
            // A hidden mark returns before anything is painted.
            if (RectangleMark.this.hidden) {
                return;
            }

            float w = RectangleMark.this.getLocalWidth();
            float h = RectangleMark.this.getLocalHeight();

            // The black-only flag selects the mono black; otherwise the regular CMYK black is
            // used.
            g2d.setPaint(RectangleMark.this.blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
            // The rectangle spans from (0,0) to (w,h) in the element's local coordinates.
            g2d.fill(new Rectangle2D.Float(0, 0, w, h));
        }
    }
}
