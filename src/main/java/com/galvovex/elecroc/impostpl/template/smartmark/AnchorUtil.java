/*
 * Places smart marks and answers questions about the imposes on a sheet. getImposes and
 * isAnchorElementExist walk the sheet's element tree with the same visitor rules: groups are
 * skipped whole, and pages and imposes are visited without their children. The three protected
 * setters each read the mark's parent anchor point and pick one of nine cases from it. Each then
 * writes X and Y offsets as Value expressions that add the SmartMarkParam's fixed offsets to a
 * page bleed, to an impose's outer gutter or to a sheet margin band. Callers must set the mark's
 * parent anchor point before calling a setter, because every setter switches on it;
 * setSheetMarginPosition then overwrites it with BOTTOM_LEFT.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Anchor;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.values.CompoundValue;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.elecroc.impostpl.template.values.SheetMarginXOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.SheetMarginYOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so nothing is shared between calls.
 */
public class AnchorUtil
{
	/**
	 * Returns the imposes lying at minimum x, minimum y, maximum x and maximum y, or null if the paper has none.
	 */
	public static final Impose[] getImposes(Sheet sheet, final Anchor anchor)
	{
		// Collected in a local list because the anonymous visitor below can append to a captured
		// final list but could not reassign a captured local; its order is the order in which
		// reverseVisit reports elements.
		final List<Impose> imposeList = new ArrayList<Impose>();
		// The walk starts at the paper, so only imposes under the paper are found;
		// isAnchorElementExist walks from the root sheet element instead.
		sheet.getPaper().reverseVisit(new VisitorAdapter()
		{
			@Override public boolean visitSheetElement(SheetElement sheetElement)
			{
				// Only imposes are kept; pages and other elements pass through this callback
				// without effect.
				if (sheetElement instanceof Impose) imposeList.add((Impose)sheetElement);
				return true;
			}
			
			@Override public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement)
			{
				// Groups return SKIP_CHILDREN_AND_SELF, so an impose placed inside a group is
				// neither collected nor counted as an extreme.
				if (sheetElement instanceof SheetElementGroup) return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
				// Pages and imposes are visited themselves but not descended into, so an impose
				// nested inside another impose or inside a page is not collected.
				if (sheetElement instanceof Page || sheetElement instanceof Impose)
					return SheetElementVisitor.VisitControl.SKIP_CHILDREN;
				return SheetElementVisitor.VisitControl.CONTINUE;
			}
		});
		if (imposeList.isEmpty()) return null;
		
		// Both the minimum and the maximum trackers start from the first impose's bottom-left
		// corner. The loop then revisits that first impose, and its top-right corner replaces the
		// seeded maximums wherever it lies above or to the right of the bottom-left one.
		Impose firstImpose = imposeList.get(0);
		ElementView view = firstImpose.getElementView(Side.FRONT);
		float firstX = view.getX(ReferencePoint.BOTTOM_LEFT);
		float firstY = view.getY(ReferencePoint.BOTTOM_LEFT);
		float minX = firstX, minY = firstY, maxX = firstX, maxY = firstY;
		Impose minXImpose = firstImpose, minYImpose = firstImpose, maxXImpose = firstImpose, maxYImpose = firstImpose;
		// Only the front-side view is measured. Example: impose A spans (10,20) to (110,220) and
		// impose B spans (5,50) to (200,100). The result is B for minimum x at 5, A for minimum y
		// at 20, B for maximum x at 200 and A for maximum y at 220.
		for (Impose impose : imposeList)
		{
			view = impose.getElementView(Side.FRONT);
			float x = view.getX(ReferencePoint.BOTTOM_LEFT);
			float y = view.getY(ReferencePoint.BOTTOM_LEFT);
			// Comparisons are strict, so when two imposes share an extreme, the one earlier in the
			// list (earlier in the reverse visit) is kept.
			if (x < minX) 
			{
				minX = x;
				minXImpose = impose;
			}
			if (y < minY)
			{
				minY = y;
				minYImpose = impose;
			}
			
			// Maximums are measured at the top-right corner rather than the bottom-left, so each
			// impose's width and height count toward the extent.
			x = view.getX(ReferencePoint.TOP_RIGHT);
			y = view.getY(ReferencePoint.TOP_RIGHT);
			if (x > maxX) 
			{
				maxX = x;
				maxXImpose = impose;
			}
			if (y > maxY)
			{
				maxY = y;
				maxYImpose = impose;
			}
		}
		
		imposeList.clear();
		// The order is fixed as minimum x, minimum y, maximum x, maximum y. One impose can fill
		// several slots, and with a single impose all four slots hold it.
		return new Impose[] {minXImpose, minYImpose, maxXImpose, maxYImpose};
	}
	
	/**
	 * Sets the mark's offsets so it sits at its parent anchor point pushed out by the page's
	 * bleed. Left cases subtract the bleed with index 2, right cases add the bleed with index 4,
	 * top cases add index 1 and bottom cases subtract index 3. Centre cases take the midpoint of
	 * the two matching edge results. Each offset is stored as an expression object built on the
	 * page rather than as a number computed here, and the param's fixed offset is added on both
	 * axes.
	 */
	protected static final void setPageBleedPosition(SmartMarkParam param, SheetElement mark, Page page)
	{
		// There is no default branch, so a reference point not listed leaves both offsets as they
		// were, and a null anchor point throws NullPointerException from the switch.
		ReferencePoint refPoint = mark.getParentAnchorPoint();
		switch(refPoint)
		{
		case TOP_LEFT:
			// With xOffset 1 and bleed 2 of 3, x becomes 1 − 3 = −2; with yOffset 0 and bleed 1 of
			// 2, y becomes 2.
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), new PageBleedValue(page, 2).scale(-1F)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), new PageBleedValue(page, 1)));
			break;
		case TOP_CENTER:
			// Horizontal centre is xOffset − 0.5 × (bleed 2 − bleed 4). With xOffset 1, bleed 2 of
			// 3 and bleed 4 of 5 it is 1 + 1 = 2, the midpoint of the left result −2 and the right
			// result 6.
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), new CompoundValue(new PageBleedValue(page, 2), new PageBleedValue(page, 4).scale(-1F)).scale(-0.5F)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), new PageBleedValue(page, 1)));
			break;
		case TOP_RIGHT:
			// Right-side x adds bleed 4, so xOffset 1 with bleed 4 of 5 gives 6.
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), new PageBleedValue(page, 4)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), new PageBleedValue(page, 1)));
			break;
		// Vertical centre is yOffset − 0.5 × (bleed 3 − bleed 1). With yOffset 0, bleed 1 of 2 and
		// bleed 3 of 6 it is −2, the midpoint of the top result 2 and the bottom result −6.
		case CENTER_LEFT:
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), new PageBleedValue(page, 2).scale(-1F)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), 
			        new CompoundValue(new PageBleedValue(page, 3), new PageBleedValue(page, 1).scale(-1F)).scale(-0.5F)));
			break;
		case CENTER:
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), 
			        new CompoundValue(new PageBleedValue(page, 2), new PageBleedValue(page, 4).scale(-1F)).scale(-0.5F)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), 
			        new CompoundValue(new PageBleedValue(page, 3), new PageBleedValue(page, 1).scale(-1F)).scale(-0.5F)));
			break;
		case CENTER_RIGHT:
            mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), new PageBleedValue(page, 4)));
            mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), 
                    new CompoundValue(new PageBleedValue(page, 3), new PageBleedValue(page, 1).scale(-1F)).scale(-0.5F)));
            break;
		case BOTTOM_LEFT:
            mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), new PageBleedValue(page, 2).scale(-1F)));
            // Bottom y subtracts bleed 3, so yOffset 0 with bleed 3 of 6 gives −6.
            mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), new PageBleedValue(page, 3).scale(-1F)));
            break;
		case BOTTOM_CENTER:
            mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), 
                    new CompoundValue(new PageBleedValue(page, 2), new PageBleedValue(page, 4).scale(-1F)).scale(-0.5F)));
            mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), new PageBleedValue(page, 3).scale(-1F)));
            break;
		case BOTTOM_RIGHT:
            mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), new PageBleedValue(page, 4)));
            mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), new PageBleedValue(page, 3).scale(-1F)));
            break;
		}
	}
	
	/**
	 * Sets the mark's offsets from its parent anchor point, shifted by the impose's outermost
	 * gutters. Left cases add the first column gutter's width and right cases subtract the last
	 * one's. Bottom cases add the first row gutter's height and top cases subtract the last one's.
	 * With positive gutters, a left mark moves right and a right mark moves left. Centre cases use
	 * half the difference of the two opposite gutters, and the param's fixed offsets are added on
	 * both axes.
	 */
	protected static final void setImpositionPosition(SmartMarkParam param, SheetElement mark, Impose impose)
	{
		int rowCount = impose.getRowCount(), columnCount = impose.getColumnCount();
		// Gutters are indexed from 0 to the column or row count, so index 0 and index columnCount
		// (or rowCount) name the two outermost gutters on each axis; with 3 columns the left
		// gutter is 0 and the right gutter is 3.
		ColumnGutter leftColumnGutter = impose.getColumnGutter(0), rightColumnGutter = impose.getColumnGutter(columnCount);
		RowGutter bottomRowGutter = impose.getRowGutter(0), topRowGutter = impose.getRowGutter(rowCount);
		// Widths and heights are wrapped as Value objects built on the gutter elements rather than
		// read as numbers here, and the same wrappers are used by whichever case runs.
		SheetElementWidthValue leftColumnGutterWidth = new SheetElementWidthValue(leftColumnGutter);
		SheetElementWidthValue rightColumnGutterWidth = new SheetElementWidthValue(rightColumnGutter);
		SheetElementHeightValue bottomRowGutterHeight = new SheetElementHeightValue(bottomRowGutter);
		SheetElementHeightValue topRowGutterHeight = new SheetElementHeightValue(topRowGutter);

		// There is no default branch, so an unlisted anchor point leaves the offsets unchanged,
		// and a null one throws NullPointerException from the switch.
		ReferencePoint refPoint = mark.getParentAnchorPoint();

		switch(refPoint)
		{
		case TOP_LEFT:
			// Left x adds the left gutter, so xOffset 0 with a left gutter of 4 gives 4. Top y
			// subtracts the top gutter, so yOffset 0 with a top gutter of 8 gives −8.
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), leftColumnGutterWidth));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), topRowGutterHeight.scale(-1F)));
			break;
		case TOP_CENTER:
			// Centered x is xOffset + 0.5 × (left − right), the midpoint of the left and right
			// cases. A left gutter of 4 and a right gutter of 10 give −3.
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), 
			        new CompoundValue(leftColumnGutterWidth, rightColumnGutterWidth.scale(-1F)).scale(0.5F)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), topRowGutterHeight.scale(-1F)));
			break;
		case TOP_RIGHT:
            // Right x subtracts the right gutter, so a right gutter of 10 with xOffset 0 gives
            // −10; its midpoint with the left case's 4 is the −3 worked above.
            mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), rightColumnGutterWidth.scale(-1F)));
            mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), topRowGutterHeight.scale(-1F)));
            break;
		case CENTER_LEFT:
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), leftColumnGutterWidth));
			// Centered y is yOffset + 0.5 × (bottom − top), the midpoint of the bottom and top
			// cases. A bottom gutter of 2 and a top gutter of 8 give −3.
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), 
			        new CompoundValue(bottomRowGutterHeight, topRowGutterHeight.scale(-1F)).scale(0.5F)));
			break;
		case CENTER:
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), 
			        new CompoundValue(leftColumnGutterWidth, rightColumnGutterWidth.scale(-1F)).scale(0.5F)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), 
			        new CompoundValue(bottomRowGutterHeight, topRowGutterHeight.scale(-1F)).scale(0.5F)));
			break;
		case CENTER_RIGHT:
            mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), rightColumnGutterWidth.scale(-1F)));
            mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), 
                    new CompoundValue(bottomRowGutterHeight, topRowGutterHeight.scale(-1F)).scale(0.5F)));
            break;
		case BOTTOM_LEFT:
            mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), leftColumnGutterWidth));
            // Bottom y adds the bottom gutter, so a bottom gutter of 2 with yOffset 0 gives 2; its
            // midpoint with the top case's −8 is the −3 worked above.
            mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), bottomRowGutterHeight));
            break;
		case BOTTOM_CENTER:
            mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()),  
                    new CompoundValue(leftColumnGutterWidth, rightColumnGutterWidth.scale(-1F)).scale(0.5F)));
            mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), bottomRowGutterHeight));
            break;
		case BOTTOM_RIGHT:
            mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), rightColumnGutterWidth.scale(-1F)));
            mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), bottomRowGutterHeight));
            break;
		}
	}
	
	/**
	 * Places the mark inside one of the eight sheet margin bands named by the param's anchor. Each
	 * branch builds the band's edges as Value expressions on the sheet and paper. The mark's
	 * original anchor point then picks, on each axis, either an edge or the midpoint between two
	 * edges, and the param's fixed offsets are added.
	 */
	protected static final void setSheetMarginPosition(SmartMarkParam param, SheetElement mark, Sheet sheet)
	{
		Anchor anchor = param.getAnchor();
		// Read before the reset below, so the switch still uses the point the caller chose. After
		// the reset every offset is measured from the parent's bottom-left corner, which is why
		// edges at zero use the fixed offset alone and edges on the far side use the paper's width
		// or height.
		ReferencePoint refPoint = mark.getParentAnchorPoint();
		//先将标记统一左下
		mark.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);

		// The paper's height and width act as the top and right edges of the sheet in these
		// bottom-left-based coordinates.
		Value paperHeight = new SheetElementHeightValue(sheet.getPaper());
		Value paperWidth = new SheetElementWidthValue(sheet.getPaper());
		Value xOffsetValue = new FixedValue(param.getXOffset());
		Value yOffsetValue = new FixedValue(param.getYOffset());
		// If the anchor is none of the eight margin anchors tested here, no branch runs, and the
		// only effect is the anchor point reset above.
		if(anchor == Anchor.MarginTop)
		{			
			// In the top band the lower edge is this margin value and the upper edge is the paper
			// height; horizontally the band runs between the two x margin values built next.
			Value marginYOffsetValue = new SheetMarginYOffsetValue(sheet, anchor, false);
			// Vertical centre is the average of the paper height and the margin edge: a height of
			// 500 and a margin edge of 460 give 480.
			Value halfmarginYOffsetValue = new CompoundValue(paperHeight, marginYOffsetValue).scale(0.5F);
			Value minMarginXOffsetValue = new SheetMarginXOffsetValue(sheet, anchor, true);
			Value maxMarginXOffsetValue = new SheetMarginXOffsetValue(sheet, anchor, false);
			// Horizontal centre averages the two x edges: edges of 20 and 400 give 210.
			Value halfmarginXOffsetValue = new CompoundValue(minMarginXOffsetValue, maxMarginXOffsetValue).scale(0.5F);
			switch(refPoint)
			{
			case TOP_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, minMarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, paperHeight));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, paperHeight));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, maxMarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, paperHeight));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, minMarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, maxMarginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
	            break;
			case BOTTOM_LEFT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, minMarginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
	            break;
			case BOTTOM_CENTER:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
	            break;
			case BOTTOM_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, maxMarginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
	            break;
			}
		}
		else if(anchor == Anchor.MarginBottom)
		{
			// The bottom band runs from zero up to this margin value, so its vertical centre is
			// just half of it: a margin edge of 40 gives 20.
			Value marginYOffsetValue = new SheetMarginYOffsetValue(sheet, anchor, true);
			Value halfmarginYOffsetValue = marginYOffsetValue.scale(0.5F);
			Value minMarginXOffsetValue = new SheetMarginXOffsetValue(sheet, anchor, true);
			Value maxMarginXOffsetValue = new SheetMarginXOffsetValue(sheet, anchor, false);
			Value halfmarginXOffsetValue = new CompoundValue(minMarginXOffsetValue, maxMarginXOffsetValue).scale(0.5F);
			switch(refPoint)
			{
			case TOP_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, minMarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, maxMarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, minMarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, maxMarginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
	            break;
			case BOTTOM_LEFT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, minMarginXOffsetValue));
	            // Bottom cases sit on the band's zero edge, so only the fixed y offset is applied.
	            mark.setYOffsetValueObject(yOffsetValue);
	            break;
			case BOTTOM_CENTER:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
	            mark.setYOffsetValueObject(yOffsetValue);
	            break;
			case BOTTOM_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, maxMarginXOffsetValue));
	            mark.setYOffsetValueObject(yOffsetValue);
	            break;
			}
		}
		else if(anchor == Anchor.MarginLeft)
		{
			// The left band runs horizontally from zero to this x margin value and vertically
			// between the two y margin values built below.
			Value marginXOffsetValue = new SheetMarginXOffsetValue(sheet, anchor, true);
			Value halfmarginXOffsetValue = marginXOffsetValue.scale(0.5F);
			Value minMarginYOffsetValue = new SheetMarginYOffsetValue(sheet, anchor, true);
			Value maxMarginYOffsetValue = new SheetMarginYOffsetValue(sheet, anchor, false);
			Value halfmarginYOffsetValue = new CompoundValue(minMarginYOffsetValue, maxMarginYOffsetValue).scale(0.5F);
			switch(refPoint)
			{
			case TOP_LEFT:
				// The left edge is zero, so only the fixed x offset is applied.
				mark.setXOffsetValueObject(xOffsetValue);
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, maxMarginYOffsetValue));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, maxMarginYOffsetValue));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, maxMarginYOffsetValue));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(xOffsetValue);
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
	            break;
			case BOTTOM_LEFT:
	            mark.setXOffsetValueObject(xOffsetValue);
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, minMarginYOffsetValue));
	            break;
			case BOTTOM_CENTER:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, minMarginYOffsetValue));
	            break;
			case BOTTOM_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, minMarginYOffsetValue));
	            break;
			}
		}
		else if(anchor == Anchor.MarginRight)
		{
			// The right band runs from this x margin value to the paper width, and its centre
			// averages the two: a margin edge of 560 on a 600-wide paper gives 580.
			Value marginXOffsetValue = new SheetMarginXOffsetValue(sheet, anchor, false);
			Value halfmarginXOffsetValue = new CompoundValue(paperWidth, marginXOffsetValue).scale(0.5F);
			Value minMarginYOffsetValue = new SheetMarginYOffsetValue(sheet, anchor, true);
			Value maxMarginYOffsetValue = new SheetMarginYOffsetValue(sheet, anchor, false);
			Value halfmarginYOffsetValue = new CompoundValue(minMarginYOffsetValue, maxMarginYOffsetValue).scale(0.5F);
			switch(refPoint)
			{
			case TOP_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, maxMarginYOffsetValue));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, maxMarginYOffsetValue));
				break;
			case TOP_RIGHT:
				// Right cases sit on the paper's right edge, given by the paper width.
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, paperWidth));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, maxMarginYOffsetValue));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, paperWidth));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
	            break;
			case BOTTOM_LEFT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, minMarginYOffsetValue));
	            break;
			case BOTTOM_CENTER:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, minMarginYOffsetValue));
	            break;
			case BOTTOM_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, paperWidth));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, minMarginYOffsetValue));
	            break;
			}
		}
		else if(anchor == Anchor.MarginTopLeft)
		{
			// The top-left corner band spans zero to the x margin value horizontally and the y
			// margin value to the paper height vertically, so top cases use the paper height and
			// left cases the bare x offset.
			Value marginXOffsetValue = new SheetMarginXOffsetValue(sheet, anchor, true);
			Value marginYOffsetValue = new SheetMarginYOffsetValue(sheet, anchor, false);
			Value halfmarginXOffsetValue = marginXOffsetValue.scale(0.5F);
			Value halfmarginYOffsetValue = new CompoundValue(paperHeight, marginYOffsetValue).scale(0.5F);
			switch(refPoint)
			{
			case TOP_LEFT:
				mark.setXOffsetValueObject(xOffsetValue);
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, paperHeight));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, paperHeight));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, paperHeight));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(xOffsetValue);
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
	            break;
			case BOTTOM_LEFT:
	            mark.setXOffsetValueObject(xOffsetValue);
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
	            break;
			case BOTTOM_CENTER:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
	            break;
			case BOTTOM_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
	            break;
			}
		}
		else if(anchor == Anchor.MarginTopRight)
		{
			// The top-right corner band spans the x margin value to the paper width and the y
			// margin value to the paper height, so both centres average a margin value with a
			// paper dimension.
			Value marginXOffsetValue = new SheetMarginXOffsetValue(sheet, anchor, false);
			Value marginYOffsetValue = new SheetMarginYOffsetValue(sheet, anchor, false);
			Value halfmarginXOffsetValue = new CompoundValue(paperWidth, marginXOffsetValue).scale(0.5F);
			Value halfmarginYOffsetValue = new CompoundValue(paperHeight, marginYOffsetValue).scale(0.5F);
			switch(refPoint)
			{
			case TOP_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, paperHeight));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, paperHeight));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, paperWidth));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, paperHeight));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, paperWidth));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
	            break;
			case BOTTOM_LEFT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
	            break;
			case BOTTOM_CENTER:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
	            break;
			case BOTTOM_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, paperWidth));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
	            break;
			}
		}
		else if(anchor == Anchor.MarginBottomLeft)
		{			
			// The bottom-left corner band spans zero to each margin value, so each centre is half
			// a margin value.
			Value marginXOffsetValue = new SheetMarginXOffsetValue(sheet, anchor, true);
			Value marginYOffsetValue = new SheetMarginYOffsetValue(sheet, anchor, true);
			Value halfmarginXOffsetValue = marginXOffsetValue.scale(0.5F);
			Value halfmarginYOffsetValue = marginYOffsetValue.scale(0.5F);
			switch(refPoint)
			{
			case TOP_LEFT:
				mark.setXOffsetValueObject(xOffsetValue);
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(xOffsetValue);
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
	            break;
			case BOTTOM_LEFT:
	            // This corner is the parent's bottom-left origin, so only the fixed offsets
	            // remain.
	            mark.setXOffsetValueObject(xOffsetValue);
	            mark.setYOffsetValueObject(yOffsetValue);
	            break;
			case BOTTOM_CENTER:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
	            mark.setYOffsetValueObject(yOffsetValue);
	            break;
			case BOTTOM_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
	            mark.setYOffsetValueObject(yOffsetValue);
	            break;
			}
		}
		else if(anchor == Anchor.MarginBottomRight)
		{
			// The bottom-right corner band spans the x margin value to the paper width
			// horizontally and zero to the y margin value vertically.
			Value marginXOffsetValue = new SheetMarginXOffsetValue(sheet, anchor, false);
			Value marginYOffsetValue = new SheetMarginYOffsetValue(sheet, anchor, true);
			Value halfmarginXOffsetValue = new CompoundValue(paperWidth, marginXOffsetValue).scale(0.5F);
			Value halfmarginYOffsetValue = marginYOffsetValue.scale(0.5F);
			switch(refPoint)
			{
			case TOP_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, paperWidth));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, marginYOffsetValue));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
				mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
				break;
			case CENTER_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, paperWidth));
	            mark.setYOffsetValueObject(new CompoundValue(yOffsetValue, halfmarginYOffsetValue));
	            break;
			case BOTTOM_LEFT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, marginXOffsetValue));
	            mark.setYOffsetValueObject(yOffsetValue);
	            break;
			case BOTTOM_CENTER:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, halfmarginXOffsetValue));
	            mark.setYOffsetValueObject(yOffsetValue);
	            break;
			case BOTTOM_RIGHT:
	            mark.setXOffsetValueObject(new CompoundValue(xOffsetValue, paperWidth));
	            mark.setYOffsetValueObject(yOffsetValue);
	            break;
			}
		}
	}
	
	/**
	 * 判断锚点所关联的对象是否存在
	 */
	public static final boolean isAnchorElementExist(Sheet sheet, final Anchor anchor)
	{
		// The paper is treated as always present.
		if (anchor == Anchor.Paper) return true;
		if (anchor == Anchor.Plate)
		{
			// A plate anchor depends only on whether the sheet returns a plate object.
			if (sheet.getPlate() != null) return true;
			else return false;
		}
		// Any entry in this list means an impose was seen. A list serves as the flag because the
		// anonymous visitor can add to a captured final object but cannot assign a captured local
		// boolean.
		final List<Boolean> isExist = new ArrayList<Boolean>();
		// Every other anchor, including every margin anchor, counts as present whenever at least
		// one impose is found from the root sheet element under the same skip rules as getImposes.
		sheet.getRootSheetElement().reverseVisit(new VisitorAdapter()
		{
			@Override public boolean visitSheetElement(SheetElement sheetElement)
			{
				// Each impose found adds one entry, and afterwards only whether the list is empty
				// is checked.
				if (anchor != Anchor.Plate && sheetElement instanceof Impose) isExist.add(true);
				return true;
			}
			
			@Override public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement)
			{
				// Groups are skipped whole, and pages and imposes are not descended into, so an
				// impose inside a group or inside another impose does not count.
				if (sheetElement instanceof SheetElementGroup) return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
				if (sheetElement instanceof Page || sheetElement instanceof Impose)
					return SheetElementVisitor.VisitControl.SKIP_CHILDREN;
				return SheetElementVisitor.VisitControl.CONTINUE;
			}
		});
		if (!isExist.isEmpty()) return true;
		return false;
	}
}
