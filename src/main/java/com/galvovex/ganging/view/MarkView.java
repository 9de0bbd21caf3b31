/*
 * Builds a docking view that offers marks in three collapsible groups: a smart-mark tree, a fixed
 * list of preset system mark prototypes, and a list of custom marks loaded in the background from
 * the custom mark service. Both flat lists share a renderer and a drag handler, so an item can be
 * dragged onto a sheet, and each has a quick search that matches on a spelling of its display
 * name. Refreshing and the custom list's context menu both decide what to do from whichever group
 * component is currently visible. The delete and info actions work on the custom list's selection,
 * and the info action reuses one dialog.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.GroupPanel;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.widget.quicksearch.ListQuickSearchPopup;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.quicksearch.ChineseToSpell;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.barcode.BarcodeOne;
import com.galvovex.elecroc.impostpl.template.elements.marks.BarCodeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.RectangleMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar0;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.ColorBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.GrayBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.AntiCross;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CircleMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CornerMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CrossMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.HollowCircle;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SolidMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.TMARK;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.VerticalLine;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.ganging.editor.dnd.SheetElementDragHandler;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.sm.LoadCustomMarkWorker;
import com.galvovex.ganging.node.ui.SmartMarkTreeView;
import com.galvovex.ganging.service.CustomMarkService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.RefreshMarkAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * 印记/印记模板视图
 */
public class MarkView extends AbstractGangingView {

    private static final long serialVersionUID = 7925973872303296951L;

    /**
     * Holds the three groups in the order smart, system, custom, and becomes the view's content
     * pane.
     */
    private GroupPanel groupPane = new GroupPanel();
    /**
     * Stays null until initSmartMarkList runs, which is why refreshSmartMark and
     * getCurrentViewType test it for null.
     */
    private SmartMarkTreeView smartMarkView;
    /**
     * Both lists start with a DefaultListModel, and later code casts getModel() back to
     * DefaultListModel, so the model must stay of that type.
     */
    private JList sysMarkList = new JList(new DefaultListModel());
    private JList customMarkList = new JList(new DefaultListModel());
    private JScrollPane sysMarkScrollPane = new JScrollPane(sysMarkList);
    private JScrollPane customMarkScrollPane = new JScrollPane(customMarkList);

    /**
     * Menu added to the view itself; it holds only the refresh action.
     */
    private OptionMenuAction popupMenuAction;
    private RefreshMarkAction refreshMarkAction; // 刷新

    /**
     * Popup installed on the custom list; setContextMenuState updates its delete and info entries
     * before it opens.
     */
    private OptionMenuAction customMarkPopupMenuAction;
    private DeleteCustomMarkAction deleteCustomMarkAction;
    private ViewCustomMarkInfoAction viewMarkInfoAction;
    /**
     * The load currently running, or null; refreshCustomMark cancels it before starting a new one,
     * and the worker clears it when it finishes.
     */
    private LoadViewCustomMarkWorker loadWorker;

    /**
     * One dialog shared by every custom mark; showSelectedCustomMarkInfo fills it with the
     * selected mark before showing it.
     */
    private CustomMarkInfoView infoView;

    /**
     * 构造函数
     * 
     * @param gangingContext GangingContext
     */
    public MarkView(GangingContext gangingContext) {
        super(ViewTypeEnum.Mark, gangingContext);
        initComponents();
    }

    /**
     * The three list builders must run before addGroup, because smartMarkView is only created in
     * initSmartMarkList and would otherwise be added as null.
     */
    private void initComponents() {
        initSmartMarkList();
        initSystemMarkList();
        initCustomMarkList();

        // Gives each scroll pane an empty border of 3 pixels on every side.
        sysMarkScrollPane.setBorder(BorderFactory.createEmptyBorder(3,
                3, 3, 3));
        customMarkScrollPane.setBorder(BorderFactory.createEmptyBorder(3,
                3, 3, 3));

        // 设置滚动条
        UIUtil.setFullScrollBarBorder(sysMarkScrollPane.getVerticalScrollBar());
        UIUtil.setFullScrollBarBorder(
                customMarkScrollPane.getVerticalScrollBar());
        UIUtil.setFullScrollBarBorder(
                sysMarkScrollPane.getHorizontalScrollBar());
        UIUtil.setFullScrollBarBorder(
                customMarkScrollPane.getHorizontalScrollBar());

        // The order of these calls sets the display order of the groups.
        groupPane.addGroup(ViewTypeEnum.Mark_Smart.getName(), smartMarkView);
        groupPane.addGroup(ViewTypeEnum.Mark_System.getName(),
                sysMarkScrollPane);
        groupPane.addGroup(ViewTypeEnum.Mark_Custom.getName(),
                customMarkScrollPane);

        initActions();

        setContentPane(groupPane);
        groupPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        infoView = new CustomMarkInfoView();
    }

    private void initActions() {
        // 刷新
        refreshMarkAction = new RefreshMarkAction(this);
        // The delete and info actions are created before the menus so that the custom list's menu
        // can hold them.
        deleteCustomMarkAction = new DeleteCustomMarkAction();
        viewMarkInfoAction = new ViewCustomMarkInfoAction();

        // The view-level menu carries only refresh, while the custom list's popup adds delete and
        // info, so one refresh action instance sits in both menus.
        Action[] actions = new Action[] { refreshMarkAction };
        popupMenuAction = new OptionMenuAction(actions);
        addAction(popupMenuAction);

        actions = new Action[] { refreshMarkAction, deleteCustomMarkAction,
                viewMarkInfoAction };
        customMarkPopupMenuAction = new OptionMenuAction(actions);
        // With the popup installed on customMarkList, prePopup receives that list as the event
        // source and updates the entries.
        customMarkPopupMenuAction.installPopupMenuOnComponent(customMarkList);
    }

    public void addDockObserver(DockObserver dockObserver) {
        // Each call adds one more dock action for the Mark type, so calling this twice adds two
        // actions.
        addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Mark),
                dockObserver));
    }

    /**
     * 初始化智能印记面板
     */
    private void initSmartMarkList() {
        smartMarkView = new SmartMarkTreeView(getGangingContext());
    }

    /**
     * 初始化系统印记列表
     */
    @SuppressWarnings("unchecked")
    private void initSystemMarkList() {
        // Every entry is a prototype mark that the user drags onto a sheet; the order of
        // addElement calls is the order in which they are shown.
        DefaultListModel model = (DefaultListModel)sysMarkList.getModel();
        model.addElement(new AntiCross());        // 反十字规
        model.addElement(new CircleMark());       // 圆
        model.addElement(new CornerMark());
        model.addElement(new CrossMark());        // 十字规
        model.addElement(new HollowCircle());     // 空心圆
        model.addElement(new SolidMark());
        model.addElement(new Line());             // 直线规
        model.addElement(new VerticalLine());     // 垂直线
        model.addElement(new RectangleMark());    // 矩形
        model.addElement(new TMARK());            // T形
        model.addElement(new FoldThree());        // 印刷三折标记
        model.addElement(new CMYKBar());          // 彩色标记
        model.addElement(new CMYKBar0());
        model.addElement(new CMYKBarCom());
        model.addElement(new ColorBar());         // 专色条
        model.addElement(new GrayBar());          // 灰度条
        model.addElement(new Comment());          // 说明文字
        // The signature mark is offered only when the licence validates that mark type.
        if (getServiceFactory().getLicenceService().validate(
                LicenceService.TYPE.SignatureMark)) {  // 验证有无签名印记的权限
            model.addElement(new SignatureMark());    // 签名印记
        }
        model.addElement(new BarCodeMark());      // 条码印记
        // The RIP barcode mark is offered only to composer licences.
        if (getServiceFactory().getLicenceService().isComposer()) {
        	model.addElement(new BarcodeOne());       // RIP条码印记
        }
        // Gives every prototype the same base state (enabled, not locked, rotation R0); some types
        // then receive extra defaults below.
        for (int i = 0; i < model.getSize(); i++) {
            Mark mark = (Mark)model.get(i);
            mark.setEnabled(true);
            mark.setLockState(LockState.NOT_LOCKED);
            mark.setRotation(Rotation.R0); // 设置默认旋转角度为0
            new UnitValue(6, UnitEnum.MM).toPtValue();
            // Registration marks get a 0.1 mm line width, stored as the point value produced by
            // toPtValue.
            if (mark instanceof RegMark) {
                ((RegMark)mark).setLineWidth(new UnitValue(0.1f,
                        UnitEnum.MM).toPtValue());
            } else if (mark instanceof Comment) {
                Comment comment = (Comment)mark;
                comment.setHorizontal(true);
                comment.setFont(FONT.DEFAULT_FONT_NAME);
                // Ganging licences get the surface name, surface, time and date placeholders; any
                // other licence also gets the job and colour name placeholders.
                if (getServiceFactory().getLicenceService().isGanging()) {
                    comment.setText("($SURFACENAME) ($SURFACE) ($TIME) ($DATE)");
                } else {
                    comment.setText("($SURFACENAME) ($SURFACE) "
                            + "($TIME) ($DATE) ($JOB) ($COLORNAME)");
                }
            } else if (mark instanceof FoldThree) {
                FoldThree foldThreeMark = (FoldThree)mark;
                // The three-fold mark is mirrored on the back side, 6 mm long, 0.1 mm wide, not
                // black-only, with 3 mm gaps on the left and right. These values are wrapped in
                // FixedValue rather than converted to points as the RegMark width is.
                foldThreeMark.setColumnIndex(-1);
                foldThreeMark.setRowIndex(-1);
                foldThreeMark.setMirrorOnBackSide(true);
                foldThreeMark.setLength(new FixedValue(new UnitValue(
                        6, UnitEnum.MM)));
                foldThreeMark.setLineWidth(new FixedValue(new UnitValue(
                        0.1f, UnitEnum.MM)));
                foldThreeMark.setBlackOnly(false);
                foldThreeMark.setLeftGap(new FixedValue(new UnitValue(
                        3, UnitEnum.MM)));
                foldThreeMark.setRightGap(new FixedValue(new UnitValue(
                        3, UnitEnum.MM)));
            }
        }
        // Single selection means one item at a time is selected and dragged; the transfer handler
        // carries it onto the sheet.
        sysMarkList.setCellRenderer(new MarkPaletteCellRenderer());
        sysMarkList.setTransferHandler(new SheetElementDragHandler()); // 拖拽功能
        sysMarkList.setDragEnabled(true);
        sysMarkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sysMarkList.setOpaque(false);

        // Converts the type display name with ChineseToSpell and then does a case-insensitive
        // substring test, so the key "AB" matches converted text "xaby". A null display name never
        // matches.
        new ListQuickSearchPopup<Mark>() {
            @Override
            protected boolean matchListItem(Mark item, String key) {
                String itemText = item.getTypeDisplayName() == null ? null
                        : ChineseToSpell.converterToSpell(
                                item.getTypeDisplayName());
                if (itemText == null) {
                    return false;
                }
                return itemText.toLowerCase().contains(key.toLowerCase());
            }
        }.install(sysMarkList);
    }

    /**
     * 初始化此视图中的自定义印记视图组件
     */
    private void initCustomMarkList() {
        // Custom marks are loaded at startup only when the licence is not an impose licence;
        // otherwise the list stays empty until refreshCustomMark is called.
        if (!getServiceFactory().getLicenceService().isImpose()) { // 非拼大版
            refreshCustomMark();
        }
        customMarkList.setCellRenderer(new MarkPaletteCellRenderer());
        customMarkList.setTransferHandler(new SheetElementDragHandler());
        customMarkList.setDragEnabled(true);
        customMarkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        customMarkList.setOpaque(false);

        // Matches in the same way as the system list, but on the custom mark name.
        new ListQuickSearchPopup<CustomMark>() {
            @Override
            protected boolean matchListItem(CustomMark item, String key) {
                String itemText = item.getCustomMarkName() == null ? null
                        : ChineseToSpell.converterToSpell(
                                item.getCustomMarkName());
                if (itemText == null) {
                    return false;
                }
                return itemText.toLowerCase().contains(key.toLowerCase());
            }
        }.install(customMarkList);

        // 为自定义印记列表添加双击事件，查看双击条目的信息
        customMarkList.addMouseListener(new MouseAdapter() {

            // Opens the list's current selection, which is not necessarily the item under the
            // pointer; with nothing selected, nothing is shown.
            @Override
            public void mousePressed(MouseEvent e) {
                // 双击左键
                if (UIUtil.isDblclickLeftMouseButton(e)) {
                    Window owner = UIUtil.windowForEvent(e);
                    showSelectedCustomMarkInfo(owner);
                }
            }
        });
    }

    /**
     * If the smart group is visible, only the tree is refreshed; if the custom group is visible,
     * only the custom list. The system case, which is also the fallback, refreshes both.
     * getCurrentViewType never returns null, so the switch always receives a value.
     */
    public void refresh() {
        ViewTypeEnum viewType = getCurrentViewType();
        switch (viewType) {
        case Mark_Smart:
            refreshSmartMark();
            break;
        case Mark_Custom:
            refreshCustomMark();
            break;
        default:
            refreshSmartMark();
            refreshCustomMark();
            break;
        }
    }

    /**
     * 刷新智能印记列表
     */
    public void refreshSmartMark() {
        // Guards against a call made before initSmartMarkList has created the tree.
        if (smartMarkView != null) {
            smartMarkView.refresh();
        }
    }

    /**
     * 返回此View的智能印记列表组件
     * 
     * @return SmartMarkTreeView
     */
    public SmartMarkTreeView getSmartMarkView() {
        return smartMarkView;
    }

    /**
     * 刷新自定义印记列表
     */
    public void refreshCustomMark() {
        // An unfinished load is cancelled with cancel(false), so it is not interrupted, before a
        // new worker for the current custom mark service is started.
        if (loadWorker != null) {
            loadWorker.cancel(false);
            loadWorker = null;
        }
        loadWorker = new LoadViewCustomMarkWorker(
                getServiceFactory().getCustomMarkService());
        loadWorker.execute();
    }

    /**
     * 更新自定义印记的信息列表
     * 
     * @param customMarks 自定义印记信息列表
     */
    @SuppressWarnings("unchecked")
    private void setCustomMarkList(List<CustomMark> customMarks) {
        // Replaces the whole list content with the loaded marks, in the order given; an empty
        // input leaves the list empty. It is called from the worker's doneFinish.
        DefaultListModel model = (DefaultListModel)customMarkList.getModel();
        model.clear();
        for (CustomMark customMark : customMarks) {
            model.addElement(customMark);
        }
    }

    /**
     * 删除当前选择的自定义印记资源
     */
    @SuppressWarnings("unchecked")
    private void deleteCustomMarks() {
        // For each selected mark, its resource is deleted first, and the item leaves the list only
        // when that deletion returns true, so a failed deletion stays visible. getSelectedValues
        // returns its own array, so removing items inside the loop does not disturb the iteration.
        CustomMarkService markService = getServiceFactory().
                getCustomMarkService();
        DefaultListModel model = (DefaultListModel)customMarkList.getModel();
        // 遍历选中的条目，删除相应的自定义印记资源，同时从列表中删除此条目
        for (Object obj : customMarkList.getSelectedValues()) {
            CustomMark customMark = (CustomMark)obj;
            if (markService.deleteCustomMarkResource(
                    customMark.getCustomMarkResource())) {
                model.removeElement(obj);
            }
        }
    }

    /**
     * Shared by double-click and the info action: it does nothing when there is no selection, and
     * otherwise loads the mark into infoView and shows it over the given owner window.
     */
    private void showSelectedCustomMarkInfo(Window owner) {
        Object obj = customMarkList.getSelectedValue();
        if (obj != null) {
            CustomMark customMark = (CustomMark)obj;
            infoView.setData(customMark);
            infoView.showDialog(owner);
        }
    }

    /**
     * 获取当前的视图类型
     * 
     * @return 当前的视图类型
     */
    private ViewTypeEnum getCurrentViewType() {
        // Checks the groups in the order smart, system, custom; if none of them is visible, it
        // falls back to Mark_System.
        if (smartMarkView != null && smartMarkView.isVisible()) {
            return ViewTypeEnum.Mark_Smart;
        } else if (sysMarkScrollPane.isVisible()) {
            return ViewTypeEnum.Mark_System;
        } else if (customMarkScrollPane.isVisible()) {
            return ViewTypeEnum.Mark_Custom;
        }
        return ViewTypeEnum.Mark_System;
    }

    /**
     * 设置当前视图右键上下文菜单的状态
     */
    private void setContextMenuState() {
        // Only the custom case changes anything: delete needs a selection and the CustomMark
        // licence, while info needs only a selection. In every other case the actions keep their
        // last state.
        ViewTypeEnum viewType = getCurrentViewType();
        switch (viewType) {
        case Mark_Custom:
            boolean b = customMarkList.getSelectedIndices().length > 0;
            // 是否有自定义印记的权限
            boolean isCustomMarkLicenced = getServiceFactory().
                    getLicenceService().validate(LicenceService.TYPE.CustomMark);
            deleteCustomMarkAction.setEnabled(b && isCustomMarkLicenced);
            viewMarkInfoAction.setEnabled(b);
            break;

        default:
            break;
        }
    }

    /**
     * Deletes the selected custom marks only after the user confirms.
     */
    private class DeleteCustomMarkAction extends AbstractAction {

        private static final long serialVersionUID = -7179598401889685459L;

        public DeleteCustomMarkAction() {
            putValue(NAME, R.COMMAND_DEL);
            putValue(SMALL_ICON, ResourceLoader.getImageIcon(
                    "/images/ganging/delete.png"));
            putValue(SHORT_DESCRIPTION, R.GANGING_CUSTOMMARK_DELETE);
        }

        @Override
        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            Window win = UIUtil.windowForEvent(e);
            // Only OK leads to deletion; Cancel or closing the dialog returns another value and
            // leaves the marks in place.
            int result = JOptionPane.showConfirmDialog(win,
                    GANGING_CUSTOMMARKDEL_CONFIRM,
                    R.GANGING_CUSTOMMARK_DELETE,
                    JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                deleteCustomMarks();
            }
        }
    }

    /**
     * 从自定义印记服务加载自定义印记数据的Worker
     */
    class LoadViewCustomMarkWorker extends LoadCustomMarkWorker {

        /**
         * Loads through the given service; its results reach the list through doneFinish.
         */
        public LoadViewCustomMarkWorker(
                CustomMarkService customMarkService) {
            super(customMarkService);
        }

        @Override
        public void doneFinish(List<CustomMark> customMarks) {
            // After filling the list, loadWorker is cleared so that the next refresh does not
            // cancel a finished worker.
            setCustomMarkList(customMarks);
            loadWorker = null;
        }
    }

    /**
     * 印记视图的上下文选项菜单功能
     */
    private class OptionMenuAction extends OptionPopupMenuAction {

        private static final long serialVersionUID = -2458125283903563014L;

        public OptionMenuAction(Action... actions) {
            super(actions);
        }

        /**
         * Both overloads act the same way: only a menu opened from the custom list refreshes the
         * item states, and returning true lets the popup open in every case.
         */
        @Override
        protected boolean prePopup(ActionEvent e) {
            if (e.getSource() == customMarkList) {
                setContextMenuState();
            }
            return true;
        }

        @Override
        protected boolean prePopup(MouseEvent e) {
            if (e.getSource() == customMarkList) {
                setContextMenuState();
            }
            return true;
        }
    }

    /**
     * 查看自定义印记属性信息的Action
     */
    private class ViewCustomMarkInfoAction extends AbstractAction {

        private static final long serialVersionUID = -2159612316616248848L;

        /**
         * 构造函数
         */
        public ViewCustomMarkInfoAction() {
            putValue(NAME, R.GANGING_CUSTOMMARK_INFO);
            // The tooltip reuses the action's name.
            putValue(SHORT_DESCRIPTION, getValue(NAME));
        }

        @Override
        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            // Follows the same path as a double-click, using the window that owns the event.
            Window owner = UIUtil.windowForEvent(e);
            showSelectedCustomMarkInfo(owner);
        }
    }
}
