/*
 * Keeps the list of user guide-line pairs for a sheet and works out how anchor lines snap to
 * nearby lines. The list can be edited, saved to and loaded from XML, copied, and captured in undo
 * snapshots. tryAttachAnchorLineToGuideLine feeds one AttachVisitor with candidates from three
 * sources in turn: the stored guide lines, the virtual guide lines of sheet elements, and a
 * generated grid. The visitor keeps, per axis, the closest line of matching orientation. Only
 * matches within a zoom-scaled threshold are returned, and a match with a stored guide line can
 * bind that guide line to the element anchor line it met.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.RealCloneable;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.mode.GuideLineAttachResult;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.anchorline.SheetElementAnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;

import org.w3c.dom.Element;

public class GuideLineManager implements Copyable,XMLSerializable,Snapshotable, RealCloneable
{
	/**
	 * Generates grid lines lazily, first all horizontal lines top to bottom, then all vertical
	 * lines left to right. Each axis yields at least one line, because a line is returned before
	 * the check that ends its axis.
	 */
	class GridLineIterator implements Iterator<AnchorLine>
	{
		private Side side;
		private float interval;
		private Rectangle2D plateBounds;
		private Point2D.Double startPoint;
		private boolean horLinesFinished = false;
		private boolean verLinesFinished = false;
		
		private int horLineIndex = 0;
		private int verLineIndex = 0;
		
		public GridLineIterator(Side side, Rectangle2D plateBounds, Point2D origin, float interval)
		{
			this.side = side;
			this.interval = interval;
			this.plateBounds = plateBounds;
			// The origin modulo the interval puts the first line on the grid position nearest the
			// top or left edge; e.g. origin y = 25 with interval 10 starts at 5. Java's remainder
			// keeps the sign, so an origin of -25 starts at -5.
			startPoint = new Point2D.Double(
					origin.getX() % interval,
					origin.getY() % interval);
		}
		
		@Override
		@ImplementsInterface
		public boolean hasNext()
		{
			if(horLinesFinished && verLinesFinished)
				return false;
			return true;
		}

		@Override
		@ImplementsInterface
		public AnchorLine next()
		{
			if(!horLinesFinished)
			{
				double position = startPoint.getY() + (horLineIndex++) * interval;
				double nextPosition = startPoint.getY() + horLineIndex * interval;
				// The axis ends when the following line would pass the plate size; a line exactly
				// on the edge is still emitted. With start 5, interval 10 and height 40, lines
				// come at 5, 15, 25 and 35, then 45 > 40 closes the axis.
				if(nextPosition > plateBounds.getHeight())
					horLinesFinished = true;
				return new GridGuideLine(side, Orientation.HORIZONTAL, (float)position, plateBounds.getWidth());					
			}
			else if(!verLinesFinished)
			{
				double position = startPoint.getX() + (verLineIndex++) * interval;
				double nextPosition = startPoint.getX() + verLineIndex * interval;
				if(nextPosition > plateBounds.getWidth())
					verLinesFinished = true;
				return new GridGuideLine(side, Orientation.VERTICAL, (float)position, plateBounds.getHeight());					
			}
			else
			{
				throw new NoSuchElementException();
			}
		}

		@Override
		@ImplementsInterface
		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Each pair holds a front and a back view of one guide line; the visit and hit-test methods
	 * look the views up by side.
	 */
	private List<WorkspaceGuideLinePair> guidelineList = null;
	/**
	 * Divided by the zoom scale in getAttachResult, so at zoom 2 a line snaps within 5 units.
	 */
	private final static float THRESHOLD = 10.0f;
	
	public final static String TAG_NAME = "GuideLineManager";
	
	public final static String TAG_GUIDELINES = "GuideLines";
	
	private UUID id;
	
	public GuideLineManager()
	{
		guidelineList = new ArrayList<WorkspaceGuideLinePair>();
	}

	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}
	@Override
	public UUID getElementID()
	{
		return id;
	}
	@Override
	public void setElementID(UUID id)
	{
		this.id = id;
	}

	@Override
	public void loadFromElement(Element element,LoadHelper helper)
	{
		// Replaces the whole list with the one read from the GuideLines child that saveToElement
		// writes.
		guidelineList = helper.loadLinkedListFromChildElement(element, TAG_GUIDELINES);
	}
	
	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		element.appendChild(helper.createListElement(guidelineList, TAG_GUIDELINES));
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone copies fields shallowly, so the clone shares this guideline list and id;
		// copyTo gives the copy its own list through the CopyHelper.
		return super.clone();
	}

	@Override
	public void copyTo(Object obj,CopyHelper helper)
	{
		GuideLineManager copied = (GuideLineManager)obj;
		copied.guidelineList = (List<WorkspaceGuideLinePair>)helper.copy(guidelineList);
	}
	
	public void addGuildLine(WorkspaceGuideLinePair guideLine)
	{
		// Duplicates are not checked; a pair added twice is visited twice.
		guidelineList.add(guideLine);
	}
	
	public void removeGuildLine(WorkspaceGuideLinePair guideLine)
	{
		guidelineList.remove(guideLine);
	}
	
	public void removeAll()
	{
		guidelineList.clear();
	}

	public int getGuildLineCount()
	{
		return guidelineList.size();
	}
	
	public void visitGuideLines(Side side,AnchorLineVisitor visitor)
	{
		// Passes each visible view of the stored guide lines for the requested side to the
		// visitor; FRONT_AND_BACK visits the front and then the back of each pair, and hidden
		// views are skipped.
		for(WorkspaceGuideLinePair line : guidelineList)
		{
			if(side == Side.FRONT || side == Side.FRONT_AND_BACK)
			{
				WorkspaceGuideLine guideline = line.getElementView(Side.FRONT);
				if(guideline.isVisible())
					visitor.visit(guideline);
			}
			if(side == Side.BACK || side == Side.FRONT_AND_BACK)
			{
				WorkspaceGuideLine guideline = line.getElementView(Side.BACK);
				if(guideline.isVisible())
					visitor.visit(guideline);
			}
		}
	}
	
	/**
	 * visit all the GridGuideLines
	 * @param side
	 * @param plateBounds The plate's bounds
	 * @param origin The Grid's origin
	 * @param gridInterval The Grid's line interval
	 * @param visitor
	 */
	public void visitGridLines(Side side, Rectangle2D plateBounds, Point2D origin, float gridInterval, AnchorLineVisitor visitor)
	{
		Iterator<AnchorLine> iter = gridLines(side, plateBounds, origin, gridInterval);
		while(iter.hasNext())
			visitor.visit(iter.next());
	}
	
	/**
	 * visit all the VirtualGuideLines bases on the given editorSetting
	 * @param side
	 * @param rootElement
	 * @param visitor
	 * @param editorSetting
	 * @param excludeElementSet
	 */
	public void visitVirtualGuideLines(Side side, SheetElement rootElement, AttachVisitor visitor,
			EditorSetting editorSetting, Set<SheetElement> excludeElementSet)
	{
		boolean snapToAll = editorSetting.isSnapToAllElement();
		boolean snapToMark = editorSetting.isSnapToMark();
		boolean snapToPageAndOthers = editorSetting.isSnapToPageAndOthers();
		boolean snapToBackgroundElement = editorSetting.isSnapToBackgroundElement();
		
		// If none of the snap categories is on, the element tree is not walked at all.
		if(snapToAll || snapToMark || snapToBackgroundElement || snapToPageAndOthers)
		{
			rootElement.visit(new SheetElementVisitor()
			{
				@Override
				@ImplementsInterface
				public boolean visitSheetElement(SheetElement element)
				{
					boolean accept = false;
					
					// snapToAll accepts any element; otherwise an element is accepted when the
					// flag for its category (mark, background element, or anything else) is on.
					if(snapToAll)
						accept = true;
					else
					{
						boolean isMark = element instanceof Mark;
						boolean isBgElement = element instanceof BackgroundSheetElement;
						
						if((snapToMark && isMark) || (snapToBackgroundElement && isBgElement) || (snapToPageAndOthers && !isMark && !isBgElement))
							accept = true;
					}
					if(accept)
					{
						ElementView frontView = element.getElementView(Side.FRONT);
						ElementView backView = element.getElementView(Side.BACK);
						
						boolean visible = false;
						// For FRONT_AND_BACK one visible side is enough; any side value other than
						// FRONT and FRONT_AND_BACK checks the back view.
						if(side == Side.FRONT_AND_BACK)
							visible = frontView.isVisible() || backView.isVisible();
						else if(side == Side.FRONT)
							visible = frontView.isVisible();
						else
							visible = backView.isVisible();
						
						if(visible)
							element.visitVirtualGuideLines(side, visitor);
					}
					
					return true;
				};
				
				@Override
				@ImplementsInterface
				public void endSheetElement(SheetElement sheetElement)
				{
				}

				@Override
				@ImplementsInterface
				public VisitControl startSheetElement(SheetElement sheetElement)
				{
					// Excluded elements and their descendants give no lines.
					if(excludeElementSet.contains(sheetElement))
						return VisitControl.SKIP_CHILDREN_AND_SELF;
					
					return VisitControl.CONTINUE;
				}
			});
		}
	}
	
	/**
	 * get an iterator of all the GridGuideLines, using the GridGuideLine class, which is based on a horizontal or vertical line
	 * @param side
	 * @param plateBounds The plate's bounds
	 * @param origin The Grid's origin
	 * @param gridInterval The Grid's line interval
	 * @return The GridLine Iterator
	 */
	public Iterator<AnchorLine> gridLines(Side side, Rectangle2D plateBounds, Point2D origin, float gridInterval)
	{
		if(side == Side.FRONT_AND_BACK)//make sure the side is front or back
			side = Side.FRONT;
		
		return new GridLineIterator(side, plateBounds, origin, gridInterval);
	}
	
	/**
	 * Anchor line for one grid position. It runs from 0 to backgroundElementSize, which the
	 * iterator sets to the plate width for horizontal lines and the plate height for vertical
	 * ones. It has no shape behind it, so getReliedShape returns null.
	 */
	private static class GridGuideLine implements AnchorLine
	{
		private Side side;
		private Orientation orientation;
		private float position;
		private float backgroundElementSize;
		
		public GridGuideLine(Side side, Orientation orientation, float position, double backgroundElementSize)
		{
			this.side = side;
			this.orientation = orientation;
			this.position = position;
			this.backgroundElementSize = (float)backgroundElementSize;
		}
		
		@Override
		@ImplementsInterface
		public Orientation getOrientation()
		{
			return orientation;
		}

		@Override
		@ImplementsInterface
		public Line2D getLineSection()
		{
			if(orientation == Orientation.HORIZONTAL)
				return new Line2D.Float(0, position, backgroundElementSize, position);
			else
				return new Line2D.Float(position, 0, position, backgroundElementSize);
		}

		@Override
		public Shape getReliedShape()
		{
			return null;
		}

		@Override
		public float getPosition()
		{
			return position;
		}

		@Override
		@ImplementsInterface
		public Side getSide()
		{
			return side;
		}
	}
	
	/**
	 * Returns the first visible guide line, in list order and front before back, within 2 units of
	 * p across its direction, or null if none is hit.
	 */
	public WorkspaceGuideLine guidelineAtPoint(Point p, WorkSpacePane workspace)
	{
		Side side = workspace.getSide();
		
		for(WorkspaceGuideLinePair line : guidelineList)
		{
			if(side == Side.FRONT || side == Side.FRONT_AND_BACK)
			{
				WorkspaceGuideLine anchorline = line.getElementView(Side.FRONT);
				if(anchorline.isVisible() && checkGuideLine(anchorline, workspace, p))
					return anchorline;
			}
			if(side == Side.BACK || side == Side.FRONT_AND_BACK)
			{
				WorkspaceGuideLine anchorline = line.getElementView(Side.BACK);
				if(anchorline.isVisible() && checkGuideLine(anchorline, workspace, p))
					return anchorline;
			}
		}
		
		return null;
	}
	
	private boolean checkGuideLine(WorkspaceGuideLine guideline, WorkSpacePane workspace, Point p)
	{
		if(guideline.getOrientation() == Orientation.HORIZONTAL)
		{
			// The workspace converts the position to an int coordinate that is compared with p;
			// e.g. a line mapped to y = 100 is hit for p.y from 98 to 102.
			int guidelineY = workspace.revertTransformY(guideline.getPosition());
			
			if (Math.abs(p.y - guidelineY) <= 2)
				return true;
		}
		else
		{
			int guidelineX = workspace.revertTransformX(guideline.getPosition());
			
			if (Math.abs(p.x - guidelineX) <= 2)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Collects the best snap per axis over all visits: for each candidate line, every anchor line
	 * of the same orientation is compared, and the smallest absolute offset seen so far wins.
	 * State builds up across visit calls, so one visitor sees every source before the final result
	 * is read.
	 */
	class AttachVisitor implements AnchorLineVisitor
	{
		boolean horAttach;
		boolean verAttach;

		AnchorLine horGuideLine = null;
		AnchorLine horAnchorLine = null;
		AnchorLine verGuideLine = null;
		AnchorLine verAnchorLine = null;
		//maybe negative
		float horAttachOffset = Float.MAX_VALUE;
		float verAttachOffset = Float.MAX_VALUE;

		List<AnchorLine> anchorLines;
		
		public AttachVisitor(List<AnchorLine> anchorLines, boolean horAttach, boolean verAttach)
		{
			this.anchorLines = anchorLines;
			this.horAttach = horAttach;
			this.verAttach = verAttach;
		}
		
		public GuideLineAttachResult getAttachResult(float scale)
		{
			AnchorLine horGuideLine = null;
			AnchorLine horAnchorLine = null;
			AnchorLine verGuideLine = null;
			AnchorLine verAnchorLine = null;
			float horAttachOffset = 0;
			float verAttachOffset = 0;
			// Threshold in model units: at zoom scale 2 it is 5, so an offset of -4 is kept and
			// one of 6 is dropped. An axis with no candidate still holds Float.MAX_VALUE and fails
			// this test, giving null lines and a zero offset.
			float threshold = THRESHOLD / scale;

			if (Math.abs(this.horAttachOffset) < threshold)
			{
				horGuideLine = this.horGuideLine;
				horAnchorLine = this.horAnchorLine;
				horAttachOffset = this.horAttachOffset;
			}

			if (Math.abs(this.verAttachOffset) < threshold)
			{
				verGuideLine = this.verGuideLine;
				verAnchorLine = this.verAnchorLine;
				verAttachOffset = this.verAttachOffset;
			}

			return new GuideLineAttachResult(horGuideLine, horAnchorLine,
					horAttachOffset, verGuideLine, verAnchorLine,
					verAttachOffset);

		}

		@Override
		@ImplementsInterface
		public void visit(AnchorLine guideline)
		{
			Orientation guidelineOrientation = guideline.getOrientation();
			float guidelinePosition = guideline.getPosition();

			for (AnchorLine anchorline : anchorLines)
			{
				Orientation anchorlineOrientation = anchorline.getOrientation();

				if (anchorlineOrientation == guidelineOrientation)
				{
					boolean hor = anchorlineOrientation == Orientation.HORIZONTAL;
					float anchorlinePosition = anchorline.getPosition();

					// Adding the offset to the anchor position reaches the guide line, e.g. a
					// guide at 120 and an anchor at 117 give +3.
					float offset = guidelinePosition - anchorlinePosition;
					float offsetAbs = Math.abs(offset);

					// The strict comparison keeps the earliest of equally close candidates;
					// horizontal matches update only when horAttach is set, vertical ones only
					// when verAttach is.
					if (horAttach && hor && (offsetAbs < Math.abs(horAttachOffset)))
					{
						horAttachOffset = offset;
						horGuideLine = guideline;
						horAnchorLine = anchorline;
					}
					else if (verAttach && !hor && (offsetAbs < Math.abs(verAttachOffset)))
					{
						verAttachOffset = offset;
						verGuideLine = guideline;
						verAnchorLine = anchorline;
					}
				}
			}
		}
	}

	public GuideLineAttachResult tryAttachAnchorLineToGuideLine(WorkSpacePane workspace, List<AnchorLine> anchorLines,
			Set<SheetElement> excludeElementSet, boolean horAttach, boolean verAttach)
	{
		Side side = workspace.getSide();
		EditorSetting editorSetting = workspace.getEditorSetting();
		// Stored guide lines and grid lines each take part only when they are shown and their snap
		// option is on.
		boolean editorGuideLine = editorSetting.getBoolean(RSKey.GUIDELINE_VISIBLE) && editorSetting.isSnapToGuideLine();
		boolean gridGuideLine = editorSetting.getBoolean(RSKey.GRIDLINE_VISIBLE) && editorSetting.getBoolean(EditorSetting.SNAP_TO_GRID_LINE);
		Sheet sheet = workspace.getSheet(); 
		
		AttachVisitor visitor = new AttachVisitor(anchorLines, horAttach, verAttach);
		GuideLineAttachResult result;
		
		// Stored guide lines are visited first, and the interim result is used to bind a guide
		// line to an element anchor line; that binding comes from this pass alone, even if element
		// or grid lines visited later win the final result.
		if(editorGuideLine)
		{
			visitGuideLines(side, visitor);
			result = visitor.getAttachResult(workspace.getZoomScale());
			tryBindAttachResult(result);
		}
		
		SheetElement rootElement = sheet.getRootSheetElement();
		// Element lines are always offered here; visitVirtualGuideLines applies the snap-category
		// settings itself.
		visitVirtualGuideLines(side, rootElement, visitor, editorSetting, excludeElementSet);
		
		if(gridGuideLine)
		{
			Rectangle2D plateBounds = workspace.getPlateBounds();
			Point2D origin = workspace.getUserAxisSetting().getOrigin();
			int subdivision = editorSetting.getInt(RSKey.GRIDLINE_SUBDIVISION);
			// Grid spacing is the interval split by the subdivision, e.g. 10 / 4 gives lines every
			// 2.5 units.
			float gridInterval = editorSetting.getFloat(RSKey.GRIDLINE_INTERVAL) / subdivision;
			
			if(side == Side.FRONT_AND_BACK)//FIXME not quite right,but just use front
				side = Side.FRONT;
			visitGridLines(side, plateBounds, origin, gridInterval, visitor);
		}
		
		// The final result is the closest line from every source visited, filtered by the
		// zoom-scaled threshold.
		return visitor.getAttachResult(workspace.getZoomScale());
	}
	
	private void tryBindAttachResult(GuideLineAttachResult result)
	{
		if(result.isHorAttached()) 
		{
			AnchorLine horGuideLine = result.getHorGuideLine();
			AnchorLine horAnchorLine = result.getHorAnchorLine();
			
			tryBindGuideLine(horGuideLine, horAnchorLine);
		}
		if(result.isVerAttached())
		{
			AnchorLine verGuideLine = result.getVerGuideLine();
			AnchorLine verAnchorLine = result.getVerAnchorLine();
			
			tryBindGuideLine(verGuideLine, verAnchorLine);
		}
	}
	
	private void tryBindGuideLine(AnchorLine guideline, AnchorLine anchorline)
	{
		// Only a stored workspace guide line that met an element's anchor line is bound; grid and
		// virtual lines, and the null lines of an axis with no match, are ignored.
		if(guideline != null && anchorline != null)
		{
			if(guideline instanceof WorkspaceGuideLine)
			{
				if(anchorline instanceof SheetElementAnchorLine)
				{
					SheetElementAnchorLine anchorlineTem = (SheetElementAnchorLine)anchorline;
					WorkspaceGuideLine guidelineTem = (WorkspaceGuideLine)guideline;
					guidelineTem.bindElementAnchorLine(anchorlineTem);
				}
			}
		}
	}
	
	@Override
	public Snapshot createSnapshot(SnapshotType type)
	{
		return new GuideLineSnapshot();
	}
	
	/**
	 * Captures the list as it was when created; the list is copied but the pair objects are
	 * shared, so additions and removals are undone, not changes inside a pair.
	 */
	class GuideLineSnapshot extends Snapshot
	{
		List<WorkspaceGuideLinePair> guidelineList = null;
		
		public GuideLineSnapshot()
		{
			guidelineList = new ArrayList<WorkspaceGuideLinePair>(GuideLineManager.this.guidelineList);
		}

		@Override
		protected void restoreState(Object target)
		{
			// A fresh copy is installed so later edits leave the snapshot intact and it can be
			// restored again; the target argument is not used, since the enclosing manager is the
			// one restored.
			GuideLineManager.this.guidelineList = new ArrayList<WorkspaceGuideLinePair>(guidelineList);
		}
	}
}
