/*
 * Shows and edits the position of the selected sheet elements as the X and Y coordinates of a
 * chosen reference point. The coordinates are read from the primary view and shown as user
 * coordinates in the system unit. Entering a coordinate maps it back from user coordinates and
 * moves every selected element's view on the primary view's side along that one axis, inside one
 * undoable operation, then repaints both sides. Picking another reference point rewrites each
 * element's offsets so the element stays where it is on the page. setWorkSpacePane must be called
 * before setSheetElements, because updateProperties reads both the primary view and the workspace.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.ReferencePointSelectPane;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 编辑页单元属性镶嵌区- 位置和锁定属性编辑面板.
 * 
 */
public class ElementPositionEditor
		extends JPanel
		implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 7111874694417564212L;

	/**
	 * All selected elements; each edit is applied to every one of them.
	 */
	private List<? extends SheetElement> elementList;

	/**
	 * Source of the displayed values and of the side whose views are edited.
	 */
	private ElementView primaryView;

	private WorkSpacePane workspace;

	// ========开始控件定义========//

	private ReferencePointSelectPane elementRefPointSelPane = new ReferencePointSelectPane();

	private JLabel xOffsetLabel;

	private UnitValueField xOffsetField;

	private JLabel yOffsetLabel;

	private UnitValueField yOffsetField;

	// ========结束控件定义========//

	public ElementPositionEditor() {
		super(new GridBagLayout());
		this.setBorder(BorderFactory
				.createTitledBorder(R.WORD_POSITION));

		xOffsetLabel = new JLabel("X");
		xOffsetField = new UnitValueField(8);
		xOffsetField.setMinValue(null);

		yOffsetLabel = new JLabel("Y");
		yOffsetField = new UnitValueField(8);
		yOffsetField.setMinValue(null);

		JPanel fieldPane = new JPanel();// 除定位点坐标布局
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true,
				xOffsetLabel, xOffsetField, yOffsetLabel, yOffsetField);

		// Grid bag with the reference point selector in column 0 and the label and field matrix in
		// column 1.
		this.add(
				elementRefPointSelPane,
				new GridBagConstraints(0, 0, 1, 1, 0, 0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
		this.add(fieldPane, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));

		regListeners();
	}

	/**
	 * 注册事件监听器
	 * 
	 * 
	 */
	private void regListeners() {
		// One handler serves both fields and the reference point pane: field input arrives through
		// actionPerformed and is told apart by event source, and pane changes arrive through
		// stateChanged.
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		xOffsetField.addActionListener(updateEventHandler);
		yOffsetField.addActionListener(updateEventHandler);
		elementRefPointSelPane.addPositionChangeListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(xOffsetField, yOffsetField);
	}

	public JComponent getComponent() {
		return this;
	}

	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	public void updateProperties() {
		Rectangle2D bounds = primaryView.getBounds();
		SheetElement element = primaryView.getSheetElement();

		ReferencePoint refPoint = primaryView
				.getReferencePointRelativeToRoot();
		// The selector is synced to the primary view's reference point so the pane and the fields
		// describe the same point.
		elementRefPointSelPane.setPosition(refPoint);

		// The displayed coordinates are those of the chosen reference point on the primary view's
		// bounds, mapped into user coordinates.
		Point2D location = refPoint.getLocation(bounds);
		Point2D userPoint = workspace.toUserCoorPoint(location);
		UnitEnum unit = UnitEnum.getSystemUnit();

		UnitValue x = new UnitValue((float) userPoint.getX(), unit);
		UnitValue y = new UnitValue((float) userPoint.getY(), unit);

		xOffsetField.setValue(x);
		yOffsetField.setValue(y);

		// 冻结或来自智能标记的元素不可编辑
		if (element.getLockState() == LockState.FROZEN || element.isFromSmartMark()) {
			// stateChanged later reads this editable state to choose between applying a reference
			// point change and only previewing it.
			xOffsetField.setEditable(false);
			yOffsetField.setEditable(false);
		} else {
			xOffsetField.setEditable(true);
			yOffsetField.setEditable(true);
		}
	}

	/**
	 * 内部类，用在于监听属性值的变化，作为属性值变化监听器的实现.
	 * 接受actionPerfomed、stateChanged方法.
	 * 
	 * 
	 */
	class UpdateEventHandler implements ActionListener, ChangeListener {

		public void actionPerformed(ActionEvent e) {

			Object evtSrc = e.getSource();

			// An invalid value in the field that fired only beeps; nothing moves and no undo step
			// is opened.
			if ((evtSrc == xOffsetField && !xOffsetField.isValueValid())
					|| (evtSrc == yOffsetField && !yOffsetField.isValueValid())) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			Side side = primaryView.getSide();

			// Both fields are read, but only the coordinate of the field that fired is applied
			// below; values are taken in the system unit, the unit updateProperties displayed.
			UnitValue xOffset = xOffsetField.getValue();
			UnitValue yOffset = yOffsetField.getValue();

			Point2D point = workspace
					.fromUserCoorPoint(new Point2D.Float(
							xOffset.toSysValue(), yOffset.toSysValue()));

			// The begin and finish calls group the moves of all elements into one undo step named
			// for a coordinate change.
			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {

				// Each element is moved through its own view on the primary view's side, so all of
				// them get the same target coordinate.
				ElementView view = element.getElementView(side);

				// Any source other than the X field, which in practice is the Y field, takes the
				// else branch.
				if (evtSrc == xOffsetField) {
					// 锁定y坐标，只改变x位置
					setViewPosition(view, point, true, false);
				} else {
					// 锁定x坐标，只改变y位置
					setViewPosition(view, point, false, true);
				}
			}

			workspace.getUndoManager()
					.finishUndoableOperation(R.GANGING_COORDINATES_MODIFY);

			workspace.repaintBothSides();

		}

		/**
		 * Sets the requested axis, then reads the bottom-left location, hands it to
		 * Util.limitLocation, and writes back only the edited axis from that location; the other
		 * axis keeps its value whatever the limit did to it.
		 */
		private void setViewPosition(ElementView view, Point2D point, boolean fx,
				boolean fy) {
			float x = (float) point.getX(), y = (float) point.getY();

			if (fx) {
				view.setX(x);

			}
			if (fy) {
				view.setY(y);
			}
			Point2D newLocation = view.getLocation(ReferencePoint.BOTTOM_LEFT);
			Util.limitLocation(view, newLocation);

			if (fx) {
				view.setX(ReferencePoint.BOTTOM_LEFT,
						(float) newLocation.getX());
			}
			if (fy) {
				view.setY(ReferencePoint.BOTTOM_LEFT,
						(float) newLocation.getY());
			}

		}

		public void stateChanged(ChangeEvent e) {

			// 确定要更改基准点

			// xOffsetField与yOffsetField的冻结与可编辑状态是一致的
			if (xOffsetField.isEditable() && yOffsetField.isEditable()) {
				// Editable fields: the new reference point is applied to every element as one
				// undoable step.
				referencePointChanged();
			} else {
				// Frozen or smart-mark primary element: the change is only previewed on that
				// element to refresh the fields.
				referencePointChangedTemp();
			}

		}

		private void referencePointChanged() {
			ReferencePoint pos = elementRefPointSelPane
					.getPosition();
			Side side = primaryView.getSide();
			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {

				setElementOffsetFromReferencePoint(element, side, pos);
			}

			workspace.getUndoManager().finishUndoableOperation(R.GANGING_ANCHOR_MODIFY);
			workspace.repaintBothSides();
		}

		private void referencePointChangedTemp() {
			ReferencePoint pos = elementRefPointSelPane
					.getPosition();
			Side side = primaryView.getSide();

			SheetElement element = primaryView.getSheetElement();
			// A properties snapshot is taken first so the element can be put back once
			// updateProperties has read the coordinates for the new reference point; no undo step
			// is recorded.
			Snapshot elementSnapshot = element
					.createSnapshot(SnapshotType.PROPERTIES);

			setElementOffsetFromReferencePoint(element, side, pos);
			updateProperties();

			elementSnapshot.restore(element);
		}

		/**
		 * Changes the reference point but keeps the element in place. Bounds relative to the
		 * parent are measured before and after, and the shift is added to the offsets: if the old
		 * bounds started at x 10 and the new ones at x 4, dx is 6 and the X offset grows by 6.
		 */
		private void setElementOffsetFromReferencePoint(
				SheetElement element, Side side, ReferencePoint pos) {

			Rectangle2D oldBounds = getElementBoundsRelativeToParent(element);
			Value oldXOffset = element.getXOffsetValueObject();
			Value oldYOffset = element.getYOffsetValueObject();

			// 设置元素的基准点
			ElementView view = element.getElementView(side);
			view.setReferencePointRelativeToRoot(pos);

			// The parent anchor is made equal to the element anchor before the new bounds are
			// measured, so the measured shift also covers this change.
			element.setParentAnchorPoint(element.getElementAnchorPoint());

			Rectangle2D newBounds = getElementBoundsRelativeToParent(element);

			// 为了保持元素位置不变，需要调整x,y偏移量
			float dx = (float) (oldBounds.getX() - newBounds.getX());
			float dy = (float) (oldBounds.getY() - newBounds.getY());

			element.setXOffsetValueObject(oldXOffset.add(dx));
			element.setYOffsetValueObject(oldYOffset.add(dy));
		}

		private Rectangle2D getElementBoundsRelativeToParent(
				SheetElement element) {

			// Bounds are always measured through the front view's local transform, whatever side
			// is being edited, so the before and after values are comparable.
			ElementView view = element.getElementView(Side.FRONT);
			AffineTransform transform = view.getLocalTransform();

			Rectangle2D bounds = element.getLocalBounds();

			return Util.transformRectangle(transform, bounds);
		}

	}

}
