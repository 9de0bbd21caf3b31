/*
 * Places one signature mark on the page that carries a given page number, then hands the geometry
 * to rotation-specific calculators. addMark stores the mark, its template and the target page in
 * fields, then calls createInstance, rotateMark, locateMark and direction in that order.
 * Subclasses read the page field and findAdjacentPage compares against it, so these steps depend
 * on page being set first. The page search walks every sheet of the template's signature and each
 * impose grid row by row. It matches the front page number, and also the back one on sheets not
 * worked single-sided.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 根据页面的朝向来设置智能码的位置和朝向．
 **/
public abstract class SignaturePageLocateAlgorithm
{
    protected SignatureSmartMarkParam     markParam;
    
    /**
     * Page chosen for the current mark; subclass calculators read it and findAdjacentPage uses it
     * as the reference page.
     */
    protected Page                        page;
    
    /**
     * Calculator for the current page's front rotation, rebuilt on every addMark.
     */
    protected SignatureRotationLocateAlgorithm2 rotation;
    
    protected SignatureMark               mark;

    protected Paper                       paper;
    
    /**
     * Taken from the mark's original smart mark; every page search starts from its signature's
     * sheet list.
     */
    protected Template                    currentTemplate;

    /**
     * SignatureLeftBasedPageTopLocateAlgorithm and SignatureRightBasedPageSideLocateAlgorithm
     * accept only R0 and R180 here and throw IllegalArgumentException otherwise.
     */
    protected abstract SignatureRotationLocateAlgorithm2 createInstance(
            Rotation rotation);

    protected abstract void rotateMark(SignatureMark mark);
    
    protected abstract void direction(SignatureMark mark);

    public SignaturePageLocateAlgorithm(SignatureSmartMarkParam markParam)
    {
        this.markParam = markParam;
    }

    /**
     * If no page carries markParam's page number the mark is left untouched. The calculator comes
     * from the page's front content, so a match on the back side still uses the front rotation.
     */
    protected void addMark(SheetElement sheetElement)
    {
        if (sheetElement instanceof SignatureMark)
        {
            mark = (SignatureMark) sheetElement;
            currentTemplate = mark.getOriginalSmartMark().getCurrentTemplate();
            page = findLocationPage();
            if (page == null)
            {
                return;
            }
            // The calculator must exist before locateMark, which reads X and Y from it.
            rotation = createInstance(page.getFrontPageContent().getRotation());
            rotateMark(mark);
            locateMark();
            direction(mark);
        }
    }
    
    /**
     * Uses the given page instead of searching; a null page falls back to addMark(SheetElement),
     * which repeats the setup and searches.
     */
    protected void addMark(SheetElement sheetElement,Page page)
    {
        if (sheetElement instanceof SignatureMark)
        {
            mark = (SignatureMark) sheetElement;
            currentTemplate = mark.getOriginalSmartMark().getCurrentTemplate();
            this.page=page;
            if (this.page == null)
            {
                addMark(sheetElement);
                return;
            }
            rotation = createInstance(page.getFrontPageContent().getRotation());
            rotateMark(mark);
            locateMark();
            direction(mark);
        }
    }
    
    protected Page findLocationPage()
    {
        List<Sheet> allSheets = currentTemplate.getSignature().getSheetList();
        for (Sheet sheet : allSheets)
        {
            List<Impose> allImposes = sheet.getPaper().getImposes();
            Page page = findLocationPage(allImposes, sheet);
            if (page != null)
            {
                return page;
            }
        }
        return null;
    }
    
    /**
     * When muti is false the list holds exactly one element, which is null if no page matched.
     * When true it collects every matching page across all sheets.
     */
    protected List<Page> findLocationPage(boolean muti){
        if (!muti)
        {
            List<Page> pages=new ArrayList<Page>();
            pages.add(findLocationPage());
            return pages;
        }
        
        List<Page> pages=new ArrayList<Page>();
        List<Sheet> allSheets = currentTemplate.getSignature().getSheetList();
        for (Sheet sheet : allSheets)
        {
            List<Impose> allImposes = sheet.getPaper().getImposes();
            List<Page> pageList = findLocationPage(allImposes, true, sheet);
            pages.addAll(pageList);
        }
        return pages;
    }
    
    /**
     * A null sheet defers to the all-sheets search and honours muti. A given sheet is always
     * searched for every match, whatever muti says.
     */
    protected List<Page> findLocationPage(boolean muti,Sheet sheet){
        if (sheet==null)
        {
            return findLocationPage(muti);
        }
        List<Impose> allImposes = sheet.getPaper().getImposes();
        return findLocationPage(allImposes, true, sheet);
    }

    /**
     * Both calculator calls read the page field, so page and rotation must belong to the same
     * addMark call.
     */
    private void locateMark()
    {
        mark.setXOffset(rotation.markXOffset(page));
        mark.setYOffset(rotation.markYOffset(page));
    }

    /**
     * Returns the first match in impose order, then row-major order. For example, on a
     * double-sided sheet a page with 5 on its back matches page number 5 even if its front number
     * differs.
     */
    private Page findLocationPage(List<Impose> imposes, Sheet sheet)
    {

        for (Impose impose : imposes)
        {
            int pageNo = markParam.getPageNo();
            // 找出所有的页
            int rowCount = impose.getRowCount();
            int columnCount = impose.getColumnCount();
            for (int i = 0; i < rowCount; i++)
            {
                for (int j = 0; j < columnCount; j++)
                {
                    Page page = impose.getPage(i, j);
                    if (sheet.getWorkStyle() != WorkStyle.SINGLE_SIDED)
                    {
                        // 考虑单双面的情况
                        if (page.getPageContent(Side.FRONT).getPageNo() == pageNo
                                || page.getPageContent(Side.BACK).getPageNo() == pageNo)
                        {
                            return page;
                        }
                    }
                    else
                    {
                        if (page.getPageContent(Side.FRONT).getPageNo() == pageNo)
                        {
                            return page;
                        }
                    }

                }
            }

        }
        return null;
    }
    
    /**
     * Same matching rule as the single search, but collects every match instead of stopping at the
     * first.
     */
    private List<Page> findLocationPage(List<Impose> imposes,boolean muti,Sheet sheet){
        if (!muti)
        {
            List<Page> pages=new ArrayList<Page>();
            pages.add( findLocationPage(imposes,sheet));
            return pages; 
        }
        
        List<Page> pages=new ArrayList<Page>(); 
        for (Impose impose : imposes)
        {
            int pageNo = markParam.getPageNo();
            // 找出所有的页
            int rowCount = impose.getRowCount();
            int columnCount = impose.getColumnCount();
            for (int i = 0; i < rowCount; i++)
            {
                for (int j = 0; j < columnCount; j++)
                {
                    Page page = impose.getPage(i, j);
                    if (sheet.getWorkStyle() != WorkStyle.SINGLE_SIDED)
                    {
                        // 考虑单双面的情况
                        if (page.getPageContent(Side.FRONT).getPageNo() == pageNo
                                || page.getPageContent(Side.BACK).getPageNo() == pageNo)
                        {
                            pages.add(page);
                        }
                    }
                    else
                    {
                        if (page.getPageContent(Side.FRONT).getPageNo() == pageNo)
                        {
                            pages.add(page);
                        }
                    }

                }
            }

        }
        return pages;
    }
    
    /**
     * Searches the sheets in order and returns the first non-null result; a null from one sheet
     * moves the search on to the next sheet.
     */
    protected Page findAdjacentPage(Direction direction){
        
        List<Sheet> allSheets = currentTemplate.getSignature().getSheetList();
        for (Sheet sheet : allSheets)
        {
            List<Impose> allImposes = sheet.getPaper().getImposes();
            Page page1 = findAdjacentPage(allImposes, direction);
            if (page1 != null)
            {
                return page1;
            }
        }
        return null;
        
    }
    
    private Page findAdjacentPage(List<Impose> imposes,Direction direction){
        for (Impose impose : imposes)
        {
            // 找出所有的页
            int rowCount = impose.getRowCount();
            int columnCount = impose.getColumnCount();
            for (int i = 0; i < rowCount; i++)
            {
                for (int j = 0; j < columnCount; j++)
                {
                    Page iterPage = impose.getPage(i, j);
                    // Identity comparison: only the exact Page object held in the page field
                    // matches.
                    if (iterPage==page){
                        
                        // Steps are relative to the page. On an R0 page UP is row i+1 and LEFT is
                        // column j-1; any other rotation reverses every step, so UP becomes row
                        // i-1. A direction other than UP, DOWN or LEFT takes the right-hand
                        // branch.
                        if (direction==Direction.UP){
                            if (page.getFrontPageContent().getRotation()==Rotation.R0)
                            {
                               return  impose.getPage(i+1, j);
                            }else{
                                return  impose.getPage(i-1, j);
                            }
                        }else if (direction==Direction.DOWN)
                        {
                            if (page.getFrontPageContent().getRotation()==Rotation.R0)
                            {
                               return  impose.getPage(i-1, j);
                            }else{
                                return  impose.getPage(i+1, j);
                            }
                        }else if (direction==Direction.LEFT)
                        {
                            if (page.getFrontPageContent().getRotation()==Rotation.R0)
                            {
                               return  impose.getPage(i, j-1);
                            }else{
                                return  impose.getPage(i, j+1);
                            }
                        }else {
                            if (page.getFrontPageContent().getRotation()==Rotation.R0)
                            {
                               return  impose.getPage(i, j+1);
                            }else{
                                return  impose.getPage(i, j-1);
                            }
                        }
                    }

                }
            }
        }
        return null;//没有找到相应的页
        
    }

}
