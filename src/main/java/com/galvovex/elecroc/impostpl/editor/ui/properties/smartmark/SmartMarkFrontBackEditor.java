/*
 * Lets the user choose whether a smart mark shows on the front, the back or both, using the two
 * check boxes of FrontBackEditor. setSmartMark loads the mark's visible side into the boxes. An
 * action on either box recomputes the side from both boxes and stores it on the mark's parameters,
 * unless that would leave neither side visible.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.properties.FrontBackEditor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class SmartMarkFrontBackEditor extends FrontBackEditor implements SmartMarkPropertyEditor{
    private static final long serialVersionUID = 8750647205728085143L;

    private SmartMark smartMark;

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void setSmartMark(SmartMark smartMark) {
        this.smartMark = smartMark;
        updateProperties();
    }

    @Override
    protected void regListeners() {
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();

        frontCheckBox.addActionListener(updateEventHandler);
        backCheckBox.addActionListener(updateEventHandler);
    }

    @Override
    public void updateProperties() {
        SmartMarkParam param = smartMark.getParam();
        Side visibleSide = param.getVisibleSide();

        updateProperties(visibleSide);
    }

    class UpdateEventHandler implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            boolean front = frontCheckBox.isSelected();
            boolean back = backCheckBox.isSelected();

            // 设置正反面可见性，至少保留一面
            if (!front && !back) {
                ((JCheckBox) e.getSource()).setSelected(true);
                // After the clicked box is checked again, nothing is written, so the stored side
                // keeps its previous value.
                return;
            }

            // Example: front cleared and back checked gives BACK, both checked gives
            // FRONT_AND_BACK, and front checked alone gives FRONT; both unchecked never reaches
            // here.
            Side visibleSide = Side.FRONT_AND_BACK;
            if (!front) {
                visibleSide = Side.BACK;
            } else  {
             if (!back) {
                  visibleSide = Side.FRONT;
                }
            }

            SmartMarkParam param = smartMark.getParam();
            param.setVisibleSide(visibleSide);
        }
    }

}
