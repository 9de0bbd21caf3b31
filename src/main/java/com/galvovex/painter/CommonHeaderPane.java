/*
 * Opaque header panel whose title and icon are drawn by a HeaderPainter. The painter's height also
 * sets the minimum preferred height.
 */
package com.galvovex.painter;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Header panel of a window: title and icon drawn by a {@link HeaderPainter}.
 */
public class CommonHeaderPane extends JPanel
{
    private HeaderPainter painter;

    public CommonHeaderPane(String title, Icon icon)
    {
        this(title, icon, false);
    }

    protected CommonHeaderPane(String title, Icon icon, boolean bgFillInsets)
    {
        this.painter = new HeaderPainter(title, icon, bgFillInsets);
        setOpaque(true);
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        // The height is at least the painter's, so a header with no child components still gets
        // room.
        d.height = Math.max(d.height, painter.getHeight());
        return d;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // The background is painted first, so the painter draws over it.
        super.paintComponent(g);
        painter.paint(this, g);
    }
}
