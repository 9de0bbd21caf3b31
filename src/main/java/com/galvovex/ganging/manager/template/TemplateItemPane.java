/*
 * Builds the upper-left ganging option pane. It is a single-selection list of sheet modes: by
 * paper, by plate, and, when enabled and licensed, from a template. In template mode it adds a
 * template tree under the list and a sheet list below it. Selection changes in the mode list, the
 * tree or the sheet list all end in fireSelectionChanged, which notifies registered
 * ChangeListeners, this pane among them once the sheet list exists, so its own stateChanged
 * refreshes the sheet list from the selected template. The shared skipEvent flag mutes these
 * handlers while code changes selections itself, and setTemplate restores a template's mode, tree
 * node and sheets.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import com.galvovex.common.components.ObjectSelectionPane;
import com.galvovex.common.util.TreePathVisitorAdapter;
import com.galvovex.common.util.TreeUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.node.ui.NodeTreeModel;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * 拼大版对话框上方左侧的系列项，按纸张，按印版，按各模板
 */

public class TemplateItemPane extends JPanel implements ListSelectionListener,
        TreeSelectionListener, javax.swing.event.ChangeListener {

    /**
     * Modes shown in the mode list; toString supplies the localized label that the JList renders
     * for each entry.
     */
    public static enum SheetMode {
        PLATE, PAPER, FROM_TEMPLATE;

        public String toString() {
            if (this == PLATE) {
                return R.WORD_FROMPLATE;
            } else if (this == PAPER) {
                return R.WORD_FROMPAPER;
            }
            // FROM_TEMPLATE is the only remaining constant, so it gets the template label.
            return R.WORD_FROMTEMPLATE;
        }

    }

    private static final long serialVersionUID = 3658560385588301538L;
    private javax.swing.JList customGangingList;

    /**
     * Created lazily by getTemplateTree and kept after it is removed from listTreePane, so its
     * selection survives switching modes.
     */
    private NodeStructureTree tplTree; // 模板树

    /**
     * Holds the mode list at NORTH and, in template mode, the tree at CENTER; it is the scroll
     * pane's view, so list and tree scroll together.
     */
    private javax.swing.JPanel listTreePane;
    private JScrollPane scrollPane;

    /**
     * Created lazily by getSheetSelectionPane; like the tree it is detached, not discarded, when
     * leaving template mode, so getParent() tells whether it is showing.
     */
    private ObjectSelectionPane<Sheet> sheetSelPane;

    // 构造函数需要
    private GangingContext gangingContext;

    /**
     * Set around programmatic selection changes so the list, tree, sheet and change handlers
     * return early instead of re-entering each other.
     */
    private boolean skipEvent = false;

    /**
     * True while the tree and sheet list are attached; addTemplateFromPane checks it before
     * attaching them.
     */
    private boolean showFromTemplate = false; // 是否显示其他模板

    public TemplateItemPane(GangingContext gangingContext) {
        this.gangingContext = gangingContext;
        this.initComponents();
        // Registered after initComponents, so the initial selection of PLATE made there reaches no
        // handler.
        customGangingList.addListSelectionListener(this);
    }

    /**
     * @brief 确认前再校验一下
     * @return true:OK, false:error 
     */
    public boolean doValidate() {
        String title = R.GANGING_PARAMETER_ERROR;
        String msg = "";

        // Only template mode can fail: it needs a selected node that is not a directory and, for a
        // file node, at least one selected sheet; paper and plate modes always pass.
        boolean bRet = true;
        SheetMode sheetMode = (SheetMode) customGangingList.getSelectedValue();
        if (SheetMode.FROM_TEMPLATE == sheetMode) {
            NodeStructureTree tplTree = getTemplateTree();
            AbstractNode node = tplTree.getSelectedNode();
            if (node == null || node.isDir()) {
                msg = R.GANGING_TEMPLATE_SELECT;
                bRet = false;
            } else {
                List<Sheet> sheets = getSelectedSheets();
                if (node.isFile() && (sheets == null || sheets.size() < 1)) {
                    msg = R.GANGING_MESSAGE_SELECTSHEET;
                    bRet = false;
                }
            }

        }

        if (!bRet) {
            // The error dialog is shown here, so callers only need the returned flag.
            JOptionPane.showMessageDialog(
                    SwingUtilities.getWindowAncestor(this), msg, title,
                    JOptionPane.OK_OPTION);
        }

        return bRet;
    }

    private void initComponents() {
        // FROM_TEMPLATE is not added here; setFromTemplateEnabled adds or removes it later.
        DefaultListModel model = new DefaultListModel();
        model.addElement(SheetMode.PAPER);
        model.addElement(SheetMode.PLATE);

        customGangingList = new javax.swing.JList(model);

        customGangingList.setOpaque(false);
        customGangingList
                .setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        customGangingList.setSelectedValue(SheetMode.PLATE, true);

        listTreePane = new JPanel(new BorderLayout());
        listTreePane.setBackground(customGangingList.getBackground());
        listTreePane.add(customGangingList, BorderLayout.NORTH);

        scrollPane = new JScrollPane(listTreePane);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setOpaque(false);

        // 模板树第一次出现时，滚动到模板 
        scrollPane.getVerticalScrollBar().addAdjustmentListener(
                new AdjustmentListener() {
                    // One-shot flag: only the first settled scroll bar change after the tree
                    // exists scrolls its selected path into view, so later user scrolling is not
                    // overridden.
                    private boolean scrolledToSelection = false;

                    public void adjustmentValueChanged(AdjustmentEvent e) {
                        if (!scrolledToSelection && !e.getValueIsAdjusting()
                                && tplTree != null) {
                            tplTree.scrollPathToVisible(tplTree
                                    .getSelectionPath());
                            scrolledToSelection = true;
                        }
                    }
                });

        // 按各模板 中间部分 
        setLayout(new GridBagLayout());
        // Weight 1 in both directions lets the scroll pane take all spare space; the sheet list
        // added at row 1 has weight 0.
        add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        UIUtil.setGridPanelStyle(this);
    }

    /** 添加按各模板 */
    private synchronized void addTemplateFromPane() {
        // Returns at once when the tree and sheet list are already attached.
        if (showFromTemplate) {
            return;
        }

        tplTree = getTemplateTree();
        listTreePane.add(tplTree, BorderLayout.CENTER);

        sheetSelPane = getSheetSelectionPane();
        // Row 1 under the scroll pane, weight 0 so it keeps its fixed 100x100 size, with a 5-pixel
        // gap above.
        add(sheetSelPane, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));

        showFromTemplate = true;

    }

    /** 去除按各模板 */
    private synchronized void removeTemplateFromPane() {
        // Components are only detached and the instances kept for the next switch to template
        // mode; the null checks cover a call before template mode was ever shown, as from
        // setTemplate.
        if (tplTree != null) {
            listTreePane.remove(tplTree);
        }

        if (sheetSelPane != null) {
            this.remove(sheetSelPane);
        }
        showFromTemplate = false;
    }

    private void updateSheetSelectionPane(Template template) {
        // skipEvent mutes the sheet list listeners while its contents and selection are replaced,
        // so this refresh does not fire another selection change; callers only reach this once
        // sheetSelPane exists.
        skipEvent = true;
        if (template != null) {
            sheetSelPane.setVisible(true);
            List<Sheet> sheets = template.getSignature().getSheetList();

            sheetSelPane.setObjects(sheets);
            if (sheets.size() > 0) {

                // selectAll followed by setSelectedIndex(0) leaves just the first sheet selected;
                // a three-sheet template, for example, starts with sheet 1 chosen.
                sheetSelPane.selectAll();
                sheetSelPane.getObjectList().setSelectedIndex(0); // 只选中一个

            }
        } else {

            sheetSelPane.setVisible(false);
            // A null template hides the list and clears its sheets.
            sheetSelPane.setObjects(Collections.EMPTY_LIST);
        }
        skipEvent = false;
    }

    // ////////////////////////////////////////////////////////////////////////
    public void addSelectionChangeListener(ChangeListener l) {
        // Uses JComponent's listenerList, which fireSelectionChanged reads; getSheetSelectionPane
        // registers this pane here as well.
        listenerList.add(ChangeListener.class, l);
    }

    public void removeSelectionChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    // ////////////////////////////////////////////////////////////////////////
    /**
     * Notify all listeners that have registered interest for notification on
     * this event type.
     */
    protected void fireSelectionChanged() {
        // Each call builds one ChangeEvent sourced from this pane and passes it to every
        // registered listener, including this pane's stateChanged once the sheet list exists.
        ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        // Adjusting events and changes made under skipEvent are ignored.
        if (e.getValueIsAdjusting() || skipEvent) {
            return;
        }

        SheetMode sheetMode = (SheetMode) customGangingList.getSelectedValue();
        // A null value means the selection was cleared; reselecting the lead index keeps one mode
        // selected, and that reselection raises a new event which does the work.
        if (sheetMode == null) {
            int index = customGangingList.getSelectionModel()
                    .getLeadSelectionIndex();
            if (index != -1) {
                customGangingList.setSelectedIndex(index);
            }
            return;
        }

        // Template mode attaches the tree and sheet list, paper and plate modes detach them, and
        // the layout is then redone.
        if (SheetMode.FROM_TEMPLATE == sheetMode) {
            addTemplateFromPane();
        } else {
            removeTemplateFromPane();
        }

        revalidate();
        repaint();

        fireSelectionChanged(); // 界面选择发生改变

    }

    public void valueChanged(TreeSelectionEvent e) {
        if (skipEvent) {
            return;
        }

        ServiceFactory serviceFactory = gangingContext.getServiceFactory();
        TemplateService templateService = serviceFactory.getTemplateService();
        // Only acts while the tree is attached; a selection made while it is detached is ignored.
        if (tplTree != null && tplTree.getParent() != null) {
            AbstractNode selectedNode = tplTree.getSelectedNode();
            if (selectedNode instanceof TemplateFileNode) {
                Template template = templateService
                        .getTemplate((TemplateFileNode) selectedNode);
                if (template != null) {
                    // A loadable template fires a selection change; this pane's stateChanged then
                    // fetches the template again and refreshes the sheet list.
                    fireSelectionChanged(); // 界面选择发生改变                    
                } else {
                    // Directories and files that yield no template hide and empty the sheet list
                    // instead.
                    updateSheetSelectionPane(null);
                }
            } else {
                updateSheetSelectionPane(null);
            }
        }

        return;
    }

    public void stateChanged(ChangeEvent e) {
        if (skipEvent) {
            return;
        }

        // Reached through fireSelectionChanged once this pane listens to itself; the sheet-list
        // listeners set skipEvent before firing, so picking a sheet does not rebuild the list and
        // reset it to the first sheet.
        Template template = getSelectedTemplate();
        updateSheetSelectionPane(template);
    }

    // //////////////////////////////////////////////////////////////////////
    private synchronized NodeStructureTree getTemplateTree() {
        // Built once, with a root over the file system and template services; this pane becomes
        // its tree selection listener.
        if (tplTree == null) {
            FileSystemService fsService = gangingContext.getServiceFactory()
                    .getFileSystemService();
            TemplateService tplService = gangingContext.getServiceFactory()
                    .getTemplateService();
            tplTree = new NodeStructureTree(new NodeTreeModel(
                    new TemplateRootNode(fsService, tplService)));
            tplTree.addTreeSelectionListener(this);
            //按各模板时去掉模板树滚动条背景色
            tplTree.setOpaque(false);
        }
        return tplTree;
    }
    // //////////////////////////////////////////////////////////////////////

    private synchronized ObjectSelectionPane<Sheet> getSheetSelectionPane() {
        // Built once; creation also makes this pane its own selection change listener, so from
        // then on fireSelectionChanged refreshes the sheet list.
        if (sheetSelPane == null) {
            sheetSelPane = new ObjectSelectionPane<Sheet>(null, false);
            sheetSelPane
                    .getObjectList()
                    .setSelectionMode(
                            javax.swing.ListSelectionModel.SINGLE_SELECTION);

            java.awt.Dimension size = new Dimension(100, 100);
            sheetSelPane.setScrollPanePreferredSize(size);
            sheetSelPane.setMaximumSize(size);
            sheetSelPane.setMinimumSize(size);

            // Registering here rather than in the constructor means stateChanged, which reaches
            // sheetSelPane through updateSheetSelectionPane, only runs after it exists.
            this.addSelectionChangeListener(this);

            sheetSelPane.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (e.getValueIsAdjusting() || skipEvent) {
                        return;
                    }

                    // skipEvent stays set while listeners are notified, so this pane's own
                    // stateChanged skips rebuilding the list the user just picked from, while
                    // outside listeners still hear the change.
                    skipEvent = true;
                    fireSelectionChanged(); // 界面选择发生改变
                    skipEvent = false;
                }
            });

            sheetSelPane.addSelectionChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent e) {
                    if (skipEvent) {
                        return;
                    }
                    // Same forwarding and guard for the sheet pane's own change events.
                    skipEvent = true;
                    fireSelectionChanged(); // 界面选择发生改变
                    skipEvent = false;
                }
            });
            // 版面列表显示时，模板树滚动到选中的模板
            sheetSelPane.addComponentListener(new ComponentAdapter() {
                // Fired when updateSheetSelectionPane makes the list visible again, so the tree
                // keeps the selected template in view.
                public void componentShown(ComponentEvent e) {
                    if (tplTree != null) {
                        tplTree.scrollPathToVisible(tplTree.getSelectionPath());
                    }
                }
            });

        }
        return sheetSelPane;
    }

    /**
     * 取得当前选择拼版模式
     * @return
     */
    public SheetMode getSelectedSheetMode() {
        // Null while the list has no selection.
        return (SheetMode) customGangingList.getSelectedValue();
    }

    /**
     * 设置当前选择拼版模式
     * @param mode
     */
    public void setSelectedSheetMode(SheetMode mode) {
        // Muting events changes the mode without attaching or detaching the tree and without
        // notifying listeners; skipEvent is cleared afterwards even if the caller had set it.
        skipEvent = true;
        customGangingList.setSelectedValue(mode, true);
        skipEvent = false;
    }

    /** 大版所引用的模板 */
    public Template getSelectedTemplate() {
        // Null outside template mode or for a non-file node; in template mode tplTree is used
        // without a null check, so it relies on the tree having been created.
        SheetMode mode = getSelectedSheetMode();
        if (mode == SheetMode.FROM_TEMPLATE) {
            AbstractNode selectedNode = tplTree.getSelectedNode();
            if (selectedNode instanceof TemplateFileNode) {
                ServiceFactory serviceFactory = gangingContext
                        .getServiceFactory();
                TemplateService templateService = serviceFactory
                        .getTemplateService();
                return templateService.getTemplate((TemplateFileNode) selectedNode);
            }
        }

        return null;
    }

    /**
     * 获取选中模板文件的路径
     */
    public String getFromTemplatePath() {
        SheetMode mode = getSelectedSheetMode();
        if (mode == SheetMode.FROM_TEMPLATE) {
            AbstractNode selectedNode = tplTree.getSelectedNode();
            if (selectedNode instanceof TemplateFileNode) {
                System.out.println(selectedNode.getNodeFile().getPath());
                return selectedNode.getNodeFile().getPath();
            }
        }

        // Outside template mode or without a selected file the result is an empty string, not
        // null.
        return "";
    }

    private TemplateFileNode getFromTemplateFileNode(final String fromPath) {
        // A one-element array carries the match out of the anonymous visitor, which can only
        // capture final locals; it stays null when no file node matches.
        final TemplateFileNode[] nodes = new TemplateFileNode[1];

        // 获得树
        tplTree = getTemplateTree();
        // 遍历模板树
        TreeUtil.visitTreePaths(tplTree.getModel(), new TreePath(tplTree
                .getRootNode()), new TreePathVisitorAdapter() {
            public boolean visitTreePath(TreePath path) {
                Object obj = path.getLastPathComponent();
                AbstractNode node = (AbstractNode) obj;
                if (node instanceof TemplateFileNode) {
                    // Paths compare case-insensitively, and the visitor returns false once it
                    // records a match.
                    if (fromPath.equalsIgnoreCase(node.getNodeFile().getPath())) {
                        nodes[0] = (TemplateFileNode) node;
                        return false;
                    }
                }

                return true;
            }
        });

        return nodes[0];
    }

    /** 返回选中的模板版面 */
    public List<Sheet> getSelectedSheets() {
        SheetMode mode = getSelectedSheetMode();
        // getParent() separates an attached sheet list from one kept after removeTemplateFromPane;
        // outside template mode or when detached the result is null.
        if (mode == SheetMode.FROM_TEMPLATE && sheetSelPane != null
                && sheetSelPane.getParent() != null) {
            List<Sheet> selectedSheets = sheetSelPane.getSelectedObjects();
            return selectedSheets;
        }

        return null;
    }

    /** 返回选中的模板版面 */
    public Sheet getSelectedSheet() {
        // Single-sheet counterpart with the same conditions and null result.
        SheetMode mode = getSelectedSheetMode();
        if (mode == SheetMode.FROM_TEMPLATE && sheetSelPane != null
                && sheetSelPane.getParent() != null) {
            Sheet sheet = sheetSelPane.getSelectedObject();
            return sheet;
        }
        return null;
    }

    public boolean isSelectFromTemplate() {
        return SheetMode.FROM_TEMPLATE == getSelectedSheetMode();
    }

    /** 设置按模板拼版是否可用 */
    public void setFromTemplateEnabled(boolean b) {
        DefaultListModel model = (DefaultListModel) customGangingList.getModel();

        // FROM_TEMPLATE is offered only when requested and the licence service validates template
        // ganging, otherwise it is removed; the contains check stops a second copy being added.
        if (b
                && gangingContext.getServiceFactory().getLicenceService()
                        .validate(LicenceService.TYPE.TemplateGanging)) {
            if (!model.contains(SheetMode.FROM_TEMPLATE)) {
                model.addElement(SheetMode.FROM_TEMPLATE);
            }
        } else {
            model.removeElement(SheetMode.FROM_TEMPLATE);
        }
    }

    public boolean isFromTemplateEnabled() {
        DefaultListModel model = (DefaultListModel) customGangingList.getModel();
        return model.contains(SheetMode.FROM_TEMPLATE);
    }

    /** 设置模板 */
    public void setTemplate(Template template) {
        // The restore runs with events muted, apart from the tree selection noted below.
        skipEvent = true;
        TemplateFileNode node = null;
        if (template != null) {
            String fromPath = template.getFrom();
            // Only a template whose source path is non-empty and matches a file node in the tree
            // is restored in template mode.
            if (null != fromPath && !"".equals(fromPath)) {
                node = getFromTemplateFileNode(fromPath);
                if (node != null) {
                    // setSelectedSheetMode clears skipEvent on return, so the tree selection below
                    // reaches valueChanged(TreeSelectionEvent), which fires a selection change
                    // that fills the sheet list.
                    setSelectedSheetMode(SheetMode.FROM_TEMPLATE);
                    // 应该设置按各模板 定制模式
                    addTemplateFromPane();
                    tplTree.setSelectedNode(node);

                }

            }
        }

        // 按纸张或按印版
        if (node == null) {
            removeTemplateFromPane();
            revalidate();
            repaint();
            // A null template, or one whose first sheet's root element is a Plate, selects PLATE;
            // any other template selects PAPER.
            if (template != null
                    && !(template.getSignature().getSheet(0).getRootSheetElement() instanceof Plate)) {
                setSelectedSheetMode(SheetMode.PAPER);
            } else {
                setSelectedSheetMode(SheetMode.PLATE);
            }
        }

        skipEvent = false;
    }

}
