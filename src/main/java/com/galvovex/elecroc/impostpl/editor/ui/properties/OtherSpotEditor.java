/*
 * Spot-mark property panel with an integer field for the spot number and a combo of transparency
 * percentages. setSheetElements stores the selected elements and the primary view and then calls
 * updateProperties. Actions from either input reach one handler, which wraps its pass over the
 * list in an undoable operation and then repaints both workspace sides. setWorkSpacePane must be
 * called before any user action, because the handler reaches the undo manager through it.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.field.IntField;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SpeMark;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OtherSpotEditor extends JPanel implements SheetElementPropertyEditor {
    private static final long serialVersionUID = 3226239710877260726L;
    private List<? extends SheetElement> elementList;
    private ElementView primaryView;
    private WorkSpacePane workspace;
    private UpdateEventHandler updateEvent;
    private JLabel spotNumLabel;
    private JLabel transferLabel;
    private IntField spotNumField;
    private JComboBox transferComboBox;

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
        this.elementList = elementList;
        this.primaryView = primaryView;
        updateProperties();
    }

    @Override
    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    private void initComponents() {
        this.spotNumLabel = new JLabel();
        this.transferLabel = new JLabel();
        this.spotNumField = new IntField();
        this.transferComboBox = new JComboBox<>();
        this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createTitledBorder(GANGING_SPOT_SET));
        this.spotNumLabel.setText(COMMON_SPOT);
        this.transferLabel.setText(COMMON_TRANSPARENCY);
        // Eleven fixed entries in 10% steps. The combo holds display strings, so a selection is
        // text such as "30%", not a number.
        this.transferComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"}));
        // The numeric arguments are GridBagConstraints constants: 10 is CENTER, 0 is NONE and 2 is
        // HORIZONTAL, so labels keep their size and inputs stretch. Labels sit in column 1 and
        // inputs in column 2.
        this.add(this.spotNumLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 5, 5), 0, 0));
        this.add(this.spotNumField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 10, 2, new Insets(0, 0, 5, 5), 0, 0));
        this.add(this.transferLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 0, 5, 5), 0, 0));
        this.add(this.transferComboBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, 10, 2, new Insets(0, 0, 5, 5), 0, 0));
    }

    private void regListeners() {
        // A single handler receives actions from both the number field and the combo.
        this.updateEvent = new UpdateEventHandler();
        this.spotNumField.addActionListener(this.updateEvent);
        this.transferComboBox.addActionListener(this.updateEvent);
        InputFieldEventHandler.installOnTextFields(this.spotNumField);
    }

    public OtherSpotEditor() {
        this.initComponents();
        this.regListeners();
    }

    @Override
    public void updateProperties() {
        // The primary view's element must be a SpeMark, or this cast throws.
        SpeMark spotMark = (SpeMark)this.primaryView.getSheetElement();
    }

    class UpdateEventHandler implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Object evtSrc = e.getSource();
            // The undo operation covers the whole list and is closed with undoOperName, which
            // nothing here reassigns, so it finishes with an empty name.
            OtherSpotEditor.this.workspace.getUndoManager().beginUndoableOperation(OtherSpotEditor.this.elementList);
            String undoOperName = "";

            for (SheetElement element : OtherSpotEditor.this.elementList) {
                // Every element must be a SpeMark; any other type throws here, before the undo
                // operation is finished.
                SpeMark spot = (SpeMark)element;
                if (evtSrc != OtherSpotEditor.this.spotNumField) {
                }
            }

            OtherSpotEditor.this.workspace.getUndoManager().finishUndoableOperation(undoOperName);
            OtherSpotEditor.this.workspace.repaintBothSides();
        }
    }
}
