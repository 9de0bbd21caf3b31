/*
 * Renders one step of a paper-folding sequence onto a Graphics2D: the sheet grid is outlined in
 * black and every cell is labelled with how many layers it holds. The sheet is taken from the page
 * model once, at construction. Each paint call re-reads the cutter position, direction, fold sense
 * and type from the page passed in, recomputes the cell size from the row count and then draws.
 * For an animation frame, the part of the sheet about to move is erased with the panel background
 * and redrawn in blue, skewed or shifted to preview the fold or cut, using DrawUtil for both
 * steps.
 */
package com.galvovex.elecroc.origami;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.LinkedList;

public class DrawPage {

    /**
     * Supplies the sheet at construction; paint reads the cutter settings from its own page
     * argument, not from this field.
     */
    protected PageRectModel page;
    protected int marginX;  // origin point of paper
    protected int marginY;  // origin point of paper
    protected int row;      // grid count of paper
    protected int col;      // grid count of paper

    /**
     * Caps for a cell's width and height in pixels; 40 is also the reference height for the label
     * font, which is 12 at full height.
     */
    protected static int spaceLeftMaxX = 25;
    protected static int spaceLeftMaxY = 40;

    // grid width is 25 , height is 40 max,when the paper adjusted by zoom , spaceLeftX and spaceLeftY will be adjusted.
    protected int spaceLeftX = spaceLeftMaxX, spaceLeftY = spaceLeftMaxY;

    /**
     * Grid of cells, rows outer and columns inner; each FoldQ is the stack of layers at that cell,
     * and its size is the number printed in the cell.
     */
    protected LinkedList<LinkedList<FoldQ>> sheet;  // now sheet
    /**
     * Set on each paint; the blue fold or cut previews are drawn only when this is true.
     */
    protected boolean isAnimate = false;

    /**
     * Cutter settings copied from the page model at the start of every paint; cutterRow and
     * cutterCol are the grid indices of the fold or cut line.
     */
    protected int cutterRow;
    protected int cutterCol;
    protected CutterDirection direction;
    protected boolean inward;
    protected CutterType cutterType;
    protected boolean isLeft;

    /**
     * Provides the background colour used to erase the region that is about to move.
     */
    protected LeftRowPanel leftRowPanel;

    /**
     * Skew in pixels applied to the moving flap so that it reads as lifted; paint recomputes it
     * from the cell size, e.g. a 20 px cell width gives 5.
     */
    protected int offsetX = spaceLeftX / 4;         // 3D offset of paper,use to show cutting line
    protected int offsetY = spaceLeftY / 4;

    public DrawPage(PageRectModel page) {
        this.page = page;
        sheet = page.getSheet();
        // row and col are fixed here, while the label loops iterate the live sheet, so the outline
        // keeps the size the sheet had at construction.
        row = sheet.size();
        // An empty sheet makes this get(0) throw.
        col = sheet.get(0).size();
    }

    /**
     * paint paper
     * <p>
     * if it's the first step,or it's not animate,this paper is prefect,no blue cutter line
     *
     * @param g2d             paint object
     * @param page            PageRectModel
     * @param order           which step
     * @param isAnimate       true mean is flushed by animate,show blue cutter line
     * @param leftAndRightX   origin point X of paper
     * @param leftRowPanel    panel whose background is used to clear the paper
     */
    public void paint(Graphics2D g2d, PageRectModel page, int order, boolean isAnimate,
                      int leftAndRightX, LeftRowPanel leftRowPanel) {

        // get param from page model
        this.cutterRow = page.getCutterRow();
        this.cutterCol = page.getCutterCol();
        this.direction = page.getDirection();
        this.inward = page.isInward();
        this.cutterType = page.getCutterType();
        this.isAnimate = isAnimate;
        this.leftRowPanel = leftRowPanel;
        page.isLeft();

        // paint resets the origin on every call, which undoes the +10 shift that drawLeft applies
        // to marginX.
        this.marginX = leftAndRightX;
        // The vertical origin sits 10 px below the page's margin; the top Cut preview draws 10 px
        // above this origin.
        this.marginY = page.getMarginY() + 10;

        // line height must smaller than spaceLeftMax,if it's bigger zoom it
        this.spaceLeftY = 120 / row;
        // Cell height is 120 px divided among the rows. 4 rows give 30, which is under the cap, so
        // the width becomes (int)(30/1.5)=20. 2 rows give 60, which is capped to 40, and the width
        // keeps its current value (25 on a new instance).
        if (spaceLeftY < spaceLeftMaxY) {
            this.spaceLeftX = (int) (spaceLeftY / 1.5f);
        } else {
            spaceLeftY = spaceLeftMaxY;
        }
        // Offsets are a quarter of the cell size, e.g. 20x30 cells give offsetX 5 and offsetY 7.
        this.offsetX = this.spaceLeftX / 4;
        this.offsetY = this.spaceLeftY / 4;
        // isLeft is passed as true, so the left-side drawing always runs.
        draw(g2d, sheet, cutterRow, cutterCol, direction, inward, cutterType, true);
    }

    /**
     * draw paper
     *
     * @param g2d        paint object
     * @param sheet      sheet state
     * @param cutterRow  cutter row position
     * @param cutterCol  cutter col position
     * @param direction  cutter direction
     * @param inward     cutter Enclosing
     * @param cutterType type of cutter
     * @param isLeft     left is true
     */
    private void draw(Graphics2D g2d, LinkedList<LinkedList<FoldQ>> sheet, int cutterRow, int cutterCol, CutterDirection direction, boolean inward, CutterType cutterType, boolean isLeft) {
        // Only the left-hand view has a renderer; the cutter arguments are not read here, because
        // drawLeft uses the fields instead.
        if (isLeft) {
            drawLeft(g2d, sheet);
        }
    }

    /**
     * draw paper which is at the left side
     *
     * @param g2d   paint object
     * @param sheet sheet state
     */
    private void drawLeft(Graphics2D g2d, LinkedList<LinkedList<FoldQ>> sheet) {

        // draw paper
        DrawUtil.drawPolygon(new int[]{marginX + 10, marginX + 10, marginX + 10 + col * spaceLeftX, marginX + 10 + col * spaceLeftX},
                new int[]{marginY, marginY + row * spaceLeftY, marginY + row * spaceLeftY, marginY}, row, col, g2d, Color.black);

        // Later coordinates are measured from the polygon's left edge, so the origin moves by the
        // same 10 px used above.
        marginX += 10;
        // Fold frames print their own labels with a half-cell inset and return early; other types
        // fall through to the shared label loop at the end.
        if (cutterType == CutterType.Fold) {
            if (isAnimate) {
                // Bottom folds move rows cutterRow to row-1. For example, with 4 rows, cutterRow 1
                // and 30 px cells, the erased band starts 30 px down and is 91 px tall; the extra
                // pixel also covers the outline.
                if (direction == CutterDirection.bottom) {
                    // float line
                    DrawUtil.clearRect(g2d, marginX, marginY + cutterRow * spaceLeftY, col * spaceLeftX + 1, (row - cutterRow) * spaceLeftY + 1, leftRowPanel.getBackground(), Color.blue);
                    // cutter line
                    if (!inward) {
                        // Folding outward, the flap widens by offsetX on each side at its far
                        // edge; folding inward (next branch), it narrows by the same amount.
                        DrawUtil.drawPolygon(new int[]{marginX, marginX - offsetX, col * spaceLeftX + marginX + offsetX, col * spaceLeftX + marginX},
                                new int[]{marginY + cutterRow * spaceLeftY, marginY + row * spaceLeftY, marginY + row * spaceLeftY, marginY + cutterRow * spaceLeftY}, row - cutterRow, col, g2d, Color.blue);
                    } else {
                        DrawUtil.drawPolygon(new int[]{marginX, marginX + offsetX, col * spaceLeftX + marginX - offsetX, col * spaceLeftX + marginX},
                                new int[]{marginY + cutterRow * spaceLeftY, marginY + row * spaceLeftY, marginY + row * spaceLeftY, marginY + cutterRow * spaceLeftY}, row - cutterRow, col, g2d, Color.blue);
                    }
                }
                // Top folds move rows 0 to cutterRow-1; the skew is applied at the top edge
                // instead of the bottom.
                if (direction == CutterDirection.top) {
                    // float line
                    DrawUtil.clearRect(g2d, marginX, marginY, col * spaceLeftX + 1, cutterRow * spaceLeftY + 1, leftRowPanel.getBackground(), Color.blue);
                    // cutter line
                    if (!inward) {
                        DrawUtil.drawPolygon(new int[]{marginX - offsetX, marginX, col * spaceLeftX + marginX, col * spaceLeftX + marginX + offsetX},
                                new int[]{marginY, marginY + cutterRow * spaceLeftY, marginY + cutterRow * spaceLeftY, marginY}, cutterRow, col, g2d, Color.blue);
                    } else {
                        DrawUtil.drawPolygon(new int[]{marginX + offsetX, marginX, col * spaceLeftX + marginX, col * spaceLeftX + marginX             - offsetX},
                                new int[]{marginY, marginY + cutterRow * spaceLeftY, marginY + cutterRow * spaceLeftY, marginY}, cutterRow, col, g2d, Color.blue);
                    }
                }
                // A left fold erases and redraws the columns from cutterCol to the right edge,
                // stretching their outer edge vertically by offsetY when outward or shrinking it
                // when inward.
                if (direction == CutterDirection.left) {
                    // float line
                    DrawUtil.clearRect(g2d, marginX + cutterCol * spaceLeftX + 1, marginY, (col - cutterCol) * spaceLeftX + 1, row * spaceLeftY + 1, leftRowPanel.getBackground(), Color.blue);
                    // cutter line
                    if (!inward) {
                        DrawUtil.drawPolygon(new int[]{marginX + cutterCol * spaceLeftX, marginX + cutterCol * spaceLeftX, col * spaceLeftX + marginX, col * spaceLeftX + marginX},
                                new int[]{marginY, marginY + row * spaceLeftY, marginY + row * spaceLeftY + offsetY, marginY - offsetY}, row, col - cutterCol, g2d, Color.blue);
                    } else {
                        DrawUtil.drawPolygon(new int[]{marginX + cutterCol * spaceLeftX, marginX + cutterCol * spaceLeftX, col * spaceLeftX + marginX, col * spaceLeftX + marginX             },
                                new int[]{marginY, marginY + row * spaceLeftY, marginY + row * spaceLeftY - offsetY, offsetY + marginY}, row, col - cutterCol, g2d, Color.blue);
                    }
                }
                // A right fold is the mirror case: columns 0 to cutterCol-1 are erased starting
                // one pixel in, which keeps the left outline, and their left edge is stretched or
                // shrunk by offsetY.
                if (direction == CutterDirection.right) {
                    DrawUtil.clearRect(g2d, marginX + 1, marginY, cutterCol * spaceLeftX, row * spaceLeftY + 1, leftRowPanel.getBackground(), Color.blue);
                    if (!inward) {
                        DrawUtil.drawPolygon(new int[]{marginX, marginX, cutterCol * spaceLeftX + marginX, cutterCol * spaceLeftX + marginX},
                                new int[]{marginY - offsetY, marginY + row * spaceLeftY + offsetY, marginY + row * spaceLeftY, marginY}, row, cutterCol, g2d, Color.blue);
                    } else {
                        DrawUtil.drawPolygon(new int[]{marginX, marginX, cutterCol * spaceLeftX + marginX, cutterCol * spaceLeftX + marginX             },
                                new int[]{marginY + offsetY, marginY + row * spaceLeftY - offsetY, marginY + row * spaceLeftY, marginY }, row, cutterCol, g2d, Color.blue);
                    }
                }
            }
            // Font size scales with cell height: 12 at the 40 px cap, and integer math gives 9 for
            // 30 px cells.
            g2d.setFont(new Font(g2d.getFont().getName(), Font.PLAIN, 12 * spaceLeftY / spaceLeftMaxY));
            for (int i = 0; i < sheet.size(); i++) {
                LinkedList<FoldQ> sheetRow = sheet.get(i);
                for (int j = 0; j < sheetRow.size(); j++) {
                    FoldQ foldQ = sheetRow.get(j);
                    // Each cell shows its layer count, placed half a cell in from the left and at
                    // mid-height.
                    g2d.drawString(String.valueOf(foldQ._ord.size()), marginX + j * spaceLeftX + spaceLeftX / 2, marginY + (i + 1) * spaceLeftY - spaceLeftY / 2);
                }
            }
            // Returning here stops the shared label loop below from printing the counts a second
            // time.
            return;
        } else if (cutterType == CutterType.Cut && isAnimate) {
            // Cut previews exist only for top and left; bottom, right and Combine draw no overlay
            // and go straight to the labels. A top cut's strip of cutterRow rows is redrawn 10 px
            // higher, separating it from the rest.
            if (direction == CutterDirection.top) {
                // float line
                DrawUtil.clearRect(g2d, marginX, marginY, col * spaceLeftX + 1, cutterRow * spaceLeftY, leftRowPanel.getBackground(), Color.blue);
                // cutter line
                DrawUtil.drawPolygon(new int[]{marginX, marginX, marginX + col * spaceLeftX, marginX + col * spaceLeftX},
                        new int[]{marginY - 10, marginY + cutterRow * spaceLeftY - 10, marginY + cutterRow * spaceLeftY - 10, marginY - 10}, cutterRow, col, g2d, Color.blue);
            }
            // A left cut erases the columns from cutterCol onward and redraws them 5 px to the
            // right, leaving a gap at the cut line.
            if (direction == CutterDirection.left) {
                // float line
                DrawUtil.clearRect(g2d, marginX + cutterCol * spaceLeftX + 1, marginY, (col - cutterCol) * spaceLeftX + 1, row * spaceLeftY + 1, leftRowPanel.getBackground(), Color.blue);
                // cutter line
                DrawUtil.drawPolygon(new int[]{marginX + cutterCol * spaceLeftX + 5, marginX + cutterCol * spaceLeftX + 5, marginX + cutterCol * spaceLeftX + (col - cutterCol) * spaceLeftX + 5, marginX + cutterCol * spaceLeftX + (col - cutterCol) * spaceLeftX + 5},
                        new int[]{marginY, marginY + spaceLeftY * row, marginY + spaceLeftY * row, marginY}, row, col - cutterCol, g2d, Color.blue);
            }
        }
        // Shared label pass reached by Cut and Combine frames; here the labels are inset a third
        // of a cell rather than half.
        g2d.setFont(new Font(g2d.getFont().getName(), Font.PLAIN, 12 * spaceLeftY / spaceLeftMaxY));
        for (int i = 0; i < sheet.size(); i++) {
            LinkedList<FoldQ> sheetRow = sheet.get(i);
            for (int j = 0; j < sheetRow.size(); j++) {
                FoldQ foldQ = sheetRow.get(j);
                g2d.drawString(String.valueOf(foldQ._ord.size()), marginX + j * spaceLeftX + spaceLeftX / 3, marginY + (i + 1) * spaceLeftY - spaceLeftY / 2);
            }
        }
    }
}
