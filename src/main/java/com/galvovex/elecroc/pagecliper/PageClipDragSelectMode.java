/*
 * Lets the user drag a rectangle in the workspace and turns it into a page crop box when the left
 * button is released. activate converts the press point to workspace coordinates, and mouseDragged
 * keeps the selection rectangle spanning that point and the pointer. mouseReleased trims the
 * rectangle to the plate and either adds a crop item or resizes an existing one, each inside one
 * undoable step. Every path through mouseReleased except a release of another button clears the
 * selection rectangle and leaves the mode.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.SwingUtilities;

public class PageClipDragSelectMode implements CancelableEditMode<WorkSpacePane>{

	private boolean enableSplit;
	private boolean addNewClipItem;
	private Point pressedPoint;
	private Point2D startPoint;
	private WorkSpacePane workspace;
	
	public PageClipDragSelectMode(Point pressedPoint,boolean enableSplit,boolean addNewClipItem){
		this.pressedPoint=pressedPoint;
		this.enableSplit=enableSplit;
		this.addNewClipItem=addNewClipItem;
	}
	
	public void activate(WorkSpacePane workspace) {
		this.workspace=workspace;
		if(pressedPoint!=null){
			startPoint=workspace.transformPoint(pressedPoint);
		}
	}

	public void deactivate() {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Ignores drags with no start point or without the left button. setFrameFromDiagonal orders
	 * the corners, so dragging from (50,50) to (10,20) gives x 10, y 20, width 40, height 30.
	 */
	public void mouseDragged(MouseEvent e) {
		if (startPoint == null
				|| !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		Point2D draggingPoint=workspace.transformPoint(e.getPoint());
		Rectangle2D selRect=new Rectangle2D.Float();
		selRect.setFrameFromDiagonal(startPoint, draggingPoint);
		workspace.setSelectionRect(selRect);
	}

	public void cancel(){
		workspace.setSelectionRect(null);
	}
	
	public void mouseReleased(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;			
		}
		List<PageClipItem> pageClipItemList=ClipperUtil.getAllPageClipItems(workspace.getSheet());
		Rectangle2D selRect=workspace.getSelectionRect();
		// A release without a drag has no selection rectangle, so the mode just ends.
		if(selRect==null){
			workspace.setSelectionRect(null);
			workspace.getEditModeManager().exitCurrentMode();
			return;
		}
		// A selection lying wholly outside the plate is dropped. Otherwise selRect is trimmed in
		// place to the plate, so a plate from (0,0) to (100,100) and a selection from (-10,-10) to
		// (50,50) give (0,0) to (50,50).
		Rectangle2D pageRect=workspace.getPlateBounds();
		if(!pageRect.intersects(selRect)){
			workspace.setSelectionRect(null);
			workspace.getEditModeManager().exitCurrentMode();
			return;
		}
		//框选区与页码框求交
		Rectangle2D.intersect(pageRect, selRect, selRect);
		Side side=workspace.getSide();
		// When both sides are shown, the active surface decides which side's view receives the
		// bounds.
		if(side==Side.FRONT_AND_BACK){
			side=workspace.getGangingModel().getActiveSurfaceSide().getSide();
		}

		// Finds the first crop item whose bounds on that side fully contain the trimmed selection.
		PageClipItem surroundingClipItem=null;
		for(PageClipItem pageClipItem:pageClipItemList){
			if(pageClipItem.getElementView(side).getBounds().contains(selRect)){
				surroundingClipItem=pageClipItem;
				break;
			}
		}
		
		GuideLineManager guideLineManager=workspace.getGuideLineManager();
		SelectionModel selectionModel=workspace.getSelectionModel();
		SheetUndoManager undoManager=workspace.getUndoManager();
		SheetElement rootElement=workspace.getSheet().getRootSheetElement();
		// Adds another crop item only when asked to and when no existing item contains the
		// selection. The new item is put first among the selected crop items.
		if(addNewClipItem&&surroundingClipItem==null){
			//添加新页码裁切框
			PageClipItem pageClipItem=new PageClipItem(enableSplit,guideLineManager);
			undoManager.beginUndoableOperation(SnapshotType.STRUCTURE, rootElement, selectionModel);
			rootElement.addChildSheetElement(pageClipItem);
			pageClipItem.getElementView(side).setBounds(selRect);
			List<PageClipItem> sel=ClipperUtil.getSelectedPageClipItems(workspace.getSheet(), selectionModel);
			sel.add(0,pageClipItem);
			workspace.getSelectionModel().setSelectedElements(sel);
			undoManager.finishUndoableOperation(R.COMMAND_CROP_MODIFIED);
		}else{
			// Otherwise one crop box is kept and resized: the containing item, else the primary
			// selection if it is a crop item, else the first existing item, else a new one.
			undoManager.beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE,rootElement,selectionModel);

			PageClipItem pageClipItem=surroundingClipItem;
			if(pageClipItem==null&&workspace.getSelectionModel().getPrimarySelection() instanceof PageClipItem){
				pageClipItem=(PageClipItem)workspace.getSelectionModel().getPrimarySelection();
			}
			if(pageClipItem==null&&!pageClipItemList.isEmpty()){
				pageClipItem=pageClipItemList.get(0);
			}
			
			boolean isNew=false;
			if(pageClipItem==null){
				isNew=true;
				pageClipItem=new PageClipItem(enableSplit,guideLineManager);
				rootElement.addChildSheetElement(pageClipItem);
			}
			undoManager.addOperationTargets(pageClipItem);
			pageClipItem.getElementView(side).setBounds(selRect);

			//删除原有页码裁切框
			for(PageClipItem clipItem:pageClipItemList){
				rootElement.removeChildSheetElement(clipItem);			
			}
			
			//保留的页码裁切框重新加入容器末尾
			if(!isNew){
				rootElement.addChildSheetElement(pageClipItem);
			}
			
			workspace.getSelectionModel().setSelectedElements(pageClipItem);
			
			undoManager.finishUndoableOperation(R.COMMAND_CROP_MODIFIED);
		}

		workspace.setSelectionRect(null);
		workspace.getEditModeManager().exitCurrentMode();
	}

	public void mousePressed(MouseEvent e) {
	}
}
