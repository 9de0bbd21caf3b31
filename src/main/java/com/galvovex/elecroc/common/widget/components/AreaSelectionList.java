/*
 * Extends a Swing list so that a press on empty space followed by a drag selects every cell whose
 * rendered content meets the dragged rectangle, like a rubber-band selection on a desktop. Press,
 * drag and release handlers run before the list's own mouse handling and can stop it. During the
 * drag the chosen cells are kept in a separate selection model. Painting swaps that model in so
 * the cells look selected, and on release they are copied into the real selection.
 */
package com.galvovex.elecroc.common.widget.components;

import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 可以区域性选择组件的列表组件（实现了类似于窗口用鼠标圈住需要选择的范围）.
 */
public class AreaSelectionList extends JList {
    private static final long serialVersionUID = -7470534346867705481L;

    /**
     * Each constructor sets the same client property, so the list UI treats the list as a file
     * list whichever constructor is used.
     */
    public AreaSelectionList() {
        putClientProperty("List.isFileList", Boolean.TRUE);
    }

    public AreaSelectionList(ListModel dataModel) {
        super(dataModel);
        putClientProperty("List.isFileList", Boolean.TRUE);
    }

    public AreaSelectionList(Object[] listData) {
        super(listData);
        putClientProperty("List.isFileList", Boolean.TRUE);
    }

    public AreaSelectionList(Vector<?> listData) {
        super(listData);
        putClientProperty("List.isFileList", Boolean.TRUE);
    }
    
    /**
     * When a handler returns false the event never reaches the default list handling, so a press
     * on empty space does not change the selection there.
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        boolean proceed = true;
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            proceed = processMousePresseEvent(e);
        }
        else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            proceed = processMouseReleasedEvent(e);
        }
        if (proceed) {
            super.processMouseEvent(e);
        }
    }
    
    /**
     * A drag that began on empty space is consumed here to grow the rectangle; any other drag goes
     * on to the default handling.
     */
    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        boolean proceed = true;
        if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            proceed = processMouseDraggedEvent(e);
        }
        if (proceed) {
            super.processMouseMotionEvent(e);
        }
    }
    
    /**
     * 鼠标单击时，是否点在空白区域.
     */
    private boolean pressedOnEmptyArea = true;
    
    /**
     * 鼠标单击时点的位置.
     */
    private Point pressedPoint;
    
    /**
     * 鼠标拖动时的位置.
     */
    private Point draggingPoint;
    
    /**
     * 由矩形框选的选择.
     */
    private DefaultListSelectionModel tempSelModel = new DefaultListSelectionModel();
    
    /**
     * 使用用鼠标框选的model.
     */
    private boolean useTempSelModel = false;
    
    /**
     * 处理鼠标单击事件.
     * @param e
     *            MouseEvent
     * @return ture继续处理事件，false停止了处理事件
     */
    private boolean processMousePresseEvent(MouseEvent e) {
        // Focus is requested here because a press on empty space returns false and so never
        // reaches the default handling.
        requestFocusInWindow();
        pressedPoint = e.getPoint();
        // indexAtLocation counts a hit only on the rendered content width, so a press to the right
        // of an item's text counts as empty space.
        int index = indexAtLocation(pressedPoint);
        if (index == -1) {
            pressedOnEmptyArea = true;
            return false;
        }
        
        pressedOnEmptyArea = false;
        return true;
    }
    
    /**
     * 处理鼠标拖动事件.
     * @param e
     *            MouseEvent
     * @return ture继续处理事件，false停止了处理事件
     */
    private boolean processMouseDraggedEvent(MouseEvent e) {
        // draggingPoint is set only here, so it is non-null only for drags that started on empty
        // space; release and paint use it to tell a rubber band from a click.
        if (pressedOnEmptyArea) {
            draggingPoint = e.getPoint();
            Rectangle rect = new Rectangle();
            // setFrameFromDiagonal normalises the corners, so dragging up or left from the press
            // point still gives a positive width and height.
            rect.setFrameFromDiagonal(pressedPoint, draggingPoint);
            updateListSelection(rect);
            repaint();
            return false;
        }
        return true;
    }
    
    /**
     * 处理鼠标释放事件.
     * @param e
     *            MouseEvent
     * @return ture继续处理事件，false停止了处理事件
     */
    private boolean processMouseReleasedEvent(MouseEvent e) {
        // After a rubber band, the temporary selection replaces the real one, added as runs of
        // consecutive indices inside one adjusting block. Example: with 5 rows and rows 1, 2 and 4
        // marked, row 3 closes the run 1..2, and the loop ends with start 4, so the line after it
        // adds 4..4.
        if ((pressedPoint != null) && (draggingPoint != null)) {
            setValueIsAdjusting(true);
            int rowCount = getModel().getSize();
            clearSelection();
            int start = -1;
            for (int i = 0; i < rowCount; i++) {
                if (tempSelModel.isSelectedIndex(i)) {
                    if (start == -1) {
                        start = i;
                    }
                }
                else {
                    if (start != -1) {
                        addSelectionInterval(start, i - 1);
                        start = -1;
                    }
                }
            }
            if (start != -1) addSelectionInterval(start, rowCount - 1);
            setValueIsAdjusting(false);
            pressedPoint = null;
            draggingPoint = null;
            repaint();
            return false;
        }
        
        // A plain click on empty space clears the selection, except when KeyboardUtil.isShowPopup
        // returns true for the event.
        if (pressedOnEmptyArea) {
            if (!KeyboardUtil.isShowPopup(e))
               clearSelection();
        }
        
        pressedPoint = null;
        draggingPoint = null;
        repaint();
        return true;
    }
    
    /**
     * useTempSelModel is true only while paintComponent runs the list's own painting, so only then
     * does the UI see the rubber-band selection.
     */
    @Override
    public ListSelectionModel getSelectionModel() {
        if (useTempSelModel)
            return tempSelModel;
        else
            return super.getSelectionModel();
    }
    
    /**
     * 通知选择监听器.
     */
    protected void fireSelectionChanged() {
        // Nothing is sent for an empty list or for a selection model that is not a
        // DefaultListSelectionModel; otherwise each listener gets one event covering rows 0 to
        // size-1.
        if (getModel().getSize() > 0 && getSelectionModel() instanceof DefaultListSelectionModel) {
            DefaultListSelectionModel selectionModel =
                    (DefaultListSelectionModel) getSelectionModel();
            ListSelectionEvent e = new ListSelectionEvent(this, 0, getModel().getSize() - 1, false);
            for (ListSelectionListener selectionListener : selectionModel
                    .getListSelectionListeners()) {
                selectionListener.valueChanged(e);
            }
        }
    }
    
    /**
     * 更新选择的model.
     * @param rect
     *            选择区域
     */
    private void updateListSelection(Rectangle rect) {
        ListCellRenderer renderer = getCellRenderer();
        // The temporary model is rebuilt on every drag step, so cells the rectangle no longer
        // meets drop out.
        tempSelModel.clearSelection();
        int rowCount = getModel().getSize();
        for (int i = 0; i < rowCount; i++) {
            Rectangle cellRect = getCellBounds(i, i);
            // The full cell bounds are a first test; the width is then cut to the renderer's
            // preferred width, so only a rectangle touching the drawn content selects the item.
            if (cellRect.intersects(rect)) {
                Component c =
                        renderer.getListCellRendererComponent(this, getModel().getElementAt(i), i,
                                false, false);
                cellRect.width = c.getPreferredSize().width;
                if (cellRect.intersects(rect)) tempSelModel.addSelectionInterval(i, i);
            }
        }
    }
    
    /**
     * 鼠标点位置对应的项的index.
     * @param location
     *            鼠标位置
     * @return 项index
     */
    protected int indexAtLocation(Point location) {
        // locationToIndex can return a cell even for a point outside it, so the point is checked
        // against the cell bounds and then the content width; any miss gives -1.
        int index = locationToIndex(location);
        if (index != -1) {
            Rectangle cellRect = getCellBounds(index, index);
            if (cellRect.contains(location)) {
                ListCellRenderer renderer = getCellRenderer();
                Component c =
                        renderer.getListCellRendererComponent(this, getModel().getElementAt(index),
                                index, false, false);
                cellRect.width = c.getPreferredSize().width;
                if (cellRect.contains(location)) return index;
            }
        }
        return -1;
    }
    
    
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = null;
        // A copy of the Graphics is made only during a rubber-band drag, so the rectangle can be
        // drawn after normal painting without changing the state of g.
        if (pressedPoint != null && draggingPoint != null) {
            g2d = (Graphics2D) g.create();
            useTempSelModel = true;
        }
        super.paintComponent(g);
        // The flag is cleared straight after painting so every other caller sees the real
        // selection.
        useTempSelModel = false;
        
        if (g2d != null) {
            if (pressedPoint != null && draggingPoint != null) {
                Rectangle2D r = new Rectangle2D.Double();
                r.setFrameFromDiagonal(pressedPoint, draggingPoint);
                UIUtil.drawTranslucentShape(g2d, r);
            }
            g2d.dispose();
        }
    }
    
    @Override
    public boolean isSelectedIndex(int index) {
        if (useTempSelModel)
            return tempSelModel.isSelectedIndex(index);
        else
            return super.isSelectedIndex(index);
    }
}
