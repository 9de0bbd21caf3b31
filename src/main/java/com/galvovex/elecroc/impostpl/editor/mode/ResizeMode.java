/*
 * Edit mode for dragging one handle of an element to resize it. activate stores the workspace and
 * element, sets the resize cursor, takes a snapshot and opens an undoable operation, so it must
 * run before any mouse event. Each drag resizes from that snapshot by the total offset since the
 * press, not from the previous drag step. mouseReleased finishes the operation and leaves the
 * mode, while cancel restores the snapshot and cancels the operation.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.event.MouseInputAdapter;

/**
 * 拖动选中图元的控制点改变其尺寸的编辑模式；Esc 取消时恢复拖动前的状态
 */
public class ResizeMode extends MouseInputAdapter implements CancelableEditMode<WorkSpacePane> {

	private Handle handle;
	private Point pressedPoint;
	private WorkSpacePane workspace;
	private SheetElement element;
	private Snapshot initialSnapshot;

	public ResizeMode(Handle handle, Point pressedPoint) {
		this.handle = handle;
		this.pressedPoint = pressedPoint;
	}

	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		this.element = handle.getOwner().getSheetElement();
		workspace.setCursor(handle.getResizeOperationCursor());
		// 拖动开始时的状态，resize 以它为基准计算新的位置和尺寸
		initialSnapshot = element.createSnapshot();
		// Opened here, then finished in mouseReleased or cancelled in cancel.
		workspace.getUndoManager().beginUndoableOperation(element);
	}

	public void deactivate() {
		workspace.setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		ElementView view = handle.getOwner();
		// Both points are converted on every drag, so delta is the whole offset since the press in
		// workspace units; a press at (10,10) and a current point at (15,8) give (5,-2).
		Point2D start = workspace.transformPoint(pressedPoint);
		Point2D current = workspace.transformPoint(e.getPoint());
		Point2D delta = new Point2D.Double(current.getX() - start.getX(), current.getY() - start.getY());

		// 拖动量换算到父图元的坐标系中
		ElementView parentView = view.getParentView();
		if (parentView != null) {
			AffineTransform inverse = parentView.getInverseTransform();
			if (inverse != null) {
				// deltaTransform ignores translation, so only the parent's rotation and scaling
				// act on the offset.
				delta = inverse.deltaTransform(delta, null);
			}
		}

		ReferencePoint handlePosition = handle.getPosition();
		// For a symmetric element on the back side, the handle's reference point is replaced by
		// its horizontal symmetric point before resizing.
		if (view.getSide() == Side.BACK && element.isSymmetricOnBackSide()) {
			handlePosition = handlePosition.getHorizontalSymmetricalReferencePoint();
		}
		element.resize(handlePosition, (float) delta.getX(), (float) delta.getY(), initialSnapshot);
		workspace.repaintBothSides();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		workspace.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENTSIZE_CHANGE);
		workspace.getGangingModel().setDirty(true);
		workspace.getEditModeManager().exitCurrentMode();
		workspace.repaintBothSides();
	}

	public void cancel() {
		// Restores the element to its state before the drag before the operation is cancelled.
		initialSnapshot.restore(element);
		workspace.getUndoManager().cancelUndoableOperation();
		workspace.repaintBothSides();
	}
}
