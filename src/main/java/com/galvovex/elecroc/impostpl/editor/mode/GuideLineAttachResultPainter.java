/*
 * Draws a GuideLineAttachResult over the workspace. For each attached axis it outlines the guide
 * line's relied shape in translucent blue. It then draws a red line spanning both the guide and
 * anchor sections and a green line over the anchor section, trimmed at each end. Stroke widths are
 * divided by the workspace's revert-transform scale: at scale 0.5 the lines are 4 units wide and
 * the shape outline is 10. Nothing is drawn while result is null.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;

public class GuideLineAttachResultPainter implements WorkSpacePainter {

	private static final Color GUIDE_LINE_COLOR = Color.RED;
	private static final Color ANCHOR_LINE_COLOR = Color.GREEN;
	
	private static final Color RELIED_SHAPE_COLOR = new Color(0, 0, 222, 72);
	
	/**
	 * Overwritten at the start of each paint before use, so the initial 10 applies only to a
	 * paintAnchorLine call made before any paint.
	 */
	private float lineWid = 10.0f;
	
	private GuideLineAttachResult result;
	
	public GuideLineAttachResult getResult() {
		return result;
	}

	public void setResult(GuideLineAttachResult result) {
		this.result = result;
	}

	public GuideLineAttachResultPainter() {
	}

	@ImplementsInterface
	public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG,
			Graphics2D transformedG) {
		float scale = workspace.getRevertTransformScale();
		// Must be set before paintAnchorLine, which reads this field instead of taking the scale.
		lineWid = 2.0f/scale;
		
		Shape horReliedShape = null;
		Shape verReliedShape = null;
		
		if (result != null) {
			if (result.isHorAttached()) {

				AnchorLine horAnchorLine = result.getHorAnchorLine();
				AnchorLine horGuideLine = result.getHorGuideLine();
				result.getHorAttachOffset();

				horReliedShape = horGuideLine.getReliedShape();
				if(horReliedShape != null)
					paintReliedShape(transformedG, scale, horReliedShape);				
				
				paintAnchorLine(horGuideLine, horAnchorLine, transformedG, GUIDE_LINE_COLOR, ANCHOR_LINE_COLOR);
			}
			
			if(result.isVerAttached()) {				
				AnchorLine verAnchorLine = result.getVerAnchorLine();
				AnchorLine verGuideLine = result.getVerGuideLine();
				result.getVerAttachOffset();

				verReliedShape = verGuideLine.getReliedShape();
				// A shape already drawn for the horizontal axis is skipped when equal, so a shared
				// shape is not drawn twice in the translucent colour.
				if(verReliedShape != null && !verReliedShape.equals(horReliedShape))
					paintReliedShape(transformedG, scale, verReliedShape);
				
				paintAnchorLine(verGuideLine, verAnchorLine, transformedG, GUIDE_LINE_COLOR, ANCHOR_LINE_COLOR);
				
			}
		}
	}
	
	private void paintReliedShape(Graphics2D transformedG,
			float scale,
			Shape shape) {
		// The stroke is restored afterwards but the colour is not; each later drawing step sets
		// its own colour.
		Stroke oldStroke = transformedG.getStroke();
		transformedG.setColor(RELIED_SHAPE_COLOR);
		transformedG.setStroke(new BasicStroke(5 / scale,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		transformedG.draw(shape);
		transformedG.setStroke(oldStroke);
	}
	
	private void paintAnchorLine(AnchorLine guideLine, AnchorLine anchorLine,
			Graphics2D transformedG, Color guideLineColor, Color anchorLineColor) {
		
		Stroke oldStroke = transformedG.getStroke();
		transformedG.setStroke(new BasicStroke(lineWid));
		transformedG.setColor(guideLineColor);
		
		// line1 is the guide line section and line2 is the anchor line section.
		Line2D line1 = guideLine.getLineSection();
		Line2D line2 = anchorLine.getLineSection();
		
		double minX, maxX, y;
		double minY, maxY, x;
		if(guideLine.getOrientation() == Orientation.HORIZONTAL) {
			// The red line covers the union of both sections: guide x 0..50 and anchor x 30..100
			// give red from 0 to 100.
			minX = Math.min(Math.min(line1.getX1(), line2.getX1()), Math.min(line1.getX2(), line2.getX2()));
			maxX = Math.max(Math.max(line1.getX1(), line2.getX1()), Math.max(line1.getX2(), line2.getX2()));
			// Both lines are drawn at the guide line's first y, so the anchor marker sits on the
			// guide line.
			y = line1.getY1();
			transformedG.draw(new Line2D.Double(minX, y, maxX, y));
			
			transformedG.setColor(anchorLineColor);			
			// The green line runs from the anchor's x1 plus ANCHOR_LINE_EXPAND to its x2 minus
			// that amount.
			double x1 = line2.getX1() + GangingConstants.ANCHOR_LINE_EXPAND;
			double x2 = line2.getX2() - GangingConstants.ANCHOR_LINE_EXPAND;
			transformedG.draw(new Line2D.Double(x1, y, x2, y));
		} else {
			//Ver
			minY = Math.min(Math.min(line1.getY1(), line2.getY1()), Math.min(line1.getY2(), line2.getY2()));
			maxY = Math.max(Math.max(line1.getY1(), line2.getY1()), Math.max(line1.getY2(), line2.getY2()));
			// The vertical case mirrors the horizontal one, with both lines drawn at the guide
			// line's first x.
			x = line1.getX1();
			transformedG.draw(new Line2D.Double(x, minY, x, maxY));
			
			transformedG.setColor(anchorLineColor);
			// The green line is trimmed on y by ANCHOR_LINE_EXPAND at each end, as on the
			// horizontal axis.
			double y1 = line2.getY1() + GangingConstants.ANCHOR_LINE_EXPAND;
			double y2 = line2.getY2() - GangingConstants.ANCHOR_LINE_EXPAND;
			transformedG.draw(new Line2D.Double(x, y1, x, y2));
		}
		
		// Restores the caller's stroke so later painters are unaffected; the colour set here
		// remains.
		transformedG.setStroke(oldStroke);
	}
}
