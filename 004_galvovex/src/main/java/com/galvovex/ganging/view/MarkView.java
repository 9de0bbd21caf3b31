/*
 * Builds the mark palette view: three groups holding a smart-mark tree, a fixed list of built-in
 * marks, and a list of custom marks loaded in the background from CustomMarkService. Built-in
 * marks are created once at construction, and some are added only under certain licences. Each one
 * gets default properties so that it can be dragged onto a sheet ready to use. The custom list is
 * filled by a LoadViewCustomMarkWorker, whose completion callback replaces the list contents. Its
 * popup menu enables delete and info from the current selection and licence each time the menu is
 * about to open. refresh() picks which sources to reload from whichever group component is
 * visible.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.GroupPanel;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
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
 * 系统标记和自定义标记
 */
public class MarkView extends AbstractGangingView {
  private static final long serialVersionUID = 7925973872303296951L;
  /**
   * Container that holds the smart, system and custom groups; it becomes this view's content pane.
   */
  private GroupPanel groupPane = new GroupPanel();

  private SmartMarkTreeView smartMarkView;
  private JList sysMarkList = new JList(new DefaultListModel());
  private JList customMarkList = new JList(new DefaultListModel());
  private JScrollPane sysMarkScrollPane = new JScrollPane(sysMarkList);
  private JScrollPane customMarkScrollPane = new JScrollPane(customMarkList);

  private OptionMenuAction popupMenuAction;
  private RefreshMarkAction refreshMarkAction;
  private OptionMenuAction customMarkPopupMenuAction;
  private DeleteCustomMarkAction deleteCustomMarkAction;
  private ViewCustomMarkInfoAction viewMarkInfoAction;
  /**
   * Only the newest custom-mark loader is kept here; refreshCustomMark replaces it, and the worker
   * clears it itself when it finishes.
   */
  private LoadViewCustomMarkWorker loadWorker;
  /**
   * One dialog is created at construction and reused for every custom mark shown, through setData
   * before each showDialog.
   */
  private CustomMarkInfoView infoView;

  public MarkView(GangingContext gangingContext) {
    super(ViewTypeEnum.Mark, gangingContext);
    initComponents();
  }

  /**
   * The three init methods must run before addGroup, because smartMarkView is null until
   * initSmartMarkList creates it. The context-menu actions must exist before the popup can call
   * setContextMenuState.
   */
  private void initComponents() {
    // 智能标记
    initSmartMarkList();
    // 系统标记
    initSystemMarkList();
    // 自定义标记
    initCustomMarkList();

    // 设置标记列表滚动条.
    sysMarkScrollPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    customMarkScrollPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    UIUtil.setFullScrollBarBorder(sysMarkScrollPane.getVerticalScrollBar());
    UIUtil.setFullScrollBarBorder(customMarkScrollPane.getVerticalScrollBar());
    UIUtil.setFullScrollBarBorder(sysMarkScrollPane.getHorizontalScrollBar());
    UIUtil.setFullScrollBarBorder(customMarkScrollPane.getHorizontalScrollBar());
    // Groups are added in this order (smart, system, custom); getCurrentViewType checks visibility
    // in the same order.
    groupPane.addGroup(ViewTypeEnum.Mark_Smart.getName(), smartMarkView);
    groupPane.addGroup(ViewTypeEnum.Mark_System.getName(), sysMarkScrollPane);
    groupPane.addGroup(ViewTypeEnum.Mark_Custom.getName(), customMarkScrollPane);
    initActions();
    setContentPane(groupPane);
    groupPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    infoView = new CustomMarkInfoView();
  }

  /**
   * The view-level menu offers only refresh. The custom list gets its own popup with refresh,
   * delete and info, installed directly on customMarkList, so only that list's popup sees the
   * delete and info actions.
   */
  private void initActions() {
    refreshMarkAction = new RefreshMarkAction(this);
    deleteCustomMarkAction = new DeleteCustomMarkAction();
    viewMarkInfoAction = new ViewCustomMarkInfoAction();
    Action[] actions = new Action[] { refreshMarkAction };
    popupMenuAction = new OptionMenuAction(actions);
    addAction(popupMenuAction);
    actions = new Action[] { refreshMarkAction, deleteCustomMarkAction, viewMarkInfoAction };
    customMarkPopupMenuAction = new OptionMenuAction(actions);
    customMarkPopupMenuAction.installPopupMenuOnComponent(customMarkList);
  }

  public void addDockObserver(DockObserver dockObserver) {
    // The dock event carries no source (null), only the Mark view type, and the observer is
    // notified through a DockAction added to this view's actions.
    addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Mark), dockObserver));
  }

  private void initSmartMarkList() {
    smartMarkView = new SmartMarkTreeView(getGangingContext());
  }

  private void initSystemMarkList() {
    // The model is filled once here and never reloaded; refresh() touches only the smart and
    // custom sources.
    DefaultListModel model = ((DefaultListModel) sysMarkList.getModel());
    model.addElement(new AntiCross());
    model.addElement(new CircleMark());
    model.addElement(new CornerMark());
    model.addElement(new CrossMark());
    model.addElement(new HollowCircle());
    model.addElement(new SolidMark());
    model.addElement(new Line());
    model.addElement(new VerticalLine());
    model.addElement(new RectangleMark());
    model.addElement(new TMARK());
    model.addElement(new FoldThree());
    model.addElement(new CMYKBar());
    model.addElement(new CMYKBar0());
    model.addElement(new CMYKBarCom());
    model.addElement(new ColorBar());
    model.addElement(new GrayBar());
    model.addElement(new Comment());
    // The signature mark is offered only when the licence service validates the SignatureMark
    // type; otherwise the palette simply omits it.
    if (getServiceFactory().getLicenceService().validate(LicenceService.TYPE.SignatureMark)) {
      model.addElement(new SignatureMark());
    }

    // Composer授权时添加条码标记
    if (getServiceFactory().getLicenceService().isComposer()) {
      model.addElement(new BarcodeOne());
    }

    // Every built-in mark, including the licence-dependent ones added above, starts enabled,
    // unlocked and unrotated. Type-specific defaults follow, and the instanceof chain is
    // exclusive, so a mark matching an earlier branch never reaches a later one.
    for (int i = 0; i < model.getSize(); i++) {
      Mark mark = (Mark) model.get(i);
      mark.setEnabled(true);
      mark.setLockState(LockState.NOT_LOCKED);
      mark.setRotation(Rotation.R0);
      // 默认大小: 6mm
      new UnitValue(6.0f, UnitEnum.MM).toPtValue();
      // Registration marks get a 0.1 mm line width, converted to the points value the mark stores.
      if (mark instanceof RegMark) {
        ((RegMark) mark).setLineWidth(new UnitValue(0.1f, UnitEnum.MM).toPtValue());
      } else if (mark instanceof Comment) {
        Comment comment = (Comment) mark;
        comment.setHorizontal(true);
        comment.setFont(FONT.DEFAULT_FONT_NAME);
        // With a Ganging licence the comment shows surface name, surface, time and date; otherwise
        // it also includes the job and color name placeholders.
        if (getServiceFactory().getLicenceService().isGanging()) {
          comment.setText("($SURFACENAME) ($SURFACE) ($TIME) ($DATE)");
        } else
          comment.setText("($SURFACENAME) ($SURFACE) ($TIME) ($DATE) ($JOB) ($COLORNAME)");
      } else if (mark instanceof BarCodeMark) {
        BarCodeMark bar = (BarCodeMark) mark;
        bar.setFont(FONT.DEFAULT_ENGLISH_FONT_NAME);
      } else if (mark instanceof FoldThree) {
        FoldThree foldThree = (FoldThree) mark;
        // Column and row index -1 are set for fold marks, together with mirroring on the back
        // side, a 6 mm length, a 0.1 mm line, colour output (not black only) and 3 mm gaps on each
        // side.
        foldThree.setColumnIndex(-1);
        foldThree.setRowIndex(-1);
        foldThree.setMirrorOnBackSide(true);
        foldThree.setLength(new FixedValue(new UnitValue(6.0f, UnitEnum.MM)));
        foldThree.setLineWidth(new FixedValue(new UnitValue(0.1f, UnitEnum.MM)));
        foldThree.setBlackOnly(false);
        foldThree.setLeftGap(new FixedValue(new UnitValue(3.0f, UnitEnum.MM)));
        foldThree.setRightGap(new FixedValue(new UnitValue(3.0f, UnitEnum.MM)));
      }
    }
    sysMarkList.setCellRenderer(new MarkPaletteCellRenderer());
    // Dragging uses SheetElementDragHandler and single selection, so one palette mark is
    // transferred at a time; the list is non-opaque so the panel background shows through.
    sysMarkList.setTransferHandler(new SheetElementDragHandler());
    sysMarkList.setDragEnabled(true);
    sysMarkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    sysMarkList.setOpaque(false);
  }

  private void initCustomMarkList() {
    // Under an Impose licence nothing is loaded at startup, and the custom list stays empty until
    // refresh() or refreshCustomMark is called.
    if (!getServiceFactory().getLicenceService().isImpose()) {
      refreshCustomMark();
    }
    customMarkList.setCellRenderer(new MarkPaletteCellRenderer());
    customMarkList.setTransferHandler(new SheetElementDragHandler());
    customMarkList.setDragEnabled(true);
    customMarkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    customMarkList.setOpaque(false);
    customMarkList.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        // Only a left-button double-click opens the info dialog, owned by the window the click
        // came from.
        if (UIUtil.isDblclickLeftMouseButton(e)) {
          Window owner = UIUtil.windowForEvent(e);
          showSelectedCustomMarkInfo(owner);
        }
      }
    });
  }

  /**
   * The system tab has no case of its own and falls to default, which reloads both smart and
   * custom marks. The same happens if no group is visible, because getCurrentViewType then returns
   * Mark_System.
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

  public void refreshSmartMark() {
    if (smartMarkView != null) {
      smartMarkView.refresh();
    }
  }

  public SmartMarkTreeView getSmartMarkView() {
    return smartMarkView;
  }

  public void refreshCustomMark() {
    // A still-running loader is cancelled (argument false) and forgotten before a new one starts,
    // so the list is refreshed from the newest request.
    if (loadWorker != null) {
      loadWorker.cancel(false);
      loadWorker = null;
    }
    loadWorker = new LoadViewCustomMarkWorker(getServiceFactory().getCustomMarkService());
    loadWorker.execute();
  }

  /**
   * Replaces the whole list: the model is cleared first, then marks are appended in the order
   * given.
   */
  private void setCustomMarkList(List<CustomMark> customMarks) {
    DefaultListModel model = ((DefaultListModel) customMarkList.getModel());
    model.clear();
    for (CustomMark customMark : customMarks) {
      model.addElement(customMark);
    }
  }

  private void deleteCustomMarks() {
    CustomMarkService markService = getServiceFactory().getCustomMarkService();
    DefaultListModel model = ((DefaultListModel) customMarkList.getModel());
    // The selection is read once as an array, so removing elements from the model inside the loop
    // does not disturb it. A mark is removed from the list only when the service reports its
    // resource deleted, so failed deletions stay visible.
    for (Object obj : customMarkList.getSelectedValues()) {
      CustomMark customMark = (CustomMark) obj;
      if (markService.deleteCustomMarkResource(customMark.getCustomMarkResource())) {
        model.removeElement(obj);
      }
    }
  }

  private void showSelectedCustomMarkInfo(Window owner) {
    // getSelectedValue yields the single selected mark, or null when nothing is selected, in which
    // case no dialog opens.
    Object obj = customMarkList.getSelectedValue();
    if (obj != null) {
      CustomMark customMark = (CustomMark) obj;
      infoView.setData(customMark);
      infoView.showDialog(owner);
    }
  }

  // 获取当前TAB.
  private ViewTypeEnum getCurrentViewType() {
    // The first visible component wins, checked in the order smart, system, custom; if none is
    // visible, the system tab is assumed.
    if (smartMarkView != null && smartMarkView.isVisible()) {
      return ViewTypeEnum.Mark_Smart;
    } else if (sysMarkScrollPane.isVisible()) {
      return ViewTypeEnum.Mark_System;
    } else if (customMarkScrollPane.isVisible()) {
      return ViewTypeEnum.Mark_Custom;
    } else {
      return ViewTypeEnum.Mark_System;
    }
  }

  @SuppressWarnings("incomplete-switch")
  private void setContextMenuState() {
    ViewTypeEnum viewType = getCurrentViewType();
    // Only the custom tab changes action state. For other tabs the delete and info actions keep
    // whatever enabled state they last had.
    switch (viewType) {
    case Mark_Custom:
      boolean b = customMarkList.getSelectedIndices().length > 0;
      // 自定义标记授权.
      boolean isCustomMarkLicenced = getServiceFactory().getLicenceService().validate(LicenceService.TYPE.CustomMark);
      // Deleting needs both a selection and the CustomMark licence, while viewing info needs only
      // a selection.
      deleteCustomMarkAction.setEnabled(b && isCustomMarkLicenced);
      viewMarkInfoAction.setEnabled(b);
      break;
    }
  }

  private class DeleteCustomMarkAction extends AbstractAction {
    private static final long serialVersionUID = -7179598401889685459L;

    public DeleteCustomMarkAction() {
      putValue(Action.NAME, R.COMMAND_DEL);
      putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/delete.png"));
      putValue(Action.SHORT_DESCRIPTION, R.GANGING_CUSTOMMARK_DELETE);
    }

    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
      Window win = UIUtil.windowForEvent(e);
      // Only OK deletes; Cancel or closing the dialog leaves the marks untouched.
      int result = JOptionPane.showConfirmDialog(win, R.GANGING_CUSTOMMARKDEL_CONFIRM, R.GANGING_CUSTOMMARK_DELETE, JOptionPane.OK_CANCEL_OPTION);
      if (result == JOptionPane.OK_OPTION) {
        deleteCustomMarks();
      }
    }
  }

  private class ViewCustomMarkInfoAction extends AbstractAction {
    private static final long serialVersionUID = -2159612316616248848L;

    public ViewCustomMarkInfoAction() {
      putValue(Action.NAME, R.GANGING_CUSTOMMARK_INFO);
      // The tooltip reuses the same text as the action name.
      putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
    }

    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
      Window owner = UIUtil.windowForEvent(e);
      showSelectedCustomMarkInfo(owner);
    }
  }

  private class OptionMenuAction extends OptionPopupMenuAction {
    private static final long serialVersionUID = -2458125283903563014L;

    public OptionMenuAction(Action... actions) {
      super(actions);
    }

    @Override
    protected boolean prePopup(ActionEvent e) {
      // Menu state is recomputed only for popups opened on the custom list; both overloads always
      // return true.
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
   * 加载自定义标记资源工作器
   */
  class LoadViewCustomMarkWorker extends LoadCustomMarkWorker {
    public LoadViewCustomMarkWorker(CustomMarkService customMarkService) {
      super(customMarkService);
    }

    @Override
    public void doneFinish(List<CustomMark> customMarks) {
      setCustomMarkList(customMarks);
      loadWorker = null;
    }
  }
}
