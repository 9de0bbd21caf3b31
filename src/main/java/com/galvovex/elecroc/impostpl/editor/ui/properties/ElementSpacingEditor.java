/*
 * Shows and edits the spacing between exactly two sheet elements: the X and Y distance from a
 * chosen reference point on the first, the base, to a chosen reference point on the second, the
 * destination. Entering a spacing moves only the destination view along that axis, clamped to its
 * move-and-resize bounds, inside one undo step. Changing either reference point only recomputes
 * the displayed spacing. Pages are measured by their bleed view unless the trim-to-trim setting is
 * on. setWorkSpacePane must come before setSheetElements, which reads the editor setting from the
 * workspace.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * 编辑页单元(SheetElement)属性编辑面板.
 * 
 */
public class ElementSpacingEditor extends AnchorPointEditor
		implements SheetElementPropertyEditor {

	private static final long serialVersionUID = -1523446019814353975L;

	private WorkSpacePane workspace;

	private ElementView baseView;
	private ElementView destView;

	public ElementSpacingEditor() {
		super(false);
	}

	@Override
	protected String getBorderTitle() {
		return WORD_SPACEING;
	}

	@Override
	protected String getOffsetTitle() {
		return WORD_SPACEING;
	}

	/**
	 * 注册事件监听器
	 *
	 */
	@Override
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		xOffsetField.addActionListener(updateEventHandler);
		yOffsetField.addActionListener(updateEventHandler);
		baseElementRefPointSelPane.addPositionChangeListener(updateEventHandler);
		destElementRefPointSelPane.addPositionChangeListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(xOffsetField, yOffsetField);
	}

	public JComponent getComponent() {
		return this;
	}

	/**
	 * 设置当前编辑的页单元列表
	 *
	 * @param elementList 当前编辑的页单元列表，必须恰好包含两个元素
	 * @param baseView 主编辑页面页视图
	 */
	@Override
	public void setSheetElements(List<? extends SheetElement> elementList,
								 ElementView baseView) {

		// A null list or any size other than two is rejected; index 0 becomes the base and index 1
		// the destination.
		if(elementList == null || elementList.size()!=2){
			throw new IllegalArgumentException();
		}

		Side side = baseView.getSide();

		boolean isTrimToTrim = workspace.getEditorSetting().getBoolean(
				RSKey.TRIM_TO_TRIM);

		this.baseView = getAlignElementView(side,elementList.get(0),isTrimToTrim);
		this.destView = getAlignElementView(side,elementList.get(1),isTrimToTrim);

		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * 刷新属性编辑器中的元素属性信息
	 */
	@Override
	public void updateProperties() {

		baseView.getSheetElement();
		SheetElement destElement = destView.getSheetElement();

		ReferencePoint baseRefPoint = baseElementRefPointSelPane
				.getPosition();
		ReferencePoint destRefPoint = destElementRefPointSelPane
				.getPosition();

		// Spacing is destination minus base, so base X 20 and destination X 50 give 30, and a
		// destination point before the base point gives a negative value.
		float xOffset = destView.getX(destRefPoint) - baseView.getX(baseRefPoint);
		float yOffset = destView.getY(destRefPoint) - baseView.getY(baseRefPoint);

		updateProperties(xOffset, yOffset);

		// 冻结或来自智能标记的目标元素不可编辑
		if (destElement.getLockState() == LockState.FROZEN || destElement.isFromSmartMark()) {
			xOffsetField.setEditable(false);
			yOffsetField.setEditable(false);
		} else {
			xOffsetField.setEditable(true);
			yOffsetField.setEditable(true);
		}
	}

	/**
	 * Elements other than pages always use their ordinary view for the given side.
	 */
	private static ElementView getAlignElementView(Side side,SheetElement element,boolean isTrimToTrim){
		ElementView view = null;
		//对齐到裁切线设置为false时，页面使用出血视图
		if (!isTrimToTrim && element instanceof Page){
			view = ((Page) element).getBleedElementView(side);
		}else{
			view = element.getElementView(side);
		}
		return view;
	}

	/**
	 *
	 * 内部类，用在于监听属性值的变化，作为属性值变化监听器的实现. 接受actionPerfomed、stateChanged方法.
	 *
	 */
	class UpdateEventHandler implements ActionListener, ChangeListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			Object evtSrc = e.getSource();

			if ((evtSrc == xOffsetField && !xOffsetField.isValueValid())
					|| (evtSrc == yOffsetField && !yOffsetField.isValueValid())) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			UnitValue xOffset = xOffsetField.getValue();
			UnitValue yOffset = yOffsetField.getValue();

			// Unlike the position editor, the entered spacing is converted to points and used
			// directly, with no user-coordinate mapping.
			Point2D point = new Point2D.Float(xOffset.toPtValue(),yOffset.toPtValue());

			// Only the destination element is recorded for undo, since it is the only one that
			// moves.
			workspace.getUndoManager().beginUndoableOperation(destView.getSheetElement());

			ReferencePoint baseRefPoint = baseElementRefPointSelPane.getPosition();
			ReferencePoint destRefPoint = destElementRefPointSelPane.getPosition();

			// The target for the destination reference point is the base reference point plus the
			// entered spacing; both axes are computed, but only the one for the field that fired
			// is used.
			double x = baseView.getX(baseRefPoint) + point.getX();
			double y = baseView.getY(baseRefPoint) + point.getY();

			if (evtSrc == xOffsetField) {
				// 锁定y坐标，只改变x位置
				setViewXPosition(destView, destRefPoint, x);
			} else {
				// 锁定x坐标，只改变y位置
				  setViewYPosition(destView, destRefPoint, y);
			}

			workspace.getUndoManager()
					.finishUndoableOperation(R.GANGING_COORDINATES_MODIFY);

			workspace.repaintBothSides();

		}

		/**
		 * Clamps y, the reference point's place, so that the element's edges lie within the
		 * move-and-resize bounds. With limits 0 to 100, height 30 and the near edge as reference
		 * point, y 90 becomes 70. If the view is taller than the bounds, the second check wins.
		 */
		private void setViewYPosition(ElementView view, ReferencePoint refPoint,
				double y) {

			Rectangle2D limitBounds = view.getMoveAndResizeBounds();
			float hei = view.getHeight();
			// how far the reference point lies from the element's near edge
			double dy = view.getY(refPoint) - view.getBounds().getMinY();

			if (y - dy < limitBounds.getY()) {
				y = limitBounds.getY() + dy;
			}
			if (y - dy + hei > limitBounds.getMaxY()) {
				y = limitBounds.getMaxY() - hei + dy;
			}

			view.setY(refPoint, (float) y);
		}

		/**
		 * Mirror of setViewYPosition on the X axis. With limits 0 to 200, width 50 and a reference
		 * point 25 from the near edge, x 10 becomes 25.
		 */
		private void setViewXPosition(ElementView view, ReferencePoint refPoint,
										 double x) {

			Rectangle2D limitBounds = view.getMoveAndResizeBounds();
			float wid = view.getWidth();
			double dx = view.getX(refPoint) - view.getBounds().getMinX();

			if (x - dx < limitBounds.getX()) {
				x = limitBounds.getX() + dx;
			}
			if (x - dx + wid > limitBounds.getMaxX()) {
				x = limitBounds.getMaxX() - wid + dx;
			}

			view.setX(refPoint, (float)x);

		}

		@Override
		public void stateChanged(ChangeEvent e) {
			// A reference point change on either side moves nothing; it only refreshes the
			// displayed spacing for the new points.
			updateProperties();
		}
	}
}
