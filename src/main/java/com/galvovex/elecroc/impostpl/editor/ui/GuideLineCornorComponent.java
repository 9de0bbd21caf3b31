/*
 * A corner button for the workspace scroll pane that adds a horizontal and a vertical guide line
 * together. A left press, when guide lines are visible, takes focus and shows a crosshair, and a
 * double-click opens the guide line dialog instead. Dragging out of the button creates both lines
 * and an edit-mode painter, which are repositioned on each drag and on each Ctrl or Alt press or
 * release. Releasing the mouse either opens the dialog or adds both lines as one undoable step,
 * then clears all drag state.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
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

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class GuideLineCornorComponent extends JButton {

	private static final long serialVersionUID = 4057049828798283725L;

	private WorkSpacePane workspace;

	/**
	 * One handler instance is registered for mouse, motion and key events, so all of them share
	 * the same drag state. The button is made focusable so that key events can reach it after
	 * mousePressed requests focus.
	 */
	public GuideLineCornorComponent(WorkSpacePane workspace) {
		super(ResourceLoader.getImageIcon("/images/template/guidelineCornor16.png"));
		this.workspace = workspace;
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, UIUtil.BORDER_COLOR));
		setBackground(new Color(238, 238, 238));
		setFocusable(true);
		setContentAreaFilled(false);
		setOpaque(true);
		AddCrossGuideLineMouseEvtHandler mouseEvtHandler = new AddCrossGuideLineMouseEvtHandler();
		addMouseListener(mouseEvtHandler);
		addMouseMotionListener(mouseEvtHandler);
		addKeyListener(mouseEvtHandler);
	}

	public void addToScrollPaneCorner(JScrollPane scrollPane) {
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, this);
	}

	/**
	 * The two guide lines, the painter and the last location result are non-null only between the
	 * first drag outside the button and the mouse release.
	 */
	class AddCrossGuideLineMouseEvtHandler extends MouseInputAdapter implements KeyListener {
		private GuideLineEditModePainter painter = null;
		private WorkspaceGuideLine guidelineHor = null;
		private WorkspaceGuideLine guidelineVer = null;
		private GuideLineLocationResult locationResult = null;

		@ImplementsInterface
		public void keyTyped(KeyEvent e) {
		}

		/**
		 * Pressing or releasing Ctrl or Alt mid-drag recomputes the position without moving the
		 * mouse. For example, pressing Ctrl makes isControlDown true, which turns on
		 * attachCommonPosition, and releasing it turns that off again.
		 */
		@ImplementsInterface
		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if ((keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT)
					&& guidelineHor != null && guidelineVer != null) {
				moveGuideLine(e.isControlDown(), e.isAltDown());
				e.consume();
			}
		}

		@ImplementsInterface
		public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if ((keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT)
					&& guidelineHor != null && guidelineVer != null) {
				moveGuideLine(e.isControlDown(), e.isAltDown());
				e.consume();
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {

			// Presses are ignored unless guide lines are visible and the left button is used.
			if (workspace.getEditorSetting().getBoolean(RSKey.GUIDELINE_VISIBLE)
					&& SwingUtilities.isLeftMouseButton(e)) {
				requestFocusInWindow();

				// A double-click opens the dialog with freshly created pairs and starts no drag.
				if (UIUtil.isDblclickLeftMouseButton(e)) {
					WorkspaceGuideLinePair guidelinePairHor = AddGuideLineAction.createGuideLinePair(workspace,
							Orientation.HORIZONTAL);
					WorkspaceGuideLinePair guidelinePairVer = AddGuideLineAction.createGuideLinePair(workspace,
							Orientation.VERTICAL);
					AddGuideLineAction.showGuideLineDialog(UIUtil.windowForEvent(e),
							workspace, guidelinePairHor, guidelinePairVer);
				} else {
					setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					workspace.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				}
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			// guide lines are only created once the drag has left the corner button
			if ((guidelineHor == null || guidelineVer == null)
					&& contains(e.getPoint())) {
				return;
			}

			// Both lines are always created together, so checking both for null detects whether a
			// drag is in progress.
			if (guidelineHor != null && guidelineVer != null) {
				moveGuideLine(e.isControlDown(), e.isAltDown());
			} else {

				guidelineHor = AddGuideLineAction.createGuideLine(workspace, Orientation.HORIZONTAL);
				guidelineVer = AddGuideLineAction.createGuideLine(workspace, Orientation.VERTICAL);

				// The painter must exist before moveGuideLine runs, because moveGuideLine passes
				// the result to it without a null check.
				painter = new GuideLineEditModePainter();
				workspace.addPainter(painter);

				moveGuideLine(e.isControlDown(), e.isAltDown());
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			setCursor(Cursor.getDefaultCursor());
			workspace.setCursor(Cursor.getDefaultCursor());

			// The lines are committed only if the last lookup found a position and neither line is
			// out of range. Otherwise they are discarded.
			if (guidelineHor != null && guidelineVer != null
					&& locationResult != null
					&& !DragGuideLineMode.isGuideLineOutOfRange(workspace, guidelineHor)
					&& !DragGuideLineMode.isGuideLineOutOfRange(workspace, guidelineVer)) {

				// Without an attached element view, the dialog is opened with the two sheet
				// elements. Otherwise, the lines are added directly.
				if (locationResult.getAttachedElementView() == null) {
					AddGuideLineAction.showGuideLineDialog(UIUtil.windowForEvent(e),
							workspace, guidelineHor.getSheetElement(), guidelineVer.getSheetElement());
				} else {
					GuideLineManager guideLineManager = workspace.getGuideLineManager();
					// The begin and finish calls wrap both additions, so a single undo removes
					// both lines.
					workspace.getUndoManager().beginUndoableOperation(guideLineManager);
					guideLineManager.addGuildLine(guidelineHor.getSheetElement());
					guideLineManager.addGuildLine(guidelineVer.getSheetElement());
					workspace.getUndoManager().finishUndoableOperation(R.COMMAND_ADD_GUIDES);
					workspace.getGangingModel().setDirty(true);
					AddGuideLineAction.setGuideLineVisible(workspace);
				}
			}

			// Cleanup runs whether or not the lines were committed, so the next drag starts fresh.
			if (painter != null) {
				workspace.removePainter(painter);
				painter = null;
			}
			guidelineHor = null;
			guidelineVer = null;
			locationResult = null;
			workspace.repaintBothSides();
		}

		private void moveGuideLine(boolean attachCommonPosition, boolean tryAttachSheetElementEdges) {
			// The position is read from the workspace rather than from an event, so key events can
			// use it too.
			Point2D pos = workspace.getMousePositionOnWorkspace();
			locationResult = DragGuideLineMode.findGuideLinePosition(workspace, pos, attachCommonPosition, tryAttachSheetElementEdges);
			painter.setLocationResult(locationResult);
			// On a null result the lines keep their last position. Release then commits nothing,
			// because locationResult is null.
			if (locationResult == null) {
				return;
			}
			DragGuideLineMode.setGuidelinePosition(workspace, guidelineHor, locationResult);
			DragGuideLineMode.setGuidelinePosition(workspace, guidelineVer, locationResult);
			workspace.repaintBothSides();
		}
	}
}
