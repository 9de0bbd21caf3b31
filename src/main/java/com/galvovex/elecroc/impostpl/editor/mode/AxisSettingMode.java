/*
 * Edit mode that lets the user choose the origin and axis directions of the workspace's user
 * coordinate system by hovering and clicking. On activation it saves the cursor and current axis
 * setting and registers itself as painter and key listener. Mouse moves preview a candidate by
 * setting it on the workspace, and a left click commits it, directly when Ctrl or Alt is held and
 * otherwise through AxisSettingDialog; every other ending restores the saved setting. Ctrl snaps
 * to candidates over the plate, Alt to candidates over the element under the cursor, and with no
 * modifier the origin follows the cursor. Painting dims the pane and draws either the snap grid or
 * a crosshair with a hint popup.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.editor.AxisSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AxisSettingDialog;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpacePopup;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class AxisSettingMode extends MouseInputAdapter implements
		CancelableEditMode<WorkSpacePane>, WorkSpacePainter, KeyListener {

	private WorkSpacePane workspace;
	private Cursor oldCursor;
	/**
	 * Mirrors the Ctrl key and picks plate snapping in findAxisSetting; it is refreshed from every
	 * key and mouse event.
	 */
	private boolean attachPlateMode = false;
	/**
	 * Mirrors the Alt key and picks element snapping; it is only consulted when Ctrl is not held.
	 */
	private boolean attachSheetElementMode = false;
	/**
	 * Last mouse position in component coordinates; null before the first move and after a click,
	 * which makes findAxisSetting return null.
	 */
	private Point curPoint = null;

	private WorkSpacePopup popup = new WorkSpacePopup();

	/**
	 * Lists of candidate origins, each built once per FindParam that compares equal, so repeated
	 * hovering does not rebuild them.
	 */
	private Map<FindParam, List<AxisSetting>> axisSettingCache = new HashMap<FindParam, List<AxisSetting>>();
	/**
	 * Axis setting in force when the mode started, restored whenever a preview is abandoned or the
	 * choice is cancelled.
	 */
	private AxisSetting oldAxisSetting;

	@Override
	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		this.oldAxisSetting = workspace.getUserAxisSetting();
		this.oldCursor = workspace.getCursor();
		// A null cursor makes the pane fall back to its parent's cursor while the mode is active.
		this.workspace.setCursor(null);
		this.workspace.addPainter(this);
		this.workspace.addKeyListener(this);
		popup.setText(new StringBuilder("<html>")
				.append(R.GANGING_CTRL_COORDINATE).append("<br>")
				.append(R.GANGING_ALT_COORDINATE).append("<html>").toString());
	}

	@Override
	public void deactivate() {
		// Only the cursor, painter and key listener are undone here; the axis setting itself is
		// restored by mousePressed or cancel.
		this.workspace.setCursor(oldCursor);
		this.workspace.removePainter(this);
		this.workspace.repaint();
		this.workspace.removeKeyListener(this);
	}

	@ImplementsInterface
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_CONTROL
				|| e.getKeyCode() == KeyEvent.VK_ALT) {
			// Both flags are re-read from the event's modifier state, so pressing either key
			// updates the pair consistently and the repaint shows the new snapping grid at once.
			attachPlateMode = e.isControlDown();
			attachSheetElementMode = e.isAltDown();
			e.consume();
			workspace.repaint();
		}
	}

	@ImplementsInterface
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_CONTROL
				|| e.getKeyCode() == KeyEvent.VK_ALT) {
			attachPlateMode = e.isControlDown();
			attachSheetElementMode = e.isAltDown();
			e.consume();
			workspace.repaint();
		}
	}

	@ImplementsInterface
	public void keyTyped(KeyEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Hiding the popup makes paintOnWorkSpace stop after drawing the dim overlay.
		popup.setVisible(false);
		workspace.repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		curPoint = e.getPoint();
		attachPlateMode = e.isControlDown();
		attachSheetElementMode = e.isAltDown();

		// Hovering previews the candidate on the workspace, and when nothing matches it falls back
		// to the saved setting so a stale preview does not linger.
		FindResult result = findAxisSetting();
		if (result != null) {
			workspace.setUserAxisSetting(result.axisSetting);
		} else {
			workspace.setUserAxisSetting(oldAxisSetting);
		}
		popup.setVisible(true);
		workspace.repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		curPoint = e.getPoint();
		attachPlateMode = e.isControlDown();
		attachSheetElementMode = e.isAltDown();

		if (SwingUtilities.isLeftMouseButton(e)) {
			FindResult result = findAxisSetting();
			AxisSetting axisSetting = null;
			// The candidate is already resolved, so clearing the point and repainting removes the
			// crosshair and grid before any dialog opens.
			curPoint = null;
			workspace.repaint();
			if (result != null) {
				// With a modifier held the snapped candidate is taken as is; without one the
				// dialog starts from the cursor-based candidate and its selection decides the
				// outcome.
				if (attachPlateMode || attachSheetElementMode) {
					axisSetting = result.axisSetting;
				} else {
					Window owner = SwingUtilities.windowForComponent(workspace);
					// The dialog needs a Dialog or Frame owner; any owner that is not a Dialog is
					// cast to Frame.
					AxisSettingDialog dlg = (owner instanceof Dialog) ? new AxisSettingDialog(
							(Dialog) owner, workspace)
							: new AxisSettingDialog((Frame) owner, workspace);
					dlg.setAxisSetting(result.axisSetting);
					dlg.setLocationRelativeTo(dlg.getOwner());
					dlg.setVisible(true);
					axisSetting = dlg.getSelectedAxisSetting();
				}
			}
			// A null result, whether from no match or from the dialog, restores the saved setting
			// instead of committing anything.
			if (axisSetting != null) {
				workspace.setUserAxisSetting(axisSetting);
				workspace.getGangingModel().setDirty(true);
			} else {
				workspace.setUserAxisSetting(oldAxisSetting);
			}
		} else {
			workspace.setUserAxisSetting(oldAxisSetting);
		}
		// Any press ends the mode, on this workspace and on the workspace of the other side.
		workspace.getEditModeManager().exitCurrentModeOnBothSides();
	}

	@Override
	public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG,
			Graphics2D transformedG) {
		Rectangle2D plateBounds = workspace.getPlateBounds();
		// A translucent black overlay over the whole component marks the mode as active, even
		// while the popup is hidden.
		originG.setColor(new Color(0, 0, 0, 120));
		originG.fillRect(0, 0, workspace.getWidth(), workspace.getHeight());
		if (!popup.isVisible()) {
			return;
		}

		// Either modifier, or a cleared point, draws the snap grid. A cleared point makes
		// findAxisSetting return null, so this branch only ever reads a non-null findParam.
		if (curPoint == null || attachPlateMode || attachSheetElementMode) {
			FindResult result = findAxisSetting();
			if (result != null) {
				FindParam param = result.findParam;
				Rectangle2D rect = param.getElementView().getBounds();
				int rowCount = param.getRowCount();
				int columnCount = param.getColumnCount();
				float x = (float) rect.getX();
				float y = (float) rect.getY();
				float wid = (float) rect.getWidth();
				float hei = (float) rect.getHeight();

				transformedG.setColor(new Color(255, 255, 255, 50));
				transformedG.fill(rect);

				float ox;
				float oy;
				Line2D line = new Line2D.Float();

				// horizontal grid lines, top to bottom
				transformedG.setColor(Color.DARK_GRAY);
				for (int i = 0; i < rowCount + 1; i++) {
					// With a height of 100 and 4 rows this draws 5 lines at y, y+25, y+50, y+75
					// and y+100, so the grid includes both outer edges.
					oy = (hei * i) / rowCount + y;
					line.setLine(x, oy, x + wid, oy);
					transformedG.draw(line);
				}
				// vertical grid lines, left to right
				for (int i = 0; i < columnCount + 1; i++) {
					ox = (wid * i) / columnCount + x;
					line.setLine(ox, y, ox, y + hei);
					transformedG.draw(line);
				}

				// The candidate is drawn in white, sized by the plate's width and height.
				result.axisSetting.draw(transformedG,
						(float) plateBounds.getWidth(),
						(float) plateBounds.getHeight(), Color.WHITE);
			}
		} else {
			if (curPoint != null) {// crosshair at the cursor
				originG.setColor(Color.WHITE);
				originG.drawLine(0, curPoint.y, workspace.getWidth(), curPoint.y);
				originG.drawLine(curPoint.x, 0, curPoint.x, workspace
						.getHeight());

				// The hint popup sits beside the crosshair and is painted in untransformed
				// component coordinates.
				popup.setPopupLocation(workspace, 10, 10);
				popup.paintOnWorkSpace(workspace, originG, transformedG);
			}
		}

	}

	private FindResult findAxisSetting() {
		if (curPoint == null)
			return null;

		SheetElement plate = workspace.getSheet().getRootSheetElement();
		Side side = workspace.getGangingModel().getActiveSurfaceSide()
				.getSide();
		// Ctrl takes precedence over Alt when both are held.
		if (attachPlateMode) { // Ctrl: snap to a 4x4 grid over the plate
			FindParam param = new FindParam(plate.getElementView(side), 4, 4);
			AxisSetting axisSetting = findNearestAxisSetting(getCommonAxisSettings(param));
			if (axisSetting == null)
				return null;
			return new FindResult(axisSetting, param);
		} else if (attachSheetElementMode) { // Alt: snap to the element under the cursor
			Point2D point = workspace.transformPoint(curPoint);
			ElementView view = workspace.getSheet().elementViewAtPoint(point,
					side, workspace);

			// The plate is excluded here because Ctrl mode already covers it.
			if (view == null || view.getSheetElement() instanceof Plate)
				return null;

			// Other elements are split into 2 by 2 cells for their candidates, while paper uses
			// the finer 4 by 4 grid.
			FindParam param = new FindParam(view, 2, 2);
			// paper uses a 4x4 grid
			if (view.getSheetElement() instanceof Paper) {
				param = new FindParam(view, 4, 4);
			}
			AxisSetting axisSetting = findNearestAxisSetting(getCommonAxisSettings(param));
			if (axisSetting != null) {
				return new FindResult(axisSetting, param);
			}
			return null;
		} else if (curPoint != null) { // no modifier: origin at the cursor position
			Point2D workspacePoint = workspace.transformPoint(curPoint);
			AxisSetting axisSetting = new AxisSetting(
					(float) workspacePoint.getX(),
					(float) workspacePoint.getY(), oldAxisSetting.isReverseX(),
					oldAxisSetting.isReverseY());
			return new FindResult(axisSetting, null);
		}

		return null;
	}

	private List<AxisSetting> getCommonAxisSettings(FindParam param) {
		// The cache lookup relies on FindParam equality, so each matching view and grid size
		// builds its candidate list only once.
		List<AxisSetting> axisSettings = axisSettingCache.get(param);
		if (axisSettings == null) {
			axisSettings = AxisSetting.createCommonAxisSettings(param
					.getElementView().getBounds(), param.getRowCount(), param
					.getColumnCount());
			axisSettingCache.put(param, axisSettings);
		}
		return axisSettings;
	}

	private AxisSetting findNearestAxisSetting(List<AxisSetting> axisSettings) {
		if (curPoint == null)
			return null;

		Rectangle2D plateBounds = workspace.getPlateBounds();
		Point2D point = workspace.transformPoint(curPoint);
		// Points outside the plate rectangle, with the origin taken at 0,0, yield no candidate at
		// all.
		if (point.getX() < 0 || point.getY() < 0
				|| point.getX() > plateBounds.getWidth()
				|| point.getY() > plateBounds.getHeight()) {
			return null;
		}

		// The starting value is larger than any realistic squared distance, so the first
		// qualifying candidate always replaces it.
		double minDistance = Float.MAX_VALUE;
		AxisSetting nearestAxisSetting = null;
		for (AxisSetting axisSetting : axisSettings) {
			// A candidate qualifies only if its axes point toward the cursor: for a non-reversed
			// axis the cursor must be at or beyond the origin, for a reversed one at or before it.
			// With the point at 10,5, an origin at 0,0 qualifies at distance 125 and a reverse-X
			// origin at 100,0 at 8125, so 0,0 wins.
			if (((axisSetting.isReverseX() == false && point.getX() >= axisSetting
					.getX()) || (axisSetting.isReverseX() && point.getX() <= axisSetting
					.getX()))
					&& ((axisSetting.isReverseY() == false && point.getY() >= axisSetting
							.getY()) || (axisSetting.isReverseY() && point
							.getY() <= axisSetting.getY()))) {
				double distance = distance(point.getX(), point.getY(),
						axisSetting.getX(), axisSetting.getY());
				if (distance < minDistance) {
					minDistance = distance;
					nearestAxisSetting = axisSetting;
				}
			}
		}
		return nearestAxisSetting;
	}

	// squared distance, enough for comparisons
	private double distance(double x1, double y1, float x2, float y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	@Override
	public void cancel() {
		// Unlike deactivate, cancel also restores the saved axis setting and ends the other side's
		// mode.
		this.workspace.setCursor(oldCursor);
		workspace.removePainter(this);
		workspace.setUserAxisSetting(oldAxisSetting);
		workspace.removeKeyListener(this);
		workspace.repaint();

		if (workspace.getWorkspaceOfOtherSide() != null) {
			workspace.getWorkspaceOfOtherSide().getEditModeManager()
					.exitCurrentMode();
		}
	}

	/**
	 * Pairs a chosen axis setting with the grid it came from; findParam is null for cursor-placed
	 * origins.
	 */
	private static class FindResult {
		AxisSetting axisSetting;
		FindParam findParam;

		public FindResult(AxisSetting axisSetting, FindParam findParam) {
			super();
			this.axisSetting = axisSetting;
			this.findParam = findParam;
		}

	}

}
