/*
 * Lets the user drag the selected sheet elements across the workspace. Elements snap to guide
 * lines while they move, and Escape-style cancel puts them back where they were. activate must run
 * first: it resolves the working side, picks the elements to drag, builds their anchor lines,
 * opens an undo operation and caches each element's starting location and snapshot. Each
 * mouseDragged places the elements relative to those cached starting points rather than their
 * current ones. It asks the GuideLineManager for a snap offset and shows the resulting coordinates
 * in a popup. mouseReleased commits the undo operation and cancel rolls it back; either one must
 * follow activate.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpacePopup;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.anchorline.RectangleAnchorLine;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.event.MouseInputAdapter;

public class MoveMode extends MouseInputAdapter implements CancelableEditMode<WorkSpacePane> {
  
  /**
   * Cursor shown whenever moving is not possible, with its hotspot at 15,15 in the image.
   */
  private static final Cursor DISABLE_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(
      ResourceLoader.getImage("/images/common/cursor_disable.png"), //$NON-NLS-1$
      new Point(15, 15), "diable_cursor"); //$NON-NLS-1$

  protected WorkSpacePane workspace;

  protected GuideLineManager guideLineManager;

  /**
   * Set by init when no shared parent or no draggable element exists. It then blocks dragging and
   * the undo commit on release.
   */
  private boolean moveDisabled = false;

  /**
   * Press location in workspace component pixels. It is converted to model coordinates on every
   * drag event.
   */
  private Point startPoint;

  /**
   * Bottom-left location of each dragged view at activation. Every move is computed as an offset
   * from these points.
   */
  private Map<ElementView, Point2D> viewPositionMap =
      new LinkedHashMap<ElementView, Point2D>();

  /**
   * Insertion-ordered snapshots used by cancel to restore the elements. Its key set also tells the
   * guide line manager which elements are being moved.
   */
  private Map<SheetElement, Snapshot> elementSnapshotMap =
      new LinkedHashMap<SheetElement, Snapshot>();

  private List<SheetElement> draggingElements = null;

  private SheetElement sharedParentElement = null;

  private Side side;

  private WorkSpacePopup popup = new WorkSpacePopup();

  private GuideLineAttachResultPainter attachResultPainter =
      new GuideLineAttachResultPainter();

  private AffineTransform parentReverseTransform;

  private LinkedList<AnchorLine> anchorLines;

  public MoveMode(Point pressedPoint) {
    this.startPoint = pressedPoint;
  }

  /**
   * Painters are added before init so deactivate can always remove them, even when moving is
   * disabled.
   */
  public void activate(WorkSpacePane workspace) {
    this.workspace = workspace;
    this.guideLineManager = workspace.getGuideLineManager();
    workspace.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    workspace.addPainter(attachResultPainter);
    workspace.addPainter(popup);
    init();

    if (moveDisabled) {
      workspace.setCursor(DISABLE_CURSOR);
    } else {
      cacheInitialPosition();
      ElementView sharedParentView =
          sharedParentElement.getElementView(this.side);
      // Only reached when init found a shared parent, so sharedParentElement is not null here.
      parentReverseTransform = sharedParentView.getInverseTransform();
    }
  }

  /**
   * Resolves the side to edit, picks the draggable elements and prepares anchor lines and the undo
   * operation. It sets moveDisabled instead of throwing when nothing can be moved.
   */
  private void init() {
    SelectionModel selModel = workspace.getSelectionModel();
    GangingModel gangingModel = workspace.getGangingModel();
    this.side = workspace.getSide();
    // In front-and-back view the drag works on the side of the active surface.
    if (side == Side.FRONT_AND_BACK) {
      this.side = gangingModel.getActiveSurfaceSide().getSide();
    }

    sharedParentElement = null;
    draggingElements = new LinkedList<SheetElement>();

    List<SheetElement> elements =
        selModel.getSelectedRootSheetElementList();
    List<SheetElement> dragableEles =
        new LinkedList<SheetElement>();
    for (SheetElement element : elements) {
      if (element.isMovable()) {
        dragableEles.add(element);
      } else {
        SheetElement parent = element.getParent();
        if (parent != null && parent instanceof Impose
            && parent.isMovable() && !dragableEles.contains(parent)) {
          dragableEles.add(parent);
        }
      }
    }

    sharedParentElement =
      Util.getSharedParentElement(dragableEles);
    // With no shared parent, draggingElements stays the empty list from above and anchorLines
    // stays null. This is harmless because mouseDragged returns early when moving is disabled.
    if (sharedParentElement == null) {
      moveDisabled = true;
      return;
    }

    
    draggingElements = dragableEles;
    if (draggingElements.isEmpty()) {
      moveDisabled = true;
    } else {
      anchorLines = new LinkedList<AnchorLine>();

      // One element snaps with its own virtual guide lines.
      if (draggingElements.size() == 1) {
        draggingElements.get(0).visitVirtualGuideLines(this.side,
            new AnchorLineVisitor() {
              @ImplementsInterface
              public void visit(AnchorLine anchorline) {
                anchorLines.add(anchorline);
              }
            });
      } else {
        anchorLines.add(new RectangleAnchorLine(draggingElements,
            ReferencePoint.TOP_CENTER, Orientation.HORIZONTAL, side));
        anchorLines.add(new RectangleAnchorLine(draggingElements,
            ReferencePoint.CENTER, Orientation.HORIZONTAL, side));
        anchorLines.add(new RectangleAnchorLine(draggingElements,
            ReferencePoint.BOTTOM_CENTER, Orientation.HORIZONTAL, side));
        anchorLines.add(new RectangleAnchorLine(draggingElements,
            ReferencePoint.CENTER_LEFT, Orientation.VERTICAL, side));
        anchorLines.add(new RectangleAnchorLine(draggingElements,
            ReferencePoint.CENTER, Orientation.VERTICAL, side));
        anchorLines.add(new RectangleAnchorLine(draggingElements,
            ReferencePoint.CENTER_RIGHT, Orientation.VERTICAL, side));
      }

      // The undo operation opened here is closed by finishUndoableOperation in mouseReleased or by
      // cancelUndoableOperation in cancel.
      workspace.getUndoManager().beginUndoableOperation(draggingElements);
    }
  }

  private void cacheInitialPosition() {
    for (SheetElement element : draggingElements) {
      ElementView view = element.getElementView(this.side);
      viewPositionMap.put(view, view
          .getLocation(ReferencePoint.BOTTOM_LEFT));
      elementSnapshotMap.put(element, element.createSnapshot());
    }
  }

  public void deactivate() {
    workspace.removePainter(popup);
    workspace.removePainter(attachResultPainter);
  }

  public void mouseDragged(MouseEvent e) {
    boolean ctrlDown = e.isControlDown();
    boolean shiftDown = e.isShiftDown();
    if (moveDisabled || (ctrlDown && shiftDown)) {
      workspace.setCursor(DISABLE_CURSOR);
      return;
    }

    // reset to original position
    for (SheetElement element : draggingElements) {
      moveSheetElement(element, 0, 0);
    }

    Point curPoint = e.getPoint();
    Point2D start = workspace.transformPoint(startPoint);
    Point2D cur = workspace.transformPoint(curPoint);

    // Ctrl locks horizontal movement and Shift locks vertical movement. Both together disable the
    // drag, as handled above.
    float dx = ctrlDown ? 0 : (float) (cur.getX() - start.getX());
    float dy = shiftDown ? 0 : (float) (cur.getY() - start.getY());

    // ===== Anchor Support =======================
    //
    boolean verAttach = true;
    boolean horAttach = true;
    // Each moveSheetElement call returns two flags. Snapping along an axis is allowed only if that
    // flag is true for every element.
    for (SheetElement element : draggingElements) {
      boolean[] moveSuccessFlags = moveSheetElement(element, dx, dy);
      verAttach &= moveSuccessFlags[0];
      horAttach &= moveSuccessFlags[1];
    }

    GuideLineAttachResult attachResult =
        guideLineManager.tryAttachAnchorLineToGuideLine(workspace,
            anchorLines, elementSnapshotMap.keySet(), horAttach, verAttach);

    attachResultPainter.setResult(attachResult);

    // A vertical guide line corrects x and a horizontal one corrects y. For example, a drag of
    // (10, 4) with a vertical snap offset of -2 ends at (8, 4).
    float ndx = attachResult.isVerAttached() ? attachResult
        .getVerAttachOffset() : 0;
    float ndy = attachResult.isHorAttached() ? attachResult
        .getHorAttachOffset() : 0;
    // ===== END Anchor Support ===================

    if (ctrlDown) {
      ndx = 0;
    }
    if (shiftDown) {
      ndy = 0;
    }

    for (SheetElement element : draggingElements) {
      moveSheetElement(element, dx + ndx, dy + ndy);
    }

    showPopupInfo();
    workspace.repaintBothSides();
  }

  /**
   * Places the element's view at its cached starting point plus (dx, dy), so calling it again with
   * the same offset gives the same result. The new point goes through Util.limitLocation before
   * setLocation, and the two flags that call returns are passed back to the caller.
   */
  private boolean[] moveSheetElement(SheetElement element, float dx, float dy) {
    ElementView view = element.getElementView(this.side);
    Point2D initialLocation = viewPositionMap.get(view);
    Point2D newLocation =
        new Point2D.Double(initialLocation.getX() + dx, initialLocation
            .getY()
            + dy);

    boolean[] r = Util.limitLocation(view, newLocation);

    view.setLocation(ReferencePoint.BOTTOM_LEFT, newLocation);

    return r;
  }

  public void mouseReleased(MouseEvent e) {
    if (!moveDisabled) {
      workspace.getUndoManager().finishUndoableOperation(R.COMMAND_ELEMENT_MOVE);
    }
    // Leaves the mode on release even when moving was disabled, so the drag always ends.
    workspace.getEditModeManager().exitCurrentMode();
    popup.setVisible(false);
  }

  /**
   * Restores every snapshot in the order it was taken, then drops the open undo operation.
   */
  public void cancel() {
    for (Map.Entry<SheetElement, Snapshot> entry : elementSnapshotMap
        .entrySet()) {
      entry.getValue().restore(entry.getKey());
    }
    workspace.getUndoManager().cancelUndoableOperation();
    workspace.repaintBothSides();
  }

  private void showPopupInfo() {
    ElementView primarySelView = workspace.getPrimarySelectionView();

    popup.setText(generateInfoContent(primarySelView));
    popup.setLocationRelativeTo(workspace, primarySelView);
    popup.setVisible(true);
  }

  /**
   * Builds two-line HTML such as "X: …<br>Y: …". The position is the view's root-relative
   * reference point on its bounds, converted to user coordinates and shown in the system unit.
   */
  private String generateInfoContent(ElementView view) {
    Rectangle2D bounds = view.getBounds();
    StringBuilder sbuf = new StringBuilder("<html>");

    ReferencePoint refPoint =
        view.getReferencePointRelativeToRoot();
    Point2D location = refPoint.getLocation(bounds);
    Point2D userPoint = workspace.toUserCoorPoint(location);
    UnitEnum unit = UnitEnum.getSystemUnit();

    UnitValue x = new UnitValue((float)userPoint.getX(), unit);
    UnitValue y = new UnitValue((float)userPoint.getY(), unit);
                                
    // TODO: Localization
    sbuf.append("X: ").append(x).append("<br>");   //$NON-NLS-1$  //$NON-NLS-2$
    sbuf.append("Y: ").append(y).append("</html>");   //$NON-NLS-1$  //$NON-NLS-2$
    return sbuf.toString();
  }

}
