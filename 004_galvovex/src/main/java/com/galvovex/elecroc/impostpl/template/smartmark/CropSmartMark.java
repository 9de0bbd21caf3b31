/*
 * Places crop marks at the four corners of pages, using the line size, width, single-line, lock
 * and visible-side settings from its RegSmartMarkParam. addToSheet collects standalone Pages and
 * Impose grids from the sheet. Each standalone page gets four CropMarks, and each cell page of an
 * impose grid gets four more, whose crop lines are then adjusted for the cell's position in the
 * grid. Every mark is filled in by updateTargetMark before it is attached. Snapshots add no state
 * of their own beyond the superclass snapshot.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropLine;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CropSmartMark extends AbstractSmartMark implements Snapshotable {
	public static final String TAG_NAME = "CropSmartMark";

	public CropSmartMark() {
		super(SmartMarkType.CropSmartMark);
	}

	@Override
	public CropMark createTargetMark() {
		return null;
	}

	@Override
	public synchronized void updateTargetMark(Mark targetMark) {
		// Does nothing until a param is set; the param must be a RegSmartMarkParam or the cast
		// fails.
		if (param != null && targetMark != null) {
			RegSmartMarkParam markParam = (RegSmartMarkParam) this.getParam();
			CropMark cropMark = (CropMark) targetMark;
			cropMark.setLockState(param.getLockState());
			cropMark.setSingleLine(markParam.isSingleLine());
			cropMark.setVisibleSide(param.getVisibleSide());
			// Marks are always switched on here, whatever their earlier state.
			cropMark.setEnabled(true);
			cropMark.setLineLength(new FixedValue(markParam.getSize()
					.getValue()));
			cropMark.setLineWidth(new FixedValue(markParam.getLineWidth()
					.getValue()));
			cropMark.setOriginalSmartMark(this);
		}
	}

	@Override
	public List<Mark> getNeedToSelected(Sheet sheet) {
		// Selection targets the visible, enabled CropLine elements rather than the CropMarks
		// themselves.
		return this.getBindMarks(sheet, new SheetElementFilter() {
			@Override
			public boolean accept(SheetElement sheetElement) {
				if (sheetElement instanceof CropLine) {
					return (((CropLine) sheetElement).isVisible() && ((CropLine) sheetElement)
							.isEnabled());
				}
				return false;
			}
		});
	}

	@Override
	public List<Mark> getBindMarks(Sheet sheet) {
		return this.getBindMarks(sheet, new SheetElementFilter() {
			@Override
			public boolean accept(SheetElement sheetElement) {
				Class<?> lazz = sheetElement.getClass();
				// Compares the exact class, so subclasses of CropMark are not counted as bound,
				// and disabled marks are left out.
				return (lazz == CropMark.class && sheetElement.isEnabled());
			}
		});
	}

	@Override
	public void addToSheet(Sheet sheet) {
		List<Page> pages = new ArrayList<Page>();
		List<Impose> imposs = new ArrayList<Impose>();
		// Fills both lists from the sheet; standalone pages are then handled before impose grids.
		this.getSheetElement(sheet, pages, imposs);
		for (Page page : pages) {
			this.addToPage(page);
		}
		for (Impose impose : imposs) {
			this.addToImposePage(impose);
		}

	}

	@Override
	public void addToSheetElement(SheetElement element) {
		if (element instanceof Page) {
			this.addToPage((Page) element);
		} else if (element instanceof Impose) {
			this.addToImposePage((Impose) element);
		}
	}

	private void addToPage(Page page) {
		List<CropMark> list = new LinkedList<CropMark>();
		list.add(new CropMark(page, ReferencePoint.BOTTOM_LEFT));
		list.add(new CropMark(page, ReferencePoint.BOTTOM_RIGHT));
		list.add(new CropMark(page, ReferencePoint.TOP_RIGHT));
		list.add(new CropMark(page, ReferencePoint.TOP_LEFT));
		for (CropMark cropMark : list) {
			this.updateTargetMark(cropMark);
			cropMark.addToSheetElement(page);
		}
	}

	/**
	 * Each cell page gets four corner marks; for example, a 2-row by 3-column impose yields 6
	 * pages and 24 marks. updateImposeCropLines runs after the mark is attached and uses the
	 * cell's row and column within the grid.
	 */
	private void addToImposePage(Impose impose) {
		int rows = impose.getRowCount();
		int columns = impose.getColumnCount();
		for (int row = 0; row < rows; ++row) {
			for (int column = 0; column < columns; ++column) {
				Page page = impose.getPage(row, column);
				List<CropMark> list = new LinkedList<CropMark>();
				list.add(new CropMark(page, ReferencePoint.BOTTOM_LEFT));
				list.add(new CropMark(page, ReferencePoint.BOTTOM_RIGHT));
				list.add(new CropMark(page, ReferencePoint.TOP_RIGHT));
				list.add(new CropMark(page, ReferencePoint.TOP_LEFT));
				for (CropMark cropMark : list) {
					this.updateTargetMark(cropMark);
					cropMark.addToSheetElement(page);
					CropMark.updateImposeCropLines(cropMark, rows, columns,
							row, column);
				}
			}
		}
	}

	/**
	 * Walks the grid's corner points from 0 to rows and 0 to columns inclusive but keeps only the
	 * four outer corners. With rows 2 and columns 3 that is 12 points, of which (0,0), (0,3),
	 * (2,0) and (2,3) get a mark. With 0 rows and 0 columns, the single point sets all four corner
	 * flags on one mark.
	 */
	private void addToImpose(Impose impose) {
		List<CropMark> list = new LinkedList<CropMark>();
		int rows = impose.getRowCount();
		int columns = impose.getColumnCount();
		for (int row = 0; row <= rows; ++row) {
			for (int column = 0; column <= columns; ++column) {
				boolean isColumn1 = (column == 0);
				boolean isColumnN = (column == columns);
				boolean isRow1 = (row == 0);
				boolean isRowN = (row == rows);
				boolean isTopLeft = (isRow1 && isColumn1);
				boolean isTopRight = (isRow1 && isColumnN);
				boolean isBottomLeft = (isRowN && isColumn1);
				boolean isBottomRight = (isRowN && isColumnN);
				if (isTopLeft || isTopRight || isBottomLeft || isBottomRight) {
					CropMark cropMark = createCropMark(impose, rows, columns,
							row, column, isTopLeft, isTopRight, isBottomLeft,
							isBottomRight);
					list.add(cropMark);
				}
			}
		}
		for (CropMark cropMark : list) {
			cropMark.addToSheetElement(impose);
		}
	}

	private CropMark createCropMark(Impose impose, int rows, int columns,
			int row, int column, boolean topLeft, boolean topRight,
			boolean bottomLeft, boolean bottomRight) {
		CropMark cropMark = new CropMark();
		// Applies the param settings first, then MarkParams positions the mark on the impose from
		// the grid size, cell and corner flags.
		this.updateTargetMark(cropMark);
		MarkParams.setImposeMarkProperties(cropMark, impose, rows, columns,
				row, column, topLeft, topRight, bottomLeft, bottomRight);
		return cropMark;
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	// Undo/Redo
	@Override
	public Snapshot createSnapshot(SnapshotType type) {
		return new CropSmartMarkSnapshot(this, super.createSnapshot());
	}

	/**
	 * Keeps no fields of its own; the state it captures sits in the superclass snapshot handed to
	 * super.
	 */
	private static class CropSmartMarkSnapshot extends Snapshot {
		public CropSmartMarkSnapshot(CropSmartMark mark, Snapshot superSnapShot) {
			super(superSnapShot);
		}

		@Override
		protected void restoreState(Object Object) {
			CropSmartMark cropSmartMark = (CropSmartMark) Object;
		}
	}

}
