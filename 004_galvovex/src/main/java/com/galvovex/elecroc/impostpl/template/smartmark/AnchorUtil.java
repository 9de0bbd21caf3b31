/*
 * Positions smart marks by giving them offset expressions built from Value objects rather than
 * fixed numbers. Each setter reads the mark's parent anchor point and sets an x and a y offset:
 * the caller's SmartMarkParam offsets plus a term that depends on that point. The term comes from
 * page bleeds, from the outer gutters of an impose, or from the paper size and sheet margin
 * bounds. getImposes walks the paper's element tree and picks the imposes that reach furthest out
 * on the front side. The class has no fields, so calls share no state.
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
 * Static helpers only. Setters replace the mark's x and y offset objects for whichever reference
 * point and anchor they match. CompoundValue adds its parts and scale multiplies, as the worked
 * centring comments below rely on.
 */
public class AnchorUtil {

	/**
	 * Returns the imposes with the smallest left, smallest bottom, largest right
	 * and largest top edge on the front side, or null if the paper has none.
	 */
	public static final Impose[] getImposes(final Sheet sheet, final Anchor anchor) {

		// Collects imposes in visit order. That order decides ties in the search below, because
		// later imposes only win on strictly better coordinates.
		final List<Impose> imposeList = new ArrayList<Impose>();
		// The walk runs in reverse order. On a tie, the impose met first in this reversed walk
		// keeps its slot.
		sheet.getPaper().reverseVisit(new VisitorAdapter() {

			// Adds every visited Impose and returns true for every element, whatever its type.
			public boolean visitSheetElement(SheetElement s) {
				if (s instanceof Impose)
					imposeList.add((Impose) s);

				return true;
			}

			// Prunes the walk. A group is skipped along with everything inside it, so imposes
			// nested in a group are never collected. A page or impose is still visited itself, but
			// its children are not, so an impose inside another impose or a page is never
			// collected.
			public SheetElementVisitor.VisitControl startSheetElement(SheetElement s) {
				if (s instanceof SheetElementGroup)
					return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
				if (s instanceof Page || s instanceof Impose)
					return SheetElementVisitor.VisitControl.SKIP_CHILDREN;

				return SheetElementVisitor.VisitControl.CONTINUE;
			}

		});

		// With no imposes there is nothing to compare, so callers get null and must check for it
		// before indexing the result.
		if (imposeList.isEmpty())
			return null;

		// The first impose seeds all four slots. Its bottom-left corner seeds all four extremes,
		// including maxRight and maxTop. The loop revisits this impose first and replaces those
		// two maxima with its top-right corner whenever that corner is larger.
		Impose leftImpose = ((Impose) imposeList.get(0));
		ElementView ev = leftImpose.getElementView(Side.FRONT);
		float px0 = ev.getX(ReferencePoint.BOTTOM_LEFT);
		float py0 = ev.getY(ReferencePoint.BOTTOM_LEFT);

		Impose bottomLeft = leftImpose;
		Impose topRight = leftImpose;
		Impose topLeft = leftImpose;
		Impose bottomRight = leftImpose;
		float minLeft = px0;
		float minBottom = py0;
		float maxRight = px0;
		float maxTop = py0;
		// Trace with A from (10,10) to (110,60) and then B from (120,10) to (220,60). The seeds
		// are 10 for all four extremes. A raises maxRight to 110 and maxTop to 60. B raises
		// maxRight to 220, but ties on bottom 10 and top 60. The result is [A, A, B, A].
		for (Impose impose : imposeList) {
			ev = impose.getElementView(Side.FRONT);

			px0 = ev.getX(ReferencePoint.BOTTOM_LEFT);
			py0 = ev.getY(ReferencePoint.BOTTOM_LEFT);

			// Strict comparisons keep the earlier impose on equal coordinates. The left and bottom
			// tests use the bottom-left corner, and the right and top tests below use the
			// top-right corner.
			if (px0 < minLeft) {
				minLeft = px0;
				bottomLeft = impose;
			}
			if (py0 < minBottom) {
				minBottom = py0;
				bottomRight = impose;
			}
			// px0 and py0 are reused for the top-right corner of the same front-side view.
			px0 = ev.getX(ReferencePoint.TOP_RIGHT);
			py0 = ev.getY(ReferencePoint.TOP_RIGHT);

			if (px0 > maxRight) {
				maxRight = px0;
				topRight = impose;
			}
			if (py0 > maxTop) {
				maxTop = py0;
				topLeft = impose;
			}
		}
		// Clearing the local list leaves the array below intact, since the array holds its own
		// references.
		imposeList.clear();

		// Slots are index 0 for the smallest left edge, 1 for the smallest bottom, 2 for the
		// largest right and 3 for the largest top. One impose can fill several slots.
		return new Impose[] { bottomLeft, bottomRight, topRight, topLeft };
	}

	/**
	 * Sets the mark's offsets relative to a page's bleed edges. Left reference points negate bleed
	 * 2 and right ones add bleed 4. Top ones add bleed 1 and bottom ones negate bleed 3. Centre
	 * points take half the difference of the two opposite bleeds. The parent anchor point itself
	 * is not changed.
	 */
	protected static final void setPageBleedPosition(SmartMarkParam param, SheetElement mark, Page page) {

		// A null reference point makes the enum switch throw NullPointerException. A point that
		// matches no case leaves the offsets untouched.
		ReferencePoint refPoint = mark.getParentAnchorPoint();
		switch (refPoint) {
		case TOP_LEFT:
			// Left column: the param offset minus bleed 2. For example, an x offset of 5 with
			// bleed 2 at 3 gives 2.
			mark.setXOffsetValueObject(
					new CompoundValue(new FixedValue(param.getXOffset()), new PageBleedValue(page, 2).scale(-1.0f)));
			// Top row: the param y offset plus bleed 1, unnegated.
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), new PageBleedValue(page, 1)));
			break;
		case TOP_CENTER:
			// Centred x is -0.5 * (bleed 2 - bleed 4), which is 0.5 * (bleed 4 - bleed 2). With
			// bleed 2 at 3 and bleed 4 at 5, this gives +1.
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), new CompoundValue(
					new PageBleedValue(page, 2), new PageBleedValue(page, 4).scale(-1.0f)).scale(-0.5f)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), new PageBleedValue(page, 1)));
			break;
		case TOP_RIGHT:
			// Right column: the param offset plus bleed 4, with no negation.
			mark.setXOffsetValueObject(
					new CompoundValue(new FixedValue(param.getXOffset()), new PageBleedValue(page, 4)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), new PageBleedValue(page, 1)));
			break;
		case CENTER_LEFT:
			mark.setXOffsetValueObject(
					new CompoundValue(new FixedValue(param.getXOffset()), new PageBleedValue(page, 2).scale(-1.0f)));
			// Centred y is -0.5 * (bleed 3 - bleed 1). With bleed 1 at 2 and bleed 3 at 6, this
			// gives -2.
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), new CompoundValue(new PageBleedValue(page, 3),
					new PageBleedValue(page, 1).scale(-1.0f)).scale(-0.5f)));
			break;
		case CENTER:
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), new CompoundValue(new PageBleedValue(page, 2),
					new PageBleedValue(page, 4).scale(-1.0f)).scale(-0.5f)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), new CompoundValue(new PageBleedValue(page, 3),
					new PageBleedValue(page, 1).scale(-1.0f)).scale(-0.5f)));
			break;
		case CENTER_RIGHT:
			mark.setXOffsetValueObject(
					new CompoundValue(new FixedValue(param.getXOffset()), new PageBleedValue(page, 4)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), new CompoundValue(new PageBleedValue(page, 3),
					new PageBleedValue(page, 1).scale(-1.0f)).scale(-0.5f)));
			break;
		case BOTTOM_LEFT:
			mark.setXOffsetValueObject(
					new CompoundValue(new FixedValue(param.getXOffset()), new PageBleedValue(page, 2).scale(-1.0f)));
			// Bottom row: the param y offset minus bleed 3. The same pair of terms repeats for the
			// bottom centre and bottom right cases.
			mark.setYOffsetValueObject(
					new CompoundValue(new FixedValue(param.getYOffset()), new PageBleedValue(page, 3).scale(-1.0f)));
			break;
		case BOTTOM_CENTER:
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), new CompoundValue(
					new PageBleedValue(page, 2), new PageBleedValue(page, 4).scale(-1.0f)).scale(-0.5f)));
			mark.setYOffsetValueObject(
					new CompoundValue(new FixedValue(param.getYOffset()), new PageBleedValue(page, 3).scale(-1.0f)));
			break;
		case BOTTOM_RIGHT:
			mark.setXOffsetValueObject(
					new CompoundValue(new FixedValue(param.getXOffset()), new PageBleedValue(page, 4)));
			mark.setYOffsetValueObject(
					new CompoundValue(new FixedValue(param.getYOffset()), new PageBleedValue(page, 3).scale(-1.0f)));
			break;
		}
	}

	/**
	 * Sets the mark's offsets from the outer gutters of an impose. Left points add the left gutter
	 * width and right points subtract the right gutter width. Bottom points add the bottom gutter
	 * height and top points subtract the top gutter height. Centre points take half the difference
	 * of the two opposite terms.
	 */
	protected static final void setImpositionPosition(SmartMarkParam param, SheetElement mark, Impose impose) {

		// The row and column counts double as the indexes of the last gutter in each direction.
		int rows = impose.getRowCount();
		int cols = impose.getColumnCount();

		// Relies on the impose having one more gutter than columns or rows. With 3 columns,
		// gutters 0 to 3 exist, and 0 and 3 are the outer ones.
		ColumnGutter colGutterLeft = impose.getColumnGutter(0);
		ColumnGutter colGutterRight = impose.getColumnGutter(cols);
		RowGutter rowGutterBottom = impose.getRowGutter(0);
		RowGutter rowGutterTop = impose.getRowGutter(rows);

		// All four measurements are built up front, though each case uses only the ones its row
		// and column need.
		SheetElementWidthValue colLeftVal = new SheetElementWidthValue(colGutterLeft);
		SheetElementWidthValue colRightVal = new SheetElementWidthValue(colGutterRight);
		SheetElementHeightValue rowBottomVal = new SheetElementHeightValue(rowGutterBottom);
		SheetElementHeightValue rowTopVal = new SheetElementHeightValue(rowGutterTop);

		ReferencePoint refPoint = mark.getParentAnchorPoint();

		switch (refPoint) {
		case TOP_LEFT:
			// Top left: x gains the left gutter width, and y loses the top gutter height.
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), colLeftVal));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), rowTopVal.scale(-1.0f)));
			break;
		case TOP_CENTER:
			// Centred x is 0.5 * (left width - right width). For example, a left gutter of 10 and
			// a right gutter of 4 give +3, the midpoint between the two inner gutter edges.
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()),
					new CompoundValue(colLeftVal, colRightVal.scale(-1.0f)).scale(0.5f)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), rowTopVal.scale(-1.0f)));
			break;
		case TOP_RIGHT:
			// Right column: x is the param offset minus the right gutter width. For example, an
			// offset of 0 with a right gutter of 4 gives -4.
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), colRightVal.scale(-1.0f)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), rowTopVal.scale(-1.0f)));
			break;
		case CENTER_LEFT:
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), colLeftVal));
			// Centred y is 0.5 * (bottom height - top height). A bottom gutter of 6 and a top
			// gutter of 2 give +2.
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()),
					new CompoundValue(rowBottomVal, rowTopVal.scale(-1.0f)).scale(0.5f)));
			break;
		case CENTER:
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()),
					new CompoundValue(colLeftVal, colRightVal.scale(-1.0f)).scale(0.5f)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()),
					new CompoundValue(rowBottomVal, rowTopVal.scale(-1.0f)).scale(0.5f)));
			break;
		case CENTER_RIGHT:
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), colRightVal.scale(-1.0f)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()),
					new CompoundValue(rowBottomVal, rowTopVal.scale(-1.0f)).scale(0.5f)));
			break;
		case BOTTOM_LEFT:
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), colLeftVal));
			// Bottom row: the bottom gutter height is added unnegated, mirroring the left column's
			// use of the left width.
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), rowBottomVal));
			break;
		case BOTTOM_CENTER:
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()),
					new CompoundValue(colLeftVal, colRightVal.scale(-1.0f)).scale(0.5f)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), rowBottomVal));
			break;
		case BOTTOM_RIGHT:
			mark.setXOffsetValueObject(new CompoundValue(new FixedValue(param.getXOffset()), colRightVal.scale(-1.0f)));
			mark.setYOffsetValueObject(new CompoundValue(new FixedValue(param.getYOffset()), rowBottomVal));
			break;
		}
	}

	/**
	 * Places a mark inside one sheet margin region, chosen by the param's anchor. The mark's
	 * original reference point picks the spot within that region. Offsets are measured from the
	 * paper's bottom-left corner. That is why the paper's width and height serve as the far edges,
	 * and why a bare param offset means the paper's left or bottom edge.
	 */
	protected static final void setSheetMarginPosition(SmartMarkParam param, SheetElement mark, Sheet sheet) {

		// The anchor selects the branch. Anchors other than the eight margin values match no
		// branch, so the offsets keep their old objects even though the anchor point below has
		// already been reset.
		Anchor anchor = param.getAnchor();
		// The original point must be read before the next line overwrites it, because every switch
		// below depends on it.
		ReferencePoint refPoint = mark.getParentAnchorPoint();
		// After this, the mark hangs from the paper's bottom-left corner, whatever point it had
		// before.
		mark.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);

		// These are only used as outer edges in the top and right margin branches.
		Value paperHeight = new SheetElementHeightValue(sheet.getPaper());
		Value paperWidth = new SheetElementWidthValue(sheet.getPaper());

		Value ptXOff = new FixedValue(param.getXOffset());
		Value ptYOff = new FixedValue(param.getYOffset());

		// Top margin: x runs from ptMarginXMinOff to ptMarginXMaxOff, and y runs from ptMarginYOff
		// up to the paper height.
		if (anchor == Anchor.MarginTop) {
			Value ptMarginXMinOff = new SheetMarginXOffsetValue(sheet, anchor, true);
			Value ptMarginXMaxOff = new SheetMarginXOffsetValue(sheet, anchor, false);
			Value ptMarginYOff = new SheetMarginYOffsetValue(sheet, anchor, false);
			// The midpoint of the x range. For example, 20 and 300 give 160.
			Value halfMarginXOff = new CompoundValue(ptMarginXMinOff, ptMarginXMaxOff).scale(0.5f);
			// The midpoint of the strip's height. For example, a paper height of 500 and a margin
			// y of 480 give 490.
			Value halfMarginYOff = new CompoundValue(paperHeight, ptMarginYOff).scale(0.5f);

			switch (refPoint) {
			case TOP_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXMinOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, paperHeight));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, paperHeight));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXMaxOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, paperHeight));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXMinOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXMaxOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case BOTTOM_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXMinOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case BOTTOM_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case BOTTOM_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXMaxOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			}
		} else if (anchor == Anchor.MarginBottom) {
			Value ptMarginXMinOff = new SheetMarginXOffsetValue(sheet, anchor, true);
			Value ptMarginXMaxOff = new SheetMarginXOffsetValue(sheet, anchor, false);
			Value ptMarginYOff = new SheetMarginYOffsetValue(sheet, anchor, true);
			Value halfMarginXOff = new CompoundValue(ptMarginXMinOff, ptMarginXMaxOff).scale(0.5f);
			// Half of the single bound is the midpoint between 0 and that bound. For example, 40
			// gives 20.
			Value halfMarginYOff = ptMarginYOff.scale(0.5f);

			switch (refPoint) {
			case TOP_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXMinOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXMaxOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXMinOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXMaxOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case BOTTOM_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXMinOff));
				// Bottom row: the bare param y offset places the mark on the paper's bottom edge.
				mark.setYOffsetValueObject(ptYOff);
				break;
			case BOTTOM_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(ptYOff);
				break;
			case BOTTOM_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXMaxOff));
				mark.setYOffsetValueObject(ptYOff);
				break;
			}
		} else if (anchor == Anchor.MarginLeft) {
			Value ptMarginXOff = new SheetMarginXOffsetValue(sheet, anchor, true);
			Value ptMarginYMinOff = new SheetMarginYOffsetValue(sheet, anchor, true);
			Value ptMarginYMaxOff = new SheetMarginYOffsetValue(sheet, anchor, false);
			// The midpoint of 0 to ptMarginXOff. For example, 30 gives 15.
			Value halfMarginXOff = ptMarginXOff.scale(0.5f);
			Value halfMarginYOff = new CompoundValue(ptMarginYMinOff, ptMarginYMaxOff).scale(0.5f);

			switch (refPoint) {
			case TOP_LEFT:
				// Left column: the bare param x offset places the mark on the paper's left edge.
				mark.setXOffsetValueObject(ptXOff);
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYMaxOff));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYMaxOff));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYMaxOff));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(ptXOff);
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case BOTTOM_LEFT:
				mark.setXOffsetValueObject(ptXOff);
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYMinOff));
				break;
			case BOTTOM_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYMinOff));
				break;
			case BOTTOM_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYMinOff));
				break;
			}
		} else if (anchor == Anchor.MarginRight) {
			Value ptMarginXOff = new SheetMarginXOffsetValue(sheet, anchor, false);
			Value ptMarginYMinOff = new SheetMarginYOffsetValue(sheet, anchor, true);
			Value ptMarginYMaxOff = new SheetMarginYOffsetValue(sheet, anchor, false);
			// The midpoint of the x range. For example, a paper width of 700 and a margin x of 660
			// give 680.
			Value halfMarginXOff = new CompoundValue(paperWidth, ptMarginXOff).scale(0.5f);
			Value halfMarginYOff = new CompoundValue(ptMarginYMinOff, ptMarginYMaxOff).scale(0.5f);

			switch (refPoint) {
			case TOP_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYMaxOff));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYMaxOff));
				break;
			case TOP_RIGHT:
				// Right column: the paper width is the far edge, so the mark sits on the paper's
				// right edge plus the param offset.
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, paperWidth));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYMaxOff));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, paperWidth));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case BOTTOM_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYMinOff));
				break;
			case BOTTOM_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYMinOff));
				break;
			case BOTTOM_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, paperWidth));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYMinOff));
				break;
			}
		} else if (anchor == Anchor.MarginTopLeft) {
			Value ptMarginXOff = new SheetMarginXOffsetValue(sheet, anchor, true);
			Value ptMarginYOff = new SheetMarginYOffsetValue(sheet, anchor, false);
			Value halfMarginXOff = ptMarginXOff.scale(0.5f);
			Value halfMarginYOff = new CompoundValue(paperHeight, ptMarginYOff).scale(0.5f);

			switch (refPoint) {
			case TOP_LEFT:
				mark.setXOffsetValueObject(ptXOff);
				// Top row: the paper height puts the mark on the paper's top edge.
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, paperHeight));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, paperHeight));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, paperHeight));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(ptXOff);
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case BOTTOM_LEFT:
				mark.setXOffsetValueObject(ptXOff);
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case BOTTOM_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case BOTTOM_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			}
		} else if (anchor == Anchor.MarginTopRight) {
			Value ptMarginXOff = new SheetMarginXOffsetValue(sheet, anchor, false);
			Value ptMarginYOff = new SheetMarginYOffsetValue(sheet, anchor, false);
			Value halfMarginXOff = new CompoundValue(paperWidth, ptMarginXOff).scale(0.5f);
			Value halfMarginYOff = new CompoundValue(paperHeight, ptMarginYOff).scale(0.5f);

			switch (refPoint) {
			case TOP_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, paperHeight));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, paperHeight));
				break;
			case TOP_RIGHT:
				// Top right: this is the paper's own top-right corner plus the param offsets.
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, paperWidth));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, paperHeight));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, paperWidth));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case BOTTOM_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case BOTTOM_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case BOTTOM_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, paperWidth));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			}
		} else if (anchor == Anchor.MarginBottomLeft) {
			Value ptMarginXOff = new SheetMarginXOffsetValue(sheet, anchor, true);
			Value ptMarginYOff = new SheetMarginYOffsetValue(sheet, anchor, true);
			Value halfMarginXOff = ptMarginXOff.scale(0.5f);
			Value halfMarginYOff = ptMarginYOff.scale(0.5f);

			switch (refPoint) {
			case TOP_LEFT:
				mark.setXOffsetValueObject(ptXOff);
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(ptXOff);
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case BOTTOM_LEFT:
				// Bottom left: the mark's offsets are just the param values, measured from the
				// paper's bottom-left corner.
				mark.setXOffsetValueObject(ptXOff);
				mark.setYOffsetValueObject(ptYOff);
				break;
			case BOTTOM_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(ptYOff);
				break;
			case BOTTOM_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(ptYOff);
				break;
			}
		} else if (anchor == Anchor.MarginBottomRight) {
			Value ptMarginXOff = new SheetMarginXOffsetValue(sheet, anchor, false);
			Value ptMarginYOff = new SheetMarginYOffsetValue(sheet, anchor, true);
			Value halfMarginXOff = new CompoundValue(paperWidth, ptMarginXOff).scale(0.5f);
			Value halfMarginYOff = ptMarginYOff.scale(0.5f);

			switch (refPoint) {
			case TOP_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case TOP_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case TOP_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, paperWidth));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, ptMarginYOff));
				break;
			case CENTER_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case CENTER_RIGHT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, paperWidth));
				mark.setYOffsetValueObject(new CompoundValue(ptYOff, halfMarginYOff));
				break;
			case BOTTOM_LEFT:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, ptMarginXOff));
				mark.setYOffsetValueObject(ptYOff);
				break;
			case BOTTOM_CENTER:
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, halfMarginXOff));
				mark.setYOffsetValueObject(ptYOff);
				break;
			case BOTTOM_RIGHT:
				// Bottom right: the paper width gives the right edge, and the bare y offset gives
				// the bottom edge.
				mark.setXOffsetValueObject(new CompoundValue(ptXOff, paperWidth));
				mark.setYOffsetValueObject(ptYOff);
				break;
			}
		}
	}
}
