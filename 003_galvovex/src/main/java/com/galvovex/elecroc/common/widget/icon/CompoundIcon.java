/*
 * Lays up to four optional icons side by side as one Swing icon, in the fixed order status, color,
 * job resource, creep from left to right. Its width is the sum of the present icons' widths and
 * its height is the tallest of them, and painting centers each icon vertically within that height.
 * The four public fields can be set or cleared at any time; a null field adds no width or height
 * and is skipped when painting.
 */
package com.galvovex.elecroc.common.widget.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

// 组合图标
public class CompoundIcon implements Icon { 
	
    public Icon colorIcon;
    public Icon jobResIcon;
    public Icon statusIcon;
    public Icon creepIcon;

    public int getIconHeight() {
        int h1_ = (jobResIcon == null) ? 0 : jobResIcon.getIconHeight();
        int h2_ = (statusIcon == null) ? 0 : statusIcon.getIconHeight();
        int h3_ = (colorIcon == null) ? 0 : colorIcon.getIconHeight();
        int h4_ = (creepIcon == null) ? 0 : creepIcon.getIconHeight();
        return Math.max(Math.max(h1_, h2_), Math.max(h3_, h4_));
    }

    public int getIconWidth() {
        int w1_ = (jobResIcon == null) ? 0 : jobResIcon.getIconWidth();
        int w2_ = (statusIcon == null) ? 0 : statusIcon.getIconWidth();
        int w3_ = (colorIcon == null) ? 0 : colorIcon.getIconWidth();
        int w4_ = (creepIcon == null) ? 0 : creepIcon.getIconWidth();

        return w1_ + w2_ + w3_ + w4_;
    }

    //  paintIcon
    public void paintIcon(Component c_, Graphics g_, int x_, int y_) {
        // Example: with a height of 16 and a status icon 9 high, yc is y_ + (16 - 9) / 2 = y_ + 3,
        // the integer division dropping the half pixel.
        int h = getIconHeight();
        int yc=0;
        
        if (statusIcon != null) {
        	yc=y_ + (h - statusIcon.getIconHeight()) / 2;
            statusIcon.paintIcon(c_, g_, x_, yc);
            x_ += (statusIcon == null) ? 0 : statusIcon.getIconWidth();
        }
        if (colorIcon != null) {
        	yc=y_ + (h - colorIcon.getIconHeight()) / 2;
            colorIcon.paintIcon(c_, g_, x_, yc);
            x_ += (colorIcon == null) ? 0 : colorIcon.getIconWidth();
        }
        if (jobResIcon != null) {
        	yc=y_ + (h - jobResIcon.getIconHeight()) / 2;
            jobResIcon.paintIcon(c_, g_, x_, yc);
            x_ += (jobResIcon == null) ? 0 : jobResIcon.getIconWidth();
        }
        if (creepIcon != null) {
        	yc=y_ + (h - creepIcon.getIconHeight()) / 2;
            creepIcon.paintIcon(c_, g_, x_, yc);
            x_ += (creepIcon == null) ? 0 : creepIcon.getIconWidth();
        }
    }//paintIcon(..)
}//public class CompoundIcon implements Icon
