/*
 * Lays out a job's imposition-signature editor: a left list of the job's templates (ImposeTPL), a
 * right list of chosen signature entries (SignatureJobLabel) each carrying a repeat count, arrow
 * buttons between and beside them, a preview of the selected template, and a path and total-page
 * row. Adding, deleting, reordering and refreshing all keep two shared invariants: each entry's id
 * equals the previous entry's id plus its repeat count, starting at 1, and the total-page text
 * equals the sum of pages times repeats, mirrored into the parent's totalPages field. Template
 * loading, copying and removal go through the parent's impos object, and external editing tools
 * are started by writing a small parameter file and then running an executable. The final
 * signature order is read out through getSignatureList and getSaveSignaturelist.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.jtp.imposer.param.template.TemplateFileConfig;
import com.galvovex.elecroc.jtp.imposer.param.template.TemplateSelectDialog;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPL;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPLPreviewPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 签名档 Panel
 * 
 */
public class SignaturePanel extends JPanel {

    /**
     * Shared settings singleton; used here for localized captions, host name, current user and
     * locale.
     */
    private SystemParam param = SystemParam.getInstance();

    /**
     * Owning panel; its impos field supplies the job id, processTPL, the edit-default flag and
     * template data, and its totalPages field mirrors this panel's page total. Handlers built in
     * jbInit read it only when events fire.
     */
    ImposParamPanel imposParamPane;

    ImposParamData imposParam; // 参数类

    /**
     * Caption shown before pathLabel in the bottom row; its text is set in jbInit.
     */
    private JLabel lblSignatureSum = new JLabel(); // 签名档路径 文本框

    /**
     * Right-aligned caption placed before the totalPage field.
     */
    private JLabel lblPageSum = new JLabel(); // 总页数 文本框

    // 左侧模板区
    protected MutableList signatureTPLList = new MutableList();

    // 右侧签名档区
    protected MutableList signatureJobList = new MutableList();

    /**
     * Renderer for ImposeTPL cells in the left list.
     */
    private SignListCellRenderer slcr = new SignListCellRenderer();

    /**
     * Renderer for SignatureJobLabel cells in the right list.
     */
    private SignListJobCellRenderer sljcr = new SignListJobCellRenderer();

    private JPanel signatureTPLPane = new JPanel(); // 模板区（JList）

    private JPanel signatureJobPane = new JPanel(); // 签名档区（JList）

    private JPanel otherPane = new JPanel(); // 路径/总页数 区域（Panel）

    // 模板右键菜单
    private JPopupMenu popupLeftList;

    // 签名档右键菜单
    private JPopupMenu popupRightList;

    // 箭头按钮
    private JButton upButton =
        new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));

    private JButton downButton =
        new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));

    private JButton addButton =
        new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png"));

    private JButton removeButton =
        new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png"));

    // 签名档路径栏
    private JTextField pathLabel = new JTextField();

    // 预览区
    private ImposeTPLPreviewPane previewPane = new ImposeTPLPreviewPane();

    // 箭头按钮面板
    private JPanel btnPane = new JPanel();

    /**
     * Running page total as decimal text; addTemplate reads it back with Integer.parseInt, so it
     * must only ever hold an integer. It starts at "1" and is replaced by the first add, empty or
     * refresh.
     */
    protected JTextField totalPage = new JTextField(); // 总页数

    // 模板的排序方式 以ID为序
    private static final int SORT_BY_TIME = 0;

    // 以模板名称为序
    private static final int SORT_BY_NAME = 1;

    /**
     * Read by refreshSignatureTPLList to decide whether to sort, and by the comparator at compare
     * time. With SORT_BY_TIME the refresh does no sorting and keeps the order returned by
     * Impos.getSignInfo.
     */
    private int sortType = SORT_BY_TIME;

    /**
     * Created lazily by getTemplateSelectDialog and reused on later calls.
     */
    private TemplateSelectDialog tplSelDialog = null;

    /**
     * Kept as a field so the left popup can hide it each time it opens while default parameters
     * are being edited.
     */
    private JMenuItem selectItem;

    /**
     * 构造器
     * 
     * @param impos
     */
    public SignaturePanel(ImposParamPanel impos) {
        // 设置大小
        this.setPreferredSize(new Dimension(570, 380));
        // Stored before jbInit; the listeners created there only read it later, when events fire.
        imposParamPane = impos;

        // Any setup failure is printed and swallowed, so the constructor still returns a panel,
        // which may be only partly built.
        try {
            jbInit();
            initUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds all widgets, menus, listeners and the grid layout. Row 0 holds the templates, the
     * arrow buttons and the signatures; row 1 holds the preview across three columns; row 2 holds
     * the path and page-total row.
     */
    private void jbInit() throws Exception {
        lblSignatureSum.setText(param.getResourceString("impos.p2.templetpath"));
        lblPageSum.setHorizontalAlignment(SwingConstants.RIGHT);
        lblPageSum.setText(param.getResourceString("impos.p2.totalpage"));
        signatureTPLPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("word.templates"))); // 添加模板标题
        signatureTPLPane.setOpaque(false);
        signatureJobPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("word.signatures"))); // 添加签名档标题
        signatureJobPane.setOpaque(false);
        JScrollPane tplScrollPane = new JScrollPane();
        otherPane.setOpaque(false);
        JScrollPane jobScrollPane = new JScrollPane();

        upButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                upButton_actionPerformed(e);
            }
        });
        downButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                downButton_actionPerformed(e);
            }
        });
        addButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                addButton_actionPerformed(e);
            }
        });
        removeButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                removeButton_actionPerformed(e);
            }
        });

        pathLabel.setForeground(Color.blue);
        pathLabel.setEditable(false);
        totalPage.setEditable(false);
        totalPage.setText("1");
        signatureTPLList.setCellRenderer(slcr);
        signatureJobList.setCellRenderer(sljcr);

        tplScrollPane.getViewport().add(signatureTPLList);
        jobScrollPane.getViewport().add(signatureJobList);

        // 判断系统是否是WINDOWS
        boolean isWindows = false;
        // The edit, new-template and new-JDF items start local .exe programs, so they are enabled
        // only when os.name starts with "Windows".
        String str = System.getProperty("os.name");

        if (str.startsWith("Windows")) {
            isWindows = true;
        } else {
            isWindows = false;
        }

        popupLeftList = new JPopupMenu(); // 右键菜单
        selectItem = new JMenuItem("Select");
        selectItem.setText(param.getResourceString("dialog.Select"));
        selectItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Returns null when nothing is chosen, and then nothing happens.
                TemplateFileConfig[] selectedTpls =
                    getTemplateSelectDialog().showTemplateSelectDialog(true, true);
                if (selectedTpls != null) {
                    // Builds one full path per selected template, each line ending in a newline.
                    // Locally the path is the server install dir, a backslash and the lower-cased
                    // template path. Remotely it is a UNC prefix built from the upper-cased host,
                    // so host "srv" with path "A\B.tpl" gives "\\SRV\a\b.tpl".
                    StringBuilder builder = new StringBuilder();
                    String hostname = param.getHostName().toUpperCase();
                    for (TemplateFileConfig tplFileCfg : selectedTpls) {

                        if (SystemUtil.isLocal()) {
                            builder.append(SystemUtil.serverInstallDir());
                            builder.append("\\");
                            builder.append(tplFileCfg.getTemplate().getPath().toLowerCase());
                            builder.append('\n');
                        } else {
                            builder.append("\\\\" + hostname + "\\");
                            builder.append(tplFileCfg.getTemplate().getPath().toLowerCase());
                            builder.append('\n');
                        }

                    }

                    // The builder is empty only when the dialog returned an empty array.
                    if (builder.length() != 0) {
                        // The dialog is closed and the left list reloaded only when the copy
                        // reports success; on failure the dialog stays as it is.
                        if (imposParamPane.impos.processTPL(builder.toString(), "copytpl")) {
                            // 关闭
                            getTemplateSelectDialog().dispose();
                            // 刷新模板list
                            refreshSignatureTPLList();
                        }
                    }
                }
            }
        });
        popupLeftList.add(selectItem);

        // 左列表编辑选项
        JMenuItem editItem = new JMenuItem(param.getResourceString("command.edit"));
        editItem.setEnabled(isWindows);
        editItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // With several templates selected, only the last selected index is edited.
                int[] indexs = signatureTPLList.getSelectedIndices();

                if (indexs.length > 0) {
                    Object obj =
                        signatureTPLList.getContents().elementAt(indexs[indexs.length - 1]);
                    if (obj != null && obj instanceof ImposeTPL) {
                        ImposeTPL label = (ImposeTPL) obj;
                        editTPL(label.getPath(), label.getName());
                    }
                }
            }
        });

        // 双击启动编辑程序
        signatureTPLList.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Only double clicks are handled here; a separate listener added below handles the
                // popup and path display for the same list.
                if (e.getClickCount() == 2) {
                    int[] indexs = signatureTPLList.getSelectedIndices();

                    if (indexs.length > 0) {
                        Object obj =
                            signatureTPLList.getContents().elementAt(indexs[indexs.length - 1]);
                        if (obj != null && obj instanceof ImposeTPL) {
                            ImposeTPL label = (ImposeTPL) obj;
                            editTPL(label.getPath(), label.getName());
                        }
                    }
                }
            }

        });
        popupLeftList.add(editItem);

        // 左列表删除选项
        JMenuItem deleteItem = new JMenuItem(param.getResourceString("command.delete"));
        deleteItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                deleteTplSelected();
            }
        });
        popupLeftList.add(deleteItem);

        popupLeftList.addSeparator(); // 添加分割线

        // 左侧列表全选功能
        JMenuItem checkAllItem =
            new JMenuItem(param.getResourceString("impos.p2.checkAllItem"));
        checkAllItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                checkAllTPL();
            }
        });
        popupLeftList.add(checkAllItem);

        // 启动编辑程序，制作新模板
        JMenuItem newTPLItem = new JMenuItem(param.getResourceString("impos.p2.newTPLItem"));
        newTPLItem.setEnabled(isWindows);
        newTPLItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                newTPL();
            }
        });
        popupLeftList.add(newTPLItem);

        // 新建JDF
        JMenuItem newJDFItem = new JMenuItem(param.getResourceString("impos.p2.newJDFItem"));
        newJDFItem.setEnabled(isWindows);
        newJDFItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                newJDF();
            }
        });
        popupLeftList.add(newJDFItem);
        // 刷新
        JMenuItem refreshItem = new JMenuItem(param.getResourceString("command.refresh"));
        refreshItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                refreshSignatureTPLList();
            }
        });
        popupLeftList.add(refreshItem);

        // 添加分割线
        popupLeftList.addSeparator();

        // 添加排序功能
        popupLeftList.add(createSortMenu());

        // 监听鼠标事件
        signatureTPLList.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);

                // Each press also shows the path of the last selected template in pathLabel.
                int[] indexs = signatureTPLList.getSelectedIndices();

                if (indexs.length > 0) {
                    Object obj =
                        signatureTPLList.getContents().elementAt(indexs[indexs.length - 1]);
                    if (obj != null && obj instanceof ImposeTPL) {
                        ImposeTPL label = (ImposeTPL) obj;
                        setInfo(label);
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }

            private void maybeShowPopup(MouseEvent e) {
                if (e.getSource() instanceof JList && KeyboardUtil.isShowPopup(e)) {
                    // Copying templates in through Select is hidden while the parent edits default
                    // parameters and shown otherwise.
                    if (imposParamPane.impos.isEditDefaultParam()) {
                        selectItem.setVisible(false);
                    } else {
                        selectItem.setVisible(true);
                    }
                    popupLeftList.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });

        // 右键菜单
        popupRightList = new JPopupMenu();

        JMenuItem delItem = new JMenuItem(param.getResourceString("command.delete"));
        delItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                deleteJobList();
            }
        });
        popupRightList.add(delItem);

        JMenuItem emptyItem = new JMenuItem(param.getResourceString("command.empty"));
        emptyItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                emptyJobList();
            }
        });
        popupRightList.add(emptyItem);

        JMenuItem refItem = new JMenuItem(param.getResourceString("command.refresh"));
        refItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                refreshSignatureJobList();
            }
        });
        popupRightList.add(refItem);

        signatureJobList.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }

            private void maybeShowPopup(MouseEvent e) {

                if (e.getSource() instanceof JList && KeyboardUtil.isShowPopup(e)) {
                    popupRightList.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });

        // 监听键盘按下事件
        signatureTPLList.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                int keyCode = evt.getKeyCode();
                switch (keyCode) {
                    // Backspace and Delete both go through deleteTplSelected, so they ask for
                    // confirmation just as the popup item does.
                    case KeyEvent.VK_BACK_SPACE:
                    case KeyEvent.VK_DELETE:
                        deleteTplSelected();
                        break;
                    case KeyEvent.VK_A:
                        if (KeyboardUtil.isControlDown(evt)) {
                            // Ctrl+A selects from the first index to size-1.
                            signatureTPLList.setSelectionInterval(0, signatureTPLList
                                .getContents().size() - 1);
                        }
                        break;
                }
            }
        });

        signatureJobList.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                int keyCode = evt.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.VK_BACK_SPACE:
                    case KeyEvent.VK_DELETE:
                        // In the right list, Backspace and Delete remove the selected entries at
                        // once, without confirmation, then renumber and retotal.
                        deleteJobList();
                        break;
                    case KeyEvent.VK_A:
                        if (KeyboardUtil.isControlDown(evt)) {
                            signatureJobList.setSelectionInterval(0, signatureJobList
                                .getContents().size() - 1);
                        }
                        break;
                }
            }
        });

        signatureTPLList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Waits until the selection settles, so the preview is not rebuilt for every
                // intermediate step of a drag.
                if (!e.getValueIsAdjusting()) {
                    // Assumes every left-list element is an ImposeTPL; a name ending in .jdf, in
                    // any case, or an empty selection clears the preview.
                    ImposeTPL tpl = (ImposeTPL) signatureTPLList.getSelectedValue();
                    if (tpl != null) {
                        if (!tpl.getName().toLowerCase().endsWith(".jdf")) {
                            previewPane.setImposeTPL(tpl);
                        } else {
                            previewPane.setImposeTPL(null);
                        }
                    } else {
                        previewPane.setImposeTPL(null);
                    }
                }
            }
        });

        this.signatureTPLPane.setLayout(new BorderLayout());// 排布JList
        this.signatureTPLPane.add(tplScrollPane, BorderLayout.CENTER);
        this.signatureJobPane.setLayout(new BorderLayout());// 排布JList
        this.signatureJobPane.add(jobScrollPane, BorderLayout.CENTER);
        otherPane.setLayout(new BoxLayout(otherPane, BoxLayout.X_AXIS));
        totalPage.setColumns(3);
        // Pins the maximum size to the preferred 3-column size so the X-axis BoxLayout does not
        // stretch the field.
        totalPage.setMaximumSize(totalPage.getPreferredSize());
        otherPane.add(lblSignatureSum, null);
        otherPane.add(Box.createHorizontalStrut(3));
        otherPane.add(pathLabel, null);
        otherPane.add(Box.createHorizontalStrut(10));
        otherPane.add(lblPageSum, null);
        otherPane.add(Box.createHorizontalStrut(3));
        otherPane.add(totalPage, null);
        this.btnPane.setLayout(new BoxLayout(btnPane, BoxLayout.Y_AXIS));
        this.btnPane.setOpaque(false);
        addButton.setMargin(new Insets(2, 2, 2, 2));
        this.removeButton.setMargin(new Insets(2, 2, 2, 2));
        upButton.setMargin(new Insets(2, 2, 2, 2));
        downButton.setMargin(new Insets(2, 2, 2, 2));
        this.btnPane.add(addButton, null);
        this.btnPane.add(Box.createVerticalStrut(10));
        this.btnPane.add(removeButton, null);
        this.btnPane.add(Box.createVerticalStrut(10));
        this.btnPane.add(upButton, null);
        this.btnPane.add(Box.createVerticalStrut(10));
        this.btnPane.add(downButton, null);
        // Small fixed zoom so a whole template fits in the preview strip.
        this.previewPane.setZoomScale(0.06f);

        this.setLayout(new GridBagLayout()); // 网格包布局
        signatureTPLPane.setPreferredSize(new Dimension(150, 200));
        signatureJobPane.setPreferredSize(new Dimension(150, 200));
        signatureTPLPane.setMinimumSize(new Dimension(150, 200));
        signatureJobPane.setMinimumSize(new Dimension(150, 200));
        previewPane.setPreferredSize(new Dimension(400, 200));
        // The two list panes get weightx 0.5 each, so extra width is split evenly between them,
        // while the button column keeps its natural size.
        this.add(signatureTPLPane, new GridBagConstraints(0, 0, 1, 1, 0.5, 0, // 宽度，高度
            GridBagConstraints.CENTER, // 方位
            GridBagConstraints.HORIZONTAL, // 填充空间
            new Insets(0, 0, 0, 0),// 空白区
            0, 0));// pad x/y
        this.add(this.btnPane, new GridBagConstraints(1, 0, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
        this.add(signatureJobPane, new GridBagConstraints(2, 0, 1, 1, 0.5, 0, // 宽度，高度
            GridBagConstraints.CENTER, // 方位
            GridBagConstraints.HORIZONTAL, // 填充空间
            new Insets(0, 0, 0, 0),// 空白区
            0, 0));// pad x/y
        // weighty 1 gives all extra vertical space to the preview, which spans all three columns.
        this.add(previewPane, new GridBagConstraints(0, 1, 3, 1, 1, 1, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(10, 0, 10, 0), 0, 0));
        this.add(otherPane, new GridBagConstraints(0, 2, 3, 1, 1, 0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
    }

    /**
     * On first use the dialog is created with the nearest ancestor Dialog as owner;
     * getAncestorOfClass returns null when this panel is not inside one. Later calls reuse it and
     * call refresh instead of building it again.
     */
    private TemplateSelectDialog getTemplateSelectDialog() {
        if (tplSelDialog == null) {
            Dialog dlg = (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, this);
            tplSelDialog =
                new TemplateSelectDialog(dlg, param.getResourceString("param.Impos.selectModel"));
        } else {
            tplSelDialog.refresh();
        }
        return tplSelDialog;
    }

    /**
     * Builds the Sort submenu; the ButtonGroup keeps the two radio items exclusive, and picking
     * either one sets sortType and reloads the left list.
     */
    private JMenuItem createSortMenu() {
        JMenu sortMenu = new JMenu(param.getResourceString("command.sort"));
        // 加入ButtonGroup，实现RadioButtonMenuItem之间的互斥
        ButtonGroup group = new ButtonGroup();
        JRadioButtonMenuItem byNameItem = new JRadioButtonMenuItem(param.getResourceString("job.JobWorkplace.SortByName"));
        byNameItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                sortType = SORT_BY_NAME;
                refreshSignatureTPLList();
            }
        });
        group.add(byNameItem);
        sortMenu.add(byNameItem);

        JRadioButtonMenuItem byTimeItem = new JRadioButtonMenuItem(param.getResourceString("job.JobWorkplace.SortByTime"));
        byTimeItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                sortType = SORT_BY_TIME;
                refreshSignatureTPLList();
            }

        });
        group.add(byTimeItem);
        byTimeItem.setSelected(true); // 缺省以时间顺序排列
        // Set again here so the field agrees with the preselected radio item.
        sortType = SORT_BY_TIME; // 并同步更新参数
        sortMenu.add(byTimeItem);

        return sortMenu;
    }

    /**
     * 添加按钮事件
     * 
     * @param e
     *        ActionEvent
     */
    void addButton_actionPerformed(ActionEvent e) {
        // 选中的模板
        int[] addindex = signatureTPLList.getSelectedIndices();

        if (addindex.length == 0) { // 没有选中模板
            return;
        }

        String title = param.getResourceString("word.templates");
        Frame parent = UIUtil.getTopFrame(this);
        int result = checkJDFInsertable();
        if (result == -1) {
            JOptionPane.showConfirmDialog(parent,
                param.getResourceString("Impos.p2.addMsg3"), title, JOptionPane.DEFAULT_OPTION);
        }

        if (result == -2) {
            JOptionPane.showConfirmDialog(parent,
                param.getResourceString("Impos.p2.addMsg2"), title, JOptionPane.DEFAULT_OPTION);
        }

        // A single JDF is added once, with repeat 1, without asking for a count.
        if (result == 1) {
            addTemplate(1, addindex);
            return;
        }

        if (result == 2) { // 输入重复次数后插入
            String value;
            String msg1 = param.getResourceString("Impos.p2.messageInputMsg");
            boolean done = false;
            // Keeps prompting until a valid count or cancel. A null strDegree means cancel and
            // ends the method. "0" or "300" re-prompts with no message, "x" shows an error and
            // re-prompts, and "3" adds each selected template with repeat 3.
            while (!done) {
                AddDegreeDialog addDialog = new AddDegreeDialog(parent, msg1, title, true);
                // The dialog is wider outside the Chinese locale to fit longer text.
                if (param.isChineseLocale()) {
                    addDialog.setSize(380, 140); // 长，宽
                } else {
                    addDialog.setSize(480, 140); // 长，宽
                }

                addDialog.setResizable(false);

                // Centres the dialog on screen, clamping its size to the screen first so the
                // computed origin is never negative.
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension ldSize = addDialog.getSize();
                // 设置大小
                if (ldSize.height > screenSize.height) { // 高
                    ldSize.height = screenSize.height;
                }
                if (ldSize.width > screenSize.width) { // 宽
                    ldSize.width = screenSize.width;
                }
                // 设置坐标
                addDialog.setLocation((screenSize.width - ldSize.width) / 2,
                    (screenSize.height - ldSize.height) / 2);
                addDialog.setVisible(true);

                value = addDialog.strDegree;
                if (value == null) { // 取消
                    return; // 结束循环
                }
                try {
                    int degree = Integer.parseInt(value);
                    if (degree > 255 || degree < 1) { // 超出范围 允许最大为255，重新输入
                        done = false;
                    } else {
                        addTemplate(degree, addindex);
                        return; // 结束循环
                    }
                } catch (NumberFormatException nfe) { // 格式错误，提供重新输入的选项
                    JOptionPane.showMessageDialog(null,
                        param.getResourceString("process.ProcessMonitor.PriorityErrorMsg"), title,
                        JOptionPane.ERROR_MESSAGE);
                    done = false;
                }

            }

        }

    }

    /**
     * 判断选中的模板能否插入签名档列表。 -1 表示 模板和JDF混合 -2 表示 JDF多于一个 1 表示 选中的是一个JDF 2 表示 其他可插入的情况
     * 
     * @return int
     */
    private int checkJDFInsertable() {
        // First counts the selection: names ending in ".tpl"/".TPL" or ".jdf"/".JDF" only, so
        // mixed case such as ".Tpl" and any other suffix count toward neither. The loop stops
        // early on the first TPL+JDF mix (-1) or the second JDF (-2).
        int tplCount = 0;
        int jdfCount = 0;

        // 选中的模板中是否有tpl或jdf
        Object[] objs = signatureTPLList.getSelectedValues();
        int n = objs.length;

        for (int i = 0; i < n; i++) {
            ImposeTPL stlabel = (ImposeTPL) objs[i];
            if (stlabel.getName().endsWith(".tpl") || stlabel.getName().endsWith(".TPL")) {
                tplCount++;
            }
            if (stlabel.getName().endsWith(".jdf") || stlabel.getName().endsWith(".JDF")) {
                jdfCount++;
            }

            // 要插入的既有TPL也有JDF则不能插入
            if (tplCount > 0 && jdfCount > 0) {
                return -1;
            }
            // 要插入的有两个JDF则不能插入
            if (jdfCount == 2) {
                return -2;
            }
        }

        // Second pass checks the selection against the entries already in the right list, counting
        // the same suffixes.
        int tplCount1 = 0;
        int jdfCount1 = 0;

        // 列表中是否含有JDF或模板
        Enumeration enumer = this.signatureJobList.getContents().elements();

        while (enumer.hasMoreElements()) {

            SignatureJobLabel sjlabel = (SignatureJobLabel) enumer.nextElement();

            if (sjlabel.getName().endsWith(".tpl") || sjlabel.getName().endsWith(".TPL")) {
                tplCount1++;
            }
            if (sjlabel.getName().endsWith(".jdf") || sjlabel.getName().endsWith(".JDF")) {
                jdfCount1++;
            }

            // 列表中有模板时不能再插入JDF
            if (tplCount1 > 0 && jdfCount > 0) {
                return -1;
            }

            // Once the list holds a JDF, adding a template yields -1 and adding another JDF yields
            // -2. For example, a list with "a.jdf" and a selection of "b.tpl" gives -1.
            if (jdfCount1 > 0) { // 原有JDF

                // 有jdf的话不能再插入模板
                if (tplCount > 0) {
                    return -1;
                }

                // 有jdf的话不能再插入jdf
                if (jdfCount > 0) {
                    return -2;
                }
            }
        }

        // Reached only when no rule rejected the selection; a selection with no recognised suffix
        // also falls through to 2.
        if (jdfCount == 1) { // 选中一个jdf
            return 1;
        }
        return 2;

    }

    /**
     * 删除按钮事件
     * 
     * @param e
     *        ActionEvent
     */
    void removeButton_actionPerformed(ActionEvent e) {
        deleteJobList();// 删除签名档列表
    }

    /**
     * 把选中的模板按重复次数加入签名档列表
     */
    private void addTemplate(int rc, int[] indexs) {

        int count = 0;

        for (int i = 0; i < indexs.length; i++) {
            ImposeTPL tplLabel =
                (ImposeTPL) signatureTPLList.getContents().elementAt(indexs[i]);

            String name = tplLabel.getName();
            String location = tplLabel.getPath();
            int pageNum = tplLabel.getPage();
            count = signatureJobList.getContents().size(); // 获取已加入的签名档数量
            if (count > 0) { // 列表中已经有了模板
                SignatureJobLabel lastLabel =
                    (SignatureJobLabel) signatureJobList.getContents().elementAt(count - 1);
                // 创建新的签名档标记，使用当前模板的名称、位置
                SignatureJobLabel newLabel =
                    new SignatureJobLabel(lastLabel.getId() + lastLabel.getRepeatedDegree(),
                        location, name, pageNum);
                newLabel.setRepeatedDegree(rc);
                // 更新总页数
                int addPageNum = pageNum * rc; // 新增页数
                // Throws NumberFormatException if totalPage does not hold an integer.
                int oldTotalPageNum = Integer.parseInt(totalPage.getText()); // 总页数
                int newTotalPageNum = addPageNum + oldTotalPageNum;
                totalPage.setText(String.valueOf(newTotalPageNum));
                imposParamPane.totalPages.setText(String.valueOf(newTotalPageNum));
                signatureJobList.addElement(newLabel);
            } else { // 还没有新加的模板
                // The first entry always starts at id 1, and the total is replaced rather than
                // added to, which discards the initial "1".
                int id = 1;
                SignatureJobLabel firstLabel = new SignatureJobLabel(id, location, name, pageNum);
                firstLabel.setRepeatedDegree(rc);

                int totalPageNum = pageNum * rc;
                totalPage.setText(String.valueOf(totalPageNum));
                imposParamPane.totalPages.setText(String.valueOf(totalPageNum));
                signatureJobList.addElement(firstLabel); // 加入列表
            }
        }
    }

    /**
     * 显示模板路径
     */
    public void setInfo(ImposeTPL label) {
        // Shows the template's folder path in the read-only bottom field.
        this.pathLabel.setText(label.getPath());

        String signInfo = label.getSignInfo();
        // 替换signInfo中的/为\n的换行符
        signInfo.replace('/', '\n');
    }

    /**
     * 签名档列表，Vector里面的对象为路径加名字的String，按重复次数展开
     * 
     * @return Vector
     */
    public Vector getSignatureList() {
        // Expands each entry by its repeat count into location+name strings, joined with no
        // separator, so an entry repeated 3 times appears 3 times in a row, in list order.
        Vector vector = new Vector();

        int len = signatureJobList.getContents().size();

        for (int i = 0; i < len; i++) {
            SignatureJobLabel label =
                (SignatureJobLabel) signatureJobList.elementAt(i);
            // 获取签名档路径及名字及排版次数
            for (int j = 0; j < label.getRepeatedDegree(); j++) {
                vector.addElement(label.getLocation() + label.getName());
            }
        }
        return vector;
    }

    /**
     * 生成保存用的签名档列表字符串
     * 
     * @return String &FZ_Template=sign1/1&FZ_Template=sign2/2 这样的字符串
     */
    public String getSaveSignaturelist() {

        // Starts empty, so an empty list yields "". Location is written raw and only the name
        // passes through Coder.encodeUTF8. With location "L/", name "x" and repeat 2, it appends
        // "&FZ_Template=L/", the encoded "x" and "/2".
        String saveList = "";

        int len = signatureJobList.getContents().getSize();

        for (int i = 0; i < len; i++) {
            SignatureJobLabel label =
                (SignatureJobLabel) signatureJobList.elementAt(i);
            saveList +=
                "&FZ_Template=" + label.getLocation() + Coder.encodeUTF8(label.getName()) + "/"
                  + label.getRepeatedDegree();
        }

        return saveList;
    }

    /**
     * Moves one selected entry up; multiple or no selection does nothing. Ids are swapped so the
     * running-id rule still holds without a full refresh: previous (id 1, repeat 2) and selected
     * (id 3, repeat 4) become selected id 1 and previous id 5. The total is unchanged.
     */
    public void upButton_actionPerformed(ActionEvent e) {
        int[] indices = signatureJobList.getSelectedIndices();
        if (indices == null || indices.length != 1) {
            return;
        }
        int index = indices[0];

        // 如果最上面的模板被选中了 直接返回
        if (index == 0) {
            return;
        }

        // 高亮的模板
        SignatureJobLabel previousLabel =
            (SignatureJobLabel) signatureJobList.getContents().elementAt(index - 1);
        SignatureJobLabel SelectedLabel =
            (SignatureJobLabel) signatureJobList.getContents().elementAt(index);
        SelectedLabel.setId(previousLabel.getId());
        previousLabel.setId(SelectedLabel.getId() + SelectedLabel.getRepeatedDegree());

        // The object is taken before removal, since removing the element changes the selection.
        Object obj = signatureJobList.getSelectedValue();

        signatureJobList.removeElementAt(index);

        signatureJobList.getContents().add(index - 1, obj);

        // Keeps the moved entry selected and scrolled into view, so repeated clicks keep moving
        // the same entry.
        signatureJobList.setSelectedIndex(index - 1);
        signatureJobList.ensureIndexIsVisible(index - 1);
    }

    /**
     * Mirror of the up move: selected (id 1, repeat 2) and next (id 3, repeat 1) become next id 1
     * and selected id 2. The last entry cannot move down.
     */
    public void downButton_actionPerformed(ActionEvent e) {
        int[] indices = signatureJobList.getSelectedIndices();
        if (indices == null || indices.length != 1) {
            return;
        }
        int index = indices[0];

        // 如果最下面的模板被选中了 直接返回
        if (index >= signatureJobList.getContents().size() - 1) {
            return;
        }

        SignatureJobLabel nextLabel =
            (SignatureJobLabel) signatureJobList.getContents().elementAt(index + 1);
        SignatureJobLabel SelectedLabel =
            (SignatureJobLabel) signatureJobList.getContents().elementAt(index);
        nextLabel.setId(SelectedLabel.getId());
        SelectedLabel.setId(nextLabel.getId() + nextLabel.getRepeatedDegree());

        Object obj = signatureJobList.getSelectedValue();

        signatureJobList.removeElementAt(index);

        signatureJobList.getContents().add(index + 1, obj);

        signatureJobList.setSelectedIndex(index + 1);
        signatureJobList.ensureIndexIsVisible(index + 1);
    }

    /**
     * Linear scan of the left list by exact name; the last match wins, and a name not found counts
     * as 1 page.
     */
    public int getPageNumFromName(String name) {
        int pageNum = 1;
        int size = signatureTPLList.getContents().size();
        for (int i = 0; i < size; i++) {
            ImposeTPL label =
                (ImposeTPL) signatureTPLList.getContents().elementAt(i);
            if (label.getName().equals(name)) {
                pageNum = label.getPage();
            }
        }
        return pageNum;
    }

    /**
     * 清空签名档
     */
    public void emptyJobList() {
        // Clears the right list and sets both page fields to 0.
        signatureJobList.getContents().removeAllElements();
        totalPage.setText("0"); // 总张数置0
        imposParamPane.totalPages.setText("0");
    }

    /**
     * 更新右边的签名档列表
     */
    private void refreshSignatureJobList() {
        // Renumbers the entries from 1 by running repeat sums and recomputes the total from
        // current left-list page counts, not from the page number stored on each entry. Example:
        // repeats 2 and 3 with pages 4 and 1 give ids 1 and 3 and a total of 4*2+1*3=11.
        Vector labels = new Vector();

        int len = signatureJobList.getContents().getSize();
        int id = 1;
        // This local shadows the field, hence this.totalPage below.
        int totalPage = 0;
        for (int i = 0; i < len; i++) {
            SignatureJobLabel label =
                (SignatureJobLabel) signatureJobList.getContents().elementAt(i);
            label.setId(id);
            labels.addElement(label);
            totalPage += getPageNumFromName(label.getName()) * label.getRepeatedDegree();
            id += label.getRepeatedDegree();
        }
        this.totalPage.setText(String.valueOf(totalPage)); // 总张数
        imposParamPane.totalPages.setText(String.valueOf(totalPage));
        // The contents are removed and re-added so the list shows the new ids.
        signatureJobList.getContents().removeAllElements();
        signatureJobList.addElements(labels);
    }

    /**
     * 删除签名档选中的签名档
     */
    public void deleteJobList() {
        // 选中项index
        int[] indices = signatureJobList.getSelectedIndices();

        // Removes from the highest index down so earlier indices stay valid; with [1,3], removing
        // 1 first would shift 3 to 2.
        for (int i = indices.length - 1; i >= 0; i--) {
            signatureJobList.removeElementAt(indices[i]);
        }
        refreshSignatureJobList();
    }

    /**
     * 左边列表 全选
     */
    public void checkAllTPL() {
        // Selects from 0 to size-1.
        int len = signatureTPLList.getContents().getSize();
        signatureTPLList.setSelectionInterval(0, len - 1);
    }

    /**
     * 删除选中的模板
     */
    public void deleteTplSelected() {

        // Asks OK/Cancel first. The selected items leave the list at once, their path+name lines
        // are sent with "removetpl", and the list is then reloaded from the job, so what finally
        // shows comes from the reload. The processTPL result is not checked here.
        Object[] objs = signatureTPLList.getSelectedValues();
        if (objs.length > 0) {
            int result = 0;
            result =
                JOptionPane.showConfirmDialog(null,
                    param.getResourceString("impos.p2.AlertDelTemplate"),
                    param.getResourceString("word.templates"), JOptionPane.OK_CANCEL_OPTION);

            if (result == JOptionPane.OK_OPTION) {

                StringBuffer buf = new StringBuffer();

                for (int i = 0; i < objs.length; i++) {
                    ImposeTPL label = (ImposeTPL) objs[i];
                    signatureTPLList.removeElement(objs[i]);
                    buf.append(label.getPath()).append(label.getName()).append('\n');
                }
                imposParamPane.impos.processTPL(buf.toString(), "removetpl");

                // 删除文件后刷新
                refreshSignatureTPLList();
            }

        }
    }

    /**
     * 模板列表更新
     */
    public void refreshSignatureTPLList() {
        // 清空模板列表
        signatureTPLList.getContents().removeAllElements();
        // 重新获取模板列表
        Vector v = Impos.getSignInfo(imposParamPane.impos.getJobID());
        // Only name order sorts; time order keeps the order that getSignInfo returned.
        if (sortType == SORT_BY_NAME) {
            Collections.sort(v, createComparator());
        }
        signatureTPLList.addElements(v);

        // Re-deriving the right list afterwards keeps the page total in step with any changed
        // template page counts.
        refreshSignatureJobList();
    }

    /**
     * 启动编辑程序编辑模板
     * 
     * @param filepath
     *        模板路径
     * @param filename
     *        模板名称
     */
    private void editTPL(String filepath, String filename) {
        // Writes the editor's six-line parameter file naming the template's folder, name and marks
        // directory, then starts the editor with that file. The marks directory is under the
        // install dir locally and a UNC share on the host otherwise.
        try {
            String file = null;
            if (SystemUtil.isLocal()) {
                file =
                    writeTPLFile("../joint/tpl.txt", SystemParam.getInstance().getCurrentUser(),
                        filepath, "", filename, SystemUtil.serverInstallDir() + "\\SERVER\\marks\\");
            } else {
                file =
                    writeTPLFile("../joint/tpl.txt", SystemParam.getInstance().getCurrentUser(),
                        filepath, "", filename, "\\\\" + SystemParam.getInstance().getHostName()
                          + "\\elecroc\\marks\\");
            }

            if (file != null) {
                // Passing the path as its own array element keeps it one argument even if it
                // contains spaces.
                Runtime.getRuntime().exec(new String[] {"../joint/joint.exe", file});

            }
        } catch (IOException e) {
            // An IOException is also shown to the user here, unlike in newTPL and newJDF.
            System.out.println("editTPL error");
            JOptionPane.showMessageDialog(UIUtil.getTopFrame(this), e.getMessage(),
                param.getResourceString("word.templates"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same launch as editTPL, but with an empty name and the job's imposetpl folder as the path.
     * Errors are only printed.
     */
    private void newTPL() {
        try {
            String file = null;
            if (SystemUtil.isLocal()) {
                file =
                    writeTPLFile("../joint/tpl.txt", SystemParam.getInstance().getCurrentUser(),
                        getTPLPath(), "", "", SystemUtil.serverInstallDir() + "\\SERVER\\marks\\");
            } else {
                file =
                    writeTPLFile("../joint/tpl.txt", SystemParam.getInstance().getCurrentUser(),
                        getTPLPath(), "", "", "\\\\" + SystemParam.getInstance().getHostName()
                          + "\\elecroc\\marks\\");
            }

            if (file != null) {
                // Here the command is one string, which Runtime.exec splits on whitespace into
                // program and arguments.
                Runtime.getRuntime().exec("../joint/joint.exe " + file);
            }
        } catch (IOException e) {
            System.out.println("newTPL error");
        }

    }

    private void newJDF() {
        try {
            // The returned path only signals that writing succeeded; the command below names the
            // same relative file itself.
            String file =
                writeJDFFile("../PrePSCtrl/sendtopreps.elc",
                    SystemParam.getInstance().getCurrentUser(), getTPLPath(), "");

            String cmd = "../PrePSCtrl/PrePSCtrl.exe ../PrePSCtrl/sendtopreps.elc";

            if (file != null) {
                Runtime.getRuntime().exec(cmd);
            }
        } catch (IOException e) {
            System.out.println("newJDF error");
        }
    }

    private void newPDFI() {
        try {
            String file =
                writeJDFFile("../PDFi/sendtopdfi.elc", SystemParam.getInstance().getCurrentUser(),
                    getTPLPath(), "");

            String cmd = "../PDFi/PDFiCtrl.exe ../PDFi/sendtopdfi.elc";

            if (file != null) {
                Runtime.getRuntime().exec(cmd);
            }
        } catch (IOException e) {
            System.out.println("newPDFI error");
        }
    }

    /**
     * Overwrites the file with six lines in a fixed order: user, path, extra1, extra2, marksDir,
     * user id. The relative name resolves against the working directory. Returns the absolute
     * path, or null after an IOException, using the nulled filename as a flag.
     */
    private String writeTPLFile(String filename, String user, String path, String extra1,
            String extra2, String marksDir) {
        File tplFile = new File(filename);
        FileOutputStream fos;
        PrintWriter outfile;
        try {
            fos = new FileOutputStream(tplFile);
            outfile = new PrintWriter(fos);

            outfile.println(user);
            outfile.println(path);
            outfile.println(extra1);
            outfile.println(extra2);
            outfile.println(marksDir);
            outfile.println(param.getCurrentUserID());
            outfile.close();
            fos.close();
        } catch (IOException e) {
            System.out.println("writeTPLFile error");
            e.printStackTrace();
            filename = null;
        }

        if (filename != null) {
            return tplFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Same pattern as writeTPLFile, with three lines: user, path, extra.
     */
    private String writeJDFFile(String filename, String user, String path, String extra) {

        File tplFile = new File(filename);
        FileOutputStream fos;
        PrintWriter outfile;
        try {
            fos = new FileOutputStream(tplFile);
            outfile = new PrintWriter(fos);

            outfile.println(user);
            outfile.println(path);
            outfile.println(extra);
            outfile.close();
            fos.close();
        } catch (IOException e) {
            System.out.println("writeELCFile error");
            e.printStackTrace();
            filename = null;
        }

        if (filename != null) {
            return tplFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * 根据排序方式指定左边模板列表的排列方式
     * <p>
     * 具体排列在刷新方法中完成
     * </p>
     * 
     * @return Comparator
     */
    private Comparator createComparator() {
        // Time order compares ids ascending; name order uses String.compareTo, which is
        // case-sensitive, so uppercase sorts before lowercase. Pairs that are not both ImposeTPL
        // compare as equal.
        return new Comparator() {

            public int compare(Object obj1, Object obj2) {
                int ret = 0;
                if (obj1 instanceof ImposeTPL && obj2 instanceof ImposeTPL) {
                    ImposeTPL s1 = (ImposeTPL) obj1;
                    ImposeTPL s2 = (ImposeTPL) obj2;
                    switch (sortType) {
                        case SORT_BY_TIME:
                            ret = s1.getId() - s2.getId();
                            break;
                        case SORT_BY_NAME:
                            ret = s1.getName().compareTo(s2.getName());
                        default:
                            break;
                    }
                }
                return ret;
            }
        };
    }

    private void initUI() {
    }

    /**
     * Builds the job's template folder with a trailing backslash so callers can pass it straight
     * on as a folder. Locally it is the install dir plus \Jobs\<folder>\imposetpl\; remotely it
     * starts with \\host. The folder name comes from CalculateUtil.formatHexJobID.
     */
    private String getTPLPath() {
        int jobID = imposParamPane.impos.getJobID();

        String folder = CalculateUtil.formatHexJobID(jobID);

        StringBuffer buf = new StringBuffer();

        if (SystemUtil.isLocal()) {
            buf.append(SystemUtil.serverInstallDir());
        } else {
            buf.append("\\\\").append(this.param.getHostName());
        }

        buf.append("\\").append("Jobs");

        buf.append("\\").append(folder);

        buf.append("\\").append("imposetpl").append("\\");

        return buf.toString();
    }
}
