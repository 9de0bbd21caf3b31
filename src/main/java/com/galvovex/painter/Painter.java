package com.galvovex.painter;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Paints something onto a component.
 */
public interface Painter
{
    void paint(JComponent c, Graphics g);
}
