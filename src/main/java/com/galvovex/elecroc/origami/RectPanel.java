/*
 * Draws a folding sheet as a grid of cells and lets the user pick a grid line, preview a fold or
 * cut on one side of it, and apply it. Each cell shows how many elements its FoldQ holds. A click
 * near a grid line stores it as the cutter line. Holding Ctrl or Shift while the pointer is inside
 * the grid picks a side and turns on the preview. The next click applies the fold or cut through
 * Folding and reports it to the owning OrigamiDialog. In Combine mode, a drag that starts inside
 * the grid and is released over the dialog's panel merges this panel's sheet into another one. The
 * grid size, the selected line and the modifier flags are held in fields shared by the painting
 * code, the listener and the apply methods.
 */
package com.galvovex.elecroc.origami;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

/**
 * A panel over one sheet; it shares state with its OrigamiDialog (cutter type, modifier flags,
 * drag point, right panel) in both directions.
 */
public class RectPanel extends JPanel {

    /**
     * Set by setParentFrame; every handler dereferences it, so it must be set before the panel
     * gets any input or paint.
     */
    private OrigamiDialog parentFrame;

    /**
     * Cell width and height in pixels; they are static, so every panel uses the same cell size.
     */
    public static int spaceX = 45;
    public static int spaceY = 70;


    /**
     * Pixel offset of the grid's top-left corner inside the panel.
     */
    public int marginX = 20;
    public int marginY = 20;

    /**
     * Cached grid size; drawRect reloads both from the sheet on every paint, so later changes to
     * them hold only until the next repaint.
     */
    private int row;
    private int col;

    /**
     * Rows of cells; each FoldQ keeps its layers in the _ord list, whose size is drawn as the cell
     * label.
     */
    LinkedList<LinkedList<FoldQ>> sheet;

    /**
     * Graphics from the most recent paint.
     */
    Graphics2D g2d;

    /**
     * One object takes key, mouse and mouse-motion events, so key presses can reuse the last
     * pointer position.
     */
    private MouseEventDispatcher evtDispatcher=new MouseEventDispatcher();
    /**
     * Selected grid line in panel pixels; null until the first click lands near a line, and
     * mouseMoved does nothing while it is null.
     */
    private Line2D cutterLine;
    /**
     * True while a side is chosen and the fold or cut preview is drawn; while true, a click
     * applies the operation instead of picking a line.
     */
    private boolean isAnimationStatus;
    /**
     * True when the cutter line is horizontal, so cutterRow applies; false means vertical, so
     * cutterCol applies.
     */
    private boolean isCutterRow = false;
    /**
     * Index of the grid line, from 0 to row for horizontal lines and from 0 to col for vertical
     * ones.
     */
    private int cutterRow ;
    private int cutterCol ;

    /**
     * Set by setDirection from the pointer's side of the cutter line.
     */
    CutterDirection direction;

    /**
     * Passed in from outside: leftCol is copied to the dialog before each fold or cut, and leftRow
     * is handed to addPanel for a piece that is cut off.
     */
    int leftRow;
    int leftCol;


    /**
     * The sheet must have at least one row, since the column count is read from row 0.
     */
    public RectPanel(LinkedList<LinkedList<FoldQ>> sheet,int leftRow,int leftCol) {
        this.sheet = sheet;
        row = sheet.size();
        this.leftRow = leftRow;
        this.leftCol = leftCol;
        col = sheet.get(0).size();
        // Grid plus 40 pixels of padding, e.g. 4 columns and 3 rows give 4*45+40 = 220 by 3*70+40
        // = 250.
        setPreferredSize(new Dimension(col * spaceX + 40, row * spaceY + 40));

        // Key events reach this listener only while the panel has focus, which paintComponent
        // requests.
        this.addKeyListener(evtDispatcher);
        this.addMouseListener(evtDispatcher);
        this.addMouseMotionListener(evtDispatcher);
    }


    // get set method
    public int getMarginX() {
        return marginX;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public int getMarginY() {
        return marginY;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }

    public OrigamiDialog getParentFrame() {
        return parentFrame;
    }

    public void setParentFrame(OrigamiDialog parentFrame) {
        this.parentFrame = parentFrame;
        this.parentFrame.rectPanel = this;//for combine, left mouse button drag
    }

    /**
     * Asks for focus on every paint so that Ctrl and Shift presses go to this panel's key
     * listener, and revalidates so a new preferred size is laid out.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        drawRect(sheet, g);
        requestFocus();
        revalidate();
    }

    /**
     * Draws the grid and cell counts first, then the preview over them, then the cutter line last
     * so it stays on top.
     */
    private void drawRect(LinkedList<LinkedList<FoldQ>> sheet, Graphics g) {

        g2d = (Graphics2D) g;
        // The sheet may have been folded, cut or combined since the last paint, so the size and
        // preferred size are rebuilt from it here.
        row = sheet.size();
        col = sheet.get(0).size();
        this.setPreferredSize(new Dimension(col * spaceX + 40, row * spaceY + 40));

        for (int i = 0; i < sheet.size(); i++) {
            LinkedList<FoldQ> sheetRow = sheet.get(i);
            for (int j = 0; j < sheetRow.size(); j++) {
                FoldQ foldQ = sheetRow.get(j);
                g2d.drawRect(marginX + j * spaceX, marginY + i * spaceY, spaceX, spaceY);
                // The label sits 10 pixels right of the cell's left edge and 10 pixels above its
                // bottom edge.
                g2d.drawString(String.valueOf(foldQ._ord.size()), marginX + 10 + j * spaceX, marginY + (i + 1) * spaceY - 10);
            }
        }

        // The preview is picked from the dialog's current cutter type; other types draw no
        // preview.
        if (isAnimationStatus) {
            if (parentFrame.cutterType == CutterType.Fold) {
                foldAnimation(g2d);
            }
            if (parentFrame.cutterType == CutterType.Cut) {
                cutAnimation(g2d);
            }
        }


        // Red, 2 pixels wide; these settings stay on g2d after this call.
        if (cutterLine != null)
        {
            g2d.setColor(Color.red);
            g2d.setStroke(new BasicStroke(2f));
            g2d.draw(cutterLine);
        }
    }

    //    鼠标事件监听  KeyAdapter = KeyListener
    private class MouseEventDispatcher extends KeyAdapter implements MouseInputListener{

        /**
         * isInpart records whether the last press fell inside the grid; isDrag records whether a
         * Combine drag has started since then.
         */
        boolean isInpart = false;
        boolean isDrag = false;


        /* (non-Javadoc)
          * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
          */
        @Override
        public void mouseClicked(MouseEvent e) {

            // Picking a line: horizontal lines are tested first, then vertical ones. The second
            // loop runs even if the first matched, so near a crossing the vertical line wins. A
            // click near no line keeps the previous selection.
            if(!isAnimationStatus) {

                Line2D line2d;
                // Uses <= so the outer border lines (index 0 and row) can be selected too.
                for (int i = 0; i <= row; i++) {
                    line2d = new Line2D.Double(marginX, marginY + i * spaceY, marginX + col * spaceX, i * spaceY + marginY);
                    if (onSegment(line2d, e.getX(), e.getY())
                            || onSegment(line2d, e.getX(), e.getY())
                            || onSegment(line2d, e.getX(), e.getY())
                    ) {
                        cutterLine = line2d;
                        cutterRow = i;
                        isCutterRow = true;
                        break;
                    }
                }

                for (int i = 0; i <= col; i++) {
                    line2d = new Line2D.Double(marginX + i * spaceX, marginY, marginX + i * spaceX, marginY + row * spaceY);
                    if (onSegment(line2d, e.getX(), e.getY())
                            || onSegment(line2d, e.getX(), e.getY())
                            || onSegment(line2d, e.getX(), e.getY())) {
                        cutterLine = line2d;
                        cutterCol = i;
                        isCutterRow = false;
                        break;
                    }
                }

            }


            // A click while the preview is shown applies the selected operation along the stored
            // line and direction.
            if(isAnimationStatus){

                parentFrame.leftCol = leftCol;

                if(parentFrame.cutterType == CutterType.Fold)
                    doFold();

                if(parentFrame.cutterType == CutterType.Cut){

                    doCut();
                }
            }


            // Renumbers every layer after each click, even one that only picked a line. A layer
            // takes two consecutive numbers, front first unless it is a back layer: layers [front,
            // back] in a cell get front 1, back 2, then back 3, front 4.
            for (int i = 0; i < sheet.size(); i++) {
                LinkedList<FoldQ> sheetFoldQs = sheet.get(i);
                for (int j = 0; j < sheetFoldQs.size(); j++) {
                    FoldQ foldQ = sheetFoldQs.get(j);
                    int layer = 1;
                    for (int k = 0; k < foldQ._ord.size(); k++) {
                        FoldElem elem = foldQ._ord.get(k);
                        if(!elem.isBack()){
                            elem.setNewFrontNo(layer++);
                            elem.setNewBackNo(layer++);
                        }
                        else{
                            elem.setNewBackNo(layer++);
                            elem.setNewFrontNo(layer++);
                        }
                    }
                }
            }

            repaint();
        }

        /* (non-Javadoc)
          * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
          */
        @Override
        public void mousePressed(MouseEvent e) {

            //pressed in this panel
            if(new Rectangle2D.Double(marginX, marginY, col*spaceX, row*spaceY).contains(e.getPoint())) {
                // The grid rectangle excludes its right and bottom edges, so a press exactly on
                // them does not start a drag.
                isInpart = true;
            }
            else
                isInpart = false;
        }

        /* (non-Javadoc)
          * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
          */
        @Override
        public void mouseReleased(MouseEvent e) {
            // Always set on release, even outside Combine mode, so the dialog knows no drag is in
            // progress.
            parentFrame.isMouseReleased = true;

            // Combines only if a drag really happened, the release point lies in the dialog's
            // panel by ptInPanel, and the mode is still Combine.
            if(isDrag && parentFrame.ptInPanel(e.getPoint()) && parentFrame.cutterType == CutterType.Combine)
            {
                doCombine();
            }

            isDrag = false;
            parentFrame.rightPanel.repaint();
        }

        /* (non-Javadoc)
          * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
          */
        @Override
        public void mouseEntered(MouseEvent e) {

        }

        /* (non-Javadoc)
          * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
          */
        @Override
        public void mouseExited(MouseEvent e) {

        }

        /* (non-Javadoc)
        * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
        */
        @Override
        public void mouseDragged(MouseEvent e) {

            // Only drags that began inside this grid count, so a drag started elsewhere does not
            // move this panel's sheet.
            if(isInpart && (parentFrame.cutterType == CutterType.Combine))
            {
                parentFrame.isMouseReleased = false;
                parentFrame.curPoint[0] = e.getPoint();
                // Registers this panel as the dragged one; doCombine later reads the sheet to
                // merge from parentFrame.rectPanel.
                parentFrame.rectPanel = RectPanel.this;
                parentFrame.rightPanel.repaint();
                isDrag = true;

            }
        }

        /* (non-Javadoc)
          * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
          */

        Point mousePoint = new Point();  //储存鼠标坐标

        /**
         * Stores the pointer for keyPressed, then shows the preview only while the pointer is
         * inside the grid and Ctrl or Shift is held; otherwise it hides it.
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            if(cutterLine == null)
                return;
            mousePoint.setLocation(e.getX(), e.getY()); //鼠标悬停时的坐标
            // Starts 1 pixel inside the grid and ends before the far edges, so pointers on the
            // outer border lines are outside.
            Rectangle2D rectangle2d = new Rectangle2D.Double(marginX+1, marginY+1, col * spaceX - 1, row * spaceY -1);//鼠标悬停时区域对应一个矩形的轨迹
            if (rectangle2d.contains(new Point(e.getX(),e.getY())) && (parentFrame.isCtrlDown || parentFrame.isShiftDown))//如果鼠标悬停区域在画布范围内，且被按住ctrl或shift键
            {
                setDirection(e.getPoint());
            }
            else
                isAnimationStatus = false;
            repaint();

        }

        @Override
        public void keyTyped(KeyEvent e) {
            super.keyTyped(e);
        }

        /**
         * Refreshes the shared Ctrl and Shift flags from the event's modifiers. If either is down,
         * it picks a side from the last pointer position, so pressing the key shows the preview
         * without moving the mouse.
         */
        @Override
        public void keyPressed(KeyEvent e) {
            super.keyPressed(e);

            // Combine mode ignores keys and leaves the modifier flags unchanged.
            if(parentFrame.cutterType == CutterType.Combine)
                return;

            //control down
            if (e.isControlDown()) {
                parentFrame.isCtrlDown = true;
            }else {   //control up
                parentFrame.isCtrlDown = false;
            }

            //shift down
            if (e.isShiftDown()) {
                parentFrame.isShiftDown = true;
            }else {   //shift up
                parentFrame.isShiftDown = false;
            }

            // mousePoint starts at (0,0), which is outside the grid while the margins are
            // positive, so no side is chosen before the mouse has moved.
            if(e.isControlDown() || e.isShiftDown())
            {
                Rectangle2D rectangle2d = new Rectangle2D.Double(marginX+1, marginY+1, col * spaceX - 1, row * spaceY -1);//鼠标悬停时区域对应一个矩形的轨迹
                if (rectangle2d.contains(mousePoint))//如果鼠标悬停区域在画布范围内，且被按住ctrl或shift键
                    setDirection(mousePoint);
            }

            repaint();
        }

        /**
         * Releasing any key clears both flags and the preview, even if another modifier is still
         * held.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            super.keyReleased(e);
            if(parentFrame.cutterType == CutterType.Combine)
                return;
            parentFrame.isCtrlDown = false;
            parentFrame.isShiftDown = false;
            isAnimationStatus = false;
            repaint();
        }

    }

    /**
     * Only called after a line was picked, since it reads cutterLine. Horizontal line: a pointer
     * above it gives top, otherwise bottom (line at y=160, pointer y=150 gives top). Vertical
     * line: a pointer left of it gives right, otherwise left.
     */
    private void setDirection(java.awt.Point mousePoint) {

        if(isCutterRow){
            if(mousePoint.y< cutterLine.getY1())
                direction = CutterDirection.top;
            else
                direction = CutterDirection.bottom;
        }
        else{
            if(mousePoint.x< cutterLine.getX1())
                direction = CutterDirection.right;
            else
                direction = CutterDirection.left;
        }
        isAnimationStatus = true;
    }

    /**
     * The boolean passed to Folding is true for bottom on a horizontal line and for right on a
     * vertical one; the Shift flag is passed on as the fold mode.
     */
    private void doFold() {

        if(isCutterRow)
        {
            Folding.FoldY(sheet, cutterRow, direction == CutterDirection.bottom, parentFrame.isShiftDown);

        }
        else
        {
            Folding.FoldX(sheet, cutterCol, direction == CutterDirection.right, parentFrame.isShiftDown);

        }

        // Reports the fold with both line indices; only the one matching the line's orientation
        // was used.
        parentFrame.saveRightPanel(CutterType.Fold, direction, cutterRow, cutterCol, parentFrame.isShiftDown);

        CutterDirection iSaveCutterDirection= isCutterRow ? CutterDirection.top : CutterDirection.right;
    }

    /**
     * Splits the sheet along the cutter line, keeps the remainder here and gives the separated
     * part to the dialog as a new panel.
     */
    private void doCut() {

        // The copy is used only for the size checks below.
        LinkedList<LinkedList<FoldQ>> sheetCopy = DrawUtil.sheetClone(sheet);

        LinkedList<LinkedList<FoldQ>> top = new LinkedList<>();
        if(isCutterRow)
        {
            // A cut along the outer border would leave one side empty, so it does nothing.
            if(cutterRow==0 || cutterRow == sheetCopy.size())
                return;
            Folding.DepartY(sheet, cutterRow, top);
        }
        else
        {
            if(cutterCol==0 || cutterCol == sheetCopy.get(0).size())
                return;
            Folding.DepartX(sheet, cutterCol, top);
        }
        // Stops before creating a panel or recording anything if either side came out empty.
        if(top.size()==0 || sheet.size()==0)
            return;

        // Hands over a clone, so the new panel does not share cell objects with the list filled by
        // Folding.
        parentFrame.addPanel(DrawUtil.sheetClone(top), leftRow);
        parentFrame.saveRightPanel(CutterType.Cut, direction, cutterRow,cutterCol, parentFrame.isShiftDown);
        // Only a stopgap until drawRect reloads row and col from the sheet on the next paint.
        if(isCutterRow)
            row -= cutterRow;
        else
        {
            col = cutterCol;
        }

    }

    /**
     * Merges the dragged panel's sheet into part1Comp's sheet at the dialog's combine position,
     * then removes the dragged panel from the right panel.
     */
    private void doCombine() {

        LinkedList<LinkedList<FoldQ>> part1 = parentFrame.part1Comp.sheet;
        // This is the panel last registered by mouseDragged, not necessarily this one.
        LinkedList<LinkedList<FoldQ>> part2 = parentFrame.rectPanel.sheet;
        Folding.Combine(part1, part2, parentFrame.combineRow, parentFrame.combineCol);
        // Row and column counts come from the merged sheet part1, and this panel's preferred size
        // is set to match.
        row = part1.size();
        col = part1.get(0).size();
        setPreferredSize(new Dimension(col * spaceX + 40, row * spaceY + 40));
        // The dragged panel is dropped from the right panel's layout after its sheet has been
        // merged.
        parentFrame.rightPanel.remove(parentFrame.rectPanel);

        parentFrame.leftCol = 0;

        parentFrame.saveRightPanel(CutterType.Combine, direction, cutterRow, cutterRow, parentFrame.isShiftDown);
    }



    /**
     * For the chosen side, passes the region beyond the cutter line to DrawUtil.clearRect, then
     * draws a four-corner blue outline over it. The outline's far edge is widened by 10 pixels at
     * each end without Shift and narrowed by 10 pixels with Shift.
     */
    private void foldAnimation(Graphics2D g2d) {
        if(direction== CutterDirection.left){
            DrawUtil.clearRect(g2d, (int)cutterLine.getX1(), (int)cutterLine.getY1(), (col-cutterCol)*spaceX+1, row*spaceY+1, parentFrame.getBackground(), Color.blue);

            // Far edge at the right border: y from marginY-10 to the bottom plus 10 without Shift,
            // marginY+10 to the bottom minus 10 with Shift.
            if(!parentFrame.isShiftDown)
                DrawUtil.drawPolygon(new int[]{(int)cutterLine.getX1(), (int)cutterLine.getX2(), col*spaceX+marginX, col*spaceX+marginX},
                        new int[]{(int)cutterLine.getY1(), (int)cutterLine.getY2(), row*spaceY+10+marginY, -10+marginY}, row, col-cutterCol, g2d, Color.blue);
            else {
                DrawUtil.drawPolygon(new int[]{(int)cutterLine.getX1(), (int)cutterLine.getX2(), col*spaceX+marginX, col*spaceX+marginX},
                        new int[]{(int)cutterLine.getY1(), (int)cutterLine.getY2(), row*spaceY-10+marginY, 10+marginY}, row, col-cutterCol, g2d, Color.blue);
            }
        }
        if(direction== CutterDirection.right){
            DrawUtil.clearRect(g2d, marginX, marginY, cutterCol*spaceX+1, row*spaceY+1, parentFrame.getBackground(), Color.blue);
            if(!parentFrame.isShiftDown)
                DrawUtil.drawPolygon(new int[]{marginX, marginX, cutterCol*spaceX+marginX, cutterCol*spaceX+marginX},
                        new int[]{marginY-10, marginY+row*spaceY+10, marginY+row*spaceY, marginY}, row, cutterCol, g2d, Color.blue);
            else {
                DrawUtil.drawPolygon(new int[]{marginX, marginX, cutterCol*spaceX+marginX, cutterCol*spaceX+marginX},
                        new int[]{marginY+10, marginY+row*spaceY-10, marginY+row*spaceY, marginY}, row, cutterCol, g2d, Color.blue);
            }
        }

        if(direction== CutterDirection.top){
            DrawUtil.clearRect(g2d, marginX, marginY, col*spaceX+1, cutterRow*spaceY+1, parentFrame.getBackground(), Color.blue);
            if(!parentFrame.isShiftDown)
                DrawUtil.drawPolygon(new int[]{marginX-10, marginX, col*spaceX+marginX, col*spaceX+marginX+10},
                        new int[]{marginY, marginY+cutterRow*spaceY, marginY+cutterRow*spaceY, marginY}, cutterRow, col, g2d, Color.blue);
            else {
                DrawUtil.drawPolygon(new int[]{marginX+10, marginX, col*spaceX+marginX, col*spaceX+marginX-10},
                        new int[]{marginY, marginY+cutterRow*spaceY, marginY+cutterRow*spaceY, marginY}, cutterRow, col, g2d, Color.blue);
            }
        }

        if(direction== CutterDirection.bottom){

            DrawUtil.clearRect(g2d, marginX, marginY+cutterRow*spaceY, col*spaceX+1, (row-cutterRow)*spaceY+1, parentFrame.getBackground(), Color.blue);
            if (!parentFrame.isShiftDown)
                DrawUtil.drawPolygon(new int[]{marginX, marginX-10, col * spaceX + marginX+10, col * spaceX + marginX},
                        new int[]{marginY + cutterRow * spaceY, marginY + row * spaceY, marginY + row * spaceY, marginY + cutterRow * spaceY}, row-cutterRow, col, g2d, Color.blue);
            else
            {
                DrawUtil.drawPolygon(new int[]{marginX, marginX+10, col * spaceX + marginX-10, col * spaceX + marginX},
                        new int[]{marginY + cutterRow * spaceY, marginY + row * spaceY, marginY + row * spaceY, marginY + cutterRow * spaceY}, row-cutterRow, col, g2d, Color.blue);
            }
        }
    }


    /**
     * Previews a cut by drawing the part beyond the line moved 10 pixels away from it: right for
     * left, up for top. Other directions draw no cut preview.
     */
    private void cutAnimation(Graphics2D g2d) {

        if(direction== CutterDirection.left){

            DrawUtil.clearRect(g2d, (int)cutterLine.getX1(), (int)cutterLine.getY1(), (col-cutterCol)*spaceX+1, row*spaceY+1, parentFrame.getBackground(), Color.blue);
            DrawUtil.drawPolygon(new int[]{(int)cutterLine.getX1()+10, (int)cutterLine.getX2()+10, (int)cutterLine.getX1()+(col-cutterCol)*spaceX+10, (int)cutterLine.getX1()+(col-cutterCol)*spaceX+10},
                    new int[]{(int)cutterLine.getY1(), (int)cutterLine.getY2(), (int)cutterLine.getY2(), (int)cutterLine.getY1()}, row, col-cutterCol, g2d, Color.blue);
        }

        if(direction== CutterDirection.top){

            DrawUtil.clearRect(g2d, marginX, marginY, col*spaceX+1, cutterRow*spaceY+1, parentFrame.getBackground(), Color.blue);
            DrawUtil.drawPolygon(new int[]{marginX, marginX, marginX + col*spaceX, marginX + col*spaceX},
                    new int[]{marginY-10, marginY+cutterRow*spaceY-10, marginY+cutterRow*spaceY-10, marginY-10}, cutterRow, col, g2d, Color.blue);
        }
    }

    /**
     * True when the point is within 5 pixels of the segment, tested with a padded bounding box.
     * This works for the grid's horizontal and vertical lines, whose endpoints are given in
     * increasing order.
     */
    private boolean onSegment(Line2D line, int x, int y) {

        // For a horizontal line at y=90 the box covers y 85 up to but not including 95, so y=93
        // matches.
        Rectangle2D r = new Rectangle2D.Double(line.getX1()-5, line.getY1()-5, line.getX2()-line.getX1()+10, line.getY2()-line.getY1()+10);
        return r.contains(new Point(x, y));
    }
}
