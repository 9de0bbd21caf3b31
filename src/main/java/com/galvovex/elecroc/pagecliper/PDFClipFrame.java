/*
 * Runs a page-clipping window with a page-source list on the left, a workspace with rulers and a
 * property view on the right, a toolbar of actions and a status bar. Selecting a list entry loads
 * that page's preview, size and clip settings into the single workspace. Before the workspace
 * switches to another page, the settings of the page being left are cached under its page size, so
 * any later page of equal size gets them back. Clipping collects clip rectangles, asks for file
 * names in a dialog, then calls the service once per file on a background thread and reports the
 * results on the event thread. Actions and status panes keep themselves current from state-change
 * events routed through one shared event-support object.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.common.widget.Ruler;
import com.galvovex.elecroc.common.widget.StatusBar;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContextEventSupport;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.actions.AddGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.AxisSettingAction;
import com.galvovex.elecroc.impostpl.editor.actions.CenterSheetElementOnPlateAction;
import com.galvovex.elecroc.impostpl.editor.actions.ClearGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.DeleteSheetElementAction;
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
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.actions.ActionManager;
import com.galvovex.ganging.actions.view.VisibleAction;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.framework.ZoomStatusPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;

/**
 * PDF页面裁切主窗口类。
 */
public class PDFClipFrame extends JFrame // NOPMD
		implements WorkspaceContext {

	private static final long serialVersionUID = -4882212133251825899L;

	/**
	 * Identifies the frame: showPDFClipFrame compares this with equals to reuse an open window. It
	 * also supplies the page sources, preferences, clipping, crop support and list renderer.
	 */
	private PageClipService pageClipService; // 裁切服务类

	/**
	 * 显示页面裁切主窗口；若该裁切服务的窗口已打开，则激活该窗口并刷新页面来源列表。
	 * 
	 * @param pageClipService
	 *            裁切服务类。
	 * @param selRes
	 *            待裁切页面来源对象。
	 */
	public static void showPDFClipFrame(PageClipService pageClipService,
			PageSource selRes) {// NOPMD
		// Read once before the search so that both the new-frame branch and the reuse branch show
		// the same list.
		List<PageSource> resList = pageClipService.getPageSourceList();
		PDFClipFrame clipFrame = null;
		// Only visible frames are matched, so a hidden or disposed frame for the same service is
		// ignored and a fresh frame is built.
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof PDFClipFrame && frame.isVisible()) {
				PDFClipFrame f = (PDFClipFrame) frame;
				if (f.pageClipService.equals(pageClipService)) {
					clipFrame = f;
					break;
				}
			}
		}
		// For a new frame, filling the list is deferred to windowOpened, so the first page is
		// loaded only after setVisible has opened the window.
		if (clipFrame == null) {
			// 新建页面裁切窗口
			clipFrame = new PDFClipFrame(pageClipService);
			// Final copies are captured by the anonymous listener below.
			final PDFClipFrame frame = clipFrame;
			final List<PageSource> data = resList;
			final PageSource sel = selRes;
			clipFrame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowOpened(WindowEvent e) {// NOPMD
					frame.setResourceList(data, sel);
				}

				@Override
				public void windowClosed(WindowEvent e) {// NOPMD
					// Releases the preview images held for this frame once it has been disposed,
					// which DISPOSE_ON_CLOSE causes on close.
					PreviewImageManager.getSharedInstance().releasePreviewImages(frame);
				}
			});
			clipFrame.setVisible(true);
		} else {
			// 窗口已存在，将其激活显示
			if ((clipFrame.getExtendedState() & Frame.ICONIFIED) == Frame.ICONIFIED) {
				clipFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
			}
			clipFrame.setVisible(true);
			// The list is rebuilt every time, and the given source is selected in it. A null
			// selRes leaves nothing selected.
			clipFrame.setResourceList(resList, selRes);
			clipFrame.toFront();
		}
	}

	private JToolBar toolbar = new JToolBar(); // 主窗口工具条
	private JSplitPane horSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT); // 水平分隔面板，分隔左侧来源列表与右侧的工作区
	private WorkSpaceSplitPane verSplitPane = new WorkSpaceSplitPane(); // 分隔面板，分隔裁切工作区与属性查看
	/**
	 * Holds PageSource objects. Its selection listener is what calls setCurrentPageResource.
	 */
	private JList resList; // 用于显示PDF页面来源列表
	private JScrollPane resListScrollPane; // 用于显示PDF页面来源列表,带滚动条
	private WorkSpacePane workspace = null; // 页面裁切工作区
	private JScrollPane workspaceScrollPane; // 页面裁切工作区，带滚动条
	private SheetElementPropertyView propertyView = null; // 图元属性查看
	private StatusBar statusBar = null; // 状态栏面板
	private PageSizeStatusInfo pageSizeInfo; // 状态栏页面大小信息
	private UnitStatusInfo unitInfo; // 状态栏计量单位信息
	private MousePointerPositionStatusInfo mousePointerInfo = new MousePointerPositionStatusInfo(); // 状态栏鼠标坐标显示
	private ZoomStatusPane zoomStatusPane = new ZoomStatusPane(); // 状态栏缩放比例信息

	private ClipAction clipAction; // 裁切页面的Action
	private RefreshAction refreshAction; // 重新加载Action
	private SwitchModeAction switchModeAction; // 移动/裁切模式切换的Action
	private ZoomInAction zoomInAction; // 放大Action
	private ZoomOutAction zoomOutAction; // 缩小Action
	private PopupMenuAction zoomAction; // 缩放下拉菜单Action
	private UndoAction undoAction; // 撤销Action
	private RedoAction redoAction; // 重做Action
	private AxisSettingAction axisSettingAction; // 坐标设置Action
	private AddGuideLineAction addGuideLineAction; // 自动添加辅助线Action
	private ClearGuideLineAction clearGuideLineAction; // 清空所有辅助线Action
	private MoveSheetElementAction moveSheetElementAction; // 移动页面Action
	private VisibleAction guideLineVisibleAction; // 辅助线可见Action
	private VisibleAction snapToGuideLineAction; // 辅助线吸附Action
	private VisibleAction snapToSheetElementEdgeAction; // 图元边界吸附Action
	private VisibleAction lockGuideLineAction; // 辅助线锁定Action
	private VisibleAction followGuideLineAction; // 辅助线显示跟随指针Action
	private VisibleAction gridLineVisibleAction; // 格线可见Action
	private VisibleAction snapToGridLineAction; // 格线吸附Action
	private SetGridGapAction setGridGapAction; // 设置格线间距Action
	private SetKeyboardMoveStepSizeAction setStepSizeAction; // 设置键盘方向键移动步长Action
	private ColorSettingAction setClipBoxColorAction; // 设置裁切框线颜色的Action
	private ColorSettingAction setGridlineColorAction; // 设置格线颜色的Action
	private ColorSettingAction setGuidelineColorAction; // 设置辅助线颜色的Action

	private PopupMenuAction settingPopupMenuAction; // 设置下拉菜单Action

	private PopupMenuAction centerOnPlateActionGroup; // 移动至治具居中

	private AdjustClipBoxAction clipToPageWidAction; // 裁切框适应页面宽度
	private AdjustClipBoxAction clipToPageHeiAction; // 裁切框适应页面高度
	private AdjustClipBoxAction clipToPageSizeAction; // 裁切框适应页面大小
	private DeleteSheetElementAction deleteSheetElementAction; // 删除裁切框

	private PageCropAction pageCropAction; // MarginAdjust检测裁切框Action

	private ActionManager actionManager = null; // Action管理器
	private Ruler verticalRuler; // 页面裁切工作区左侧垂直标尺
	private Ruler horizontalRuler; // 页面裁切工作区顶部水平标尺

	/**
	 * Null until the first page is loaded. Clearing the list selection does not reset it, because
	 * setCurrentPageResource returns before assigning when given null.
	 */
	private PageSource currentPageRes; // 页面来源列表中当前选择的来源对象

	// 本次会话中，未保存之前的页面裁切设置对象缓存，key：页面大小，value：页面裁切设置参数
	private Map<PageSize, WorkSpaceSetting> workspaceSettingCache = new HashMap<PageSize, WorkSpaceSetting>();

	// 工作空间事件传播支持类，将workspace上的MouseInputListener、KeyListener、StateChangeListener的能力提供给对应的Context对象
	private WorkspaceContextEventSupport workspaceContextEventSupport = new WorkspaceContextEventSupport();

	/**
	 * 构造窗口。
	 */
	public PDFClipFrame(PageClipService pageClipService) {
		// The window title comes from a resource constant.
		super(R.GANGING_PAGE_CUT);
		this.pageClipService = pageClipService;
		// An exception from initComponents is printed and swallowed, and construction continues
		// with whatever fields were already set.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 分发可能发生在裁切窗口中组件上的鼠标/键盘/状态改变等事件
		workspaceContextEventSupport.forwardEvents(workspace.getGangingModel(),
				workspace); // 注册工作区
		// These listeners are registered with the same support object that forwardEvents has just
		// wired to the workspace and its model, so state changes raised there reach them.
		addStateChangeListener(actionManager);
		addStateChangeListener(zoomStatusPane);
		addStateChangeListener(actionManager);
		addStateChangeListener(propertyView);
		addStateChangeListener(zoomStatusPane);
	}

	// -------------------------- 实现 WorkspaceContext 接口中的方法 --------------------------
	@Override
	@ImplementsInterface
	public WorkSpacePane getActiveWorkspace() {
		// There is exactly one workspace per frame, so it is always the active one.
		return workspace;
	}

	@Override
	public void addMouseInputListener(MouseInputListener l) {
		// Every listener add or remove below delegates to workspaceContextEventSupport, which
		// relays the workspace's events to the registered listeners.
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

	// ------------------------- 以上是实现 WorkspaceContext 接口中的方法 -------------------------

	/**
	 * 显示待裁切的页面来源列表。列表为空时，用提示信息面板代替工作区。
	 */
	private void setResourceList(List<PageSource> resList, PageSource selRes) {
		// An empty list shows the message panel. A non-empty list puts the workspace split pane
		// back if the message panel had replaced it.
		if (resList.isEmpty()) {
			// 传入的列表为空，用提示信息面板代替工作区
			showErrorMessage("");
		} else {
			if (horSplitPane.getRightComponent() != verSplitPane) {
				// The divider position is read before the swap and written back after it, so the
				// list keeps its width when the right component changes.
				int dividerLocation = horSplitPane.getDividerLocation();
				horSplitPane.setRightComponent(verSplitPane);
				horSplitPane.setDividerLocation(dividerLocation);
			}
		}
		// A fresh model replaces the old one on each call, so entries removed by the service
		// disappear from the list.
		DefaultListModel listModel = new DefaultListModel();
		for (PageSource res : resList) {
			listModel.addElement(res);
		}
		this.resList.setModel(listModel);
		if (selRes == null) {
			this.resList.clearSelection();
		}
		// The list matches selRes with equals. The selection change fires the list listener, which
		// loads that page.
		this.resList.setSelectedValue(selRes, true);
	}

	/**
	 * 显示当前待裁切的页面来源对象。pageSource为null时，用提示信息面板代替horSplitPane.getRightComponent()。
	 */
	private void setCurrentPageResource(PageSource pageSource) { // NOPMD
		// With no page, the message panel is shown. Its text is R.GANGING_PDF_SELECT only when the
		// list has entries.
		if (pageSource == null) {
			// pageSource为null，用提示信息面板代替workspace
			showErrorMessage(resList.getModel().getSize() == 0 ? "" : R.GANGING_PDF_SELECT);
			return;
		}
		// 保存上次裁切设置至缓存map中（key：page width, page height）
		saveClipSetting();
		// 更新当前页面来源对象
		currentPageRes = pageSource;
		// 选中页面来源列表中当前设置的页面来源对象
		resList.setSelectedValue(pageSource, true);
		// 获得当前的页面来源的页面大小，用作恢复裁切设置的key
		PageSize newPageSize = getPageSize(pageSource);
		if (newPageSize == null) {
			showErrorMessage(R.GANGING_OBTAINSIZE_FAILED);
			return;
		}
		// The cache is keyed by page size. saveClipSetting above stored the outgoing page's
		// settings under its own size before currentPageRes changed. For example, leaving a 595 x
		// 842 page and opening another 595 x 842 page brings back the same clip boxes.
		WorkSpaceSetting workspaceSetting = workspaceSettingCache.get(newPageSize);
		// An unseen page size gets a single selected clip box that covers the whole page.
		if (workspaceSetting == null) {
			// 之前没有进行裁切页面的设置，根据新页面的大小生成默认的裁切设置
			workspaceSetting = createDefaultWorkspaceSetting(newPageSize);
		}
		// 恢复页面裁切的设置
		ClipablePage clipablePage = (ClipablePage) workspace.getSheet().getRootSheetElement();
		// The root element is updated in place with the new preview image and dimensions before
		// the settings are restored, so the restored clip boxes lie over the new page.
		clipablePage.setImageSource(currentPageRes.getPreviewImageSource());
		clipablePage.setWidth(currentPageRes.getPageWidth());
		clipablePage.setHeight(currentPageRes.getPageHeight());

		// The undo history is discarded after the restore, so undo cannot step back into the
		// previous page's clip boxes.
		workspaceSetting.restore(workspace);
		// 丢弃撤消管理器中的内容
		workspace.getUndoManager().discardAllEdits();
		// 若工作区处于未显示状态
		if (!workspace.isVisible()) {
			// A hidden workspace, as left by showErrorMessage, only gets the split pane adjusted.
			// A visible one is fitted to the viewport, but only when it is on screen with a
			// non-zero size to fit into.
			verSplitPane.adjust();
		} else {
			// 工作区处于显示状态，现将其定位到最佳视图状态
			if (workspace.isShowing() && workspace.getWidth() > 0 && workspace.getHeight() > 0) {
				workspace.fitViewport();
			}
		}
		// Shows the workspace and status bar again after showErrorMessage hid them.
		workspace.setVisible(true);
		statusBar.setVisible(true);
		if (horSplitPane.getRightComponent() != verSplitPane) {
			int dividerLocation = horSplitPane.getDividerLocation();
			horSplitPane.setRightComponent(verSplitPane);
			horSplitPane.setDividerLocation(dividerLocation);
		}
		workspace.repaint();

		// The ALL_STATE event goes straight to the action manager and the page-size pane, so their
		// state follows the newly loaded page.
		StateChangeEvent event = new StateChangeEvent(this, EventType.ALL_STATE);
		actionManager.updateAllActions(event);
		pageSizeInfo.stateChanged(event);
	}

	/**
	 * 保存当前页面裁切设置至缓存map中（key：page width, page height）。
	 */
	private void saveClipSetting() {
		// Does nothing before any page has been loaded.
		if (currentPageRes != null) {
			PageSize pageSize = getPageSize(currentPageRes);
			if (pageSize != null) {
				// put overwrites any earlier entry for the same size. The cache lives only as long
				// as this frame.
				workspaceSettingCache.put(pageSize, WorkSpaceSetting.createWorkSpaceSetting(workspace));
			}
		}
	}

	/**
	 * 显示出错信息面板。
	 */
	private void showErrorMessage(String msg) {
		// A new label is built on each call and takes the workspace split pane's place on the
		// right side.
		JLabel errMsgLabel = new JLabel(msg, SwingConstants.CENTER);
		errMsgLabel.setBorder(BorderFactory.createLineBorder(UIUtil.BORDER_COLOR));
		errMsgLabel.setForeground(Color.RED);
		int dividerLocation = horSplitPane.getDividerLocation();
		horSplitPane.setRightComponent(errMsgLabel);
		horSplitPane.setDividerLocation(dividerLocation);
		// Hiding the workspace here makes the next setCurrentPageResource take its split-pane
		// adjust path.
		workspace.setVisible(false);
		statusBar.setVisible(false);

		StateChangeEvent event = new StateChangeEvent(this, EventType.ALL_STATE);
		// Pushes ALL_STATE so the actions re-evaluate against the hidden workspace.
		actionManager.updateAllActions(event);
	}

	/**
	 * 获得指定页面来源对象的页面大小对象。
	 */
	private PageSize getPageSize(PageSource res) {
		// A new object is built on every call from the source's width and height. Cache hits
		// depend on HashMap treating PageSize instances with equal dimensions as the same key.
		return new PageSize(res.getPageWidth(), res.getPageHeight());
	}

	/**
	 * 指定页面大小，创建该页面大小下的页面裁切工作区默认设置对象。
	 */
	private WorkSpaceSetting createDefaultWorkspaceSetting(PageSize pageSize) {
		// The default clip box sits at offset 0,0, with the page width and height narrowed to
		// float.
		PageClipItem defaultClipItem = new PageClipItem(true, workspace.getGuideLineManager());
		defaultClipItem.setXOffset(0);
		defaultClipItem.setYOffset(0);
		defaultClipItem.setWidth((float) pageSize.getWidth());
		defaultClipItem.setHeight((float) pageSize.getHeight());
		// The snapshot is marked selected and primary, so restoring it leaves the box selected in
		// the workspace.
		PageClipItemSnapshot pageClipSetting = defaultClipItem.createSnapshot();
		pageClipSetting.setSelected(true);
		pageClipSetting.setPrimarySelection(true);

		// A single clip-box snapshot is paired with null as the setting's second argument.
		return new WorkSpaceSetting(Arrays.asList(pageClipSetting), null);
	}

	/**
	 * 初始化主窗口所有组件。
	 */
	private void initComponents() {
		// DISPOSE_ON_CLOSE lets windowClosed fire, and that event releases the preview images.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setIconImage(ResourceLoader.getImage("/images/common/clipper32.png"));

		// ------------------------------------- 主窗口工具条中的按钮Action ----------------------------------

		workspace = ClipperUtil.createWorkspace(pageClipService.getPreferenceRootNode(), new EmptyPageSource(), true);

		clipAction = new ClipAction(workspace);
		refreshAction = new RefreshAction();
		// This cast assumes the workspace's default edit mode is a PageClipEditMode.
		switchModeAction = new SwitchModeAction((PageClipEditMode) workspace.getEditModeManager().getDefaultMode());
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

		// 设置菜单
		settingPopupMenuAction = new PopupMenuAction(guideLineVisibleAction, snapToGuideLineAction, lockGuideLineAction,
				followGuideLineAction, setGuidelineColorAction, PopupMenuAction.SEPARATOR, gridLineVisibleAction,
				snapToGridLineAction, setGridGapAction, setGridlineColorAction, PopupMenuAction.SEPARATOR,
				snapToSheetElementEdgeAction, PopupMenuAction.SEPARATOR, setClipBoxColorAction, setStepSizeAction);
		// The settings drop-down groups its entries into four sections divided by separators:
		// guide lines, grid lines, edge snapping, and clip-box color with move step.
		settingPopupMenuAction.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_PREFERENCE);
		settingPopupMenuAction.putValue(Action.SMALL_ICON,
				ResourceLoader.getImageIcon("/images/common/settings_dropdown.png"));

		centerOnPlateActionGroup = CenterSheetElementOnPlateAction.createActionGroup();
		// The boolean pairs give width-only, height-only and both, matching the field comments
		// about fitting the page width, height or size.
		clipToPageWidAction = new AdjustClipBoxAction(true, false);
		clipToPageHeiAction = new AdjustClipBoxAction(false, true);
		clipToPageSizeAction = new AdjustClipBoxAction(true, true);
		deleteSheetElementAction = new DeleteSheetElementAction();

		// The crop action exists only when the service supports page crop. The toolbar and
		// action-manager steps below repeat the same test, so the field is never used while null.
		if (pageClipService.isPageCropSupported()) {
			pageCropAction = new PageCropAction();
		}

		// ------------------------------------- 主窗口工具条 ---------------------------------------
		toolbar.setRollover(true);
		UIUtil.setCustomStyle(toolbar, "ToolBarWithBackgroundStyle1");
		toolbar.add(clipAction);
		toolbar.addSeparator();
		toolbar.add(refreshAction);
		toolbar.addSeparator();
		toolbar.add(undoAction);
		toolbar.add(redoAction);
		toolbar.addSeparator();
		toolbar.add(axisSettingAction);
		toolbar.add(addGuideLineAction);
		toolbar.add(clearGuideLineAction);
		toolbar.add(settingPopupMenuAction);
		toolbar.addSeparator();
		// The mode switch is wrapped in a toggle button so its pressed state stays visible.
		toolbar.add(new JToggleButton(switchModeAction));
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
		toolbar.add(deleteSheetElementAction);
		if (pageClipService.isPageCropSupported()) {
			toolbar.addSeparator();
			toolbar.add(pageCropAction);
		}

		// ------------------------------------- 页面来源列表 ---------------------------------------
		resList = new JList();
		resList.setCellRenderer(pageClipService.getPageSourceListCellRenderer());
		resListScrollPane = new JScrollPane(resList);

		// ------------------------------------- 页面裁切工作区 -------------------------------------
		workspaceScrollPane = new JScrollPane(workspace);
		workspaceScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));
		// SIMPLE_SCROLL_MODE makes the viewport repaint its whole content on each scroll instead
		// of copying already-drawn areas.
		workspaceScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

		// 辅助线拐角，放置在工作区的scrollPane的左上角显示
		new GuideLineCornorComponent(workspace).addToScrollPaneCorner(workspaceScrollPane);
		// 标尺建立在工作区的scrollPane的左侧和顶部
		verticalRuler = new WorkSpaceRuler(1, workspace);
		horizontalRuler = new WorkSpaceRuler(0, workspace);
		verticalRuler.installOnScrollPane(workspaceScrollPane);
		horizontalRuler.installOnScrollPane(workspaceScrollPane);

		// ------------------------------------- 图元属性查看 ---------------------------------------
		propertyView = new SheetElementPropertyView(this, new PageClipItemEditorFactory(), true);

		// ------------------------------------- 主窗口状态栏 ---------------------------------------
		zoomStatusPane.setWorkspaceContext(this); // 设置状态栏缩放状态报告
		// The page-size pane receives this frame as its context.
		pageSizeInfo = new PageSizeStatusInfo(this); // 页面大小信息文本框
		unitInfo = new UnitStatusInfo(); // 工作区计量单位
		// Four status cells with preferred widths of 200, 100, 180 and 200. The weights give the
		// page-size cell 0.8 of any extra width, the unit and pointer cells 0.1 each, and the zoom
		// cell none.
		statusBar = new StatusBar(4, new Component[] { pageSizeInfo, unitInfo,
				mousePointerInfo, zoomStatusPane }, new int[] { 200, 100, 180, 200 }, new double[] { 0.8, 0.1, 0.1, 0 });
		statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtil.BORDER_COLOR));

		// The pointer pane gets mouse events forwarded from the workspace so it can show
		// coordinates, plus state events.
		addMouseInputListener(mousePointerInfo);
		addStateChangeListener(mousePointerInfo);
		addStateChangeListener(pageSizeInfo);

		// ------------------------------------- 主窗口布局 ---------------------------------------

		// 组装各种组件
		verSplitPane.setComponents(workspace, workspaceScrollPane, propertyView, 170);
		verSplitPane.setResizeWeight(1.0);
		horSplitPane.setLeftComponent(resListScrollPane);
		horSplitPane.setRightComponent(verSplitPane);
		// The page list starts 200 pixels wide.
		horSplitPane.setDividerLocation(200);
		getContentPane().setLayout(new BorderLayout(0, 5));
		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(horSplitPane, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		// 设置窗口大小、布局
		setSize(800, 600);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		setLocationRelativeTo(null); // 窗口显示在屏幕中央

		// ------------------------------------------ ActionManager ------------------------------------
		actionManager = new ActionManager(this, this);
		actionManager.addAction(clipAction);
		actionManager.addAction(refreshAction);
		actionManager.addAction(undoAction);
		actionManager.addAction(redoAction);
		actionManager.addAction(axisSettingAction);
		actionManager.addAction(addGuideLineAction);
		actionManager.addAction(clearGuideLineAction);
		actionManager.addAction(switchModeAction);
		actionManager.addAction(settingPopupMenuAction);
		actionManager.addAction(zoomAction);
		actionManager.addAction(zoomInAction);
		actionManager.addAction(zoomOutAction);
		actionManager.addAction(moveSheetElementAction);
		actionManager.addAction(centerOnPlateActionGroup);
		actionManager.addAction(clipToPageWidAction);
		actionManager.addAction(clipToPageHeiAction);
		actionManager.addAction(clipToPageSizeAction);
		actionManager.addAction(deleteSheetElementAction);
		if (pageClipService.isPageCropSupported()) {
			actionManager.addAction(pageCropAction);
		}
		// ------------------------------------------ 其他事件监听器 ------------------------------------
		// 为当前窗口添加打开窗口之后，调整工作区分隔面板的监听器
		// 当前窗口添加关闭窗口之后（Disposed），释放预览图资源
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {// NOPMD
				PreviewImageManager.getSharedInstance().releasePreviewImages(PDFClipFrame.this);
			}

			@Override
			public void windowOpened(WindowEvent e) {// NOPMD
				// 窗口打开后调整工作区与属性查看分隔面板的位置
				verSplitPane.adjust();
			}
		});

		// 为页面来源列表添加选择改变监听器
		resList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {// NOPMD
				// Events still marked as adjusting are skipped, so a drag across the list loads
				// only the final selection.
				if (!e.getValueIsAdjusting()) {
					PageSource pageSource = (PageSource) resList.getSelectedValue();
					setCurrentPageResource(pageSource);
				}
			}
		});

		// 初始显示空的提示信息面板
		showErrorMessage("");
	}

	/**
	 * 显示裁切文件名对话框，并在后台线程中进行页面裁切。
	 */
	public void clip(Rectangle2D... clipRects) {
		// Requires a loaded page. ClipAction enables itself only when currentPageRes is non-null.
		PageSize pageSize = getPageSize(currentPageRes);
		// The dialog's results are read only after setVisible returns and the dialog has been
		// disposed.
		PDFClipFileNameDialog fileNameDialog = new PDFClipFileNameDialog(this, pageClipService, currentPageRes,
				pageSize.getWidth(), pageSize.getHeight(), clipRects);
		fileNameDialog.setLocationRelativeTo(this);
		fileNameDialog.setResizable(false);
		fileNameDialog.setVisible(true);
		fileNameDialog.dispose();
		if (fileNameDialog.isOkPressed()) {
			// Maps each chosen output file name to its clip rectangle. One service call is made
			// per entry.
			final Map<String, Rectangle2D> selectedFileNameClipRectMap = fileNameDialog.getSelectedFileNameClipRectMap();
			JLabel msgLabel = new JLabel(R.GANGING_CUTTING);
			Dimension d = msgLabel.getPreferredSize();
			// The width is fixed at 400 so that long file names shown as notes do not resize the
			// monitor.
			d.width = 400;
			msgLabel.setPreferredSize(d);
			// The progress range runs from 0 to the number of files. Zero popup delays make the
			// monitor appear at once.
			final ModalProgressMonitor progressMonitor = new ModalProgressMonitor(this, msgLabel, " ", 0,
					selectedFileNameClipRectMap.size());
			progressMonitor.setMillisToDecideToPopup(0);
			progressMonitor.setMillisToPopup(0);
			progressMonitor.setProgress(0);

			// Clipping runs off the event thread, and this thread reports each file's progress to
			// the monitor.
			new Thread("PDFPageClip Therad") {
				@Override
				public void run() {
					// 裁切成功的文件名列表
					final List<String> succeedBlockList = new ArrayList<String>();
					// 裁切失败文件名及裁切错误代码列表
					final Map<String, Integer> failedBlocks = new HashMap<String, Integer>();

					int n = 0;
					for (Map.Entry<String, Rectangle2D> entry : selectedFileNameClipRectMap.entrySet()) {

						String fileName = entry.getKey();
						Rectangle2D clipRect = entry.getValue();

						progressMonitor.setNote(fileName);// 显示正在处理的文件名
						// A return of 0 means success. Any other value is recorded as an error
						// code for the report.
						int r = pageClipService.doClip(fileName, currentPageRes, clipRect);
						if (r != 0) {
							failedBlocks.put(fileName, r);
						} else {
							succeedBlockList.add(fileName);
						}
						// Cancel is checked only after a file finishes. With 5 files cancelled
						// during the third, the third completes and the fourth and fifth are
						// skipped.
						progressMonitor.setProgress(++n);
						if (progressMonitor.isCanceled())
							break;
					}
					// The summary is built and shown on the event thread after the service has
					// refreshed its output.
					progressMonitor.close();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							pageClipService.refreshNodeOutput();
							StringBuilder msg = new StringBuilder(R.GANGING_CUTTING_FINISH);
							// The success section and the failure section are each added only when
							// they have entries.
							if (!succeedBlockList.isEmpty()) {
								msg.append("\n" + R.GANGING_FILE_GENERATES);
								for (String fileName : succeedBlockList) {
									msg.append("\n    " + fileName);
								}
							}
							if (!failedBlocks.isEmpty()) {
								msg.append("\n" + R.GANGING_FILES_CROP_FAIL);
								for (Map.Entry<String, Integer> entry : failedBlocks.entrySet()) {
									String fileName = entry.getKey();
									int errCode = entry.getValue();
									msg.append("\n    ").append(fileName).append("     ")
											.append(getErrorMsg(errCode));
								}
							}
							UIUtil.showLongMessageDialog(PDFClipFrame.this, msg.toString(), R.GANGING_PAGE_CUT,
									JOptionPane.INFORMATION_MESSAGE);
						}

						private String getErrorMsg(int errCode) {
							// Codes 1 to 7 map to specific messages. Any other value, including
							// negatives, falls to the unknown-error message.
							switch (errCode) {
							case 1:
								return R.GANGING_CUTINIT_FAILED; // 裁切初始化失败
							case 2:
								return R.GANGING_OPENPDF_FAILED; // 打开PDF文件失败
							case 3:
								return R.GANGING_NODECRYPTED; // PDF不能解密
							case 4:
								return R.GANGING_ENCRYPTEDPDF; // PDF已加密
							case 5:
								return R.GANGING_CUTPDF_ERROR; // 裁切PDF发生错误
							case 6:
								return R.GANGING_COPY_FAILED; // 复制PDF内容失败
							case 7:
								return R.GANGING_CUTPREVIEW_FAILED; // 裁切文件预览失败
							default:
								return R.GANGING_ERROR_UNKNOW; // 未知错误
							}
						};
					});
				}
			}.start();

		}
	}

	/**
	 * 重新加载 Action
	 */
	class RefreshAction extends AbstractAction {
		private static final long serialVersionUID = -2271961936457837280L; // NOPMD

		public RefreshAction() {// NOPMD
			// Icon-only button: the name is empty and the tooltip holds the text.
			super("", ResourceLoader.getImageIcon("/images/ganging/refresh.png"));
			putValue(Action.SHORT_DESCRIPTION, R.COMMAND_REFRESH);
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			// 保存当前页面裁切设置至缓存map中（key：page width, page height）
			saveClipSetting();
			// The current page's settings are saved first so they survive the reload. The preview
			// cache is cleared so the images are read again, and the rebuilt list reselects the
			// current page.
			pageClipService.refreshPageSourceList();
			PreviewImageManager.getSharedInstance().clearPreviewImageCache();
			setResourceList(pageClipService.getPageSourceList(), currentPageRes);
		}
	}

	/**
	 * 检测裁切框
	 */
	public class PageCropAction extends AbstractUpdateAction {

		public PageCropAction() {
			super(COMMAND_MARGINADJUST, ResourceLoader.getImageIcon("/images/ganging/page_crop16.png"));
			// Action的简短描述
			putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
			putValue(Action.ACTION_COMMAND_KEY, "gangingplan.crop_page");
			UIUtil.installAccelerator(this);
		}

		@Override
		@ImplementsInterface
		public void updateState(StateChangeEvent event) {
			EventType eventType = event.getEventType();
			// Only these three event types change the enabled state. Any other event leaves it as
			// it was.
			if ((eventType == EventType.ALL_STATE) || (eventType == EventType.UNDO_REDO)
					|| (eventType == EventType.SELECTION_CHANGE)) {
				// Enabling requires crop support, a crop licence, a valid context, a loaded page
				// and at least one selected clip item with positive width and height.
				if (!pageClipService.isPageCropSupported() || !pageClipService.hasPageCropLicense()
						|| !checkContext()) {
					setEnabled(false);
					return;
				}
				if (currentPageRes == null) {
					setEnabled(false);
					return;
				}

				WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
				Sheet sheet = workspace.getSheet();
				SelectionModel selectionModel = workspace.getSelectionModel();
				// Only selected clip items count here, unlike ClipAction, which looks at every
				// clip item.
				List<PageClipItem> pageClipItemList = ClipperUtil.getSelectedPageClipItems(sheet, selectionModel);
				for (PageClipItem pageClipItem : pageClipItemList) {
					if (pageClipItem.getWidth() > 0 && pageClipItem.getHeight() > 0) {
						setEnabled(true);
						return;
					}
				}
				setEnabled(false);
			}
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			PDFClipFrame.this.workspace.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// 拿到选择的切块
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			Sheet sheet = workspace.getSheet();
			SelectionModel selectionModel = workspace.getSelectionModel();
			List<PageClipItem> oldPageClipItemList = ClipperUtil.getSelectedPageClipItems(sheet, selectionModel);
			// Collects the distinct front-side clip rectangles of all selected items, in order of
			// first appearance.
			Set<Rectangle2D> oldClipRectSet = new LinkedHashSet<Rectangle2D>();
			for (PageClipItem pageClipItem : oldPageClipItemList) {
				oldClipRectSet.addAll(pageClipItem.getElementView(Side.FRONT).getClipRectList());
			}
			List<PageClipItem> newPageClipItemList = new ArrayList<PageClipItem>();
			// 遍历结果集：
			Set<Rectangle2D> newClipRectSet = new HashSet<Rectangle2D>();
			for (Rectangle2D oldClipRect : oldClipRectSet) {
				// One service call per distinct rectangle. A null result means no box was found,
				// and that rectangle yields no new item.
				Rectangle2D newClipRect = pageClipService.getPageCoreBox(currentPageRes, oldClipRect);
				if (newClipRect != null) {
					newClipRectSet.add(newClipRect);
					// 根据获取到的页面边距框创建新的裁切框
					PageClipItem newClipItem = new PageClipItem(true, workspace.getGuideLineManager());
					// Each new item holds one unsplit box at the returned position and size.
					newClipItem.setSplitMode(SplitMode.NOT_SPLIT);
					newClipItem.setXOffset((float) newClipRect.getX());
					newClipItem.setYOffset((float) newClipRect.getY());
					newClipItem.setWidth((float) newClipRect.getWidth());
					newClipItem.setHeight((float) newClipRect.getHeight());
					newPageClipItemList.add(newClipItem);
				}
			}
			// A replacement happens only when at least one box was found and the set of boxes
			// differs from the old set. Every selected item is removed, even if only some
			// rectangles produced a box.
			if (!newPageClipItemList.isEmpty() && !newClipRectSet.equals(oldClipRectSet)) {
				// 边距框有变化，以新的裁切框替换选中的裁切框，重绘工作区
				SheetElement rootElement = sheet.getRootSheetElement();
				// The removals and additions are captured as one structural undo step, which the
				// finish call closes and names.
				workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, rootElement, selectionModel);
				for (PageClipItem oldClipItem : oldPageClipItemList) {
					rootElement.removeChildSheetElement(oldClipItem);
				}
				for (PageClipItem newClipItem : newPageClipItemList) {
					rootElement.addChildSheetElement(newClipItem);
				}
				// The new items become the selection, so later state updates and actions act on
				// them.
				selectionModel.setSelectedElements(newPageClipItemList);
				workspace.getUndoManager().finishUndoableOperation(COMMAND_MARGINADJUST);
				workspace.repaint();
			} else if (newPageClipItemList.isEmpty()) {
				// No box was found for any selected rectangle.
				JOptionPane.showMessageDialog(workspace, GANGING_GETCENTER_FAIL, MESSAGE_ERROR,
						JOptionPane.ERROR_MESSAGE);
			} else {
				// The boxes found equal the existing ones, so nothing is replaced.
				JOptionPane.showMessageDialog(workspace, GANGING_GETCENTER_CHANGE, COMMAND_MARGINADJUST,
						JOptionPane.INFORMATION_MESSAGE);
			}
			workspace.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * 裁切操作Action。
	 */
	class ClipAction extends AbstractUpdateAction implements MouseListener { // NOPMD

		public ClipAction(WorkSpacePane workspace) {
			putValue(Action.NAME, WORD_CROP);
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/pageclip.png"));
			putValue(Action.SHORT_DESCRIPTION, WORD_CROP);
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
			putValue(Action.ACTION_COMMAND_KEY, "gangingplan.pageclip.doclip");
			UIUtil.installAccelerator(this);
			// Listens to the workspace for the double-click handled in mouseReleased.
			workspace.addMouseListener(this);
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			List<PageClipItem> pageClipItemList = getAllPageClipItemList(workspace);
			Set<Rectangle2D> clipRectSet = new LinkedHashSet<Rectangle2D>();
			// Items are walked in reverse visit order. The LinkedHashSet keeps the first copy of
			// each rectangle, so a rectangle shared by two items is clipped once.
			for (int i = pageClipItemList.size() - 1; i >= 0; i--) {
				clipRectSet.addAll(pageClipItemList.get(i).getElementView(Side.FRONT).getClipRectList());
			}
			clip(clipRectSet.toArray(new Rectangle2D[clipRectSet.size()]));

		}

		/**
		 * Walks the whole sheet tree and collects every PageClipItem at any depth, whether
		 * selected or not.
		 */
		private List<PageClipItem> getAllPageClipItemList(WorkSpacePane workspace) {
			final List<PageClipItem> pageClipItemList = new LinkedList<PageClipItem>();
			workspace.getSheet().getRootSheetElement().visit(new SheetElementVisitor() {
				@Override
				public void endSheetElement(SheetElement sheetElement) {
					// Nothing to do.
				}

				@Override
				public VisitControl startSheetElement(SheetElement sheetElement) {
					// CONTINUE lets the visitor descend into child elements.
					return VisitControl.CONTINUE;
				}

				@Override
				public boolean visitSheetElement(SheetElement sheetElement) {
					if (sheetElement instanceof PageClipItem) {
						pageClipItemList.add((PageClipItem) sheetElement);
					}
					return true;
				}
			});
			return pageClipItemList;
		}

		@Override
		@ImplementsInterface
		public void updateState(StateChangeEvent event) {
			EventType eventType = event.getEventType();
			// The state is updated only on these three event types.
			if ((eventType == EventType.ALL_STATE) || (eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE)
					|| (eventType == EventType.SELECTION_CHANGE)) {
				if (!checkContext()) {
					setEnabled(false);
					return;
				}
				if (currentPageRes == null) {
					setEnabled(false);
					return;
				}
				WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
				List<PageClipItem> pageClipItemList = getAllPageClipItemList(workspace);
				// Enabled when any clip item on the sheet has positive width and height. For
				// example, a single 0 x 100 box leaves the action disabled.
				for (PageClipItem pageClipItem : pageClipItemList) {
					if (pageClipItem.getWidth() > 0 && pageClipItem.getHeight() > 0) {
						setEnabled(true);
						return;
					}
				}
				setEnabled(false);
			}
		}

		@Override
		@ImplementsInterface
		public void mousePressed(MouseEvent e) {
			// Nothing to do.
		}

		@Override
		@ImplementsInterface
		public void mouseClicked(MouseEvent e) {// NOPMD
			// Nothing to do.
		}

		@Override
		@ImplementsInterface
		public void mouseExited(MouseEvent e) {// NOPMD
			// Nothing to do.
		}

		@Override
		@ImplementsInterface
		public void mouseEntered(MouseEvent e) {
			// Nothing to do.
		}

		@Override
		@ImplementsInterface
		public void mouseReleased(MouseEvent e) {// NOPMD
			// A left double-click on release is converted to sheet coordinates. The first clip
			// item with a block under that point has that block alone clipped, and the loop stops.
			if (isEnabled() && UIUtil.isDblclickLeftMouseButton(e)) {
				WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
				Point2D p = workspace.transformPoint(e.getPoint());
				List<PageClipItem> pageClipItemList = getAllPageClipItemList(workspace);
				for (PageClipItem pageClipItem : pageClipItemList) {
					Rectangle2D clipBlockRect = pageClipItem.getElementView(Side.FRONT).getClipBlockRect(p);
					if (clipBlockRect != null) {
						clip(clipBlockRect);
						break;
					}
				}
			}
		}
	}
}
