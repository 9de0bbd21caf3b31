/*
 * Paints one string in a given colour and font at a point placed by FixedSizePainter's anchors and
 * offsets. The content size comes from the same font's metrics, so the box that gets positioned
 * matches the text that is drawn.
 */
package com.galvovex.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * Painter that paints text.
 * 
 */
public class TextPainter extends FixedSizePainter
{
    private String text;

    private Color color;

    private Font font;

    public TextPainter(String text, Color color, Font font, ReferencePoint parentAnchor, ReferencePoint contentAnchor, int xOffset, int yOffset, boolean ignoreComponentInsets)
    {
        super(parentAnchor, contentAnchor, xOffset, yOffset, ignoreComponentInsets);

        this.text = text;
        this.color = color;
        this.font = font;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getContentHeight(Graphics g)
    {
        // The content height is the font's line height from FontMetrics, not the height of the
        // particular characters in the string.
        FontMetrics fm = g.getFontMetrics(font);
        return fm.getHeight();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getContentWidth(Graphics g)
    {
        FontMetrics fm = g.getFontMetrics(font);
        return fm.stringWidth(text);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(JComponent c, Graphics g)
    {
        Point position = calculateContentPosition(c, g);

        g.setColor(color);
        g.setFont(font);

        FontMetrics fm = g.getFontMetrics();
        // The computed position is the top of the content box, so adding the ascent moves it down
        // to the text baseline.
        g.drawString(text, position.x, position.y + fm.getAscent());
    }
}
