/*
 * Shows assemblies in a sortable table with a toolbar and a right-click menu for creating,
 * deleting, renaming, clearing and reordering them, and tells registered ChangeListeners when the
 * selection settles. The constructor builds the actions first, because the toolbar buttons and
 * popup menu are made from them. It then builds the components, installs the menu on the built
 * table, and registers listeners last. assemblieList and tableModel hold the same assemblies and
 * are kept in step by every add, delete and move, while name lookups read only the model. A
 * default assembly is added the first time the panel becomes visible. Each selection change
 * recomputes which actions are enabled.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.SplitPaneDividerDragEventHandler;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Assembly;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.model.AssemblyTableModel;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 拼版，提供对拼版的展示、选择及对拼版名称的修改接口
 */
public class AssemblyView extends JPanel implements Moveable, Selectable,
        ListSelectionListener, ChangeListener {
    private static final long serialVersionUID = 1849942091467580037L;

    /**
     * 表格
     */
    private GangingSortableTable<Assembly> table;

    /**
     * 表格模式
     */
    private AssemblyTableModel tableModel;

    private JScrollPane tableScrollPane;

    /**
     * 控制工具栏
     */
    private ViewToolBar controlToolBar;

    private JButton createAssemblyButton;

    private JButton deleteAssemblyButton;

    private JButton renameAssemblyButton;

    private JButton deleteAllAssemblyButton;

    private CreateAssemblyAction createAssemblyAction;

    private DeleteAssemblyAction deleteAssemblyAction;

    private RenameAssemblyAction renameAssemblyAction;

    private DeleteAllAssemblyAction deleteAllAssemblyAction;

    /**
     * 右击菜单
     */
    private OptionMenuAction popupMenuAction;

    private MoveSequenceAction toUpAction;

    private MoveSequenceAction toDownAction;

    private MoveSequenceAction toTopAction;

    private MoveSequenceAction toBottomAction;

    private MoveSequenceAction toNoAction;

    private List<Assembly> assemblieList = new ArrayList<Assembly>();

    private GangingContext gangingContext;

    private PreferencesService preferenceService;

    public AssemblyView(GangingContext gangingContext) {
        this.gangingContext = gangingContext;
        // The preferences service is fetched before initComponents runs, because initComponents
        // reads the table-header preferences from it.
        preferenceService = gangingContext.getServiceFactory()
                .getPreferencesService();
        initActions();
        initComponents();
        installPopupMenu();
        regListeners();
    }

    private void initComponents() {
        controlToolBar = new ViewToolBar(R.GANGING_PARTS_LIST);
        controlToolBar.add(Box.createHorizontalGlue());
        createAssemblyButton = controlToolBar.add(createAssemblyAction);
        deleteAssemblyButton = controlToolBar.add(deleteAssemblyAction);
        renameAssemblyButton = controlToolBar.add(renameAssemblyAction);
        deleteAllAssemblyButton = controlToolBar.add(deleteAllAssemblyAction);
        // Delete, rename and clear start disabled because the table is empty here;
        // setContextMenuState enables them once rows exist.
        deleteAssemblyButton.setEnabled(false);
        renameAssemblyButton.setEnabled(false);
        deleteAllAssemblyButton.setEnabled(false);
        new SplitPaneDividerDragEventHandler().install(controlToolBar);

        tableModel = new AssemblyTableModel();
        table = new GangingSortableTable<Assembly>();
        table.setModel(tableModel);
        table.enableSort();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // 设置表头优化
        Preferences pref = preferenceService.userRootNode().node(
                "TableOptimizeresource");
        // Column settings are read from and stored in a dedicated preferences node under the user
        // root, so the header layout can persist between sessions.
        table.installColumnEventHandler(pref);
        table.setDragEnabled(true);
        // Dragging is handed to AssemblyDragHandler; valueChanged later limits dragging to a
        // single selected row.
        table.setTransferHandler(new AssemblyDragHandler());

        tableScrollPane = new JScrollPane(table);
        tableScrollPane.getViewport().setOpaque(false);
        tableScrollPane.setOpaque(false);

        setLayout(new BorderLayout());
        add(controlToolBar, BorderLayout.NORTH);
        add(tableScrollPane, BorderLayout.CENTER);
    }

    /**
     * 初始化Action.
     */
    private void initActions() {
        toUpAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up);
        toDownAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down);
        toTopAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Top);
        toBottomAction = new MoveSequenceAction(this,
                MoveTypeEnum.Move_To_Bottom);
        toNoAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_No);
        createAssemblyAction = new CreateAssemblyAction();
        deleteAssemblyAction = new DeleteAssemblyAction();
        renameAssemblyAction = new RenameAssemblyAction();
        deleteAllAssemblyAction = new DeleteAllAssemblyAction();
    }

    private void installPopupMenu() {
        Action[] actions = { createAssemblyAction, deleteAssemblyAction,
                renameAssemblyAction, deleteAllAssemblyAction,
                OptionMenuAction.SEPARATOR, toUpAction, toDownAction,
                toTopAction, toBottomAction, toNoAction };
        popupMenuAction = new OptionMenuAction(actions);
        popupMenuAction.installPopupMenuOnComponent(table);
        // The menu is also installed on the scroll pane so a right-click below the last row, where
        // the table itself does not reach, still opens it.
        popupMenuAction.installPopupMenuOnComponent(tableScrollPane);
    }

    /**
     * 设置默认拼版
     */
    private void setDefaultParameters() {
        // The default name comes from the same numbering as new assemblies; with no existing rows
        // it is the first candidate, "<prefix>_1".
        Assembly assembly = new Assembly(getUsableAssemblyName());
        assemblieList.add(assembly);
        tableModel.add(assembly);
        // Selecting the first row fires valueChanged, which enables the matching actions and
        // notifies selection listeners.
        table.setRowSelectionInterval(0, 0);
    }

    /**
     * 为控件注册监听器
     */
    private void regListeners() {
        table.getSelectionModel().addListSelectionListener(this);
        // The default assembly is created when the panel is first shown, not in the constructor.
        this.addHierarchyListener(new HierarchyListener() {
            // Set once the default assembly has been added, so later hide/show cycles do not add
            // another one.
            private boolean b = false;

            public void hierarchyChanged(HierarchyEvent e) {
                if (b) {
                    return;
                }
                // Only a SHOWING_CHANGED event whose component is now showing counts; becoming
                // hidden also sets that flag and must be ignored.
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
                        && e.getComponent().isShowing()) {
                    setDefaultParameters();
                    b = true;
                }
            }
        });
    }

    /**
     * 设置右键菜单是否处于激活状态.
     */
    private void setContextMenuState () {
        int[] rows = table.getSelectedRows();
        
        // Move and delete actions need at least one selected row, and rename needs exactly one.
        // Clear depends only on the table having rows.
        boolean b = rows.length > 0;
        toTopAction.setEnabled(b);
        toBottomAction.setEnabled(b);
        toNoAction.setEnabled(b);
        toUpAction.setEnabled(b);
        toDownAction.setEnabled(b);
        deleteAssemblyAction.setEnabled(b);
        deleteAssemblyButton.setEnabled(b);
        
        b = rows.length == 1;
        renameAssemblyAction.setEnabled(b);
        renameAssemblyButton.setEnabled(b);
        
        b = table.getRowCount() > 0;
        deleteAllAssemblyAction.setEnabled(b);
        deleteAllAssemblyButton.setEnabled(b);
        
        int selectedIndex = table.getSelectedRow();
        b = table.getSelectedRowCount() == 1;
        // With a single row selected, the first row cannot go up and the last cannot go down.
        // Example: three rows with row 0 selected leaves top and up disabled and down and bottom
        // enabled. With one row in total, all four are disabled.
        if (b && selectedIndex == 0) {
            toTopAction.setEnabled(false);
            toUpAction.setEnabled(false);
        }
        
        if (b && selectedIndex == table.getRowCount() - 1) {
            toBottomAction.setEnabled(false);
            toDownAction.setEnabled(false);
        }
    }

    /*
     * 移动拼版的顺序号
     */
    @ImplementsInterface
    public void move(MoveTypeEnum moveType) {
        // table.move changes the selection while rows shift, and skipSelectEvent makes
        // valueChanged ignore those intermediate events.
        skipSelectEvent = true;
        table.move(moveType);
        // The list is reloaded from the model so its order matches the new row order; later
        // deletes rebuild the model from this list.
        assemblieList = tableModel.getData();
        // The flag is cleared before table.fireSelectionChanged() so any selection event that call
        // produces is handled normally.
        skipSelectEvent = false;
        table.fireSelectionChanged();
    }

    /**
     * True only while move runs; when true, valueChanged returns at once.
     */
    private boolean skipSelectEvent = false;
    
    /*
     * 选择拼版
     */
    @ImplementsInterface
    public void select(SelectTypeEnum selectType) {
        table.select(selectType);
    }

    /*
     * 选择拼版，并获取选择组件
     */
    @ImplementsInterface
    public void valueChanged(ListSelectionEvent e) {
        // Events are ignored during a move and while a mouse drag is still changing the selection,
        // so listeners hear only the final selection.
        if (skipSelectEvent) {
            return;
        }
        if (e.getValueIsAdjusting()) {
            return;
        }
        // 获取选择组件
        int[] rows = table.getSelectedRows();
        // Dragging rows is allowed only when exactly one row is selected.
        table.setDragEnabled(rows.length == 1);
        setContextMenuState();
        fireSelectionChanged();
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
    }

    public void addSelectionChangeListener(ChangeListener l) {
        // Listeners are kept in JComponent's own listenerList under the ChangeListener key and are
        // notified by fireSelectionChanged.
        listenerList.add(ChangeListener.class, l);
    }

    public void removeSelectionChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    private void fireSelectionChanged() {
        // One ChangeEvent with this panel as its source is shared by all listeners; callers read
        // the new selection through getSelectedAssembly or getSelectedAssemblys.
        ChangeListener[] ls = listenerList.getListeners(ChangeListener.class);
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener listener : ls) {
            listener.stateChanged(e);
        }
    }

    /**
     * 取选择的拼版
     * 
     * @return
     */
    public Assembly getSelectedAssembly() {
        return table.getSelectedData();
    }

    /**
     * 取选择的多个拼版
     * 
     * @return
     */
    public List<Assembly> getSelectedAssemblys() {
        return table.getSelectedDataList();
    }

    /**
     * 从表和当前集合中移除拼版
     * 
     * @param assemblies
     */
    private void deleteAssemblys(List<Assembly> assemblies) {
        // The rows are removed from the backing list first, then the whole list is pushed into the
        // model, so the table and list contain the same items.
        assemblieList.removeAll(assemblies);
        tableModel.setData(assemblieList);
    }

    /**
     * 获得一个新的拼版名称
     * 
     * @param oldName
     *            旧的拼版名称，可能为空
     * @param title
     *            对应的标题
     * @param win
     *            父窗口
     * @return 返回一个新的拼版名称，如果输入取消则返回空值
     */
    private String getNewAssemblyName(String oldName, String title, Window win) {
        String newName;
        // The prompt is shown again until the name passes checkName; each retry starts from
        // oldName again, not from the rejected text.
        do {
            newName = UIUtil.inputName(win, R.GANGING_PARTNAME_NULLTIP, title,
                    oldName, 30);
            if (newName == null) {
                // A null from the input dialog means the user cancelled, so null is returned to
                // the caller.
                return null;
            }
            if (newName.equals(oldName)) {
                // An unchanged name is accepted without checkName, because findByName would match
                // the assembly itself and report it as a duplicate.
                return oldName;
            }
        } while (!checkName(newName, title, win));
        return newName;
    }

    private boolean checkName(String name, String title, Component comp) {
        // A name made only of whitespace counts as empty and is rejected with a warning.
        if (name.trim().equals("")) {
            JOptionPane.showMessageDialog(comp, R.GANGING_NAME_EMPTYALERT,
                    title, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // The comparison is case-insensitive, so "Part_1" and "part_1" conflict.
        boolean bFind = findByName(name) != null;
        if (bFind) {
            JOptionPane.showMessageDialog(comp,
                    R.GANGING_ASSEMBLY_EXIST, title,
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * 拼版数字，从1到n递增的
     */
    private int index = 0;

    /**
     * 获得可用的拼版名称
     * 
     * @return
     */
    private String getUsableAssemblyName() {
        // Numbering restarts at 1 on each call, so gaps are reused. Example: with "<prefix>_1" and
        // "<prefix>_3" present, the result is "<prefix>_2".
        index = 0;
        String name = getNextName();
        boolean bFind = findByName(name) != null;
        while (bFind) {
            name = getNextName();
            bFind = findByName(name) != null;
        }
        return name;
    }

    private String getNextName() {
        index++;
        // Builds the candidate name from R.WORD_PART, an underscore and the counter after it has
        // been incremented.
        return R.WORD_PART + "_" + index;
    }

    /**
     * 根据名称查找拼版
     * 
     * @param name
     * @return
     */
    private Assembly findByName(String name) {
        // Only the table model is searched, so names are compared against what the table holds.
        int size = tableModel.getRowCount();
        for (int i = 0; i < size; i++) {
            Assembly assembly = tableModel.get(i);
            if (name.equalsIgnoreCase(assembly.getName())) {
                return assembly;
            }
        }
        return null;
    }

    private class OptionMenuAction extends OptionPopupMenuAction {
        public OptionMenuAction(Action... actions) {
            super(actions);
        }

        /**
         * Both keyboard and mouse triggers refresh the enabled states just before the menu
         * appears, because selection may have changed since the last event.
         */
        protected boolean prePopup(ActionEvent e) {
            setContextMenuState();
            return true;
        }

        protected boolean prePopup(MouseEvent e) {
            setContextMenuState();
            return true;
        }
    }

    /**
     * 创建新拼版的Action
     */
    class CreateAssemblyAction extends AbstractAction {
        public CreateAssemblyAction() {
            putValue(NAME, R.COMMAND_NEW);
            putValue(SHORT_DESCRIPTION, R.GANGING_PART_NEW);
            putValue(SMALL_ICON, ResourceLoader
                    .getImageIcon("/images/common/add.png"));
        }

        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            Window win = UIUtil.windowForEvent(e);
            // The prompt is pre-filled with the next free generated name, and accepting it
            // unchanged skips the duplicate check.
            String newName = getNewAssemblyName(getUsableAssemblyName(),
                    R.WORD_PART, win);
            if (newName != null) {
                Assembly assembly = new Assembly(newName);
                assemblieList.add(assembly);
                // The new assembly goes into both the list and the model, then the last model row
                // is selected so listeners see it.
                tableModel.add(assembly);
                int size = tableModel.getRowCount();
                table.setRowSelectionInterval(size - 1, size - 1);
            }
        }
    }

    /**
     * 删除拼版的Action
     */
    class DeleteAssemblyAction extends AbstractAction {
        public DeleteAssemblyAction() {
            putValue(NAME, R.COMMAND_DEL);
            putValue(SHORT_DESCRIPTION, R.GANGING_PART_DEL);
            putValue(SMALL_ICON, ResourceLoader
                    .getImageIcon("/images/common/remove.png"));
        }

        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            Window win = UIUtil.windowForEvent(e);
            int result = JOptionPane.showConfirmDialog(win,
                    R.GANGING_PART_DELTIP, R.GANGING_PART_DEL,
                    JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                // Runs only after the user confirms. All selected assemblies are removed at once.
                deleteAssemblys(getSelectedAssemblys());
            }
        }
    }

    /**
     * 重命名拼版的Action
     */
    class RenameAssemblyAction extends AbstractAction {
        public RenameAssemblyAction() {
            putValue(NAME, R.WORD_RENAME);
            putValue(SHORT_DESCRIPTION, R.GANGING_PART_RENAMING);
            putValue(SMALL_ICON, ResourceLoader
                    .getImageIcon("/images/ganging/rename16.png"));
        }

        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            // Without a selection, the action does nothing.
            Assembly assembly = getSelectedAssembly();
            if (assembly == null) {
                return;
            }

            Window win = UIUtil.windowForEvent(e);
            String title = R.WORD_RENAME;
            String oldName = assembly.getName();
            String newName = getNewAssemblyName(oldName, title, win);
            if (newName != null) {
                // The new name is set on the Assembly object itself. Accepting the unchanged name
                // simply sets the old value again.
                assembly.setName(newName);
            }
        }
    }

    /**
     * 删除所有拼版的Action
     */
    class DeleteAllAssemblyAction extends AbstractAction {
        private static final long serialVersionUID = 2819722835970629381L;

        public DeleteAllAssemblyAction() {
            putValue(NAME, R.COMMAND_CLEAR);
            putValue(SHORT_DESCRIPTION, R.GANGING_PART_CLEARTIP);
            putValue(SMALL_ICON, ResourceLoader
                    .getImageIcon("/images/ganging/delete.png"));
        }

        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            Window win = UIUtil.windowForEvent(e);
            int result = JOptionPane.showConfirmDialog(win,
                    R.GANGING_PART_CLEARALERT, R.GANGING_PART_CLEAR,
                    JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                // The shared list is emptied and then pushed into the model, so both end up empty.
                assemblieList.clear();
                tableModel.setData(assemblieList);
            }
        }
    }
}
