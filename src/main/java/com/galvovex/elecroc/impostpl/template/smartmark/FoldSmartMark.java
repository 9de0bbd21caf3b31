/*
 * Generates fold marks for each impose on a sheet, or for a single impose element. For an impose
 * with R rows and C columns it visits the (R+1)×(C+1) grid-line crossings and skips the four
 * corners. It puts a single fold mark on each border point and a cross mark on each inner point.
 * Every mark is configured from the RegSmartMarkParam through updateTargetMark, and all of them
 * are added to the impose in one call.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldCross;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldSingle;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class  FoldSmartMark extends AbstractSmartMark implements Snapshotable
{

	public static final String TAG_NAME = "FoldSmartMark";
	
	public FoldSmartMark()
	{
		super(SmartMarkType.FoldSmartMark);
	}
	
    public FoldMark createTargetMark()
    {
    	return null;
    }
    
    /**
     * Copies lock state, visible side, black-only, length and line width from the parameters into
     * the mark and links the mark back to this smart mark; does nothing if param or the mark is
     * null.
     */
    public synchronized void updateTargetMark(Mark targetMark)
    {
        if(param != null && targetMark != null)
        {
        	RegSmartMarkParam regParams = (RegSmartMarkParam)getParam();
            FoldMark foldMark = (FoldMark)targetMark;
            foldMark.setLockState(param.getLockState());
            foldMark.setVisibleSide(param.getVisibleSide());
			foldMark.setEnabled(true);
          
            foldMark.setBlackOnly(regParams.isBlackOnly());
            // The parameter size becomes the fold length; both length and width are wrapped in new
            // FixedValues of their current numbers.
            foldMark.setLength(new FixedValue(regParams.getSize().getValue()));
            foldMark.setLineWidth(new FixedValue(regParams.getLineWidth().getValue()));
            
            foldMark.setOriginalSmartMark(this);
        }
        
    }

    public void addToSheet(Sheet sheet)
    {
        List<Impose> imposes = new ArrayList<Impose>();
        // getSheetElement fills the list, and each collected impose then receives its marks.
        getSheetElement(sheet, null, imposes);
        for(Impose impose : imposes){
        	addToImpose(impose);
        }
    }
	
    
    public void addToSheetElement(SheetElement sheetElement)
    {
        // Other element types get no marks.
        if(sheetElement instanceof Impose){
        	addToImpose((Impose)sheetElement);
        }
    }
    
    // Corners get no mark, border positions get single fold marks, inner positions get cross marks
    private void addToImpose(Impose impose){
    	// Marks are gathered first and then added with a single addChildSheetElements call.
    	List<FoldMark> list = new LinkedList<FoldMark>();
    	int rows = impose.getRowCount();
        int columns = impose.getColumnCount();
        // Both bounds are inclusive because R rows have R+1 lines. For example, 2 rows and 3
        // columns give 3×4=12 points; removing 4 corners leaves 8, of which 2 inner points (row 1,
        // columns 1 and 2) get cross marks and 6 get single fold marks.
        for(int row=0; row<=rows;++row){
            for(int col=0; col<=columns;++col){
            	boolean isLeft = col==0;
            	boolean isRight = col==columns;
            	// Row 0 is treated as the bottom edge and row == rows as the top.
            	boolean isBottom = row==0;
            	boolean isTop = row==rows;
            	
                // Corner points get no mark.
                if(isLeft&&isBottom||isRight&&isBottom||isLeft&&isTop||isRight&&isTop){
                    continue;
                }
                if(isLeft||isRight||isBottom||isTop){
                	list.add(createFoldMark(impose,rows,columns,row,col,isTop,isLeft,isBottom,isRight));
                }else {
                	list.add(createCrossMark(impose,row,col));
                }
            }
        }
        impose.addChildSheetElements(list);
    }


    private FoldMark createFoldMark(Impose impose,int rows,
        int columns,int row, int col,boolean isTop,boolean isLeft, boolean isBottom, boolean isRight)
    {
        // The default mark is configured from the parameters first; setImposeMarkProperties then
        // receives the side flags to position it on its edge.
        FoldSingle foldsingle = MarkParams.createDefaultFoldSingleMark();
    	updateTargetMark(foldsingle);
    	
        MarkParams.setImposeMarkProperties(foldsingle, impose, rows, columns,
            row, col, isTop, isLeft, isBottom, isRight);

    	return foldsingle;
    }
    
    private FoldMark createCrossMark(Impose impose, int row,int col){
        FoldCross cutCross = MarkParams.createDefaultCrossMark();
    	updateTargetMark(cutCross);
    	
        // A cross mark's position needs only the row and column.
        MarkParams.setImposeMarkProperties(cutCross, impose, row, col);
        return cutCross;
    }
    
    public String getDefaultElementTagName()
    {
        return TAG_NAME;
    }

    
    private static class FoldSmartMarkSnapshot extends Snapshot
    {

    	public FoldSmartMarkSnapshot(FoldSmartMark smartMark, Snapshot parent)
        {
            super(parent);
        }

        protected void restoreState(Object obj)
        {
        	FoldSmartMark foldmark = (FoldSmartMark)obj;
        }
    }
    
	public Snapshot createSnapshot(SnapshotType type)
    {
        // The snapshot is built on the parent class's snapshot.
        return new FoldSmartMarkSnapshot(this, super.createSnapshot());
    }



	
}
