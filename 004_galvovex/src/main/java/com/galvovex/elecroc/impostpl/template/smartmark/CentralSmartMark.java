/*
 * Keeps four central marks (top, left, bottom and right centre) on the sheet's paper, all driven
 * by one shared length, line width and enabled flag. getMarks creates the marks the first time
 * they are needed. Each setter and snapshot restore passes the current values to the marks through
 * updateMarks. addToSheet and paper add events attach the marks to a Paper, while removeFromSheet
 * and paper remove events find the bound marks again by walking the paper and detach them. Only
 * the three settings are saved to XML and captured in snapshots; the mark objects themselves are
 * not.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
import com.galvovex.elecroc.impostpl.template.event.SheetElementAddEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementRemoveEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class CentralSmartMark extends SmartMark implements Snapshotable {
	public static final String TAG_NAME = "CentralSmartMark";
	/**
	 * Sizes are kept as plain point floats and are wrapped in FixedValue only when pushed into a
	 * mark.
	 */
	private float length = CentralMark.DEFAULT_LENGTH.toPtValue();
	private float lineWidth = CentralMark.DEFAULT_LINEWIDTH.toPtValue();
	private boolean enabled = true;
	/**
	 * The four marks stay null until getMarks runs, so settings changed before then are just
	 * stored and applied when the marks are created.
	 */
	private CentralMark centralMarkTop = null;
	private CentralMark centralMarkLeft = null;
	private CentralMark centralMarkBottom = null;
	private CentralMark centralMarkRight = null;

	public CentralSmartMark() {
		super(SmartMarkType.CentralSmartMark);
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		// The marks are copied through the helper rather than shared, so the copy holds its own
		// mark references, which may still be null if the source never created them.
		CentralSmartMark copied = (CentralSmartMark) obj;
		copied.length = this.length;
		copied.lineWidth = this.lineWidth;
		copied.enabled = this.enabled;

		copied.centralMarkTop = (CentralMark) helper.copy(this.centralMarkTop);
		copied.centralMarkLeft = (CentralMark) helper
				.copy(this.centralMarkLeft);
		copied.centralMarkBottom = (CentralMark) helper
				.copy(this.centralMarkBottom);
		copied.centralMarkRight = (CentralMark) helper
				.copy(this.centralMarkRight);
	}

	/**
	 * If any of the four marks is missing, all four are rebuilt together so the set stays
	 * complete, then updateMarks gives them the current settings. The returned fixed-size list
	 * always has the order top, left, bottom, right.
	 */
	private synchronized List<CentralMark> getMarks() {
		if (centralMarkTop == null || centralMarkLeft == null
				|| centralMarkBottom == null || centralMarkRight == null) {
			centralMarkTop = new CentralMark(ReferencePoint.TOP_CENTER);
			centralMarkLeft = new CentralMark(ReferencePoint.CENTER_LEFT);
			centralMarkBottom = new CentralMark(ReferencePoint.BOTTOM_CENTER);
			centralMarkRight = new CentralMark(ReferencePoint.CENTER_RIGHT);
			updateMarks();
		}
		return Arrays.asList(centralMarkTop, centralMarkLeft,
				centralMarkBottom, centralMarkRight);
	}

	/**
	 * updateTargetMark skips null marks, so this can run before getMarks has created anything, as
	 * in createDefault.
	 */
	private void updateMarks() {
		this.updateTargetMark(centralMarkTop);
		this.updateTargetMark(centralMarkLeft);
		this.updateTargetMark(centralMarkBottom);
		this.updateTargetMark(centralMarkRight);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateMarks();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public float getLength() {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
		updateMarks();
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
		updateMarks();
	}
	
	
	/**
	 * Does nothing unless the sheet's root is a Plate that has a Paper; the marks become children
	 * of that paper.
	 */
	@Override
	public void addToSheet(Sheet sheet) {
		SheetElement sheetElement = sheet.getRootSheetElement();
		if (sheetElement instanceof Plate) {
			Plate plate = (Plate) sheetElement;
			Paper paper = plate.getPaper();
			if (paper != null) {
				paper.addChildSheetElements(getMarks());
			}
		}
	}

	/**
	 * Clears each mark's back-reference before detaching it from its parent, so a removed mark no
	 * longer points to this smart mark.
	 */
	private void removeSmartMark(List<? extends Mark> marks) {
		for (Mark mark : marks) {
			mark.setOriginalSmartMark(null);
			mark.getParent().removeChildSheetElement(mark);
		}
	}

	@Override
	public void removeFromSheet(Sheet sheet) {
		SheetElement rootSheetElement = sheet.getRootSheetElement();
		if (rootSheetElement instanceof Plate) {
			Plate plate = (Plate)rootSheetElement;
			Paper paper = plate.getPaper();
			if(paper != null) {
				List<? extends Mark> marks = this.getBindMarks(sheet);
				removeSmartMark(marks);
				// Emptying the list afterwards only affects the list object that getBindMarks
				// returned.
				marks.clear();
			}
		}

	}

	/**
	 * Keeps the marks in step with the paper: adding a Paper attaches the marks (creating them if
	 * needed), and removing a Paper detaches every CentralMark found beneath it.
	 */
	public void sheetElementEvent(SheetElementEvent e) {
		if (e instanceof SheetElementAddEvent) {
			SheetElementAddEvent addEvent = (SheetElementAddEvent) e;
			SheetElement sheetElement = addEvent.getAddedElement();
			if (sheetElement instanceof Paper) {
				Paper paper = (Paper) sheetElement;
				paper.addChildSheetElements(getMarks());
			}

		} else if (e instanceof SheetElementRemoveEvent) {
			SheetElementRemoveEvent removeEvent = (SheetElementRemoveEvent) e;
			SheetElement sheetElement = removeEvent.getRemovedElement();
			if (sheetElement instanceof Paper) {
				Paper paper = (Paper) sheetElement;
				List<? extends Mark> marks = this.getBindMarks(paper);
				removeSmartMark(marks);
				marks.clear();
			}

		}

	}

	public static CentralSmartMark createDefault() {
		CentralSmartMark ret = new CentralSmartMark();
		ret.setEnabled(true);
		ret.setLength(CentralMark.DEFAULT_LENGTH.toPtValue());
		ret.setLineWidth(CentralMark.DEFAULT_LINEWIDTH.toPtValue());
		return ret;
	}

	@Override
	public void loadFromElement(Element ele, LoadHelper helper) {
		super.loadFromElement(ele, helper);
		// An element that carries no type still loads as a central smart mark, and takes the
		// type's name.
		if (this.type == null) {
			this.type = SmartMarkType.CentralSmartMark;
			this.name = type.getName();
		}
	}

	@Override
	protected void loadSmartMarkFromElement(Element ele, LoadHelper helper) {
		// A missing Enabled attribute loads as false, while a new instance starts enabled; missing
		// sizes fall back to the CentralMark defaults in points.
		this.enabled = XMLUtil.parseBooleanValue(ele, "Enabled", false);
		this.length = XMLUtil.parseFloatValue(ele, "Length", CentralMark.DEFAULT_LENGTH.toPtValue());
		this.lineWidth = XMLUtil.parseFloatValue(ele, "LineWidth", CentralMark.DEFAULT_LINEWIDTH.toPtValue());
	}

	@Override
	protected void saveSmartMarkToElement(Element ele, SaveHelper helper) {
		ele.setAttribute("Enabled", String.valueOf(this.isEnabled()));
		ele.setAttribute("LineWidth", String.valueOf(this.getLineWidth()));
		ele.setAttribute("Length", String.valueOf(this.getLength()));
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	// undo/redo
	@Override
	public Snapshot createSnapshot(SnapshotType type) {
		return new CentralSmartMarkSnapshot(this);
	}

	/**
	 * Captures only the three settings; the mark objects are left out, so a restore changes the
	 * existing marks' values but does not bring back removed marks.
	 */
	private static class CentralSmartMarkSnapshot extends Snapshot {
		private float length;
		private float lineWidth;
		private boolean enabled;

		public CentralSmartMarkSnapshot(CentralSmartMark centralSmartMark) {
			this.length = centralSmartMark.length;
			this.lineWidth = centralSmartMark.lineWidth;
			this.enabled = centralSmartMark.enabled;
		}

		@Override
		protected void restoreState(Object target) {
			CentralSmartMark centralSmartMark = (CentralSmartMark) target;
			centralSmartMark.length = this.length;
			centralSmartMark.lineWidth = this.lineWidth;
			centralSmartMark.enabled = this.enabled;
			// Without this call, restored settings would stay in the fields and the marks already
			// on the paper would keep their old length, width and enabled state.
			centralSmartMark.updateMarks();
		}
	}

	@Override
	public Mark createTargetMark() {
		return null;
	}

	@Override
	public void updateTargetMark(Mark targetMark) {
		// The cast assumes any non-null mark passed in is a CentralMark.
		if (targetMark != null) {
			CentralMark centralMark = (CentralMark) targetMark;
			centralMark.setLength(new FixedValue(this.length));
			centralMark.setLineWidth(new FixedValue(this.lineWidth));
			centralMark.setEnabled(this.enabled);
			// Sets the back-reference that removeSmartMark later clears.
			centralMark.setOriginalSmartMark(this);
		}
	}

	@Override
	public List<CentralMark> getBindMarks(Sheet sheet,
			SheetElementFilter filter) {
		// Returns an empty list when the root is not a Plate or the plate has no paper.
		List<CentralMark> bindMarks = new ArrayList<CentralMark>(4);
		SheetElement sheetElement = sheet.getRootSheetElement();
		if (sheetElement instanceof Plate) {
			Plate plate = (Plate) sheetElement;
			Paper paper = plate.getPaper();
			if (paper != null) {
				bindMarks = this.getBindMarks(paper);
			}
		}
		return bindMarks;
	}

	private List<CentralMark> getBindMarks(Paper paper) {
		final List<CentralMark> bindMarks = new ArrayList<CentralMark>(2);
		if (paper != null) {
			// The visitor never collects the Paper itself but walks its children. Any subtree
			// rooted at a non-CentralMark element is pruned, so only CentralMarks reached without
			// passing through another element type are gathered.
			paper.reverseVisit(new VisitorAdapter() {
				@Override
				public boolean visitSheetElement(SheetElement sheetElement) {
					if (this.accept(sheetElement)) {
						bindMarks.add((CentralMark) sheetElement);
					}
					return true;
				}

				@Override
				public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement) {
					if (sheetElement instanceof Paper) {
						return SheetElementVisitor.VisitControl.SKIP_SELF;
					} else if (sheetElement instanceof CentralMark) {
						return SheetElementVisitor.VisitControl.CONTINUE;
					} else {
						return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
					}
				}

				@Override
				public boolean accept(SheetElement sheetElement) {
					return sheetElement instanceof CentralMark;
				}
			});
		}
		return bindMarks;
	}

	@Override
	public List<? extends Mark> getBindMarks(SheetElement element,
			SheetElementFilter filter) {
		return null;
	}

	@Override
	public void removeFromElement(SheetElement element) { 
  	}
}
