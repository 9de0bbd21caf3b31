/*
 * Places crop marks at the four corners of pages and applies this smart mark's parameters to them.
 * addToSheet gathers the sheet's pages and imposed layouts through getSheetElement and passes each
 * one to a per-page or a per-cell routine; addToSheetElement does the same for a single element.
 * Each new mark goes through updateTargetMark before it is attached, so it already carries the
 * current lock state, line style, length and width when it joins the page. Bound marks are found
 * again with class-based filters for selection and for binding.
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

/**
 * 裁切智能标记
 * 
 *
 */
public class CropSmartMark extends AbstractSmartMark implements Snapshotable
{
	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}
	
	private static final class CropSmartMarkSnapshot extends Snapshot
	{
		public CropSmartMarkSnapshot(CropSmartMark smartMark,Snapshot subSnapshot)
		{
			super(subSnapshot);
		}
		
		@Override
		protected void restoreState(Object element)
		{
			CropSmartMark ssm = (CropSmartMark)element;
		}
	}
	
    public Snapshot createSnapshot(SnapshotType type)
    {
        // The inherited snapshot is passed in as the nested snapshot, so the base state is
        // recorded along with this one.
        return new CropSmartMarkSnapshot(this,super.createSnapshot());
    }

	public static final String TAG_NAME = "CropSmartMark";
	
	public CropSmartMark()
	{
		super(SmartMarkType.CropSmartMark);
		
	}
	
	
	@Override
	public CropMark createTargetMark()
	{
		return null;
	}
	
	/**
	 * Nothing is applied when the parameter is null. The local param, cast to RegSmartMarkParam,
	 * supplies the single-line flag, size and line width, while lock state and visible side come
	 * from the field. The parameter's size becomes each mark's line length, and every mark is
	 * forced to enabled.
	 */
	@Override
	public synchronized void updateTargetMark(Mark targetMark)
	{
		if (param != null && targetMark != null )
		{
			RegSmartMarkParam param = (RegSmartMarkParam)getParam();
			
			CropMark cropmark = ((CropMark)targetMark);
			
			cropmark.setLockState(this.param.getLockState());
			cropmark.setSingleLine((param.isSingleLine()));
			cropmark.setVisibleSide(this.param.getVisibleSide());
			cropmark.setEnabled(true);
			cropmark.setLineLength(new FixedValue(param.getSize().getValue()));
			cropmark.setLineWidth(new FixedValue(param.getLineWidth().getValue()));
			cropmark.setOriginalSmartMark(this);
		}
	}

	@Override
	public List<Mark> getNeedToSelected(Sheet sheet) 
	{	
		// Selection matches only CropLine elements that are both visible and enabled; every other
		// element is left out.
		return getBindMarks(sheet,new SheetElementFilter(){

			public boolean accept(SheetElement element)
			{
				if(element instanceof CropLine)
				{
					return ((CropLine)element).isVisible()&&((CropLine)element).isEnabled();
				}else
				{
					return false;
				}				
			}
			
		});
	}
	
	@Override
	public List<Mark> getBindMarks(Sheet sheet)
	{
		// Matches by exact class, so subclasses of CropMark are not bound, and disabled marks are
		// skipped.
		List<Mark> elements =  getBindMarks(sheet, new SheetElementFilter()
				{
					public boolean accept(SheetElement element)
					{	
						Class<?> lazz = element.getClass();
						
						if(lazz == CropMark.class && element.isEnabled())
						{
							return true;
						}else
						{
							return false;
						}
					}
	
				});
			
		return elements;
	}

	public void addToSheet(Sheet sheet)
	{
		List<Page> pageList = new ArrayList<Page>();
		List<Impose> imposeList = new ArrayList<Impose>();
		
		// getSheetElement fills both lists; pages are handled before imposed layouts.
		getSheetElement(sheet,pageList,imposeList);
		
		for(Page page:pageList)
		{
			this.addToPage(page);
		}
		
		for(Impose impose:imposeList)
		{
			this.addToImposePage(impose);
		}
	}
	
	/**
	 * Elements that are neither a Page nor an Impose are ignored.
	 */
	public void addToSheetElement(SheetElement element)
	{
		if(element instanceof Page)
		{
			this.addToPage((Page)element);
		}else if(element instanceof Impose)
		{
			this.addToImposePage((Impose)element);
		}
	}
	
	private void addToPage(Page page)
	{
		// One mark per page corner, each anchored at its own reference point. Each mark is
		// configured before it is attached to the page.
		List<CropMark> cropMarks = new LinkedList<CropMark>();
		
		CropMark markLT = new CropMark(page,ReferencePoint.BOTTOM_LEFT);		
		CropMark markRT = new CropMark(page,ReferencePoint.BOTTOM_RIGHT);
		CropMark markRB = new CropMark(page,ReferencePoint.TOP_RIGHT);
		CropMark markLB = new CropMark(page,ReferencePoint.TOP_LEFT);
		
		cropMarks.add(markLT);
		cropMarks.add(markRT);
		cropMarks.add(markRB);		
		cropMarks.add(markLB);
		
		for( CropMark cropMark:cropMarks)
		{
			updateTargetMark(cropMark);
			cropMark.addToSheetElement(page);
		}
	}
	
	
	/**
	 * Gives every cell of the impose grid the same four corner marks as a single page, then lets
	 * CropMark adjust each mark's crop lines for the cell's row and column. For a 2 by 3 grid the
	 * loops visit 6 pages and create 24 marks.
	 */
	private void addToImposePage(Impose impose)
	{
		int rowCount = impose.getRowCount();
		int colCount = impose.getColumnCount();
		
		for(int row = 0 ; row < rowCount ; row++)
		{
			 for(int col = 0 ; col < colCount ; col++)
			 {	
				 Page page = impose.getPage(row, col);
				 List<CropMark> cropMarks = new LinkedList<CropMark>();
				
				 CropMark markLT = new CropMark(page,ReferencePoint.BOTTOM_LEFT);		
				 CropMark markRT = new CropMark(page,ReferencePoint.BOTTOM_RIGHT);
				 CropMark markRB = new CropMark(page,ReferencePoint.TOP_RIGHT);
				 CropMark markLB = new CropMark(page,ReferencePoint.TOP_LEFT);
				 
				 cropMarks.add(markLT);
				 cropMarks.add(markRT);
				 cropMarks.add(markRB);		
				 cropMarks.add(markLB);
				 
				 for( CropMark cropMark:cropMarks)
				 {
					 updateTargetMark(cropMark);
					 cropMark.addToSheetElement(page);
					 
					 // Runs once per mark, after the mark is attached to the page, with the grid
					 // size and this cell's position.
					 CropMark.updateImposeCropLines(cropMark,rowCount,colCount,row,col);			 
				 }
			 }
		}

		
	}
	
	private void addToImpose(Impose impose)
	{
		
		List<CropMark> marks = new LinkedList<CropMark>();
		
		int rowCount = impose.getRowCount();
		int colCount = impose.getColumnCount();
		
		for(int row = 0 ; row <= rowCount ; row++)
		{
			 for(int col = 0 ; col <= colCount ; col++)
			 {
				 boolean isFirstColumn = col == 0;
				 boolean isLastColumn = col == colCount;
				 boolean isFirstRow = row == 0;
				 boolean isLastRow = row == rowCount;
				 			 
				 boolean isLeftBottomMark = isFirstColumn && isFirstRow;
				 boolean isRightBottomMark = isLastColumn && isFirstRow;
				 boolean isLeftTopMark = isFirstColumn && isLastRow;
				 boolean isRightTopMark =isLastColumn && isLastRow;
				 
				 if(isLeftBottomMark || isRightBottomMark || isLeftTopMark || isRightTopMark) 
				 {
					 CropMark mark = createCropMark(impose,rowCount ,colCount ,row ,col ,isLeftBottomMark ,isRightBottomMark ,isLeftTopMark ,isRightTopMark);
					 marks.add(mark);
				 }				 
			 }
		}
		
		for(CropMark mark : marks)
		{
			mark.addToSheetElement(impose);
		}
	}
	
	/** 
	 * Create crop mark by mark's position
	 * @param impose			- Impose for layout
	 * @param rowCount			- Total row count for impose
	 * @param columnCount		- Total column count for impose
	 * @param row				- Impose mark's row position
	 * @param column			- Impose mark's column position
	 * @param isLeftBottomMark	- Whether mark's position is left bottom
	 * @param isRightBottomMark	- Whether mark's position is right bottom
	 * @param isLeftTopMark		- Whether mark's position is left top
	 * @param isRightTopMark	- Whether mark's position is right top
	 * @return					- New crop mark with properties taken from this smart mark
	 */
	private CropMark createCropMark(final Impose impose,int rowCount,int columnCount,int row,int column,boolean isLeftBottomMark,
			boolean isRightBottomMark,boolean isLeftTopMark,boolean isRightTopMark)
	{

		CropMark mark = new CropMark();
		updateTargetMark(mark);
		MarkParams.setImposeMarkProperties(mark,impose,rowCount,columnCount,row,column,isLeftBottomMark,
				isRightBottomMark,isLeftTopMark,isRightTopMark);			  
		
		return mark;
	}
	
}
