/*
 * The default editing mode for the workspace. On each mouse press it finds what lies under the
 * pointer, testing guide lines first, then resize handles, then element views, and stores that
 * target in the pressed* fields. The next left drag reads those fields and passes control through
 * the edit mode manager to DragGuideLineMode, ResizeMode, DragSelectMode or MoveMode, while an
 * Alt-press hands control to DragZoomMode. Arrow keys nudge the selected movable elements inside
 * one undoable operation, and the cursor follows what is under the pointer. activate must run
 * before any event, because it stores the workspace and registers the key listener that deactivate
 * removes.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.EditMode;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.ui.GuideLineDialog;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.sm.EditSmartMarkAction;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class DefaultMode extends MouseInputAdapter implements EditMode<WorkSpacePane>, KeyListener {
	// 正式的视图对象
	private WorkSpacePane workspace;
	// 当前按下位置的一些状态
	private ElementView pressedView = null;
	private Handle pressedHandle = null;
	private Point pressedPoint = null;
	/**
	 * Set on each mouse press and read by mouseDragged to choose the next mode; mouseDragged
	 * clears it after the first drag over a guideline, so later drag events don't try again.
	 */
	private WorkspaceGuideLine pressedGuideline = null;
	/**
	 * Shown on right click by mouseClicked, and also the carrier of the "GangingContext" client
	 * property that editSmartMark reads; when it is null, neither the menu nor smart mark editing
	 * happens.
	 */
	private JPopupMenu popupMenu;
	public void setPopupMenu(JPopupMenu menu){
		this.popupMenu = menu;
	}
	@Override
	@ImplementsInterface
	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		// Cleared so that a drag after coming back from another mode cannot reuse a target from an
		// earlier press.
		pressedView = null;
		pressedHandle = null;
		pressedPoint = null;
		if (workspace.isShowing() == true) {
			// Converts the screen pointer position into workspace coordinates, e.g. pointer
			// (500,300) with the workspace at (100,50) on screen gives (400,250);
			// getLocationOnScreen needs the component to be showing, hence the check.
			Point mousePos = MouseInfo.getPointerInfo().getLocation();
			Point workspacePos = workspace.getLocationOnScreen();
			mousePos.translate(-workspacePos.x, -workspacePos.y);
			
			updateCursor(mousePos, false);
		} else {
			updateCursor(null, false);
		}
		
		workspace.addKeyListener(this);
	}

	@Override
	public void deactivate() {
		workspace.removeKeyListener(this);
	}
	
	// region KeyListener methods
	@Override
	@ImplementsInterface
	public void keyPressed(KeyEvent e) {
		
		// 没有处理的事件才进行后续处理
		// Ignore if event consumed
		if (e.getKeyCode() == KeyEvent.VK_ALT) {
			// Pressing Alt on its own only switches to the drag-zoom cursor, since isAltDown is
			// already true for this event.
			updateCursor(null, e.isAltDown());
			return;
		}
		// Any modifier turns nudging off, and events that another listener already consumed are
		// left alone.
		if (e.isConsumed() == true || e.isControlDown() == true || e.isAltDown() == true
				|| e.isShiftDown() == true) {
			return;
		}
		
		int fx = 0;
		int fy = 0;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			fx = -1;
			break;
		case KeyEvent.VK_UP:
			// Up maps to +1 and Down to -1, the opposite of AWT screen y, before the offset is
			// transformed into each parent's space.
			fy = 1;
			break;
		case KeyEvent.VK_RIGHT:
			fx = 1;
			break;
		case KeyEvent.VK_DOWN:
			fy = -1;
			break;
		default:
			return;
		}

		// Direction times the configured step, e.g. step 0.5 with Left gives dx = -0.5 and dy = 0.
		float dx = workspace.getEditorSetting().getKeyboardMoveStepSize() * fx;
		float dy = workspace.getEditorSetting().getKeyboardMoveStepSize() * fy;

		SelectionModel selectionModel = workspace.getSelectionModel();
		GangingModel gangingModel = workspace.getGangingModel();
		SheetUndoManager undoManager = workspace.getUndoManager();

		Side side = gangingModel.getActiveSurfaceSide().getSide();
		// get all the elements that can be moved

		List<SheetElement> elements = selectionModel.getSelectedRootSheetElementList();
		// A selected element that cannot move itself is moved through its parent when that parent
		// is a movable Impose; the contains check keeps the parent from being added twice when
		// several of its children are selected.
		List<SheetElement> moveAbleEles = new LinkedList<SheetElement>();
		for (SheetElement element : elements) {
			if (element.isMovable()) {
				moveAbleEles.add(element);
			} else {
				SheetElement parent = element.getParent();
				if (parent != null && (parent instanceof Impose)) {
					if (parent.isMovable() && moveAbleEles.contains(parent) == false) {
						moveAbleEles.add(parent);
					}
				}
			}
		}
		// Returns before any undo operation is opened, so the event stays unconsumed.
		if (moveAbleEles.isEmpty() == true) {
			return;
		}

		// The undo snapshot of the targets must start before any offset changes; it is then either
		// finished or cancelled below.
		undoManager.beginUndoableOperation(moveAbleEles);

		boolean moved = false;
		for (SheetElement element : moveAbleEles) {
			ElementView elementView = element.getElementView(side);
			ElementView parentView = elementView.getParentView();
			// The nudge is taken through the parent's inverse transform, so a fixed on-screen step
			// becomes the matching offset in the parent's coordinates.
			AffineTransform transform = parentView.getInverseTransform();
			float[] r = Util.getTransformedOffset(side, dx, dy, transform);
			element.setXOffsetValueObject(element.getXOffsetValueObject().add(r[0]));
			element.setYOffsetValueObject(element.getYOffsetValueObject().add(r[1]));

			moved = true;
		}

		if (moved == true) {
			// Consuming the event keeps other key listeners from acting on the same arrow key, and
			// finishing records the move under one command name.
			e.consume();
			undoManager.finishUndoableOperation(R.COMMAND_ELEMENTS_MOVE);
			workspace.repaintBothSides();
		} else {
			undoManager.cancelUndoableOperation();
		}
	}

	@Override
	@ImplementsInterface
	public void keyReleased(KeyEvent e) {
		// Only a release of Ctrl or Alt refreshes the cursor; with a null point, updateCursor
		// falls back to the default cursor unless Alt is still held.
		if (e.getKeyCode() != KeyEvent.VK_CONTROL && e.getKeyCode() != KeyEvent.VK_ALT) {
			return;
		}

		updateCursor(null, e.isAltDown());
	}

	@Override
	@ImplementsInterface
	public void keyTyped(KeyEvent e) {

	}

	// endregion

	// region Mouse methods

	@Override
	public void mousePressed(MouseEvent e) {
		if ((SwingUtilities.isLeftMouseButton(e) || SwingUtilities.isRightMouseButton(e)) == false) {
			return;
		}
		
		// Alt-press passes both the component point and the workspace point to DragZoomMode and
		// skips the rest of press handling.
		if (e.isAltDown() == true) {
			Point2D pointOnWorkspace = workspace.transformPoint(e.getPoint());
			DragZoomMode dragZoomMode = new DragZoomMode(e.getPoint(), pointOnWorkspace);
			workspace.getEditModeManager().enterMode(dragZoomMode);
			return;
		}

		// Focus is requested so that later arrow keys reach this mode's key listener.
		workspace.requestFocusInWindow();
		// 保存初期位置
		pressedPoint = e.getPoint();
		pressedHandle = null;
		pressedView = null;
		// 判断选中的线
		GuideLineManager guideLineManager = workspace.getGuideLineManager();
		pressedGuideline = guideLineManager.guidelineAtPoint(e.getPoint(), workspace);
		if (pressedGuideline != null) {
			boolean lockGuideLine = workspace.getEditorSetting().getBoolean(EditorSetting.LOCK_GUIDE_LINE);
			boolean showGuideLine = workspace.getEditorSetting().getBoolean(RSKey.GUIDELINE_VISIBLE);
			// 如果辅助线显示并且不锁定，双击编辑，不选中
			if (lockGuideLine == false && showGuideLine == true) {
				if (UIUtil.isDblclickLeftMouseButton(e)) {
					editGuideLine();
				}
			}
			return;
		}
		
		// 再判断选中的控制点
		pressedHandle = workspace.handleAtPoint(e.getPoint());
		if (pressedHandle != null) {
			return;
		}
		
		// 判断选中的Element
		pressedView = workspace.elementViewAtPoint(e.getPoint());
		// Empty space and non-background views update the selection on press, while background
		// views wait for mouseClicked, so a drag that starts on the background goes to
		// DragSelectMode without the press first changing the selection.
		if (pressedView == null) {
			updateSelection(e);
		} else if (!(pressedView.getSheetElement() instanceof BackgroundSheetElement)) {
			updateSelection(e);
			if (UIUtil.isDblclickLeftMouseButton(e)) {
				// A double click on a smart-mark element edits its source smart mark; otherwise
				// the primary selection is checked, which updateSelection may have set to a
				// different element.
				SheetElement sheetElement = pressedView.getSheetElement();
				if (sheetElement.isFromSmartMark() == true) {
					// isFromSmartMark is taken to imply Mark here; an element of any other class
					// would fail this cast.
					Mark mark = (Mark) sheetElement;
					SmartMark sm = mark.getOriginalSmartMark();
					editSmartMark(sm);
				} else {
					SheetElement element = workspace.getSelectionModel().getPrimarySelection();
					if (element != null && element.isFromSmartMark() == true) {
						Mark mark = (Mark) element;
						SmartMark sm = mark.getOriginalSmartMark();
						editSmartMark(sm);
					}
				}
			}
		}
		workspace.repaint();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if(!(SwingUtilities.isLeftMouseButton(e)||SwingUtilities.isRightMouseButton(e))){
			return;
		}
		// Background elements are selected here instead of on press; AWT sends mouseClicked only
		// when the pointer did not move between press and release, so a drag on the background
		// never reaches this.
		if (pressedView != null) {
			SheetElement sheetElement = pressedView.getSheetElement();
			if (sheetElement instanceof BackgroundSheetElement) {
				updateSelection(e);
			}
		}
		workspace.repaint();
		// The menu opens on a right click or on the platform's popup trigger.
		if(popupMenu!=null&&(SwingUtilities.isRightMouseButton(e)||e.isPopupTrigger())){
			popupMenu.show(e.getComponent(), e.getX(), e.getY());	
		}
	}
	/**
	 * Applies the click rules: a plain click selects the pressed element, or clears the selection
	 * on empty space; Shift+left toggles the pressed element; Ctrl+left steps down through stacked
	 * views. The pressed view's side also becomes the active side, which keyPressed later uses to
	 * find element views.
	 */
	private void updateSelection(MouseEvent e) {
		boolean itemSelected = false;
		SelectionModel selectionModel = workspace.getSelectionModel();
		GangingModel gangingModel = workspace.getGangingModel();
		if (pressedView != null) {
			itemSelected = selectionModel.isElementViewSelected(pressedView);
			gangingModel.setActiveSurfaceSide(new SurfaceSide(workspace.getSurface(), pressedView.getSide()));
		}
		if (e.isControlDown() == false && e.isShiftDown() == false) {
			if (pressedView == null) {
				selectionModel.clearSelection();
			} else {
				if (itemSelected == true) {
					// An already selected element keeps the whole group but moves to the front,
					// e.g. selection [A,B,C] and a press on B gives [B,A,C], so a following drag
					// moves every element in the group.
					List<SheetElement> selection = selectionModel.getSelectedSheetElementList();
					selection.remove(pressedView.getSheetElement());
					selection.add(0, pressedView.getSheetElement());
					selectionModel.setSelectedElements(selection);
				} else {
					selectionModel.setSelectedElements(pressedView.getSheetElement());
				}
			}
		} else if (e.isShiftDown() == true && SwingUtilities.isLeftMouseButton(e)) {
			if (itemSelected == true) {
				if (pressedView != null) {
					List<SheetElement> selection = selectionModel.getSelectedSheetElementList();
					selection.remove(pressedView.getSheetElement());

					selectionModel.setSelectedElements(selection);
				}
			} else {
				if (pressedView != null) {
					// Removing first prevents a duplicate; the element is then appended at the
					// end.
					List<SheetElement> selection = selectionModel.getSelectedSheetElementList();
					selection.remove(pressedView.getSheetElement());
					selection.add(pressedView.getSheetElement());
					selectionModel.setSelectedElements(selection);
				}
			}
		} else if (e.isControlDown() == true && SwingUtilities.isLeftMouseButton(e)) {
			if (pressedView != null) {
				SheetElement elementToAdd = null;

				// 最后一个已选中的视图，其下方第一个未选中的视图将被选中
				ElementView lowerView = null;
				List<ElementView> vs = workspace.elementViewsAtPoint(e.getPoint());
				if (vs != null && vs.isEmpty() == false) {
					for (ElementView v : vs) {
						if (v.getSheetElement() instanceof BackgroundSheetElement) {
							break;
						}
						itemSelected = selectionModel.isElementViewSelected(v);
						if (itemSelected == true) {
							lowerView = v;
						}
						if (lowerView != null && itemSelected == false) {
							elementToAdd = v.getSheetElement();
							break;
						}
					}
				}
				if (elementToAdd == null) {
					elementToAdd = pressedView.getSheetElement();
				}

				List<SheetElement> selection = selectionModel.getSelectedSheetElementList();
				if (lowerView != null) {
					selection.remove(lowerView.getSheetElement());
				}
				// When no lower view was found, elementToAdd is the pressed element, so this
				// removal followed by add just moves it to the end.
				selection.remove(pressedView.getSheetElement());
				selection.add(elementToAdd);
				selectionModel.setSelectedElements(selection);
			}
		}
	}
	private void editGuideLine(){
		WorkspaceGuideLinePair glp = pressedGuideline.getSheetElement();
		Window window = SwingUtilities.windowForComponent(workspace);
		GuideLineDialog dialog  = null;
		// The dialog needs an owner of type Dialog or Frame; any window that is not a Dialog is
		// cast to Frame.
		if (window instanceof Dialog) {
			dialog = new GuideLineDialog((Dialog) window, workspace, true, new WorkspaceGuideLinePair[] { glp }); 
		} else {
			dialog = new GuideLineDialog((Frame) window, workspace, true, new WorkspaceGuideLinePair[] { glp }); 
		}
		dialog.setOrientationChangable(false);
		dialog.setDeleteButtonVisible(true);
		dialog.showMe();
		// 这个地方需要手动更新一下
		workspace.repaintBothSides();
	}
	private void editSmartMark(SmartMark smartMark){
		// Without a popup menu there is no GangingContext, so a double click on a smart mark does
		// nothing.
		if(popupMenu!=null){
			GangingContext gangingContext = (GangingContext)popupMenu.getClientProperty("GangingContext");
			EditSmartMarkAction.editSmartMark(gangingContext, workspace, smartMark);
		}
	}
	@Override
	public void mouseMoved(MouseEvent e) {
		updateCursor(e.getPoint(), e.isAltDown());
	}

	/**
	 * Precedence: Alt gives the zoom cursor, a null point gives the default cursor, then come a
	 * visible guideline, a resizable handle and a movable element view; hidden guidelines fall
	 * through to the later tests.
	 */
	private void updateCursor(Point p, boolean isAltDown) {
		if (isAltDown == true) {
			workspace.setCursor(DragZoomMode.SDRAGZOOM_CURSOR);
			return;
		}
		if (p == null) {
			workspace.setCursor(Cursor.getDefaultCursor());
			return;
		}
		// 在线上
		GuideLineManager guideLineManager = workspace.getGuideLineManager();
		WorkspaceGuideLine guideline = guideLineManager.guidelineAtPoint(p, workspace);
		if (guideline != null) {
			boolean showGuideLine = workspace.getEditorSetting().getBoolean(RSKey.GUIDELINE_VISIBLE);
			if (showGuideLine == true) {
				// A horizontal line moves vertically, so it gets the N_RESIZE cursor, and a
				// vertical line gets W_RESIZE.
				if (guideline.getOrientation() == Orientation.HORIZONTAL) {
					workspace.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
				} else {
					workspace.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
				}
				return;
			}
		}
		
		Handle handle = workspace.handleAtPoint(p);
		if (handle != null && handle.getOwner().getSheetElement().isResizable()) {
			workspace.setCursor(handle.getResizeOperationCursor());
		} else {
			ElementView view = workspace.elementViewAtPoint(p);
			if (view != null && view.getSheetElement().isMovable() == true) {
				workspace.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			} else {
				workspace.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		// Decides on the first qualifying drag event which mode takes over, using what
		// mousePressed stored.
		WorkspaceEditModeManager manager = workspace.getEditModeManager();

		if (SwingUtilities.isLeftMouseButton(e) == false) {
			return;
		}

		if (pressedGuideline != null) {
			boolean lockGuideLine = workspace.getEditorSetting().getBoolean(EditorSetting.LOCK_GUIDE_LINE);
			
			if (lockGuideLine == false) {
				manager.enterMode(new DragGuideLineMode(pressedGuideline));
			}
			pressedGuideline = null;
		} else if (pressedHandle != null) {
			if (pressedHandle.getOwner().getSheetElement().isResizable() == true) {
				manager.enterMode(new ResizeMode(pressedHandle, pressedPoint));
			} else {
				// Dragging a handle that cannot resize clears it; pressedView is still null from
				// the press, so the next drag event starts DragSelectMode.
				pressedHandle = null;
			}
		} else if (pressedView == null || (pressedView.getSheetElement() instanceof BackgroundSheetElement)) {
			// A drag from empty space or the background starts a rubber-band selection anchored at
			// the press point.
			manager.enterMode(new DragSelectMode(pressedPoint));
		} else {
			if (pressedView != null) {
				SelectionModel selectionModel = workspace.getSelectionModel();
				// Only a selected view can be moved, so dragging an element that a Shift-click has
				// just deselected does nothing.
				if (selectionModel.isElementViewSelected(pressedView) == true) {
					// 选中的Element才可以执行移动
					manager.enterMode(new MoveMode(pressedPoint));
				}
			}
		}
	}

	// endregion
}
