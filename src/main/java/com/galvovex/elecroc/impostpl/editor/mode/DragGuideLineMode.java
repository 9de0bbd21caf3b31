/*
 * Moves one guide line while the left button is dragged, as a mode that can be cancelled. activate
 * records the starting position, adds the key listener and painter, and opens an undo operation
 * covering the guideline pair and its bound elements. Each drag, and each press or release of Ctrl
 * or Alt, recomputes the target with findGuideLinePosition and applies it with
 * setGuidelinePosition. Release deletes the line if it lies outside the plate, commits the undo,
 * marks the model dirty and exits; cancel restores the start position and discards the undo.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.event.MouseInputAdapter;

public class DragGuideLineMode extends MouseInputAdapter implements CancelableEditMode<WorkSpacePane>, KeyListener {
	private WorkspaceGuideLine guideline;

	private WorkSpacePane workspace;
	/**
	 * The position restored by cancel.
	 */
	private float initialGuidelinePos;
	/**
	 * Receives each location result, including null, so it can draw the current snap target.
	 */
	private GuideLineEditModePainter painter;
	
	public DragGuideLineMode(WorkspaceGuideLine guideline) {
		this.guideline = guideline;
		this.painter = new GuideLineEditModePainter(guideline.getOrientation());
	}

	@Override
	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		this.initialGuidelinePos = guideline.getPosition();
		
		this.workspace.addKeyListener(this);
		this.workspace.addPainter(painter);
		
		workspace.getUndoManager().beginUndoableOperation(guideline.getSheetElement());
		// The bound elements join the same undo operation, so one undo also restores anything that
		// changed with the line.
		workspace.getUndoManager().addOperationTargets(guideline.getSheetElement().getBindedElements());
	}

	@Override
	public void deactivate() {
		workspace.removeKeyListener(this);
		workspace.removePainter(painter);
	}

	// region KeyListener methods
	@Override
	@ImplementsInterface
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		
		// Ctrl: Move guideline to the Common Positions
		// Alt: Move guideline to the Sheet Element edges
		
		if (keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT) {
			moveGuideLine(e);
			e.consume();
		}
	}
	
	@Override
	@ImplementsInterface
	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		
		// Ctrl: Move guideline to the Common Positions
		// Alt: Move guideline to the Sheet Element edges
		
		if (keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT) {
			moveGuideLine(e);
			e.consume();
		}
	}
	
	@Override
	@ImplementsInterface
	public void keyTyped(KeyEvent e) {
		
	}
	
	// endregion
	
	// region MouseEvents methods
	
	@Override
	public void mouseDragged(MouseEvent e){
		moveGuideLine(e);
	}
	
	private void moveGuideLine(InputEvent e) {
		boolean attachCommonPosition = e.isControlDown();
		boolean tryAttachSheetElementEdges = e.isAltDown();
		
		// The workspace's current mouse position is used because key events carry no pointer
		// location.
		Point2D pos = workspace.getMousePositionOnWorkspace();
		GuideLineLocationResult locationResult = findGuideLinePosition(workspace, pos, attachCommonPosition, tryAttachSheetElementEdges);
		painter.setLocationResult(locationResult);
		
		// Nothing to attach to: keep the current position
		if (locationResult == null) {
			return;
		}
		
		setGuidelinePosition(workspace, guideline, locationResult);
		
		workspace.repaintBothSides();
	}
	
	public static void setGuidelinePosition(WorkSpacePane workspace, WorkspaceGuideLine guideline, GuideLineLocationResult locationResult) {
		EditorSetting editorSetting = workspace.getEditorSetting();
		// The editor's follow setting is passed into setPosition together with the new coordinate.
		boolean isFollowGuideLine = editorSetting.isFollowGuideLine();

		/**
		 * 计算辅助线位置
		 */
		if (guideline.getOrientation() == Orientation.HORIZONTAL) {
			guideline.setPosition((float) locationResult.getPositon().getY(), isFollowGuideLine);// 这里设置了辅助线的位置
		} else {
			guideline.setPosition((float) locationResult.getPositon().getX(), isFollowGuideLine);// 这里设置了辅助线的位置
		}
	}
	
	public static boolean isGuideLineOutOfRange(WorkSpacePane workspace, WorkspaceGuideLine guideline) {
		Orientation orientation = guideline.getOrientation();
		float position = guideline.getPosition();

		Rectangle2D plateRect = workspace.getPlateBounds();
		// Without plate bounds no line counts as out of range; the bounds are inclusive, so a line
		// exactly on an edge is kept.
		if (plateRect == null) {
			return false;
		}

		if (orientation == Orientation.HORIZONTAL) {
			if (position < plateRect.getMinY() || position > plateRect.getMaxY()) {
				return true;
			}
		} else {
			if (position < plateRect.getMinX() || position > plateRect.getMaxX()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		GuideLineManager guideLineManager = workspace.getGuideLineManager();

		if (isGuideLineOutOfRange(workspace, guideline)) {
			// The removal is added to the drag's undo operation, so one undo restores both the
			// move and the deletion.
			workspace.getUndoManager().addOperationTargets(guideLineManager);
			guideLineManager.removeGuildLine(guideline.getSheetElement());
		}

		// Post an undoable "drag" operation
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_GUIDES_DRAG);
		workspace.getGangingModel().setDirty(true);

		workspace.getEditModeManager().exitCurrentMode();
		workspace.repaintBothSides();
	}
	
	// endregion

	// Cancel current edit operation
	@Override
	public void cancel() {
		EditorSetting editorSetting = workspace.getEditorSetting();
		// The follow setting is passed again so that bound elements are restored in the same way
		// they were moved.
		boolean isFollowGuideLine = editorSetting.isFollowGuideLine();

		// Restore the initial guideline position.
		guideline.setPosition(initialGuidelinePos, isFollowGuideLine);

		workspace.getUndoManager().cancelUndoableOperation();
		workspace.repaintBothSides();
	}

	public static GuideLineLocationResult findGuideLinePosition(WorkSpacePane workspace, Point2D pos, boolean attachCommonPosition, boolean tryAttachSheetElementEdges) {
		Rectangle2D plateBounds = workspace.getPlateBounds();
		// With no modifier the raw pointer position is returned with a null view.
		if (!attachCommonPosition && !tryAttachSheetElementEdges) {
			return new GuideLineLocationResult(null, pos);
		}

		Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		// Ctrl takes priority over Alt; with Ctrl, no plate bounds and no Alt, null is returned.
		// Each axis snaps to 0, 1/4, 1/2, 3/4 or the full plate size measured from 0, e.g. width
		// 400 and x 130 gives candidates 0,100,200,300,400 and the result 100.
		if (attachCommonPosition && plateBounds != null) {
			// Move guideline to the common positions: plate edges, quarters and middle
			float width = (float) plateBounds.getWidth();
			float height = (float) plateBounds.getHeight();
			float xp = findNearestPosition(pos.getX(), 0,//区域起始位置
											width / 4,	//分隔点1点位置
											width / 2,	//分隔点2位置
											width / 4 * 3,//分隔点3位置
											width);//区域终止位置
			float yp = findNearestPosition(pos.getY(), 0,//区域起始位置
											height / 4,//分隔点1点位置
											height / 2,//分隔点2位置
											height / 4 * 3,//分隔点3位置
											height);//区域终止位置

			SheetElement plate = workspace.getSheet().getRootSheetElement();
			ElementView plateView = plate.getElementView(side);
			return new GuideLineLocationResult(plateView, new Point2D.Float(xp, yp));
		} else if (tryAttachSheetElementEdges) {
			// Move guideline to the edges of SheetElements
			ElementView elementView = workspace.getSheet().elementViewAtPoint(pos, side, workspace);
			// Alt snaps to fractions of the element under the pointer, excluding the Plate,
			// measured from its bottom-left corner, e.g. x 50, width 80 and pointer x 95 give
			// candidates 50,70,90,110,130 and the result 90.
			if (elementView != null && (elementView.getSheetElement() instanceof Plate) == false) {
				float x = elementView.getX(ReferencePoint.BOTTOM_LEFT);
				float y = elementView.getY(ReferencePoint.BOTTOM_LEFT);
				float w = elementView.getWidth();
				float h = elementView.getHeight();

				float xp = findNearestPosition(pos.getX(), x, x + w / 4, x + w / 2, x + w / 4 * 3, x + w);
				float yp = findNearestPosition(pos.getY(), y, y + h / 4, y + h / 2, y + h / 4 * 3, y + h);

				return new GuideLineLocationResult(elementView, new Point2D.Float(xp, yp));
			}
		}
		return null;
	}
	
	/**
	 * The strict comparison sends ties to the earlier candidate, e.g. p = 150 between 100 and 200
	 * gives 100; with no candidates the result is 0.
	 */
	private static float findNearestPosition(double p, float ... positions) {
		float nearestPosition = 0;
		
		double minDistance = Double.MAX_VALUE;
		for (float pos : positions) {
			double distance = Math.abs(pos - p);
			if (distance < minDistance) {
				minDistance = distance;
				nearestPosition = pos;
			}
		}
		return nearestPosition;
	}
}
