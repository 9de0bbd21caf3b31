/*
 * Paints the hint shown while a guide line is dragged, using the GuideLineLocationResult that the
 * caller sets before each repaint. It outlines the element the line snapped to and draws a dashed
 * line across the whole plate through the located point. The orientation fixed at construction
 * picks the line's direction, and a null orientation draws both lines as a cross.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Orientation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 拖动参考线时的提示：吸附到的图元边框，以及经过定位点的参考线方向（不指定方向时画十字）
 */
public class GuideLineEditModePainter implements WorkSpacePainter {
	private static final Color HINT_COLOR = new Color(255, 0, 0, 160);

	private final Orientation orientation;
	private GuideLineLocationResult locationResult;

	public GuideLineEditModePainter() {
		this(null);
	}

	public GuideLineEditModePainter(Orientation orientation) {
		this.orientation = orientation;
	}

	public void setLocationResult(GuideLineLocationResult locationResult) {
		this.locationResult = locationResult;
	}

	public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG, Graphics2D transformedG) {
		if (locationResult == null || locationResult.getPositon() == null) {
			return;
		}
		// Draws on a copy, so the colour and stroke set here do not carry over to later painters;
		// the copy is disposed at the end.
		Graphics2D g = (Graphics2D) transformedG.create();
		float scale = workspace.getRevertTransformScale();
		g.setColor(HINT_COLOR);
		// Width and dash length are divided by the workspace scale, so the hint keeps a fixed look
		// as the scale changes; at scale 2 the stroke is 0.5 units wide and each dash is 2 units
		// long.
		g.setStroke(new BasicStroke(1.0f / scale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
				new float[] { 4.0f / scale }, 0.0f));
		if (locationResult.getAttachedElementView() != null) {
			g.draw(locationResult.getAttachedElementView().getBounds());
		}
		Rectangle2D plate = workspace.getPlateBounds();
		Point2D p = locationResult.getPositon();
		// A null orientation passes both this test and the next, so the horizontal and vertical
		// lines both span the plate bounds.
		if (orientation != Orientation.VERTICAL) {
			g.draw(new Line2D.Double(plate.getMinX(), p.getY(), plate.getMaxX(), p.getY()));
		}
		if (orientation != Orientation.HORIZONTAL) {
			g.draw(new Line2D.Double(p.getX(), plate.getMinY(), p.getX(), plate.getMaxY()));
		}
		g.dispose();
	}
}
