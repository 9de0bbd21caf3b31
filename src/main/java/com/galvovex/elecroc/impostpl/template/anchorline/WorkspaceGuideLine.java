/*
 * A guide line view that can be moved and drags along the sheet elements bound to it. The binding
 * set lives on its WorkspaceGuideLinePair. setPosition records the current position and moves this
 * view along its axis. When asked, it then shifts each movable bound element by the distance that
 * element's own anchor line must travel, and unbinds any line that no longer lay on the guide.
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

/**
 * 可移动的导线.<br/>
 * 导线移动时, 绑定在导线上且可移动的拼版元素会随之移动.
 */
public class WorkspaceGuideLine extends SheetElementAnchorLine
{
	/**
	 * Largest gap between a bound line and the guide's old position for the binding to count as
	 * still lying on the guide.
	 */
	private static final float THRESHOLD = 0.01F;

	public WorkspaceGuideLine(WorkspaceGuideLinePair element, Side side)
	{
		super(element, side);
	}

	@Override
	public Shape getReliedShape()
	{
		// A workspace guide line relies on no shape of its own, so this returns null instead of
		// the parent bounds.
		return null;
	}

	@Override
	public WorkspaceGuideLinePair getSheetElement()
	{
		return (WorkspaceGuideLinePair) super.getSheetElement();
	}

	/**
	 * 绑定 AnchorLine
	 * 
	 * @param anchorLine
	 */
	public void bindElementAnchorLine(SheetElementAnchorLine anchorLine)
	{
		getSheetElement().bindElementAnchorLine(anchorLine.getSheetElement());
	}

	/**
	 * 解除绑定
	 * 
	 * @param anchorLines
	 */
	private void disBindElementAnchorLines(List<SheetElementAnchorLinePair> anchorLines)
	{
		if (anchorLines.size() > 0)
		{
			getSheetElement().disBindElementAnchorLines(anchorLines);
		}
	}

	/**
	 * 获取绑定的所有 AnchorLine
	 */
	private Collection<SheetElementAnchorLinePair> getBindedAnchorLines()
	{
		return getSheetElement().getBindedAnchorLines();
	}

	private boolean hasBindedElement()
	{
		return getSheetElement().hasBindedElement();
	}

	/**
	 * 对 WorkspaceGuideLine 设置位置.<br/>
	 * 如果 followMe 为 true, 则被绑定的元素会跟随移动到新位置, 位置已不在旧位置上的绑定会被解除 <br/>
	 * 
	 * @param position
	 * @param followMe
	 */
	public void setPosition(float position, boolean followMe)
	{
		// The old position must be read before the move, since setPosition(float) changes the
		// value getPosition returns.
		setPosition(getPosition(), position, followMe);
	}

	private void setPosition(float oldPos, float newPos, boolean followMe)
	{
		// The guide moves first; the bound lines are then compared against the captured old
		// position, not the new one.
		setPosition(newPos);
		if (followMe)
		{
			setBindedElementsPosition(oldPos, newPos);
		}
	}

	/**
	 * 只设置导线自身的位置, 不移动绑定的元素
	 * 
	 * @param position
	 */
	private void setPosition(float position)
	{
		if (this.getOrientation() == Orientation.HORIZONTAL)
		{
			setY(position);
		} else
		{
			setX(position);
		}
	}

	private void setBindedElementsPosition(float oldPos, float newPos)
	{
		if (hasBindedElement())
		{
			Collection<SheetElementAnchorLinePair> bindedAnchorLines = this.getBindedAnchorLines();
			// Lines to unbind are collected and removed after the loop; the loop itself iterates a
			// copy of the set.
			List<SheetElementAnchorLinePair> needRemoves = new ArrayList<SheetElementAnchorLinePair>(bindedAnchorLines.size());
			float delta;

			if (this.getOrientation() == Orientation.HORIZONTAL)
			{
				for (SheetElementAnchorLinePair linePair : bindedAnchorLines)
				{
					SheetElement parent = linePair.getParent();
					float curPos = linePair.getElementView(this.side).getPosition();

					// 一旦发现关联元素的锁定线的位置不与自己在同一个位置时则取消关联
					if (Math.abs(curPos - oldPos) > THRESHOLD)
					{
						needRemoves.add(linePair);
						continue;
					}

					// 计算移动距离
					delta = newPos - curPos;
					// 当关联到的拼版元素是不锁定的
					if (parent.isMovable())
					{
						ElementView view = parent.getElementView(this.side);
						view.setY(view.getY() + delta);
					}
				}
			} else
			{
				for (SheetElementAnchorLinePair linePair : bindedAnchorLines)
				{
					SheetElement parent = linePair.getParent();
					float curPos = linePair.getElementView(this.side).getPosition();

					// 一旦发现关联元素的锁定线的位置不与自己在同一个位置时则取消关联
					if (Math.abs(curPos - oldPos) > THRESHOLD)
					{
						needRemoves.add(linePair);
						continue;
					}

					// 计算移动距离
					delta = newPos - curPos;
					// 当关联到的拼版元素是不锁定的
					if (parent.isMovable())
					{
						ElementView view = parent.getElementView(this.side);
						view.setX(view.getX() + delta);
					}
				}
			}
			disBindElementAnchorLines(needRemoves);
		}
	}
}
