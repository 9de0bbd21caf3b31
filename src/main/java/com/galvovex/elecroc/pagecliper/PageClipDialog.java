/*
 * Shows a modal, screen-sized editor in which the user places a crop box over one page, and hands
 * the confirmed box back to the caller. The constructor builds a workspace for the page source and
 * sends its model and pane events through one event-support object. It then lays out the toolbar,
 * rulers, property panel and status bar, and finally subscribes the components that follow
 * workspace state. Because the dialog is modal, a caller that shows it waits until it is disposed
 * and can then read getPageClipRect. That method returns a rectangle only after ClipAction's
 * confirmation has set the cliped flag.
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
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.event.MouseInputListener;

public class PageClipDialog extends JDialog implements WorkspaceContext{

	private static final long serialVersionUID = 6839267899432302263L;

	private JToolBar toolbar=new JToolBar();
	
	private WorkSpaceSplitPane mainSplitPane=new WorkSpaceSplitPane();
	
	private WorkSpacePane workspace=null;
	private JScrollPane workspaceScrollPane;
	
	
	private SheetElementPropertyView propertyView;
	private StatusBar statusBar=null;
	private PageSizeStatusInfo pageSizeInfo;
	private UnitStatusInfo unitInfo;
	private MousePointerPositionStatusInfo mousePointerInfo=new MousePointerPositionStatusInfo();
	private ZoomStatusPane zoomStatusPane=new ZoomStatusPane();
	
	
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
	private VisibleAction snapToSheetElementEdgeAction;
	private VisibleAction lockGuideLineAction;
	private VisibleAction followGuideLineAction;
	private VisibleAction gridLineVisibleAction;
	private VisibleAction snapToGridLineAction;
	private SetGridGapAction setGridGapAction;
	private SetKeyboardMoveStepSizeAction setStepSizeAction;
	private ColorSettingAction setClipBoxColorAction;
	private ColorSettingAction setGridlineColorAction;
	private ColorSettingAction setGuidelineColorAction;
	private PopupMenuAction settingPopupMenuAction;
	private PopupMenuAction centerOnPlateActionGroup;

	private AdjustClipBoxAction clipToPageWidAction;
	private AdjustClipBoxAction clipToPageHeiAction;
	private AdjustClipBoxAction clipToPageSizeAction;
	
	
	private ActionManager actionManager=null;
	private Ruler verticalRuler;

	private Ruler horizontalRuler;

	/**
	 * Set only when the user presses OK in ClipAction's prompt; while it is false getPageClipRect
	 * returns null, so closing the dialog any other way yields no crop.
	 */
	private boolean cliped=false;

	/**
	 * Hub for mouse, key and state-change listeners: the add and remove methods below delegate to
	 * it, and the constructor has it forward events from the workspace's ganging model and pane.
	 */
	private WorkspaceContextEventSupport workspaceContextEventSupport=new WorkspaceContextEventSupport();
	
	/**
	 * Order matters here: actionManager and propertyView are still null until initComponents has
	 * run, so they can only be subscribed afterwards. Any exception raised while building the UI
	 * is rethrown unchecked.
	 */
	public PageClipDialog(Frame owner, String title, PageSource pageSource,Preferences prefNode){
		super(owner,title, true);
		workspace=ClipperUtil.createWorkspace(prefNode, pageSource, false);
		workspaceContextEventSupport.forwardEvents(workspace.getGangingModel(),workspace);
		
		try {
			initComponents();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		addStateChangeListener(actionManager);
		addStateChangeListener(propertyView);
		addStateChangeListener(zoomStatusPane);
		
		// propertyView would otherwise stay empty until the workspace next changes, so one
		// ALL_STATE event fills it with the current state at once.
		propertyView.stateChanged(new StateChangeEvent(this,EventType.ALL_STATE));
	}
	
	/**
	 * Always the single workspace built in the constructor.
	 */
	@ImplementsInterface
	public WorkSpacePane getActiveWorkspace() {
		return workspace;
	}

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

	/**
	 * Builds every action and widget, registers the actions with actionManager, and pushes one
	 * ALL_STATE event to bring them in line with the workspace. The workspace must already exist,
	 * since ClipAction, the colour actions, the scroll pane and the rulers all take it.
	 */
	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		clipAction=new ClipAction(workspace);
		zoomAction=new ZoomActionGroup();
		zoomInAction=new ZoomInAction();
		zoomOutAction=new ZoomOutAction();
		undoAction=new UndoAction();
		redoAction=new RedoAction();
		axisSettingAction=new AxisSettingAction();
		addGuideLineAction=new AddGuideLineAction();
		clearGuideLineAction=new ClearGuideLineAction();
		moveSheetElementAction=new MoveSheetElementAction();

		
		guideLineVisibleAction=new VisibleAction(VisibleAction.VisibleTypeEnum.GuideLine);
		snapToGuideLineAction=new SnapToGuideLineAction();
		snapToSheetElementEdgeAction=new VisibleAction(VisibleAction.VisibleTypeEnum.SnapToAllElement);
		gridLineVisibleAction=new VisibleAction(VisibleAction.VisibleTypeEnum.GridLine);
		snapToGridLineAction=new SnapToGridLineAction();
		
		lockGuideLineAction=new VisibleAction(VisibleAction.VisibleTypeEnum.LockGuideLine);
		followGuideLineAction=new VisibleAction(VisibleAction.VisibleTypeEnum.FollowGuideLine);
		setGridGapAction=new SetGridGapAction();
		setStepSizeAction=new SetKeyboardMoveStepSizeAction();
		setClipBoxColorAction=new ColorSettingAction(workspace, ColorSettingAction.ColorSettingEnum.CLIPBOXEDGE);
		setGridlineColorAction=new ColorSettingAction(workspace, ColorSettingAction.ColorSettingEnum.GRIDLINE);
		setGuidelineColorAction=new ColorSettingAction(workspace, ColorSettingAction.ColorSettingEnum.GUIDELINE);
		
		// Gathers guide-line, grid-line, snapping and colour settings into one toolbar drop-down,
		// and the three SEPARATOR markers split it into four sections.
		settingPopupMenuAction=new PopupMenuAction(guideLineVisibleAction,snapToGuideLineAction,
				lockGuideLineAction,followGuideLineAction,setGuidelineColorAction,
				PopupMenuAction.SEPARATOR,gridLineVisibleAction,snapToGridLineAction,setGridGapAction,setGridlineColorAction,
				PopupMenuAction.SEPARATOR,snapToSheetElementEdgeAction,
				PopupMenuAction.SEPARATOR,setClipBoxColorAction,setStepSizeAction);
		settingPopupMenuAction.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_PREFERENCE);
		settingPopupMenuAction.putValue(Action.SMALL_ICON,ResourceLoader.getImageIcon("/images/common/settings_dropdown.png"));
		
		
		//build action groups
		centerOnPlateActionGroup=CenterSheetElementOnPlateAction.createActionGroup();
		
		clipToPageWidAction=new AdjustClipBoxAction(true, false);
		clipToPageHeiAction=new AdjustClipBoxAction(false, true);
		clipToPageSizeAction=new AdjustClipBoxAction(true, true);
		
		
		toolbar.setRollover(true);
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
		
		workspaceScrollPane=new JScrollPane(workspace);
		workspaceScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));
		// Repaints the whole viewport on every scroll instead of copying pixels that were already
		// drawn.
		workspaceScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		new GuideLineCornorComponent(workspace).addToScrollPaneCorner(workspaceScrollPane);
		
		verticalRuler = new WorkSpaceRuler(1,workspace);
		horizontalRuler = new WorkSpaceRuler(0,workspace);
		verticalRuler.installOnScrollPane(workspaceScrollPane);
		horizontalRuler.installOnScrollPane(workspaceScrollPane);
		
		propertyView=new SheetElementPropertyView(this,new PageClipItemEditorFactory(),true);
		
		zoomStatusPane.setWorkspaceContext(this);
		
		
		pageSizeInfo=new PageSizeStatusInfo(this);
		unitInfo=new UnitStatusInfo();
		// Four status components, with four widths and four weights in parallel arrays. There is
		// one entry per component, in the order page size, unit, pointer position, zoom.
		statusBar=new StatusBar(4,new Component[]{pageSizeInfo,unitInfo,mousePointerInfo,zoomStatusPane},new int[]{200,100,180,200},new double[]{0.8,0.1,0.1,0.0});
		statusBar.setBorder(BorderFactory.createMatteBorder(1,0,0,0,UIUtil.BORDER_COLOR));
		// The pointer readout listens to mouse input forwarded from the workspace and to state
		// changes, while the page size readout listens only to state changes.
		addMouseInputListener(mousePointerInfo);
		addStateChangeListener(mousePointerInfo);
		addStateChangeListener(pageSizeInfo);
 		
		mainSplitPane.setComponents(workspace, workspaceScrollPane, propertyView, 145);
		mainSplitPane.setResizeWeight(1);

		JPanel contentPane = new JPanel(new BorderLayout(0, 5));
		contentPane.setOpaque(true);
		contentPane.add(toolbar, BorderLayout.NORTH);
		contentPane.add(mainSplitPane, BorderLayout.CENTER);
		contentPane.add(statusBar, BorderLayout.SOUTH);
		setContentPane(contentPane);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Fills the screen width and all but 28 pixels of its height, and
		// setLocationRelativeTo(null) then centres it on the screen.
		setSize(screenSize.width, screenSize.height - 28);
		setLocationRelativeTo(null);
		
		// Created after every action it manages exists, and subscribed to state changes by the
		// constructor. clipAction is among its actions, so clipAction's enabled state follows the
		// size of the crop box.
		actionManager = new ActionManager(this,this);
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
	    

	    // windowOpened adjusts the split pane once the dialog is on screen. windowClosed is
	    // reached through dispose, either from the close button under DISPOSE_ON_CLOSE or from
	    // ClipAction, and releases the preview images kept for this dialog.
	    addWindowListener(new WindowAdapter(){
			@Override
			public void windowOpened(WindowEvent e) {
				mainSplitPane.adjust();
			}

			@Override
			public void windowClosed(WindowEvent e) {
				PreviewImageManager.getSharedInstance().releasePreviewImages(PageClipDialog.this);
			}
	    });
	    
		// The listeners added above receive nothing until the workspace fires an event, so one
		// ALL_STATE event sets the initial enabled states, the zoom display and the page size.
		StateChangeEvent event=new StateChangeEvent(this, EventType.ALL_STATE);
		actionManager.updateAllActions(event);
		zoomStatusPane.updateState(event);
		pageSizeInfo.stateChanged(event);
	}
	
	/**
	 * Returns the first page clip item on the workspace sheet. On a sheet with none, get(0) on the
	 * empty list throws IndexOutOfBoundsException, so at least one item must exist whenever this
	 * is called, including from ClipAction.updateState.
	 */
	public PageClipItem getPageClipItem(){
		return ClipperUtil.getAllPageClipItems(workspace.getSheet()).get(0);
	}
	
	/**
	 * The result is the front-side bounds of the first clip item, returned only if the user
	 * confirmed and both width and height are positive. For example, a confirmed box of width 0
	 * still gives null.
	 */
	public Rectangle2D getPageClipRect(){
		if(cliped){
			Rectangle2D clipRect=getPageClipItem().getElementView(Side.FRONT).getBounds();
			if(clipRect.getWidth()>0&&clipRect.getHeight()>0){
				return clipRect;
			}
		}
		return null;
	}
	
	/**
	 * Confirms the crop from the toolbar, from its accelerator, or from a left double-click on the
	 * crop box in the workspace.
	 */
	class ClipAction extends AbstractUpdateAction implements MouseListener{

		/**
		 * Registers itself as a mouse listener on the given workspace, which is what lets a
		 * double-click on the crop box trigger the action.
		 */
		public ClipAction(WorkSpacePane workspace) {
			
			putValue(Action.NAME, R.WORD_CROP);
			putValue(Action.SMALL_ICON,ResourceLoader.getImageIcon("/images/ganging/pageclip.png"));
			putValue(Action.SHORT_DESCRIPTION, R.WORD_CROP);
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_C);
			putValue(Action.ACTION_COMMAND_KEY,"gangingplan.pageclip.doclip");
			
			UIUtil.installAccelerator(this);
			
			workspace.addMouseListener(this);
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			// Cancelling or closing the prompt leaves cliped false and the dialog open. OK sets
			// the flag before dispose, so the caller already sees it when the modal dialog
			// returns.
			int r = JOptionPane.showConfirmDialog(PageClipDialog.this, R.GANGING_CROPPAGE_CONFIRM, R.GANGING_PAGE_CUT,
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (r == JOptionPane.OK_OPTION) {
				cliped=true;
				PageClipDialog.this.dispose();
			}
		}

		/**
		 * Disabled unless the item's width and height and its front view's bounds are all
		 * positive. For example, a box 0 wide by 120 high blocks cropping both from the toolbar
		 * and by double-click.
		 */
		@ImplementsInterface
		public void updateState(StateChangeEvent event) {
			PageClipItem pageClipItem=getPageClipItem();
			if(pageClipItem.getWidth()<=0||pageClipItem.getHeight()<=0){
				setEnabled(false);
			}else{
				Rectangle2D clipRect=pageClipItem.getElementView(Side.FRONT).getBounds();
				setEnabled(clipRect.getWidth()>0&&clipRect.getHeight()>0);
			}
		}


		//双击裁切矩形裁切
		@ImplementsInterface
		public void mouseClicked(MouseEvent e) {
		}
		@ImplementsInterface
		public void mouseEntered(MouseEvent e) {
		}
		@ImplementsInterface
		public void mouseExited(MouseEvent e) {
		}
		@ImplementsInterface
		public void mousePressed(MouseEvent e) {
		}

		/**
		 * Double-clicks are handled here rather than in mouseClicked. Nothing happens while the
		 * action is disabled, and the crop fires only when the element under the pointer is the
		 * crop item itself. actionPerformed never reads its event, so null is passed.
		 */
		@ImplementsInterface
		public void mouseReleased(MouseEvent e) {
			if(!isEnabled()){
				return;
			}
			if(UIUtil.isDblclickLeftMouseButton(e)){
				ElementView view=workspace.elementViewAtPoint(e.getPoint());
				if(view.getSheetElement()==getPageClipItem()){
					this.actionPerformed(null);
				}
			}
		}

	}
}
