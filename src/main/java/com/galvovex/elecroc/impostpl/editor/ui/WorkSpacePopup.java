/*
 * Shows a small bordered label as a tooltip-like popup that is painted straight onto a workspace
 * rather than laid out as a child component. A caller positions it with setLocationRelativeTo or
 * setPopupLocation, which clamp the spot into the workspace's visible rectangle and store it.
 * paintOnWorkSpace then draws the label at that stored spot, and only while it is visible.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class WorkSpacePopup extends JLabel implements WorkSpacePainter {

	/**
	 * Last clamped position, set by setPopupLocation and read only by paintOnWorkSpace as the
	 * translation of the untransformed graphics.
	 */
	private int xLoc = 0;
	private int yLoc = 0;

	public WorkSpacePopup() {
		super();
		setFont(new Font("Monospaced", Font.PLAIN, 12));
		setBackground(SystemColor.info);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black), BorderFactory.createEmptyBorder(2, 5, 2, 5)));
		setOpaque(true);
		setVisible(false);
	}

	/**
	 * Keeps the popup inside the visible area of the workspace.
	 * 
	 * @param x
	 *            workspace original coordinate.
	 * @param y
	 *            workspace original coordinate.
	 */
	public void setPopupLocation(WorkSpacePane workspace, int x, int y) {

		Rectangle rect = workspace.getVisibleRect();

		Dimension size = getPreferredSize();
		// Clamping tests the left edge first, so if the popup is wider than the visible rectangle
		// its left edge stays in view. For example, with visible x 0 and width 400 and a popup 100
		// wide, x = 350 becomes 300.
		if (x < rect.x) {
			x = rect.x;
		} else if (x + size.width > rect.x + rect.width) {
			x = rect.x + rect.width - size.width;
		}
		if (y < rect.y) {
			y = rect.y;
		} else if (y + size.height > rect.y + rect.height) {
			y = rect.y + rect.height - size.height;
		}
		xLoc = x;
		yLoc = y;
	}

	public void setLocationRelativeTo(WorkSpacePane workspace, ElementView view) {
		ReferencePoint refPoint = view.getReferencePointRelativeToRoot();

		Rectangle rect = workspace.revertTransformRectangle(view.getBounds());
		Dimension d = getPreferredSize();
		int x = 0;
		int y = 0;
		int gap = 5;
		// The view's reference point picks the side of its rectangle where the popup goes, with a
		// gap of 5. Centre rows also add the gap downward. Any other value leaves (0, 0), which
		// the clamp then moves into view.
		switch (refPoint) {
		case TOP_LEFT:
			x = rect.x - d.width - gap;
			y = rect.y - d.height - gap;
			break;
		case TOP_CENTER:
			x = rect.x + (rect.width / 2) - (d.width / 2);
			y = rect.y - d.height - gap;
			break;
		case TOP_RIGHT:
			x = rect.x + rect.width + gap;
			y = rect.y - d.height - gap;
			break;
		case CENTER_LEFT:
			x = rect.x - d.width - gap;
			y = rect.y + (rect.height / 2) - (d.height / 2) + gap;
			break;
		case CENTER:
			x = rect.x + (rect.width / 2) - (d.width / 2);
			y = rect.y + (rect.height / 2) - (d.height / 2) + gap;
			break;
		case CENTER_RIGHT:
			x = rect.x + rect.width + gap;
			y = rect.y + (rect.height / 2) - (d.height / 2) + gap;
			break;
		case BOTTOM_LEFT:
			x = rect.x - d.width - gap;
			y = rect.y + rect.height + gap;
			break;
		case BOTTOM_CENTER:
			x = rect.x + (rect.width / 2) - (d.width / 2);
			y = rect.y + rect.height + gap;
			break;
		case BOTTOM_RIGHT:
			x = rect.x + rect.width + gap;
			y = rect.y + rect.height + gap;
			break;
		default:
			break;
		}
		setPopupLocation(workspace, x, y);
	}

	@Override
	public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG, Graphics2D transformedG) {
		if (!isVisible()) {
			return;
		}
		// Sets the label to its preferred size so that paint has real dimensions.
		this.setSize(getPreferredSize());
		// The translation is undone after painting so that later painters sharing originG are not
		// offset.
		originG.translate(xLoc, yLoc);
		paint(originG);
		originG.translate(-xLoc, -yLoc);
	}

}
