/*
 * Shows and edits the options of the selected registration marks. A Line mark gets a colour combo
 * box and any other mark a black-only check box; both sit in row 0, so visibility alone decides
 * which one appears. The constructor builds the widgets and then registers one UpdateEventHandler
 * on both controls, and updateProperties reads the primary view's mark while skipEvent is raised.
 * The primary element and each selected one are cast to BaseMark, so the selection must contain
 * only marks. Each user change is applied to all selected elements inside one undoable operation
 * and is followed by a repaint, which needs setWorkSpacePane to have run first.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.ColorComboBox;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 配准线属性页 - 其它设置页面
 
 */
public class OtherRegMarkEditor extends JPanel implements SheetElementPropertyEditor {

    private static final long serialVersionUID = -3710861299295198632L;
    
    private List<? extends SheetElement> elementList;
    private ElementView primaryView;
    private WorkSpacePane workspace;

    private JLabel colorLabel;
    private JCheckBox blackOnlyCheckBox;
    private ColorComboBox colorComobBox;

    private boolean skipEvent = false;
    

    public JComponent getComponent(){
    	return this;
    }

    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
        this.elementList = elementList;
        this.primaryView = primaryView;

        updateProperties();
    }

    @Override
    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    public void updateProperties() {

        skipEvent = true;

        // The primary element must be a BaseMark, or this cast fails.
        BaseMark mark = (BaseMark)primaryView.getSheetElement();

        // Set for every mark, including Line marks, even though the box is hidden for them below.
        blackOnlyCheckBox.setSelected(mark.isBlackOnly());



        boolean isLineMark = mark instanceof Line;

        if (isLineMark) {
            Line line = (Line)mark;
            colorComobBox.setSelectedColor(line.getColor());
        }

        // Exactly one control is visible: the colour label and combo for a Line, the black-only
        // box for any other mark.
        colorComobBox.setVisible(isLineMark);
        colorLabel.setVisible(isLineMark);
        blackOnlyCheckBox.setVisible(!isLineMark);



        skipEvent = false;
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));

        colorLabel = new JLabel();
        colorComobBox = new ColorComboBox();

        colorLabel.setText(COMMON_COLOR);

        blackOnlyCheckBox = new JCheckBox();
        blackOnlyCheckBox.setText(R.GANGING_ONLY_BLACK);


        add(colorLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        add(colorComobBox, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 5, 5), 0, 0));

        // Shares row 0 with the colour label and combo; updateProperties keeps only one of them
        // visible.
        add(blackOnlyCheckBox, new GridBagConstraints(0, 0, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));

        UIUtil.setAllTransparent(this, true);
    }

    private void regListeners() {
        UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
        blackOnlyCheckBox.addActionListener(updateEvtHandler);
        // The same handler acts as action listener for the box and as colour-change listener for
        // the combo.
        colorComobBox.addColorSelectionChangeListener(updateEvtHandler);
    }

    public OtherRegMarkEditor() {
        initComponents();

        regListeners();
    }

    class UpdateEventHandler implements ActionListener, ChangeListener {
        public void actionPerformed(ActionEvent e) {

            if (skipEvent)
                return;

            // One undo step covers the black-only change to every selected element.
            workspace.getUndoManager().beginUndoableOperation(elementList);

            for(SheetElement element : elementList) {

                // Every selected element is cast to BaseMark, so a non-mark in the selection ends
                // the loop with an exception.
                BaseMark mark = (BaseMark)element;

                if (e.getSource() == blackOnlyCheckBox) {
                    mark.setBlackOnly(blackOnlyCheckBox.isSelected());
                } 
            }

            workspace.getUndoManager().finishUndoableOperation(R.GANGING_ONLYBLACK_MODIFY);

            workspace.repaintBothSides();
        }

        public void stateChanged(ChangeEvent e) {
            if (skipEvent)
                return;

            // The handler acts only on the colour combo; changes from any other source are
            // ignored.
            if (e.getSource() == colorComobBox) {

                workspace.getUndoManager().beginUndoableOperation(elementList);

                for(SheetElement element : elementList) {
                    if (element instanceof Line) {
                        Line line = (Line)element;

                        CMYKColor selectedColor = colorComobBox.getSelectedColor();

                        // A null selection, or a colour equal to the line's current one, leaves
                        // that line untouched. Non-Line elements are skipped, yet the undo
                        // operation is still opened and closed.
                        if (selectedColor != null && !selectedColor.equals(line.getColor())) {
                            line.setColor(selectedColor);
                        }
                    }
                }

                workspace.getUndoManager().finishUndoableOperation(R.GANGING_MARK_COLOR_MODIFY);

                workspace.repaintBothSides();
            }
        }
    }

}
