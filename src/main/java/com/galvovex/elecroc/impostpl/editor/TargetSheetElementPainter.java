/*
 * Highlights the target element view on a workspace by filling its bounds with the editor's target
 * color, then outlining them with a thin black dashed stroke and restoring the previous stroke.
 * Nothing is drawn until a target is set, and setting null clears the highlight.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * 将指定的图元显示对象绘制一个高亮的边框，用以告诉用户哪个是目标图元
 *
 */
public class TargetSheetElementPainter implements WorkSpacePainter {
    private ElementView targetElementView;

    public void paintOnWorkSpace(WorkSpacePane ws, Graphics origG,
                                 Graphics2D g2d) {
        if (targetElementView == null) {
            return;
        }

        Stroke oldStoke = g2d.getStroke();
        // 目标图元对应的精确矩形
        Rectangle2D targetBounds = targetElementView.getBounds();
        Color color = ws.getEditorSetting().getColor(RSKey.TARGETELEMENT_COLOR);
        g2d.setColor(color);
        g2d.fill(targetBounds);

        float zoomScale = ws.getZoomScale();

        g2d.setColor(Color.BLACK);
        // Width, miter limit and dash length are divided by the zoom; at zoom 4 the outline is
        // 0.25 units wide with 0.5-unit dashes.
        Stroke outlineStroke =
            new BasicStroke(1.0f / zoomScale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f / zoomScale,	// 黑色虚线边框
                            new float[] { 2.0f / zoomScale }, 0);
        g2d.setStroke(outlineStroke);
        g2d.draw(targetBounds);

        g2d.setStroke(oldStoke);
    }

    public void setTargetElementView(ElementView targetElementView) {
        this.targetElementView = targetElementView;
    }

    public ElementView getTargetElementView() {
        return targetElementView;
    }
}
