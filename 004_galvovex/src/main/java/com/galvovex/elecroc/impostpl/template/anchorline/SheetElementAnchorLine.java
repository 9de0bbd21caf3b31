/*
 * Renders a guide line element as a view and answers the AnchorLine queries from the view's own
 * placement. Orientation is the model's local orientation, swapped when the rotation relative to
 * the root is not horizontal. That result decides whether the segment and the position use y or x.
 * The shape the line relies on is the bounds of the parent view.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class SheetElementAnchorLine extends ElementView implements AnchorLine {

	public SheetElementAnchorLine( SheetElementAnchorLinePair element, Side side ) {
		super( element , side );
	}
	
	public SheetElementAnchorLinePair getSheetElement(){
		return (SheetElementAnchorLinePair)super.getSheetElement();
	}

    /**
     * Paints only when guides are switched on in the rendering setting. The rectangle uses the
     * local size, which for a guide pair is zero in one dimension, so it draws as a line.
     */
    public void paintLocal( Graphics2D g2d, float zoomScale, boolean withinEditor, boolean paintSelectionIndicatorsIfSelected, RenderingSetting renderingSetting ) {
    
    	if ( renderingSetting.getBoolean( RSKey.GUIDELINE_VISIBLE )) {
    		g2d.setColor( renderingSetting.getColor( RSKey.GUIDELINE_COLOR ));
    		Rectangle2D rect = new Rectangle2D.Float( 0, 0, getWidth(), getHeight());
    		g2d.draw( rect );
    	}
    	
    }
	
    @ImplementsInterface
    public Orientation getOrientation(){
    	Rotation r = this.getRotationRelativeToRoot();
    	SheetElementAnchorLinePair element = this.getSheetElement();
    	Orientation localOrientation = element.getLocalOrientation();
    	// Example: a HORIZONTAL local line under a rotation that is not horizontal reports
    	// VERTICAL.
    	if( r.isHorizontal() ) {
    		return localOrientation;
    	}else{
    		return ( localOrientation == Orientation.HORIZONTAL )? Orientation.VERTICAL :Orientation.HORIZONTAL;
    	}
    }
    
    @ImplementsInterface
	public Line2D getLineSection() {
		Rectangle2D bounds = getBounds();
		// The segment runs along the top edge of the view bounds for a horizontal line, or along
		// the left edge for a vertical one.
		if (this.getOrientation() == Orientation.HORIZONTAL) {  //水平
			return new Line2D.Double(bounds.getMinX(), bounds.getY(),
					bounds.getMaxX(), bounds.getY());
		}else{     //垂直
			return new Line2D.Double(bounds.getX(), bounds.getMinY(),
					bounds.getX(), bounds.getMaxY());
		}
	}
    
	@ImplementsInterface
	public float getPosition() {
		if (this.getOrientation() == Orientation.HORIZONTAL ) {
			return (float) this.getY();
		} else {
			return (float) this.getX();
		} 
	}
	
	/**
	 * Null when the view has no parent.
	 */
	public Shape getReliedShape() {
		ElementView parentView = this.getParentView();
		if( parentView != null) {
			return parentView.getBounds();
		}
		return null;
	}
}
