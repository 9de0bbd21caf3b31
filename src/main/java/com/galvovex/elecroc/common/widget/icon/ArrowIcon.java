/*
 * Draws a solid triangular arrow pointing north, south, east or west as a stack of one-pixel
 * lines, each one pixel shorter at both ends than the last, and can render that arrow into an
 * image. The arrow's long side is the size and its depth is half the size rounded up, so width and
 * height swap with orientation.
 */
package com.galvovex.elecroc.common.widget.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Implementing SwingConstants lets the orientation constants be used unqualified, as the switch in
 * paintIcon does.
 */
public class  ArrowIcon implements Icon, SwingConstants {
    private int size;
    private Color color;
    private int orientation;


    public ArrowIcon(int orientation) {
        this(8, Color.BLACK, orientation);
    }

    public ArrowIcon(Color color, int orientation) {
        this(8, color, orientation);
    }

    public ArrowIcon(int size, int orientation) {
        this(size, Color.BLACK, orientation);
    }

    /**
     * Size defaults to 8 and color to black in the shorter constructors; an orientation other than
     * the four compass constants draws no lines.
     */
    public ArrowIcon(int size, Color color, int orientation) {
        this.size = size;
        this.color = color;
        this.orientation = orientation;
    }
    
    // 将箭头绘制到透明图像中并生成 ImageIcon
    public ImageIcon createImageIcon() {
        int wid = getIconWidth();
        int hei = getIconHeight();        
        GraphicsEnvironment  ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gs = ge.getDefaultScreenDevice();
        GraphicsConfiguration gc = gs.getDefaultConfiguration();        
        // The translucent image starts fully transparent, so only the arrow's pixels show; a null
        // component is passed because paintIcon never reads it.
        BufferedImage img = gc.createCompatibleImage(wid,hei, Transparency.TRANSLUCENT);
        Graphics g = img.createGraphics();
        try {
            paintIcon(null, g, 0, 0);
        } finally {
            g.dispose();
        }
        return new ImageIcon(img);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(color);
        int wid = getIconWidth();
        int hei = getIconHeight();

        switch (orientation) {
            case NORTH:
                // Example: size 8 gives height 4; row i=0 is the bottom line from x to x+7, and
                // row i=3 is the top line from x+3 to x+4, forming the tip.
                for (int i = 0; i < hei; i++) {
                    g.drawLine(x + i, y + hei - i - 1, x + size - i - 1, y + hei - i - 1);
                }
                break;
            case SOUTH:
                for (int i = 0; i < hei; i++) {
                    g.drawLine(x + i, y + i, x + size - i - 1, y + i);
                }
                break;
            case EAST:
                for (int i = 0; i < wid; i++) {
                    g.drawLine(x + i, y + i, x + i, y + hei - i - 1);
                }
                break;
            case WEST:
                for (int i = 0; i < wid; i++) {
                    g.drawLine(x + wid - i - 1, y + i, x + wid - i - 1, y + hei - i - 1);
                }
                break;
        }
    }

    public int getIconWidth() {
        // For size 7 a north arrow is 7 wide and (7+1)/2 = 4 high.
        return (orientation == NORTH || orientation == SOUTH) ? size : (size + 1) / 2;
    }

    public int getIconHeight() {
        return (orientation == NORTH || orientation == SOUTH) ? (size + 1) / 2 : size;
    }
}
