/*
 * Model element for a guide line attached to a parent sheet element, saved under its own tag with
 * its orientation as an extra attribute. Its size follows the parent: zero thickness across the
 * line, and the parent's length plus ANCHOR_LINE_EXPAND at each end along it. The single offset
 * value is stored on whichever axis moves the line, with the other axis zeroed. Changing
 * orientation swaps the two offsets. Views are created as SheetElementAnchorLine.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.util.GangingConstants;

import org.w3c.dom.Element;

public class SheetElementAnchorLinePair extends SheetElement {
	
	public static final String TAG_NAME = "EditorGuideLine";
	
	/**
	 * Orientation relative to the parent; views turn it into an absolute one using their rotation.
	 */
	protected Orientation localOrientation;
	
    public String getDefaultElementTagName() {
    	return TAG_NAME;
    }

    public SheetElementAnchorLinePair() {
    }
    
    @Override
    public void loadFromElement( Element element, LoadHelper helper ) {
        super.loadFromElement( element, helper );
    	// Read after the base load. An attribute that is not an Orientation constant name makes
    	// valueOf throw.
    	this.localOrientation = Orientation.valueOf( element.getAttribute( "Orientation" ));
    }

    @Override
    public void saveToElement( Element element, SaveHelper helper ) {
        super.saveToElement( element, helper );
        element.setAttribute( "Orientation", this.localOrientation.name());
    }
    
	public SheetElementAnchorLinePair( SheetElement parentElement, ReferencePoint refPoint, Orientation localOrientation, Value offset ) {
		this( Side.FRONT_AND_BACK, parentElement, refPoint , localOrientation , offset );
	}
	
	@Override
	public String getTypeDisplayName() {
		return R.GANGING_GUIDE;
	}

	public SheetElementAnchorLinePair( Side visibleSide, SheetElement parentElement, ReferencePoint refPoint, Orientation localOrientation, Value offset) {
		// Corner reference points are rejected. Both anchor points use the same refPoint, so the
		// line's anchor coincides with that point on the parent.
		if( refPoint == ReferencePoint.BOTTOM_LEFT
			|| refPoint == ReferencePoint.BOTTOM_RIGHT
			|| refPoint == ReferencePoint.TOP_LEFT
			|| refPoint == ReferencePoint.TOP_RIGHT) {
			throw new IllegalArgumentException();
		}

		setVisibleSide( visibleSide );
		setParent( parentElement );
		setParentAnchorPoint( refPoint );
		setElementAnchorPoint( refPoint );
		// Assigned before setOffset, which reads it to pick the axis.
		this.localOrientation = localOrientation;
		setOffset( offset );
	}
	
	public void setLocalOrientation( Orientation localOrientation ) {
		// Acts only on a real change. Swapping keeps the offset on the axis that now moves the
		// line.
		if( this.localOrientation != localOrientation ) {
            this.localOrientation = localOrientation;

            //flip x and y offsets when changing orientation
            Value xOffset = getXOffsetValueObject();
            Value yOffset = getYOffsetValueObject();
            setXOffsetValueObject( yOffset );
            setYOffsetValueObject( xOffset );
		}
	}
	
	//按方向设置偏移，另一方向的偏移置零
	public void setOffset(Value offset) {
		// Example: a HORIZONTAL line with offset 5 gets an x offset of 0 and a y offset of 5.
		if( this.localOrientation == Orientation.HORIZONTAL ) {
			setXOffsetValueObject( FixedValue.createZero() );
			setYOffsetValueObject( offset );
		}else {
			setXOffsetValueObject( offset );
			setYOffsetValueObject( FixedValue.createZero() );
		}
	}
	
	public SheetElementAnchorLine getElementView( Side side ) {
        return (SheetElementAnchorLine)super.getElementView( side );
	}
	
	public Orientation getLocalOrientation() {
		return this.localOrientation;
	}

	@Override
    public float getLocalHeight() {
		// Example: a vertical line on a parent 80 high is 80 plus twice the expand tall and has
		// zero width.
		if( localOrientation == Orientation.HORIZONTAL ) {
	    	return 0;
		}else {
			return getParent().getLocalHeight()  + GangingConstants.ANCHOR_LINE_EXPAND * 2 ;
		}
    }

	@Override
    public float getLocalWidth() {
		if( localOrientation == Orientation.HORIZONTAL ) {
	    	return getParent().getLocalWidth() + GangingConstants.ANCHOR_LINE_EXPAND * 2;
		}else {
			return 0;
		}
    }

	@Override
    public ElementView createElementView( Side side ) {
		ElementView elementView = new SheetElementAnchorLine( this, side );
		return elementView;
	}
}
