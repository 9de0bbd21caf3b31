/*
 * Modal dialog for choosing templates: a folder tree rooted at the remote "Upload" directory on
 * the left, and a preview list of the selected folder's templates on the right. Selecting a tree
 * node refills the list from that node's template files. The OK button, the Enter key or a
 * double-click gather the selected entries, repeated the number of times set in the spinner, as
 * clones. showTemplateSelectDialog sets the selection mode, shows the dialog, blocks until it is
 * disposed, and then returns those clones or null. Zooming on the list goes through getZoomScale
 * and setZoomScale to the shared preview renderer.
 */
package com.galvovex.elecroc.jtp.imposer.param.template;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.remotefs.RemoteDir;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.MouseZoomHandler;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.CleanSplitPane;
import com.galvovex.elecroc.common.widget.PlainToolBar;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 模板选择带窗口
 */
public class TemplateSelectDialog extends JDialog implements
        MouseZoomHandler.Zoomable
{
    private SystemParam param = SystemParam.getInstance();
    /**
     * Cleared by each showTemplateSelectDialog and set only by okProcess, so Cancel or closing the
     * window yields null.
     */
    private boolean okPressed = false;
    private JButton okButton = null;
    private JButton cancelButton = null;

    private JToolBar toolbar = null;
    private JSplitPane splitPane = null;
    private JTree tplTree = null;
    private JList tplList = null;
    private JLabel repeatLabel = null;
    private JSpinner repeatSpinner = null;
    private DefaultListModel tplListModel;
    /**
     * Rebuilt on every okProcess call, so one dialog can be shown again without keeping the
     * previous result.
     */
    private ArrayList<TemplateFileConfig> userSelectedTplFileList = null;
    private JPanel repeatPane;

    /**
     * One renderer paints every list cell, and its zoom scale is the dialog's zoom scale.
     */
    private TPLPreviewCellRenderer tplPreviewCellRenderer = new TPLPreviewCellRenderer();

    public TemplateSelectDialog(Dialog dialog, String title)
    {
        // Passing true makes the dialog modal, which is what lets showTemplateSelectDialog block
        // on setVisible.
        super(dialog, title, true);

        initComponents();
    }

    public TemplateSelectDialog(Frame frame, String title)
    {
        super(frame, title, true);
        initComponents();
    }

    private void initComponents()
    {
        // 设置关闭模式
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // 初始化按钮并且将按钮绑定关闭处理
        Box buttonPane = Box.createHorizontalBox();
        okButton = new JButton(param.getResourceString("word.ok"));
        cancelButton = new JButton(param.getString("word.cancel", "Cancel"));

        // OK starts disabled; the list selection listener below enables it only while at least one
        // entry is selected.
        okButton.setEnabled(false);

        // 按钮美化
        ECButtonUI btnUI = ECButtonUI.getDefaultButtonUI();
        btnUI.installButtonUI(okButton);
        btnUI.installButtonUI(cancelButton);

        // 初始化工具条,并且添加刷新按钮
        toolbar = new PlainToolBar();
        JButton btn = new JButton(new RefreshAction());

        toolbar.add(btn);

        // 初始化循环控制表单
        repeatLabel = new JLabel();
        repeatLabel.setText(param
                .getResourceString("param.Impos.repeateTimesMes"));
        // The repeat count starts at 1 and ranges from 1 to 500 in steps of 1.
        repeatSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 500, 1));
        repeatPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
        repeatPane.add(repeatLabel);
        repeatPane.add(repeatSpinner);
        repeatLabel.setVisible(true);
        repeatSpinner.setVisible(true);

        // 初始化预览列表
        tplListModel = new DefaultListModel();
        tplList = new JList(tplListModel);
        tplList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        tplList.setCellRenderer(tplPreviewCellRenderer);
        // The handler is given this dialog as its Zoomable, so zoom gestures on the list reach
        // getZoomScale and setZoomScale.
        new MouseZoomHandler(this, 0.25f, 0.02f, 0.001f)
                .installOnComponent(this.tplList);

        // 初始化模板树
        TemplateFolderTreeNode rootNode = new TemplateFolderTreeNode(
                new RemoteDir("Upload"), null);
        // JTree wraps the root in a DefaultTreeModel, which refresh relies on when it casts
        // getModel().
        tplTree = new JTree(rootNode);
        tplTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        tplTree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);

        // 设置主面板
        splitPane = new CleanSplitPane();

        splitPane.setLeftComponent(new JScrollPane(tplTree));
        splitPane.setRightComponent(new JScrollPane(tplList));
        splitPane.setDividerSize(10);

        // 布置应用程序
        buttonPane.add(repeatPane, null);
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(okButton, null);
        buttonPane.add(Box.createHorizontalStrut(5));
        buttonPane.add(cancelButton, null);

        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add(toolbar, BorderLayout.NORTH);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        ((JComponent) getContentPane()).setBorder(BorderFactory
                .createEmptyBorder(10, 10, 10, 10));

        pack();
        tplTree.requestFocusInWindow();
        // pack lays out the components first; the fixed 560 x 540 size then replaces the packed
        // size.
        setSize(560, 540);
        setLocationRelativeTo(this.getOwner());

        // 绑定按钮事件
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okProcess();
            }
        });

        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Disposing without setting okPressed makes showTemplateSelectDialog return null.
                dispose();
            }
        });

        // 绑定树事件
        tplTree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                // Every tree selection change, including the one refresh restores, rebuilds the
                // list from the newly selected folder.
                updateTplList();
            }
        });

        // 有选中模板时才允许确定
        tplList.addListSelectionListener(new ListSelectionListener(){
        	@Override
            public void valueChanged(ListSelectionEvent e)
            {
                if (tplList.getSelectedIndices().length > 0)
                {
                	okButton.setEnabled(true);
                }
                else
                {
                	okButton.setEnabled(false);
                }

            }
        });

        tplList.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // The second press of a double-click on an entry runs okProcess with the current
                // selection; with nothing selected, okProcess returns at once.
                if (e.getClickCount() == 2)
                {
                    okProcess();
                }
            }
        });

        // 选择树的第一行
        tplTree.setSelectionRow(0);
        splitPane.setDividerLocation(150);
    }

    protected void okProcess()
    {
        // getSelectedValues returns the selected entries in list order.
        Object[] sels = this.tplList.getSelectedValues();
        if (sels == null || sels.length == 0)
            return;

        Integer repeat = (Integer) this.repeatSpinner.getValue();

        // 按重复次数收集所选模板的副本
        userSelectedTplFileList = new ArrayList<TemplateFileConfig>();

        // The whole selection is repeated as a block: with A and B selected and a repeat of 2, the
        // result is A, B, A, B, each a separate clone equal to its source.
        for (int i = 0; i < repeat.intValue(); i++)
        {
            for (Object tplFile : sels)
            {
                userSelectedTplFileList
                        .add(((TemplateFileConfig) tplFile).clone());
            }
        }

        okPressed = true;
        dispose();
    }

    public TemplateFileConfig[] showTemplateSelectDialog(
            boolean allowMultiSelect, boolean allowRepeat)
    {
        // The spinner is reset on every show; when allowRepeat is false its panel is hidden, so
        // the count stays 1.
        this.repeatSpinner.setValue(1);
        this.tplList.setSelectionMode(allowMultiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                : ListSelectionModel.SINGLE_SELECTION);
        this.repeatPane.setVisible(allowRepeat);

        okPressed = false;
        // Because the dialog is modal, this call returns only after okProcess or Cancel disposes
        // it.
        setVisible(true);

        return okPressed ? userSelectedTplFileList
                .toArray(new TemplateFileConfig[userSelectedTplFileList.size()])
                : null;

    }

    public float getZoomScale()
    {
        return tplPreviewCellRenderer.getZoomScale();
    }

    public void setZoomScale(float zoomScale)
    {
        tplPreviewCellRenderer.setZoomScale(zoomScale);
        // Setting a different renderer and then the shared one counts as two changes, so JList
        // recomputes cell sizes at the new scale.
        tplList.setCellRenderer(new DefaultListCellRenderer()); // 这里重设是为了刷新预览
        tplList.setCellRenderer(tplPreviewCellRenderer);
    }

    /**
     * 刷新模板树的动作
     */
    public class RefreshAction extends AbstractAction
    {
        public RefreshAction()
        {
            putValue(NAME, param.getResourceString("command.refresh"));
            putValue(SMALL_ICON, ResourceLoader
                    .getImageIcon("/images/gangingplanjtp/reload.png"));
        }

        public void actionPerformed(ActionEvent e)
        {
            refresh();
        }
    }

    public void refresh()
    {
        // The selection is restored by row index into the new tree, so it follows the row position
        // rather than the folder.
        int[] selRow = tplTree.getSelectionRows();
        // A new root discards all cached listings and parsed templates, so the folders are scanned
        // and the .tpl files parsed again.
        TemplateFolderTreeNode rootNode = new TemplateFolderTreeNode(
                new RemoteDir("Upload"), null);
        ((DefaultTreeModel) this.tplTree.getModel()).setRoot(rootNode);
        tplTree.setSelectionRows(selRow);

        updateTplList();
    }

    public void updateTplList()
    {
        TreePath path = tplTree.getSelectionPath();
        if (path != null)
        {
            tplListModel.clear();
            TemplateFolderTreeNode node = (TemplateFolderTreeNode) path
                    .getLastPathComponent();
            // getTemplateFiles builds the node's lists on first use, so selecting a folder for the
            // first time can be slow.
            for (TemplateFileConfig tplFile : node.getTemplateFiles())
                    tplListModel.addElement(tplFile);
        }
        else
            tplListModel.clear();

    }
}
