/*
 * Default workspace edit mode: arrow keys make undoable nudges of the selected movable elements,
 * and mouse presses change the selection, open guideline or smart-mark editing, and set a cursor
 * that reflects what lies under the pointer. mousePressed records what was hit in the pressed*
 * fields, and mouseClicked and mouseDragged read them back. A drag hands control to
 * DragGuideLineMode, ResizeMode, DragSelectMode or MoveMode through the edit mode manager, and
 * Alt+press hands it to DragZoomMode. activate must run first, since it stores the workspace every
 * handler uses and registers the key listener that deactivate removes.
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

    // property
    // ----------------------------------------------------------------------
    private WorkSpacePane workspace;
    /**
     * Element view under the last non-Alt press, or null when that press hit empty space or a
     * guideline; click and drag use it to choose between background selection, moving and
     * drag-selecting.
     */
    private ElementView pressedView = null;
    /**
     * Resize handle under the last press; when it is set, a left drag enters ResizeMode if the
     * handle's owner is resizable.
     */
    private Handle pressedHandle = null;
    /**
     * Component-space point of the last press, passed as the drag origin to ResizeMode,
     * DragSelectMode and MoveMode.
     */
    private Point pressedPoint = null;
    /**
     * Guideline under the last press; it is tested before handles and elements, so a guideline
     * lying over an element wins.
     */
    private WorkspaceGuideLine pressedGuideline = null;
    /**
     * Shown on a right click or popup trigger; it also supplies the GangingContext client property
     * for smart-mark editing, so without it double-clicking a smart mark does nothing.
     */
    private JPopupMenu popupMenu;

    // public method
    // ----------------------------------------------------------------------
    @ImplementsInterface
    public void activate(WorkSpacePane workspace) {
        this.workspace = workspace;
        pressedView = null;
        pressedHandle = null;
        pressedPoint = null;

        // getLocationOnScreen works only on a showing component, so a hidden workspace just gets
        // the default cursor. Otherwise the pointer's screen position is shifted into workspace
        // coordinates: pointer (500,300) with the workspace at (100,50) gives (400,250).
        if (workspace.isShowing()) {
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

    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    @ImplementsInterface
    public void keyPressed(KeyEvent e) {

        // Pressing Alt only switches to the drag-zoom cursor; the zoom itself starts in
        // mousePressed.
        if (e.getKeyCode() == KeyEvent.VK_ALT) { // for quick drag zoom
            updateCursor(null, e.isAltDown());
            return;
        }

        // Nudging works only for plain arrow keys; any modifier, or an event another listener
        // already consumed, leaves it alone.
        if (e.isConsumed() || e.isControlDown() || e.isAltDown()
                || e.isShiftDown()) {
            return;
        }

        int fx = 0, fy = 0;

        // Up gives a positive y step and Down a negative one, the reverse of AWT screen y, before
        // Util.getTransformedOffset maps them for the active side; a non-arrow key returns here.
        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                fx = -1;
                break;
            case KeyEvent.VK_UP:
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

        // Worked example: step size 0.5 with Left gives dx = -0.5 and dy = 0, while Up gives dx =
        // 0 and dy = 0.5.
        float dx = workspace.getEditorSetting().getKeyboardMoveStepSize()
                * fx;
        float dy = workspace.getEditorSetting().getKeyboardMoveStepSize()
                * fy;

        SelectionModel selectionModel = workspace.getSelectionModel();
        GangingModel gangingModel = workspace.getGangingModel();

        SheetUndoManager undoManager = workspace.getUndoManager();
        Side side = gangingModel.getActiveSurfaceSide().getSide();

        List<SheetElement> moveAbleEles = new LinkedList<SheetElement>();
        // Movable selected roots join the move list directly. An unmovable selected child is
        // replaced by its parent only when that parent is a movable Impose, and the contains check
        // stops a parent with several selected children from moving twice.
        for (SheetElement element : selectionModel
                .getSelectedRootSheetElementList()) {
            if (element.isMovable()) {
                moveAbleEles.add(element);

            } else {// 选择了子元素
                SheetElement parent = element.getParent();
                if (parent != null && parent instanceof Impose
                        && parent.isMovable()) { // ignore non Impose parent
                    if (!moveAbleEles.contains(parent)) {
                        moveAbleEles.add(parent);
                    }
                }
            }
        }

        if (moveAbleEles.isEmpty()) {
            return;
        }

        // The undo operation is opened on the move list before any offset changes and finished
        // under the elements-move command, so one key press undoes as one step.
        undoManager.beginUndoableOperation(moveAbleEles);

        boolean moved = false;

        for (SheetElement element : moveAbleEles) {
            // Each element's step goes through its own parent view's inverse transform, so
            // elements under differently transformed parents get different offset values from the
            // same key press.
            AffineTransform transform = element.getElementView(side)
                    .getParentView().getInverseTransform();
            float[] offset = Util.getTransformedOffset(side, dx, dy, transform);

            element.setXOffsetValueObject(element.getXOffsetValueObject().add(offset[0]));
            element.setYOffsetValueObject(element.getYOffsetValueObject().add(offset[1]));
            moved = true;
        }

        if (moved) {
            // Consuming the event stops later listeners that check isConsumed from acting on the
            // same arrow key.
            e.consume();
            undoManager.finishUndoableOperation(R.COMMAND_ELEMENTS_MOVE);
            workspace.repaintBothSides();
        } else {
            undoManager.cancelUndoableOperation();
        }

    }

    @ImplementsInterface
    public void keyReleased(KeyEvent e) {
        // Releasing Ctrl or Alt re-evaluates the cursor with no point: it becomes the zoom cursor
        // while Alt is still held, and otherwise the default cursor until the next mouse move.
        if (e.getKeyCode() == KeyEvent.VK_CONTROL
                || e.getKeyCode() == KeyEvent.VK_ALT) { // for quick drag zoom
            updateCursor(null, e.isAltDown());
            return;
        }
    }

    @ImplementsInterface
    public void keyTyped(KeyEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Only the left and right buttons are handled; other buttons are ignored.
        if (!SwingUtilities.isLeftMouseButton(e)
                && !SwingUtilities.isRightMouseButton(e)) {
            return;
        }

        // Alt+press skips all hit testing and leaves the pressed* fields from the previous press
        // untouched.
        if (e.isAltDown()) { // drag zoom
            Point2D pointOnWorkspace = workspace.transformPoint(e.getPoint());
            DragZoomMode dragZoomMode = new DragZoomMode(e.getPoint(),
                    pointOnWorkspace);

            workspace.getEditModeManager().enterMode(dragZoomMode);

            return;
        }

        // Focus is requested so the key listener added in activate receives the arrow keys
        // afterwards.
        workspace.requestFocusInWindow();
        pressedPoint = e.getPoint();
        pressedHandle = null;
        pressedView = null;
        GuideLineManager guideLineManager = workspace.getGuideLineManager();

        // Hit testing goes guideline, then handle, then element view, and each earlier hit returns
        // before the later checks run.
        pressedGuideline = guideLineManager.guidelineAtPoint(e.getPoint(),
                workspace);
        // check if a guideline is pressed
        if (pressedGuideline != null) {
            boolean lockGuideLine = workspace.getEditorSetting().getBoolean(
                    EditorSetting.LOCK_GUIDE_LINE);
            boolean showGuideLine = workspace.getEditorSetting().getBoolean(
                    RSKey.GUIDELINE_VISIBLE);
            // A double-click opens the guideline editor only when guidelines are unlocked and
            // visible; either way the press stops here and never changes the element selection.
            if (!lockGuideLine && showGuideLine) {
                if (UIUtil.isDblclickLeftMouseButton(e)) {
                    editGuideLine();
                }
            }

            return;
        }

        // check if any handle is pressed
        pressedHandle = workspace.handleAtPoint(e.getPoint());

        if (pressedHandle != null) {
            // A handle press records the view beneath it as a fallback for mouseDragged but leaves
            // the selection unchanged.
            pressedView = workspace.elementViewAtPoint(e.getPoint());
            return;
        }

        // check if some element is clicked
        pressedView = workspace.elementViewAtPoint(e.getPoint());

        // A press on a background element matches neither branch and selects nothing; mouseClicked
        // handles that case instead.
        if (pressedView == null) {
            // click empty area
            // update selection and start draw a drag select rectangle, see
            // DragSelectMode for further info
            updateSelection(e);
        } else if (!(pressedView.getSheetElement() instanceof BackgroundSheetElement)) {

            // start move element
            updateSelection(e);
            // On a double-click, the pressed element's original smart mark is edited if the
            // element came from one; otherwise the primary selection, as just updated, is tried.
            // Both paths cast to Mark, so anything reporting isFromSmartMark must be a Mark.
            if (UIUtil.isDblclickLeftMouseButton(e)) {

                SheetElement sheetElement = pressedView.getSheetElement();
                if (sheetElement.isFromSmartMark()) {
                    SmartMark originalSmartMark = ((Mark) sheetElement)
                            .getOriginalSmartMark();
                    editSmartMark(originalSmartMark);
                } else {
                    SheetElement selection = workspace.getSelectionModel()
                            .getPrimarySelection();
                    if (selection != null && selection.isFromSmartMark()) {
                        SmartMark originalSmartMark = ((Mark) selection)
                                .getOriginalSmartMark();
                        editSmartMark(originalSmartMark);
                    }
                }
            }
        }

        workspace.repaint();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)
                && !SwingUtilities.isRightMouseButton(e)) {
            return;
        }

        if (pressedView != null
                && (pressedView.getSheetElement() instanceof BackgroundSheetElement)) {
            // when click on background, update selection on mouseClicked, not
            // in mousePressed (so we can do drag select in mouseDragged, see
            // DragSelectMode for further detail)
            updateSelection(e);

        }
        workspace.repaint();

        // The popup opens on any right click, even with modifiers, or on a platform popup trigger,
        // at the click point in the source component.
        if (popupMenu != null
                && (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger())) {
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }

    }

    /**
     * Applies the selection rules to pressedView: a plain click replaces or reorders the
     * selection, Shift+left toggles the element, and Ctrl+left cycles through stacked elements. A
     * right click with Shift or Ctrl changes nothing beyond the active side.
     */
    private void updateSelection(MouseEvent e) {

        boolean itemSelected = false;

        SelectionModel selectionModel = workspace.getSelectionModel();
        GangingModel gangingModel = workspace.getGangingModel();

        if (pressedView != null) {
            itemSelected = selectionModel.isElementViewSelected(pressedView);
            // Clicking an element also makes its side the active surface side, which keyPressed
            // later uses to pick each element's view.
            gangingModel.setActiveSurfaceSide(new SurfaceSide(workspace
                    .getSurface(), pressedView.getSide()));
        }

        if (!e.isControlDown() && !e.isShiftDown()) { // no ctrl, no shift
            if (pressedView == null) { // click empty area
                selectionModel.clearSelection();
            } else {
                // Re-clicking a selected element keeps the whole selection but moves that element
                // to index 0; with selection [A, B, C], a click on C gives [C, A, B].
                if (itemSelected) {

                    // move to the top
                    List<SheetElement> selection = selectionModel
                            .getSelectedSheetElementList();
                    selection.remove(pressedView.getSheetElement());
                    selection.add(0, pressedView.getSheetElement());
                    selectionModel.setSelectedElements(selection);
                } else {
                    selectionModel.setSelectedElements(pressedView
                            .getSheetElement());
                }
            }
        } else if (e.isShiftDown() && SwingUtilities.isLeftMouseButton(e)) {
            // shift + left button
            if (itemSelected) {
                // remove the pressed element from the selection
                if (pressedView != null) {
                    List<SheetElement> selection = selectionModel
                            .getSelectedSheetElementList();
                    selection.remove(pressedView.getSheetElement());
                    selectionModel.setSelectedElements(selection);
                }
            } else {
                // add if current mouse pressed view is an element view
                if (pressedView != null) {
                    List<SheetElement> selection = selectionModel
                            .getSelectedSheetElementList();
                    // Removing before appending keeps the element from appearing twice, and it
                    // ends up last.
                    selection.remove(pressedView.getSheetElement());
                    selection.add(pressedView.getSheetElement());
                    selectionModel.setSelectedElements(selection);
                }
            }
        } else if (e.isControlDown() && SwingUtilities.isLeftMouseButton(e)) {
            // ctrl left button
            if (pressedView != null) { // do nothing on background
                // The views under the pointer are walked in the order elementViewsAtPoint returns
                // them, stopping at the first background view, to find the first unselected view
                // after a selected one. Example: views [A selected, B unselected] with A pressed
                // give lastSelectedView A and nextElement B, so A is dropped and B appended.
                SheetElement nextElement = null;
                // select the first unselected element below the selected one
                ElementView lastSelectedView = null;
                List<ElementView> views = workspace
                        .elementViewsAtPoint(e.getPoint());
                if (views != null && !views.isEmpty()) {
                    for (ElementView view : views) {
                        if (view.getSheetElement() instanceof BackgroundSheetElement) {
                            break;
                        }
                        // itemSelected is reused here for each view and no longer describes
                        // pressedView.
                        itemSelected = selectionModel
                                .isElementViewSelected(view);
                        if (itemSelected) {
                            lastSelectedView = view;
                        }
                        if (lastSelectedView != null && !itemSelected) {
                            nextElement = view.getSheetElement();
                            break;
                        }
                    }
                }

                // If the walk finds nothing, for example when no view under the point is selected,
                // the pressed element is used.
                if (nextElement == null) {
                    nextElement = pressedView.getSheetElement();
                }
                List<SheetElement> selection = selectionModel
                        .getSelectedSheetElementList();
                if (lastSelectedView != null) {
                    selection.remove(lastSelectedView.getSheetElement());
                }

                // 如果 nextElement == pressedView.getSheetElement()
                // 可起到将原来的选择表元放到最后的作用
                selection.remove(pressedView.getSheetElement());

                selection.add(nextElement);

                selectionModel.setSelectedElements(selection);
            }
        }

    }

    /**
     * Opens the guideline editor for the pair that owns the pressed guideline, owned by the
     * workspace's window, and a non-Dialog owner is cast to Frame. The orientation cannot be
     * changed there but the line can be deleted, and both sides are repainted once showMe returns.
     */
    private void editGuideLine() {

        WorkspaceGuideLinePair guideLine = pressedGuideline.getSheetElement();

        Window owner = SwingUtilities.windowForComponent(workspace);

        GuideLineDialog dialog;
        if (owner instanceof Dialog) {
            dialog = new GuideLineDialog((Dialog) owner, workspace, true,
                    new WorkspaceGuideLinePair[] { guideLine });
        } else {
            dialog = new GuideLineDialog((Frame) owner, workspace, true,
                    new WorkspaceGuideLinePair[] { guideLine });
        }

        dialog.setOrientationChangable(false);
        dialog.setDeleteButtonVisible(true);
        dialog.showMe();

        workspace.repaintBothSides();
    }

    private void editSmartMark(SmartMark smartMark) {

        if (popupMenu != null) {
            // The GangingContext is read from the popup menu's client property and passed on as
            // is, even when that property is unset.
            GangingContext gangingContext = (GangingContext) popupMenu
                    .getClientProperty("GangingContext");
            EditSmartMarkAction.editSmartMark(gangingContext, workspace,
                    smartMark);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {

        updateCursor(e.getPoint(), e.isAltDown());
    }

    /**
     * The cursor is chosen by priority: Alt gives the drag-zoom cursor and a null point the
     * default. Then come a visible guideline (north-resize for horizontal lines, west-resize for
     * others), a handle whose owner is resizable, a movable element view, and finally the default.
     * A hidden guideline falls through to the handle and element checks.
     */
    private void updateCursor(Point p, boolean isAltDown) {
        if (isAltDown) { // cursor for drag zoom
            workspace.setCursor(DragZoomMode.SDRAGZOOM_CURSOR);
            return;
        }

        if (p == null) {
            workspace.setCursor(Cursor.getDefaultCursor());
            return;
        }

        GuideLineManager guideLineManager = workspace.getGuideLineManager();

        WorkspaceGuideLine guideline = guideLineManager.guidelineAtPoint(p,
                workspace);

        if (guideline != null) {
            boolean showGuideLine = workspace.getEditorSetting().getBoolean(
                    RSKey.GUIDELINE_VISIBLE);
            if (showGuideLine) {
                if (guideline.getOrientation() == Orientation.HORIZONTAL) {
                    workspace.setCursor(Cursor
                            .getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                } else {
                    workspace.setCursor(Cursor
                            .getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
                }
                return;
            }
        }

        Handle handle = workspace.handleAtPoint(p);

        if (handle != null && handle.getOwner().getSheetElement().isResizable()) {
            workspace.setCursor(handle.getResizeOperationCursor());
        } else {
            ElementView view = workspace.elementViewAtPoint(p);
            if (view != null && view.getSheetElement().isMovable()) {
                workspace.setCursor(Cursor
                        .getPredefinedCursor(Cursor.MOVE_CURSOR));
            } else {
                workspace.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Each left-button drag event chooses a mode from the state mousePressed recorded.
        WorkspaceEditModeManager manager = workspace.getEditModeManager();
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        } else if (pressedGuideline != null) {
            // try to drag guide line
            boolean lockGuideLine = workspace.getEditorSetting().getBoolean(
                    EditorSetting.LOCK_GUIDE_LINE);
            if (!lockGuideLine) {
                manager.enterMode(new DragGuideLineMode(pressedGuideline));
            }
            // The guideline is cleared even when locked, and pressedHandle and pressedView are
            // null after a guideline press, so the next drag event enters DragSelectMode instead.
            pressedGuideline = null;
        } else if (pressedHandle != null) {
            if (pressedHandle.getOwner().getSheetElement().isResizable()) {
                // drag a handle to resize action
                manager.enterMode(new ResizeMode(pressedHandle, pressedPoint));
            } else {
                // Clearing the handle lets the next drag event fall through to pressedView, which
                // mousePressed set to the view under the handle, so the drag moves or drag-selects
                // instead of resizing.
                pressedHandle = null;
            }
        } else if (pressedView == null
                || (pressedView.getSheetElement() instanceof BackgroundSheetElement)) {
            // start drag select, see DragSelectMode for further detail
            manager.enterMode(new DragSelectMode(pressedPoint));
        } else {
            if (pressedView != null) {
                SelectionModel selectionModel = workspace.getSelectionModel();
                // MoveMode starts only for a selected view; a view just removed by Shift+click
                // stays unselected, so dragging it does nothing.
                if (selectionModel.isElementViewSelected(pressedView)) {
                    manager.enterMode(new MoveMode(pressedPoint));
                }
            }
        }
    }

}
