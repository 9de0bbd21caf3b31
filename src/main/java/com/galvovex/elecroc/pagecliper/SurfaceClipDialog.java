/*
 * A modal dialog for cropping a surface. createWorkspace builds a workspace around the surface
 * returned by CopyHelper, adds one PageClipItem sized to the sheet's root element and selects it.
 * initComponents then wraps that workspace in a toolbar, a ruled scroll pane, a property view and
 * a status bar. Mouse, key and state events from the model and workspace pass through one
 * WorkspaceContextEventSupport, and every registered listener is refreshed from it. Confirming the
 * crop sets the cliped flag and disposes the dialog, which returns control to the code that showed
 * it.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.Ruler;
import com.galvovex.elecroc.common.widget.StatusBar;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.DefaultGangingModel;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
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
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.MediaSizeStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.MousePointerPositionStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.UnitStatusInfo;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.actions.ActionManager;
import com.galvovex.ganging.actions.view.VisibleAction;
import com.galvovex.ganging.actions.view.VisibleAction.VisibleTypeEnum;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.framework.ViewSidePane;
import com.galvovex.ganging.framework.ZoomStatusPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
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
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.event.MouseInputListener;

/**
 * 裁切窗口
 */
@SuppressWarnings("rawtypes")
public class SurfaceClipDialog extends JDialog implements WorkspaceContext {
	private static final long serialVersionUID = -4079151936880534525L;

	private JToolBar toolbar = new JToolBar();

	/**
	 * Holds the workspace scroll pane on one side and the property view on the other; its adjust
	 * call is deferred to windowOpened.
	 */
	private WorkSpaceSplitPane mainSplitPane = new WorkSpaceSplitPane();

	/**
	 * Built in the constructor before initComponents, because ClipAction, the color actions and
	 * the rulers all capture this reference while they are being created.
	 */
	private WorkSpacePane workspace = null;
	private JScrollPane workspaceScrollPane;
	private SheetElementPropertyView propertyView;

	private StatusBar statusBar = null;
	private MediaSizeStatusInfo mediaSizeInfo = null;
	private UnitStatusInfo unitInfo;
	private ViewSidePane viewSidePane = new ViewSidePane(false);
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
	private VisibleAction guideLineVisibleAction;
	private VisibleAction snapToGuideLineAction;
	private VisibleAction lockGuideLineAction;
	private VisibleAction followGuideLineAction;// 缩放时辅助线跟随
	private VisibleAction gridLineVisibleAction;// 使用网格线
	private VisibleAction snapToGridLineAction;// 移动到网格线
	private VisibleAction snapToMarkAction;// 移动到辅助线是否吸附被标记的元素
	private VisibleAction snapToBgElementAction;// 移动到辅助线是否吸附背景元素
	private VisibleAction snapToPageAndOthersAction;// 移动到辅助线是否吸附版面吸及本切片上的其它元素

	private SetGridGapAction setGridGapAction;
	private SetKeyboardMoveStepSizeAction setStepSizeAction;

	private ColorSettingAction setClipBoxColorAction;
	private ColorSettingAction setGridlineColorAction;
	private ColorSettingAction setGuidelineColorAction;
	private PopupMenuAction settingPopupMenuAction;// 一些相关用户的设置(颜色等等)
	private PopupMenuAction centerOnPlateActionGroup;// 居中到版面

	private AdjustClipBoxAction clipToPageWidAction;// 切片宽度调整到版面宽度
	private AdjustClipBoxAction clipToPageHeiAction;// 切片高度调整到版面高度
	private AdjustClipBoxAction clipToPageSizeAction;// 切片大小调整到版面大小

	/**
	 * Created at the end of initComponents; the constructor subscribes it to state events only
	 * after that method returns.
	 */
	private ActionManager actionManager = null;

	private Ruler verticalRuler;
	private Ruler horizontalRuler;

	/**
	 * 是否进行了裁切
	 */
	private boolean cliped = false;

	/**
	 * The hub for this context: the add and remove listener methods register here, and
	 * forwardEvents feeds it from both the model and the workspace.
	 */
	private WorkspaceContextEventSupport workspaceContextEventSupport = new WorkspaceContextEventSupport();

	/**
	 * The constructor must run in this order: workspace first, then the components that use it,
	 * then listener registration for objects created in initComponents, and finally an ALL_STATE
	 * event so the property view shows the selected clip item.
	 */
	public SurfaceClipDialog(final Frame owner, String title, final Surface surface,
			final Preferences prefNode) {
		// The third argument makes the dialog modal, so setVisible blocks its caller until dispose
		// is called.
		super(owner, title, true);
		workspace = createWorkspace(prefNode, surface, false);
		workspaceContextEventSupport.forwardEvents(workspace.getGangingModel(), workspace);

		// An exception here is printed and swallowed, so construction continues with whatever
		// initComponents managed to create.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}

		addStateChangeListener(actionManager);
		addStateChangeListener(propertyView);
		addStateChangeListener(zoomStatusPane);
		propertyView.stateChanged(new StateChangeEvent(this, EventType.ALL_STATE));
	}

	/**
	 * Static so a workspace can be built without the dialog; enableSplit is passed straight to
	 * PageClipEditMode. The dialog itself always passes false.
	 */
	public static WorkSpacePane createWorkspace(Preferences prefNode, Surface surface, boolean enableSplit) {
		// From here on, the method works on the object CopyHelper returns, not on the surface
		// argument.
		surface = (Surface) new CopyHelper(false).copy(surface);
		DefaultGangingModel model = new DefaultGangingModel(prefNode);
		// Registers the surface's sheet with the new model's signature, giving the model a sheet
		// to edit.
		model.getSignature().addSheet(surface.getSheet());
		WorkSpacePane workspace = new WorkSpacePane(model, surface, new PageClipEditMode(
				enableSplit));
		// The initial zoom is 0.1.
		workspace.setZoomScale(0.1f);
		// Turns off snapping to every element for this editor. Finer snapping is controlled by the
		// snap VisibleActions created in initComponents.
		workspace.getEditorSetting().put(EditorSetting.SNAP_TO_ALL_ELEMENT, Boolean.valueOf(false));

		// 初始化裁切切片
		PageClipItem pageClipItem = new PageClipItem(false, workspace.getGuideLineManager());
		SheetElement rootElement = surface.getSheet().getRootSheetElement();
		rootElement.addChildSheetElement(pageClipItem);
		Rectangle2D initialClipRect = rootElement.getLocalBounds();
		pageClipItem.setXOffset((float) initialClipRect.getX());
		pageClipItem.setYOffset((float) initialClipRect.getY());
		pageClipItem.setWidth((float) initialClipRect.getWidth());
		pageClipItem.setHeight((float) initialClipRect.getHeight());
		// Selecting the clip item lets the property view and the selection-aware actions act on it
		// from the start.
		workspace.getSelectionModel().setSelectedElements(pageClipItem);
		return workspace;
	}

	/**
	 * Always the single workspace created in the constructor.
	 */
	@ImplementsInterface
	public WorkSpacePane getActiveWorkspace() {
		return workspace;
	}

	/**
	 * This method and the five below it only delegate to workspaceContextEventSupport, so
	 * listeners are shared by everything that uses this context.
	 */
	public void addMouseInputListener(MouseInputListener l) {
		workspaceContextEventSupport.addMouseInputListener(l);
	}

	public void removeMouseInputListener(MouseInputListener l) {
		workspaceContextEventSupport.removeMouseInputListener(l);
	}

	public void addKeyInputListener(KeyListener l) {
		workspaceContextEventSupport.addKeyInputListener(l);
	}

	public void removeKeyInputListener(KeyListener l) {
		workspaceContextEventSupport.removeKeyInputListener(l);
	}

	public void addStateChangeListener(StateChangeListener l) {
		workspaceContextEventSupport.addStateChangeListener(l);
	}

	public void removeStateChangeListener(StateChangeListener l) {
		workspaceContextEventSupport.removeStateChangeListener(l);
	}

	private void initComponents() {
		// Closing the window disposes it without touching cliped, so a closed dialog reads as not
		// cropped while still firing windowClosed.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// 新建Action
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
		guideLineVisibleAction = new VisibleAction(VisibleTypeEnum.GuideLine);
		snapToGuideLineAction = new SnapToGuideLineAction();
		snapToMarkAction = new VisibleAction(VisibleTypeEnum.SnapToMark);
		snapToBgElementAction = new VisibleAction(VisibleTypeEnum.SnapToBackgroundElement);
		snapToPageAndOthersAction = new VisibleAction(VisibleTypeEnum.SnapToPageAndOthers);
		gridLineVisibleAction = new VisibleAction(VisibleTypeEnum.GridLine);
		snapToGridLineAction = new SnapToGridLineAction();
		lockGuideLineAction = new VisibleAction(VisibleTypeEnum.LockGuideLine);
		followGuideLineAction = new VisibleAction(VisibleTypeEnum.FollowGuideLine);
		setGridGapAction = new SetGridGapAction();
		setStepSizeAction = new SetKeyboardMoveStepSizeAction();

		// All three color actions edit settings of this workspace; the enum value chooses which
		// color they change.
		setClipBoxColorAction = new ColorSettingAction(this.workspace, ColorSettingAction.ColorSettingEnum.CLIPBOXEDGE);
		setGridlineColorAction = new ColorSettingAction(this.workspace, ColorSettingAction.ColorSettingEnum.GRIDLINE);
		setGuidelineColorAction = new ColorSettingAction(this.workspace, ColorSettingAction.ColorSettingEnum.GUIDELINE);

		// A single dropdown with four sections, split by separators: guide-line options, grid-line
		// options, snapping options, then the crop box color and the keyboard step size.
		settingPopupMenuAction = new PopupMenuAction(guideLineVisibleAction, snapToGuideLineAction, lockGuideLineAction,
				followGuideLineAction, setGuidelineColorAction, PopupMenuAction.SEPARATOR, gridLineVisibleAction,
				snapToGridLineAction, setGridGapAction, setGridlineColorAction, PopupMenuAction.SEPARATOR,
				snapToBgElementAction, snapToPageAndOthersAction, snapToMarkAction, PopupMenuAction.SEPARATOR,
				setClipBoxColorAction, setStepSizeAction);
		settingPopupMenuAction.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_PREFERENCE);
		settingPopupMenuAction.putValue(Action.SMALL_ICON,
				ResourceLoader.getImageIcon("/images/common/settings_dropdown.png"));

		centerOnPlateActionGroup = CenterSheetElementOnPlateAction.createActionGroup();

		// The two flags choose which dimensions to adjust, width first and height second, matching
		// the field comments.
		clipToPageWidAction = new AdjustClipBoxAction(true, false);
		clipToPageHeiAction = new AdjustClipBoxAction(false, true);
		clipToPageSizeAction = new AdjustClipBoxAction(true, true);

		// 新建toolbar
		toolbar.setRollover(true);
		// Toolbar groups, in order: crop; undo/redo; axis and guide lines plus settings; zoom;
		// move and center; fit the crop box to the page.
		toolbar.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		toolbar.setBackground(new Color(0xee, 0xee, 0xee));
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

		// 新建workspace、propertyView
		workspaceScrollPane = new JScrollPane(workspace);
		workspaceScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));
		// SIMPLE_SCROLL_MODE repaints the whole viewport on each scroll instead of blitting.
		workspaceScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		new GuideLineCornorComponent(workspace).addToScrollPaneCorner(workspaceScrollPane);
		// The ruler argument is 1 for the ruler stored as vertical and 0 for the one stored as
		// horizontal; each installs itself on the scroll pane.
		verticalRuler = new WorkSpaceRuler(1, workspace);
		horizontalRuler = new WorkSpaceRuler(0, workspace);
		verticalRuler.installOnScrollPane(workspaceScrollPane);
		horizontalRuler.installOnScrollPane(workspaceScrollPane);

		// The property view gets its editors from PageClipItemEditorFactory. It is registered for
		// state events in the constructor, not here.
		propertyView = new SheetElementPropertyView(this, new PageClipItemEditorFactory(), true);

		// 新建statusbar
		zoomStatusPane.setWorkspaceContext(this);
		mediaSizeInfo = new MediaSizeStatusInfo(this);
		unitInfo = new UnitStatusInfo();

		// Five status entries, each with an initial width in pixels. The last array gives media
		// size 0.80, unit and pointer position 0.1 each, and the view-side and zoom panes 0.0.
		statusBar = new StatusBar(5, // 五个stub
				new Component[] { mediaSizeInfo, unitInfo, mousePointerInfo, viewSidePane, zoomStatusPane }, // 五个info
				new int[] { 200, 100, 180, 150, 200 }, // 对应的初始宽度
				new double[] { 0.80, 0.1, 0.1, 0.0, 0.0 });
		statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtil.BORDER_COLOR));

		// The pointer position entry gets raw mouse events; the others refresh only on state
		// events.
		viewSidePane.setWorkspaceContext(this);
		addMouseInputListener(mousePointerInfo);
		addStateChangeListener(mousePointerInfo);
		addStateChangeListener(viewSidePane);
		addStateChangeListener(mediaSizeInfo);

		// 145 is passed along with the components; resize weight 1.0 is set after them.
		mainSplitPane.setComponents(workspace, workspaceScrollPane, propertyView, 145);
		mainSplitPane.setResizeWeight(1.0d);

		getContentPane().setLayout(new BorderLayout(0, 5));
		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(mainSplitPane, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);

		// The dialog takes the owner's width and height, and passing null to setLocationRelativeTo
		// centers it on the screen.
		setSize(this.getOwner().getWidth(), this.getOwner().getHeight());
		setLocationRelativeTo(null);

		// 新建ActionManager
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

		// 添加listener
		addWindowListener(new WindowAdapter() {
			// Releases the preview images held under this dialog's key, so each dispose path frees
			// them.
			public void windowClosed(WindowEvent e) {
				// 释放材料缩略图占用的内存
				PreviewImageManager.getSharedInstance().releasePreviewImages(SurfaceClipDialog.this);
			}

			public void windowOpened(WindowEvent e) {
				// Delayed until the window is open, when the split pane has real sizes to work
				// with.
				mainSplitPane.adjust();
			}
		});

		// 初始状态下更新界面
		StateChangeEvent event = new StateChangeEvent(this, EventType.ALL_STATE);
		actionManager.updateAllActions(event);
		zoomStatusPane.updateState(event);
		mediaSizeInfo.stateChanged(event);
		viewSidePane.updateState(event);
	}

	/**
	 * Takes the first clip item found on the workspace sheet. createWorkspace adds exactly one,
	 * and the crop action and its enabled check both rely on it.
	 */
	public PageClipItem getPageClipItem() {
		return ClipperUtil.getAllPageClipItems(this.workspace.getSheet()).get(0);
	}

	public Rectangle2D getPageClipRect() {
		return null;
	}

	/**
	 * The crop can be started in two ways, the toolbar or menu action and a left double-click on
	 * the crop box, and both go through actionPerformed.
	 */
	class ClipAction extends AbstractUpdateAction implements MouseListener {

		public ClipAction(WorkSpacePane workspace) {
			putValue(Action.NAME, R.COMMON_CROP);
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/pageclip.png"));
			putValue(Action.SHORT_DESCRIPTION, R.COMMON_CROP);
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
			putValue(Action.ACTION_COMMAND_KEY, "gangingplan.pageclip.doclip");
			UIUtil.installAccelerator(this);
			// Listens to the workspace component directly, so double-clicks reach mouseReleased
			// whether or not the button is enabled.
			workspace.addMouseListener(this);
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent evt) {
			int r = JOptionPane.showConfirmDialog(SurfaceClipDialog.this, R.GANGING_CROPPAGE_CONFIRM,
					R.GANGING_PAGE_CUT, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (r == JOptionPane.OK_OPTION) {
				// 裁切操作
				cliped = true;
				SurfaceClipDialog.this.dispose();
			}
		}

		@ImplementsInterface
		public void updateState(StateChangeEvent evt) {
			PageClipItem pageClipItem = getPageClipItem();
			if (pageClipItem.getWidth() <= 0 || pageClipItem.getHeight() <= 0) {
				setEnabled(false);
				return;
			}
			setEnabled(pageClipItem.getWidth() > 0 && pageClipItem.getHeight() > 0);
		}

		@ImplementsInterface
		public void mousePressed(MouseEvent event) {
		}

		@ImplementsInterface
		public void mouseClicked(MouseEvent event) {
		}

		@ImplementsInterface
		public void mouseEntered(MouseEvent event) {
		}

		@ImplementsInterface
		public void mouseExited(MouseEvent event) {
		}

		@ImplementsInterface
		public void mouseReleased(MouseEvent event) {
			// The enabled check applies the same size rule to double-clicks. The element under the
			// pointer is compared by identity with the crop box, so double-clicks on other
			// elements are ignored.
			if (isEnabled() && UIUtil.isDblclickLeftMouseButton(event)) {
				ElementView view = workspace.elementViewAtPoint(event.getPoint());
				if (view.getSheetElement() == getPageClipItem()) {
					actionPerformed(null); // 开始切版
				}
			}
		}
	}
}
