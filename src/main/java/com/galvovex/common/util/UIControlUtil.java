/*
 * Swing layout helpers that build panels, tabbed panes and button rows, and apply named styles
 * through `UIUtil.setCustomStyle`. The spacing constants set margins and gaps, and
 * `layoutLabelComponentMatrix` uses the control ones to compute `GridBagLayout` insets for a grid
 * of label-component pairs. Button groups share one `GroupOfButtonStyleHandler`. It listens to the
 * pane for added or removed children and to each initial button for hide and show, and after each
 * such event it restyles the visible buttons as left, middle or right pieces in container order.
 */
package com.galvovex.common.util;

import com.galvovex.common.FZFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class UIControlUtil
{
    /**
     * Group spacing is 10 pixels on every side and between groups.
     */
    public static final int GROUP_TOP = 10;
    public static final int GROUP_LEFT = 10;
    public static final int GROUP_BOTTOM = 10;
    public static final int GROUP_RIGHT = 10;
    public static final int GROUP_VER_GAP = 10;
    public static final int GROUP_HOR_GAP = 10;
    /**
     * Control spacing is 5 pixels; the "bigger" gaps are 10. `layoutLabelComponentMatrix` doubles
     * these when asked for a bigger border.
     */
    public static final int CONTROL_TOP = 5;
    public static final int CONTROL_LEFT = 5;
    public static final int CONTROL_BOTTOM = 5;
    public static final int CONTROL_RIGHT = 5;
    public static final int CONTROL_VER_GAP = 5;
    public static final int CONTROL_VER_BIGGER_GAP = 10;
    public static final int CONTROL_HOR_GAP = 5;
    public static final int CONTROL_HOR_BIGGER_GAP = 10;

    /**
     * Create a center tabbed pane
     * @return
     */
    public static JTabbedPane createCenterTabbedPane() 
    {
        JTabbedPane tabbedPane = new JTabbedPane();
        UIUtil.setCustomStyle(tabbedPane, "CenterTabbedPaneStyle");
        return tabbedPane;
    }

    /**
     * 创建参数对话框的"选项卡窗体"
     * <p>
     * 上下不留空白，左右各留10个像素。若要设置其他的，程序中再调用
     * <code>setBorder</code>方法即可。<br>
     * @return 一个已调整好空格的选项卡窗体
     */
    public static JTabbedPane createJtpParamDlgTabbedPane() 
    {
        JTabbedPane tabbedPane = new JTabbedPane();
        UIUtil.setCustomStyle(tabbedPane, "ParamDialogTabPaneStyle");
        // The empty border is set after the style call, so the pane ends with zero top and bottom
        // and 10-pixel left and right margins unless changed later.
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        
        return tabbedPane;
    }

    /**
     * Passes every given button to `UIUtil` with the "RoundButtonStyle" name.
     */
    public static void setDialogButtonStyle(JButton... buttons) 
    {
        UIUtil.setCustomStyle("RoundButtonStyle", buttons);
    }

    /**
     * 创建浏览路径面板,由一个文本框和一个浏览按钮组成
     * @param textField 路径文本
     * @param browseButton 浏览按钮
     * @return
     */
    public static JPanel createBrowsePathPane(
            JTextField textField, JButton browseButton)
    {
        // Text field in the centre takes the extra width; the browse button sits at the east edge
        // at its preferred width.
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(textField, BorderLayout.CENTER);
        pane.add(browseButton, BorderLayout.EAST);
        
        UIUtil.setCustomStyle(textField, "BrowseTextFieldStyle");
        UIUtil.setCustomStyle(browseButton, "BrowseButtonStyle");
        
        return pane;
    }

    public static void configBrowsePathPane(
            JPanel browsePane, JTextField textField, JButton browseButton)
    {
        // Same arrangement and styles as `createBrowsePathPane`, but on a panel the caller
        // supplies, whose layout is replaced.
        browsePane.setLayout(new BorderLayout());
        browsePane.add(textField, BorderLayout.CENTER);
        browsePane.add(browseButton, BorderLayout.EAST);
        
        UIUtil.setCustomStyle(textField, "BrowseTextFieldStyle");
        UIUtil.setCustomStyle(browseButton, "BrowseButtonStyle");
    }
    
    /**
     * 创建一组按钮(居中对齐)。
     * @param buttons 由多个按钮组成的数组
     * @return 返回包含多个按钮的面板
     */
    public static JPanel createGroupOfButtonPane(JButton... buttons)
    {
        // Defaults the group to centre alignment.
        return createGroupOfButtonPane(SwingConstants.CENTER, buttons);
    }
    
    public static JPanel createGroupOfButtonPane(int alignment, JButton... buttons)
    {
        // Only `LEFT`, `CENTER` and `RIGHT` are accepted; any other value throws an
        // `IllegalArgumentException` with no message.
        if (alignment != SwingConstants.LEFT &&
                alignment != SwingConstants.CENTER &&
                alignment != SwingConstants.RIGHT) 
        {
            throw new IllegalArgumentException();
        }
        
        GroupOfButtonLayout layout = new GroupOfButtonLayout(alignment);
        JPanel pane = new JPanel(layout);
        // One handler is shared by the pane and all its initial buttons, so every event restyles
        // the whole group.
        GroupOfButtonStyleHandler handler = new GroupOfButtonStyleHandler();
        
        for (int i = 0; i < buttons.length; i++)
        {
            JButton button = buttons[i];

            // The listener lets hiding or showing a button restyle the group. Buttons added later
            // trigger a restyle through `componentAdded` but do not receive this listener.
            button.addComponentListener(handler);
            pane.add(button);
        }
        
        pane.addContainerListener(handler);
        // Needed because the buttons were added before the container listener was registered, so
        // no add event styled them.
        handler.updateButtonStyles(pane);
        
        return pane;
    }

    /**
     * Receives both component visibility events from buttons and container add/remove events from
     * the pane, and answers each with `updateButtonStyles`.
     */
    static class GroupOfButtonStyleHandler 
            extends ComponentAdapter
            implements ContainerListener
    {
        @Override
        public void componentHidden(ComponentEvent e)
        {
            // A button that has been removed has no parent, and then there is nothing to restyle.
            Container parent = e.getComponent().getParent();
            if (parent != null)
            {
                updateButtonStyles(parent);
            }
        }

        @Override
        public void componentShown(ComponentEvent e)
        {
            Container parent = e.getComponent().getParent();
            if (parent != null)
            {
                updateButtonStyles(parent);
            }
        }

        public void componentAdded(ContainerEvent e)
        {
            updateButtonStyles(e.getContainer());
        }

        public void componentRemoved(ContainerEvent e)
        {
            updateButtonStyles(e.getContainer());
        }
        
        /**
         * Collects the visible `JButton`s in container order and styles them by position. For
         * example, three visible buttons become Left, Middle, Right; two become Left, Right; a
         * single one gets Left, because index 0 is checked first. Hidden buttons keep whatever
         * style they had.
         */
        public void updateButtonStyles(Container parent) 
        {
            List<JButton> buttonList = new ArrayList<JButton>(parent.getComponentCount());
            
            int n = parent.getComponentCount();
            for (int i = 0; i < n; i++)
            {
                Component comp = parent.getComponent(i);
                
                // 只考虑可见按钮
                if (comp instanceof JButton && comp.isVisible()) 
                {
                    buttonList.add((JButton) comp);
                }
            }
            
            for (int i = 0; i < buttonList.size(); i++)
            {
                JButton button = buttonList.get(i);
                if (i == 0)
                {
                    UIUtil.setCustomStyle(button, "GroupButtonLeftStyle");
                }
                else if (i == buttonList.size() - 1)
                {
                    UIUtil.setCustomStyle(button, "GroupButtonRightStyle");
                }
                else
                {
                    UIUtil.setCustomStyle(button, "GroupButtonMiddleStyle");
                }
            }
        }
    }
    
    /**
     * 组件靠左依次布局
     */
    public static JPanel createFlowLayoutControlsPane(Component... controls)
    {
        // Left-aligned flow with a 5-pixel horizontal gap and no vertical gap.
        JPanel pane = new JPanel(
                new FlowLayout(FlowLayout.LEFT, CONTROL_HOR_GAP, 0));
        
        for (Component control : controls)
        {
            pane.add(control);
        }
        
        return pane;
    }

    public static JPanel createBorderLayoutControlsPane(int hgap, int vgap,
            Component center, 
            Component north, Component west, Component south, Component east)
    {
        JPanel pane = new JPanel(new BorderLayout(hgap, vgap));

        // Null slots are skipped, so only the given regions are filled.
        if (center != null)
            pane.add(center, BorderLayout.CENTER);
        if (north != null)
            pane.add(north, BorderLayout.NORTH);
        if (west != null)
            pane.add(west, BorderLayout.WEST);
        if (south != null)
            pane.add(south, BorderLayout.SOUTH);
        if (east != null)
            pane.add(east, BorderLayout.EAST);

        return pane;
    }
    
    public static JPanel createButtonPane(JButton... btns) 
    {
        FZFlowLayout layout = new FZFlowLayout(true, 20);
        JPanel pane = new JPanel(layout);
        
        for (JButton btn : btns)
        {
            pane.add(btn);
        }
        
        return pane;
    }
    
    /**
     * 将多个标签-组件对用多行多列的形式布局。
     * @param container  指定将多个标签-组件对布局到此容器中
     * @param columnCount 整个布局采用<code>columnCount</code>列
     * @param horFill     指定组件是否可以横向填充。
     * @param biggerBorder 边界调整
     * @param components（标签-组件对）要布局的标签-组件。 必须成对出现,即组件的数量是偶数
     */
    public static void layoutLabelComponentMatrix(Container container, int columnCount, 
            boolean horFill, boolean biggerBorder,
            Component... components)
    {
        // 在容器中布局标签和组件
        container.setLayout(new GridBagLayout());
        
        // The container's layout has already been replaced when an odd count throws.
        if (components.length % 2 == 1)
        {
            throw new IllegalArgumentException("Number of components not even");
        }
        
        int pairCount = components.length / 2;      // 标签-组件对的数量
        int rowCount;                               // 行数
        
        // Rounds the row count up; e.g. 5 pairs in 2 columns gives 3 rows. `columnCount` must be
        // positive, since it is used as a divisor.
        if (pairCount % columnCount == 0)
        {
            rowCount = pairCount / columnCount;
        }
        else
        {
            rowCount = pairCount / columnCount + 1;
        }
        
        // Layout the table of labels and components
        for (int i = 0; i < pairCount; i++)
        {
            Component label = components[i * 2];
            Component comp = components[i * 2 + 1];

            // Pair i goes to row `i / columnCount` and column `i % columnCount`, with its label at
            // grid x `2 * column` and its component just right of it. For example, i = 3 in 2
            // columns gives row 1, with the label at grid x 2 and the component at grid x 3.
            int rowIndex = i / columnCount;     // 行索引
            int columnIndex = i % columnCount;  // 列索引

            boolean isFirstRow = (rowIndex == 0);
            boolean isLastRow = (rowIndex == (rowCount - 1));
            boolean isFirstColumn = (columnIndex == 0);
            boolean isLastColumn = (columnIndex == (columnCount - 1));
            
            int top, left, bottom, right;
            
            // Labels always get a 5-pixel right inset, which becomes the gap to their component.
            right = CONTROL_RIGHT;

            // Only the first row gets a top inset (5, or 10 with `biggerBorder`), so rows are
            // separated only by the 5-pixel bottom inset of the row above.
            if (isFirstRow)
                top = biggerBorder ? 2 * CONTROL_TOP : CONTROL_TOP;
            else
                top = 0;

            if (isFirstColumn)
                left = biggerBorder ? 2 * CONTROL_LEFT : CONTROL_LEFT;
            else
                left = 0;

            // The last row's bottom inset becomes 10 only with `biggerBorder`; other rows keep 5.
            if (isLastRow)
                bottom = biggerBorder ? 2 * CONTROL_BOTTOM : CONTROL_BOTTOM;
            else
                bottom = CONTROL_BOTTOM;
            
            // Layout the label component at column-th column
            container.add(label, 
                    new GridBagConstraints(columnIndex * 2, rowIndex, 1, 1,
                    0.0, 0.0, 
                    GridBagConstraints.EAST, GridBagConstraints.NONE, 
                    new Insets(top, left, bottom, right), 0, 0));
            
            // The component's left inset is 0, so the label's right inset alone separates the two.
            // A non-last column ends with a 10-pixel right inset, which spaces it from the next
            // pair's label, whose left inset is 0.
            left = 0;
            if (isLastColumn)
                right = biggerBorder ? 2 * CONTROL_RIGHT : CONTROL_RIGHT;
            else
                right = 2 * CONTROL_HOR_GAP;
            
            // Layout the component next to its label
            container.add(comp, 
                    new GridBagConstraints(columnIndex * 2 + 1, rowIndex, 1, 1,
                    1.0 / columnCount, 0.0, 
                    GridBagConstraints.WEST, (horFill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE), 
                    new Insets(top, left, bottom, right), 0, 0));
        }
    }    
}
