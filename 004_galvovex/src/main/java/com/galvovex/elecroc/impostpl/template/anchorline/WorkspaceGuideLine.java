/*
 * Workspace guide line view that can carry bound elements along when it moves. Bindings live in
 * the WorkspaceGuideLinePair model, and the view only forwards to it. Moving with followMe records
 * the old position and moves the line. It then shifts the parent of every bound line that still
 * lies on the old position by the same distance. Lines that no longer lie there are unbound.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WorkspaceGuideLine extends SheetElementAnchorLine {
	
	//一个浮点数误差值，如果两者坐标小于此值，则认为两者是重叠的
	private static final float THRESHOLD = 0.01f; 
	
	public WorkspaceGuideLine(WorkspaceGuideLinePair element,Side side) {
		super(element, side);
	}
	
	/**
	 * 参考辅助线的参考形状一直为空
	 */
	public Shape getReliedShape() {
		return null;
	}
	
	@Override
	public WorkspaceGuideLinePair getSheetElement() {
		return (WorkspaceGuideLinePair)super.getSheetElement();
	}
	
	public void bindElementAnchorLine( SheetElementAnchorLine anchorLine ){
		this.getSheetElement().bindElementAnchorLine(anchorLine.getSheetElement());
	}
	
	
	/**
	 * Skips the model call when there is nothing to unbind.
	 */
	private void disBindElementAnchorLines( List<SheetElementAnchorLinePair> anchorLines ){
		if( anchorLines.size() > 0 ){
			this.getSheetElement().disBindElementAnchorLines(anchorLines);
		}
	}
	
	
	private Collection<SheetElementAnchorLinePair> getBindedAnchorLines(){
		return this.getSheetElement().getBindedAnchorLines();
	}
	
	
	private boolean hasBindedElement(){
		return this.getSheetElement().hasBindedElement();
	}
	
	
	public void setPosition( float position, boolean followMe ){
		// The current position is read before the move so it can serve as the old position.
		setPosition(this.getPosition(), position, followMe);
	}
	
	
	
	private void setPosition( float oldPos ,float newPos, boolean followMe ){
		this.setPosition(newPos);
		if( followMe ){
			this.setBindedElementsPosition(oldPos, newPos);
		}
	}
	

	private void setPosition( float position ){
		if (getOrientation() == Orientation.HORIZONTAL) {
			setY(position);
		} else {
			setX(position);
		}
	}
	
	
	/**
	 * Iterates a copy of the bindings, so lines to unbind are collected and removed after the
	 * loop.
	 */
	private void setBindedElementsPosition( float oldPos, float newPos ){
		if( hasBindedElement() ){
			Collection<SheetElementAnchorLinePair> bindedAnchorLines = this.getBindedAnchorLines() ;
			List<SheetElementAnchorLinePair> needRemoves = new ArrayList<SheetElementAnchorLinePair>(bindedAnchorLines.size());
			if( this.getOrientation() == Orientation.HORIZONTAL ){   //如果是水平辅助线
				for( SheetElementAnchorLinePair linePair :  bindedAnchorLines ){
					SheetElement parent = linePair.getParent();
					float curPos = linePair.getElementView(this.side).getPosition();
					// A bound line more than THRESHOLD from the old position has drifted apart and
					// is unbound rather than moved.
					if( Math.abs(curPos - oldPos )  > THRESHOLD ){
						needRemoves.add( linePair );
						continue;
					}
					// Immovable parents stay bound but are not shifted. Example: old 100, new 120
					// and a bound line at 100.005 move its parent's y by 19.995.
					if( parent.isMovable() ){
						ElementView view = parent.getElementView(this.side);
						float curY = view.getY();
						float offset = newPos - curPos;
						float newY = curY+offset;
						view.setY(newY);
					}
				}
			}else{   //如果是垂直辅助线
				for( SheetElementAnchorLinePair linePair :  bindedAnchorLines ){
					SheetElement parent = linePair.getParent();
					float curPos = linePair.getElementView(this.side).getPosition();
					// Same rule as the horizontal branch, applied to x.
					if( Math.abs(curPos - oldPos )  > THRESHOLD ){
						needRemoves.add( linePair );
						continue;
					}
					if( parent.isMovable() ){
						ElementView view = parent.getElementView(this.side);
						float curX = view.getX();
						float offset = newPos - curPos;
						float newX = curX+offset;
						view.setX(newX);
					}
				}
			}
			//最后移除这些元素的绑定
			this.disBindElementAnchorLines(needRemoves);
		}
	}
}
