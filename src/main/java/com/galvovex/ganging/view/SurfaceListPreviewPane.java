/*
 * Shows the surfaces reported by the surface service as a wrapping grid of template thumbnails,
 * each labelled with its 1-based position and name, and keeps that grid in step with the service
 * through the resource listener callbacks. When a selection change on the list finishes, the
 * context-menu actions get their enabled state back in line, and the event is then passed to
 * listeners registered on this pane. A left double-click opens the selected surface in the
 * workspace. A mouse zoom handler reads and writes the zoom scale of the shared cell renderer
 * through getZoomScale and setZoomScale, and the list is then forced to lay out its cells again.
 * The constructor order matters: the actions exist before the popup menu is built from them, and
 * the list exists before listeners and the zoom handler are attached to it.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.MouseEventFilter;
import com.galvovex.common.MouseZoomHandler;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.quicksearch.ListQuickSearchPopup;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.TemplatePaneExt;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.actions.resource.CreateSurfaceAction;
import com.galvovex.ganging.actions.resource.DeleteSurfaceAction;
import com.galvovex.ganging.actions.resource.DuplicateSurfaceAction;
import com.galvovex.ganging.common.GangingList;
import com.galvovex.ganging.common.GangingListModel;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceComparator;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.elecroc.store.service.event.ResourceListener;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 拼大版列表预览版面.
 */
public class SurfaceListPreviewPane extends AbstractGangingView
    implements ResourceListener<Surface>, MouseZoomHandler.Zoomable {
    /** serialVersionUID. */
    private static final long serialVersionUID = 5828219590645035137L;

    /**
     * Shared by every pane; resourceAdded re-sorts the whole model with it after each batch is
     * inserted.
     */
    private static final SurfaceComparator SURFACE_COMPARATOR = new SurfaceComparator();

    private JScrollPane listScrollPane;
    private GangingList<Surface> list;
    private GangingListModel<Surface> model;
    /**
     * One renderer component paints every cell, and its zoom scale is the zoom scale this pane
     * reports to the zoom handler.
     */
    private SurfaceListPreviewCellRenderer listCellRenderer;
    private OptionMenuAction popupMenuAction;

    private CreateSurfaceAction createSurfaceAction;
    private DuplicateSurfaceAction duplicateSurfaceAction;
    private DeleteSurfaceAction deleteSurfaceAction;
    private CleanSurfaceAction cleanSurfaceAction;
    private ViewSurfaceInfoAction surfaceInfoAction;

    /**
     * Assigned in regListeners, after the popup-menu filter that reads it has been installed,
     * which is why that filter checks it for null.
     */
    private MouseZoomHandler zoomHandler;
    private SurfaceService surfaceService;

    /**
     * A single dialog view reused for every info request; showSelectedSurfaceInfo refills it
     * before each display.
     */
    private SurfaceInfoView infoView;

    /**
     * While true, the list's selection listener neither refreshes the menu state nor forwards the
     * event; it is set only around opening a surface on double-click.
     */
    private boolean skipSelectEvent = false;

    /**
     * Creates a new SurfaceListPreviewPane object.
     *
     * @param gangingContext gangingContext
     */
    public SurfaceListPreviewPane(GangingContext gangingContext) {
        super(ViewTypeEnum.Surface, gangingContext);

        setViewHeaderVisible(false);

        getContentPaneContainer()
            .setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR_LIGHT));

        surfaceService = gangingContext.getServiceFactory().getSurfaceService();
        // Actions must exist before installPopupMenu builds the menu from them and before any
        // selection event calls setContextMenuState on them.
        initActions();
        initComponents();
        installPopupMenu();
        regListeners();
    }

    private void initComponents() {
        model = new GangingListModel<Surface>();
        list = new GangingList<Surface>(model);
        listCellRenderer = new SurfaceListPreviewCellRenderer();
        list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        list.setCellRenderer(listCellRenderer);
        list.setOpaque(false);
        // HORIZONTAL_WRAP with a visible row count of -1 makes the list fill each row as far as
        // the viewport width allows and wrap the rest, so the number of thumbnail columns follows
        // the pane width.
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        list.setVisibleRowCount(-1);

        listScrollPane = new JScrollPane(list);
        listScrollPane.setBorder(BorderFactory.createEmptyBorder());
        // Viewport, scroll pane and list are all non-opaque, so the content pane's background
        // shows between the cells.
        listScrollPane.getViewport().setOpaque(false);
        listScrollPane.setOpaque(false);
        contentPane.add(listScrollPane, BorderLayout.CENTER);
        infoView = new SurfaceInfoView(getGangingContext());
    }

    private void initActions() {
        createSurfaceAction = new CreateSurfaceAction(getGangingContext());
        deleteSurfaceAction = new ViewDeleteSurfaceAction();
        duplicateSurfaceAction = new ViewDuplicateSurfaceAction();
        cleanSurfaceAction = new CleanSurfaceAction();
        surfaceInfoAction = new ViewSurfaceInfoAction();
    }

    private void installPopupMenu() {
        // The array order is the menu order; SEPARATOR divides the create, duplicate, delete and
        // clean commands from the info command.
        Action[] actions = { createSurfaceAction, duplicateSurfaceAction, deleteSurfaceAction,
                             cleanSurfaceAction, OptionMenuAction.SEPARATOR, surfaceInfoAction, };

        popupMenuAction = new OptionMenuAction(actions);
        popupMenuAction.installPopupMenuOnComponent(list, new MouseEventFilter() {
                                                        public boolean accept(MouseEvent event) {
                                                            // The filter is consulted for each mouse event that
                                                            // could open the menu; before the zoom handler
                                                            // exists nothing is blocked.
                                                            if (zoomHandler != null) {
                                                                // 缩放的时候不显示右键菜单
                                                                return !zoomHandler.isZoomScaleChanged();
                                                            }
                                                            return true;
                                                        }
                                                    }, false, false, true);
    }

    private void regListeners() {
        // From here on, add, remove, update and clear events from the service reach the resource
        // callbacks below, which write into the model.
        surfaceService.addResourceListener(this);
        // The handler is bound to this pane as its Zoomable and listens on the list, so zooming
        // over the list goes through getZoomScale and setZoomScale below.
        zoomHandler = new MouseZoomHandler(this, 0.25f, 0.01f, 0.001f);
        zoomHandler.installOnComponent(list);

        // Typing over the list opens a quick-search popup; an item matches when its name contains
        // the typed text ignoring case, e.g. "cov" matches "Book Cover", and a surface with no
        // name never matches.
        new ListQuickSearchPopup<Surface>() {
            protected boolean matchListItem(Surface value, String searchString) {
                final boolean match = value.getName() != null
                                      && value.getName().toLowerCase()
                                              .contains(searchString.toLowerCase());
                return match;
            }
        }

            .install(list);

        list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                                                              public void valueChanged(ListSelectionEvent e) {
                                                                  // Adjusting events such as those during a drag are
                                                                  // dropped, so listeners get one event per finished
                                                                  // selection change.
                                                                  if (!skipSelectEvent
                                                                          && !e.getValueIsAdjusting()) {
                                                                      setContextMenuState();
                                                                      fireSelectionChanged(e);
                                                                  }
                                                              }
                                                          });

        list.addMouseListener(new MouseAdapter() {
                                  public void mousePressed(MouseEvent e) {
                                      // Only a left double-click with something selected opens a
                                      // surface; with several selected, getSelectedValue yields
                                      // the one at the lowest index.
                                      if (UIUtil.isDblclickLeftMouseButton(e)
                                              && list.getSelectedIndices().length > 0) {
                                          // Selection events fired synchronously while the
                                          // workspace opens the surface are swallowed, so opening
                                          // does not reach this pane's listeners as a selection
                                          // change.
                                          skipSelectEvent = true;

                                          // 双击出对应的版
                                          final Surface surface = list.getSelectedValue();
                                          getGangingContext().getWorkspaceContent().open(surface);

                                          skipSelectEvent = false;
                                      }
                                  }
                              });

        this.addHierarchyListener(new HierarchyListener() {
                                      private boolean shown = false;

                                      public void hierarchyChanged(HierarchyEvent e) {
                                          if (!shown
                                                  && ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
                                                  && e.getComponent().isShowing()) {
                                              shown = true;
                                          }
                                      }
                                  });
    }

    /**
     * 添加一个观察者.
     *
     * @param dockObserver 观察者
     */
    public void addDockObserver(DockObserver dockObserver) {
        // The observer is wrapped in a DockAction tied to the Surface view type and handed to
        // addAction; what triggers it is handled there.
        addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Surface), dockObserver));
    }

    /**
     * 根据选择对象的属性设置上下文菜单的状态.
     */
    public void setContextMenuState() {
        // 复制版属性
        int count = getSelectedSurfaceCount();
        // Duplicate needs exactly one selected surface, delete and info need at least one, and
        // clean only needs a non-empty list: with 3 of 5 selected, duplicate is off and the other
        // three are on; with none selected, only clean stays on.
        boolean enabled = count == 1;
        duplicateSurfaceAction.setEnabled(enabled);

        // 删除版
        enabled = count > 0;
        deleteSurfaceAction.setEnabled(enabled);

        // 版信息
        surfaceInfoAction.setEnabled(enabled);

        enabled = model.getSize() > 0;
        cleanSurfaceAction.setEnabled(enabled);
    }

    /**
     * 选中指定拼版.
     *
     * @param surface 指定拼版
     */
    public void setSelectedSurface(Surface surface) {
        if (surface != null) {
            // Linear scan by equals; the first match replaces any current selection, while a null
            // or absent surface leaves the selection unchanged.
            for (int i = 0; i < model.getSize(); i++) {
                if (model.get(i).equals(surface)) {
                    list.setSelectedIndex(i);
                    return;
                }
            }
        }
    }

    /**
     * 获取选中拼版.
     *
     * @return 选中拼版，多选时只返回最上面（索引最小）的拼版
     */
    public Surface getSelectedSurface() {
        // JList returns the smallest selected index, or -1 when nothing is selected, which maps to
        // null here.
        final int row = list.getSelectedIndex();
        if (row > -1) {
            return model.get(row);
        }
        return null;
    }

    /**
     * 获取选中的拼版.
     *
     * @return 选中拼版
     */
    public Surface[] getSelectedSurfaces() {
        // Indices come back in ascending order, so the array follows list order; it is empty when
        // nothing is selected.
        int[] rows = list.getSelectedIndices();
        Surface[] surfaces = new Surface[rows.length];
        for (int i = 0; i < rows.length; i++) {
            surfaces[i] = model.get(rows[i]);
        }
        return surfaces;
    }

    /**
     * 获取选中拼版的个数.
     *
     * @return int
     */
    public int getSelectedSurfaceCount() {
        return list.getSelectedCount();
    }

    /**
     * 清除列表选择.
     */
    public void clearSelection() {
        list.clearSelection();
    }

    /**
     * 添加列表选中事件监听.
     *
     * @param listener 事件监听
     */
    public void addListSelectionListener(ListSelectionListener listener) {
        // Listeners added here get only the events forwarded by fireSelectionChanged, so they
        // never see adjusting events or those suppressed during a double-click open.
        listenerList.add(ListSelectionListener.class, listener);
    }

    /**
     * 移除列表选中事件监听.
     *
     * @param listener 事件监听
     */
    public void removeListSelectionListener(ListSelectionListener listener) {
        listenerList.remove(ListSelectionListener.class, listener);
    }

    /**
     * 触发选择更改.
     *
     * @param evt 事件对象
     */
    protected void fireSelectionChanged(ListSelectionEvent evt) {
        // The local array shadows the list field; every listener gets the same event object, whose
        // source is the list's selection model.
        ListSelectionListener[] list = listenerList.getListeners(ListSelectionListener.class);
        for (int i = 0; i < list.length; i++) {
            list[i].valueChanged(evt);
        }
    }

    /**
     * @see com.galvovex.ganging.service.event.ResourceListener#resourceAdded(com.galvovex.ganging.service.event.ResourceEvent)
     */
    public void resourceAdded(ResourceEvent<Surface> e) {
        // The event's index places the batch first, but the sort right after decides the final
        // order.
        int index = e.getIndex();
        List<Surface> res = e.getResources();
        model.addAll(index, res);
        // 排序
        model.sort(SURFACE_COMPARATOR, true);
    }

    /**
     * @see com.galvovex.ganging.service.event.ResourceListener#resourceCleared(com.galvovex.ganging.service.event.ResourceEvent)
     */
    public void resourceCleared(ResourceEvent<Surface> e) {
        model.clear();
    }

    /**
     * @see com.galvovex.ganging.service.event.ResourceListener#resourceRemoved(com.galvovex.ganging.service.event.ResourceEvent)
     */
    public void resourceRemoved(ResourceEvent<Surface> e) {
        for (Surface surface : e.getResources()) {
            // Each reported surface is removed from the model one at a time.
            model.remove(surface);
        }
    }

    /**
     * @see com.galvovex.ganging.service.event.ResourceListener#resourceUpdated(com.galvovex.ganging.service.event.ResourceEvent)
     */
    public void resourceUpdated(ResourceEvent<Surface> e) {
        // Taken before any model.update, so the comparison below uses the selection as it stood
        // when the event arrived.
        final Surface selSurface = getSelectedSurface();
        for (Surface surface : e.getResources()) {
            model.update(surface);
            if (surface.equals(selSurface)) {
                // 刷新显示选中的节点
                int index = list.getSelectedIndex();
                // Clearing and reselecting the same index fires selection events again, which
                // rerun setContextMenuState, notify this pane's listeners and repaint the row with
                // the new data; if several rows were selected, only the lowest stays selected.
                list.clearSelection();
                list.setSelectionInterval(index, index);
            }
            // 刷新工作区
            getGangingContext().getWorkspaceContent().update(surface);
        }
    }

    private void showSelectedSurfaceInfo(Window owner) {
        final Surface surface = getSelectedSurface();
        if (surface != null) {
            // Only the first sheet goes to the info view, so the selected surface needs at least
            // one sheet; with no selection nothing is shown.
            final Sheet sheet = surface.getSheetList().get(0);
            infoView.setData(surface, sheet);
            infoView.showDialog(owner);
        }
    }

    // -------------------------------------------------------------------------
    // 一些内部类
    // -------------------------------------------------------------------------

    /**
     * 单击显示右键菜单的动作.
     */
    private class OptionMenuAction extends OptionPopupMenuAction {
        /** serialVersionUID. */
        private static final long serialVersionUID = -1737287444594544609L;

        /**
         * Creates a new OptionMenuAction object.
         *
         * @param actions 相关操作
         */
        public OptionMenuAction(Action... actions) {
            super(actions);
        }

        /**
         * @see com.galvovex.ganging.view.actions.OptionPopupMenuAction#prePopup(java.awt.event.ActionEvent)
         */
        @Override
        protected boolean prePopup(ActionEvent e) {
            // Enabled states are recomputed just before the menu opens, so the items match the
            // current selection and list size even if no selection event has fired since the model
            // last changed.
            setContextMenuState();
            return true;
        }

        /**
         * @see com.galvovex.ganging.view.actions.OptionPopupMenuAction#prePopup(java.awt.event.MouseEvent)
         */
        @Override
        protected boolean prePopup(MouseEvent e) {
            // The mouse-triggered path refreshes the same way as the action-triggered one.
            setContextMenuState();
            return true;
        }
    }

    private class ViewSurfaceInfoAction extends AbstractAction {
        /** serialVersionUID. */
        private static final long serialVersionUID = -7250144383307454352L;

        public ViewSurfaceInfoAction() {
            // Menu text and tooltip come from the same resource string.
            putValue(NAME, R.GANGING_SHEET_INFO);
            putValue(SHORT_DESCRIPTION, getValue(NAME));
        }

        public void actionPerformed(ActionEvent e) {
            // The info dialog is parented to the window the triggering event came from.
            Window owner = UIUtil.windowForEvent(e);
            showSelectedSurfaceInfo(owner);
        }
    }

    /**
     * 视图上下文菜单的复制操作类.
     */
    private class ViewDuplicateSurfaceAction
        extends DuplicateSurfaceAction {
        /** serialVersionUID. */
        private static final long serialVersionUID = -3057998476019439881L;

        public ViewDuplicateSurfaceAction() {
            super(SurfaceListPreviewPane.this.getGangingContext());
        }

        /**
         * @see com.galvovex.ganging.actions.resource.DuplicateSurfaceAction#getCurrentSelectedSurface()
         */
        @Override
        protected Surface getCurrentSelectedSurface() {
            // Points the inherited duplicate logic at this pane's selection, taking the
            // lowest-index surface when several are selected.
            return getSelectedSurface();
        }
    }

    /**
     * 视图上下文菜单的删除操作类.
     */
    private class ViewDeleteSurfaceAction
        extends DeleteSurfaceAction {
        /** serialVersionUID. */
        private static final long serialVersionUID = -4409066813280016120L;

        public ViewDeleteSurfaceAction() {
            super(SurfaceListPreviewPane.this.getGangingContext());
        }

        /**
         * @see com.galvovex.ganging.actions.resource.DeleteSurfaceAction#getCurrentSelectedSurface()
         */
        @Override
        protected Surface[] getCurrentSelectedSurface() {
            // Delete receives every selected surface, in ascending list order.
            return getSelectedSurfaces();
        }
    }

    class CleanSurfaceAction extends AbstractAction {
        /** serialVersionUID. */
        private static final long serialVersionUID = 6304151133874539901L;
        /**
         * The same label names the menu item and titles the confirmation dialog.
         */
        private final String ACTION_NAME = R.COMMAND_SIGNATURE_CLEAR;

        public CleanSurfaceAction() {
            putValue(NAME, ACTION_NAME);
            putValue(SHORT_DESCRIPTION, getValue(NAME));
            putValue(ACTION_COMMAND_KEY, "ganging.resource.clean_surface");
            UIUtil.installAccelerator(this);
        }

        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            Window owner = UIUtil.windowForEvent(e);

            SurfaceService surfaceService = getGangingContext().getServiceFactory()
                                                               .getSurfaceService();
            // The full list is taken from the service before asking, so what gets removed is
            // everything the service holds, not just what is selected here.
            List<Surface> surfaces = surfaceService.findAll();

            // In an OK/Cancel dialog, OK returns OK_OPTION, which equals YES_OPTION, so the check
            // below matches OK; Cancel or closing the dialog removes nothing.
            int result = JOptionPane.showConfirmDialog(owner, R.GANGING_SIGNATURE_CLEARCONFIRM,
                                                       ACTION_NAME, JOptionPane.OK_CANCEL_OPTION);

            if (result == JOptionPane.YES_OPTION) {
                for (Surface surface : surfaces) {
                    // Each surface is closed in the workspace before the service deletes the
                    // batch.
                    getGangingContext().getWorkspaceContent().close(surface);
                }
                surfaceService.delete(surfaces);
                // After deletion the Surface view is brought forward.
                getGangingContext().getViewManager().showView(ViewTypeEnum.Surface);
            }
        }
    }

    /**
     * 以预览的方式显示有效版面中的模板.
     */
    class SurfaceListPreviewCellRenderer extends TemplatePaneExt implements ListCellRenderer {

        /** serialVersionUID. */
        private static final long serialVersionUID = -4004196821403736175L;

        /**
         * Both borders wrap the cell in a 1-pixel empty gap outside and 10 pixels of padding
         * inside; only the middle line differs, the look-and-feel's focused-selection highlight
         * versus a thin gray line.
         */
        private final Border SELECTED_BORDER =
            BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
                                               BorderFactory.createCompoundBorder(UIManager.getBorder("List.focusSelectedCellHighlightBorder"),
                                                                                  BorderFactory.createEmptyBorder(10,
                                                                                                                  10,
                                                                                                                  10,
                                                                                                                  10)));

        /**
         * Color(192, 192, 192, 192) is a mid-gray with alpha 192 of 255, about 75% opaque, so the
         * unselected outline is slightly translucent.
         */
        private final Border UNSELECTED_BORDER =
            BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
                                               BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1,
                                                                                                                  1,
                                                                                                                  1,
                                                                                                                  1,
                                                                                                                  new Color(192,
                                                                                                                            192,
                                                                                                                            192,
                                                                                                                            192)),
                                                                                  BorderFactory.createEmptyBorder(10,
                                                                                                                  10,
                                                                                                                  10,
                                                                                                                  10)));

        /**
         * The label is placed as the south part of the renderer, under the thumbnail, and its text
         * is reset for every cell.
         */
        private JLabel nameLabel = new JLabel();

        private SurfaceListPreviewCellRenderer() {
            setRenderingSetting(SurfaceListPreviewPane.this.getServiceFactory().getRenderingSettingService()
                                                   .getTemplatePreviewRenderingSetting());
            // 0.05 is the starting thumbnail scale; the zoom handler later changes it through the
            // pane's setZoomScale.
            setZoomScale(0.05f); // 直接覆盖默认设置
            setOpaque(true);
            nameLabel.setOpaque(false);
            setSouthRenderer(nameLabel);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            // The same component paints every cell, so a null value returns it still showing
            // whatever the previous cell set.
            if (value != null) {
                final Surface surface = (Surface) value;
                final Template tpl = surface.getTemplate();
                // A surface without a template is drawn with a null template; otherwise the
                // template's signature is what gets drawn.
                setTemplate(tpl != null ? tpl.getSignature() : null);

                nameLabel.setText(getSurfaceInfo(index, surface));

                // background
                setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);

                // border
                Border border = null;
                // The two borders are built once as fields and only swapped here, so no border
                // objects are created per painted cell.
                if (isSelected) {
                    border = SELECTED_BORDER;
                } else {
                    border = UNSELECTED_BORDER;
                }

                setBorder(border);
            }
            return this;
        }

        private String getSurfaceInfo(int index, Surface surface) {
            // Position is 1-based: index 0 named "Cover" gives "1. Cover", and a null name is
            // concatenated as "null".
            return (index + 1) + ". " + surface.getName();
        }
    }

    /**
     * @see com.galvovex.common.MouseZoomHandler.Zoomable#getZoomScale()
     */
    public float getZoomScale() {
        // The pane's zoom is the renderer's own scale, starting at 0.05.
        return listCellRenderer.getZoomScale();
    }

    /**
     * A placeholder used only by setZoomScale to force the renderer swap; being static, it is
     * shared by all panes.
     */
    private static final DefaultListCellRenderer renderer = new DefaultListCellRenderer();

    /**
     * @see com.galvovex.common.MouseZoomHandler.Zoomable#setZoomScale(float)
     */
    public void setZoomScale(float zoomScale) {
        // If some other renderer has been installed on the list, the zoom change is ignored.
        if (list.getCellRenderer() == listCellRenderer) {
            // 更新 cell 的 size 后，list 的 size 并没有随之更新，因此只能这么做了
            listCellRenderer.setZoomScale(zoomScale);

            // JList fires a cellRenderer property change only when the value actually changes, and
            // the list UI recomputes its cached cell sizes on that change; re-setting the same
            // renderer would be ignored, so a different one goes in first.
            list.setCellRenderer(renderer);
            // 重新设置渲染器，使 cell 的尺寸得到更新
            list.setCellRenderer(listCellRenderer);
        }
    }
}
