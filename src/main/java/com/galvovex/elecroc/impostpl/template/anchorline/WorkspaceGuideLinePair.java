/*
 * Holds the data of a movable workspace guide line: the inherited guide-line settings, an anchor
 * point fixed by orientation, and the set of element anchor lines bound to it. WorkspaceGuideLine
 * views read this set through getBindedAnchorLines and trim it with disBindElementAnchorLines
 * while moving. getBindedElements maps the set to the parents those lines hang off.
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

public class WorkspaceGuideLinePair extends SheetElementAnchorLinePair
{

	/**
	 * Overrides the parent's EditorGuideLine tag with this class's own default tag name.
	 */
	public final static String TAG_NAME = "WorkspaceGuideLine";

	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	/**
	 * A set, so binding the same line twice keeps one entry.
	 */
	private Set<SheetElementAnchorLinePair> bindedAnchorLines = new HashSet<SheetElementAnchorLinePair>();

	public WorkspaceGuideLinePair()
	{
	}

	public WorkspaceGuideLinePair(SheetElement parentElement, ReferencePoint parentAnchorPoint, Orientation localOrientation, Value offset)
	{
		super(parentElement, parentAnchorPoint, localOrientation, offset);
		// The superclass constructor sets both anchor points to the given point and this call then
		// overrides them, so that point only has to pass the corner check.
		updateAnchorPoints();
	}

	public WorkspaceGuideLinePair(Side visibleSide, SheetElement parentElement, ReferencePoint parentAnchorPoint, Orientation localOrientation, Value offset)
	{
		super(visibleSide, parentElement, parentAnchorPoint, localOrientation, offset);
		updateAnchorPoints();
	}

	public void setLocalOrientation(Orientation localOrientation)
	{
		super.setLocalOrientation(localOrientation);
		// Anchor points are recomputed after every orientation change so they match the new axis.
		updateAnchorPoints();
	}

	private void updateAnchorPoints()
	{
		if (getLocalOrientation() == Orientation.HORIZONTAL)
		{
			// 底边中点锚点
			this.setElementAnchorPoint(ReferencePoint.BOTTOM_CENTER);
			this.setParentAnchorPoint(ReferencePoint.BOTTOM_CENTER);
		} else
		{
			// 左边中点锚点
			this.setElementAnchorPoint(ReferencePoint.CENTER_LEFT);
			this.setParentAnchorPoint(ReferencePoint.CENTER_LEFT);
		}
	}

	public ElementView createElementView(Side side)
	{
		return new WorkspaceGuideLine(this, side);
	}

	public WorkspaceGuideLine getElementView(Side side)
	{
		return (WorkspaceGuideLine) super.getElementView(side);
	}

	/**
	 * 绑定一条 AnchorLine
	 * 
	 * @param anchorLine
	 */
	public void bindElementAnchorLine(SheetElementAnchorLinePair anchorLine)
	{
		bindedAnchorLines.add(anchorLine);
	}

	public void bindElementAnchorLines(List<SheetElementAnchorLinePair> anchorLines)
	{
		bindedAnchorLines.addAll(anchorLines);
	}

	public void disBindElementAnchorLine(SheetElementAnchorLinePair anchorLine)
	{
		bindedAnchorLines.remove(anchorLine);
	}

	public void disBindElementAnchorLines(List<SheetElementAnchorLinePair> anchorLines)
	{
		bindedAnchorLines.removeAll(anchorLines);
	}

	public Collection<SheetElementAnchorLinePair> getBindedAnchorLines()
	{
		// A copy is returned, so callers may unbind lines while iterating the result.
		return new HashSet<SheetElementAnchorLinePair>(bindedAnchorLines);
	}

	/**
	 * 获取被绑定锁定的元素
	 */
	public Collection<SheetElement> getBindedElements()
	{
		// One parent is added per bound line, so two bound lines of the same element list that
		// element twice.
		List<SheetElement> bindedElements = new ArrayList<SheetElement>();
		for (SheetElementAnchorLinePair linePair : bindedAnchorLines)
		{
			bindedElements.add(linePair.getParent());
		}
		return bindedElements;
	}

	public boolean hasBindedElement()
	{
		if (bindedAnchorLines.size() > 0)
		{
			return true;
		}
		return false;
	}

}
