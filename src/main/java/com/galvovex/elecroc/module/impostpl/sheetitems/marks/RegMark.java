/*
 * Base for registration marks drawn as centered shapes. The local box is centered on the origin,
 * and onDraw picks pen and brush colors before handing off to the subclass's onDrawRegMark. The
 * transform methods place that origin at the mark's offset inside the parent; on the back face the
 * horizontal offset is mirrored across the parent's width and the rotation is reversed.
 * copyToSheetElement writes the same center anchor and the size to the template element.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public abstract class RegMark extends Mark
{

    public RegMark(SheetItem parent)
    {
        super(parent);
    }

    @Override
    protected float[] getMarkLocalBox()
    {
        // The box is [minX, minY, maxX, maxY] around the origin, so a 10 by 6 size gives [-5, -3,
        // 5, 3].
        float[] b = new float[4];
        float w = size[0];
        float h = size[1];

        b[0] = -w / 2;
        b[1] = -h / 2;
        b[2] = w / 2;
        b[3] = h / 2;

        return b;
    }

    @Override
    protected void onDraw(GenerateAgent genAgent, AffineTransformContext context)
    {
        // Colors are set here, before the subclass draws, so every subclass gets the same pen and
        // brush choice for the blackOnly flag.
        if (blackOnly)
        {
            genAgent.setPenCMYK(0, 0, 0, 1);
            genAgent.setBrushCMYK(0, 0, 0, 1);
        }
        else
        {
            genAgent.setPenColor(1);
            genAgent.setBrushColor(1);
        }

        onDrawRegMark(genAgent, context);
    }

    /**
     * Draws two lines that cross at the origin and span the box's full width and height. With box
     * [-5, -3, 5, 3] they run from (-5, 0) to (5, 0) and from (0, -3) to (0, 3).
     */
    protected void drawCrossMark(GenerateAgent g, float lineWidth, float[] markLocalBox)
    {
        g.setPenWidth(lineWidth);
        Point2D pt1 = new Point2D.Double(markLocalBox[0], 0);
        Point2D pt2 = new Point2D.Double(markLocalBox[2], 0);
        Point2D pt3 = new Point2D.Double(0, markLocalBox[1]);
        Point2D pt4 = new Point2D.Double(0, markLocalBox[3]);
        g.drawLine(pt1, pt2);
        g.drawLine(pt3, pt4);
    }

    protected abstract void onDrawRegMark(GenerateAgent g, AffineTransformContext context);

    @Override
    protected AffineTransform calcAffineTransformOfBackFace(AffineTransformContext context)
    {
        // Starts from the parent's transform and appends a translation, then a rotation, so the
        // mark turns about its own center.
        AffineTransform at = parent.getAffineTransform(context);
        float[] parentLocalSize = parent.getLocalSize();
        float[] localOffset = getLocalOffset();
        int localRotate = getLocalRotate(context);

        // Mirrors x across the parent: with a parent width of 100 and an offset x of 10, the
        // center lands at 90. The rotation is negated to match the mirror.
        at.translate(parentLocalSize[0] - localOffset[0], localOffset[1]);
        at.rotate(Math.toRadians(-localRotate));

        return at;
    }

    @Override
    protected AffineTransform calcAffineTransformOfFrontFace(AffineTransformContext context)
    {
        AffineTransform at = parent.getAffineTransform(context);
        float[] localOffset = getLocalOffset();
        int localRotate = getLocalRotate(context);

        at.translate(localOffset[0], localOffset[1]);
        at.rotate(Math.toRadians(localRotate));

        return at;
    }

    @Override
    protected void copyToSheetElement(Object sheetElement)
    {
        super.copyToSheetElement(sheetElement);
        if (sheetElement instanceof com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark)
        {
            com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark regMark = (com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark) sheetElement;
            // The CENTER anchor matches the origin-centered local box; only the width, size[0], is
            // written as the element size.
            regMark.setElementAnchorPoint(ReferencePoint.CENTER);
            regMark.setBlackOnly(blackOnly);
            regMark.setSize(new FixedValue(size[0]));
        }
    }

}
