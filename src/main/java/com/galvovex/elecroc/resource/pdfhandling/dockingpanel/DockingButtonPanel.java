/*
 * Lays out one side's tool-window buttons in a row for the top or bottom edge and in a column for
 * the left or right edge, using a box layout.
 */
package com.galvovex.elecroc.resource.pdfhandling.dockingpanel;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * 停靠按钮面板
 */
public class DockingButtonPanel extends JPanel {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 7084344701616326334L;

    /**
     * X轴
     */
    public static final int X_AXIS = 0;

    /**
     * Y轴
     */
    public static final int Y_AXIS = 1;

    /**
     * 构造方法
     *
     * @param position 位置
     */
    public DockingButtonPanel(final Position position) {
        this.setOpaque(true);
        int axis;
        // Every position other than TOP or BOTTOM, LEFT and RIGHT alike, stacks its buttons along
        // the Y axis.
        if (position == Position.TOP || position == Position.BOTTOM) {
            axis = X_AXIS;
        } else {
            axis = Y_AXIS;
        }
        final BoxLayout boxLayout = new BoxLayout(this, axis);
        this.setLayout(boxLayout);
    }

}
