/*
 * Implements a mouse-driven edit mode on a workspace pane where the user drags away from the
 * selected elements to preview, then apply, a grid of repeated copies. Activation installs a
 * custom cursor and a painter and caches the combined bounds of the selected root elements. A
 * press updates the selection and records the start point, a drag turns the pointer position into
 * row and column counts plus an orientation and hands preview rectangles to the painter, and a
 * release runs the step-and-repeat action, leaves the mode and fires a structure change event. The
 * fields startPoint, pressedView and primaryBounds carry state between these mouse events.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.StepAndRepeatableFilter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.actions.edit.StepAndRepeatAction;
import com.galvovex.ganging.editor.sar.RepeatOrientation;
import com.galvovex.ganging.editor.sar.StepAndRepeatFilter;
import com.galvovex.ganging.editor.sar.StepAndRepeatParams;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class StepAndRepeatMode extends MouseInputAdapter implements
		CancelableEditMode<WorkSpacePane> {
	/**
	 * Built once for the class from a bundled image, with the hotspot 6 pixels right and 4 pixels
	 * down from the image's top-left corner.
	 */
	private static final Cursor STEPANDREPEAT_CURSOR = Toolkit
			.getDefaultToolkit().createCustomCursor(
					ResourceLoader.getImageIcon(
							"/images/ganging/stepandrepeat_cursor.png")
							.getImage(), new Point(6, 4), "StepAndRepeat");
	/**
	 * Fraction of a cell that must be covered before a partial row or column is counted as a whole
	 * one.
	 */
	private static final double STEPANDREPEAT_GENE = 0.1;

	/**
	 * Supplies the gap settings and is hidden when the mode is exited.
	 */
	private StepAndRepeatModeDialog stepAndRepeatModeDialog;
	private PreferencesService prefService;
	private StepAndRepeatPainter stepAndRepeatPainter = new StepAndRepeatPainter();
	private WorkSpacePane workspace;
	/**
	 * View under the most recent press, or null when the press hit empty space.
	 */
	private ElementView pressedView;
	/**
	 * Stored in workspace coordinates and set on every left or right press; a drag or release only
	 * counts when this point lies inside primaryBounds.
	 */
	private Point2D startPoint;
	/**
	 * Union of the selected root elements' view bounds on the active side, or an empty rectangle
	 * when the selection is not valid for repeating.
	 */
	private Rectangle2D primaryBounds;
	/**
	 * This value and isGanging are passed unchanged to the step-and-repeat action on release.
	 */
	private Preferences userRootNode;
	private boolean isGanging;

	public StepAndRepeatMode(StepAndRepeatModeDialog stepAndRepeatModeDialog,
			Preferences userRootNode, boolean isGanging) {
		// The workspace is not known here; it arrives in activate, so no other method may run
		// before activation.
		this.stepAndRepeatModeDialog = stepAndRepeatModeDialog;
		this.userRootNode = userRootNode;
		this.isGanging = isGanging;
	}

	/**
	 * 激活拼版模式。 设置对应光标、添加一个绘制区域的Painter：stepAndRepeatPainter、初始化Bounds
	 */
	@Override
	public void activate(WorkSpacePane workspace) {
		// pressedView is reset and the bounds are computed from whatever selection already exists,
		// so a drag can start straight away from elements selected before the mode was entered.
		this.workspace = workspace;
		this.workspace.setCursor(STEPANDREPEAT_CURSOR);
		this.workspace.addPainter(stepAndRepeatPainter);

		pressedView = null;
		primaryBounds = getPrimaryBounds();
	}

	@Override
	public void deactivate() {
		// Undoes what activate installed and also clears any selection rectangle left on the pane.
		workspace.setCursor(Cursor.getDefaultCursor());
		workspace.setSelectionRect(null);
		workspace.removePainter(stepAndRepeatPainter);
	}

	@Override
	public void cancel() {
		// Only repaints; the painter stays installed until deactivate removes it.
		workspace.repaintBothSides();
	}

	/**
	 * 退出当前模式，即退出拼版模式。
	 */
	private void exitCurrentMode() {
		// Exits only while this type of mode is current, so a late call after another mode has
		// taken over leaves that mode and the dialog untouched.
		WorkspaceEditModeManager modeManager = workspace.getEditModeManager();
		if (modeManager.getCurrentMode() instanceof StepAndRepeatMode) {
			modeManager.exitCurrentModeOnBothSides();
			stepAndRepeatModeDialog.setVisible(false);
		}
	}

	/**
	 * 拼版上下文检查。
	 * 选中的每个元素是否允许拼版由Filter判断。
	 */
	private boolean checkContext() {
		// True only for a non-empty selection in which every root element passes the filter; a
		// single rejected element invalidates the whole selection.
		SelectionModel selectionModel = workspace.getSelectionModel();
		List<SheetElement> selectedElementList = selectionModel
				.getSelectedRootSheetElementList();
		if (!selectionModel.isSelectionEmpty()
				&& !selectedElementList.isEmpty()) {
			for (SheetElement element : selectedElementList) {
				if (!accept(element)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private boolean accept(SheetElement element) {
		return StepAndRepeatableFilter.getInstance().accept(element);
	}

	/**
	 * 检查上下文，如果选中不合法，则返回一个空的Rectangle2D。 选中合法，则获取一个适合该拼版模式的Rectangle2D对象。
	 */
	private Rectangle2D getPrimaryBounds() {
		// An empty rectangle contains no point, so an invalid selection makes every drag and
		// release fail its start-point test.
		if (checkContext()) {
			List<SheetElement> selectedElements = workspace
					.getSelectionModel().getSelectedRootSheetElementList();
			Side side = workspace
					.getGangingModel()
					.getActiveSurfaceSide()
					.getSide();
			Rectangle2D sarElementViewBounds = Util.getElementViewBounds(
					selectedElements, side);
			return sarElementViewBounds;
		}
		return new Rectangle2D.Double();
	}

	/**
	 * 通过输入两个开始绘制点和结束绘制点，利用两点的Y坐标差和X坐标差判断出是哪种方向的拼版。
	 */
	private RepeatOrientation getRepeatOrientation(Point2D startPoint,
			Point2D draggingPoint) {
		// A zero offset on either axis matches no branch and leaves the TOP_RIGHT default.
		// Example: start (10,10) and drag (5,20) give xOffset -5 and yOffset 10, which yields
		// TOP_LEFT.
		double xOffset = draggingPoint.getX() - startPoint.getX();
		double yOffset = draggingPoint.getY() - startPoint.getY();
		RepeatOrientation repeatOrientation = RepeatOrientation.TOP_RIGHT;
		if (xOffset > 0 && yOffset > 0) {
			repeatOrientation = RepeatOrientation.TOP_RIGHT;
		}
		if (xOffset > 0 && yOffset < 0) {
			repeatOrientation = RepeatOrientation.BOTTOM_RIGHT;
		}
		if (xOffset < 0 && yOffset < 0) {
			repeatOrientation = RepeatOrientation.BOTTOM_LEFT;
		}
		if (xOffset < 0 && yOffset > 0) {
			repeatOrientation = RepeatOrientation.TOP_LEFT;
		}
		return repeatOrientation;
	}

	/**
	 * 给定结束绘制点，与开始绘制点构成的矩形和主元素区域合并，得到一个新的Rectangle2D对象。
	 */
	private Rectangle2D getRepeatArea(Point2D draggingPoint) {
		// setFrameFromDiagonal normalises the corners, so a drag in any direction gives a
		// non-negative size; the union keeps the original elements inside the area even for a
		// short drag.
		Rectangle2D draggingRectangle = new Rectangle2D.Double();
		draggingRectangle.setFrameFromDiagonal(startPoint, draggingPoint);
		Rectangle2D repeatArea = new Rectangle2D.Double();
		Rectangle2D.union(draggingRectangle, primaryBounds, repeatArea);
		return repeatArea;
	}

	/**
	 * 根据给定的拼版参数获取总计能拼多少行多少列。
	 */
	private int[] getRowColumn(Point2D draggingPoint,
			StepAndRepeatParams params) {
		double primaryWidth = primaryBounds.getWidth();
		double primaryHeight = primaryBounds.getHeight();
		// Gaps are converted to points so they share units with the view bounds.
		float horGap = params.getHorGap().toPtValue();
		float verGap = params.getVerGap().toPtValue();

		Rectangle2D repeatAreaRect = getRepeatArea(draggingPoint);
		double repeatAreaWidth = repeatAreaRect.getWidth();
		double repeatAreaHeight = repeatAreaRect.getHeight();

		double repeatWidth = primaryWidth + horGap;
		double repeatHeight = primaryHeight + verGap;

		// Example: width 100 and horGap 10 give a step of 110; an area 240 wide gives 2.18
		// columns, which rounds up to 3 because 0.18 is at least 0.1, while an area 225 wide gives
		// 2.05 and stays at 2.
		double row = repeatAreaHeight / repeatHeight;
		double column = repeatAreaWidth / repeatWidth;
		// 因为column和row是double，可能会得到小数。
		int rowCount = (int) row;
		int columnCount = (int) column;
		if (STEPANDREPEAT_GENE <= row - rowCount) {
			rowCount++;
		}
		if (STEPANDREPEAT_GENE <= column - columnCount) {
			columnCount++;
		}

		return new int[] { rowCount, columnCount };
	}

	/**
	 * 给定结束绘制点，返回拼版的参数，包括总计多少行、多少列。
	 */
	private StepAndRepeatParams getStepAndRepeatParams(Point2D draggingPoint) {
		// The object returned by the dialog is updated in place with the counts and the
		// orientation before it is returned.
		StepAndRepeatParams params = stepAndRepeatModeDialog
				.getStepAndRepeatParams();

		int[] rowColumn = getRowColumn(draggingPoint, params);

		// 至少需要两行或两列才能拼版。
		boolean b1 = rowColumn[0] >= 1 && rowColumn[1] >= 2;
		boolean b2 = rowColumn[0] >= 2 && rowColumn[1] >= 1;
		if (!b1 && !b2) {
			return null;
		}

		params.setRowCount(rowColumn[0]);
		params.setColumnCount(rowColumn[1]);
		RepeatOrientation repeatOrientation = getRepeatOrientation(startPoint,
				draggingPoint);
		params.setRepeatOrientation(repeatOrientation);
		return params;
	}

	/**
	 * 清除绘制的区域框。
	 */
	private void clearStepAndRepeatPainter() {
		stepAndRepeatPainter.clear();
		workspace.repaintBothSides();
	}

	/**
	 * 在拼版模式下，拖动事件触发。 就是绘制区域。
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		// Preview is shown only for a left drag that began inside primaryBounds and whose pointer
		// is now outside them; any other drag clears it.
		Point2D draggingPoint = workspace.transformPoint(e.getPoint());
		if (SwingUtilities.isLeftMouseButton(e) && (startPoint != null)
				&& primaryBounds.contains(startPoint)
				&& !primaryBounds.contains(draggingPoint)) {
			StepAndRepeatParams params = getStepAndRepeatParams(draggingPoint);

			if (params == null) {
				clearStepAndRepeatPainter();
				return;
			}
			Rectangle2D repeatAreaRect = getRepeatArea(draggingPoint);
			stepAndRepeatPainter.setRepeatAreaRect(repeatAreaRect);

			// The preview cells are recomputed on every drag event and exclude the primary cell.
			List<Rectangle2D> elementBoundsList = stepAndRepeatSheetElement(
					workspace, primaryBounds, params);
			stepAndRepeatPainter.setElementBoundsList(elementBoundsList);
			workspace.repaintBothSides();
		} else {
			clearStepAndRepeatPainter();
		}
	}

	/**
	 * 拼版模式下的鼠标点下事件。
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// Presses with any other button are ignored; a right press still records the start point
		// and may change the selection.
		if (!SwingUtilities.isLeftMouseButton(e)
				&& !SwingUtilities.isRightMouseButton(e)) {
			return;
		}
		startPoint = workspace.transformPoint(e.getPoint());

		// Hit-testing uses the raw event point, while startPoint uses the transformed one.
		pressedView = workspace.elementViewAtPoint(e.getPoint());
		if (pressedView == null) {
			updateSelection(e);
		} else {
			// A press on an element that the filter rejects leaves the selection and cached bounds
			// unchanged; a press on empty space goes on to clear the selection.
			if (accept(pressedView.getSheetElement())) {
				updateSelection(e);
			}
		}

		workspace.requestFocusInWindow();
		workspace.repaintBothSides();
	}

	/**
	 * 根据点击事件更新选中的元素。
	 */
	private void updateSelection(MouseEvent e) {
		// A pressed view makes its surface side active, so the bounds computed at the end use that
		// side. With Ctrl or Shift, a left press toggles the element; without them, empty space
		// clears the selection, an already selected element moves to the front and any other
		// element replaces the selection.
		boolean itemSelected = false;
		SelectionModel selectionModel = workspace.getSelectionModel();
		GangingModel gangingModel = workspace.getGangingModel();

		if (pressedView != null) {
			itemSelected = selectionModel.isElementViewSelected(pressedView);
			gangingModel.setActiveSurfaceSide(new SurfaceSide(workspace
					.getSurface(), pressedView.getSide()));
		}

		if (e.isControlDown() || e.isShiftDown()) {
			if (SwingUtilities.isLeftMouseButton(e) && pressedView != null
					&& (accept(pressedView.getSheetElement()))) {
				if (itemSelected) {
					if (pressedView != null) { // 当前已选中，现要取消
						List<SheetElement> selection = selectionModel
								.getSelectedSheetElementList();
						// The modified list is written back through setSelectedElements rather
						// than relied on as a live view.
						selection.remove(pressedView.getSheetElement());
						selectionModel.setSelectedElements(selection);
					}
				} else {
					if (pressedView != null) { // 加入已选择集合中
						List<SheetElement> selection = selectionModel
								.getSelectedSheetElementList();
						// Removing before adding keeps the element from appearing twice.
						selection.remove(pressedView.getSheetElement());
						selection.add(pressedView.getSheetElement());
						selectionModel.setSelectedElements(selection);
					}
				}
			}
		} else {
			if (pressedView == null) {
				selectionModel.clearSelection();
			} else {
				if (accept(pressedView.getSheetElement())) {
					if (itemSelected) { // 将该项移到选择集合的第一项
						List<SheetElement> selection = selectionModel
								.getSelectedSheetElementList();
						selection.remove(pressedView.getSheetElement());
						selection.add(0, pressedView.getSheetElement());
						selectionModel.setSelectedElements(selection);
					} else {
						selectionModel
								.setSelectedElements(pressedView
										.getSheetElement());
					}
				}
			}
		}
		// Recomputed after every selection change so that the next drag is tested against the new
		// selection.
		primaryBounds = getPrimaryBounds();
	}

	/**
	 * 松开鼠标时触发，即拖动结束时会触发。
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		Point2D draggingPoint = workspace.transformPoint(e.getPoint());
		// Recomputed from the current selection before the same start and end tests that
		// mouseDragged uses.
		primaryBounds = getPrimaryBounds();
		if (SwingUtilities.isLeftMouseButton(e) && startPoint != null
				&& primaryBounds.contains(startPoint)
				&& !primaryBounds.contains(draggingPoint)) {
			StepAndRepeatParams params = getStepAndRepeatParams(draggingPoint);
			if (params == null) {
				clearStepAndRepeatPainter();
				return;
			}

			WorkStyle workStyle = workspace.getSheet().getWorkStyle();
			Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
			// On the back side the orientation taken from the on-screen drag is converted with the
			// sheet's work style before it is applied.
			if (side == Side.BACK) {
				params.setRepeatOrientation(params.getRepeatOrientation()
						.toOtherSide(workStyle));
			}

			// Only the parent of the first selected root element is reported in the change event.
			Set<SheetElement> parentSet = new HashSet<SheetElement>();
			List<SheetElement> selectedList = workspace.getSelectionModel()
					.getSelectedRootSheetElementList();
			parentSet.add(selectedList.get(0).getParent());

			// The repeat is applied with the computed params; the mode is then exited before
			// listeners are notified.
			StepAndRepeatAction.stepAndRepeatSheetElement(workspace,
					selectedList, params, userRootNode, isGanging);

			exitCurrentMode();

			workspace.getGangingModel().fireStateChanged(
					new SheetStructureChangeEvent(workspace.getGangingModel(),
							parentSet));
			workspace.repaintBothSides();
		}
	}

	/**
	 * 按拼版参数计算各拼版元素的区域（不含主元素本身），只保留Filter接受的区域。
	 */
	public static List<Rectangle2D> stepAndRepeatSheetElement(
			WorkSpacePane workspace, Rectangle2D primaryBounds,
			StepAndRepeatParams params) {
		// Static, so it needs only the workspace, the primary bounds and the params. Cell (row,
		// col) is moved by (width + horGap) times col and (height + verGap) times row; TOP_RIGHT
		// adds both, TOP_LEFT subtracts the x step, BOTTOM_RIGHT subtracts the y step and
		// BOTTOM_LEFT subtracts both. Example: primary at (0,0), 100x50, gaps 10, BOTTOM_LEFT, row
		// 1 and col 2 give a cell at (-220, -60).
		double primaryXOffset = primaryBounds.getX();
		double primaryYOffset = primaryBounds.getY();
		double primaryWidth = primaryBounds.getWidth();
		double primaryHeight = primaryBounds.getHeight();
		RepeatOrientation repeatOrientation = params.getRepeatOrientation();
		float horGap = params.getHorGap().toPtValue();
		float verGap = params.getVerGap().toPtValue();
		int rowCount = params.getRowCount();
		int columnCount = params.getColumnCount();

		// The filter decides for each candidate rectangle whether it is kept.
		StepAndRepeatFilter filter = new StepAndRepeatFilter(workspace, null,
				params);

		List<Rectangle2D> elementBoundsList = new ArrayList<Rectangle2D>(
				columnCount * rowCount);
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < columnCount; col++) {
				Rectangle2D elementBounds;
				// Cell (0,0) is the primary rectangle itself, so it is checked by the filter like
				// every other cell.
				if (row == 0 && col == 0) {
					elementBounds = primaryBounds;
				} else {
					double xOffset = primaryXOffset + (primaryWidth + horGap)
							* col;
					double yOffset = primaryYOffset + (primaryHeight + verGap)
							* row;
					switch (repeatOrientation) {
					case TOP_LEFT:
						xOffset = primaryXOffset - (primaryWidth + horGap)
								* col;
						break;
					case BOTTOM_LEFT:
						xOffset = primaryXOffset - (primaryWidth + horGap)
								* col;
						yOffset = primaryYOffset - (primaryHeight + verGap)
								* row;
						break;
					case BOTTOM_RIGHT:
						yOffset = primaryYOffset - (primaryHeight + verGap)
								* row;
						break;
					default:
						break;
					}
					elementBounds = new Rectangle2D.Double(xOffset, yOffset,
							primaryWidth, primaryHeight);
				}
				if (filter.accept(elementBounds)) {
					elementBoundsList.add(elementBounds);
				}
			}
		}

		// The primary cell is dropped after filtering by equality, so the result holds only the
		// copies.
		if (elementBoundsList.contains(primaryBounds)) {
			elementBoundsList.remove(primaryBounds);
		}

		return elementBoundsList;
	}
}
