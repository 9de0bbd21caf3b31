/*
 * Binds the inherited rotation pane to the selected sheet elements. updateProperties shows the
 * primary view's rotation relative to the root. A change in the pane applies that same rotation to
 * every selected element's view on the primary view's side within one undo step, then repaints
 * both sides. setSheetElements reads the primary view at once, so it needs a non-null primary
 * view.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ElementRotateEditor
		extends RotateEditor
		implements SheetElementPropertyEditor {

	private static final long serialVersionUID = 5101787882232559721L;

	private List<? extends SheetElement> elementList;

	private ElementView primaryView;

	private WorkSpacePane workspace;

	/**
	 * Creates a new ElementRotateEditor object.
	 */
	public ElementRotateEditor() {
		super();
	}

	/**
	 * Creates a new ElementRotateEditor object.
	 * 
	 * @param rotate
	 *            初始旋转角度
	 */
	public ElementRotateEditor(Rotation rotate) {
		super(rotate);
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

		// Only the primary view's rotation is displayed; other selected elements may differ until
		// a change is made.
		updateProperties(primaryView.getRotationRelativeToRoot());
	}

	@Override
	protected void regListeners() {
		rotationPane
				.addRotationChangeListener(new UpdateEventHandler());
	}

	/**
	 * 内部类，用在于监听属性值的变化，作为属性值变化监听器的实现.
	 * 只接受stateChanged方法.
	 * 
	 * 
	 */
	private class UpdateEventHandler
			implements ChangeListener {

		public void stateChanged(ChangeEvent e) {
			Side side = primaryView.getSide();
			Rotation rotate = rotationPane.getRotation();

			// All elements share one undo step, so a single undo restores every rotation.
			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {
				ElementView view = element.getElementView(side);

				view.setRotationRelativeToRoot(rotate);
			}

			workspace.getUndoManager().finishUndoableOperation(R.GANGING_ROTATION_MODIFY);
			workspace.repaintBothSides();
		}
	}

}
