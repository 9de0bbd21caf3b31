/*
 * Draws a workspace ruler that also tracks the pointer and lets the user create guide lines from
 * it. A listener on the workspace turns pointer motion into user coordinates, so the ruler can
 * mark the current position. A listener on the ruler itself acts on two gestures. A double click
 * opens the guide-line dialog. A drag that leaves the ruler creates a guide line, shows it through
 * a temporary painter, moves it with the pointer and the Ctrl/Alt keys, and commits it on release.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.Ruler;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AddGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.mode.DragGuideLineMode;
import com.galvovex.elecroc.impostpl.editor.mode.GuideLineEditModePainter;
import com.galvovex.elecroc.impostpl.editor.mode.GuideLineLocationResult;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;

public class WorkSpaceRuler extends Ruler {
	private static final long serialVersionUID = 5093569578859959163L;
	private WorkSpacePane workspace;

	public WorkSpaceRuler(int orientation, WorkSpacePane workspace) {
		// Orientation 1 takes the vertical ruler model and any other value takes the horizontal
		// one. The cursor choice below tests for 0 instead.
		super(orientation, orientation == 1 ? workspace.getVerticalRulerModel() : workspace.getHorizontalRulerModel());
		this.workspace = workspace;
		if (orientation == 0)
			setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
		else
			setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));

		// One handler object receives both the ruler's mouse events and its key events, so its
		// drag state is shared between them.
		AddGuideLineMouseEvtHandler mouseEvtHandler = new AddGuideLineMouseEvtHandler();
		addMouseListener(mouseEvtHandler);
		addMouseMotionListener(mouseEvtHandler);
		addKeyListener(mouseEvtHandler);

		WorkspaceMouseEvtHandler workspaceMouseEventHandler = new WorkspaceMouseEvtHandler();
		workspace.addMouseListener(workspaceMouseEventHandler);
		workspace.addMouseMotionListener(workspaceMouseEventHandler);
	}

	@Override
	protected Border createBorder() {
		if (isHorizontal())
			return BorderFactory.createMatteBorder(0, 0, 1, 0, UIUtil.BORDER_COLOR);
		else
			return BorderFactory.createMatteBorder(0, 0, 0, 1, UIUtil.BORDER_COLOR);
	}

	class WorkspaceMouseEvtHandler extends MouseInputAdapter {

		@Override
		public void mouseMoved(MouseEvent e) {
			// The event point is in workspace component pixels. It is transformed into workspace
			// space and then into user coordinates before being stored in the inherited
			// mousePosition.
			Point p = e.getPoint();
			Point2D workspacePos = workspace.transformPoint(p);
			mousePosition = workspace.toUserCoorPoint(workspacePos);
			repaint();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			Point p = e.getPoint();
			Point2D workspacePos = workspace.transformPoint(p);
			mousePosition = workspace.toUserCoorPoint(workspacePos);
			repaint();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Clearing the position lets the ruler stop marking the pointer once it leaves the
			// workspace.
			mousePosition = null;
			repaint();
		}

	}

	class AddGuideLineMouseEvtHandler extends MouseInputAdapter implements KeyListener {

		/**
		 * These fields are non-null only while a drag from the ruler is in progress. The painter
		 * and guideline are set together, and mouseReleased resets all three.
		 */
		private GuideLineEditModePainter painter = null;
		private WorkspaceGuideLine guideline = null;
		private GuideLineLocationResult locationResult = null;

		@Override
		@ImplementsInterface
		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			// Pressing or releasing Ctrl or Alt mid-drag recomputes the position with the new
			// attach flags, even if the mouse has not moved.
			if ((keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT) && guideline != null) {
				moveGuideLine(e.isControlDown(), e.isAltDown());
				e.consume();
			}
		}

		@Override
		@ImplementsInterface
		public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if ((keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT) && guideline != null) {
				moveGuideLine(e.isControlDown(), e.isAltDown());
				e.consume();
			}
		}

		@Override
		@ImplementsInterface
		public void keyTyped(KeyEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Works only while guide lines are shown. Taking focus here is what lets the Ctrl/Alt
			// key events of a later drag reach this handler.
			if (workspace.getEditorSetting().getBoolean(RSKey.GUIDELINE_VISIBLE) && SwingUtilities.isLeftMouseButton(e)) {
				requestFocusInWindow();
				if (UIUtil.isDblclickLeftMouseButton(e)) {
					Orientation orientationTem = Orientation.HORIZONTAL;
					if (orientation == 1)
						orientationTem = Orientation.VERTICAL;
					WorkspaceGuideLinePair guideLinePair = AddGuideLineAction.createGuideLinePair(workspace, orientationTem);
					AddGuideLineAction.showGuideLineDialog(UIUtil.windowForEvent(e), workspace, guideLinePair);
				}
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			// A guide line is created only once the drag leaves the ruler's own area, and only
			// once per drag. Later drag events just move it.
			if (guideline == null && !contains(e.getPoint())) {
				Orientation orientationTem = Orientation.HORIZONTAL;
				if (orientation == 1)
					orientationTem = Orientation.VERTICAL;
				guideline = AddGuideLineAction.createGuideLine(workspace, orientationTem);
				painter = new GuideLineEditModePainter(guideline.getOrientation());
				workspace.addPainter(painter);
				moveGuideLine(e.isControlDown(), e.isAltDown());
			} else if (guideline != null) {
				moveGuideLine(e.isControlDown(), e.isAltDown());
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Commits only if a position was found and the line is in range. With no attached
			// element view, the dialog decides the result. Otherwise the line is added inside an
			// undoable operation and the model is marked dirty.
			if (guideline != null && locationResult != null) {
				if (!DragGuideLineMode.isGuideLineOutOfRange(workspace, guideline)) {
					if (locationResult.getAttachedElementView() == null) {
						WorkspaceGuideLinePair guideLinePair = guideline.getSheetElement();
						AddGuideLineAction.showGuideLineDialog(UIUtil.windowForEvent(e), workspace, guideLinePair);
					} else {
						GuideLineManager guideLineManager = workspace.getGuideLineManager();
						SheetUndoManager undoManager = workspace.getUndoManager();
						undoManager.beginUndoableOperation(guideLineManager);
						guideLineManager.addGuildLine(guideline.getSheetElement());
						undoManager.finishUndoableOperation(R.COMMAND_ADD_GUIDES);
						workspace.getGangingModel().setDirty(true);
						AddGuideLineAction.setGuideLineVisible(workspace);
					}
				}
			}
			// This cleanup runs on every release, including cancelled or out-of-range drags, so
			// the temporary painter never outlives the drag.
			if (painter != null) {
				workspace.removePainter(painter);
				painter = null;
			}
			guideline = null;
			locationResult = null;
			workspace.repaintBothSides();
		}

		/**
		 * Uses the workspace's own mouse position rather than an event point, so key events can
		 * call it too. The painter gets the result even when it is null. In that case the
		 * guideline keeps its previous position.
		 */
		private void moveGuideLine(boolean attachCommonPosition, boolean tryAttachSheetElementEdges) {
			Point2D pos = workspace.getMousePositionOnWorkspace();
			locationResult = DragGuideLineMode.findGuideLinePosition(workspace, pos, attachCommonPosition, tryAttachSheetElementEdges);
			painter.setLocationResult(locationResult);
			if (locationResult == null)
				return;
			DragGuideLineMode.setGuidelinePosition(workspace, guideline, locationResult);
			workspace.repaintBothSides();
		}

	}

}
