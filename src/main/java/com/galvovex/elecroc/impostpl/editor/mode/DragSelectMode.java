/*
 * Performs rubber-band selection of sheet elements. On activation it records the active side and
 * caches the view bounds on that side of every enabled element the workspace accepts, leaving out
 * bottom elements. Each drag rebuilds the selection rectangle from the press point, shows it on
 * the workspace, and tracks a primary element that the rectangle touches. A left release hit-tests
 * visible views against the rectangle, merges the hits with the current selection, puts the
 * primary element first, commits the list, then clears the rectangle and exits the mode.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SkipAbstractGroupElementsVisitor;
import com.galvovex.elecroc.impostpl.template.SkipGroupElementsVisitor;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

public class DragSelectMode implements CancelableEditMode<WorkSpacePane> {

	/**
	 * Component coordinates; activate converts it into startPoint. If it is null, startPoint stays
	 * null and drags build no rectangle.
	 */
	private Point pressedPoint;
	private Point2D startPoint;
	private WorkSpacePane workspace;
	
	private Side side = Side.FRONT;
	
	/**
	 * The element moved to the head of the committed selection list, if it is still in that list.
	 */
	private SheetElement rimarySelectionElement = null;
	
	/**
	 * Filled on each activation and used only to pick the primary element; the release step
	 * hit-tests live views instead.
	 */
	private Map<SheetElement, Rectangle2D> sheetElementRectMap = new HashMap<SheetElement, Rectangle2D>();
	
	public DragSelectMode(Point pressedPoint) {
		this.pressedPoint = pressedPoint;

	}

	@Override
	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		// The cache uses the ganging model's active side, while the release step uses
		// workspace.getSide().
		this.side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		// Cleared first so elements from an earlier activation are not kept.
		sheetElementRectMap.clear();		
		this.workspace.getSheet().getRootSheetElement().reverseVisit(new SkipAbstractGroupElementsVisitor() {
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if(accept(sheetElement)) {
					Rectangle2D viewRect  = sheetElement.getElementView(side).getBounds();
					sheetElementRectMap.put(sheetElement, viewRect);
				}
				return true;
			}
		});
		
		
		if (pressedPoint != null) {
			// transformPoint maps the component point into workspace coordinates, the same space
			// used by the element bounds.
			startPoint = workspace.transformPoint(pressedPoint);
		}
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		
		if (startPoint == null) {
			return;
		}
		
		Point2D draggingPoint = workspace.transformPoint(e.getPoint());
		Rectangle2D selRect = new Rectangle2D.Float();
		// setFrameFromDiagonal normalises the corners, so dragging up-left also works: start
		// (50,50) to pointer (20,30) gives x=20, y=30, w=30, h=20.
		selRect.setFrameFromDiagonal(startPoint, draggingPoint);
		
		// The primary element is kept while its current bounds still touch the rectangle, and
		// dropped once the rectangle shrinks away from it.
		if(rimarySelectionElement != null) {
			Rectangle2D viewRect = rimarySelectionElement.getElementView(side).getBounds();
			if(!viewRect.intersects(selRect)) {
				rimarySelectionElement = null;
			}
		}		
		if(rimarySelectionElement == null) {			
			// The map is a HashMap, so when several cached elements touch the rectangle, the one
			// chosen is whichever the key iteration reaches first.
			Iterator iterator = sheetElementRectMap.keySet().iterator();
			while(iterator.hasNext()) {
				SheetElement element = (SheetElement)iterator.next();
				Rectangle2D viewRect  = sheetElementRectMap.get(element);
				if(viewRect.intersects(selRect)) {
					rimarySelectionElement = element;
					break;
				}
			}
		}
		// The workspace holds the rectangle, and mouseReleased reads it back.
		workspace.setSelectionRect(selRect);		
	}

	@Override
	public void cancel() {
		workspace.setSelectionRect(null);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		//鼠标释放时，选择区域
		
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		
		// Either Ctrl or Shift switches from replacing the selection to adding to and toggling it.
		boolean ctrlOrShiftDown = e.isControlDown() || e.isShiftDown();
		
		// A press and release with no drag leaves this null, so the selection is not changed and
		// the mode still exits below.
		Rectangle2D selRect = workspace.getSelectionRect();
		if (selRect != null) {
			// The LinkedHashSet keeps visit order and collapses an element hit on both front and
			// back to one entry.
			final Set<SheetElement> newSelEles = new LinkedHashSet<SheetElement>();
			
			SheetElementVisitor visitor =  
				new SkipGroupElementsVisitor() {
					// FRONT_AND_BACK tests both views, and FRONT or BACK tests only the matching
					// one; hidden or null views never count.
					Side curSide = workspace.getSide();

					@Override
					@ImplementsInterface
					public boolean visitSheetElement(SheetElement sheetElement) {
						if(!accept(sheetElement)) {
							return true;
						}
						if(curSide == Side.FRONT || curSide == Side.FRONT_AND_BACK) {
							ElementView frontView = sheetElement.getElementView(Side.FRONT);
							if (frontView != null && frontView.isVisible()) {
								Rectangle2D bounds = frontView.getBounds();
								if(selRect.intersects(bounds))
									newSelEles.add(frontView.getSheetElement());
							}
						}
						if(curSide == Side.BACK || curSide == Side.FRONT_AND_BACK) {
							ElementView backView = sheetElement.getElementView(Side.BACK);
							if (backView != null && backView.isVisible()) {
								Rectangle2D bounds = backView.getBounds();
								if(selRect.intersects(bounds)) 
									newSelEles.add(backView.getSheetElement());
							}
						}
						return true;
					}					
				};				
				Sheet sheet = workspace.getSheet();
				sheet.getRootSheetElement().reverseVisit(visitor);	
				
			SelectionModel selectionModel = workspace.getSelectionModel();
			GangingModel gangingModel = workspace.getGangingModel();
			// Without a modifier the list starts empty, so the hits replace the selection; with a
			// modifier it starts from the model's selected list.
			List<SheetElement> selElementList = new ArrayList<SheetElement>();
			if (ctrlOrShiftDown) {
				selElementList = selectionModel.getSelectedSheetElementList();
			}
			
			Iterator<SheetElement> iter = newSelEles.iterator();
			while (iter.hasNext()) {
				SheetElement element = iter.next();
				// With a modifier, a hit that is already selected is toggled off: it is removed
				// from both the hits and the list.
				if (ctrlOrShiftDown && selectionModel.isSheetElementSelected(element)) {
					iter.remove();
					selElementList.remove(element);
					continue;
				}
				// Walks up the ancestors and drops a hit when any ancestor was also hit, so group
				// G and its child C both hit leaves only G.
				SheetElement parent;
				while((parent = element.getParent()) != null) {
					if(newSelEles.contains(parent)) {
						iter.remove();
						break;
					}
					element = parent;
				}
			}
			selElementList.addAll(newSelEles);
			
			// An index above 0 moves the primary element to the front, so [A,P,B] becomes [P,A,B].
			// Index 0 is already first, and -1 (not selected) changes nothing.
			if(!selElementList.isEmpty() && rimarySelectionElement != null) {
				int index = selElementList.indexOf(rimarySelectionElement);
				if(index>0) {
					selElementList.remove(rimarySelectionElement);
					selElementList.add(0, rimarySelectionElement);
				}
			}
			
			// Re-sets the active surface side using this workspace's surface while keeping the
			// current side.
			Side curSide = workspace.getGangingModel().getActiveSurfaceSide().getSide();
			gangingModel.setActiveSurfaceSide(new SurfaceSide(workspace.getSurface(), curSide));
			
			selectionModel.setSelectedElements(selElementList);
		}
		
		// Every left release clears the rectangle and exits the mode; a release with another
		// button returns early and keeps the mode active.
		workspace.setSelectionRect(null);
		workspace.getEditModeManager().exitCurrentMode();
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			workspace.requestFocusInWindow();
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}	
	/**
	 * An element qualifies only if it is enabled, is not a BottomSheetElement and is accepted by
	 * the workspace.
	 */
	private boolean accept(SheetElement element) {
		if (!element.isEnabled())
			return false;
		if (!(element instanceof BottomSheetElement) && workspace.accept(element))
			return true;
		return false;
	}
	
}
