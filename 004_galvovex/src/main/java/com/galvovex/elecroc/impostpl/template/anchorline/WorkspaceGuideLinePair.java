/*
 * Model for a workspace guide line that keeps a set of bound guide line pairs belonging to other
 * elements. Its anchor points are forced from its orientation, BOTTOM_CENTER for horizontal and
 * CENTER_LEFT for vertical. This happens after each constructor and each orientation change,
 * replacing the refPoint given to the parent constructor. Views are created as WorkspaceGuideLine,
 * which moves bound elements when the guide moves.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WorkspaceGuideLinePair extends SheetElementAnchorLinePair {
	
	public static final String TAG_NAME = "WorkspaceGuideLine";
	
	/**
	 * A set, so binding the same pair twice keeps a single entry.
	 */
	private Set<SheetElementAnchorLinePair> bindedAnchorLines = new HashSet<SheetElementAnchorLinePair>();
	
	@Override
    public String getDefaultElementTagName() {
    	return TAG_NAME;
    }

	public WorkspaceGuideLinePair(){
	}
	
	public WorkspaceGuideLinePair( SheetElement parentElement, ReferencePoint refPoint, 
			                    Orientation localOrientation, Value offset ) {
		
		super( parentElement, refPoint, localOrientation, offset );
		// Runs after the parent constructor has checked refPoint and set both anchor points to it.
		this.updateAnchorPoints();
	}
	
	public WorkspaceGuideLinePair( Side visibleSide, SheetElement parentElement, ReferencePoint refPoint,
				                Orientation localOrientation, Value offset ) {
		
		super( visibleSide, parentElement, refPoint, localOrientation, offset );
		this.updateAnchorPoints();
	}
	
	public void setLocalOrientation( Orientation localOrientation ) {
		super.setLocalOrientation(localOrientation);
        // Orientation decides the anchor points, so they are recomputed after each change.
        updateAnchorPoints();
	}

	private void updateAnchorPoints() {
		if( this.getLocalOrientation() == Orientation.HORIZONTAL ) {
			setElementAnchorPoint( ReferencePoint.BOTTOM_CENTER );
			setParentAnchorPoint( ReferencePoint.BOTTOM_CENTER );
		}else {
			setElementAnchorPoint( ReferencePoint.CENTER_LEFT );
			setParentAnchorPoint( ReferencePoint.CENTER_LEFT );
		}
	}
	
	@Override
    public ElementView createElementView( Side side ) {
		ElementView elementView = new WorkspaceGuideLine( this, side );
		return elementView;
	}
	
	public WorkspaceGuideLine getElementView( Side side ) {
		return (WorkspaceGuideLine) super.getElementView( side );
	}
	
	public void bindElementAnchorLine( SheetElementAnchorLinePair anchorLine ){
		this.bindedAnchorLines.add(anchorLine);
	}
	
	/**
	 * Adds all of them; pairs that are already bound are ignored.
	 */
	public void bindElementAnchorLines( List<SheetElementAnchorLinePair> anchorLines ){
		this.bindedAnchorLines.addAll(anchorLines);
	}
	
	public void disBindElementAnchorLine( SheetElementAnchorLinePair anchorLine ){
		this.bindedAnchorLines.remove(anchorLine);
	}
	
	public void disBindElementAnchorLines( List<SheetElementAnchorLinePair> anchorLines ){
		this.bindedAnchorLines.removeAll(anchorLines);
	}
	
	
	/**
	 * Returns a copy, so callers may unbind while iterating the result.
	 */
	public Collection<SheetElementAnchorLinePair> getBindedAnchorLines(){
		return new HashSet<SheetElementAnchorLinePair>(this.bindedAnchorLines);
	}
	
	/**
	 * Adds one parent per bound pair, so a parent with two bound lines appears twice.
	 */
	public Collection<SheetElement> getBindedElements(){
		Collection<SheetElement> bindedElements = new ArrayList<SheetElement>();
		for( SheetElementAnchorLinePair linePair : this.bindedAnchorLines ){
			bindedElements.add(linePair.getParent());
		}
		return bindedElements;
	}
	
	
	public boolean hasBindedElement(){
		return  bindedAnchorLines.size() > 0 ;
	}
}
