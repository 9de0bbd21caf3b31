/*
 * Drags the selected root sheet elements as a group, snaps them to guide lines and shows their
 * position in a popup. activate runs init, which picks the elements to move, finds their shared
 * parent, collects anchor lines and opens an undoable operation. It then caches each view's
 * bottom-left location and a snapshot of each element. Each drag event places elements at cached
 * start plus offset rather than adding to the current position, and applies any snap offset on
 * top. mouseReleased finishes the undo operation and exits the mode, while cancel restores the
 * snapshots and cancels the operation.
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
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.anchorline.RectangleAnchorLine;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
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

/**
 * 该模式支持以下功能：
 * <ul>
 * <li>移动选中的页元素，可以包括多个页元素</li>
 * <li>与参考线吸附</li>
 * <li>在动态的信息框中显示移动控件相对于画布原点的X,Y轴坐标</li>
 * </ul>
 */
public class MoveMode  extends MouseInputAdapter implements
		CancelableEditMode<WorkSpacePane> {
	/**
	 * Shown when nothing can be moved, or while Ctrl and Shift are held together; its hotspot is
	 * at (15,15).
	 */
	private static final Cursor DISABLE_CURSOR = Toolkit
			.getDefaultToolkit()
			.createCustomCursor(
					ResourceLoader
							.getImage("/images/common/cursor_disable.png"),
					new Point(15, 15), "diable_cursor");

	/**
	 * Set by activate; every method except the constructor relies on activate having run first.
	 */
	protected WorkSpacePane workspace;
	protected GuideLineManager guideLineManager;

	/**
	 * Once init sets this, dragging only shows the disable cursor and release skips finishing the
	 * undo operation.
	 */
	private boolean moveDisabled = false;
	// 鼠标按下的起始点
	private Point startPoint;
	/**
	 * Start locations keyed by view; moveSheetElement always offsets from these, so each drag
	 * event gives an absolute position measured from the press.
	 */
	private Map<ElementView, Point2D> viewPositionMap = new LinkedHashMap<ElementView, Point2D>();
	/**
	 * One snapshot per dragged element for cancel; its key set is also handed to the guide line
	 * manager as the moving elements.
	 */
	private Map<SheetElement, Snapshot> elementSnapshotMap = new LinkedHashMap<SheetElement, Snapshot>();
	private List<SheetElement> draggingElements = null;
	// 所有选定的要拖动的页元素的共享父类
	private SheetElement sharedParentElement = null;
	/**
	 * Resolved in init to a single side, so every view lookup in this mode uses the same surface.
	 */
	private Side side;
	private WorkSpacePopup popup = new WorkSpacePopup();
	private GuideLineAttachResultPainter attachResultPainter = new GuideLineAttachResultPainter();
	private AffineTransform parentReverseTransform;
	private LinkedList<AnchorLine> anchorLines;

	/**
	 * The press point is kept in component coordinates and converted with workspace.transformPoint
	 * on every drag.
	 */
	public MoveMode(Point pressedPoint) {
		startPoint = pressedPoint;
	}

	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		guideLineManager = workspace.getGuideLineManager();
		// The move cursor is set before init, so the disabled case below can replace it.
		workspace.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		workspace.addPainter(attachResultPainter);
		workspace.addPainter(popup);
		init();
		if (moveDisabled) {
			workspace.setCursor(DISABLE_CURSOR);
			return;
		}
		// Must follow init, which fills draggingElements and side; the early return above leaves
		// parentReverseTransform null.
		cacheInitialPosition();
		ElementView sharedParentView = sharedParentElement.getElementView(side);
		parentReverseTransform = sharedParentView.getInverseTransform();
	}

	/**
	 * 1. 过滤可拖动的元素
	 * 2. 参考线吸附
	 */
	private void init() {
		SelectionModel selModel = workspace.getSelectionModel();
		GangingModel gangingModel = workspace.getGangingModel();
		side = workspace.getSide();
		if (side == Side.FRONT_AND_BACK) {
			// When both sides are shown, the ganging model's active surface decides which side's
			// views are moved.
			side = gangingModel.getActiveSurfaceSide().getSide();
		}
		sharedParentElement = null;
		draggingElements = new LinkedList<SheetElement>();
		List<SheetElement> elements = selModel.getSelectedRootSheetElementList();
		List<SheetElement> dragableEles = new LinkedList<SheetElement>();
		
		// An immovable element is replaced by its parent when that parent is a movable Impose; the
		// contains check stops one Impose being added twice for several fixed children.
		for (SheetElement element : elements) {
			// 删除不可移动元素
			if (element.isMovable()) {
				dragableEles.add(element);
			} else {
				// 如果元素不可以移动，移动元素的覆盖Impose
				SheetElement parent = element.getParent();
				if (parent != null && parent instanceof Impose
						&& parent.isMovable() && !dragableEles.contains(parent)) {
					dragableEles.add(parent);
				}
			}
		}
		
		sharedParentElement = Util.getSharedParentElement(dragableEles);
		// A null shared parent disables moving; an empty list is caught separately below.
		if (sharedParentElement == null) {
			moveDisabled = true;
		} else {
			draggingElements = dragableEles;
			if (draggingElements.isEmpty()) {
				moveDisabled = true;
			} else {
				anchorLines = new LinkedList<AnchorLine>();
				// One element offers its own virtual guide lines; several offer six lines of their
				// combined rectangle: top, center and bottom horizontally, and left, center and
				// right vertically.
				if (draggingElements.size() == 1) {
					draggingElements.get(0).visitVirtualGuideLines(side,
							new AnchorLineVisitor() {
								
								@Override
								@ImplementsInterface
								public void visit(AnchorLine anchorline) {
									anchorLines.add(anchorline);
								}
							});
				} else {
					anchorLines.add(new RectangleAnchorLine(draggingElements,
							ReferencePoint.TOP_CENTER,
							Orientation.HORIZONTAL, side));
					anchorLines.add(new RectangleAnchorLine(draggingElements,
							ReferencePoint.CENTER, Orientation.HORIZONTAL,
							side));
					anchorLines.add(new RectangleAnchorLine(draggingElements,
							ReferencePoint.BOTTOM_CENTER,
							Orientation.HORIZONTAL, side));
					anchorLines.add(new RectangleAnchorLine(draggingElements,
							ReferencePoint.CENTER_LEFT, Orientation.VERTICAL,
							side));
					anchorLines.add(new RectangleAnchorLine(draggingElements,
							ReferencePoint.CENTER, Orientation.VERTICAL, side));
					anchorLines.add(new RectangleAnchorLine(draggingElements,
							ReferencePoint.CENTER_RIGHT, Orientation.VERTICAL,
							side));
				}
				// Opened here and closed by mouseReleased or cancel; it is never opened when
				// moving is disabled.
				workspace.getUndoManager().beginUndoableOperation(
						draggingElements);
			}
		}
	}

	private void cacheInitialPosition() {
		for (SheetElement element : draggingElements) {
			ElementView view = element.getElementView(side);
			viewPositionMap.put(view,
					view.getLocation(ReferencePoint.BOTTOM_LEFT));
			elementSnapshotMap.put(element, element.createSnapshot());
		}
	}

	public void deactivate() {
		workspace.removePainter(popup);
		workspace.removePainter(attachResultPainter);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		boolean ctrlDown = e.isControlDown();
		boolean shiftDown = e.isShiftDown();
		// With Ctrl and Shift both held, this event moves nothing and elements stay where the last
		// event left them.
		if (moveDisabled || (ctrlDown && shiftDown)) {
			workspace.setCursor(DISABLE_CURSOR);
		} else {
			workspace.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			// Returns every element to its cached start before the new offset is measured.
			for (SheetElement element : draggingElements) {
				moveSheetElement(element, 0, 0);
			}
			Point curPoint = e.getPoint();
			Point2D start = workspace.transformPoint(startPoint);
			Point2D cur = workspace.transformPoint(curPoint);
			// Ctrl locks x and Shift locks y; for example, start (100,50) and cursor (130,70) in
			// model coordinates with Ctrl held give dx 0 and dy 20.
			float dx = ctrlDown ? 0 : (float) (cur.getX() - start.getX());
			float dy = shiftDown ? 0 : (float) (cur.getY() - start.getY());

			boolean verAttach = true;
			boolean horAttach = true;
			// 是否到达板材的边缘
			for (SheetElement element : draggingElements) {
				boolean[] moveSuccessFlags = moveSheetElement(element, dx, dy);
				verAttach &= moveSuccessFlags[0];
				horAttach &= moveSuccessFlags[1];
			}
			GuideLineAttachResult attachResult = guideLineManager.tryAttachAnchorLineToGuideLine(workspace, anchorLines,elementSnapshotMap.keySet(), horAttach,verAttach);
			attachResultPainter.setResult(attachResult);
			// A vertical attachment shifts x and a horizontal attachment shifts y.
			float ndx = attachResult.isVerAttached() ? attachResult.getVerAttachOffset() : 0;
			float ndy = attachResult.isHorAttached() ? attachResult.getHorAttachOffset() : 0;
			
			// Snap offsets are dropped on a locked axis too, so that axis stays at its start.
			if (ctrlDown) {
				ndx = 0;
			}
			if (shiftDown) {
				ndy = 0;
			}
			
			// Final placement; for example, dx 12.4 with a snap offset of -0.4 leaves the elements
			// 12 units right of their start.
			for (SheetElement element : draggingElements) {
				moveSheetElement(element, dx + ndx, dy + ndy);
			}
			
			showPopupInfo();
			workspace.repaintBothSides();
		}
	}

	/**
	 * Builds the location from the cached start, not the current one, so it needs
	 * cacheInitialPosition to have stored this view. The point goes through Util.limitLocation
	 * before being applied, and its two flags are returned.
	 */
	private boolean[] moveSheetElement(SheetElement element, float dx, float dy) {
		ElementView view = element.getElementView(this.side);
		Point2D initialLocation = viewPositionMap.get(view);
		Point2D newLocation = new Point2D.Double(initialLocation.getX() + dx,
				initialLocation.getY() + dy);
		boolean[] flags = Util.limitLocation(view, newLocation);
		view.setLocation(ReferencePoint.BOTTOM_LEFT, newLocation);
		return flags;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// No undo operation was begun when moving is disabled, so none is finished.
		if (!moveDisabled) {
			workspace.getUndoManager().finishUndoableOperation(R.COMMAND_ELEMENT_MOVE);
		}
		workspace.getEditModeManager().exitCurrentMode();
		popup.setVisible(false);
	}
	
	/**
	 * 修改每个拖动元素的父节点和偏移
	 */
	private void modifyDraggingElementsLayerStructure() {
		for (SheetElement element : draggingElements) {
			modifyElementParentAndOffset(element);
		}
	}

	/**
	 * 元素拖动到另一个背景元素中时，重新调整元素的父类和偏移。
	 * 插入位置取元素的左上角。
	 * @param element
	 */
	private void modifyElementParentAndOffset(SheetElement element) {
		// Uses the element's top-left corner as the insert point and returns unchanged if no view
		// or background element lies under it; otherwise the offset is set before the element is
		// reparented.
		final Point2D insertPointOnPlate = insertPointOnPlate(element);
		
		ElementView view = elementViewAtPoint(insertPointOnPlate);
		if(view==null){
			return;
		}
		
		SheetElement bgElement = backgroundElement(element, insertPointOnPlate);
		if(bgElement == null){
			return;
		}
		final Point2D insertPoint = insertPointTransform(insertPointOnPlate, view, bgElement);
		
		modifyElementOffset(element, insertPoint);
		modifyElementParent(element, bgElement);
	}
	/**
	 * 用bgElement视图的逆变换变换插入点
	 */
	private Point2D insertPointTransform(final Point2D insertPointOnPlate, ElementView view, SheetElement bgElement) {
		ElementView bgView = bgElement.getElementView(view.getSide());
		Point2D insertPoint = new Point2D.Double();
		// The background view's inverse transform maps the plate point into that element's local
		// coordinates.
		bgView.getInverseTransform().transform(insertPointOnPlate, insertPoint);
		return insertPoint;
	}

	private void modifyElementParent(SheetElement element,
			SheetElement bgElement) {
		// Requires the element to have a parent.
		element.getParent().removeChildSheetElement(element);
		bgElement.addChildSheetElement(element);
	}
	/**
	 * insertPoint为元素左上角，偏移取其左下角
	 */
	private void modifyElementOffset(SheetElement element, Point2D insertPoint){
		// The insert point is the top-left corner, so subtracting the local height gives the
		// bottom; insert point (40,100) with height 30 gives offsets (40,70).
		element.setXOffset((float)insertPoint.getX());
		element.setYOffset((float)insertPoint.getY() - element.getLocalHeight());
	}

	private SheetElement backgroundElement(SheetElement element, Point2D insertPointOnPlate){
		SheetElement bgElement = elementViewAtPoint(insertPointOnPlate).getSheetElement();
		if (bgElement instanceof Mark) {
			workspace.getSheet().elementViewAtPoint(insertPointOnPlate, insertedSide(), workspace);
		}
		if (element instanceof SignatureMark) {
			if(!canImportSimpleMark(bgElement)){
			 	bgElement = Util.getBackgroundElement(bgElement);
			}
		}else{
			if(!canImportSimpleMark(bgElement)){
			 	bgElement = Util.getBackgroundElement(bgElement);
			}
		}
		return bgElement;
	}

	private ElementView elementViewAtPoint(Point2D insertPointOnPlate) {
		return workspace.getSheet().elementViewAtPoint(insertPointOnPlate,
				insertedSide(), workspace);
	}

	private Side insertedSide() {
		// 自翻版时取正面
		Side side = workspace.getSide();
		if (workspace.getSheet().getWorkStyle() == WorkStyle.WORK_AND_TUMBLE) {
			side = Side.FRONT;
		}
		return side;
	}

	private Point2D insertPointOnPlate(SheetElement element) {
		// On the back side x is mirrored across the plate; with plate width 500, x 120 becomes
		// 380.
		Point2D insertPointOnPlate = element.getElementView(this.side).getLocation(ReferencePoint.TOP_LEFT);
		if (workspace.getSide() == Side.BACK) {
			// 反面时水平镜像X坐标
			Rectangle2D plateBounds = workspace.getPlateBounds();
			insertPointOnPlate.setLocation(plateBounds.getWidth() - insertPointOnPlate.getX(),
					insertPointOnPlate.getY());
		}
		return insertPointOnPlate;
	}

	/**
	 * True only for Plate, Paper, Page, Impose, RowGutter and ColumnGutter; null and every other
	 * type, BottomSheetElement included, give false.
	 */
	private boolean canImportSimpleMark(SheetElement targetElement) {
		if(targetElement != null) {
			if (targetElement instanceof Plate
					|| targetElement instanceof Paper
					|| targetElement instanceof Page 
					|| targetElement instanceof Impose
					|| targetElement instanceof RowGutter
					|| targetElement instanceof ColumnGutter) {
				return true;
			} else if(targetElement instanceof BottomSheetElement){
				return false;
			}
			return false;
		}
		return false;
	}

	/**
	 * Puts each dragged element back to its activation snapshot, then drops the open undo
	 * operation and repaints both sides.
	 */
	public void cancel() {
		for (Map.Entry<SheetElement, Snapshot> entry : elementSnapshotMap.entrySet()) {
			entry.getValue().restore(entry.getKey());
		}
		workspace.getUndoManager().cancelUndoableOperation();
		workspace.repaintBothSides();
	}

	private void showPopupInfo() {
		// Popup text and placement follow the workspace's primary selection view.
		ElementView primarySelView = workspace.getPrimarySelectionView();
		popup.setText(generateInfoContent(primarySelView));
		popup.setLocationRelativeTo(workspace, primarySelView);
		popup.setVisible(true);
	}

	private String generateInfoContent(ElementView view) {
		Rectangle2D bounds = view.getBounds();
		StringBuilder sbuf = new StringBuilder("<html>");
		// Reports the view's root-relative reference point in user coordinates, in the system
		// unit, as two HTML lines.
		ReferencePoint refPoint = view.getReferencePointRelativeToRoot();
		Point2D location = refPoint.getLocation(bounds);
		Point2D userPoint = workspace.toUserCoorPoint(location);
		UnitEnum unit = UnitEnum.getSystemUnit();
		UnitValue x = new UnitValue((float) userPoint.getX(), unit);
		UnitValue y = new UnitValue((float) userPoint.getY(), unit);
		sbuf.append("X: ").append(x).append("<br>");
		sbuf.append("Y: ").append(y).append("</html>");
		return sbuf.toString();
	}
}
