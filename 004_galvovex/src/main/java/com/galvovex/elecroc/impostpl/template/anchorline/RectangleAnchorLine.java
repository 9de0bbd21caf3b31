/*
 * Derives an anchor line from the union of the bounds of a group of sheet elements, as seen from
 * one side. getLineSection takes that union and places the line on the column or row chosen by the
 * reference point. It then stretches the line past both ends by ANCHOR_LINE_EXPAND. getPosition
 * reuses that segment, so every call recomputes the union from the current element bounds.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class RectangleAnchorLine implements AnchorLine {
	
	private List<SheetElement> elements;
	private ReferencePoint refPoint;
	private Orientation orientation;
	private Side side;
	
	public RectangleAnchorLine( List<SheetElement> elements,ReferencePoint refPoint,Orientation orientation,Side side){
		this.elements = elements;
		this.refPoint = refPoint;
		this.orientation = orientation;
		this.side = side;
	}

	
	@ImplementsInterface
	public Orientation getOrientation() {
		return this.orientation;
	}
	
	
	/**
	 * Starts from the first element's bounds and grows it by union with each later one; an empty
	 * list leaves the result null.
	 */
	public Rectangle2D getReliedShape() {

		Rectangle2D rectUnion = null;

		for (SheetElement element : this.elements) {
			Rectangle2D r = element.getElementView(this.side).getBounds();
			if (rectUnion == null) {
				rectUnion = r;
			} else {
				Rectangle2D.union(rectUnion, r, rectUnion);
			}
		}
		return rectUnion;
	}
	
	
	

	@ImplementsInterface
	public Line2D getLineSection() {		
		Rectangle2D rect = getReliedShape();
    	// Any orientation other than HORIZONTAL yields a vertical segment at a fixed x. Example:
    	// bounds x=10..110 and y=20..70 with a center column give x=60, with y running from 20
    	// minus the expand to 70 plus it.
    	if( this.orientation != Orientation.HORIZONTAL ) {  //垂直方向
    		
    		double minY = rect.getMinY() - GangingConstants.ANCHOR_LINE_EXPAND;
    		double maxY = rect.getMaxY() + GangingConstants.ANCHOR_LINE_EXPAND;
    		double x = 0;
			if (refPoint.isLeftColumn()) {
				x = rect.getX();
			} else if (refPoint.isCenterColumn()) {
				x = rect.getCenterX();
			} else if (refPoint.isRightColumn()) {
				x = rect.getMaxX();
			}
    		return new Line2D.Double(x, minY, x, maxY);
    		
    	}else{
    		double minX = rect.getMinX() - GangingConstants.ANCHOR_LINE_EXPAND;
    		double maxX = rect.getMaxX() + GangingConstants.ANCHOR_LINE_EXPAND;
    		double y = 0;
    		// Top row takes the maximum y and bottom row the minimum; a reference point that
    		// matches no row leaves y at 0, as the column case does for x.
    		if( refPoint.isTopRow() ){
    			y = rect.getMaxY();
    		}else if(refPoint.isCenterRow()){
    			y = rect.getCenterY();
    		}else if(refPoint.isBottomRow()){
    			y = rect.getY();
    		}
    		return new Line2D.Double(minX, y, maxX, y);
    	}
	}

	
	/**
	 * Horizontal lines report their y and vertical ones their x, both read from the recomputed
	 * segment.
	 */
	public float getPosition() {
		Line2D lineSection = getLineSection();
		if (this.orientation == Orientation.HORIZONTAL) {
			return (float) lineSection.getY1();
		} else {
			return (float) lineSection.getX1();
		}
	}

    @ImplementsInterface
    public Side getSide(){
    	return this.side;
    }
}
