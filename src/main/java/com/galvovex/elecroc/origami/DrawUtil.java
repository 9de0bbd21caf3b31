package com.galvovex.elecroc.origami;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.LinkedList;

public class DrawUtil {

    /**
     * draw polygon with row and col grid lines
     *
     * @param xPoints x of the four corners
     * @param yPoints y of the four corners
     * @param row     grid row count
     * @param col     grid col count
     * @param g2d     paint object
     * @param color   line color
     */
    protected static void drawPolygon(int[] xPoints, int[] yPoints, int row, int col, Graphics2D g2d, Color color) {
        g2d.setColor(color);
        g2d.drawPolygon(xPoints, yPoints, xPoints.length);
        for (int i = 1; i < row; i++) {
            // Multiplies before dividing so integer steps stay even, e.g. span 120, row 4, i 1
            // gives 30.
            int x1 = (xPoints[1] - xPoints[0]) * i / row + xPoints[0];
            int y1 = (yPoints[1] - yPoints[0]) * i / row + yPoints[0];
            int x2 = (xPoints[2] - xPoints[3]) * i / row + xPoints[3];
            int y2 = (yPoints[2] - yPoints[3]) * i / row + yPoints[3];
            g2d.drawLine(x1, y1, x2, y2);
        }
        for (int j = 1; j < col; j++) {
            int x1 = (xPoints[3] - xPoints[0]) * j / col + xPoints[0];
            int y1 = (yPoints[3] - yPoints[0]) * j / col + yPoints[0];
            int x2 = (xPoints[2] - xPoints[1]) * j / col + xPoints[1];
            int y2 = (yPoints[2] - yPoints[1]) * j / col + yPoints[1];
            g2d.drawLine(x1, y1, x2, y2);
        }
    }

    /**
     * clear rect
     *
     * @param g2d      paint object
     * @param oldColor paper color
     * @param newColor draw line color
     */
    protected static void clearRect(Graphics2D g2d, int x, int y, int width, int height, Color oldColor, Color newColor) {
        g2d.setColor(oldColor);
        g2d.fillRect(x, y, width, height);
        g2d.setColor(newColor);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    /**
     * clone sheet
     *
     * @param sheet sheet state
     * @return clone sheet
     */
    protected static LinkedList<LinkedList<FoldQ>> sheetClone(LinkedList<LinkedList<FoldQ>> sheet) {

        LinkedList<LinkedList<FoldQ>> sheetCopy = new LinkedList<LinkedList<FoldQ>>();
        for (int i = 0; i < sheet.size(); i++) {
            LinkedList<FoldQ> foldQs = sheet.get(i);
            LinkedList<FoldQ> sheetCol = new LinkedList<FoldQ>();
            for (int j = 0; j < foldQs.size(); j++) {
                LinkedList<FoldElem> foldElems = foldQs.get(j)._ord;
                FoldQ foldQ = new FoldQ();
                for (int k = 0; k < foldElems.size(); k++) {
                    FoldElem foldElem = foldElems.get(k);
                    try {
                        foldQ._ord.add((FoldElem) foldElem.clone());
                    } catch (CloneNotSupportedException e) {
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
