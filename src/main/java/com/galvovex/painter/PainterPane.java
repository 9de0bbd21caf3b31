package com.galvovex.painter;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel of a fixed preferred size whose background is drawn by painters, in order.
 */
public class PainterPane extends JPanel
{
    private Painter[] painters;

    public PainterPane(Dimension size, Painter[] painters)
    {
        this.painters = painters;
        setPreferredSize(size);
        setOpaque(true);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        for (Painter painter : painters)
        {
            painter.paint(this, g);
        }
    }
}
