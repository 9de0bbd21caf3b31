/*
 * Draws a sheet's grid into a panel, marks each cell with how many fold elements it holds, and
 * during an animation redraws the part of the grid the cutter moves. The constructor reads the
 * grid's shape from the page. Each paint copies cutter position, direction, inward flag and type
 * from the given model, sizes the cells from the row count and calls drawLeft. Folds are redrawn
 * in blue as a slanted flap, and cuts as a piece shifted away from the rest.
 */
package com.galvovex.elecroc.framework.origami;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.LinkedList;

public class DrawPage
{
    PageRectModel page;

    public int marginX;
    public int marginY;
    /**
     * spaceLeftX and spaceLeftY are the width and height of one cell in pixels. offsetX and
     * offsetY, a quarter of each, are how far a folded flap's edge is slanted.
     */
    public int spaceLeftX = 25;
    public int spaceLeftY = 40;
    int offsetX;
    int offsetY;
    private int row;
    private int col;
    LinkedList<LinkedList<FoldQ>> sheet;
    boolean isAnimate = false;
    /**
     * Cutter state, copied from the page model on every paint: cutterRow or cutterCol is the grid
     * line where the fold or cut happens, counted from the top or left edge.
     */
    int cutterRow;
    int cutterCol;
    CutterDirection direction;
    boolean inward;
    CutterType cutterType;
    boolean isLeft;
    LeftRowPanel leftRowPanel;


    /**
     * Needs a non-empty sheet, since the first row gives the column count. row and col are fixed
     * here, and the grid is always drawn col cells wide. With the defaults, offsetX is 25/4 = 6
     * and offsetY is 10.
     */
    public DrawPage(PageRectModel page)
    {
        spaceLeftY = 40;
        offsetX = spaceLeftX / 4;
        offsetY = spaceLeftY / 4;
        this.page = page;
        sheet = page.getSheet();
        row = sheet.size();
        col = sheet.get(0).size();
    }

    /**
     * marginX is replaced on every call, so the += 10 steps in drawLeft never accumulate across
     * paints.
     */
    public void paint(Graphics2D g2d, PageRectModel CurrentPageModel, int cutter_order, boolean isAnimate, int marginX, LeftRowPanel leftRowPanel)
    {
        this.cutterRow = CurrentPageModel.getCutterRow();
        this.cutterCol = CurrentPageModel.getCutterCol();
        this.direction = CurrentPageModel.getDirection();
        this.inward = CurrentPageModel.isInward();
        this.cutterType = CurrentPageModel.getCutterType();
        this.isAnimate = isAnimate;
        this.leftRowPanel = leftRowPanel;
        CurrentPageModel.isLeft();
        this.marginX = marginX;
        marginY = CurrentPageModel.getMarginY() + 10;
        // Cells shrink so the grid stays about 120 pixels tall. Row 5 gives 120/5 = 24, which is
        // below 40, so the width becomes (int)(24/1.5) = 16. Rows 1 to 3 give 40 or more, so cells
        // stay 40 high and 25 wide.
        spaceLeftY = 120 / row;
        if (spaceLeftY < 40)
        {
            spaceLeftX = (int) (spaceLeftY / 1.5f);
        }
        else
        {
            spaceLeftY = 40;
        }
        offsetX = spaceLeftX / 4;
        offsetY = spaceLeftY / 4;
        // draw is always told isLeft is true, so drawLeft runs each time.
        draw(g2d, sheet, cutterRow, cutterCol, direction, inward, cutterType, true);
    }

    private void draw(Graphics2D g2d, LinkedList<LinkedList<FoldQ>> sheet, int cutterRow, int cutterCol, CutterDirection direction, boolean inward, CutterType cutterType, boolean isLeft)
    {
        if(isLeft){
            drawLeft(g2d, sheet);
        }
    }

    private void drawLeft(Graphics2D g2d, LinkedList<LinkedList<FoldQ>> sheet)
    {
        // Black grid of row by col cells with its top-left corner at (marginX+10, marginY); the
        // fold and cut branches later erase parts of it.
        if (isAnimate)
        {
            DrawUtil.drawPolygon(new int[]{marginX + 10, marginX + 10, marginX + 10 + (col) * spaceLeftX, marginX + 10 + (col) * spaceLeftX}
                    , new int[]{marginY, marginY + (row) * spaceLeftY, marginY + (row) * spaceLeftY, marginY}, row, col, g2d, Color.black);
        }
        else
        {
            DrawUtil.drawPolygon(new int[]{marginX + 10, marginX + 10, marginX + 10 + (col) * spaceLeftX, marginX + 10 + (col) * spaceLeftX}
                    , new int[]{marginY, marginY + (row) * spaceLeftY, marginY + (row) * spaceLeftY, marginY}, row, col, g2d, Color.black);
        }
        if (cutterType == CutterType.Fold)
        {
            if (isAnimate)
            {
                if (direction == CutterDirection.bottom)
                {
                    // From here marginX is the grid's left edge, so later x values no longer add
                    // 10.
                    marginX += 10;
                    // Erases rows cutterRow to the bottom. The +1 on width and height also covers
                    // the right and bottom border lines, which sit one pixel past fillRect's area.
                    // Example: marginY 20, cutterRow 2 and cells 30 high clear from y 80 with
                    // height 61.
                    DrawUtil.clearRect(g2d, marginX, marginY + cutterRow * spaceLeftY,
                            (col) * spaceLeftX + 1, (row - cutterRow) * spaceLeftY + 1,
                            leftRowPanel.getBackground(), Color.blue);
                    // Outward folds widen the far edge by offsetX on each side and inward folds
                    // narrow it, while the edge on the cutter line stays put. Corners run
                    // top-left, bottom-left, bottom-right, top-right, which is the order DrawUtil
                    // splits into rows and columns.
                    if (!inward)
                    {
                        DrawUtil.drawPolygon(new int[]{marginX, marginX - offsetX, (col) * spaceLeftX + marginX + offsetX
                                , (col) * spaceLeftX + marginX}
                                , new int[]{marginY + cutterRow * spaceLeftY, marginY + (row) * spaceLeftY
                                , marginY + (row) * spaceLeftY, marginY + cutterRow * spaceLeftY}, row - cutterRow, col, g2d, Color.blue);
                    }
                    else
                    {
                        DrawUtil.drawPolygon(new int[]{marginX, marginX + offsetX, (col) * spaceLeftX + marginX - offsetX
                                , (col) * spaceLeftX + marginX}
                                , new int[]{marginY + cutterRow * spaceLeftY, marginY + (row) * spaceLeftY
                                , marginY + (row) * spaceLeftY, marginY + cutterRow * spaceLeftY}, row - cutterRow, col, g2d, Color.blue);
                    }
                }
                if (direction == CutterDirection.top)
                {
                    marginX += 10;
                    DrawUtil.clearRect(g2d, marginX, marginY, (col) * spaceLeftX + 1, (cutterRow) * spaceLeftY + 1, leftRowPanel.getBackground(), Color.blue);
                    if (!inward)
                    {
                        DrawUtil.drawPolygon(new int[]{marginX - offsetX, marginX, (col) * spaceLeftX + marginX, (col) * spaceLeftX + marginX + offsetX}
                                , new int[]{marginY, marginY + cutterRow * spaceLeftY, marginY + cutterRow * spaceLeftY, marginY}, cutterRow, col, g2d, Color.blue);
                    }
                    else
                    {
                        DrawUtil.drawPolygon(new int[]{marginX + offsetX, marginX, (col) * spaceLeftX + marginX, (col) * spaceLeftX + marginX - offsetX}
                                , new int[]{marginY, marginY + cutterRow * spaceLeftY, marginY + cutterRow * spaceLeftY, marginY}, cutterRow, col, g2d, Color.blue);
                    }
                }
                if (direction == CutterDirection.left)
                {
                    // Clears before marginX is raised: the +11 starts one pixel right of the
                    // cutter column line, so that line stays. The flap's far right edge is
                    // stretched or shrunk vertically by offsetY.
                    DrawUtil.clearRect(g2d, (marginX) + cutterCol * spaceLeftX + 11, marginY, (col - cutterCol) * spaceLeftX + 1, (row) * spaceLeftY + 1, leftRowPanel.getBackground(), Color.blue);
                    marginX += 10;
                    if (!inward)
                    {
                        DrawUtil.drawPolygon(new int[]{marginX + (cutterCol) * spaceLeftX, marginX + (cutterCol) * spaceLeftX, (col) * spaceLeftX + marginX, (col) * spaceLeftX + marginX}
                                , new int[]{marginY, marginY + (row) * spaceLeftY, marginY + (row) * spaceLeftY + offsetY, marginY - offsetY}, row, col - cutterCol, g2d, Color.blue);
                    }
                    else
                    {
                        DrawUtil.drawPolygon(new int[]{marginX + (cutterCol) * spaceLeftX, marginX + (cutterCol) * spaceLeftX, (col) * spaceLeftX + marginX, (col) * spaceLeftX + marginX}
                                , new int[]{marginY, marginY + (row) * spaceLeftY, marginY + row * spaceLeftY - offsetY, offsetY + marginY}, row, col - cutterCol, g2d, Color.blue);
                    }
                }
                if (direction == CutterDirection.right)
                {
                    // Width has no +1 here, so the line at the cutter column is kept.
                    DrawUtil.clearRect(g2d, marginX + 10, marginY, (cutterCol) * spaceLeftX, (row) * spaceLeftY + 1, leftRowPanel.getBackground(), Color.blue);
                    marginX += 10;
                    if (!inward)
                    {
                        DrawUtil.drawPolygon(new int[]{marginX, marginX, (cutterCol) * spaceLeftX + marginX, (cutterCol) * spaceLeftX + marginX}
                                , new int[]{marginY - offsetY, marginY + (row) * spaceLeftY + offsetY, marginY + (row) * spaceLeftY, marginY}, row, cutterCol, g2d, Color.blue);
                    }
                    else
                    {
                        DrawUtil.drawPolygon(new int[]{marginX, marginX, (cutterCol) * spaceLeftX + marginX, (cutterCol) * spaceLeftX + marginX}
                                , new int[]{marginY + offsetY, marginY + (row) * spaceLeftY - offsetY, marginY + (row) * spaceLeftY, marginY}, row, cutterCol, g2d, Color.blue);
                    }
                }
            }
            else
            {
                marginX += 10;
            }
            // Font size scales with cell height using integer division: 12 at 40 pixels, 9 at 30,
            // 7 at 24.
            g2d.setFont(new Font(g2d.getFont().getName(), Font.PLAIN, 12 * spaceLeftY / 40));
            for (int i = 0; i < sheet.size(); i++)
            {
                LinkedList<FoldQ> sheetRow = sheet.get(i);
                for (int j = 0; j < sheetRow.size(); j++)
                {
                    FoldQ foldQ = sheetRow.get(j);
                    // Each count starts at the cell's horizontal centre, with its baseline at the
                    // row's vertical centre; for example, row 0 with cells 40 high gives marginY +
                    // 20. It takes the colour left by the last DrawUtil call.
                    g2d.drawString(String.valueOf(foldQ._ord.size()), marginX + j * spaceLeftX + spaceLeftX / 2, marginY + (i + 1) * spaceLeftY - spaceLeftY / 2);
                }
            }
        }
        else
        {
            if (cutterType == CutterType.Cut)
            {
                if (isAnimate)
                {
                    if (direction == CutterDirection.top)
                    {
                        // Animated cut from the top: erases the rows above the cutter and redraws
                        // them 10 pixels higher, so the piece appears lifted off.
                        DrawUtil.clearRect(g2d, marginX + 10, marginY, col * spaceLeftX + 1, cutterRow * spaceLeftY, leftRowPanel.getBackground(), Color.blue);
                        DrawUtil.drawPolygon(new int[]{marginX + 10, marginX + 10, marginX + 10 + col * spaceLeftX, marginX + 10 + col * spaceLeftX}
                                , new int[]{marginY - 10, marginY + cutterRow * spaceLeftY - 10, marginY + cutterRow * spaceLeftY - 10, marginY - 10}, cutterRow, col, g2d, Color.blue);
                    }
                }
                // A left cut is drawn whether or not isAnimate is set. The part right of cutterCol
                // is erased and redrawn 5 pixels further right (15 instead of 10), leaving a gap
                // at the cut.
                if (direction == CutterDirection.left)
                {
                    DrawUtil.clearRect(g2d, (marginX) + cutterCol * spaceLeftX + 11, marginY, (col - cutterCol) * spaceLeftX + 1, (row) * spaceLeftY + 1, leftRowPanel.getBackground(), Color.blue);
                    DrawUtil.drawPolygon(new int[]{marginX + cutterCol * spaceLeftX + 15, marginX + cutterCol * spaceLeftX + 15, marginX + cutterCol * spaceLeftX + (col - cutterCol) * spaceLeftX + 15, marginX + cutterCol * spaceLeftX + (col - cutterCol) * spaceLeftX + 15}
                            , new int[]{marginY, marginY + spaceLeftY * row, marginY + spaceLeftY * row, marginY}, row, col - cutterCol, g2d, Color.blue);
                }
            }
            // marginX was not raised on this path, so the counts add the 10 themselves. For
            // Combine only the black grid and the counts are drawn.
            g2d.setFont(new Font(g2d.getFont().getName(), Font.PLAIN, 12 * spaceLeftY / 40));
            for (int i = 0; i < sheet.size(); i++)
            {
                LinkedList<FoldQ> sheetRow = sheet.get(i);
                for (int j = 0; j < sheetRow.size(); j++)
                {
                    FoldQ foldQ = sheetRow.get(j);
                    g2d.drawString(String.valueOf(foldQ._ord.size()), marginX + 10 + j * spaceLeftX + spaceLeftX / 2, marginY + (i + 1) * spaceLeftY - spaceLeftY / 2);
                }
            }
        }
    }
}
