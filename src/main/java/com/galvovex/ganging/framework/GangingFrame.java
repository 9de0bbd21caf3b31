/*
 * Builds and wires the main editing window. It creates the licence-dependent actions and places
 * them on a menu bar, a row of tool bars and a workspace popup menu, then lays out the view
 * manager, the sheet workspace, the property view and the status bar. The frame is also the shared
 * context object that actions, services and status panes receive. Construction runs in a fixed
 * order through initComponents, and each step reads fields filled by an earlier one. Listener
 * registration is delegated to workspaceContent, and an ActionManager receives state events. UI
 * mode changes move split-pane dividers and show or hide the view manager's current view.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.ActionSelectionKeyHandler;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.StatusBar;
import com.galvovex.common.util.ResourceLoadUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.AddGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.AlignSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.ArrangeSheetElementLayerAction;
import com.galvovex.elecroc.impostpl.editor.actions.AxisSettingAction;
import com.galvovex.elecroc.impostpl.editor.actions.CenterSheetElementOnPlateAction;
import com.galvovex.elecroc.impostpl.editor.actions.ClearGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.CopySheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.CutSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.DeletePageSourceAction;
import com.galvovex.elecroc.impostpl.editor.actions.DeleteSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.FitPageAction;
import com.galvovex.elecroc.impostpl.editor.actions.FoldingImposeAction;
import com.galvovex.elecroc.impostpl.editor.actions.GroupAction;
import com.galvovex.elecroc.impostpl.editor.actions.LockStateAction;
import com.galvovex.elecroc.impostpl.editor.actions.MakeSheetElementSameSizeAction;
import com.galvovex.elecroc.impostpl.editor.actions.MoveSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.PageSourceSwitchAction;
import com.galvovex.elecroc.impostpl.editor.actions.PageSwitchAction;
import com.galvovex.elecroc.impostpl.editor.actions.PasteHoldSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.PasteSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.RedoAction;
import com.galvovex.elecroc.impostpl.editor.actions.RotateAction;
import com.galvovex.elecroc.impostpl.editor.actions.ScalePageAction;
import com.galvovex.elecroc.impostpl.editor.actions.SelectSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.SetEditModeAction;
import com.galvovex.elecroc.impostpl.editor.actions.SetGridGapAction;
import com.galvovex.elecroc.impostpl.editor.actions.SetPageNumberAction;
import com.galvovex.elecroc.impostpl.editor.actions.SnapToGridLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.SnapToGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.SplitGroupAction;
import com.galvovex.elecroc.impostpl.editor.actions.UndoAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomActionGroup;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomInAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomOutAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomPlateAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.MediaSizeStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.MousePointerPositionStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.SelectionStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.UnitStatusInfo;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.ganging.actions.ActionManager;
import com.galvovex.ganging.actions.SetGangingModeAction;
import com.galvovex.ganging.actions.edit.PageClipAction;
import com.galvovex.ganging.actions.edit.PreferenceAction;
import com.galvovex.ganging.actions.edit.StepAndRepeatAction;
import com.galvovex.ganging.actions.edit.SurfaceClipAction;
import com.galvovex.ganging.actions.file.CloseAction;
import com.galvovex.ganging.actions.file.ExtractionTemplateAction;
import com.galvovex.ganging.actions.file.OpenTemplateAction;
import com.galvovex.ganging.actions.file.SaveAsSurfaceAction;
import com.galvovex.ganging.actions.file.SaveAsTemplateAction;
import com.galvovex.ganging.actions.file.SaveWorkingSpaceAction;
import com.galvovex.ganging.actions.file.SubmitSurfaceAction;
import com.galvovex.ganging.actions.file.SubmitTemplateAction;
import com.galvovex.ganging.actions.file.UploadTemplateAction;
import com.galvovex.ganging.actions.help.AboutAction;
import com.galvovex.ganging.actions.help.EasyStartAction;
import com.galvovex.ganging.actions.other.DeleteGuideLineAction;
import com.galvovex.ganging.actions.other.ImportGuideLineAction;
import com.galvovex.ganging.actions.other.SaveAsGuideLineAction;
import com.galvovex.ganging.actions.resource.CreateBlankPageAction;
import com.galvovex.ganging.actions.resource.CreateMediaAction;
import com.galvovex.ganging.actions.resource.CreatePageLayoutAction;
import com.galvovex.ganging.actions.resource.CreateSheetAction;
import com.galvovex.ganging.actions.resource.CreateSmartMarkAction;
import com.galvovex.ganging.actions.resource.CreateStockAction;
import com.galvovex.ganging.actions.resource.CreateSurfaceAction;
import com.galvovex.ganging.actions.resource.ResourceManagerAction;
import com.galvovex.ganging.actions.view.VisibleAction;
import com.galvovex.ganging.common.UIMode;
import com.galvovex.ganging.common.UIModeChangeControl;
import com.galvovex.ganging.editor.auto.AutoGangingContext;
import com.galvovex.ganging.editor.auto.AutoGangingModeDialog;
import com.galvovex.ganging.editor.sar.StepAndRepeatModeAction;
import com.galvovex.ganging.etools.CropMarkManager;
import com.galvovex.ganging.etools.MarginAnchorManager;
import com.galvovex.ganging.etools.PagePlacementManager;
import com.galvovex.ganging.manager.sm.EditSmartMarkAction;
import com.galvovex.ganging.model.GangingMode;
import com.galvovex.ganging.node.ui.actions.CreateTemplateAction;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SheetNameService;
import com.galvovex.ganging.service.SurfaceNameService;
import com.galvovex.ganging.view.SurfaceListPreviewPane;
import com.galvovex.ganging.view.ViewManager;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * 主功能窗口
 */
public class GangingFrame extends JFrame implements WorkspaceContext, GangingContext, UIModeChangeControl {

    private static final long serialVersionUID = 2895304725551768774L;
    /**
     * Pixel width of the main horizontal split divider, applied once while the layout is built in
     * initComponents.
     */
    private static final int DEFAULT_DIVIDER_SIZE = 5;
    /**
     * Location of the main split divider, which is also the view manager's width.
     * getViewManagerWidth returns 265 for ganging licences and the 215 below for all others, and
     * getDividerLocation subtracts the same width when it computes the horizontal position.
     */
    private static final int DEFAULT_DIVIDER_LOCATION_GANGING = 265;
    private static final int DEFAULT_DIVIDER_LOCATION_IMPOSE = 215;

    /**
     * Width kept for the view manager's button bar, which sits in the WEST slot outside the split
     * pane. getDividerLocation subtracts it from the usable screen width.
     */
    private static final int VIEWMANAGER_BUTTONBAR_SIZE = 27;
    /**
     * Height kept for the property view under the workspace. getDividerLocation subtracts it,
     * together with the tool bar panel height, from the usable screen height, so the vertical
     * divider lands this far above the bottom.
     */
    private static final int PROPERTY_VIEW_SIZE = 215;
    /**
     * Not final. It starts as an estimate of 40 and is overwritten with the measured tool bar
     * panel height each time the frame is shown. Being static, the measured value is shared by
     * every instance, and getToolbarPanelSize reads it.
     */
    private static int TOOLBARPANEL_SIZE = 40;

    // 菜单
    private JMenuBar menuBar;

    /**
     * Created and filled only in buildMenuBar. Their contents depend on the licence checks made
     * there.
     */
    private JMenu fileMenu;
    private JMenu editMenu;
    private JMenu objectMenu;
    private JMenu resourceMenu;
    private JMenu viewMenu;
    private JMenu toolsMenu;
    private JMenu helpMenu;

    // 工具栏
    private GangingToolBarPanel toolBarPanel = new GangingToolBarPanel();
    /**
     * Created in buildToolBar. otherToolBar is created only for ganging licences and stays null
     * otherwise.
     */
    private GangingToolBar fileToolBar;
    private GangingToolBar editToolBar;
    private GangingToolBar objectToolBar;
    private GangingToolBar resourceToolBar;
    private GangingToolBar viewToolBar;
    private GangingToolBar otherToolBar;
    /**
     * Built in buildToolBar from the tool bar panel and this frame.
     */
    private ToolBarControlPopupMenu toolbarControlMenu;

    // 工作台弹出菜单
    private JPopupMenu popupMenu;

    // 分隔面板:主面板
    private JSplitPane mainSplitPane;

    // 分隔面板:右边上下分隔面板
    private JSplitPane verticalSplitPane;

    // 工作区
    private SignatureWorkSpaceContent workspaceContent;

    // 属性面板
    private SheetElementPropertyView propertyView;

    // 视图管理器
    private ViewManager viewManager;
    /**
     * Remembers the view type last shown by the view manager, so FULL mode can show it again after
     * OPERATOR mode hid it. It changes only when the view manager reports a non-null current view.
     */
    private ViewTypeEnum lastViewType;

    // 模板菜单动作
    private OpenTemplateAction openTemplateAction;
    /**
     * saveAction is created for every licence. The other template actions are created only when
     * their licence type validates and stay null otherwise, so every place that uses them repeats
     * the same check.
     */
    private SaveWorkingSpaceAction saveAction;
    private SaveAsTemplateAction saveAsTemplateAction;
    private SubmitTemplateAction submitTemplateAction;
    private UploadTemplateAction uploadTemplateAction;

    // 组功能菜单动作
    private SaveAsSurfaceAction saveAsSurfaceAction;
    private ExtractionTemplateAction extractionTemplateAction;
    private SubmitSurfaceAction submitSurfaceAction;

    // 关闭功能菜单动作
    private CloseAction closeAction;

    // 编辑菜单动作
    private PageClipAction pageClipAction;
    /**
     * surfaceClipAction exists only when Util.DEV_FLAG is set, and pageClipAction only with the
     * PageClip licence. The menus, tool bars and action manager test the same conditions before
     * using them.
     */
    private SurfaceClipAction surfaceClipAction;
    private MoveSheetElementAction moveAction;
    private StepAndRepeatAction stepAndRepeatAction;
    private StepAndRepeatModeAction stepAndRepeatModeAction;
    private PreferenceAction preferenceAction;

    // 对象菜单动作
    private GroupAction groupAction;
    /**
     * Null unless the Group licence validates.
     */
    private SplitGroupAction splitGroupAction;
    /**
     * Action groups that contribute several entries at once through addToMenu or addToToolBar,
     * rather than a single menu item.
     */
    private PopupMenuAction arrangelayerActionGroup;
    private PopupMenuAction rotateActionGroup;
    private ScalePageAction scalePageAction;
    private FitPageAction fitPageAction;

    // 资源菜单动作
    private CreateTemplateAction newTemplateAction;
    private CreateSurfaceAction createSurfaceAction;
    private CreateSheetAction createSheetAction;
    private CreatePageLayoutAction createLayoutAction;
    private CreateBlankPageAction createBlankPageAction;

    /**
     * The media, stock and resource manager actions exist only with the ResourceManage licence,
     * and createSmartMarkActionGroup only with SmartMark.
     */
    private CreateMediaAction createMediaAction;
    private CreateStockAction createPaperAction;
    private PopupMenuAction createSmartMarkActionGroup;
    private ResourceManagerAction resourceManagerAction;

    // 视图菜单动作
    private PopupMenuAction visibleActionGroup;
    private PopupMenuAction switchUIModeActionGroup;

    // 帮助菜单
    private AboutAction aboutAction;
    private EasyStartAction startAction;

    // Ganging
    private SetGangingModeAction autoArrayGangingAction;
    private SetGangingModeAction autoIncrementGangingAction;
    /**
     * Created for every licence, because getAutoGangingContext hands it out whatever the licence
     * type.
     */
    private AutoGangingModeDialog autoGangingModeDialog;

    // 工具栏动作(Mode)
    private SetEditModeAction defaultModeAction;
    private SetEditModeAction dragModeAction;
    private SetEditModeAction dragZoomModeAction;
    private SetEditModeAction dragPageSwichModeAction;

    // 工具栏动作(Zoom)
    private ZoomSheetElementAction zoomSheetElementAction;
    private ZoomPlateAction zoomPlateAction;
    private ZoomInAction zoomInAction;
    private ZoomOutAction zoomOutAction;
    private PopupMenuAction setZoomScaleActionGroup;

    // 撤消/重做
    private UndoAction undoAction;
    private RedoAction redoAction;

    // 锁定/解锁
    private LockStateAction lockStateAction;
    private LockStateAction unlockStateAction;

    // 辅助线
    private AxisSettingAction axisSettingAction;
    private AddGuideLineAction addGuideLineAction;
    private ClearGuideLineAction clearGuideLineAction;
    private SaveAsGuideLineAction saveAsGuideLineAction;
    private ImportGuideLineAction importGuideLineAction;
    private DeleteGuideLineAction deleteGuideLineAction;

    // 编辑工具
    private DeleteSheetElementAction deleteAction;
    private DeletePageSourceAction deletePageSourceAction;
    private PageSourceSwitchAction pageSourceSwitchAction;
    private PageSwitchAction pageSwitchAction;
    private FoldingImposeAction foldingImposeAction;
    private CopySheetElementAction copyAction;

    private CutSheetElementAction cutAction;
    private PasteSheetElementAction pasteAction;
    private PasteHoldSheetElementAction pasteHoldAction;
    private SetPageNumberAction setPageNumberAction;

    private PopupMenuAction alignActionGroup;
    private PopupMenuAction sameSizeActionGroup;
    /**
     * snapToGuideLineAction and snapToGridLineAction hold SnapToGuideLineAction and
     * SnapToGridLineAction instances. The rest are VisibleAction instances of different
     * VisibleTypeEnum kinds, and most appear as check boxes in the tools menu.
     */
    private VisibleAction guideLineVisibleAction;
    private VisibleAction snapToGuideLineAction;
    private VisibleAction snapToMarkAction;
    private VisibleAction snapToBgElementAction;
    private VisibleAction snapToPageAndOthersAction;
    private VisibleAction lockGuideLineAction;
    private VisibleAction followGuideLineAction;
    private VisibleAction gridLineVisibleAction;
    private VisibleAction snapToGridLineAction;

    private SetGridGapAction setGridGapAction;

    private PopupMenuAction selectSheetElementActionGroup;
    private PopupMenuAction centerOnPlateActionGroup;

    // 智能标记编辑
    private EditSmartMarkAction editSmartMarkAction;

    // 状态条
    private StatusBar statusBar = null;

    /**
     * mediaSizeInfo and unitInfo are created in initComponents. selectionInfo, mousePointerInfo
     * and the two panes below are created by field initializers, which run before the constructor
     * body.
     */
    private MediaSizeStatusInfo mediaSizeInfo;
    private SelectionStatusInfo selectionInfo = new SelectionStatusInfo(this);
    private UnitStatusInfo unitInfo;
    private MousePointerPositionStatusInfo mousePointerInfo = new MousePointerPositionStatusInfo();
    /**
     * Status bar panes created here without a workspace context. initComponents later gives them
     * the context and registers them as state listeners.
     */
    private ViewSidePane viewSidePane = new ViewSidePane();
    private ZoomStatusPane zoomStatusPane = new ZoomStatusPane();

    /**
     * Stays null until initListeners creates it. initComponents uses it right after that call to
     * push the first ALL_STATE event, so the two steps must keep that order.
     */
    private ActionManager actionManager = null;
    /**
     * Supplied to the constructor and assigned before initComponents runs, because initActions and
     * every build step read licence checks and preferences from it.
     */
    private ServiceFactory serviceFactory;
    private SurfaceNameService surfaceNameService;
    private SheetNameService sheetNameService;
    /**
     * Kept even when its isSkip check keeps it off the state listener list, so
     * getPagePlacementManager always returns the instance.
     */
    private PagePlacementManager pagePlacementManager;

    /**
     * Sets the title and icon, then builds the whole window. Nothing is shown until showMe or
     * setVisible is called.
     */
    public GangingFrame(ServiceFactory serviceFactory) {
        super(R.GANGING_TITLE);
        this.serviceFactory = serviceFactory;
        setIconImage(ResourceLoader.getImage("/images/ganging/ganging.png"));
        // Swing takes no action on a close request. The windowClosing listener added in
        // initListeners calls closeAction instead, so closing follows that action's logic.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        initComponents();
    }

    private void initComponents() {

        // Must come first so the resource loader singleton exists before any action or component
        // is created.
        initEnvironment();

        // Actions must exist before the menus and tool bars that add them. An action left null by
        // a failed licence check is skipped only because the build steps repeat the same check; an
        // unguarded add would receive null.
        initActions();

        buildMenuBar();

        // Also creates popupMenu, which the workspace content receives a few steps later, so this
        // call must precede the workspace construction.
        buildToolBar();

        mediaSizeInfo = new MediaSizeStatusInfo(this);
        unitInfo = new UnitStatusInfo();

        // The component, width and weight arrays are parallel, with six entries each to match the
        // first argument. Adding a status item means extending all three arrays and the count.
        statusBar =
                new StatusBar(6, new Component[] { mediaSizeInfo, unitInfo, selectionInfo, mousePointerInfo, viewSidePane,
                        zoomStatusPane }, new int[] { 200, 100, 100, 180, 200, 200 },
                        new double[] { .7, .1, .1, .1, 0.0, 0.0 });

        // 状态条边框线
        statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtil.BORDER_COLOR));

        // Every addStateChangeListener, addMouseInputListener and addKeyInputListener call
        // delegates to this object, so it must exist before the first registration below.
        workspaceContent = new SignatureWorkSpaceContent(this);
        workspaceContent.addPopupMenu(popupMenu);

        surfaceNameService = new SurfaceNameService(this);
        sheetNameService = new SheetNameService(this);

        // The manager is registered for state changes only when isSkip returns false. It is still
        // created and kept, so getPagePlacementManager returns it either way.
        pagePlacementManager = new PagePlacementManager(this);
        if (!pagePlacementManager.isSkip()) {
            addStateChangeListener(pagePlacementManager);
        }
        // The crop mark and margin anchor managers are registered without keeping a reference, so
        // they cannot later be passed to removeStateChangeListener.
        addStateChangeListener(new CropMarkManager(this));
        addStateChangeListener(new MarginAnchorManager(this));

        // Created after the workspace content because it receives this frame as its context.
        propertyView = new SheetElementPropertyView(this, serviceFactory, true);

        // 状态条面板
        zoomStatusPane.setWorkspaceContext(this);
        viewSidePane.setWorkspaceContext(this);

        addStateChangeListener(zoomStatusPane);
        addStateChangeListener(viewSidePane);

        // getDividerLocation returns the horizontal position first and the vertical one second.
        // Example: a 1920 by 1080 screen with a 40-pixel bottom inset and a non-composer licence
        // gives a vertical value of 1080 - 40 - 215 - 40 = 785. Only the vertical value is used in
        // this method.
        int[] dividerLoc = getDividerLocation();
        int verDividerLoc = dividerLoc[1];
        int horDividerLoc = dividerLoc[0];

        // Without a composer licence, the workspace sits above the property view in a vertical
        // split. That split forms the right side of the main split, with the view manager on the
        // left.
        if (!getServiceFactory().getLicenceService().isComposer()) {
            verticalSplitPane =
                    new JSplitPane(JSplitPane.VERTICAL_SPLIT, workspaceContent.getSheetWorkSpaceContainer(), propertyView);
            verticalSplitPane.setDividerLocation(verDividerLoc);
            verticalSplitPane.setOneTouchExpandable(true);

            // 反拼：视图管理器
            viewManager = new ViewManager(this);
            // The view manager shows its default view before it is placed in the split pane.
            viewManager.showDefaultView();

            // 整个主体拼经面板
            mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, viewManager, verticalSplitPane);
        } else {
            // Composer licences get the same vertical split with padding. It goes into the
            // workspace content's tabbed pane as a second tab, after a surface list preview tab.
            verticalSplitPane =
                    new JSplitPane(JSplitPane.VERTICAL_SPLIT, workspaceContent.getSheetWorkSpaceContainer(), propertyView);
            verticalSplitPane.setDividerLocation(verDividerLoc);
            verticalSplitPane.setOneTouchExpandable(true);
            verticalSplitPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

            // 反拼：视图管理器
            viewManager = new ViewManager(this);
            viewManager.showDefaultView();

            JTabbedPane workTabbedPane = workspaceContent.getContainer();
            workTabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
            workTabbedPane.addTab(R.WORD_SIGNATURE, new SurfaceListPreviewPane(this));
            workTabbedPane.addTab(R.GANGING_WORKSPACE, verticalSplitPane);
            // Index 1 is the workspace tab just added, so the workspace shows first rather than
            // the preview list.
            workTabbedPane.setSelectedIndex(1);

            // 整个主体拼经面板
            mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, viewManager, workTabbedPane);
        }
        // The main divider sits at the view manager's width: 265 for ganging licences, 215
        // otherwise.
        mainSplitPane.setDividerLocation(getViewManagerWidth());
        mainSplitPane.setDividerSize(DEFAULT_DIVIDER_SIZE);

        Container con = getContentPane();
        // A five-pixel vertical gap separates the tool bar panel, the split area and the status
        // bar. The view manager's button bar takes the WEST slot, outside the split pane.
        con.setLayout(new BorderLayout(0, 5));
        con.add(toolBarPanel, BorderLayout.NORTH);
        con.add(statusBar, BorderLayout.SOUTH);

        con.add(mainSplitPane, BorderLayout.CENTER);
        con.add(viewManager.getButtonBarContainer(), BorderLayout.WEST);

        // Adds a right margin for the non-composer layout only. The composer layout already has a
        // five-pixel right border on its tabbed pane.
        if (!getServiceFactory().getLicenceService().isComposer()) {
        	con.add(Box.createHorizontalStrut(5), BorderLayout.EAST);
        }

        setTitle(R.GANGING_TITLE);
        // The explicit size (screen height minus 28) and the centring set the normal bounds that
        // Swing uses when the window leaves the maximized state set on the next lines.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(screenSize.width, screenSize.height - 28);
        setLocationRelativeTo(null);
        setExtendedState(JFrame.MAXIMIZED_BOTH);

        // Creates actionManager and registers the actions, which the next lines need.
        initListeners();

        // One ALL_STATE event, sent directly, gives every registered action and both status panes
        // their first state before any workspace event occurs.
        StateChangeEvent event = new StateChangeEvent(this, EventType.ALL_STATE);
        actionManager.updateAllActions(event);
        zoomStatusPane.updateState(event);
        viewSidePane.updateState(event);
    }

    /**
     * 根据用户界面模式设置界面元素的显示
     * 
     * @param uiMode 用户界面模式
     * @param changeUIMode 是否主动修改用户界面模式
     */
    public void updateControls(UIMode uiMode, boolean changeUIMode) {
        // Any UIMode other than SIMPLE, FULL or OPERATOR matches no case and changes nothing.
        switch (uiMode) {
            case SIMPLE:
                // UIMode.getUIMode gives the current global mode. When it is not FULL, the FULL
                // layout is applied first so the view is restored before the workspace is
                // enlarged. The recursion stops there because the FULL case never recurses.
                if (UIMode.getUIMode() != UIMode.FULL) {
                    updateControls(UIMode.FULL, changeUIMode);
                }
                // 只有主工作面板显示，其它界面隐藏
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
                // Moves the vertical divider down to the usable screen height, which pushes the
                // property view out of sight. Example: a 1080-pixel screen with a 40-pixel bottom
                // inset puts the divider at 1040.
                int verDividerLoc1 = screenSize.height - screenInsets.top - screenInsets.bottom;
                verticalSplitPane.setDividerLocation(verDividerLoc1);
                break;
            case FULL:
                // Recomputes the default divider positions from the current screen, in the same
                // way as during construction.
                int[] dividerLoc = getDividerLocation();
                int verDividerLoc = dividerLoc[1];
                int horDividerLoc = dividerLoc[0];
                // Only a non-null current view replaces the remembered one. So when OPERATOR mode
                // has hidden the view, returning to FULL shows the view that was active before.
                if (viewManager.getCurrentViewType() != null) {
                    lastViewType = viewManager.getCurrentViewType();
                }
                viewManager.showView(lastViewType);
                verticalSplitPane.setDividerLocation(verDividerLoc);
                mainSplitPane.setDividerLocation(getViewManagerWidth());
                break;
            case OPERATOR:
                // Records the current view before hiding it, so a later FULL switch can restore
                // it.
                if (viewManager.getCurrentViewType() != null) {
                    lastViewType = viewManager.getCurrentViewType();
                }
                viewManager.hideView(lastViewType);
                // A proportional location of 1.0 puts the divider at the bottom, so the workspace
                // fills the right side with no property view.
                verticalSplitPane.setDividerLocation(1.0d);
                break;
        }
    }

    /**
     * Computes the default divider positions from the screen size minus the screen insets.
     * Example: a 1920-pixel-wide screen with no side insets and a ganging licence gives a
     * horizontal position of 1920 - 27 - 265 - 10 = 1618. The vertical value subtracts the
     * property view height and the tool bar panel height from the usable height.
     */
    private int[] getDividerLocation() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
        int verDividerLoc =
                screenSize.height - screenInsets.top - screenInsets.bottom - PROPERTY_VIEW_SIZE - getToolbarPanelSize();
        int horDividerLoc =
                screenSize.width - screenInsets.left - screenInsets.right - VIEWMANAGER_BUTTONBAR_SIZE
                        - getViewManagerWidth() - 10;
        return new int[] { horDividerLoc, verDividerLoc };
    }

    /**
     * Chooses the main divider location by licence: isGanging gives 265, any other licence gives
     * 215.
     */
    private int getViewManagerWidth() {
        if (getServiceFactory().getLicenceService().isGanging()) {
            return DEFAULT_DIVIDER_LOCATION_GANGING;
        }
        return DEFAULT_DIVIDER_LOCATION_IMPOSE;
    }

    /**
     * Composer licences add a fixed 38 pixels to the tool bar panel height. Before the frame is
     * first shown this gives 40 or 78; after that it uses the measured height stored by the
     * componentShown listener.
     */
    private int getToolbarPanelSize() {
        if (getServiceFactory().getLicenceService().isComposer()) {
            return TOOLBARPANEL_SIZE + 38;
        }
        return TOOLBARPANEL_SIZE;
    }

    /**
     * Brings the frame up and in front of other windows. A minimized frame is first set back to
     * maximized.
     */
    public void showMe() {
        // 最小化恢复为最大化
        if ((getExtendedState() & JFrame.ICONIFIED) == JFrame.ICONIFIED) {
            setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
        setVisible(true);
        toFront();
    }

    /**
     * Cleared only when the task queued by updateUI runs on the event thread, not at the moment it
     * is queued.
     */
    private boolean first = true;

    /**
     * While first is still set, it queues an update to the current global UI mode, with
     * changeUIMode true, on the event thread. Once that task has run, later calls do nothing.
     */
    public synchronized void updateUI() {
        if (first)
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateControls(UIMode.getUIMode(), true);
                    first = false;
                }
            });
    }

    private void initListeners() {
        LicenceService licenceService = serviceFactory.getLicenceService();

        // Mouse movement in the workspace feeds the pointer position pane, and workspace key input
        // goes to the delete action.
        addMouseInputListener(mousePointerInfo);
        addKeyInputListener(deleteAction);
        // 状态更新监听
        addStateChangeListener(mousePointerInfo);
        addStateChangeListener(mediaSizeInfo);
        addStateChangeListener(selectionInfo);

        // The frame is passed as all three constructor arguments.
        actionManager = new ActionManager(this, this, this);

        // Registered for state changes, so workspace events reach the manager as well as the
        // direct ALL_STATE event sent at the end of initComponents.
        addStateChangeListener(actionManager);

        // Each licence-gated action is added only under the check that created it in initActions.
        // Actions never added here still appear in menus but are not handed to the manager:
        // preferenceAction, aboutAction, startAction, newTemplateAction, createSurfaceAction, the
        // media, stock and resource manager actions, and the smart mark group.
        if (licenceService.validate(LicenceService.TYPE.OpenTemplate))
            actionManager.addAction(openTemplateAction);
        actionManager.addAction(saveAction);
        if (licenceService.validate(LicenceService.TYPE.SaveAsTemplate))
            actionManager.addAction(saveAsTemplateAction);
        if (licenceService.validate(LicenceService.TYPE.SubmitTemplate))
            actionManager.addAction(submitTemplateAction);
        if (licenceService.validate(LicenceService.TYPE.UploadTemplate))
            actionManager.addAction(uploadTemplateAction);

        if (licenceService.validate(LicenceService.TYPE.SaveAsSurface))
            actionManager.addAction(saveAsSurfaceAction);
        if (licenceService.validate(LicenceService.TYPE.ExtractionTemplate))
            actionManager.addAction(extractionTemplateAction);
        if (licenceService.validate(LicenceService.TYPE.SubmitSurface))
            actionManager.addAction(submitSurfaceAction);

        actionManager.addAction(closeAction);

        actionManager.addAction(defaultModeAction);
        actionManager.addAction(dragModeAction);
        actionManager.addAction(dragZoomModeAction);
        actionManager.addAction(dragPageSwichModeAction);

        actionManager.addAction(zoomInAction);
        actionManager.addAction(zoomOutAction);
        actionManager.addAction(zoomSheetElementAction);
        actionManager.addAction(zoomPlateAction);

        actionManager.addAction(undoAction);
        actionManager.addAction(redoAction);

        actionManager.addAction(lockStateAction);
        actionManager.addAction(unlockStateAction);

        actionManager.addAction(axisSettingAction);
        actionManager.addAction(addGuideLineAction);
        actionManager.addAction(clearGuideLineAction);
        actionManager.addAction(saveAsGuideLineAction);
        actionManager.addAction(importGuideLineAction);
        actionManager.addAction(deleteGuideLineAction);

        actionManager.addAction(deleteAction);
        // The Page licence guards three actions together, matching their creation in initActions.
        if (licenceService.validate(LicenceService.TYPE.Page)) {
            actionManager.addAction(deletePageSourceAction);
            actionManager.addAction(pageSourceSwitchAction);
            actionManager.addAction(pageSwitchAction);
        }
        actionManager.addAction(foldingImposeAction);
        actionManager.addAction(copyAction);
        actionManager.addAction(cutAction);
        actionManager.addAction(pasteAction);
        actionManager.addAction(pasteHoldAction);
        actionManager.addAction(moveAction);
        if (licenceService.validate(LicenceService.TYPE.SetPageNumber)) {
            actionManager.addAction(setPageNumberAction);
        }

        actionManager.addAction(alignActionGroup);
        actionManager.addAction(sameSizeActionGroup);
        actionManager.addAction(selectSheetElementActionGroup);
        actionManager.addAction(centerOnPlateActionGroup);
        actionManager.addAction(arrangelayerActionGroup);
        actionManager.addAction(rotateActionGroup);
        actionManager.addAction(setZoomScaleActionGroup);
        actionManager.addAction(visibleActionGroup);
        actionManager.addAction(switchUIModeActionGroup);
        if (licenceService.validate(LicenceService.TYPE.Page)) {
            actionManager.addAction(scalePageAction);
            actionManager.addAction(fitPageAction);
        }
        if (licenceService.validate(LicenceService.TYPE.Group)) {
            actionManager.addAction(groupAction);
            actionManager.addAction(splitGroupAction);
        }

        actionManager.addAction(createBlankPageAction);
        actionManager.addAction(createSheetAction);
        if (licenceService.validate(LicenceService.TYPE.Impose))
            actionManager.addAction(createLayoutAction);

        if (licenceService.validate(LicenceService.TYPE.StepAndRepeat)) {
            actionManager.addAction(stepAndRepeatAction);
        }
        if (licenceService.validate(LicenceService.TYPE.QuickStepAndRepeat)) {
            actionManager.addAction(stepAndRepeatModeAction);
        }
        actionManager.addAction(guideLineVisibleAction);
        actionManager.addAction(snapToGuideLineAction);
        actionManager.addAction(snapToMarkAction);
        actionManager.addAction(snapToBgElementAction);
        actionManager.addAction(snapToPageAndOthersAction);
        actionManager.addAction(gridLineVisibleAction);
        actionManager.addAction(snapToGridLineAction);
        actionManager.addAction(setGridGapAction);
        actionManager.addAction(lockGuideLineAction);
        actionManager.addAction(followGuideLineAction);

        if (licenceService.validate(LicenceService.TYPE.PageClip))
            actionManager.addAction(pageClipAction);
        // Only in development builds, the same condition under which surfaceClipAction was
        // created.
        if (Util.DEV_FLAG)
            actionManager.addAction(surfaceClipAction);

        // autoArrayGangingAction and autoIncrementGangingAction exist only for ganging licences,
        // so the check must match initActions.
        if (licenceService.isGanging()) {
            actionManager.addAction(autoArrayGangingAction);
            actionManager.addAction(autoIncrementGangingAction);
        }

        // A separate Rotate_0 instance that is registered with the manager only. It is not placed
        // on any menu or tool bar here.
        actionManager.addAction(new RotateAction(RotateAction.RotateType.Rotate_0));
        if (licenceService.validate(LicenceService.TYPE.SmartMark)) {
            // editSmartMarkAction is created for every licence, but it reaches the manager and the
            // popup menu only with the SmartMark licence.
            actionManager.addAction(editSmartMarkAction);
        }
        // Runs on every show event. It loads the tool bar configuration from the user preference
        // root into the tool bar panel, then stores the panel's resulting height in the static
        // TOOLBARPANEL_SIZE for later divider calculations.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                Preferences pref = serviceFactory.getPreferencesService().userRootNode();
                ToolBarControlPanel toolBarControlPanel = new ToolBarControlPanel(serviceFactory, toolBarPanel);
                toolBarControlPanel.setConfigData(pref);
                TOOLBARPANEL_SIZE = toolBarPanel.getSize().height;
            }
        });

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Together with DO_NOTHING_ON_CLOSE from the constructor, every close request goes
                // through closeAction, which is invoked here with a null event.
                closeAction.actionPerformed(null);
            }
        });
    }

    private void initEnvironment() {
        // 初始化环境
        ResourceLoadUtil.getInstance();
    }

    private void initActions() {
        // Every licence-gated field below stays null when its check fails, and the build methods
        // repeat the same checks.
        LicenceService licenceService = serviceFactory.getLicenceService();

        if (licenceService.validate(LicenceService.TYPE.CreateTemplate)) {
            newTemplateAction = new CreateTemplateAction(this);
            // For impose licences, the new-template action takes the generic new command as its
            // name and the template text as its tooltip.
            if (licenceService.isImpose()) {
                newTemplateAction.putValue(Action.NAME, R.COMMAND_NEW);
                newTemplateAction.putValue(Action.SHORT_DESCRIPTION, R.GANGING_TEMPLATE_NEW);
            }
        }
        if (licenceService.validate(LicenceService.TYPE.Surface))
            createSurfaceAction = new CreateSurfaceAction(this);

        if (licenceService.validate(LicenceService.TYPE.OpenTemplate)) {
            // Impose licences use the default constructors, while other licences pass a
            // template-specific command label. The same choice is made for save as, submit and
            // upload below.
            if (licenceService.isImpose()) {
                openTemplateAction = new OpenTemplateAction(this);
            } else {
                openTemplateAction = new OpenTemplateAction(this, R.COMMAND_TEMPLATE_OPEN);
            }
        }

        saveAction = new SaveWorkingSpaceAction();
        if (licenceService.validate(LicenceService.TYPE.SaveAsTemplate)) {
            if (licenceService.isImpose()) {
                saveAsTemplateAction = new SaveAsTemplateAction();
            } else {
                saveAsTemplateAction = new SaveAsTemplateAction(R.COMMAND_TEMPLATE_SAVEAS);
            }
        }
        if (licenceService.validate(LicenceService.TYPE.SubmitTemplate)) {
            if (licenceService.isImpose()) {
                submitTemplateAction = new SubmitTemplateAction();
            } else {
                submitTemplateAction = new SubmitTemplateAction(R.COMMAND_TEMPLATE_SUBMIT);
            }
        }
        if (licenceService.validate(LicenceService.TYPE.UploadTemplate)) {
            if (licenceService.isImpose()) {
                uploadTemplateAction = new UploadTemplateAction();
            } else {
                uploadTemplateAction = new UploadTemplateAction(R.COMMAND_TEMPLATE_UPLOAD);
            }
        }

        if (licenceService.validate(LicenceService.TYPE.SaveAsSurface))
            saveAsSurfaceAction = new SaveAsSurfaceAction(this);
        if (licenceService.validate(LicenceService.TYPE.ExtractionTemplate))
            extractionTemplateAction = new ExtractionTemplateAction();
        if (licenceService.validate(LicenceService.TYPE.SubmitSurface))
            submitSurfaceAction = new SubmitSurfaceAction(this);

        closeAction = new CloseAction(this);
        if (licenceService.validate(LicenceService.TYPE.PageClip))
            pageClipAction = new PageClipAction(serviceFactory.getPreferencesService());
        if (Util.DEV_FLAG)
            surfaceClipAction = new SurfaceClipAction(serviceFactory.getPreferencesService());
        moveAction = new MoveSheetElementAction();
        if (licenceService.validate(LicenceService.TYPE.StepAndRepeat)) {
            stepAndRepeatAction = new StepAndRepeatAction();
        }
        if (licenceService.validate(LicenceService.TYPE.QuickStepAndRepeat)) {
            stepAndRepeatModeAction = new StepAndRepeatModeAction();
        }
        // Receives the tool bar panel so preferences can act on the same panel the frame lays out.
        preferenceAction = new PreferenceAction(this, toolBarPanel, serviceFactory);

        if (licenceService.validate(LicenceService.TYPE.Group)) {
            groupAction = new GroupAction();
            splitGroupAction = new SplitGroupAction();
        }

        arrangelayerActionGroup = ArrangeSheetElementLayerAction.createArrangelayerActionGroup();

        rotateActionGroup = RotateAction.createRotateActionGroup();
        if (licenceService.validate(LicenceService.TYPE.Page)) {
            scalePageAction = new ScalePageAction();
            fitPageAction = new FitPageAction();
        }

        createSheetAction = new CreateSheetAction(this);
        // Overrides any SMALL_ICON the constructor set with an icon from the ganging image set.
        createSheetAction.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/sheet_create.png"));

        if (licenceService.validate(LicenceService.TYPE.Impose))
            createLayoutAction = new CreatePageLayoutAction(serviceFactory.getPreferencesService());
        createBlankPageAction = new CreateBlankPageAction(this);

        if (licenceService.validate(LicenceService.TYPE.ResourceManage)) {
            createMediaAction = new CreateMediaAction(this);
            createPaperAction = new CreateStockAction(this);
            resourceManagerAction = new ResourceManagerAction(this);
        }
        if (licenceService.validate(LicenceService.TYPE.SmartMark)) {
            createSmartMarkActionGroup = CreateSmartMarkAction.createActionGroup(this);
        }
        visibleActionGroup = VisibleAction.createVisibleActionGroup(this);
        switchUIModeActionGroup = SwitchUIModeAction.createActionGroup(this);
        aboutAction = new AboutAction();
        startAction = new EasyStartAction(this);

        // Created for every licence because getAutoGangingContext returns it. Only ganging
        // licences get the two mode actions that receive it.
        autoGangingModeDialog = new AutoGangingModeDialog(this);
        if (licenceService.isGanging()) {
            autoArrayGangingAction = new SetGangingModeAction(GangingMode.AUTO_ARRAY, autoGangingModeDialog);
            autoIncrementGangingAction = new SetGangingModeAction(GangingMode.AUTO_INCREASE, autoGangingModeDialog);
        }

        // Each edit mode action gets its own index, 0 to 3.
        defaultModeAction = new SetEditModeAction(0);
        dragModeAction = new SetEditModeAction(1);
        dragZoomModeAction = new SetEditModeAction(2);
        dragPageSwichModeAction = new SetEditModeAction(3);

        setZoomScaleActionGroup = new ZoomActionGroup();
        zoomSheetElementAction = new ZoomSheetElementAction();
        zoomPlateAction = new ZoomPlateAction();
        zoomInAction = new ZoomInAction();
        zoomOutAction = new ZoomOutAction();
        undoAction = new UndoAction();
        redoAction = new RedoAction();
        lockStateAction = LockStateAction.createLockStateAction();
        unlockStateAction = LockStateAction.createUnLockStateAction();
        alignActionGroup = AlignSheetElementAction.createAlignSheetElementActionGroup();
        sameSizeActionGroup = MakeSheetElementSameSizeAction.createSameSizeActionGroup();
        axisSettingAction = new AxisSettingAction();
        addGuideLineAction = new AddGuideLineAction();
        clearGuideLineAction = new ClearGuideLineAction();
        saveAsGuideLineAction = new SaveAsGuideLineAction(this);
        importGuideLineAction = new ImportGuideLineAction(this);
        deleteGuideLineAction = new DeleteGuideLineAction(this);
        deleteAction = new DeleteSheetElementAction();
        if (licenceService.validate(LicenceService.TYPE.Page)) {
            deletePageSourceAction = new DeletePageSourceAction();
            pageSourceSwitchAction = new PageSourceSwitchAction();
            pageSwitchAction = new PageSwitchAction();
        }
        foldingImposeAction = new FoldingImposeAction();
        copyAction = new CopySheetElementAction();
        cutAction = new CutSheetElementAction();
        pasteAction = new PasteSheetElementAction();
        pasteHoldAction = new PasteHoldSheetElementAction();
        if (licenceService.validate(LicenceService.TYPE.SetPageNumber)) {
            setPageNumberAction = new SetPageNumberAction();
        }
        // Check-box-style actions, each bound to one VisibleTypeEnum, except the two snap actions,
        // which have their own classes.
        guideLineVisibleAction = new VisibleAction(VisibleAction.VisibleTypeEnum.GuideLine);
        snapToGuideLineAction = new SnapToGuideLineAction();
        snapToMarkAction = new VisibleAction(VisibleAction.VisibleTypeEnum.SnapToMark);
        snapToBgElementAction = new VisibleAction(VisibleAction.VisibleTypeEnum.SnapToBackgroundElement);
        snapToPageAndOthersAction = new VisibleAction(VisibleAction.VisibleTypeEnum.SnapToPageAndOthers);
        gridLineVisibleAction = new VisibleAction(VisibleAction.VisibleTypeEnum.GridLine);
        snapToGridLineAction = new SnapToGridLineAction();
        setGridGapAction = new SetGridGapAction();
        lockGuideLineAction = new VisibleAction(VisibleAction.VisibleTypeEnum.LockGuideLine);
        followGuideLineAction = new VisibleAction(VisibleAction.VisibleTypeEnum.FollowGuideLine);
        selectSheetElementActionGroup = SelectSheetElementAction.createActionGroup();
        centerOnPlateActionGroup = CenterSheetElementOnPlateAction.createActionGroup();
        // Created unconditionally, though it is only used with the SmartMark licence.
        editSmartMarkAction = new EditSmartMarkAction(this);
    }

    /**
     * Builds seven menus from the actions created in initActions. Each licence-gated action is
     * guarded by the check used when it was created.
     */
    private void buildMenuBar() {
        LicenceService licenceService = serviceFactory.getLicenceService();

        menuBar = new JMenuBar();
        menuBar.setBorder(BorderFactory.createEmptyBorder());

        // fileMenu
        fileMenu = new JMenu();
        fileMenu.setText(R.COMMON_FILE);
        fileMenu.setMnemonic('F');
        // Ganging licences list the surface actions before the template actions in the file menu.
        // Other licences start with the new-template action instead.
        if (licenceService.isGanging()) {
            if (licenceService.validate(LicenceService.TYPE.Surface))
                fileMenu.add(createSurfaceAction);
            if (licenceService.validate(LicenceService.TYPE.SaveAsSurface))
                fileMenu.add(saveAsSurfaceAction);
            if (licenceService.validate(LicenceService.TYPE.SubmitSurface))
                fileMenu.add(submitSurfaceAction);
            fileMenu.add(saveAction);
            if (licenceService.validate(LicenceService.TYPE.ExtractionTemplate))
                fileMenu.add(extractionTemplateAction);
            if (licenceService.validate(LicenceService.TYPE.OpenTemplate))
                fileMenu.add(openTemplateAction);
            if (licenceService.validate(LicenceService.TYPE.SaveAsTemplate))
                fileMenu.add(saveAsTemplateAction);
            if (licenceService.validate(LicenceService.TYPE.SubmitTemplate))
                fileMenu.add(submitTemplateAction);
            if (licenceService.validate(LicenceService.TYPE.UploadTemplate))
                fileMenu.add(uploadTemplateAction);
            fileMenu.addSeparator();
            fileMenu.add(closeAction);
        } else {
            if (licenceService.validate(LicenceService.TYPE.CreateTemplate)) {
                fileMenu.add(newTemplateAction);
            }
            if (licenceService.validate(LicenceService.TYPE.OpenTemplate))
                fileMenu.add(openTemplateAction);
            fileMenu.add(saveAction);
            if (licenceService.validate(LicenceService.TYPE.SaveAsTemplate))
                fileMenu.add(saveAsTemplateAction);
            if (licenceService.validate(LicenceService.TYPE.SubmitTemplate))
                fileMenu.add(submitTemplateAction);
            if (licenceService.validate(LicenceService.TYPE.UploadTemplate))
                fileMenu.add(uploadTemplateAction);
            fileMenu.addSeparator();
            fileMenu.add(closeAction);
        }

        // editMenu
        editMenu = new JMenu();
        editMenu.setText(R.COMMAND_EDIT);
        editMenu.setMnemonic('E');
        editMenu.add(undoAction);
        editMenu.add(redoAction);
        editMenu.addSeparator();
        editMenu.add(cutAction);
        editMenu.add(copyAction);
        editMenu.add(pasteAction);
        editMenu.add(pasteHoldAction);
        if (licenceService.validate(LicenceService.TYPE.PageClip)) {
            editMenu.add(pageClipAction);
        }
        if (Util.DEV_FLAG) {
            editMenu.add(surfaceClipAction);
        }
        editMenu.add(deleteAction);
        if (licenceService.validate(LicenceService.TYPE.Page)) {
            editMenu.add(deletePageSourceAction);
            editMenu.add(pageSourceSwitchAction);
            editMenu.add(pageSwitchAction);
        }
        editMenu.add(foldingImposeAction);
        editMenu.add(moveAction);
        if (licenceService.validate(LicenceService.TYPE.StepAndRepeat)) {
            editMenu.add(stepAndRepeatAction);
        }
        if (licenceService.validate(LicenceService.TYPE.QuickStepAndRepeat)) {
            editMenu.add(stepAndRepeatModeAction);
        }
        if (licenceService.validate(LicenceService.TYPE.SetPageNumber)) {
            editMenu.add(setPageNumberAction);
        }
        editMenu.addSeparator();
        // Passes false as the second argument here and for the view menu groups, while the object
        // menu groups use the one-argument form.
        selectSheetElementActionGroup.addToMenu(editMenu, false);
        editMenu.addSeparator();
        editMenu.add(preferenceAction);

        // objectMenu
        objectMenu = new JMenu();
        objectMenu.setText(R.COMMON_OBJECT);
        objectMenu.setMnemonic('O');
        if (licenceService.validate(LicenceService.TYPE.Group)) {
            objectMenu.add(groupAction);
            objectMenu.add(splitGroupAction);
            objectMenu.addSeparator();
        }
        objectMenu.add(lockStateAction);
        objectMenu.add(unlockStateAction);
        objectMenu.addSeparator();
        arrangelayerActionGroup.addToMenu(objectMenu);
        alignActionGroup.addToMenu(objectMenu);
        centerOnPlateActionGroup.addToMenu(objectMenu);
        sameSizeActionGroup.addToMenu(objectMenu);
        objectMenu.addSeparator();
        rotateActionGroup.addToMenu(objectMenu);
        if (licenceService.validate(LicenceService.TYPE.Page)) {
            objectMenu.add(scalePageAction);
            objectMenu.add(fitPageAction);
        }

        // resourceMenu
        resourceMenu = new JMenu();
        resourceMenu.setText(R.COMMON_RESOURCE);
        resourceMenu.setMnemonic('R');
        // For ganging licences the new-template action goes in the resource menu; other licences
        // have it in the file menu.
        if (licenceService.isGanging() && licenceService.validate(LicenceService.TYPE.CreateTemplate)) {
            resourceMenu.add(newTemplateAction);
        }
        if (licenceService.validate(LicenceService.TYPE.ResourceManage)) {
            resourceMenu.add(createMediaAction);
            resourceMenu.add(createPaperAction);
        }
        if (licenceService.validate(LicenceService.TYPE.SmartMark)) {
            createSmartMarkActionGroup.addToMenu(resourceMenu);
        }
        // JMenu creates its popup only when the first item is added, and getSubElements returns
        // that popup. So the separator appears only when something was placed above it.
        if (resourceMenu.getSubElements().length > 0)
            resourceMenu.addSeparator();
        resourceMenu.add(createSheetAction);
        if (licenceService.validate(LicenceService.TYPE.Impose))
            resourceMenu.add(createLayoutAction);
        resourceMenu.add(createBlankPageAction);
        if (licenceService.validate(LicenceService.TYPE.ResourceManage)) {
            resourceMenu.addSeparator();
            resourceMenu.add(resourceManagerAction);
        }

        // viewMenu
        viewMenu = new JMenu();
        viewMenu.setText(R.WORD_VIEW);
        viewMenu.setMnemonic('V');
        viewMenu.add(zoomInAction);
        viewMenu.add(zoomOutAction);
        viewMenu.add(zoomPlateAction);
        viewMenu.add(zoomSheetElementAction);
        setZoomScaleActionGroup.addToMenu(viewMenu);
        viewMenu.addSeparator();
        visibleActionGroup.addToMenu(viewMenu, false);
        viewMenu.addSeparator();
        switchUIModeActionGroup.addToMenu(viewMenu, false);

        // toolsMenu
        toolsMenu = new JMenu(R.COMMAND_AIDS);
        toolsMenu.setMnemonic('T');
        toolsMenu.add(axisSettingAction);
        toolsMenu.add(addGuideLineAction);
        toolsMenu.add(clearGuideLineAction);
        toolsMenu.addSeparator();
        toolsMenu.add(saveAsGuideLineAction);
        toolsMenu.add(importGuideLineAction);
        toolsMenu.add(deleteGuideLineAction);
        toolsMenu.addSeparator();
        // These are check box items with no button group, so each one toggles on its own.
        addToggleAction(toolsMenu, guideLineVisibleAction, false, null);
        addToggleAction(toolsMenu, snapToGuideLineAction, false, null);
        addToggleAction(toolsMenu, lockGuideLineAction, false, null);
        addToggleAction(toolsMenu, followGuideLineAction, false, null);
        toolsMenu.addSeparator();
        addToggleAction(toolsMenu, gridLineVisibleAction, false, null);
        addToggleAction(toolsMenu, snapToGridLineAction, false, null);
        toolsMenu.add(setGridGapAction);
        toolsMenu.addSeparator();
        addToggleAction(toolsMenu, snapToBgElementAction, false, null);
        addToggleAction(toolsMenu, snapToPageAndOthersAction, false, null);
        addToggleAction(toolsMenu, snapToMarkAction, false, null);

        // helpMenu
        helpMenu = new JMenu();
        helpMenu.setText(R.COMMON_HELP);
        helpMenu.setMnemonic('H');
        helpMenu.add(aboutAction);
        helpMenu.add(startAction);

        // The menus appear left to right in this order.
        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(objectMenu);
        menuBar.add(resourceMenu);
        menuBar.add(viewMenu);
        menuBar.add(toolsMenu);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);

    }

    /**
     * Builds the tool bars, adds them to the tool bar panel, and also creates the workspace popup
     * menu that initComponents passes to the workspace content.
     */
    private void buildToolBar() {
        LicenceService licenceService = serviceFactory.getLicenceService();

        // FileToolBar
        fileToolBar = new GangingToolBar(ToolBarType.File);
        if (licenceService.validate(LicenceService.TYPE.OpenTemplate))
            fileToolBar.add(openTemplateAction);
        fileToolBar.add(saveAction);
        if (licenceService.validate(LicenceService.TYPE.SaveAsTemplate))
            fileToolBar.add(saveAsTemplateAction);
        if (licenceService.validate(LicenceService.TYPE.SubmitTemplate))
            fileToolBar.add(submitTemplateAction);
        if (licenceService.validate(LicenceService.TYPE.UploadTemplate))
            fileToolBar.add(uploadTemplateAction);
        if (licenceService.validate(LicenceService.TYPE.SaveAsSurface))
            fileToolBar.add(saveAsSurfaceAction);
        if (licenceService.validate(LicenceService.TYPE.SubmitSurface))
            fileToolBar.add(submitSurfaceAction);
        if (licenceService.validate(LicenceService.TYPE.ExtractionTemplate))
            fileToolBar.add(extractionTemplateAction);

        // EditToolBar
        editToolBar = new GangingToolBar(ToolBarType.Edit);
        editToolBar.add(undoAction);
        editToolBar.add(redoAction);
        editToolBar.add(cutAction);
        editToolBar.add(copyAction);
        editToolBar.add(pasteAction);
        if (licenceService.validate(LicenceService.TYPE.PageClip)) {
            editToolBar.add(pageClipAction);
        }
        if (Util.DEV_FLAG) {
            editToolBar.add(surfaceClipAction);
        }
        editToolBar.add(deleteAction);
        if (licenceService.validate(LicenceService.TYPE.Page)) {
            editToolBar.add(deletePageSourceAction);
            editToolBar.add(pageSourceSwitchAction);
            editToolBar.add(pageSwitchAction);
        }
        editToolBar.add(foldingImposeAction);
        editToolBar.add(moveAction);
        if (licenceService.validate(LicenceService.TYPE.QuickStepAndRepeat)) {
            // Shown as icon-only toggle buttons, with the same licence guards as in the edit menu.
            addToggleAction(editToolBar, stepAndRepeatModeAction, null);
        }
        if (licenceService.validate(LicenceService.TYPE.SetPageNumber)) {
            addToggleAction(editToolBar, setPageNumberAction, null);
        }

        // ObjectToolBar
        objectToolBar = new GangingToolBar(ToolBarType.Object);
        if (licenceService.validate(LicenceService.TYPE.Group)) {
            objectToolBar.add(groupAction);
            objectToolBar.add(splitGroupAction);
        }
        objectToolBar.add(lockStateAction);
        objectToolBar.add(unlockStateAction);
        arrangelayerActionGroup.addToToolBar(objectToolBar);
        alignActionGroup.addToToolBar(objectToolBar);
        // centerOnPlateActionGroup is added as a single tool bar action, while the other groups
        // use addToToolBar.
        objectToolBar.add(centerOnPlateActionGroup);
        sameSizeActionGroup.addToToolBar(objectToolBar);
        rotateActionGroup.addToToolBar(objectToolBar);
        if (licenceService.validate(LicenceService.TYPE.Page)) {
            objectToolBar.add(scalePageAction);
            objectToolBar.add(fitPageAction);
        }

        // resourceToolBar
        resourceToolBar = new GangingToolBar(ToolBarType.Resource);
        if (licenceService.validate(LicenceService.TYPE.CreateTemplate)) {
            resourceToolBar.add(newTemplateAction);
        }
        if (licenceService.validate(LicenceService.TYPE.Surface)) {
            resourceToolBar.add(createSurfaceAction);
        }
        if (licenceService.validate(LicenceService.TYPE.ResourceManage)) {
            resourceToolBar.add(createMediaAction);
            resourceToolBar.add(createPaperAction);
        }
        resourceToolBar.add(createSheetAction);
        if (licenceService.validate(LicenceService.TYPE.Impose))
            resourceToolBar.add(createLayoutAction);
        resourceToolBar.add(createBlankPageAction);

        // viewToolBar
        viewToolBar = new GangingToolBar(ToolBarType.View);
        // The edit mode buttons get no ButtonGroup, so Swing does not make them mutually
        // exclusive. The page-switch drag mode is left out for impose licences.
        addToggleAction(viewToolBar, defaultModeAction, null);
        addToggleAction(viewToolBar, dragModeAction, null);
        addToggleAction(viewToolBar, dragZoomModeAction, null);
        if (!licenceService.isImpose()) {
            addToggleAction(viewToolBar, dragPageSwichModeAction, null);
        }
        viewToolBar.addSeparator();
        viewToolBar.add(zoomInAction);
        viewToolBar.add(zoomOutAction);
        viewToolBar.add(zoomPlateAction);
        viewToolBar.add(zoomSheetElementAction);
        viewToolBar.add(setZoomScaleActionGroup);
        viewToolBar.addSeparator();
        viewToolBar.add(axisSettingAction);
        viewToolBar.add(addGuideLineAction);
        viewToolBar.add(clearGuideLineAction);

        if (licenceService.isGanging()) {
            // otherToolBar
            otherToolBar = new GangingToolBar(ToolBarType.Other);
            // Because they share one ButtonGroup, at most one of the two ganging mode buttons is
            // selected at a time.
            ButtonGroup group = new ButtonGroup();

            addToggleAction(otherToolBar, autoArrayGangingAction, group);
            addToggleAction(otherToolBar, autoIncrementGangingAction, group);
        }

        // The tool bars are added in this order, with the ganging mode bar between the view and
        // object bars when it exists.
        toolBarPanel.add(fileToolBar);
        toolBarPanel.add(editToolBar);
        toolBarPanel.add(viewToolBar);
        if (licenceService.isGanging()) {
            toolBarPanel.add(otherToolBar);
        }
        toolBarPanel.add(objectToolBar);
        toolBarPanel.add(resourceToolBar);

        toolbarControlMenu = new ToolBarControlPopupMenu(toolBarPanel, this);

        // 创建工作区弹出菜单项
        popupMenu = new JPopupMenu();
        // Stores this frame under the key GangingContext, so code that holds only the popup menu
        // can reach the context.
        popupMenu.putClientProperty("GangingContext", this);
        // The popup repeats the clipboard, group, lock, clip and delete actions, with the same
        // licence guards as the menus.
        popupMenu.add(cutAction);
        popupMenu.add(copyAction);
        popupMenu.add(pasteAction);
        popupMenu.add(pasteHoldAction);
        popupMenu.addSeparator();
        if (licenceService.validate(LicenceService.TYPE.Group)) {
            popupMenu.add(groupAction);
            popupMenu.add(splitGroupAction);
        }
        popupMenu.add(lockStateAction);
        popupMenu.add(unlockStateAction);
        popupMenu.addSeparator();
        if (licenceService.validate(LicenceService.TYPE.PageClip)) {
            popupMenu.add(pageClipAction);
        }
        popupMenu.add(deleteAction);
        if (licenceService.validate(LicenceService.TYPE.Page)) {
            popupMenu.add(deletePageSourceAction);
        }
        popupMenu.add(foldingImposeAction);
        if (licenceService.validate(LicenceService.TYPE.SmartMark)) {
            popupMenu.add(editSmartMarkAction);
        }
    }

    /**
     * 向工具栏添加切换按钮，buttonGroup 不为空时加入该组
     * 
     * @param toolbar
     * @param action
     * @param buttonGroup
     */
    private void addToggleAction(JToolBar toolbar, Action action, ButtonGroup buttonGroup) {
        // Clearing the text leaves only the action's icon on the button.
        JToggleButton btn = new JToggleButton(action);
        btn.setText("");
        ActionSelectionKeyHandler.install(btn); // 支持键盘导航

        if (buttonGroup != null) {
            buttonGroup.add(btn);
        }
        toolbar.add(btn);
    }

    /**
     * 向菜单添加单选或复选菜单项，buttonGroup 不为空时加入该组
     * 
     * @param menu
     * @param action
     * @param isRadioMenuItem
     * @param buttonGroup
     */
    private void addToggleAction(JMenu menu, Action action, boolean isRadioMenuItem, ButtonGroup buttonGroup) {
        // The boolean picks a radio button item over a check box item. Every call in buildMenuBar
        // passes false and no group.
        JMenuItem menuItem = isRadioMenuItem ? new JRadioButtonMenuItem(action) : new JCheckBoxMenuItem(action);
        ActionSelectionKeyHandler.install(menuItem); // 支持键盘导航
        if (buttonGroup != null) {
            buttonGroup.add(menuItem);
        }
        menu.add(menuItem);
    }

    /**
     * Gives access to the preference action, which was built with the tool bar panel and the
     * service factory.
     */
    public PreferenceAction getPreferenceAction() {
        return preferenceAction;
    }

    @Override
    @ImplementsInterface
    public WorkSpacePane getActiveWorkspace() {
        // Delegates to the workspace content, so it is valid only after initComponents has created
        // it.
        return getWorkspaceContent().getActiveWorkspace();
    }

    @Override
    @ImplementsInterface
    public void addStateChangeListener(StateChangeListener l) {
        // All six listener methods forward to workspaceContent. They may be called only after
        // initComponents has created it, which is why every registration during construction comes
        // after that point.
        workspaceContent.addStateChangeListener(l);
    }

    @Override
    @ImplementsInterface
    public void removeStateChangeListener(StateChangeListener l) {
        workspaceContent.removeStateChangeListener(l);
    }

    @Override
    @ImplementsInterface
    public void addMouseInputListener(MouseInputListener l) {
        workspaceContent.addMouseInputListener(l);
    }

    @Override
    @ImplementsInterface
    public void removeMouseInputListener(MouseInputListener l) {
        workspaceContent.removeMouseInputListener(l);
    }

    @Override
    @ImplementsInterface
    public void addKeyInputListener(KeyListener l) {
        workspaceContent.addKeyInputListener(l);
    }

    @Override
    @ImplementsInterface
    public void removeKeyInputListener(KeyListener l) {
        workspaceContent.removeKeyInputListener(l);
    }

    public JFrame getGangingFrame() {
        return this;
    }

    @Override
    @ImplementsInterface
    public SignatureWorkSpaceContent getWorkspaceContent() {
        return workspaceContent;
    }

    @Override
    @ImplementsInterface
    public WorkingSignature getCurrentWorkingSignature() {
        // The current working signature is the active working sheet of the workspace content.
        return workspaceContent.getActiveWorkingSheet();
    }

    @Override
    @ImplementsInterface
    public ServiceFactory getServiceFactory() {
        return serviceFactory;
    }

    @Override
    @ImplementsInterface
    public ViewManager getViewManager() {
        return viewManager;
    }

    @Override
    @ImplementsInterface
    public SurfaceNameService getSurfaceNameService() {
        return surfaceNameService;
    }

    @Override
    @ImplementsInterface
    public SheetNameService getSheetNameService() {
        return sheetNameService;
    }

    @Override
    @ImplementsInterface
    public PagePlacementManager getPagePlacementManager() {
        // Returns the manager even when its isSkip check kept it off the state listener list.
        return pagePlacementManager;
    }

    @Override
    @ImplementsInterface
    public AutoGangingContext getAutoGangingContext() {
        // Returns the dialog that initActions creates for every licence, so it is non-null even
        // without a ganging licence.
        return autoGangingModeDialog;
    }
}
