package com.galvovex.painter;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Painter of a content of fixed size, placed by matching a point of the content to a point of the component.
 */
public abstract class FixedSizePainter implements Painter
{
    private ReferencePoint parentAnchor;

    private ReferencePoint contentAnchor;

    private int xOffset;

    private int yOffset;

    private boolean ignoreComponentInsets;

    public FixedSizePainter(ReferencePoint parentAnchor, ReferencePoint contentAnchor, int xOffset, int yOffset,
            boolean ignoreComponentInsets)
    {
        this.parentAnchor = parentAnchor;
        this.contentAnchor = contentAnchor;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.ignoreComponentInsets = ignoreComponentInsets;
    }

    public abstract int getContentWidth(Graphics g);

    public abstract int getContentHeight(Graphics g);

    /**
     * @return the top-left corner of the content, in the component's coordinates
     */
    protected Point calculateContentPosition(javax.swing.JComponent c, Graphics g)
    {
        Rectangle area = new Rectangle(0, 0, c.getWidth(), c.getHeight());
        if (!ignoreComponentInsets)
        {
            Insets insets = c.getInsets();
            area.x += insets.left;
            area.y += insets.top;
            area.width -= insets.left + insets.right;
            area.height -= insets.top + insets.bottom;
        }
        Point p = parentAnchor.getLocation(area);
        Point q = contentAnchor.getLocation(new Rectangle(0, 0, getContentWidth(g), getContentHeight(g)));
        return new Point(p.x - q.x + xOffset, p.y - q.y + yOffset);
    }
}
