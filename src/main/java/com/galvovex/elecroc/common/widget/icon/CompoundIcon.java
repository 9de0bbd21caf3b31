/*
 * Lays up to five optional icons side by side as one Swing icon. Its width is the sum of the
 * present icons' widths, and its height is the tallest present icon's height. Each part is
 * centered vertically in that height, and null fields take no space and are not drawn.
 */
package com.galvovex.elecroc.common.widget.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * 在标准组建Icon中，将颜色作为一个新的Icon添加进去(如果为空，就不加入)
 */
public class CompoundIcon implements Icon {
	public Icon colorIcon;
	public Icon statusIcon;
	public Icon creepIcon;
	public Icon stampIcon;
	public Icon jobResIcon;

	public int getIconHeight() {
		int height1 = jobResIcon == null ? 0 : jobResIcon.getIconHeight();
		int height2 = statusIcon == null ? 0 : statusIcon.getIconHeight();
		int height3 = colorIcon == null ? 0 : colorIcon.getIconHeight();
		int height4 = creepIcon == null ? 0 : creepIcon.getIconHeight();
		int height5 = stampIcon == null ? 0 : stampIcon.getIconHeight();
		return Math.max(Math.max(Math.max(height1, height2), Math.max(height3,
				height4)), height5);
	}

	public int getIconWidth() {
		int width1 = jobResIcon == null ? 0 : jobResIcon.getIconWidth();
		int width2 = statusIcon == null ? 0 : statusIcon.getIconWidth();
		int width3 = colorIcon == null ? 0 : colorIcon.getIconWidth();
		int width4 = creepIcon == null ? 0 : creepIcon.getIconWidth();
		int width5 = stampIcon == null ? 0 : stampIcon.getIconWidth();
		return width1 + width2 + width3 + width4+width5;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Draws in the order status, color, job resource, creep, stamp, which differs from the
		// field order, and advances x by each drawn width.
		int largestHeight = getIconHeight();
		int yc = 0;
		if (statusIcon != null) {
			// Centering uses integer division: a 10-pixel icon beside a 16-pixel one lands at y+3,
			// and an odd gap such as 5 rounds down to 2.
			yc = y + (largestHeight - statusIcon.getIconHeight()) / 2;
			statusIcon.paintIcon(c, g, x, yc);
			if (statusIcon != null) {
				x += statusIcon.getIconWidth();
			}
		}
		if (colorIcon != null) {
			yc = y + (largestHeight - colorIcon.getIconHeight()) / 2;
			colorIcon.paintIcon(c, g, x, yc);
			if (colorIcon != null) {
				x += colorIcon.getIconWidth();
			}
		}
		
		if(jobResIcon!=null){
			yc=y+(largestHeight-jobResIcon.getIconHeight())/2;
			jobResIcon.paintIcon(c, g, x, yc);
			if(jobResIcon!=null){
				x+=jobResIcon.getIconWidth();
			}
		}
		if (creepIcon != null) {
			yc = y + (largestHeight - creepIcon.getIconHeight()) / 2;
			creepIcon.paintIcon(c, g, x, yc);
			if (creepIcon != null) {
				x += creepIcon.getIconWidth();
			}
		}
		if (stampIcon != null) {
			yc = y + (largestHeight - stampIcon.getIconHeight()) / 2;
			stampIcon.paintIcon(c, g, x, yc);
			if (stampIcon != null) {
				x += stampIcon.getIconWidth();
			}
		}
	}
}
