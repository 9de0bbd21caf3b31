/*
 * Static helpers for the origami view: grid drawing, erasing and sheet copying.
 */
package com.galvovex.elecroc.framework.origami;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.LinkedList;

public class DrawUtil
{

    /**
     * Outlines the four corners and divides the shape into row by col cells. Row lines join points
     * at fraction i/row along sides 0→1 and 3→2, and column lines at j/col along 0→3 and 1→2, so
     * trapezoids are split evenly too. Example: y from 0 to 60 with row 3 gives lines at 20 and
     * 40. A row or col of 1 or less draws only the outline.
     */
    static void drawPolygon(int[] xPoints, int[] yPoints, int row, int col, Graphics2D g2d, Color color)
    {
        g2d.setColor(color);
        g2d.drawPolygon(xPoints, yPoints, xPoints.length);
        for (int i = 1; i < row; i++)
        {
            int x1 = (xPoints[1] - xPoints[0]) * i / row + xPoints[0];
            int y1 = (yPoints[1] - yPoints[0]) * i / row + yPoints[0];
            int x2 = (xPoints[2] - xPoints[3]) * i / row + xPoints[3];
            int y2 = (yPoints[2] - yPoints[3]) * i / row + yPoints[3];
            g2d.drawLine(x1, y1, x2, y2);
        }
        for (int j = 1; j < col; j++)
        {
            int x1 = (xPoints[3] - xPoints[0]) * j / col + xPoints[0];
            int y1 = (yPoints[3] - yPoints[0]) * j / col + yPoints[0];
            int x2 = (xPoints[2] - xPoints[1]) * j / col + xPoints[1];
            int y2 = (yPoints[2] - yPoints[1]) * j / col + yPoints[1];
            g2d.drawLine(x1, y1, x2, y2);
        }
    }


    /**
     * Fills with oldColor, then leaves newColor and antialiasing switched on in g2d for the
     * drawing that follows.
     */
    static void clearRect(Graphics2D g2d, int x, int y, int width, int height, Color oldColor, Color newColor)
    {
        g2d.setColor(oldColor);
        g2d.fillRect(x, y, width, height);
        g2d.setColor(newColor);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    }

    static void setGraphics()
    {
    }

    /**
     * Copies the lists and clones every FoldElem, so changing a copied element's fields leaves the
     * source sheet alone. Object.clone is shallow, so each clone keeps the same Foldable
     * reference. A clone failure is printed and that element is left out.
     */
    static LinkedList<LinkedList<FoldQ>> sheetClone(LinkedList<LinkedList<FoldQ>> sheet)
    {
        LinkedList<LinkedList<FoldQ>> sheetCopy = new LinkedList<>();
        for (int i = 0; i < sheet.size(); i++)
        {
            LinkedList<FoldQ> foldQs = sheet.get(i);
            LinkedList<FoldQ> sheetCol = new LinkedList<>();
            for (int j = 0; j < foldQs.size(); j++)
            {
                LinkedList<FoldElem> elems = foldQs.get(j)._ord;
                FoldQ foldQ = new FoldQ();
                for (int k = 0; k < elems.size(); k++)
                {
                    FoldElem elem = elems.get(k);
                    try
                    {
                        foldQ._ord.add((FoldElem) elem.clone());
                    }
                    catch (CloneNotSupportedException e)
                    {
                        e.printStackTrace();
                    }
                }
                sheetCol.add(foldQ);
            }
            sheetCopy.add(sheetCol);
        }
        return sheetCopy;
    }


}
