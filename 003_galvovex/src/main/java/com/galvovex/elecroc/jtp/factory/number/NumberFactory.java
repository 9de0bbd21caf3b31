/*
 * Builds the auto-numbering panel: a checkbox that turns the feature on, and below it four buttons
 * above a table of NumberEntry rows held in a NumberTableModel. Add and edit open a
 * NumberParamDlg. The dialog is given a color mode read from color.ini for the current device. On
 * confirmation, the handler rebuilds the row list, sorts it with numComparable and hands it back
 * to the model. Delete and clear act on the model directly. The table and checkbox are registered
 * with the FactoryManager under NumberParams and JTPParams_SetNumberEnable, and the checkbox state
 * controls whether the buttons, the table and double-click editing can be used.
 */
package com.galvovex.elecroc.jtp.factory.number;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.sort.IComparable;
import com.galvovex.elecroc.common.widget.sort.SortUtil;
import com.galvovex.elecroc.common.widget.table.StripeTableCellRendererWrapper;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * JTP面板Factory 自动编号面板。
 */
public class NumberFactory extends JPanel {
    private static final long serialVersionUID = 1792679984225042994L;

    /**
     * Upper bound on the row count for the add path. Once the model already holds this many rows,
     * a confirmed new entry is dropped and a message ending in this number is shown. Editing
     * deletes one row and re-adds one, so it never changes the count.
     */
    public static final int NUMBER_MAX = 50;

    private SystemParam strLoader = SystemParam.getInstance();

    /**
     * The view that owns this panel; EditNumber uses its parent frame as the dialog owner and as
     * the anchor for centering.
     */
    private JtpParamView parent = null;

    // 整个界面的管理对象manager
    private FactoryManager factory;

    // color.ini中按设备名记录的autoColorMode值
    private INIFileAccessor colorModeInfo = new INIFileAccessor(new File("../conf/autoNum/color.ini"));

    // 编号
    private JPanel numsetupPanel = new JPanel();

    private JCheckBox numberCheck = null;

    private JButton numaddButton = ComponentFactory.createRoundButton();

    private JButton numdelButton = ComponentFactory.createRoundButton();

    private JButton numedtButton = ComponentFactory.createRoundButton();

    private JButton numempButton = ComponentFactory.createRoundButton();

    private JScrollPane numsetupScrollPanel = new JScrollPane();

    /**
     * Holds the rows; add, edit, delete and clear all change the list through this model rather
     * than through the table.
     */
    private NumberTableModel numTableModel = new NumberTableModel();

    /**
     * Keys under which jbInit registers the checkbox and the table with the manager, so other code
     * can fetch them through getComponent with the same strings.
     */
    public static final String JTPParams_SetNumberEnable = "JTPParams_SetNumberEnable";

    public static final String NumberParams = "NumberParams";

    /**
     * The header subclass gives each column a tooltip equal to its header text, so hovering shows
     * the full title even when the column is too narrow to display it.
     */
    JTable numTable = new JTable(numTableModel)
    {
        protected JTableHeader createDefaultTableHeader() {
            return new JTableHeader(columnModel)
            {
                public String getToolTipText(MouseEvent e) {
                    String tip = null;
                    Point p = e.getPoint();
                    int index = columnModel.getColumnIndexAtX(p.x);
                    // Converts the view column under the pointer to its model index before reading
                    // the header value.
                    int realIndex = columnModel.getColumn(index).getModelIndex();
                    return columnModel.getColumn(realIndex).getHeaderValue().toString();
                }
            };
        }
    };;

    /**
     * 构造函数，创建自动编号面板的Factory
     * 
     * @param jtp JTP面板控件
     * @param factory JTP面板Factory管理类
     */
    public NumberFactory(JtpParamView jtp, FactoryManager factory) {
        parent = jtp;
        this.factory = factory;
        // Must run after factory is assigned, because jbInit ends by registering components with
        // it.
        jbInit();
    }

    /**
     * 功能：初始化界面
     */
    private void jbInit() {
        GridBagLayout layout = new GridBagLayout();
        this.setLayout(layout);

        // 标题文本
        strLoader.getResourceString("number.title");

        // 自动编号选择框
        String checkString = strLoader.getResourceString("number.check");
        numberCheck = new JCheckBox(checkString);

        // 添加
        numaddButton.setText(strLoader.getResourceString("command.add"));
        // 删除
        numdelButton.setText(strLoader.getResourceString("command.delete"));
        // 编辑
        numedtButton.setText(strLoader.getResourceString("command.edit"));
        // 清空
        numempButton.setText(strLoader.getResourceString("menu.EmptyItem"));

        // 编号列表
        numTable.getTableHeader().setReorderingAllowed(false);
        // 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow in the delete and edit
        // handlers refers to the one chosen row.
        numTable.setSelectionMode(0);
        // Columns 0 and 1 get striped wrappers around the page and position renderers, and column
        // 15 gets a plain NumberTableRenderer. These indexes require the column model to have at
        // least 16 columns, otherwise getColumn throws.
        numTable.getColumnModel().getColumn(0).setCellRenderer(
                new StripeTableCellRendererWrapper(new NumberTablePageRenderer()));
        numTable.getColumnModel().getColumn(1).setCellRenderer(
                new StripeTableCellRendererWrapper(new NumberTablePositionRenderer()));
        numTable.getColumnModel().getColumn(15).setCellRenderer(new NumberTableRenderer());
        numsetupScrollPanel.getViewport().add(numTable, null);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

        // Capping each button at 70 by 22 pixels keeps the LINE_AXIS box from stretching them
        // across the panel width.
        numaddButton.setMaximumSize(new Dimension(70, 22));
        numdelButton.setMaximumSize(new Dimension(70, 22));
        numedtButton.setMaximumSize(new Dimension(70, 22));
        numempButton.setMaximumSize(new Dimension(70, 22));
        panel.add(numaddButton);
        panel.add(numdelButton);
        panel.add(numedtButton);
        panel.add(numempButton);

        numsetupPanel.setLayout(new GridBagLayout());
        numsetupPanel.setBorder(BorderFactory.createTitledBorder(""));

        // The buttons sit in row 0 with no weight, while the scroll pane in row 1 has weight 1.0
        // in both directions and BOTH fill, so it absorbs all extra space.
        numsetupPanel.add(panel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        numsetupPanel.add(numsetupScrollPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        // Same pattern at the outer level: the checkbox keeps its preferred size and the titled
        // setup panel fills the rest.
        add(numberCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        add(numsetupPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0, 0));

        numberCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                numberCheck__changed();
            }
        });

        numaddButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                numaddButton_actionPerformed();
            }
        });

        numdelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                numdelButton_actionPerformed();
            }
        });

        numedtButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                numedtButton_actionPerformed();
            }
        });

        numempButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                numempButton_actionPerformed();
            }
        });

        // Double-click editing is offered only while the checkbox is selected, matching the
        // enabled state set by numberCheck__changed.
        numTable.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent e) {
                if (numberCheck.isSelected())
                    numTable_actionPerformed(e);
            }
        });

        // 将各个控件增加到整体管理类中。
        factory.putComp(NumberParams, numTable);
        factory.putComp(JTPParams_SetNumberEnable, numberCheck);
    }

    /**
     * 比较两个编号条目排序，先比较编号长度，再比较起始号码，再比较X坐标，再比较Y坐标，再比较编号大小字号，再比较间隔，最后比较是否反转。
     */
    IComparable numComparable = new IComparable()
    {
        // The first differing field decides, and a reversed entry sorts after an otherwise
        // identical unreversed one (1 - 0). Example: entries of length 4 starting at 1 and 10 give
        // 1 - 10 = -9, so the entry starting at 1 comes first. Prefix, postfix, color, rotation,
        // page and transparency are not consulted, so entries that differ only there compare as 0.
        public int compare(Object obj1, Object obj2) {
            int val1 = ((NumberEntry) obj1).NumLength;
            int val2 = ((NumberEntry) obj2).NumLength;
            int val3 = ((NumberEntry) obj1).NumStart;
            int val4 = ((NumberEntry) obj2).NumStart;
            float val5 = ((NumberEntry) obj1).NumPositionX;
            float val6 = ((NumberEntry) obj2).NumPositionX;
            float val7 = ((NumberEntry) obj1).NumPositionY;
            float val8 = ((NumberEntry) obj2).NumPositionY;
            int val9 = ((NumberEntry) obj1).NumFontSize;
            int val10 = ((NumberEntry) obj2).NumFontSize;
            int val11 = ((NumberEntry) obj1).NumInterval;
            int val12 = ((NumberEntry) obj2).NumInterval;
            int val13 = ((NumberEntry) obj1).NumReverse ? 1 : 0;
            int val14 = ((NumberEntry) obj2).NumReverse ? 1 : 0;
            if (val1 != val2)
                return val1 - val2;
            if (val3 != val4)
                return val3 - val4;
            // Float.compare is used instead of subtraction so that a difference such as 0.5 is not
            // truncated to 0 by an int result.
            if (val5 != val6)
                return Float.compare(val5, val6);
            if (val7 != val8)
                return Float.compare(val7, val8);
            if (val9 != val10)
                return val9 - val10;
            if (val11 != val12)
                return val11 - val12;
            return val13 - val14;
        }
    };

    /**
     * 功能：自动编号CheckBox点击调用后的动作
     */
    public void numberCheck__changed() {
        // Swing's setSelected fires no ActionEvent, so a checkbox state set from code reaches the
        // buttons and table only if this public method is called afterwards.
        boolean isSelected = numberCheck.isSelected();
        numaddButton.setEnabled(isSelected);
        numdelButton.setEnabled(isSelected);
        numedtButton.setEnabled(isSelected);
        numempButton.setEnabled(isSelected);
        numTable.setEnabled(isSelected);
        numTable.setRowSelectionAllowed(isSelected);
    }

    /**
     * 功能：自动编号的添加按钮的监听 参数：无
     */
    private void numaddButton_actionPerformed() {
        // The dialog's color mode is the device's autoColorMode entry from color.ini, replaced by
        // "0" when the IMAGE_ColorModel combo is on its first item. The cast requires that key to
        // hold a ParamCombo.
        String deviceName = factory.getDeviceName();
        String colorMode = colorModeInfo.get(deviceName, "autoColorMode");
        // 颜色模式选中第一项时，colorMode取"0"
        if (((ParamCombo) factory.getComponent("IMAGE_ColorModel")).getSelectedIndex() == 0) {
            colorMode = "0";
        }
        // 打开自动编号设置窗口
        NumberParamDlg dlg = new NumberParamDlg(UIUtil.getRootFrame(), strLoader.getResourceString("number.param"),
                true, colorMode);
        FrameUtil.centerWindow(factory.getParent().getParentFrame(), dlg);
        dlg.setVisible(true);
        // 如果确认
        if (dlg.getRet()) {
            // 取原有编号条目Vector。
            Vector vOld = numTableModel.getData();
            // Elements are copied into a fresh Vector, so the list that is sorted and installed
            // does not depend on what emptyData does to the model's own Vector. The new entry is
            // appended and the whole list re-sorted, so it lands at its numComparable position
            // rather than at the end.
            Vector vNew = new Vector();
            for (int i = 0; i < vOld.size(); i++) {
                vNew.addElement(vOld.elementAt(i));
            }
            // 获得新编号条目。
            NumberEntry ice = dlg.getValue();
            // The limit is checked only after the user confirms the dialog, against the count
            // before adding. With 50 rows present the new entry is discarded and the table is left
            // unchanged.
            if (vOld.size() >= NumberFactory.NUMBER_MAX) {
                // "自动编号列表已经达到最大值" //$NON-NLS-1$
                JOptionPane.showConfirmDialog(this, strLoader.getResourceString("number.TooMuchEntry")
                        + NumberFactory.NUMBER_MAX,
                        strLoader.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
                return;
            }
            // 在新的编号列表中加入新编号条目。
            vNew.addElement(ice);
            // 清空表格中所有数据
            numTableModel.emptyData();
            // 对新的编号列表进行排序。
            SortUtil.quickSort(vNew, numComparable);
            // 设置编号列表新值并更新表格显示。
            numTableModel.setData(vNew);
        }
    }

    /**
     * 功能：自动编号的删除按钮的监听。 参数：无
     */
    private void numdelButton_actionPerformed() {
        // 取要删除行号。
        int idx = numTable.getSelectedRow();
        // 若为非负数。
        if (idx >= 0) {
            // 删除选中行条目。
            numTableModel.delData(idx);
        }
    }

    /**
     * 功能：自动编号的编辑按钮的监听 参数：无
     */
    private void numedtButton_actionPerformed() {

        // getSelectedRow returns -1 when nothing is selected; under single selection, any other
        // value is the one row to edit.
        int nRow = numTable.getSelectedRow();
        // 若没有选择，返回
        if (nRow == -1) {
            return;
        }
        // 编辑选中的编号
        this.EditNumber(nRow);
    }

    /**
     * 功能：自动编号的清空按钮的监听 参数：无
     */
    private void numempButton_actionPerformed() {
        // 清空表格中所有数据
        numTableModel.emptyData();
    }

    /**
     * 功能：自动编号表格双击监听 参数：MouseEvent类型
     * 
     * @param e
     */
    private void numTable_actionPerformed(MouseEvent e) {
        // 获得鼠标点击次数
        int nCount = e.getClickCount();
        // 如果点击次数超过1
        if (nCount >= 2) {
            // rowAtPoint gives -1 when the double-click falls below the last row, so clicking
            // empty table space does nothing.
            int nRow = numTable.rowAtPoint(new Point(e.getX(), e.getY())); // 获取有效行下标
            if (nRow == -1)
                return;
            // 编辑选中的编号
            this.EditNumber(nRow);
        }
    }

    /**
     * 功能：编辑自动编号 参数：nRow 编辑自动编号所在行
     * 
     * @param nRow
     */
    private void EditNumber(int nRow) {
        // Same color-mode lookup as the add path, so both dialogs open with the same mode for a
        // given device and combo state.
        String deviceName = factory.getDeviceName();
        String colorMode = colorModeInfo.get(deviceName, "autoColorMode");
        // 颜色模式选中第一项时，colorMode取"0"
        if (((ParamCombo) factory.getComponent("IMAGE_ColorModel")).getSelectedIndex() == 0) {
            colorMode = "0";
        }
        // 取出选中的编号条目，准备编辑。
        NumberEntry curice = (NumberEntry) numTableModel.getData().elementAt(nRow);
        // 打开编辑对话框。
        NumberParamDlg dlg = new NumberParamDlg(parent.getParentFrame(),
                strLoader.getResourceString("number.title"), true, colorMode);
        // 设置条目值
        dlg.setValue(curice);
        // Unlike the add path, the dialog's owner and its centering anchor both come from the
        // parent view's frame.
        FrameUtil.centerWindow(parent.getParentFrame(), dlg);
        dlg.setVisible(true);
        // On confirm, the old row is deleted first and the edited entry is re-added and sorted, so
        // the row count stays the same. The entry may move: changing NumStart from 1 to 20 can
        // place it below other entries of the same length. On cancel the model is untouched.
        if (dlg.getRet()) {
            // 编辑新值后，删除旧值。
            numTableModel.delData(nRow);
            // 取原有编号条目Vector。
            Vector vOld = numTableModel.getData();
            // This copy is taken after delData, so the removed row is absent from the list the
            // edited entry joins.
            Vector vNew = new Vector();
            for (int i = 0; i < vOld.size(); i++) {
                vNew.addElement(vOld.elementAt(i));
            }
            // 获取新编号条目。
            NumberEntry ice = dlg.getValue();
            // 将新条目加入新列表中。
            vNew.addElement(ice);
            // 清空表格中所有数据
            numTableModel.emptyData();
            // 对新列表进行排序。
            SortUtil.quickSort(vNew, numComparable);
            // 将排好序的新列表当作编号新值。
            numTableModel.setData(vNew);
        }
    }

}
