/*
 * Shows the width and height of the primary element and applies an entered width or height to
 * every resizable element in the selection. Sizes are read in points, converted to the system unit
 * for display, and converted back to points when applied. Each edit changes one dimension, is
 * grouped into one undo step named for width or height, and ends with a repaint of both sides.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;

public class ElementSizeEditor extends SizeEditor implements SheetElementPropertyEditor {

    private static final long serialVersionUID = -4935996198131401783L;

    private List<? extends SheetElement> elementList;

	private ElementView primaryView;

	private WorkSpacePane workspace;

    /**
     * Creates a new ElementSizeEditor object.
     */
    public ElementSizeEditor() {
    	super( );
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

		SheetElement element = primaryView.getSheetElement();
		Rotation rotation = primaryView.getRotationRelativeToRoot();

		// Local size is taken in points and shown in the system unit.
		UnitValue width = new UnitValue(
				element.getLocalWidth(), UnitEnum.PT ).toSysUnitValue();
		UnitValue height = new UnitValue( 
					element.getLocalHeight(),UnitEnum.PT).toSysUnitValue();


		// When the rotation is not horizontal, the two values are swapped so the fields match the
		// rotated view: a 100 by 50 element then shows width 50 and height 100.
		if ( rotation.isHorizontal() ) {
			updateProperties( width, height );
		} else {
			updateProperties( height, width );
		}
	}

    /**
     * 注册事件监听器
     * 
     *
     */
    @Override
    protected void regListeners() {
    	UpdateEventHandler updateEventHandler = new UpdateEventHandler();
 		heightField.addActionListener( updateEventHandler );
		widthField.addActionListener( updateEventHandler );

		InputFieldEventHandler.installOnTextFields( widthField, heightField );
    }

    /**
	 * 监听宽度、高度输入框，修改可调整大小元素的尺寸.
	 */
	class UpdateEventHandler implements ActionListener{

		public void actionPerformed(ActionEvent e) {

			Object evtSrc = e.getSource();

			// Bad input in the field that fired only beeps; no undo step is opened.
			if ((evtSrc == widthField && !widthField.isValueValid()) ||
				(evtSrc == heightField && !heightField.isValueValid()))
			{
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			Side side = primaryView.getSide();

			// The whole list is passed, including elements that are skipped below because they are
			// not resizable.
			workspace.getUndoManager().beginUndoableOperation(elementList);


			for (SheetElement element : elementList) {

                if (!(element instanceof Resizable)) {
                    continue;
                }

                ElementView view = element.getElementView(side);

                if (evtSrc == widthField) {
                	// The entered value is converted back to points, the unit updateProperties
                	// read from.
                	float width = widthField.getValue().toPtValue();

                    view.setViewWidth( width );
                } else if (evtSrc == heightField) {
                	float height = heightField.getValue().toPtValue();

                    view.setViewHeight( height );
                }
            }

			String undoOperName;
			// Any source other than the width field is recorded as a height change.
			if(evtSrc == widthField){
				undoOperName = R.GANGING_ELEMENTS_WIDTH_MODIFY;
			} else {
				undoOperName = R.GANGING_ELEMENTS_HEIGHT_MODIFY;
			}

			workspace.getUndoManager().finishUndoableOperation(undoOperName);
			workspace.repaintBothSides();
        }

	}

}
