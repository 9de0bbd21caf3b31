/*
 * Swaps page content by drag and drop. The user drags one page onto another, and the two pages
 * exchange their front and back page sources. A press (left or right button) records the page
 * under the pointer and updates the selection and active surface side. A left-button drag shows a
 * resource drag icon the first time it moves. It then tracks the page under the pointer,
 * highlights it through the target painter and switches between the swap and disabled cursors. On
 * release, a drag that ended on a different page calls pageContentSwitch, which records one undo
 * step and fires a structure change event. The static overload without a workspace swaps the
 * sources only.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.EditMode;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.TargetSheetElementPainter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.ganging.editor.dnd.DragIconWindow;
import com.galvovex.ganging.editor.dnd.ResourceDragIcon;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;

import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class PageSwitchMode
    extends MouseInputAdapter
    implements EditMode<WorkSpacePane>
{
  private static final Cursor DISABLE_CURSOR = Toolkit.getDefaultToolkit()
    .createCustomCursor(
        ResourceLoader.getImage("/images/common/cursor_disable.png"), //$NON-NLS-1$
        new Point(15, 15), "diable_cursor"); //$NON-NLS-1$
  
  private static final Cursor SWITCH_MODE_CURSOR = Toolkit.getDefaultToolkit()
      .createCustomCursor(
          ResourceLoader.getImage("/images/ganging/cursor_switch_mode.png"), //$NON-NLS-1$
          new Point(15, 15), "switch_mode_cursor"); //$NON-NLS-1$
  
  private WorkSpacePane workspace;
  
  /**
   * View of pressedPage on the workspace side, or null when the press hit no page.
   */
  private ElementView pressedView = null;
  
  private Page pressedPage = null;
  
  private Page targetPage = null;
  
  private ElementView targetView = null;
  
  /**
   * True from the first drag event after a press until release. It controls the drag icon, the
   * cursor choice and whether release swaps pages.
   */
  private boolean mouseDragged = false;

  
  
  /**
   * Draws the highlight on the page that would receive the drop.
   */
  private TargetSheetElementPainter targetElementPainter = new TargetSheetElementPainter();
  
  /* (non-Javadoc)
   * @see com.galvovex.common.edit.EditMode#activate(java.lang.Object)
   */
  @ImplementsInterface
  public void activate(WorkSpacePane workspace) {
    this.workspace = workspace;
    
    pressedView = null;
    pressedPage = null;
    targetPage = null;
    targetView = null;
    
    workspace.addPainter(targetElementPainter);
    // The screen pointer position is moved into workspace coordinates. For example, a pointer at
    // (500, 300) over a workspace at (100, 50) on screen gives (400, 250).
    if (workspace.isShowing()) {
      Point mousePos = MouseInfo.getPointerInfo().getLocation();
      Point workspacePos = workspace.getLocationOnScreen();
      mousePos.translate(-workspacePos.x, -workspacePos.y);
      updateCursor(mousePos, false);
    } else
      updateCursor(null, false);
  }

  /* (non-Javadoc)
   * @see com.galvovex.common.edit.EditMode#deactivate()
   */
  public void deactivate() {
    workspace.removePainter(targetElementPainter);
  }
  
  /* (non-Javadoc)
   * @see javax.swing.event.MouseInputAdapter#mousePressed(java.awt.event.MouseEvent)
   */
  @Override
  public void mousePressed(MouseEvent e) {
    if (!SwingUtilities.isLeftMouseButton(e) &&
        !SwingUtilities.isRightMouseButton(e))
      return;
    
    workspace.requestFocusInWindow();

    // A press outside any page leaves pressedView null, and updateSelection then clears the
    // selection.
    pressedPage = workspace.pageAtPoint(e.getPoint());
    pressedView = null;
    if (pressedPage != null)
      pressedView = pressedPage.getElementView(workspace.getSide());
    updateSelection(e);
    
    workspace.repaint();
  }
  
  /* (non-Javadoc)
   * @see javax.swing.event.MouseInputAdapter#mouseClicked(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseClicked(MouseEvent e) {
    if (!SwingUtilities.isLeftMouseButton(e) &&
        !SwingUtilities.isRightMouseButton(e))
      return;

    // A click on empty space changes no selection here, because the press already cleared it.
    if (pressedView != null)
      updateSelection(e);
    
    workspace.repaint();
  }

  /* (non-Javadoc)
   * @see javax.swing.event.MouseInputAdapter#mouseReleased(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseReleased(MouseEvent e) {
    // Release swaps only after a real drag that started on a page. Dropping back on the pressed
    // page does nothing.
    if (pressedPage != null && mouseDragged) {
      targetPage = workspace.pageAtPoint(e.getPoint());
      if (targetPage != null && targetPage != pressedPage)
        PageSwitchMode.pageContentSwitch(workspace, pressedPage, targetPage);
    }
    mouseDragged = false;
    targetElementPainter.setTargetElementView(null);
    
    DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
    iconWindow.hideDragIcon();
  }
  
  /**
   * The pressed view's side becomes the active surface side. A view that is already selected keeps
   * the rest of the selection, while an unselected one replaces it.
   */
  private void updateSelection(MouseEvent e) {
    boolean itemSelected = false;
    SelectionModel selectionModel = workspace.getSelectionModel();
    if (pressedView != null) {
      GangingModel gangingModel = workspace.getGangingModel();
      itemSelected = selectionModel.isElementViewSelected(pressedView);
      gangingModel.setActiveSurfaceSide(new SurfaceSide(workspace.getSurface(), pressedView.getSide()));
    }

    if (pressedView == null) {
      selectionModel.clearSelection();
    } else if (itemSelected) {
      List<SheetElement>
        selection = selectionModel.getSelectedSheetElementList();
      selection.remove(pressedView.getSheetElement());
      selection.add(0, pressedView.getSheetElement());
      // the pressed element is moved to the front of the selection
      selectionModel.setSelectedElements(selection);
    } else {
      selectionModel.setSelectedElements(pressedView.getSheetElement());
    }
  }

  /* (non-Javadoc)
   * @see javax.swing.event.MouseInputAdapter#mouseMoved(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseMoved(MouseEvent e) {
    updateCursor(e.getPoint(), e.isAltDown());
  }

  /* (non-Javadoc)
   * @see javax.swing.event.MouseInputAdapter#mouseDragged(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseDragged(MouseEvent e) {
    if (!SwingUtilities.isLeftMouseButton(e))
      return;
    
    // Cleared on every drag event, so the highlight goes away over empty space or over the pressed
    // page itself.
    targetView = null;
    
    if (pressedView != null) {
      // The drag icon is shown once per drag, not on every event.
      if (mouseDragged == false) {
        showDragGlassPane();
        mouseDragged = true;
      }
      targetPage = workspace.pageAtPoint(e.getPoint());
      if (targetPage != null && targetPage != pressedPage)
        targetView = targetPage.getElementView(workspace.getSide());
    }
    
    updateCursor(e.getPoint(), e.isAltDown());
    targetElementPainter.setTargetElementView(targetView);
    workspace.repaintBothSides();
  }
  
  /**
   * With no point the default cursor is used. While dragging, the swap cursor shows only over a
   * page other than the pressed one, and the disabled cursor shows everywhere else.
   */
  private void updateCursor(Point p, boolean isAltDown) {
    if (p == null) {
      workspace.setCursor(Cursor.getDefaultCursor());
      return;
    }

    Page view = workspace.pageAtPoint(p);
    if (mouseDragged) {
      if (view != null && view != pressedPage)
        workspace.setCursor(SWITCH_MODE_CURSOR);
      else
        workspace.setCursor(DISABLE_CURSOR);
    } else
      workspace.setCursor(Cursor.getDefaultCursor());
  }
  
  private void showDragGlassPane() {
    DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
    
    if (pressedPage != null) {
      iconWindow.showDragIcon(getDragIcon(pressedPage));
    }
  }
  
  /**
   * Uses a front/back group icon when both sides have a source, otherwise an icon for the one side
   * that has a source. Returns null when neither side has one. Each non-null source is cast to
   * PagePlacement to reach its job resource.
   */
  private ResourceDragIcon getDragIcon(Page page) {
    ResourceDragIcon dragIcon = null;
    PageContent frontPageContent = page.getFrontPageContent(),
      backPageContent = page.getBackPageContent();
    PageSource frontPageSource = frontPageContent.getPageSource(),
      backPageSource     = backPageContent.getPageSource();
    
    if (frontPageSource != null && backPageSource != null) {
      JobResource frontRes = ((PagePlacement) frontPageSource).getJobResource(),
                  backRes = ((PagePlacement) backPageSource).getJobResource();
      dragIcon = new ResourceDragIcon(new FrontBackGroup(frontRes, backRes));
    } else {
      if (frontPageSource != null) {
        JobResource frontRes = ((PagePlacement) frontPageSource).getJobResource();
        dragIcon = new ResourceDragIcon(frontRes);
      } 
      if (backPageSource != null) {
        JobResource backRes = ((PagePlacement) backPageSource).getJobResource();
        dragIcon = new ResourceDragIcon(backRes);
      } 
    }
    
    return dragIcon;
  }
  
  
  /**
   * switch the page content of two pages.
   * 
   * @param pageSrc
   *          the source page
   * @param pageDest
   *          the destination page
   */
  public static final void pageContentSwitch(Page pageSrc, Page pageDest) {
    pageContentSwitch(null, pageSrc, pageDest);
  }
  
  /**
   * Front swaps with front and back with back. For example, A(a1, a2) and B(b1, b2) become A(b1,
   * b2) and B(a1, a2). With a null workspace no undo step, event or repaint happens.
   */
  public static final void pageContentSwitch(WorkSpacePane workspace, Page pageSrc, Page pageDest) {
    PageContent srcFrontContent = pageSrc.getFrontPageContent(),
      srcBackContent = pageSrc.getBackPageContent(),
      destFrontContent = pageDest.getFrontPageContent(),
      destBackContent = pageDest.getBackPageContent();
    SheetUndoManager undoManager = null;
    if (workspace != null) {
      undoManager = workspace.getUndoManager();
      undoManager.beginUndoableOperation();
      // All four contents are registered as undo targets before any source changes.
      undoManager.addOperationTargets(srcFrontContent, srcBackContent);
      undoManager.addOperationTargets(destFrontContent, destBackContent);
    }
    
    // The source page's sources are saved first, because the next two lines overwrite them.
    PageSource srcFrontSource = srcFrontContent.getPageSource(),
      srcBackSource = srcBackContent.getPageSource();
    srcFrontContent.setPageSource(destFrontContent.getPageSource());
    srcBackContent.setPageSource(destBackContent.getPageSource());
    destFrontContent.setPageSource(srcFrontSource);
    destBackContent.setPageSource(srcBackSource);
    
    if (workspace != null) {
      workspace.getUndoManager().finishUndoableOperation(R.GANGING_PAGE_SWITCH);
      workspace.getGangingModel().fireStateChanged(
          new SheetStructureChangeEvent(
              workspace.getGangingModel(),
              pageSrc, pageDest));
      workspace.repaintBothSides();
    }
  }
}
