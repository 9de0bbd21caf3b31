/*
 * Finds the page of a paper's first impose that can take a signature mark, then writes the mark's
 * X and Y offsets. setPosition asks findLocationPage for the first page, in ascending front page
 * number, whose free margin rectangle is tall enough. Along the way, getSignatureMarksInMargin
 * calls positionSignatureRectangle2D, which stores a rotation calculator in the shared rotation
 * field. markXOffset reuses that field, so it reflects the last page tested, which is the page
 * returned. Subclasses supply the Y offset and the free margin rectangle.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class SignatureLocateAlgorithm
{
    protected SignatureSmartMarkParam     markParam;
    protected Paper                       paper;
    /**
     * Set only as a side effect of positionSignatureRectangle2D and null until that runs;
     * markXOffset depends on it.
     */
    protected SignatureRotationLocateAlgorithm rotation;

    public SignatureLocateAlgorithm(Paper paper, SignatureSmartMarkParam markParam)
    {
        this.markParam = markParam;

        this.paper = paper;
    }

    protected abstract float markYOffset(SheetElement sheetElement, Page currentPage);

    protected abstract Rectangle2D remainingMarginRectangle2D(Page page, List<SheetElement> marks);

    protected void setPosition(SheetElement sheetElement)
    {

        // Elements other than SignatureMark are ignored, and a mark that fits on no page keeps its
        // old offsets.
        if (sheetElement instanceof SignatureMark)
        {
            SignatureMark mark = (SignatureMark) sheetElement;
            Page currentPage = findLocationPage(sheetElement, paper.getImposes());
            if (currentPage == null)
            {
                return;
            }
            mark.setXOffset(markXOffset(currentPage));
            mark.setYOffset(markYOffset(sheetElement, currentPage));
        }

    }

    /**
     * Must run only after findLocationPage has set rotation for currentPage; an earlier call would
     * use a null or stale calculator.
     */
    private float markXOffset(Page currentPage)
    {
        return rotation.markXOffset(currentPage);
    }

    protected boolean hasSignatureMarksInMargin(Page page)
    {
        List<SheetElement> results=getSignatureMarksInMargin(page);
        if (results.size()!=0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    protected Impose getImpose()
    {
        // A paper with no imposes makes get(0) throw IndexOutOfBoundsException.
        return paper.getImposes().get(0);//目前只会考虑一个页面只有一个拼版的情况
    }

    protected List<SheetElement> getSignatureMarksInMargin(Page page)
    {
        List<SheetElement> allMarks=findAllSignatureMarks(page);
        return getSignatureMarksInMargin(page, allMarks);
    }


    protected Page findLocationPage(SheetElement sheetElement, List<Impose> imposes)
    {
        Impose impose = imposes.get(0);
        // Ordering by front page number makes the search try lower-numbered pages first. Pages
        // with equal front numbers compare as equal, so the set keeps only the first one added.
        Set<Page> pages = new TreeSet<Page>(new Comparator<Page>()
        {

            @Override
            public int compare(Page o1, Page o2)
            {
                int no1 = o1.getPageContent(Side.FRONT).getPageNo();
                int no2 = o2.getPageContent(Side.FRONT).getPageNo();
                return no1 - no2;
            }

        });
        int rowCount = impose.getRowCount();
        int columnCount = impose.getColumnCount();
        for (int i = 0; i < rowCount; i++)
        {
            for (int j = 0; j < columnCount; j++)
            {
                pages.add(impose.getPage(i, j));
            }
        }
        // 检测区域高度是否能够放下
        for (Page page : pages)
        {
            if (canPalacePage(page, sheetElement))
            {
                return page;
            }
        }
        return null;
    }


    /**
     * A page fits when the mark's front-view height does not exceed the margin rectangle left by
     * the marks already on it; equal heights still fit.
     */
    private boolean canPalacePage(Page page, SheetElement sheetElement)
    {
        if (page == null)
        {
            return false;
        }
        List<SheetElement> marks=findAllSignatureMarks(page);

        List<SheetElement> results=getSignatureMarksInMargin(page,marks);

        Rectangle2D marginRect = remainingMarginRectangle2D(page, results);
        // 检测区域高度是否能够放下
        if (sheetElement.getElementView(Side.FRONT).getHeight() > marginRect
                .getHeight())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Chooses the R180 or R0 helper from the page's row in the impose and stores it in rotation
     * before asking it for the rectangle.
     */
    protected Rectangle2D positionSignatureRectangle2D(Page page)
    {
        // 目前仅考虑180度的拼版
        if (Impose.isRotationR180(getImpose(), getImpose().pageRowNo(page)))
        {
            rotation = SignatureRotationLocateAlgorithm
                    .createInstance(SignatureRotation180LocateAlgorithm.class);
        }
        else
        {
            rotation = SignatureRotationLocateAlgorithm
                    .createInstance(SignatureRotation0LocateAlgorithm.class);
        }
        return rotation.positionSignatureRectangle2D(page);
    }

    protected Rectangle2D markUnionRectangle2D(List<SheetElement> marks)
    {
        // NullRectangle2D means nothing collected yet: the first mark's bounds replace it and
        // later bounds are unioned into dest. An empty list returns the NullRectangle2D instance
        // itself.
        Rectangle2D dest = NullRectangle2D.getInstance();
        for (SheetElement element : marks)
        {
            if (dest instanceof NullRectangle2D)
            {
                dest = element.calculateLocalBounds();
            }
            else
            {
                Rectangle2D.union(element.calculateLocalBounds(), dest, dest);
            }
        }
        return dest;
    }

    protected List<SheetElement> findAllSignatureMarks(Page page)
    {
        List<SheetElement> children = page.getChildrenList();
        List<SheetElement> marks=new ArrayList<SheetElement>();
        // A page without a children list yields an empty list rather than null.
        if (children!=null){
 
            for (SheetElement child : children){
                if (child instanceof SignatureMark){

                    marks.add(child);
                }
            }
        }
        return  marks;
    }

    protected List<SheetElement> getSignatureMarksInMargin(Page page,List<SheetElement> marks)
    {

        Rectangle2D marginRect = positionSignatureRectangle2D(page);
        List<SheetElement> results=new ArrayList<SheetElement>();
        for (SheetElement e:marks){
            // A mark counts as in the margin when its X/Y offset point lies inside the rectangle;
            // the mark's size is not considered.
            if (marginRect.contains(new Point2D.Float(e.getXOffset(),e.getYOffset()))){
                results.add(e);
            }
        }
        return results;
    }
}
