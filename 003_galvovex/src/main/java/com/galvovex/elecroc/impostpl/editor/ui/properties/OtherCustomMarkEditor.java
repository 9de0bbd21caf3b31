/*
 * Panel for custom marks that edits the cross-surface flag, the cross length and the knockout
 * setting on every selected element at once, using the controls built by CrossSurfaceEditor.
 * setWorkSpacePane must be called before setSheetElements, because setSheetElements calls
 * updateProperties, which reads the workspace's sheet. updateProperties fills the controls from
 * the primary view's mark. UpdateEventHandler writes control changes back to every element in one
 * undoable operation and then repaints both sides.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * No constructor is declared, so the factory creates this panel by reflection through the implicit
 * no-argument constructor. That constructor runs CrossSurfaceEditor's constructor and, with it,
 * this class's regListeners.
 */
public class OtherCustomMarkEditor extends CrossSurfaceEditor implements SheetElementPropertyEditor {
    private static final long serialVersionUID = 6113483834358644834L;

    /**
     * The current selection; the handler casts every entry to CustomMark, which holds because the
     * factory offers this editor only when every selected element is a CustomMark.
     */
    private List<? extends SheetElement> elementList;

    private ElementView primaryView;

    private WorkSpacePane workspace;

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
        // The controls show only the primary view's mark, not the rest of the selection.
        CustomMark mark = (CustomMark) primaryView.getSheetElement();

        boolean crossSurface = mark.isCrossSurface();
        crossSurfaceCheckBox.setSelected(crossSurface);
        crossSurfaceLengthField.setEditable(crossSurface);
        Sheet sheet = workspace.getSheet();
        float maxLen = 0;
        if (sheet != null) {
            // The cross length is capped at the larger side of the root element in points. For
            // example, a 500 x 700 pt root gives a cap of 700, so a stored length of 800 is
            // lowered to 700 and written back to the mark.
            maxLen = Math.max(sheet.getRootSheetElement().getLocalWidth(), sheet.getRootSheetElement().getLocalHeight());

            crossSurfaceLengthField.setMaxValue(new UnitValue(maxLen, UnitEnum.PT).toSysUnitValue());
        }

        float crossLength = mark.getCrossLength().getValue();
        if (crossLength > maxLen) {
            crossLength = maxLen;
            mark.setCrossLength(crossLength);
        }
        crossSurfaceLengthField.setValue(new UnitValue(crossLength, UnitEnum.PT).toSysUnitValue());

        // 镂空选中即不使用白底
        SheetElement element = primaryView.getSheetElement();
        // The box means knockout, which is the inverse of the white-substrate flag, so
        // whiteSubstrate true leaves the box unchecked.
        whiteSubstrateCheckBox.setSelected(!element.isWhiteSubstrate());
        element.setWhiteSubstrate(!whiteSubstrateCheckBox.isSelected());
    }

    /**
     * Called from the CrossSurfaceEditor constructor. One handler instance serves all three
     * controls and tells them apart by the event source.
     */
    protected void regListeners() {
        UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
        crossSurfaceLengthField.addActionListener(updateEvtHandler);
        crossSurfaceCheckBox.addActionListener(updateEvtHandler);
        whiteSubstrateCheckBox.addActionListener(updateEvtHandler);
        InputFieldEventHandler.installOnTextFields(crossSurfaceLengthField);
    }

    class UpdateEventHandler implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // The warning is shown only when knockout is switched on, and before the change is
            // applied.
            if (e.getSource() == whiteSubstrateCheckBox && whiteSubstrateCheckBox.isSelected()) {
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(workspace), GANGING_KNOCKOUT_JUDGE
                        + "!", MESSAGE_TIP, JOptionPane.WARNING_MESSAGE);
            }
            // Stays empty if the event source matches none of the three controls.
            String operName = "";
            // Begin and finish wrap the loop, so a single undo step covers all selected marks.
            workspace.getUndoManager().beginUndoableOperation(elementList);
            for (SheetElement element : elementList) {
                CustomMark mark = (CustomMark) element;
                if (e.getSource() == crossSurfaceCheckBox) {
                    mark.setCrossSurface(crossSurfaceCheckBox.isSelected());
                    crossSurfaceLengthField.setEditable(crossSurfaceCheckBox.isSelected());
                    if (crossSurfaceCheckBox.isSelected()) {
                        // Turning cross-surface on lets Util set each element's length; turning it
                        // off leaves the stored length unchanged.
                        Util.autoSetCrossLength(element);
                    }
                    operName = GANGING_LAYOUT_MODIFY;
                } else if (e.getSource() == crossSurfaceLengthField) {
                    // The field value is in system units and is converted back to points for the
                    // model.
                    mark.setCrossLength(crossSurfaceLengthField.getValue().toPtValue());
                    operName = GANGING_LAYOUT_LENGTH_MODIFY;
                } else if (e.getSource() == whiteSubstrateCheckBox) {
                    element.setWhiteSubstrate(!whiteSubstrateCheckBox.isSelected());
                    operName = GANGING_KNOCKOUT_SETTING;
                }
            }
            workspace.getUndoManager().finishUndoableOperation(operName);
            workspace.repaintBothSides();
        }

    }

}
