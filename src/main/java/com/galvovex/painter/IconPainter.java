package com.galvovex.painter;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * 图标画师
 * 
 */
public class IconPainter extends FixedSizePainter
{
    private Icon icon;

    /**
     * Constructor
     * 
     * @param icon
     *            the icon to deleniate
     */
    public IconPainter(Icon icon)
    {
        // Both anchors are TOP_LEFT with zero offsets and insets ignored, so the icon's top-left
        // corner sits at the component's top-left corner.
        this(icon, ReferencePoint.TOP_LEFT, ReferencePoint.TOP_LEFT, 0, 0, true);
    }

    /**
     * Constructor
     * 
     * @param icon
     *            the icon to deleniate
     * @param xOffset
     *            X coordinate offset
     * @param yOffset
     *            Y coordinate offset
     */
    public IconPainter(Icon icon, int xOffset, int yOffset)
    {
        this(icon, ReferencePoint.TOP_LEFT, ReferencePoint.TOP_LEFT, xOffset, yOffset, true);
    }

    /**
     * Constructor
     * 
     * @param icon
     *            the icon to deleniate
     * @param parentAnchor
     *            the reference point relative to the component to be painted
     * @param contentAnchor
     *            the reference point relative to the area to be painted
     * @param xOffset
     *            X coordinate offset
     * @param yOffset
     *            Y coordinate offset
     * @param ignoreComponentInsets
     *            if set to <code>true</code>, the width and height of this painter area will be calculated without
     *            considering the parent's insets, otherwise, it will consider the parent's insets
     */
    public IconPainter(Icon icon, ReferencePoint parentAnchor, ReferencePoint contentAnchor, int xOffset, int yOffset,
            boolean ignoreComponentInsets)
    {
        super(parentAnchor, contentAnchor, xOffset, yOffset, ignoreComponentInsets);

        this.icon = icon;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getContentHeight(Graphics g)
    {
        // The icon must be non-null. It is used for sizing here and for painting, and the
        // constructor accepts it as given.
        return icon.getIconHeight();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getContentWidth(Graphics g)
    {
        return icon.getIconWidth();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(JComponent c, Graphics g)
    {
        // The position comes from the superclass, using the anchors, offsets and insets flag given
        // at construction. The icon's top-left corner is drawn at that point.
        Point position = calculateContentPosition(c, g);

        icon.paintIcon(c, g, position.x, position.y);
   }

}
