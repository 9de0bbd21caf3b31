/*
 * Builds a maximized, fixed-size window in which the user crops one page. A workspace built from
 * the page source shows a clip item, which the user shapes with toolbar actions, rulers, a
 * property panel and a status bar. The shared event-support object is tied to the workspace and
 * its ganging model. It passes state changes to the action manager, the property view, the zoom
 * pane and the status items. Confirming the clip action sets a flag and disposes the window.
 * Afterwards getPageClipRect returns the clip item's front bounds, or null if no clip was
 * confirmed or the bounds are empty.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.Ruler;
import com.galvovex.elecroc.common.widget.StatusBar;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContextEventSupport;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.actions.AddGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.AxisSettingAction;
import com.galvovex.elecroc.impostpl.editor.actions.CenterSheetElementOnPlateAction;
import com.galvovex.elecroc.impostpl.editor.actions.ClearGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.MoveSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.RedoAction;
import com.galvovex.elecroc.impostpl.editor.actions.SetGridGapAction;
import com.galvovex.elecroc.impostpl.editor.actions.SetKeyboardMoveStepSizeAction;
import com.galvovex.elecroc.impostpl.editor.actions.SnapToGridLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.SnapToGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.UndoAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomActionGroup;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomInAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomOutAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.ui.GuideLineCornorComponent;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpaceRuler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.MousePointerPositionStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.UnitStatusInfo;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.ganging.actions.ActionManager;
import com.galvovex.ganging.actions.view.VisibleAction;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.framework.ZoomStatusPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;

/**
 * Every listener registration in the context interface goes to workspaceContextEventSupport, so
 * actions and views that take this frame as context get the events of this frame's single
 * workspace.
 */
public class PageClipFrame extends JFrame implements WorkspaceContext {

    private static final long serialVersionUID = 9110997739260047127L;

    private JToolBar toolbar = new JToolBar();

    private WorkSpaceSplitPane mainSplitPane = new WorkSpaceSplitPane();

    private WorkSpacePane workspace = null;

    private JScrollPane workspaceScrollPane;

    private SheetElementPropertyView propertyView;

    private StatusBar statusBar = null;

    private PageSizeStatusInfo pageSizeInfo;

    private UnitStatusInfo unitInfo;

    private MousePointerPositionStatusInfo mousePointerInfo = new MousePointerPositionStatusInfo();

    private ZoomStatusPane zoomStatusPane = new ZoomStatusPane();

    private ClipAction clipAction;

    private ZoomInAction zoomInAction;

    private ZoomOutAction zoomOutAction;

    private PopupMenuAction zoomAction;

    private UndoAction undoAction;

    private RedoAction redoAction;

    private AxisSettingAction axisSettingAction;

    private AddGuideLineAction addGuideLineAction;

    private ClearGuideLineAction clearGuideLineAction;

    private MoveSheetElementAction moveSheetElementAction;

    // 引导线可视
    private VisibleAction guideLineVisibleAction;

    // 自动检测引导线
    private VisibleAction snapToGuideLineAction;

    // 检测版面元素边缘
    private VisibleAction snapToSheetElementEdgeAction;

    // 锁定引导线
    private VisibleAction lockGuideLineAction;

    // 引导线跟随版面元素
    private VisibleAction followGuideLineAction;

    // 网格标尺可视
    private VisibleAction gridLineVisibleAction;

    // 自动吸附网格标尺
    private VisibleAction snapToGridLineAction;

    private SetGridGapAction setGridGapAction;

    // 键盘移动步长
    private SetKeyboardMoveStepSizeAction setStepSizeAction;

    // 设置裁切边缘颜色
    private ColorSettingAction setClipBoxColorAction;

    // 设置网格颜色
    private ColorSettingAction setGridlineColorAction;

    // 设置引导线颜色
    private ColorSettingAction setGuidelineColorAction;

    private PopupMenuAction settingPopupMenuAction;

    private PopupMenuAction centerOnPlateActionGroup;

    private AdjustClipBoxAction clipToPageWidAction;

    private AdjustClipBoxAction clipToPageHeiAction;

    private AdjustClipBoxAction clipToPageSizeAction;

    private ActionManager actionManager = null;

    private Ruler verticalRuler;

    private Ruler horizontalRuler;

    /**
     * Set to true only when the user confirms the clip action, just before disposal;
     * getPageClipRect returns a rectangle only while it is true.
     */
    private boolean cliped = false;

    /**
     * Created at field initialization, so it exists before the constructor registers the workspace
     * with it and before any listener is added.
     */
    private WorkspaceContextEventSupport workspaceContextEventSupport = new WorkspaceContextEventSupport();

    /**
     * The workspace is created first because initComponents hands it to ClipAction,
     * ColorSettingAction, the rulers and the scroll pane. The owner must be non-null because its
     * icon image is read.
     */
    public PageClipFrame(Frame owner, String title, PageSource pageSource, Preferences prefNode) {
        super(title);

        // 创建工作区
        workspace = ClipperUtil.createWorkspace(prefNode, pageSource, false);
        workspaceContextEventSupport.forwardEvents(workspace.getGangingModel(), workspace);

        setIconImage(owner.getIconImage());

        // An exception from initComponents is only printed and construction goes on, so the
        // remaining steps run with whatever fields were set before the failure.
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // These registrations come after initComponents because actionManager and propertyView are
        // created there; mousePointerInfo and pageSizeInfo are registered inside initComponents
        // instead.
        addStateChangeListener(actionManager);
        addStateChangeListener(propertyView);
        addStateChangeListener(zoomStatusPane);

        // The property view was not among the components refreshed at the end of initComponents,
        // so it gets its own ALL_STATE event here to show the initial clip item state.
        propertyView.stateChanged(new StateChangeEvent(this, EventType.ALL_STATE));
    }

    @Override
    @ImplementsInterface
    public WorkSpacePane getActiveWorkspace() {
        return workspace;
    }

    @Override
    public void addMouseInputListener(MouseInputListener l) {
        workspaceContextEventSupport.addMouseInputListener(l);
    }

    @Override
    public void removeMouseInputListener(MouseInputListener l) {
        workspaceContextEventSupport.removeMouseInputListener(l);
    }

    @Override
    public void addKeyInputListener(KeyListener l) {
        workspaceContextEventSupport.addKeyInputListener(l);
    }

    @Override
    public void removeKeyInputListener(KeyListener l) {
        workspaceContextEventSupport.removeKeyInputListener(l);
    }

    @Override
    public void addStateChangeListener(StateChangeListener l) {
        workspaceContextEventSupport.addStateChangeListener(l);
    }

    @Override
    public void removeStateChangeListener(StateChangeListener l) {
        workspaceContextEventSupport.removeStateChangeListener(l);
    }

    /**
     * Creates actions, toolbar, scrolled workspace with rulers, property view and status bar, lays
     * them out, registers the actions with a new ActionManager and pushes one full-state update.
     * Later steps rely on objects built in earlier ones, so the order matters.
     */
    private void initComponents() {

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // 创建Action
        clipAction = new ClipAction(workspace);

        zoomAction = new ZoomActionGroup();

        zoomInAction = new ZoomInAction();
        zoomOutAction = new ZoomOutAction();

        undoAction = new UndoAction();
        redoAction = new RedoAction();

        axisSettingAction = new AxisSettingAction();

        addGuideLineAction = new AddGuideLineAction();
        clearGuideLineAction = new ClearGuideLineAction();

        moveSheetElementAction = new MoveSheetElementAction();

        guideLineVisibleAction = new VisibleAction(VisibleAction.VisibleTypeEnum.GuideLine);
        snapToGuideLineAction = new SnapToGuideLineAction();
        snapToSheetElementEdgeAction = new VisibleAction(VisibleAction.VisibleTypeEnum.SnapToAllElement);
        gridLineVisibleAction = new VisibleAction(VisibleAction.VisibleTypeEnum.GridLine);
        snapToGridLineAction = new SnapToGridLineAction();
        lockGuideLineAction = new VisibleAction(VisibleAction.VisibleTypeEnum.LockGuideLine);
        followGuideLineAction = new VisibleAction(VisibleAction.VisibleTypeEnum.FollowGuideLine);
        setGridGapAction = new SetGridGapAction();
        setStepSizeAction = new SetKeyboardMoveStepSizeAction();
        setClipBoxColorAction = new ColorSettingAction(workspace, ColorSettingAction.ColorSettingEnum.CLIPBOXEDGE);
        setGridlineColorAction = new ColorSettingAction(workspace, ColorSettingAction.ColorSettingEnum.GRIDLINE);
        setGuidelineColorAction = new ColorSettingAction(workspace, ColorSettingAction.ColorSettingEnum.GUIDELINE);
        // Menu entries are grouped by separators: guide-line options and color, grid-line options,
        // gap and color, element-edge snapping, then clip-box color and keyboard step size.
        settingPopupMenuAction = new PopupMenuAction(guideLineVisibleAction,
                                                     snapToGuideLineAction,
                                                     lockGuideLineAction,
                                                     followGuideLineAction,
                                                     setGuidelineColorAction,
                                                     PopupMenuAction.SEPARATOR,
                                                     gridLineVisibleAction,
                                                     snapToGridLineAction,
                                                     setGridGapAction,
                                                     setGridlineColorAction,
                                                     PopupMenuAction.SEPARATOR,
                                                     snapToSheetElementEdgeAction,
                                                     PopupMenuAction.SEPARATOR,
                                                     setClipBoxColorAction,
                                                     setStepSizeAction);
        settingPopupMenuAction.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_PREFERENCE);
        settingPopupMenuAction.putValue(Action.SMALL_ICON,
                                        ResourceLoader.getImageIcon("/images/common/settings_dropdown.png"));

        // The centering actions come as one ready-made popup group; the toolbar and the action
        // manager receive only the group.
        centerOnPlateActionGroup = CenterSheetElementOnPlateAction.createActionGroup();

        // The three clip-box adjusters differ only in their boolean pair: (true, false), (false,
        // true) and (true, true).
        clipToPageWidAction = new AdjustClipBoxAction(true, false);
        clipToPageHeiAction = new AdjustClipBoxAction(false, true);
        clipToPageSizeAction = new AdjustClipBoxAction(true, true);

        toolbar.setRollover(true);

        // 设置工具条背景色
        UIUtil.setCustomStyle(toolbar, "ToolBarWithBackgroundStyle1");

        toolbar.add(clipAction);
        toolbar.addSeparator();
        toolbar.add(undoAction);
        toolbar.add(redoAction);
        toolbar.addSeparator();
        toolbar.add(axisSettingAction);
        toolbar.add(addGuideLineAction);
        toolbar.add(clearGuideLineAction);
        toolbar.add(settingPopupMenuAction);
        toolbar.addSeparator();
        toolbar.add(zoomAction);
        toolbar.add(zoomInAction);
        toolbar.add(zoomOutAction);
        toolbar.addSeparator();
        toolbar.add(moveSheetElementAction);
        toolbar.add(centerOnPlateActionGroup);
        toolbar.addSeparator();
        toolbar.add(clipToPageWidAction);
        toolbar.add(clipToPageHeiAction);
        toolbar.add(clipToPageSizeAction);

        // 工作区滑动面板
        workspaceScrollPane = new JScrollPane(workspace);
        workspaceScrollPane.setBorder(BorderFactory.createMatteBorder(1,
                                                                      1,
                                                                      1,
                                                                      1,
                                                                      UIUtil.BORDER_COLOR));

        // SIMPLE_SCROLL_MODE makes the viewport repaint its whole visible content on each scroll
        // instead of copying already painted pixels.
        workspaceScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        // 设置工作区滑动面板拐角处区域
        new GuideLineCornorComponent(workspace).addToScrollPaneCorner(workspaceScrollPane);

        verticalRuler = new WorkSpaceRuler(SwingConstants.VERTICAL, workspace);

        horizontalRuler = new WorkSpaceRuler(SwingConstants.HORIZONTAL, workspace);

        // Both rulers are bound to the workspace and installed on the scroll pane that shows it,
        // so they follow its scrolling.
        verticalRuler.installOnScrollPane(workspaceScrollPane);
        horizontalRuler.installOnScrollPane(workspaceScrollPane);

        // The property view takes this frame as its workspace context and gets an editor factory
        // for page clip items.
        propertyView = new SheetElementPropertyView(this, new PageClipItemEditorFactory(), true);

        // 状态条
        zoomStatusPane.setWorkspaceContext(this);
        // pageSizeInfo also takes this frame as context; it is registered for state changes below
        // and refreshed at the end of this method.
        pageSizeInfo = new PageSizeStatusInfo(this);
        unitInfo = new UnitStatusInfo();

        // The width and factor arrays line up by index with the four components, so the zoom pane
        // pairs with 200 and 0.0 while the page size item pairs with 200 and 0.8.
        statusBar = new StatusBar(4,
                                  new Component[] { pageSizeInfo, unitInfo, mousePointerInfo, zoomStatusPane },
                                  new int[] { 200, 100, 180, 200 },
                                  new double[] { 0.8, 0.1, 0.1, 0.0 });

        statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtil.BORDER_COLOR));

        // The pointer position item listens both to workspace mouse input, for coordinates, and to
        // state changes.
        addMouseInputListener(mousePointerInfo);
        addStateChangeListener(mousePointerInfo);
        addStateChangeListener(pageSizeInfo);

        // 主面板
        mainSplitPane.setComponents(workspace,
                                    workspaceScrollPane,
                                    propertyView,
                                    145);

        mainSplitPane.setResizeWeight(1D);

        getContentPane().setLayout(new BorderLayout(0, 5));
        getContentPane().add(toolbar, BorderLayout.NORTH);
        getContentPane().add(mainSplitPane, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);

        // The frame is first sized to the screen minus 28 pixels of height, so a 1920x1080 screen
        // gives 1920x1052, then centered, maximized and locked against resizing.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(screenSize.width, screenSize.height - 28);
        setLocationRelativeTo(null);
        setExtendedState(MAXIMIZED_BOTH);
        setResizable(false);

        // Created only after every action exists. Fifteen actions or groups are registered; the
        // members of the settings popup are reached only through their group.
        actionManager = new ActionManager(this, this);
        actionManager.addAction(zoomAction);
        actionManager.addAction(zoomInAction);
        actionManager.addAction(zoomOutAction);
        actionManager.addAction(undoAction);
        actionManager.addAction(redoAction);
        actionManager.addAction(axisSettingAction);
        actionManager.addAction(addGuideLineAction);
        actionManager.addAction(clearGuideLineAction);
        actionManager.addAction(moveSheetElementAction);
        actionManager.addAction(clipAction);
        actionManager.addAction(centerOnPlateActionGroup);
        actionManager.addAction(settingPopupMenuAction);
        actionManager.addAction(clipToPageWidAction);
        actionManager.addAction(clipToPageHeiAction);
        actionManager.addAction(clipToPageSizeAction);

        // windowClosed fires after any dispose, including the one in ClipAction, so preview images
        // kept for this frame are released on every exit path. windowOpened adjusts the split pane
        // once the frame is on screen.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent e) {
                PreviewImageManager.getSharedInstance().releasePreviewImages(PageClipFrame.this);
            }

            @Override
            public void windowOpened(WindowEvent e) {
                mainSplitPane.adjust();
            }
        });

        // At this point none of these three are registered as state listeners yet, so each gets
        // the full-state event directly to start in a consistent state.
        StateChangeEvent event = new StateChangeEvent(this, EventType.ALL_STATE);

        actionManager.updateAllActions(event);
        zoomStatusPane.updateState(event);
        pageSizeInfo.stateChanged(event);

    }

    /**
     * Assumes the workspace sheet holds at least one page clip item; only the first one returned
     * is used, both for cropping and for matching double-clicks.
     */
    public PageClipItem getPageClipItem() {
        return ClipperUtil.getAllPageClipItems(workspace.getSheet())
                                         .get(0);
    }

    /**
     * Returns null before the crop is confirmed, or when the front view's bounds have zero or
     * negative width or height; a confirmed 0x50 box, for example, still yields null.
     */
    public Rectangle2D getPageClipRect() {
        if (cliped) {
            Rectangle2D clipRect = getPageClipItem().getElementView(Side.FRONT)
                                                    .getBounds();
            if (clipRect.getWidth() > 0.0 && clipRect.getHeight() > 0.0)
                return clipRect;
        }
        return null;
    }

    // 裁切页
    class ClipAction extends AbstractUpdateAction implements MouseListener {

        /**
         * Sets name, icon, tooltip, the C mnemonic and the command key, then installs the
         * accelerator. It also listens to the workspace's mouse events so a double-click on the
         * clip item acts like the button.
         */
        public ClipAction(WorkSpacePane workspace) {
            putValue(Action.NAME, R.COMMON_CROP);
            putValue(Action.SMALL_ICON,
                     ResourceLoader.getImageIcon("/images/ganging/pageclip.png"));
            putValue(Action.SHORT_DESCRIPTION, R.COMMON_CROP);
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
            putValue(Action.ACTION_COMMAND_KEY, "gangingplan.pageclip.doclip");
            UIUtil.installAccelerator(this);
            workspace.addMouseListener(this);
        }

        @Override
        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            // On OK the flag is set before dispose so the caller can read the clip rectangle once
            // the window closes; cancel or closing the dialog leaves the frame open and unchanged.
            int result = JOptionPane.showConfirmDialog(PageClipFrame.this,
                                                       R.GANGING_CROPPAGE_CONFIRM,
                                                       R.GANGING_PAGE_CUT,
                                                       JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.QUESTION_MESSAGE);
            if (result == JOptionPane.OK_OPTION) {
                cliped = true;
                dispose();
            }
        }

        @Override
        @ImplementsInterface
        public void updateState(StateChangeEvent event) {
            PageClipItem pageClipItem = getPageClipItem();
            if (pageClipItem.getWidth() <= 0 || pageClipItem.getHeight() <= 0) {
                setEnabled(false);
                return;
            }
            Rectangle2D clipRect = pageClipItem.getElementView(Side.FRONT)
                                               .getBounds();
            setEnabled(clipRect.getWidth() > 0.0 && clipRect.getHeight() > 0.0);
        }

        @Override
        @ImplementsInterface
        public void mousePressed(MouseEvent e) {}

        @Override
        @ImplementsInterface
        public void mouseReleased(MouseEvent e) {
            // Acts only while enabled, on a left double-click whose hit element is the clip item
            // itself; the null event is fine because actionPerformed does not read it.
            if (isEnabled() && UIUtil.isDblclickLeftMouseButton(e)) {
                ElementView view = workspace.elementViewAtPoint(e.getPoint());
                if (view.getSheetElement() == getPageClipItem())
                    actionPerformed(null);
            }
        }

        @Override
        @ImplementsInterface
        public void mouseClicked(MouseEvent e) {}

        @Override
        @ImplementsInterface
        public void mouseEntered(MouseEvent e) {}

        @Override
        @ImplementsInterface
        public void mouseExited(MouseEvent e) {}
    }
}
