/*
 * Shows the primary element's parent anchor point, its view's reference point relative to the
 * root, and its x and y offsets. Edits are applied to every selected element's view on the same
 * side as the primary view. An offset edit sets one coordinate and then clamps the view's
 * bottom-left location with Util.limitLocation, writing back only the edited axis. Changing a
 * reference point updates either the parent anchor or the view's reference point. Frozen elements
 * and elements from a smart mark get all controls disabled, and each change is one undo step
 * followed by a repaint of both sides.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import static com.galvovex.common.R.*;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 图元偏移属性。
 */
public class ElementOffsetPositionEditor extends AnchorPointEditor implements SheetElementPropertyEditor {

	private static final long serialVersionUID = -690976797024982273L;

	private List<? extends SheetElement> elementList;

	private ElementView primaryView;

	/** 标记编辑区 */
	private WorkSpacePane workspace;

	public ElementOffsetPositionEditor() {
		super(false);
	}

	@Override
	protected String getBorderTitle() {
		return GANGING_RELATIVE;
	}

	@Override
	protected String getOffsetTitle() {
		return COMMON_OFFSET;
	}

	/**
	 * One handler serves as the ActionListener for the two offset fields and as the ChangeListener
	 * for the two point selectors.
	 */
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		xOffsetField.addActionListener(updateEventHandler);
		yOffsetField.addActionListener(updateEventHandler);

		this.baseElementRefPointSelPane.addPositionChangeListener(updateEventHandler);
		this.destElementRefPointSelPane.addPositionChangeListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(xOffsetField, yOffsetField);
	}

	/** 有点多余。
	 */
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
		SheetElement element = this.primaryView.getSheetElement();
		// 基准位置的参考点
		ReferencePoint parentAnchorPoint = element.getParentAnchorPoint();
		baseElementRefPointSelPane.setPosition(parentAnchorPoint);

		// 对齐位置的参考点
		ReferencePoint refPoint = primaryView.getReferencePointRelativeToRoot();
		destElementRefPointSelPane.setPosition(refPoint);

		float xOffset = element.getXOffset();
		float yOffset = element.getYOffset();
		updateProperties(xOffset, yOffset);

		// The lock check looks only at the primary element; other elements in the selection are
		// not checked.
		if (element.getLockState() == LockState.FROZEN || element.isFromSmartMark()) {
			baseElementRefPointSelPane.setEnabled(false);
			destElementRefPointSelPane.setEnabled(false);
			xOffsetField.setEditable(false);
			yOffsetField.setEditable(false);
		} else {
			baseElementRefPointSelPane.setEnabled(true);
			destElementRefPointSelPane.setEnabled(true);
			xOffsetField.setEditable(true);
			yOffsetField.setEditable(true);
		}

	}

	class UpdateEventHandler implements ActionListener, ChangeListener {

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();

			// 校正输入数据
			if ((evtSrc == xOffsetField && !xOffsetField.isValueValid()) || (evtSrc == yOffsetField && !yOffsetField.isValueValid())) {
				Toolkit.getDefaultToolkit().beep();

				return;
			}

			Side side = primaryView.getSide();

			UnitValue xOffset = xOffsetField.getValue();
			UnitValue yOffset = yOffsetField.getValue();
			// Both fields are read into one point, but only the axis of the field that fired is
			// applied. For example, editing x passes fx true and fy false, so the y value in the
			// point is ignored.
			Point2D offsetPoint = new Point2D.Float(xOffset.toPtValue(), yOffset.toPtValue());

			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {
				ElementView view = element.getElementView(side);

				if (evtSrc == xOffsetField) {
					setViewPosition(view, offsetPoint, true, false);
				} else {
					setViewPosition(view, offsetPoint, false, true);
				}
			}

			workspace.getUndoManager().finishUndoableOperation(R.GANGING_COORDINATES_MODIFY);

			workspace.repaintBothSides();
		}

		// 设置图元偏移
		private final void setViewPosition(ElementView view, Point2D offsetPoint, boolean fx, boolean fy) {
			SheetElement element = view.getSheetElement();

			// 设置坐标
			float x = (float) offsetPoint.getX();
			float y = (float) offsetPoint.getY();

			if (fx) {
				element.setXOffset(x);
			}
			if (fy) {
				element.setYOffset(y);
			}

			// 校正图元位置
			limitLocation(view, fx, fy);
		}

		// 校正图元位置
		private final void limitLocation(ElementView view, boolean fx, boolean fy) {
			// The location is clamped in bottom-left terms. The code relies on Util.limitLocation
			// updating the point it is given, and reads the result back from that same object.
			Point2D newLocation = view.getLocation(ReferencePoint.BOTTOM_LEFT);
			Util.limitLocation(view, newLocation);

			if (fx) {
				// Only the edited axis is written back, so clamping never moves the other axis.
				view.setX(ReferencePoint.BOTTOM_LEFT, (float) newLocation.getX());
			}
			if (fy) {
				view.setY(ReferencePoint.BOTTOM_LEFT, (float) newLocation.getY());
			}
		}

		/**
		 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
		 */
		public void stateChanged(ChangeEvent e) {
			Object evtSrc = e.getSource();
			Side side = primaryView.getSide();

			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {
				// A change from the base pane sets the element's parent anchor. Any other source
				// is treated as the destination pane and changes each element's view on the
				// primary view's side.
				if (evtSrc == baseElementRefPointSelPane) {
					ReferencePoint position = baseElementRefPointSelPane.getPosition();
					// 设置新基准位置的参考点
					element.setParentAnchorPoint(position);
				} else {
					ElementView view = element.getElementView(side);

					ReferencePoint position = destElementRefPointSelPane.getPosition();
					// 设置新的对齐位置的参考点
					view.setReferencePointRelativeToRoot(position);
				}
			}

			workspace.getUndoManager().finishUndoableOperation(R.GANGING_ANCHOR_MODIFY);

			workspace.repaintBothSides();
		}
	}

}
