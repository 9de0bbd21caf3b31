/*
 * Panel with two lists and two arrow buttons for picking a subset of values: the left list holds
 * the choices and the right list holds the picked ones. The add button copies the selected left
 * items into the right list, skipping any already there, and leaves the left list as it was. The
 * remove button drops the selected right items unless they are in the undeletable set. Callers
 * fill both lists and the undeletable set through the setters, then read the picks back with
 * getValues.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/**
 * JAVA 简单添加移出编辑控件.<br>
 * <br>
 * 此控件实现了一个双 MutableList 应用.通过两个按钮移动两个 MutableList 数据列表中的值. 左侧列表为所有数据，右侧列表为已被用户选择的数据.
 * 
 */
public class AddRemoveEditor extends JPanel {

    private JLabel leftLabel = new JLabel();

    private JLabel rightLabel = new JLabel();

    private JScrollPane leftScrollPane = new JScrollPane();

    private JScrollPane rightScrollPane = new JScrollPane();

    private JButton addButton = new JButton();

    private JButton removeButton = new JButton();

    private MutableList leftList = new MutableList();

    private MutableList rightList = new MutableList();

    /**
     * Items that the remove button must keep, matched with equals; empty until
     * setUnDeleteableValues is called.
     */
    private Vector unDeleteableValues = new Vector();

    /**
     * 构造函数.
     */
    public AddRemoveEditor() {
        // Exceptions from building the layout are printed instead of thrown, so the panel is still
        // constructed.
        try {
            setOpaque(false);
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化.
     * 
     * @throws Exception
     *             初始化异常
     */
    private void jbInit() throws Exception {
        Icon addIcon = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png");
        Icon removeIcon = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png");

        this.addButton.setIcon(addIcon);
        this.addButton.setMargin(new Insets(3, 3, 3, 3));

        this.removeButton.setIcon(removeIcon);
        this.removeButton.setMargin(new Insets(3, 3, 3, 3));

        this.leftScrollPane.getViewport().add(leftList, null);
        this.rightScrollPane.getViewport().add(rightList, null);

        this.leftScrollPane.setPreferredSize(new Dimension(100, 100));
        this.rightScrollPane.setPreferredSize(new Dimension(100, 100));

        this.setLayout(new GridBagLayout());
        // Three grid columns hold the left list at column 0, the buttons at column 1 and the right
        // list at column 2. Both lists have a weight of 0.5, so they share extra width equally
        // while the button column keeps its natural width.
        this.add(leftLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        this.add(leftScrollPane, new GridBagConstraints(0, 1, 1, 1, 0.5, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(rightLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        this.add(rightScrollPane, new GridBagConstraints(2, 1, 1, 1, 0.5, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        Box btnPane = Box.createVerticalBox();
        this.add(btnPane, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 10), 0, 0));

        // Glue above and below centres the two buttons vertically, with a 20-pixel gap between
        // them.
        btnPane.add(Box.createVerticalGlue());
        btnPane.add(addButton, null);
        btnPane.add(Box.createVerticalStrut(20));
        btnPane.add(removeButton, null);
        btnPane.add(Box.createVerticalGlue());

        addAction();
    }

    /**
     * 增加事件监听器.
     */
    private void addAction() {
        this.addButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                add();

                // The left selection is cleared after copying, so nothing stays highlighted once
                // it has been added.
                leftList.clearSelection();
            }
        });

        this.removeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                remove();

                rightList.clearSelection();
            }
        });
    }

    /**
     * 添加选中项到右侧列表.
     */
    private void add() {
        // Items are copied, not moved, and the equals check against the right list skips any
        // already picked, including a second equal item in the same selection.
        Object[] objs = leftList.getSelectedValues();
        int len = objs.length;

        if (len > 0) {
            for (int i = 0; i < len; i++) {
                Object obj = objs[i];

                if (!inRight(obj)) {
                    rightList.addElement(obj);
                }
            }
        }
    }

    /**
     * 将右侧选中项移出.
     */
    private void remove() {
        Object[] objs = rightList.getSelectedValues();
        int len = objs.length;

        if (len > 0) {
            for (int i = 0; i < len; i++) {
                Object obj = objs[i];

                // Undeletable items stay in the right list even when selected, and the others are
                // removed by value.
                if (!inUnDeleteable(obj)) {
                    rightList.removeElement(obj);
                }
            }
        }
    }

    /**
     * 在右侧列表中搜索是否包含给定对象.
     * 
     * @param obj
     *            欲判断的对象
     * @return 是否在右侧列表中
     */
    private boolean inRight(Object obj) {
        // Linear scan comparing each stored element with equals, so the cost grows with the size
        // of the right list.
        int n = rightList.getContents().size();

        if (n == 0) {
            return false;
        }

        for (int i = 0; i < n; i++) {
            if ((rightList.elementAt(i)).equals(obj)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断给定对象是否为不可删除对象.
     * 
     * @param obj
     *            欲判断的对象
     * @return 是否为不可删除对象
     */
    private boolean inUnDeleteable(Object obj) {
        int n = unDeleteableValues.size();

        if (n == 0) {
            return false;
        }

        for (int i = 0; i < n; i++) {
            if (unDeleteableValues.elementAt(i).equals(obj)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置标题.
     * 
     * @param s1
     *            左侧列表标题
     * @param s2
     *            右侧列表标题
     */
    public void setTitle(String s1, String s2) {
        leftLabel.setText(s1);
        rightLabel.setText(s2);
    }

    /**
     * 设置左侧列表数据.
     * 
     * @param v
     *            列表数据
     */
    public void setLeftValues(Vector v) {
        // Replaces the whole left content; the right list is not checked against the new choices.
        leftList.removeAll();
        leftList.addElements(v);
    }

    /**
     * 设置右侧列表数据.
     * 
     * @param v
     *            列表数据
     */
    public void setRightValues(Vector v) {
        rightList.removeAll();
        rightList.addElements(v);
    }

    /**
     * 设置不可删除的数据项.
     * 
     * @param v
     *            数据项列表
     */
    public void setUnDeleteableValues(Vector v) {
        // The given vector itself is kept, not copied, so later changes to it change which items
        // remove keeps.
        this.unDeleteableValues = v;
    }

    /**
     * 获取右侧列表的全部数据项.
     * 
     * @return 数据项列表
     */
    public Vector getValues() {
        // Builds a new vector on each call, so changing the result does not change the right list.
        Vector v = new Vector();

        for (int i = 0; i < rightList.getContents().size(); i++) {
            v.addElement(rightList.elementAt(i));
        }

        return v;
    }

    /**
     * 设置数据的显示格式.
     * 
     * @param cellRenderer
     *            ListCellRenderer
     */
    public void setCellRenderer(ListCellRenderer cellRenderer) {
        leftList.setCellRenderer(cellRenderer);
        rightList.setCellRenderer(cellRenderer);
    }
}
