/*
 * Edits the left and right margins of one or more selected column gutters. setSheetElements stores
 * the selection and a primary view, then fills the two unit fields from the primary element's
 * margins. When either field fires, the handler checks that field, writes its value as a fixed
 * point value to every selected gutter inside one undoable operation, and repaints the workspace.
 * setSheetElements and setWorkSpacePane must both be called before a field fires, because the
 * handler dereferences the element list and the workspace.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColumnGutterEditor extends JPanel implements SheetElementPropertyEditor {

    private static final long serialVersionUID = 820473190379556609L;

    /**
     * Elements the handler writes to. Every entry is cast to ColumnGutter, so the list must hold
     * only gutters.
     */
    private java.util.List<? extends SheetElement> elementList;

    /**
     * Only this view's element is read when filling the fields, so with several gutters selected
     * the fields show the primary gutter's margins.
     */
    private ElementView primaryView;

    private com.galvovex.elecroc.impostpl.editor.WorkSpacePane workspace;

    //-- ui components --//
    private JLabel rightMarginLabel;
    private UnitValueField rightMarginField;
    private JLabel leftMarginLabel;
    private UnitValueField leftMarginField;
    /**
     * One handler serves both fields and tells them apart by event source.
     */
    private UpdateEventHandler updateEventHandler;

    public JComponent getComponent() {
        return this;
    }

    public void setSheetElements(java.util.List<? extends SheetElement> elementList, ElementView primaryView) {
        this.elementList = elementList;
        this.primaryView = primaryView;
        updateProperties();
    }

    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    /**
     * Initialize UI components.
     */
    private void initComponents() {
        rightMarginLabel = new JLabel();
        rightMarginField = new UnitValueField();
        leftMarginLabel = new JLabel();
        leftMarginField = new UnitValueField();

        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder(ColumnGutterEditor.GANGING_SPACE_VERTICAL));


        leftMarginLabel.setText(ColumnGutterEditor.WORD_LEFTMARGIN);

        rightMarginLabel.setText(ColumnGutterEditor.WORD_RIGHTMARGIN);

        JPanel fieldPane = new JPanel();
        UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true, leftMarginLabel, leftMarginField, rightMarginLabel, rightMarginField);
        // Weights of 0 and fill NONE keep the inner panel at its preferred size, centered in cell
        // (0,0) when the editor grows.
        add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * register listeners.
     */
    private void regListeners() {
        updateEventHandler = new UpdateEventHandler();
        leftMarginField.addActionListener(updateEventHandler);
        rightMarginField.addActionListener(updateEventHandler);

        InputFieldEventHandler.installOnTextFields(leftMarginField, rightMarginField);
    }

    public ColumnGutterEditor() {
        super();
        // The components must exist before regListeners attaches the handler to them, so this
        // order is required.
        initComponents();
        regListeners();
    }

    public void updateProperties() {
        // The cast throws ClassCastException if the primary element is not a ColumnGutter.
        ColumnGutter columnGutter = (ColumnGutter) this.primaryView.getSheetElement();

        // Margins are converted with toSysUnitValue for display, while the handler converts back
        // with toPtValue, so the gutters store points whatever unit the field shows.
        leftMarginField.setValue(columnGutter.getLeftMargin().toSysUnitValue());
        rightMarginField.setValue(columnGutter.getRightMargin().toSysUnitValue());
    }

    //-- ui event handlers --//

    /**
     * Process action events for ui components.
     */
    class UpdateEventHandler implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            Object eventSrc = e.getSource();
            // Only the field that fired is validated. An invalid value beeps and returns before
            // the undo operation opens, so no element changes.
            if ((eventSrc == leftMarginField && !leftMarginField.isValueValid())
                    || (eventSrc == rightMarginField && !rightMarginField.isValueValid())) {
                // input invalid
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            // The begin call gets the element list before any setter runs, and the finish call
            // gets the operation label afterwards, so new edits belong between the two. An empty
            // list still opens and finishes an operation with no changes.
            workspace.getUndoManager().beginUndoableOperation(elementList);
            for (SheetElement element : elementList) {
                ColumnGutter columnGutter = (ColumnGutter) element;

                // Only the margin of the firing field is written and each gutter keeps its other
                // margin. For example, two gutters with right margins of 3 and 5 keep those values
                // after a left-margin edit.
                if (eventSrc == leftMarginField) {
                    UnitValue leftMargin = leftMarginField.getValue();
                    // A new FixedValue is built for each gutter from the same point value.
                    columnGutter.setLeftMargin(new FixedValue(leftMargin.toPtValue()));
                } else if (eventSrc == rightMarginField) {
                    UnitValue rightMargin = rightMarginField.getValue();
                    columnGutter.setRightMargin(new FixedValue(rightMargin.toPtValue()));
                }
            }
            workspace.getUndoManager().finishUndoableOperation(R.GANGING_HORSPACE_MODIFY);

            // Runs after the operation is finished, so the redraw shows the new margins.
            workspace.repaintBothSides();
        }
    }

}
