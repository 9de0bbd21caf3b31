/*
 * Thin bar set between two neighbouring panes of a MultiSplitPane, which the user drags to resize
 * them. A press records the pointer position, the components on either side, their summed weight
 * and their lengths. Each drag turns the pointer offset into a new split of that weight in the
 * parent's weight map and asks the parent to lay out again. Release clears the recorded state. The
 * parent must be a MultiSplitPane, and a drag relies on a press having come first.
 */
package com.galvovex.elecroc.common.widget.multisplit;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

/**
 * 用于分隔多个 Component 之间的区域. 该区域可随意调整, 以调整被分隔的两个 Component 的宽度与高度.
 */
class Divider extends JPanel implements MouseListener, MouseMotionListener {

    /** 水平或垂直 */
    private Orientation orientation;

    /** 鼠标按下的坐标 */
    private Point pressedPoint = null;

    /**
     * Drag state is filled by mousePressed and cleared by mouseReleased: the components before and
     * after this divider, their summed weight, and their lengths along the split axis at press
     * time.
     */
    private Component resizeComp1;
    private Component resizeComp2;
    private float resizeWeight = 0F;
    private int oldSize1 = 0;
    private int oldSize2 = 0;

    public Divider(Orientation orientation) {
        this.orientation = orientation;
        setCursor(orientation.getCursor());

        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /** 设置方向 */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;

        setCursor(orientation.getCursor());
    }

    @Override
    public void mousePressed(MouseEvent e) {
        MultiSplitPane splitPane = (MultiSplitPane) e.getComponent().getParent();
        pressedPoint = MouseInfo.getPointerInfo().getLocation();
        int dividerIndex = splitPane.dividers.indexOf(this);
        resizeComp1 = splitPane.components.get(dividerIndex);
        resizeComp2 = splitPane.components.get(dividerIndex + 1);
        // Only these two weights change during a drag and their sum stays fixed, so the other
        // panes keep their share.
        resizeWeight = splitPane.compWeightMap.get(resizeComp1) + splitPane.compWeightMap.get(resizeComp2);
        oldSize1 = (orientation == Orientation.HORIZONTAL ? resizeComp1.getWidth() : resizeComp1.getHeight());
        oldSize2 = (orientation == Orientation.HORIZONTAL ? resizeComp2.getWidth() : resizeComp2.getHeight());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        MultiSplitPane splitPane = (MultiSplitPane) e.getComponent().getParent();
        // Screen coordinates give a fixed origin for the offset even though the divider itself
        // moves as the layout updates.
        Point newPoint = MouseInfo.getPointerInfo().getLocation();
        int offset = (orientation == Orientation.HORIZONTAL ? newPoint.x - pressedPoint.x : newPoint.y - pressedPoint.y);
        float newScale = (float) (oldSize1 + offset) / (oldSize1 + oldSize2);
        // Example: sizes 100 and 300 with an offset of 50 give a scale of 150/400 = 0.375, so a
        // summed weight of 1.0 splits into 0.375 and 0.625. The clamp keeps each pane at no less
        // than a tenth of the pair.
        newScale = Math.max(0.1F, newScale);
        newScale = Math.min(0.9F, newScale);
        float newWeight1 = resizeWeight * newScale;
        float newWeight2 = resizeWeight - newWeight1;
        splitPane.compWeightMap.put(resizeComp1, newWeight1);
        splitPane.compWeightMap.put(resizeComp2, newWeight2);
        splitPane.revalidate();
        splitPane.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        pressedPoint = null;
        resizeComp1 = null;
        resizeComp2 = null;
        resizeWeight = 0F;
        oldSize1 = 0;
        oldSize2 = 0;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

}
